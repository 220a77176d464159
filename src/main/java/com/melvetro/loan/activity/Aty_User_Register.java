/*
 * Runs phone-number registration in two stages: a verification code is requested and then
 * submitted through SMSSDK. The account is sent to UserOptSvc only after the SMS callback reports
 * a successful submit. SMS results reach handler through the afterEvent callback, and handler
 * builds userModel and starts loadDataAsyn; its worker thread posts the service result to
 * mHandler, which stores the returned id and opens the next screen. phString ties the stages
 * together, because registration proceeds only while the phone field still equals the number the
 * code was requested for. A separate Timer and mTimeTaskHandler run a 60-second countdown on the
 * code button.
 */
package com.melvetro.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户注册
 */
@ContentView(R.layout.aty_user_register_activity)
public class Aty_User_Register extends BeeBaseActivity{

	@ViewInject(R.id.register_user_phone_et)
	private EditText mUserPhone;	   // 电话号码
	@ViewInject(R.id.register_user_pwd_et)
	private EditText mUserPwd;		   // 密码
	@ViewInject(R.id.register_user_pwd_sec_et)
	private EditText mUserSecPwd;	  // 确认密码
	@ViewInject(R.id.register_code_btn)
	private Button mGetCodeBtn;		  // 获取验证码
	@ViewInject(R.id.register_user_code_et)
	private EditText mCodeNumber;	  // 验证码输入
	@ViewInject(R.id.register_user_ok_btn)
	private Button mOkBtn;			  // 用户注册
	@ViewInject(R.id.register_rg)
	private RadioGroup mRadioGroup;	  // 单选框组
	@ViewInject(R.id.register_common_user_rbtn)
	private RadioButton mCommonRbtn;	  // 普通用户
	@ViewInject(R.id.register_mana_user_rbtn)
	private RadioButton mManaRbtn;	  // 经纪人

	/**
	 *  保存用户填写的手机号码
	 */
	private String phString;

	
	/**
	 * 初始化定时器
	 */
	private Timer timer;
	private TimerTask task;
	
	/**
	 *  验证码定时器的Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler mTimeTaskHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				// Only what == 1 is handled, and startTimeTask's task sends it once per tick.
				switch (msg.what) {
				case 1:
					recLen--;
					// With recLen set to 60 and a tick every 1000 ms, the label reads 59 after the
					// first second and the button is enabled again on the 60th tick. Both objects
					// are cancelled and nulled because a cancelled Timer or TimerTask cannot be
					// scheduled again, so startTimeTask builds fresh ones next time.
					if (recLen <= 0) {
						isGoing = false;
						timer.cancel(); 
						task.cancel();
						timer = null;
						task = null; 
						mGetCodeBtn.setText("获取验证码");
						mGetCodeBtn.setClickable(true); //重新获取验证码
					} else {
						mGetCodeBtn.setText(recLen + "");
						mGetCodeBtn.setClickable(false); //不能点击
					}
					break;
				}
			}
	};
	
	/**
	 * Seconds left on the countdown; the code button sets it to 60 and each tick lowers it by one.
	 */
	private int recLen = 0;   // 初始化倒计时时间
	/**
	 * Delay and period in milliseconds passed to timer.schedule.
	 */
	private int jiange = 0;   // 间隔时间
	/**
	 * Stops startTimeTask from scheduling a second task while a countdown runs; cleared when
	 * recLen reaches zero.
	 */
	private boolean isGoing = false; // 是否在等待当中。

	// 用户类型 1是普通用户，2为经纪人
	private  int mUserType;
	
	/**
	 * Worker that calls the registration service; loadDataAsyn replaces it on each call.
	 */
	private Thread mThread; // 网络线程
	/**
	 * handler builds this after a successful code submit, and the worker thread in loadDataAsyn
	 * reads it.
	 */
	Bee_UserModel userModel;
	
