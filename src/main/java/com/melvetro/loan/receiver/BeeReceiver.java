/*
 * Reacts to a broadcast whose int extra "flag" is 1 by showing a CustomDialog with only a confirm
 * button. Confirming opens Aty_Login, resets the stored user fields and finishes the activity that
 * received the broadcast.
 */
package com.melvetro.loan.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvetro.loan.activity.Aty_Login;
import com.melvetro.loan.sharedPreferences.MySharedPreferences;
import com.melvetro.loan.viewUtils.CustomDialog;

/**
 * @类介绍:用户和用户账号状态的广播接收者
 */
public class BeeReceiver extends BroadcastReceiver {

	private Context mContext;
	private Activity mActivity;

	private MySharedPreferences mSharedPreferences;

	private CustomDialog mDialog;

	@Override
	public void onReceive(Context context, Intent intent) {

		mDialog = new CustomDialog(context);

		mContext = context;

		// The context must be an Activity, since it is cast here and finished after confirmation.
		mActivity = (Activity) context;

		mSharedPreferences = new MySharedPreferences(context);

		// A missing extra reads as 0, which falls to the default branch and does nothing.
		int flag = intent.getIntExtra("flag", 0);

		switch (flag) {
		case 1:
		
			showDialog();

			break;
		default:
			break;
		}
	}

	private void showDialog() {

		mDialog.setTitle("系统提示");

		mDialog.setMessage("尊敬的用户，由于您违反APP相关规定操作，帐号已被我公司禁用，如有什么疑问，请联系我公司相关工作人员，感谢您的使用！");

		mDialog.setOnPositiveListener("确定", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(mContext, Aty_Login.class);

				mContext.startActivity(intent);

				mSharedPreferences.clearSharePreferences();

				mDialog.dismiss();

				mActivity.finish();

			}
		});
		// An empty label with a null listener hides the negative button's container.
		mDialog.setOnNegativeListener("", null);

		mDialog.show();

	}

}
