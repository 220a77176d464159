// Stand-in for AMap's MarkerOptions, written here from this app's callers; not the library's code.
package com.amap.api.maps.model;

/**
 * Describes a marker for AMap.addMarkers. The icon, perspective, draggable and flat are kept but
 * change nothing on the stand-in map.
 */
public class MarkerOptions {

	private LatLng mPosition;
	private String mTitle;
	private BitmapDescriptor mIcon;
	private boolean mPerspective;
	private boolean mDraggable;
	private boolean mFlat;

	public MarkerOptions position(LatLng position) {
		this.mPosition = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.mTitle = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.mIcon = icon;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.mPerspective = perspective;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.mDraggable = draggable;
		return this;
	}

	public MarkerOptions setFlat(boolean flat) {
		this.mFlat = flat;
		return this;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}
}
