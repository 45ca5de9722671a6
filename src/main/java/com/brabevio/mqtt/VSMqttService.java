/*
 * Bound Android service that keeps an MQTT connection for the logged-in user and turns incoming
 * JSON messages into stored state, system notifications and EventBus events. onCreate takes a
 * one-minute partial wake lock, reads the user's credentials and builds the client id, the topic
 * names and the foreground notification. onBind then goes foreground, creates the notification
 * channel, connects on a background thread and starts a ten-second timer. The callback
 * resubscribes on each connect, and messageArrived drops repeats by message uuid before updating
 * and persisting the shared login user. onDestroy disconnects, closes and clears the static client
 * and releases the rest.
 */
package com.brabevio.mqtt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.MqttBean;
import com.brabevio.net.URLConstant;
import com.brabevio.ui.activity.LogoActivity;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class VSMqttService extends Service implements MediaPlayer.OnPreparedListener {

    public static final String TAG = "VSMqttService";
    private String mqttUrl = "";
    private int userId;
    private String wo_sub_topic;
    private String clientId;
    /**
     * Static, so one client is shared by every instance in the process; init builds it only while
     * it is null, and onDestroy resets it to null.
     */
    private static MqttClient mqttClient;
    /**
     * Rebuilt on every init call and then read by the connect thread.
     */
    private static MqttConnectOptions conOpt;
    /**
     * Credentials copied from the logged-in user in onCreate and passed to the connect options in
     * init.
     */
    private static String userName = "";
    private static String passWord = "";
    /**
     * Starts as a fixed name, but onCreate overwrites it with the package name, the same id
     * buildNotification uses for its channel.
     */
    String channelId = "subscribe";
    private String myTopic;
    private String myTopic2;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * One static plain Binder, created in the static block, is returned from every onBind, so
     * clients get no service-specific API through it.
     */
    public static Binder binder = null;
    /**
     * The process id is reused as the id of the foreground notification.
     */
    private final int PID = android.os.Process.myPid();
    /**
     * Started in onBind and cancelled in onDestroy.
     */
    private final Timer timer = new Timer();

    static {
        binder = new Binder();
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // notification was built in onCreate, which Android runs before onBind, so it is set here.
        startForeground(PID, notification);
        Log.i(TAG, "-> onBind");
        // The channel must exist before send_notification looks it up by channelId.
        initNotification();
        // Connect to the MQTT server
        init();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // Fires at once and then every 10000 ms; each tick posts message 1 to the main-thread
        // handler, which only logs it.
        timer.scheduleAtFixedRate(timerTask, new Date(), 10000);

        // Return our local binder
        return binder;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts playback as soon as a MediaPlayer using this listener finishes asynchronous
        // preparation.
        mediaPlayer.start();
    }

    private Notification notification;

    @SuppressLint("NewApi")
    private Notification buildNotification() {
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android 26
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = getPackageName();
            // isCreateChannel makes channel creation run once per instance; the id is the package
            // name, so this is the same channel id that initNotification later registers.
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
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
                .setLargeIcon(BitmapFactory.decodeResource(VSMqttService.this.getResources(), R.drawable.bcs_64))
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate ...");
        // Create partial wake lock
        PowerManager powerManager = (PowerManager) VSMqttService.this.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunningMqtt");
        // The lock times out after 60000 ms even if it is never released, which is why onDestroy
        // checks isHeld before releasing it.
        wakeLock.acquire(60 * 1000L /*1 minutes*/);

        channelId = getPackageName();
        mqttUrl = URLConstant.MQTT;

        // Requires MyApplication.login_userBean and its login user to be set before the service is
        // created; a null there throws here.
        userId = MyApplication.login_userBean.getOrmLoginUser().getUser_id();
        // Example: with user id 42 the client id is the ANDROID_ID followed by _VSXJ_30_42, so
        // each account on a device gets its own client id.
        clientId = MyApplication.ANDROID_ID + "_VSXJ_30_" +userId;


        userName = MyApplication.login_userBean.getOrmLoginUser().getLogin_id();
        passWord = MyApplication.login_userBean.getOrmLoginUser().getUser_password();
        // The trailing /# is the MQTT multi-level wildcard, so with user id 42 this matches
        // PSNVSXJ42 and every topic below it.
        myTopic = "PSNVSXJ" + userId +"/#" ;
        myTopic2 = "SYSVSXJ" + userId +"/#" ;
        wo_sub_topic = "WO_CHANGE/" + userId +"/#";

        // Built here so onBind can pass it straight to startForeground.
        notification = buildNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "VSMqttService onStartCommand ... intent->" + intent + " ** " + flags + " $$ " + startId);
        // START_STICKY asks Android to recreate the service after the system kills it, passing a
        // null intent unless commands are pending.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    // Instance the callback
    private final MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean b, String s) {
            // b is true when the connection came from a reconnect and s is the server URI;
            // subscribing in this callback restores the subscriptions after every reconnect, not
            // only the first connect.
            if (b) Log.i(TAG, " -> Reconnected to : " + s);
            else Log.i(TAG, " -> Connected to : " + s);

            // Subscribe to them
            subscribeToTopic();
        }

        @Override
        public void connectionLost(Throwable throwable) {
            Log.i(TAG, " -> connection lost. ");
            try {
                // A manual reconnect on top of the automatic reconnect set in init; a failure is
                // only logged.
                mqttClient.reconnect();
            } catch (MqttException e) {
                Log.i(TAG, " -> connection lost error " + e.getMessage());
            }
        }

        @Override
        public void messageArrived(String s, MqttMessage mqttMessage) {
            // Decodes the payload with the platform default charset; an empty payload is ignored.
            String message = new String(mqttMessage.getPayload());
            Log.i(TAG, " -> Incoming message: " + message);
            if (message.length() > 0) {
                try {
                    Gson gson = new Gson();
                    MqttBean mqttBean = gson.fromJson(mqttMessage.toString(), MqttBean.class);

                    // Only the categories MESSAGE and WO are handled, and any other value is
                    // dropped. A null category or a null custom section throws and is caught
                    // below, so the message is skipped.
                    if (mqttBean.getData_category().equals("MESSAGE")) {
                        // Drops a message whose uuid equals the last one stored for the user;
                        // since only one uuid is kept, only an immediate repeat is filtered.
                        if (!mqttBean.getCustom().getMsg_uuid().equals(MyApplication.login_userBean.getOrmLoginUser().getLast_msg_uuid())) {
                            MyApplication.downLoadMessagesPullSync();
                            MyApplication.login_userBean.getOrmLoginUser().setLast_msg_uuid(mqttBean.getCustom().getMsg_uuid());
                            send_notification(mqttBean);
                            // Writes the updated login user, including the new last uuid, through
                            // daoLoginUser.
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                        }

                    } else if (mqttBean.getData_category().equals("WO")) {
                        // WO notices keep their own last uuid, so a MESSAGE and a WO with the same
                        // uuid do not filter each other.
                        if (!mqttBean.getCustom().getMsg_uuid().equals(MyApplication.login_userBean.getOrmLoginUser().getLast_wo_notice_uuid())) {
                            MyApplication.login_userBean.getOrmLoginUser().setLast_wo_notice_uuid(mqttBean.getCustom().getMsg_uuid());
                            int wo_record_id = mqttBean.getCustom().getWo_id();
                            JSONArray jsonArray;

                            // Each case reads the stored JSON array text for its work-order
                            // category, appends the work-order id only if it is absent, and stores
                            // the text again. Example: stored [5,7] and wo_id 9 in category 1 give
                            // [5,7,9], while wo_id 7 leaves the list unchanged.
                            switch (mqttBean.getCustom().getWo_category()) {
                                case 0://0–待审批
                                    // Categories 0, 1 and 2 parse the stored string directly, so
                                    // null or malformed text throws and handling of the message
                                    // stops in the catch below.
                                    jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_approval_wo_record_ids());
                                    if (!containWoId(jsonArray, wo_record_id)) {
                                        jsonArray.put(wo_record_id);
                                        MyApplication.login_userBean.getOrmLoginUser().setPending_approval_wo_record_ids(jsonArray.toString());
                                    }
                                    break;
                                case 4://抢单
                                    // Categories 4 and 3 treat a null stored string as an empty
                                    // array.
                                    if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() == null) {
                                        jsonArray = new JSONArray();
                                    } else {
                                        jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
                                    }
                                    if (!containWoId(jsonArray, wo_record_id)) {
                                        jsonArray.put(wo_record_id);
                                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(jsonArray.toString());
                                    }
                                    break;
                                case 1://1–待接单
                                    jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_receive_wo_record_ids());
                                    if (!containWoId(jsonArray, wo_record_id)) {
                                        jsonArray.put(wo_record_id);
                                        MyApplication.login_userBean.getOrmLoginUser().setPending_receive_wo_record_ids(jsonArray.toString());
                                    }
                                    break;
                                case 2://2–待完成
                                    jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_complete_wo_record_ids());
                                    if (!containWoId(jsonArray, wo_record_id)) {
                                        jsonArray.put(wo_record_id);
                                    }
                                    // Unlike the other cases, category 2 stores the list even when
                                    // the id was already present; the text is then the same array
                                    // re-serialized.
                                    MyApplication.login_userBean.getOrmLoginUser().setPending_complete_wo_record_ids(jsonArray.toString());
                                    break;
                                case 3://3 -待检查
                                    if (MyApplication.login_userBean.getOrmLoginUser().getPending_check_wo_record_ids() == null) {
                                        jsonArray = new JSONArray();
                                    } else {
                                        jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getPending_check_wo_record_ids());
                                    }
                                    if (!containWoId(jsonArray, wo_record_id)) {
                                        jsonArray.put(wo_record_id);
                                        MyApplication.login_userBean.getOrmLoginUser().setPending_check_wo_record_ids(jsonArray.toString());
                                    }
                                    break;
                                // An unknown category changes no list, but the uuid update,
                                // persistence, event and notification below still run.
                                default:
                                    break;
                            }

                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                            EventBusBean eventMessage = new EventBusBean();
                            eventMessage.setX(MyApplication.EVENT_WO_CHANGE);
                            // Carries only the work-order change code, so subscribers must reread
                            // the lists from the login user.
                            EventBus.getDefault().post(eventMessage);

                            send_notification(mqttBean);
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends handling of this message and is only printed.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken mqttDeliveryToken) {
        }
    };

    private void init() {
        // Prefixes the configured address with the plain TCP scheme.
        String uri = "tcp://" + mqttUrl;
        // Paho file persistence in the app cache dir holds the client's in-flight message state.
        MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(getCacheDir().getAbsolutePath());
        // Because the field is static, this runs once per process; if construction throws, the
        // field stays null and doClientConnection does nothing.
        if (mqttClient == null) {
            try {
                Log.i(TAG, "new MqttClient :" + uri);
                mqttClient = new MqttClient(uri, clientId, dataStore);
                mqttClient.setCallback(mqttCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        conOpt = new MqttConnectOptions();
        // A persistent session lets the broker keep subscriptions and queue QoS 1 messages for
        // this client id while it is offline.
        conOpt.setCleanSession(false);
        // A timeout of 0 disables the connect timeout, so connect waits until the attempt succeeds
        // or fails; the keep-alive interval is 10 seconds.
        conOpt.setConnectionTimeout(0);
        conOpt.setKeepAliveInterval(10);
        conOpt.setAutomaticReconnect(true);
        conOpt.setUserName(userName);
        try {
            // A null password throws here; the exception is printed and no connection is
            // attempted.
            conOpt.setPassword(passWord.toCharArray());
            doClientConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doClientConnection() {
        // MqttClient.connect blocks, so it runs on its own thread to keep onBind from blocking the
        // main thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, " -> connect ..... ");
                    // Skips connecting when the client is already connected; the ok line is logged
                    // in that case too.
                    if (mqttClient != null && !mqttClient.isConnected()) {
                        mqttClient.connect(conOpt);
                    }
                    Log.i(TAG, " -> connect ok! ");
                } catch (MqttException e) {
                    Log.i(TAG, " -> connect error : " + e.getMessage());
                }
            }
        });
        t.start();
    }

    private void initNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0以上需要特殊处理，也是为了适配android 8.0的特性
            String name = getResources().getString(R.string.more_subscribe);
            // Keeps the manager for send_notification; on Android O and later it comes from
            // registering an IMPORTANCE_HIGH channel under channelId.
            manager = createNotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        } else {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    private NotificationManager manager;

    @TargetApi(26)
    private NotificationManager createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setShowBadge(true);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        return manager;
    }

    private void send_notification(MqttBean mqttBean) {
        String title = mqttBean.getMsg_title();
        String message = mqttBean.getMsg_summary();

        Intent notificationIntent = null;
        Notification notification = null;

        notificationIntent = new Intent(VSMqttService.this, LogoActivity.class);
        // Returns before anything else, including the EventBus post below, when the user has
        // disabled notifications for the app.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!enabled) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i(TAG, " -> SDK_INT >= Build.VERSION_CODES.O " + Build.VERSION.SDK_INT);
            if (manager != null) {
                NotificationChannel notificationChannel = manager.getNotificationChannel(channelId);
                // A channel the user has switched off also ends the method early, again without
                // the event.
                if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return;
                }
                notification = new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.small_icon_bcs)
                        .setLargeIcon(BitmapFactory.decodeResource(VSMqttService.this.getResources(), R.drawable.bcs_64))
                        .setAutoCancel(false)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setChannelId(channelId)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(getNotificationPendingIntent())
                        .build();
                // Replaces the DEFAULT_ALL flags set on the builder, so only the default sound
                // remains in defaults.
                notification.defaults = Notification.DEFAULT_SOUND;
                // Fixed id 1, so each new message notification replaces the previous one instead
                // of stacking.
                manager.notify(1, notification);
            }
        } else {
            Log.i(TAG, " -> SDK_INT < Build.VERSION_CODES.O " + Build.VERSION.SDK_INT);
            NotificationManager  manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // setSound(null) clears any custom sound, and after build defaults is reset to
            // DEFAULT_SOUND as in the other branch.
            notification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.small_icon_bcs)
                    .setLargeIcon(BitmapFactory.decodeResource(VSMqttService.this.getResources(), R.drawable.bcs_64))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(false)
                    .setOngoing(false)
                    .setWhen(System.currentTimeMillis())
                    .setSound(null)
                    .setContentIntent(getNotificationPendingIntent())
                    .build();
            notification.defaults = Notification.DEFAULT_SOUND;
            if (manager != null) {
                manager.notify(1, notification);
            }
        }

        // Reached only when no early return above was taken; the event hands the title, summary
        // and data category to subscribers.
        EventBusBean eventMessage = new EventBusBean();
        eventMessage.setX(MyApplication.EVENT_SHOW_LUCENCY_ACTIVITY);
        eventMessage.setTitle(mqttBean.getMsg_title());
        eventMessage.setMessage(mqttBean.getMsg_summary());
        eventMessage.setData_category(mqttBean.getData_category());
        EventBus.getDefault().post(eventMessage);
    }

    private void subscribeToTopic() {

        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                Log.i(TAG, " ->subscribe ");
                // The personal and system topics use QoS 1, which is at least once, so repeats can
                // arrive and the uuid check matters. The work-order topic uses QoS 0, which is at
                // most once.
                mqttClient.subscribe(myTopic , 1);
                mqttClient.subscribe(myTopic2 , 1);
                mqttClient.subscribe(wo_sub_topic , 0);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the array. Because the loop stops at the first match, a non-int element can
     * only throw before a match; the exception is printed and false is returned.
     */
    private boolean containWoId(JSONArray jsonArray, int wo_record_id) {
        boolean exist = false;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                int object = jsonArray.getInt(i);
                if (object == wo_record_id) {
                    exist = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, " MQTT Service Destroy.........");

        // Disconnects only a connected client but closes it either way; the finally nulls the
        // static field so the next init builds a fresh client even when close throws.
        if (mqttClient != null) {
            Log.i(TAG, " onDestroy ---> disconnection ......");
            try {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
                mqttClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            } finally {
                mqttClient = null;
            }
        }
        // Clears the application-wide flag for the bound service.
        MyApplication.serviceMqttBound = false;
        // The lock may already have expired after its one-minute timeout, hence the isHeld check.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        timer.cancel();
        // true also removes the foreground notification.
        stopForeground(true);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage");
            super.handleMessage(msg);
        }
    };

    /**
     * Set lazily by buildNotification, together with isCreateChannel below.
     */
    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;

    /**
     * Display name of the channel created in buildNotification.
     */
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    /**
     * Returns false when there is no active network, otherwise whether that network reports itself
     * available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }

    /**
     * Unlike onDestroy, this closes and clears the client only when it is connected; it is
     * synchronized on the service instance.
     */
    private synchronized void disconnect() {
        Log.i(TAG, " stop connection ---> disconnection ......");
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.disconnect();
                mqttClient.close();
                mqttClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PendingIntent getNotificationPendingIntent() {
        return null;
    }
}
