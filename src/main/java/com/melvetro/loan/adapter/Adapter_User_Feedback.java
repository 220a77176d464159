/*
 * Binds each Bee_FeedBack to a feedback row. Each text view receives a fixed Chinese label joined
 * to the value: the sender's name, the feedback date formatted by DateUtils.dateToStr1, and the
 * content.
 */
package com.melvetro.loan.adapter;

import android.content.Context;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.beeUtils.DateUtils;
import com.melvetro.loan.model.Bee_FeedBack;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

public class Adapter_User_Feedback extends BeeBaseAdapter<Bee_FeedBack> {

	public Adapter_User_Feedback(Context mContext, List<Bee_FeedBack> mList) {
		super(mContext, mList, R.layout.uc_user_feedback_item);
	}
	
	@Override
	public void convertView(HoldView holdView, Bee_FeedBack model, int position) {
		holdView.setText(R.id.user_feedback_name_tv, "反馈人：" + model.getBee_feedbackUName().toString())
				.setText(R.id.user_feedback_date_tv, "反馈日期：" + DateUtils.dateToStr1(model.getBee_feedbackDate()))
				.setText(R.id.user_feedback_content_tv, "反馈内容：" + model.getBee_feedbackContent().toString());
	}
}
