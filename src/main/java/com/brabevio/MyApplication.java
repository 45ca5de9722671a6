/*
 * Boots the app and acts as its shared hub. onCreate sets up the map SDK, camera agent, sound
 * pools, storage folders and the OkHttp client, then the ORMLite DAOs and database connections. It
 * then loads the active server and logged-in user, fixes a device id and finally registers itself
 * on EventBus. Static fields hold the shared state that the static helpers read and write: DAOs,
 * the current user bean, last locations, bind flags and counters. So onCreate must have run before
 * any helper that touches a DAO or the user. Broadcast receivers, activity lifecycle callbacks and
 * onEvent start and stop the bound services. The static helpers build and save patrol, form,
 * worksheet and login records and prune old data.
 */
package com.brabevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.squareup.picasso.Picasso;
import com.brabevio.VSMPException.VSMPNoDataException;
import com.brabevio.VSMPException.VSMPQueryDataException;
import com.brabevio.bean.AttendanceInfoBean;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.LoginUserBean;
import com.brabevio.bean.ModelFunctionBean;
import com.brabevio.bean.base_bean.DepartmentRecord;
import com.brabevio.camera.CustomCameraAgent;
import com.brabevio.custom_class.MyOkhttpDownLoader;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.MyOpenHelper;
import com.brabevio.db.MyOpenHelper2;
import com.brabevio.db.ormbean.ORMAlarm;
import com.brabevio.db.ormbean.ORMAttDept;
import com.brabevio.db.ormbean.ORMAttendanceLocation;
import com.brabevio.db.ormbean.ORMCustomer;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.db.ormbean.ORMDeviceItem;
import com.brabevio.db.ormbean.ORMDevice_Level;
import com.brabevio.db.ormbean.ORMEmergency;
import com.brabevio.db.ormbean.ORMEvent;
import com.brabevio.db.ormbean.ORMForm;
import com.brabevio.db.ormbean.ORMFormIds;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMFormsLabel;
import com.brabevio.db.ormbean.ORMGlobalSystemParams;
import com.brabevio.db.ormbean.ORMGpsOutsideRecord;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.db.ormbean.ORMMsg;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyPatrol;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.db.ormbean.ORMNodeForm;
import com.brabevio.db.ormbean.ORMPatrolUpPkgUuid;
import com.brabevio.db.ormbean.ORMPost;
import com.brabevio.db.ormbean.ORMRecordsUpPkgUuid;
import com.brabevio.db.ormbean.ORMRemoteServer;
import com.brabevio.db.ormbean.ORMSch;
import com.brabevio.db.ormbean.ORMSchDevice;
import com.brabevio.db.ormbean.ORMSector;
import com.brabevio.db.ormbean.ORMShift;
import com.brabevio.db.ormbean.ORMShiftGpsRangeRecord;
import com.brabevio.db.ormbean.ORMSite;
import com.brabevio.db.ormbean.ORMStatus;
import com.brabevio.db.ormbean.ORMTestOne;
import com.brabevio.db.ormbean.ORMTestTwo;
import com.brabevio.db.ormbean.ORMUnit;
import com.brabevio.db.ormbean.ORMWoCategory;
import com.brabevio.db.ormbean.ORMWoPost;
import com.brabevio.db.ormbean.ORMWoSector;
import com.brabevio.db.ormbean.ORMWoTeam;
import com.brabevio.db.ormbean.ORMWoUser;
import com.brabevio.db.ormbean.ORMWoWorkType;
import com.brabevio.db.ormbean.ORMWorksheet;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.mqtt.VSMqttService;
import com.brabevio.net.SSLSocketClient;
import com.brabevio.net.ServerReq;
import com.brabevio.net.URLConstant;
import com.brabevio.net.bean.Circles;
import com.brabevio.net.bean.EmergencyContactRecordBean;
import com.brabevio.net.bean.FanHuiBean;
import com.brabevio.net.bean.GMPolygons;
import com.brabevio.net.bean.GetUserWorksheetModelResponseBean;
import com.brabevio.net.bean.LocationRecord;
import com.brabevio.net.bean.MessagesPullBean;
import com.brabevio.net.bean.MsgBean;
import com.brabevio.net.bean.MsgBeanEntity;
import com.brabevio.net.bean.PullConfirmBean;
import com.brabevio.net.bean.ShiftGpsRangeBean;
import com.brabevio.net.bean.ShiftRecordBean;
import com.brabevio.net.bean.UserParamBean;
import com.brabevio.net.bean.WoRecordBean;
import com.brabevio.net.bean.WoRecordSummaryBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.receiver.CheckLoginState;
import com.brabevio.receiver.NetworkChangeReceiver;
import com.brabevio.service.BLEScanService;
import com.brabevio.service.DangerDetectionService;
import com.brabevio.service.LocationBdService;
import com.brabevio.service.LocationSaveService;
import com.brabevio.service.LocationServiceBaidu2Google;
import com.brabevio.service.LocationServiceBd;
import com.brabevio.service.LocationServiceGM;
import com.brabevio.ui.activity.ExitActivity;
import com.brabevio.ui.activity.LucencyActivity;
import com.brabevio.ui.activity.ShowCustomDialogActivity;
import com.brabevio.ui.activity.ShowDangerousActivity;
import com.brabevio.ui.activity.ShowIKnowDialogActivity;
import com.brabevio.utils.AlertDoSomething;
import com.brabevio.utils.DistanceUtil;
import com.brabevio.utils.OtherUtil;
import com.brabevio.utils.SharePrefUtils;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.utils.UploadDataUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Application context stored by setMyContext in onCreate. Static helpers such as exitApp,
     * notConnectServer, showWifiAndNetDialog and temporary_inspection_warn read it, so a call made
     * before onCreate sees null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    public static int MOBILE_POST_ID;
    /**
     * Device id fixed in onCreate. The saved preference is tried first, then
     * Settings.Secure.ANDROID_ID, then a random UUID. The result is written back each launch.
     */
    public static String ANDROID_ID;
    /**
     * Build.BRAND and Build.MODEL joined with no separator: brand "Acme" with model "X1" gives
     * "AcmeX1".
     */
    public static String PHONE_INFO;
    public static String VERSIONS;
    /**
     * Language tag built in onCreate as language, a dash, then country. An English locale for the
     * United States yields "en-US"; a locale with no country yields a trailing dash such as "en-".
     */
    public static String language;
    /**
     * Filled by getVersionName from the package's PackageInfo. If the lookup fails, this stays
     * null and APP_VERSIONCODE stays 0.
     */
    public static String APP_VERSION_NAME;
    public static int APP_VERSIONCODE;
    public static Boolean manual_refresh = false;
    public static Boolean wo_change = false;

    public static long last_network_change;

    public static String APP_CATEGORY = "3.0";

    public static String APP_MARK = "BCS30";

    public static String APP_NAME = "XUNJIAN_2020";

    public static final String HULIANXUN_COM = "app.vendor-one.example";

    public static final String SERVER_HZ6_TEST = "app.vendor-two.example";

    public static final String SERVER_VHK1_VS = "app.vendor-three.example";

    public static final String SERVER_VHK1_NETTBOX = "www.vendor-four.example";

    public static final String SERVER_TTX_HK1 = "server1.customer-one.example";

    public static final String SERVER_TTX_CA = "server.customer-two.example";

    public static final String SERVER_TTXPRO_HK2 = "server2.customer-one.example";

    public static final String SERVER_JLL_TTXPRO_HK3 = "server3.customer-one.example";

    public static final String TEST_SERVER = "192.168.1.8";

    public static final String PHONE_INFO_BJGD = "lpnewmobi6735_66t_v_l1";

    public static final int EVENT_ACCELEROMETER = 4800;

    public static final int EVENT_SEND_NOTIFICATION=555;

    public static boolean sch_overdue=false;

    public static final int REMOVEMISSION = 1200;
    public static final int NEW_SPINNER_MEDIA_SEARCH=2015;

    public static final int ADDMISSION = 1300;

    public static final int EVENT_ALTERTDIALOG = 9000;

    public static final int REFRESH_EVENT = 1400;
    public static final int SCH_OVER = 362517;
    public static final int REFRESH = 362516;

    /**
     * Reset to a new empty list in onCreate, together with mListSchDevice, so readers find an
     * empty list rather than null after startup.
     */
    public static List<ORMDevice> mListDevice;

    public static List<ORMMySch> mListMyDaySch;

    public static List<ORMSchDevice> mListSchDevice;

    public static final int CREATE_CHECK_RECORD = 1005;
    public static final int DEVICE_OVER = 1000;
    public static final int RECORD_SENT = 1002;
    public static List<ORMSite> mListSite;

    public static final int DOWNLOADSYNCDATA = 1003;
    /**
     * What mHandler's handleMessage switches on. The screen receiver and the
     * EVENT_BUS_LOCATION_START/STOP events send these codes, so location start and stop run on the
     * main thread.
     */
    public static final int HANDLER_START_LOACTION = 10;
    public static final int HANDLER_STOP_LOACTION = 11;

    public static int DEFAULT_CAMERA = 0;

    /**
     * Three independent SoundPools built in onCreate, each allowing 10 simultaneous streams on the
     * music stream. soundPool holds soundID, warn_pool holds warn_sound_id and ble_pool holds
     * ble_sound_id. The danger stop events stop the streams listed in play_id_list on soundPool
     * only.
     */
    public static SoundPool soundPool;
    public static SoundPool warn_pool;
    public static SoundPool ble_pool;
    public static int ble_sound_id;
    public static int warn_sound_id;
    public static int soundID;
    /**
     * Set to 5.0 in onCreate before any other code of this class runs.
     */
    public static double sensor_range;

    public static final int SHAKE_RANGE = 100;

    public static final int ISALIVE_RANGE = 5;

    /**
     * Minimum gap in milliseconds between accepted clicks for isFastClick. The long variant of
     * 3000 ms is used by isFastClickLong; both compare against the same lastClickTime.
     */
    public static final int FAST_CLICK_DELAY_TIME = 1000;

    public static final int FAST_CLICK_DELAY_TIME_LONG = 3000;

    public static List<Circles> baidu_circles = new ArrayList<>();

    public static List<GMPolygons> google_polygons = new ArrayList<>();

    public static List<Circles> google_circles = new ArrayList<>();

    public static int isCheckInRange = 0;

    public static File my_icon_dir;

    public static File my_files_dir;

    public static File my_cache_dir;

    public static File my_pic_dir;

    public static File my_voice_dir;

    public static File my_video_dir;

    /**
     * Kept static and created only when null, so a second onCreate reuses the same instance.
     * onCreate registers it for CONNECTIVITY_ACTION broadcasts.
     */
    public static NetworkChangeReceiver networkChangeReceiver;

    /**
     * Fair lock: when several threads wait, it is granted in arrival order rather than to
     * whichever thread asks first.
     */
    public static ReentrantLock lock = new ReentrantLock(true);

    public static boolean scan_qr_show_bottom_menu = true;

    public static boolean show_map_bottom=false;

    public static boolean scan_ble_always=false;

    public static int scan_qr_category = 0;
    /**
     * Latest location fix from the Baidu SDK path, used when the user's map type is 0.
     * completeMySchDevice reads match_location instead when the schedule's scan type is 2. The
     * record and content builders read location directly and fall back to null fields when it is
     * null.
     */
    public static BDLocation location = null;
    public static BDLocation match_location = null;
    /**
     * Android Location counterparts of the two fields above, read by the same helpers when the
     * user's map type is anything other than 0.
     */
    public static Location android_location = null;
    public static Location match_android_location = null;
    public static int isShowGps=0;
    /**
     * Number of activities currently started. onActivityStarted increments it and
     * onActivityStopped decrements it; reaching 0 marks the app as being in the background and
     * cancels the upload loop.
     */
    public static int appCount=0;
    /**
     * URL of the server row whose IF_USED column is 1, loaded by getUserInfo. It stays an empty
     * string when no row matches. update_login_user copies it into the user's host and user_ip.
     */
    public static String IP="";
    public static List<ORMDevice> ormDeviceListForGPSMatch = new ArrayList<>();
    public static List<ORMDevice> ormDeviceListForBLEMatch = new ArrayList<>();

    public LocationServiceBd locationServiceBd;
    public LocationServiceGM locationServiceGM;
    public static int showGpsDialog=0;
    public static Context getMyContext() {
        return mContext;
    }
    public static void setMyContext(Context mContext) {
        MyApplication.mContext = mContext;
    }
    /**
     * ORMLite DAOs assigned once by getDao during onCreate. All come from MyOpenHelper except
     * daoMyPatrol and daoPatrolUpPkgUuid, which come from the separate MyOpenHelper2 database. If
     * one getDao call throws, every DAO after it in getDao stays null.
     */
    public static Dao<ORMMyRecords, Integer> daoMyRecords;
    public static Dao<ORMMySchDevice, Integer> daoMySchDevice;
    public static Dao<ORMDevice, Integer> daoDevice;
    public static Dao<ORMEvent, Integer> daoEvent;
    public static Dao<ORMSch, Integer> daoSch;
    public static Dao<ORMSchDevice, Integer> daoSchDevice;
    public static Dao<ORMShift, Integer> daoShift;
    public static Dao<ORMSite, Integer> daoSite;
    public static Dao<ORMStatus, Integer> daoStatus;
    public static Dao<ORMUnit, Integer> daoUnit;
    public static Dao<ORMRemoteServer, Integer> daoRemoteServer;
    public static Dao<ORMMsg, Integer> daoMsg;
    public static Dao<ORMGlobalSystemParams, Integer> daoGlobalSystemParams;
    public static Dao<ORMEmergency, Integer> daoEmergency;
    public static Dao<ORMLoginUser, Integer> daoLoginUser;
    public static Dao<ORMDeviceItem, Integer> daoDeviceItem;
    public static Dao<ORMMySch, Integer> daoMySch;
    public static Dao<ORMAlarm, Integer> daoAlarm;
    public static Dao<ORMGpsOutsideRecord, Integer> daoGpsOutsideRecord;
    public static Dao<ORMShiftGpsRangeRecord, Integer> daoShiftGpsRangeRecord;

    public static Dao<ORMMyPatrol, Integer> daoMyPatrol;
    public static Dao<ORMPatrolUpPkgUuid, Integer> daoPatrolUpPkgUuid;
    public static Dao<ORMRecordsUpPkgUuid, Integer> daoRecordsUpPkgUuid;
    public static Dao<ORMMyContents, Integer> daoMyContents;
    public static Dao<ORMDevice_Level, Integer> daoDevice_Level;
    public static Dao<ORMDepartment, Integer> daoDepartment;
    public static Dao<ORMFormsLabel, Integer> daoFormsLabel;
    public static Dao<ORMPost, Integer> daoPost;
    public static Dao<ORMForm, Integer> daoForm;
    public static Dao<ORMFormIds, Integer> daoFormIds;
    public static Dao<ORMNodeForm, Integer> daoNodeForm;
    public static Dao<ORMFormRecord, Integer> daoFormRecord;
    public static Dao<ORMSector, Integer> daoSector;
    public static Dao<ORMWoCategory, Integer> daoWoCategory;
    public static Dao<ORMWorksheet, Integer> daoWorksheet;
    public static Dao<ORMCustomer, Integer> daoCustomer;
    public static Dao<ORMWorksheetRecord, Integer> daoWorksheetRecord;
    public static Dao<ORMWoPost, Integer> daoWoPost;
    public static Dao<ORMWoSector, Integer> daoWoSector;
    public static Dao<ORMWoTeam, Integer> daoWoTeam;
    public static Dao<ORMWoUser, Integer> daoWoUser;
    public static Dao<ORMWoWorkType, Integer> daoWoWorkType;
    public static Dao<ORMAttendanceLocation, Integer> daoAttendanceLocation;
    public static Dao<ORMAttDept, Integer> daoAttDept;
    public static Dao<ORMTestOne, Integer> daoTestOne;
    public static Dao<ORMTestTwo, Integer> daoTestTwo;

    public static final int NEW_RADIO_MEDIA = 2006;
    public static final int NEW_SPINNER_MEDIA = 2012;
    public static final int NEW_SPINNER_SEARCH=2014;
    public static final int NEW_MULTI_ROW_COL = 2008;

    public static final int NEW_CHECK_MEDIA = 2011;
    public static final int NEW_NOTE_MEDIA = 2013;
    public static final int NEW_FOLLOW = 2005;
    public static final int OPEN_BLUETOOTH = 2016;

    /**
     * Single shared holder of the logged-in user. getUserInfo fills it from the row with is_used =
     * "1". Most helpers below call getOrmLoginUser() on it with no null check, so they rely on a
     * user having been loaded.
     */
    public static final LoginUserBean login_userBean=new LoginUserBean();

    /**
     * EventBus message codes carried in EventBusBean's x field. onEvent acts only on the codes
     * listed in its switch and ignores any other value.
     */
    public static final int EVENT_BUS_DEVICE = 116;
    public static final int EVENT_BUS_HAND = 113;
    public static final int EVENT_BUS_LBS = 114;
    public static final int EVENT_BUS_UNKNOWN = 115;
    public static final int EVENT_MULTI_ROW_COL_SCAN = 220;

    public static final int EVENT_BUS_UPDATE_FORM=802;
    public static final int EVENT_BUS_UPDATE_TASK=803;
    public static final int EVENT_BUS_USER_SETTINGS=806;
    public static final int EVENT_UPDATE_CUSTOMER=219;
    public static final int EVENT_WO_CHANGE=213;
    public static final int EVENT_UNBINDING_WO=218;
    public static final int EVENT_SHOW_UPLOAD=2019;
    public static final int EVENT_TO_WO_PAGE=214;
    public static final int EVENT_BACK_WO_PAGE=215;
    public static final int EVENT_TO_QIANGDAN_LIST=216;
    public static final int EVENT_REFRESH_QIANGDAN_LIST=217;
    public static final int EVENT_BACK_WO_LIST=1802;

    public static final int EVENT_BUS_POST_CHANGE=8821;

    public static final int EVENT_SHOW_DIALOG=117;

    public static final int EVENT_SHOW_TAKE_ID_PHOTO=118;
    public static final int EVENT_BUS_CLOSE=119;

    public static final int EVENT_BUS_LOCATION_START=8815;
    public static final int EVENT_BUS_LOCATION_STOP=8816;

    public static final int EVENT_BUS_START_SCAN_BLE=8819;

    public static final int EVENT_BUS_STOP_SCAN_BLE=8820;
    public static final int EVENT_BUS_MQTT_START=8817;
    public static final int EVENT_BUS_MQTT_STOP=8818;
    public static final int EVENT_BUS_BLE=120;
    public static final int EVENT_BUS_PPM_CODE=124;
    public static final int EVENT_SHOW_LUCENCY_ACTIVITY=1800;

    public static final int EVENT_SHOW_UNREAD_MESSAGE=209;

    public static final int EVENT_SHOW_EXIT_ACTIVITY=1801;

    public static final int EVENT_BUS_PATROL = 122;
    public static final int EVENT_BUS_LOCATION = 110;
    public static final int EVENT_BUS_NFC = 112;

    public static final int EVENT_BUS_NET_CHANGE = 8810;

    public static final int EVENT_BUS_OVER_LIMIT_DATE = 8809;

    public static final int EVENT_BUS_QR = 111;
    public static final int EVENT_BUS_VIEW_SHIFT = 801;

    public static final int EVENT_BUS_DANGER_STOP = 804;
    public static final int EVENT_BUS_DANGER_EXIT_STOP = 805;
    public static final int EVENT_BUS_DANGER_SETTINGS_CHANGE = 8812;
    public static final int EVENT_BUS_DANGER_START = 8802;
    public static final int EVENT_BUS_TRACK_START = 8813;
    public static final int EVENT_BUS_TRACK_STOP = 8814;

    public static final int EVENT_BUS_UNFINISHED_FORM = 8811;

    public static final int SHOW_I_KNOW_DIALOG = 1004;

    public static int type = 0;

    public static int nfcShowing;

    public static int auto;

    /**
     * Danger-detection counters and stage. startDangerService sets no_move_count, pre_alarm_count
     * and danger_stage to 0. EVENT_BUS_DANGER_EXIT_STOP also zeroes both counters but sets the
     * stage to -1, while EVENT_BUS_DANGER_STOP zeroes only no_move_count.
     */
    public static int keep_alive_test = 0;
    public static int no_move_count = 0;
    public static int pre_alarm_count = 0;
    public static int danger_stage = 0;
    public static float sound_rate_pre_alarm = 0.5F;
    public static float sound_rate_alarm = 1.0F;
    public static int random_patrol_method = 0;

    public static int playId = 0;

    /**
     * Stream ids passed to soundPool.stop when either danger stop event arrives. onCreate replaces
     * it with a new empty list.
     */
    public static List<Integer> play_id_list = new ArrayList<>();

    /**
     * ORMLite connections over the writable main and track databases, opened in onCreate after
     * getDao. Helpers turn autocommit off on them to group several writes, call commit(null), then
     * turn autocommit back on.
     */
    public static AndroidDatabaseConnection databaseConnection = null;
    public static AndroidDatabaseConnection db_trackConnection = null;
    /**
     * Unstarted placeholder, so isAlive() is false and the first call to downLoadMessagesPullSync
     * starts a real pull thread and stores it here.
     */
    public static Thread threadPullMsg = new Thread();
    public static Thread threadUploadData = new Thread();
    public static Thread threadUploadTrack = new Thread();
    public static Boolean mRunThread = false;
    public static String nfcIsShowing = "one";


    /**
     * Starts true, so the first activity start counts as a return to the foreground. back2App
     * clears it, and onActivityStopped sets it again when appCount drops to 0.
     */
    private boolean isRunInBackground=true;
    /**
     * Runs when the app comes to the foreground. It clears the background flag and syncs the track
     * service with duty state: the service is started when the user is on duty (is_work 1) and the
     * model functions enable tracking, and stopped in every other case.
     */
    private void back2App(){
        isRunInBackground=false;
        int is_work=login_userBean.getOrmLoginUser().getIs_work();
        ModelFunctionBean bean= TaskAndDoc.get_model_function();
        if(is_work==1&&bean.getTrack()){
            startTrackService();
        }else{
            stopTrackService();
        }
    }

    /**
     * The N annotation matches the LocaleList path below. Setup order matters: setMyContext must
     * precede the folder code that reads mContext, getDao must precede the two connections and
     * getUserInfo, and EventBus registration comes last.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCreate() {
        super.onCreate();
        // Thread policy that logs, without blocking, any disk read, disk write or network call
        // made on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());

        locationServiceBd = new LocationServiceBd(getApplicationContext());
        locationServiceGM = new LocationServiceGM(getApplicationContext());

        // The map SDK is initialised with the application context, and its coordinate type is set
        // to BD09LL before any map coordinate is created.
        SDKInitializer.initialize(getApplicationContext());

        SDKInitializer.setCoordType(CoordType.BD09LL);
        CustomCameraAgent.init(MyApplication.this);

        CustomCameraAgent.openLog();

        Log.i("LocationBdService", "->login_userBean onCreate" + login_userBean.toString());

        // Screen on and off broadcasts reach only receivers registered in code, so mReceiver is
        // registered here. It turns each broadcast into a location start or stop message for
        // mHandler.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        //屏幕亮屏
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mReceiver, intentFilter);

        // Installs the global Picasso instance with MyOkhttpDownLoader.
        // Picasso.setSingletonInstance throws if a singleton already exists, so this has to run
        // before any other code obtains Picasso.
        Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new MyOkhttpDownLoader(MyApplication.this)).build());
        setMyContext(getApplicationContext());
        play_id_list = new ArrayList<>();

        // Installed before any activity starts so that appCount counts from zero.
        initBackgroundCallBack();

        // All bind states are reset: -1 and false mean not bound. The start methods bind only from
        // -1, and the connection callbacks move the int states to 1.
        serviceDangerBound=-1;
        serviceSaveTrackBound=-1;
        serviceLocationBound=false;
        serviceMqttBound=false;
        // Listens for connectivity changes for the whole process lifetime; this class never
        // unregisters it.
        if(networkChangeReceiver==null){
            networkChangeReceiver= new NetworkChangeReceiver();
        }
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, wifiFilter);

        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(10);
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        builder.setAudioAttributes(attrBuilder.build());
        soundPool = builder.build();

        // load is asynchronous and returns the sample id at once, so soundID is valid before the
        // sample is ready to play.
        soundID = soundPool.load(getApplicationContext(), R.raw.fdsy, 1);
        sensor_range = 5.0;

        SoundPool.Builder warnBuilder = new SoundPool.Builder();
        warnBuilder.setMaxStreams(10);
        AudioAttributes.Builder warnAttrBuilder = new AudioAttributes.Builder();
        warnAttrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        warnBuilder.setAudioAttributes(warnAttrBuilder.build());
        warn_pool = warnBuilder.build();

        warn_sound_id = warn_pool.load(getApplicationContext(), R.raw.warn_2, 1);

        SoundPool.Builder bleBuilder = new SoundPool.Builder();
        bleBuilder.setMaxStreams(10);
        AudioAttributes.Builder bleAttrBuilder = new AudioAttributes.Builder();
        bleAttrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        bleBuilder.setAudioAttributes(bleAttrBuilder.build());
        ble_pool = bleBuilder.build();

        ble_sound_id = ble_pool.load(getApplicationContext(), R.raw.y763, 1);

        mListSchDevice = new ArrayList<>();
        mListDevice = new ArrayList<>();
        // The folders sit under internal storage from mContext, which setMyContext set a few lines
        // above. mkdir creates only the last path element, which is enough because the files dir
        // already exists.
        my_files_dir = mContext.getFilesDir();
        my_cache_dir = mContext.getCacheDir();
        String str_pic_path = my_files_dir.toString() + "/pic";
        String str_voice_path = my_files_dir.toString() + "/voice";
        String str_icon_path = my_files_dir.toString() + "/icon";
        String str_video_path = my_files_dir.toString() + "/video";
        my_video_dir = new File(str_video_path);
        if (!my_video_dir.exists()) {
            my_video_dir.mkdir();
        }
        my_pic_dir = new File(str_pic_path);
        if (!my_pic_dir.exists()) {
            my_pic_dir.mkdir();
        }
        my_voice_dir = new File(str_voice_path);
        if (!my_voice_dir.exists()) {
            my_voice_dir.mkdir();
        }
        my_icon_dir = new File(str_icon_path);
        if (!my_icon_dir.exists()) {
            my_icon_dir.mkdir();
        }

        StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmBuilder.build());
        vmBuilder.detectFileUriExposure();

        // Shared client for OkHttpUtils with 10 s connect, 60 s read and 30 s write timeouts. The
        // TLS socket factory and hostname verifier come from SSLSocketClient.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS) //默认是10
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();
        OkHttpUtils.initClient(okHttpClient);
        // Must run before the two connections below and before getUserInfo, which queries
        // daoRemoteServer and daoLoginUser.
        getDao();

        databaseConnection = new AndroidDatabaseConnection(MyOpenHelper.getHelper(MyApplication.this).getWritableDatabase(), true);
        db_trackConnection = new AndroidDatabaseConnection(MyOpenHelper2.getHelper(MyApplication.this).getWritableDatabase(), true);
        getUserInfo();
        MOBILE_POST_ID = 0;


        // Resolution order is the saved value, then the system id, then a random UUID. Saving the
        // result every launch means a UUID chosen once is reused on later launches instead of a
        // new one being generated.
        ANDROID_ID = SharePrefUtils.getAndroidId(mContext);
        if (ANDROID_ID == null) {
            ANDROID_ID = getAndroidId();
        }
        if (ANDROID_ID == null) {
            ANDROID_ID = UUIDUtil.getUUID();
        }
        SharePrefUtils.saveAndroidId(mContext, ANDROID_ID);



        // PHONE_INFO and VERSIONS are plain concatenations: release "10" becomes "Android10".
        PHONE_INFO = Build.BRAND + Build.MODEL;
        VERSIONS = "Android" + Build.VERSION.RELEASE;
        getVersionName();

        Locale locale;
        // From API 24 the first entry of the user's LocaleList is used; older releases fall back
        // to Locale.getDefault().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        language = locale.getLanguage() + "-" + locale.getCountry();

        // Registered last, so onEvent cannot fire before the DAOs, connections and user bean are
        // ready.
        EventBus.getDefault().register(MyApplication.this);
    }


    /**
     * Counts started activities to detect moving to and from the background. On a return to the
     * foreground it resyncs the track service and, for a logged-in user, schedules the periodic
     * upload. When the count reaches 0, the upload loop is cancelled.
     */
    private void initBackgroundCallBack(){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
                // Runs only for an activity started while the app counts as backgrounded.
                // LogoActivity skips back2App, which leaves the flag set, so the next started
                // activity runs this block again. The upload loop first runs 5 s later and only
                // when is_login is 1.
                if (isRunInBackground) {
                    if(!activity.getLocalClassName().equals("ui.activity.LogoActivity")){
                        back2App();
                    }
                    if(login_userBean.getOrmLoginUser().getIs_login()==1){
                        uploadHandler.postDelayed(uploadRunnable,5000L);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the next activity before stopping the previous one, so moving
                // between screens keeps the count above 0. Only leaving the last activity brings
                // it to 0.
                appCount--;
                if (appCount == 0) {
                    isRunInBackground = true;
                    uploadHandler.removeCallbacks(uploadRunnable);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
    /**
     * Created on the thread that builds the Application, the main thread, so uploads are posted
     * there. uploadRunnable calls UploadDataUtil.uploadData and then reposts itself every 120000
     * ms (2 minutes) until removeCallbacks stops it in onActivityStopped.
     */
    public Handler uploadHandler= new Handler();
    public Runnable uploadRunnable=new Runnable() {
        @Override
        public void run() {
            UploadDataUtil.uploadData();
            uploadHandler.postDelayed(uploadRunnable,120000L);

        }
    };
    /**
     * Loads startup state from the main database. The active server's URL goes into IP, the active
     * user row into login_userBean with isHaveValue 1, and that user's MQTT address into
     * URLConstant.MQTT. When no row matches, the fields keep their defaults; SQL errors are
     * printed and otherwise ignored.
     */
    private void getUserInfo() {
        try {
            ORMRemoteServer ormServer = daoRemoteServer.queryBuilder().where().eq("IF_USED", 1).queryForFirst();
            if (ormServer != null) {
                IP=ormServer.getServer_url();
            }

            ORMLoginUser ormLoginUser = MyApplication.daoLoginUser.queryBuilder().where().eq("is_used", "1").queryForFirst();
            if(ormLoginUser!=null){
                MyApplication.login_userBean.setOrmLoginUser(ormLoginUser);
                MyApplication.login_userBean.setIsHaveValue(1);
                URLConstant.MQTT=ormLoginUser.getMqtt_address();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps ACTION_SCREEN_OFF to HANDLER_STOP_LOACTION and ACTION_SCREEN_ON to
     * HANDLER_START_LOACTION. Other actions are only logged.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("LocationBdService", intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.i("LocationBdService", "-> post stop");
                mHandler.sendEmptyMessage(HANDLER_STOP_LOACTION);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.i("LocationBdService", "-> post start");
                mHandler.sendEmptyMessage(HANDLER_START_LOACTION);
            }
        }
    };


    /**
     * Bound to the main looper, so location start and stop run on the main thread whichever thread
     * sent the message. Starting requires is_login 1. Stopping is sent unconditionally, and
     * stopLocationService applies its own duty and tracking checks.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_START_LOACTION:
                    if(login_userBean.getOrmLoginUser().getIs_login() == 1) {
                        startLocationService();
                    }
                    break;
                case HANDLER_STOP_LOACTION:
                    stopLocationService();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("MySensorEventListener", "onTerminate");
    }


    /**
     * Fetches one DAO per table and stores it in the static fields. Every table uses MyOpenHelper
     * except the patrol track and patrol upload tables, which use MyOpenHelper2. A SQLException is
     * printed and leaves every DAO after the failing call unassigned.
     */
    public void getDao() {
        try {
            MyApplication.daoMyRecords = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMMyRecords.class);
            MyApplication.daoMySchDevice = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMMySchDevice.class);
            MyApplication.daoDevice = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMDevice.class);
            MyApplication.daoEvent = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMEvent.class);
            MyApplication.daoSch = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMSch.class);
            MyApplication.daoSchDevice = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMSchDevice.class);
            MyApplication.daoShift = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMShift.class);
            MyApplication.daoSite = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMSite.class);
            MyApplication.daoStatus = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMStatus.class);
            MyApplication.daoUnit = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMUnit.class);
            MyApplication.daoRemoteServer = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMRemoteServer.class);
            MyApplication.daoMsg = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMMsg.class);
            MyApplication.daoEmergency = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMEmergency.class);
            MyApplication.daoGlobalSystemParams = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMGlobalSystemParams.class);
            MyApplication.daoMySch = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMMySch.class);
            MyApplication.daoAlarm = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMAlarm.class);

            MyApplication.daoLoginUser = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMLoginUser.class);
            MyApplication.daoDeviceItem = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMDeviceItem.class);
            MyApplication.daoMyContents = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMMyContents.class);
            MyApplication.daoGpsOutsideRecord = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMGpsOutsideRecord.class);
            MyApplication.daoShiftGpsRangeRecord = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMShiftGpsRangeRecord.class);
            MyApplication.daoRecordsUpPkgUuid = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMRecordsUpPkgUuid.class);
            MyApplication.daoMyPatrol = MyOpenHelper2.getHelper(MyApplication.this).getDao(ORMMyPatrol.class);
            MyApplication.daoPatrolUpPkgUuid = MyOpenHelper2.getHelper(MyApplication.this).getDao(ORMPatrolUpPkgUuid.class);
            daoDevice_Level = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMDevice_Level.class);
            daoDepartment = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMDepartment.class);
            daoFormsLabel = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMFormsLabel.class);
            daoPost = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMPost.class);
            daoForm = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMForm.class);
            daoFormIds = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMFormIds.class);
            daoNodeForm = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMNodeForm.class);
            daoFormRecord= MyOpenHelper.getHelper(MyApplication.this).getDao(ORMFormRecord.class);
            daoSector= MyOpenHelper.getHelper(MyApplication.this).getDao(ORMSector.class);
            daoWoCategory= MyOpenHelper.getHelper(MyApplication.this).getDao(ORMWoCategory.class);
            daoWorksheet = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMWorksheet.class);
            daoCustomer = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMCustomer.class);
            daoWorksheetRecord= MyOpenHelper.getHelper(MyApplication.this).getDao(ORMWorksheetRecord.class);
            daoWoPost= MyOpenHelper.getHelper(MyApplication.this).getDao(ORMWoPost.class);
            daoWoSector= MyOpenHelper.getHelper(MyApplication.this).getDao(ORMWoSector.class);
            daoWoTeam = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMWoTeam.class);
            daoWoUser = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMWoUser.class);
            daoWoWorkType = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMWoWorkType.class);
            daoAttendanceLocation= MyOpenHelper.getHelper(MyApplication.this).getDao(ORMAttendanceLocation.class);
            daoAttDept = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMAttDept.class);

            daoTestOne= MyOpenHelper.getHelper(MyApplication.this).getDao(ORMTestOne.class);
            daoTestTwo = MyOpenHelper.getHelper(MyApplication.this).getDao(ORMTestTwo.class);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the content resolver. onCreate falls back to a UUID
     * when this returns null.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Reads versionName and versionCode of this package into the static fields.
     * NameNotFoundException is printed, leaving the previous values.
     */
    private void getVersionName() {
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            APP_VERSION_NAME = packageInfo.versionName;
            APP_VERSIONCODE = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The flag records whether bindService accepted the request, not whether the service has
     * connected. BIND_AUTO_CREATE creates the service if it is not running.
     */
    public void startMqttService() {
        Intent serviceIntent = new Intent(MyApplication.this, VSMqttService.class);
        serviceMqttBound=bindService(serviceIntent, serviceConnectionMqtt, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only when the last bind request was accepted. The flag is cleared only by
     * onServiceDisconnected, not here.
     */
    public void stopMqttService() {
        if(serviceMqttBound){
            unbindService(serviceConnectionMqtt);
        }
    }

    /**
     * Unbinds only when the track state is 1 (connected) and LocationSaveService still appears
     * among running services. When the state is 0, the method re-posts itself on serviceHandler
     * every 1000 ms until the state leaves 0. A state of -1 does nothing.
     */
    public void stopTrackService() {
        boolean isRunning = isServiceNameRunning(LocationSaveService.class.getName(),MyApplication.this);
        Log.i("LocationSaveService", "stopTrackService isServiceNameRunning->" + isRunning+"  serviceSaveTrackBound:"+serviceSaveTrackBound);
        if (serviceSaveTrackBound == 1&&isRunning) {
            unbindService(serviceConnectionSaveTrack);
            Log.i("LocationSaveService", "stopTrackService");
        } else if (serviceSaveTrackBound == 0) {
            this.serviceHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("serviceSaveTrackBound", "stopTrackService postDelayed");
                    stopTrackService();
                }
            }, 1000L);
        }
    }

    /**
     * Same pattern as stopTrackService for DangerDetectionService. Unbind happens at state 1 while
     * the service runs, a retry every 1000 ms happens at state 0, and nothing happens at -1.
     */
    public void stopDangerService() {
        boolean isRunning = isServiceNameRunning(DangerDetectionService.class.getName(), this);
        if (serviceDangerBound == 1&&isRunning) {
            unbindService(serviceConnectionDanger);
            Log.i("DangerDetectionService", "stopDangerService");
        } else if (serviceDangerBound == 0) {
            this.serviceHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("DangerDetectionService", "stopDangerService postDelayed");
                    stopDangerService();
                }
            }, 1000L);
        }
    }
    /**
     * Binds only when the danger state is -1 and the service is not already running. When it
     * binds, it resets both counters and the stage, marks the user's danger state as 1 with no
     * pending send or record, and saves the user row. The bind state becomes 1 later, in
     * serviceConnectionDanger.
     */
    public void startDangerService() {
        boolean isRunning = isServiceNameRunning(DangerDetectionService.class.getName(), this);
        if (serviceDangerBound == -1&&!isRunning) {
            Intent serviceIntent = new Intent(MyApplication.this, DangerDetectionService.class);
            bindService(serviceIntent, serviceConnectionDanger, Context.BIND_AUTO_CREATE);
            MyApplication.no_move_count = 0;

            MyApplication.pre_alarm_count = 0;
            MyApplication.login_userBean.getOrmLoginUser().setDanger_state(1);
            MyApplication.login_userBean.getOrmLoginUser().setDanger_send(false);
            MyApplication.login_userBean.getOrmLoginUser().setDanger_record(null);
            MyApplication.danger_stage = 0;
            try {
                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds BLEScanService only when the BLE state is -1 and the service is not in the running
     * list; serviceConnectionBLEScan sets the state to 1 on connect.
     */
    public void startBLEScanService() {
        boolean isRunning = isServiceNameRunning(BLEScanService.class.getName(), this);
        if (serviceBLEScan == -1 && !isRunning) {
            Intent serviceIntent = new Intent(MyApplication.this, BLEScanService.class);
            bindService(serviceIntent, serviceConnectionBLEScan, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds the BLE scan connection when its state is 1. The running-service lookup result is
     * not used for that decision.
     */
    public void stopBLEScanService() {
        isServiceNameRunning(BLEScanService.class.getName(), this);
        if (serviceBLEScan == 1) {
            unbindService(this.serviceConnectionBLEScan);
            Log.i("BLEScanService", "stopBLEScanService");
        } else if (serviceDangerBound == 0) {
            this.serviceHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("BLEScanService", "stopBLEScanService postDelayed");
                    stopBLEScanService();
                }
            }, 1000L);
        }
    }

    /**
     * Does nothing when the model functions have tracking off, so EVENT_BUS_TRACK_START and
     * back2App cannot start tracking in that case. Otherwise it binds LocationSaveService only
     * from state -1 and when the service is not already running.
     */
    public void startTrackService() {
        ModelFunctionBean bean=TaskAndDoc.get_model_function();
        if(!bean.getTrack()){
            return;
        }
        boolean isRunning = isServiceNameRunning(LocationSaveService.class.getName(), this);
        if (serviceSaveTrackBound == -1 && !isRunning) {
            Intent serviceIntent = new Intent(MyApplication.this, LocationSaveService.class);
            bindService(serviceIntent, serviceConnectionSaveTrack, Context.BIND_AUTO_CREATE);
            //serviceSaveTrackBound 在回调中设置
        }
    }

    /**
     * Picks the service by the user's map type: 0 binds LocationBdService and any other value
     * binds LocationServiceBaidu2Google. The flag holds bindService's acceptance result, and
     * calling this again binds again through the same connection.
     */
    public void startLocationService() {
        Intent locationServiceIntent;
        if(login_userBean.getOrmLoginUser().getMap_type()==0){
            locationServiceIntent = new Intent(this.getApplicationContext(), LocationBdService.class);
        }else{
            locationServiceIntent = new Intent(this.getApplicationContext(), LocationServiceBaidu2Google.class);
        }

        serviceLocationBound = bindService(locationServiceIntent, this.serviceConnectionLocation, Context.BIND_AUTO_CREATE);
    }

    /**
     * Acts only when a bind is recorded, and clears the flag before the checks. While the user is
     * on duty, tracking is enabled and is_login is not 0, it returns without unbinding so location
     * keeps running. With the flag already false, a later call does nothing until
     * startLocationService runs again.
     */
    public void stopLocationService() {
        if (serviceLocationBound) {
            serviceLocationBound = false;
            Log.i("LocationBdService", "call stopLocationService");
            ModelFunctionBean bean=TaskAndDoc.get_model_function();
            int is_work=login_userBean.getOrmLoginUser().getIs_work();
            int is_login=login_userBean.getOrmLoginUser().getIs_login();
            boolean track=bean.getTrack();
            if(is_work==1&&track&&is_login!=0){
                return;
            }
            Log.i("LocationBdService", "-> stopLocationService  is_work->"+is_work+" track->"+track+" is_login->"+is_login);
            unbindService(serviceConnectionLocation);
        }
    }

    /**
     * Main-thread handler used only for the 1000 ms retry posts of the stop methods.
     */
    public Handler serviceHandler = new Handler();

    public static Boolean serviceMqttBound = false;

    public static boolean serviceLocationBound = false;

    public static int serviceBLEScan = -1;

    /**
     * BLE scan binding state: 1 once connected and -1 after the system reports a disconnect.
     * startBLEScanService binds only from -1, and stopBLEScanService unbinds only at 1.
     */
    private final ServiceConnection serviceConnectionBLEScan = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("BLEScanService", "onServiceDisconnected");
            serviceBLEScan = -1;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("BLEScanService", "onServiceConnected");
            serviceBLEScan = 1;
        }
    };

    public static int serviceDangerBound = -1;
    /**
     * Danger detection binding state, driven by the two callbacks below, which set it to 1 on
     * connect and -1 on disconnect. startDangerService and stopDangerService branch on it.
     */
    private final ServiceConnection serviceConnectionDanger = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("DangerDetectionService", "onServiceDisconnected");
            serviceDangerBound = -1;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("DangerDetectionService", "onServiceConnected");
            serviceDangerBound = 1;
        }
    };


    public static int serviceSaveTrackBound = -1;
    /**
     * Track service binding state: 1 after onServiceConnected and -1 after onServiceDisconnected.
     * startTrackService requires -1, and stopTrackService requires 1.
     */
    private final ServiceConnection serviceConnectionSaveTrack = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("LocationSaveService", "onServiceDisconnected");
            serviceSaveTrackBound = -1;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("LocationSaveService", "onServiceConnected");
            serviceSaveTrackBound = 1;
        }
    };


    /**
     * Only logs. The location binding is tracked by serviceLocationBound from bindService's return
     * value instead of these callbacks.
     */
    private final ServiceConnection serviceConnectionLocation = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("LocationBdService", "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("LocationBdService", "onServiceConnected 123");
        }
    };


    /**
     * Clears serviceMqttBound when the system reports a disconnect, so stopMqttService will not
     * unbind afterwards; connecting only logs.
     */
    private final ServiceConnection serviceConnectionMqtt = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("VSMqttService", "onServiceDisconnected");
            serviceMqttBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("VSMqttService", "onServiceConnected");
        }
    };


    /**
     * Asks for up to Integer.MAX_VALUE running services and compares each full class name with
     * serviceName. It returns false when the manager is missing, the list is null or empty, or
     * nothing matches.
     */
    public static boolean isServiceRunning(Context mContext, String serviceName) {

        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> myList = am.getRunningServices(Integer.MAX_VALUE);

        if (myList == null || myList.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo serviceInfo : myList) {
            if (serviceName.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same lookup as isServiceRunning but limited to the first 100 running services, and with no
     * null checks on the manager or list. Callers pass a full class name, for example
     * LocationSaveService.class.getName().
     */
    public static boolean isServiceNameRunning(String serviceName, Context mContext) {
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(100);

        for (int i = 0; i < runningService.size(); i++) {
            if (serviceName.equals(runningService.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when Settings.Global.AUTO_TIME is greater than 0. A missing setting or any
     * other exception is printed and treated as manual time (false).
     */
    public static boolean isDateTimeAuto() {

        try {
            int autoTime = android.provider.Settings.Global.getInt(mContext.getContentResolver(),
                    Settings.Global.AUTO_TIME);
            if (autoTime > 0) {

                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }

    }

    /**
     * Shows a non-cancellable dialog only when automatic time is off. Its single button opens the
     * system date settings, and the result comes back to act under request code 10000. Nothing is
     * shown when automatic time is already on.
     */
    public static void showDateTimeAutoDialog(final Activity act) {
        if (!isDateTimeAuto()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);

            builder.setMessage(R.string.need_time_automatic).
                    setCancelable(false).setPositiveButton(R.string.goto_open,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(
                                    Settings.ACTION_DATE_SETTINGS);
                            act.startActivityForResult(intent, 10000);
                        }

                    });
            builder.show();

        }

    }


    public static long lastCheckLoginState=0L;
    /**
     * Set to the current time in milliseconds by update_orm_login_user and update_login_user.
     */
    public static long last_query_wo_count = 0;

    /**
     * Decides whether the device at device_position may be checked under the schedule's order
     * rule. An empty list, or sequence_check 0, allows any device. Type 0 requires the previous
     * device to be done (is_device_over 1) unless it is first. Type 1 requires the next device to
     * be done unless it is last. Type 2 allows either end or a done neighbour on either side.
     * Unknown types allow everything. Example: with 4 devices and type 0, position 2 passes only
     * if device 1 is done.
     */
    public static boolean checkByOrder(int device_position, ORMMySch currentOrmMySch, List<ORMMySchDevice> ormMySchDeviceList) {
        if (ormMySchDeviceList.size() == 0) {
            return true;
        }
        if (currentOrmMySch.getSequence_check() == 0) {
            return true;
        }
        boolean is_next = false;
        switch (currentOrmMySch.getSequence_type()) {
            case 0:
                if (device_position == 0) {
                    return true;
                }

                if (ormMySchDeviceList.get(device_position - 1).getIs_device_over() == 1) {
                    return true;
                }
                break;
            case 1:
                if (device_position == ormMySchDeviceList.size() - 1) {
                    return true;
                }

                if (ormMySchDeviceList.get(device_position + 1).getIs_device_over() == 1) {
                    return true;
                }
                break;
            case 2:
                if (device_position == 0) {
                    return true;
                }

                if (ormMySchDeviceList.get(device_position - 1).getIs_device_over() == 1) {
                    return true;
                }

                if (device_position == ormMySchDeviceList.size() - 1) {
                    return true;
                }

                if (ormMySchDeviceList.get(device_position + 1).getIs_device_over() == 1) {
                    return true;
                }
                break;
            default:
                return true;
        }
        // Reached only when the chosen rule's checks all fail; is_next is never changed, so this
        // returns false.
        return is_next;
    }

    /**
     * Stores one page of pulled messages for the current user and company. A null bean or a
     * non-zero error code throws; any error, including those two, is rethrown as a plain Exception
     * prefixed "saveMessagesPullBean->". An empty message list saves nothing and posts no event.
     */
    private static void saveMessagesPullBean(MessagesPullBean messageBean) throws Exception {
        ORMMsg ormMsg;
        List<ORMMsg> list;
        try {
            if (messageBean == null) {
                throw new VSMPNoDataException();
            }
            if (messageBean.getError_code() != 0) {
                throw new VSMPQueryDataException("返回码:" + messageBean.getError_code());
            }
            // Each message becomes an ORMMsg with status -1 and a receive time of now. It is
            // inserted only when no row with the same msg_serial_id exists, so pulling the same
            // page twice does not duplicate messages.
            if (messageBean.getMessages().size() > 0) {
                for (int i = 0; i < messageBean.getMessages().size(); i++) {
                    MsgBean msgBean = messageBean.getMessages().get(i);
                    MsgBeanEntity msgBeanEntity = msgBean.getMsg();
                    ormMsg = new ORMMsg();
                    ormMsg.setMsg_serial_id(msgBean.getMsg_serial_id());
                    ormMsg.setCompany_id(login_userBean.getOrmLoginUser().getCompany_id());
                    ormMsg.setContent(msgBeanEntity.getContent());
                    ormMsg.setJson_content(msgBeanEntity.getJson_content());
                    ormMsg.setContent_type(msgBeanEntity.getContent_type());
                    // The server time is converted from UTC to the device zone. On a parse failure
                    // utc2Local returns the current local time instead.
                    ormMsg.setCreatetime_utc(utc2Local(msgBeanEntity.getCreatetime_utc()));
                    ormMsg.setData_category(msgBeanEntity.getData_category());
                    ormMsg.setIcon_url(msgBeanEntity.getIcon_url());
                    ormMsg.setMessage_category(msgBeanEntity.getMessage_category());
                    ormMsg.setMessage_id(msgBeanEntity.getMessage_id());
                    ormMsg.setMessage_title(msgBeanEntity.getMessage_title());
                    ormMsg.setRead_feedback(msgBeanEntity.isRead_feedback());
                    ormMsg.setRead_feedback_url(msgBeanEntity.getRead_feedback_url());
                    ormMsg.setSecured(msgBeanEntity.isSecured());
                    ormMsg.setTarget_url(msgBeanEntity.getTarget_url());
                    ormMsg.setReceive_time(TimeUtil.showDateTime());
                    ormMsg.setMsg_category_name(msgBeanEntity.getMsg_category_name());
                    ormMsg.setSend_user(msgBeanEntity.getSend_user());
                    ormMsg.setPost_data(msgBeanEntity.getPost_data());
                    ormMsg.setUser_id(login_userBean.getOrmLoginUser().getUser_id());
                    ormMsg.setMsg_status(-1);
                    ormMsg.setMsg_life_cycle(msgBeanEntity.getMsg_life_cycle());
                    list = daoMsg.queryBuilder().where().eq("msg_serial_id", ormMsg.getMsg_serial_id()).query();
                    if (list.size() <= 0) {
                        daoMsg.create(ormMsg);
                    }
                }

                // One unread-message event is posted after the whole page is stored, not one per
                // message.
                EventBusBean eventBean = new EventBusBean();
                eventBean.setX(EVENT_SHOW_UNREAD_MESSAGE);
                EventBus.getDefault().post(eventBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("saveMessagesPullBean->" + e.getMessage());
        }
    }


    /**
     * Collects the msg_serial_id of each message in list order. It returns null for an empty list
     * and rethrows errors with the same prefix saveMessagesPullBean uses.
     */
    private static int[] getMsgIds(MessagesPullBean messageBean) throws Exception {
        try {
            if (messageBean == null) {
                throw new VSMPNoDataException();
            }
            if (messageBean.getError_code() != 0) {
                throw new VSMPQueryDataException("返回码:" + messageBean.getError_code());
            }
            int[] msg_ids = null;
            if (messageBean.getMessages().size() > 0) {
                msg_ids = new int[messageBean.getMessages().size()];
                for (int i = 0; i < messageBean.getMessages().size(); i++) {
                    msg_ids[i] = messageBean.getMessages().get(i).getMsg_serial_id();
                }
            }
            return msg_ids;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("saveMessagesPullBean->" + e.getMessage());
        }
    }

    /**
     * Confirms receipt of a page by sending its ids and the session id to the pull address plus
     * "/PULL_CONFIRM". The call is asynchronous. A response error code of 6 posts the exit event
     * with the alert text and operate type 1; other results, network loss and request errors are
     * ignored.
     */
    private static void upLoadPullConfirm(MessagesPullBean messageBean) throws Exception {
        String url_pull_confirm;
        try {
            url_pull_confirm = login_userBean.getOrmLoginUser().getPull_msg_address() + "/PULL_CONFIRM";
            int[] msg_ids = getMsgIds(messageBean);
            ServerReq.uploadPullConfirm(url_pull_confirm, login_userBean.getOrmLoginUser().getSession_id(), msg_ids, new NetworkCallback<PullConfirmBean>() {
                @Override
                public void callback(PullConfirmBean response) {
                    if (response.getError_code() == 6) {
                        sendEventExitActivity(MyApplication.getMyContext().getString(R.string.alert_dialog_content), 1);
                    }
                }

                @Override
                public void noNetwork() {

                }

                @Override
                public void requestError(String error) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("upLoadPullConfirm->" + e.getMessage());
        }

    }

    /**
     * Starts one background thread that drains the message queue page by page, unless the previous
     * pull thread is still alive.
     */
    public static void downLoadMessagesPullSync() {
        if (threadPullMsg == null || !threadPullMsg.isAlive()) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    MessagesPullBean messageBean;
                    String url_messages_pull;
                    EventBusBean eventBean;
                    Boolean loop_back = true;

                    try {

                        // Each pass pulls from the pull address plus "/MESSAGES_PULL". It stores
                        // and confirms a non-empty page, posts an unread event, then continues
                        // only while the server says the queue is not finished, pausing 200 ms
                        // between pages. Example: a first page with finished false and a second
                        // with finished true gives two passes. An empty page, a null bean or a
                        // non-zero code ends the loop.
                        while (loop_back) {
                            url_messages_pull = login_userBean.getOrmLoginUser().getPull_msg_address() + "/MESSAGES_PULL";
                            messageBean = ServerReq.download3Sync(url_messages_pull, login_userBean.getOrmLoginUser().getSession_id());
                            if (messageBean != null) {
                                if (messageBean.getError_code() == 0) {

                                    if (messageBean.getMessages().size() > 0) {

                                        saveMessagesPullBean(messageBean);
                                        upLoadPullConfirm(messageBean);
                                        eventBean = new EventBusBean();
                                        eventBean.setX(EVENT_SHOW_UNREAD_MESSAGE);
                                        EventBus.getDefault().post(eventBean);
                                        loop_back = !messageBean.isFinished();
                                        SystemClock.sleep(200);
                                    } else {
                                        loop_back = false;
                                    }
                                } else {
                                    loop_back = false;
                                    // Error code 6 ends the loop and posts the exit event with the
                                    // alert text and operate type 1, the same response
                                    // upLoadPullConfirm gives to that code.
                                    if (messageBean.getError_code() == 6) {
                                        sendEventExitActivity(MyApplication.getMyContext().getString(R.string.alert_dialog_content), 1);
                                    }
                                }
                            } else {
                                loop_back = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Stored in the static field so the next call sees a live thread and does not start a
            // second pull.
            threadPullMsg = t;
            threadPullMsg.start();
        }
    }


    /**
     * Inserts one track point into the track database from an Android Location. The category is
     * fixed as "GPS". Direction, course, accuracy status and horizontal accuracy are set to 0, the
     * radius comes from getAccuracy, and the scan and GPS times are both now. Shift data comes
     * from the current user, and site and schedule ids are 0. SQL errors are printed only.
     */
    public static void saveTrackToDb_google_maps(@NonNull Location location, boolean same_state, int same_id, String record_category) {
        try {
            ORMMyPatrol ormMyPatrol = new ORMMyPatrol();

            ormMyPatrol.setRecord_scantime(TimeUtil.showDateTime());

            ormMyPatrol.setGps_time(ormMyPatrol.getRecord_scantime());

            ormMyPatrol.setLatitude(location.getLatitude());
            ormMyPatrol.setLongitude(location.getLongitude());
            ormMyPatrol.setAccuracy_status(String.valueOf(0));
            ormMyPatrol.setRadius(location.getAccuracy());
            ormMyPatrol.setDirection(0.0F);

            ormMyPatrol.setFloor(null);
            ormMyPatrol.setRecord_state(0);

            ormMyPatrol.setLocation_category("GPS");
            ormMyPatrol.setAltitude(String.valueOf(location.getAltitude()));
            ormMyPatrol.setCourse(String.valueOf(0));
            ormMyPatrol.setH_accuracy(String.valueOf(0));
            ormMyPatrol.setV_accuracy(null);

            ormMyPatrol.setShift_id(login_userBean.getOrmLoginUser().getShift_id());
            ormMyPatrol.setSite_id(0);
            ormMyPatrol.setSch_id(0);
            ormMyPatrol.setSch_start_time(null);
            ormMyPatrol.setSch_end_time(null);

            ormMyPatrol.setShift_starttime(login_userBean.getOrmLoginUser().getWorking_date_time());
            ormMyPatrol.setRecord_sendtime(null);
            ormMyPatrol.setUser_id(login_userBean.getOrmLoginUser().getUser_id());
            ormMyPatrol.setSame(same_state);
            ormMyPatrol.setSame_id(same_id);
            ormMyPatrol.setRecord_category(record_category);
            daoMyPatrol.create(ormMyPatrol);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveTrackToDb_google_maps but from a Baidu location, keeping its radius, direction,
     * floor and accuracy status. Fix type GPS stores "GPS" with altitude, network stores "NET" and
     * offline stores "66", both with null altitude. Any other type leaves the category and
     * altitude unset.
     */
    public static void saveTrackToDb(@NonNull BDLocation location, boolean same_state, int same_id, String record_category) {
        try {
            ORMMyPatrol ormMyPatrol = new ORMMyPatrol();

            ormMyPatrol.setRecord_scantime(TimeUtil.showDateTime());

            ormMyPatrol.setGps_time(ormMyPatrol.getRecord_scantime());

            ormMyPatrol.setLatitude(location.getLatitude());
            ormMyPatrol.setLongitude(location.getLongitude());
            ormMyPatrol.setAccuracy_status(String.valueOf(location.getGpsAccuracyStatus()));
            ormMyPatrol.setRadius(location.getRadius());
            ormMyPatrol.setDirection(location.getDirection());

            ormMyPatrol.setFloor(location.getFloor());
            ormMyPatrol.setRecord_state(0);
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                ormMyPatrol.setLocation_category("GPS");
                ormMyPatrol.setAltitude(String.valueOf(location.getAltitude()));
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                ormMyPatrol.setLocation_category("NET");
                ormMyPatrol.setAltitude(null);
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                ormMyPatrol.setLocation_category("66");
                ormMyPatrol.setAltitude(null);
            }


            ormMyPatrol.setCourse(String.valueOf(location.getDirection()));
            ormMyPatrol.setH_accuracy(String.valueOf(location.getRadius()));
            ormMyPatrol.setV_accuracy(null);

            ormMyPatrol.setShift_id(login_userBean.getOrmLoginUser().getShift_id());
            ormMyPatrol.setSite_id(0);
            ormMyPatrol.setSch_id(0);
            ormMyPatrol.setSch_start_time(null);
            ormMyPatrol.setSch_end_time(null);

            ormMyPatrol.setShift_starttime(login_userBean.getOrmLoginUser().getWorking_date_time());
            ormMyPatrol.setRecord_sendtime(null);
            ormMyPatrol.setUser_id(login_userBean.getOrmLoginUser().getUser_id());
            ormMyPatrol.setSame(same_state);
            ormMyPatrol.setSame_id(same_id);
            ormMyPatrol.setRecord_category(record_category);
            daoMyPatrol.create(ormMyPatrol);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Started from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is required; the other activity launchers below follow the same rule.
     */
    public static void showCustomDialogActivity() {
        Intent intent = new Intent(getMyContext(), ShowCustomDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getMyContext().startActivity(intent);
    }

    /**
     * Passes title, message and category as string extras under those exact keys, so the receiving
     * activity must read the same names.
     */
    public static void showLucencyActivity(String title, String message, String category) {
        Intent intent = new Intent(getMyContext(), LucencyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("category", category);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getMyContext().startActivity(intent);
    }

    public static void showDangerousActivity() {
        Intent intent = new Intent(getMyContext(), ShowDangerousActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getMyContext().startActivity(intent);
        Log.i("MySensorEventListener", "showDangerousActivity");
    }

    /**
     * Compares the top activity of the first running task with cls's full name. The caller must be
     * able to see at least one task, because the first entry is read without a size check.
     */
    public static boolean isActivityTop(Class cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName().equals(cls.getName());
    }

    /**
     * The action extra carries x, which onEvent sets to SHOW_I_KNOW_DIALOG, and view_icon carries
     * the icon category code.
     */
    public static void showIKnowDialogActivity(String title, String message, int x, int icon_category_code) {
        Intent intent = new Intent(getMyContext(), ShowIKnowDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("action", x);
        intent.putExtra("view_icon", icon_category_code);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getMyContext().startActivity(intent);
    }

    /**
     * Priority 160 lets this subscriber run before lower-priority subscribers of EventBusBean. The
     * cases that call cancelEventDelivery stop the event from reaching them. That is allowed only
     * when the subscriber runs in the posting thread, the default mode here.
     */
    @Subscribe(priority = 160)
    public void onEvent(final EventBusBean event) {
        // Guards against delivery already queued when the application has been unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            return;
        }


        switch (event.getX()) {

            case EVENT_SHOW_LUCENCY_ACTIVITY:
                showLucencyActivity(event.getTitle(), event.getMessage(), event.getData_category());
                break;
            case EVENT_SHOW_EXIT_ACTIVITY:
                exitApp(event.getMessage(), event.getOperateType());
                EventBus.getDefault().cancelEventDelivery(event);
                break;
            case EVENT_ALTERTDIALOG:
                showDangerousActivity();
                EventBus.getDefault().cancelEventDelivery(event);
                break;
            case EVENT_BUS_OVER_LIMIT_DATE:
                showCustomDialogActivity();
                break;
            case EVENT_BUS_DANGER_START:
                startDangerService();
                break;
            // Persists that danger monitoring is off (state 0, nothing to send, no record). It
            // stops every stream in play_id_list on soundPool, requests the danger service stop
            // and resets the no-move count.
            case EVENT_BUS_DANGER_STOP:

                MyApplication.login_userBean.getOrmLoginUser().setDanger_state( 0 );
                MyApplication.login_userBean.getOrmLoginUser().setDanger_send( false );
                MyApplication.login_userBean.getOrmLoginUser().setDanger_record( null );

                for (int stream_id : MyApplication.play_id_list) {
                    MyApplication.soundPool.stop(stream_id);
                }
                stopDangerService();
                try {
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyApplication.no_move_count = 0;
                break;
            // Unlike EVENT_BUS_DANGER_STOP, this leaves the user's danger fields untouched and
            // does not save the user. It zeroes both counters and sets the stage to -1.
            case EVENT_BUS_DANGER_EXIT_STOP:
                for (int stream_id : MyApplication.play_id_list) {
                    MyApplication.soundPool.stop(stream_id);
                }
                stopDangerService();

                MyApplication.no_move_count = 0;
                MyApplication.pre_alarm_count = 0;
                MyApplication.danger_stage = -1;
                break;
            case EVENT_BUS_TRACK_START:
                startTrackService();
                EventBus.getDefault().cancelEventDelivery(event);
                break;
            case EVENT_BUS_TRACK_STOP:
                stopTrackService();
                EventBus.getDefault().cancelEventDelivery(event);
                break;
            case EVENT_BUS_LOCATION_START:
                mHandler.sendEmptyMessage(HANDLER_START_LOACTION);
                EventBus.getDefault().cancelEventDelivery(event);
                break;
            case EVENT_BUS_LOCATION_STOP:
                mHandler.sendEmptyMessage(HANDLER_STOP_LOACTION);
                EventBus.getDefault().cancelEventDelivery(event);
                break;
            case EVENT_BUS_MQTT_START:

                startMqttService();
                break;
            case EVENT_BUS_MQTT_STOP:
                stopMqttService();
                break;
            // The toast is posted through the main-looper handler because the event may be posted,
            // and so delivered, on a background thread.
            case EVENT_SHOW_DIALOG:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), event.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case SHOW_I_KNOW_DIALOG:
                showIKnowDialogActivity(event.getTitle(), event.getMessage(), SHOW_I_KNOW_DIALOG, event.getOperateType());
                break;
            default:
                break;
        }
    }

    /**
     * Routes an exit request through EventBus, so onEvent calls exitApp with the message and
     * error_code as operate type, then cancels further delivery.
     */
    public static void sendEventExitActivity(String message, int error_code) {
        EventBusBean eventBean = new EventBusBean();
        eventBean.setX(EVENT_SHOW_EXIT_ACTIVITY);
        eventBean.setMessage(message);
        eventBean.setOperateType(error_code);
        EventBus.getDefault().post(eventBean);
    }


    /**
     * Builds an unsaved worksheet record for the current user and company with a fresh
     * wo_record_uuid and record_uuid and a creation time of now. Identity, category and form
     * fields are copied from orm_worksheet, with process number 1. With a null worksheet those
     * fields stay unset, and only user data, state 0, upload 0 and type 0 are filled.
     */
    public static ORMWorksheetRecord createORMWorksheetRecord(ORMWorksheet orm_worksheet){
        ORMWorksheetRecord new_worksheet_record=new ORMWorksheetRecord();
        if(orm_worksheet!=null){
            new_worksheet_record.setWo_id(orm_worksheet.getWo_id());
            new_worksheet_record.setRefer_wo_id(orm_worksheet.getRefer_wo_id());
            new_worksheet_record.setOf_company(orm_worksheet.getOf_company());
            new_worksheet_record.setOf_customer_id(orm_worksheet.getOf_customer_id());
            new_worksheet_record.setOf_department_id(orm_worksheet.getOf_department_id());
            new_worksheet_record.setLarge_category_id(orm_worksheet.getLarge_category_id());
            new_worksheet_record.setSub_category_id(orm_worksheet.getSub_category_id());
            new_worksheet_record.setProcess_num(1);
            new_worksheet_record.setNotification_after_completion(orm_worksheet.getNotification_after_completion());
        }
        new_worksheet_record.setCreate_datetime(new Date());
        new_worksheet_record.setWo_record_uuid(UUIDUtil.getUUID());
        new_worksheet_record.setUser_id(login_userBean.getOrmLoginUser().getUser_id());
        new_worksheet_record.setCompany_id(login_userBean.getOrmLoginUser().getCompany_id());
        new_worksheet_record.setCheckpoint(false);
        new_worksheet_record.setSubmit_user_name(login_userBean.getOrmLoginUser().getUser_name());
        new_worksheet_record.setSubmit_user_id(login_userBean.getOrmLoginUser().getUser_id());
        if(orm_worksheet!=null){
            new_worksheet_record.setForm_contents(orm_worksheet.getForm_contents());
            new_worksheet_record.setReceipt_contents(orm_worksheet.getReceipt_contents());
            new_worksheet_record.setExecutor_and_reviewer(orm_worksheet.getExecutor_and_reviewer());
        }
        new_worksheet_record.setCompleted_state(0);
        new_worksheet_record.setRecord_upload(0);
        new_worksheet_record.setRecord_uuid(UUIDUtil.getUUID());
        new_worksheet_record.setWo_record_type(0);

        return new_worksheet_record;
    }

    /**
     * Builds an unsaved base record for a record category from the current shift and user. A fresh
     * UUID is assigned, site and schedule ids are 0, and the scan and creation times are now. The
     * location comes from location or android_location, by map type. Empty content lists are
     * attached so callers can add items without null checks.
     */
    public static ORMMyRecords create_baseMyORMRecords(String record_category) {
        ORMMyRecords ormMyRecords = new ORMMyRecords();
        ormMyRecords.setRecord_uuid(UUIDUtil.getUUID());

        ormMyRecords.setItems_uuid(null);

        ormMyRecords.setRecord_site_id(0);
        ormMyRecords.setRecord_shift_id(login_userBean.getOrmLoginUser().getShift_id());
        ormMyRecords.setRecord_shift_starttime(login_userBean.getOrmLoginUser().getWorking_date_time());
        ormMyRecords.setOff_date_time(login_userBean.getOrmLoginUser().getOff_date_time());
        ormMyRecords.setRecord_sch_id(0);
        ormMyRecords.setRecord_sch_start_time(null);
        ormMyRecords.setRecord_sch_end_time(null);
        ormMyRecords.setRecord_category(record_category);
        ormMyRecords.setRecord_device_mark(null);

        ormMyRecords.setRecord_content(null);

        ormMyRecords.setRecord_scantime(TimeUtil.showDateTime());

        // Map type 0 uses the Baidu fix and labels it "GPS" only for a GPS fix, otherwise "NET";
        // altitude is kept only for GPS. Other map types use the Android fix with its provider
        // name as the category. With no fix, coordinates, category and GPS time are null.
        if (login_userBean.getOrmLoginUser().getMap_type() == 0) {
            if(location!=null){
                ormMyRecords.setRecord_latitude(String.valueOf(location.getLatitude()));
                ormMyRecords.setRecord_longitude(String.valueOf(location.getLongitude()));
                ormMyRecords.setRecord_location_category((location.getLocType() == BDLocation.TypeGpsLocation)?"GPS":"NET");
                ormMyRecords.setRecord_gps_time(TimeUtil.showDateTime());
                ormMyRecords.setRecord_speed((double) location.getSpeed());
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    ormMyRecords.setRecord_altitude(String.valueOf(location.getAltitude()));
                } else {
                    ormMyRecords.setRecord_altitude(null);
                }
                ormMyRecords.setRecord_accuracy_status(String.valueOf(location.getGpsAccuracyStatus()));
                ormMyRecords.setRecord_h_accuracy(String.valueOf(location.getRadius()));
                ormMyRecords.setRecord_course(String.valueOf(location.getDirection()));
                ormMyRecords.setRecord_v_accuracy(null);
                ormMyRecords.setRecord_floor(location.getFloor());
            }else {
                ormMyRecords.setRecord_latitude(null);
                ormMyRecords.setRecord_longitude(null);
                ormMyRecords.setRecord_location_category(null);
                ormMyRecords.setRecord_gps_time(null);
            }
        } else {
            if(android_location!=null){
                ormMyRecords.setRecord_latitude(String.valueOf(android_location.getLatitude()));
                ormMyRecords.setRecord_longitude(String.valueOf(android_location.getLongitude()));
                ormMyRecords.setRecord_location_category(android_location.getProvider());
                ormMyRecords.setRecord_gps_time(TimeUtil.showDateTime());
                ormMyRecords.setRecord_speed((double) android_location.getSpeed());
                ormMyRecords.setRecord_altitude(String.valueOf(android_location.getAltitude()));
                ormMyRecords.setRecord_accuracy_status(String.valueOf(0));
                ormMyRecords.setRecord_h_accuracy(String.valueOf(android_location.getAccuracy()));
                ormMyRecords.setRecord_course(String.valueOf(0));
                ormMyRecords.setRecord_v_accuracy(null);
                ormMyRecords.setRecord_floor(null);
            }else {
                ormMyRecords.setRecord_latitude(null);
                ormMyRecords.setRecord_longitude(null);
                ormMyRecords.setRecord_location_category(null);
                ormMyRecords.setRecord_gps_time(null);
            }
        }

        ormMyRecords.setGps_outside_descript(null);
        ormMyRecords.setGps_outside_id(-1);
        ormMyRecords.setAttendance_fence_id(-1);


        // Offline is 1 when OtherUtil reports no network at creation time, 0 otherwise.
        ormMyRecords.setRecord_offline(OtherUtil.isConnectionNetwork(BMapManager.getContext()) ? 0 : 1);
        ormMyRecords.setRecord_must_photo(0);
        ormMyRecords.setRecord_photo_flag(0);
        ormMyRecords.setPhoto_name(null);
        ormMyRecords.setRecord_overdue(0);
        ormMyRecords.setRecord_sch_seq(0);
        ormMyRecords.setRecord_status(null);

        ormMyRecords.setRecord_gps_outside(-1);
        ormMyRecords.setRecord_generate_type(-1);
        ormMyRecords.setEvent_device_code(null);
        ormMyRecords.setIs_device_over(4);
        ormMyRecords.setRecord_state(0);
        ormMyRecords.setRecord_event_title(null);
        ormMyRecords.setRecord_event_type(-1);
        ormMyRecords.setSite_device_id(0);

        List<ORMMyContents> ormMyContentsItemEventList = new ArrayList<>();
        ormMyRecords.setOrmMyContentsItemEventList(ormMyContentsItemEventList);
        List<ORMMyContents> ormMyContentsEventList = new ArrayList<>();
        ormMyRecords.setOrmMyContentsEventList(ormMyContentsEventList);
        ormMyRecords.setOrmMyContentCheat(null);


        ormMyRecords.setCreate_time(TimeUtil.showDateTime());
        ormMyRecords.setUser_name(login_userBean.getOrmLoginUser().getUser_name());
        ormMyRecords.setUser_id(login_userBean.getOrmLoginUser().getUser_id());
        ormMyRecords.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        ormMyRecords.setRecord_content(null);
        ormMyRecords.setPost_id(login_userBean.getOrmLoginUser().getPost_id());
        return ormMyRecords;
    }

    /**
     * Builds an unsaved content item linked to a record and item UUID, with state 0, not finished,
     * and a scan time of now. Location fields follow the same map-type rule as
     * create_baseMyORMRecords. The Android branch stores horizontal accuracy as 0 rather than the
     * fix accuracy.
     */
    public static ORMMyContents create_base_ORMMyContent(String record_uuid, String items_uuid,
                                                         int content_type,
                                                         String event_category,
                                                         String record_category) {
        ORMMyContents ormMyContent = new ORMMyContents();
        ormMyContent.setContent_path(null);
        ormMyContent.setContent_state(0);
        ormMyContent.setIs_over(0);//本地属性
        ormMyContent.setContent_type(content_type);
        ormMyContent.setRecord_uuid(record_uuid);
        ormMyContent.setItems_uuid(items_uuid);
        ormMyContent.setEvent_category(event_category);
        ormMyContent.setRecord_category(record_category);

        ormMyContent.setRecord_content(null);


        ormMyContent.setRecord_scantime(TimeUtil.showDateTime());
        if (login_userBean.getOrmLoginUser().getMap_type() == 0) {
            if(location!=null) {
                ormMyContent.setRecord_gps_time(TimeUtil.showDateTime());
                ormMyContent.setRecord_longitude(String.valueOf(location.getLongitude()));
                ormMyContent.setRecord_latitude(String.valueOf(location.getLatitude()));
                ormMyContent.setRecord_location_category((location.getLocType() == BDLocation.TypeGpsLocation)?"GPS":"NET");
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    ormMyContent.setFile_altitude(String.valueOf(location.getAltitude()));
                } else {
                    ormMyContent.setFile_altitude(null);
                }
                ormMyContent.setFile_accuracy_status(String.valueOf(location.getGpsAccuracyStatus()));
                ormMyContent.setFile_h_accuracy(String.valueOf(location.getRadius()));
                ormMyContent.setFile_course(String.valueOf(location.getDirection()));
                ormMyContent.setFile_v_accuracy(null);
                ormMyContent.setFile_floor(location.getFloor());
            }else{
                ormMyContent.setRecord_gps_time(null);
                ormMyContent.setRecord_longitude(null);
                ormMyContent.setRecord_latitude(null);
                ormMyContent.setRecord_location_category(null);
            }

        } else {
            if(android_location!=null){
                ormMyContent.setRecord_gps_time(TimeUtil.showDateTime());
                ormMyContent.setRecord_longitude(String.valueOf(android_location.getLongitude()));
                ormMyContent.setRecord_latitude(String.valueOf(android_location.getLatitude()));
                ormMyContent.setRecord_location_category(android_location.getProvider());
                ormMyContent.setFile_altitude(String.valueOf(android_location.getAltitude()));
                ormMyContent.setFile_accuracy_status(String.valueOf(0));
                ormMyContent.setFile_h_accuracy(String.valueOf(0));
                ormMyContent.setFile_course(String.valueOf(0));
                ormMyContent.setFile_v_accuracy(null);
                ormMyContent.setFile_floor(null);
            }else{
                ormMyContent.setRecord_gps_time(null);
                ormMyContent.setRecord_longitude(null);
                ormMyContent.setRecord_latitude(null);
                ormMyContent.setRecord_location_category(null);
            }
        }
        ormMyContent.setUser_name(login_userBean.getOrmLoginUser().getUser_name());
        ormMyContent.setRecord_overdue(0);
        ormMyContent.setUser_id(login_userBean.getOrmLoginUser().getUser_id());

        // Offline is 1 when OtherUtil reports no network at creation time, 0 otherwise.
        ormMyContent.setRecord_offline(OtherUtil.isConnectionNetwork(BMapManager.getContext()) ? 0 : 1);
        return ormMyContent;
    }


    /**
     * Builds a form record from a form template with upload and completion both 0, a start time of
     * now and refill false. savebDB also inserts it. Any exception is printed and the partly
     * filled record is still returned, so callers cannot tell a failed insert from a successful
     * one.
     */
    public static ORMFormRecord createORMFormRecord(ORMForm ormForm,boolean checkpoint,boolean savebDB,boolean saveByExist){
        ORMFormRecord ormFormRecord=new ORMFormRecord();
        try{
            ormFormRecord.setForm_id(ormForm.getForm_id());
            ormFormRecord.setDevice_mark(null);
            ormFormRecord.setForm_department_id(ormForm.getDepartment_id());
            ormFormRecord.setRecord_uuid(null);
            ormFormRecord.setForm_template(ormForm.getContents());
            ormFormRecord.setUnqualified_flag(false);
            ormFormRecord.setForm_unqualified_content(null);
            ormFormRecord.setUser_id(ormForm.getUser_id());
            ormFormRecord.setCompany_id(ormForm.getCompany_id());
            ormFormRecord.setPost_id(ormForm.getPost_id());
            ormFormRecord.setDepartment_id(ormForm.getDepartment_id());
            ormFormRecord.setForm_department_id(ormForm.getDepartment_id());
            ormFormRecord.setRecord_upload(0);
            ormFormRecord.setCompleted_state(0);

            ormFormRecord.setForm_name(ormForm.getForm_name());
            ormFormRecord.setVersion(ormForm.getVersion());
            ormFormRecord.setCategory(ormForm.getCategory());
            ormFormRecord.setLabel_ids(ormForm.getLabel_ids());
            ormFormRecord.setCheckpoint(checkpoint);
            ormFormRecord.setWallpaper(ormForm.getWallpaper());
            ormFormRecord.setStart_datetime(TimeUtil.showDateTime());
            ormFormRecord.setRefill(false);
            // With saveByExist the stored contents are used. Otherwise contents_api is used for
            // both contents and template unless it equals "", in which case contents is used.
            if(saveByExist){
                ormFormRecord.setForm_contents(ormForm.getContents());
                ormFormRecord.setForm_template(ormForm.getContents());
            }else{
                if (ormForm.getContents_api().equals("")) {
                    ormFormRecord.setForm_contents(ormForm.getContents());
                    ormFormRecord.setForm_template(ormForm.getContents());
                } else {
                    ormFormRecord.setForm_contents(ormForm.getContents_api());
                    ormFormRecord.setForm_template(ormForm.getContents_api());
                }
            }


            if(savebDB){
                MyApplication.daoFormRecord.create(ormFormRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ormFormRecord;
    }
    /**
     * Marks the schedule's current device with a device_over state and records how and where it
     * was scanned. It recomputes the schedule's miss and overtime counts, saves the device,
     * schedule and a matching record in one transaction, and shows a finished dialog when
     * device_over is 1. Nothing happens for an empty device list or a device flagged onlyShow 1.
     */
    public static void completeMySchDevice(ORMMySch currentOrmMySch, int device_over) {
        if(currentOrmMySch.getOrmMySchDeviceList().size()==0){
            return;
        }
        ORMMySchDevice current_sch_device = currentOrmMySch.getOrmMySchDeviceList().get(currentOrmMySch.getDevice_position());
        ORMDevice ormDevice = current_sch_device.getOrmDevice();
        if(current_sch_device.getOnlyShow()==1){
            return;
        }
        // Turns autocommit off so every write below commits together at commit(null); the finally
        // block turns it back on whether or not commit ran.
        databaseConnection.setAutoCommit(false);
        try {
            // When the schedule device has no attached device, it is found by device mark for the
            // current user and company. A miss leaves ormDevice null, which the lines below
            // dereference, so the exception path prints and skips all saves.
            if (ormDevice == null) {
                ormDevice = MyApplication.daoDevice.queryBuilder().where().eq("device_mark", current_sch_device.getRecord_device_mark()).and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
            }

            current_sch_device.setIs_device_over(device_over);


            // Generate type 0 derives the content from the device: its QR number if set, otherwise
            // its NFC number, otherwise "GPS:" with the device mark. Other generate types use the
            // schedule's scan code, with scan type 3 as NFC, 2 as GPS and 1 as QR.
            if (current_sch_device.getRecord_generate_type() == 0) {
                if (ormDevice.getDevice_number_qr() != null) {
                    current_sch_device.setRecord_content("QR:" + ormDevice.getDevice_number_qr());
                } else if (ormDevice.getDevice_number_nfc() != null) {
                    current_sch_device.setRecord_content("NFC:" + ormDevice.getDevice_number_nfc());
                } else {
                    //蓝牙的属性
                    current_sch_device.setRecord_content("GPS:" + ormDevice.getDevice_mark());
                }

            } else {
                if (currentOrmMySch.getScan_type() == 3) {
                    current_sch_device.setRecord_content("NFC:" + currentOrmMySch.getScan_code());
                } else if (currentOrmMySch.getScan_type() == 2) {
                    current_sch_device.setRecord_content("GPS:" + currentOrmMySch.getScan_code());
                } else if (currentOrmMySch.getScan_type() == 1) {
                    current_sch_device.setRecord_content("QR:" + currentOrmMySch.getScan_code());
                } else {//不知道code，随便设置一个
                    current_sch_device.setRecord_content("QR:" + ormDevice.getDevice_number_qr());
                }
            }

            // Keeps a scan time set earlier, so repeated completions of the same device do not
            // move it.
            if (current_sch_device.getRecord_scantime() == null) {
                current_sch_device.setRecord_scantime(TimeUtil.showDateTime());
            }
            if (login_userBean.getOrmLoginUser().getMap_type() == 0) {
                BDLocation real_location;
                // Scan type 2 uses the fix captured for matching (match_location or
                // match_android_location); other scan types use the latest fix. The GPS time
                // equals the scan time rather than the fix time.
                if (currentOrmMySch.getScan_type()==2) {
                    real_location = match_location;
                } else {
                    real_location = location;
                }
                if(real_location!=null) {
                    current_sch_device.setRecord_latitude(String.valueOf(real_location.getLatitude()));
                    current_sch_device.setRecord_longitude(String.valueOf(real_location.getLongitude()));
                    current_sch_device.setRecord_location_category((real_location.getLocType() == BDLocation.TypeGpsLocation)?"GPS":"NET");
                    current_sch_device.setRecord_gps_time(current_sch_device.getRecord_scantime());
                    if (real_location.getLocType() == BDLocation.TypeGpsLocation) {
                        current_sch_device.setRecord_altitude(String.valueOf(real_location.getAltitude()));
                    } else {
                        current_sch_device.setRecord_altitude(null);
                    }
                    current_sch_device.setRecord_h_accuracy(String.valueOf(real_location.getRadius()));
                    current_sch_device.setRecord_v_accuracy(null);
                    current_sch_device.setRecord_course(String.valueOf(real_location.getDirection()));
                    current_sch_device.setRecord_floor(real_location.getFloor());
                    current_sch_device.setRecord_speed((double)real_location.getSpeed());
                    current_sch_device.setRecord_accuracy_status(String.valueOf(real_location.getGpsAccuracyStatus()));
                }else{
                    current_sch_device.setRecord_latitude(null);
                    current_sch_device.setRecord_longitude(null);
                    current_sch_device.setRecord_location_category(null);
                    current_sch_device.setRecord_gps_time(null);
                }

            } else {
                Location real_android_location;
                if (currentOrmMySch.getScan_type()==2) {
                    real_android_location = match_android_location;
                } else {
                    real_android_location = android_location;
                }
                if(real_android_location!=null){
                    current_sch_device.setRecord_latitude(String.valueOf(real_android_location.getLatitude()));
                    current_sch_device.setRecord_longitude(String.valueOf(real_android_location.getLongitude()));
                    current_sch_device.setRecord_location_category(real_android_location.getProvider());
                    current_sch_device.setRecord_gps_time(current_sch_device.getRecord_scantime());
                    current_sch_device.setRecord_altitude(String.valueOf(real_android_location.getAltitude()));
                    current_sch_device.setRecord_h_accuracy(String.valueOf(real_android_location.getAccuracy()));
                    current_sch_device.setRecord_v_accuracy(null);
                    current_sch_device.setRecord_course(String.valueOf(0));
                    current_sch_device.setRecord_floor(null);
                    current_sch_device.setRecord_speed((double)real_android_location.getSpeed());
                    current_sch_device.setRecord_accuracy_status(String.valueOf(0));
                }else{
                    current_sch_device.setRecord_latitude(null);
                    current_sch_device.setRecord_longitude(null);
                    current_sch_device.setRecord_location_category(null);
                    current_sch_device.setRecord_gps_time(null);
                }
            }
            Date event_date = TimeUtil.getDate(current_sch_device.getRecord_scantime(), "yyyy-MM-dd HH:mm:ss");
            // record_gps_outside codes: 2 when the device has GPS checking off, 3 when either side
            // lacks coordinates, 0 when the distance is within gps_match_range metres, 1 beyond
            // it. Example: range 100 with the scan 80 m from the device's default point gives 0,
            // and 120 m gives 1.
            if (ormDevice.getGps_check() == 0) {
                current_sch_device.setRecord_gps_outside(2);
            } else {
                if (current_sch_device.getRecord_latitude() == null || current_sch_device.getRecord_longitude() == null || ormDevice.getDef_lng() == null || ormDevice.getDef_lat() == null) {
                    current_sch_device.setRecord_gps_outside(3);
                } else {
                    LatLng currentGpsLocation = new LatLng(Double.parseDouble(ormDevice.getDef_lat()), Double.parseDouble(ormDevice.getDef_lng()));
                    LatLng warnLaLng = new LatLng(Double.parseDouble(current_sch_device.getRecord_latitude()), Double.parseDouble(current_sch_device.getRecord_longitude()));
                    double meters = DistanceUtil.getLatLngDistance(warnLaLng, currentGpsLocation);
                    if (meters <= ormDevice.getGps_match_range()) {
                        current_sch_device.setRecord_gps_outside(0);
                    } else {
                        current_sch_device.setRecord_gps_outside(1);
                    }
                }
            }


            // Counts finished and overdue devices across the whole schedule list, including the
            // state just set on the current device.
            int over_device = 0;
            int overdue_device = 0;
            for (ORMMySchDevice ormMySchDevice : currentOrmMySch.getOrmMySchDeviceList()) {
                if (ormMySchDevice.getIs_device_over() == 1) {
                    over_device = over_device + 1;
                }
                if (ormMySchDevice.getRecord_overdue() == 1) {
                    overdue_device = overdue_device + 1;
                }
            }



            // Miss count is device count minus finished devices. Example: 6 devices with 4
            // finished gives 2 and sch_isover 1. All 6 finished gives 0 and sch_isover 0. With
            // none finished the miss count equals the device count and sch_isover keeps its
            // previous value.
            currentOrmMySch.setRecord_miss_count(currentOrmMySch.getRecord_sch_device_count() - over_device);
            currentOrmMySch.setRecord_overtime_count(overdue_device);

            if (currentOrmMySch.getRecord_miss_count() <= 0) {
                currentOrmMySch.setSch_isover(0);
                // For schedule type 1001 a full completion also clears the site's dynamic start
                // and UUID. It resets the schedule's start state and miss count and deletes the
                // schedule and its device rows.
                if (currentOrmMySch.getSch_type() == 1001) {
                    ORMSite ormSite = MyApplication.daoSite.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("site_id", currentOrmMySch.getSite_id()).queryForFirst();
                    ormSite.setDynamic_uuid(null);
                    ormSite.setDynamic_start(false);
                    MyApplication.daoSite.update(ormSite);
                    currentOrmMySch.setSch_isstart(0);
                    currentOrmMySch.setStart_time(TimeUtil.showDateTime());
                    currentOrmMySch.setRecord_miss_count(currentOrmMySch.getRecord_sch_device_count());
                    MyApplication.daoMySch.delete(currentOrmMySch);
                    for (ORMMySchDevice ormMySchDevice : currentOrmMySch.getOrmMySchDeviceList()) {
                        ormMySchDevice.setRecord_event_type(1);
                        MyApplication.daoMySchDevice.delete(ormMySchDevice);
                    }
                }
            } else {
                if (currentOrmMySch.getRecord_miss_count() != currentOrmMySch.getRecord_sch_device_count()) {
                    currentOrmMySch.setSch_isover(1);
                }

            }

            // The task-update event is posted before the commit below, so subscribers reading the
            // database at once may still see the earlier rows.
            EventBusBean eventBean = new EventBusBean();
            eventBean.setX(MyApplication.EVENT_BUS_UPDATE_TASK);
            EventBus.getDefault().post(eventBean);

            // On a finished device, each content row of its record UUID not yet marked finished is
            // marked 1. The user's last checkpoint is set to the scan time and saved once per
            // content row, so with no content rows it is left unchanged.
            if (device_over == 1) {
                List<ORMMyContents> ormListMyContents = daoMyContents.queryBuilder().where().eq("record_uuid", current_sch_device.getRecord_uuid()).query();
                for (ORMMyContents ormMyContent : ormListMyContents) {
                    if (ormMyContent != null && ormMyContent.getIs_over() != 1) {
                        ormMyContent.setIs_over(1);
                        daoMyContents.createOrUpdate(ormMyContent);
                    }
                    MyApplication.login_userBean.getOrmLoginUser().setLast_checkpoint(event_date.getTime());
                    MyApplication.daoLoginUser.update(login_userBean.getOrmLoginUser());
                }
            }

            daoMySchDevice.createOrUpdate(current_sch_device);
            daoMySch.createOrUpdate(currentOrmMySch);

            // A PATROL device that requires a photo but has none taken sets the user's
            // force-photo-inspection flag; any pending force-photo-work flag is cleared after
            // every completion.
            if(current_sch_device.getRecord_category().equals("PATROL")){
                if (current_sch_device.getRecord_must_photo() == 1 && current_sch_device.getRecord_photo_flag() == 0){
                    login_userBean.getOrmLoginUser().setForce_photo_inspection(true);
                    daoLoginUser.update(login_userBean.getOrmLoginUser());
                }
            }
            if(login_userBean.getOrmLoginUser().isForce_photo_work()){
                login_userBean.getOrmLoginUser().setForce_photo_work(false);
                daoLoginUser.update(login_userBean.getOrmLoginUser());
            }
            // Mirrors the device into ORMMyRecords inside the same transaction before it commits.
            create_MyORMRecordsByOrmSchDevice(currentOrmMySch, current_sch_device);
            databaseConnection.commit(null);
            // Shown only after a successful commit and only for device_over 1, titled with the
            // device name.
            if (device_over == 1) {
                EventBusBean eventBusBean3 = new EventBusBean();
                eventBusBean3.setX(MyApplication.SHOW_I_KNOW_DIALOG);
                eventBusBean3.setTitle(current_sch_device.getDevice_name());
                eventBusBean3.setMessage(getMyContext().getResources().getString(R.string.check_finished));
                EventBus.getDefault().post(eventBusBean3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseConnection.setAutoCommit(true);
        }

    }

    /**
     * Upserts the ORMMyRecords row for a schedule device, matched by record UUID for the current
     * user and company; a failed lookup just creates a new row. Nearly every field is copied from
     * the device, and the creation time is now. The offline flag reflects the network at this
     * moment, not at scan time.
     */
    public static void create_MyORMRecordsByOrmSchDevice(ORMMySch currentOrmMySch,ORMMySchDevice ormMySchDevice) {
        ORMMyRecords ormMyRecords = null;

        try {
            ormMyRecords = daoMyRecords.queryBuilder().where().eq("record_uuid", ormMySchDevice.getRecord_uuid()).and().eq("user_id", login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ormMyRecords == null) {
            ormMyRecords = new ORMMyRecords();
        }
        ormMyRecords.setMy_sch_uuid(ormMySchDevice.getMy_sch_uuid());
        //保存人脸
        ormMyRecords.setFace_photo(ormMySchDevice.getFace_photo());
        ormMyRecords.setFace_photo_type(ormMySchDevice.getFace_photo_type());
        ormMyRecords.setAnti_photo_type(ormMySchDevice.getAnti_photo_type());

        ormMyRecords.setRecord_uuid(ormMySchDevice.getRecord_uuid());

        ormMyRecords.setItems_uuid(null);

        ormMyRecords.setRecord_site_id(ormMySchDevice.getRecord_site_id());
        ormMyRecords.setRecord_shift_id(ormMySchDevice.getRecord_shift_id());
        ormMyRecords.setRecord_shift_starttime(ormMySchDevice.getRecord_shift_starttime());
        ormMyRecords.setRecord_sch_id(ormMySchDevice.getRecord_sch_id());
        ormMyRecords.setRecord_sch_start_time(ormMySchDevice.getRecord_sch_start_time());
        ormMyRecords.setRecord_sch_end_time(ormMySchDevice.getRecord_sch_end_time());
        ormMyRecords.setRecord_category(ormMySchDevice.getRecord_category());
        ormMyRecords.setRecord_device_mark(ormMySchDevice.getRecord_device_mark());

        ormMyRecords.setRecord_content(ormMySchDevice.getRecord_content());

        ormMyRecords.setRecord_scantime(ormMySchDevice.getRecord_scantime());


        ormMyRecords.setRecord_latitude(ormMySchDevice.getRecord_latitude());
        ormMyRecords.setRecord_longitude(ormMySchDevice.getRecord_longitude());

        ormMyRecords.setRecord_location_category(ormMySchDevice.getRecord_location_category());
        ormMyRecords.setRecord_gps_time(ormMySchDevice.getRecord_gps_time());

        ormMyRecords.setRecord_altitude(ormMySchDevice.getRecord_altitude());
        ormMyRecords.setRecord_h_accuracy(ormMySchDevice.getRecord_h_accuracy());
        ormMyRecords.setRecord_v_accuracy(ormMySchDevice.getRecord_v_accuracy());
        ormMyRecords.setRecord_course(ormMySchDevice.getRecord_course());
        ormMyRecords.setRecord_floor(ormMySchDevice.getRecord_floor());
        ormMyRecords.setRecord_speed(ormMySchDevice.getRecord_speed());
        ormMyRecords.setRecord_accuracy_status(ormMySchDevice.getRecord_accuracy_status());

        ormMyRecords.setRecord_offline(OtherUtil.isConnectionNetwork(BMapManager.getContext()) ? 0 : 1);
        ormMyRecords.setRecord_must_photo(ormMySchDevice.getRecord_must_photo());
        ormMyRecords.setRecord_photo_flag(ormMySchDevice.getRecord_photo_flag());
        ormMyRecords.setPhoto_name(ormMySchDevice.getPhoto_name());

        // DYNAMIC records are never overdue. Others are overdue (1) when TimeUtil.isInSch reports
        // the scan time outside the schedule's start and end window with the schedule's tolerance,
        // and 0 when inside.
        if(ormMySchDevice.getRecord_category().equals("DYNAMIC")){
            ormMyRecords.setRecord_overdue(0);
        }else{
            Date event_date = TimeUtil.getDate(ormMySchDevice.getRecord_scantime(), "yyyy-MM-dd HH:mm:ss");
            boolean inSchTime = TimeUtil.isInSch(ormMySchDevice.getRecord_sch_start_time(), ormMySchDevice.getRecord_sch_end_time(), event_date, currentOrmMySch.getTolerance(), false);
            if (inSchTime) {
                ormMyRecords.setRecord_overdue(0);
            } else {
                ormMyRecords.setRecord_overdue(1);
            }
        }

        ormMyRecords.setRecord_sch_seq(ormMySchDevice.getRecord_sch_seq());
        ormMyRecords.setRecord_status(ormMySchDevice.getRecord_status());

        ormMyRecords.setRecord_gps_outside(ormMySchDevice.getRecord_gps_outside());
        ormMyRecords.setRecord_generate_type(ormMySchDevice.getRecord_generate_type());
        ormMyRecords.setEvent_device_code(ormMySchDevice.getEvent_device_code());
        ormMyRecords.setIs_device_over(ormMySchDevice.getIs_device_over());
        ormMyRecords.setRecord_state(0);
        ormMyRecords.setRecord_event_title(ormMySchDevice.getRecord_event_title());
        ormMyRecords.setRecord_event_type(ormMySchDevice.getRecord_event_type());
        ormMyRecords.setSite_device_id(ormMySchDevice.getSite_device_id());

        ormMyRecords.setCreate_time(TimeUtil.showDateTime());
        ormMyRecords.setUser_name(ormMySchDevice.getUser_name());
        ormMyRecords.setUser_id(ormMySchDevice.getUser_id());

        ormMyRecords.setForm_count(ormMySchDevice.getForm_count());

        ormMyRecords.setForm_checked(ormMySchDevice.getForm_checked());
        ormMyRecords.setDevice_name(ormMySchDevice.getDevice_name());
        ormMyRecords.setGps_outside_id(ormMySchDevice.getGps_outside_id());
        ormMyRecords.setGps_outside_descript(ormMySchDevice.getGps_outside_descript());

        ormMyRecords.setNeed_assistance(ormMySchDevice.getNeed_assistance());
        ormMyRecords.setForm_ids(ormMySchDevice.getForm_ids());
        ormMyRecords.setSite_department_id(ormMySchDevice.getSite_department_id());
        ormMyRecords.setCompany_id(ormMySchDevice.getCompany_id());
        ormMyRecords.setPost_id(ormMySchDevice.getPost_id());

        ormMyRecords.setIn_order(ormMySchDevice.getIn_order());
        try {
            daoMyRecords.createOrUpdate(ormMyRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when the Wi-Fi radio is switched on; that does not mean a network is connected. A
     * missing WifiManager gives false.
     */
    public static boolean isWifiEnable(Context cxt) {

        WifiManager wifiManager = (WifiManager) cxt.getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            if (wifiManager.isWifiEnabled()) {

                return true;
            } else {

                return false;
            }
        } else {

            return false;
        }

    }

    /**
     * Calls TelephonyManager's getDataEnabled through reflection and returns its value. Any
     * failure, such as a missing method or denied access, is printed and gives false.
     */
    public static boolean isNetEnable(Context cxt) {

        TelephonyManager telephonyManager = (TelephonyManager) cxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {

            Method method = telephonyManager.getClass().getDeclaredMethod("getDataEnabled");

            if (method != null) {
                return (Boolean) method.invoke(telephonyManager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when either Wi-Fi or mobile data is switched on.
     */
    public static boolean wifiAndMobilEnable(Context context) {
        boolean wifi = MyApplication.isWifiEnable(context);
        boolean mobileNet = MyApplication.isNetEnable(context);
        return (wifi || mobileNet);
    }

    /**
     * When both Wi-Fi and mobile data are off, it shows a non-cancellable dialog whose button
     * opens system settings with request code 10002 and then dismisses itself.
     */
    public static void showWifiAndNetDialog(Activity activity) {
        if (!wifiAndMobilEnable(mContext)) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            builder.setMessage(R.string.netandwifiContent).
                    setCancelable(false).setPositiveButton(R.string.netandWifiopen,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            activity.startActivityForResult(intent, 10002);
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }



    /**
     * Returns true when the current fix is within the device's gps_match_range metres of its
     * default point, and false when GPS checking is off, both default coordinates are null, or
     * there is no fix. Map type 0 uses the Baidu fix; other types wrap the point in a Circles
     * object for the Android fix. Example: range 50 at 30 m gives true.
     */
    public static boolean isMyLocationInDeviceGpsRange(ORMMySchDevice currentOrmMySchDevice) {
        if (currentOrmMySchDevice.getOrmDevice().getGps_check() == 0) {
            return false;
        }

        if (currentOrmMySchDevice.getOrmDevice().getDef_lat() == null && currentOrmMySchDevice.getOrmDevice().getDef_lng() == null) {
            return false;
        }

        if (login_userBean.getOrmLoginUser().getMap_type() == 0) {
            if(location!=null){
                LatLng currentGpsLocation = new LatLng(Double.parseDouble(currentOrmMySchDevice.getOrmDevice().getDef_lat()), Double.parseDouble(currentOrmMySchDevice.getOrmDevice().getDef_lng()));
                double meters = DistanceUtil.getLatLngDistance(new LatLng(location.getLatitude(), location.getLongitude()), currentGpsLocation);
                if (meters > currentOrmMySchDevice.getOrmDevice().getGps_match_range()) {
                    return false;
                } else {
                    return true;
                }
            }else {
                return false;
            }

        } else {
            if(android_location!=null){
                Circles circles= new Circles();
                circles.getCb().setRadius(currentOrmMySchDevice.getOrmDevice().getGps_match_range());
                circles.getCb().getCenter().setLat(Double.parseDouble(currentOrmMySchDevice.getOrmDevice().getDef_lat()));
                circles.getCb().getCenter().setLng(Double.parseDouble(currentOrmMySchDevice.getOrmDevice().getDef_lng()));
                double meters=DistanceUtil.getGoogleMapsDistance(android_location,circles);
                if (meters > currentOrmMySchDevice.getOrmDevice().getGps_match_range()) {
                    return false;
                } else {
                    return true;
                }
            }else{
                return false;
            }
        }

    }

    /**
     * Opens ExitActivity from the application context with error_string and operate_type extras.
     * Callers in this class pass operate type 1 for an error code 6 response and 0 for a suspended
     * user.
     */
    public static void exitApp(String content, int operate_typ) {
        Intent intent = new Intent(mContext, ExitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("error_string", content);
        intent.putExtra("operate_type", operate_typ);
        mContext.startActivity(intent);
    }

    /**
     * True only for high-accuracy location mode; battery-saving, device-only, off, or an
     * unreadable setting all give false.
     */
    public boolean checkGps() {
        try {
            int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string as UTC and formats it in the device zone with the same
     * pattern. In a UTC+8 zone, 08:00:00 becomes 16:00:00 and the date rolls over past midnight.
     * An unparsable string returns the current local time from TimeUtil.
     */
    public static String utc2Local(String utcTime) {

        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));//时区定义并进行时间获取
        Date gpsUTCDate = null;
        String localTime = TimeUtil.showDateTime();
        try {
            gpsUTCDate = utcFormater.parse(utcTime);
            SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            localFormater.setTimeZone(TimeZone.getDefault());
            localTime = localFormater.format(gpsUTCDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localTime;
    }

    /**
     * Returns true whenever the server cannot be used: no network, a user not logged in, or a bad
     * session. Only in the session case does it also start a login-state check in the background.
     * It returns false only when all three checks pass.
     */
    public static boolean notConnectServer() {
        boolean no_network = !OtherUtil.isConnectionNetwork(mContext);
        if (no_network) {
            return true;
        }
        boolean login_state_error = MyApplication.login_userBean.getOrmLoginUser().getIs_login() == 0;
        if (login_state_error) {
            return true;
        }


        // Any non-zero login_state, or a missing session id, counts as a session problem.
        boolean session_error = MyApplication.login_userBean.getOrmLoginUser().getLogin_state() != 0;
        if (session_error || MyApplication.login_userBean.getOrmLoginUser().getSession_id() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread gets its own Looper so CheckLoginState can post to it, and loop()
                    // keeps that thread alive to process those messages.
                    Looper.prepare();
                    CheckLoginState.checkLoginState(mContext);
                    Looper.loop();//loop方法之后的代码是执行不到的
                }
            }).start();
            return true;
        }
        return false;
    }



    /**
     * Plays the warning sound once at full volume on both channels, and runs the vibration pattern
     * once. Each is started on its own short-lived thread.
     */
    public static void temporary_inspection_warn(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyApplication.warn_pool.play(warn_sound_id, 1, //左侧声道
                        1, //右侧声道
                        0, //优先级
                        0, //加载
                        1f);//播放速率
            }
        }).start();

        // The pattern is read as off/on pairs in milliseconds: wait 200, vibrate 500, three times,
        // lasting 2.1 s in total.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {200, 500, 200, 500, 200, 500};   // 停止 开启 停止 开启
                vibrator.vibrate(pattern, -1);           //-1 不重复
            }
        }).start();
    }

    /**
     * Receiver for the system time broadcasts; the three constants are not read in this class.
     * Only TIME_TICK is logged, and TIME_SET and TIMEZONE_CHANGED do nothing.
     */
    public static class TimerBroadCast extends BroadcastReceiver {

        public static final String HOUR = "HOUR";
        public static final String MINUTES = "MINUTES";
        public static final String DAY = "DAY";

        @Override
        public void onReceive(Context context, Intent intent) {

            // requireNonNull throws if a broadcast arrives with no action, instead of switching on
            // null.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "android.intent.action.TIME_TICK":  //每一分钟广播一次

                    Log.i("service_test", "每过一分钟 触发");
                    break;
                case "android.intent.action.TIME_SET":  //通过闹钟改时间 ，点击和向上拖动屏幕 关闭闹钟 时 会收到广播

                    break;
                case "android.intent.action.TIMEZONE_CHANGED":  //调整时区时会收到广播
                    break;
            }
        }
    }

    /**
     * Adds month_number calendar months to date and formats it with style. A negative count goes
     * back, so -2 gives the same day and time two months earlier. Calendar clamps to the last day
     * of a shorter month.
     */
    public static String getMonthAgo(Date date, String style, int month_number) {
        SimpleDateFormat myFormatter = new SimpleDateFormat(style, Locale.getDefault());//日期转换模板
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, month_number);//月份为负数
        date = cal.getTime();
        return myFormatter.format(date);
    }

    /**
     * Purges data older than the user's retention months from the main database in one
     * transaction, then vacuums it. It then drops track points older than one day from the track
     * database and vacuums that too. A record_save_month of 2 becomes -2, so both cutoff strings
     * point two months back, one with seconds and one at minute precision.
     */
    public static void delete_overdue_records() {
        int month = MyApplication.login_userBean.getOrmLoginUser().getRecord_save_month() * -1;
        Date date = new Date(System.currentTimeMillis());

        String create_time = getMonthAgo(date, "yyyy-MM-dd HH:mm:ss", month);
        String start_time = getMonthAgo(date, "yyyy-MM-dd HH:mm", month);

        databaseConnection.setAutoCommit(false);
        try {

            // Media files (photo, voice, sign, video) of expiring content rows are deleted from
            // storage first, because once the rows are gone their paths are lost.
            List<ORMMyContents> ormListMyContentsNew = MyApplication.daoMyContents.queryBuilder().orderBy("id", true).where().lt("record_scantime", create_time).query();
            for (ORMMyContents ormMyContent : ormListMyContentsNew) {
                if (ormMyContent.getEvent_category().equals("PHOTO") || ormMyContent.getEvent_category().equals("VOICE") || ormMyContent.getEvent_category().equals("SIGN") || ormMyContent.getEvent_category().equals("VIDEO")) {
                    AlertDoSomething.FileUtils.delete_file(ormMyContent.getContent_path());
                }
            }
            DeleteBuilder<ORMMyContents, Integer> deleteBuilder = MyApplication.daoMyContents.deleteBuilder();
            deleteBuilder.where().lt("record_scantime", create_time);
            deleteBuilder.delete();

            DeleteBuilder<ORMMySchDevice, Integer> deleteBuilder0 = MyApplication.daoMySchDevice.deleteBuilder();
            deleteBuilder0.where().lt("create_time", create_time);
            deleteBuilder0.delete();

            DeleteBuilder<ORMFormRecord, Integer> deleteBuilder1 = MyApplication.daoFormRecord.deleteBuilder();
            deleteBuilder1.where().lt("start_datetime", create_time);
            deleteBuilder1.delete();

            DeleteBuilder<ORMMyRecords, Integer> deleteBuilder2 = MyApplication.daoMyRecords.deleteBuilder();
            deleteBuilder2.where().lt("create_time", create_time);
            deleteBuilder2.delete();

            // Schedules compare start_time against the minute-precision cutoff; the other tables
            // use the seconds format, and worksheet records compare a Date.
            DeleteBuilder<ORMMySch, Integer> deleteBuilder3 = MyApplication.daoMySch.deleteBuilder();
            deleteBuilder3.where().lt("start_time", start_time);
            deleteBuilder3.delete();

            DeleteBuilder<ORMFormRecord, Integer> deleteBuilder4 = MyApplication.daoFormRecord.deleteBuilder();
            deleteBuilder4.where().lt("submit_datetime", create_time);
            deleteBuilder4.delete();

            DeleteBuilder<ORMWorksheetRecord, Integer> deleteBuilder5 = MyApplication.daoWorksheetRecord.deleteBuilder();
            deleteBuilder5.where().lt("submit_datetime", TimeUtil.getDate(create_time, "yyyy-MM-dd HH:mm:ss"));
            deleteBuilder5.delete();

            // Messages expire individually: msg_life_cycle is multiplied by 1000 into milliseconds
            // and compared with the time since the message's creation time. Example: 86400 keeps a
            // message for one day.
            List<ORMMsg> msg_list = MyApplication.daoMsg.queryBuilder().orderBy("id", false).query();
            Date now = new Date();
            for (ORMMsg ormMsg : msg_list
            ) {
                Date createtime_utc = TimeUtil.getDate(ormMsg.getCreatetime_utc(), "yyyy-MM-dd HH:mm:ss");
                long delta_minitues = ormMsg.getMsg_life_cycle() * 1000L;
                long delta = now.getTime() - createtime_utc.getTime();

                if (delta > delta_minitues) {
                    MyApplication.daoMsg.delete(ormMsg);
                }
            }


            // VACUUM cannot run inside a transaction, so the commit and the return to autocommit
            // must come before it.
            databaseConnection.commit(null);
            databaseConnection.setAutoCommit(true);
            databaseConnection.executeStatement("vacuum", 0);
            //trace
            db_trackConnection.setAutoCommit(false);
            // Track points use a fixed cutoff of 24 hours before now, independent of
            // record_save_month.
            date = new Date(date.getTime() - 24 * 60 * 60 * 1000L);//1天前的时间
            create_time = TimeUtil.getStringTime(date, "yyyy-MM-dd HH:mm:ss");
            DeleteBuilder<ORMMyPatrol, Integer> deleteBuilder6 = MyApplication.daoMyPatrol.deleteBuilder();
            deleteBuilder6.where().lt("record_scantime", create_time);
            deleteBuilder6.delete();

            db_trackConnection.commit(null);
            db_trackConnection.setAutoCommit(true);
            db_trackConnection.executeStatement("vacuum", 0);
        } catch (Exception e) {
            e.printStackTrace();
            databaseConnection.setAutoCommit(true);
            db_trackConnection.setAutoCommit(true);
        }
    }


    public static long lastClickTime;

    /**
     * Returns false and records the time when at least 1000 ms have passed since the last accepted
     * click; otherwise it returns true without updating. Example: last accept at 10000, click at
     * 10600 is fast, click at 11200 is accepted.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= FAST_CLICK_DELAY_TIME) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * Same as isFastClick with a 3000 ms gap. It shares lastClickTime, so an accept by either
     * method starts the window for both.
     */
    public static boolean isFastClickLong() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= FAST_CLICK_DELAY_TIME_LONG) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * Copies the server worksheet model into orm_worksheet for the current user and company and
     * upserts it in a transaction. Visible sector ids are stored as JSON. On an exception
     * autocommit is restored without committing.
     */
    public static void update_user_worksheet_model(GetUserWorksheetModelResponseBean responseBean, ORMWorksheet orm_worksheet) {
        try{
            MyApplication.databaseConnection.setAutoCommit(false);
            GetUserWorksheetModelResponseBean.Worksheet worksheet= responseBean.getWorksheet();
            orm_worksheet.setWo_id(worksheet.getWo_id());
            orm_worksheet.setRefer_wo_id(worksheet.getRefer_wo_id());
            orm_worksheet.setOf_company(worksheet.getOf_company());
            orm_worksheet.setOf_customer_id(worksheet.getOf_customer_id());
            orm_worksheet.setOf_department_id(worksheet.getOf_department_id());
            orm_worksheet.setVisible_sector_ids(new Gson().toJson(worksheet.getVisible_sector_ids()));
            orm_worksheet.setQr(worksheet.getQr());
            orm_worksheet.setLarge_category_id(worksheet.getLarge_category_id());
            orm_worksheet.setSub_category_id(worksheet.getSub_category_id());
            orm_worksheet.setCategory_ids(worksheet.getCategory_ids());
            orm_worksheet.setPrefix(worksheet.getPrefix());
            orm_worksheet.setWo_name(worksheet.getName());
            orm_worksheet.setForm_contents(worksheet.getForm_contents());
            orm_worksheet.setReceipt_contents(worksheet.getReceipt_contents());
            orm_worksheet.setNotification_after_completion(worksheet.getNotification_after_completion());
            orm_worksheet.setProcess(worksheet.getProcess());
            orm_worksheet.setReceipt_required(worksheet.getReceipt_required());
            orm_worksheet.setExecutor_and_reviewer(worksheet.getExecutor_and_reviewer());
            orm_worksheet.setAlarm_duration(worksheet.getAlarm_duration());
            orm_worksheet.setUser_id(login_userBean.getOrmLoginUser().getUser_id());
            orm_worksheet.setCompany_id(login_userBean.getOrmLoginUser().getCompany_id());
            orm_worksheet.setNotification_after_completion(worksheet.getNotification_after_completion());
            MyApplication.daoWorksheet.createOrUpdate(orm_worksheet);

            MyApplication.databaseConnection.commit(null);
            MyApplication.databaseConnection.setAutoCommit(true);
        }catch (Exception e){
            e.printStackTrace();
            MyApplication.databaseConnection.setAutoCommit(true);
        }
    }

    /**
     * Refreshes the in-memory login user from a user-settings response and returns it; the user
     * row itself is not saved here. It also replaces the user's emergency contacts in the database
     * and posts the danger-settings and unread-message events. A suspended user (state 1) triggers
     * the exit event.
     */
    public static ORMLoginUser update_orm_login_user(UserParamBean userParamBean){
        ORMLoginUser ormLoginUser;
        last_query_wo_count = System.currentTimeMillis();
        ormLoginUser = MyApplication.login_userBean.getOrmLoginUser();

        if (userParamBean.getArchives_address().contains("http")) {
            ormLoginUser.setArchives_address(userParamBean.getArchives_address());
        } else {
            ormLoginUser.setArchives_address("http://" + userParamBean.getArchives_address());
        }

        if (userParamBean.getUpload_address().contains("http")) {
            ormLoginUser.setUpload_address(userParamBean.getUpload_address());
        } else {
            ormLoginUser.setUpload_address("http://" + userParamBean.getUpload_address());
        }

        if (userParamBean.getFeedback_url().contains("http")) {
            ormLoginUser.setFeedback_url(userParamBean.getFeedback_url());
        } else {
            ormLoginUser.setFeedback_url("http://" + userParamBean.getFeedback_url());
        }

        if (userParamBean.getFile_server_url().contains("http")) {
            ormLoginUser.setFile_server_url(userParamBean.getFile_server_url());
        } else {
            ormLoginUser.setFile_server_url("http://" + userParamBean.getFile_server_url());
        }

        ormLoginUser.setWeb_base_url(userParamBean.getWeb_base_url());

        if (userParamBean.getPull_msg_address().contains("http")) {
            ormLoginUser.setPull_msg_address(userParamBean.getPull_msg_address());
        } else {
            ormLoginUser.setPull_msg_address("http://" + userParamBean.getPull_msg_address());
        }
        ormLoginUser.setLogin_id(userParamBean.getLogin_id());
        ormLoginUser.setSecond_password_flag(userParamBean.getSecond_password_flag());
        ormLoginUser.setOver_limit_reason(userParamBean.getOver_limit_reason());
        ormLoginUser.setOver_limit_date(userParamBean.getOver_limit_date());
        ormLoginUser.setForm_attribute(userParamBean.getForm_attribute());
        ormLoginUser.setUser_name(userParamBean.getUser_name());
        ormLoginUser.setUser_id(userParamBean.getUser_id());
        ormLoginUser.setOffline_login(userParamBean.getOffline_login());
        ormLoginUser.setTrack_record(userParamBean.getTrack_record());
        ormLoginUser.setMqtt_address(userParamBean.getMqtt_address());
        ormLoginUser.setMap_type(userParamBean.getMap_type());
        ormLoginUser.setOther_qrcode(userParamBean.getOther_qrcode());
        ormLoginUser.setScan_qr_rate(userParamBean.getScan_qr_rate());
        ormLoginUser.setCheckin_rate(userParamBean.getCheckin_rate());
        ormLoginUser.setTimezone(userParamBean.getTimezone());
        ormLoginUser.setAuto_location(userParamBean.getAuto_location());
        ormLoginUser.setLocation_interval_time(userParamBean.getLocation_interval_time());
        ormLoginUser.setPerson_seed(userParamBean.getPerson_seed());
        ormLoginUser.setSoftware_category(userParamBean.getSoftware_category());
        ormLoginUser.setVersion(userParamBean.getVersion());
        ormLoginUser.setAdditional_functions(new Gson().toJson(userParamBean.getAdditional_functions()));
        Gson gson=new Gson();
        ormLoginUser.setBasic_functions(gson.toJson(userParamBean.getBasic_functions()));
        ormLoginUser.setUser_category(userParamBean.getUser_category());
        ormLoginUser.setUser_code(userParamBean.getCode());
        ormLoginUser.setRole_permissions(userParamBean.getRole_permissions());
        ormLoginUser.setScope(userParamBean.getScope());
        ormLoginUser.setApp_check_item_operational_tips(userParamBean.getApp_check_item_operational_tips());
        ormLoginUser.setDepartment_id(userParamBean.getDepartment_id());

        ormLoginUser.setExpiry_date(userParamBean.getExpiry_date());
        ormLoginUser.setEffective_invalid_date(userParamBean.getEffective_invalid_date());
        ormLoginUser.setEffective_invalid(userParamBean.getEffective_invalid());
        ormLoginUser.setUser_state(userParamBean.getUser_state());

        ormLoginUser.setPatrol_attribute(userParamBean.getPatrol_attribute());
        ormLoginUser.setWo_attribute(userParamBean.getWo_attribute());
        ormLoginUser.setAttendance_attribute(userParamBean.getAttendance_attribute());

        ormLoginUser.setCall(userParamBean.getCall());
        ormLoginUser.setWo_center_ids(new Gson().toJson(userParamBean.getWo_center_ids()));
        ormLoginUser.setSector_id(userParamBean.getSector_id());
        ormLoginUser.setWo_team_ids(new Gson().toJson(userParamBean.getWo_team_ids()));
        ormLoginUser.setType_work_ids(new Gson().toJson(userParamBean.getType_work_ids()));
        ormLoginUser.setPending_approval_wo_record_ids(new Gson().toJson(userParamBean.getPending_approval_wo_record_ids()));
        ormLoginUser.setPending_receive_wo_record_ids(new Gson().toJson(userParamBean.getPending_receive_wo_record_ids()));
        ormLoginUser.setPending_complete_wo_record_ids(new Gson().toJson(userParamBean.getPending_complete_wo_record_ids()));
        ormLoginUser.setPending_check_wo_record_ids(new Gson().toJson(userParamBean.getPending_check_wo_record_ids()));
        // A missing PPM id list is stored as the empty JSON array "[]" rather than Gson's output
        // for null.
        if(userParamBean.getPpm_wo_record_ids()==null){
            ormLoginUser.setPpm_wo_record_ids("[]");
        }else{
            ormLoginUser.setPpm_wo_record_ids(new Gson().toJson(userParamBean.getPpm_wo_record_ids()));
        }


        ormLoginUser.setOutsourcing(userParamBean.getOutsourcing());
        ormLoginUser.setCheckpoint_interval(userParamBean.getCheckpoint_interval());
        ormLoginUser.setAnti_cheat(userParamBean.getAnti_cheat());
        ormLoginUser.setUser_modify_alarm_params_flag(userParamBean.getUser_modify_alarm_params_flag());
        // When the server forbids user changes (flag 0), any self-made danger settings are
        // discarded. Unless the user has self-modified settings, the server's alarm times
        // overwrite the current ones. The server values are always kept as the defaults below.
        if (ormLoginUser.getUser_modify_alarm_params_flag() == 0) {
            ormLoginUser.setSelf_modify_danger_settings(false);
        }
        if (!ormLoginUser.getSelf_modify_danger_settings()) {
            ormLoginUser.setStatic_alarm_time(userParamBean.getStatic_alarm_time());
            ormLoginUser.setUnhandled_alarm_time(userParamBean.getUnhandled_alarm_time());
        }
        ormLoginUser.setParams(userParamBean.getParams());
        ormLoginUser.setPhone_wo(userParamBean.getPhone_wo());
        ormLoginUser.setPhone_patrol(userParamBean.getPhone_patrol());
        ormLoginUser.setPhone_form(userParamBean.getPhone_form());
        ormLoginUser.setModules_functions(userParamBean.getModules_functions());
        ormLoginUser.setStatic_alarm_time_default(userParamBean.getStatic_alarm_time());
        ormLoginUser.setUnhandled_alarm_time_default(userParamBean.getUnhandled_alarm_time());

        ormLoginUser.setUser_qr(userParamBean.getUser_qr());
        ormLoginUser.setCertification_user_method(userParamBean.getCertification_user_method());
        ormLoginUser.setCertification_location_method(gson.toJson(userParamBean.getCertification_location_method()));
        ormLoginUser.setReplace_check(userParamBean.getReplace_check());
        ormLoginUser.setFile_server_url_http(userParamBean.getFile_server_url_http());

        // Milliseconds since the epoch of this refresh.
        ormLoginUser.setLast_update_user_settings(new Date().getTime());



        // Contacts are replaced wholesale: every row for this user and company is deleted, then
        // each contact with a phone number is inserted. Entries without a phone are dropped. An
        // error is printed and leaves whatever was written so far.
        try {
            DeleteBuilder<ORMEmergency, Integer> delete_builder = MyApplication.daoEmergency.deleteBuilder();
            delete_builder.where().eq("user_id", login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", login_userBean.getOrmLoginUser().getCompany_id());
            delete_builder.delete();
            for (EmergencyContactRecordBean bean : userParamBean.getEmergency_contact_record()) {
                if (bean.getEmergency_contact_phone() != null) {
                    ORMEmergency ormEmergency = new ORMEmergency();
                    ormEmergency.setEmergency_contact_name(bean.getEmergency_contact());
                    ormEmergency.setEmergency_contact_phone(bean.getEmergency_contact_phone());
                    ormEmergency.setCompany_id(login_userBean.getOrmLoginUser().getCompany_id());
                    ormEmergency.setUser_id(login_userBean.getOrmLoginUser().getUser_id());
                    ormEmergency.setPost_id(login_userBean.getOrmLoginUser().getPost_id());
                    ormEmergency.setDepartment_id(login_userBean.getOrmLoginUser().getDepartment_id());
                    MyApplication.daoEmergency.createOrUpdate(ormEmergency);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(MyApplication.EVENT_BUS_DANGER_SETTINGS_CHANGE);
        EventBus.getDefault().post(eventBusBean);
        EventBusBean eventBusBean2 = new EventBusBean();
        eventBusBean2.setX(MyApplication.EVENT_SHOW_UNREAD_MESSAGE);
        EventBus.getDefault().post(eventBusBean2);

        // Suspended users are sent to the exit screen with operate type 0 after the settings are
        // applied.
        if (userParamBean.getUser_state() == 1) {
            MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.user_suspend), 0);
        }

        return ormLoginUser;
    }

    /**
     * Fills a login user from a login response, creating one with 2-month retention, preview 0 and
     * NFC showing 1 when none is passed. It marks the user used and logged in, stores server
     * addresses, functions and permissions, replaces emergency contacts and applies attendance
     * data. It returns the user without saving the row itself; any exception is printed and the
     * partly updated user is returned.
     */
    public static ORMLoginUser update_login_user(FanHuiBean fanHuiBean, ORMLoginUser ormLoginUser, String http_protocol){
        try {
            if (ormLoginUser == null) {
                ormLoginUser = new ORMLoginUser();
                ormLoginUser.setRecord_save_month(2);//默认2个月
                ormLoginUser.setIs_preview(0);
                ormLoginUser.setNfc_showing(1);
            }
            last_query_wo_count = System.currentTimeMillis();
            ormLoginUser.setSecond_password_flag(fanHuiBean.getSecond_password_flag());

            ormLoginUser.setDownloaded(0);
            ormLoginUser.setHost(IP);

            ormLoginUser.setOver_limit_date(fanHuiBean.getOver_limit_date());
            ormLoginUser.setOver_limit_reason(fanHuiBean.getOver_limit_reason());
            ormLoginUser.setForm_attribute(fanHuiBean.getForm_attribute());
            ormLoginUser.setUser_id(fanHuiBean.getUser_id());

            ormLoginUser.setIs_used(1);
            ormLoginUser.setIs_login(1);
            ormLoginUser.setExpiry_date(fanHuiBean.getExpiry_date());
            ormLoginUser.setUser_auto(0);
            ormLoginUser.setLogin_state(0);
            ormLoginUser.setUser_ip(IP);
            ormLoginUser.setLogin_id(fanHuiBean.getLogin_id());
            ormLoginUser.setUser_company(fanHuiBean.getCompany_name());
            ormLoginUser.setUser_name(fanHuiBean.getUser_name());


            if (fanHuiBean.getArchives_address().contains("http")) {
                ormLoginUser.setArchives_address(fanHuiBean.getArchives_address());
            } else {
                ormLoginUser.setArchives_address("http://" + fanHuiBean.getArchives_address());
            }

            if (fanHuiBean.getUpload_address().contains("http")) {
                ormLoginUser.setUpload_address(fanHuiBean.getUpload_address());
            } else {
                ormLoginUser.setUpload_address("http://" + fanHuiBean.getUpload_address());
            }

            if (fanHuiBean.getFeedback_url().contains("http")) {
                ormLoginUser.setFeedback_url(fanHuiBean.getFeedback_url());
            } else {
                ormLoginUser.setFeedback_url("http://" + fanHuiBean.getFeedback_url());
            }

            if (fanHuiBean.getFile_server_url().contains("http")) {
                ormLoginUser.setFile_server_url(fanHuiBean.getFile_server_url());
            } else {
                ormLoginUser.setFile_server_url("http://" + fanHuiBean.getFile_server_url());
            }
            ormLoginUser.setWeb_base_url(fanHuiBean.getWeb_base_url());

            if (fanHuiBean.getPull_msg_address().contains("http")) {
                ormLoginUser.setPull_msg_address(fanHuiBean.getPull_msg_address());
            } else {
                ormLoginUser.setPull_msg_address("http://" + fanHuiBean.getPull_msg_address());
            }
            ormLoginUser.setEffective_invalid_date(fanHuiBean.getEffective_invalid_date());

            ormLoginUser.setMap_type(fanHuiBean.getMap_type());
            ormLoginUser.setMqtt_address(fanHuiBean.getMqtt_address());
            ormLoginUser.setOffline_login(fanHuiBean.getOffline_login());
            ormLoginUser.setDepartment_id(fanHuiBean.getDepartment_id());
            ormLoginUser.setSession_id(fanHuiBean.getSession_id());

            // track_record arrives as text and is parsed to int. A non-numeric value throws, which
            // skips every later field and reaches the outer catch.
            ormLoginUser.setTrack_record(Integer.parseInt(fanHuiBean.getTrack_record()));

            ormLoginUser.setCheckin_rate(fanHuiBean.getCheckin_rate());


            ormLoginUser.setOther_qrcode(fanHuiBean.getOther_qrcode());
            ormLoginUser.setScan_qr_rate(fanHuiBean.getScan_qr_rate());
            ormLoginUser.setWifi_upload_flow(fanHuiBean.getWifi_upload_flow());

            ormLoginUser.setAuto_location(fanHuiBean.getAuto_location());
            ormLoginUser.setAuto_send(fanHuiBean.getAuto_send());
            ormLoginUser.setLocation_interval_time(fanHuiBean.getLocation_interval_time());
            ormLoginUser.setTimezone(fanHuiBean.getTimezone());

            ormLoginUser.setPerson_seed(fanHuiBean.getPerson_seed());
            ormLoginUser.setSoftware_category(fanHuiBean.getSoftware_category());
            ormLoginUser.setVersion(fanHuiBean.getVersion());

            ormLoginUser.setApp_check_item_operational_tips(fanHuiBean.getApp_check_item_operational_tips());
            ormLoginUser.setCompany_id(fanHuiBean.getCompany_id());
            ormLoginUser.setEffective_invalid(fanHuiBean.getEffective_invalid());
            ormLoginUser.setUser_state(fanHuiBean.getUser_state());
            ormLoginUser.setPatrol_attribute(fanHuiBean.getPatrol_attribute());
            ormLoginUser.setWo_attribute(fanHuiBean.getWo_attribute());
            ormLoginUser.setAttendance_attribute(fanHuiBean.getAttendance_attribute());

            ormLoginUser.setCall(fanHuiBean.getCall());
            ormLoginUser.setWo_center_ids(new Gson().toJson(fanHuiBean.getWo_center_ids()));
            ormLoginUser.setSector_id(fanHuiBean.getSector_id());
            ormLoginUser.setWo_team_ids(new Gson().toJson(fanHuiBean.getWo_team_ids()));
            ormLoginUser.setType_work_ids(new Gson().toJson(fanHuiBean.getType_work_ids()));
            // Each missing pending worksheet list becomes "[]" so later JSON parsing of these
            // fields sees an array.
            if (fanHuiBean.getPending_approval_wo_record_ids() == null) {
                ormLoginUser.setPending_approval_wo_record_ids("[]");
            } else {
                ormLoginUser.setPending_approval_wo_record_ids(new Gson().toJson(fanHuiBean.getPending_approval_wo_record_ids()));
            }
            if (fanHuiBean.getPending_receive_wo_record_ids() == null) {
                ormLoginUser.setPending_receive_wo_record_ids("[]");
            } else {
                ormLoginUser.setPending_receive_wo_record_ids(new Gson().toJson(fanHuiBean.getPending_receive_wo_record_ids()));
            }
            if (fanHuiBean.getPending_complete_wo_record_ids() == null) {
                ormLoginUser.setPending_complete_wo_record_ids("[]");
            } else {
                ormLoginUser.setPending_complete_wo_record_ids(new Gson().toJson(fanHuiBean.getPending_complete_wo_record_ids()));
            }
            if (fanHuiBean.getPending_check_wo_record_ids() == null) {
                ormLoginUser.setPending_check_wo_record_ids("[]");
            } else {
                ormLoginUser.setPending_check_wo_record_ids(new Gson().toJson(fanHuiBean.getPending_check_wo_record_ids()));
            }
            if(fanHuiBean.getPpm_wo_record_ids()==null){
                ormLoginUser.setPpm_wo_record_ids("[]");
            }else{
                ormLoginUser.setPpm_wo_record_ids(new Gson().toJson(fanHuiBean.getPpm_wo_record_ids()));
            }

            ormLoginUser.setOutsourcing(fanHuiBean.getOutsourcing());
            ormLoginUser.setCheckpoint_interval(fanHuiBean.getCheckpoint_interval());
            // Resets the last checkpoint on each login.
            ormLoginUser.setLast_checkpoint(0L);


            ormLoginUser.setAdditional_functions(new Gson().toJson(fanHuiBean.getAdditional_functions()));
            ormLoginUser.setBasic_functions(new Gson().toJson(fanHuiBean.getBasic_functions()));
            ormLoginUser.setUser_category(fanHuiBean.getUser_category());
            ormLoginUser.setUser_code(fanHuiBean.getCode());
            ormLoginUser.setAnti_cheat(fanHuiBean.getAnti_cheat());
            ormLoginUser.setUser_modify_alarm_params_flag(fanHuiBean.getUser_modify_alarm_params_flag());
            if (ormLoginUser.getUser_modify_alarm_params_flag() == 0) {
                ormLoginUser.setSelf_modify_danger_settings(false);
            }
            if (!ormLoginUser.getSelf_modify_danger_settings()) {
                ormLoginUser.setStatic_alarm_time(fanHuiBean.getStatic_alarm_time());
                ormLoginUser.setUnhandled_alarm_time(fanHuiBean.getUnhandled_alarm_time());
            }

            ormLoginUser.setStatic_alarm_time_default(fanHuiBean.getStatic_alarm_time());
            ormLoginUser.setUnhandled_alarm_time_default(fanHuiBean.getUnhandled_alarm_time());

            ormLoginUser.setUser_modify_alarm_params_flag(fanHuiBean.getUser_modify_alarm_params_flag());

            Gson gson = new Gson();
            ormLoginUser.setRole_permissions(gson.toJson(fanHuiBean.getRole_permissions()));
            ormLoginUser.setScope(fanHuiBean.getScope());
            ormLoginUser.setAuto_match(fanHuiBean.getAuto_match());
            ormLoginUser.setCountry_code(fanHuiBean.getCountry_code());
            ormLoginUser.setHttp_protocol(http_protocol);
            ormLoginUser.setUser_qr(fanHuiBean.getUser_qr());
            ormLoginUser.setCertification_user_method(fanHuiBean.getCertification_user_method());
            ormLoginUser.setCertification_location_method(gson.toJson(fanHuiBean.getCertification_location_method()));
            ormLoginUser.setReplace_check(fanHuiBean.getReplace_check());
            ormLoginUser.setParams(fanHuiBean.getParams());

            ormLoginUser.setPhone_form(fanHuiBean.getPhone_form());
            ormLoginUser.setPhone_patrol(fanHuiBean.getPhone_patrol());
            ormLoginUser.setPhone_wo(fanHuiBean.getPhone_wo());
            ormLoginUser.setModules_functions(fanHuiBean.getModules_functions());
            ormLoginUser.setFile_server_url_http(fanHuiBean.getFile_server_url_http());
            ormLoginUser.setLast_update_user_settings(new Date().getTime());

            // Emergency contacts for this user and company are deleted and re-inserted from the
            // response with post and department 0; contacts without a phone number are skipped.
            DeleteBuilder<ORMEmergency, Integer> delete_builder = MyApplication.daoEmergency.deleteBuilder();
            delete_builder.where().eq("user_id", ormLoginUser.getUser_id()).and().eq("company_id", ormLoginUser.getCompany_id());
            delete_builder.delete();
            List<EmergencyContactRecordBean> ecl = fanHuiBean.getEmergency_contact_record();
            for (EmergencyContactRecordBean ecb : ecl) {
                if (ecb.getEmergency_contact_phone() != null) {
                    ORMEmergency emergency = new ORMEmergency();
                    emergency.setEmergency_contact_name(ecb.getEmergency_contact());
                    emergency.setEmergency_contact_phone(ecb.getEmergency_contact_phone());
                    emergency.setCompany_id(fanHuiBean.getCompany_id());
                    emergency.setUser_id(fanHuiBean.getUser_id());
                    emergency.setPost_id(0);
                    emergency.setDepartment_id(0);
                    MyApplication.daoEmergency.createOrUpdate(emergency);
                }
            }


            // Server attendance is applied when no local check time exists, or when the local
            // check time is not later than the server's. A server record without a check time is
            // ignored when a local time exists. Example: local 09:00 and server 09:05 applies the
            // server data; local 09:10 keeps the local data.
            AttendanceInfoBean attendanceInfoBean = fanHuiBean.getAttendance_info();

            boolean updateAttendanceInfo = false;
            if (attendanceInfoBean != null) {
                if (ormLoginUser.getCheck_dt() != null) {
                    if (attendanceInfoBean.getDt() == null) {
                        updateAttendanceInfo = false;
                    } else {
                        Date local_check_date = TimeUtil.getDate(ormLoginUser.getCheck_dt(), "yyyy-MM-dd HH:mm:ss");
                        Date server_check_date = TimeUtil.getDate(attendanceInfoBean.getDt(), "yyyy-MM-dd HH:mm:ss");
                        updateAttendanceInfo = local_check_date.getTime() <= server_check_date.getTime();
                    }
                } else {
                    updateAttendanceInfo = true;
                }
            } else {
                updateAttendanceInfo = false;
            }
            // Applies the server's shift, shift times, post, department and check time to the
            // user. Its attendance location, departments, shift and GPS fences are then upserted
            // under the same user and company.
            if (updateAttendanceInfo) {
                //当前班次
                ormLoginUser.setShift_id(attendanceInfoBean.getShift_id());
                ormLoginUser.setWorking_date_time(attendanceInfoBean.getShift_start_time());
                ormLoginUser.setOff_date_time(attendanceInfoBean.getShift_end_time());
                ormLoginUser.setPost_id(attendanceInfoBean.getAttendance_post_id());
                ormLoginUser.setAttendance_department_id(attendanceInfoBean.getAttendance_department_id());
                ormLoginUser.setCheck_dt(attendanceInfoBean.getDt());
                // Status 0 means on duty (is_work 1); any other status is off duty.
                if (attendanceInfoBean.getStatus() == 0) {
                    ormLoginUser.setIs_work(1);
                } else {
                    ormLoginUser.setIs_work(0);
                }
                LocationRecord locationRecord = attendanceInfoBean.getLocation_record();
                if (locationRecord != null) {
                    ormLoginUser.setLocation_id(locationRecord.getLocation_id());
                    ORMAttendanceLocation ormAttendanceLocation = MyApplication.daoAttendanceLocation.queryBuilder().where().eq("location_id", locationRecord.getLocation_id()).and().eq("user_id", ormLoginUser.getUser_id()).and().eq("company_id", ormLoginUser.getCompany_id()).queryForFirst();
                    if (ormAttendanceLocation == null) {
                        ormAttendanceLocation = new ORMAttendanceLocation();
                    }
                    ormAttendanceLocation.setLocation_id(locationRecord.getLocation_id());
                    ormAttendanceLocation.setDepartment_id(locationRecord.getDepartment_id());
                    ormAttendanceLocation.setName(locationRecord.getName());
                    ormAttendanceLocation.setBle(locationRecord.getBle());
                    ormAttendanceLocation.setCode(locationRecord.getCode());
                    ormAttendanceLocation.setAttendance_infor(locationRecord.getAttendance_infor());

                    ormAttendanceLocation.setPower_down_remind(null);
                    ormAttendanceLocation.setEffective_invalid(locationRecord.getEffective_invalid());
                    ormAttendanceLocation.setEffective_invalid_date(locationRecord.getEffective_invalid_date());
                    ormAttendanceLocation.setUser_id(ormLoginUser.getUser_id());
                    ormAttendanceLocation.setCompany_id(ormLoginUser.getCompany_id());
                    MyApplication.daoAttendanceLocation.createOrUpdate(ormAttendanceLocation);
                }
                // Each department is upserted by department id for this user and company, with
                // contact lists and email stored as JSON.
                List<DepartmentRecord> drl = attendanceInfoBean.getDepartment_record();
                for (DepartmentRecord record : drl
                ) {
                    ORMAttDept ormAttDept = MyApplication.daoAttDept.queryBuilder().where().eq("user_id", ormLoginUser.getUser_id()).and().eq("company_id", ormLoginUser.getCompany_id()).and().eq("department_id", record.getDepartment_id()).queryForFirst();
                    if (ormAttDept == null) {
                        ormAttDept = new ORMAttDept();
                    }
                    ormAttDept.setDepartment_id(record.getDepartment_id());
                    ormAttDept.setDepartment_name(record.getDepartment_name());
                    ormAttDept.setCategory_code(record.getCategory_code());
                    ormAttDept.setCategory_name(record.getCategory_name());
                    ormAttDept.setComments(record.getComments());
                    ormAttDept.setSequence(record.getSequence());
                    ormAttDept.setCustomer_id(record.getCustomer_id());
                    ormAttDept.setContacts_and_number(new Gson().toJson(record.getContacts_and_number()));
                    ormAttDept.setContacts1(record.getContacts1());
                    ormAttDept.setContact_number1(record.getContact_number1());
                    ormAttDept.setContacts2(record.getContacts2());
                    ormAttDept.setContact_number2(record.getContact_number2());
                    ormAttDept.setEmail(new Gson().toJson(record.getEmail()));
                    ormAttDept.setEffective_invalid(record.getEffective_invalid());
                    ormAttDept.setEffective_invalid_date(record.getEffective_invalid_date());
                    ormAttDept.setUser_id(ormLoginUser.getUser_id());
                    ormAttDept.setCompany_id(ormLoginUser.getCompany_id());
                    ormAttDept.setPost_id(0);
                    MyApplication.daoAttDept.createOrUpdate(ormAttDept);
                }
                ShiftRecordBean shiftRecordBean = attendanceInfoBean.getShift_record();
                if (shiftRecordBean != null) {
                    ORMShift ormShift = MyApplication.daoShift.queryBuilder().where().eq("user_id", ormLoginUser.getUser_id()).and().eq("company_id", ormLoginUser.getCompany_id()).and().eq("shift_id", shiftRecordBean.getShift_id()).queryForFirst();
                    if (ormShift == null) {
                        ormShift = new ORMShift();
                    }
                    ormShift.setShift_id(shiftRecordBean.getShift_id());
                    ormShift.setShift_name(shiftRecordBean.getShift_name());
                    ormShift.setWorking_hours(shiftRecordBean.getWorking_hours());
                    ormShift.setOff_hours(shiftRecordBean.getOff_hours());
                    ormShift.setUser_id(ormLoginUser.getUser_id());
                    ormShift.setCompany_id(ormLoginUser.getCompany_id());
                    ormShift.setPost_id(0);
                    ormShift.setDepartment_id(shiftRecordBean.getDepartment_id());
                    ormShift.setFor_user(true);
                    ormShift.setFor_post(false);
                    ormShift.setFor_location(true);
                    ormShift.setCheckin_error_duration(shiftRecordBean.getCheckin_error_duration());
                    ormShift.setCheckout_error_duration(shiftRecordBean.getCheckout_error_duration());
                    ormShift.setShift_mark(shiftRecordBean.getShift_mark());
                    if (shiftRecordBean.getAllowable_checkin_time() == null) {
                        ormShift.setAllowable_checkin_time(null);
                    } else {
                        // This Gson keeps null members in the JSON, unlike the default Gson used
                        // elsewhere, so the stored check-in times keep every key.
                        Gson gson1 = new GsonBuilder().serializeNulls().create();
                        ormShift.setAllowable_checkin_time(gson1.toJson(shiftRecordBean.getAllowable_checkin_time()));
                    }
                    MyApplication.daoShift.createOrUpdate(ormShift);
                    // The user's shift name is taken only from the shift matching the attendance
                    // shift id.
                    if (ormShift.getShift_id() == attendanceInfoBean.getShift_id()) {
                        ormLoginUser.setShift_name(ormShift.getShift_name());
                    }
                }
                // Fence rows for this user and company are deleted before re-inserting, so the
                // lookup inside the loop only finds duplicates within the same response.
                DeleteBuilder<ORMShiftGpsRangeRecord, Integer> shiftDeleteBuilder = MyApplication.daoShiftGpsRangeRecord.deleteBuilder();
                shiftDeleteBuilder.where().eq("user_id", ormLoginUser.getUser_id()).and().eq("company_id", ormLoginUser.getCompany_id());
                shiftDeleteBuilder.delete();
                List<ShiftGpsRangeBean> shiftGpsRangeRecord = attendanceInfoBean.getShift_gps_range_record();
                for (ShiftGpsRangeBean bean :
                        shiftGpsRangeRecord) {
                    ORMShiftGpsRangeRecord ormShiftGpsRangeRecord = MyApplication.daoShiftGpsRangeRecord.queryBuilder().where().eq("attendance_fence_id", bean.getAttendance_fence_id()).and().eq("user_id", ormLoginUser.getUser_id()).and().eq("company_id", ormLoginUser.getCompany_id()).and().eq("for_user", true).and().eq("for_post", false).queryForFirst();
                    if (ormShiftGpsRangeRecord == null) {
                        ormShiftGpsRangeRecord = new ORMShiftGpsRangeRecord();
                    }
                    ormShiftGpsRangeRecord.setAttendance_fence_id(bean.getAttendance_fence_id());
                    ormShiftGpsRangeRecord.setAttendance_fence_name(bean.getAttendance_fence_name());
                    ormShiftGpsRangeRecord.setAttendance_fence_type(bean.getAttendance_fence_type());
                    // A fence type of "circle" stores circle JSON and clears the polygon; every
                    // other type stores polygon JSON and clears the circle.
                    if (bean.getAttendance_fence_type().equals("circle")) {
                        ormShiftGpsRangeRecord.setAttendance_fence_circle(new Gson().toJson(bean.getAttendance_fence_circle()));
                        ormShiftGpsRangeRecord.setAttendance_fence_polygon(null);
                    } else {
                        ormShiftGpsRangeRecord.setAttendance_fence_circle(null);
                        ormShiftGpsRangeRecord.setAttendance_fence_polygon(new Gson().toJson(bean.getAttendance_fence_polygon()));
                    }
                    ormShiftGpsRangeRecord.setPost_id(0);
                    ormShiftGpsRangeRecord.setUser_id(ormLoginUser.getUser_id());
                    ormShiftGpsRangeRecord.setDepartment_id(ormLoginUser.getDepartment_id());
                    ormShiftGpsRangeRecord.setCompany_id(ormLoginUser.getCompany_id());
                    ormShiftGpsRangeRecord.setFor_user(true);
                    ormShiftGpsRangeRecord.setFor_post(false);
                    MyApplication.daoShiftGpsRangeRecord.createOrUpdate(ormShiftGpsRangeRecord);
                }

            } else {
                // Without applicable server attendance the user is marked off duty, even when a
                // newer local check exists.
                ormLoginUser.setIs_work(0);
            }
            if (fanHuiBean.getUser_state() == 1) {
                MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.user_suspend), 0);
            }

            // Clears face_id on every login-user row except the one for this user and company, so
            // only the current account keeps a face id.
            String sql = "update login_user set face_id=null where not (user_id==" + ormLoginUser.getUser_id() + " and company_id==" + ormLoginUser.getCompany_id() + ");";
            MyApplication.daoLoginUser.executeRaw(sql);

        }catch (Exception e) {
            e.printStackTrace();
        }

        return ormLoginUser;
    }

    /**
     * Overwrites a local worksheet record with the server's version for the current user and
     * company and upserts it. It resets completion, upload and checkpoint state and assigns a new
     * record_uuid on every call. Receipt results are replaced only when the server's copy is at
     * least as recent.
     */
    public static void update_wo_record(ORMWorksheetRecord new_worksheet_record, WoRecordBean woRecordBean){
        new_worksheet_record.setNotification_after_completion(woRecordBean.getNotification_after_completion());
        new_worksheet_record.setSubordinate(woRecordBean.getSubordinate());
        new_worksheet_record.setCompleted_state(0);
        new_worksheet_record.setRecord_upload(0);
        new_worksheet_record.setCheckpoint(false);
        new_worksheet_record.setUser_id(login_userBean.getOrmLoginUser().getUser_id());
        new_worksheet_record.setCompany_id(login_userBean.getOrmLoginUser().getCompany_id());
        new_worksheet_record.setWo_record_id(woRecordBean.getWo_record_id());
        new_worksheet_record.setOf_company(woRecordBean.getOf_company());
        new_worksheet_record.setOf_customer_id(woRecordBean.getOf_customer_id());
        new_worksheet_record.setOf_department_id(woRecordBean.getOf_department_id());
        new_worksheet_record.setWo_num(woRecordBean.getWo_num());
        new_worksheet_record.setTask_name(woRecordBean.getTask_name());
        new_worksheet_record.setWo_id(woRecordBean.getWo_id());
        new_worksheet_record.setLarge_category_id(woRecordBean.getLarge_category_id());
        new_worksheet_record.setSub_category_id(woRecordBean.getSub_category_id());
        new_worksheet_record.setUrgency(woRecordBean.getUrgency());
        new_worksheet_record.setImportance(woRecordBean.getImportance());
        new_worksheet_record.setEntry_position(woRecordBean.getEntry_position());
        new_worksheet_record.setInput_position(woRecordBean.getInput_position());
        new_worksheet_record.setCurrent_state(woRecordBean.getCurrent_state());
        new_worksheet_record.setCurrent_status_related_user(null);
        new_worksheet_record.setProcess_num(woRecordBean.getProcess_num());
        new_worksheet_record.setForm_contents(woRecordBean.getForm_contents());
        new_worksheet_record.setReceipt_contents(woRecordBean.getReceipt_contents());
        new_worksheet_record.setProcess(woRecordBean.getProcess());
        new_worksheet_record.setExecutor_and_reviewer(woRecordBean.getExecutor_and_reviewer());
        new_worksheet_record.setAlarm_duration(woRecordBean.getAlarm_duration());

        new_worksheet_record.setProcess_timeline(woRecordBean.getProcess_timeline());
        new_worksheet_record.setFollow_up(woRecordBean.getFollow_up());
        new_worksheet_record.setEvaluation_contents(woRecordBean.getEvaluation_contents());
        new_worksheet_record.setSubmit_user_id(woRecordBean.getSubmit_user_id());
        new_worksheet_record.setSubmit_datetime(TimeUtil.getDate(woRecordBean.getSubmit_datetime(), "yyyy-MM-dd HH:mm:ss"));
        if(woRecordBean.getReceive_datetime()==null){
            new_worksheet_record.setReceive_datetime(null);
        }else {
            new_worksheet_record.setReceive_datetime(TimeUtil.getDate(woRecordBean.getReceive_datetime(), "yyyy-MM-dd HH:mm:ss"));
        }

        new_worksheet_record.setSch_executor(woRecordBean.getSch_executor());
        new_worksheet_record.setAct_executor(woRecordBean.getAct_executor());
        new_worksheet_record.setFinal_completion_datetime(null);
        new_worksheet_record.setTotal_time(woRecordBean.getTotal_time());
        new_worksheet_record.setSubordinate_record_ids(woRecordBean.getSubordinate_record_ids());
        new_worksheet_record.setSuperior_record_id(woRecordBean.getSuperior_record_id());
        new_worksheet_record.setRelevant_users(woRecordBean.getRelevant_users());

        new_worksheet_record.setOperation_state(woRecordBean.getOperation_state());
        new_worksheet_record.setForm_result_contents(woRecordBean.getForm_result_contents());
        new_worksheet_record.setForm_unqualified_content(woRecordBean.getForm_unqualified_content());
        // Compares the last_timestamp of the final element in the server's and the local
        // receipt-result JSON arrays. Missing or unparsable data counts as 0. Example: server 500
        // and local 400 takes the server's; server 400 and local 500 keeps the local; a tie takes
        // the server's.
        long r_l_timestamp = 0L;
        long r_r_timestamp = 0L;
        if (woRecordBean.getReceipt_result_contents() != null) {
            try {
                JSONArray jsonArray = new JSONArray(woRecordBean.getReceipt_result_contents());
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    if(jsonObject.has("last_timestamp")){
                        r_l_timestamp = jsonObject.getLong("last_timestamp");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (new_worksheet_record.getReceipt_result_contents() != null) {
            try {
                JSONArray jsonArray = new JSONArray(new_worksheet_record.getReceipt_result_contents());

                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    if(jsonObject.has("last_timestamp")){
                        r_r_timestamp = jsonObject.getLong("last_timestamp");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (r_l_timestamp >= r_r_timestamp) {
            new_worksheet_record.setReceipt_result_contents(woRecordBean.getReceipt_result_contents());
        }
        new_worksheet_record.setReceipt_unqualified_contents(woRecordBean.getReceipt_unqualified_contents());
        new_worksheet_record.setRecord_uuid(UUIDUtil.getUUID());
        new_worksheet_record.setTask_department_id(woRecordBean.getTask_department_id());
        new_worksheet_record.setTask_department_name(woRecordBean.getTask_department_name());
        new_worksheet_record.setPpm_task_id(woRecordBean.getPpm_task_id());
        new_worksheet_record.setDevice_name(woRecordBean.getDevice_name());
        new_worksheet_record.setDevice_mark(woRecordBean.getDevice_mark());
        new_worksheet_record.setWo_ppm(woRecordBean.getWo_ppm());
        new_worksheet_record.setPerform_tasks(new Gson().toJson(woRecordBean.getPerform_tasks()));
        new_worksheet_record.setDevice_number_qr(woRecordBean.getDevice_number_qr());
        new_worksheet_record.setDevice_number_nfc(woRecordBean.getDevice_number_nfc());
        new_worksheet_record.setDevice_number_ble(woRecordBean.getDevice_number_ble());
        try {
            MyApplication.daoWorksheetRecord.createOrUpdate(new_worksheet_record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts summary rows for one worksheet list type, matched by wo_record_id for the current
     * user and company. It then stores the ids in the user's matching pending list and saves the
     * user. Any exception stops the loop and skips updating the list and the user.
     */
    public static void save_wo_record_summary(List<WoRecordSummaryBean> data,int wo_record_type){

        List<Integer> wo_record_id_list= new ArrayList<>();
        try{
            for (WoRecordSummaryBean woRecordSummaryBean:data
            ) {
                ORMWorksheetRecord record= MyApplication.daoWorksheetRecord.queryBuilder().where().eq("user_id",MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id",MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("wo_record_id",woRecordSummaryBean.getWo_record_id()).queryForFirst();
                if(record==null){
                    record=new ORMWorksheetRecord();
                }
                record.setCompleted_state(0);
                record.setRecord_upload(0);
                record.setCheckpoint(false);
                record.setWo_record_type(wo_record_type);
                record.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                record.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                record.setWo_record_id(woRecordSummaryBean.getWo_record_id());
                record.setOf_company(woRecordSummaryBean.getOf_company());
                record.setOf_customer_id(woRecordSummaryBean.getOf_customer_id());
                record.setOf_department_id(woRecordSummaryBean.getOf_department_id());
                record.setWo_num(woRecordSummaryBean.getWo_num());
                record.setTask_name(woRecordSummaryBean.getTask_name());
                record.setWo_id(woRecordSummaryBean.getWo_id());
                record.setUrgency(woRecordSummaryBean.getUrgency());
                record.setImportance(woRecordSummaryBean.getImportance());
                record.setInput_position(woRecordSummaryBean.getInput_position());
                record.setEntry_position(woRecordSummaryBean.getEntry_position());
                record.setCurrent_state(woRecordSummaryBean.getCurrent_state());
                record.setCurrent_status_related_user(null);
                record.setProcess_num(woRecordSummaryBean.getProcess_num());
                record.setAlarm_duration(woRecordSummaryBean.getAlarm_duration());

                record.setSubordinate(woRecordSummaryBean.getSubordinate());
                record.setOperation_state(new Gson().toJson(woRecordSummaryBean.getOperation_state()));
                record.setSubmit_user_id(woRecordSummaryBean.getSubmit_user_id());
                record.setSubmit_datetime(TimeUtil.getDate(woRecordSummaryBean.getSubmit_datetime(),"yyyy-MM-dd HH:mm:ss"));

                record.setTask_department_id(woRecordSummaryBean.getTask_department_id());
                record.setTask_department_name(woRecordSummaryBean.getTask_department_name());
                record.setPpm_task_id(woRecordSummaryBean.getPpm_task_id());
                record.setDevice_name(woRecordSummaryBean.getDevice_name());
                record.setDevice_mark(woRecordSummaryBean.getDevice_mark());
                record.setWo_ppm(woRecordSummaryBean.getWo_ppm());
                record.setPerform_tasks(new Gson().toJson(woRecordSummaryBean.getPerform_tasks()));


                // Ids are kept in response order; List.toString then yields text such as "[12,
                // 15]", the same bracketed form as the JSON written at login.
                wo_record_id_list.add(woRecordSummaryBean.getWo_record_id());
                MyApplication.daoWorksheetRecord.createOrUpdate(record);
            }

            // Types 1 to 4 map to the pending approval, receive, complete and check lists; any
            // other type upserts the rows but changes no list.
            switch (wo_record_type){
                case 1:
                    login_userBean.getOrmLoginUser().setPending_approval_wo_record_ids(wo_record_id_list.toString());
                    break;
                case 2:
                    login_userBean.getOrmLoginUser().setPending_receive_wo_record_ids(wo_record_id_list.toString());
                    break;
                case 3:
                    login_userBean.getOrmLoginUser().setPending_complete_wo_record_ids(wo_record_id_list.toString());
                    break;
                case 4:
                    login_userBean.getOrmLoginUser().setPending_check_wo_record_ids(wo_record_id_list.toString());
                    break;
                default:
                    break;
            }

            MyApplication.daoLoginUser.update(login_userBean.getOrmLoginUser());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Returns text saying how long ago the shift ended, or null when the user is off duty, has no
     * shift (id 0) or the end time has not passed. The elapsed milliseconds are divided by 1000
     * before formatting, so 90000 ms passes 90 seconds to TimeUtil.getTimeDesc.
     */
    public static String get_off_work(){
        if(login_userBean.getOrmLoginUser().getIs_work()==1&&login_userBean.getOrmLoginUser().getShift_id()!= 0){
            String off_work=login_userBean.getOrmLoginUser().getOff_date_time();
            Date now=new Date();
            Date off_work_date=TimeUtil.getDate(off_work,"yyyy-MM-dd HH:mm:ss");
            long delta= now.getTime()-off_work_date.getTime();
            if(delta>0){
                String off_work_time= TimeUtil.getTimeDesc(BMapManager.getContext(),delta/1000L);
                return BMapManager.getContext().getString(R.string.pass_off_work)+": "+off_work_time;
            }
        }
        return null;
    }
}
