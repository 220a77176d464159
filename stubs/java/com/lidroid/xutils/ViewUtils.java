// Stand-in for xUtils' ViewUtils, written here from this app's callers; not the library's code.
package com.lidroid.xutils;

import java.lang.reflect.Field;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Fills @ViewInject fields with the views their ids name.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Sets the layout of the activity's @ContentView, if its class has one, then injects its
	 * fields from the window. Each call sets the content view again.
	 */
	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		injectFields(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Injects the handler's fields from a view the caller has inflated already.
	 */
	public static void inject(Object handler, View view) {
		injectFields(handler, view);
	}

	/**
	 * Only the fields declared by the handler's own class are read. An id that is not found
	 * leaves its field as it was, and a failure is logged, not thrown.
	 */
	private static void injectFields(Object handler, View root) {
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			try {
				View view = root.findViewById(viewInject.value());
				if (view != null) {
					field.setAccessible(true);
					field.set(handler, view);
				}
			} catch (Throwable e) {
				Log.e("ViewUtils", "inject " + field.getName() + " failed", e);
			}
		}
	}
}
