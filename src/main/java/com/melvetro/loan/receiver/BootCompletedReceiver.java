/*
 * Handles two independent cases. On the boot-completed action it starts GetUserInfoService, and
 * when the int extra "flag" is 3 (the value GetUserInfoService puts in its broadcast) it posts a
 * notification that opens Aty_User_Account_Manage when tapped.
 */
package com.melvetro.loan.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvetro.loan.R;
import com.melvetro.loan.manage.Aty_User_Account_Manage;
import com.melvetro.loan.service.GetUserInfoService;

public class BootCompletedReceiver extends BroadcastReceiver {

	private Context mContext;

	/**
	 * A fixed id, so each new post replaces the earlier notification instead of adding another.
	 */
	public static int NOTIFICATION_ID = 21321;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;

		int flag = intent.getIntExtra("flag", 0);

		// 开机时启动Service
		if (intent.getAction()
				.equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent userInfoIntent = new Intent(context, GetUserInfoService.class);

			context.startService(userInfoIntent);

		}

		// Checked apart from the action, so an intent of any action carrying flag 3 posts the
		// notification.
		if (flag == 3) {

			showNotification();
		}

	}

	private void showNotification() {

		// 创建一个NotificationManager的引用
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 定义Notification的各种属性
		Notification notification = new Notification(R.drawable.bee_logo,
				"贷了吗信贷专员审核", System.currentTimeMillis());

		// 设置通知内容的点击事件
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(mContext, Aty_User_Account_Manage.class), 0);

		// Assigning DEFAULT_SOUND drops default vibration and lights, while FLAG_AUTO_CANCEL is
		// or-ed in to keep other flags, so tapping removes the notification.
		notification.defaults = Notification.DEFAULT_SOUND;// 设置为默认的声音
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动消失

		notification.setLatestEventInfo(mContext, "新用户注册通知",
				"贷了吗有新的用户注册信贷专员，等待管理员审核通过", contentIntent);

		notificationManager.notify(NOTIFICATION_ID, notification);

	}

}
