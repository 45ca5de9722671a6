/*
 * Runs a full-screen scanning screen that returns a scanned identifier to whoever started it, by
 * one of four routes: a camera barcode decoded through captureManager, a Bluetooth LE checkpoint
 * heard nearby, a stored device whose GPS point is within range of the current location, or a
 * device picked or typed on a selection screen. Each route except GPS builds an Intent with
 * scan_type, qr_scan_sch_type, scan_code and device_mark, calls setResult and finish(). When
 * scan_qr_category is SCAN_CODE, that route also posts the same values on EventBus; the GPS route
 * posts only an EVENT_BUS_LBS event. onCreate reads per-user settings and starts decoding, then
 * open_ble, which leads through permission checks to scanLeDevice. onResume reloads the device
 * lists and registers for the location events that drive autoMatch. The Boolean stop_match, shared
 * by the BLE callbacks and autoMatch, keeps a second match dialog from opening while listDialog is
 * waiting for an answer.
 */
package com.brabevio.zxing;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.ui.GPSPresenter;
import com.brabevio.ui.GPS_Interface;
import com.brabevio.ui.activity.ActivityCollector;
import com.brabevio.ui.activity.GpsMatchBDActivity;
import com.brabevio.ui.activity.GpsMatchGMActivity;
import com.brabevio.ui.activity.SelectDeviceActivity;
import com.brabevio.ui.dialog.ListDialog;
import com.brabevio.utils.DistanceUtil;
import com.brabevio.utils.MD5Util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CustomScanAct extends AppCompatActivity implements DecoratedBarcodeView.TorchListener, GPS_Interface {
    ImageView iv_flash;
    DecoratedBarcodeView mDBV;
    TextView switchLight;
    TextView tv_device_name, tv_to_maps;
    ImageView quit_qr,switch_camera;
    private CaptureManager captureManager;
    private CameraManager cameraManager;
    /**
     * Mirrors the real torch state: it changes only in onTorchOn and onTorchOff, which the barcode
     * view calls back, not in the flash button's click handler.
     */
    private boolean isLightOn = false;
    /**
     * Set to 0 at declaration and again in onCreate and not changed anywhere else in this class,
     * so every result Intent and event carries 0.
     */
    private int qr_scan_sch_type = 0;// qr_scan_sch_type  0：巡检模块，1：设备模块
    /**
     * Per-visit copy of MyApplication.ormDeviceListForGPSMatch, rebuilt in onResume, so that
     * autoMatch can drop devices the user declined without touching the shared application list.
     */
    private List<ORMDevice> matchDeviceList;
    /**
     * True while a BLE or GPS match dialog is waiting for the user; onScanResult and autoMatch
     * return early while it is set. It is reset to false in onCreate and onResume and by both
     * dialog buttons, and stays null only until onCreate runs.
     */
    private Boolean stop_match;
    /**
     * At most one match dialog is kept; each new match dismisses and replaces the previous one
     * before showing its own.
     */
    private ListDialog listDialog;

    private SwitchCompat ble_switch;
    private SwitchCompat gps_switch;

    /**
     * Devices of the logged-in user and company that have a BLE number, looked up by advertised
     * MAC address in both scan callbacks; starts each visit as an empty list that the onResume
     * query replaces.
     */
    private List<ORMDevice> ormBleDeviceList;
    /**
     * MAC addresses the user declined in the onScanResult dialog during this visit; onResume
     * starts a new empty list, so declined checkpoints can be offered again after the screen comes
     * back to the foreground.
     */
    private List<String> ignoreBLEs;
    private BluetoothLeScanner bluetoothLeScanner = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private ORMDevice ormDeviceMatched=null;
    /**
     * Read from the user's JSON params in onCreate; 0 keeps the manual device-name entry hidden.
     */
    private  int allow_manual=0;
    /**
     * Permissions asked for together; onCreate may replace this array to add background location,
     * but only ACCESS_FINE_LOCATION is checked to decide whether scanning may start.
     */
    private String[] needPermissionsLocation = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Used only when both the device and the app's target SDK are above Android P, see onCreate.
     */
    private static final String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Positive signal limit: an advertisement counts only when its RSSI is greater than the
     * negated value, so with the default of 100 an RSSI of -72 passes and -100 does not.
     */
    private int ble_patrol_point_sensitivity;

    /**
     * Pauses the camera, closes any open match dialog and stops receiving EventBus events, so
     * location updates reach autoMatch only while this screen is in the foreground; onResume
     * registers again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
        if (listDialog != null) {
            listDialog.dismiss();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }
    /**
     * Created in onCreate only on Android M and up; left null on older systems, and
     * checkPermissions and onDestroy test for that.
     */
    private GPSPresenter gps_presenter;
    // 检查权限 定位服务
    private void checkPermissions() {
        //定位权限为必须权限，用户如果禁止，则每次进入都会申请
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and up, location services must be on before Bluetooth LE scanning is attempted;
            // when gpsIsOpen reports them off, the user is sent to the location settings and the
            // flow resumes in onActivityResult with REQUEST_CODE_OPEN_GPS.
            if(gps_presenter!=null) {
                if (!gps_presenter.gpsIsOpen(this)) {
                    //没有开启定位服务
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.permission_application)
                            .setMessage(R.string.need_location_service)
                            .setPositiveButton(R.string.goto_open, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                }
                            }).show();
                    // Stops here so that no permission request or scan starts until the user
                    // returns from the settings screen.
                    return;
                }
            }
        }
        // Only the fine location permission is tested; without it on M and up the request flow
        // runs and scanning waits for onRequestPermissionsResult, otherwise (or below M) scanning
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 没有定位权限，申请定位权限
            requestLocationPermission();
        } else {
            scanLeDevice();
        }
    }
    /**
     * Shows an explanation dialog first when the system says the user has already refused once;
     * either way the request reports back through onRequestPermissionsResult with
     * REQUEST_CODE_PERMISSION_LOCATION.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(this).setTitle(R.string.permission_application)
                    .setMessage(R.string.need_location_service)
                    .setPositiveButton(R.string.goto_open, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(CustomScanAct.this, needPermissionsLocation, REQUEST_CODE_PERMISSION_LOCATION);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // First-time request, without an explanation dialog.
            ActivityCompat.requestPermissions(this, needPermissionsLocation, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }
    // 权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the base class call above.
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            // Re-checks the permission itself instead of reading grantResults, so scanning starts
            // only when fine location is actually held, whatever subset of the requested
            // permissions was granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                scanLeDevice();
            } else {
                // On refusal the only way forward offered is the app's system details page, where
                // the permission can be turned on by hand; returning from there does not restart
                // scanning by itself.
                new AlertDialog.Builder(this).setTitle(R.string.permission_application)
                        .setMessage(R.string.need_location_service)
                        .setPositiveButton(R.string.goto_open, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    /**
     * Runs after onCreate and after every return to the screen: refreshes the GPS match list and
     * BLE device list, re-registers for EventBus and clears stop_match and the ignore list so
     * matching starts fresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setIntent(getIntent());
        // Copies the shared list element by element; removing an entry here on dialog cancel
        // leaves the application's list unchanged.
        matchDeviceList = new ArrayList<>();
        for (ORMDevice ormDevice: MyApplication.ormDeviceListForGPSMatch){
            matchDeviceList.add(ormDevice);
        }
        captureManager.onResume();
        // Must pair with the unregister in onPause; registering an already registered subscriber
        // makes EventBus throw.
        EventBus.getDefault().register(this);
        captureManager.onResume();
        // Clears any match-dialog lock left from before the pause, since onPause dismissed that
        // dialog.
        stop_match = false;

        // Created before the query so the scan callbacks still see an empty list, not null, if the
        // query throws.
        ormBleDeviceList = new ArrayList<>();
        if(MyApplication.show_map_bottom) {
            tv_to_maps.setVisibility(View.VISIBLE);
        }else{
            tv_to_maps.setVisibility(View.GONE);
        }
        // Ordered by id ascending, so when two rows share a BLE number the lowest id is the one
        // the scan callbacks match first.
        try {
            ormBleDeviceList = MyApplication.daoDevice.queryBuilder().orderBy("id", true)
                    .where().isNotNull("device_number_ble")
                    .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Forgets checkpoints declined before the pause.
        ignoreBLEs = new ArrayList<>();

    }

    /**
     * Releases the camera and dialog, stops the BLE scan and resets two application-wide flags.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
        if (listDialog != null) {
            listDialog.dismiss();
        }
        // The scan is stopped only in BLE mode with Bluetooth still on; the adapter is fetched
        // again because Bluetooth may have been switched off since scanning started.
        if(MyApplication.scan_ble_always) {
            mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                if (bluetoothLeScanner != null) {
                    bluetoothLeScanner.stopScan(scanCallback);
                }
            }
        }
        // Both flags return to false on every exit, so a caller must set them again before each
        // launch to get the map button, the GPS switch or BLE scanning.
        MyApplication.show_map_bottom=false;
        MyApplication.scan_ble_always=false;
        ActivityCollector.removeActivity(this);
        if (gps_presenter!=null){
            gps_presenter.onDestroy();
        }

    }
    /**
     * Lets captureManager store its own state next to the activity's, so it can be restored by
     * initializeFromIntent in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }
    /**
     * Same hand-off for the persistable-bundle variant of the callback.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        captureManager.onSaveInstanceState(outState);
    }
    /**
     * Gives the barcode view the first chance to consume the key; only keys it does not take go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDBV.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the screen, applies per-user settings, wires every button and switch, starts barcode
     * decoding and, in BLE mode, tries to start Bluetooth scanning.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zxing_act_customscan);
        initSystemBar();

        // Background location is added to the request only when both the running system and the
        // app's target SDK are newer than Android P; elsewhere the two foreground location
        // permissions are asked for.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && this.getApplicationContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            needPermissionsLocation = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, BACKGROUND_LOCATION_PERMISSION};
        }
        stop_match=false;
        switchLight = (TextView) findViewById(R.id.switchLight);
        switchLight.setVisibility(View.GONE);
        this.iv_flash =   (ImageView) findViewById(R.id.iv_flash);
        mDBV = (DecoratedBarcodeView) findViewById(R.id.dbv_custom);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_to_maps =  (TextView) findViewById(R.id.tv_to_maps);
        quit_qr   =    (ImageView) findViewById(R.id.quit_qr);
        switch_camera = (ImageView) findViewById(R.id.switch_camera);

        ble_switch =(SwitchCompat) findViewById(R.id.ble_switch);
        gps_switch =(SwitchCompat) findViewById(R.id.gps_switch);

        TextView tv_title =(TextView) findViewById(R.id.tv_title);
        // Attendance scans get their own title; all other categories keep the layout's title.
        if(MyApplication.scan_qr_category == Constant.ScanQrCategory.ATTENDANCE_CODE) {
            tv_title.setText(getString(R.string.scan_ble_attendance_location));
        }
        // Per-user settings stored as JSON text. With null params both settings fall back to their
        // defaults; if parsing throws, allow_manual keeps whatever was set before the failure and
        // the sensitivity, if not yet read, keeps the int default of 0.
        String params = MyApplication.login_userBean.getOrmLoginUser().getParams();
        if(params!=null){
            try {
                JSONObject jsonObject = new JSONObject(params);
                if(jsonObject.has("allow_manual")){
                    allow_manual = jsonObject.getInt("allow_manual");
                }
                if(jsonObject.has("ble_patrol_point_sensitivity")){
                    ble_patrol_point_sensitivity = jsonObject.getInt("ble_patrol_point_sensitivity");
                }else{
                    // Default signal limit when the JSON has no sensitivity entry.
                    ble_patrol_point_sensitivity=100;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            ble_patrol_point_sensitivity=100;
            allow_manual=0;
        }


        LinearLayout ll_switch_ble =   (LinearLayout) findViewById(R.id.ll_switch_ble);
        LinearLayout ll_switch_gps =   (LinearLayout) findViewById(R.id.ll_switch_gps);

        // The switches start from the values saved on the login user; toggling them writes back
        // through the listeners below.
        boolean allow_scan_ble = MyApplication.login_userBean.getOrmLoginUser().getAllow_scan_ble();
        boolean allow_scan_gps = MyApplication.login_userBean.getOrmLoginUser().getAllow_scan_gps();
        ble_switch.setChecked(allow_scan_ble);
        gps_switch.setChecked(allow_scan_gps);
        // GPSPresenter is only used on M and up, matching the version check in checkPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gps_presenter = new GPSPresenter(this, this);
        }


        // INVISIBLE instead of GONE keeps the row's space in the layout; onScanResult also checks
        // this visibility, so BLE matching through that path stays off when the row is hidden.
        if(MyApplication.scan_ble_always){
            ll_switch_ble.setVisibility(View.VISIBLE);
        }else{
            ll_switch_ble.setVisibility(View.INVISIBLE);
        }
        // The GPS row's visibility is likewise checked in onEvent before autoMatch runs.
        if(MyApplication.show_map_bottom){
            ll_switch_gps.setVisibility(View.VISIBLE);
        }else{
            ll_switch_gps.setVisibility(View.INVISIBLE);
        }


        // Persists the GPS switch to the login user record; a failed database update is only
        // printed and the switch keeps its new state.
        gps_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    MyApplication.login_userBean.getOrmLoginUser().setAllow_scan_gps(isChecked);
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Persists the BLE switch and, when turned on, tries again to start Bluetooth scanning;
        // setChecked(false) calls elsewhere also land here and save false.
        ble_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                MyApplication.login_userBean.getOrmLoginUser().setAllow_scan_ble(isChecked);
                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                if(isChecked){
                    open_ble();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The manual device picker shows only when the caller asked for the bottom menu and the
        // user's allow_manual setting is non-zero.
        if(!MyApplication.scan_qr_show_bottom_menu || allow_manual == 0) {
            tv_device_name.setVisibility(View.INVISIBLE);
        }
        // Opens the map activity that fits the user's map type; its RESULT_OK comes back with
        // request code 9900 and closes this screen.
        tv_to_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if(MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU){
                    intent = new Intent(CustomScanAct.this, GpsMatchBDActivity.class);
                }else{
                    intent = new Intent(CustomScanAct.this, GpsMatchGMActivity.class);
                }
                startActivityForResult(intent,9900);
            }
        });

        qr_scan_sch_type=0;
        // Registers for torch state callbacks so isLightOn and the flash icon follow the view.
        mDBV.setTorchListener(this);
        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        if (!hasFlash()) {
            switchLight.setVisibility(View.GONE);
            iv_flash.setVisibility(View.GONE);
        }
        if(captureManager!=null){
            captureManager.onDestroy();
            captureManager=null;
        }
        // Binds decoding to the barcode view; initializeFromIntent applies the launching Intent
        // and any saved state before decoding starts.
        captureManager = new CaptureManager(this, mDBV);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Called with each decoded barcode; it normalises the text, handles the two control codes,
        // works out scan_type and the code to report, then sets the result and closes the screen.
        captureManager.setResultCallBack(new CaptureManager.ResultCallBack() {
            @Override
            public void callBack(int requestCode, int resultCode, Intent intent) {
                int scan_type  = Constant.ScanType.UNKNOWN;//缺省扫码类型 0：二维码扫码，1: 设备员工 2: 设备巡检点，3: 设备施工点 4：扫设备 5：扫蓝牙设备
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                String code = result.getContents();
                // The byte check below applies only to codes longer than three bytes; shorter
                // codes are passed through unchanged.
                byte[] utf8 = code.getBytes(StandardCharsets.UTF_8);
                String str;
                // strip a leading UTF-8 byte order mark
                if(utf8.length>3 && utf8[0]==-17 && utf8[1]==-69 && utf8[2]==-65){
                    byte[] newArray = new byte[utf8.length-3];
                    for (int i = 3; i <utf8.length; i++) {
                        newArray[i-3]=utf8[i];
                    }
                    str = new String(newArray);
                }else{
                    str = code;
                }
                String format = result.getFormatName();
                // These two fixed texts are control commands, not scans: they post a start or stop
                // event and close with RESULT_CANCELED, so the caller gets no scanned code.
                if(str.equals("START DANGER DETECTION")){
                    EventBusBean  eventBusBean = new EventBusBean();
                    eventBusBean.setX(MyApplication.EVENT_BUS_DANGER_START);
                    EventBus.getDefault().post(eventBusBean);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    return;
                }else if(str.equals("STOP DANGER DETECTION")){
                    EventBusBean  eventBusBean = new EventBusBean();
                    eventBusBean.setX(MyApplication.EVENT_BUS_DANGER_STOP);
                    EventBus.getDefault().post(eventBusBean);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    return;
                }
                // A non-zero other_qrcode on the login user allows codes from outside sources,
                // which then get scan_type 1 whether or not they carry a matching hash.
                int other_qrcode = MyApplication.login_userBean.getOrmLoginUser().getOther_qrcode();
                boolean  SQUARE = false;
                String  def_QR = str;
                boolean  other_permit=false; //外部二维码许可
                if(other_qrcode != 0) {
                    other_permit=true;
                }
                // code format: prefix-MD5(prefix), where the prefix may itself contain '-'
                String[] qrcode=str.split("-");
                // Tries each '-' position as the split between text and hash. For "A-B-h" where h
                // equals MD5Util.getMD5Encrypt("A-B"): the first pass hashes "A" against "B" and
                // fails, then moves to prefix "A-B" and hash "h", and the second pass matches, so
                // the reported code becomes "A-B". The hash part must be a single segment, and
                // segments after a matching hash are ignored.
                if(qrcode.length>1){
                    int i,j;
                    String prefix=qrcode[0];
                    String MD5=qrcode[1];
                    boolean contained=false;
                    // Runs once per split point, i.e. number of segments minus one times; i
                    // indexes the last prefix segment and j the candidate hash segment.
                    for (i = 0,j=1; i < qrcode.length-1;i++,j++) {
                        def_QR = prefix;
                        String MD5_qr= MD5Util.getMD5Encrypt(def_QR);
                        if(MD5.equals(MD5_qr)){
                            contained=true;
                            break;
                        }
                        // Grows the prefix by one segment and advances the hash candidate for the
                        // next pass; the guards keep both indices inside the array on the final
                        // pass.
                        if(i+1 <qrcode.length){
                            prefix =prefix+"-"+qrcode[i+1];
                        }
                        if(j+1 <qrcode.length){
                            MD5 = qrcode[j+1];
                        }
                    }
                    // Without a matching hash the full scanned text, BOM already removed, is
                    // reported instead of the last prefix tried.
                    if(contained){
                        SQUARE = true;
                    }else{
                        def_QR = str;
                    }

                }
                // Codes without '-' skip the hash check, so they get type 1 only through the
                // outside-code permission and are otherwise UNKNOWN.
                if (other_permit || SQUARE) {
                    scan_type = 1;//扫码类型 0：二维码扫码，1: 设备员工 2: 设备巡检点，3: 设备施工点 4：扫设备 5：扫蓝牙设备
                } else{

                    scan_type = Constant.ScanType.UNKNOWN;//扫码类型 0：二维码扫码，1: 设备员工 2: 设备巡检点，3: 设备施工点 4：扫设备 5：扫蓝牙设备
                }
                // The same four extras as the BLE and manual routes, plus the barcode format name,
                // which only this route sends.
                intent.putExtra("scan_type", scan_type);//扫码类型 0：二维码扫码，1: 设备员工 2: 设备巡检点，3: 设备施工点 4：扫设备 5：扫蓝牙设备
                intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);// qr_scan_sch_type  0：巡检模块，1：设备模块
                intent.putExtra("scan_code", def_QR);
                intent.putExtra("format", format);
                intent.putExtra("device_mark", "");
                setResult(RESULT_OK, intent);
                // In SCAN_CODE mode the result is also posted on EventBus, so listeners that do
                // not read the activity result still receive it.
                if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                    EventBusBean evt = new EventBusBean();
                    evt.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                    evt.setScan_code(def_QR);
                    evt.setScan_device_mark("");
                    evt.setScan_type(scan_type);
                    evt.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(evt);
                }
                finish();
            }
        });
        // Starts decoding; results arrive through the callback above.
        captureManager.decode();
        // The picker answers with Constant.REQUEST_DEVICE_NAME, handled in onActivityResult either
        // as a chosen device or as typed text.
        tv_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomScanAct.this, SelectDeviceActivity.class);
                startActivityForResult(intent,Constant.REQUEST_DEVICE_NAME);

            }
        });

        // Only requests the torch change; the icon and isLightOn are updated when the view reports
        // the change back.
        iv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLightOn) {
                    mDBV.setTorchOff();
                } else {
                    mDBV.setTorchOn();
                }

            }
        });

        // Closes without setting a result.
        quit_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        // Tries BLE scanning on first display; the switch listener calls it again when the user
        // turns BLE on.
        open_ble();
    }

    /**
     * Starts the Bluetooth part only in BLE mode with the switch on: with Bluetooth enabled it
     * takes the LE scanner and goes through the location checks, otherwise it asks the user to
     * enable Bluetooth and continues in onActivityResult with OPEN_BLUETOOTH.
     */
    private void open_ble() {
        if ( MyApplication.scan_ble_always && ble_switch.isChecked()){
            // Use this check to determine whether BLE is supported on the device.  Then you can
            // selectively disable BLE-related features.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, "Bluetooth is not supported", Toast.LENGTH_SHORT).show();
            } else {

                final BluetoothManager bluetoothManager =
                        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if(bluetoothManager!=null) {
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                        checkPermissions();
                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, MyApplication.OPEN_BLUETOOTH);
                    }
                }else{
                    Toast.makeText(this, "Failed to start Bluetooth!", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Low-latency scanning with each result reported at once; on M and up every matching
     * advertisement is reported and the sticky match mode is used.
     */
    public ScanSettings createScanSetting() {
        ScanSettings.Builder builder = new ScanSettings.Builder();

        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setReportDelay(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        }
        return builder.build();
    }

    /**
     * One filter on the advertised device name Constant.VSDIGITAL_CHECKPOINT, so the callbacks
     * only see devices advertising that name.
     */
    public List<ScanFilter> CreateFilters() {
        List<ScanFilter> filtersList = new ArrayList<ScanFilter>();
        ScanFilter scanFilter = new ScanFilter.Builder().setDeviceName(Constant.VSDIGITAL_CHECKPOINT).build();
        filtersList.add(scanFilter);
        return filtersList;
    }


    /**
     * Needs bluetoothLeScanner from open_ble or onActivityResult; does nothing without it, and
     * starts only if the adapter fetched again is still enabled.
     */
    private void scanLeDevice() {

        if (bluetoothLeScanner!= null) {
            List<ScanFilter> filters = CreateFilters();
            ScanSettings settings = createScanSetting();
            mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                bluetoothLeScanner.startScan(filters, settings, scanCallback);
            }
        }
    }


    /**
     * Turns nearby checkpoint advertisements into either a confirmation dialog or a direct result;
     * shared with onDestroy, which stops the scan using this same instance.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        //单条广播回调
        public void onScanResult(int callbackType, ScanResult result) {
            if(result!=null) {
                Log.e("TAG_BLE", "onScanResult :" + result.getDevice().getAddress() + " Rssi:" + result.getRssi());
                // While a match dialog is open, further advertisements are dropped.
                if(stop_match){
                    return;
                }
                BluetoothDevice device = result.getDevice();

                String device_name = device.getName();
                String ble_mac = device.getAddress();

                // Requires a device name and a signal stronger than the sensitivity limit; with a
                // limit of 100, RSSI -65 passes and -105 is dropped.
                if((device_name!=null) && (result.getRssi() > ble_patrol_point_sensitivity * -1)){
                    // Single-result matches happen only in BLE mode with the switch on and
                    // visible.
                    if(MyApplication.scan_ble_always && ble_switch.isChecked() && ble_switch.getVisibility()==View.VISIBLE) {
                        // Checkpoints the user declined earlier in this visit are not offered
                        // again.
                        if (ignoreBLEs.contains(ble_mac)) {
                            return;
                        }
                        // Looks the MAC up among the user's registered BLE devices; unregistered
                        // checkpoints are still offered, showing the raw MAC instead of a device
                        // name.
                        ormDeviceMatched=null;
                        for (ORMDevice ormDevice : ormBleDeviceList) {
                            if (ormDevice.getDevice_number_ble().equals(ble_mac)) {
                                ormDeviceMatched = ormDevice;
                                break;
                            }
                        }
                        String ble_mac_matched;
                        if(ormDeviceMatched==null){
                            ble_mac_matched= ble_mac;
                        }else{
                            ble_mac_matched= ormDeviceMatched.getDevice_name();
                        }
                        // Vibration runs on a short-lived background thread; the pattern array
                        // starts with a zero delay, and -1 means the pattern plays once without
                        // repeating.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Vibrator vibratorService = (Vibrator) MyApplication.mContext.getSystemService(VIBRATOR_SERVICE);
                                long[] pattern = {0, 100, 100, 200}; // OFF/ON/OFF/ON...
                                if (vibratorService != null) {
                                    vibratorService.vibrate(pattern, -1);
                                }

                            }
                        }).start();

                        // Replaces any earlier dialog so only one is on screen.
                        if (listDialog != null) {
                            listDialog.dismiss();
                            listDialog = null;
                        }
                        // Not cancelable, so the user must choose one of the two buttons, and each
                        // of them clears stop_match.
                        listDialog = new ListDialog(CustomScanAct.this, R.style.DialogTheme, getString(R.string.match_ble), ble_mac_matched);
                        listDialog.setCancelable(false);
                        if (!isFinishing()) {
                            listDialog.show();
                        }
                        // Widens the dialog to 80% of the screen width, e.g. 1080 px gives 864 px.
                        Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                        WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                        p.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
                        listDialog.getWindow().setAttributes(p);
                        TextView dialog_cancel = listDialog.getDialog_cancel();
                        TextView dialog_ok = listDialog.getDialog_ok();
                        dialog_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stop_match = false;
                                listDialog.dismiss();

                                // Declining remembers the MAC, so this checkpoint is skipped until
                                // the next onResume.
                                ignoreBLEs.add(ble_mac);
                            }
                        });
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stop_match = false;
                                listDialog.dismiss();
                                Intent intent = new Intent();
                                // Type 5 with the MAC as the code; the RSSI comes from the
                                // advertisement that opened the dialog, not a later one.
                                intent.putExtra("scan_type", 5);//扫码类型 0：二维码扫码，1: 设备员工 2: 设备巡检点，3: 设备施工点 4：扫设备 5：扫蓝牙设备
                                intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);// qr_scan_sch_type  0：巡检模块，1：设备模块
                                intent.putExtra("scan_code", ble_mac);
                                intent.putExtra("device_mark", "");
                                intent.putExtra("ble_rssi", result.getRssi());
                                if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                                    EventBusBean evt = new EventBusBean();
                                    evt.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                                    evt.setScan_code(ble_mac);
                                    evt.setScan_device_mark("");
                                    evt.setScan_type(5);
                                    evt.setQr_scan_sch_type(qr_scan_sch_type);
                                    EventBus.getDefault().post(evt);
                                }
                                CustomScanAct.this.setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

                        // Set after the dialog is built, blocking further matches until a button
                        // clears it.
                        stop_match = true;
                    }

                }
            }
        }

        // Batch handler: picks the strongest report and, depending on map mode, either asks for
        // confirmation of a registered device or returns the checkpoint at once.
        @Override
        //批量广播回调BLE MAC到result
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);

            // An empty batch leaves nothing to choose from.
            if (results.size() == 0) {
                return;
            }
            // Sorting by absolute RSSI puts the strongest signal first, e.g. -40 before -75; only
            // the first entry is used below.
            Collections.sort(results, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult r1, ScanResult r2) {
                    return Math.abs(r1.getRssi()) - Math.abs(r2.getRssi());
                }
            });
            for (ScanResult scanResult:results) {
                Log.e("TAG", "onBatchScanResults :" + scanResult.getDevice().getAddress() + " Rssi:" + scanResult.getRssi());
            }
            Log.e("TAG", "------------------");

            ScanResult result=results.get(0);
            // The same sensitivity limit as the single-result path. This path does not consult
            // stop_match, the BLE switch or the ignore list.
            if (result.getRssi() > ble_patrol_point_sensitivity * -1) {
                BluetoothDevice device = result.getDevice();
                String device_name = device.getName();
                String ble_mac = device.getAddress();

                if(device_name==null){
                    return;
                }

                // With the map button shown, only devices found in ormBleDeviceList produce a
                // dialog; unknown MACs are skipped silently.
                if (MyApplication.show_map_bottom){
                    ormDeviceMatched=null;
                    for (ORMDevice ormDevice: ormBleDeviceList){
                        if(ormDevice.getDevice_number_ble().equals(ble_mac)){
                            ormDeviceMatched = ormDevice;
                            break;
                        }
                    }

                    if(ormDeviceMatched!=null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Vibrator vibratorService = (Vibrator) MyApplication.mContext.getSystemService(VIBRATOR_SERVICE);
                                long[] pattern = {0, 100, 100, 200}; // OFF/ON/OFF/ON...
                                if (vibratorService != null) {
                                    vibratorService.vibrate(pattern, -1);
                                }

                            }
                        }).start();

                        if (listDialog != null) {
                            listDialog.dismiss();
                            listDialog = null;
                        }
                        listDialog = new ListDialog(CustomScanAct.this, R.style.DialogTheme, getString(R.string.match_ble), ormDeviceMatched.getDevice_name());
                        listDialog.setCancelable(false);
                        if (!isFinishing()) {
                            listDialog.show();
                        }
                        Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                        WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                        p.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
                        listDialog.getWindow().setAttributes(p);
                        TextView dialog_cancel = listDialog.getDialog_cancel();
                        TextView dialog_ok = listDialog.getDialog_ok();
                        dialog_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Declining drops the device from this visit's BLE list, so it
                                // cannot match again until onResume reloads the list.
                                ormBleDeviceList.remove(ormDeviceMatched);
                                stop_match = false;
                                listDialog.dismiss();
                            }
                        });
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stop_match = false;
                                listDialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("scan_type", 5);//扫码类型 0：二维码扫码，1: 设备员工 2: 设备巡检点，3: 设备施工点 4：扫设备 5：扫蓝牙设备
                                intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);// qr_scan_sch_type  0：巡检模块，1：设备模块
                                intent.putExtra("scan_code", ble_mac);
                                intent.putExtra("device_mark", "");
                                intent.putExtra("ble_rssi", result.getRssi());
                                if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                                    EventBusBean evt = new EventBusBean();
                                    evt.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                                    evt.setScan_code(ble_mac);
                                    evt.setScan_device_mark("");
                                    evt.setScan_type(5);
                                    evt.setQr_scan_sch_type(qr_scan_sch_type);
                                    EventBus.getDefault().post(evt);
                                }
                                CustomScanAct.this.setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        // Blocks onScanResult and autoMatch while this dialog waits.
                        stop_match = true;
                    }

                } else{
                    // Without the map button the strongest checkpoint is returned at once, with
                    // vibration but no confirmation and whether or not it is registered.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Vibrator vibratorService = (Vibrator) MyApplication.mContext.getSystemService(VIBRATOR_SERVICE);
                            long[] pattern = {0, 100, 100, 200}; // OFF/ON/OFF/ON...
                            if (vibratorService != null) {
                                vibratorService.vibrate(pattern, -1);
                            }

                        }
                    }).start();
                    Intent intent = new Intent();
                    intent.putExtra("scan_type", 5);//扫码类型 0：二维码扫码，1: 设备员工 2: 设备巡检点，3: 设备施工点 4：扫设备 5：扫蓝牙设备
                    intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);// qr_scan_sch_type  0：巡检模块，1：设备模块
                    intent.putExtra("scan_code", ble_mac);
                    intent.putExtra("device_mark", "");
                    intent.putExtra("ble_rssi", result.getRssi());
                    if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                        EventBusBean evt = new EventBusBean();
                        evt.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                        evt.setScan_code(ble_mac);
                        evt.setScan_device_mark("");
                        evt.setScan_type(5);
                        evt.setQr_scan_sch_type(qr_scan_sch_type);
                        EventBus.getDefault().post(evt);
                    }
                    CustomScanAct.this.setResult(RESULT_OK, intent);
                    finish();
                }

            }
        }

        // Scan failures are passed to the base class only; nothing here retries or tells the user.
        @Override
        //扫描失败回调
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    /**
     * Torch callbacks from the barcode view; they keep isLightOn, the hidden text label and the
     * flash icon in step with the real torch state.
     */
    @Override
    public void onTorchOn() {
        isLightOn = true;
        switchLight.setText(R.string.torch_off);
        iv_flash.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flash_on_96));
    }
    @Override
    public void onTorchOff() {
        isLightOn = false;
        switchLight.setText(R.string.torch_on);
        iv_flash.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flash_off_96));
    }

    /**
     * Asks the package manager whether the camera has a flash; without one the flash button is
     * hidden in onCreate.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Handles the returns from the map screen, the Bluetooth enable request, the location settings
     * screen and the device picker; several checks are independent, so more than one may run for a
     * single call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the map activity, request code 9900, closes this screen too.
        if(requestCode == 9900 && resultCode == RESULT_OK){
            finish();
        }
        // Bluetooth was just enabled, so the adapter and LE scanner are fetched now and the
        // location checks continue towards scanning.
        if(requestCode == MyApplication.OPEN_BLUETOOTH && resultCode == RESULT_OK){
            mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            checkPermissions();
        }else if (requestCode == MyApplication.OPEN_BLUETOOTH && resultCode == RESULT_CANCELED){
            // Unchecking also fires the switch listener, which saves false to the user record and
            // skips open_ble.
            if(ble_switch.isChecked()) {
                ble_switch.setChecked(false);
            }
            return;
        }

        // The result code is not used; location services are checked directly, and if they are
        // still off BLE is turned off the same way as a refused Bluetooth request.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (gps_presenter == null || !gps_presenter.gpsIsOpen(this)) {
                if(ble_switch.isChecked()) {
                    ble_switch.setChecked(false);
                }
                return;
            } else {
                mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                checkPermissions();
            }
        }

        // The picker returns either a chosen device, sent as type 4 with its QR number and mark,
        // or typed text, sent as type 0.
        if (requestCode == Constant.REQUEST_DEVICE_NAME && resultCode == RESULT_OK){
            ORMDevice ormDeviceSelected = (ORMDevice) data.getSerializableExtra("ormDeviceSelected");
            String input_string = data.getStringExtra("input_string");
            if (ormDeviceSelected!= null){
                tv_device_name.setText(ormDeviceSelected.getDevice_name());
                Intent intent = new Intent();
                intent.putExtra("scan_type", 4);//扫码类型 0：二维码扫码，1: 设备员工 2: 设备巡检点，3: 设备施工点 4：扫设备 5：扫蓝牙设备
                intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);// qr_scan_sch_type  0：巡检模块，1：设备模块
                intent.putExtra("scan_code", ormDeviceSelected.getDevice_number_qr());
                intent.putExtra("device_mark", ormDeviceSelected.getDevice_mark());
                if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                    EventBusBean evt = new EventBusBean();
                    evt.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                    evt.setScan_code(ormDeviceSelected.getDevice_number_qr());
                    evt.setScan_device_mark(ormDeviceSelected.getDevice_mark());
                    evt.setScan_type(4);
                    evt.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(evt);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else{
                tv_device_name.setText("");
                Intent intent = new Intent();
                intent.putExtra("scan_type", 0);//扫码类型 0：二维码扫码，1: 设备员工 2: 设备巡检点，3: 设备施工点 4：扫设备 5：扫蓝牙设备
                intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);// qr_scan_sch_type  0：巡检模块，1：设备模块
                intent.putExtra("scan_code", input_string);
                intent.putExtra("device_mark", "");
                if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                    EventBusBean evt = new EventBusBean();
                    evt.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                    evt.setScan_code(input_string);
                    evt.setScan_device_mark("");
                    evt.setScan_type(0);
                    evt.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(evt);
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Location on/off notices from GPSPresenter are not acted on here; checkPermissions asks
     * gpsIsOpen directly instead.
     */
    @Override
    public void gpsSwitchState(boolean gpsOpen) {

    }

    /**
     * Compares the current location with each device's stored point and opens a confirmation
     * dialog for the first one in list order within its own match range. Confirming stamps the
     * match time, saves the device, posts EVENT_BUS_LBS and closes with RESULT_CANCELED; declining
     * drops the device for this visit.
     */
    public void autoMatch() {
        if(MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
            // This branch uses MyApplication.location, the value onEvent checks for null before
            // calling here.
            LatLng latLng = new LatLng(MyApplication.location.getLatitude(), MyApplication.location.getLongitude());

            for (final ORMDevice ormDevice:matchDeviceList){
                // Once a dialog has been shown stop_match is true, so this return ends the loop on
                // the next device and only the first device in range is offered.
                if (stop_match) {
                    return;
                }
                // Stored coordinates are text; parseDouble throws on a device with an empty or
                // malformed value, which stops the loop.
                LatLng latLng_def = new LatLng(Double.parseDouble(ormDevice.getDef_lat()), Double.parseDouble(ormDevice.getDef_lng()));
                double d = DistanceUtil.getLatLngDistance(latLng, latLng_def);
                // Inclusive: a distance of 50 against a range of 50 matches, 50.1 does not.
                if (d <= ormDevice.getGps_match_range()) {
                    final String device_mark = ormDevice.getDevice_mark();
                    if (listDialog != null) {
                        listDialog.dismiss();
                        listDialog = null;
                    }
                    listDialog = new ListDialog(this, R.style.DialogTheme, getString(R.string.match_gps), ormDevice.getDevice_name());
                    listDialog.setCancelable(false);
                    if (!isFinishing()) {
                        listDialog.show();
                    }
                    Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                    WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    Point size = new Point();
                    display.getSize(size);
                    p.width = (int) (size.x * 0.8); //宽度设置为屏幕的0.8
                    listDialog.getWindow().setAttributes(p);
                    TextView dialog_cancel = listDialog.getDialog_cancel();
                    TextView dialog_ok=listDialog.getDialog_ok();
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining removes only this visit's copy, so the device can match
                            // again after the next onResume.
                            matchDeviceList.remove(ormDevice);
                            stop_match=false;
                            listDialog.dismiss();
                        }
                    });
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stop_match=false;
                            // Stores the match time in whole seconds, e.g. 5,250 ms becomes 5.
                            ormDevice.setLast_match(new Date().getTime()/1000);
                            try {
                                MyApplication.daoDevice.update(ormDevice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reported as type 2 with the device mark as the code, through
                            // EventBus instead of the result Intent.
                            EventBusBean evt = new EventBusBean();
                            evt.setX(MyApplication.EVENT_BUS_LBS);
                            evt.setScan_type(2);
                            evt.setScan_code(device_mark);
                            evt.setDevice_name(ormDevice.getDevice_name());
                            EventBus.getDefault().post(evt);
                            setResult(RESULT_CANCELED);
                            finish();
                            listDialog.dismiss();
                        }
                    });
                    stop_match = true;
                }
            }

        }else{
            // This branch reads MyApplication.android_location, which onEvent does not check; its
            // points go through DistanceUtil.getGoogleMapsDistance instead.
            com.google.android.gms.maps.model.LatLng googleLatLng_Now = new com.google.android.gms.maps.model.LatLng(MyApplication.android_location.getLatitude(),MyApplication.android_location.getLongitude() );
            for (final ORMDevice ormDevice:matchDeviceList){
                if (stop_match) {
                    return;
                }
                com.google.android.gms.maps.model.LatLng googleLatLng_Def = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(ormDevice.getDef_lat()), Double.parseDouble(ormDevice.getDef_lng()));

                double d = DistanceUtil.getGoogleMapsDistance(googleLatLng_Now, googleLatLng_Def);
                if (d <= ormDevice.getGps_match_range()) {
                    final String device_mark = ormDevice.getDevice_mark();
                    if (listDialog != null) {
                        listDialog.dismiss();
                        listDialog = null;
                    }
                    listDialog = new ListDialog(this, R.style.DialogTheme, getString(R.string.match_gps), ormDevice.getDevice_name());
                    listDialog.setCancelable(false);
                    if (!isFinishing()) {
                        listDialog.show();
                    }
                    Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                    WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
                    listDialog.getWindow().setAttributes(p);
                    TextView dialog_cancel = listDialog.getDialog_cancel();
                    TextView dialog_ok=listDialog.getDialog_ok();
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            matchDeviceList.remove(ormDevice);
                            stop_match=false;
                            listDialog.dismiss();
                        }
                    });
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stop_match=false;
                            ormDevice.setLast_match(new Date().getTime()/1000);
                            try {
                                MyApplication.daoDevice.update(ormDevice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventBusBean evt = new EventBusBean();
                            evt.setX(MyApplication.EVENT_BUS_LBS);
                            evt.setScan_type(2);
                            evt.setScan_code(device_mark);
                            EventBus.getDefault().post(evt);
                            setResult(RESULT_CANCELED);
                            finish();
                            listDialog.dismiss();
                        }
                    });
                    stop_match = true;
                    // Leaves the loop right after the first match, the same outcome the stop_match
                    // check gives in the other branch.
                    break;
                }
            }
        }

    }

    /**
     * Priority 90 puts this subscriber ahead of lower-priority ones for the same event; it
     * receives events only between onResume and onPause.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean evt) {
        switch (evt.getX()) {
            case MyApplication.EVENT_BUS_LOCATION: {
                // Consumes the location event so lower-priority subscribers do not receive it
                // while this screen is registered.
                EventBus.getDefault().cancelEventDelivery(evt);
                if(!stop_match) {
                    if(MyApplication.location != null){
                        // GPS matching runs only when the map button is enabled and the GPS switch
                        // is visible and on.
                        if(MyApplication.show_map_bottom && gps_switch.isChecked()&&gps_switch.getVisibility()==View.VISIBLE) {
                            autoMatch();
                        }
                    }
                }
            }
                break;

        }
    }
    /**
     * Gives the status bar the title-bar colour, both through the window and through the tint
     * manager.
     */
    private void initSystemBar() {

        Window window = this.getWindow();
        // Ends with the translucent-status flag cleared, which setStatusBarColor needs, and the
        // system-bar-background flag added below, without which the colour is not drawn.
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        // Also applies the same colour through a tint view behind the status bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));

    }

}
