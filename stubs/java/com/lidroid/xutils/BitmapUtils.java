// Stand-in for xUtils' BitmapUtils, written here from this app's callers; not the library's code.
package com.lidroid.xutils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * Loads an image on its own thread and shows it on the main thread. A URI starting with "/" is a
 * file path, one starting with "assets/" names an app asset, and anything else is fetched as a
 * URL. Nothing is cached.
 */
public class BitmapUtils {

	private Context mContext;

	private Handler mHandler;

	public BitmapUtils(Context context) {
		this.mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void display(ImageView container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<ImageView>());
	}

	public void display(ImageView container, String uri, BitmapDisplayConfig config) {
		display(container, uri, config, new DefaultBitmapLoadCallBack<ImageView>());
	}

	public void display(ImageView container, String uri, BitmapLoadCallBack<ImageView> callBack) {
		display(container, uri, new BitmapDisplayConfig(), callBack);
	}

	/**
	 * Call from the main thread: onLoadStarted runs at once, onLoadCompleted or onLoadFailed later
	 * through the main looper; each gets the config.
	 */
	private void display(final ImageView container, final String uri, final BitmapDisplayConfig config,
			final BitmapLoadCallBack<ImageView> callBack) {
		callBack.onLoadStarted(container, uri, config);
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = load(uri);
				} catch (Exception e) {
					Log.e("BitmapUtils", "load " + uri + " failed", e);
				}
				final Bitmap result = bitmap;
				mHandler.post(new Runnable() {
					public void run() {
						if (result != null) {
							callBack.onLoadCompleted(container, uri, result, config, BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * @return the decoded bitmap, or null when the data is no image
	 */
	private Bitmap load(String uri) throws Exception {
		InputStream in;
		HttpURLConnection connection = null;
		if (uri.startsWith("/")) {
			in = new FileInputStream(uri);
		} else if (uri.startsWith("assets/")) {
			in = mContext.getAssets().open(uri.substring("assets/".length()));
		} else {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			in = connection.getInputStream();
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
