/*
 * Shows a map screen with a single marker at a fixed coordinate, labelled with a street address
 * and with its info window already open. onCreate sets the layout, passes the saved state to the
 * MapView, and then initViews fetches the AMap once and lets setUpMap build and place the marker.
 * Each lifecycle callback is forwarded to the MapView so that its drawing and resources follow the
 * activity.
 */
package com.melvetro.loan.map;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Aty_Company_Location_Map extends BeeBaseActivity {
    private MapView mMapView;
    private AMap aMap;
    private MarkerOptions markerOption;
    /**
     * The marker position, given as latitude first and then longitude, which is the order the
     * LatLng constructor takes.
     */
    LatLng ll = new LatLng(22.815019,108.379899);
    private Marker marker;
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_company_location_map);
        mMapView = (MapView) findViewById(R.id.bmapView);
        // This must run before getMap in initViews, so that the view exists and can restore any
        // saved camera state.
        mMapView.onCreate(savedInstanceState);

        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // The map is released before super runs, and the field is then cleared so the view can be
        // reclaimed.
        mMapView.onDestroy();//销毁地图  释放点内存不要忘了哦
        mMapView=null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void initViews() {
        setToolBarTitle("地图位置");
        // The null check means the marker is added only once for each map instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();//覆盖物方法
        }
    }

    //覆盖物
    private void setUpMap(){
        markerOption = new MarkerOptions();
        markerOption.position(ll);
        markerOption.title("示例市示例路1号示例大厦101");
        markerOption.perspective(true);
        // Dragging moves the marker on screen only, because ll is never updated.
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.about_us_location_on)));
        markerOption.setFlat(true);
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
        markerOptionlst.add(markerOption);
        // Passing true asks the map to move the camera so that the added markers are in view.
        List<Marker> regionMarkerlst = aMap.addMarkers(markerOptionlst, true);
        // Index 0 is safe here because the list passed in always holds exactly one option.
        marker = regionMarkerlst.get(0);
        marker.showInfoWindow();
    }

    private void initListeners() {

    }
}
