package com.melvetro.loan.beeUtils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity回收栈: every screen adds itself in onCreate so that leaving the app can finish them
 * all at once. Screens are never taken out, so finished ones stay in the list until
 * finishProgram.
 */
public class ActivityStackControlUtil {

	private static final List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * 加入回收栈
	 * @param activity
	 */
	public static void add(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 退出程序: finishes every kept activity and empties the list.
	 */
	public static void finishProgram() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
