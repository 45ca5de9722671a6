/*
 * Detects when the phone stays motionless and escalates through alarm stages, driven by a bound
 * foreground service. Once bound, it listens to the accelerometer, and a one-second timer feeds a
 * main-thread handler. The handler counts still seconds into a pre-alarm and then a full alarm,
 * which loops a sound and uploads a danger record. Any detected shake resets the counters and
 * silences a pre-alarm. The stage, counters, sensor threshold, sound ids and login user all live
 * in static fields of MyApplication, shared with the rest of the app. A second timer keeps asking
 * for the alarm dialog while an alarm is active.
 */
package com.brabevio.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.DangerBean;
import com.brabevio.bean.DangerRecordBean;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMPost;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.activity.ShowDangerousActivity;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Only onBind starts the work (sensor, wake lock, timers, EventBus). onDestroy tears it all down
 * and assumes onBind ran first, because it dereferences the manager, listener and wake lock that
 * onBind creates.
 */
public class DangerDetectionService extends Service {
    String channelId = "front_service";
    /**
     * The process id doubles as the foreground notification id passed to startForeground.
     */
    private final int PID = android.os.Process.myPid();
    @SuppressLint("StaticFieldLeak")
    private static SensorManager manager;
    /**
     * Static for the same reason: the screen receiver unregisters and re-registers this exact
     * instance.
     */
    private static MySensorEventListener sensorEvent;

