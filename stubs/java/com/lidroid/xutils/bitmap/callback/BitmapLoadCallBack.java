// Stand-in for xUtils' BitmapLoadCallBack, written here from this app's callers; not the library's code.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Told about one BitmapUtils.display on the main thread: started, then completed or failed.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	/**
	 * Called when the load begins. Does nothing by default.
	 */
	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from);

	/**
	 * @param drawable the failure image; none is configured here, so it is null
	 */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
