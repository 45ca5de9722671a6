/*
 * Shows the devices of a plan (an ORMMySch taken from the fragment arguments) on a Baidu map and
 * keeps a "my location" layer in step with the app's shared location. The plan's device links are
 * looked up in the device table in initData, which collects the matches in ormDeviceList.
 * ViewDevicesInMap redraws each device that has coordinates as a status marker with a circle,
 * joins the devices in plan order with a line, and fits the camera to them through setZoom.
 * Location updates arrive as EventBusBean events with x == 110. onResume posts one such event
 * itself, so the layer and the coordinate labels refresh right away. Tapping a marker shows its
 * title in one popup view that is created once and reused.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.utils.DistanceUtil;
import com.brabevio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapFragment extends BaseFragment
{

    private static MapStatus.Builder builder;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    private MapView mMapView;
    private Marker mMarkerA;
    private MyLocationData locData;
    private static boolean isFirstLoc = true;// 是否首次定位
    protected BaiduMap mBaiduMap;
    private AlertDialog alertFindDeviceDialog;
    private TextView latlngText,gps_time,accuracy,match_device,last_match_time,match_interval,location_trigger_time,all_device_match_info,distance;
    private ImageButton map_posit,map_path,test_service;
    private int mCurrentDirection = 0;
    private LinearLayout linearLayout_test;
    private static double mCurrentLat = 1000.0;
    private static double mCurrentLng = 1000.0;
    private static long lastMatchTime;
    private static boolean autoGPGMatch;
    /**
     * Static, so every instance of this fragment shares one plan, and each getIntentData call
     * replaces it.
     */
    private static ORMMySch ormMySch;
    /**
     * Devices found for the plan, in the order of the plan's device list; initData fills it and
     * ViewDevicesInMap reads it on every redraw.
     */
    private List<ORMDevice> ormDeviceList;
    /**
     * Marker popup, created on the first marker tap and then only moved, so the MapView holds at
     * most one of these views.
     */
    private View pop;
    private TextView tv_title;
    /**
     * Number of plan devices found in the device table; when it is zero, the route button is
     * hidden.
     */
    private int schDeviceCount=0;

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.fragment_map, null);
        // The fragment receives location events from here until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        return view;
    }

    private void getIntentData() {
        Bundle arguments = getArguments();
        // Throws NullPointerException if the fragment has no arguments; initData later reads the
        // plan stored here.
        ormMySch = (ORMMySch) arguments.getSerializable("ormMySch");
        activity = getActivity();
    }

    /**
     * Set to 1 by the handler the first time a location is available, so its centering runs once.
     */
    public int showMapViewFlag =0;
    public final Timer timer = new Timer();
    /**
     * Only hands a what == 1 message to the handler, so the map work runs on the main thread
     * rather than on the Timer thread.
     */
    public TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * Bound to the main looper, so it can touch the map and the TextViews whichever thread sends
     * the message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Waits until MyApplication.location is set; the flag keeps later ticks from
                    // centering the map again.
                    if (showMapViewFlag==0&& MyApplication.location !=null){
                        showMapViewFlag=1;
                        //初始化地图
                        LatLng latLng = new LatLng(MyApplication.location.getLatitude(),MyApplication.location.getLongitude());
                        //创建地图状态构造类
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(latLng).zoom(17);
                        //先移动定位到指定坐标
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                        double locationLatitude = MyApplication.location.getLatitude();
                        double locationLongitude = MyApplication.location.getLongitude();
                        latlngText.setText(locationLatitude+"/"+locationLongitude);
                        gps_time.setText(MyApplication.location.getTime());
                        // Cancelling the task stops further ticks once the map has been centered,
                        // while the Timer itself stays alive until onDestroy.
                        task.cancel();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void initData() {
        map_posit = view.findViewById(R.id.map_positioning);
        map_path = view.findViewById(R.id.map_path);
        test_service = view.findViewById(R.id.test_service);
        mMapView = (MapView) view.findViewById(R.id.baidu);
        linearLayout_test = (LinearLayout) view.findViewById(R.id.test_info);
        linearLayout_test.setVisibility(View.INVISIBLE);
        latlngText = (TextView) view.findViewById(R.id.lat_lng);
        gps_time = (TextView) view.findViewById(R.id.gps_time);
        accuracy = (TextView) view.findViewById(R.id.accuracy);
        match_device = (TextView) view.findViewById(R.id.match_device);
        last_match_time = (TextView) view.findViewById(R.id.last_match_time);
        match_interval = (TextView) view.findViewById(R.id.match_interval);
        location_trigger_time = (TextView) view.findViewById(R.id.location_trigger_time);
        all_device_match_info = (TextView) view.findViewById(R.id.all_device_match_info);

        // 隐藏地图自带的logo/缩放控件
        View target = mMapView.getChildAt(1);
        // Hides the MapView's second child only if it is an image or zoom control, so a different
        // child layout is left alone.
        if (target instanceof ImageView || target instanceof ZoomControls) {
            target.setVisibility(View.INVISIBLE);
        }
        try {
            // Removing the third child can throw when it does not exist; the error is printed and
            // setup continues.
            mMapView.removeViewAt(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        LatLng currentPoint = null;
        //当前位置
        if(MyApplication.location!=null){
            currentPoint = new LatLng(MyApplication.location.getLatitude(), MyApplication.location.getLongitude());
        }
        MapStatusUpdate mapStatusUpdate = null;
        if(currentPoint != null){
            //根据点的信息构造一个地图状态，来定位一个点到中心位置具备设定的缩放级别
            MapStatus mapStatus = new MapStatus.Builder().target(currentPoint).zoom(17f).build();
            //构造地图状态更新对象
            mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            //根据地图状态对象更新地图
            mBaiduMap.animateMapStatus(mapStatusUpdate);

        }else {
            //没有定位的时候只设置zoom级别，不传LatLng
            MapStatus mapStatus = new MapStatus.Builder().zoom(17f).build();
            mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            //根据地图状态对象更新地图
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //设置定位图层相关配置
        mBaiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true,
                        null));
        // Turns off the overlooking (tilt) gesture, so the map stays flat.
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // setMapStatus applies zoom level 4 straight away, without animation, after the centering
        // animation has been started above.
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(4f);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        // 设置marker点击监听
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);

        // Recenters on the shared location at zoom 17; with no location yet, the tap does nothing.
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //定位
                if(MyApplication.location != null){
                    //获取到了当前位置的经纬度
                    LatLng cLatLng = new LatLng(MyApplication.location.getLatitude(),MyApplication.location.getLongitude());
                    //创建地图状态构造类
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(cLatLng).zoom(17);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                }
        });
        // Redraws the plan devices and refits the camera, which also removes a popup position left
        // by a previous tap.
        map_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewDevicesInMap();
            }
        });
        // Any exception while building the device list, such as a missing plan or a database
        // error, is printed, and the map stays without markers.
        try {
            ormDeviceList = new ArrayList<>();
            List<ORMMySchDevice> ormMySchDeviceList = ormMySch.getOrmMySchDeviceList();
            if(ormMySchDeviceList.size()>0){
                for(ORMMySchDevice ormMySchDevice:ormMySchDeviceList){
                    // A device must match all four keys of the plan link; queryForFirst returns
                    // null when none does, and that link is skipped.
                    ORMDevice ormDevice = MyApplication.daoDevice.queryBuilder().where().eq("site_device_id", ormMySchDevice.getSite_device_id())
                            .and().eq("user_id", ormMySchDevice.getUser_id())
                            .and().eq("company_id", ormMySchDevice.getCompany_id())
                            .and().eq("post_id", ormMySchDevice.getPost_id()).queryForFirst();
                    if (ormDevice != null) {
                        ormDeviceList.add(ormDevice);
                    }
                }
            }
            // Devices that did not resolve are left out, so this can be smaller than the plan's
            // device list.
            schDeviceCount = ormDeviceList.size();
            if(schDeviceCount>0){
                //在地图上显示计划中的设备
                ViewDevicesInMap();
            }else{
                //隐藏路线按钮
                map_path.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mBaiduMap.clear() removes all overlays first, so repeated calls never stack markers, circles
     * or lines.
     */
    private void ViewDevicesInMap() {
        //清除标注
        mBaiduMap.clear();
        //创建一个点坐标集合
        List<LatLng> pointList = new ArrayList<LatLng>();
        if(ormDeviceList.size()>0){
            for(ORMDevice ormDevice:ormDeviceList){
                // Devices with a blank latitude or longitude get no marker and do not count toward
                // the zoom or the route line.
                if(!StringUtil.isNullOrEmptyOrBlank(ormDevice.getDef_lat()) && !StringUtil.isNullOrEmptyOrBlank(ormDevice.getDef_lng())){
                    //根据检查状态选择标注图标和文字
                    BitmapDescriptor bitmap =null;
                    String checkedAreaText="";
                    List<ORMMySchDevice> ormMySchDeviceLists = ormMySch.getOrmMySchDeviceList();
                    ORMMySchDevice ormMySchDevice = null;
                    // Finds the plan entry for this device by site_device_id; the first match
                    // wins.
                    for (ORMMySchDevice mySchDevice : ormMySchDeviceLists) {
                        if(mySchDevice.getSite_device_id() == ormDevice.getSite_device_id()){
                            ormMySchDevice = mySchDevice;
                            break;
                        }
                    }
                    // Status 1 uses the finished icon, icon_gcoding2. Statuses 2 and 3 get their
                    // own labels. Status 4 and any other value are shown as not done; all non-1
                    // statuses use icon_gcoding.
                    int is_device_over = ormMySchDevice.getIs_device_over();
                    if(1 == is_device_over){
                        checkedAreaText = getString(R.string.check_finished);
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding2);
                    }else if(2 == is_device_over){
                        checkedAreaText = getString(R.string.checking);
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                    }else if(3 == is_device_over){
                        checkedAreaText = getString(R.string.check_pause);
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                    }else if(4 == is_device_over){
                        checkedAreaText = getString(R.string.check_not_do);
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                    }else{
                        checkedAreaText = getString(R.string.check_not_do);
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                    }
                    // parseDouble throws NumberFormatException on a non-numeric coordinate string.
                    double lat= Double.parseDouble(ormDevice.getDef_lat());
                    double lng= Double.parseDouble(ormDevice.getDef_lng());
                    //创建要展示的坐标点
                    LatLng point = new LatLng(lat, lng);
                    // The title puts the name and status on two lines, and the replace turns any
                    // literal backslash-n text inside them into a real line break.
                    MarkerOptions markerOptions = new MarkerOptions().position(point).icon(bitmap).zIndex(9).draggable(true).title((ormDevice.getDevice_name() + '\n' +checkedAreaText).replace("\\n", "\n"));
                    //设置标注下落动画
                    markerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);

                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(point);//设置圆心
                    //是否开启  判断
                    if(ormDevice.getGps_check()==1||ormDevice.getGps_auto_match()==1){
                        // The circle shows the GPS match range only when GPS check or auto match
                        // is on; otherwise its radius is 0, so only the marker is visible.
                        circleOptions.radius(ormDevice.getGps_match_range());//设置半径
                    }else{
                        circleOptions.radius(0);//设置半径
                    }
                    circleOptions.fillColor(Color.parseColor("#90C7CDD9"));
                    circleOptions.stroke(new Stroke(5, Color.parseColor("#50050A62")));
                    mBaiduMap.addOverlay(circleOptions);
                    // Holds only the marker added last; each device overwrites it.
                    mMarkerA = (Marker) mBaiduMap.addOverlay(markerOptions);
                    pointList.add(point);
                }
            }
        }

        // With no device points, the camera falls back to the current location at zoom 17, or to
        // zoom 17 alone when no location exists.
        if(pointList.size()>0){
            setZoom(pointList);
        }else{
            //数据为空
            if(MyApplication.location !=null){
                LatLng cLatLng = new LatLng(MyApplication.location.getLatitude(),MyApplication.location.getLongitude());
                //创建地图状态构造类
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(cLatLng).zoom(17);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }else{
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.zoom(17);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        // A route needs two points; the line joins them in list order, not by distance.
        if(pointList.size()>=2){
            PolylineOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(pointList);
            mBaiduMap.addOverlay(ooPolyline);
        }
    }
    /**
     * 点击Marker时弹出显示标题的View
     */
    BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        // Passes marker.getPosition() to createLayoutParams, so the popup is anchored to the
        // tapped marker's map position.
        @Override
        public boolean onMarkerClick(Marker marker) {
            //判定pop为空，则把view添加到mapview中，否则把View更新到mapview中
            if (null == pop) {
                pop = View.inflate(getContext(), R.layout.pop, null);//创建pop的view
                tv_title = (TextView) pop.findViewById(R.id.tv_title);
                //将创建好的view添加到mapview中，利用MapViewLayoutParams
                mMapView.addView(pop, createLayoutParams(marker.getPosition()));
            } else {
                //如果不为空，则直接替换即可
                mMapView.updateViewLayout(pop, createLayoutParams(marker.getPosition()));
            }
            tv_title.setText(marker.getTitle());
            // Returning true consumes the tap, so the map does no default marker handling of its
            // own.
            return true;
        }
    };
    /**
     * 构建pop在地图上的布局参数
     */
    private MapViewLayoutParams createLayoutParams(LatLng point) {
        MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
        // mapMode anchors the view to a geographic point, so the popup moves with the map while
        // panning.
        builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
        builder.position(point);
        // Moves the popup 25 pixels up so it sits above the marker point.
        builder.yOffset(-25);
        MapViewLayoutParams params = builder.build();
        return params;
    }
    /**
     * Requires a non-empty list: an empty one throws at get(0) before the size check below, which
     * is why ViewDevicesInMap only calls this with points.
     */
    private void setZoom(List<LatLng> pointList) {
        LatLng centerPoint;
        float zoomLevel = 17f;
        if(pointList.size()>1){
            LatLng coord = pointList.get(0);
            double maxLng = coord.longitude;
            double minLng = coord.longitude;
            double maxLat = coord.latitude;
            double minLat = coord.latitude;
            // Builds the bounding box of all points; the loop direction does not change the min
            // and max.
            for (int n = pointList.size() - 1; n >= 0; --n) {
                LatLng point = pointList.get(n);
                if (point.longitude > maxLng) {
                    maxLng = point.longitude;
                }
                if (point.longitude < minLng) {
                    minLng = point.longitude;
                }
                if (point.latitude > maxLat) {
                    maxLat = point.latitude;
                }
                if (point.latitude < minLat) {
                    minLat = point.latitude;
                }
            }
            // The camera target is the middle of the bounding box, not the average of the points.
            centerPoint = new LatLng((maxLat + minLat) / 2, (maxLng + minLng) / 2);
            //按最远两点的距离(米)选择缩放级别
            Double[] zoomList = {50.0,100.0,200.0,500.0,1000.0,2000.0,5000.0,10000.0,20000.0,25000.0,50000.0,100000.0,200000.0,500000.0,1000000.0,2000000.0};
            LatLng coordinateMax = new LatLng(maxLat,maxLng);
            LatLng coordinateMin = new LatLng(minLat,minLng);
            // Distance between the box corners, taken as the spread the zoom level must show.
            double metric = DistanceUtil.getLatLngDistance(coordinateMax,coordinateMin);
            // Picks the first threshold larger than the spread and sets the zoom to 20 - g. For
            // example, a 300 m spread passes 50, 100 and 200, then stops at 500 (g = 3), giving
            // zoom 17. A spread of 2,000,000 m or more matches no threshold and keeps 17.
            for (int g = 0; g < zoomList.length; g++){
                double r = zoomList[g] - metric;
                if(r>0){
                    zoomLevel = 18 - g + 2f;
                    break;
                }
            }
        }else{
            // A single point is centered at the default zoom of 17.
            LatLng coord = pointList.get(0);
            centerPoint = coord;
        }
        if(pointList.size()>0){
            //根据点的信息构造一个地图状态，来定位一个点到中心位置具备设定的缩放级别
            MapStatus mapStatus = new MapStatus.Builder().target(centerPoint).zoom(zoomLevel).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            //根据地图状态对象更新地图
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }
    /**
     * Loads the plan from the arguments before initData needs it.
     */
    @Override
    public void onCreater() {
        getIntentData();
    }

    @Override
    public void onPause() {
        // The MapView must get the fragment's pause and resume calls to stop and restart its
        // rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Posts the current shared location with x = 110, which this fragment's onEvent picks up,
        // so the location layer refreshes on every resume without waiting for a new fix.
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(110);
        eventBusBean.setLocation(MyApplication.location);
        EventBus.getDefault().post(eventBusBean);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Turns off the location layer, destroys the MapView, stops events and ends the Timer thread;
     * initView and initData must have run first, because mBaiduMap and mMapView are used here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        timer.cancel();
    }
    /**
     * Compares the given fully qualified class name with each running service's component class
     * name and returns true on the first match.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        // An empty service list returns false without scanning.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (className.equals(serviceList.get(i).service.getClassName()) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Priority 90 makes EventBus deliver to this subscriber before lower-priority subscribers on
     * the same thread mode.
     */
    @Subscribe(priority = 90)
    @SuppressLint("SetTextI18n")
    public void onEvent(EventBusBean event) {
        // Only events tagged 110 carry a location; other tags are ignored, and so is a null
        // location.
        if (event.getX() == 110) {
            BDLocation location = event.getLocation();
            if (null != location) {
                // 构造定位数据
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                //显示当前经纬度
                latlngText.setText(location.getLatitude() + "/" + location.getLongitude());
                gps_time.setText(location.getTime());
            }

        }
    }

    RadioGroup.OnCheckedChangeListener radioButtonListener;

}
