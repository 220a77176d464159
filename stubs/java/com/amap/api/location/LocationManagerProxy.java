// Stand-in for AMap location's LocationManagerProxy, written here from this app's callers; not the library's code.
package com.amap.api.location;

import java.io.IOException;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Gets one fix from Android's LocationManager and hands it on with its city. The provider "lbs"
 * (AMap's network location) is Android's network provider; any other name is used as it is.
 */
public class LocationManagerProxy {

	private Context mContext;

	private LocationManager mLocationManager;

	private Handler mHandler;

	private boolean mGpsEnable;

	private LocationManagerProxy(Context context) {
		this.mContext = context;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Each call gives a new proxy for the context.
	 */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * Asks for a single fix (callers pass minTime -1, so minTime and minDistance are not used):
	 * the provider's last known location, or else its first update. The city is looked up with
	 * Geocoder on a new thread, then the listener gets the fix on the main thread.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		String androidProvider = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		Location last = mLocationManager.getLastKnownLocation(androidProvider);
		if (last != null) {
			deliver(last, listener);
			return;
		}
		mLocationManager.requestSingleUpdate(androidProvider, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				deliver(location, listener);
			}
		}, Looper.getMainLooper());
	}

	/**
	 * Kept, but the provider named in requestLocationData decides where fixes come from.
	 */
	public void setGpsEnable(boolean enable) {
		this.mGpsEnable = enable;
	}

	private void deliver(final Location location, final AMapLocationListener listener) {
		new Thread() {
			public void run() {
				final AMapLocation aMapLocation = new AMapLocation(location, cityOf(location));
				mHandler.post(new Runnable() {
					public void run() {
						listener.onLocationChanged(aMapLocation);
					}
				});
			}
		}.start();
	}

	/**
	 * @return the locality Geocoder gives for the fix, or "" when there is none
	 */
	private String cityOf(Location location) {
		if (!Geocoder.isPresent()) {
			return "";
		}
		try {
			List<Address> addresses = new Geocoder(mContext).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
				return "";
			}
			return addresses.get(0).getLocality();
		} catch (IOException e) {
			return "";
		}
	}
}
