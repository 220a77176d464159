/*
 * Login screen: it checks the mobile number and password typed in, sends them to the login service
 * on a background thread, and handles the reply on the main thread through a Handler. The click
 * listener copies the input into mUserName and mUserPwd before loadDataAnsy starts the thread that
 * reads those fields. On success the user record is stored in shared preferences. The screen then
 * either returns RESULT_OK to its caller or opens the main screen, depending on an intent extra. A
 * disabled account gets a notice dialog and stays here.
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
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.fragment.Frg_Main;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 登录界面
 * 
 */
@ContentView(R.layout.aty_loginactivity)
public class Aty_Login extends BeeBaseActivity {
	@ViewInject(R.id.login_user_name_et)
	private EditText mMoblie;
	@ViewInject(R.id.login_pwd_et)
	private EditText mPwd;
	@ViewInject(R.id.login_login_btn)
	private Button mLoginBtn;
	@ViewInject(R.id.login_forget_pwd_tv)
	private TextView mForgetPwd;
	
	@ViewInject(R.id.login_forget_pwd_tv)
	private TextView mForgetPwdTv;

	@ViewInject(R.id.login_register_tv)
	private TextView mRegister;
	private Thread mThread;
	private String mUserName = "";
	private String mUserPwd = "";
	
	private Bee_UserModel userModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields to their views; it must run before initCliks, which uses
		// those fields.
		ViewUtils.inject(this);
		initViews();
		initCliks();
	}

	private void initViews() {
		setToolBarTitle("登录");
	}

	/**
	 * 异步登录
	 */
	private void loadDataAnsy() {
		showLoadingDialog("登录中...");
		// Only the newest login thread is kept in mThread.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread() {
			@Override
			public void run() {
				ResultAPI<Bee_UserModel> result = UserOptSvc.userLogin(mUserName, mUserPwd);
				Message message = Message.obtain();
				message.obj = result;
				mHandler.sendMessage(message);
			}
		};
		mThread.start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch
	 * views. msg.obj is null when the service gives no result; otherwise state 1 means success and
	 * the first list element is the user.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			missLoadingDialog();
			if(msg == null){
				myViewUtils.showToask("登录失败！");
			} else {
				if(msg.obj != null){
					@SuppressWarnings("unchecked")
					ResultAPI<Bee_UserModel> resultAPI = (ResultAPI<Bee_UserModel>) msg.obj;
					if(resultAPI.getState() == 1){
						userModel = resultAPI.getList().get(0);
						// A disabled account is told so in a dialog, and the method returns before
						// anything is saved or the screen is closed.
						if(userModel.getBee_userState() == Constants.USERSTATEDISABLE){
							mShowMsgDialog.setTitle("系统提示！");
							mShowMsgDialog.setMessage("尊敬的用户，由于您违反APP相关规定操作，帐号已被我公司禁用，如有什么疑问，请联系我公司相关工作人员，感谢您的使用！");
							mShowMsgDialog.setOnPositiveListener("确定",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											mShowMsgDialog.dismiss();
										}
									});
							 mShowMsgDialog.setOnNegativeListener("", null);
							mShowMsgDialog.show();
							return;
						}
						mySharedPreferences.setSharePreferences(userModel);
						myViewUtils.showToask(resultAPI.getMsg());
						// Callers that pass backCurrentActivity set to BACKCURRENTACTIVITY get
						// RESULT_OK back so they can refresh. Without the extra it reads as 0 and
						// the main screen opens instead.
						if(getIntent().getIntExtra("backCurrentActivity", 0) == Constants.BACKCURRENTACTIVITY){
							setResult(RESULT_OK);
						} else {
							Intent intent = new Intent(Aty_Login.this, Frg_Main.class);
							startActivity(intent);				
						}
						finish();
					}else {
						myViewUtils.showToask(resultAPI.getMsg());
					}
				} else {
					myViewUtils.showToask("登录失败！");
				}
			}
		}
	};

	private void initCliks() {
		mLoginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: empty number, number format, empty password. The first
				// failure shows a toast and stops the request.
				if (CommonUtils.isEmty(mMoblie.getText().toString())) {
					myViewUtils.showToask("请输入手机号码！");
					return;
				} else if (!CommonUtils.isMobileNum(mMoblie.getText()
						.toString())) {
					myViewUtils.showToask("手机号码格式不正确");
					return;
				} else if (CommonUtils.isEmty(mPwd.getText().toString())) {
					myViewUtils.showToask("请输入密码！");
					return;
				}
				mUserName = mMoblie.getText().toString();
				mUserPwd = mPwd.getText().toString();
				loadDataAnsy();
			}
		});
		mForgetPwdTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Aty_Login.this,
						Aty_FindPwd.class);
				startActivity(intent);
			}
		});
		mRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Aty_Login.this, Aty_User_Register.class);
				startActivityForResult(intent, 99);
			}
		});
	}
}
