/*
 * Shows a schedule's devices and the user's own position on a Google map. onCreater stores the
 * schedule argument in a static field, and once the map arrives asynchronously, onMapReady looks
 * up each schedule entry in the device table and hands the matches to ViewDevicesInMap. The user's
 * position is drawn by makeMyMarker as one azure marker with an accuracy circle; it is refreshed
 * from MyApplication's last location, from the two buttons, and from EventBus events with code
 * 110, which onResume posts. The static first_location flag decides whether the camera zooms in,
 * and onDestroy resets it.
 */
package com.brabevio.fragment;

import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapsGoogleFragment extends BaseFragment implements OnMapReadyCallback {

    private TextView latlngText;
    private TextView gps_time;
    private TextView accuracy;
    private TextView match_device;
    private TextView last_match_time;
    private TextView match_interval;
    private TextView location_trigger_time;
    private TextView all_device_match_info;

    private LinearLayout linearLayout_test;
    /**
     * Static, so every instance shares it; getIntentData sets it, and onMapReady and
     * ViewDevicesInMap read its device list.
     */
    private static ORMMySch ormMySch = null;
    private GoogleMap mGoogleMap;

    private ImageButton map_posit;
    private ImageButton map_path;

    SupportMapFragment mapFrag;
    private LatLng historical_location;
    /**
     * The single user marker; makeMyMarker removes the previous one before adding, so at most one
     * is kept.
     */
    Marker mCurrLocationMarker;
    private Circle mCircle = null;
    /**
     * Static: stays false across instances until onDestroy sets it back to true, so only the first
     * fix after that zooms the camera.
     */
    private static boolean first_location = true;
    /**
     * Devices matched to the schedule, in schedule order; rebuilt on each onMapReady.
     */
    private List<ORMDevice> ormDeviceList;

    /**
     * Zero hides the path button, since there is nothing to draw.
     */
    private int schDeviceCount = 0;
    public MapsGoogleFragment() {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        try {
            // A fresh list on each call keeps a repeated map callback from adding devices twice.
            ormDeviceList = new ArrayList<>();
            List<ORMMySchDevice> ormMySchDeviceList = ormMySch.getOrmMySchDeviceList();
            if (ormMySchDeviceList.size() > 0) {
                for (ORMMySchDevice checkSchDevice : ormMySchDeviceList) {
                    // A device must match on all four fields; queryForFirst gives null when none
                    // does, and such entries are skipped, so the list can be shorter than the
                    // schedule.
                    ORMDevice ormDevice = MyApplication.daoDevice.queryBuilder().where().eq("site_device_id", checkSchDevice.getSite_device_id()).and().eq("user_id", checkSchDevice.getUser_id()).and().eq("company_id", checkSchDevice.getCompany_id()).and().eq("post_id", checkSchDevice.getPost_id()).queryForFirst();
                    if (ormDevice != null) {
                        ormDeviceList.add(ormDevice);
                    }
                }
            }
            schDeviceCount = ormDeviceList.size();
            if (schDeviceCount > 0) {
                // false leaves the camera alone here; the user-marker step below places it.
                ViewDevicesInMap(false);
            } else {
                map_path.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Before any location fix this is null and no user marker is drawn.
        if (MyApplication.android_location != null) {
            Location location = MyApplication.android_location;
            float accuracy = location.getAccuracy();
            LatLng latLngTemp = new LatLng(location.getLatitude(), location.getLongitude());
            if (first_location) {
                makeMyMarker(latLngTemp, getString(R.string.i_m_here), true, accuracy);
                first_location = false;
            } else {
                makeMyMarker(latLngTemp, getString(R.string.i_m_here), false, accuracy);
            }
        }
    }

    /**
     * Replaces the user marker with an azure one and redraws its accuracy circle; the accuracy in
     * metres becomes the radius, so an accuracy of 20 gives a 20 m circle. With first, the camera
     * jumps to zoom 15.5 on the point; otherwise it only pans and keeps the current zoom.
     */
    private void makeMyMarker(LatLng myLatLng, String title, boolean first, float accuracy){
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(myLatLng);
        markerOptions.title(title);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        if (mGoogleMap != null) {
            mCurrLocationMarker = mGoogleMap.addMarker(markerOptions);
            draggableCircle(myLatLng, accuracy);
            if (first) {
                mCurrLocationMarker.setPosition(myLatLng);
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(myLatLng).zoom(15.5F).build()));
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(myLatLng));
                // Later calls then only pan.
                first_location = false;
            } else {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(myLatLng));
            }
        }
    }

    /**
     * Keeps one accuracy circle: the previous one is removed before the new one is added, and
     * radius is in metres.
     */
    private void draggableCircle(LatLng p, double radius) {
        int strokeColor = 0xff4f85f7; // 移动变化区域 边界颜色
        int shadeColor = 0x70C7CDD9;  // 移动变化区域 色彩颜色
        if (mCircle != null) {
            mCircle.remove();
        }
        mCircle = mGoogleMap.addCircle(new CircleOptions().center(p).radius(radius).strokeWidth(1).strokeColor(strokeColor).fillColor(shadeColor).clickable(false));
    }

    @Override
    public View initView() {
        //填充布局
        if (view == null){
            view = View.inflate(activity, R.layout.fragment_google_maps, null);
        }
        //注册订阅者
        EventBus.getDefault().register(this);
        return view;
    }


    /**
     * 获取Intent传递过来的值
     */
    private void getIntentData(){
        // The schedule arrives as a serializable argument under the key "ormMySch".
        ormMySch = (ORMMySch) getArguments().getSerializable("ormMySch");
        activity = getActivity();
    }

    /**
     * Needs the view from initView to look up its widgets.
     */
    @Override
    public void initData() {
        map_posit = view.findViewById(R.id.map_positioning);
        map_path = view.findViewById(R.id.map_path);

        // The map fragment comes from the activity's fragment manager; getMapAsync delivers the
        // map later through onMapReady.
        mapFrag = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.google_map);
        mapFrag.getMapAsync(this);

        linearLayout_test = view.findViewById(R.id.test_info);
        // The test panel starts hidden; its text views are looked up but not filled in this class.
        linearLayout_test.setVisibility(View.INVISIBLE);
        latlngText =  view.findViewById(R.id.lat_lng);
        gps_time =  view.findViewById(R.id.gps_time);
        accuracy =  view.findViewById(R.id.accuracy);
        match_device =  view.findViewById(R.id.match_device);
        last_match_time =  view.findViewById(R.id.last_match_time);
        match_interval =  view.findViewById(R.id.match_interval);
        location_trigger_time =  view.findViewById(R.id.location_trigger_time);
        all_device_match_info = view.findViewById(R.id.all_device_match_info);

        // Recenters on the last known position at zoom 15.5.
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.android_location != null) {
                    Location location = MyApplication.android_location;
                    float accuracy = location.getAccuracy();
                    LatLng latLngTemp = new LatLng(location.getLatitude(), location.getLongitude());
                    makeMyMarker(latLngTemp, getString(R.string.i_m_here), true, accuracy);
                }
            }
        });

        // Frames all devices, then redraws the user marker; this order matters, because
        // ViewDevicesInMap clears the map, user marker and circle included.
        map_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewDevicesInMap(true);
                if (MyApplication.android_location != null) {
                    Location location = MyApplication.android_location;
                    float accuracy = location.getAccuracy();
                    LatLng latLngTemp = new LatLng(location.getLatitude(), location.getLongitude());
                    makeMyMarker(latLngTemp, getString(R.string.i_m_here), false, accuracy);
                }
            }
        });
    }

    /**
     * Clears the map, then gives each device that has coordinates a marker coloured by its status
     * and a range circle, joins them with a line, and with isAddCamera frames them in the camera.
     */
    private void ViewDevicesInMap(boolean isAddCamera) {
        mGoogleMap.clear();
        List<LatLng> deviceLatLngList = new ArrayList<>();
        for (ORMDevice ormDevice : ormDeviceList) {
            // A device missing either coordinate gets no marker, no circle and no place on the
            // path.
            if (!StringUtil.isNullOrEmptyOrBlank(ormDevice.getDef_lat()) && !StringUtil.isNullOrEmptyOrBlank(ormDevice.getDef_lng())) {
                List<ORMMySchDevice> ormMySchDeviceList = ormMySch.getOrmMySchDeviceList();
                ORMMySchDevice checkSchDevice = null;
                // The schedule entry is matched by site_device_id alone; the first match wins.
                for (ORMMySchDevice ormMySchDevice : ormMySchDeviceList) {
                    if (ormMySchDevice.getSite_device_id() == ormDevice.getSite_device_id()) {
                        checkSchDevice = ormMySchDevice;
                        break;
                    }
                }
                int is_device_over = checkSchDevice.getIs_device_over();
                // Coordinates are stored as strings and parsed here.
                LatLng deviceLatLng = new LatLng(Double.parseDouble(ormDevice.getDef_lat()), Double.parseDouble(ormDevice.getDef_lng()));
                MarkerOptions newDeviceMarker = new MarkerOptions();
                newDeviceMarker.position(deviceLatLng);
                String setTitle;
                // Status 1 is green; 2, 3 and 4 are red with their own titles, and any other value
                // shares the title of 4.
                if (1 == is_device_over) {
                    setTitle = getString(R.string.check_finished);
                    newDeviceMarker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                } else if (2 == is_device_over) {
                    setTitle = getString(R.string.checking);
                    newDeviceMarker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                } else if (3 == is_device_over) {
                    setTitle = getString(R.string.check_pause);
                    newDeviceMarker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                } else if (4 == is_device_over) {
                    setTitle = getString(R.string.check_not_do);
                    newDeviceMarker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                } else {
                    setTitle = getString(R.string.check_not_do);
                    newDeviceMarker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                }

                newDeviceMarker.title(ormDevice.getDevice_name() + " " + setTitle);
                mGoogleMap.addMarker(newDeviceMarker);
                int strokeColor = 0x50050A62; // 移动变化区域 边界颜色
                int shadeColor = 0x90C7CDD9;  // 移动变化区域 色彩颜色
                int radius = 0;
                // The circle shows the match range only when GPS check or auto match is 1;
                // otherwise radius 0 draws no area, e.g. a range of 50 with both flags 0 gives
                // radius 0.
                if (ormDevice.getGps_check() == 1 || ormDevice.getGps_auto_match() == 1) {
                    radius = ormDevice.getGps_match_range();
                }
                mGoogleMap.addCircle(new CircleOptions().center(deviceLatLng).radius(radius).strokeWidth(5).strokeColor(strokeColor).fillColor(shadeColor).clickable(false));

                deviceLatLngList.add(deviceLatLng);
            }
        }

        // A line needs at least two points; it links devices in list order.
        if (deviceLatLngList.size() > 1) {
            mGoogleMap.addPolyline(new PolylineOptions().color(Color.BLUE).width(3).clickable(false).addAll(deviceLatLngList));
        }

        // One camera animation frames all devices. A single device is shown at zoom 15.5.
        if (isAddCamera && deviceLatLngList.size() == 1) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(deviceLatLngList.get(0), 15.5F));
        } else if (isAddCamera && deviceLatLngList.size() > 1) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng latLng : deviceLatLngList) {
                boundsBuilder.include(latLng);
            }
            // Padding 0 lets the outermost markers touch the edge of the view.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));
        }
    }

    /**
     * Loads the schedule that onMapReady reads, so it must run before the map is ready.
     */
    @Override
    public void onCreater() {
        getIntentData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //向订阅者发送通知
        EventBusBean eventBusBean = new EventBusBean();
        // Code 110 is the one onEvent handles, so this fragment receives its own post as well.
        eventBusBean.setX(110);
        EventBus.getDefault().post(eventBusBean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Lets the next instance zoom in again on its first fix.
        first_location = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the location carried by the event, not MyApplication's, and zooms only while
     * first_location is still true.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getX() == 110) {
            Location location = eventBusBean.getAndroid_location();
            float accuracy = location.getAccuracy();
            LatLng latLngTemp = new LatLng(location.getLatitude(), location.getLongitude());
            if (first_location) {
                makeMyMarker(latLngTemp, getString(R.string.i_m_here), true, accuracy);
            } else {
                makeMyMarker(latLngTemp, getString(R.string.i_m_here), false, accuracy);
            }
        }
    }
}
