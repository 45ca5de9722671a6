/*
 * An Android screen that reads a code from one of four sources and hands it back to whoever opened
 * it: a camera barcode, a nearby BLE checkpoint beacon, a GPS position close to a known device, or
 * a device chosen by hand. Each path builds the same two outputs, a result intent and an
 * EventBusBean event, and then finishes. The event kind is picked by
 * MyApplication.scan_qr_category. onCreate reads the user settings, builds the CaptureManager,
 * starts decoding and calls open_ble. open_ble leads through checkPermissions to scanLeDevice.
 * onResume reloads the BLE and GPS device lists and registers for EventBus, whose location events
 * drive autoMatch. The stop_match flag and the single listDialog are shared by the BLE and GPS
 * paths, so that only one confirmation prompt is open at a time.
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
import android.location.Location;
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

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.custom_class.SwitchCompatColor;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.ui.GPSPresenter;
import com.brabevio.ui.GPS_Interface;
import com.brabevio.ui.activity.ActivityCollector;
import com.brabevio.ui.activity.GpsMatchBDActivity;
import com.brabevio.ui.activity.GpsMatchGMActivity;
import com.brabevio.ui.activity.NfcBaseActivity;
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

public class CustomScanQR extends AppCompatActivity implements DecoratedBarcodeView.TorchListener, GPS_Interface {

    /**
     * Request code used when opening the system location settings. onActivityResult checks for it
     * to decide whether BLE scanning can go on.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * Request code for the runtime location permission request. onRequestPermissionsResult only
     * acts on results that carry this code.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Permission name held as a literal string. onCreate appends it to needPermissionsLocation on
     * newer platforms.
     */
    private static final String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    private CameraManager cameraManager;
    DecoratedBarcodeView mDBV;
    TextView switchLight;
    ImageView iv_flash;
    /**
     * Mirrors the torch state. Only the onTorchOn and onTorchOff callbacks update it, and the
     * iv_flash click handler reads it to decide which way to toggle.
     */
    private boolean isLightOn = false;
    /**
     * Wraps mDBV for decoding. Every lifecycle method of this activity forwards to it, so it must
     * exist before onResume, onPause or onDestroy run.
     */
    private CaptureManager captureManager;
    TextView tv_device_name;
    TextView tv_to_maps;
    TextView tv_to_nfc;
    /**
     * Read from the login user's params JSON. Zero hides the manual device-name entry in
     * checkpoint mode.
     */
    private int allow_manual;
    /**
     * Set to 0 in onCreate and never changed here. It is copied into every result intent and into
     * most events.
     */
    private int qr_scan_sch_type = 0;
    private ListDialog listDialog;
    /**
     * True while a BLE or GPS confirmation dialog is waiting for an answer. onScanResult and
     * autoMatch return early while it is set. The dialog buttons and onResume set it back to
     * false.
     */
    private Boolean stop_match;
    ImageView quit_qr;
    private ImageView switch_camera;
    /**
     * Devices with a BLE number for the current user and company, loaded in onResume. A scanned
     * MAC address is looked up here to find a display name.
     */
    private List<ORMDevice> ormBleDeviceList;
    /**
     * MAC addresses the user turned down in the onScanResult prompt. Those beacons are not offered
     * again until onResume clears the list.
     */
    private List<String> ignoreBLEs;
    /**
     * Per-visit copy of MyApplication.ormDeviceListForGPSMatch. autoMatch walks it in order, and a
     * turned-down device is removed only from this copy.
     */
    private List<ORMDevice> matchDeviceList;
    private BluetoothLeScanner bluetoothLeScanner = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Result of the most recent MAC lookup. It is null when the scanned address belongs to no
     * device in ormBleDeviceList.
     */
    private ORMDevice ormDeviceMatched = null;
    private SwitchCompat ble_switch;
    private SwitchCompat gps_switch;
    /**
     * Signal threshold as a positive magnitude. A scan result passes when rssi > -sensitivity.
     * With 100, a reading of -85 passes and -101 is ignored.
     */
    private int ble_patrol_point_sensitivity;
    /**
     * Created only on API 23 and above. Below that it stays null, and every use of it checks for
     * null first.
     */
    private GPSPresenter gps_presenter;
    /**
     * Default permission set for the location request. onCreate may replace it with a longer list.
     */
    private String[] needPermissionsLocation = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };


    /**
     * Releases screen-bound resources when the activity leaves the foreground. The open dialog is
     * dismissed. EventBus is unregistered, so location events stop reaching autoMatch until
     * onResume registers again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
        if (listDialog != null) {
            listDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Makes sure location is available before a BLE scan starts. On API 23 and above, if location
     * services are off, it offers the system settings screen, and onActivityResult re-enters this
     * method when the user comes back. If fine location is not yet granted, it asks for the
     * permission. Otherwise, and always below API 23 (where gps_presenter is null), it goes
     * straight to scanLeDevice.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && gps_presenter!=null && !gps_presenter.gpsIsOpen(CustomScanQR.this)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_application)
                        .setMessage(R.string.need_location_service)
                        .setPositiveButton(R.string.goto_open, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                            }
                        }).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(CustomScanQR.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else{
                scanLeDevice();
            }
    }


    /**
     * Asks for the location permissions in needPermissionsLocation. When the platform says a
     * rationale should be shown, a dialog explains first and only its positive button sends the
     * request. Otherwise the request goes out at once. In both cases the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(CustomScanQR.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_application)
                    .setMessage(R.string.need_location_service)
                    .setPositiveButton(R.string.goto_open, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 请求权限
                            ActivityCompat.requestPermissions(CustomScanQR.this, needPermissionsLocation,
                                    REQUEST_CODE_PERMISSION_LOCATION);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(this, needPermissionsLocation, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    /**
     * Reads the current fine-location grant instead of grantResults. A grant starts the scan right
     * away. On refusal the user is offered the app details settings screen. That screen is opened
     * with startActivity, so nothing comes back here, and scanning starts again only through a
     * later open_ble call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 请求权限被授予
                scanLeDevice();
            } else {
                // 请求权限被拒绝
                new AlertDialog.Builder(this).setTitle(R.string.permission_application)
                        .setMessage(R.string.need_location_service)
                        .setPositiveButton(R.string.goto_open, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Rebuilds the per-visit matching state each time the screen comes to the front. This includes
     * the GPS candidate list, the BLE device list and the ignore list, and stop_match is cleared.
     * It also re-registers for EventBus, which onPause unregisters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setIntent(this.getIntent());
        // A new list with the same elements. Removing a turned-down device from it in autoMatch
        // leaves the shared MyApplication list untouched.
        matchDeviceList = new ArrayList<>();
        for (ORMDevice ormDevice : MyApplication.ormDeviceListForGPSMatch) {
            matchDeviceList.add(ormDevice);
        }
        captureManager.onResume();
        EventBus.getDefault().register(this);
        captureManager.onResume();
        // Clears any pending-dialog state left from before the pause, so matching can fire again.
        stop_match = false;
        ormBleDeviceList = new ArrayList<>();
        // The map shortcut follows the global show_map_bottom flag, which onDestroy resets to
        // false.
        if (MyApplication.show_map_bottom) {
            tv_to_maps.setVisibility(View.VISIBLE);
        } else {
            tv_to_maps.setVisibility(View.GONE);
        }
        try {
            // Loads devices that have a non-null BLE number for the logged-in user and company,
            // ordered by id. If the query throws, the empty list from the line above stays in
            // place, so BLE lookups find no device.
            ormBleDeviceList = MyApplication.daoDevice.queryBuilder().orderBy("id", true).where().isNotNull("device_number_ble").and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Beacons turned down before the pause may prompt again after resume.
        ignoreBLEs = new ArrayList<>();
    }

    /**
     * Tears down the camera, the dialog and the BLE scan. The scan is stopped only when
     * scan_ble_always is set and the adapter is still on. The two global flags are then reset, so
     * the next screen that opens this activity must set them again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
        if (listDialog != null) {
            listDialog.dismiss();
        }
        if (MyApplication.scan_ble_always) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                if (bluetoothLeScanner != null) {
                    bluetoothLeScanner.stopScan(scanCallback);
                }
            }
        }
        // The global flags are reset only after the scan stop above, because that stop depends on
        // scan_ble_always still being true.
        MyApplication.show_map_bottom = false;
        MyApplication.scan_ble_always = false;
        ActivityCollector.removeActivity(this);

        if (gps_presenter != null) {
            gps_presenter.onDestroy();
        }
    }


    /**
     * One callback instance is shared by startScan and stopScan. The platform stops a scan by
     * matching this same object.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            if (result != null) {
                Log.e("TAG_BLE","onScanResult :"+result.getDevice().getAddress()+" Rssi:"+result.getRssi());
                // A dialog is already open. Later results are dropped, not queued.
                if (stop_match) {
                    return;
                }
                BluetoothDevice btDevice = result.getDevice();
                String name = btDevice.getName();
                String ble_mac = btDevice.getAddress();
                if (name != null) {
                    // Example: with sensitivity 100 the test is rssi > -100, so -60 passes and
                    // -100 fails.
                    if (result.getRssi() > ble_patrol_point_sensitivity*-1&&MyApplication.scan_ble_always&&ble_switch.isChecked()&&ble_switch.getVisibility()==View.VISIBLE) {
                        //信号大于指定信号才会进入开始匹配
                        //蓝牙匹配的时候应该判断一下当前用户是否支持蓝牙匹配
                        Boolean check_flag=false;
                        // Linear search. The list holds only MACs turned down during this visit.
                        for (String s:ignoreBLEs){
                            if(s.equals(ble_mac)){
                                check_flag=true;
                                break;
                            }
                        }
                        if(check_flag){
                            //已经取消匹配的牌不重复弹框
                            return;
                        }
                        ormDeviceMatched = null;
                        // A MAC not found among the user's devices falls back to showing the raw
                        // address as the device name.
                        for (ORMDevice ormDevice : ormBleDeviceList) {
                            if (ormDevice.getDevice_number_ble().equals(ble_mac)) {
                                ormDeviceMatched = ormDevice;
                                break;
                            } else {
                                ormDeviceMatched = null;
                            }
                        }

                        String deviceName;
                        if(ormDeviceMatched==null){
                            deviceName=ble_mac;
                        }else{
                            deviceName=ormDeviceMatched.getDevice_name();
                        }
                        // Vibrates on a short-lived thread. The -1 argument plays the pattern
                        // once, without repeating.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Vibrator vibrator = (Vibrator) MyApplication.mContext.getSystemService(VIBRATOR_SERVICE);
                                long[] pattern = {0, 100, 100, 200};   // 停止 开启 停止 开启
                                if (vibrator != null) {
                                    vibrator.vibrate(pattern, -1);
                                }
                            }
                        }).start();

                        // Keeps a single live dialog. Any earlier prompt is closed before the new
                        // one takes its place.
                        if (listDialog != null) {
                            listDialog.dismiss();
                            listDialog = null;
                        }

                        // Made non-cancelable, so only the two buttons below can clear stop_match.
                        listDialog = new ListDialog(CustomScanQR.this, R.style.DialogTheme, getString(R.string.match_ble), deviceName);
                        listDialog.setCancelable(false);
                        // When the activity is finishing, show is skipped, but the window width is
                        // still set on the unshown dialog.
                        if (!isFinishing()) {
                            listDialog.show();
                        }
                        Display d = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();
                        // Dialog width is 80% of the display width. For example, on a 1080 px wide
                        // display this gives 864.
                        p.width = (int) (d.getWidth() * 0.8);
                        listDialog.getWindow().setAttributes(p);
                        TextView dialog_cancel = listDialog.getDialog_cancel();
                        TextView dialog_ok = listDialog.getDialog_ok();

                        // Turning the beacon down adds its MAC to ignoreBLEs, so the same tag will
                        // not prompt again until onResume.
                        dialog_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stop_match = false;
                                listDialog.dismiss();
                                ignoreBLEs.add(ble_mac);
                            }
                        });

                        // Accepting returns the beacon as scan_type 5 with the MAC as scan_code
                        // and the reading's RSSI. The event kind follows scan_qr_category. If the
                        // category matches none of the four, no event is posted, but the result
                        // intent is still set.
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stop_match = false;
                                listDialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("scan_type", 5);
                                intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);
                                intent.putExtra("scan_code", ble_mac);
                                intent.putExtra("device_mark", "");
                                intent.putExtra("ble_rssi",result.getRssi());
                                if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                                    EventBusBean event = new EventBusBean();
                                    event.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                                    event.setScan_code(ble_mac);
                                    event.setScan_type(5);
                                    event.setQr_scan_sch_type(qr_scan_sch_type);
                                    EventBus.getDefault().post(event);
                                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.CHECKPOINT_QR) {
                                    EventBusBean event = new EventBusBean();
                                    event.setX(MyApplication.EVENT_BUS_QR);
                                    event.setScan_code(ble_mac);
                                    event.setScan_type(5);
                                    event.setQr_scan_sch_type(qr_scan_sch_type);
                                    EventBus.getDefault().post(event);

                                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.PPM_CODE) {
                                    EventBusBean event = new EventBusBean();
                                    event.setX(MyApplication.EVENT_BUS_PPM_CODE);
                                    event.setScan_code(ble_mac);
                                    event.setScan_type(5);
                                    event.setQr_scan_sch_type(qr_scan_sch_type);
                                    EventBus.getDefault().post(event);

                                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.EVENT_DEVICE) {
                                    EventBusBean event = new EventBusBean();
                                    event.setX(MyApplication.EVENT_BUS_DEVICE);
                                    event.setScan_code(ble_mac);
                                    event.setScan_type(5);
                                    event.setQr_scan_sch_type(qr_scan_sch_type);
                                    EventBus.getDefault().post(event);

                                }
                                // Order matters: the result is set before finish.
                                // save_default_scan_page(0) runs on every successful exit from
                                // this screen.
                                setResult(RESULT_OK, intent);
                                TaskAndDoc.save_default_scan_page(0);
                                finish();
                            }
                        });
                        // Set only after the dialog and its listeners exist. Reports that arrive
                        // later hit the early return above until a button is pressed.
                        stop_match = true;
                    }
                }
            }
        }
        // Picks the strongest result from a batch. When show_map_bottom is set, the result must
        // belong to a known device and is confirmed through a dialog. Otherwise the strongest
        // named beacon is returned at once, without asking.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            if (results.size() == 0) {
                return;
            }
            // The same list object, not a copy, so the sort below reorders the caller's list in
            // place.
            List<ScanResult> newResults = results;
            Collections.sort(newResults, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult rssi1, ScanResult rssi2) {
                    // Sorts by absolute RSSI in ascending order, which puts the strongest signal
                    // first. For example, -40 (abs 40) comes before -70 (abs 70).
                    return Math.abs(rssi1.getRssi()) - Math.abs(rssi2.getRssi());
                }
            });
            for (ScanResult scanResult:newResults){
                Log.e("TAG","onBatchScanResults :"+scanResult.getDevice().getAddress()+" Rssi:"+scanResult.getRssi());
            }
            Log.e("TAG","------------------");
            // The list was checked above to be non-empty, so index 0 is the strongest entry.
            ScanResult scanResult = newResults.get(0);
            if (scanResult.getRssi() > ble_patrol_point_sensitivity*-1) {
                //信号大于指定信号才会进入开始匹配
                //找到信号最大的蓝牙
                BluetoothDevice btDevice = scanResult.getDevice();
                String name = btDevice.getName();
                String ble_mac = btDevice.getAddress();
                if (name == null) {
                    return;
                }
                // Unlike the per-result path, an unknown MAC returns silently here, so only
                // registered devices can prompt.
                if (MyApplication.show_map_bottom) {
                    ormDeviceMatched = null;
                    for (ORMDevice ormDevice : ormBleDeviceList) {
                        if (ormDevice.getDevice_number_ble().equals(ble_mac)) {
                            ormDeviceMatched = ormDevice;
                            break;
                        } else {
                            ormDeviceMatched = null;
                        }
                    }
                    if (ormDeviceMatched == null) {
                        return;
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Vibrator vibrator = (Vibrator) MyApplication.mContext.getSystemService(VIBRATOR_SERVICE);
                            long[] pattern = {0, 100, 100, 200};   // 停止 开启 停止 开启
                            if (vibrator != null) {
                                vibrator.vibrate(pattern, -1);
                            }
                        }
                    }).start();

                    if (listDialog != null) {
                        listDialog.dismiss();
                        listDialog = null;
                    }

                    listDialog = new ListDialog(CustomScanQR.this, R.style.DialogTheme, getString(R.string.match_ble), ormDeviceMatched.getDevice_name());
                    listDialog.setCancelable(false);
                    if (!isFinishing()) {
                        listDialog.show();
                    }
                    Display d = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();
                    p.width = (int) (d.getWidth() * 0.8);
                    listDialog.getWindow().setAttributes(p);
                    TextView dialog_cancel = listDialog.getDialog_cancel();
                    TextView dialog_ok = listDialog.getDialog_ok();

                    // Turning down removes the device from ormBleDeviceList itself. The next batch
                    // can no longer resolve it, and it stays out until onResume reloads the list.
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                            intent.putExtra("scan_type", 5);
                            intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);
                            intent.putExtra("scan_code", ble_mac);
                            intent.putExtra("device_mark", "");
                            intent.putExtra("ble_rssi",scanResult.getRssi());
                            if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                                EventBusBean event = new EventBusBean();
                                event.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                                event.setScan_code(ble_mac);
                                event.setScan_type(5);
                                event.setQr_scan_sch_type(qr_scan_sch_type);
                                EventBus.getDefault().post(event);
                            } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.CHECKPOINT_QR) {
                                EventBusBean event = new EventBusBean();
                                event.setX(MyApplication.EVENT_BUS_QR);
                                event.setScan_code(ble_mac);
                                event.setScan_type(5);
                                event.setQr_scan_sch_type(qr_scan_sch_type);
                                EventBus.getDefault().post(event);

                            } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.PPM_CODE) {
                                EventBusBean event = new EventBusBean();
                                event.setX(MyApplication.EVENT_BUS_PPM_CODE);
                                event.setScan_code(ble_mac);
                                event.setScan_type(5);
                                event.setQr_scan_sch_type(qr_scan_sch_type);
                                EventBus.getDefault().post(event);

                            } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.EVENT_DEVICE) {
                                EventBusBean event = new EventBusBean();
                                event.setX(MyApplication.EVENT_BUS_DEVICE);
                                event.setScan_code(ble_mac);
                                event.setScan_type(5);
                                event.setQr_scan_sch_type(qr_scan_sch_type);
                                EventBus.getDefault().post(event);

                            }
                            setResult(RESULT_OK, intent);
                            TaskAndDoc.save_default_scan_page(0);
                            finish();
                        }
                    });
                    stop_match = true;

                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Vibrator vibrator = (Vibrator) MyApplication.mContext.getSystemService(VIBRATOR_SERVICE);
                            long[] pattern = {0, 100, 100, 200};   // 停止 开启 停止 开启
                            if (vibrator != null) {
                                vibrator.vibrate(pattern, -1);
                            }
                        }
                    }).start();
                    Intent intent = new Intent();
                    intent.putExtra("scan_type", 5);
                    intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);
                    intent.putExtra("scan_code", ble_mac);
                    intent.putExtra("device_mark", "");
                    intent.putExtra("ble_rssi",scanResult.getRssi());
                    if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                        EventBusBean event = new EventBusBean();
                        event.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                        event.setScan_code(ble_mac);
                        event.setScan_type(5);
                        event.setQr_scan_sch_type(qr_scan_sch_type);
                        EventBus.getDefault().post(event);
                    } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.CHECKPOINT_QR) {
                        EventBusBean event = new EventBusBean();
                        event.setX(MyApplication.EVENT_BUS_QR);
                        event.setScan_code(ble_mac);
                        event.setScan_type(5);
                        event.setQr_scan_sch_type(qr_scan_sch_type);
                        EventBus.getDefault().post(event);

                    } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.PPM_CODE) {
                        EventBusBean event = new EventBusBean();
                        event.setX(MyApplication.EVENT_BUS_PPM_CODE);
                        event.setScan_code(ble_mac);
                        event.setScan_type(5);
                        event.setQr_scan_sch_type(qr_scan_sch_type);
                        EventBus.getDefault().post(event);

                    } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.EVENT_DEVICE) {
                        EventBusBean event = new EventBusBean();
                        event.setX(MyApplication.EVENT_BUS_DEVICE);
                        event.setScan_code(ble_mac);
                        event.setScan_type(5);
                        event.setQr_scan_sch_type(qr_scan_sch_type);
                        EventBus.getDefault().post(event);

                    }
                    setResult(RESULT_OK, intent);
                    TaskAndDoc.save_default_scan_page(0);
                    finish();
                }
            }
        }
        // The error code only reaches the base class. No retry or message follows.
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    /**
     * Both save overloads forward to captureManager. The saved bundle then comes back through
     * initializeFromIntent in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    /**
     * Check if the device's camera has a Flashlight.
     *
     * @return true if there is Flashlight, otherwise false.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }


    /**
     * Gives the barcode view the first chance to handle the key. Only keys it does not consume
     * reach the default activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDBV.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Subscribed with priority 90 so that it sees location events before lower-priority
     * subscribers. cancelEventDelivery then stops those events from going further. autoMatch runs
     * only when no dialog is pending, a location is stored, map mode is on, and the GPS switch is
     * checked and visible.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean event) {
        if (event.getX() == MyApplication.EVENT_BUS_LOCATION) {
            EventBus.getDefault().cancelEventDelivery(event);
            if (!stop_match&&MyApplication.location!=null&&MyApplication.show_map_bottom&&gps_switch.isChecked()&&gps_switch.getVisibility()==View.VISIBLE) {
                autoMatch();
            }
        }else if (event.getX() == MyApplication.EVENT_BUS_CLOSE) {
            finish();
        }
    }

    /**
     * Builds the screen in a fixed order: views, user settings, switches and listeners, the
     * CaptureManager with its result callback, then decoding, then BLE. The switch states are
     * restored before their listeners are attached, so restoring them does not write back to the
     * database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zxing_scan_qr);
        initSystemBar();
        // Background location is added only when both the running platform and the app's target
        // SDK are above P. That means API 29 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && this.getApplicationContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            this.needPermissionsLocation = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    BACKGROUND_LOCATION_PERMISSION
            };
        }
        stop_match = false;
        //initialize all views
        switchLight = (TextView) findViewById(R.id.switchLight);
        switchLight.setVisibility(View.GONE);
        iv_flash = (ImageView) findViewById(R.id.iv_flash);
        mDBV = (DecoratedBarcodeView) findViewById(R.id.dbv_custom);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_to_maps = (TextView) findViewById(R.id.tv_to_maps);
        tv_to_nfc = (TextView) findViewById(R.id.tv_to_nfc);
        quit_qr = (ImageView) findViewById(R.id.quit_qr);
        switch_camera = (ImageView) findViewById(R.id.switch_camera);
        ble_switch = findViewById(R.id.ble_switch);
        gps_switch = findViewById(R.id.gps_switch);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);

        // Reads allow_manual and the BLE sensitivity from the user's params JSON. A missing
        // sensitivity key defaults to 100. If parsing throws, any field not yet assigned keeps its
        // int default of zero.
        String params = MyApplication.login_userBean.getOrmLoginUser().getParams();
        if(params!=null){
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject.has("allow_manual")) {
                    allow_manual = jsonObject.getInt("allow_manual");
                }
                if (jsonObject.has("ble_patrol_point_sensitivity")) {
                    ble_patrol_point_sensitivity = jsonObject.getInt("ble_patrol_point_sensitivity");
                } else {
                    ble_patrol_point_sensitivity = 100;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            allow_manual = 0;
            ble_patrol_point_sensitivity = 100;
        }


        // Manual device selection is offered only in checkpoint mode, and only when the bottom
        // menu is enabled and allow_manual is non-zero. INVISIBLE keeps the layout space reserved.
        if (MyApplication.scan_qr_category == Constant.ScanQrCategory.CHECKPOINT_QR) {
            tv_device_name.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);

            if (!MyApplication.scan_qr_show_bottom_menu || allow_manual == 0) {
                tv_device_name.setVisibility(View.INVISIBLE);
                iv_right.setVisibility(View.INVISIBLE);
            }

        } else {
            tv_device_name.setVisibility(View.INVISIBLE);
            iv_right.setVisibility(View.INVISIBLE);
        }
        LinearLayout ll_switch_ble=findViewById(R.id.ll_switch_ble);
        LinearLayout ll_switch_gps=findViewById(R.id.ll_switch_gps);
        // Restores the persisted per-user choices before the listeners below exist, so that this
        // initial setChecked is not saved a second time.
        ble_switch.setChecked(MyApplication.login_userBean.getOrmLoginUser().getAllow_scan_ble());
        gps_switch.setChecked(MyApplication.login_userBean.getOrmLoginUser().getAllow_scan_gps());

        SwitchCompatColor.setSwitchColor(ble_switch);
        SwitchCompatColor.setSwitchColor(gps_switch);
        // GPSPresenter is created only on API 23 and above. Its null state below that is what the
        // gps_presenter checks elsewhere rely on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gps_presenter = new GPSPresenter(this, this);
        }

        // Switches to the NFC screen, passing with_button, and closes this one. isFastClick drops
        // rapid repeat taps so that two screens do not open.
        tv_to_nfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isFastClick()){
                    return;
                }else{
                    Intent to_nfc=new Intent(CustomScanQR.this,NfcBaseActivity.class);
                    to_nfc.putExtra("with_button",true);
                    startActivity(to_nfc);
                    finish();
                }
            }
        });

        // Each switch row is shown only when the matching global mode flag is set. onScanResult
        // and onEvent also require the switch to be visible before they act.
        if(MyApplication.scan_ble_always){
            ll_switch_ble.setVisibility(View.VISIBLE);
        }else{
            ll_switch_ble.setVisibility(View.INVISIBLE);
        }
        if(MyApplication.show_map_bottom){
            ll_switch_gps.setVisibility(View.VISIBLE);
        }else{
            ll_switch_gps.setVisibility(View.INVISIBLE);
        }
        // Saves the GPS choice to the login user record at once. The next location event reads
        // isChecked directly, so the change takes effect without further steps.
        gps_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                try {
                    MyApplication.login_userBean.getOrmLoginUser().setAllow_scan_gps(b);
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Saves the BLE choice. Switching on starts the open_ble chain. Switching off leaves any
        // running scan alone, and onScanResult then ignores its results because the switch is
        // unchecked.
        ble_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            try {
                MyApplication.login_userBean.getOrmLoginUser().setAllow_scan_ble(b);
                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                if(b){
                    open_ble();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        if(!MyApplication.scan_qr_show_bottom_menu){
            tv_device_name.setVisibility(View.INVISIBLE);
        }

        // Opens the map matching screen that fits the user's map type. Request code 9900 returning
        // RESULT_OK makes onActivityResult close this screen as well.
        tv_to_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_to_map;
                if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
                    intent_to_map = new Intent(CustomScanQR.this, GpsMatchBDActivity.class);
                } else {
                    intent_to_map = new Intent(CustomScanQR.this, GpsMatchGMActivity.class);
                }
                startActivityForResult(intent_to_map, 9900);
            }
        });
        qr_scan_sch_type = 0;

        mDBV.setTorchListener(this);

        // Devices without a camera flash never see the torch controls.
        if (!hasFlash()) {
            switchLight.setVisibility(View.GONE);
            iv_flash.setVisibility(View.GONE);
        }
        // Releases any earlier manager before a new one is bound to mDBV, so that two managers
        // never drive the same view.
        if (captureManager != null) {
            captureManager.onDestroy();
            captureManager = null;
        }
        //in this case: captureManager only scaned barcode,not saving to ormDevice
        captureManager = new CaptureManager(this, mDBV);
        captureManager.initializeFromIntent(this.getIntent(), savedInstanceState);

        // Turns a decoded barcode into the result. It strips a fixed three-byte prefix, handles
        // two command strings, splits off an MD5 suffix when one is present, classifies the code,
        // posts the category event and finishes.
        captureManager.setResultCallBack(new CaptureManager.ResultCallBack() {
            @Override
            public void callBack(int requestCode, int resultCode, Intent intent) {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                String content = result.getContents();
                // When the UTF-8 form is longer than three bytes and starts with the three bytes
                // tested, those bytes are dropped. The rest is decoded with the platform default
                // charset.
                byte[] utf8_scan_code = content.getBytes(StandardCharsets.UTF_8);
                if (utf8_scan_code.length > 3 && (utf8_scan_code[0] == -17 && utf8_scan_code[1] == -69 && utf8_scan_code[2] == -65)) {
                    byte[] new_utf8_scan_code = new byte[utf8_scan_code.length - 3];
                    for (int i = 3; i < utf8_scan_code.length; i++) {
                        new_utf8_scan_code[i - 3] = utf8_scan_code[i];
                    }
                    content = new String(new_utf8_scan_code);
                }
                // The two fixed command texts post danger start or stop events. They finish with
                // RESULT_CANCELED, so the caller does not treat them as scanned codes.
                if (content.equals("START DANGER DETECTION")) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_DANGER_START);
                    EventBus.getDefault().post(event);
                    CustomScanQR.this.setResult(RESULT_CANCELED, intent);
                    CustomScanQR.this.finish();
                    return;
                }
                if (content.equals("STOP DANGER DETECTION")) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_DANGER_STOP);
                    EventBus.getDefault().post(event);
                    CustomScanQR.this.setResult(RESULT_CANCELED, intent);
                    CustomScanQR.this.finish();
                    return;
                }

                String scan_code = content;
                int scan_type;
                int other_code;
                // Any non-zero other_qrcode setting lets codes without a valid hash suffix through
                // as type 1.
                if (MyApplication.login_userBean.getOrmLoginUser().getOther_qrcode() != 0) {
                    other_code = 1;
                } else {
                    other_code = 0;
                }
                // 内容形如 编码-MD5(编码)，编码本身可能含有“-”
                String[] strs = content.split("-");
                // Worked example: with content "AB-C-h", where h is MD5("AB-C"), the parts are
                // [AB, C, h]. At i=0, "C" is not MD5("AB"), so s0 becomes "AB-C" and s1 becomes
                // "h". At i=1 the hash matches, so scan_code is "AB-C". Any parts after the
                // matching hash are dropped.
                int len = strs.length;
                boolean is_split = false;
                if (len > 1) {
                    String s0 = strs[0];
                    String s1 = strs[1];
                    for (int i = 0; i < len - 1; i++) {
                        if (s1.equals(MD5Util.getMD5Encrypt(s0))) {
                            is_split = true;
                            break;
                        } else {
                            if ((i + 2 < len)) {
                                s0 = s0 + "-" + strs[i + 1];
                                s1 = strs[i + 2];
                            } else {
                                break;
                            }
                        }
                    }
                    if (is_split) {
                        scan_code = s0;
                    }
                }
                // A code with no matching hash suffix counts as UNKNOWN unless the user allows
                // other codes.
                if (other_code == 0 && !is_split) {
                    scan_type = Constant.ScanType.UNKNOWN;
                } else {
                    scan_type = 1;
                }
                // The barcode format name is passed back in the intent only. The event does not
                // carry it.
                String scan_result_format = result.getFormatName();
                intent.putExtra("scan_type", scan_type);
                intent.putExtra("qr_scan_sch_type", qr_scan_sch_type);
                intent.putExtra("scan_code", scan_code);
                intent.putExtra("format", scan_result_format);
                intent.putExtra("device_mark", "");
                if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                    event.setScan_code(scan_code);
                    event.setScan_type(scan_type);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.CHECKPOINT_QR) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_QR);
                    event.setScan_code(scan_code);
                    event.setScan_type(scan_type);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.PPM_CODE) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_PPM_CODE);
                    event.setScan_code(scan_code);
                    event.setScan_type(scan_type);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.EVENT_DEVICE) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_DEVICE);
                    event.setScan_code(scan_code);
                    event.setScan_type(scan_type);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                }
                // This callback always finishes with RESULT_OK for ordinary codes, even when
                // scan_type is UNKNOWN.
                CustomScanQR.this.setResult(RESULT_OK, intent);
                TaskAndDoc.save_default_scan_page(0);
                CustomScanQR.this.finish();
            }
        });
        // Decoding starts only after the result callback is attached, so the first result cannot
        // be lost.
        captureManager.decode();


        // Manual selection. Its answer arrives in onActivityResult under REQUEST_DEVICE_NAME.
        tv_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_to_select = new Intent(CustomScanQR.this, SelectDeviceActivity.class);
                startActivityForResult(intent_to_select, Constant.REQUEST_DEVICE_NAME);
            }
        });

        // Only asks the view to switch the torch. isLightOn changes later, through the onTorchOn
        // and onTorchOff callbacks.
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


        quit_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomScanQR.this.finish();
            }
        });
        open_ble(); //开启蓝牙
    }

    /**
     * Starts the BLE chain, but only when scan_ble_always is set and the BLE switch is checked. If
     * the Bluetooth adapter is missing or off, the system enable dialog is shown and
     * onActivityResult picks up from there. Otherwise, on API 21 and above, it takes the scanner
     * and hands over to checkPermissions.
     */
    private void open_ble() {
        if(MyApplication.scan_ble_always&&ble_switch.isChecked()){
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, "Bluetooth is not supported", Toast.LENGTH_SHORT).show();
            } else {

                final BluetoothManager bluetoothManager =
                        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager != null) {
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                    if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, MyApplication.OPEN_BLUETOOTH);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                            checkPermissions();
                        }
                    }
                } else {
                    Toast.makeText(this, "Failed to start Bluetooth!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // 创建扫描参数
    public ScanSettings createScanSetting() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // 设置高功耗模式
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // 扫描结果立即回调，不延迟
        builder.setReportDelay(0L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 回调所有匹配的结果
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            // 设置蓝牙LE扫描滤波器硬件匹配的匹配模式
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        }
        return builder.build();
    }

    // 创建扫描过滤器
    public List<ScanFilter> CreateFilters() {
        List<ScanFilter> filters = new ArrayList<ScanFilter>();
        ScanFilter filter = new ScanFilter.Builder().setDeviceName(Constant.VSDIGITAL_CHECKPOINT).build();
        filters.add(filter);
        return filters;
    }

    /**
     * Starts the filtered scan with the shared scanCallback. Nothing happens if no scanner was
     * obtained or the adapter has since been turned off.
     */
    private void scanLeDevice() {
        if(bluetoothLeScanner!=null) {
            // 蓝牙LE扫描过滤器
            List<ScanFilter> filters = CreateFilters();
            // 蓝牙LE扫描参数
            ScanSettings settings = createScanSetting();
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                bluetoothLeScanner.startScan(filters, settings, scanCallback);
            }
        }
    }

    /**
     * The torch callbacks update isLightOn, the label text and the flash icon together, so that
     * the toggle in onCreate stays in step with the hardware.
     */
    @Override
    public void onTorchOn() {
        isLightOn = true;
        switchLight.setText(R.string.torch_off);
        iv_flash.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
            R.drawable.flash_on_96));
    }

    @Override
    public void onTorchOff() {
        isLightOn = false;
        switchLight.setText(R.string.torch_on);
        iv_flash.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
            R.drawable.flash_off_96));
    }

    /**
     * Routes the answers from the screens this activity opened: the map screen (9900), the
     * Bluetooth enable prompt, the location settings screen and device selection. The Bluetooth
     * and location-settings branches return early on failure, so later branches do not run for
     * those codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful map match also ends this screen, passing no result of its own.
        if (requestCode == 9900 && resultCode == RESULT_OK) {
            finish();
        }

        // Bluetooth was just enabled, so the scanner is taken and the permission and location
        // checks run before scanning.
        if (requestCode == MyApplication.OPEN_BLUETOOTH && resultCode == RESULT_OK) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                checkPermissions();
            }
        }else if(requestCode == MyApplication.OPEN_BLUETOOTH && resultCode == RESULT_CANCELED){
            // The user refused to enable Bluetooth. Unchecking the switch fires its listener,
            // which saves false for this user.
            if (ble_switch.isChecked()){
                ble_switch.setChecked(false);
            }
            return;
        }

        // resultCode is not consulted here. Whether location is now on is read again from
        // gps_presenter. If it is still off, BLE is switched off and saved that way. If it is on,
        // the permission check runs again.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (gps_presenter == null || !gps_presenter.gpsIsOpen(CustomScanQR.this)) {
                if (ble_switch.isChecked()){
                    ble_switch.setChecked(false);
                }
                return;
            } else {
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                mBluetoothAdapter = bluetoothManager.getAdapter();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    checkPermissions();
                }
            }
        }

        if (requestCode == Constant.REQUEST_DEVICE_NAME && resultCode == RESULT_OK) {
            // A chosen device is returned by its QR number and mark. The intent and the SCAN_CODE
            // event use scan_type 4, while the other three categories post scan_type 0.
            ORMDevice selected_device = (ORMDevice) data.getSerializableExtra("ormDeviceSelected");
            String input_string = data.getStringExtra("input_string");
            if (selected_device != null) {
                tv_device_name.setText(selected_device.getDevice_name());
                Intent i = new Intent();
                i.putExtra("scan_type", 4);
                i.putExtra("qr_scan_sch_type", qr_scan_sch_type);
                i.putExtra("scan_code", selected_device.getDevice_number_qr());
                i.putExtra("device_mark", selected_device.getDevice_mark());

                if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                    event.setScan_code(selected_device.getDevice_number_qr());
                    event.setScan_device_mark(selected_device.getDevice_mark());
                    event.setScan_type(4);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.CHECKPOINT_QR) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_QR);
                    event.setScan_code(selected_device.getDevice_number_qr());
                    event.setScan_device_mark(selected_device.getDevice_mark());
                    event.setScan_type(0);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.PPM_CODE) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_PPM_CODE);
                    event.setScan_code(selected_device.getDevice_number_qr());
                    event.setScan_device_mark(selected_device.getDevice_mark());
                    event.setScan_type(0);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.EVENT_DEVICE) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_DEVICE);
                    event.setScan_code(selected_device.getDevice_number_qr());
                    event.setScan_device_mark(selected_device.getDevice_mark());
                    event.setScan_type(0);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                }


                setResult(RESULT_OK, i);
                TaskAndDoc.save_default_scan_page(0);
                finish();
            } else {
                // No device was chosen, so the typed text is returned as the code with scan_type 0
                // and an empty mark.
                tv_device_name.setText("");
                Intent i = new Intent();
                i.putExtra("scan_type", 0);
                i.putExtra("qr_scan_sch_type", qr_scan_sch_type);
                i.putExtra("scan_code", input_string);

                i.putExtra("device_mark", "");

                if (MyApplication.scan_qr_category == Constant.ScanQrCategory.SCAN_CODE) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_MULTI_ROW_COL_SCAN);
                    event.setScan_code(input_string);
                    event.setScan_type(0);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.CHECKPOINT_QR) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_QR);
                    event.setScan_code(input_string);
                    event.setScan_type(0);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);

                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.PPM_CODE) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_PPM_CODE);
                    event.setScan_code(input_string);
                    event.setScan_type(0);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.EVENT_DEVICE) {
                    EventBusBean event = new EventBusBean();
                    event.setX(MyApplication.EVENT_BUS_DEVICE);
                    event.setScan_code(input_string);
                    event.setScan_type(0);
                    event.setQr_scan_sch_type(qr_scan_sch_type);
                    EventBus.getDefault().post(event);
                }
                setResult(RESULT_OK, i);
                TaskAndDoc.save_default_scan_page(0);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Offers the first candidate in matchDeviceList that lies within its own gps_match_range of
     * the current position, then stops looking. The Baidu map type uses MyApplication.location.
     * Every other type uses MyApplication.android_location with Google Maps coordinates. Stored
     * coordinates are parsed from strings on each call, and a value that parseDouble rejects
     * throws out of this method.
     */
    public void autoMatch() {
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
            BDLocation location = MyApplication.location;
            LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            for (final ORMDevice ormDevice : matchDeviceList) {
                // Once a dialog is pending, the rest of the list is skipped.
                if (stop_match) {
                    return;
                }

                LatLng endLatLng = new LatLng(Double.parseDouble(ormDevice.getDef_lat()), Double.parseDouble(ormDevice.getDef_lng()));
                double distance = DistanceUtil.getLatLngDistance(currentLatLng, endLatLng);

                // A device matches when the distance from DistanceUtil is at most that device's
                // own range, so each device can use a different radius.
                if (distance <= ormDevice.getGps_match_range()) {
                    // Saves the matching fix globally so that code receiving the event can read
                    // it.
                    MyApplication.match_location = location;
                    final String device_mark;
                    device_mark = ormDevice.getDevice_mark();
                    if (listDialog != null) {
                        listDialog.dismiss();
                        listDialog = null;
                    }
                    listDialog = new ListDialog(CustomScanQR.this, R.style.DialogTheme, getString(R.string.match_gps), ormDevice.getDevice_name());
                    listDialog.setCancelable(false);
                    if (!isFinishing()) {
                        listDialog.show();
                    }
                    Display d = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();
                    // This branch measures the width with getSize, unlike the other dialogs. The
                    // result is still 80% of the width.
                    Point size = new Point();
                    d.getSize(size);
                    p.width = (int) (size.x * 0.8);
                    listDialog.getWindow().setAttributes(p);
                    TextView dialog_cancel = listDialog.getDialog_cancel();
                    TextView dialog_ok = listDialog.getDialog_ok();

                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Turning down removes the device from this visit's candidate list, so
                            // later location events skip it until onResume copies the list again.
                            matchDeviceList.remove(ormDevice);
                            stop_match = false;
                            listDialog.dismiss();
                        }
                    });

                    // Accepting stores the match time as epoch seconds (milliseconds divided by
                    // 1000). It then reports the device mark as scan_type 2: EVENT_BUS_DEVICE in
                    // device-event mode, EVENT_BUS_LBS otherwise. The result is RESULT_CANCELED
                    // with no intent, so the event alone carries the outcome.
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stop_match = false;
                            ormDevice.setLast_match(new Date().getTime() / 1000);
                            try {
                                MyApplication.daoDevice.update(ormDevice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventBusBean event = new EventBusBean();
                            if (MyApplication.scan_qr_category == Constant.ScanQrCategory.EVENT_DEVICE) {
                                event.setX(MyApplication.EVENT_BUS_DEVICE);
                                event.setScan_code(device_mark);
                                event.setScan_type(2);
                                event.setQr_scan_sch_type(qr_scan_sch_type);
                            } else {
                                event.setX(MyApplication.EVENT_BUS_LBS);
                                event.setScan_type(2);
                                event.setScan_code(device_mark);
                            }

                            EventBus.getDefault().post(event);
                            CustomScanQR.this.setResult(RESULT_CANCELED);
                            CustomScanQR.this.finish();
                            listDialog.dismiss();
                        }
                    });
                    // Set after the dialog is built, then break, so at most one prompt comes from
                    // one location event.
                    stop_match = true;
                    break;
                }
            }
        } else {
            Location location = MyApplication.android_location;
            com.google.android.gms.maps.model.LatLng currentLatLng = new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude());
            // Same walk as the Baidu branch, using Google Maps coordinates and
            // getGoogleMapsDistance.
            for (final ORMDevice ormDevice : matchDeviceList) {
                if (stop_match) {
                    return;
                }

                com.google.android.gms.maps.model.LatLng endLatLng = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(ormDevice.getDef_lat()), Double.parseDouble(ormDevice.getDef_lng()));
                double distance = DistanceUtil.getGoogleMapsDistance(currentLatLng, endLatLng);

                if (distance <= ormDevice.getGps_match_range()) {
                    // The Android fix is saved in its own global, separate from the Baidu one.
                    MyApplication.match_android_location = location;
                    final String device_mark;
                    device_mark = ormDevice.getDevice_mark();
                    if (listDialog != null) {
                        listDialog.dismiss();
                        listDialog = null;
                    }
                    listDialog = new ListDialog(CustomScanQR.this, R.style.DialogTheme, getString(R.string.match_gps), ormDevice.getDevice_name());
                    listDialog.setCancelable(false);
                    if (!isFinishing()) {
                        listDialog.show();
                    }
                    Display d = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams p = listDialog.getWindow().getAttributes();
                    p.width = (int) (d.getWidth() * 0.8);
                    listDialog.getWindow().setAttributes(p);
                    TextView dialog_cancel = listDialog.getDialog_cancel();
                    TextView dialog_ok = listDialog.getDialog_ok();

                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            matchDeviceList.remove(ormDevice);
                            stop_match = false;
                            listDialog.dismiss();
                        }
                    });

                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stop_match = false;
                            ormDevice.setLast_match(new Date().getTime() / 1000);
                            try {
                                MyApplication.daoDevice.update(ormDevice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventBusBean event = new EventBusBean();
                            if (MyApplication.scan_qr_category == Constant.ScanQrCategory.EVENT_DEVICE) {
                                event.setX(MyApplication.EVENT_BUS_DEVICE);
                                event.setScan_code(device_mark);
                                event.setScan_type(2);
                                event.setQr_scan_sch_type(qr_scan_sch_type);
                            } else {
                                event.setX(MyApplication.EVENT_BUS_LBS);
                                event.setScan_type(2);
                                event.setScan_code(device_mark);
                            }

                            EventBus.getDefault().post(event);
                            CustomScanQR.this.setResult(RESULT_CANCELED);
                            CustomScanQR.this.finish();
                            listDialog.dismiss();
                        }
                    });
                    stop_match = true;
                    break;
                }
            }
        }
    }

    /**
     * Required by GPS_Interface. Location-service state is instead read when needed through
     * gps_presenter.gpsIsOpen.
     */
    @Override
    public void gpsSwitchState(boolean isOpen) {

    }

    /**
     * Colours the status bar with R.color.biaotilan. On KitKat the bar is made translucent and
     * SystemBarTintManager paints behind it. On Lollipop and above the translucent flag is cleared
     * again, and the window draws the colour itself.
     */
    private void initSystemBar() {
        Window window=getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getAttributes().flags|= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

}
