/*
 * Shows the user's current position and the selected checkpoint device on a Google map, joins the
 * two with a line and, once the user is inside the device's GPS match range, opens a two-second
 * auto-closing dialog. That dialog leads either to a photo step in TransparentActivity or to
 * completing the device or opening its forms. onCreate takes the ORMMySch from the intent and
 * picks the device at its device position. onMapReady and EventBus location events both feed
 * makeMyMarker and drawLine, and onResume re-posts the last known fix so this path runs again. The
 * static first_location decides whether the camera animates, the static dlg stops dialogs from
 * stacking, and both are reset when the activity quits or is destroyed.
 */
package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.utils.DistanceUtil;
import com.brabevio.utils.MyRandomUtil;
import com.brabevio.utils.OtherUtil;
import com.brabevio.utils.UploadDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocConfirmGMActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Button button1;
    private Button button2;
    private ImageView quit;
    private ImageButton map_posit;
    /**
     * Reset to 0 before each hand-off and copied onto the selected device.
     */
    private int gps_outside_id;
    /**
     * Reset to null alongside gps_outside_id and copied onto the selected device.
     */
    private String gps_outside_descript;
    /**
     * Schedule received through the "ormMySch" extra; it is passed on unchanged to
     * TransparentActivity, CheckpointFormsActivity or PageFormActivity.
     */
    private ORMMySch ormMySch;
    /**
     * The one device of the schedule this screen checks against, chosen in onCreate by the
     * schedule's device position.
     */
    private ORMMySchDevice ormMySchDeviceSelected;
    private ORMMySchDevice device;
    private LatLng historical_location;
    /**
     * User-to-device line; only one is kept because drawLine removes the old one before adding a
     * new one.
     */
    private Polyline polyline;
    /**
     * Static, so it outlives a single instance: true means the next fix animates the camera, and
     * it is set back to true on quit and in onDestroy.
     */
    private static boolean first_location = true;
    /**
     * Static; non-null while the in-range dialog is showing, and drawLine returns early while it
     * is set.
     */
    private static AlertDialog dlg;
    /**
     * Countdown that drives the in-range dialog, kept so onDestroy can cancel it.
     */
    private CountDownTimer mTimer;
    private GoogleMap mGoogleMap;
    private Marker mCurrLocationMarker;
    /**
     * Accuracy circle around the user's marker, replaced together with it.
     */
    private Circle mCircle = null;
    SupportMapFragment mapFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_confirm_google);
        // Lifts all thread-policy checks, so disk or network access made on the main thread is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        initSystemBar();

        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map_loc);
        // onMapReady is called later with the map; until then mGoogleMap stays null.
        mapFrag.getMapAsync(this);
        ormMySch = (ORMMySch) getIntent().getSerializableExtra("ormMySch");

        // The device list is indexed by getDevice_position, so the selected device is the entry at
        // that position.
        ormMySchDeviceSelected = ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position());

        map_posit = (ImageButton) findViewById(R.id.map_positioning);
        button1 = (Button) findViewById(R.id.question1);
        // Both buttons start hidden; onResume decides which one to show.
        button1.setVisibility(View.GONE);
        button2 = (Button) findViewById(R.id.question2);
        button2.setText(R.string.checking_device_anti_cheating_photo);
        button2.setVisibility(View.GONE);

        quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so the next time this screen opens, the first fix moves the camera again.
                first_location = true;
                finish();
            }
        });

        map_posit.setEnabled(true);
        map_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-centres on the last fix held in MyApplication, with camera animation; nothing
                // happens when no fix exists yet.
                if (MyApplication.android_location != null) {
                    Location android_location = MyApplication.android_location;
                    float accuracy = android_location.getAccuracy();
                    LatLng latLng = new LatLng(android_location.getLatitude(), android_location.getLongitude());
                    makeMyMarker(latLng, getString(R.string.i_m_here), true, accuracy);
                }
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (MyApplication.android_location != null) {
            Location android_location = MyApplication.android_location;
            float accuracy = android_location.getAccuracy();
            LatLng latLng = new LatLng(android_location.getLatitude(), android_location.getLongitude());
            // Only the first fix after opening zooms the camera; later calls just move the marker
            // and redraw the line.
            if (first_location) {
                makeMyMarker(latLng, getString(R.string.i_m_here), true, accuracy);
                first_location = false;
                drawLine(latLng);
            } else {
                makeMyMarker(latLng, getString(R.string.i_m_here), false, accuracy);
                drawLine(latLng);
            }
        }

    }

    /**
     * Removes the previous marker before adding the new one, then redraws the accuracy circle with
     * radius equal to Location.getAccuracy in metres. When cameraUpdate is true the camera zooms
     * to 15.5 on the point.
     */
    private void makeMyMarker(LatLng latlng, String title, boolean cameraUpdate, float accuracy) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.title(title);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        mCurrLocationMarker = mGoogleMap.addMarker(markerOptions);
        draggableCircle(latlng, accuracy);
        if (cameraUpdate) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15.5f));
        }
    }

    /**
     * Keeps a single accuracy circle: the old one is removed before a non-clickable circle of the
     * given radius is added.
     */
    private void draggableCircle(LatLng center, double radius) {
        int strokeColor = Color.parseColor("#ff4f85f7");
        int shadeColor = Color.parseColor("#70C7CDD9");
        if (mCircle != null) {
            mCircle.remove();
        }
        mCircle = mGoogleMap.addCircle(new CircleOptions()
                .center(center)
                .radius(radius)
                .strokeWidth(1)
                .strokeColor(strokeColor)
                .fillColor(shadeColor)
                .clickable(false));
    }

    /**
     * Reads the system location mode; if the read throws, 0 is returned, which equals
     * LOCATION_MODE_OFF, so a failure is treated as location being off.
     */
    private int getLocationMode() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    /**
     * Refreshed on every onResume, so returning from the settings screen updates the buttons.
     */
    int locationMode = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, and EventBus rejects a second register
        // call for the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        locationMode = getLocationMode();

        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);

        // With Gps_check 0 any mode except off is enough. Otherwise battery-saving mode also
        // counts as unusable, so only high-accuracy or sensors-only mode shows button2.
        if (ormMySchDeviceSelected.getOrmDevice().getGps_check() == 0) {
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) { //定位服务是关闭的
                button1.setVisibility(View.VISIBLE);
                button1.setText(R.string.open_location_service);
                button2.setVisibility(View.GONE);
            } else {
                button2.setVisibility(View.VISIBLE); //防止作弊的图象上传
            }
        } else {
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                button1.setVisibility(View.VISIBLE);
                button1.setText(R.string.open_gps);
                button2.setVisibility(View.GONE);
            } else {
                button2.setVisibility(View.VISIBLE);
            }
        }

        // Opens the system location settings; when the user comes back, onResume re-reads the mode
        // and re-chooses the buttons.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // Goes straight to the photo step without waiting for the in-range check. It clears the
        // outside fields, sets record_must_photo to 1, hands the schedule to TransparentActivity
        // with show_dialog false, and closes this screen.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gps_outside_id = 0;
                gps_outside_descript = null;
                ormMySchDeviceSelected.setGps_outside_id(gps_outside_id);
                ormMySchDeviceSelected.setGps_outside_descript(gps_outside_descript);
                ormMySchDeviceSelected.setRecord_must_photo(1);
                Intent intent = new Intent(LocConfirmGMActivity.this, TransparentActivity.class);
                intent.putExtra("ormMySch", ormMySch);
                intent.putExtra("show_dialog", false);
                startActivity(intent);
                finish();
            }
        });

        // The activity is registered by now, so posting the last fix runs onEvent here too: the
        // marker and line are redrawn, and the in-range check may fire right away.
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(MyApplication.EVENT_BUS_LOCATION);
        eventBusBean.setAndroid_location(MyApplication.android_location);
        EventBus.getDefault().post(eventBusBean);

    }

    /**
     * Resets first_location, stops receiving events, and cancels the countdown; the dialog is
     * dismissed here only when a timer was running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        first_location = true;
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if (dlg != null) {
                dlg.dismiss();
                dlg = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Puts the user's point first in the line, then adds the device marker, its range circle and
     * the line, all only when the device has both a default latitude and longitude. If the
     * distance is within the device's match range, the in-range dialog opens. The marker title
     * shows the device name and its status: is_device_over 1 is finished (green), 2 checking, 3
     * paused, anything else not done (all red).
     */
    private void drawLine(LatLng latlng_my) {

        List<LatLng> pointsToDraw = new ArrayList<LatLng>();
        pointsToDraw.add(latlng_my);

        if (ormMySchDeviceSelected.getOrmDevice().getDef_lat() != null && ormMySchDeviceSelected.getOrmDevice().getDef_lng() != null) {
            int is_device_over = ormMySchDeviceSelected.getIs_device_over();
            String status_msg = "";
            ORMDevice ormDevice = ormMySchDeviceSelected.getOrmDevice();
            // Device coordinates are stored as text and parsed into doubles here.
            LatLng latlng_device = new LatLng(Double.parseDouble(ormDevice.getDef_lat()), Double.parseDouble(ormDevice.getDef_lng()));

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latlng_device);

            if (1 == is_device_over) {
                status_msg = getString(R.string.check_finished);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            } else if (2 == is_device_over) {
                status_msg = getString(R.string.checking);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            } else if (3 == is_device_over) {
                status_msg = getString(R.string.check_pause);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            } else if (4 == is_device_over) {
                status_msg = getString(R.string.check_not_do);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            } else {
                status_msg = getString(R.string.check_not_do);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            }
            markerOptions.title((ormDevice.getDevice_name() + " " + status_msg));
            mGoogleMap.addMarker(markerOptions);

            // The device's match range is drawn as the circle's radius in metres, the same value
            // the distance is later compared with.
            int strokeColor = Color.parseColor("#90C7CDD9");
            int shadeColor = Color.parseColor("#70C7CDD9");
            mGoogleMap.addCircle(new CircleOptions()
                    .center(latlng_device)
                    .radius(ormDevice.getGps_match_range())
                    .strokeWidth(1)
                    .strokeColor(strokeColor)
                    .fillColor(shadeColor)
                    .clickable(false));

            // The list now holds exactly the user point and the device point, so the polyline is a
            // single segment.
            pointsToDraw.add(latlng_device);
            if (polyline != null) {
                polyline.remove();
            }
            polyline = mGoogleMap.addPolyline(new PolylineOptions()
                    .color(0XFF0000FF)
                    .width(3)
                    .clickable(false)
                    .addAll(pointsToDraw));

            // Distance between user and device, compared below with getGps_match_range; for
            // example, a range of 50 with a distance of 30 opens the dialog, while a distance of
            // 80 does nothing.
            double distance = DistanceUtil.getGoogleMapsDistance(latlng_my, latlng_device);

            if (distance <= ormMySchDeviceSelected.getOrmDevice().getGps_match_range()) {
                // Every further fix inside the range calls this method again; returning while a
                // dialog is up stops a second dialog from opening.
                if (dlg != null) return;

                final int millisInFuture = 2000;//2000=2秒后自动关闭对话框
                // 2000 / 1000 gives 2, the seconds shown in the dialog's first message.
                int countdown_time = millisInFuture / 1000;

                boolean need_rate_photo = false;
                // A device rate of -1 falls back to the login user's rate; MyRandomUtil.random
                // turns the chosen rate into the yes/no for a photo.
                need_rate_photo = (ormMySchDeviceSelected.getScan_qr_rate() == -1) ? MyRandomUtil.random(MyApplication.login_userBean.getOrmLoginUser().getScan_qr_rate()) : MyRandomUtil.random(ormMySchDeviceSelected.getScan_qr_rate());

                // A record generate type of 0 always requires a photo, whatever the random draw
                // gave.
                boolean new_device = (ormMySchDeviceSelected.getRecord_generate_type() == 0) ? true : false;
                if (new_device) {
                    need_rate_photo = new_device;
                }

                if (MyApplication.login_userBean.getOrmLoginUser().isForce_photo_inspection()) {//强制拍照
                    need_rate_photo = true;
                }

                // A record photo flag of 1 drops the photo unless photo inspection is forced.
                // Example: draw false, generate type 0 and flag 0 give a photo; flag 1 with no
                // forcing gives none.
                boolean is_generate_photo = false;
                if (ormMySchDeviceSelected.getRecord_photo_flag() == 1) {
                    is_generate_photo = false;
                } else {
                    is_generate_photo = need_rate_photo;
                }

                if (MyApplication.login_userBean.getOrmLoginUser().isForce_photo_inspection()) {//强制拍照
                    is_generate_photo = true;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(LocConfirmGMActivity.this);
                if (is_generate_photo) {
                    builder.setTitle(getString(R.string.in_valid_range)+"\n"+getString(R.string.checking_device_anti_cheating_photo));
                } else {
                    builder.setTitle(R.string.in_valid_range);
                }
                builder.setMessage(countdown_time + " " + getString(R.string.auto_close_dialog));
                builder.setCancelable(false);

                final boolean final_rate_photo = is_generate_photo;
                // Ticks once a second. At about 1999 ms left the message shows 1 (integer
                // division), and onFinish takes the same path as the Confirm button.
                final CountDownTimer timer = new CountDownTimer(millisInFuture, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int countdown_time = (int) (millisUntilFinished / 1000);
                        if (dlg != null)
                            dlg.setMessage(countdown_time + " " + getString(R.string.auto_close_dialog));
                    }

                    @Override
                    public void onFinish() {
                        // Confirm sets dlg to null and cancels the timer, so the automatic path
                        // only runs while the dialog is still up.
                        if (dlg != null) {
                            // Photo path: closes the dialog, clears the outside fields, requires a
                            // photo and hands off to TransparentActivity without its own dialog.
                            if (final_rate_photo) {
                                try {
                                    dlg.dismiss();
                                    dlg = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                gps_outside_id = 0;
                                gps_outside_descript = null;
                                ormMySchDeviceSelected.setGps_outside_id(gps_outside_id);
                                ormMySchDeviceSelected.setGps_outside_descript(gps_outside_descript);
                                ormMySchDeviceSelected.setRecord_must_photo(1);
                                Intent intent = new Intent(LocConfirmGMActivity.this, TransparentActivity.class);
                                intent.putExtra("ormMySch", ormMySch);
                                intent.putExtra("show_dialog", false);
                                startActivity(intent);
                                finish();
                            } else {

                                if (ormMySchDeviceSelected.getForm_count() == 0) {//没有表单

                                    ormMySchDeviceSelected.setIs_device_over(1);//设备虽然没有表单,也需要设置为完成
                                    MyApplication.completeMySchDevice(ormMySch, 1);
                                    //触发上传服务,每个完成设备
                                    if (OtherUtil.isConnectionNetwork(LocConfirmGMActivity.this)) {
                                        UploadDataUtil.uploadData();
                                    }

                                    EventBusBean eventBusBean =new EventBusBean();
                                    eventBusBean.setOrmMySch(ormMySch);
                                    eventBusBean.setX(MyApplication.DEVICE_OVER);
                                    EventBus.getDefault().post(eventBusBean);

                                    EventBusBean eventBusBean1 =new EventBusBean();
                                    eventBusBean1.setX(MyApplication.SHOW_I_KNOW_DIALOG);
                                    eventBusBean1.setTitle(ormMySchDeviceSelected.getDevice_name());
                                    eventBusBean1.setMessage(getResources().getString(R.string.check_finished));
                                    EventBus.getDefault().post(eventBusBean1);

                                } else {//有表单
                                    // Creates the device's form records first, then opens the list
                                    // screen for several records or the single form page at
                                    // position 0 in refill mode for one. With zero records no
                                    // screen opens, but this one still closes.
                                    TaskAndDoc.createDeviceOrmFormRecord(LocConfirmGMActivity.this, ormMySchDeviceSelected, true);
                                    if (ormMySchDeviceSelected.getOrmFormRecordList().size() > 1) {
                                        Intent intent = new Intent(LocConfirmGMActivity.this, CheckpointFormsActivity.class);
                                        intent.putExtra("ormMySch", ormMySch);
                                        startActivity(intent);
                                    } else if (ormMySchDeviceSelected.getOrmFormRecordList().size() == 1) {
                                        Intent intent = new Intent(LocConfirmGMActivity.this, PageFormActivity.class);
                                        intent.putExtra("ormFormRecord", ormMySchDeviceSelected.getOrmFormRecordList().get(0));
                                        intent.putExtra("ormMySch", ormMySch);
                                        intent.putExtra("form_position", 0);//这里是ormMySchDeviceSelected的表单列表中的位置
                                        intent.putExtra("refill", true);
                                        startActivity(intent);
                                    }
                                }

                                // Cleared after navigation so drawLine can open a dialog again in
                                // a later instance, since dlg is static.
                                dlg.dismiss();
                                dlg = null;
                                finish();

                            }
                        }
                    }
                };

                final CountDownTimer final_timer = timer;
                // Confirm closes the dialog at once and cancels the countdown so onFinish does not
                // run the hand-off a second time, then repeats the same photo, no-form or form
                // branch.
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dlg = null;
                        if (final_timer != null) {
                            final_timer.cancel();

                            if (final_rate_photo) {
                                gps_outside_id = 0;
                                gps_outside_descript = null;
                                ormMySchDeviceSelected.setGps_outside_id(gps_outside_id);
                                ormMySchDeviceSelected.setGps_outside_descript(gps_outside_descript);
                                ormMySchDeviceSelected.setRecord_must_photo(1);
                                Intent intent = new Intent(LocConfirmGMActivity.this, TransparentActivity.class);
                                intent.putExtra("ormMySch", ormMySch);
                                intent.putExtra("show_dialog", false);
                                startActivity(intent);
                                finish();
                            } else {

                                if (ormMySchDeviceSelected.getForm_count() == 0) {//没有表单

                                    ormMySchDeviceSelected.setIs_device_over(1);//设备虽然没有表单,也需要设置为完成
                                    MyApplication.completeMySchDevice(ormMySch, 1);
                                    //触发上传服务,每个完成设备
                                    if (OtherUtil.isConnectionNetwork(LocConfirmGMActivity.this)) {
                                        UploadDataUtil.uploadData();
                                    }

                                    EventBusBean eventBusBean =new EventBusBean();
                                    eventBusBean.setOrmMySch(ormMySch);
                                    eventBusBean.setX(MyApplication.DEVICE_OVER);
                                    EventBus.getDefault().post(eventBusBean);

                                    EventBusBean eventBusBean1 =new EventBusBean();
                                    eventBusBean1.setX(MyApplication.SHOW_I_KNOW_DIALOG);
                                    eventBusBean1.setTitle(ormMySchDeviceSelected.getDevice_name());
                                    eventBusBean1.setMessage(getResources().getString(R.string.check_finished));
                                    EventBus.getDefault().post(eventBusBean1);

                                } else {//有表单
                                    TaskAndDoc.createDeviceOrmFormRecord(LocConfirmGMActivity.this, ormMySchDeviceSelected, true);
                                    if (ormMySchDeviceSelected.getOrmFormRecordList().size() > 1) {
                                        Intent intent = new Intent(LocConfirmGMActivity.this, CheckpointFormsActivity.class);
                                        intent.putExtra("ormMySch", ormMySch);
                                        startActivity(intent);
                                    } else if (ormMySchDeviceSelected.getOrmFormRecordList().size() == 1) {
                                        Intent intent = new Intent(LocConfirmGMActivity.this, PageFormActivity.class);
                                        intent.putExtra("ormFormRecord", ormMySchDeviceSelected.getOrmFormRecordList().get(0));
                                        intent.putExtra("ormMySch", ormMySch);
                                        intent.putExtra("form_position", 0);//这里是ormMySchDeviceSelected的表单列表中的位置
                                        intent.putExtra("refill", true);
                                        startActivity(intent);
                                    }
                                }

                                finish();
                            }
                        }
                    }
                });
                // dlg is assigned before the timer starts, so the first onTick already finds it;
                // mTimer keeps the timer for onDestroy.
                dlg = builder.create();
                dlg.show();
                mTimer = timer;
                timer.start();
            }
        }
    }

    /**
     * Subscriber priority 90; only beans whose X equals EVENT_BUS_LOCATION are handled, and every
     * one of them redraws the marker and the line and re-runs the in-range check.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean msgEvent) {
        //接收实时坐标,并且画坐标
        if (msgEvent.getX() == MyApplication.EVENT_BUS_LOCATION) {
            Location android_location = msgEvent.getAndroid_location();
            float accuracy = android_location.getAccuracy();
            LatLng latLng = new LatLng(android_location.getLatitude(), android_location.getLongitude());
            if (first_location) {
                makeMyMarker(latLng, getString(R.string.i_m_here), true, accuracy);
                first_location = false;
            } else {
                makeMyMarker(latLng, getString(R.string.i_m_here), false, accuracy);
            }
            drawLine(latLng);
        }
    }

    /**
     * Any screen started for a result that comes back cancelled also closes this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Colours the status bar with R.color.biaotilan, both through the window (an API 21 call) and
     * through SystemBarTintManager.
     */
    private void initSystemBar() {
        Window window = this.getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Clears the translucent-status flag set on the line above, so the window ends without it
        // and draws its own status bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.biaotilan));
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
