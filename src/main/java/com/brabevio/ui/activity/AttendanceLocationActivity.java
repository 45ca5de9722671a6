/*
 * Runs the attendance screen for one location. It loads that location's shifts from the local
 * ORMLite database and lets the user pick one, or fall back to a server refresh or a temporary
 * shift. On a check-in or check-out tap it scans a barcode or QR code, resolves the employee,
 * builds an attendance record, takes an anti-cheating photo, then saves and uploads the record.
 * Control passes through a chain of callbacks: a click calls scan_qr, and the scanner result
 * reaches onActivityResult, which calls query_emp and then handle_attendance. handle_attendance
 * starts the camera with request code 6, and that result returns to onActivityResult, which ends
 * in one of the two upload methods. The selected shift (ormShiftSelect) and the record being built
 * (ormMyRecord) are fields shared along this chain, so a shift must be chosen before scanning, and
 * handle_attendance must fill ormMyRecord before the camera result arrives.
 */
package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.base_bean.DepartmentRecord;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMAttDept;
import com.brabevio.db.ormbean.ORMAttendanceLocation;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMShift;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.DeviceUpLoad;
import com.brabevio.net.bean.GetAttendanceLocationRequestBean;
import com.brabevio.net.bean.GetAttendanceLocationResponseBean;
import com.brabevio.net.bean.LocationRecord;
import com.brabevio.net.bean.QueryEmpRequestBean;
import com.brabevio.net.bean.ShiftRecordBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.ui.dialog.ListDialogNoShift;
import com.brabevio.ui.dialog.ListDialogShift;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;
import com.brabevio.zxing.CustomScanAttendance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects an int extra "location_id". Every database query here also filters by the user_id and
 * company_id of MyApplication.login_userBean, so a logged-in user must exist while this screen is
 * open.
 */
public class AttendanceLocationActivity extends BaseActivity {

    /**
     * Checked means front camera (id 1) and unchecked means back camera (id 0). The same mapping
     * picks the scanner camera in scan_qr and the photo camera in handle_attendance.
     */
    private SwitchCompat sc_switch;
    private TextView tv_select_camera;
    private TextView tv_camera;
    /**
     * The "off" layout starts a check-out scan (shift_state 1) and the "start" layout starts a
     * check-in scan (shift_state 0).
     */
    private LinearLayout layout_scan_qr_off, layout_scan_qr_start;

    /**
     * The completion dialog currently shown by dialogShow. It is kept so a later call can dismiss
     * it first, and so the countdown timer can relabel its positive button.
     */
    AlertDialog dlg;
    AlertDialog.Builder builder = null;

    //时间显示
    private TextView tv_time;
    /**
     * Bound to the main looper so the runnable may touch tv_time. The runnable reposts itself on
     * every run, so the loop continues until onDestroy removes it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    /**
     * Shifts of the current location, filled by view_shift and passed to ListDialogShift. It
     * starts empty, so if the query throws on the first call the dialog receives an empty list; on
     * later failures it keeps the previous contents.
     */
    List<ORMShift> ormMyShiftList = new ArrayList<>();

    /**
     * Row loaded by view_shift. It is null when no row matches, and then the reads in view_shift
     * throw into its catch.
     */
    private ORMAttendanceLocation ormAttendanceLocation;

    private LinearLayout ll_shift, ll_shift_detail;

    private TextView tv_name;


    private TextView day_name, shift_name, shift_working_hours, shift_off_hours;

    /**
     * Read from the intent with a default of 0 when the extra is absent. It is used as a filter in
     * the shift and record queries and is stored on every new record.
     */
    private int location_id;


    //地点名
    private String location_name;

    /**
     * Hidden for the temporary shift (shift_id 0), which has no start or end hours to show.
     */
    private LinearLayout layout_shift_time;

