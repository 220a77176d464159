// Stand-in for AMap's AMap, written here from this app's callers; not the library's code.
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * The markers of one MapView.
 */
public class AMap {

	private MapView mMapView;

	private List<Marker> mMarkers = new ArrayList<Marker>();

	AMap(MapView mapView) {
		this.mMapView = mapView;
	}

	/**
	 * Adds one marker per option and redraws the map. The stand-in map always centres on its
	 * markers, so moveToCenter changes nothing.
	 */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		for (MarkerOptions option : options) {
			added.add(new Marker(option, mMapView));
		}
		mMarkers.addAll(added);
		mMapView.invalidate();
		return added;
	}

	List<Marker> getMarkers() {
		return mMarkers;
	}
}
