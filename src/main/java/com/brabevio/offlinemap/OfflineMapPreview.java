/*
 * Opens a map preview of one offline city. onCreate reads the title and coordinates from the
 * launching Intent and centres the map at zoom level 12, and the lifecycle methods pass resume,
 * pause and destroy on to the MapView.
 */
package com.brabevio.offlinemap;

import android.os.Bundle;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brabevio.R;
import com.brabevio.ui.activity.BaseActivity;

/**
 * Shows a downloaded offline city on the Baidu map, centred on the city's point ("x" longitude,
 * "y" latitude) with the city name ("city") as title.
 */
public class OfflineMapPreview extends BaseActivity {
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_preview);
        initTitleBar(getIntent().getStringExtra("city"));
        mMapView = findViewById(R.id.baidu);
        // LatLng takes latitude first, so "y" comes before "x"; a missing extra falls back to 0.
        LatLng center = new LatLng(getIntent().getDoubleExtra("y", 0), getIntent().getDoubleExtra("x", 0));
        mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(12).build()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