	/**
	 * Receives the service result posted by the worker thread, so the dialog, toasts and
	 * navigation run on the thread that created this handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			missLoadingDialog();
			
			// A null result is reported as a failed registration.
			if(msg.obj != null){
				@SuppressWarnings("unchecked")
				ResultAPI<Bee_UserModel> result = (ResultAPI<Bee_UserModel>) msg.obj;
				// State 1 means success, and any other state shows the server message. On success
				// only the first list entry's id is saved, so the list must hold at least one
				// user.
				if (result.getState()==1) {
					myViewUtils.showToask(result.getMsg().toString());
					Bee_UserModel user = new Bee_UserModel();
					user.setBee_id(result.getList().get(0).getBee_id());
					mySharedPreferences.setSharePreferences(user); // 保存用户登录数据
					// mUserType is 0 until a radio button is picked, so only an explicit choice of
					// 2 leads to Aty_Credit_Info; 0 and 1 both go to the login screen.
					if (mUserType == 2) {
						Intent intent = new Intent(Aty_User_Register.this,Aty_Credit_Info.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(Aty_User_Register.this,Aty_Login.class);
						startActivity(intent);
						finish();
					}
				}else{
					Toast.makeText(Aty_User_Register.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(Aty_User_Register.this, "注册失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initClicks();

	}


	/**
	 *  注册请求网络访问
	 */
	private void loadDataAsyn() {
		// Any previous worker is interrupted and dropped so that only the newest thread is
		// referenced.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread(){
			@Override
			public void run() {
				// Runs off the main thread, and the result, which may be null, is handed to
				// mHandler as msg.obj.
				ResultAPI<Bee_UserModel> result = UserOptSvc.userRegister(userModel);
				Message message = Message.obtain();
				message.obj = result;
				mHandler.sendMessage(message);
			}
		};
		mThread.start();
	}

	/**
	 *  初始化视图
	 */
	private void initViews() {
		setToolBarTitle("注册");			    // 设置标题
		// Initialised in onCreate, before either button can trigger a request.
		SMSSDK.initSDK(this, Constants.APPKEY, Constants.APPSECRET);  // 初始化短信SDK
        EventHandler eh = new EventHandler(){
			
			// Forwards the SDK's event type, result code and payload to handler in arg1, arg2 and
			// obj, and handler does all the UI work.
			@Override
			public void afterEvent(int event, int result, Object data) {
				
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
        SMSSDK.registerEventHandler(eh); // 注册短信回调
	}

	/**
	 * 初始化各个控件的onClick
	 */
	private void initClicks() {
		
		// 获取验证码
		mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {  
				//  判断输入的是不是电话号码是否为空
				if(!CommonUtils.isEmty(mUserPhone.getText().toString())){
					// 如果电话不为空
					recLen = 60;
					// Sets a 60-second countdown that ticks once per 1000 ms before the code
					// request goes out with country code 86.
					jiange = 1000;
				    startTimeTask();
					SMSSDK.getVerificationCode("86", mUserPhone.getText().toString());
				    // The number is stored only here, so the register button can later require
				    // that the field still matches the number the code was sent to.
				    phString = mUserPhone.getText().toString();
				}else{
					myViewUtils.showToask("电话号码不能为空！");
				}
			}
		});

		// 用户注册
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in order and stop at the first failure. SMSSDK checks the code
				// itself, and registration starts from handler once the SDK reports success.
				if(CommonUtils.isEmty(mUserPhone.getText().toString())){
					myViewUtils.showToask("请输入手机号码！");		
				}else if(!CommonUtils.isMobileNum(mUserPhone.getText().toString())){
					myViewUtils.showToask("手机号码格式不正确！");
				}else if(CommonUtils.isEmty(mUserPwd.getText().toString())){
					myViewUtils.showToask("密码不能为空！");
				}else if(mUserPwd.getText().toString().length()<6||mUserPwd.getText().toString().length()>16){
					myViewUtils.showToask("密码长度必须在6和16之间！");
				}else if(CommonUtils.isEmty(mUserSecPwd.getText().toString())){
					myViewUtils.showToask("请再次输入密码！");
				}else if(!mUserPwd.getText().toString().equals(mUserSecPwd.getText().toString())){
				   myViewUtils.showToask("两次输入的密码不一致，请重新输入！");
				}else if(!mUserPhone.getText().toString().equals(phString)){
					myViewUtils.showToask("手机号码与获取验证码的号码不一致！");
				}else {
					SMSSDK.submitVerificationCode("86", phString, mCodeNumber.getText().toString());
				}
			}
		});

		
		// 是普通用户还是经纪人
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Any other id leaves mUserType unchanged.
				if(checkedId == R.id.register_common_user_rbtn){
					// 普通用户
					mUserType = 1;
				}else if(checkedId == R.id.register_mana_user_rbtn){
					// 经纪人
					mUserType = 2;
				}
			}
		});
	}

	
	/**
	 * 开启定时器
	 */
	private void startTimeTask() {
		// The isGoing guard means repeated clicks during a countdown do not schedule another task
		// on the running timer.
		if(!isGoing){
			if(timer==null){
				timer = new Timer();
			}
			if(task==null){
				task = new TimerTask() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						mTimeTaskHandler.sendMessage(message);
					}
				};
			}
			// The first tick fires after jiange ms and then every jiange ms. Each tick only posts
			// a message, because the Timer thread must not touch views.
			if(timer!=null&&task!=null){
				timer.schedule(task, jiange, jiange);
			}  
			isGoing = true;
		} 
	}
	
	/**
	 *  短信验证回调的Handler
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;

			// On success the event type picks the action, and a verified code submit is the only
			// path that starts registration.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { // 验证码正确
					// 封装用户注册信息
					showLoadingDialog("注册中...");
					// The stored mobile is phString, the number the code was verified for.
					userModel = new Bee_UserModel();
					userModel.setBee_userMobile(phString);
					userModel.setBee_userPwd(mUserPwd.getText().toString());
					userModel.setBee_userType(Constants.REGULARMEMBERS);
					userModel.setBee_userState(Constants.USERSTATEUSABLE);
					// Registration time is Unix seconds cast to int; for example, 1,234,567 ms
					// becomes 1,234.
					userModel.setBee_userRegisterTime((int)(new Date().getTime()/1000));
					// 联网请求
					loadDataAsyn();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					myViewUtils.showToask("验证码已经发送到您的手机，请注意查收！");
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
					Toast.makeText(getApplicationContext(),
							"获取国家列表成功", Toast.LENGTH_SHORT).show();
				}
			} else {
				((Throwable) data).printStackTrace();
				// On failure data is treated as a Throwable, and only the event type separates a
				// failed code request from any other failure.
				myViewUtils.showToask(event == SMSSDK.EVENT_GET_VERIFICATION_CODE ? "验证码发送失败" : "验证码错误");
			}
		};
	};
	
	/**
	 * 销毁资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every handler registered with the SDK so no callback reaches handler after the
		// activity is gone, and the countdown timer is cancelled for the same reason.
		SMSSDK.unregisterAllEventHandler();   // 注销短信回调
		if (timer != null) {
			timer.cancel();
		}
	}
}
