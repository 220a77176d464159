// Stand-in for AMap's Marker, written here from this app's callers; not the library's code.
package com.amap.api.maps.model;

import android.view.View;

/**
 * A marker on a MapView. Showing its info window draws its title beside it.
 */
public class Marker {

	private LatLng mPosition;

	private String mTitle;

	private boolean mInfoWindowShown;

	private View mMapView;

	/**
	 * @param mapView the view to redraw when the marker changes
	 */
	public Marker(MarkerOptions options, View mapView) {
		this.mPosition = options.getPosition();
		this.mTitle = options.getTitle();
		this.mMapView = mapView;
	}

	public void showInfoWindow() {
		mInfoWindowShown = true;
		mMapView.invalidate();
	}

	public boolean isInfoWindowShown() {
		return mInfoWindowShown;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}
}
