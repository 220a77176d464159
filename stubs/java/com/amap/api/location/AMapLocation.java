// Stand-in for AMap location's AMapLocation, written here from this app's callers; not the library's code.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * An Android location fix plus the name of its city.
 */
public class AMapLocation extends Location {

	private String mCity;

	private AMapLocException mException = new AMapLocException();

	/**
	 * @param city the city name, empty when unknown
	 */
	public AMapLocation(Location location, String city) {
		super(location);
		this.mCity = city;
	}

	public String getCity() {
		return mCity;
	}

	public AMapLocException getAMapException() {
		return mException;
	}
}
