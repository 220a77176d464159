/*
 * View holder for list adapters. When convertView is null, getHoldView inflates a new row tagged
 * with a fresh HoldView; otherwise it takes the holder from the recycled row's tag and updates its
 * position. getViews caches findViewById results by id, and the chaining setters fill text and
 * images through that cache, loading URLs with xUtils BitmapUtils.
 */
package com.melvetro.loan.viewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class HoldView {

	private Context mContext;

	private SparseArray<View> mArrayView;

	private View mConvertView;

	private int mPosition;

	private BitmapUtils mBitmapUtils;

	// 图片加载完后的回调函数
	BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
		@Override
		public void onLoadStarted(ImageView container, String uri,
				BitmapDisplayConfig config) {
			super.onLoadStarted(container, uri, config);

			Toast.makeText(mContext, uri, 300).show();
			Log.e("url", uri);
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config, from);

			Toast.makeText(mContext, bitmap.getWidth() + "*" + bitmap.getHeight(),300).show();
		}
	};

	public HoldView(Context mContext, int convertViewId, int position) {

		this.mContext = mContext;

		this.mPosition = position;

		mArrayView = new SparseArray<View>();

		// Inflated with a null parent, so the root layout params in the row's XML are not applied.
		mConvertView = LayoutInflater.from(mContext).inflate(convertViewId,
				null);

		// The tag is how getHoldView recovers this holder when the list recycles the row.
		mConvertView.setTag(this);

		mBitmapUtils = new BitmapUtils(mContext);

	}

	public static HoldView getHoldView(Context mContext, int convertViewId,
			int position, View convertView) {

		HoldView holdView = null;

		// 当convertView为空时创建新的对象并回传
		if (convertView == null) {

			holdView = new HoldView(mContext, convertViewId, position);

		} else {

			// 当有深度复用存在时直接使用。同时更新postion,使用holdView中的position进行使用
			holdView = (HoldView) convertView.getTag();
			// The recycled row keeps the layout it was first inflated with, so convertViewId is
			// not used in this branch; the tag cast above needs every non-null convertView to have
			// come from this method.
			holdView.mPosition = position;

		}

		return holdView;
	}

	// 获取当前view
	public <T extends View> T getViews(int viewId) {

		View mView = mArrayView.get(viewId);

		if (mView == null) {

			mView = mConvertView.findViewById(viewId);
			mArrayView.put(viewId, mView);
		}

		// Unchecked cast: T comes from the caller's target type, so asking for the wrong type
		// fails with ClassCastException at the caller.
		return (T) mView;

	}

	public View getConvertView() {

		return mConvertView;

	}

	public HoldView setText(int viewId, String str) {

		TextView textView = getViews(viewId);
		textView.setText(str);
		return this;
	}

	public HoldView setImage(int viewId, String url) {

		ImageView iv = getViews(viewId);

		// BitmapUtils loads the image asynchronously, so this returns before the image appears.
		mBitmapUtils.display(iv, url);

		return this;
	}

	public HoldView setImage(int viewId, String url, BitmapDisplayConfig config) {

		ImageView iv = getViews(viewId);

		mBitmapUtils.display(iv, url, config);

		return this;
	}

	public HoldView setImage(int viewId, int resId) {

		ImageView iv = getViews(viewId);
		iv.setImageDrawable(mContext.getResources().getDrawable(resId));

		return this;
	}

}
