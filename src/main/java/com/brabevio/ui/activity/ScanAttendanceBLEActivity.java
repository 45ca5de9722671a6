package com.brabevio.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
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
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.SelectAttendanceLocationAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.base_bean.DepartmentRecord;
import com.brabevio.constant.Constant;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMAttDept;
import com.brabevio.db.ormbean.ORMAttendanceLocation;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMShift;
import com.brabevio.face.FaceActivity;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetAttendanceLocationRequestBean;
import com.brabevio.net.bean.GetAttendanceLocationResponseBean;
import com.brabevio.net.bean.LocationRecord;
import com.brabevio.net.bean.ShiftRecordBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.GPSPresenter;
import com.brabevio.ui.GPS_Interface;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.ui.dialog.ListDialogNoShift;
import com.brabevio.ui.dialog.ListDialogScanTimeout;
import com.brabevio.ui.dialog.ListDialogShift;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;
import com.brabevio.zxing.CustomScanAct;
import com.brabevio.zxing.IntentIntegrator;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ScanAttendanceBLEActivity extends AppCompatActivity implements GPS_Interface {

    /**
     * Request code for the system location-settings screen opened by checkPermissions;
     * onActivityResult checks GPS again under this code whatever the result code, and only
     * re-enters checkPermissions when GPS is now on.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;//打开GPS
    /**
     * Request code for the runtime location permission request; onRequestPermissionsResult only
     * reacts to this code.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private InputMethodManager imm;// 隐藏软键盘
    /**
     * Read from the "replace_check" extra, default false. When true, a BLE match in search mode
     * always goes to the server lookup, tapping a shift opens AttendanceLocationActivity instead
     * of checking in, and the countdown timer is created even without a "ble" requirement.
     */
    private Boolean replace_check;
    /**
     * In verify mode (false) the intent must also carry "ormMyRecord", and the stored location for
     * the login user's location_id supplies verification_ble and verification_qr.
     */
    private Boolean action_search;// 搜索考勤点 true    验证考勤点 false
    private EditText et_search;
    /**
     * From the "required_attendance_location" extra and compared by equals against "ble", "take
     * picture", "not" and "null" throughout onCreate and the flows, so the extra must be supplied.
     */
    private String required_attendance_location;
    private GPSPresenter gps_presenter;
    private LinearLayout layout_location_list;
    private ListView lv_location;
    /**
     * Backs lv_location; positions from the list's item clicks index straight into it, so it is
     * replaced together with the adapter in view_attendance_location.
     */
    private List<ORMAttendanceLocation> ormAttendanceLocationList;
    private SelectAttendanceLocationAdapter selectAttendanceLocationAdapter;
    private LinearLayout location_layout;
    private TextView btn_location_enable;
    private LinearLayout layout_ble_scan;
    private LinearLayout layout_enter_code;
    private TextView tv_blank;
    private TextView tv_scanning;
    private TextView tv_stop;
    private TextView tv_photo;
    private ListDialogNoShift listDialogNoShift;
    private ListDialogScanTimeout listDialogScanTimeout;
    private ListDialogShift listDialogShift;
    /**
     * Keyed by device MAC address; an address is put with value false the first time it passes the
     * name and RSSI test in onScanResult. Rebuilt empty on rescan and in onDestroy.
     */
    private JSONObject jsonObjectBLEs;
    /**
     * Addresses already handled or rejected; onScanResult returns at once for them, so each device
     * is acted on only once per scan round until the timeout dialog's rescan clears it.
     */
    private List<String> ignoreBLEs;// 只提取一次
    /**
     * In verify mode the stored location's id, copied into ormMyRecord before the photo or
     * anti-cheating step; stays 0 when no stored location is found. Several methods take a
     * parameter of the same name that hides this field.
     */
    private int location_id;
    private String location_name;

    private BluetoothLeScanner bluetoothLeScanner = null;// 蓝鸽牙扫描对象
    private BluetoothAdapter mBluetoothAdapter = null;// 蓝牙适配器
    private String ble_scanning;// 扫描提示文字
    /**
     * Scan length in seconds; the timer is built with 30 * 1000 = 30000 ms and a 1000 ms tick, and
     * onTick shows millisUntilFinished / 1000, so 29500 ms left displays as 29.
     */
    private final int MAX_TIME = 30;// 30s 停止扫描

    /**
     * Created only when the requirement is "ble" or replace_check is set; otherwise it stays null,
     * which is why most uses check it first.
     */
    private CountDownTimerSupport mTimer;// 倒数 30s
    private String verification_ble;
    private String verification_qr;
    /**
     * In verify mode it comes from the intent; in search mode it is built by confirm_to_work or
     * the photo button. The same object then carries the location photo and anti-cheating results
     * through onActivityResult into the upload method.
     */
    public ORMMyRecords ormMyRecord;// 为了颠倒扫描和拍照顺序
    /**
     * Set to 1 when a typed or scanned code starts the lookup and to 0 when a BLE device matches.
     * At 1, confirm_to_work asks for a rear-camera location photo, and the "not found" and
     * shift-dialog close handlers do not restart scanning.
     */
    private int scan_location_node = 0;// 0 开始  1 扫二维码通讯     只有顺序为拍照--->扫描--->颠倒的时候有用
    /**
     * When true, onScanResult discards every result; the radio scan itself keeps running until
     * onDestroy calls stopScan. scanLeDevice sets it back to false.
     */
    private boolean stop_scan_ble = false;// 打开软键盘不停止扫描状态
    /**
     * Taken from the "attendance_point_qr" key of the login user's params JSON; 0 hides the scan
     * button, the location list and the QR option of the timeout dialog.
     */
    private int attendance_point_qr;// 是选中不显示

    // 1、判断手机是否支持 BLE
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble);
        initSystemBar();
        // Set to 0 before parsing, so a missing key, missing params or invalid JSON all leave the
        // QR and list entry points hidden.
        attendance_point_qr = 0;
        // GPSPresenter is only created on API 23 and later; below that gps_presenter stays null
        // and checkPermissions skips its GPS check.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            gps_presenter = new GPSPresenter(this, this);
        }
        // When both the device API and the app's target SDK are above 28, the request set gains
        // the background location permission; for example an API 29 device with target 29 asks for
        // three permissions instead of two.
        if (android.os.Build.VERSION.SDK_INT > 28 && getApplicationContext().getApplicationInfo().targetSdkVersion > 28) {
            needPermissionsLocation = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, BACKGROUND_LOCATION_PERMISSION};
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        layout_location_list = (LinearLayout) findViewById(R.id.layout_location_list);
        lv_location = (ListView) findViewById(R.id.lv_location);
        layout_ble_scan = (LinearLayout) findViewById(R.id.layout_ble_scan);
        location_layout = (LinearLayout) findViewById(R.id.location_layout);
        btn_location_enable = (TextView) findViewById(R.id.btn_location_enable);
        layout_enter_code = (LinearLayout) findViewById(R.id.layout_enter_code);
        tv_blank = (TextView) findViewById(R.id.tv_blank);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        tv_stop.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_stop.getPaint().setAntiAlias(true);//抗锯齿
        // The underlined stop link ends the BLE round early: results are ignored from now on, the
        // timer stops and the timeout dialog offers rescan, code entry or QR scan, just as when
        // the countdown finishes.
        tv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop_scan_ble = true;
                tv_scanning.setText(getString(R.string.scan_complete));
                if (mTimer != null) {
                    mTimer.stop();
                }
                tv_stop.setVisibility(View.INVISIBLE);
                view_scan_timeout();
            }
        });
        // The outer try covers a failure while reaching the login user's params, the inner one
        // covers invalid JSON; both only print the stack trace.
        try {
            String params = MyApplication.login_userBean.getOrmLoginUser().getParams();
            if (params != null) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject.has("attendance_point_qr")) {
                        attendance_point_qr = jsonObject.getInt("attendance_point_qr");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Initialised before view_attendance_location so the adapter still gets a non-null list if
        // the query there throws.
        ormAttendanceLocationList = new ArrayList<ORMAttendanceLocation>();
        view_attendance_location();
        stop_scan_ble = false;

        replace_check = getIntent().getBooleanExtra("replace_check", false);// 换工服逻辑
        action_search = getIntent().getBooleanExtra("action_search", true);
        required_attendance_location = getIntent().getStringExtra("required_attendance_location");
        // The record to complete is expected as a Serializable extra; the verify paths below call
        // its setters without a null check.
        if (!action_search) {
            ormMyRecord = (ORMMyRecords) getIntent().getSerializableExtra("ormMyRecord");
        }
        ble_scanning = getString(R.string.ble_scanning);
        // Built once here and reused by every startScan call in scanLeDevice.
        filters = CreateFilters();
        scanSettings = createScanSetting();
        // 叉号按钮
        ImageView quit = (ImageView) findViewById(R.id.quit);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_ble = (ImageView) findViewById(R.id.iv_ble);

        // 找到考勤点自己的BLE
        verification_ble = null;
        location_name = null;
        location_id = 0;
        if (action_search) {
            tv_title.setText(getString(R.string.scan_attendance_location));
        } else {
            tv_title.setText(getString(R.string.verify_attendance_point));
            try {
                // Takes the lowest-id row matching the login user, company and the user's current
                // location_id.
                ORMAttendanceLocation location = MyApplication.daoAttendanceLocation.queryBuilder().orderBy("id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("location_id", MyApplication.login_userBean.getOrmLoginUser().getLocation_id()).queryForFirst();
                if (location != null) {
                    verification_ble = location.getBle();
                    verification_qr = location.getCode();
                    location_name = location.getName();
                    location_id = location.getLocation_id();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 提交搜索框 你输入的考勤点
        TextView btn_ok = (TextView) findViewById(R.id.btn_ok);
        // In search mode the typed code goes to the server lookup; in verify mode it is compared
        // with the stored location code and, on a match, goes on to the photo or anti-cheating
        // step.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops a tap that follows another too quickly, so one press cannot
                // start two lookups.
                if (MyApplication.isFastClick()) {
                    return;
                }
                String code = et_search.getText().toString();
                if (action_search) {
                    stop_scan_ble = true;
                    if (mTimer != null) {
                        mTimer.stop();
                    }
                    tv_scanning.setText(getString(R.string.scan_complete));
                    // Marks the lookup as code-started, so confirm_to_work will ask for a location
                    // photo and a "not found" dialog will not restart BLE scanning.
                    scan_location_node = 1;
                    // Only the code is sent: BLE address null and location_id 0.
                    download_attendance_location(MyApplication.login_userBean.getOrmLoginUser().getUser_id(), null, code, 0);
                } else {
                    // Plain case-sensitive string equality against the stored code; a null stored
                    // code rejects every input.
                    if (verification_qr != null && verification_qr.equals(code)) {
                        stop_scan_ble = true;
                        if (mTimer != null) {
                            mTimer.pause();
                        }
                        // Declares a location photo is wanted for the "take picture" and "ble"
                        // requirements; for any other requirement the requirement string itself is
                        // recorded as the certification location.
                        ormMyRecord.setLocation_id(location_id);
                        // "take picture" or "ble" requires a rear-camera location photo, which
                        // returns as TAKE_PICTURE_LOCATION. Any other requirement goes straight to the anti-cheating
                        // step.
                        if (required_attendance_location.equals("take picture") || required_attendance_location.equals("ble")) {
                            ormMyRecord.setCertification_location("take photo");
                            Intent intent = new Intent(ScanAttendanceBLEActivity.this, CustomCameraActivity.class);
                            intent.putExtra("allow_count_down", true);// 是否启动延时拍照
                            intent.putExtra("default_camera", 0); // 默认拍照后置摄像头
                            intent.putExtra("switch_camera", false);
                            intent.putExtra("view_desc", true);
                            intent.putExtra("string_desc", getString(R.string.kq_point_photo));
                            startActivityForResult(intent, Constant.TAKE_PICTURE_LOCATION);

                        } else {
                            ormMyRecord.setCertification_location(required_attendance_location);
                            Anti_Cheating_Attendance_Photo(ormMyRecord);
                        }
                    } else {
                        // On a mismatch the dialog cannot be cancelled; its confirm button
                        // restarts BLE scanning and the timer.
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ScanAttendanceBLEActivity.this);
                        builder.setTitle(R.string.dialog_hint);
                        builder.setMessage(getString(R.string.no_attendance_point_found)).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                scanLeDevice();// 继续扫描
                                if (mTimer != null) {
                                    mTimer.start();
                                }
                            }
                        }).show();
                    }
                }
                // Hides the soft keyboard again after handling the code when an input method is
                // active.
                if (imm.isActive()) {
                    imm.toggleSoftInput(1, 2);
                }
            }
        });

        // 扫码 只提供给搜索
        LinearLayout layout_scan = (LinearLayout) findViewById(R.id.layout_scan);// 只提供给搜索
        // Sets shared MyApplication scanner flags and opens CustomScanAct; the result returns to
        // onActivityResult under IntentIntegrator.REQUEST_CODE with the text in the "scan_code"
        // extra.
        layout_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                MyApplication.scan_qr_category = Constant.ScanQrCategory.ATTENDANCE_CODE;
                MyApplication.scan_qr_show_bottom_menu = false;
                MyApplication.show_map_bottom = false;
                MyApplication.scan_ble_always = false;
                IntentIntegrator integrator = new IntentIntegrator(ScanAttendanceBLEActivity.this);
                // 设置要扫描的条码类型，ONE_D_CODE_TYPES：一维码，QR_CODE_TYPES-二维码
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setPrompt(getString(R.string.can_be_automatically_scanned));// 底部的提示文字，设为""可以置空
                integrator.setOrientationLocked(false);// 扫描方向不固定
                integrator.setCaptureActivity(CustomScanAct.class);// 设置自定义的activity是CustomScanAct
                integrator.setRequestCode(IntentIntegrator.REQUEST_CODE);// 扫码请求码
                integrator.setBeepEnabled(true);// 扫描成功的「哔哔」声，默认开启
                integrator.initiateScan();// 初始化扫描
            }
        });

        LinearLayout layout_list = (LinearLayout) findViewById(R.id.layout_list);// 只提供给所属考勤点
        // Without the QR privilege both the scan entry and the location list are hidden, leaving
        // BLE and typed code.
        if (attendance_point_qr == 0) {
            layout_scan.setVisibility(View.GONE);
            layout_list.setVisibility(View.GONE);
        }

        // 手输验证码
        et_search = (EditText) findViewById(R.id.et_search);
        tv_scanning = (TextView) findViewById(R.id.tv_scanning);
        tv_scanning.setText("");
        et_search.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_search.setSingleLine();
        tv_photo = (TextView) findViewById(R.id.tv_photo);// 无需考勤点拍照
        // Handles the keyboard Done action the same way as the OK button, except that it has no
        // isFastClick guard; returning true consumes the action, other actions return false.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Masking with IME_MASK_ACTION keeps only the action bits, so extra IME flags in
                // actionId do not stop the Done match.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    // 获取输入框当前的内容
                    String code = et_search.getText().toString();
                    if (action_search) {
                        stop_scan_ble = true;
                        if (mTimer != null) {
                            mTimer.stop();
                        }
                        tv_scanning.setText(getString(R.string.scan_complete));
                        scan_location_node = 1;
                        download_attendance_location(MyApplication.login_userBean.getOrmLoginUser().getUser_id(), null, code, 0);
                    } else {
                        if (verification_qr != null && verification_qr.equals(code)) {
                            stop_scan_ble = true;
                            if (mTimer != null) {
                                mTimer.pause();
                            }
                            ormMyRecord.setLocation_id(location_id);
                            if (required_attendance_location.equals("take picture") || required_attendance_location.equals("ble")) {
                                ormMyRecord.setCertification_location("take photo");
                                Intent intent = new Intent(ScanAttendanceBLEActivity.this, CustomCameraActivity.class);
                                intent.putExtra("allow_count_down", true);// 是否启动延时拍照
                                intent.putExtra("default_camera", 0); // 默认拍照后置摄像头
                                intent.putExtra("switch_camera", false);
                                intent.putExtra("view_desc", true);
                                intent.putExtra("string_desc", getString(R.string.kq_point_photo));
                                startActivityForResult(intent, Constant.TAKE_PICTURE_LOCATION);
                            } else {
                                ormMyRecord.setCertification_location(required_attendance_location);
                                Anti_Cheating_Attendance_Photo(ormMyRecord);
                            }
                        } else {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ScanAttendanceBLEActivity.this);
                            builder.setTitle(R.string.dialog_hint);
                            builder.setMessage(getString(R.string.no_attendance_point_found)).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    scanLeDevice();// 继续扫描
                                    if (mTimer != null) {
                                        mTimer.start();
                                    }
                                }
                            }).show();
                        }
                    }
                    if (imm.isActive()) {
                        imm.toggleSoftInput(1, 2);
                    }
                    return true;
                }
                return false;
            }
        });
        // 返回
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving marks scanning stopped and stops the timer before finish; onDestroy then
                // stops the radio scan.
                stop_scan_ble = true;
                if (mTimer != null) {
                    mTimer.stop();
                }
                finish();
            }
        });


        // 拍照
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In search mode the photo button checks in without a location: it stores a
                // temporary shift with id 0 and location 0 on the login user and builds a fresh
                // CHECKIN record; in verify mode the passed-in record is used as is.
                if (action_search) {
                    stop_scan_ble = true;
                    if (mTimer != null) {
                        mTimer.stop();
                    }
                    tv_scanning.setText(getString(R.string.scan_complete));
                    // Temporary shift marked "TEMP" whose working and off hours are both the
                    // current time from TimeUtil.showDateTime.
                    ORMShift ormShift = new ORMShift();
                    ormShift.setShift_mark("TEMP");
                    ormShift.setShift_name(getString(R.string.temporary_work));
                    ormShift.setDay_name(getString(R.string.string_today));
                    ormShift.setShift_id(0);
                    ormShift.setWorking_hours(TimeUtil.showDateTime());
                    ormShift.setOff_hours(TimeUtil.showDateTime());
                    MyApplication.login_userBean.getOrmLoginUser().setShift_id(ormShift.getShift_id());// 班次ID
                    MyApplication.login_userBean.getOrmLoginUser().setShift_name(ormShift.getShift_name());// 班次名称
                    MyApplication.login_userBean.getOrmLoginUser().setWorking_date_time(ormShift.getWorking_hours());// 上班时间
                    MyApplication.login_userBean.getOrmLoginUser().setOff_date_time(ormShift.getOff_hours());// 下班时间
                    MyApplication.login_userBean.getOrmLoginUser().setLocation_id(0);// 考勤点ID
                    try {
                        // Persists the temporary shift on the login user; a failure is only
                        // printed and the check-in continues.
                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ormMyRecord = MyApplication.create_baseMyORMRecords("CHECKIN");
                    ormMyRecord.setRecord_state(0);// 打卡状态
                    ormMyRecord.setPost_id(0);// 执勤任务ID
                    ormMyRecord.setLocation_id(0);// 考勤点ID
                    ormMyRecord.setCertification_location("take picture");// 打卡认证方式（考勤点认证，拍照）
                    ormMyRecord.setReplace_code(null);// 换岗验证码
                    ormMyRecord.setReplace_qr(null);// 换岗二唯码
                    ormMyRecord.setCheckin_info(null);
                    try {
                        // The user's certification_location_method is stored as JSON array text;
                        // the first element is used, an empty array gives "take picture", and
                        // unparsable text leaves the record's value unset.
                        JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getCertification_location_method());
                        if (jsonArray.length() > 0) {
                            ormMyRecord.setCertification_location_method(jsonArray.getString(0));// 打卡认证方式（考勤点认证，拍照）
                        } else {
                            ormMyRecord.setCertification_location_method("take picture");// 打卡认证方式（考勤点认证，拍照）
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ormMyRecord.setCertification_user_method(MyApplication.login_userBean.getOrmLoginUser().getCertification_user_method());// 打卡取证方式（人脸识别，拍照）

                }
                ormMyRecord.setCertification_location("take picture");// 打卡认证方式（考勤点认证，拍照）
                // "take picture" and "ble" requirements go to the rear camera with "take photo" as
                // certification location; any other requirement skips the location photo and goes
                // straight to the anti-cheating step.
                if (required_attendance_location.equals("take picture") || required_attendance_location.equals("ble")) {
                    ormMyRecord.setCertification_location("take photo");
                    Intent intent = new Intent(ScanAttendanceBLEActivity.this, CustomCameraActivity.class);
                    intent.putExtra("allow_count_down", true);// 是否启动延时拍照
                    intent.putExtra("default_camera", 0); // 默认拍照后置摄像头
                    intent.putExtra("switch_camera", false);
                    intent.putExtra("view_desc", true);
                    intent.putExtra("string_desc", getString(R.string.kq_point_photo));
                    startActivityForResult(intent, Constant.TAKE_PICTURE_LOCATION);
                } else {
                    ormMyRecord.setCertification_location(required_attendance_location);
                    Anti_Cheating_Attendance_Photo(ormMyRecord);
                }
            }
        });

        // A countdown is needed only when BLE will be scanned or replace_check is set; otherwise
        // the scan panel is hidden and code entry is shown at once.
        if (required_attendance_location.equals("ble") || replace_check) {// 搜索BLE
            mTimer = new CountDownTimerSupport(MAX_TIME * 1000L, 1000L);
            mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // ble_scanning is a format string that receives the remaining whole seconds.
                    String timingText = String.format(ble_scanning, millisUntilFinished / 1000);
                    tv_scanning.setText(timingText);
                }

                @Override
                public void onFinish() {
                    tv_scanning.setText(getString(R.string.scan_complete));
                    stop_scan_ble = true;
                    tv_stop.setVisibility(View.INVISIBLE);
                    view_scan_timeout();
                }

                @Override
                public void onCancel() {

                }
            });
            // Code entry stays hidden until the timeout dialog's enter-code option reveals it.
            layout_enter_code.setVisibility(View.GONE);// 弹出弹框之后 才显示 手输验证码或者扫码
        } else {
            layout_ble_scan.setVisibility(View.GONE);// 隐藏
            layout_enter_code.setVisibility(View.VISIBLE);// 显示手输验证码
        }

        // Fresh per-activity dedupe state for onScanResult.
        ignoreBLEs = new ArrayList<>();
        jsonObjectBLEs = new JSONObject();

        // Without BLE support only a toast appears. With the adapter off, Bluetooth is requested
        // under code OPEN_BLUETOOTH and setup continues in onActivityResult. Otherwise setup goes on to the
        // location checks.
        if (required_attendance_location.equals("ble")) {
            // Use this check to determine whether BLE is supported on the device.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, "Bluetooth is not supported", Toast.LENGTH_SHORT).show();
            } else {
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

                if (bluetoothManager != null) {
                    mBluetoothAdapter = bluetoothManager.getAdapter();

                    if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, MyApplication.OPEN_BLUETOOTH);
                    } else {
                        // Stored for scanLeDevice, which does nothing while this is null.
                        bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                        checkPermissions();
                    }
                } else {
                    Toast.makeText(this, "Failed to start Bluetooth!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Verify mode proceeds without waiting for a scan when the requirement is "take picture",
        // "not" or "null", or when the record has both location id 0 and shift id 0; && binds
        // tighter than ||, so for example requirement "ble" with location 0 and shift 0 proceeds,
        // but "ble" with location 5 waits for the scan.
        if (!action_search) {
            if (required_attendance_location.equals("take picture") || required_attendance_location.equals("not") || required_attendance_location.equals("null") || ormMyRecord.getLocation_id() == 0 && ormMyRecord.getRecord_shift_id() == 0) {
                // Sent through the main-looper handler so off_work runs after onCreate has
                // returned rather than inside it.
                handlerOffWork.sendEmptyMessage(0);
            }
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handlerOffWork = new Handler(Looper.getMainLooper()) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            off_work();
        }
    };

    /**
     * Same as the verify-success path of the code entry: stops BLE handling, copies the stored
     * location id, then starts the location photo or the anti-cheating step. Does nothing in
     * search mode.
     */
    private void off_work() {
        if (!action_search) {
            stop_scan_ble = true;
            if (mTimer != null) {
                mTimer.pause();
            }
            ormMyRecord.setLocation_id(location_id);
            if (required_attendance_location.equals("take picture") || required_attendance_location.equals("ble")) {
                ormMyRecord.setCertification_location("take photo");
                Intent intent = new Intent(ScanAttendanceBLEActivity.this, CustomCameraActivity.class);
                intent.putExtra("allow_count_down", true);// 是否启动延时拍照
                intent.putExtra("default_camera", 0); // 默认拍照后置摄像头
                intent.putExtra("switch_camera", false);
                intent.putExtra("view_desc", true);
                intent.putExtra("string_desc", getString(R.string.kq_point_photo));
                startActivityForResult(intent, Constant.TAKE_PICTURE_LOCATION);

            } else {
                ormMyRecord.setCertification_location(required_attendance_location);
                Anti_Cheating_Attendance_Photo(ormMyRecord);
            }
        }
    }

    /**
     * Steps run in order GPS, then fine location, then scanning; each missing step shows its
     * prompt and returns, and the chain continues from onActivityResult (GPS settings) or
     * onRequestPermissionsResult (permission).
     */
    private void checkPermissions() {
        // GPS 未打开
        if (android.os.Build.VERSION.SDK_INT >= 23 && gps_presenter != null && (!gps_presenter.gpsIsOpen(ScanAttendanceBLEActivity.this))) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanAttendanceBLEActivity.this).setTitle(R.string.permission_application).setMessage(R.string.need_location_service).setPositiveButton(R.string.goto_open, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                }
            });
            builder.show();
            return;
        }
        // 判断是否有定位权限
        if (android.os.Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(ScanAttendanceBLEActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks for the whole needPermissionsLocation set, although only fine location is
            // checked here.
            requestLocationPermission();
            return;
        }
        scanLeDevice();
    }

    /**
     * When the system says a rationale should be shown, an explanation dialog comes first and its
     * positive button makes the request; cancelling leaves scanning unstarted. Otherwise the
     * request is made directly.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(ScanAttendanceBLEActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            new android.app.AlertDialog.Builder(ScanAttendanceBLEActivity.this).setTitle(R.string.permission_application).setMessage(R.string.need_location_service).setPositiveButton(R.string.goto_open, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(ScanAttendanceBLEActivity.this, needPermissionsLocation, REQUEST_CODE_PERMISSION_LOCATION);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(ScanAttendanceBLEActivity.this, needPermissionsLocation, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    // 注册权限
    private static final String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Default set of location permissions; onCreate replaces it with a three-entry set on newer
     * devices with a newer target SDK.
     */
    private String[] needPermissionsLocation = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            // Scanning starts only when fine location is held, whatever the order of the results.
            if (ContextCompat.checkSelfPermission(ScanAttendanceBLEActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                scanLeDevice();
            } else {
                // When fine location is still not granted, the dialog can open this app's system
                // settings page; nothing in onResume restarts scanning on return.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanAttendanceBLEActivity.this).setTitle(R.string.permission_application).setMessage(R.string.need_location_service).setPositiveButton(R.string.goto_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void gpsSwitchState(boolean isOpen) {
        location_layout.setVisibility(View.GONE);
    }


    /**
     * Built once in onCreate and reused for every scan start.
     */
    List<ScanFilter> filters;
    ScanSettings scanSettings;

    /**
     * Acts only for the "ble" requirement once a scanner exists; it restarts the timer, shows the
     * stop link, re-enables result handling and starts the scan 100 ms later.
     */
    private void scanLeDevice() {
        if (required_attendance_location.equals("ble") && bluetoothLeScanner != null) {
            Log.e("TAG_BLE", "scanLeDevice");
            if (mTimer != null) {
                mTimer.start();
            }
            tv_stop.setVisibility(View.VISIBLE);
            stop_scan_ble = false;
            // The delayed task fetches the adapter again and starts scanning only if Bluetooth is
            // still enabled, so a radio switched off in the meantime is skipped.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        bluetoothLeScanner.startScan(filters, scanSettings, scanCallback);
                    }
                }
            }, 100);
        }
    }


    /**
     * Low-latency mode with a report delay of 0, so results arrive one by one in onScanResult
     * rather than as batches; on API 23+ every match is reported and sticky matching is requested.
     */
    public ScanSettings createScanSetting() {
        ScanSettings.Builder mSettings = new ScanSettings.Builder();
        mSettings.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);//高功耗模式
        mSettings.setReportDelay(0L);//实时返回结果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mSettings.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);// 全匹配
            mSettings.setMatchMode(ScanSettings.MATCH_MODE_STICKY);// 匹配精确度
        }
        return mSettings.build();
    }

    /**
     * One filter on the advertised device name "VSD-ATT", so only devices advertising that name
     * reach scanCallback.
     */
    public List<ScanFilter> CreateFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter filter_name = new ScanFilter.Builder().setDeviceName("VSD-ATT").build();
        filters.add(filter_name);
        return filters;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results that arrive while the activity finishes or after a match, timeout or stop
            // are discarded.
            if (isFinishing() || stop_scan_ble) {
                Log.e("TAG_BLE", "isFinishing");
                return;
            }
            if (result != null) {
                Log.e("TAG_BLE", "onScanResult :" + result.getDevice().getAddress() + " Rssi:" + result.getRssi());
                BluetoothDevice device = result.getDevice();
                String deviceName = device.getName();
                String deviceAddress = device.getAddress();
                // A device already matched or rejected is not processed again this round.
                if (ignoreBLEs.contains(deviceAddress)) {
                    return;
                }
                // The login user's ble_rssi is a positive magnitude that is negated: with ble_rssi
                // 80 a result must be stronger than -80 dBm, so -75 passes and -85 is dropped.
                // Devices with no name are dropped too.
                if (deviceName != null && (result.getRssi() > MyApplication.login_userBean.getOrmLoginUser().getBle_rssi() * -1)) {
                    try {
                        if (!jsonObjectBLEs.has(deviceAddress)) {
                            jsonObjectBLEs.put(deviceAddress, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
                // ---------- 开始处理扫描到的蓝牙设备 ---------------------
                // 添加蓝鸽牙地址     搜索考勤点时除外
                if (!action_search && (verification_ble == null || !verification_ble.equals(deviceAddress))) {
                    ignoreBLEs.add(deviceAddress);
                    return;
                }
                // Vibration runs on its own thread so the callback is not held up.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        long[] pattern = {0L, 100L, 100L, 200L};
                        if (vibrator != null) {
                            vibrator.vibrate(pattern, -1);
                        }
                    }
                }).start();
                // Marks the lookup as BLE-started, so dialog dismissals may resume scanning and
                // confirm_to_work skips the location photo.
                scan_location_node = 0;
                ignoreBLEs.add(deviceAddress);// 检测过的Mac 地址 添加到 ArrayList,下次过滤
                // Stops further results and pauses the countdown while the dialogs that follow are
                // shown.
                stop_scan_ble = true;
                if (mTimer != null) {
                    mTimer.pause();
                }
                if (action_search) {//搜索
                    try {
                        // Looks the address up among the user's stored locations; an unknown
                        // address, or any address when replace_check is set, goes to the server
                        // lookup, otherwise the shift dialog opens for the stored location.
                        ORMAttendanceLocation location = MyApplication.daoAttendanceLocation.queryBuilder().orderBy("id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("ble", deviceAddress).queryForFirst();
                        if (location == null) {
                            download_attendance_location(MyApplication.login_userBean.getOrmLoginUser().getUser_id(), deviceAddress, null, 0);
                        } else {
                            if (replace_check) {
                                download_attendance_location(MyApplication.login_userBean.getOrmLoginUser().getUser_id(), deviceAddress, null, 0);
                            } else {
                                view_shift(location.getLocation_id());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //验证
                    if (verification_ble != null && verification_ble.equals(deviceAddress)) {
                        ormMyRecord.setLocation_id(location_id);
                        ormMyRecord.setCertification_location("ble");
                        Anti_Cheating_Attendance_Photo(ormMyRecord);
                    }
                }
            }

        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e("TAG_BLE", "onScanFailed");
            super.onScanFailed(errorCode);
        }
    };

    /**
     * Loads the user's stored locations, most recently updated first, into the list; tapping one
     * puts its code, or its BLE address when the code is empty, into et_search and opens the shift
     * dialog for it. An empty list is made INVISIBLE, keeping its space.
     */
    private void view_attendance_location() {
        try {
            // If this query throws, the previous list is kept and shown again.
            ormAttendanceLocationList = MyApplication.daoAttendanceLocation.queryBuilder().orderBy("last_update", false).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectAttendanceLocationAdapter = new SelectAttendanceLocationAdapter(this, ormAttendanceLocationList);
        lv_location.setAdapter(selectAttendanceLocationAdapter);
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ORMAttendanceLocation location = ormAttendanceLocationList.get(position);
                if (location.getCode() != null && !location.getCode().equals("")) {
                    et_search.setText(location.getCode());
                } else {
                    et_search.setText(location.getBle());
                }
                location.getCode();
                view_shift(location.getLocation_id());
            }
        });
        if (ormAttendanceLocationList.size() == 0) {
            layout_location_list.setVisibility(View.INVISIBLE);
        } else {
            layout_location_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ignoreBLEs = new ArrayList<String>();
        jsonObjectBLEs = new JSONObject();
        // The radio scan is stopped only when the adapter is enabled and a scanner was obtained.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter != null && bluetoothLeScanner != null && mBluetoothAdapter.isEnabled()) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
        if (mTimer != null) {
            mTimer.stop();
        }
        // Removes this activity from ActivityCollector before the GPS presenter is released.
        ActivityCollector.removeActivity(this);
        if (gps_presenter != null) {
            gps_presenter.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides location_layout each time the activity comes to the front.
        location_layout.setVisibility(View.GONE);
    }

    /**
     * Asks the server for one location by exactly what the caller has: a BLE address from the
     * scan, a code from typing or scanning, or a location_id from the no-shift dialog's refresh.
     * On success it stores the location, its department and shifts locally and opens the shift
     * dialog.
     */
    private void download_attendance_location(int user_id, final String attendance_ble, final String attendance_code, final int location_id) {
        // Users without the attendance attribute get an uncancellable notice and no request is
        // sent.
        if (!MyApplication.login_userBean.getOrmLoginUser().getAttendance_attribute()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ScanAttendanceBLEActivity.this).setMessage(R.string.no_attendance_attribute).setCancelable(false).setTitle(R.string.dialog_hint).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
            return;// 用为不是考勤点人员控制不能拍照打卡
        }
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String pfull_network_address = MyApplication.login_userBean.getOrmLoginUser().getArchives_address();
        // The endpoint is the user's archives_address followed by "/GET_ATTENDANCE_LOCATION".
        String full_network_address = pfull_network_address + "/" + "GET_ATTENDANCE_LOCATION";
        GetAttendanceLocationRequestBean bean = new GetAttendanceLocationRequestBean();
        bean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        bean.setAttendance_ble(attendance_ble);
        bean.setAttendance_code(attendance_code);
        bean.setLocation_id(location_id);
        // The loading dialog is dismissed in each callback outcome and again in finalize.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(ScanAttendanceBLEActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.get_attendance_location(full_network_address, session_id, user_id, bean, new NetworkCallback<GetAttendanceLocationResponseBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void callback(GetAttendanceLocationResponseBean response) {
                if (response.getError_code() == 0) {
                    try {
                        LocationRecord location_record = response.getLocation_record();
                        // No record or a record id of 0 means not found; the message shows the BLE
                        // address when one was sent, otherwise the code. Confirming resumes the
                        // timer and scan only for BLE-started lookups (node 0).
                        if (location_record == null || location_record.getLocation_id() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ScanAttendanceBLEActivity.this);
                            builder.setTitle(getString(R.string.no_attendance_point_found));
                            builder.setMessage((attendance_ble != null) ? (getString(R.string.ble) + ":" + attendance_ble) : (getString(R.string.attendance_point_code) + ":" + attendance_code)).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (scan_location_node == 0) {
                                        if (mTimer != null) {
                                            mTimer.resume();
                                        }
                                        scanLeDevice();// 继续扫描
                                    }
                                }
                            }).show();
                        } else {
                            // Updates the existing row for this location, user and company or
                            // creates a new one; power_down_remind is cleared and last_update set
                            // to now, so the location sorts first in the list.
                            ORMAttendanceLocation location = MyApplication.daoAttendanceLocation.queryBuilder().where().eq("location_id", location_record.getLocation_id()).and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
                            if (location == null) {
                                location = new ORMAttendanceLocation();
                            }
                            location.setLocation_id(location_record.getLocation_id());
                            location.setDepartment_id(location_record.getDepartment_id());
                            location.setName(location_record.getName());
                            location.setBle(location_record.getBle());
                            location.setCode(location_record.getCode());
                            location.setAttendance_infor(location_record.getAttendance_infor());
                            location.setPower_down_remind(null);
                            location.setEffective_invalid(location_record.getEffective_invalid());
                            location.setEffective_invalid_date(location_record.getEffective_invalid_date());
                            location.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            location.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            location.setLast_update(TimeUtil.showDateTime());
                            MyApplication.daoAttendanceLocation.createOrUpdate(location);
                            DepartmentRecord department_record = response.getDepartment_record();
                            // Every stored department row for this user and company is deleted
                            // before the response's department is written, so one department row
                            // remains per user and company.
                            DeleteBuilder<ORMAttDept, Integer> dp = MyApplication.daoAttDept.deleteBuilder();
                            dp.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            dp.delete();
                            ORMAttDept attDept = new ORMAttDept();
                            attDept.setDepartment_id(department_record.getDepartment_id());
                            attDept.setDepartment_name(department_record.getDepartment_name());
                            attDept.setCategory_code(department_record.getCategory_code());
                            attDept.setCategory_name(department_record.getCategory_name());
                            attDept.setComments(department_record.getComments());
                            attDept.setSequence(department_record.getSequence());
                            attDept.setCustomer_id(department_record.getCustomer_id());
                            Gson gson = new Gson();
                            // Contacts and email are stored as Gson JSON text.
                            attDept.setContacts_and_number(gson.toJson(department_record.getContacts_and_number()));
                            attDept.setContacts1(department_record.getContacts1());
                            attDept.setContact_number1(department_record.getContact_number1());
                            attDept.setContacts2(department_record.getContacts2());
                            attDept.setContact_number2(department_record.getContact_number2());
                            Gson gson2 = new Gson();
                            attDept.setEmail(gson2.toJson(department_record.getEmail()));
                            attDept.setEffective_invalid(department_record.getEffective_invalid());
                            attDept.setEffective_invalid_date(department_record.getEffective_invalid_date());
                            attDept.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            attDept.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            attDept.setPost_id(0);
                            MyApplication.daoAttDept.createOrUpdate(attDept);
                            // Each returned shift is upserted by shift_id, user and company and
                            // flagged for user and location but not post; a null allowable
                            // check-in time stays null, otherwise it is stored as JSON with nulls
                            // kept.
                            List<ShiftRecordBean> shift_record = response.getShift_record();
                            for (ShiftRecordBean shiftRecordBean : shift_record) {
                                ORMShift ormShift = MyApplication.daoShift.queryBuilder().where().eq("shift_id", shiftRecordBean.getShift_id()).and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
                                if (ormShift == null) {
                                    ormShift = new ORMShift();
                                }
                                ormShift.setShift_id(shiftRecordBean.getShift_id());
                                ormShift.setShift_name(shiftRecordBean.getShift_name());
                                ormShift.setWorking_hours(shiftRecordBean.getWorking_hours());
                                ormShift.setOff_hours(shiftRecordBean.getOff_hours());
                                ormShift.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                                ormShift.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                                ormShift.setPost_id(0);
                                ormShift.setDepartment_id(shiftRecordBean.getDepartment_id());
                                ormShift.setFor_user(true);
                                ormShift.setCheckin_error_duration(shiftRecordBean.getCheckin_error_duration());
                                ormShift.setCheckout_error_duration(shiftRecordBean.getCheckout_error_duration());
                                ormShift.setShift_mark(shiftRecordBean.getShift_mark());
                                ormShift.setFor_location(true);
                                ormShift.setFor_post(false);
                                if (shiftRecordBean.getAllowable_checkin_time() == null) {
                                    ormShift.setAllowable_checkin_time(null);
                                } else {
                                    ormShift.setAllowable_checkin_time(new GsonBuilder().serializeNulls().create().toJson(shiftRecordBean.getAllowable_checkin_time()));
                                }
                                MyApplication.daoShift.createOrUpdate(ormShift);
                            }
                            // The shift dialog opens for the returned location before the list is
                            // reloaded with the new row.
                            view_shift(location_record.getLocation_id());
                            view_attendance_location();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                } else if (response.getError_code() == 6) {
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else if (response.getError_code() == 113) {
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.company_invalid), 0);
                } else {
                    progressDialog.dismiss();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            @Override
            public void noNetwork() {
                progressDialog.dismiss();
            }

            @Override
            public void requestError(String error) {
                progressDialog.dismiss();
                scanLeDevice();// 继续扫描
                if (mTimer != null) {
                    mTimer.start();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }
        });
    }

    /**
     * Shown after the countdown ends or the stop link is tapped. Any older instance is dismissed
     * first so one timeout dialog is open at a time.
     */
    private void view_scan_timeout() {
        if (listDialogScanTimeout != null) {
            listDialogScanTimeout.dismiss();
            listDialogScanTimeout = null;
        }
        listDialogScanTimeout = new ListDialogScanTimeout(ScanAttendanceBLEActivity.this, R.style.DialogTheme);
        listDialogScanTimeout.setCancelable(false);
        listDialogScanTimeout.show();
        LinearLayout layout_rescan = listDialogScanTimeout.getLayout_rescan();// 重新扫描
        layout_rescan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listDialogScanTimeout.dismiss();
                // Rescan clears both dedupe collections so devices met in the last round can match
                // again.
                ignoreBLEs = new ArrayList<String>();
                jsonObjectBLEs = new JSONObject();
                scanLeDevice();// 继续扫描
                mTimer.start();
            }
        });
        LinearLayout layout_bt_enter_code = listDialogScanTimeout.getLayout_bt_enter_code();// 手输入
        layout_bt_enter_code.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listDialogScanTimeout.dismiss();
                // Switches from the scanning panel to code entry; BLE scanning stays stopped.
                layout_ble_scan.setVisibility(View.GONE);// 隐藏
                layout_enter_code.setVisibility(View.VISIBLE);// 显示
            }
        });
        LinearLayout layout_scn_qr = listDialogScanTimeout.getLayout_scn_qr();// 扫描二维码
        // QR scanning is offered only with the attendance_point_qr privilege.
        if (attendance_point_qr == 0) {
            layout_scn_qr.setVisibility(View.GONE);
        }
        layout_scn_qr.setOnClickListener(new View.OnClickListener() {// 提供给搜索
            public void onClick(View v) {
                // The dialog closes before the fast-click check, so even a suppressed tap closes
                // it.
                listDialogScanTimeout.dismiss();
                if (MyApplication.isFastClick()) {
                    return;
                }
                MyApplication.scan_qr_category = Constant.ScanQrCategory.ATTENDANCE_CODE;
                MyApplication.scan_qr_show_bottom_menu = false;
                MyApplication.show_map_bottom = false;
                MyApplication.scan_ble_always = false;
                IntentIntegrator integrator = new IntentIntegrator(ScanAttendanceBLEActivity.this);
                // 设置要扫描的条码类型，ONE_D_CODE_TYPES：一维码，QR_CODE_TYPES-二维码
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setPrompt(getString(R.string.can_be_automatically_scanned));// 底部的提示文字，设为""可以置空
                integrator.setOrientationLocked(false);// 扫描方向不固定
                integrator.setCaptureActivity(CustomScanAct.class);// 设置自定义的activity是CustomScanAct
                integrator.setRequestCode(IntentIntegrator.REQUEST_CODE);// 扫码请求码
                integrator.setBeepEnabled(true);// 扫描成功的「哔哔」声，默认开启
                integrator.initiateScan();// 初始化扫描
            }
        });
        ImageView image_close = listDialogScanTimeout.getImage_close();
        // Closing only dismisses the dialog; scanning stays stopped.
        image_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listDialogScanTimeout.dismiss();
            }
        });
    }

    /**
     * Offered from the shift dialog's refresh option: it can download the location again by id,
     * return to the shift list, or start temporary work with shift id 0 and no working hours
     * through confirm_to_work.
     */
    private void view_no_shift(final int location_id) {
        try {
            // Only location_name is set from this lookup; a missing row throws here and is
            // printed, leaving location_name unchanged.
            ORMAttendanceLocation location = MyApplication.daoAttendanceLocation.queryBuilder().orderBy("id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("location_id", location_id).queryForFirst();
            location_name = location.getName();
            location.getBle();
            location.getCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listDialogNoShift != null) {
            listDialogNoShift.dismiss();
            listDialogNoShift = null;
        }
        listDialogNoShift = new ListDialogNoShift(ScanAttendanceBLEActivity.this, R.style.DialogTheme);
        listDialogNoShift.setCancelable(false);
        listDialogNoShift.show();
        LinearLayout layout_refresh_shift = listDialogNoShift.getLayout_refresh_shift();// 下载考勤点
        layout_refresh_shift.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listDialogNoShift.dismiss();
                download_attendance_location(MyApplication.login_userBean.getOrmLoginUser().getUser_id(), null, null, location_id);
            }
        });
        LinearLayout layout_reselect = listDialogNoShift.getLayout_reselect();// 考勤点重新选择
        layout_reselect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listDialogNoShift.dismiss();
                view_shift(location_id);
            }
        });
        LinearLayout layout_temp_go_to_work = listDialogNoShift.getLayout_temp_go_to_work();// 临时上班
        layout_temp_go_to_work.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listDialogNoShift.dismiss();
                ORMShift ormShift = new ORMShift();
                ormShift.setShift_mark("TEMP");
                ormShift.setShift_name(getString(R.string.temporary_work));
                ormShift.setDay_name(getString(R.string.string_today));
                ormShift.setShift_id(0);
                ormShift.setWorking_hours(null);
                ormShift.setOff_hours(null);
                confirm_to_work(ormShift, location_id);
            }
        });
    }

    /**
     * Shows the shifts of one stored location. The location's attendance_infor holds JSON like
     * {"shift_ids":[3,7]}, and shifts 3 and 7 of this user and company are listed in ascending
     * working_hours order. BLE handling stops and the timer pauses first.
     */
    private void view_shift(final int location_id) {
        stop_scan_ble = true;
        if (mTimer != null) {
            mTimer.pause();
        }
        String attendance_ble_name = getString(R.string.select_shift);
        List<ORMShift> ormShifts = new ArrayList<ORMShift>();
        try {
            ORMAttendanceLocation location = MyApplication.daoAttendanceLocation.queryBuilder().orderBy("id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("location_id", location_id).queryForFirst();
            attendance_ble_name = location.getName();
            location.getBle();
            if (location.getAttendance_infor() == null) {
                // A location without attendance_infor is given an empty id list; org.json accepts
                // the unquoted key, so no shifts are listed.
                location.setAttendance_infor("{shift_ids:[]}");
            }
            List<Integer> shift_ids = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(location.getAttendance_infor());
            JSONArray jsonArray = jsonObject.getJSONArray("shift_ids");
            for (int i = 0; i < jsonArray.length(); i++) {
                shift_ids.add(jsonArray.getInt(i));
            }
            ormShifts = MyApplication.daoShift.queryBuilder().orderBy("working_hours", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().in("shift_id", shift_ids).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listDialogShift != null) {
            listDialogShift.dismiss();
            listDialogShift = null;
        }
        listDialogShift = new ListDialogShift(ScanAttendanceBLEActivity.this, R.style.DialogTheme, ormShifts, attendance_ble_name);
        listDialogShift.setCancelable(false);
        listDialogShift.show();
        LinearLayout layout_refresh = listDialogShift.getLayout_refresh();// 无班次重新下载
        // The refresh option leads to the no-shift dialog for the same location.
        layout_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                view_no_shift(location_id);
                listDialogShift.dismiss();
            }
        });
        ImageView image_close = listDialogShift.getImage_close();
        image_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listDialogShift != null) {
                    listDialogShift.dismiss();
                    listDialogShift = null;
                    // Closing the dialog resumes the timer and scan only for BLE-started lookups;
                    // code-started ones stay stopped.
                    if (scan_location_node == 0) {
                        if (mTimer != null) {
                            mTimer.resume();
                        }
                        scanLeDevice();
                    }
                }
            }
        });
        ListView listView = listDialogShift.getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With replace_check, choosing any shift opens AttendanceLocationActivity for this
                // location and finishes, without checking in.
                if (replace_check) {
                    Intent intent = new Intent(ScanAttendanceBLEActivity.this, AttendanceLocationActivity.class);
                    intent.putExtra("location_id", location_id);
                    startActivity(intent);
                    listDialogShift.dismiss();
                    listDialogShift = null;
                    finish();
                } else {
                    ORMShift ormShift = (ORMShift) parent.getAdapter().getItem(position);
                    listDialogShift.dismiss();
                    listDialogShift = null;
                    // TimeUtil.getShiftDateTime is tried with 0, then -1, then 1; the first true
                    // result confirms the shift. If all three are false, a dialog shows the
                    // shift's check-in window and offers to pick again or to leave.
                    if (TimeUtil.getShiftDateTime(ormShift, 0)) {
                        confirm_to_work(ormShift, location_id);
                    } else if (TimeUtil.getShiftDateTime(ormShift, -1)) {
                        confirm_to_work(ormShift, location_id);
                    } else if (TimeUtil.getShiftDateTime(ormShift, 1)) {
                        confirm_to_work(ormShift, location_id);
                    } else {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ScanAttendanceBLEActivity.this);
                        builder.setTitle(R.string.not_allowed_time);
                        builder.setMessage(ormShift.getShift_name() + "\n\n" + getString(R.string.check_time) + "\n" + ormShift.getCheckin_time() + "~" + ormShift.getCheckout_time()).setCancelable(false).setPositiveButton(R.string.reselect, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                view_shift(location_id);
                            }
                        }).setNegativeButton(R.string.string_logout, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mTimer != null) {
                                    mTimer.stop();
                                }
                                finish();
                            }
                        }).show();
                    }
                }
            }
        });
        // Each time the shift dialog opens, MyApplication.ble_sound_id is played through
        // MyApplication.ble_pool on a background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyApplication.ble_pool.play(MyApplication.ble_sound_id, 1, 1, 0, 0, 1);
            }
        }).start();
    }

    /**
     * Saves the chosen shift and location on the login user, then replaces ormMyRecord with a new
     * CHECKIN record built from MyApplication.create_baseMyORMRecords, and goes on to the location
     * photo or the anti-cheating step.
     */
    private void confirm_to_work(ORMShift ormShift, int location_id) {
        MyApplication.login_userBean.getOrmLoginUser().setShift_id(ormShift.getShift_id());// 班次ID
        MyApplication.login_userBean.getOrmLoginUser().setShift_name(ormShift.getShift_name());// 班次名称
        MyApplication.login_userBean.getOrmLoginUser().setWorking_date_time(ormShift.getWorking_hours());// 上班时间
        MyApplication.login_userBean.getOrmLoginUser().setOff_date_time(ormShift.getOff_hours());// 下班时间
        MyApplication.login_userBean.getOrmLoginUser().setLocation_id(location_id);// 考勤点ID
        try {
            // A failed save of the login user is only printed; the check-in continues with the
            // in-memory values.
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ormMyRecord = MyApplication.create_baseMyORMRecords("CHECKIN");
        ormMyRecord.setRecord_state(0);// 打卡状态
        ormMyRecord.setPost_id(0);// 执勤任务ID
        ormMyRecord.setLocation_id(location_id);// 考勤点ID
        ormMyRecord.setReplace_code(null);// 换岗验证码
        ormMyRecord.setReplace_qr(null);// 换岗二唯码
        ormMyRecord.setCheckin_info(null);
        try {
            // Same parsing as the photo button: first array element, "take picture" for an empty
            // array, unset on a parse failure.
            JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getCertification_location_method());
            if (jsonArray.length() > 0) {
                ormMyRecord.setCertification_location_method(jsonArray.getString(0));// 打卡认证方式（考勤点认证，拍照）
            } else {
                ormMyRecord.setCertification_location_method("take picture");// 打卡认证方式（考勤点认证，拍照）
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ormMyRecord.setCertification_user_method(MyApplication.login_userBean.getOrmLoginUser().getCertification_user_method());// 打卡取证方式（人脸识别，拍照）
        // For a code-entered location under a "ble" or "take picture" requirement, a rear-camera
        // location photo comes first. Result TAKE_PICTURE_LOCATION then runs the anti-cheating step.
        if (scan_location_node == 1 && (required_attendance_location.equals("ble") || required_attendance_location.equals("take picture"))) {
            ormMyRecord.setCertification_location("take picture");
            Intent intent = new Intent(ScanAttendanceBLEActivity.this, CustomCameraActivity.class);
            intent.putExtra("allow_count_down", true);// 是否启动延时拍照
            intent.putExtra("default_camera", 0); // 默认拍照后置摄像头
            intent.putExtra("switch_camera", false);
            intent.putExtra("view_desc", true);
            intent.putExtra("string_desc", getString(R.string.kq_point_photo));
            startActivityForResult(intent, Constant.TAKE_PICTURE_LOCATION);
        } else {
            ormMyRecord.setCertification_location(required_attendance_location);
            Anti_Cheating_Attendance_Photo(ormMyRecord);
        }
    }

    /**
     * Chooses by the login user's certification_user_method: -1 records no user check and uploads
     * at once, 0 opens FaceActivity, 1 opens the front camera; both screens return under request
     * code 6. Any other value starts nothing.
     */
    private void Anti_Cheating_Attendance_Photo(ORMMyRecords ormMyRecord) {
        if (MyApplication.login_userBean.getOrmLoginUser().getCertification_user_method() != -1) {
            //防作弊验证不为无     0：人脸识别  1： 拍照
            if (MyApplication.login_userBean.getOrmLoginUser().getCertification_user_method() == 0) {
                String thumuuid = MyApplication.login_userBean.getOrmLoginUser().getFace_id();
                // Only the face path stops the timer here.
                stop_scan_ble = true;
                if (mTimer != null) {
                    mTimer.stop();
                }
                Intent camera_intent = new Intent(ScanAttendanceBLEActivity.this, FaceActivity.class);
                // Without a stored face_id FaceActivity gets action_mode 0, otherwise 1.
                if (thumuuid == null) {
                    camera_intent.putExtra("action_mode", 0);// 首次提交模板
                } else {
                    camera_intent.putExtra("action_mode", 1);// 人脸比对
                }
                camera_intent.putExtra("face_contrast", 1);// 人脸验证
                startActivityForResult(camera_intent, 6);
            } else if (MyApplication.login_userBean.getOrmLoginUser().getCertification_user_method() == 1) {
                Intent intent = new Intent(ScanAttendanceBLEActivity.this, CustomCameraActivity.class);
                intent.putExtra("allow_count_down", true);// 是否启动延时拍照
                intent.putExtra("default_camera", 1); // 默认前置摄像头
                intent.putExtra("switch_camera", true);
                intent.putExtra("view_desc", true);
                intent.putExtra("string_desc", getString(R.string.anti_cheating_photo));
                startActivityForResult(intent, 6);
            }
        } else {
            ormMyRecord.setCertification_user(-1);
            // Baidu users take the BDLocation upload, every other map type the android.location
            // one.
            if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
                uploadAttendanceRecord_ChangeWorkState(ormMyRecord);
            } else {
                uploadAttendanceRecord_ChangeWorkState_google_maps(ormMyRecord);
            }
        }
    }

    /**
     * Completes the record with the android.location fix, saves it and its photo contents, updates
     * the login user for check-in or check-out, posts EventBus events, starts the upload and
     * finishes. An exception part-way is only printed, leaving earlier writes in place and the
     * activity open.
     */
    private void uploadAttendanceRecord_ChangeWorkState_google_maps(ORMMyRecords ormMyRecord) {
        try {
            ormMyRecord.setIs_device_over(1);// 0：小金缓存中；1：打卡完成
            ormMyRecord.setRecord_scantime(TimeUtil.showDateTime());// 打卡扫描时间

            // 位置信息
            Location location = MyApplication.android_location;
            // Without a fix the location fields are left as they are; with one, accuracy and
            // course are written as 0 and the fix time is set to the scan time.
            if (location != null) {
                ormMyRecord.setRecord_latitude(String.valueOf(location.getLatitude()));
                ormMyRecord.setRecord_longitude(String.valueOf(location.getLongitude()));
                ormMyRecord.setRecord_location_category(location.getProvider());// 位置信息类型
                ormMyRecord.setRecord_gps_time(ormMyRecord.getRecord_scantime());// 位置获得时间
                ormMyRecord.setRecord_speed((double) location.getSpeed());
                ormMyRecord.setRecord_altitude(String.valueOf(location.getAltitude()));// 高度
                ormMyRecord.setRecord_accuracy_status(String.valueOf(0));// 精准度状态
                ormMyRecord.setRecord_h_accuracy(String.valueOf(0));// 水平精度
                ormMyRecord.setRecord_course(String.valueOf(0));//  角度
                ormMyRecord.setRecord_v_accuracy(null);//  垂直精度
                ormMyRecord.setRecord_floor(null);
            }
            ormMyRecord.setFace_uuid(MyApplication.login_userBean.getOrmLoginUser().getFace_uuid());
            // first_contrast is true only when the user's attendance_use_count is exactly 1.
            ormMyRecord.setFirst_contrast(MyApplication.login_userBean.getOrmLoginUser().getAttendance_use_count() == 1);

            ormMyRecord.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());// 执勤任务ID

            // 新增参数
            ormMyRecord.setSite_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());// 签到时班主的站点部门ID,签退时为0
            ormMyRecord.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());// 签到时班主的部门ID,签退时为0

            // The record is saved before its photo content rows are marked finished and saved.
            MyApplication.daoMyRecords.createOrUpdate(ormMyRecord);
            if (ormMyRecord.getOrmMyContentLocationPhoto() != null) {
                ormMyRecord.getOrmMyContentLocationPhoto().setIs_over(1);// 0:正在缓存打卡照片列表  1：缓存打卡照片列表完成
                MyApplication.daoMyContents.createOrUpdate(ormMyRecord.getOrmMyContentLocationPhoto());// 存储考勤点照片记录
            }
            if (ormMyRecord.getOrmMyContentUserPhoto() != null) {
                ormMyRecord.getOrmMyContentUserPhoto().setIs_over(1);// 0:正在缓存打卡照片列表  1：缓存打卡照片列表完成
                MyApplication.daoMyContents.createOrUpdate(ormMyRecord.getOrmMyContentUserPhoto());// 存储考勤点照片记录
            }
            // CHECKIN sets is_work 1, clears post_id, posts the view-shift event, posts track
            // start when the model function enables tracking and opens HelpActivity. Any other
            // category posts track stop, clears shift and post, sets is_work 0 and is_used 1 and
            // vibrates.
            if (ormMyRecord.getRecord_category().equals("CHECKIN")) {
                MyApplication.login_userBean.getOrmLoginUser().setIs_work(1);// 上班打卡
                //22、 上班  签到,站点信息
                MyApplication.login_userBean.getOrmLoginUser().setPost_id(0);// 执勤任务ID

                EventBusBean eventBus = new EventBusBean();
                eventBus.setX(MyApplication.EVENT_BUS_VIEW_SHIFT);
                EventBus.getDefault().post(eventBus);
                if (TaskAndDoc.get_model_function().getTrack()) {
                    EventBusBean eventBusBeanTrack = new EventBusBean();
                    eventBusBeanTrack.setX(MyApplication.EVENT_BUS_TRACK_START);
                    EventBus.getDefault().post(eventBusBeanTrack);
                }
                HelpActivity.startAfterCheckIn(ScanAttendanceBLEActivity.this);
            } else {
                EventBusBean eventBusBeanTime = new EventBusBean();
                eventBusBeanTime.setX(MyApplication.EVENT_BUS_TRACK_STOP);
                EventBus.getDefault().post(eventBusBeanTime);

                //  下班
                MyApplication.login_userBean.getOrmLoginUser().setPost_id(0);// 执勤任务ID

                MyApplication.login_userBean.getOrmLoginUser().setShift_id(0);
                MyApplication.login_userBean.getOrmLoginUser().setIs_work(0);// 下班打卡
                MyApplication.login_userBean.getOrmLoginUser().setIs_used(1);// 手机被谁使用  当前用户使用
                MyApplication.login_userBean.getOrmLoginUser().setAsk_id_photo(false);
                //23、 下班 ,站点信息  清除
                MyApplication.login_userBean.getOrmLoginUser().setPost_id(0);// 执勤任务ID
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        long[] pattern = {0L, 200L, 50L, 200L};
                        if (vibrator != null) {
                            vibrator.vibrate(pattern, -1);
                        }
                    }
                }).start();
            }
            // Posted for both categories, so a check-in posts the view-shift event twice.
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setX(MyApplication.EVENT_BUS_VIEW_SHIFT);
            EventBus.getDefault().post(eventBusBean);
            // check_dt takes the record's scan time; the login user is saved once, after all of
            // its fields are set.
            MyApplication.login_userBean.getOrmLoginUser().setCheck_dt(ormMyRecord.getRecord_scantime());// 用于站点同步消息(记录签到站点时间)
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
            // The upload runs only after the local writes, then scanning and the timer are stopped
            // and the activity finishes.
            UploadDataUtil.uploadData();
            stop_scan_ble = true;
            if (mTimer != null) {
                mTimer.stop();
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Baidu-location variant of the upload: a record with shift id 0 has its shift start and off
     * times cleared, the location type is "GPS" for a GPS fix and "NET" otherwise, and altitude is
     * only kept for GPS fixes. Photo contents are saved before the record itself here.
     */
    private void uploadAttendanceRecord_ChangeWorkState(ORMMyRecords ormMyRecord) {
        try {
            ormMyRecord.setIs_device_over(1);// 0：小金缓存中；1：打卡完成
            ormMyRecord.setRecord_scantime(TimeUtil.showDateTime());// 打卡扫描时间

            if (ormMyRecord.getRecord_shift_id() == 0) {//   临时下班
                ormMyRecord.setRecord_shift_starttime(null);// 班次上班时间
                ormMyRecord.setOff_date_time(null);// 班次上班时间
            }

            // 位置信息
            BDLocation location = MyApplication.location;
            if (location != null) {
                ormMyRecord.setRecord_latitude(String.valueOf(location.getLatitude()));
                ormMyRecord.setRecord_longitude(String.valueOf(location.getLongitude()));
                // Accuracy status, radius, direction and floor come from the BDLocation instead of
                // fixed values.
                ormMyRecord.setRecord_location_category((location.getLocType() == BDLocation.TypeGpsLocation) ? "GPS" : "NET");// 位置信息类型
                ormMyRecord.setRecord_gps_time(ormMyRecord.getRecord_scantime());// 位置获得时间
                ormMyRecord.setRecord_speed((double) location.getSpeed());
                ormMyRecord.setRecord_altitude((location.getLocType() == BDLocation.TypeGpsLocation) ? String
                        .valueOf(location.getAltitude()) : null);// 高度
                ormMyRecord.setRecord_accuracy_status(String.valueOf(location.getGpsAccuracyStatus()));// 精准度状态
                ormMyRecord.setRecord_h_accuracy(String.valueOf(location.getRadius()));// 水平精度
                ormMyRecord.setRecord_course(String.valueOf(location.getDirection()));//  角度
                ormMyRecord.setRecord_v_accuracy(null);//  垂直精度
                ormMyRecord.setRecord_floor(location.getFloor());
            }
            ormMyRecord.setFace_uuid(MyApplication.login_userBean.getOrmLoginUser().getFace_uuid());
            ormMyRecord.setFirst_contrast(MyApplication.login_userBean.getOrmLoginUser().getAttendance_use_count() == 1);

            // 新增参数
            ormMyRecord.setSite_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());// 签到时班主的站点部门ID,签退时为0
            ormMyRecord.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());// 签到时班主的部门ID
            if (ormMyRecord.getOrmMyContentLocationPhoto() != null) {
                ormMyRecord.getOrmMyContentLocationPhoto().setIs_over(1);// 0:正在缓存打卡照片列表  1：缓存打卡照片列表完成
                MyApplication.daoMyContents.createOrUpdate(ormMyRecord.getOrmMyContentLocationPhoto());// 存储考勤点照片记录
            }
            if (ormMyRecord.getOrmMyContentUserPhoto() != null) {
                ormMyRecord.getOrmMyContentUserPhoto().setIs_over(1);// 0:正在缓存打卡照片列表  1：缓存打卡照片列表完成
                MyApplication.daoMyContents.createOrUpdate(ormMyRecord.getOrmMyContentUserPhoto());// 存储考勤点照片记录
            }
            MyApplication.daoMyRecords.createOrUpdate(ormMyRecord);
            if (ormMyRecord.getRecord_category().equals("CHECKIN")) {
                MyApplication.login_userBean.getOrmLoginUser().setIs_work(1);// 上班打卡
                //22、 上班  签到,站点信息
                MyApplication.login_userBean.getOrmLoginUser().setPost_id(0);// 执勤任务
                // Set after the record was saved, from the post_id just cleared on the login user.
                ormMyRecord.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());// 执勤任务ID

                if (TaskAndDoc.get_model_function().getTrack()) {
                    EventBusBean eventBusBeanTrack = new EventBusBean();
                    eventBusBeanTrack.setX(MyApplication.EVENT_BUS_TRACK_START);
                    EventBus.getDefault().post(eventBusBeanTrack);
                }
                HelpActivity.startAfterCheckIn(ScanAttendanceBLEActivity.this);
            } else {
                MyApplication.login_userBean.getOrmLoginUser().setShift_id(0);
                MyApplication.login_userBean.getOrmLoginUser().setIs_work(0);// 下班打卡
                MyApplication.login_userBean.getOrmLoginUser().setIs_used(1);// 手机被谁使用  当前用户使用
                MyApplication.login_userBean.getOrmLoginUser().setAsk_id_photo(false);
                //23、 下班 ,站点信息  清除
                MyApplication.login_userBean.getOrmLoginUser().setPost_id(0);// 执勤任务ID
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        long[] pattern = {0L, 200L, 50L, 200L};
                        if (vibrator != null) {
                            vibrator.vibrate(pattern, -1);
                        }
                    }
                }).start();
                // 刷新工作台
                EventBusBean eventBusBeanTime = new EventBusBean();
                eventBusBeanTime.setX(2019);
                EventBus.getDefault().post(eventBusBeanTime);
                EventBusBean eventBusBeanTrack = new EventBusBean();
                eventBusBeanTrack.setX(MyApplication.EVENT_BUS_TRACK_STOP);
                EventBus.getDefault().post(eventBusBeanTrack);
            }
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setX(MyApplication.EVENT_BUS_VIEW_SHIFT);
            EventBus.getDefault().post(eventBusBean);
            MyApplication.login_userBean.getOrmLoginUser().setCheck_dt(ormMyRecord.getRecord_scantime());// 用于站点同步消息(记录签到站点时间)
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
            UploadDataUtil.uploadData();
            stop_scan_ble = true;
            if (mTimer != null) {
                mTimer.stop();
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request codes used here: OPEN_BLUETOOTH enable Bluetooth, IntentIntegrator.REQUEST_CODE code scan, REQUEST_CODE_OPEN_GPS, TAKE_PICTURE_LOCATION
     * location photo, 6 face check or anti-cheating photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelling the Bluetooth request stops the timer, clears the scan text and returns
        // without scanning.
        if (requestCode == MyApplication.OPEN_BLUETOOTH && resultCode == RESULT_CANCELED) {// 蓝牙没有打开
            // 取消按钮停止计时器
            if (mTimer != null) {
                mTimer.stop();
            }
            tv_scanning.setText("");
            return;
        }

        // Backing out of the face check or anti-cheating photo abandons the record and finishes.
        if (requestCode == 6 && resultCode == RESULT_CANCELED) {// 换工服或别的 不拍照返回
            if (mTimer != null) {
                mTimer.stop();
            }
            finish();
            return;
        }

        // Result of the code scanner launched with IntentIntegrator.REQUEST_CODE. It follows the same rules
        // as typing a code and pressing OK.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK) {
            //扫描二维码
            String scan_code = data.getStringExtra("scan_code");
            et_search.setText(scan_code);
            if (action_search) {
                stop_scan_ble = true;
                if (mTimer != null) {
                    mTimer.stop();
                }
                tv_scanning.setText(getString(R.string.scan_complete));
                scan_location_node = 1;
                // et_search now holds the scanned text, so this sends scan_code as the code.
                download_attendance_location(MyApplication.login_userBean.getOrmLoginUser().getUser_id(), null, et_search.getText().toString(), 0);
            } else {
                if (verification_qr != null && verification_qr.equals(scan_code)) {
                    stop_scan_ble = true;
                    if (mTimer != null) {
                        mTimer.pause();
                    }
                    ormMyRecord.setLocation_id(location_id);
                    if (required_attendance_location.equals("take picture") || required_attendance_location.equals("ble")) {
                        ormMyRecord.setCertification_location("take photo");
                        Intent intent = new Intent(ScanAttendanceBLEActivity.this, CustomCameraActivity.class);
                        intent.putExtra("allow_count_down", true);// 是否启动延时拍照
                        intent.putExtra("default_camera", 0); // 默认拍照后置摄像头
                        intent.putExtra("switch_camera", false);
                        intent.putExtra("view_desc", true);
                        intent.putExtra("string_desc", getString(R.string.kq_point_photo));
                        startActivityForResult(intent, Constant.TAKE_PICTURE_LOCATION);

                    } else {
                        ormMyRecord.setCertification_location(required_attendance_location);
                        Anti_Cheating_Attendance_Photo(ormMyRecord);
                    }

                } else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ScanAttendanceBLEActivity.this);
                    builder.setTitle(R.string.dialog_hint);
                    builder.setMessage(getString(R.string.no_attendance_point_found)).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            scanLeDevice();// 继续扫描
                            if (mTimer != null) {
                                mTimer.start();
                            }
                        }
                    }).show();
                }
            }
        }

        // After Bluetooth is switched on, the adapter and scanner are fetched again and the GPS
        // and permission chain runs.
        if (requestCode == MyApplication.OPEN_BLUETOOTH && resultCode == RESULT_OK) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            checkPermissions();
        }
        // Any result code from location settings is handled; if GPS is still off the scan text is
        // cleared and nothing more happens.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (gps_presenter == null || !gps_presenter.gpsIsOpen(this)) {
                tv_scanning.setText("");
                return;
            }
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            checkPermissions();
        }

        // Stores the photo file name as al_photo and wraps path and name in an ORMMyContents
        // linked by the record uuid; the row is saved by the upload method. The anti-cheating step
        // follows.
        if (requestCode == Constant.TAKE_PICTURE_LOCATION && resultCode == RESULT_OK) {//无需考勤点拍照打卡
            String path = data.getStringExtra("content_path");
            String filename = data.getStringExtra("image_file_name");
            ormMyRecord.setAl_photo(filename);
            ORMMyContents ormMyContentsLocation = MyApplication.create_base_ORMMyContent(ormMyRecord.getRecord_uuid(), null, 3, "PHOTO", ormMyRecord.getRecord_category());// 考勤点拍照记录
            ormMyContentsLocation.setContent_path(path);
            ormMyContentsLocation.setRecord_content(filename);
            ormMyRecord.setOrmMyContentLocationPhoto(ormMyContentsLocation);// 考勤点拍照记录
            Anti_Cheating_Attendance_Photo(ormMyRecord);
        }


        // 第一次提交人脸模板 拍照验证
        if (requestCode == 6 && resultCode == RESULT_OK) {
            // "comparison" defaults to true. False means a plain photo: photo flag 1,
            // certification_user 1 and a user photo content attached. True records
            // certification_user 0 and attaches no photo.
            boolean comparison = data.getBooleanExtra("comparison", true);
            if (!comparison) {// 拍照 不通过照片直接使用 不走颜值算法 碎片化拍照
                String contentPath = data.getStringExtra("content_path");
                String filename = data.getStringExtra("image_file_name");
                ormMyRecord.setRecord_photo_flag(1);
                ormMyRecord.setUser_cheat_photo(filename);
                ormMyRecord.setCertification_user(1);
                ORMMyContents ormMyContentsUser = MyApplication.create_base_ORMMyContent(ormMyRecord.getRecord_uuid(), null, 3, "PHOTO", ormMyRecord.getRecord_category());// 个人防作弊照片
                ormMyContentsUser.setContent_path(contentPath);
                ormMyContentsUser.setRecord_content(filename);
                ormMyRecord.setOrmMyContentUserPhoto(ormMyContentsUser);// 个人防作弊照片
            } else {// 拍照 不通过  走颜值算法 碎片化拍照
                ormMyRecord.setCertification_user(0);
            }
            if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
                uploadAttendanceRecord_ChangeWorkState(ormMyRecord);
            } else {
                uploadAttendanceRecord_ChangeWorkState_google_maps(ormMyRecord);
            }
        }
    }

    /**
     * 初始化状态栏隐藏
     */
    private void initSystemBar() {
        // Sets and then clears the translucent status flag, draws the system bar background in the
        // biaotilan colour and gives SystemBarTintManager the same tint.
        Window window = getWindow();
        //透明状态栏
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        //对状态栏单独设置颜色
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        //这里我们使用与标题栏一样
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
