/*
 * Base fragment activity that sets up view injection, helpers and the activity-stack entry in
 * onCreate. When the user is logged in, it also registers a broadcast receiver and starts a
 * background service that carries the user id. On destroy it unregisters the receiver. A double
 * back press within two seconds finishes every tracked activity and ends the process.
 */
package com.melvetro.loan.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetro.loan.MyApplication;
import com.melvetro.loan.R;
import com.melvetro.loan.beeUtils.ActivityStackControlUtil;
import com.melvetro.loan.beeUtils.CheckUpdateUtils;
import com.melvetro.loan.receiver.BeeReceiver;
import com.melvetro.loan.service.LoginService;
import com.melvetro.loan.sharedPreferences.MySharedPreferences;
import com.melvetro.loan.viewUtils.MyViewUtils;
import com.lidroid.xutils.ViewUtils;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

public class BeeBaseFragment extends FragmentActivity{
	
	/**
	 * The flag is static, so all instances share one double-press window. The timer task clears it
	 * from a background thread.
	 */
	private static Boolean isExit = false;
	
	/**
	 * Application
	 */
	protected MyApplication mApplication;
	
	/**
	 * ViewUtils工具类
	 */
	protected MyViewUtils myViewUtils;
	
	protected MySharedPreferences mySharedPreferences;

	private PushAgent mPushAgent;
	
	private CheckUpdateUtils mCheckUpdateUtils;

	// 后台服务
	private Intent mServiceIntent;
	
	private BeeReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化View注入工具类
		ViewUtils.inject(this);
		
		mApplication = (MyApplication) getApplication();
		myViewUtils = new MyViewUtils(this);
		mySharedPreferences = new MySharedPreferences(this);
		mCheckUpdateUtils = new CheckUpdateUtils(this, 0);

		// 加入Activity回收栈
		ActivityStackControlUtil.add(this);

		// 启动后台服务
		if (mApplication.isLogin()) {
			//定义广播对象，注册广播
			receiver = new BeeReceiver();
			// The receiver listens only for ACTION_MAIN broadcasts.
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MAIN);
			registerReceiver(receiver, filter);

			mServiceIntent = new Intent();
			// 指定服务
			mServiceIntent.setClass(BeeBaseFragment.this, LoginService.class);
			// The service receives the user id as the "userId" extra.
			mServiceIntent.putExtra("userId", mApplication.getUserId());
			// 启动服务
			startService(mServiceIntent);
		}
	}


	/**
	 * 标题栏返回按钮返回
	 * @param v
	 */
	public void setToolBarBack(View v){
		this.finish();
	}
	
	/**
	 * 设置title
	 * @param title
	 */
	public void setToolBarTitle(String title){
		TextView tv = (TextView)this.findViewById(R.id.uc_title_toolbar_name_tv);
		tv.setText(title);
	}
	
	/**
	 * 设置后退按钮不显示
	 * @param b
	 */
	public void setToolBarBackGone(boolean b){
		if (b)
			((LinearLayout)this.findViewById(R.id.uc_title_toolbar_back_llt)).setVisibility(View.GONE);
	}
	
	/**
	 * ActionBar 菜单选择事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 *  连续两次按退出键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press sets the flag, shows a toast and schedules a reset after 2000 ms. A
		// second press before the reset finishes the tracked activities and then calls
		// System.exit(0).
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				// 退出程序
				ActivityStackControlUtil.finishProgram();
				System.exit(0);
			}
		}
		// Every key returns false here, and super.onKeyDown is never called.
		return false;
	}
	
	/**
	 * 注销广播
	 */
	@Override
	protected void onDestroy() {
		// The receiver is unregistered after super.onDestroy. When the user was not logged in at
		// create time, no receiver was ever registered, which the helper below has to tolerate.
		super.onDestroy();
		// 解绑广播
		unregisterReceiverSafe(receiver);
	}
	
	/**
	 * 注销广播
	 * @param loginReceiver
	 */
	private void unregisterReceiverSafe(BroadcastReceiver loginReceiver){
        // An IllegalArgumentException from unregisterReceiver, thrown when the receiver is not
        // registered, is caught and ignored so that destroy still completes.
        try {
            unregisterReceiver(loginReceiver);
        } catch (IllegalArgumentException e) {
            // 广播未注册时忽略
        }
    }
	
}
