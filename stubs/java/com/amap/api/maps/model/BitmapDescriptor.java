// Stand-in for AMap's BitmapDescriptor, written here from this app's callers; not the library's code.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon. The stand-in map draws markers as circles, so the bitmap is only kept.
 */
public class BitmapDescriptor {

	private Bitmap mBitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}
}
