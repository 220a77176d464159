// Stand-in for AMap location's AMapLocationListener, written here from this app's callers; not the library's code.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Gets fixes from LocationManagerProxy. It extends Android's LocationListener, as callers
 * implement that interface's methods too.
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
