/*
 * Password-recovery screen that verifies a phone number by SMS code before handing off to
 * Aty_Update_Pwd. Requesting a code sends it through SMSSDK and starts a 60-second countdown on
 * the button, driven by a Timer that posts ticks to mHandler. SMSSDK results come back through an
 * EventHandler that forwards them to handler, where a successful code submission opens the
 * password update screen with the stored number.
 */
package com.melvetro.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @描述：找回密码界面
 *
 */
@ContentView(R.layout.aty_findpwd_activity)
public class Aty_FindPwd extends BeeBaseActivity {
	@ViewInject(R.id.find_get_code_btn)
	private Button mGetCode;
	@ViewInject(R.id.find_phone_et)
	private EditText mFindPwdEt;
	@ViewInject(R.id.find_code_et)
	private EditText mCode;
	@ViewInject(R.id.find_pwd_ok_btn)
	private Button mOkBtn;

	/**
	 * Stores the number that was current when a code was requested; the OK button submits against
	 * this value, not the field's current text, and it stays null until a code is requested.
	 */
	private String phStr;
	private TimerTask task;
	private Timer timer;
	/**
	 * recLen holds the seconds left, jiange holds the tick period in milliseconds, and isGoing
	 * stops a second countdown from being scheduled while one is running.
	 */
	private int recLen = 0;
	private int jiange = 0;
	private boolean isGoing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initsViews();
		initClicks();
	}

	private void initClicks() {
		mGetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!CommonUtils.isEmty(mFindPwdEt.getText().toString())) {
					// With 60 and 1000 the first tick comes after one second and shows 59. The
					// button is re-enabled after 60 ticks, about a minute later.
					recLen = 60;
					jiange = 1000;

					startTimeTask();

					// "86" is passed as the country code for the number.
					SMSSDK.getVerificationCode("86", mFindPwdEt.getText()
							.toString());
					phStr = mFindPwdEt.getText().toString();
				} else {
					myViewUtils.showToask("电话号码不能为空！");
				}
			}
		});
		mOkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (CommonUtils.isEmty(mCode.getText().toString())) {
					myViewUtils.showToask("验证码不能为空！");
				} else {
					SMSSDK.submitVerificationCode("86", phStr, mCode.getText()
							.toString());
				}

			}
		});
	}

	/**
	 * 
	 * @描述：计时器代码---开始
	 *
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				recLen--;
				// When the count reaches zero, the timer and task are cancelled and set to null,
				// because neither can be scheduled again; startTimeTask then builds fresh ones for
				// the next request.
				if (recLen <= 0) {
					isGoing = false;
					timer.cancel();
					task.cancel();
					timer = null;
					task = null;
					mGetCode.setText("获取验证码");
					mGetCode.setClickable(true);
				} else {
					mGetCode.setText(recLen+"");
					mGetCode.setClickable(false);
				}
				break;
			}
		}

	};

	private void startTimeTask() {
		if (!isGoing) {
			if (timer == null) {
				timer = new Timer();
			}
			if (task == null) {
				task = new TimerTask() {

					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					}
				};
			}
			// Schedules a repeating task with jiange as both the delay and the period; the task
			// only posts what=1 messages, so all UI changes happen in mHandler.
			if (timer != null && task != null) {
				timer.schedule(task, jiange, jiange);
			}

			isGoing = true;
		}
	}

	/**
	 * 
	 * @描述：基本控件初始化
	 *
	 */
	private void initsViews() {
		setToolBarTitle("找回密码");

		// The SDK is set up and the result listener registered once per screen; onDestroy removes
		// all listeners again.
		SMSSDK.initSDK(this, Constants.APPKEY, Constants.APPSECRET, true);
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				// The SDK callback packs event into arg1, result into arg2 and the payload into
				// obj, then hands them to handler so the toasts and navigation run on the main
				// thread.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}

		};
		SMSSDK.registerEventHandler(eh);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// On failure, data is treated as a Throwable. The toast depends on which request
			// failed: a failed code request says sending failed, and any other failure is reported
			// as a wrong code.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 判断验证码是否正确
					myViewUtils.showToask("提交验证码成功");
					Intent mIntent = new Intent(Aty_FindPwd.this,
							Aty_Update_Pwd.class);
					mIntent.putExtra("mobile", phStr);
					startActivity(mIntent);
					finish();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					myViewUtils.showToask("信息已发送！");
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
					Toast.makeText(getApplicationContext(), "获取国家列表成功",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				((Throwable) data).printStackTrace();
				myViewUtils.showToask(event == SMSSDK.EVENT_GET_VERIFICATION_CODE ? "验证码发送失败" : "验证码错误");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops ticks from reaching a destroyed screen.
		SMSSDK.unregisterAllEventHandler();
		if (timer != null) {
			timer.cancel();
		}
	}
}
