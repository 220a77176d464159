/*
 * Shows a splash screen for three seconds, then opens Frg_Main and closes itself. For a
 * manager-type user it first starts GetUserInfoService.
 */
package com.melvetro.loan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.fragment.Frg_Main;
import com.melvetro.loan.service.GetUserInfoService;
import com.melvetro.loan.sharedPreferences.MySharedPreferences;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  欢迎界面
 */
@ContentView(R.layout.aty_welcome)
public class Aty_Welcome extends BeeBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The service starts only when the stored user type equals Constants.BEEMANAGER, and the
		// splash delay runs either way.
		if(mApplication.getUserTypeInt() == Constants.BEEMANAGER){
			Intent  userInfoIntent = new Intent(this,GetUserInfoService.class);
			startService(userInfoIntent);
		}
		initViews();
	}

	/**
	 *  初始化视图
	 */
	private Timer timer;

	private void initViews() {
		mySharedPreferences = new MySharedPreferences(this);
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent(Aty_Welcome.this, Frg_Main.class);
				startActivity(intent);
				finish();
			}
		};
		// One-shot task that runs after 3000 ms on the Timer thread; onDestroy cancels it if the
		// activity closes first.
		timer.schedule(task, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

}
