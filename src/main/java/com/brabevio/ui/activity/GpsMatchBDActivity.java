/*
 * Shows the devices in MyApplication.ormDeviceListForGPSMatch on a Baidu map, with their match
 * circles and a line joining them, and follows the user's position from EventBus location events.
 * When the user comes within a device's match range, it asks whether to pick that device. onCreate
 * sets up the views and the map, then draws the devices through ViewDevicesInMap, which calls
 * setZoom to frame them. Each onResume copies the device list into matchDeviceList. onEvent
 * recenters the map, updates the location dot and calls autoMatch while stop_match is false.
 * autoMatch opens a ListDialog for the first device in range and sets stop_match, which pauses
 * matching until a dialog button, or onPause with a dialog present, clears it.
 */
package com.brabevio.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.ui.dialog.ListDialog;
import com.brabevio.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GpsMatchBDActivity extends AppCompatActivity {
    /**
     * Reference point for movement in onEvent. It starts as the cached location in onCreate and is
     * replaced only after a move of more than 30 m, so small drift never recenters the map.
     */
    private LatLng historical_location;
    private MyLocationData locData;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageButton map_posit;//地图定位
    private ImageButton map_path;//描绘路径
    private ImageView quit;//退出
    private TextView tv_to_scan_code;//扫码
    private View pop;
    private Marker mMarkerA;
    /**
     * True while a match dialog is open. onEvent skips autoMatch and the loop in autoMatch breaks
     * while it is set. Both dialog buttons clear it, and so does onPause when a dialog exists.
     */
    private Boolean stop_match;//停止自动匹配
    /**
     * Copy of the shared device list taken in each onResume. Cancelling a dialog removes that
     * device here only, so it is offered again after the next resume rebuilds the copy.
     */
    private List<ORMDevice> matchDeviceList;
    private ListDialog listDialog;
    /**
     * A single shared label view serves every marker. The first click inflates it and adds it to
     * the map, and later clicks only move it, so at most one label is ever shown. Returning true
     * consumes the click.
     */
    BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        // 点中标记，在标记上方显示其标题
        @Override
        public boolean onMarkerClick( Marker marker ) {

            if (pop == null) {
                pop = View.inflate( GpsMatchBDActivity.this, R.layout.pop, null);

                // tv_title is looked up only when pop is inflated, so it is set whenever pop
                // exists and the setText below is reached.
                tv_title = (TextView) pop.findViewById( R.id.tv_title);

                // 根据经纬度和View创建一个自定义的遮挡层。
                // pt：经纬度
                // view：自定义的View对象
                // yOffset：y轴偏移，单位是像素
                // 并将此MapViewLayoutParams对象应用到自定义View上

                mMapView.addView( pop, createLayoutParams( marker.getPosition())); // 显示View标签



            } else {
                mMapView.updateViewLayout( pop, createLayoutParams( marker.getPosition()));
            }
            tv_title.setText( marker.getTitle());   // 显示自定义标签的View
            return true;
        }
    };
    private TextView tv_title;

    /**
     * Anchors a view to a geographic position, so the view pans and zooms with the map. The
     * negative y offset lifts it 25 px to sit above the marker icon.
     */
    private MapViewLayoutParams createLayoutParams( LatLng pt) {
        MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
        builder.layoutMode( MapViewLayoutParams.ELayoutMode.mapMode)// 指定使用地理位置坐标系统
                .position( pt)//指定Marker
                .yOffset( -25)
        ;                                                // 指定在Y轴的偏移量，防止与marker的图标重叠
        return builder.build();
    }

    /**
     * System location-mode setting, re-read in each onResume. It is 0 when the read fails.
     */
    private int locationMode = 0;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_match_bd);
        initSystemBar();
        // Screen stays on while this screen is shown. onDestroy clears the flag again.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮

        // Matching starts enabled, so the first location event can already offer a device.
        stop_match = false;//开启自动匹配

        mMapView = (MapView) findViewById( R.id.baidu);
        map_posit = (ImageButton) findViewById( R.id.map_positioning);
        map_path = (ImageButton) findViewById( R.id.map_path);
        map_path.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ViewDevicesInMap();
            }
        });
        quit = (ImageView) findViewById( R.id.quit);

        // 隐藏地图自带的第二个子控件（图标或缩放控件），并移除第三个子控件
        View child = mMapView.getChildAt( 1);
        // The map's second child is hidden only when it is an ImageView or ZoomControls. Any
        // exception from removing the third child is printed and ignored, so setup continues.
        if (child instanceof ImageView || child instanceof ZoomControls) {
            child.setVisibility( View.INVISIBLE);
        }
        try {
            mMapView.removeViewAt( 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_to_scan_code = (TextView) findViewById( R.id.tv_to_scan_code);
        tv_to_scan_code.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        });

        mBaiduMap = mMapView.getMap();

        // 地图中心
        BDLocation location = MyApplication.location;
        // Without a cached location, only the zoom level is set and the map keeps its default
        // target.
        LatLng MAP_CENTER = null;
        if (location != null) {
            MAP_CENTER = new LatLng( location.getLatitude(), location.getLongitude());
            historical_location = MAP_CENTER;
        }

        if (MAP_CENTER == null) {
            MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus( new MapStatus.Builder().zoom( 18).build());
            mBaiduMap.animateMapStatus( status);
        } else {
            MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus( new MapStatus.Builder()
                    .target( MAP_CENTER)
                    .zoom( 18)
                    .build());
            mBaiduMap.animateMapStatus( status);
        }

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled( true);
        // 定位图层配置
        mBaiduMap.setMyLocationConfiguration( new MyLocationConfiguration( MyLocationConfiguration.LocationMode.NORMAL, true, null));

        // The cached fix seeds the location layer, so the position dot appears before the first
        // location event arrives.
        if (location != null) {
            double locationLatitude = location.getLatitude();
            double locationLongtidue = location.getLongitude();

            MyLocationData data = new MyLocationData.Builder()
                    .accuracy( location.getRadius())
                    .direction( location.getDirection())
                    .latitude( locationLatitude)
                    .longitude( locationLongtidue)
                    .build();
            mBaiduMap.setMyLocationData( data);
        }

        quit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        });
        map_posit.setEnabled( true);
        map_posit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Reads the cached location at click time rather than the one from onCreate. A
                // click does nothing while no location is cached.
                BDLocation location = MyApplication.location;
                if (location != null) {
                    LatLng MAP_CENTER = new LatLng( location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target( MAP_CENTER).zoom( 18);
                    mBaiduMap.animateMapStatus( MapStatusUpdateFactory.newMapStatus( builder.build()));
                }
            }
        });

        //设置3D旋转禁用
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled( false);

        // Registered here and unregistered in onDestroy, so location events keep arriving while
        // the activity is paused.
        EventBus.getDefault().register( this);
        mBaiduMap.setOnMarkerClickListener( mOnMarkerClickListener);

        // With at least one device, setZoom animates the map again to frame the device positions.
        ViewDevicesInMap();


    }

    //设置缩放
    private void setZoom( List<LatLng> centerList ) {
        // Default zoom used when there is exactly one point. An empty list leaves latLng null, and
        // then the map is not moved at all.
        int zoom = 17;
        LatLng latLng = null;
        if (centerList.size() > 1) {
            double maxLat, maxLng, minLat, minLng;
            LatLng first = centerList.get( 0);
            maxLat = minLat = first.latitude;
            maxLng = minLng = first.longitude;


            // The bounds start from the first point, so visiting it again in this loop changes
            // nothing; the loop order does not matter.
            for (int j = centerList.size() - 1; j >= 0; j--) {
                LatLng point = centerList.get( j);
                if (point.longitude > maxLng) maxLng = point.longitude;
                if (point.longitude < minLng) minLng = point.longitude;
                if (point.latitude > maxLat) maxLat = point.latitude;
                if (point.latitude < minLat) minLat = point.latitude;
            }
            //中心点
            latLng = new LatLng( (minLat + maxLat) / 2, (minLng + maxLng) / 2);
            // Distance thresholds in ascending order. The first one larger than the diagonal, at
            // index i, gives zoom 20 - i. For example, a diagonal of 350 m first fits under 500 at
            // index 3, which gives zoom 17. A diagonal of 30 m gives zoom 20.
            Double[] zooms = new Double[]{50d, 100d, 200d, 500d, 1000d, 2000d, 5000d, 10000d, 20000d, 25000d, 50000d, 100000d, 200000d, 500000d, 1000000d, 2000000d};
            double distance = DistanceUtil.getLatLngDistance( new LatLng( maxLat, maxLng), new LatLng( minLat, minLng));
            for (int i = 0; i < zooms.length; i++) {
                double item = zooms[i];
                // The comparison is strict, so exactly 500 m falls to 1000 at index 4, giving zoom
                // 16. A diagonal of 2,000,000 m or more matches no entry and keeps zoom 17.
                if (item - distance > 0) {
                    zoom = 18 - i + 2;
                    break;
                }
            }
        } else if (centerList.size() == 1) {
            latLng = centerList.get( 0);
        }
        if (latLng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target( latLng).zoom( zoom);
            mBaiduMap.animateMapStatus( MapStatusUpdateFactory.newMapStatus( builder.build()));
        }
    }

    //在地图上绘制设备标记、匹配范围和连线
    private void ViewDevicesInMap() {
        // Removes all overlays first, so pressing the path button redraws the markers, circles and
        // line instead of stacking duplicates.
        mBaiduMap.clear();
        List<LatLng> centerList = new ArrayList<>();//要计算中心点和缩放大小的坐标
        List<ORMDevice> closeDevice = MyApplication.ormDeviceListForGPSMatch;
        if (closeDevice.size() > 0) {
            for (ORMDevice or : closeDevice) {
                // Coordinates are stored as strings. A value that is not a number throws
                // NumberFormatException and stops the drawing.
                double def_lat = Double.parseDouble( or.getDef_lat());
                double def_lng = Double.parseDouble( or.getDef_lng());


                LatLng latLngA = new LatLng( def_lat, def_lng);
                BitmapDescriptor bitmapA = BitmapDescriptorFactory.fromResource( R.drawable.icon_gcoding);
                OverlayOptions optionA = new MarkerOptions().position( latLngA).icon( bitmapA)
                        .zIndex( 9).draggable( true).title( or.getDevice_name());
                ((MarkerOptions) optionA).animateType( MarkerOptions.MarkerAnimateType.drop);

                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center( latLngA);
                // The drawn circle shows the match range only when gps_auto_match is 1; otherwise
                // its radius is 0. autoMatch compares against gps_match_range whatever this flag
                // is.
                if (or.getGps_auto_match() == 1) {
                    circleOptions.radius( or.getGps_match_range());
                } else {
                    circleOptions.radius( 0);
                }

                circleOptions.fillColor( Color.parseColor( "#90C7CDD9"));
                Stroke stroke = new Stroke( 5, Color.parseColor( "#50050A62"));
                circleOptions.stroke( stroke);
                mBaiduMap.addOverlay( circleOptions);


                // The field keeps only the marker added last.
                mMarkerA = (Marker) (mBaiduMap.addOverlay( optionA));
                centerList.add( latLngA);
            }
        }
        if (centerList.size() > 0) {
            setZoom( centerList);
        }
        // The line joins the device positions in list order and needs at least two points.
        if (centerList.size() >= 2) {
            OverlayOptions polylineOption = new PolylineOptions().width( 5)
                    .color( 0xaaFF0000).points( centerList);
            mBaiduMap.addOverlay( polylineOption);
        }
    }

    /**
     * 获取定位模式
     */
    private int getLocationMode() {
        int locationMode;
        try {
            // The read is wrapped, and any failure returns 0, the same value as the off mode.
            locationMode = Settings.Secure.getInt( getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            e.printStackTrace();
            locationMode = 0;
        }
        return locationMode;
    }

    @Override
    protected void onResume() {

        super.onResume();
        mMapView.onResume();

        locationMode = getLocationMode();


        // A fresh copy on every resume brings back devices that were cancelled earlier.
        matchDeviceList = new ArrayList<>();
        matchDeviceList.addAll( MyApplication.ormDeviceListForGPSMatch);


        // Posts code 110 with the cached location to subscribers on the default bus. onEvent here
        // acts only on EVENT_BUS_LOCATION.
        EventBusBean bb = new EventBusBean();
        bb.setX( 110);
        bb.setLocation( MyApplication.location);
        EventBus.getDefault().post( bb);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location layer is turned off before the map view is destroyed.
        mBaiduMap.setMyLocationEnabled( false);
        mMapView.onDestroy();
        if (listDialog != null) {
            listDialog.dismiss();
        }
        EventBus.getDefault().unregister( this);
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {

        mMapView.onPause();
        super.onPause();
        // Dismissing the dialog re-enables matching, so a device can be offered again after
        // returning. listDialog itself is not set to null.
        if (listDialog != null) {
            listDialog.dismiss();
            stop_match = false;
        }
    }


    /**
     * Requires MyApplication.location to be non-null; onEvent checks this before calling. Devices
     * are checked in list order, and the first whose distance is at most gps_match_range wins. For
     * example, with a range of 50, a distance of 42 or of exactly 50 matches, while 50.1 does not.
     * The winner replaces any open dialog, and its location is stored as match_location.
     */
    public void autoMatch() {
        BDLocation location = MyApplication.location;

        LatLng now = new LatLng( location.getLatitude(), location.getLongitude());

        for (final ORMDevice ormDevice : matchDeviceList) {
            if (stop_match) {
                break;
            }
            double distance = DistanceUtil.getLatLngDistance( now, new LatLng( Double.parseDouble( ormDevice.getDef_lat()), Double.parseDouble( ormDevice.getDef_lng())));
            if (distance <= ormDevice.getGps_match_range()) {
                MyApplication.match_location = location;
                final String device_mark = ormDevice.getDevice_mark();
                if ( listDialog != null) {
                    listDialog.dismiss();
                    listDialog = null;
                }
                listDialog = new ListDialog(GpsMatchBDActivity.this, R.style.DialogTheme, getString( R.string.match_gps), ormDevice.getDevice_name());
                listDialog.setCancelable( false);
                // The dialog is not shown while the activity is finishing, but its width is still
                // set to 80% of the display width.
                if (! isFinishing()) {
                    listDialog.show();
                }
                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();
                p.width = (int) (display.getWidth() * 0.8);
                listDialog.getWindow().setAttributes(p);

                TextView dialog_cancel = listDialog.getDialog_cancel();
                TextView dialog_ok = listDialog.getDialog_ok();
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling drops this device from the snapshot, so later location events
                        // skip it, and matching resumes.
                        matchDeviceList.remove(ormDevice);
                        stop_match = false;
                        listDialog.dismiss();
                    }
                });
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stop_match = false;
                        // last_match is stored in whole seconds since the epoch. A failed database
                        // update is printed and ignored, and the events, result and finish still
                        // happen.
                        ormDevice.setLast_match(new Date().getTime() / 1000);
                        try {
                            MyApplication.daoDevice.update(ormDevice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A close event is posted first, then an LBS event whose scan code is the
                        // device mark and whose scan type is 2.
                        EventBusBean bb = new EventBusBean();
                        bb.setX(MyApplication.EVENT_BUS_CLOSE);
                        EventBus.getDefault().post(bb);

                        EventBusBean bb2 = new EventBusBean();
                        bb2.setX(MyApplication.EVENT_BUS_LBS);
                        bb2.setScan_type(2);
                        bb2.setScan_code(device_mark);
                        EventBus.getDefault().post(bb2);

                        setResult(RESULT_OK);
                        finish();
                        listDialog.dismiss();
                    }
                });
                // Set after the dialog is built, so onEvent stops calling autoMatch until a button
                // or onPause clears it.
                stop_match = true;
                break;
            }
        }
    }

    /**
     * EventBus接收事件
     */
    @Subscribe(priority = 90)
    public void onEvent( EventBusBean bean ) {
        if (bean.getX() == MyApplication.EVENT_BUS_LOCATION) {
            BDLocation location = bean.getLocation();
            if (location == null) {
                EventBus.getDefault().cancelEventDelivery( bean);
                return;
            }
            LatLng now = new LatLng( location.getLatitude(), location.getLongitude());

            // The map recenters, keeping its zoom, only after a move of more than 30 m from
            // historical_location. A 12 m move updates only the position dot.
            double pace = DistanceUtil.getLatLngDistance( historical_location, now);
            if (pace > 30) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target( now);
                mBaiduMap.animateMapStatus( MapStatusUpdateFactory.newMapStatus( builder.build()));
                historical_location = now;
            }

            locData = new MyLocationData.Builder()
                    .accuracy( location.getRadius())
                    .direction( location.getDirection())
                    .latitude( location.getLatitude())
                    .longitude( location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData( locData);

            if (!stop_match) {
                if (MyApplication.location != null) {
                    autoMatch();
                }
            }

            EventBus.getDefault().cancelEventDelivery( bean);
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data);
        // Any result of RESULT_CANCELED also closes this activity.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * The translucent-status flag is set in the attributes and then cleared. The window then draws
     * its own system bar background in the title-bar colour, and the tint manager applies the same
     * colour.
     */
    private void initSystemBar() {
        Window window = this.getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor( getResources().getColor( R.color.biaotilan));

        SystemBarTintManager mTintManager = new SystemBarTintManager( this);
        mTintManager.setStatusBarTintEnabled( true);
        mTintManager.setStatusBarTintColor( getResources().getColor( R.color.biaotilan));
    }

}
