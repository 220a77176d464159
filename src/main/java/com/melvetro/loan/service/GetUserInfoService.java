/*
 * Polls the server on a single-thread scheduler with a fixed user-account query. Each time the
 * reply's state is 1, it broadcasts the action com.melvetro.loan.userReceiver with flag 3. Each
 * tick starts a worker thread for the blocking call, and the worker posts its result to mHandler,
 * which sends the broadcast. Polling begins in onStart and ends in onDestroy.
 */
package com.melvetro.loan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @类介绍:定时获取用户信息
 */
public class GetUserInfoService extends Service {

	private Thread mThread;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Built on the thread that creates the service, which is the main thread, so replies are
	 * handled and broadcasts sent there; msg.obj is expected to be a ResultAPI or null.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				ResultAPI<Bee_UserModel> result = (ResultAPI<Bee_UserModel>) msg.obj;

				if (result != null && result.getState() == 1) {

					Intent intent = new Intent();

					intent.putExtra("flag", 3);

					intent.setAction("com.melvetro.loan.userReceiver");

					sendBroadcast(intent);
				}
			}

		};
	};

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		super.onDestroy();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
	}

	/**
	 * Runs on every startService call, so each start restarts the schedule with a fresh one-second
	 * delay.
	 */
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startPolling();
	}

	/**
	 * The first poll runs after 1 second, then every 600 seconds. Each start call replaces the
	 * executor of the one before, and onDestroy stops it.
	 */
	private void startPolling() {

		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		// 开启定时器
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

		// 每过600秒执行一次
		scheduledExecutorService.scheduleAtFixedRate(new PollUserInfoTask(), 1, 600,
				TimeUnit.SECONDS);

	}

	private class PollUserInfoTask implements Runnable {
		public void run() {
			synchronized (this) {

				asynGetUserInfo();

			}
		}

	}

	/**
	 * 异步获取用户信息，结果交给mHandler处理
	 */
	private void asynGetUserInfo() {

		// The previous worker is interrupted and dropped, so mThread refers only to the latest
		// request.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}

		mThread = new Thread() {

			public void run() {

				ResultAPI<Bee_UserModel> result = UserOptSvc
						.getUserAccountInfo(
								"2", "",
								"1", 1, 10);

				Message msg = Message.obtain();
				msg.obj = result;
				mHandler.sendMessage(msg);

			};
		};

		mThread.start();

	}

}
