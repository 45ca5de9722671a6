/*
 * Shows a Google map of the devices waiting for GPS matching and of the user's own position, and
 * opens a confirm dialog when the user comes within a device's match range. onCreate wires the
 * buttons and registers with EventBus. The map arrives later in onMapReady, which draws the
 * devices, the fence polygons and circles, and the user's marker. Location updates arrive as
 * EVENT_BUS_LOCATION events in onEvent, which redraws the marker and runs autoMatch until a device
 * is found; onResume posts the last known location so this cycle starts at once. The static
 * first_location flag decides whether the next marker update recenters and zooms, and stop_match
 * pauses matching while a dialog is open.
 */
package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.net.bean.Circles;
import com.brabevio.net.bean.GMPolygons;
import com.brabevio.ui.dialog.ListDialog;
import com.brabevio.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GpsMatchGMActivity extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap mGoogleMap;
    SupportMapFragment mapFrag;
    Marker mCurrLocationMarker;
    private Circle mCircle = null;
    /**
     * Static, so it is shared by every instance of the screen. It is reset to true on create,
     * quit, back and destroy so each opening recenters once on the first fix, and makeMyMarker
     * clears it after that recentering.
     */
    private static boolean first_location = true;
    private boolean inPolygon = true;
    private ImageView quit;
    private ImageButton map_posit;
    private ImageButton map_path;
    private TextView tv_to_scan_code;
    public static String mImagePath;
    int locationMode = 0;
    private static AlertDialog dlg;
    /**
     * Working copy of the devices to match, rebuilt on each onResume. A device the user declines
     * is removed here, so later location events skip it until the next resume.
     */
    private List<ORMDevice> matchDeviceList;
    /**
     * Set true once autoMatch has opened a dialog, so onEvent stops matching. Either dialog button
     * and onPause reset it.
     */
    private Boolean stop_match = false;
    private ListDialog listDialog;
    private LatLng historical_location;

    /**
     * Returns a closed ring of nine points running along the edges of the map, just inside ±89.99
     * latitude and ±179.99 longitude, and ending on its first point. It serves as the outer
     * boundary of a polygon that covers the whole world.
     */
    private static List<LatLng> createBoundsOfEntireMap() {
        return new ArrayList<LatLng>() {
            {
                // create bounds of entire map
                add(new LatLng(89.99f, -179.99f));
                add(new LatLng(0, -179.99f));
                add(new LatLng(-89.99f, -179.99f));
                add(new LatLng(-89.99f, 0));
                add(new LatLng(-89.99f, 179.99f));
                add(new LatLng(0, 179.99f));
                add(new LatLng(89.99f, 179.99f));
                add(new LatLng(89.99f, 0));
                add(new LatLng(89.99f, -179.99f));
            }
        };
    }

    /**
     * Builds a world-covering polygon with each given ring cut out as a hole, so the areas inside
     * the rings stay unshaded while everything else lies under the polygon.
     */
    static PolygonOptions createPolygonWithHoles(List<List<LatLng>> listOfHoles) {
        int strokeColor = Color.parseColor("#AA00FF00");
        int fillColor = Color.parseColor("#70C7CDD9");
        PolygonOptions rectOptions = new PolygonOptions()
                .addAll(createBoundsOfEntireMap())
                .strokeColor(strokeColor)//边框颜色
                .strokeWidth(5);  //边框宽度

        for (List<LatLng> listOfHole : listOfHoles) {
            rectOptions.addHole(listOfHole);
        }

        return rectOptions;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Called first because it clears the map; drawing the fences and the location marker after
        // it keeps them on screen.
        ViewDevicesInMap();

        // Holes accumulate across iterations. Each non-empty polygon adds its points here, then a
        // new world polygon is added with all the holes collected so far, so two fences produce
        // one map polygon with one hole and one with two.
        List<List<LatLng>> array_polygon = new ArrayList<>();
        for (GMPolygons tpypes : MyApplication.google_polygons) {
            boolean closed = PolyUtil.isClosedPolygon(tpypes.getLatLngList());
            List<LatLng> p = new ArrayList<>();
            // A polygon with no points adds neither a hole nor a map polygon.
            if (tpypes.getLatLngList().size() > 0) {
                p.addAll(tpypes.getLatLngList());
                array_polygon.add(p);
                PolygonOptions rectOptions = createPolygonWithHoles(array_polygon);
                mGoogleMap.addPolygon(rectOptions);
            }
        }

        // Each server circle is drawn with its centre and radius taken from getCb(); the map reads
        // the radius in meters.
        for (Circles circle : MyApplication.google_circles) {
            //定义中心点
            LatLng circleloc = new LatLng(circle.getCb().getCenter().getLat(), circle.getCb().getCenter().getLng());
            int strokeColor = Color.parseColor("#AA00FF00");
            int fillColor = Color.parseColor("#70C7CDD9");
            mGoogleMap.addCircle(new CircleOptions()
                    .center(circleloc)//圆心
                    .radius(circle.getCb().getRadius())//半径
                    .strokeWidth(5)//边框宽度
                    .strokeColor(strokeColor)
                    .fillColor(fillColor)
                    .clickable(false));
        }

        // Draws the last known position straight away instead of waiting for the next location
        // event; only while first_location is set does it also zoom to that position.
        if (MyApplication.android_location != null) {
            Location location = MyApplication.android_location;
            float center_rang = location.getAccuracy();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (first_location) {
                makeMyMarker(latLng, getString(R.string.i_m_here), true, center_rang);
            } else {
                makeMyMarker(latLng, getString(R.string.i_m_here), false, center_rang);
            }
        }

    }

    /**
     * Replaces the single location marker and the accuracy circle with ones at latLng. With
     * move_cammer true it centres at zoom 15.5 and clears first_location; otherwise it only pans
     * the camera and keeps the current zoom. Any exception is printed and swallowed.
     */
    private void makeMyMarker(LatLng latLng, String s, boolean move_cammer, float center_rang) {
        try {
            //Place current location marker
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(s);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            // Before onMapReady the map is null and nothing is drawn.
            if (mGoogleMap != null) {
                mCurrLocationMarker = mGoogleMap.addMarker(markerOptions);
                draggableCircle(latLng, center_rang);
                if (move_cammer) {
                    mCurrLocationMarker.setPosition(latLng);
                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(15.5f)
                            .build()));
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    first_location = false;
                } else {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_google);
        initSystemBar();
        // The map arrives asynchronously through onMapReady. Until then mGoogleMap stays null, and
        // the drawing methods return or skip their work.
        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gm_map);
        mapFrag.getMapAsync(this);
        map_posit = findViewById(R.id.map_positioning);
        quit = findViewById(R.id.quit);
        first_location = true;
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first_location = true;
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        map_posit.setEnabled(true);
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.android_location != null) {
                    Location location = MyApplication.android_location;
                    float center_rang = location.getAccuracy();
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // The recenter button always zooms back to 15.5 around the last known
                    // position, whatever first_location holds.
                    makeMyMarker(latLng, getString(R.string.i_m_here), true, center_rang);
                }
            }
        });

        map_path = findViewById(R.id.map_path);
        map_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the devices and, when there are two or more, fits the camera to them.
                // Because this clears the map, the fence overlays drawn in onMapReady are removed.
                ViewDevicesInMap();
            }
        });

        tv_to_scan_code= findViewById(R.id.tv_to_scan_code);
        tv_to_scan_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stays registered until onDestroy; the post in onResume relies on this registration to
        // reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        first_location = true;
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Moves the camera to the middle of the points' bounding box, at a zoom picked from how far
     * the points spread. It first redraws the user marker without recentering, and it returns
     * without moving the camera when no location is known.
     */
    private void setZoom(List<LatLng> list) {
        if (MyApplication.android_location == null) {
            return;
        }
        Location location = MyApplication.android_location;
        float center_rang = location.getAccuracy();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        makeMyMarker(latLng, getString(R.string.i_m_here), false, center_rang);

        LatLng latLng_center = null;
        float native_zoom = 15.5f;
        if (list.size() > 1) {
            double maxX = 0, minX = 0, maxY = 0, minY = 0;
            LatLng tmp = list.get(0);
            maxX = tmp.longitude;
            minX = tmp.longitude;
            maxY = tmp.latitude;
            minY = tmp.latitude;
            // Scans every point, starting from the first point's values, to find the extreme
            // longitudes and latitudes; the scan order does not affect the result.
            for (int i = (list.size() - 1); i >= 0; i--) {
                tmp = list.get(i);
                if (tmp.longitude > maxX) {
                    maxX = tmp.longitude;
                }
                if (tmp.longitude < minX) {
                    minX = tmp.longitude;
                }
                if (tmp.latitude > maxY) {
                    maxY = tmp.latitude;
                }
                if (tmp.latitude < minY) {
                    minY = tmp.latitude;
                }
            }

            latLng_center = new LatLng((minY + maxY) / 2, (minX + maxX) / 2);

            Double[] pre_zoom = {50.0, 100.0, 200.0, 500.0, 1000.0, 2000.0, 5000.0, 10000.0, 20000.0, 25000.0, 50000.0, 100000.0, 200000.0, 500000.0, 1000000.0, 2000000.0};
            // Measures the box diagonal from its north-east corner to its south-west corner, for
            // comparison against the scale steps in pre_zoom.
            double now_zoom = DistanceUtil.getGoogleMapsDistance(new LatLng(maxY, maxX), new LatLng(minY, minX));
            // Picks the first step larger than the diagonal and sets the zoom to 19 minus its
            // index. A diagonal of 150 first fits under 200 at index 2, giving zoom 17. A diagonal
            // of 2000000 or more matches no step and keeps 15.5.
            for (int i = 0; i < pre_zoom.length; i++) {
                double tmpzoom = pre_zoom[i];
                if (tmpzoom - now_zoom > 0) { // 选定合适的比例尺
                    native_zoom = 18 - i + 1;
                    break;
                }
            }
        } else if (list.size() == 1) {
            // A single point is centred at the default zoom of 15.5; an empty list leaves the
            // camera where it is.
            latLng_center = list.get(0);
        }

        if (latLng_center != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng_center, native_zoom));
            MarkerOptions markerOptions2 = new MarkerOptions();
            markerOptions2.position(latLng_center);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open match dialog before the activity goes away.
        if (listDialog != null) {
            listDialog.dismiss();
        }
        // Resets the shared static flag so the next instance recenters on its first fix.
        first_location = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the system location mode setting; any failure, including a missing setting, yields 0.
     */
    private int getLocationMode() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locationMode;
    }

    /**
     * 在地图中标记点
     */
    private void ViewDevicesInMap() {
        if (mGoogleMap == null) {
            return;
        }
        // clear() removes every overlay, including the user marker and the accuracy circle, which
        // makeMyMarker draws again on its next call.
        mGoogleMap.clear();
        List<LatLng> list = new ArrayList<>();
        for (ORMDevice ormDevice : MyApplication.ormDeviceListForGPSMatch) {
            // Device coordinates are stored as strings; a value that does not parse throws
            // NumberFormatException out of this method.
            LatLng latLng = new LatLng(Double.parseDouble(ormDevice.getDef_lat()), Double.parseDouble(ormDevice.getDef_lng()));
            //定义Marker坐标点
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.title(ormDevice.getDevice_name());
            //在地图上添加Marker，并显示
            mGoogleMap.addMarker(markerOption);

            //定义中心点
            LatLng circleloc = latLng;
            int strokeColor = Color.parseColor("#50050A62");
            int fillColor = Color.parseColor("#90C7CDD9");
            // The drawn range circle has radius 0 unless the device's auto-match value is 1.
            // autoMatch tests getGps_match_range without this check.
            int rang = 0;
            if (ormDevice.getGps_auto_match() == 1) {
                rang = ormDevice.getGps_match_range();
            }

            mGoogleMap.addCircle(new CircleOptions()
                    .center(circleloc)//圆心
                    .radius(rang)//半径
                    .strokeWidth(5)//边框宽度
                    .strokeColor(strokeColor)
                    .fillColor(fillColor)
                    .clickable(false));
            list.add(latLng);
        }

        // The route line and the camera fit need at least two points; with one or none, the camera
        // stays put.
        if (list.size() > 1) {
            mGoogleMap.addPolyline((new PolylineOptions()).color(Color.BLUE).width(3f).clickable(false).addAll(list));
            setZoom(list);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationMode = getLocationMode();
        // Rebuilds the match list from the shared device list, which restores any devices declined
        // during the previous visit.
        matchDeviceList = new ArrayList<>();
        for (ORMDevice ormDevice : MyApplication.ormDeviceListForGPSMatch) {
            matchDeviceList.add(ormDevice);
        }
        // Posting the last known location runs onEvent at once, so the marker and the matching
        // update without waiting for a new fix.
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(MyApplication.EVENT_BUS_LOCATION);
        eventBusBean.setAndroid_location(MyApplication.android_location);
        EventBus.getDefault().post(eventBusBean);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listDialog != null) {
            listDialog.dismiss();
            // stop_match is reset only when a dialog existed, so matching resumes on the next
            // location event after returning.
            stop_match = false;
        }
    }

    /**
     * Draws the accuracy circle around the user's marker and removes the previous circle, so only
     * one exists. It needs a non-null map, which makeMyMarker checks before calling it.
     */
    private void draggableCircle(LatLng latLng, double rang) {
        int strokeColor = Color.parseColor("#ff4f85f7");
        int fillColor = Color.parseColor("#70C7CDD9");
        if (mCircle != null) {
            mCircle.remove();
        }
        mCircle = mGoogleMap.addCircle(new CircleOptions()
                .center(latLng)//圆心
                .radius(rang)//半径
                .strokeWidth(1)//边框宽度
                .strokeColor(strokeColor)
                .fillColor(fillColor)
                .clickable(false));
    }

    /**
     * Walks matchDeviceList in order and opens a dialog for the first device whose distance from
     * the current location is within its match range, then sets stop_match and stops.
     * MyApplication.android_location must be non-null; onEvent checks this before calling.
     */
    public void autoMatch() {
        double temp_distance;
        Location location = MyApplication.android_location;
        LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());

        for (ORMDevice ormDevice : matchDeviceList) {
            if (stop_match) return;
            LatLng workLatLng = new LatLng(Double.parseDouble(ormDevice.getDef_lat()), Double.parseDouble(ormDevice.getDef_lng()));
            temp_distance = DistanceUtil.getGoogleMapsDistance(myLocation, workLatLng);
            if (temp_distance <= ormDevice.getGps_match_range()) {
                // Records the location that produced the match before the user confirms.
                MyApplication.match_android_location = location;
                final String code = ormDevice.getDevice_mark();
                if (listDialog != null) {
                    listDialog.dismiss();
                    listDialog = null;
                }
                listDialog = new ListDialog(this, R.style.DialogTheme, getString(R.string.match_gps), ormDevice.getDevice_name());
                listDialog.setCancelable(false);
                // The dialog is shown only while the activity is not finishing; it is still
                // created and configured either way.
                if (!isFinishing()) {
                    listDialog.show();
                }

                //获取屏幕宽度
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();
                // The dialog width is 80% of the display width, for example 864 px on a screen
                // 1080 px wide.
                p.width = (int) (d.getWidth() * 0.8);
                listDialog.getWindow().setAttributes(p);

                TextView dialog_cancel = listDialog.getDialog_cancel();
                TextView dialog_ok = listDialog.getDialog_ok();
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining drops this device from the working list and reopens matching,
                        // so the next location event checks the remaining devices.
                        matchDeviceList.remove(ormDevice);
                        stop_match = false;
                        listDialog.dismiss();
                    }
                });
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stop_match = false;
                        // Stores the match time as Unix seconds.
                        ormDevice.setLast_match((new Date().getTime()) / 1000);
                        try {
                            MyApplication.daoDevice.update(ormDevice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Tells other subscribers that a device was identified by location, with
                        // scan type 2 and the device mark as the code, then closes this screen
                        // with RESULT_OK.
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setX(MyApplication.EVENT_BUS_LBS);
                        eventBusBean.setScan_type(2);
                        eventBusBean.setScan_code(code);
                        EventBus.getDefault().post(eventBusBean);
                        setResult(RESULT_OK);
                        GpsMatchGMActivity.this.finish();
                        listDialog.dismiss();

                    }
                });

                // Blocks further matching until a dialog button or onPause resets the flag; the
                // break keeps each call to one dialog.
                stop_match = true;
                break;
            }
        }
    }

    /**
     * Priority 90 orders this handler among the other EventBusBean subscribers; higher priorities
     * are delivered first.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getX() == MyApplication.EVENT_BUS_LOCATION) {
            Location location = eventBusBean.getAndroid_location();
            float center_rang = location.getAccuracy();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Only the first fix after opening recenters and zooms; later fixes just pan.
            if (first_location) {
                makeMyMarker(latLng, getString(R.string.i_m_here), true, center_rang);
            } else {
                makeMyMarker(latLng, getString(R.string.i_m_here), false, center_rang);
            }

            // Matching runs on every location update until a device is found.
            if (stop_match == false) { // 没找到设备前一直匹配设备
                if (MyApplication.android_location != null) {
                    autoMatch();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any launched activity that returns a cancelled result also closes this screen.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Colors the status bar with the title bar color, through both the window and
     * SystemBarTintManager.
     */
    private void initSystemBar() {
        Window window = this.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

}
