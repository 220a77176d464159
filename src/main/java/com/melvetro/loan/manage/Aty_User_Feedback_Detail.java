/*
 * Shows one feedback entry, taking the sender name and message text from the "name" and "content"
 * extras of the starting intent.
 */
package com.melvetro.loan.manage;

import android.os.Bundle;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.aty_user_feedback_detail)
public class Aty_User_Feedback_Detail extends BeeBaseActivity{
    @ViewInject(R.id.feedback_datail_name_tv)
    private TextView mName;//反馈人姓名
    @ViewInject(R.id.feedback_datail_content_tv)
    private TextView mContent;//留言

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("反馈详情");
        // Both extras must be non-null, because toString is called on each; the feedback list
        // passes "" when the sender name is empty.
        mName.setText("反馈人："+getIntent().getStringExtra("name").toString());
        mContent.setText(getIntent().getStringExtra("content").toString());
    }
}
