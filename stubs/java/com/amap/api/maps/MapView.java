// Stand-in for AMap's MapView, written here from this app's callers; not the library's code.
package com.amap.api.maps;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * A map without tiles: a plain background with each marker as a filled circle, placed by its
 * offset from the centre of all markers, and the title of a marker whose info window is shown
 * written beside it.
 */
public class MapView extends View {

	/**
	 * Pixels per degree, in dp; about street level.
	 */
	private static final float SCALE = 20000f;

	private AMap mMap = new AMap(this);

	private Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mMarkerPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(14 * density);
	}

	/**
	 * The lifecycle calls below have nothing to create, save or release here.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public AMap getMap() {
		return mMap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		List<Marker> markers = mMap.getMarkers();
		if (markers.isEmpty()) {
			return;
		}
		double latitude = 0;
		double longitude = 0;
		for (Marker marker : markers) {
			latitude += marker.getPosition().latitude;
			longitude += marker.getPosition().longitude;
		}
		latitude /= markers.size();
		longitude /= markers.size();

		float density = getResources().getDisplayMetrics().density;
		float radius = 10 * density;
		for (Marker marker : markers) {
			LatLng position = marker.getPosition();
			float x = getWidth() / 2f + (float) (position.longitude - longitude) * SCALE * density;
			float y = getHeight() / 2f - (float) (position.latitude - latitude) * SCALE * density;
			canvas.drawCircle(x, y, radius, mMarkerPaint);
			if (marker.isInfoWindowShown() && marker.getTitle() != null) {
				canvas.drawText(marker.getTitle(), x + radius + 4 * density,
						y + mTextPaint.getTextSize() / 3, mTextPaint);
			}
		}
	}
}
