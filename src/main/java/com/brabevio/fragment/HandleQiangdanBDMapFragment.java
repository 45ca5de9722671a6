/*
 * Shows a Baidu map centred on the app's last known location, with a location marker and a button
 * that recentres on it. onCreateView sets up the map and registers for EventBus. onResume posts
 * event 110 carrying MyApplication.location, and onEvent moves the marker to the location of that
 * or any other event 110. Registration in onCreateView is paired with unregistration in onDestroy,
 * while the map itself is released in onDestroyView.
 */
package com.brabevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.yanzhenjie.fragment.NoFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class HandleQiangdanBDMapFragment extends NoFragment {

    private View view;
    private Context mContext = null;

    /**
     * Copied from HandleWoMainFragment's static record when the view is created.
     */
    private ORMWorksheetRecord ormWorksheetRecord;
    private JSONArray jsonArrayFollow;
    private MapView mMapView;
    private ListView listView;
    private TextView text;
    private ImageButton map_posit;

    protected BaiduMap mBaiduMap;

    public JSONArray getJsonArrayFollow() {
        return jsonArrayFollow;
    }

    public void setJsonArrayFollow(JSONArray jsonArrayFollow) {
        this.jsonArrayFollow = jsonArrayFollow;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posting 110 with the stored location lets onEvent refresh the marker each time the page
        // returns, and also reaches any other subscriber for that code.
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(110);
        eventBusBean.setLocation(MyApplication.location);
        EventBus.getDefault().post(eventBusBean);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_handle_qiandan_bd_map, container, false);
        mContext = getActivity();

        EventBus.getDefault().register(this);

        listView = (ListView) view.findViewById(R.id.follow_up_list);

        text = (TextView) view.findViewById(R.id.text_type);

        ormWorksheetRecord = HandleWoMainFragment.ormWorksheetRecord;

        mMapView = (MapView) view.findViewById(R.id.baidu);

        map_posit = (ImageButton) view.findViewById(R.id.map_positioning);
//-------隐藏缩放按钮以及缩放条
        View child = mMapView.getChildAt(1);
        // Child 1 is hidden only if it is an ImageView or ZoomControls, so a different arrangement
        // of the map's children is left alone.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // Removing child 2 throws when the map has fewer children. The exception is printed and
        // setup continues.
        try {
            mMapView.removeViewAt(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBaiduMap = mMapView.getMap();
        BDLocation location = MyApplication.location;
        LatLng ll = null;
        if(location != null){
            ll = new LatLng(location.getLatitude(), location.getLongitude());
        }
        // Without a location the camera only zooms to 17. With one it also centres there.
        if (ll == null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build());
            mBaiduMap.animateMapStatus(u);
        } else {
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(17).build());
            mBaiduMap.animateMapStatus(u);
        }

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //定位图标及样式
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        //禁止 2d 3d切换
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        // Seeds the marker at once so it shows before any event 110 arrives. Without a location,
        // the marker waits for one.
        if (location != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
        }
        // 定位按钮
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the location at click time, so the latest stored fix is used, at zoom 18,
                // one step closer than the initial 17. A null location makes the click do nothing.
                BDLocation location = MyApplication.location;
                if(location != null){
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // The location layer is turned off and the MapView destroyed before super, while mBaiduMap
        // still refers to a live map.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        //取消注册
        EventBus.getDefault().unregister(this);
    }

    // ---------------------- 接受 事件 ----------------------
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean){

        // Only code 110 is handled. No thread mode is given, so the event is delivered on the
        // posting thread, and priority 90 places it after higher-priority subscribers. A null
        // location is skipped, so the marker keeps its last position.
        if(eventBusBean.getX() == 110){
            BDLocation location = eventBusBean.getLocation();
            if (location == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
        }
    }


}
