/*
 * Turns the latest location fix into stored track points on a fixed schedule and triggers their
 * upload on a second schedule, as a bound foreground service. onCreate reads the user's save and
 * upload intervals, raising each to at least 60 seconds, takes a partial wake lock and builds the
 * notification. onBind then goes foreground and starts two timers. The save timer posts to a
 * static main-looper handler; while the location service is bound, it reads the fix for the user's
 * map type, compares it with the newest ORMMyPatrol row and writes a new row marked as a repeat or
 * not. The upload timer's handler calls ServerReq.upload_track(), and onDestroy cancels both
 * timers and releases the lock.
 */
package com.brabevio.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMMyPatrol;
import com.brabevio.net.ServerReq;
import com.brabevio.utils.DistanceUtil;
import com.brabevio.utils.TimeUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LocationSaveService extends Service {
    private Notification notification;
    private TimerTask task;
    String channelId = "front_service";
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private PowerManager.WakeLock wakeLock;//解锁灭屏仍然运行的关键
    /**
     * The process id is reused as the id of the foreground notification.
     */
    private final int PID = android.os.Process.myPid();

    /**
     * Static plain Binder shared by every bind; clients get only a token to stay bound.
     */
    public static Binder binder = new Binder();

    /**
     * Separate timers let the save and upload periods run independently; onDestroy cancels both.
     */
    private final Timer timerUpload = new Timer();
    private final Timer timer = new Timer();
    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;
    public static final String TAG = "LocationSaveService";
    /**
     * Seconds between saved track points, set in onCreate and never below 60; being static, it
     * holds whatever the latest onCreate read.
     */
    static private int auto_location;
    /**
     * Seconds between upload attempts, clamped to at least 60 in onCreate in the same way.
     */
    static private int interval_upload;
    @Override
    public IBinder onBind(Intent intent) {
        // Uses the notification that onCreate built, since onCreate runs before any bind.
        startForeground(PID, notification);

        Log.i(TAG,"-> LocationSaveService onBind->"+auto_location);
        Log.i(TAG,"LocationUploadService  upload interval: "+interval_upload);

        // A fresh task is made for each bind and scheduled on the shared save timer; the task only
        // posts to the handler, so no database work runs on the timer thread.
        task = new TimerTask() {
            //延时之后要运行的代码段
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // Example: a configured 45 is raised to 60 in onCreate, giving a 60000 ms period, with the
        // first save attempt at once; the 1000L literal makes the multiplication happen in long.
        timer.scheduleAtFixedRate(task, new Date(), auto_location*1000L);//定时 S


        TimerTask taskUpload = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerUpload.sendMessage(message);

            }
        };
        // Same pattern for uploads: an interval_upload of 300 gives one upload_track() call every
        // 300000 ms, the first one right away.
        timerUpload.scheduleAtFixedRate(taskUpload, new Date(), interval_upload*1000L); //自动 upload record 上传定位数据 S!

        return binder;
    }

    @SuppressLint("NewApi")
    private Notification buildNotification() {//通知
        Notification.Builder builder;
        // From API 26 a notification must name a channel, so a channel keyed by the package name
        // is registered first; older builds use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String CHANNEL_ID = getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.small_icon_bcs)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.service_running))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.bcs_64))
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_HIGH)//级别这样设置
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }

    //功能 ： check track state
    @SuppressLint("HandlerLeak")
    static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG,"SaveTrack Handler");

            try {
                // Nothing is saved unless LocationBdService counts as bound; its onDestroy clears
                // this flag.
                if (MyApplication.serviceLocationBound) {
                    // Baidu users read the BDLocation stored by LocationBdService's listener;
                    // every other map type reads MyApplication.android_location and uses the
                    // Google Maps LatLng and distance helper.
                    if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU) {
                        BDLocation bdLocation = MyApplication.location;
                        // With no fix yet, no row is written this tick; returning here also skips
                        // super.handleMessage.
                        if (bdLocation == null) {
                            return;
                        }

                        // Newest row by descending id; it is null when the table is empty, and
                        // then the fix is saved as a fresh, non-repeat point.
                        ORMMyPatrol ormMyPatrol = MyApplication.daoMyPatrol
                                .queryBuilder()
                                .orderBy("id", false)
                                .queryForFirst();

                        if (ormMyPatrol != null) {
                            // If the newest row is already a repeat, the fix is compared with that
                            // row's own coordinates; within 5 (in DistanceUtil's unit), the new
                            // row is chained to the same anchor id the newest row points at.
                            if (ormMyPatrol.getSame()) {
                                LatLng latLng1 = new LatLng(ormMyPatrol.getLatitude(), ormMyPatrol.getLongitude());//database last track point
                                LatLng latLng2 = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());//current
                                // The distance runs from the current fix to the newest stored
                                // point, and the 5 threshold is inclusive.
                                double distance = DistanceUtil.getLatLngDistance(latLng2, latLng1);
                                if (distance <= 5) {

                                    saveTrackToDb(bdLocation, true, ormMyPatrol.getSame_id());

                                } else {
                                    saveTrackToDb(bdLocation, false, 0);
                                }
                            } else {
                                int same_id = ormMyPatrol.getSame_id();
                                ORMMyPatrol ormMyPatrol_new;

                                // A non-repeat row is its own anchor unless it holds a non-zero
                                // same_id different from its id. Example: newest row id 42, same
                                // false, same_id 0, so the anchor is row 42; a fix 3 away is saved
                                // with same true and same_id 42, a fix 8 away with same false and
                                // same_id 0.
                                if (same_id != ormMyPatrol.getId() && same_id != 0) {
                                    ormMyPatrol_new = MyApplication.daoMyPatrol
                                            .queryBuilder()
                                            .orderBy("id", false)
                                            .where()
                                            .eq("id", same_id)
                                            .queryForFirst();
                                } else {
                                    ormMyPatrol_new = ormMyPatrol;
                                }
                                // The anchor lookup returns null when no row has id same_id; the
                                // fix is then saved as a fresh point.
                                if (ormMyPatrol_new != null) {
                                    int id = ormMyPatrol_new.getId();

                                    LatLng latLng1 = new LatLng(ormMyPatrol_new.getLatitude(), ormMyPatrol_new.getLongitude());
                                    LatLng latLng2 = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                                    double distance = DistanceUtil.getLatLngDistance(latLng2, latLng1);
                                    if (distance <= 5) {

                                        saveTrackToDb(bdLocation, true, id);

                                    } else {
                                        saveTrackToDb(bdLocation, false, 0);
                                    }
                                } else {
                                    // With no anchor to compare against, the fix counts as a new
                                    // position.
                                    saveTrackToDb(bdLocation, false, 0);
                                }
                            }
                        } else {
                            saveTrackToDb(bdLocation, false, 0);
                        }
                    } else {
                        // Non-Baidu branch: the same repeat-point rules, applied to an
                        // android.location.Location and measured with the Google Maps distance
                        // helper.
                        Location location = MyApplication.android_location;
                        if (location == null) {
                            return;
                        }

                        ORMMyPatrol ormMyPatrol = MyApplication.daoMyPatrol
                                .queryBuilder()
                                .orderBy("id", false)
                                .queryForFirst();

                        // An empty table again means the fix is saved as a fresh, non-repeat
                        // point.
                        if (ormMyPatrol != null) {
                            if (ormMyPatrol.getSame()) {
                                com.google.android.gms.maps.model.LatLng latLng1 = new com.google.android.gms.maps.model.LatLng(ormMyPatrol.getLatitude(), ormMyPatrol.getLongitude());//database last track point
                                com.google.android.gms.maps.model.LatLng latLng2 = new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude());//current
                                double distance = DistanceUtil.getGoogleMapsDistance(latLng2, latLng1);
                                if (distance <= 5) {

                                    saveTrackToDb_google_maps(location, true, ormMyPatrol.getSame_id());

                                } else {
                                    saveTrackToDb_google_maps(location, false, 0);
                                }
                            } else {
                                int same_id = ormMyPatrol.getSame_id();
                                ORMMyPatrol ormMyPatrol_new;

                                // Same anchor choice as the Baidu branch: only a non-zero same_id
                                // different from the newest row's id redirects the comparison to
                                // another row.
                                if (same_id != ormMyPatrol.getId() && same_id != 0) {
                                    ormMyPatrol_new = MyApplication.daoMyPatrol
                                            .queryBuilder()
                                            .orderBy("id", false)
                                            .where()
                                            .eq("id", same_id)
                                            .queryForFirst();
                                } else {
                                    ormMyPatrol_new = ormMyPatrol;
                                }
                                if (ormMyPatrol_new != null) {
                                    int id = ormMyPatrol_new.getId();

                                    com.google.android.gms.maps.model.LatLng latLng1 = new com.google.android.gms.maps.model.LatLng(ormMyPatrol_new.getLatitude(), ormMyPatrol_new.getLongitude());
                                    com.google.android.gms.maps.model.LatLng latLng2 = new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude());
                                    double distance = DistanceUtil.getGoogleMapsDistance(latLng2, latLng1);
                                    if (distance <= 5) {

                                        saveTrackToDb_google_maps(location, true, id);

                                    } else {
                                        saveTrackToDb_google_maps(location, false, 0);
                                    }
                                } else {
                                    saveTrackToDb_google_maps(location, false, 0);
                                }
                            }
                        } else {
                            saveTrackToDb_google_maps(location, false, 0);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception from the queries or saves is printed and swallowed, so the timer
                // goes on posting later ticks.
                ex.printStackTrace();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Maps one Baidu fix to a new ORMMyPatrol TRACK row with record_state 0 and the logged-in
     * user's shift, shift start and user id; same and same_id carry the handler's repeat decision.
     * SQLException is caught here, while other exceptions reach the handler's catch.
     */
    private static void saveTrackToDb(@NonNull  BDLocation location, boolean same, int same_id) {
        Log.i(TAG, "save bdLocation: " + location.getLatitude() + " " + location.getLongitude());

        try {
            ORMMyPatrol ormMyPatrol = new ORMMyPatrol();
            /**
             * record scantime， current time
             */
            ormMyPatrol.setRecord_scantime(TimeUtil.showDateTime());
            /**
             * GPS time
             */
            ormMyPatrol.setGps_time(location.getTime());
            /**
             * latitude
             */
            ormMyPatrol.setLatitude(location.getLatitude());
            /**
             * longitude
             */
            ormMyPatrol.setLongitude(location.getLongitude());
            /**
             * Location accuracy（int）
             */
            ormMyPatrol.setAccuracy_status(String.valueOf(location.getGpsAccuracyStatus()));
            /**
             * accuracy（float）
             */
            ormMyPatrol.setRadius(location.getRadius());

            /**
             * direction，返回数值参数代表手机当前方向，
             * 坐标系以正北方向为0，顺时针方向为正
             */
            ormMyPatrol.setDirection(location.getDirection());
            /**
             * 楼层
             */
            ormMyPatrol.setFloor(location.getFloor());
            /**
             * 0 for newly recorded （未上传）
             */
            ormMyPatrol.setRecord_state(0);
            /**
             * 当前速度 单位：公里每小时
             */
            ormMyPatrol.setSpeed(location.getSpeed());
            // location info

            /**
             * 定位获取方式
             */
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                /**
                 * 定位category--GPS
                 */
                ormMyPatrol.setLocation_category("GPS");
                /*
                 * 海拔
                 */
                ormMyPatrol.setAltitude(String.valueOf(location.getAltitude()));
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // Altitude is kept only for GPS fixes; network and offline fixes store null, and
                // any other fix type leaves category and altitude at ORMMyPatrol's defaults.
                ormMyPatrol.setLocation_category("NET");
                ormMyPatrol.setAltitude(null);
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                ormMyPatrol.setLocation_category("66");
                ormMyPatrol.setAltitude(null);
            }
            /**
             * 移动方向
             */
            ormMyPatrol.setCourse(String.valueOf(location.getDirection()));
            /**
             * 水平精度（float）
             */
            ormMyPatrol.setH_accuracy(String.valueOf(location.getRadius()));

            /**
             * 垂直精度
             */
            ormMyPatrol.setV_accuracy(null);
            /**
             * 班次id,int
             */
            ormMyPatrol.setShift_id(MyApplication.login_userBean.getOrmLoginUser().getShift_id());
            /**
             * site id
             */
            ormMyPatrol.setSite_id(0);
            /**
             * task schedule id
             */
            ormMyPatrol.setSch_id(0);
            /**
             * task schedule开始时间
             */
            ormMyPatrol.setSch_start_time(null);
            /**
             * task schedule结束时间
             */
            ormMyPatrol.setSch_end_time(null);
            /**
             * shift_starttime
             */
            ormMyPatrol.setShift_starttime(MyApplication.login_userBean.getOrmLoginUser().getWorking_date_time());
            /**
             * 记录上传时间
             */
            ormMyPatrol.setRecord_sendtime(null);
            /**
             * 用户id
             */
            ormMyPatrol.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());

            /**
             * TRACK、POINT
             */
            ormMyPatrol.setRecord_category(Constant.RecordCategory.TRACK);
            /**
             * 是否重复点及其对应的记录id
             */
            ormMyPatrol.setSame(same);
            // same_id is 0 for a fresh point and otherwise the id of the anchor row this fix lies
            // within 5 of.
            ormMyPatrol.setSame_id(same_id);

            // Rows are never updated in place: each tick adds at most one row, and repeats are
            // linked only through same and same_id.
            MyApplication.daoMyPatrol.create(ormMyPatrol);

        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

    }
    /**
     * Android Location version of the save: GPS time is formatted from the fix's epoch
     * milliseconds as yyyy-MM-dd HH:mm:ss, radius comes from getAccuracy(), and the category is
     * always "GPS" whatever the provider.
     */
    private static void saveTrackToDb_google_maps(@NonNull Location location, boolean same, int same_id) {
        Log.i(TAG, "save android_location: " + location.getLatitude() + " " + location.getLongitude());

        try {
            ORMMyPatrol ormMyPatrol = new ORMMyPatrol();
            /**
             * record scantime， current time
             */
            ormMyPatrol.setRecord_scantime(TimeUtil.showDateTime());
            /**
             * GPS time
             */
            ormMyPatrol.setGps_time(TimeUtil.getStringTime(new Date(location.getTime()),"yyyy-MM-dd HH:mm:ss"));
            /**
             * latitude
             */
            ormMyPatrol.setLatitude(location.getLatitude());
            /**
             * longitude
             */
            ormMyPatrol.setLongitude(location.getLongitude());
            /**
             * Location accuracy（int）
             */
            ormMyPatrol.setAccuracy_status(String.valueOf(0));
            /**
             * accuracy（float）
             */
            ormMyPatrol.setRadius(location.getAccuracy());

            /**
             * direction
             */
            ormMyPatrol.setDirection(0);
            /**
             * 楼层
             */
            ormMyPatrol.setFloor(null);
            /**
             * 0 for newly recorded （未上传）
             */
            ormMyPatrol.setRecord_state(0);
            /**
             * 定位获取方式
             */
            ormMyPatrol.setLocation_category("GPS");
            /*
             * 海拔
             */
            ormMyPatrol.setAltitude(String.valueOf(location.getAltitude()));

            // Course and horizontal accuracy are fixed to "0" here, unlike the Baidu path, which
            // takes them from direction and radius.
            ormMyPatrol.setCourse(String.valueOf(0));
            /**
             * 水平精度
             */
            ormMyPatrol.setH_accuracy(String.valueOf(0));

            /**
             * 垂直精度
             */
            ormMyPatrol.setV_accuracy(null);
            /**
             * 班次id,int
             */
            ormMyPatrol.setShift_id(MyApplication.login_userBean.getOrmLoginUser().getShift_id());
            /**
             * site id
             */
            ormMyPatrol.setSite_id(0);
            /**
             * task schedule id
             */
            ormMyPatrol.setSch_id(0);
            /**
             * task schedule开始时间
             */
            ormMyPatrol.setSch_start_time(null);
            /**
             * task schedule结束时间
             */
            ormMyPatrol.setSch_end_time(null);
            /**
             * shift_starttime
             */
            ormMyPatrol.setShift_starttime(MyApplication.login_userBean.getOrmLoginUser().getWorking_date_time());
            /**
             * 记录上传时间
             */
            ormMyPatrol.setRecord_sendtime(null);
            /**
             * 用户id
             */
            ormMyPatrol.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());


            // The repeat flag and anchor id come straight from the handler's distance check
            // against 5.
            ormMyPatrol.setSame(same);
            ormMyPatrol.setSame_id(same_id);

            ormMyPatrol.setRecord_category(Constant.RecordCategory.TRACK);

            // SQLException from this insert is caught below; any other exception reaches the
            // handler's catch.
            MyApplication.daoMyPatrol.create(ormMyPatrol);

        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

    }

    /**
     * Main-looper handler for the upload timer; it does nothing besides calling
     * ServerReq.upload_track().
     */
    @SuppressLint("HandlerLeak")
    Handler handlerUpload = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG,"Track Upload");
            ServerReq.upload_track();
            super.handleMessage(msg);
        }
    };


    /**
     * 读取定位与上传间隔（最少60秒），获取电源锁并构建前台通知
     */
    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate() {
        super.onCreate();
        // Set to 0 when the service is created; onUnbind and onDestroy set it to -1.
        MyApplication.serviceSaveTrackBound = 0;

        auto_location = MyApplication.login_userBean.getOrmLoginUser().getAuto_location();
        // Example: a configured 30 becomes 60 while 120 stays 120; zero or negative values also
        // become 60, so the timer period is never zero or negative, which scheduleAtFixedRate
        // would reject.
        if(auto_location<60){
            auto_location = 60;
        }

        interval_upload = MyApplication.login_userBean.getOrmLoginUser().getAuto_send();
        if(interval_upload<60){
            interval_upload = 60;
        }

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        // The partial lock keeps the CPU running for both timers; its 6000000 ms (100 minute)
        // timeout can let it lapse, so onDestroy checks isHeld first.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "CPUKeepRunning_location_save");
        wakeLock.acquire(6000000);


        // Built here so that onBind has it ready for startForeground.
        notification = buildNotification();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start requests keep the default Service behaviour and schedule no timers; only onBind
        // starts them.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Marks the save service as unbound; the timers keep running until onDestroy cancels them.
        MyApplication.serviceSaveTrackBound = -1;
        Log.i(TAG, "LocationSaveService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        MyApplication.serviceSaveTrackBound = -1;
        // Cancelling stops further ticks, but a message already posted to a handler can still be
        // handled once.
        timer.cancel();
        timerUpload.cancel();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        Log.i(TAG, "LocationSaveService onDestroy");

    }
}
