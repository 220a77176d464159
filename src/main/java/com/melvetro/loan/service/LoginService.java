/*
 * Refreshes the signed-in user's login record. onCreate takes the user id from MyApplication and
 * the current time in seconds, and onStart starts a worker that sends them with the device token
 * through UserOptSvc.updateLogin. mHandler handles the reply: a disabled account triggers a
 * broadcast with flag 1, the value BeeReceiver reacts to, and otherwise the first returned user is
 * saved to preferences. The service stops itself after the reply.
 */
package com.melvetro.loan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.melvetro.loan.MyApplication;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.sharedPreferences.MySharedPreferences;

import java.util.Date;

/**
 * @类介绍 ：界面进入过程中重新获取用户信息
 */
public class LoginService extends Service {

	private Thread mThread;

	private int mUserId;

	/**
	 * Taken once in onCreate, so repeated starts of a running service resend the same time.
	 */
	private int loginTime;

	private MyApplication mApplication;

	private MySharedPreferences mSharedPreferences;

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg != null) {

				ResultAPI<Bee_UserModel> result = (ResultAPI<Bee_UserModel>) msg.obj;

				if (result != null && result.getState() == 1) {

					// A state of 1 is taken to mean the list holds a user; only index 0 is read.
					if (result.getList().get(0).getBee_userState() == Constants.USERSTATEDISABLE) {

						Intent intent = new Intent();

						intent.putExtra("flag", 1);

						intent.setAction(Intent.ACTION_MAIN);

						sendBroadcast(intent);

					} else {
						// 重新获取用户信息

						mSharedPreferences.setSharePreferences(result.getList().get(0));

					}

				}

			}

			// Runs for every reply, including a null result, so the service lives only until its
			// request answers.
			stopSelf();

		};
	};

	public IBinder onBind(Intent intent) {
		return null;
	};

	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		asynUpdateUser();
	}

	public void onCreate() {
		super.onCreate();

		mApplication = (MyApplication) getApplication();

		mSharedPreferences = new MySharedPreferences(getApplicationContext());

		mUserId = mApplication.getUserId();

		loginTime = (int) ((new Date().getTime()) / 1000);
	};

	/**
	 * 用户登陆后之后，每次进入应用刷新用户登陆时间
	 */
	private void asynUpdateUser() {

		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}

		mThread = new Thread() {

			public void run() {

				ResultAPI<Bee_UserModel> result = UserOptSvc.updateLogin(
						loginTime + "", mUserId + "",
						BeeBaseActivity.device_token);

				Message msg = Message.obtain();
				msg.obj = result;
				mHandler.sendMessage(msg);

			};
		};

		mThread.start();

	}

}
