// Stand-in for AMap's LatLng, written here from this app's callers; not the library's code.
package com.amap.api.maps.model;

/**
 * A point in degrees, latitude first.
 */
public class LatLng {

	public final double latitude;

	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
