/*
 * Runs the map SDK's location client as a bound foreground service and passes its fixes on to the
 * rest of the app. onCreate attaches the shared client from MyApplication to the listener and
 * takes a partial wake lock. If the logged-in user's is_login flag is 1, it also starts the client
 * and a one-minute timer; otherwise the service stops itself. Each timer tick is posted to a
 * main-looper handler, which restarts the client if needed and asks it for a fix. Accepted fixes
 * are stored in MyApplication.location and posted on EventBus, and onDestroy saves the last one to
 * shared preferences before tearing everything down.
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
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.utils.SharePrefUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LocationBdService extends Service {
    /**
     * One timer serves the whole life of the service; onDestroy cancels it, and a cancelled Timer
     * accepts no further tasks.
     */
    private final Timer timer = new Timer();
    /**
     * Stays null until the one-minute tick is scheduled, which is how onBind avoids scheduling a
     * second tick after onCreate already did.
     */
    private TimerTask task;
    String channelId = "front_service";
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation__bd";
    private PowerManager.WakeLock wakeLock;//解锁灭屏仍然运行的关键
    /**
     * The process id is reused as the id of the foreground notification.
     */
    private final int PID = android.os.Process.myPid();

    private LocationServiceBd locationService;//百度地图定位服务类
    private NotificationManager notificationManager = null;
    /**
     * Guards buildNotification so the channel is registered at most once per instance.
     */
    boolean isCreateChannel = false;

    /**
     * Static plain Binder with no custom interface: every bind gets the same token and can only
     * use it to stay bound.
     */
    public static Binder binder = new Binder();
    private PowerManager pm;

    private Notification notification;

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public IBinder onBind(Intent intent) {
        Log.i("LocationBdService", "-> onBind");

        // onCreate has already run by now, so this only schedules when onCreate found the user
        // logged out and login has since been set; the null check keeps it to one tick per minute
        // instead of two.
        if (task == null && MyApplication.login_userBean.getOrmLoginUser().getIs_login() == 1) {
        task = new TimerTask() {
            //延时之后要运行的代码段
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first run is immediate (new Date()), then one every 60000 ms; the TimerTask runs on
        // the timer thread, so it only posts a message and leaves the client calls to the
        // main-looper handler.
        timer.scheduleAtFixedRate(task, new Date(), 60000);//一分钟定时
        }

        // Goes foreground on every bind, using the notification that onCreate built before any
        // bind.
        startForeground(PID, notification);
        return binder;
    }


    @SuppressLint("NewApi")
    private Notification buildNotification() {//通知
        Notification.Builder builder = null;
        Notification notification_new = null;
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
                notificationChannel.enableLights(true);//启用通知灯
                notificationChannel.setLightColor(Color.BLUE);//通知灯颜色
                notificationChannel.setShowBadge(true);//是否在久按桌面图标时显示此渠道的通知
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
                .setPriority(Notification.PRIORITY_HIGH)//android7.0以下通知栏消息级别
                .setWhen(System.currentTimeMillis());
        notification_new = builder.build();

        return notification_new;
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate() {
        Log.i("LocationBdService", "-> onCreate");
        // Built first so that onBind always has a non-null notification to pass to
        // startForeground.
        notification = buildNotification();

        // -----------location config ------------
        locationService = ((MyApplication) getApplication()).locationServiceBd;
        //获取locationservice实例，建议应用中只初始化1个location实例，然后使用
        locationService.registerListener(mListener);
        //注册监听
        LocationServiceBd.setLocationOption(locationService.getDefaultLocationClientOption("bd09ll"));
        // The wake lock below has a 6000000 ms timeout, so it lapses by itself after 100 minutes;
        // that is why onDestroy checks isHeld before releasing it.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //获取电源锁，如果CPU正在运行，则后台进程仍将运行
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "CPUKeepRunning_location");
        //定位启动后，申请关屏仍然运行
        wakeLock.acquire(6000000);

        // Logged-out users get no location updates: the service stops itself instead of starting
        // the client and timer.
        if(MyApplication.login_userBean.getOrmLoginUser().getIs_login()==1){
            locationService.start();
            Log.i("LocationBdService","-> onCreate start");
            task = new TimerTask() {
                //延时之后要运行的代码段
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            timer.scheduleAtFixedRate(task, new Date(), 60000);//一分钟定时
        }else{
            stopSelf();
            Log.i("LocationBdService","-> onCreate ->stopSelf");
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Each tick first makes sure the client is running, then requests one fix only if the
            // start took effect; the result arrives later in mListener.
            if (!locationService.isStart()) {
                Log.i("LocationBdService", "locationClient.start false");
                locationService.start();
            }
            //locationClient is exist and not running,then start it.
            //其实locationClient是不是在running状态不要紧，单次调用也是可以的。这个逻辑可以根据app的需要任意调节
            if (locationService.isStart()) {
                Log.i("LocationBdService", "locationClient.requestLocation");
                locationService.requestLocation();
                //如location已经运行为start，则请求定位
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocationBdService", "LocationBdService onStartCommand ... intent->");
        return START_STICKY;//service被系统杀死后会被重新创建
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("LocationBdService", "onUnbind");
        return true;//if return true,onRebind will be call when other bind this again.
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i("LocationBdService", "-> onRebind");
    }

    //share location data with activity and other component
    private final BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null == location) {
                return;
            }
            // Only GPS, network and offline fixes are published; any other result type reaches
            // only the log line below.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation ||
                    location.getLocType() == BDLocation.TypeOffLineLocation) {
                // Stored before the EventBus post, so subscribers and LocationSaveService's save
                // handler read the same fix.
                MyApplication.location = location;
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setLocation(location);
                eventBusBean.setX(MyApplication.EVENT_BUS_LOCATION);
                EventBus.getDefault().post(eventBusBean);
            }
            Log.i("LocationBdService A", "A->" + location.getLocType() + "##" + location.getLongitude() + "/" + location.getLatitude() + "/" + location.getTime());
        }


        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        @Override
        public void onLocDiagnosticMessage(int i, int i1, String s) {
            super.onLocDiagnosticMessage(i, i1, s);
        }
    };

    @Override
    public void onDestroy() {
        //销毁前保存最后一次定位结果 !
        if (MyApplication.location != null) {
            // Saves the last accepted fix's time, longitude and latitude as strings so they
            // outlive the service.
            SharePrefUtils.saveInfo(MyApplication.getMyContext(), MyApplication.location.getTime(), String.valueOf(MyApplication.location.getLongitude()),
                    String.valueOf(MyApplication.location.getLatitude()));
        }

        // The listener is detached before the client stops, so the shared client no longer calls
        // back into this destroyed service.
        locationService.unregisterListener(mListener); //注销掉监听

        locationService.stop(); //停止定位服务
        if (wakeLock.isHeld()) {
            wakeLock.release();
            //定位结束，不需要后台运行了
        }
        stopForeground(true);//停止notification显示
        timer.cancel();
        // Clears the flag that LocationSaveService's save handler checks, which stops it from
        // saving further points from the last fix.
        MyApplication.serviceLocationBound = false;
        Log.i("LocationBdService","onDestroy ");
    }
}
