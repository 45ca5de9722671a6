/*
 * Lets the user pick a spot by panning a Google map. When the camera stops, its centre is
 * reverse-geocoded into the address and city labels, and send returns that centre and address as a
 * LocationBean with RESULT_OK. The map also shows the phone's last known fix, taken from
 * MyApplication.android_location and from EventBus location events, and a device position passed
 * in the intent. Each has an accuracy circle, and a line joins them when both exist. onCreate
 * reads the extras and requests the map, onMapReady draws the first markers and installs the
 * listeners, and onEvent redraws the fix later.
 */
package com.brabevio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.LocationBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WoGMSelectAddressActivity extends AppCompatActivity implements OnMapReadyCallback {

    private ImageView quit;
    private TextView send;
    private TextView tv_address;
    private TextView tv_city;
    private SupportMapFragment mapFrag;
    private GoogleMap mGoogleMap;
    private ImageButton map_posit;
    public float radius = 160;
    private Circle mCircle = null;
    /**
     * Static, so every instance shares it. While it is true, the next fix that makeMyMarker draws
     * also moves the camera, which sets it to false. onDestroy sets it back to true.
     */
    private static boolean first_location = true;
    /**
     * The only marker slot makeMyMarker uses, for both the phone fix (type 0) and the device
     * position (type 1), so drawing one removes the other; mCircle is its paired circle.
     */
    private Marker mCurrLocationMarker;
    private LocationBean locationBean = null;
    private ImageView img_location_point, ib_device;
    private Boolean fill_mode;
    /**
     * A separate slot, paired with mMyCircle, for the fix drawn by makeMyLocationMarker;
     * makeMyMarker never touches it.
     */
    private Marker mMyLocationMarker;
    /**
     * The camera centre from the last onCameraIdle. It stays null until the camera has settled
     * once, and until then send does nothing.
     */
    LatLng currentLatLng = null;
    /**
     * Copied into the result both as its own extra and as the LocationBean index; it is 0 when the
     * extra is missing.
     */
    private int wo_index = 0;
    private String request_type;
    private Circle mMyCircle = null;
    private LatLng historical_location;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_edit_seletejobaddress_gm);
        initSystemBar();
        TextView title = findViewById(R.id.title_address);
        tv_address = findViewById(R.id.tv_address);
        tv_city = findViewById(R.id.tv_city);
        send = findViewById(R.id.send);
        img_location_point = findViewById(R.id.img_location_point);
        ib_device = findViewById(R.id.ib_device);
        tv_address.setText("");
        tv_city.setText("");
        // onResume's post reaches onEvent only because of this registration, which onDestroy
        // removes.
        EventBus.getDefault().register(this);
        wo_index = getIntent().getIntExtra("wo_index", 0);
        request_type = getIntent().getStringExtra("request_type");
        locationBean = (LocationBean) getIntent().getSerializableExtra("locationBean");
        fill_mode = getIntent().getBooleanExtra("fill_mode", true);
        // fill_mode defaults to true. When it is false the map is only for viewing: send and the
        // centre pin are hidden.
        if (!fill_mode) {
            send.setVisibility(View.INVISIBLE);
            img_location_point.setVisibility(View.INVISIBLE);
        }
        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.event_google_map);
        if (mapFrag != null) {
            // Without the map fragment, onMapReady never runs, so mGoogleMap stays null and the
            // map buttons get no listeners.
            mapFrag.getMapAsync(this);
        }
        map_posit = findViewById(R.id.map_posit);
        title.setText(R.string.address);
        quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is whatever the label shows, which is empty when geocoding found
                // nothing. Coordinates are stored as text, so a latitude of 22.5 becomes "22.5".
                if (mGoogleMap != null && currentLatLng != null) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setAddress(tv_address.getText().toString());
                    locationBean.setIndex(wo_index);
                    locationBean.setLatitude(String.valueOf(currentLatLng.latitude));
                    locationBean.setLongitude(String.valueOf(currentLatLng.longitude));

                    Intent intent = new Intent();
                    intent.putExtra("wo_index", wo_index);
                    intent.putExtra("request_type", request_type);
                    intent.putExtra("locationBean", locationBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Draws the fix in its own slot, removing the previous marker and circle. The circle radius is
     * the accuracy in metres, so acc 35 gives a 35 m borderless circle. The camera does not move,
     * and mGoogleMap must already be set.
     */
    private void makeMyLocationMarker(LatLng latLng, float radius) {
        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(latLng);
        markerOptions.title(null);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cur_location)));

        if (mMyLocationMarker != null) {
            mMyLocationMarker.remove();
        }

        mMyLocationMarker = mGoogleMap.addMarker(markerOptions);

        int strokeColor = Color.parseColor("#50050A62");
        int shadeColor = Color.parseColor("#90C7CDD9");
        if (mMyCircle != null) {
            mMyCircle.remove();
        }
        CircleOptions circleOptions = new CircleOptions().center(latLng)
                .radius(radius)
                .strokeWidth(0f)
                .strokeColor(strokeColor)
                .fillColor(shadeColor)
                .clickable(false);
        mMyCircle = mGoogleMap.addCircle(circleOptions);
    }

    /**
     * convert latlng to  a simple address
     */
    public static Address getAddress(Context ctx, LatLng latLng,Locale locale) {
        // Takes the first of at most one Geocoder result. It returns null when the lookup returns
        // nothing or throws IOException, and a null locale falls back to the device default.
        Address address = null;
        if(locale == null){
            locale = Locale.getDefault();
        }
        Geocoder geoCoder = new Geocoder(ctx, locale);
        try {
            List<Address> list = geoCoder.getFromLocation(
                    latLng.latitude, latLng.longitude, 1);
            if (list != null && list.size() > 0) {
                address = list.get(0);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return address;
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        List<LatLng> latLngList = new ArrayList<>();
        if (MyApplication.android_location != null) {
            Location location = MyApplication.android_location;
            float acc = location.getAccuracy();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // While first_location is true, makeMyMarker draws the fix and moves the camera there
            // at zoom 15.5. Otherwise makeMyLocationMarker draws it in its own slot and the camera
            // stays where it is.
            if (first_location) {
                makeMyMarker(latLng, 0, true, acc);
            } else {
                makeMyLocationMarker(latLng, acc);
            }
            latLngList.add(latLng);
        }
        // A blank latitude means there is no device position. Type 1 reuses the first-fix slot, so
        // that marker is replaced and the camera ends on the device, inside a fixed 60 m circle.
        if (locationBean != null && !locationBean.getLatitude().equals("")) {
            LatLng latLng = new LatLng(Double.parseDouble(locationBean.getLatitude()),
                    Double.parseDouble(locationBean.getLongitude()));
            makeMyMarker(latLng, 1, true, 60f);
            latLngList.add(latLng);
        }
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
                currentLatLng = cameraPosition.target;
                if (currentLatLng != null) {
                    Address address = getAddress(WoGMSelectAddressActivity.this,currentLatLng,null);
                    if (address != null) {
                        String addresss = "";
                        if (address.getSubAdminArea() != null) {
                            addresss = address.getSubAdminArea();
                        }
                        if (address.getSubLocality() != null) {
                            addresss += address.getSubLocality();
                        }
                        if (address.getThoroughfare() != null) {
                            addresss += address.getThoroughfare();
                        }
                        tv_address.setText(addresss);
                        if (address.getLocality() == null) {
                            tv_city.setText("");
                        } else {
                            tv_city.setText(address.getLocality());
                        }
                    } else {
                        tv_address.setText("");
                        tv_city.setText("");
                    }
                }
            }
        });
        map_posit.setEnabled(true);
        // Recentres on the latest fix at zoom 15.5 in the makeMyLocationMarker slot, and does
        // nothing while no fix is known.
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.android_location != null) {
                    Location location = MyApplication.android_location;
                    float acc = location.getAccuracy();
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    makeMyLocationMarker(latLng, acc);
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
                }
            }
        });
        ib_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the device position and moves the camera there, replacing whatever
                // makeMyMarker drew last.
                if (locationBean != null && !locationBean.getLatitude().equals("")) {
                    LatLng latLng = new LatLng(Double.parseDouble(locationBean.getLatitude()),
                            Double.parseDouble(locationBean.getLongitude()));
                    makeMyMarker(latLng, 1, true, 60f);
                }
            }
        });
        // The list holds at most the fix and the device position, in that order, so a line is
        // drawn only when both exist.
        if (latLngList.size() > 1) {
            mGoogleMap.addPolyline((new PolylineOptions())
                    .color(Color.BLUE)
                    .width(3.0f).clickable(false)
                    .addAll(latLngList));

        }
    }

    /**
     * Draws the fix (type 0) or the device position (any other type) in the shared slot, with a
     * circle from draggableCircle. If the map is not ready, the old marker is still removed but
     * nothing new is added. Only the call that moves the camera clears first_location.
     */
    private void makeMyMarker(LatLng latLng, int type, boolean move_camera, float acc) {
        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(latLng);
        markerOptions.title(null);
        if (type == 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cur_location)));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_device)));
        }
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        if (mGoogleMap != null) {
            mCurrLocationMarker = mGoogleMap.addMarker(markerOptions);
            draggableCircle(latLng, acc);
            if (move_camera) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
                first_location = false;
            }
        }
    }

    /**
     * Replaces the single mCircle with one around center, with its radius in metres; mGoogleMap
     * must already be set.
     */
    private void draggableCircle(LatLng center, double radius) {
        int strokeColor = Color.parseColor("#ff4f85f7");
        int shadeColor = Color.parseColor("#70C7CDD9");
        if (mCircle != null) {
            mCircle.remove();
        }
        CircleOptions circleOptions = new CircleOptions().center(center)
                .radius(radius)
                .strokeWidth(1f)
                .strokeColor(strokeColor)
                .fillColor(shadeColor)
                .clickable(false);
        mCircle = mGoogleMap.addCircle(circleOptions);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the last known fix on the bus. This activity receives it too through onEvent, so
        // the fix is redrawn on each resume once the map is ready. A null location is posted as
        // well, and onEvent ignores it.
        EventBusBean e = new EventBusBean();
        e.setX(MyApplication.EVENT_BUS_LOCATION);
        e.setAndroid_location(MyApplication.android_location);
        EventBus.getDefault().post(e);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flag so the first fix moves the camera again the next time this screen opens.
        first_location = true;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(priority = 90)//自定义这个类在订阅中优先级
    public void onEvent(EventBusBean e) {
        // Only code 110 with a location is handled. Before onMapReady nothing is drawn and
        // first_location stays true, so onMapReady moves the camera to the fix.
        if (e.getX() == MyApplication.EVENT_BUS_LOCATION && e.getAndroid_location() != null) {
            Location location = e.getAndroid_location();
            float acc = location.getAccuracy();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Later fixes redraw the marker without moving the camera, which leaves the user's
            // panning in place. They go into the shared slot, so each fix replaces the device
            // marker.
            if (first_location) {
                makeMyMarker(latLng, 0, true, acc);
            } else {
                makeMyMarker(latLng, 0, false, acc);
            }
        }
    }
    /**
     * Colours the status bar the same way as the send-message screen: the translucent flag is
     * cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so setStatusBarColor applies, and the
     * tint manager repeats the colour.
     */
    private void initSystemBar() {
        Window window = this.getWindow();

        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor((getResources().getColor(R.color.biaotilan)));

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