    /**
     * Drives the one-second stillness tick; cancelled in onDestroy, after which it cannot be
     * rescheduled.
     */
    private final Timer timer = new Timer();
    /**
     * Drives the 200 ms dialog check; also cancelled in onDestroy.
     */
    private final Timer timer_show = new Timer();
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;
    public static Binder binder = new Binder();//创建Binder对象
    private Notification notification;
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private NotificationManager notificationManager = null;
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    /**
     * Guards channel creation so buildNotification creates the channel at most once per service
     * instance.
     */
    boolean isCreateChannel = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.i("MySensorEventListener", "DangerDetectionService -> : " + MyApplication.no_move_count + " | "
                    + MyApplication.pre_alarm_count);
            // Detection runs only while the login user's danger state is 1; any other value falls
            // to the else branch, which keeps counters at zero and the threshold at its low value.
            if (MyApplication.login_userBean.getOrmLoginUser().getDanger_state() == 1) {
                if (MyApplication.danger_stage == 0) {
                    // Stage 0 counts consecutive still seconds; the sensor listener zeroes this
                    // count on every shake. For example, with a static alarm time of 30, thirty
                    // ticks without a shake move to stage 1.
                    MyApplication.no_move_count++;
                    MyApplication.pre_alarm_count = 0;

                    if (MyApplication.no_move_count >= MyApplication.login_userBean.getOrmLoginUser().getStatic_alarm_time()) {
                        MyApplication.no_move_count = 0;
                        MyApplication.danger_stage = 1;
                        // Raises the shake threshold (sensor_range / 10 in the listener) so only a
                        // clearly stronger movement than usual cancels the pre-alarm.
                        MyApplication.sensor_range = 100;
                        Log.i("MySensorEventListener", "DangerDetectionService ->" + MyApplication.no_move_count + "  getDanger_state-> "
                                + MyApplication.login_userBean.getOrmLoginUser().getDanger_state());
                        // Sound work runs on a separate thread. The class lock keeps the stop-all,
                        // play and add sequence atomic against the sensor callback and onDestroy,
                        // which also walk or replace play_id_list.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (DangerDetectionService.class) {
                                    for (int playId : MyApplication.play_id_list
                                    ) {
                                        MyApplication.soundPool.stop(playId);
                                    }
                                    // Loop count -1 makes SoundPool repeat the sound until it is
                                    // stopped, so the pre-alarm keeps sounding until a shake or
                                    // onDestroy stops every id in the list.
                                    MyApplication.playId = MyApplication.soundPool.play(MyApplication.soundID, 1, 1, 0, -1, MyApplication.sound_rate_pre_alarm);
                                    MyApplication.play_id_list.add(MyApplication.playId);
                                }
                                Log.i("MySensorEventListener", "DangerDetectionService -> " + "sound_rate_pre_alarm:" + MyApplication.sound_rate_pre_alarm);
                            }
                        }).start();
                    }
                } else if (MyApplication.danger_stage == 1) {
                    // In stage 1 the still count is held at zero, and the seconds since the
                    // pre-alarm started are counted instead.
                    MyApplication.no_move_count = 0;
                    MyApplication.pre_alarm_count++;
                    // For example, with an unhandled alarm time of 20, twenty ticks without a
                    // shake after the pre-alarm move to stage 2.
                    if (MyApplication.pre_alarm_count >= MyApplication.login_userBean.getOrmLoginUser().getUnhandled_alarm_time()) {
                        Log.i("MySensorEventListener", "DangerDetectionService ->" + MyApplication.no_move_count + "  getDanger_state-> "
                                + MyApplication.login_userBean.getOrmLoginUser().getDanger_state());
                        MyApplication.no_move_count = 0;
                        MyApplication.pre_alarm_count = 0;
                        // Stage 2 is not left by a shake, because the sensor listener only handles
                        // stages 0 and 1; this branch also stops counting, since only stages 0 and
                        // 1 are handled here.
                        MyApplication.danger_stage = 2;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (DangerDetectionService.class) {
                                    for (int playId : MyApplication.play_id_list
                                    ) {
                                        MyApplication.soundPool.stop(playId);
                                    }
                                    MyApplication.playId = MyApplication.soundPool.play(MyApplication.soundID, 1, 1, 0, -1, MyApplication.sound_rate_alarm);
                                    MyApplication.play_id_list.add(MyApplication.playId);
                                }
                                Log.i("MySensorEventListener", "DangerDetectionService -> " + "sound_rate_alarm:" + MyApplication.sound_rate_alarm);
                            }
                        }).start();
                        // Category 0 raises the danger; this is the only place in this service
                        // that uploads a record.
                        send_danger_info(0, null);
                    }
                }
            } else {
                // Outside detection, the counters stay at zero and the threshold drops back to 5,
                // so turning detection on again starts from a fresh count.
                MyApplication.no_move_count = 0;
                MyApplication.pre_alarm_count = 0;
                MyApplication.sensor_range = 5;
            }

        }
    };

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public IBinder onBind(Intent intent) {
        //使用前台service,避免手机休眠的时候,系统自动杀掉后台的service
        startForeground(PID, notification);
        // Accelerometer updates at the normal rate feed MySensorEventListener, which resets the
        // counters whenever it detects a shake.
        manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEvent = new MySensorEventListener();
        manager.registerListener(sensorEvent, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //newWakeLock的第一个参数表示锁的类型，这里是PowerManager.PARTIAL_WAKE_LOCK表示CPU运行，而屏幕和键盘灯有可能是关闭的，
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
        // Partial wake lock keeps the CPU, and so the timers, running with the screen off. It
        // times out after 100 minutes, so onDestroy checks isHeld before releasing.
        wakeLock.acquire(100 * 60 * 1000L /*100 minutes*/);
        EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The screen on/off receiver re-registers the accelerometer listener each time the screen
        // state changes.
        DangerDetectionService.this.registerReceiver(sensorEvent.mReceiver, filter);//自定义BroadcastReceiver
        MyApplication.no_move_count = 0;
        Log.i("MySensorEventListener", "DangerDetectionService -> " + "onBind");

        // 每秒触发一次静止检测
        TimerTask task;
        // Only posts a message; all state logic stays in the handler on the main thread.
        task = new TimerTask() {
            public void run() {

                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        // Starts immediately and repeats every 1000 ms, so each handler tick stands for one second
        // of stillness.
        timer.scheduleAtFixedRate(task, new Date(), 1000);

        // A stored flag showing an upload the server accepted and that was never cleared resumes
        // in pre-alarm stage 1 after rebinding, rather than restarting from stage 0.
        if (MyApplication.login_userBean.getOrmLoginUser().getDanger_send()) {
            MyApplication.danger_stage = 1;
        }

        // Every 200 ms, while in stage 1 or 2, this asks for the alarm dialog unless
        // ShowDangerousActivity is already in front. Subscribers therefore keep receiving the
        // event until the activity shows or the stage returns to 0.
        task = new TimerTask() {
            public void run() {
                if ((MyApplication.danger_stage == 1 || MyApplication.danger_stage == 2)
                        && !MyApplication.isActivityTop(ShowDangerousActivity.class, context)) {
                    EventBusBean x = new EventBusBean();
                    x.setX(MyApplication.EVENT_ALTERTDIALOG);
                    EventBus.getDefault().post(x);
                }
            }
        };
        timer_show.scheduleAtFixedRate(task, new Date(), 200);
        return binder;
    }

    @SuppressLint("NewApi")
    private Notification buildNotification() {

        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = this.getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);//是否开启指示灯
                notificationChannel.setLightColor(Color.BLUE); //指示灯颜色
                notificationChannel.setShowBadge(true); //是否在桌面icon右上角展示小圆点
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.small_icon_bcs)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.service_running))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.bcs_64))
                .setAutoCancel(false).setPriority(Notification.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis());
        // The result is kept in a field by onCreate and reused by onBind, so the channel exists
        // before the service goes to the foreground.
        return builder.build();
    }


    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        context = getApplicationContext();

        Log.i("MySensorEventListener", "DangerDetectionService -> " + "onCreate");
        // Marks the service as created; onUnbind and onDestroy set this back to -1.
        MyApplication.serviceDangerBound = 0;
        notification = buildNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Nothing is started here; all work begins when a client binds.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Category 0 raises a danger record, and any other value removes one using the given pin. The
     * record is saved to the login user first with danger_send false, then posted to the server;
     * danger_send and the stored record change only after a success response (error code 0).
     */
    private static void send_danger_info(int danger, String pin) {
        DangerRecordBean danger_record = null;
        if (danger == 0) {
            // With no stored record, a new one is built with a fresh UUID and the user's ids; a
            // record already stored is reused, so a retry keeps the same record identity.
            if (MyApplication.login_userBean.getOrmLoginUser().getDanger_record() == null) {
                danger_record = new DangerRecordBean();
                danger_record.setRecord_uuid(UUIDUtil.getUUID());
                danger_record.setRecord_category(0);
                danger_record.setUser_customer_id(0);
                danger_record.setUser_department_id(MyApplication.login_userBean.getOrmLoginUser().getDepartment_id());
                danger_record.setCustomer_id(0);
                danger_record.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                danger_record.setGeneration_time(TimeUtil.showDateTime());
                danger_record.setPhone_mark(MyApplication.ANDROID_ID);
                danger_record.setUser_name(MyApplication.login_userBean.getOrmLoginUser().getUser_name());

                // Looks up the user's post and then the matching department. Any exception in
                // either lookup is only printed and leaves the department id unset on the new
                // record.
                if (MyApplication.login_userBean.getOrmLoginUser().getPost_id() != 0) {
                    try {
                        ORMPost ormPost = MyApplication.daoPost.queryBuilder().where()
                                .eq("post_id", MyApplication.login_userBean.getOrmLoginUser().getPost_id())
                                .and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                .queryForFirst();
                        ORMDepartment ormDepartment = MyApplication.daoDepartment.queryBuilder().where()
                                .eq("department_id", ormPost.getDepartment_id())
                                .and()
                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                .queryForFirst();
                        danger_record.setDepartment_id(ormDepartment.getDepartment_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    danger_record.setDepartment_id(0);
                }
            } else {
                // A stored record already accepted by the server is not raised again. One still
                // marked unsent is parsed back from JSON and resent.
                if (MyApplication.login_userBean.getOrmLoginUser().getDanger_send()) {
                    return;
                }
                Gson gson = new Gson();
                danger_record = gson.fromJson(MyApplication.login_userBean.getOrmLoginUser().getDanger_record(), DangerRecordBean.class);
            }
        } else {

            // Removal only applies to a record that exists and that the server has accepted;
            // otherwise the call returns without building or sending anything.
            if (MyApplication.login_userBean.getOrmLoginUser().getDanger_record() == null) {
                return;
            }
            if (!MyApplication.login_userBean.getOrmLoginUser().getDanger_send()) {
                return;
            }
            Gson gson = new Gson();
            danger_record = gson.fromJson(MyApplication.login_userBean.getOrmLoginUser().getDanger_record(), DangerRecordBean.class);
        }
        DangerRecordBean.DangerInfo danger_infor = new DangerRecordBean.DangerInfo();

        // Location fields come from the Baidu location or from the platform Location, depending on
        // the user's map type. If that location is null, only the event time dt is filled.
        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
            if (MyApplication.location != null) {
                danger_infor.setLat(String.valueOf(MyApplication.location.getLatitude()));
                danger_infor.setLng(String.valueOf(MyApplication.location.getLongitude()));
                danger_infor.setGps_dt(MyApplication.location.getTime());
                danger_infor.setAdd(MyApplication.location.getAddress().address);
                danger_infor.setLc_cat(0);
            }
            danger_infor.setDt(TimeUtil.showDateTime());
        } else {
            if (MyApplication.android_location != null) {
                danger_infor.setLat(String.valueOf(MyApplication.android_location.getLatitude()));
                danger_infor.setLng(String.valueOf(MyApplication.android_location.getLongitude()));
                // The platform location time is epoch milliseconds, so it is formatted here; the
                // Baidu branch passes its time value through unchanged.
                danger_infor.setGps_dt(TimeUtil.getStringTime(new Date(MyApplication.android_location.getTime()), "yyyy-MM-dd HH:mm:ss"));
                danger_infor.setLc_cat(0);
                danger_infor.setAdd(null);
            }
            danger_infor.setDt(TimeUtil.showDateTime());
        }

        // A record carries exactly one populated info block: danger_infor when raised,
        // remove_danger_infor (with the pin) when removed. The other is nulled.
        if (danger == 0) {
            danger_record.setRemove_danger_infor(null);
            danger_record.setDanger_infor(danger_infor);
        } else {
            danger_infor.setPin(pin);
            danger_record.setRemove_danger_infor(danger_infor);
            danger_record.setDanger_infor(null);
        }
        DangerBean danger_info = new DangerBean();
        danger_info.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        danger_info.setCat(danger);
        danger_info.setRecord(danger_record);
        // serializeNulls makes the cleared info block appear as an explicit null in both the
        // payload and the stored record.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String danger_string = gson.toJson(danger_info);
        String danger_record_string = gson.toJson(danger_record);
        // Saves the record and clears the sent flag before the request, so a failed or lost
        // request leaves a retryable record behind.
        MyApplication.login_userBean.getOrmLoginUser().setDanger_record(danger_record_string);
        MyApplication.login_userBean.getOrmLoginUser().setDanger_send(false);
        try {
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The endpoint is built from the user's archives address plus the fixed path
        // /DANGER_RECORD.
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/DANGER_RECORD";
        Log.i("MySensorEventListener", "danger_string->" + danger_string + "\nurl->" + url);
        ServerReq.general_net_request(url, danger_string, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                Log.i("MySensorEventListener", "generalResponseBean ->  "
                        + generalResponseBean.getError_code());
                // Non-zero error codes and request errors change nothing, so the record stays
                // stored with danger_send false.
                if (generalResponseBean.getError_code() == 0) {
                    if (danger == 0) {
                        // Marks the raise as accepted, which blocks duplicate raises and enables
                        // removal, and asks again for the alarm dialog.
                        MyApplication.login_userBean.getOrmLoginUser().setDanger_send(true);

                        EventBusBean x = new EventBusBean();
                        x.setX(MyApplication.EVENT_ALTERTDIALOG);
                        EventBus.getDefault().post(x);
                    } else {
                        // A successful removal clears both the flag and the stored record, so the
                        // next raise builds a fresh record.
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
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void requestError(String desc) {
                Log.i("MySensorEventListener", "requestError ->   " + desc);
            }
        });
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Marks the service as unbound for the rest of the app.
        MyApplication.serviceDangerBound = -1;
        Log.i("MySensorEventListener", "onUnbind ");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onBind's setup: sensor, receiver, both timers, wake lock and foreground state.
        manager.unregisterListener(sensorEvent);
        unregisterReceiver(sensorEvent.mReceiver);
        timer.cancel();
        timer_show.cancel();
        Log.i("MySensorEventListener", "DangerDetectionService -> " + "onDestroy ");
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        stopForeground(true);

        MyApplication.serviceDangerBound = -1;
        // Stops every looping sound under the class lock and replaces the list, so a sound thread
        // finishing later adds to the new list, not the old one.
        synchronized (DangerDetectionService.class) {
            for (
                    int playId : MyApplication.play_id_list) {
                MyApplication.soundPool.stop(playId);
                Log.i("MySensorEventListener", "onDestroy playId->" + playId);
            }

            MyApplication.play_id_list = new ArrayList<>();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Registered in onBind and unregistered in onDestroy; the handler body is empty.
     */
    @Subscribe(priority = 160)//优先级为160
    public void onEvent(EventBusBean eventBusBean) {

    }

    /**
     * Detects a shake by comparing each axis's absolute acceleration with the previous reading's
     * absolute value.
     */
    private static class MySensorEventListener implements SensorEventListener {
        /**
         * Absolute axis values from the previous reading; they start at 0, so the first reading of
         * a device at rest, near 9.8 m/s² on one axis, counts as a shake.
         */
        private double x = 0;
        private double y = 0;
        private double z = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {

            //获取sensor类型，以确定传入参数来自那个传感器
            int sensorType = event.sensor.getType();
            float[] values = event.values;
            // For example, with sensor_range 100 during pre-alarm, one axis must change by more
            // than 10 m/s² between two readings to count as a shake.
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // 任一轴的变化超过 sensor_range / 10 即视为晃动
                if (Math.abs(Math.abs(values[0]) - x) > MyApplication.sensor_range / 10 ||
                        Math.abs(Math.abs(values[1]) - y) > MyApplication.sensor_range / 10 ||
                        Math.abs(Math.abs(values[2]) - z) > MyApplication.sensor_range / 10) {
                    Log.i("MySensorEventListener", "检测到晃动 range=" + MyApplication.sensor_range);

                    // In stage 0 a shake zeroes both counters and stops any sound that is still
                    // listed.
                    if (MyApplication.danger_stage == 0) {
                        MyApplication.no_move_count = 0;
                        MyApplication.pre_alarm_count = 0;

                        synchronized (DangerDetectionService.class) {
                            for (int playId : MyApplication.play_id_list
                            ) {
                                MyApplication.soundPool.stop(playId);
                                Log.i("MySensorEventListener", "soundPool.stop MyApplication.playId->" + playId);
                            }
                            MyApplication.play_id_list = new ArrayList<>();
                        }

                    } else if (MyApplication.danger_stage == 1) {
                        MyApplication.no_move_count = 0;
                        MyApplication.pre_alarm_count = 0;
                        MyApplication.danger_stage = 0;

                        synchronized (DangerDetectionService.class) {
                            for (int playId : MyApplication.play_id_list
                            ) {
                                MyApplication.soundPool.stop(playId);

                                Log.i("MySensorEventListener", "soundPool.stop MyApplication.playId->" + playId);
                            }
                            MyApplication.play_id_list = new ArrayList<>();
                        }
                    }
                    // The threshold drops back to 5 after any shake, and the shake is announced
                    // through EventBus in every stage.
                    MyApplication.sensor_range = 5;
                    EventBusBean bean = new EventBusBean();
                    bean.setX(MyApplication.EVENT_ACCELEROMETER);
                    EventBus.getDefault().post(bean);
                }
                // Updated on every reading, so each comparison is against the immediately previous
                // sample, not a fixed baseline.
                x = Math.abs(values[0]);
                y = Math.abs(values[1]);
                z = Math.abs(values[2]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        /**
         * Registered for screen on and off. Each event unregisters and re-registers the listener
         * on the shared static manager, and does nothing before onBind has set it.
         */
        public BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (null != manager) {
                    Log.i("MySensorEventListener", "registerListener");
                    manager.unregisterListener(sensorEvent);
                    //注册sensor事件，从而onSenserChanged函数在手机静止状态下也是会调用的，否则不会调用
                    manager.registerListener(sensorEvent, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        };
    }
}
