/*
 * Collects free-text feedback and submits it on a background thread, with a loading dialog shown
 * until mHandler gets the result. The click handler checks the text and fills the shared model
 * field with the content, the current user id and a timestamp in seconds, then calls
 * asynSubmitData, whose worker sends that model. On success the screen shows a toast and closes;
 * otherwise it shows the message returned in the result and stays open.
 */
package com.melvetro.loan.personalCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpService.FeekBackSvc;
import com.melvetro.loan.model.Bee_FeedBack;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;

@ContentView(R.layout.aty_feedback_activity)
public class Aty_Feedback extends BeeBaseActivity {
	@ViewInject(R.id.feedback_ok_btn)
	private Button mOkBtn;
	@ViewInject(R.id.feedback_et)
	private EditText feedback_et;
	private Bee_FeedBack model;
	private Thread mThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle("意见反馈");
        initClicks();
	}
	
	private void initClicks() {
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When CommonUtils.isEmty reports the text empty, a hint toast is shown and no
				// request is made.
				if(CommonUtils.isEmty(feedback_et.getText().toString())){
					myViewUtils.showToask("请填写您的宝贵意见，谢谢！");
					return;
				}
				// 提交数据
				model = new Bee_FeedBack();
				model.setBee_feedbackContent(feedback_et.getText().toString());
				model.setBee_feedbackUId(mApplication.getUserId());
				// Milliseconds divided by 1000 give epoch seconds, which are cast to int.
				model.setBee_feedbackDate((int) (new Date().getTime() / 1000));
				asynSubmitData();
			}
		});
	}

	// 后台提交数据
	private void asynSubmitData() {
		showLoadingDialog("提交中");
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		// The worker reads the model field at run time, so model must be set before this method is
		// called, as the click handler does.
		mThread = new Thread() {
			@Override
			public void run() {
				ResultAPI resultAPI = FeekBackSvc.submitFeekback(model);
				// 更新数据【意见反馈结果】
				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, so a failed submission does not leave it
			// showing.
			missLoadingDialog();
			if (msg != null) {
				ResultAPI resultAPI = (ResultAPI) msg.obj;
				// A null result closes the dialog but shows no toast and leaves the screen open.
				if (resultAPI != null) {
					if (resultAPI.getState() == 1) {
						myViewUtils.showToask("意见反馈成功，感谢您的参与！");
						finish();
					} else {
						myViewUtils.showToask(resultAPI.getMsg().toString());
						return;
					}
				}
			}
		}
	};
}
