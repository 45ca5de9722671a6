/*
 * Shows a non-cancelable alert dialog for an unhandled danger alarm, from which the user can dial
 * the stored emergency contact, cancel, or clear the alarm with a PIN. onCreate and onNewIntent
 * both route into dialogShow, which reads the emergency phone from the local database and picks
 * the dialog layout from the logged-in user's danger_send flag. Clearing the alarm calls
 * send_danger_info, which rebuilds the danger record from its stored JSON, saves it on the login
 * user row, posts it to the server and updates the flags on success. The dialog's actions stop the
 * sounds in MyApplication.play_id_list and reset MyApplication.danger_stage, both shared app
 * state. An EventBus subscription, held from onCreate to onDestroy, lets other components close
 * the activity.
 */
package com.brabevio.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.DangerBean;
import com.brabevio.bean.DangerRecordBean;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMEmergency;
import com.brabevio.db.ormbean.ORMPost;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShowDangerousActivity extends BaseActivity {
    AlertDialog.Builder builder = null;
    /**
     * The one live alarm dialog. dialogShow only builds a new dialog while this is null, so every
     * dismissal also nulls it so that a later call can rebuild it.
     */
    Dialog dialog = null;
    /**
     * Emergency contact phone for the current user, or null when no row matches; cleared at the
     * start of each dialogShow so a stale number is never shown.
     */
    private String emergency_call = null;
    private EditText et_pin;
    /**
     * Single layout used by both dialog modes; the visibility settings in dialogShow decide which
     * mode appears.
     */
    private View view_pin;
    private LayoutInflater layoutInflater;
    /**
     * Counts the dialogShow calls that saw danger_send true. Only the call that brings it to 1
     * tears down and re-inflates the layout, so the dialog switches once into the PIN view and
     * later calls reuse it.
     */
    private int change_dialog_view = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucency);
        Log.i("MySensorEventListener", "ShowDangerousActivity onCreate");
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent so it can later be set as the dialog's content view.
        view_pin = layoutInflater.inflate(R.layout.layout_pin, null);
        change_dialog_view = 0;

        dialogShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("MySensorEventListener", "ShowDangerousActivity onNewIntent");
        // A repeated alarm delivered to the running instance reruns dialogShow; an open dialog is
        // only refreshed in place unless danger_send has just turned true.
        dialogShow();
    }

    private void dialogShow() {
        Log.i("MySensorEventListener", "TimerTask -> ShowDangerousActivity");
        emergency_call = null;
        try {
            // Takes the first emergency row for this user and company; a query failure is logged
            // and leaves emergency_call null, which hides the call row.
            ORMEmergency ormEmergency = MyApplication.daoEmergency.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
            if (ormEmergency != null) {
                emergency_call = ormEmergency.getEmergency_contact_phone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a first call with danger_send false leaves the counter at 0 and builds the
        // plain warning; a later call with danger_send true makes it 1, so the old dialog is
        // discarded and rebuilt with the PIN layout; a third call makes it 2 and only updates
        // views in place.
        if (MyApplication.login_userBean.getOrmLoginUser().getDanger_send()) {
            change_dialog_view++;
        }

        if (change_dialog_view == 1) {
            try {
                if (view_pin != null) {
                    // Detaches the old layout from the shown dialog before it is replaced; any
                    // exception here is logged so the rebuild still goes ahead.
                    ViewGroup parent = (ViewGroup) view_pin.getParent();
                    parent.removeView(view_pin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nulling dialog makes the block at the end build a new dialog around the freshly
            // inflated layout.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            view_pin = layoutInflater.inflate(R.layout.layout_pin, null);
        }

        LinearLayout layout_tel = view_pin.findViewById(R.id.layout_tel);
        TextView tv_tel_num = view_pin.findViewById(R.id.tv_tel_num);
        setTextViewUnderLine(tv_tel_num);
        TextView tv_title = view_pin.findViewById(R.id.tv_title);
        TextView tv_msg = view_pin.findViewById(R.id.tv_msg);
        TextView tv_sub_msg = view_pin.findViewById(R.id.tv_sub_msg);

        // The alarm time is divided by 60 with integer division before being formatted into the
        // message, e.g. 150 gives 2.
        tv_msg.setText(String.format(getString(R.string.report_to), MyApplication.login_userBean.getOrmLoginUser().getUnhandled_alarm_time() / 60));

        // Dismisses the dialog, starts the call flow, stops all alarm sounds and resets
        // danger_stage; callContact finishes the activity on each of its branches.
        layout_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                callContact(emergency_call);
                for (int playId : MyApplication.play_id_list) {
                    MyApplication.soundPool.stop(playId);
                }
                MyApplication.danger_stage = 0;
            }
        });

        et_pin = view_pin.findViewById(R.id.et_pin);
        LinearLayout layout_pin = view_pin.findViewById(R.id.layout_pin);

        // danger_send is set true after a successful alarm report, so the dialog switches to a red
        // title, hides the warning texts, and shows the PIN entry plus the call row when a contact
        // number exists.
        if (MyApplication.login_userBean.getOrmLoginUser().getDanger_send()) {
            tv_title.setTextColor(getResources().getColor(R.color.red_text));
            tv_msg.setVisibility(View.GONE);
            tv_sub_msg.setVisibility(View.GONE);

            if (emergency_call == null) {
                layout_tel.setVisibility(View.GONE);
            } else {
                layout_tel.setVisibility(View.VISIBLE);
                tv_tel_num.setText(emergency_call);
            }
            layout_pin.setVisibility(View.VISIBLE);
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.heise_1));
            tv_msg.setVisibility(View.VISIBLE);
            tv_sub_msg.setVisibility(View.VISIBLE);
            layout_tel.setVisibility(View.GONE);
            layout_pin.setVisibility(View.GONE);
        }

        // A dialog is only built when none exists, so an existing dialog keeps the button it was
        // built with even if the stored record has changed since.
        if (dialog == null) {
            builder = new AlertDialog.Builder(ShowDangerousActivity.this);
            builder.setTitle(null);
            builder.setView(view_pin);
            builder.setMessage(null);
            builder.setCancelable(false);
            // With a stored danger record the single button clears the alarm by sending the PIN as
            // cat 1; without one it is a plain cancel that only stops sounds and closes.
            if (MyApplication.login_userBean.getOrmLoginUser().getDanger_record() != null) {
                builder.setPositiveButton(R.string.remove_alarm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int playId : MyApplication.play_id_list) {
                            MyApplication.soundPool.stop(playId);
                        }
                        // et_pin is read at click time, so it follows the latest layout assigned
                        // in dialogShow.
                        String pin = et_pin.getText().toString();
                        MyApplication.danger_stage = 0;
                        send_danger_info(1, pin);
                        // The request continues after finish; its callback only updates the stored
                        // user row and posts events.
                        ShowDangerousActivity.this.finish();
                    }
                });
            } else {
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int playId : MyApplication.play_id_list) {
                            MyApplication.soundPool.stop(playId);
                        }
                        MyApplication.danger_stage = 0;
                        ShowDangerousActivity.this.finish();
                    }
                });
            }

            dialog = builder.create();
            // A failure in show() is logged rather than thrown.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When this app is not the default dialer the user is asked to make it so and no call is
     * placed in that pass; otherwise an ACTION_CALL intent dials the number directly. Dial
     * failures show a toast, and the activity finishes either way.
     */
    private void callContact(String call_number) {
        if (!isDefaultPhoneCallApp()) {
            setDefaultCall(this);
        } else {
            try {
                Intent data = new Intent("android.intent.action.CALL");
                data.setData(Uri.parse("tel:" + call_number));
                startActivity(data);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(MyApplication.mContext, R.string.dial_failure);
                finish();
            }
        }
    }

    /**
     * Below API 23 TelecomManager has no default-dialer query, so the app counts as default; from
     * 23 on the default dialer package is compared with this package, and false is returned when
     * either lookup is unavailable.
     */
    public boolean isDefaultPhoneCallApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) this.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null && telecomManager.getDefaultDialerPackage() != null) {
                return telecomManager.getDefaultDialerPackage().equals(this.getPackageName());
            }
        } else {
            return true;
        }
        return false;
    }

    private void setDefaultCall(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
        }
        // API 29 and later request the dialer role through RoleManager; API 23 to 28 use the
        // change-default-dialer intent carrying this package name. The activity finishes right
        // after launching either request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
            activity.startActivityForResult(intent, 1);
            finish();
        } else {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            finish();
        }
    }

    public void setTextViewUnderLine(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);         //下划线
        textView.getPaint().setAntiAlias(true);                     //抗锯齿
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so the alarm can only be closed through a dialog action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * cat 0 reports a new alarm and cat 1 reports its removal with the PIN. For cat 0 a new record
     * is built when none is stored, the stored one is resent while danger_send is false, and
     * nothing happens once it was sent. cat 1 only proceeds when a record exists and danger_send
     * is true.
     */
    private void send_danger_info(int cat, String pin) {
        DangerRecordBean localDangerRecordBean;
        if (cat == 0) {
            if (MyApplication.login_userBean.getOrmLoginUser().getDanger_record() == null) {
                localDangerRecordBean = new DangerRecordBean();
                localDangerRecordBean.setRecord_uuid(UUIDUtil.getUUID());
                localDangerRecordBean.setRecord_category(0);
                localDangerRecordBean.setUser_customer_id(0);
                localDangerRecordBean.setUser_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
                localDangerRecordBean.setCustomer_id(0);
                localDangerRecordBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                localDangerRecordBean.setGeneration_time(TimeUtil.showDateTime());
                localDangerRecordBean.setPhone_mark(MyApplication.ANDROID_ID);
                localDangerRecordBean.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                // A nonzero post_id resolves the department through the post's department row; any
                // exception during the lookup is logged and leaves department_id at its default.
                if (MyApplication.login_userBean.getOrmLoginUser().getPost_id() != 0) {
                    try {
                        ORMPost ormPost = MyApplication.daoPost.queryBuilder().where().eq("post_id", MyApplication.login_userBean.getOrmLoginUser().getPost_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
                        ORMDepartment ormDepartment = MyApplication.daoDepartment.queryBuilder().where().eq("department_id", ormPost.getDepartment_id()).and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
                        localDangerRecordBean.setDepartment_id(ormDepartment.getDepartment_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    localDangerRecordBean.setDepartment_id(0);
                }
            } else {
                if (!MyApplication.login_userBean.getOrmLoginUser().getDanger_send()) {
                    localDangerRecordBean = new Gson().fromJson(MyApplication.login_userBean.getOrmLoginUser().getDanger_record(), DangerRecordBean.class);
                } else {
                    return;
                }
            }
        } else {
            if (MyApplication.login_userBean.getOrmLoginUser().getDanger_record() != null && MyApplication.login_userBean.getOrmLoginUser().getDanger_send()) {

                localDangerRecordBean = new Gson().fromJson(MyApplication.login_userBean.getOrmLoginUser().getDanger_record(), DangerRecordBean.class);
            } else {
                return;
            }
        }
        DangerRecordBean.DangerInfo dangerInfo = new DangerRecordBean.DangerInfo();

        // The location comes from the Baidu fix or the Android fix, depending on the user's map
        // type; the Android fix time is formatted as yyyy-MM-dd HH:mm:ss. With no fix only the
        // event time dt is filled.
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
            if (MyApplication.location != null) {
                dangerInfo.setLat(String.valueOf(MyApplication.location.getLatitude()));
                dangerInfo.setLng(String.valueOf(MyApplication.location.getLongitude()));
                dangerInfo.setGps_dt(MyApplication.location.getTime());
                dangerInfo.setAdd(MyApplication.location.getAddress().address);
                dangerInfo.setLc_cat(0);
            }
            dangerInfo.setDt(TimeUtil.showDateTime());
        } else {
            if (MyApplication.android_location != null) {
                dangerInfo.setLat(String.valueOf(MyApplication.android_location.getLatitude()));
                dangerInfo.setLng(String.valueOf(MyApplication.android_location.getLongitude()));
                dangerInfo.setGps_dt(TimeUtil.getStringTime(new Date(MyApplication.android_location.getTime()), "yyyy-MM-dd HH:mm:ss"));
                dangerInfo.setLc_cat(0);
                dangerInfo.setAdd(null);
            }
            dangerInfo.setDt(TimeUtil.showDateTime());
        }

        // Each request carries exactly one part: cat 0 fills danger_infor and clears the removal
        // part, while cat 1 puts the PIN into the removal part and clears danger_infor.
        if (cat == 0) {
            localDangerRecordBean.setRemove_danger_infor(null);
            localDangerRecordBean.setDanger_infor(dangerInfo);
        } else {
            dangerInfo.setPin(pin);
            localDangerRecordBean.setRemove_danger_infor(dangerInfo);
            localDangerRecordBean.setDanger_infor(null);
        }

        for (int playId : MyApplication.play_id_list) {
            MyApplication.soundPool.stop(playId);
            Log.i("MySensorEventListener", "Activity onDestroy playId->" + playId);
        }

        final DangerBean localDangerBean = new DangerBean();
        localDangerBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        localDangerBean.setCat(cat);
        localDangerBean.setRecord(localDangerRecordBean);

        // serializeNulls keeps the cleared part in the JSON as an explicit null instead of
        // dropping the key.
        Gson localGson = new GsonBuilder().serializeNulls().create();

        String danger_string = localGson.toJson(localDangerBean);
        String danger_str = localGson.toJson(localDangerRecordBean);
        // The record is saved locally with danger_send false before the request, so an unsent cat
        // 0 report stays stored, and a later cat 0 call resends it.
        MyApplication.login_userBean.getOrmLoginUser().setDanger_record(danger_str);
        MyApplication.login_userBean.getOrmLoginUser().setDanger_send(false);

        try {
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String urlStr = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/DANGER_RECORD";

        Log.i("MySensorEventListener", "danger_string->" + danger_string + "\nurl->" + urlStr);

        ServerReq.general_net_request(urlStr, danger_string, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                Log.i("MySensorEventListener", "generalResponseBean ->  " + generalResponseBean.getError_code());
                // Only error_code 0 changes state. After cat 0 the record is marked sent and event
                // 9000 is posted, which onEvent below answers by finishing. After cat 1 the record
                // is dropped. Errors and no-network leave the row as saved before the request.
                if (generalResponseBean.getError_code() == 0) {
                    if (cat == 0) {
                        MyApplication.login_userBean.getOrmLoginUser().setDanger_send(true);
                        EventBusBean eventBus = new EventBusBean();
                        eventBus.setX(9000);
                        EventBus.getDefault().post(eventBus);
                    } else {
                        MyApplication.login_userBean.getOrmLoginUser().setDanger_send(false);
                        MyApplication.login_userBean.getOrmLoginUser().setDanger_record(null);
                    }

                    try {
                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestError(String errorMsg) {
                Log.i("MySensorEventListener", "requestError ->   " + errorMsg);
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Priority 160 orders this subscriber among others for EventBusBean. Code 4800 closes the
     * activity unless danger_stage is 2, and code 9000 closes it unconditionally.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean event) {
        if (event.getX() == 4800) {
            if (MyApplication.danger_stage != 2) {
                ShowDangerousActivity.this.finish();
            }

        } else if (event.getX() == 9000) {
            Log.i("MySensorEventListener", "ShowDangerousActivity finish()");
            ShowDangerousActivity.this.finish();
        }
    }
}
