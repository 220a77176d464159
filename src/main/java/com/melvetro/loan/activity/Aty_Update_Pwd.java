/*
 * Resets the password for the mobile number passed in the "mobile" extra. The OK button checks
 * that both fields are filled and match. It then runs UserOptSvc.updateUserPwd on a worker thread,
 * whose result is posted to mHandler. The handler hides the loading dialog, shows the server
 * message and closes the screen when state is 1.
 */
package com.melvetro.loan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;


/**
 * 重新设置密码
 */
@ContentView(R.layout.aty_update_pwd)
public class Aty_Update_Pwd extends BeeBaseActivity {

	@ViewInject(R.id.update_pwd_et)
	private EditText mPwd;

	@ViewInject(R.id.update_again_pwd_et)
	private EditText mAgainPwd;

	@ViewInject(R.id.update_pwd_ok_btn)
	private Button mOk;

	/**
	 * Taken from the "mobile" intent extra; it is null if the caller did not set one.
	 */
	private String mMobile;
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListener();
	}

	private void initViews() {
		setToolBarTitle("找回密码");
		mMobile = getIntent().getStringExtra("mobile");
	}

	private void initListener() {
		mOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: first field empty, second field empty, then mismatch. Only
				// the first failing check shows a toast.
				if (CommonUtils.isEmty(mPwd.getText().toString())) {
					myViewUtils.showToask("请输入要修改的密码");
				} else if (CommonUtils.isEmty(mAgainPwd.getText().toString())) {
					myViewUtils.showToask("请再次确认要修改的密码");
				} else if (!mPwd.getText().toString().equals(mAgainPwd.getText().toString())) {
					myViewUtils.showToask("两次输入的密码不一致!");
				} else {
					optPwdAnsy();
				}
			}
		});

	}

	/**
	 * A null message or null result shows the same parameter-error toast. Otherwise the server
	 * message is always shown, and the screen stays open for a retry unless state is 1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			missLoadingDialog();
			if (msg == null) {
				myViewUtils.showToask("参数异常！");
			} else {
				ResultAPI result = (ResultAPI) msg.obj;
				if (result == null) {
					myViewUtils.showToask("参数异常！");
				} else {
					myViewUtils.showToask(result.getMsg());
					if (result.getState() == 1) {
						finish();
					}
				}
			}

		};
	};

	private void optPwdAnsy() {
		showLoadingDialog("正在提交...");
		// A fresh thread is created on each submit after the previous one is interrupted.
		// Interrupting does not withdraw a result that thread has already posted.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread() {
			public void run() {

				// Only the first field is sent, since equality was already checked.
				ResultAPI result = UserOptSvc.updateUserPwd(mMobile, mPwd.getText().toString());
				Message msg = Message.obtain();
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}

}
