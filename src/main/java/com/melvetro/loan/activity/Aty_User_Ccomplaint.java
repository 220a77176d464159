/*
 * Collects a complaint about another user in a window sized full width and wrapped height. Two
 * checkboxes toggle fixed reason labels, and an edit text takes a free reason. OK requires at
 * least one of these before submitting. Submission builds a Bee_ComplaintModel on a worker thread,
 * sends it through ComplaintSvc.insertComplaint and posts the result to mHandler. The handler
 * shows the server message and finishes on state 1. Cancel simply finishes.
 */
package com.melvetro.loan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpService.ComplaintSvc;
import com.melvetro.loan.model.Bee_ComplaintModel;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;

/**
 * 提交投诉
 */
@ContentView(R.layout.aty_user_complaint)
public class Aty_User_Ccomplaint extends BeeBaseActivity {

	@ViewInject(R.id.complaint_false_pro_des_cb)
	private CheckBox mFalseProDesCb; // 产品与描描述不符

	@ViewInject(R.id.complaint_false_info_cb)
	private CheckBox mFalseInfoCb;// 虚假信息

	@ViewInject(R.id.complaint_description_et)
	private EditText mOtherReason; // 其他信息描述

	@ViewInject(R.id.complaint_ok_btn)
	private TextView mOkBtn;// 完成

	@ViewInject(R.id.complaint_cancel_btn)
	private TextView mCancelBtn;

	/**
	 * These fields mirror the checkboxes through their change listeners. Each holds either its
	 * fixed label or an empty string.
	 */
	private String mFalseProDes = ""; // 是否选择了产品与描描述不符
	private String mFalseInfo = "";// 是否选择了虚假信息;
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overrides the window size after super.onCreate, making the screen full width and only as
		// tall as its content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
		initClicks();

	}

	private void initViews() {

	}

	private void initClicks() {
		mFalseProDesCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFalseProDes = "产品与描述不符";
				} else {
					mFalseProDes = "";
				}

			}
		});
		mFalseInfoCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFalseInfo = "虚假信息";
				} else {
					mFalseInfo = "";
				}
			}
		});

		mOkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks submission only when both boxes are unchecked and the text is empty. Any
				// one reason is enough.
				if (!mFalseInfoCb.isChecked() && !mFalseProDesCb.isChecked() && CommonUtils.isEmty(mOtherReason.getText().toString())) {
					myViewUtils.showToask("请填写您的投诉原因或者理由！");
					return;
				} else {
					asnySubmit();// 提交投诉
				}
			}
		});
		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The loading dialog is dismissed before any result handling. On state 1 the message
			// is shown and the screen closes; otherwise only the message is shown.
			missLoadingDialog();
			if (msg != null) {
				ResultAPI result = (ResultAPI) msg.obj;
				if (result.getState() == 1) {
					myViewUtils.showToask(result.getMsg());
					finish();
				} else {
					myViewUtils.showToask(result.getMsg());
				}
			}
		};
	};

	private void asnySubmit() {
		showLoadingDialog("正在提交中...");
		// Any earlier submit thread is interrupted and replaced before the new one starts.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread() {
			public void run() {
				// getModel runs on the worker thread and reads the edit text and intent extras at
				// that moment.
				ResultAPI result = ComplaintSvc.insertComplaint(getModel());
				Message msg = Message.obtain();
				msg.obj = result;
				mHandler.sendMessage(msg);
			};
		};
		mThread.start();
	}

	/**
	 * 获取投诉对象
	 */
	private Bee_ComplaintModel getModel() {
		Bee_ComplaintModel model = new Bee_ComplaintModel();
		if (CommonUtils.isEmty(mOtherReason.getText().toString())) {// 如果自己填写的理由是空时候，不加入
			// The labels are concatenated without separators in a fixed order. Checking both boxes
			// with empty text gives "产品与描述不符虚假信息".
			model.setBee_clContent(mFalseProDes + mFalseInfo);
		} else {
			model.setBee_clContent(mFalseProDes + mFalseInfo + mOtherReason.getText().toString());
		}
		// The complaining user's id, mobile and name come from mApplication.
		model.setBee_clUId(mApplication.getUserId());
		model.setBee_clUMobile(mApplication.getUserMobile().toString());
		model.setBee_clUName(mApplication.getUserName().toString());
		// The reported user's data comes from the "beUid", "beName" and "beMobile" extras. A
		// missing "beUid" becomes 0.
		model.setBee_clBeUId(getIntent().getIntExtra("beUid", 0));
		model.setBee_clBeUName(getIntent().getStringExtra("beName"));
		model.setBee_clBeUMobile(getIntent().getStringExtra("beMobile"));
		// Milliseconds divided by 1000 gives Unix seconds, cast to int.
		model.setBee_clDate((int) (new Date().getTime() / 1000));
		return model;

	}
}
