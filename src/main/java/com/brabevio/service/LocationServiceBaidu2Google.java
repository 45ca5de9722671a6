/*
 * Runs a foreground location service that keeps the CPU partly awake and asks the shared location
 * client for a fix about once a minute. A Timer thread posts a message each 60 seconds to a
 * main-looper Handler, which starts the client if needed and then requests a location. Results
 * arrive in the listener; successful fixes are passed through GCJ2WGSUtils.gcj_wgs, stored in
 * MyApplication.android_location and posted on EventBus. onCreate must run before onBind, because
 * it builds the notification and fetches the client both of them use. onDestroy saves the last
 * location, stops the client and releases the lock and the timer.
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
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.utils.GCJ2WGSUtils;
import com.brabevio.utils.SharePrefUtils;
import com.brabevio.utils.TimeUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LocationServiceBaidu2Google extends Service {

  /**
   * Display name of the notification channel created in buildNotification.
   */
  private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
  /**
   * Static, so every instance and every onBind returns this same plain Binder; clients get a
   * connection but no methods on it.
   */
  public static Binder binder = new Binder();
  @SuppressLint("StaticFieldLeak")
  private final Timer timer = new Timer();
  /**
   * Taken from the application in onCreate; the handler, onBind and onDestroy all assume it is
   * already set.
   */
  private LocationServiceGM locationService;
  private PowerManager pm;
  private PowerManager.WakeLock wakeLock;
  /**
   * Null until a polling task is scheduled; onBind checks it so binding does not add a second
   * periodic task.
   */
  private TimerTask task;
  String channelId = "front_service";

  /**
   * The process id is used as the foreground notification id, which startForeground requires to be
   * non-zero.
   */
  private final int PID = android.os.Process.myPid();
  private Notification notification;

  private NotificationManager notificationManager = null;
  /**
   * Stops buildNotification from creating the channel more than once per instance.
   */
  boolean isCreateChannel = false;

  @SuppressLint("HandlerLeak")
  Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (!locationService.isStart()) {
        Log.i("LocationBdService", "locationClient.start false");
        locationService.start();
      }
      // Checked again after start(): if the client still reports stopped, this tick sends no
      // request and the next tick tries again.
      if (locationService.isStart()) {
        Log.i("LocationBdService", "locationClient.requestLocation");
        locationService.requestLocation();
      }

      super.handleMessage(msg);
    }
  };

  @Override
  public IBinder onBind(Intent intent) {
    Log.i("LocationBdService", "-> onBind");
    Log.i("LocationBdService", "-> onBind");
    // When onCreate did not schedule polling (user not logged in), binding starts it here.
    if (task == null) {
    task = new TimerTask() {
      @Override
      public void run() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
      }
    };
    // First run is immediate, then every 60,000 ms, unless onCreate has already scheduled it.
    timer.scheduleAtFixedRate(task, new Date(), 1000 * 60);
    }

    // Uses the notification that onCreate built.
    startForeground(PID, notification);
    return binder;
  }

  @SuppressLint("InvalidWakeLockTag")
  @Override
  public void onCreate() {
    Log.i("LocationBdService", "LocationServiceB2G -> onCreate");

    // Built first, so that onBind always has a notification ready for startForeground.
    notification = buildNotification();
    locationService = ((MyApplication) getApplication()).locationServiceGM;
    //注册监听函数
    locationService.registerListener(mListener);
    // Asks for gcj02 coordinates, which the listener converts before it publishes them.
    LocationClientOption mOption = locationService.getDefaultLocationClientOption("gcj02");
    LocationServiceGM.setLocationOption(mOption);

    pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
      "CPUKeepRunning_location");
    // 100 × 60 × 1000 = 6,000,000 ms, so the lock releases itself after 100 minutes even if
    // onDestroy never runs.
    wakeLock.acquire(100L * 60L * 1000L);
    // Only a logged-in user (is_login == 1) starts the client and the polling; otherwise the
    // service stops itself, and the listener stays registered until onDestroy.
    if (MyApplication.login_userBean.getOrmLoginUser().getIs_login() == 1) {
      locationService.start();// 定位SDK
      Log.i("LocationBdService", "-> onCreate start");
      task = new TimerTask() {
        @Override
        public void run() {
          Message message = new Message();
          message.what = 1;
          handler.sendMessage(message);
        }
      };
      // Period 1000 × 60 = 60,000 ms, with the first tick at once.
      timer.scheduleAtFixedRate(task, new Date(), 1000 * 60);
    } else {
      stopSelf();
      Log.i("LocationBdService", "-> onCreate ->stopSelf");
    }
  }

  @SuppressLint("NewApi")
  private Notification buildNotification() {
    Notification.Builder builder = null;
    Notification notification = null;
    // From API 26 a notification needs a channel, so one is created and named here.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      if (notificationManager == null) {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
      }
      // The channel id is the package name.
      String channelIdbak = this.getPackageName();
      if (!isCreateChannel) {
        NotificationChannel notificationChannel = new NotificationChannel(channelIdbak,
          NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);//是否开启通知指示灯
        notificationChannel.setLightColor(Color.BLUE); //指示灯颜色
        notificationChannel.setShowBadge(true); //是否在桌面图标上显示角标
        notificationManager.createNotificationChannel(notificationChannel);
        isCreateChannel = true;
      }
      builder = new Notification.Builder(getApplicationContext(), channelIdbak);
    } else {
      // Builders for older APIs take no channel.
      builder = new Notification.Builder(getApplicationContext());
    }
    builder.setSmallIcon(R.drawable.small_icon_bcs)
      .setContentTitle(getString(R.string.app_name))
      .setContentText(getString(R.string.service_running))
      .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.bcs_64))
      .setAutoCancel(false)
      .setPriority(Notification.PRIORITY_HIGH)
      .setWhen(System.currentTimeMillis());
    notification = builder.build();
    return notification;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.i("LocationBdService", "LocationBdService onStartCommand ... intent->");
    // START_STICKY asks the system to recreate the service after it is killed; the intent is never
    // read, so a null one is harmless.
    return START_STICKY;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Log.i("LocationBdService", "onUnbind");
    // Returning true makes the system call onRebind, not onBind, when clients bind again after all
    // have unbound.
    return true;
  }

  @Override
  public void onDestroy() {
    // Saves the last known longitude and latitude with the current time so they outlive the
    // service.
    if (MyApplication.android_location != null) {
      SharePrefUtils.saveInfo(MyApplication.getMyContext(), TimeUtil.showDateTime(),
        String.valueOf(MyApplication.android_location.getLongitude()),
        String.valueOf(MyApplication.android_location.getLatitude()));
    }

    locationService.unregisterListener(mListener); //注销掉监听
    locationService.stop(); //停止定位服务
    // The timed acquire may already have expired, and releasing a lock that is not held throws.
    if (wakeLock.isHeld()) {
      wakeLock.release();
    }
    stopForeground(true);
    // Stops future ticks; messages already queued on the handler can still run.
    timer.cancel();
    MyApplication.serviceLocationBound = false;
    Log.i("LocationBdService", "onDestroy ");
  }

  /**
   * 实现定位回调监听
   */
  private final BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

    @Override
    public void onReceiveLocation(BDLocation location) {
      // A null callback is ignored, with nothing stored or logged.
      if (location == null) {
        return;
      }

      Location gpsLocation=null;
      //定位成功，返回结果位61/161/66(GPS定位成功、网络定位结果)
      if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
        || location.getLocType() == BDLocation.TypeOffLineLocation) {
        gpsLocation = GCJ2WGSUtils.gcj_wgs(location);
        Log.i("LocationBdService", "LocationServiceB2G A->" + location.getLocType() + "##" + gpsLocation.getLongitude() + "/"
          + gpsLocation.getLatitude() + "/" + TimeUtil.getStringTime(new Date(gpsLocation.getTime()), "yyyy-MM-dd HH:mm:ss"));
        // Kept globally so onDestroy and other code can read the latest converted fix.
        MyApplication.android_location = gpsLocation;
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setAndroid_location(gpsLocation);
        // The X tag marks the event as a location update for EventBus subscribers.
        eventBusBean.setX(MyApplication.EVENT_BUS_LOCATION);
        EventBus.getDefault().post(eventBusBean);
      }
      Log.i("LocationBdService A", "A->" + location.getLocType() + "##" + location.getLongitude() + "/"
        + location.getLatitude() + "/" + location.getTime());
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


}