    /**
     * Both dialog references are kept so that reopening a picker dismisses the previous instance
     * before a new one is built.
     */
    private ListDialogShift listDialogShift;
    private ListDialogNoShift listDialogNoShift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_location);
        ImageView quit = (ImageView) findViewById(R.id.quit);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        //选择班次布局
        ll_shift = (LinearLayout) findViewById(R.id.ll_shift);
        ll_shift_detail = (LinearLayout) findViewById(R.id.ll_shift_detail);
        // The detail panel stays invisible until view_shift_detail shows a chosen shift.
        ll_shift_detail.setVisibility(View.INVISIBLE);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // Cleared so that neither scan button can start a scan until the user picks a shift or the
        // temporary shift.
        ormShiftSelect = null;

        layout_scan_qr_off = (LinearLayout) findViewById(R.id.layout_scan_qr_off);
        layout_scan_qr_start = (LinearLayout) findViewById(R.id.layout_scan_qr_start);

        tv_time = (TextView) findViewById(R.id.tv_time);
        layout_shift_time = (LinearLayout) findViewById(R.id.layout_shift_time);

        location_id = getIntent().getIntExtra("location_id", 0);
        // Drawn once immediately, because the first scheduled run fires only after 1000 ms.
        showTime();
        //每秒刷新时间
        runnable = new Runnable() {
            @Override
            public void run() {
                showTime();
                /**
                 * handler本身有延时功能
                 */
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
        day_name = (TextView) findViewById(R.id.day_name);
        shift_name = (TextView) findViewById(R.id.shift_name);
        shift_working_hours = (TextView) findViewById(R.id.shift_working_hours);
        shift_off_hours = (TextView) findViewById(R.id.shift_off_hours);
        line_connector = (TextView) findViewById(R.id.line_connector);
        optimization = (ImageView) findViewById(R.id.optimization);
        colon = (TextView) findViewById(R.id.colon);

        sc_switch = (SwitchCompat) findViewById(R.id.sc_switch);
        tv_select_camera = (TextView) findViewById(R.id.tv_select_camera);
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_camera.setText(R.string.front_camera);
        tv_camera.setTextColor(getResources().getColor(R.color.accent));
        // The listener is attached after setChecked, so this call does not trigger it; that is why
        // the front-camera text and color are set by hand above.
        sc_switch.setChecked(true);
        sc_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sc_switch.isChecked()) {
                    tv_camera.setText(R.string.front_camera);
                    tv_camera.setTextColor(getResources().getColor(R.color.accent));
                } else {
                    tv_camera.setText(R.string.back_camera);
                    tv_camera.setTextColor(getResources().getColor(R.color.huise1));
                }

            }
        });
        // Closing through this button reports RESULT_CANCELED to the caller.
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        // The shift picker opens as soon as the screen is created.
        view_shift(location_id);

        layout_scan_qr_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no shift chosen, a non-cancelable hint appears and its confirm button
                // reopens the picker.
                if (ormShiftSelect == null) {
                    android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(AttendanceLocationActivity.this);
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setMessage(R.string.must_select_shift)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    view_shift(location_id);
                                }
                            })
                            .show();
                } else {
                    // getShiftOffDateTime is tried with offsets 0, -1 and 1 in turn, and the first
                    // true result starts a check-out scan. If all three are false the click does
                    // nothing, unlike the check-in button, which explains the refusal.
                    if (TimeUtil.getShiftOffDateTime(ormShiftSelect, 0)) {//合法的时间(下班时间)
                        scan_qr(1);
                    } else if (TimeUtil.getShiftOffDateTime(ormShiftSelect, -1)) {
                        scan_qr(1);
                    } else if (TimeUtil.getShiftOffDateTime(ormShiftSelect, 1)) {
                        scan_qr(1);
                    }
                }
            }
        });


        layout_scan_qr_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ormShiftSelect == null) {
                    android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(AttendanceLocationActivity.this);
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setMessage(R.string.must_select_shift)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    view_shift(location_id);
                                }
                            })
                            .show();

                } else {
                    // Same pattern with getShiftDateTime and offsets 0, -1 and 1. When all three
                    // fail, a dialog shows the shift name and its check-in to check-out window.
                    // Its reselect button reopens the picker, and its negative button closes the
                    // screen with RESULT_CANCELED.
                    if (TimeUtil.getShiftDateTime(ormShiftSelect, 0)) {//合法的时间
                        scan_qr(0);
                    } else if (TimeUtil.getShiftDateTime(ormShiftSelect, -1)) {//前一天考勤时间
                        scan_qr(0);
                    } else if (TimeUtil.getShiftDateTime(ormShiftSelect, 1)) {
                        scan_qr(0);
                    } else {
                        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(AttendanceLocationActivity.this);
                        dialog.setTitle(R.string.not_allowed_time);
                        dialog.setMessage(ormShiftSelect.getShift_name() + "\n\n" + getString(R.string.check_time) + "\n" + ormShiftSelect.getCheckin_time() + "~" + ormShiftSelect.getCheckout_time())
                                .setCancelable(false)
                                .setPositiveButton(R.string.reselect, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        view_shift(location_id);
                                    }
                                })
                                .setNegativeButton(R.string.string_logout, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent();
                                        setResult(RESULT_CANCELED, intent);
                                        finish();
                                    }
                                })
                                .show();
                    }
                }


            }
        });


        // Tapping the shift row reloads the shifts from the database and reopens the picker.
        ll_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_shift(location_id);
            }
        });
    }


    /**
     * 扫描二维码
     *
     * @param shift_state
     */
    private void scan_qr(int shift_state) {
        // Back camera by default; switched to 1 when the switch is checked.
        int camera_id = 0;//后置摄像头
        if (sc_switch.isChecked()) {
            camera_id = 1;//前置摄像头
        }
        // Uses zxing's IntentIntegrator with the custom capture activity. shift_state is added as
        // an extra so that it can travel to CustomScanAttendance and be read back from the result
        // intent.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCameraId(camera_id);

        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt(getString(R.string.can_be_automatically_scanned));//提示语
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(CustomScanAttendance.class);
        // This request code is the one onActivityResult checks to recognize a scanner result.
        integrator.setRequestCode(IntentIntegrator.REQUEST_CODE);
        integrator.addExtra("camera_id", camera_id);
        integrator.addExtra("shift_state", shift_state);
        integrator.setBeepEnabled(true);
        // The scan gives up after 30000 ms, which is 30 seconds.
        integrator.setTimeout(30000);//30秒超时
        integrator.initiateScan();
    }

    /**
     * 显示系统时间
     */
    public void showTime() {
        // A formatter is built on each call using the default locale. HH gives 24-hour time, so
        // 2:05:09 PM shows as "14:05:09".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        //获取当前时间
        String time = formatter.format(curDate);
        tv_time.setText(time);
    }

    /**
     * These widgets are looked up in onCreate and recolored by view_shift_detail.
     */
    private TextView line_connector, colon;
    private ImageView optimization;
    //选择的班次对象
    private ORMShift ormShiftSelect;

    /**
     * 展示选择的班次
     */
    private void view_shift_detail(ORMShift ormShift) {
        // Fills the detail panel from the chosen shift and makes it visible. The colors set later
        // in the method override earlier ones.
        day_name.setText(ormShift.getDay_name());

        shift_name.setText(ormShift.getShift_name());

        // Shift id 0 is the temporary shift built in view_no_shift, whose hours are null, so the
        // substring calls below would throw; the hour fields are cleared instead.
        if (ormShift.getShift_id() == 0) {
            shift_off_hours.setText(null);
            shift_working_hours.setText(null);
        } else {
            // Keeps the first five characters of the stored time, so "08:30:00" shows as "08:30".
            // The strings must be at least five characters long.
            shift_off_hours.setText(ormShift.getOff_hours().substring(0, 5));
            shift_working_hours.setText(ormShift.getWorking_hours().substring(0, 5));
        }

        // The optimization flag shows the icon and uses the darker color for the hours, day, colon
        // and connector; otherwise the icon is hidden and the lighter color is used.
        if (ormShift.isOptimization()) {
            //显示优化
            optimization.setVisibility(View.VISIBLE);

            shift_working_hours.setTextColor(getResources().getColor(R.color.heise_1));
            shift_off_hours.setTextColor(getResources().getColor(R.color.heise_1));
            day_name.setTextColor(getResources().getColor(R.color.heise_1));
            colon.setTextColor(getResources().getColor(R.color.heise_1));
            line_connector.setTextColor(getResources().getColor(R.color.heise_1));
        } else {
            optimization.setVisibility(View.INVISIBLE);
            shift_working_hours.setTextColor(getResources().getColor(R.color.huise1));
            shift_off_hours.setTextColor(getResources().getColor(R.color.huise1));
            day_name.setTextColor(getResources().getColor(R.color.huise1));
            colon.setTextColor(getResources().getColor(R.color.huise1));
            line_connector.setTextColor(getResources().getColor(R.color.huise1));
        }
        //昨天
        if (ormShift.getDay_name_int() == -1) {
            day_name.setTextColor(getResources().getColor(R.color.colorlogout));
        }
        //明天
        else if (ormShift.getDay_name_int() == 1) {
            day_name.setTextColor(getResources().getColor(R.color.colorlogout));
        }
        ll_shift_detail.setVisibility(View.VISIBLE);

        // The time row is hidden only for the temporary shift.
        if (ormShift.getShift_id() == 0) {
            layout_shift_time.setVisibility(View.GONE);
        } else {
            layout_shift_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the location and its shifts from the database, then opens a fresh non-cancelable
     * shift picker. Any query failure is only printed, and the picker still opens with whatever
     * ormMyShiftList holds.
     */
    private void view_shift(int location_id) {
        List<Integer> shift_ids = new ArrayList<>();

        try {
            // queryForFirst returns null when no row matches. The following getName call then
            // throws into the catch, and tv_name and location_name keep their previous values.
            ormAttendanceLocation = MyApplication.daoAttendanceLocation.queryBuilder().where().eq("location_id", location_id)
                    .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();

            tv_name.setText(ormAttendanceLocation.getName());
            location_name = ormAttendanceLocation.getName();
            // attendance_infor holds a JSON object with a "shift_ids" array. For example,
            // {"shift_ids":[3,7]} gives the list [3, 7] used in the IN filter below.
            JSONObject jsonObject = new JSONObject(ormAttendanceLocation.getAttendance_infor());
            JSONArray jsonArray = jsonObject.getJSONArray("shift_ids");
            for (int index = 0; index < jsonArray.length(); index++) {
                shift_ids.add(jsonArray.getInt(index));
            }
            // Only shifts of this user and company whose id is in that list are loaded, sorted
            // ascending by working_hours.
            ormMyShiftList = MyApplication.daoShift.queryBuilder().orderBy("working_hours", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().in("shift_id", shift_ids).query();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismissing the old instance first keeps repeated calls from stacking pickers.
        if (listDialogShift != null) {
            listDialogShift.dismiss();
            listDialogShift = null;
        }
        listDialogShift = new ListDialogShift(this, R.style.DialogTheme, ormMyShiftList, location_name);
        listDialogShift.setCancelable(false);
        listDialogShift.show();
        // The refresh option swaps this picker for the no-shift dialog, which offers a server
        // download, a reselect or a temporary shift.
        listDialogShift.getLayout_refresh().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialogShift.dismiss();
                view_no_shift(location_id);
            }
        });

        // Closing the picker leaves ormShiftSelect unchanged, so an earlier selection stays in
        // effect.
        listDialogShift.getImage_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listDialogShift != null) {
                    listDialogShift.dismiss();
                    listDialogShift = null;
                }
            }
        });

        // The tapped item becomes the shared selection that the scan buttons and handle_attendance
        // read.
        listDialogShift.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                /**
                 * 拿到点击的item
                 */
                ormShiftSelect = (ORMShift) adapterView.getAdapter().getItem(i);

                /**
                 * 班次详情展示
                 */
                view_shift_detail(ormShiftSelect);

                listDialogShift.dismiss();
            }
        });

    }


    /**
     * Shows the fallback dialog with three choices: download from the server, reopen the picker,
     * or use an unsaved temporary shift.
     */
    private void view_no_shift(int location_id) {
        // This local variable shadows the field of the same name, so this lookup leaves the field
        // untouched.
        ORMAttendanceLocation ormAttendanceLocation = null;

        String ble = null;
        String code = null;
        try {
            // Ordering by id ascending makes queryForFirst return the oldest matching row.
            ormAttendanceLocation = MyApplication.daoAttendanceLocation.queryBuilder().orderBy("id", true)
                    .where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and().eq("location_id", location_id).queryForFirst();
            location_name = ormAttendanceLocation.getName();
            ble = ormAttendanceLocation.getBle();
            code = ormAttendanceLocation.getCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listDialogNoShift != null) {
            listDialogNoShift.dismiss();
            listDialogNoShift = null;
        }
        listDialogNoShift = new ListDialogNoShift(this, R.style.DialogTheme);
        listDialogNoShift.setCancelable(false);
        listDialogNoShift.show();

        // The download passes null for both ble and code, so only location_id identifies the
        // location in the request.
        listDialogNoShift.getLayout_refresh_shift().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialogNoShift.dismiss();
                download_attendance_location(MyApplication.login_userBean.getOrmLoginUser().getUser_id(), null, null, location_id);


            }
        });

        listDialogNoShift.getLayout_reselect().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialogNoShift.dismiss();
                //重选
                view_shift(location_id);
            }
        });

        // Builds an ORMShift only in memory, with id 0, mark "TEMP" and null hours. It is never
        // saved, and it becomes the selection exactly like a picked shift.
        listDialogNoShift.getLayout_temp_go_to_work().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialogNoShift.dismiss();
                //临时上班
                ORMShift ormShift = new ORMShift();
                ormShift.setShift_mark("TEMP");
                ormShift.setShift_name(getString(R.string.temporary_work));
                ormShift.setDay_name(getString(R.string.string_today));
                ormShift.setShift_id(0);
                ormShift.setWorking_hours(null);
                ormShift.setOff_hours(null);

                ormShiftSelect = ormShift;
                view_shift_detail(ormShift);

            }
        });
    }

    /**
     * Fetches one location from the server and upserts it, its department and its shifts into the
     * local database, then reopens the picker. The ble and code values are copied into the request
     * bean.
     */
    private void download_attendance_location(int user_id, String ble, String code, int location_id) {

        // Users without the attendance attribute get a hint, and no request is sent.
        if (!MyApplication.login_userBean.getOrmLoginUser().getAttendance_attribute()) {
            new android.support.v7.app.AlertDialog.Builder(AttendanceLocationActivity.this)
                    .setMessage(R.string.no_attendance_attribute)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_hint)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .show();
        } else {
            final String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
            // The endpoint is the user's archives address with "/GET_ATTENDANCE_LOCATION"
            // appended.
            String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_ATTENDANCE_LOCATION";
            GetAttendanceLocationRequestBean getAttendanceLocationRequestBean = new GetAttendanceLocationRequestBean();

            getAttendanceLocationRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            getAttendanceLocationRequestBean.setAttendance_ble(ble);
            getAttendanceLocationRequestBean.setAttendance_code(code);
            getAttendanceLocationRequestBean.setLocation_id(location_id);

            // A loading dialog is shown before the request. Each callback path below dismisses it,
            // including requestError, noNetwork and every error-code branch.
            final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
            progressDialog.show(getString(R.string.waiting));

            ServerReq.get_attendance_location(url, session_id, user_id, getAttendanceLocationRequestBean, new NetworkCallback<GetAttendanceLocationResponseBean>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void callback(GetAttendanceLocationResponseBean resultVO) {
                    if (resultVO.getError_code() == 0) {
                        try {
                            final LocationRecord locationRecord = resultVO.getLocation_record();
                            ORMAttendanceLocation ormAttendanceLocation = null;
                            // A missing record or a location id of 0 shows a non-cancelable dialog
                            // whose confirm button closes this screen.
                            if (locationRecord == null || locationRecord.getLocation_id() == 0) {

                                android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(AttendanceLocationActivity.this);
                                dialog.setTitle(R.string.dialog_hint);
                                dialog.setMessage(R.string.no_attendance_point_found)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                // Upsert: the existing row for this location, user and company is
                                // reused when found; otherwise a new row is created.
                                // createOrUpdate then either updates or inserts it.
                                ormAttendanceLocation = MyApplication.daoAttendanceLocation.queryBuilder().where().eq("location_id", locationRecord.getLocation_id())
                                        .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
                                if (ormAttendanceLocation == null) {
                                    ormAttendanceLocation = new ORMAttendanceLocation();
                                }
                                ormAttendanceLocation.setLocation_id(locationRecord.getLocation_id());
                                ormAttendanceLocation.setDepartment_id(locationRecord.getDepartment_id());
                                ormAttendanceLocation.setName(locationRecord.getName());
                                ormAttendanceLocation.setBle(locationRecord.getBle());
                                ormAttendanceLocation.setCode(locationRecord.getCode());
                                ormAttendanceLocation.setAttendance_infor(locationRecord.getAttendance_infor());
                                // The power-down reminder is reset to null on every download.
                                ormAttendanceLocation.setPower_down_remind(null);
                                ormAttendanceLocation.setEffective_invalid(locationRecord.getEffective_invalid());
                                ormAttendanceLocation.setEffective_invalid_date(locationRecord.getEffective_invalid_date());
                                ormAttendanceLocation.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                                ormAttendanceLocation.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                                MyApplication.daoAttendanceLocation.createOrUpdate(ormAttendanceLocation);

                                // Every ORMAttDept row of this user and company is deleted before
                                // the single department from the response is inserted, leaving
                                // just that one. A null department record throws here and skips
                                // the shift update.
                                DepartmentRecord departmentRecord = resultVO.getDepartment_record();
                                DeleteBuilder<ORMAttDept, Integer> dept_Builder = MyApplication.daoAttDept.deleteBuilder();
                                dept_Builder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                        .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                                dept_Builder.delete();
                                ORMAttDept ormAttDept = new ORMAttDept();
                                ormAttDept.setDepartment_id(departmentRecord.getDepartment_id());
                                ormAttDept.setDepartment_name(departmentRecord.getDepartment_name());
                                ormAttDept.setCategory_code(departmentRecord.getCategory_code());
                                ormAttDept.setCategory_name(departmentRecord.getCategory_name());
                                ormAttDept.setComments(departmentRecord.getComments());
                                ormAttDept.setSequence(departmentRecord.getSequence());
                                ormAttDept.setCustomer_id(departmentRecord.getCustomer_id());
                                // The contact list and the email value are stored as JSON strings
                                // produced by Gson.
                                ormAttDept.setContacts_and_number(new Gson().toJson(departmentRecord.getContacts_and_number()));
                                ormAttDept.setContacts1(departmentRecord.getContacts1());
                                ormAttDept.setContact_number1(departmentRecord.getContact_number1());
                                ormAttDept.setContacts2(departmentRecord.getContacts2());
                                ormAttDept.setContact_number2(departmentRecord.getContact_number2());
                                ormAttDept.setEmail(new Gson().toJson(departmentRecord.getEmail()));
                                ormAttDept.setEffective_invalid(departmentRecord.getEffective_invalid());
                                ormAttDept.setEffective_invalid_date(departmentRecord.getEffective_invalid_date());
                                ormAttDept.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                                ormAttDept.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                                ormAttDept.setPost_id(0);
                                MyApplication.daoAttDept.createOrUpdate(ormAttDept);

                                // Each returned shift is upserted by shift_id, user and company.
                                // Shifts that are absent from the response stay in the table, and
                                // a null list throws into the catch.
                                List<ShiftRecordBean> list_shift = resultVO.getShift_record();
                                for (ShiftRecordBean bean : list_shift) {
                                    ORMShift ormShift = MyApplication.daoShift.queryBuilder().where()
                                            .eq("shift_id", bean.getShift_id()).and()
                                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                            .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                            .queryForFirst();
                                    if (ormShift == null) {
                                        ormShift = new ORMShift();
                                    }
                                    ormShift.setShift_id(bean.getShift_id());
                                    ormShift.setShift_name(bean.getShift_name());
                                    ormShift.setWorking_hours(bean.getWorking_hours());
                                    ormShift.setOff_hours(bean.getOff_hours());
                                    ormShift.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                                    ormShift.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                                    ormShift.setPost_id(0);
                                    ormShift.setDepartment_id(bean.getDepartment_id());

                                    // Shifts downloaded this way are marked for the user and the
                                    // location but not for a post, with post id 0.
                                    ormShift.setFor_user(true);
                                    ormShift.setCheckin_error_duration(bean.getCheckin_error_duration());
                                    ormShift.setCheckout_error_duration(bean.getCheckout_error_duration());

                                    ormShift.setShift_mark(bean.getShift_mark());

                                    ormShift.setFor_location(true);
                                    ormShift.setFor_post(false);
                                    // The allowable check-in time is stored as JSON with
                                    // serializeNulls, so null fields inside it survive as JSON
                                    // nulls; a null value itself is stored as null.
                                    if (bean.getAllowable_checkin_time() == null) {
                                        ormShift.setAllowable_checkin_time(null);
                                    } else {
                                        ormShift.setAllowable_checkin_time(new GsonBuilder().serializeNulls().create().toJson(bean.getAllowable_checkin_time()));
                                    }
                                    MyApplication.daoShift.createOrUpdate(ormShift);

                                }
                                //下载完后重新展示班次列表
                                view_shift(ormAttendanceLocation.getLocation_id());

                            }


                        } catch (Exception e) {
                            // An exception anywhere above skips the remaining steps, but the
                            // dismiss below still runs because it sits after the catch.
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();

                    } else if (resultVO.getError_code() == 6) {
                        progressDialog.dismiss();
                        //token失效
                        MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                    } else if (resultVO.getError_code() == 113) {
                        progressDialog.dismiss();
                        //公司失效
                        MyApplication.sendEventExitActivity(getString(R.string.company_invalid), 0);
                    } else {
                        progressDialog.dismiss();
                        // For other error codes the loader is dismissed and FLAG_NOT_TOUCHABLE is
                        // cleared from the window, so touches reach the activity again.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }

                @Override
                public void noNetwork() {
                    // Without network the loader closes and nothing else happens; the picker is
                    // not reopened.
                    progressDialog.dismiss();
                }

                @Override
                public void requestError(String errorInfo) {
                    // Dismisses the loader before falling back to the locally stored shifts.
                    progressDialog.dismiss();
                    //如果失败了继续查看班次信息
                    view_shift(location_id);
                }

                // The loader is also dismissed if this callback object is ever finalized by the
                // garbage collector, which happens at no predictable time.
                @Override
                protected void finalize() throws Throwable {
                    progressDialog.dismiss();
                    super.finalize();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Leaving through the back key also reports RESULT_CANCELED to the caller.
        super.onBackPressed();
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting clock runnable, which would otherwise keep running and keep
        // updating tv_time after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 第一次上班保存记录
     * 第一次下班保存记录
     * 需要照片保存下来
     */

    private void uploadAttendanceRecord_ChangeWorkState(ORMMyRecords ormMyRecords) {
        // Baidu path: it stamps the record, copies the last Baidu location fix, saves the record
        // and its photo contents, starts the upload and shows the completion dialog. Any exception
        // is only printed, and then no dialog appears.
        try {

            // Marks the record as finished on the device before it is saved.
            ormMyRecords.setIs_device_over(1);

            // The scan time is taken now, when the photo step ends, and is reused below as the GPS
            // time.
            ormMyRecords.setRecord_scantime(TimeUtil.showDateTime());


            // Handles the temporary shift (id 0) by blanking its start and off times.
            if (ormMyRecords.getRecord_shift_id() == 0) {//临时上班班次 没有起始时间和结束时间
                ormMyRecords.setRecord_shift_starttime(null);//上班时间
                ormMyRecords.setOff_date_time(null);//下班时间
            }

            // MyApplication.location holds the last Baidu fix. When it is null, every location
            // field of the record stays unset.
            BDLocation bdLocation = MyApplication.location;
            if (bdLocation != null) {
                ormMyRecords.setRecord_latitude(String.valueOf(bdLocation.getLatitude()));
                ormMyRecords.setRecord_longitude(String.valueOf(bdLocation.getLongitude()));
                // The category is "GPS" only for a GPS fix type; every other fix type is recorded
                // as "NET".
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation)//GPS
                {
                    ormMyRecords.setRecord_location_category("GPS");
                } else//NET
                {
                    ormMyRecords.setRecord_location_category("NET");
                }
                ormMyRecords.setRecord_gps_time(ormMyRecords.getRecord_scantime());//使用打卡时间
                ormMyRecords.setRecord_speed((double) bdLocation.getSpeed());
                // Altitude is kept only for GPS fixes; network fixes get null.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation)//GPS
                {
                    ormMyRecords.setRecord_altitude(String.valueOf(bdLocation.getAltitude()));//海拔高度
                } else {//网络定位就赋值null
                    ormMyRecords.setRecord_altitude(null);
                }

                ormMyRecords.setRecord_accuracy_status(String.valueOf(bdLocation.getGpsAccuracyStatus()));
                ormMyRecords.setRecord_h_accuracy(String.valueOf(bdLocation.getRadius()));//定位精度，单位：米
                ormMyRecords.setRecord_course(String.valueOf(bdLocation.getDirection()));
                ormMyRecords.setRecord_v_accuracy(null);
                ormMyRecords.setRecord_floor(bdLocation.getFloor());
            }

            // Both department fields and the post id are taken from the logged-in user,
            // overwriting the post id of 0 set in handle_attendance.
            ormMyRecords.setSite_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
            ormMyRecords.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
            ormMyRecords.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());

            // The record is saved first, and then each attached photo content is flagged is_over 1
            // and saved.
            MyApplication.daoMyRecords.createOrUpdate(ormMyRecords);
            if (ormMyRecords.getOrmMyContentLocationPhoto() != null) {
                ormMyRecords.getOrmMyContentLocationPhoto().setIs_over(1);
                MyApplication.daoMyContents.createOrUpdate(ormMyRecords.getOrmMyContentLocationPhoto());
            }
            if (ormMyRecords.getOrmMyContentUserPhoto() != null) {
                ormMyRecords.getOrmMyContentUserPhoto().setIs_over(1);
                MyApplication.daoMyContents.createOrUpdate(ormMyRecords.getOrmMyContentUserPhoto());
            }

            /**
             * 上传
             */
            UploadDataUtil.uploadData();

            // Reached only when every step above succeeded.
            dialogShow();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable "attendance complete" dialog whose button counts down and which closes
     * itself after about two seconds.
     */
    private void dialogShow() {
        // A previous completion dialog is dismissed first, so at most one is tracked in dlg.
        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }

        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attendance_complete));

        builder.setMessage(null);

        builder.setCancelable(true);
        // 2000 ms in 1000 ms steps. Integer division truncates, so a tick at 1998 ms left shows
        // "(1s)", and onFinish then dismisses the dialog.
        int cd_int = 2000;//倒计时2S，消失
        final CountDownTimer timer = new CountDownTimer(cd_int, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                if (dlg != null) {
                    String content = getResources().getString(R.string.i_know) + "(" + String.valueOf(seconds) + "s)";
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setText(content);
                }
            }

            @Override
            public void onFinish() {
                // dlg may still be non-null after the user closed the dialog; dismissing an
                // already dismissed dialog is harmless.
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        };
        builder.setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling the timer stops further ticks and the later onFinish dismiss once the
                // user has closed the dialog.
                if (timer != null) {
                    timer.cancel();
                }
            }
        });

        // The dialog is created and shown before timer.start, so the first tick finds a dlg with a
        // positive button to relabel.
        dlg = builder.create();
        dlg.show();
        timer.start();
    }

    /**
     * Called when the camera reports comparison false. It attaches the captured image to
     * ormMyRecord as the user photo, which the upload methods later flag and save.
     */
    private void savePicture(String content_path, String image_file_name) {
        // The fence id is set to 0 before the photo details are filled in.
        ormMyRecord.setAttendance_fence_id(0);

        try {
            ormMyRecord.setRecord_photo_flag(1);
            ormMyRecord.setPhoto_name(image_file_name);
            // A content row is created for the record's uuid and category with the arguments 3 and
            // "PHOTO". Its path and file name are filled in just below.
            ORMMyContents ormRecordContent = MyApplication.create_base_ORMMyContent(ormMyRecord.getRecord_uuid(), null, 3, "PHOTO", ormMyRecord.getRecord_category());

            ormRecordContent.setContent_path(content_path);
            ormRecordContent.setRecord_content(image_file_name);

            //防作弊照片
            ormMyRecord.setUser_cheat_photo(image_file_name);
            //采集
            ormMyRecord.setCertification_user(1);
            // Attached as the user photo content; it is saved only later, by whichever upload
            // method runs.
            ormMyRecord.setOrmMyContentUserPhoto(ormRecordContent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Android Location path, mirroring the Baidu method. It differs in the fields it can fill and
     * in saving the photo contents before the record.
     */
    private void uploadAttendanceRecord_ChangeWorkState_google_maps(ORMMyRecords ormMyRecords) {
        try {

            ormMyRecords.setIs_device_over(1);

            ormMyRecords.setRecord_scantime(TimeUtil.showDateTime());

            if (ormMyRecords.getRecord_shift_id() == 0) {//临时上班班次 没有起始时间和结束时间
                ormMyRecords.setRecord_shift_starttime(null);//上班时间
                ormMyRecords.setOff_date_time(null);//下班时间
            }

            // MyApplication.android_location holds the last Android fix. When it is null, the
            // location fields stay unset.
            Location location = MyApplication.android_location;

            if (location != null) {
                ormMyRecords.setRecord_latitude(String.valueOf(location.getLatitude()));
                ormMyRecords.setRecord_longitude(String.valueOf(location.getLongitude()));

                // The provider name, such as "gps" or "network", is stored as the location
                // category.
                ormMyRecords.setRecord_location_category(location.getProvider());
                ormMyRecords.setRecord_gps_time(ormMyRecords.getRecord_scantime());//使用打卡时间
                ormMyRecords.setRecord_speed((double) location.getSpeed());

                ormMyRecords.setRecord_altitude(String.valueOf(location.getAltitude()));//海拔高度

                // Accuracy status, horizontal accuracy and course are fixed at "0" on this path,
                // and floor is null.
                ormMyRecords.setRecord_accuracy_status(String.valueOf(0));
                ormMyRecords.setRecord_h_accuracy(String.valueOf(0));//定位精度，单位：米
                ormMyRecords.setRecord_course(String.valueOf(0));
                ormMyRecords.setRecord_v_accuracy(null);
                ormMyRecords.setRecord_floor(null);
            }

            // Unlike the Baidu path, post_id is not overwritten here, so the 0 from
            // handle_attendance is kept.
            ormMyRecords.setSite_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
            ormMyRecords.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());

            // Photo contents are flagged is_over 1 and saved before the record itself.
            if (ormMyRecords.getOrmMyContentLocationPhoto() != null) {
                ormMyRecords.getOrmMyContentLocationPhoto().setIs_over(1);
                MyApplication.daoMyContents.createOrUpdate(ormMyRecords.getOrmMyContentLocationPhoto());
            }
            if (ormMyRecords.getOrmMyContentUserPhoto() != null) {
                ormMyRecords.getOrmMyContentUserPhoto().setIs_over(1);
                MyApplication.daoMyContents.createOrUpdate(ormMyRecords.getOrmMyContentUserPhoto());
            }

            MyApplication.daoMyRecords.createOrUpdate(ormMyRecords);

            /**
             * 上传
             */
            UploadDataUtil.uploadData();

            // The completion dialog appears only if every save above succeeded.
            dialogShow();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds ormMyRecord for a scanned code, using shift_state 0 for check-in and 1 for check-out,
     * from the selected shift and this location. It then opens the camera for the anti-cheating
     * photo. ormShiftSelect is non-null here because a scan only starts after a shift was chosen.
     */
    private void handle_attendance(String qr, String code, int shift_state) {

        if (shift_state == 0) {
            ormMyRecord = MyApplication.create_baseMyORMRecords("CHECKIN");
        } else {
            ormMyRecord = MyApplication.create_baseMyORMRecords("CHECKOUT");
            ORMMyRecords ormMyRecord_checkin = null;
            String checkin_uuid = null;
            try {
                // For a real shift, the newest CHECKIN record is looked up, newest first by
                // record_scantime. It must match the same QR or code, user, company, location,
                // shift id and shift start time. The temporary shift skips the lookup, so its
                // check-out carries no check-in link.
                if (ormShiftSelect.getShift_id() != 0) {//不是临时上班
                    if (qr != null) {
                        ormMyRecord_checkin = MyApplication.daoMyRecords.queryBuilder().orderBy("record_scantime", false).where().eq("record_category", "CHECKIN").and().eq("replace_qr", qr)
                                .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                .and().eq("location_id", location_id).and().eq("record_shift_id", ormShiftSelect.getShift_id())
                                .and().eq("record_shift_starttime", ormShiftSelect.getWorking_hours()).queryForFirst();
                    } else {
                        ormMyRecord_checkin = MyApplication.daoMyRecords.queryBuilder().orderBy("record_scantime", false).where().eq("record_category", "CHECKIN").and().eq("replace_code", code)
                                .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                                .eq("location_id", location_id).and().eq("record_shift_id", ormShiftSelect.getShift_id())
                                .and().eq("record_shift_starttime", ormShiftSelect.getWorking_hours()).queryForFirst();
                    }
                }
                // A matching check-in is linked through its uuid and summarized as JSON: location,
                // check-in time, shift id, start time and off time. Without a match, both the link
                // and the summary stay null.
                if (ormMyRecord_checkin != null) {
                    ORMMyRecords.CheckInInfo checkInInfo = new ORMMyRecords.CheckInInfo();
                    checkin_uuid = ormMyRecord_checkin.getRecord_uuid();
                    checkInInfo.setLocation_id(ormMyRecord_checkin.getLocation_id());
                    checkInInfo.setCidt(ormMyRecord_checkin.getRecord_scantime());
                    checkInInfo.setShift_id(ormMyRecord_checkin.getRecord_shift_id());
                    checkInInfo.setStart_work(ormMyRecord_checkin.getRecord_shift_starttime());
                    checkInInfo.setOff_work(ormMyRecord_checkin.getOff_date_time());

                    Gson gson = new Gson();
                    ormMyRecord.setCheckin_info(gson.toJson(checkInInfo));
                } else {
                    ormMyRecord.setCheckin_info(null);
                    checkin_uuid = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set after the try, so the link is null even when the lookup threw.
            ormMyRecord.setCheckin_uuid(checkin_uuid);
            ormMyRecord.setRecord_state(0);
        }
        // Fields shared by check-in and check-out. The shift id and hours come from the selection,
        // so a temporary shift stores id 0 with null hours.
        ormMyRecord.setFace_uuid(null);
        ormMyRecord.setFirst_contrast(false);//首次比对为false
        ormMyRecord.setRecord_shift_id(ormShiftSelect.getShift_id());
        ormMyRecord.setRecord_shift_starttime(ormShiftSelect.getWorking_hours());
        ormMyRecord.setOff_date_time(ormShiftSelect.getOff_hours());
        ormMyRecord.setCertification_location_method("ble");
        ormMyRecord.setCertification_location("ble");
        ormMyRecord.setRecord_state(0);
        ormMyRecord.setPost_id(0);
        ormMyRecord.setLocation_id(location_id);
        // Exactly one of code and qr is non-null, depending on whether a barcode or a QR code was
        // scanned.
        ormMyRecord.setReplace_code(code);
        ormMyRecord.setReplace_qr(qr);
        ormMyRecord.setCertification_user_method(1);//反作弊

        // The camera starts with the countdown enabled, a switchable camera and a description
        // text. Its default camera follows the same switch mapping as the scanner.
        Intent intent = new Intent(AttendanceLocationActivity.this, CustomCameraActivity.class);
        intent.putExtra("allow_count_down", true);
        int camera_id = 0;//后置摄像头
        if (sc_switch.isChecked()) {
            camera_id = 1;//前置摄像头
        }
        intent.putExtra("allow_count_down", true);
        intent.putExtra("default_camera", camera_id);
        intent.putExtra("switch_camera", true);
        intent.putExtra("view_desc", true);
        intent.putExtra("string_desc", getString(R.string.anti_cheating_photo));
        // Request code 6 is the one onActivityResult checks to finish the record.
        startActivityForResult(intent, 6);
    }

    /**
     * Decides whether a scanned code may proceed to handle_attendance. A code already seen locally
     * proceeds at once; otherwise the server is asked about the employee first.
     */
    private void query_emp(final String replace_qr, final String replace_code, final int shift_state) {
        //通过code和qr取上一次打卡的记录
        ORMMyRecords ormMyRecords = null;
        try {
            // Looks for the newest record of this user and company with the same QR value, or with
            // the same barcode value when the QR value is null.
            if (replace_qr != null) {
                ormMyRecords= MyApplication.daoMyRecords.queryBuilder().orderBy("record_scantime", false).where().eq("replace_qr", replace_qr).and()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
            } else {
                ormMyRecords = MyApplication.daoMyRecords.queryBuilder().orderBy("record_scantime", false).where()
                        .eq("replace_code", replace_code).and()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no local record, the QUERY_EMP endpoint under the user's upload address is asked
        // about the code.
        if (ormMyRecords == null) {//之前的记录没有查到,到服务器上查找员工信息
            String url = MyApplication.login_userBean.getOrmLoginUser().getUpload_address() + "/QUERY_EMP";

            final String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();

            int user_id = MyApplication.login_userBean.getOrmLoginUser().getUser_id();

            QueryEmpRequestBean bean = new QueryEmpRequestBean();

            bean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            bean.setReplace_code(replace_code);
            bean.setReplace_qr(replace_qr);

            ServerReq.query_emp_base(url, session_id, user_id, bean, new NetworkCallback<DeviceUpLoad>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void callback(DeviceUpLoad resultVO) {
                    // Only 102, 112 and 24 stop the flow with a message; 0 and every other code
                    // continue to handle_attendance.
                    if (resultVO.getError_code() == 0) {//成功
                        handle_attendance(replace_qr, replace_code, shift_state);


                    } else if (resultVO.getError_code() == 102) {//空标签
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AttendanceLocationActivity.this);
                        dialog.setMessage(getString(R.string.no_employee)).setCancelable(false)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        dialog.create().show();
                    } else if (resultVO.getError_code() == 112)//失效的员工
                    {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AttendanceLocationActivity.this);
                        dialog.setMessage(getString(R.string.emp_invalid)).setCancelable(false)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        dialog.create().show();
                    } else if (resultVO.getError_code() == 24)//员工没有考勤属性
                    {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AttendanceLocationActivity.this);
                        dialog.setMessage(getString(R.string.emp_no_attendance_attribute)).setCancelable(false)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        dialog.create().show();
                    } else {//其他错误码
                        handle_attendance(replace_qr, replace_code, shift_state);
                    }
                }


                // Without network nothing happens, so the scan is dropped without a message.
                @Override
                public void noNetwork() {

                }

                @Override
                public void requestError(String errorInfo) {
                    // A request error still lets the attendance continue.
                    handle_attendance(replace_qr, replace_code, shift_state);
                }
            });

        } else {//上一次就记录了,直接打卡
            // A code seen before skips the server check entirely.
            handle_attendance(replace_qr, replace_code, shift_state);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Scanner result. IntentIntegrator.REQUEST_CODE must match the request code set in scan_qr. shift_state is read
        // back from the result, so the capture activity has to return the extra it was started
        // with. A missing one falls back to 0, which means check-in.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK) {
            //处理扫描结果

            String scan_code = data.getStringExtra("scan_code");//二维码、条形码值
            int scan_type = data.getIntExtra("scan_type", 0);//二维码、条形码值 0->条形码 1->二维码
            int shift_state = data.getIntExtra("shift_state", 0);// 0->上班 1->下班
            // A barcode value is passed as replace_code and a QR value as replace_qr, so later
            // queries can match on exactly one of them.
            if (scan_type == 0) {//条形码
                query_emp(null, scan_code, shift_state);
            } else {//二维码
                query_emp(scan_code, null, shift_state);
            }
        }

        // The camera result finishes the record started by handle_attendance. comparison defaults
        // to true when the extra is missing.
        if (requestCode == 6 && resultCode == RESULT_OK) {//人脸抓拍拍照
            boolean comparison = data.getBooleanExtra("comparison", true);

            // false means a photo to keep, which savePicture attaches. true clears the must-photo
            // and photo flags instead.
            if (!comparison) {
                String content_path = data.getStringExtra("content_path");
                String photo_name = data.getStringExtra("image_file_name");
                savePicture(content_path, photo_name);
            } else {
                ormMyRecord.setRecord_must_photo(0);
                ormMyRecord.setRecord_photo_flag(0);
            }

            // The user's map type chooses the location source: the Baidu fix, or the Android
            // Location for any other type.
            if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
                uploadAttendanceRecord_ChangeWorkState(ormMyRecord);
            } else {
                uploadAttendanceRecord_ChangeWorkState_google_maps(ormMyRecord);
            }

        }
    }
}
