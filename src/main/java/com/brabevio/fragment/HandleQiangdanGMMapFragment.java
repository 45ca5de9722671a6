/*
 * Shows the device's own position on a Google map as a marker with a translucent circle whose
 * radius is the fix's accuracy in metres. initView inflates the layout and subscribes to the event
 * bus, initData asks the activity's map fragment for the map asynchronously, and onMapReady keeps
 * the map and draws the first marker from the application-wide location. Later fixes arrive as bus
 * events and redraw the marker and circle without moving the camera, while the positioning button
 * redraws and recentres. The marker and circle fields hold the single pair on the map, and each is
 * removed before it is redrawn.
 */
package com.brabevio.fragment;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HandleQiangdanGMMapFragment extends BaseFragment implements OnMapReadyCallback {
    private TextView text;
    private ListView listView;
    private ImageButton map_posit;
    private View view;
    private GoogleMap mGoogleMap;
    /**
     * Marker from the last draw; kept so the next draw can remove it and leave one marker on the
     * map.
     */
    private Marker mCurrLocationMarker;
    /**
     * Only one accuracy circle exists at a time; draggableCircle removes this one before adding
     * the next.
     */
    private Circle mCircle = null;
    private Context mContext = null;

    SupportMapFragment mapFrag;


    @Override
    public void onCreater() {
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void initData() {
        // Uses the view inflated by initView, so initView must have run before this.
        map_posit = view.findViewById(R.id.map_positioning);

        // Looked up in the activity's fragment manager, not the child one, so the google_map id
        // must belong to the activity's layout.
        mapFrag = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.google_map);
        // The map arrives later in onMapReady; until then mGoogleMap is null and makeMyMarker adds
        // nothing.
        mapFrag.getMapAsync(this);

        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //定位
                if (null != MyApplication.android_location) {
                    // A button press passes true, so the camera jumps to the last stored fix; with
                    // no stored fix the press does nothing.
                    Location location = MyApplication.android_location;

                    float accuracy = location.getAccuracy();//误差精度单位（米）

                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                    makeMyMarker(latLng, getString(R.string.i_m_here), true, accuracy);
                }
            }
        });
    }



    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.fragment_handle_qiandan_gm_map, null);

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        return view;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The first marker uses whatever fix the application already holds; with none, the map
        // stays empty until a bus event or a button press.
        if (null != MyApplication.android_location) {
            Location location = MyApplication.android_location;

            float accuracy = location.getAccuracy();//误差精度单位（米）

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            makeMyMarker(latLng, getString(R.string.i_m_here), true, accuracy);
        }
    }





    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        // Only events whose X is 110 carry a location for this map; other events are ignored.
        if (eventBusBean.getX() == 110) {
            //定位
            Location location = eventBusBean.getAndroid_location();
            if (null == location) {
                return;
            }

            float accuracy = location.getAccuracy();//误差精度单位（米）

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            // Passing false moves only the marker and circle and leaves the camera where the user
            // put it.
            makeMyMarker(latLng, getString(R.string.i_m_here), false, accuracy);
        }
    }


    /**
     * The old marker is removed even when the map is not ready, but a new marker and circle are
     * added only once mGoogleMap exists. For example, a fix with accuracy 25 and move_now true
     * gives a marker, a 25 m circle and a camera at zoom 15.5 centred on that point.
     */
    private void makeMyMarker(LatLng latLng, String s, boolean move_now, float accuracy) {
        MarkerOptions mark = new MarkerOptions();
        mark.position(latLng);
        mark.title(s);
        // Hue 210 on the library's 0 to 360 colour wheel tints the default pin.
        mark.icon(BitmapDescriptorFactory.defaultMarker(210));
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        if (null != mGoogleMap) {
            mCurrLocationMarker = mGoogleMap.addMarker(mark);
            draggableCircle(latLng, accuracy);
            if (move_now) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
            }
        }
    }


    /**
     * Called only from makeMyMarker after its null check on mGoogleMap, so the map is available
     * here; the radius is in metres, taken from the location's accuracy.
     */
    private void draggableCircle(LatLng latLng, double radius) {
        // Colours are in #AARRGGBB form; the fill's 70 alpha keeps the map visible under the
        // circle.
        int strokeColor = Color.parseColor("#ff4f85f7");
        int fillColor = Color.parseColor("#70C7CDD9");
        if (null != mCircle){
            mCircle.remove();
        }
        mCircle = mGoogleMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(radius)
                .strokeWidth(1)
                .strokeColor(strokeColor)
                .fillColor(fillColor)
                .clickable(false));
    }

}
