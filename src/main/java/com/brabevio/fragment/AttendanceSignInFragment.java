/*
 * Drives an attendance check-in and check-out screen: a clock that updates every second, plus one
 * button whose colour and label follow the logged-in user's is_work flag and whether attendance is
 * enabled. A tap while off work reads the required location method and either opens the BLE scan
 * activity or starts a temporary shift that goes through a location photo and then a face or
 * anti-cheat photo step. A tap while at work confirms, builds a CHECKOUT record and routes it
 * through the scan activity or the identity step. Results arrive in onActivityResult, which
 * finishes the record held in ormMyRecord and calls one of two save-and-switch methods chosen by
 * map type. EventBus events refresh the status (801) or show an upload progress dialog and then a
 * failure prompt (2019).
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.ModelFunctionBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMAttendanceLocation;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMShift;
import com.brabevio.face.FaceActivity;
import com.brabevio.ui.activity.ScanAttendanceBLEActivity;
import com.brabevio.ui.activity.HelpActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class AttendanceSignInFragment extends Fragment {
    /**
     * Set in onCreateView and used for intents, resources and the vibrator thread; being static,
     * it holds the activity of the most recently created view.
     */
    private static Activity activity;
    /**
     * The record being assembled: it is set by the check-out confirm or confirm_to_work_photo and
     * finished in onActivityResult. It is still null when the replace-attendance link is tapped
     * before either has run.
     */
    public ORMMyRecords ormMyRecord;
    /**
     * my_shift is the main check-in/check-out button; shangban is its label, shijian the ticking
     * clock and text_work_desc the site name or the off-work state text.
     */
    LinearLayout my_shift;
    TextView shangban;
    TextView text_work_desc;
    TextView shijian;
    TextView tv_replace_attendance;
    private LinearLayout ll_attendance_sign;
    private TextView tv_no_attendance;
    private TextView tv_out_off_work;
    private LinearLayout layout_replace_attendance;
    /**
     * Self-reposting clock tick; it is kept so onDestroy can remove it from the handler.
     */
    private Runnable runnable;
    /**
     * Bound to the main looper so each tick's showTime runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once per view creation; getAttendance decides whether the controls are enabled and
     * which drawables are used.
     */
    private ModelFunctionBean modelFunctionBean;

    /**
     * Builds the view, registers for events, applies the current work state, starts the clock and
     * wires both click paths. activity and modelFunctionBean must be assigned before
     * change_status, which dereferences both.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_attendance_sign_in, container, false);
        // The guard is needed because EventBus throws if the same subscriber registers twice, for
        // example when the view is recreated while the fragment instance survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        modelFunctionBean = TaskAndDoc.get_model_function();

        ll_attendance_sign = view.findViewById(R.id.ll_attendance_sign);
        tv_no_attendance = view.findViewById(R.id.tv_no_attendance);
        my_shift = view.findViewById(R.id.my_shift);
        shangban = view.findViewById(R.id.shangban);
        text_work_desc = view.findViewById(R.id.text_work_desc);
        tv_out_off_work = view.findViewById(R.id.tv_out_off_work);
        shijian = view.findViewById(R.id.shijian);
        layout_replace_attendance = view.findViewById(R.id.layout_replace_attendance);
        tv_replace_attendance = view.findViewById(R.id.tv_replace_attendance);
        //下划线效果
        tv_replace_attendance.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_replace_attendance.getPaint().setAntiAlias(true);
        // Runs only after every findViewById above, because change_status touches all of these
        // views.
        change_status();
        // The try covers the chain through the login user; if any step throws, the
        // replace-attendance link keeps its layout default and gets no click listener.
        try {
            if (MyApplication.login_userBean.getOrmLoginUser().getReplace_check()) {
                layout_replace_attendance.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the link's space in the layout.
                layout_replace_attendance.setVisibility(View.INVISIBLE);
            }
            layout_replace_attendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    // Replace attendance always asks for BLE, with action_search true, and passes
                    // the current ormMyRecord, which may still be null.
                    Intent intent = new Intent(activity, ScanAttendanceBLEActivity.class);
                    intent.putExtra("replace_check", true);
                    intent.putExtra("action_search", true);
                    intent.putExtra("ormMyRecord", ormMyRecord);
                    intent.putExtra("required_attendance_location","ble");
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called once right away so the clock is not blank for the first second; after that the
        // runnable reposts itself every 1000 ms until onDestroy.
        showTime();
        runnable = new Runnable() {
            public void run() {

                showTime();
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
        my_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                // An is_work of 1 means the user is checked in, so this branch checks out; any
                // other value takes the check-in branch below.
                if (MyApplication.login_userBean.getOrmLoginUser().getIs_work() == 1) {
                    // Both dates start as now; if the stored off time fails to parse,
                    // off_date_time stays equal to now and the early-leave message is skipped.
                    Date now_date_time = TimeUtil.getDateTime();
                    Date off_date_time = TimeUtil.getDateTime();
                    try {
                        off_date_time = TimeUtil.getDate(MyApplication.login_userBean.getOrmLoginUser().getOff_date_time(),"yyyy-MM-dd HH:mm:ss");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The early-leave warning needs a real shift, since temporary shifts use
                    // shift_id 0. Example: now 17:20 and off time 18:05 give 2 700 000 ms, then 45
                    // minutes, then formatTime(45).
                    if (now_date_time.getTime() < off_date_time.getTime() && MyApplication.login_userBean.getOrmLoginUser().getShift_id() != 0) {
                        // Integer division truncates, so 90 seconds early counts as 1 minute.
                        long early_time = (off_date_time.getTime() - now_date_time.getTime()) / 1000 / 60;
                        String text = formatTime(early_time);
                        builder.setTitle(getString(R.string.off_work_Prompt));
                        builder.setMessage(text);
                        builder.setCancelable(false);
                    } else {
                        // Only this generic dialog stays cancelable, because the early-leave
                        // dialog sets cancelable false.
                        builder.setTitle(R.string.unfinished_data_well_be_delete0);
                    }
                    builder.setPositiveButton(R.string.string_off_work, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // A fresh CHECKOUT record is built on each confirm. CheckInInfo stores
                            // a JSON snapshot of the current location, check time, shift, start
                            // time and off time.
                            ormMyRecord = MyApplication.create_baseMyORMRecords("CHECKOUT");
                            ORMMyRecords.CheckInInfo checkInInfo = new ORMMyRecords.CheckInInfo();
                            checkInInfo.setLocation_id(MyApplication.login_userBean.getOrmLoginUser().getLocation_id());
                            checkInInfo.setCidt(MyApplication.login_userBean.getOrmLoginUser().getCheck_dt());
                            checkInInfo.setShift_id(MyApplication.login_userBean.getOrmLoginUser().getShift_id());
                            checkInInfo.setStart_work(MyApplication.login_userBean.getOrmLoginUser().getWorking_date_time());
                            checkInInfo.setOff_work(MyApplication.login_userBean.getOrmLoginUser().getOff_date_time());
                            Gson gson = new Gson();
                            ormMyRecord.setCheckin_info(gson.toJson(checkInInfo));
                            ormMyRecord.setCheckin_uuid(null);
                            ormMyRecord.setRecord_state(0);
                            ormMyRecord.setReplace_qr(null);
                            ormMyRecord.setReplace_code(null);
                            ormMyRecord.setLocation_id(checkInInfo.getLocation_id());
                            // Takes the first entry of the user's certification_location_method
                            // JSON array; a null value, an empty array or a parse error all leave
                            // the string "null".
                            String required_attendance_location = "null";
                            try {
                                JSONArray jsonArray = MyApplication.login_userBean.getOrmLoginUser().getCertification_location_method()==null? new JSONArray():
                                        new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getCertification_location_method());
                                    required_attendance_location = jsonArray.length() == 0 ? "null" : jsonArray.getString(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //没有考勤点时按不需要定位处理
                            String location_method = "null";
                            if (MyApplication.login_userBean.getOrmLoginUser().getLocation_id()!=0){
                                location_method=required_attendance_location;
                            }
                            // The record stores location_method, while the intent below carries
                            // required_attendance_location; the two differ when location_id is 0.
                            ormMyRecord.setCertification_location_method(location_method);
                            ormMyRecord.setCertification_user_method(MyApplication.login_userBean.getOrmLoginUser().getCertification_user_method());
                            // "null", "ble" and "take picture" open the scan activity with
                            // action_search false and the record attached. "not" skips location
                            // and goes straight to the identity step. Any other string matches no
                            // case, so nothing happens.
                            switch (location_method) {
                                case "null":
                                case "ble":
                                case "take picture":
                                    //去扫描
                                    Intent intent = new Intent(activity, ScanAttendanceBLEActivity.class);
                                    intent.putExtra("replace_check", false);
                                    intent.putExtra("action_search", false);
                                    intent.putExtra("ormMyRecord", ormMyRecord);
                                    intent.putExtra("required_attendance_location",required_attendance_location);
                                    startActivity(intent);
                                    break;
                                case "not":
                                    ormMyRecord.setCertification_location(null);
                                    Anti_Cheating_Attendance_Photo(ormMyRecord);//防作弊拍照
                                    break;
                            }

                        }
                    });
                    // Cancel only closes the dialog; ormMyRecord and the login user are left
                    // untouched.
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.create().show();

                } else {
                    //判断必要的考勤定位方式
                    String required_attendance_location = "null";
                    try {
                        JSONArray jsonArray = MyApplication.login_userBean.getOrmLoginUser().getCertification_location_method()==null? new JSONArray():
                                new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getCertification_location_method());
                        required_attendance_location = jsonArray.length() == 0 ? "null" : jsonArray.getString(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no attendance attribute, a hint is shown and the method returns before
                    // any scan or record is started.
                    if (!MyApplication.login_userBean.getOrmLoginUser().getAttendance_attribute()) { //没有考勤属性
                        //弹提示
                        new android.support.v7.app.AlertDialog.Builder(getActivity()).setMessage(R.string.no_attendance_attribute).setCancelable(false).setTitle(R.string.dialog_hint).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
                        return;
                    }
                    // Check-in cases: the scan activity is opened with action_search true and no
                    // record extra. For "not", a temporary shift is built locally and
                    // confirm_to_work_photo creates the record.
                    switch (required_attendance_location) {
                        case "null":
                        case "ble":
                        case "take picture":
                            //去扫描
                            Intent intent = new Intent(activity, ScanAttendanceBLEActivity.class);
                            intent.putExtra("replace_check", false);
                            intent.putExtra("action_search", true);
                            intent.putExtra("required_attendance_location",required_attendance_location);
                            startActivity(intent);
                            break;
                        case "not":
                            // The temporary shift uses shift_id 0, mark TEMP, localized names and
                            // null start and off times; the is_work == 1 branch checks shift_id 0
                            // to skip the early-leave warning.
                            ORMShift shift = new ORMShift();
                            shift.setShift_mark("TEMP");
                            shift.setShift_name(getString(R.string.temporary_work));
                            shift.setDay_name(getString(R.string.string_today));
                            shift.setShift_id(0);
                            shift.setWorking_hours(null);//格式 yyyy-MM-dd HH:mm:ss
                            shift.setOff_hours(null);//格式 yyyy-MM-dd HH:mm:ss
                            //临时上班 取需要打卡的方式 判断防作弊 把数据创建好
                            confirm_to_work_photo(shift, required_attendance_location);
                            break;

                    }

                }
            }
        });
        return view;
    }//onCreateView


    /**
     * Has two independent parts. The first sets the enabled or disabled look from getAttendance.
     * The second sets the label from is_work; when the user is at work, change_to_working_status
     * overrides the my_shift background set here.
     */
    private void change_status() {
        if (modelFunctionBean.getAttendance()) {
            ll_attendance_sign.setBackgroundColor(activity.getResources().getColor(R.color.white));
            my_shift.setEnabled(true);
            layout_replace_attendance.setEnabled(true);
            my_shift.setBackgroundResource(R.drawable.round_off_work);
            tv_no_attendance.setVisibility(View.GONE);
            shangban.setTextColor(getResources().getColor(R.color.white));
            shijian.setTextColor(getResources().getColor(R.color.white));
            tv_replace_attendance.setTextColor(getResources().getColor(R.color.my_blue));
        } else {
            ll_attendance_sign.setBackgroundColor(activity.getResources().getColor(R.color.disabled));
            my_shift.setEnabled(false);
            my_shift.setBackgroundResource(R.drawable.round_off_work_disable);
            layout_replace_attendance.setEnabled(false);
            tv_no_attendance.setVisibility(View.VISIBLE);
            shangban.setTextColor(getResources().getColor(R.color.gray_write));
            shijian.setTextColor(getResources().getColor(R.color.gray_write));
            tv_replace_attendance.setTextColor(getResources().getColor(R.color.my_blue_gray));
        }


        // Uses the in-memory login user, so callers must update is_work before calling this for
        // the label to match.
        if (MyApplication.login_userBean.getOrmLoginUser().getIs_work() == 1) {
            change_to_working_status(modelFunctionBean.getAttendance());
        } else {
            // When off work, the out-of-work text is hidden, and the site line shows the fixed
            // checkout_state text instead of a site name.
            shangban.setText(R.string.click_checkin);
            text_work_desc.setText(R.string.checkout_state);
            tv_out_off_work.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * isComplete is the attendance-enabled flag and only chooses between normal and disabled
     * drawables. Any exception, for example from the DAO query, is logged, and the views keep what
     * change_status set.
     */
    private void change_to_working_status(boolean isComplete) {
        try {
            if (MyApplication.login_userBean.getOrmLoginUser().getLocation_id() != 0) {
                // Looks up the site name by location_id, user_id and company_id and takes the
                // first match; no match, or a location_id of 0, clears the description.
                ORMAttendanceLocation attendancLocation = MyApplication.daoAttendanceLocation
                        .queryBuilder()
                        .where()
                        .eq("location_id", MyApplication.login_userBean.getOrmLoginUser().getLocation_id())
                        .and()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .queryForFirst();
                if (attendancLocation != null) {
                    String site_name = attendancLocation.getName();
                    text_work_desc.setText(site_name);
                } else {
                    text_work_desc.setText(null);
                }
            } else {
                text_work_desc.setText(null);
            }
            // A non-null value is shown as is in tv_out_off_work and switches the button to the
            // overtime drawables; null hides that text.
            String off_work = MyApplication.get_off_work();
            if (off_work == null) {//没有跨天
                tv_out_off_work.setVisibility(View.GONE);
                if (isComplete) {
                    my_shift.setBackgroundResource(R.drawable.round_working);
                } else {
                    my_shift.setBackgroundResource(R.drawable.round_working_disable);
                }
                shangban.setText(R.string.click_checkout);
            } else {//跨天了
                tv_out_off_work.setVisibility(View.VISIBLE);
                tv_out_off_work.setText(off_work);
                if (isComplete) {
                    my_shift.setBackgroundResource(R.drawable.round_working_overtime);
                } else {
                    my_shift.setBackgroundResource(R.drawable.round_working_overtime_disable);
                }
                shangban.setText(R.string.click_checkout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override                               //在fragment销毁时执行
    public void onDestroy() {
        super.onDestroy();
        // Stops the one-second tick so it no longer touches views after the fragment is destroyed.
        handler.removeCallbacks(runnable);  //停止刷新
        // Pairs with the guarded register in onCreateView; if it is skipped, onEvent keeps
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    //直接上班
    private void confirm_to_work_photo(ORMShift shift, String required_attendance_location) {
        // The temporary shift is written into the login user and saved before the record is built,
        // with location_id forced to 0; a failed save is only logged, and the in-memory values
        // stay.
        MyApplication.login_userBean.getOrmLoginUser().setShift_id(shift.getShift_id());
        MyApplication.login_userBean.getOrmLoginUser().setShift_name(shift.getShift_name());
        MyApplication.login_userBean.getOrmLoginUser().setWorking_date_time(shift.getWorking_hours());
        MyApplication.login_userBean.getOrmLoginUser().setOff_date_time(shift.getOff_hours());
        MyApplication.login_userBean.getOrmLoginUser().setLocation_id(0);
        try {
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The CHECKIN record has no check-in info, post or replace data and gets location_id 0.
        ormMyRecord = MyApplication.create_baseMyORMRecords("CHECKIN");
        ormMyRecord.setRecord_state(0);
        ormMyRecord.setPost_id(0);
        ormMyRecord.setLocation_id(0);
        ormMyRecord.setReplace_code(null);
        ormMyRecord.setReplace_qr(null);
        ormMyRecord.setCheckin_info(null);
        // If the JSON parse throws, the record's location method is left as
        // create_baseMyORMRecords set it.
        try {
            JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getCertification_location_method());
            if (jsonArray.length() > 0) {
                ormMyRecord.setCertification_location_method(jsonArray.getString(0));
            } else {
                ormMyRecord.setCertification_location_method(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ormMyRecord.setCertification_user_method(MyApplication.login_userBean.getOrmLoginUser().getCertification_user_method());
        // The string "null" goes straight to the identity step; any other value requires a
        // location photo first.
        if (required_attendance_location.equals("null")){//直接上班
            ormMyRecord.setCertification_location(null);
            Anti_Cheating_Attendance_Photo(ormMyRecord);
        }else {//拍照上班
            ormMyRecord.setCertification_location("take picture");
            Intent intent = new Intent(activity, CustomCameraActivity.class);
            intent.putExtra("allow_count_down", true);
            intent.putExtra("default_camera", 0);
            intent.putExtra("switch_camera", true);
            intent.putExtra("view_desc", true);
            intent.putExtra("string_desc", getString(R.string.kq_point_photo));
            // The result arrives in onActivityResult under 0x106, which attaches the photo and
            // then calls Anti_Cheating_Attendance_Photo.
            this.startActivityForResult(intent, 0x106);
        }

    }

    //防作弊拍照
    private void Anti_Cheating_Attendance_Photo(ORMMyRecords record) {
        // certification_user_method picks the identity step. 0 opens FaceActivity, and 1 opens the
        // camera; both use request 0x6. Any other value records -1 and saves at once.
        if (MyApplication.login_userBean.getOrmLoginUser().getCertification_user_method() == 0) {
            String faceuuid = MyApplication.login_userBean.getOrmLoginUser().getFace_id();
            Intent intent = new Intent(activity, FaceActivity.class);
            // A null face_id selects action_mode 0 instead of 1 in FaceActivity.
            if (faceuuid == null) {
                intent.putExtra("action_mode", 0);//录入建模
            } else {
                intent.putExtra("action_mode", 1);//录入验证
            }
            intent.putExtra("face_contrast", 1);//人脸识别
            this.startActivityForResult(intent, 0x6);

        } else if (MyApplication.login_userBean.getOrmLoginUser().getCertification_user_method() == 1) {
            Intent intent = new Intent(activity, CustomCameraActivity.class);
            intent.putExtra("allow_count_down", true);
            // Opens with default_camera 1, while the location photo in confirm_to_work_photo uses
            // 0.
            intent.putExtra("default_camera", 1);
            intent.putExtra("switch_camera", true);
            intent.putExtra("view_desc", true);
            intent.putExtra("string_desc", getString(R.string.anti_cheating_photo));
            this.startActivityForResult(intent, 0x6);
        } else {//none
            record.setCertification_user(-1);
            // A map_type of 0 uses the BDLocation variant; every other value uses the android
            // Location variant.
            if (MyApplication.login_userBean.getOrmLoginUser().getMap_type()==0){
                uploadAttendanceRecord_ChangeWorkState(record);
            }else {
                uploadAttendanceRecord_ChangeWorkState_google_maps(record);
            }

        }
    }

    /**
     * Finishes a record with android Location data, saves it, flips the work state, then persists
     * the login user and starts an upload. Any exception aborts the remaining steps and is only
     * logged.
     */
    private void uploadAttendanceRecord_ChangeWorkState_google_maps(ORMMyRecords record) {

        try {
            record.setIs_device_over(1);
            record.setRecord_scantime(TimeUtil.showDateTime());
            // With shift_id 0, the temporary-shift case, the shift start and off times are
            // cleared.
            if (record.getRecord_shift_id() == 0) {
                record.setRecord_shift_starttime(null);
                record.setOff_date_time(null);
            }

            // When no fix is cached, the location fields keep whatever the record was created
            // with; accuracy, horizontal accuracy and course are always written as "0" here.
            Location location = MyApplication.android_location;
            if (location != null) {
                record.setRecord_latitude(String.valueOf(location.getLatitude()));//纬度信息
                record.setRecord_longitude(String.valueOf(location.getLongitude()));//经度信息
                record.setRecord_location_category(location.getProvider());//获取GPS还是网络定位
                record.setRecord_gps_time(record.getRecord_scantime());//获取GPS时间
                record.setRecord_speed((double) location.getSpeed());//获取GPS速度
                record.setRecord_altitude(String.valueOf(location.getAltitude()));//海拔信息
                record.setRecord_accuracy_status(String.valueOf(0));//获取GPS可信度
                record.setRecord_h_accuracy(String.valueOf(0));//水平精度
                record.setRecord_course(String.valueOf(0));//获取GPS方向信息
                record.setRecord_v_accuracy(null);//无垂直精度因子
                record.setRecord_floor(null);//所在楼层
            }

            record.setFace_uuid(MyApplication.login_userBean.getOrmLoginUser().getFace_uuid());
            record.setFirst_contrast(MyApplication.login_userBean.getOrmLoginUser().getAttendance_use_count()==1);
            record.setSite_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
            record.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
            // Both attached photo contents are marked is_over 1 and saved before the record row.
            if (record.getOrmMyContentLocationPhoto()!=null){
                record.getOrmMyContentLocationPhoto().setIs_over(1);
                MyApplication.daoMyContents.createOrUpdate(record.getOrmMyContentLocationPhoto());
            }
            if (record.getOrmMyContentUserPhoto()!=null){
                record.getOrmMyContentUserPhoto().setIs_over(1);
                MyApplication.daoMyContents.createOrUpdate(record.getOrmMyContentUserPhoto());
            }
            MyApplication.daoMyRecords.createOrUpdate(record);

            // Any category other than CHECKIN is handled as a checkout.
            if (record.getRecord_category().equals("CHECKIN")) {
                MyApplication.login_userBean.getOrmLoginUser().setIs_work(1);
                MyApplication.login_userBean.getOrmLoginUser().setPost_id(0);
                record.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());
                change_status();
                EventBusBean eventBusBean = new EventBusBean();
                // This fragment's own onEvent receives 801 and calls change_status again; other
                // subscribers also get it.
                eventBusBean.setX(801);
                EventBus.getDefault().post(eventBusBean);
                // 8813 is posted only when the track module is enabled, while 8814 in the checkout
                // branch is always posted.
                if (TaskAndDoc.get_model_function().getTrack()) {
                    EventBusBean eventBusBean7 = new EventBusBean();
                    eventBusBean7.setX(8813);//直播定位流水号
                    EventBus.getDefault().post(eventBusBean7);
                }
                HelpActivity.startAfterCheckIn(activity);



            } else {
                EventBusBean eventBusBean7 = new EventBusBean();
                eventBusBean7.setX(8814);//结束直播式
                EventBus.getDefault().post(eventBusBean7);
                MyApplication.login_userBean.getOrmLoginUser().setPost_id(0);
                // checkout resets the in-memory login user; the database write happens below
                // together with check_dt.
                checkout();

            }
            change_status();

            // check_dt becomes this record's scan time; the next check-out copies it into
            // CheckInInfo.cidt.
            MyApplication.login_userBean.getOrmLoginUser().setCheck_dt(record.getRecord_scantime());
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
            // The local save runs before this call, so the record already exists in storage when
            // the upload is triggered.
            UploadDataUtil.uploadData();
            //在线之后记录需要处理 查看考勤提示是否需要刷新
            if (record.getRecord_category().equals("CHECKOUT")) {
                EventBusBean eventBusBean20 = new EventBusBean();
                eventBusBean20.setX(2019);//上传考勤记录
                EventBus.getDefault().post(eventBusBean20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }//try
    }

    /**
     * Resets the login user to the off-work state in memory, clears the cached schedule and site
     * lists and posts 801; callers persist the user afterwards.
     */
    private void checkout() {

        shangban.setText(R.string.click_checkin);
        MyApplication.mListMyDaySch = null;
        MyApplication.mListSite = null;
        MyApplication.login_userBean.getOrmLoginUser().setShift_id(0);
        MyApplication.login_userBean.getOrmLoginUser().setIs_work(0);
        MyApplication.login_userBean.getOrmLoginUser().setIs_used(1);
        MyApplication.login_userBean.getOrmLoginUser().setAsk_id_photo(false);
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(801);
        EventBus.getDefault().post(eventBusBean);

        //下班时手机震动一下
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    //控制手机震动：<uses-permission android:name="android.permission.VIBRATE" />
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    // Pattern in ms: wait 0, vibrate 200, pause 50, vibrate 200; a repeat index of
                    // -1 plays it once.
                    long[] pattern = {0, 200, 50, 200};
                    if (vibrator != null) {
                        vibrator.vibrate(pattern, -1);
                    }

                }

            }
        }).start();
    }

    /**
     * Same flow as the google_maps variant but takes data from the cached BDLocation; here the
     * record is saved before its photo contents, and post_id is set before the save.
     */
    private void uploadAttendanceRecord_ChangeWorkState(ORMMyRecords record) {
        try {

            record.setIs_device_over(1);
            record.setRecord_scantime(TimeUtil.showDateTime());
            if (record.getRecord_shift_id() == 0) {
                record.setRecord_shift_starttime(null);
                record.setOff_date_time(null);
            }

            BDLocation location = MyApplication.location;
            if (location != null) {
                record.setRecord_latitude(String.valueOf(location.getLatitude()));//纬度信息
                record.setRecord_longitude(String.valueOf(location.getLongitude()));//经度信息
                // Loc type 61 is recorded as "GPS" and every other type as "NET"; altitude is kept
                // only for 61.
                record.setRecord_location_category(location.getLocType() == 61 ? "GPS" : "NET");//获取GPS还是网络定位
                record.setRecord_gps_time(record.getRecord_scantime());//获取GPS时间
                record.setRecord_speed((double) location.getSpeed());//获取GPS速度
                //判断是否是GPS定位
                if (location.getLocType() == 61) {
                    record.setRecord_altitude(String.valueOf(location.getAltitude()));//海拔信息
                } else {
                    record.setRecord_altitude(null);//海拔信息
                }
                record.setRecord_accuracy_status(String.valueOf(location.getGpsAccuracyStatus()));//获取GPS可信度
                // getRadius is stored as horizontal accuracy, and vertical accuracy is always
                // null.
                record.setRecord_h_accuracy(String.valueOf(location.getRadius()));//水平精度
                record.setRecord_course(String.valueOf(location.getDirection()));//获取GPS方向信息
                record.setRecord_v_accuracy(null);//百度地图无垂直精度因子
                record.setRecord_floor(location.getFloor());//所在楼层
            }

            record.setFace_uuid(MyApplication.login_userBean.getOrmLoginUser().getFace_uuid());
            record.setFirst_contrast(MyApplication.login_userBean.getOrmLoginUser().getAttendance_use_count()==1);
            record.setSite_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
            record.setDepartment_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
            record.setPost_id(MyApplication.login_userBean.getOrmLoginUser().getPost_id());
            MyApplication.daoMyRecords.createOrUpdate(record);
            if (record.getOrmMyContentLocationPhoto()!=null){
                record.getOrmMyContentLocationPhoto().setIs_over(1);
                MyApplication.daoMyContents.createOrUpdate(record.getOrmMyContentLocationPhoto());
            }
            if (record.getOrmMyContentUserPhoto()!=null){
                record.getOrmMyContentUserPhoto().setIs_over(1);
                MyApplication.daoMyContents.createOrUpdate(record.getOrmMyContentUserPhoto());
            }
            if (record.getRecord_category().equals("CHECKIN")) {
                MyApplication.login_userBean.getOrmLoginUser().setIs_work(1);
                MyApplication.login_userBean.getOrmLoginUser().setPost_id(0);
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setX(801);
                EventBus.getDefault().post(eventBusBean);
                if (TaskAndDoc.get_model_function().getTrack()) {
                    EventBusBean eventBusBean7 = new EventBusBean();
                    eventBusBean7.setX(8813);//直播定位流水号
                    EventBus.getDefault().post(eventBusBean7);
                }
                HelpActivity.startAfterCheckIn(activity);



            } else {
                EventBusBean eventBusBean7 = new EventBusBean();
                eventBusBean7.setX(8814);//结束直播式
                EventBus.getDefault().post(eventBusBean7);
                MyApplication.login_userBean.getOrmLoginUser().setPost_id(0);
                checkout();

            }
            // Runs after the CHECKIN or checkout branch has updated is_work, so the label and
            // drawables match the new state.
            change_status();

            MyApplication.login_userBean.getOrmLoginUser().setCheck_dt(record.getRecord_scantime());
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
            UploadDataUtil.uploadData();
            //在线之后记录需要处理 查看考勤提示是否需要刷新
            if (record.getRecord_category().equals("CHECKOUT")) {
                EventBusBean eventBusBean20 = new EventBusBean();
                eventBusBean20.setX(2019);//上传考勤记录
                EventBus.getDefault().post(eventBusBean20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }//try
    }

    /**
     * A new formatter is built on each tick; HH gives 24-hour time such as 17:05:09 in the default
     * locale.
     */
    public void showTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss",
                Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        shijian.setText(str);
    }

    /***
     * 把分钟格式化成 X 小时 Y 分钟
     *
     * @param minutes
     * @return
     */
    private String formatTime(long minutes) {

        // Negative input is made positive. Examples: 45 gives "45 <minute>", 120 gives "2
        // <hours>", and 125 gives hours 2 and remainder 5, so "2 <hours> 5 <minute>".
        long mins = Math.abs(minutes);
        long hours = mins / 60;
        // 不足一个小时时，用分钟表示
        if (hours == 0) {
            return mins % 60 + " " + getString(R.string.shift_minute);
        }
        long minus = mins % 60;
        if (minus == 0) {
            return hours + " " + getString(R.string.shift_hours);
        }
        return hours + " " + getString(R.string.shift_hours) + " " + minus + " " + getString(R.string.shift_minute);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled camera or face screen leaves ormMyRecord unsaved
        // and the work state unchanged.
        if (requestCode == 0x106 && resultCode == Activity.RESULT_OK) {//拍照上班
            String content_path = data.getStringExtra("content_path");
            String image_file_name = data.getStringExtra("image_file_name");
            ormMyRecord.setAl_photo(image_file_name);

            // The location photo content is created with the record's uuid, type 3, "PHOTO" and
            // the record category, then attached so the save methods mark it is_over and store it.
            ORMMyContents ormMyContents_location_photo = MyApplication.create_base_ORMMyContent(ormMyRecord.getRecord_uuid(), null, 3, "PHOTO", ormMyRecord.getRecord_category());

            ormMyContents_location_photo.setContent_path(content_path);
            ormMyContents_location_photo.setRecord_content(image_file_name);
            ormMyRecord.setOrmMyContentLocationPhoto(ormMyContents_location_photo);
            Anti_Cheating_Attendance_Photo(ormMyRecord);

        }
        if (requestCode == 0x6 && resultCode == Activity.RESULT_OK) {
            // A missing extra defaults to true, which counts as a successful comparison; false
            // means a photo was taken instead, and it is stored as the user cheat photo.
            boolean comparison = data.getBooleanExtra("comparison", true);
            if (comparison) {//人脸识别0成功  1失败
                ormMyRecord.setCertification_user(0);
            } else {//照片
                String content_path = data.getStringExtra("content_path");
                String image_file_name = data.getStringExtra("image_file_name");
                ormMyRecord.setUser_cheat_photo(image_file_name);
                ormMyRecord.setCertification_user(1);

                ORMMyContents ormMyContents_user_cheat_photo = MyApplication.create_base_ORMMyContent(ormMyRecord.getRecord_uuid(), null, 3, "PHOTO",ormMyRecord.getRecord_category());
                ormMyContents_user_cheat_photo.setContent_path(content_path);
                ormMyContents_user_cheat_photo.setRecord_content(image_file_name);
                ormMyRecord.setOrmMyContentUserPhoto(ormMyContents_user_cheat_photo);

            }

            // The same map_type rule as in Anti_Cheating_Attendance_Photo picks the save method.
            if (MyApplication.login_userBean.getOrmLoginUser().getMap_type()==0){
                uploadAttendanceRecord_ChangeWorkState(ormMyRecord);
            }else {
                uploadAttendanceRecord_ChangeWorkState_google_maps(ormMyRecord);
            }

        }
    }

    /**
     * 返回未完成上传的记录
     *
     * @return 记录数量
     */
    private int getUnsentRecords() {
        // Counts this user's and company's records with record_state 0, is_device_over 1 and
        // server_response not 102. Any query error returns 0, which the 2019 handler treats as
        // nothing left to upload.
        int num = 0;
        try {
            Where orderBy = MyApplication.daoMyRecords.queryBuilder().orderBy("id", true).where();
            orderBy.and(
                    orderBy.eq("record_state", 0),
                    orderBy.eq("is_device_over", 1),
                    orderBy.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                    orderBy.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()),
                    orderBy.ne("server_response", 102)//特殊情况处理 已离岗
            );
            num = orderBy.query().size();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean e) {
        // The refresh runs only while the fragment is attached to a live activity, since
        // change_status reads resources and views.
        if (e.getX() == 801) {
            //刷新上下班状态
            if (getActivity() != null && !getActivity().isFinishing() && this.isAdded()) {
                change_status();
            }

        } else if (e.getX() == 2019) {//上传考勤
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loading dialog is built on this worker thread, so the thread needs its
                    // own Looper. Looper.loop() keeps the thread running until the dialog is
                    // dismissed.
                    Looper.prepare();
                    final Looper looper = Looper.myLooper();
                    // If the fragment is detached, the thread ends without looping and no dialog
                    // is shown.
                    if (getActivity() != null && !getActivity().isFinishing() && AttendanceSignInFragment.this.isAdded()) {
                        LoadingAlertDialog progressDialog = new LoadingAlertDialog(getContext());
                        progressDialog.show(getString(R.string.uploading));
                        // The delayed check runs on the main thread one second after the dialog
                        // appears. It dismisses the dialog, stops the worker looper so the thread
                        // ends, and then counts what is still pending.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @SuppressLint("HandlerLeak")
                            public void run() {
                                progressDialog.dismiss();
                                looper.quitSafely();
                                int unsent_records = getUnsentRecords();
                                // Records still unsent after that second trigger a non-cancelable
                                // warning; its button only starts another upload and does not
                                // check again.
                                if (unsent_records > 0) {//上传失败
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(R.string.dialog_hint);
                                    builder.setIcon(R.drawable.warnig_red_64);
                                    builder.setMessage(R.string.upload_fail).setCancelable(false).setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            UploadDataUtil.uploadData();
                                        }
                                    }).show();
                                }
                            }
                        }, 1000);
                        Looper.loop();
                    }
                }
            }).start();
        }
    }


}
