/*
 * Drives the patrol features end to end under Robolectric. Most tests log in with an edited copy
 * of the shared test data, wait for the Tasks list, then check a checkpoint by QR, NFC, manual
 * pick, typed code, GPS match, BLE beacon, location confirmation or form. Each then asserts both
 * the local ORM tables and what the backend received. Helpers act as a user would, tapping views
 * and starting each next screen from the intent the app sent, and returnTo feeds a finished
 * screen's result back. Reflection reaches private fields to fire the barcode callback, service
 * timers and map shapes directly. scanQr stores the scanner controller in the static
 * scannerScreen, which checkByGps reads afterwards.
 */
package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.ui.activity.HomeActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.app.Service;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import com.brabevio.ui.activity.LocConfirmGMActivity;
import com.brabevio.bean.MoreFunctionBean;
import com.brabevio.service.LocationSaveService;
import com.brabevio.ui.activity.HelpActivity;
import com.brabevio.ui.activity.InterruptApplicationActivity;
import com.brabevio.ui.activity.SelectSchActivity;
import com.brabevio.ui.activity.WebViewActivity;
import android.widget.EditText;
import android.os.Looper;

import com.baidu.mapapi.CoordTrans;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMDevice;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.service.LocationBdService;
import com.brabevio.service.LocationServiceBaidu2Google;
import com.brabevio.ui.activity.GpsMatchBDActivity;
import com.brabevio.ui.activity.GpsMatchGMActivity;
import com.brabevio.fragment.MapsGoogleFragment;
import com.brabevio.ui.activity.LineActivity;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMSite;
import com.brabevio.ui.activity.CheckpointFormsActivity;
import com.brabevio.ui.activity.PageFormActivity;
import com.brabevio.ui.activity.LucencyActivity;
import com.brabevio.ui.activity.PatrolRecordActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.brabevio.ui.activity.NfcBaseActivity;
import com.brabevio.ui.dialog.ListDialog;
import com.brabevio.ui.activity.SelectDeviceActivity;
import com.brabevio.ui.activity.TransparentActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.ui.activity.ShowIKnowDialogActivity;
import com.brabevio.utils.MD5Util;
import com.brabevio.utils.TimeUtil;
import com.brabevio.bean.base_bean.ScheduleRecordBean;
import com.brabevio.zxing.CustomScanQR;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class PatrolJobsTest extends AppTestSupport {

    /** Home opens on the Patrol tab, whose Tasks list fills from GET_TASK_DOC. */
    private ListView tasks(HomeActivity home) throws Exception {
        // More than one row is required because the loops below read only rows 0 to getCount() - 2
        // and leave the last one out.
        final ListView list = home.findViewById(R.id.my_task_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() > 1;
            }
        });
        return list;
    }

    /**
     * The licensed test data with the Night round's one all-day slot and no tolerance, so a scan matches one task
     * whatever the hour (the evening slot and yesterday's slot would otherwise ask which task is meant).
     */
    private static JsonObject data() throws Exception {
        JsonObject data = testData();
        // Only the first schedule's first slot is kept: its tolerance is set to 0, and a new
        // one-element array holding it replaces the old slot array, so any other slots are
        // dropped.
        JsonObject slot = data.getAsJsonArray("schedules").get(0).getAsJsonObject().getAsJsonArray("slots").get(0).getAsJsonObject();
        slot.addProperty("tolerance", 0);
        JsonArray slots = new JsonArray();
        slots.add(slot);
        data.getAsJsonArray("schedules").get(0).getAsJsonObject().add("slots", slots);
        return data;
    }

    /** Test data whose checkpoints need no location confirmation. */
    private static JsonObject noGpsCheck() throws Exception {
        JsonObject data = data();
        // Only the top-level devices array is edited here; devices nested under sites keep
        // whatever gps_check they had.
        for (JsonElement device : data.getAsJsonArray("devices")) {
            device.getAsJsonObject().addProperty("gps_check", 0);
        }
        return data;
    }

    /** The Tasks tab's own view (other tabs reuse some of its ids). */
    private static android.view.View tasksTab(HomeActivity home) {
        // Lookups such as layout_scan and iv_open start from this parent, so they stay inside the
        // Tasks page.
        return (android.view.View) home.findViewById(R.id.my_task_list).getParent();
    }

    /** A finger taps the tab on the tab strip; the pager (if any) then scrolls to its page. */
    private static void tapTab(TabLayout tabs, int index, final android.support.v4.view.ViewPager pager) throws Exception {
        // The TabLayout's first child is its strip of tab views, so child index of that strip is
        // the tab at that position, and tapping it goes through the tab's own click handling.
        tap(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        if (pager != null) {
            // Screens without a pager, such as the route screen, pass null and skip this step.
            slide(pager);
        }
    }

    /** The Patrol tab's own tab (Tasks, Forms, Records, More) selected by a finger. */
    private static void patrolTab(HomeActivity home, int index) throws Exception {
        // In the order Tasks, Forms, Records, More, index 2 opens Records and 3 opens More, as the
        // tests below use them.
        tapTab((TabLayout) home.findViewById(R.id.patrol_tablayout), index, (android.support.v4.view.ViewPager) home.findViewById(R.id.task_viewpager));
    }

    /**
     * Set by each scanQr call; checkByGps reads it to pause the scanner before the map page opens
     * over it.
     */
    private static ActivityController<CustomScanQR> scannerScreen;

    /**
     * The Tasks tab's scan button opens the camera scanner; its decoder then hands over the text read (none: the
     * scanner stays open). A screen that finished is destroyed, as Android does.
     */
    private static CustomScanQR scanQr(HomeActivity home, String text) throws Exception {
        // the scanner's beep
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            // ShadowMediaPlayer cannot prepare a data source it has no media info for, so every
            // source gets an empty MediaInfo and the beep player can load.
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        later();
        tap(tasksTab(home).findViewById(R.id.layout_scan));
        // The scanner is built from the intent the tap started, and setup() runs it through create
        // to resume so its barcode view exists.
        scannerScreen = Robolectric.buildActivity(CustomScanQR.class, nextStarted(CustomScanQR.class)).setup();
        CustomScanQR scanner = scannerScreen.get();
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.dbv_custom)).getBarcodeView();
        // A null text leaves the scanner open for tests that go on to its NFC, map, device-list or
        // BLE options.
        if (text == null) {
            return scanner;
        }
        // The barcode view's private callback is read by reflection and given a QR_CODE result
        // with no raw bytes or points, so the decode goes through the app's real result handler.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(view)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Idling the main looper runs the work the result posted before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a finished scanner is taken through pause, stop and destroy; one that stays open
        // remains live in scannerScreen.
        if (scanner.isFinishing()) {
            scannerScreen.pause().stop().destroy();
        }
        return scanner;
    }

    /** The "I know" notice the app shows, as title and message. */
    private static String notice() throws Exception {
        // The title and message are read from the next ShowIKnowDialogActivity's extras and joined
        // with ": ". For example, a check gives "Fence East: " followed by the check_finished
        // text, and an empty message leaves just the title and ": ".
        ShowIKnowDialogActivity dialog = start(ShowIKnowDialogActivity.class, nextStarted(ShowIKnowDialogActivity.class));
        return dialog.getIntent().getStringExtra("title") + ": " + dialog.getIntent().getStringExtra("message");
    }

    /** The first row the backend keeps in the table, once it has one. */
    private JsonObject received(final String table) throws Exception {
        // The wait needs the table to exist and hold at least one row; only the row at index 0 is
        // returned.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().has(table) && server.data().getAsJsonArray(table).size() > 0;
            }
        });
        return server.data().getAsJsonArray(table).get(0).getAsJsonObject();
    }

    private static List<ORMMyRecords> patrolRecords() throws Exception {
        // Filtering on PATROL keeps rows of other categories, such as APPLICATION or DYNAMIC, out
        // of these checks, so an empty list means no patrol check was stored.
        return MyApplication.daoMyRecords.queryBuilder().where().eq("record_category", "PATROL").query();
    }

    @Test
    public void b3aQrScanChecksTheCheckpointAndTheRecordIsUploaded() throws Exception {
        // noGpsCheck keeps the scan from opening the location confirmation screen that the b6 test
        // goes through with plain data().
        HomeActivity home = loginHome(noGpsCheck(), "admin", "admin123");
        tasks(home);
        // The QR text is the checkpoint mark, a dash and the MD5 of the mark; the bare mark alone
        // is refused in the unknown-QR test.
        CustomScanQR scanner = scanQr(home, "CP002-" + MD5Util.getMD5Encrypt("CP002"));
        assertTrue(scanner.isFinishing());
        assertEquals("Fence East: " + home.getString(R.string.check_finished), notice());
        // The local row is read first; the same mark must then turn up in the first row the
        // backend received.
        ORMMyRecords record = patrolRecords().get(0);
        assertEquals("CP002", record.getRecord_device_mark());
        assertEquals("CP002", received("records").get("record_device_mark").getAsString());
    }

    /** The camera screen the app opened takes its picture; its result goes back to the screen that asked. */
    private static void takePhoto(Activity caller) throws Exception {
        // The camera is started from the intent the app sent, so returnTo can hand its result back
        // under that intent's request code.
        CustomCameraActivity camera = start(CustomCameraActivity.class, nextStarted(CustomCameraActivity.class));
        // the camera hands over the picture it saved
        File picture = new File(MyApplication.my_pic_dir, "cheat.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // saveComplete is given the written path, then the result the camera set is passed back to
        // the screen that opened it.
        camera.saveComplete(picture.getPath());
        returnTo(caller, camera);
    }

    /** The scanner's "select device" row: the list of checkpoints with its search field. */
    private static SelectDeviceActivity selectDevice(CustomScanQR scanner) throws Exception {
        // The device-name row on the scanner starts SelectDeviceActivity, which is then launched
        // from that intent.
        tap(scanner.findViewById(R.id.tv_device_name));
        return start(SelectDeviceActivity.class, nextStarted(SelectDeviceActivity.class));
    }

    private static void returnTo(Activity caller, Activity finished) {
        // receiveResult pairs the finished screen's starting intent with its result code and data,
        // so the caller's onActivityResult sees the result under the request code it used.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void b3bNfcTagReadOnTheNfcPageChecksTheCheckpoint() throws Exception {
        HomeActivity home = loginHome(noGpsCheck(), "admin", "admin123");
        tasks(home);
        // The scanner opens without a decode, and its NFC option then starts NfcBaseActivity.
        CustomScanQR scanner = scanQr(home, null);
        later();
        tap(scanner.findViewById(R.id.tv_to_nfc));
        // setup() brings the NFC page to resumed, so it is in front when the tag arrives.
        ActivityController<NfcBaseActivity> nfc = Robolectric.buildActivity(NfcBaseActivity.class, nextStarted(NfcBaseActivity.class)).setup();
        // A mock tag with a seven-byte id, an empty technology list and no extras.
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF7}, new int[0], new Bundle[0], 0L);
        // Delivering ACTION_TAG_DISCOVERED through newIntent runs the page's new-intent path, as
        // when a tag is read while the page is in front.
        nfc.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        assertTrue(nfc.get().isFinishing());
        assertEquals("Fence East: " + home.getString(R.string.check_finished), notice());
        assertEquals(Constant.ScanType.NFC, patrolRecords().get(0).getRecord_generate_type());
    }

    @Test
    public void b3eManualPickNeedsTheAntiCheatPhotoThenChecks() throws Exception {
        HomeActivity home = loginHome(noGpsCheck(), "admin", "admin123");
        tasks(home);
        CustomScanQR scanner = scanQr(home, null);
        SelectDeviceActivity select = selectDevice(scanner);
        ListView list = select.findViewById(R.id.devices_list);
        // The Fence East row is found by walking the adapter's ORMDevice items by name, not by a
        // fixed index.
        int row = 0;
        while (!"Fence East".equals(((ORMDevice) list.getAdapter().getItem(row)).getDevice_name())) {
            row++;
        }
        tap(row(list, row));
        // Once the picked device is back, the scanner starts TransparentActivity; its dialog's
        // positive button leads on to the camera.
        returnTo(scanner, select);
        TransparentActivity transparent = start(TransparentActivity.class, nextStarted(TransparentActivity.class));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        takePhoto(transparent);
        assertEquals("Fence East: " + home.getString(R.string.check_finished), notice());
        ORMMyRecords record = patrolRecords().get(0);
        // A manual pick is stored as HAND with photo flag 1 once the photo was taken.
        assertEquals(Constant.ScanType.HAND, record.getRecord_generate_type());
        assertEquals(1, record.getRecord_photo_flag());
    }

    @Test
    public void b3fTypedCodeChecksTheCheckpoint() throws Exception {
        HomeActivity home = loginHome(noGpsCheck(), "admin", "admin123");
        tasks(home);
        CustomScanQR scanner = scanQr(home, null);
        SelectDeviceActivity select = selectDevice(scanner);
        ((EditText) select.findViewById(R.id.edit_device_name)).setText("CP002");
        // The main looper's clock moves one second on before confirming, so anything queued for
        // that time after the text change has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(select.findViewById(R.id.confirm_device_name));
        returnTo(scanner, select);
        // A typed code takes the same photo step as a pick from the list.
        TransparentActivity transparent = start(TransparentActivity.class, nextStarted(TransparentActivity.class));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        takePhoto(transparent);
        assertEquals("Fence East: " + home.getString(R.string.check_finished), notice());
    }

    @Test
    public void b3UnknownQrAndOutOfOrderCheckpointAreRefused() throws Exception {
        JsonObject data = noGpsCheck();
        // With sequence_check on the first schedule, Fence East (second on the route, after Gate
        // A) cannot be checked while Gate A is unchecked.
        data.getAsJsonArray("schedules").get(0).getAsJsonObject().addProperty("sequence_check", true);
        HomeActivity home = loginHome(data, "admin", "admin123");
        tasks(home);
        // The bare mark, without the dash and MD5 suffix, is refused with a notice titled by the
        // qr_code string.
        scanQr(home, "CP002");
        assertEquals(home.getString(R.string.qr_code) + ": " + home.getString(R.string.not_vsdigital_qr_code), notice());
        scanQr(home, "CP002-" + MD5Util.getMD5Encrypt("CP002"));
        assertEquals("Fence East: " + home.getString(R.string.start_check_in_order), notice());
        // Neither refused scan leaves a patrol record.
        assertTrue(patrolRecords().isEmpty());
    }

    /** The location service the app binds (as Android creates it) with the device standing at the point. */
    private static ServiceController<? extends Service> standAt(Class<? extends Service> service, double lat, double lng) throws Exception {
        // Location permissions are granted before the service is created, so any permission check
        // it makes on creation or bind passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceController<? extends Service> controller = Robolectric.buildService(service).create();
        // onBind is called on the service object with an empty intent; its return value is not
        // used.
        controller.get().onBind(new Intent());
        // The fix comes after binding, so a listener the service registered on create or bind
        // receives it through simulateLocation.
        fix(lat, lng);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either field ends the wait: the b15 test shows the Google-side service filling
                // android_location and the Baidu-side service filling location.
                return MyApplication.android_location != null || MyApplication.location != null;
            }
        });
        return controller;
    }

    /** The GPS reports the device at the point. */
    private static void fix(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // A 5 m accuracy and the current time give a precise, fresh fix.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** A service's timer fires (its task sends message 1 to the handler), e.g. the location service asks for the next fix. */
    private static void timerFires(ServiceController<? extends Service> service, String handlerName) throws Exception {
        // getDeclaredField looks only at the concrete class, so the name must be the field it
        // declares itself: handler for the location service, handlerUpload for the track service.
        Field handler = service.get().getClass().getDeclaredField(handlerName);
        handler.setAccessible(true);
        ((android.os.Handler) handler.get(service.get())).sendEmptyMessage(1);
        // Idling runs message 1 on the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Fence East (CP002) matches by GPS within 50 m; Google is the company's map unless the data says 0 (Baidu,
     * whose checkpoints are set in Baidu's coordinates).
     */
    private static JsonObject gpsMatch(int mapType) throws Exception {
        JsonObject data = data();
        // Index 1 of the top-level devices is the checkpoint the javadoc names, and gps_auto_match
        // 1 makes it eligible for matching.
        JsonObject device = data.getAsJsonArray("devices").get(1).getAsJsonObject();
        device.addProperty("gps_auto_match", 1);
        if (mapType == Constant.MapType.BAIDU) {
            // For Baidu, the same WGS84 point standAt reports (51.5010, -0.1240) is converted to
            // bd09ll, so the stored checkpoint and the converted fix fall together.
            double[] baidu = CoordTrans.fromWgs84(51.5010, -0.1240, "bd09ll");
            device.addProperty("latitude", String.valueOf(baidu[0]));
            device.addProperty("longitude", String.valueOf(baidu[1]));
        }
        // The map type sits in the first company's settings object.
        data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("map_type", mapType);
        return data;
    }

    /** The scanner's map button opens the map page over it; the page matches the fix to a checkpoint and asks. */
    private void checkByGps(Class<? extends Activity> page, Class<? extends Service> service) throws Exception {
        // The map type follows the page under test: GpsMatchBDActivity gets BAIDU, any other page
        // GOOGLE.
        HomeActivity home = loginHome(gpsMatch(page == GpsMatchBDActivity.class ? Constant.MapType.BAIDU : Constant.MapType.GOOGLE), "admin", "admin123");
        tasks(home);
        // The device stands on the checkpoint's own WGS84 coordinates, a distance of zero.
        ServiceController<? extends Service> location = standAt(service, 51.5010, -0.1240);
        CustomScanQR scanner = scanQr(home, null);
        tap(scanner.findViewById(R.id.tv_to_maps));
        Intent intent = nextStarted(page);
        // The scanner is paused before the map page starts, as it would be when a screen opens
        // over it.
        scannerScreen.pause();
        start(page, intent);
        ListDialog dialog = matchDialog();
        assertEquals("Fence East", ((TextView) dialog.findViewById(R.id.tv_point_name)).getText().toString());
        // Confirming the offered checkpoint stores the check as LBS.
        tap(dialog.getDialog_ok());
        assertEquals("Fence East: " + home.getString(R.string.check_finished), notice());
        assertEquals(Constant.ScanType.LBS, patrolRecords().get(0).getRecord_generate_type());
        // The location service is destroyed so it does not outlive the test.
        location.destroy();
    }

    @Test
    public void b3dGpsMatchOnTheGoogleMap() throws Exception {
        checkByGps(GpsMatchGMActivity.class, LocationServiceBaidu2Google.class);
    }

    @Test
    public void b3dGpsMatchOnTheBaiduMap() throws Exception {
        checkByGps(GpsMatchBDActivity.class, LocationBdService.class);
    }

    @Test
    public void b3cBleBeaconNearTheScannerChecksTheCheckpoint() throws Exception {
        HomeActivity home = loginHome(noGpsCheck(), "admin", "admin123");
        tasks(home);
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, the BLE feature and an enabled adapter are set before the scanner opens, so
        // it can register LE scan callbacks that the loop below finds.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        scanQr(home, null);
        BluetoothDevice beacon = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:02");
        shadowOf(beacon).setName("VSDIGITAL-CHECK");
        // Every registered scan callback gets the beacon with RSSI -60, no scan record and
        // timestamp 0.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(beacon, null, -60, 0));
        }
        ListDialog dialog = matchDialog();
        assertEquals("Fence East", ((TextView) dialog.findViewById(R.id.tv_point_name)).getText().toString());
        tap(dialog.getDialog_ok());
        assertEquals("Fence East: " + home.getString(R.string.check_finished), notice());
        assertEquals(Constant.ScanType.BLE, patrolRecords().get(0).getRecord_generate_type());
    }

    @Test
    public void taskProgressComesFromTheRecordsTheBackendReceivedFromAnyPhone() throws Exception {
        JsonObject data = data();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // One backend record for schedule 1, sequence 1, checkpoint CP002, user 2, with start time
        // today at 00:00 and scan time 00:10:00, falls inside today's all-day slot.
        data.add("records", new JsonParser().parse("[{\"company_id\":1,\"user_id\":2,\"record_category\":\"PATROL\",\"record_sch_id\":1,"
                + "\"record_sch_seq\":1,\"site_device_id\":2,\"record_device_mark\":\"CP002\",\"record_generate_type\":1,"
                + "\"record_sch_start_time\":\"" + today + " 00:00\",\"record_scantime\":\"" + today + " 00:10:00\"}]"));
        HomeActivity home = loginHome(data, "admin", "admin123");
        ListView list = tasks(home);
        List<String> progress = new ArrayList<>();
        for (int row = 0; row < list.getAdapter().getCount() - 1; row++) {
            progress.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_current)).getText().toString());
        }
        // Progress 1/3 means one of the route's three checkpoints is counted from a record this
        // phone never made; on failure the message lists every row's progress.
        assertTrue(progress.toString(), progress.contains("1/3"));
    }

    /** The site titles of the Tasks list's rows. */
    private static List<String> taskTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < list.getAdapter().getCount() - 1; row++) {
            titles.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_sch_title)).getText().toString());
        }
        return titles;
    }

    /** A recurring plan of one-day spans on every weekday, all day long. */
    private static ScheduleRecordBean cyclePlan(int cycleYear, String validStart, String validEnd) {
        ScheduleRecordBean sch = new ScheduleRecordBean();
        sch.setSch_type(Constant.SCH_TYPE_CYCLE_PERIOD);
        sch.setCycle_year(cycleYear);
        sch.setValid_date_start(validStart);
        sch.setValid_date_end(validEnd);
        sch.setExecution_days(1);
        sch.setWorking_day("0,1,2,3,4,5,6");
        sch.setStart_time("00:00");
        sch.setEnd_time("23:59");
        return sch;
    }

    @Test
    public void b1RecurringPlanSpansKeepToTheirValidity() {
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(TimeUtil.dateChange(new Date(), Calendar.DAY_OF_MONTH, 1));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // an ended plan has no span; an open-ended one that starts tomorrow has tomorrow's
        assertEquals(0, TimeUtil.getStartEndDateForCyclePeriodArray(cyclePlan(0, "2000-01-01", "2000-02-01")).size());
        // With no end date and a start of tomorrow, the first span begins at tomorrow 00:00, the
        // plan's start_time.
        assertEquals(tomorrow + " 00:00", TimeUtil.getStartEndDateForCyclePeriodArray(cyclePlan(0, tomorrow, null)).get(0).getPatrolStartTime());
        // yearly: a window from the last day of last year, and the editor's default in a leap year
        assertEquals(1, TimeUtil.getStartEndDateForCyclePeriodArray(cyclePlan(1, (year - 1) + "-12-31", year + "-12-31")).size());
        // This fixed validity must give exactly one span in the current year, whichever year that
        // is.
        assertEquals(1, TimeUtil.getStartEndDateForCyclePeriodArray(cyclePlan(1, "2024-01-01", "2025-01-01")).size());
    }

    @Test
    public void b2ScanningAPostTagBindsThePhoneAndCleanClearsIt() throws Exception {
        JsonObject data = data();
        // the post's Gate round runs all week (Monday to Sunday)
        data.getAsJsonArray("schedules").get(1).getAsJsonObject().addProperty("end_date", 0);
        HomeActivity home = loginHome(data, "admin", "admin123");
        final ListView list = tasks(home);
        // POST01 with its MD5 suffix is a post tag: the app names the post through LucencyActivity
        // and binds MOBILE_POST_ID 1.
        scanQr(home, "POST01-" + MD5Util.getMD5Encrypt("POST01"));
        Intent notice = nextStarted(LucencyActivity.class);
        assertEquals(home.getString(R.string.post) + ":Main Gate Post", notice.getStringExtra("message"));
        assertEquals(1, MyApplication.MOBILE_POST_ID);
        // Binding the post adds its Gate round to the list, which needed end_date 0 to run today.
        assertTrue(taskTitles(list).contains("Gate round"));
        // Index 3 opens More, where the bound post's name shows.
        patrolTab(home, 3);
        assertEquals("Main Gate Post", ((TextView) home.findViewById(R.id.tv_post_name)).getText().toString());
        later();
        // The post row asks for confirmation; its positive button clears the binding.
        tap(home.findViewById(R.id.layout_post));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The list refreshes after the unbinding, so the wait ends once Gate round is gone.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !taskTitles(list).contains("Gate round");
            }
        });
        assertEquals(0, MyApplication.MOBILE_POST_ID);
        // Clearing the post leaves the user's own Night round in place.
        assertTrue(taskTitles(list).contains("Night round"));
    }

    @Test
    public void b4TappingATaskOpensItsRouteWithCheckpointsAndMap() throws Exception {
        HomeActivity home = loginHome(data(), "admin", "admin123");
        ListView tasks = tasks(home);
        later();
        // Row 0 is the Night round, as the b1 test shows.
        tap(row(tasks, 0));
        LineActivity line = start(LineActivity.class, nextStarted(LineActivity.class));
        ListView points = line.findViewById(R.id.line_lv);
        List<String> names = new ArrayList<>();
        for (int row = 0; row < points.getAdapter().getCount(); row++) {
            names.add(((TextView) points.getAdapter().getView(row, null, points).findViewById(R.id.line_equ_name)).getText().toString());
        }
        // Rows are numbered by route order: one, Gate A; two, Fence East; three, Warehouse Door.
        assertEquals(Arrays.asList("1.Gate A", "2.Fence East", "3.Warehouse Door"), names);
        // Tab 1 of the route screen is the map; null because this screen has no pager.
        tapTab((TabLayout) line.findViewById(R.id.line_tablayout), 1, null);
        assertEquals(android.view.View.VISIBLE, line.findViewById(R.id.map_container).getVisibility());
        // the Google map (the company's map type) holds the three checkpoints
        Field map = MapsGoogleFragment.class.getDeclaredField("mGoogleMap");
        map.setAccessible(true);
        Field shapes = GoogleMap.class.getDeclaredField("shapes");
        shapes.setAccessible(true);
        // Markers are counted among the GoogleMap's private shapes list; at least three allows one
        // per checkpoint plus any others the map draws.
        int markers = 0;
        for (Object shape : (List<?>) shapes.get(map.get(line.getSupportFragmentManager().findFragmentById(R.id.map_container)))) {
            markers += shape instanceof Marker ? 1 : 0;
        }
        assertTrue(markers >= 3);
    }

    @Test
    public void b11PatrolRecordsListShowsTheCheckAsUploaded() throws Exception {
        HomeActivity home = loginHome(noGpsCheck(), "admin", "admin123");
        tasks(home);
        scanQr(home, "CP002-" + MD5Util.getMD5Encrypt("CP002"));
        notice();
        received("records");
        // record_state 1 is awaited after the backend has the row, the state the records list is
        // expected to show as uploaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return patrolRecords().get(0).getRecord_state() == 1;
            }
        });
        // Index 2 opens the Records tab.
        patrolTab(home, 2);
        ListView records = home.findViewById(R.id.tv_task_records);
        tap(row(records, 0));
        PatrolRecordActivity screen = start(PatrolRecordActivity.class, nextStarted(PatrolRecordActivity.class));
        ListView list = screen.findViewById(R.id.form_record_list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Fence East", ((TextView) row.findViewById(R.id.item_tile)).getText().toString());
        // A hidden item_status is what the list shows for an uploaded check.
        assertEquals(android.view.View.GONE, row.findViewById(R.id.item_status).getVisibility());
    }

    @Test
    public void b4RouteMapSkipsACheckpointThePhoneNoLongerHas() throws Exception {
        HomeActivity home = loginHome(data(), "admin", "admin123");
        ListView tasks = tasks(home);
        later();
        // Fence East is deleted from the local device table after the tasks have loaded, so the
        // route still lists it but finds no device row for it.
        DeleteBuilder<ORMDevice, Integer> gone = MyApplication.daoDevice.deleteBuilder();
        gone.where().eq("device_name", "Fence East");
        gone.delete();
        tap(row(tasks, 0));
        LineActivity line = start(LineActivity.class, nextStarted(LineActivity.class));
        tapTab((TabLayout) line.findViewById(R.id.line_tablayout), 1, null);
        // Drawing the path must step over the missing device; a screen still open after the tap is
        // what the test accepts.
        tap(line.findViewById(R.id.map_path));
        assertFalse(line.isFinishing());
    }

    @Test
    public void b6LocationConfirmationRefusesOutsideTheRangeAndChecksInside() throws Exception {
        HomeActivity home = loginHome(data(), "admin", "admin123");
        tasks(home);
        // The device stands at 51.5100, about 1 km north of the checkpoint at 51.5010, and plain
        // data() keeps the checkpoint's location confirmation on.
        ServiceController<? extends Service> location = standAt(LocationServiceBaidu2Google.class, 51.5100, -0.1240);
        scanQr(home, "CP002-" + MD5Util.getMD5Encrypt("CP002"));
        ActivityController<LocConfirmGMActivity> screen = Robolectric.buildActivity(LocConfirmGMActivity.class, nextStarted(LocConfirmGMActivity.class)).setup();
        // back from a screen opened over it (the location settings): resumed a second time
        screen.pause().resume();
        LocConfirmGMActivity confirm = screen.get();
        // 1 km away: only the way on with an anti-cheat photo is offered, nothing is checked
        assertEquals(android.view.View.VISIBLE, confirm.findViewById(R.id.question2).getVisibility());
        assertTrue(patrolRecords().isEmpty());
        // The fix moves onto the checkpoint, and message 1 on the service's handler makes it take
        // that fix up.
        fix(51.5010, -0.1240);
        timerFires(location, "handler");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Inside the range a confirmation dialog shows, and its positive button stores the check.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Fence East: " + home.getString(R.string.check_finished), notice());
        // Exactly one record means the refused attempt at 1 km stored nothing.
        assertEquals(1, patrolRecords().size());
        location.destroy();
    }

    /** The dialog that offers the matched checkpoint, once it shows. */
    private static ListDialog matchDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the type and isShowing are needed, so a ListDialog that is not showing does
                // not end the wait.
                return ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (ListDialog) ShadowDialog.getLatestDialog();
    }

    /** The shown dialog with the title (loading dialogs may be on top of it). */
    private static AlertDialog dialogTitled(final String title) throws Exception {
        // A one-element array carries the match out of the anonymous Callable, which can only
        // capture effectively final locals.
        final AlertDialog[] found = new AlertDialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // String.valueOf turns a null title into the text null, so an untitled dialog
                    // cannot match a real title.
                    if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                        found[0] = (AlertDialog) dialog;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    @Test
    public void b9ACheckpointOfNoTaskBecomesATemporaryPatrol() throws Exception {
        HomeActivity home = loginHome(noGpsCheck(), "admin", "admin123");
        tasks(home);
        // Barrier (CP004) is on the Gate round, not one of this user's tasks: the server knows the tag
        scanQr(home, "CP004-" + MD5Util.getMD5Encrypt("CP004"));
        AlertDialog dialog = dialogTitled(home.getString(R.string.temporary_inspection));
        // The positive button accepts the scan as a temporary patrol, which the wait below
        // confirms by the stored row.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !patrolRecords().isEmpty();
            }
        });
        ORMMyRecords record = patrolRecords().get(0);
        // record_content is the scan type and the mark joined by a colon, for example QR:CP004,
        // and the same text must reach the backend.
        assertEquals("QR:CP004", record.getRecord_content());
        assertEquals("Barrier", record.getDevice_name());
        assertEquals("QR:CP004", received("records").get("record_content").getAsString());
    }

    @Test
    public void b10InterruptionApplicationNeedsATaskThenIsStoredAndUploaded() throws Exception {
        JsonObject data = data();
        // Baidu is set as the company map for this test.
        data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("map_type", Constant.MapType.BAIDU);
        // the day includes the yard's dynamic route (a task without times)
        data.getAsJsonArray("sites").get(2).getAsJsonObject().getAsJsonArray("user_ids").add(1);
        // The third schedule is removed, the same edit the b5 test makes so that the yard's route
        // is only patrolled on demand.
        data.getAsJsonArray("schedules").remove(2);
        HomeActivity home = loginHome(data, "admin", "admin123");
        tasks(home);
        // iv_open opens a dialog whose ll_suspension entry starts the interruption screen.
        tap(tasksTab(home).findViewById(R.id.iv_open));
        shadowOf(Looper.getMainLooper()).idle();
        later();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_suspension));
        InterruptApplicationActivity screen = start(InterruptApplicationActivity.class, nextStarted(InterruptApplicationActivity.class));
        // Saving before any task is chosen is refused with select_patrol_task, and the dialog is
        // dismissed before going on.
        tap(screen.findViewById(R.id.save));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.select_patrol_task), shadowOf(refused).getMessage().toString());
        tap(refused.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(screen.findViewById(R.id.bt_select_sch));
        SelectSchActivity select = start(SelectSchActivity.class, nextStarted(SelectSchActivity.class));
        // Select all marks every task, so the details hold one entry per picker row.
        tap(select.findViewById(R.id.ck_select_all));
        ListView picker = select.findViewById(R.id.my_task_list);
        int dynamic = 0;
        // The dynamic task's row is found by its ORMMySch type, not by position.
        while (((ORMMySch) picker.getAdapter().getItem(dynamic)).getSch_type() != Constant.SCH_TYPE_DYNAMIC) {
            dynamic++;
        }
        // A dynamic task has no start time, so its time column is empty.
        assertEquals("", ((TextView) row(picker, dynamic).findViewById(R.id.tv_starting_time)).getText().toString());
        tap(select.findViewById(R.id.save));
        returnTo(screen, select);
        ((EditText) screen.findViewById(R.id.et_event_title)).setText("Gate blocked");
        ((EditText) screen.findViewById(R.id.event_text)).setText("Lorry at the gate");
        tap(screen.findViewById(R.id.save));
        assertTrue(screen.isFinishing());
        ORMMyRecords record = MyApplication.daoMyRecords.queryBuilder().where().eq("record_category", "APPLICATION").queryForFirst();
        assertEquals("Gate blocked", record.getRecord_event_title());
        // The JSON array in application_details has as many entries as the picker has rows.
        assertEquals(picker.getCount(), new JsonParser().parse(record.getApplication_details()).getAsJsonArray().size());
        assertEquals("APPLICATION", received("records").get("record_category").getAsString());
    }

    @Test
    public void b14TrackIsRecordedAndUploaded() throws Exception {
        loginHome(data(), "admin", "admin123");
        ServiceController<? extends Service> location = standAt(LocationServiceBaidu2Google.class, 51.5010, -0.1240);
        // the track service as Android creates it when the app binds it (start of work, EventBus 8813)
        ServiceController<LocationSaveService> track = Robolectric.buildService(LocationSaveService.class).create();
        track.get().onBind(new Intent());
        // A row in daoMyPatrol shows that the track service stored a fix locally.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MyApplication.daoMyPatrol.countOf() > 0;
            }
        });
        // message 1 on handlerUpload starts the upload of the stored track.
        timerFires(track, "handlerUpload");
        JsonObject point = received("tracks");
        JsonObject fix = point.getAsJsonArray("track_record").get(0).getAsJsonObject();
        // The uploaded point keeps the WGS84 latitude standAt reported, within 0.0001.
        assertEquals(51.5010, fix.get("latitude").getAsDouble(), 0.0001);
        assertEquals("TRACK", fix.get("record_category").getAsString());
        // Uploading does not delete the local track rows.
        assertTrue(MyApplication.daoMyPatrol.countOf() > 0);
        track.destroy();
        location.destroy();
    }

    /** What the web view shows: the page the backend answers to the screen's POST. */
    private static String page(Intent web) throws Exception {
        // Repeats the web view's request with OkHttp: the url and postData extras are posted as
        // application/json.
        okhttp3.Request request = new okhttp3.Request.Builder().url(web.getStringExtra("url"))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), web.getStringExtra("postData"))).build();
        // execute() is synchronous, and the body is returned as text.
        return new okhttp3.OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void b13StartOfWorkOpensTheTodoPromptThenTheTodoReport() throws Exception {
        JsonObject data = data();
        // temporary work: no attendance point and no check of the person
        JsonObject admin = data.getAsJsonArray("users").get(0).getAsJsonObject();
        admin.add("certification_location_method", new JsonParser().parse("[\"not\"]"));
        admin.addProperty("certification_user_method", -1);
        HomeActivity home = loginHome(data, "admin", "admin123");
        // The attendance tab's my_shift button asks for a location photo, which starts
        // CustomCameraActivity.
        tap(home.findViewById(R.id.tab_attendance));
        later();
        tap(home.findViewById(R.id.my_shift));
        // the location photo the check-in asks for, as the camera screen hands it back
        Intent camera = nextStarted(CustomCameraActivity.class);
        File picture = new File(MyApplication.my_pic_dir, "gate.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The camera result is RESULT_OK with comparison false, the photo's path and its file
        // name, matched to the camera intent.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("comparison", false)
                .putExtra("content_path", picture.getPath()).putExtra("image_file_name", picture.getName()));
        // is_work 1 shows that the check-in started work.
        assertEquals(1, MyApplication.login_userBean.getOrmLoginUser().getIs_work());
        // resumed a second time (back from a screen over it): still one prompt
        Robolectric.buildActivity(HelpActivity.class, nextStarted(HelpActivity.class)).setup().pause().resume();
        final android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.to_view_today_deal_with), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The prompt's positive button opens a web view whose POST asks for the user's pending
        // report.
        tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent web = nextStarted(WebViewActivity.class);
        assertTrue(web.getStringExtra("postData").contains("pendingreport/admin"));
        // The page the backend returns for that POST must contain the word Order.
        assertTrue(page(web).contains("Order"));
    }

    @Test
    public void b12PatrolRecordsWebReportListsTheReceivedRecords() throws Exception {
        JsonObject data = data();
        // One backend record for user 1 at Fence East, which the web report should list.
        data.add("records", new JsonParser().parse("[{\"company_id\":1,\"user_id\":1,\"record_category\":\"PATROL\","
                + "\"device_name\":\"Fence East\",\"record_device_mark\":\"CP002\",\"record_scantime\":\"2026-01-01 10:00:00\"}]"));
        HomeActivity home = loginHome(data, "admin", "admin123");
        patrolTab(home, 2);
        ListView rows = home.findViewById(R.id.tv_task_records);
        String title = home.getString(R.string.more_records);
        int row = 0;
        // The records tab mixes row types; the loop skips rows that are not MoreFunctionBean or
        // whose description is not more_records.
        while (!(rows.getAdapter().getItem(row) instanceof MoreFunctionBean)
                || !title.equals(((MoreFunctionBean) rows.getAdapter().getItem(row)).getFunction_description())) {
            row++;
        }
        later();
        tap(row(rows, row));
        // The report's POST is sent again with page(), and the backend's answer must contain
        // CP002; the answer is also the failure message.
        String shown = page(nextStarted(WebViewActivity.class));
        assertTrue(shown, shown.contains("CP002"));
    }

    @Test
    public void b15BackgroundLocationFromTheLocationManager() throws Exception {
        loginHome(data(), "admin", "admin123");
        ServiceController<? extends Service> google = standAt(LocationServiceBaidu2Google.class, 51.5010, -0.1240);
        // The Google-side service stores the WGS84 fix unchanged in android_location.
        assertEquals(51.5010, MyApplication.android_location.getLatitude(), 0.0001);
        assertEquals(-0.1240, MyApplication.android_location.getLongitude(), 0.0001);
        google.destroy();
        // The Google service is destroyed before the Baidu service is bound, so only one location
        // service runs at a time.
        ServiceController<? extends Service> baidu = standAt(LocationBdService.class, 51.5010, -0.1240);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyApplication.location != null;
            }
        });
        // The Baidu-side service stores bd09ll, so the expected latitude comes from the same
        // conversion; only latitude is compared.
        double[] expected = CoordTrans.fromWgs84(51.5010, -0.1240, "bd09ll");
        assertEquals(expected[0], MyApplication.location.getLatitude(), 0.0001);
        baidu.destroy();
    }

    @Test
    public void b5DynamicPatrolStartsOnTheRouteSwitchAndEndsWhenAllPointsAreChecked() throws Exception {
        JsonObject data = noGpsCheck();
        data.getAsJsonArray("sites").get(2).getAsJsonObject().getAsJsonArray("user_ids").add(1);
        data.getAsJsonArray("schedules").remove(2); // the yard is patrolled on demand only
        HomeActivity home = loginHome(data, "admin", "admin123");
        ListView tasks = tasks(home);
        // The row is found by title, since the yard's task position depends on the other tasks.
        int row = taskTitles(tasks).indexOf("Yard free patrol");
        later();
        tap(row(tasks, row));
        LineActivity line = start(LineActivity.class, nextStarted(LineActivity.class));
        // The route switch starts the dynamic patrol, shown by the started text.
        tap(line.findViewById(R.id.sch_switch));
        assertEquals(home.getString(R.string.started), ((TextView) line.findViewById(R.id.tv_dynamic_state)).getText().toString());
        // The route screen is finished before scanning, as a user would leave it.
        line.finish();
        scanQr(home, "CP005-" + MD5Util.getMD5Encrypt("CP005"));
        assertEquals("Yard light: " + home.getString(R.string.check_finished), notice());
        // A check on a started dynamic route is stored with category DYNAMIC, not PATROL.
        assertEquals("DYNAMIC", MyApplication.daoMyRecords.queryBuilder().where().eq("record_device_mark", "CP005").queryForFirst().getRecord_category());
        // its only point checked, the dynamic patrol is over and can start again
        ORMSite site = MyApplication.daoSite.queryBuilder().where().eq("site_id", 3).queryForFirst();
        // site_id 3 is the yard, whose dynamic_start goes back to false.
        assertFalse(site.getDynamic_start());
    }

    @Test
    public void b8ACheckpointWithFormsOpensThemAfterTheCheck() throws Exception {
        HomeActivity home = loginHome(noGpsCheck(), "admin", "admin123");
        tasks(home);
        // Warehouse Door (CP003) carries two forms; the sequence rule is off
        scanQr(home, "CP003-" + MD5Util.getMD5Encrypt("CP003"));
        CheckpointFormsActivity forms = start(CheckpointFormsActivity.class, nextStarted(CheckpointFormsActivity.class));
        ListView list = forms.findViewById(R.id.form_record_list);
        assertEquals(2, list.getAdapter().getCount());
        // Two form records with completed_state 0, one per form, are created by the check.
        assertEquals(2, MyApplication.daoFormRecord.queryBuilder().where().eq("completed_state", 0).countOf());
        tap(row(list, 0));
        Intent form = nextStarted(PageFormActivity.class);
        // The first row opens PageFormActivity with the Extinguisher check form record as a
        // serializable extra.
        assertEquals("Extinguisher check", ((ORMFormRecord) form.getSerializableExtra("ormFormRecord")).getForm_name());
    }

    @Test
    public void b7DeviceWithFullPhotoRateTakesTheAntiCheatPhoto() throws Exception {
        JsonObject data = noGpsCheck();
        // A scan_qr_rate of 100 on the second device of the first site makes this scan ask for the
        // anti-cheat photo.
        data.getAsJsonArray("sites").get(0).getAsJsonObject().getAsJsonArray("devices").get(1).getAsJsonObject().addProperty("scan_qr_rate", 100);
        HomeActivity home = loginHome(data, "admin", "admin123");
        tasks(home);
        scanQr(home, "CP002-" + MD5Util.getMD5Encrypt("CP002"));
        TransparentActivity transparent = start(TransparentActivity.class, nextStarted(TransparentActivity.class));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        takePhoto(transparent);
        assertEquals("Fence East: " + home.getString(R.string.check_finished), notice());
        // The picture's file name ties the contents row to the check through record_uuid, and the
        // row has category PHOTO.
        ORMMyContents photo = MyApplication.daoMyContents.queryBuilder().where().eq("record_content", "cheat.jpg").queryForFirst();
        assertEquals(patrolRecords().get(0).getRecord_uuid(), photo.getRecord_uuid());
        assertEquals("PHOTO", photo.getEvent_category());
    }

    @Test
    public void b4RouteTapOnAnOpenCheckpointIsRefusedWhenManualChecksAreNotAllowed() throws Exception {
        JsonObject data = data();
        // allow_manual 0 sits in the first company's params.
        data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("params").addProperty("allow_manual", 0);
        HomeActivity home = loginHome(data, "admin", "admin123");
        ListView tasks = tasks(home);
        later();
        tap(row(tasks, 0));
        LineActivity line = start(LineActivity.class, nextStarted(LineActivity.class));
        later();
        // Row 1 of the route is Fence East; tapping an open checkpoint there is a manual check.
        tap(row((ListView) line.findViewById(R.id.line_lv), 1));
        // The notice has the not_allow_manual title and an empty message, hence only ": " after
        // it.
        assertEquals(home.getString(R.string.not_allow_manual) + ": ", notice());
        assertTrue(patrolRecords().isEmpty());
    }

    /** Gate A (CP001) carries the one form "Extinguisher check"; the scan opens it at once. */
    private PageFormActivity checkGateA(JsonObject data) throws Exception {
        HomeActivity home = loginHome(data, "admin", "admin123");
        tasks(home);
        scanQr(home, "CP001-" + MD5Util.getMD5Encrypt("CP001"));
        // Gate A's form opens at once from the next started intent, with no forms list in between.
        PageFormActivity form = start(PageFormActivity.class, nextStarted(PageFormActivity.class));
        later();
        // The form is committed with every item left blank.
        tap(form.findViewById(R.id.button_form_commit));
        // Idling runs the work the commit posted before the caller reads the result.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void b8SavingTheCheckpointsFormCompletesTheCheck() throws Exception {
        JsonObject data = noGpsCheck();
        // Every item of the first form is made optional, so the blank commit is accepted.
        for (JsonElement item : data.getAsJsonArray("forms").get(0).getAsJsonObject().getAsJsonArray("contents")) {
            item.getAsJsonObject().addProperty("required", false);
        }
        PageFormActivity form = checkGateA(data);
        assertTrue(form.isFinishing());
        ORMMyRecords record = patrolRecords().get(0);
        assertEquals("CP001", record.getRecord_device_mark());
        ORMFormRecord saved = MyApplication.daoFormRecord.queryBuilder().where().eq("record_uuid", record.getRecord_uuid()).queryForFirst();
        // The form record tied to the check by record_uuid is marked completed with 1.
        assertEquals(1, saved.getCompleted_state());
        assertEquals("CP001", received("records").get("record_device_mark").getAsString());
    }

    @Test
    public void b8FormWithAnEmptyRequiredItemIsNotSaved() throws Exception {
        PageFormActivity form = checkGateA(noGpsCheck());
        assertFalse(form.isFinishing());
        // With a required item left blank, the form stays open with the wo_incomplete message, and
        // no check is stored.
        assertEquals(form.getString(R.string.wo_incomplete), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(patrolRecords().isEmpty());
    }

    @Test
    public void b1TodaysTasksAreDownloadedAndListed() throws Exception {
        HomeActivity home = loginHome(data(), "admin", "admin123");
        ListView list = tasks(home);
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The first row is the Night round with none of its three checkpoints checked yet, shown
        // as 0/3.
        assertEquals("Night round", ((TextView) row.findViewById(R.id.tv_sch_title)).getText().toString());
        assertEquals("0/3", ((TextView) row.findViewById(R.id.tv_current)).getText().toString());
    }
}
