/*
 * Robolectric tests that drive attendance check-in and check-out from the home screen's Attendance
 * tab against the in-process backend, then assert on the records the backend received. Each test
 * logs in first, opens a screen with taps, and then stands in for the phone's devices: camera
 * results are written to files and handed back, scanner decodes go straight into the barcode
 * view's callback, BLE results go to the registered scan callbacks, and GPS fixes go through the
 * LocationManager shadow. The helpers take intents off Robolectric's started-activity and
 * started-service queues, and any non-matching entries they pass are gone for later helpers. Reads
 * of the backend's data lock the server's data object and copy what they return.
 */
package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMShift;
import com.brabevio.face.FaceActivity;
import com.brabevio.ui.activity.AttendanceLocationActivity;
import com.brabevio.zxing.CustomScanAct;
import com.brabevio.zxing.CustomScanAttendance;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.brabevio.service.LocationBdService;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.activity.ScanAttendanceBLEActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.ui.dialog.ListDialogNoShift;
import com.brabevio.ui.dialog.ListDialogShift;
import com.brabevio.utils.UploadDataUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Attendance (jobs E1-E5) from the Attendance tab of the home screen, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest extends AppTestSupport {

    /** Test data: admin checks in by the location method and user method given; shift 1 is open now. */
    private static JsonObject data(String locationMethod, int userMethod) throws Exception {
        // Every field changed here is in the first user (the login "admin") or the first shift, so
        // other users and shifts keep their shipped values.
        JsonObject data = testData();
        JsonObject admin = data.getAsJsonArray("users").get(0).getAsJsonObject();
        JsonArray methods = new JsonArray();
        methods.add(locationMethod);
        admin.add("certification_location_method", methods);
        admin.addProperty("certification_user_method", userMethod);
        JsonObject shift = data.getAsJsonArray("shifts").get(0).getAsJsonObject();
        // The shift started an hour ago and ends seven hours from now. At 14:30:00, for example,
        // working_hours is "13:30:00" and off_hours is "21:30:00".
        shift.addProperty("working_hours", hour(-1));
        shift.addProperty("off_hours", hour(7));
        JsonObject allow = new JsonObject();
        allow.addProperty("allow_early", 2);
        allow.addProperty("allow_delay", 2);
        shift.add("allowable_checkin_time", allow);
        return data;
    }

    /**
     * Formats the wall-clock time shifted by offset whole hours; 3600000L keeps the multiplication
     * in long arithmetic.
     */
    private static String hour(int offset) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + offset * 3600000L));
    }

    private View attendanceTab(HomeActivity home) {
        // Opening the tab creates the fragment, so the lookup by tag "home_2" only works after
        // this tap.
        tap(home, R.id.tab_attendance);
        return home.getSupportFragmentManager().findFragmentByTag("home_2").getView();
    }

    /** The attendance records the backend received (data_type 6 uploads). */
    private JsonArray received() {
        // The lock and deepCopy give a snapshot, so uploads arriving later cannot change an array
        // the test is checking; with no uploads yet, the result is an empty array rather than
        // null.
        synchronized (server.data()) {
            JsonArray records = server.data().getAsJsonArray("attendance_records");
            return records == null ? new JsonArray() : records.deepCopy();
        }
    }

    /**
     * The count is a minimum: waitReceived(2) also passes once three records have arrived. Each
     * poll starts a new upload run before it checks.
     */
    private void waitReceived(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the app's background upload runs again every 120 s; a run skipped while another was busy is redone here
                UploadDataUtil.uploadData();
                return received().size() >= count;
            }
        });
    }

    /** The backend's newest face record, once one has arrived. */
    private JsonObject lastFacePhoto() throws Exception {
        // Waits only until the array exists, so the returned row is whichever face record is
        // newest at that moment.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server.data()) {
                    return server.data().getAsJsonArray("face_photos") != null;
                }
            }
        });
        synchronized (server.data()) {
            return last(server.data().getAsJsonArray("face_photos")).deepCopy();
        }
    }

    /**
     * Assumes a non-empty array; rows.size() - 1 picks the newest row because the records are read
     * in arrival order.
     */
    private static JsonObject last(JsonArray rows) {
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** The camera's answer to the screen that asked: a picture of the given bytes, as the camera screen hands it back. */
    private static void takePicture(Activity caller, byte[] picture) throws Exception {
        // The camera request must be taken off the caller's queue first, because receiveResult has
        // to be given the same intent the caller started.
        ShadowActivity.IntentForResult request = request(caller, CustomCameraActivity.class);
        // The nanoTime name gives each picture its own file, so repeated pictures in one test do
        // not overwrite each other.
        File file = new File(MyApplication.my_pic_dir, System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // These extras are the three the test supplies as the camera screen's answer. The bytes
        // are written as given, so a test can pass plain text such as "gate" where no real image
        // is needed.
        Intent result = new Intent().putExtra("comparison", false).putExtra("content_path", file.getPath())
                .putExtra("image_file_name", file.getName());
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /** The screen of the type that the caller started for a result (waits for it; other starts, such as permission prompts, are passed over). */
    private static ShadowActivity.IntentForResult request(final Activity caller, final Class<?> type) throws Exception {
        // A one-slot array lets the anonymous Callable hand its result back out.
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loop drains the caller's queue until a match is found. Every non-matching
                // request it passes is dropped, while requests queued after the match stay for
                // later calls.
                for (ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult(); next != null && found[0] == null;
                        next = shadowOf(caller).getNextStartedActivityForResult()) {
                    // A start with no component (an implicit intent) compares as null and never
                    // matches.
                    found[0] = type.getName().equals(next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName()) ? next : null;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The screen of the type started next, as Android would start it. */
    private static <T extends Activity> T next(final Activity from, final Class<T> type) throws Exception {
        // Works like request but on plain starts. The match is built with setup(), which runs it
        // through create, start and resume as Android would before showing it.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && found[0] == null; next = shadowOf(from).getNextStartedActivity()) {
                    found[0] = type.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()) ? next : null;
                }
                return found[0] != null;
            }
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** A tap, after the pause a person leaves between taps (the screens ignore taps within a second). */
    private static void tap(Object screen, int id) {
        // Clearing lastClickTime first means the app's fast-click guard cannot swallow this tap,
        // however close it comes to the last one.
        MyApplication.lastClickTime = 0;
        // Only an Activity or a View works as the screen; anything else fails the cast.
        tap(screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id));
    }

    /** Taps the row of shift 1 (open now) in the shift list shown. */
    private static void pickShift() throws Exception {
        // Finds the row by its shift id, not by its position, so the list's order does not matter.
        waitShiftList();
        final Dialog shifts = ShadowDialog.getLatestDialog();
        final ListView list = ((ListDialogShift) shifts).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ORMShift) list.getAdapter().getItem(i)).getShift_id() == 1) {
                // The child index is relative to the first visible row; for example, adapter
                // position 3 with first visible position 1 is child 2.
                final int row = i - list.getFirstVisiblePosition();
                // Rows exist only after layout, so the wait holds off the tap until the list has
                // enough children.
                waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return list.getChildCount() > row;
                    }
                });
                tap(list.getChildAt(row));
                waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // a list answers a tap once the row's pressed state has shown
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        // A closed dialog means the list handled the tap; the row's click is
                        // delayed until its pressed state has shown, so each poll lets 100 ms of
                        // looper time pass.
                        return !shifts.isShowing();
                    }
                });
                return;
            }
        }
        // Reached only when no adapter item has shift id 1.
        throw new AssertionError("shift 1 not listed");
    }

    /** FaceActivity, started by the caller, takes the picture and answers the caller as it would. */
    private static void faceCheck(Activity caller, byte[] picture) throws Exception {
        // FaceActivity's own camera request is answered by takePicture. Whatever result
        // FaceActivity then set is passed back to the caller unchanged, so the caller's result
        // handling decides the outcome.
        ShadowActivity.IntentForResult request = request(caller, FaceActivity.class);
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, request.intent).setup().get();
        takePicture(face, picture);
        shadowOf(caller).receiveResult(request.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
    }

    /** The scanner screen the caller started reads a code, delivered as the barcode view delivers a decoded one. */
    private static void scanCode(Activity caller, Class<? extends Activity> scannerType, String text) throws Exception {
        // Granted before the scanner is built, so the scanner screen starts with the camera
        // already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult request = request(caller, scannerType);
        Activity scanner = Robolectric.buildActivity(scannerType, request.intent).setup().get();
        // Robolectric's MediaPlayer shadow needs media info for each data source it is given; this
        // provider answers for any source with empty info.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        // The decorated view is found by walking the scanner's view tree, because the test does
        // not look it up by id.
        BarcodeView view = find(scanner.getWindow().getDecorView()).getBarcodeView();
        // The barcode view keeps its decode callback in a private field, so reflection is used to
        // call it with a QR result built from the text. No camera frames are involved.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(view)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        final Activity answered = scanner;
        // The scanner sets its result when it finishes, so the result code and intent are read
        // only after isFinishing turns true.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answered.isFinishing();
            }
        });
        shadowOf(caller).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /**
     * Depth-first search that returns the first match in child order, or null when the tree has
     * none.
     */
    private static DecoratedBarcodeView find(View view) {
        if (view instanceof DecoratedBarcodeView) {
            return (DecoratedBarcodeView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DecoratedBarcodeView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Bluetooth on with LE, location on and allowed: what the beacon scan needs on the phone. */
    private static void bluetoothReady() {
        // Sets up each thing the comment above names through its Robolectric shadow: the LE
        // feature, the adapter switched on, the fine-location permission, and the GPS provider.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The phone's GPS fix, as the location service that the home screen binds receives it from the LocationManager. */
    @SuppressWarnings("unchecked")
    private static void standAt(double latitude, double longitude) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Waits for the location service the app starts and takes the first one whose class is in
        // LocationBdService's package with a simple name starting "Location".
        final Intent[] bound = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); next != null && bound[0] == null;
                        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
                    bound[0] = next.getComponent().getClassName().startsWith(LocationBdService.class.getPackage().getName() + ".Location") ? next : null;
                }
                return bound[0] != null;
            }
        });
        // Starting a service in Robolectric does not create it, so the test builds it and runs
        // onCreate itself; only then does it register for fixes.
        Robolectric.buildService((Class<? extends Service>) Class.forName(bound[0].getComponent().getClassName()), bound[0]).create();
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        final LocationManager gps = locations;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the GPS reports about once a second until the app has the fix
                fix.setTime(System.currentTimeMillis());
                shadowOf(gps).simulateLocation(fix);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Which field holds the fix depends on the user's map_type: 0 reads
                // MyApplication.location, and any other value reads android_location. A null field
                // counts as latitude 0.
                double got = MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0
                        ? (MyApplication.location == null ? 0 : MyApplication.location.getLatitude())
                        : (MyApplication.android_location == null ? 0 : MyApplication.android_location.getLatitude());
                // The 0.01-degree tolerance still tells the tests' two positions apart: 51.5007
                // and 51.53 differ by 0.0293 degrees, about 3.3 km.
                return Math.abs(got - fix.getLatitude()) < 0.01;
            }
        });
    }

    /** An attendance beacon (named VSD-ATT) heard by the running LE scan at the given signal strength. */
    private static void beacon(String mac, int rssi) throws Exception {
        // Results are delivered only to scan callbacks already registered, so the wait first lets
        // the screen start its scan.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the screen starts its scan 100 ms after it asks for it
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty();
            }
        });
        // The device is renamed "VSD-ATT" before each result, so the given MAC address is heard
        // under that name.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName("VSD-ATT");
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            // The result carries no scan record and timestamp 0; only the device and the rssi are
            // set.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, rssi, 0));
        }
    }

    /** Attendance tab, my shift: the location code typed on the scan screen and confirmed. */
    private ScanAttendanceBLEActivity typeCode(HomeActivity home, String code) throws Exception {
        // The screen that tapping my_shift opens is built, the location code is typed into its
        // search field, and OK is tapped.
        tap(attendanceTab(home), R.id.my_shift);
        ScanAttendanceBLEActivity scan = next(home, ScanAttendanceBLEActivity.class);
        ((EditText) scan.findViewById(R.id.et_search)).setText(code);
        tap(scan, R.id.btn_ok);
        return scan;
    }

    private static void waitShiftList() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes only while a shift list is showing, not just after one was created.
                return ShadowDialog.getLatestDialog() instanceof ListDialogShift && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** The message of the dialog shown last. */
    private static String message() {
        // Null when no dialog has been shown yet or the latest one has no android.R.id.message
        // view, such as the shift list.
        TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A camera's JPEG picture, size pixels square, of a face (a dark head on a light ground), or of another face (the head low on the right). */
    private static byte[] face(int size, boolean other) throws Exception {
        // Worked numbers for size 200: the head oval starts at (50, 33) and is 99 by 133 pixels;
        // the other face starts at (100, 100) and is 99 by 99. For size 300 the head starts at
        // (75, 50) and is 149 by 200.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.DARK_GRAY);
        g.fillOval(other ? size / 2 : size / 4, other ? size / 2 : size / 6, size / 2 - 1, other ? size / 2 - 1 : size * 2 / 3);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /**
     * The location method "not" goes from my_shift straight to a camera request on the home
     * screen, with no scan screen. The check-in is expected with shift id 0 and the temporary-work
     * title.
     */
    @Test
    public void temporaryWorkWithNoLocationChecksInWithShiftZero() throws Exception {
        HomeActivity home = loginHome(data("not", -1), "admin", "admin123");
        View tab = attendanceTab(home);
        tap(tab, R.id.my_shift);
        takePicture(home, "gate".getBytes());
        waitReceived(1);
        JsonObject record = last(received());
        assertEquals("CHECKIN", record.get("record_category").getAsString());
        assertEquals(0, record.get("record_shift_id").getAsInt());
        assertEquals(1, MyApplication.login_userBean.getOrmLoginUser().getIs_work());
        assertEquals("(" + RuntimeEnvironment.getApplication().getString(R.string.temporary_work) + ")",
                ((TextView) tab.findViewById(R.id.title_work_state)).getText().toString());
    }

    /** E1's shift list offers the no-shift dialog, each of whose rows a finger reaches at real text sizes. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void temporaryWorkFromTheNoShiftDialogChecksInWithShiftZero() throws Exception {
        // The flow goes through refresh to the no-shift dialog, then reselect back to the shift
        // list, then refresh again, and on to temporary work. The taps assert that each row is
        // shown and has a size, which is why native graphics are used here.
        HomeActivity home = loginHome(data("take picture", -1), "admin", "admin123");
        ScanAttendanceBLEActivity scan = typeCode(home, "GATE1");
        waitShiftList();
        tap(((ListDialogShift) ShadowDialog.getLatestDialog()).getLayout_refresh());
        tap(((ListDialogNoShift) ShadowDialog.getLatestDialog()).getLayout_reselect());
        waitShiftList();
        tap(((ListDialogShift) ShadowDialog.getLatestDialog()).getLayout_refresh());
        tap(((ListDialogNoShift) ShadowDialog.getLatestDialog()).getLayout_temp_go_to_work());
        takePicture(scan, "gate".getBytes());
        waitReceived(1);
        assertEquals(0, last(received()).get("record_shift_id").getAsInt());
    }

    /**
     * Two camera requests are answered in turn, the location photo and then a face picture. The
     * face picture is expected to be stored as the record's user_cheat_photo under the check-in
     * path.
     */
    @Test
    public void checkInByTypedCodeInsideTheFenceTakesLocationAndAntiCheatPhotos() throws Exception {
        HomeActivity home = loginHome(data("take picture", 1), "admin", "admin123");
        // The fix is taken before the scan screen opens, so the location is already known when the
        // typed code is confirmed.
        standAt(51.5007, -0.1246);
        ScanAttendanceBLEActivity scan = typeCode(home, "GATE1");
        pickShift();
        takePicture(scan, "gate".getBytes());
        takePicture(scan, face(200, false));
        waitReceived(1);
        JsonObject record = last(received());
        assertEquals(1, record.get("location_id").getAsInt());
        assertEquals(1, record.get("record_shift_id").getAsInt());
        assertEquals(1, record.get("certification_user").getAsInt());
        assertNotNull(server.file("1/checkin/record/photo/" + record.get("user_cheat_photo").getAsString()));
        assertEquals(51.5007, record.get("record_latitude").getAsDouble(), 0.01);
    }

    /**
     * With user method 0, the face check enrols the face, and the record's face_uuid is expected
     * to match the backend's newest face record.
     */
    @Test
    public void checkInByBeaconEnrolsTheFaceAndIgnoresABeaconOutOfRange() throws Exception {
        HomeActivity home = loginHome(data("ble", 0), "admin", "admin123");
        bluetoothReady();
        tap(attendanceTab(home), R.id.my_shift);
        ScanAttendanceBLEActivity scan = next(home, ScanAttendanceBLEActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        // At -105 dBm this beacon is expected to open no dialog, which assertSame checks; the
        // later beacon at -60 dBm leads to the shift list.
        beacon("AA:BB:CC:DD:EE:06", -105);
        assertSame(before, ShadowDialog.getLatestDialog());
        beacon("AA:BB:CC:DD:EE:01", -60);
        pickShift();
        faceCheck(scan, face(200, false));
        waitReceived(1);
        JsonObject record = last(received());
        assertEquals(1, record.get("location_id").getAsInt());
        assertEquals(0, record.get("certification_user").getAsInt());
        assertNotNull(MyApplication.login_userBean.getOrmLoginUser().getFace_id());
        assertEquals(record.get("face_uuid").getAsString(), lastFacePhoto().get("face_uuid").getAsString());
    }

    @Test
    public void checkInByScannedLocationCodeOutsideTheFenceWithoutUserCheck() throws Exception {
        // The location method "null" is given as a string, so the list holds the text "null", not
        // a JSON null.
        HomeActivity home = loginHome(data("null", -1), "admin", "admin123");
        // This position lies 0.0293 degrees north of the one used in the typed-code test, and the
        // record is expected to carry this latitude with no user check (certification_user -1).
        standAt(51.53, -0.1246);
        tap(attendanceTab(home), R.id.my_shift);
        ScanAttendanceBLEActivity scan = next(home, ScanAttendanceBLEActivity.class);
        tap(scan, R.id.layout_scan);
        scanCode(scan, CustomScanAct.class, "GATE1");
        pickShift();
        waitReceived(1);
        JsonObject record = last(received());
        assertEquals(1, record.get("location_id").getAsInt());
        assertEquals(-1, record.get("certification_user").getAsInt());
        assertEquals(51.53, record.get("record_latitude").getAsDouble(), 0.01);
    }

    @Test
    public void checkOutBeforeTheShiftEndsAsksAboutLeavingEarly() throws Exception {
        // The admin starts on duty: status 0, shift 1 began an hour ago and ends 1800000 ms (30
        // minutes) after the data is built.
        JsonObject data = data("take picture", -1);
        JsonObject duty = new JsonObject();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        duty.addProperty("status", 0);
        duty.addProperty("dt", format.format(new Date(System.currentTimeMillis() - 3600000L)));
        duty.addProperty("shift_id", 1);
        duty.addProperty("shift_start_time", format.format(new Date(System.currentTimeMillis() - 3600000L)));
        duty.addProperty("shift_end_time", format.format(new Date(System.currentTimeMillis() + 1800000L)));
        duty.addProperty("location_id", 1);
        data.getAsJsonArray("users").get(0).getAsJsonObject().add("attendance", duty);
        HomeActivity home = loginHome(data, "admin", "admin123");
        tap(attendanceTab(home), R.id.my_shift);
        // With the end about 30 minutes off, the pattern accepts any count from 20 to 29 minutes,
        // which leaves room for the time login takes.
        assertTrue(message().matches("2[0-9] " + Pattern.quote(string(R.string.shift_minute))));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ScanAttendanceBLEActivity scan = next(home, ScanAttendanceBLEActivity.class);
        takePicture(scan, "gate".getBytes());
        waitReceived(1);
        assertEquals("CHECKOUT", last(received()).get("record_category").getAsString());
        assertEquals(0, MyApplication.login_userBean.getOrmLoginUser().getIs_work());
        // The check-out is expected to set the backend's stored status for this duty to 1.
        synchronized (server.data()) {
            assertEquals(1, server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("attendance").get("status").getAsInt());
        }
    }

    /**
     * The badge EMP007 is expected to belong to the sixth user (index 5), whose stored status is
     * expected to be 0, checked in, after the upload.
     */
    @Test
    public void replacementAttendanceChecksInAnotherEmployeeByBadge() throws Exception {
        AttendanceLocationActivity location = replacementScan("EMP007");
        takePicture(location, face(200, true));
        waitReceived(1);
        JsonObject record = last(received());
        assertEquals("EMP007", record.get("replace_qr").getAsString());
        synchronized (server.data()) {
            assertEquals(0, server.data().getAsJsonArray("users").get(5).getAsJsonObject().getAsJsonObject("attendance").get("status").getAsInt());
        }
    }

    @Test
    public void attendanceRecordsTabListsTheUsersCheckIns() throws Exception {
        HomeActivity home = loginHome(data("not", -1), "admin", "admin123");
        View tab = attendanceTab(home);
        tap(tab, R.id.my_shift);
        takePicture(home, "gate".getBytes());
        waitReceived(1);
        // The tab is tapped through its custom view, as a finger would reach it, and the assert
        // shows the pager moved to page 1.
        tap(((TabLayout) tab.findViewById(R.id.attendance_tablayout)).getTabAt(1).getCustomView());
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.attendance_viewpager)).getCurrentItem());
        final ListView list = tab.findViewById(R.id.attendance_record_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly one row, the single check-in made above.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("CHECKIN", ((ORMMyRecords) list.getAdapter().getItem(0)).getRecord_category());
    }

    /** Replacement attendance at the gate beacon, shift 1, check-in: the badge scanned. */
    private AttendanceLocationActivity replacementScan(String badge) throws Exception {
        // The shift list is answered twice, once on the scan screen after the beacon and once on
        // the attendance location screen. The badge is then scanned from that screen.
        HomeActivity home = loginHome(data("take picture", 1), "admin", "admin123");
        bluetoothReady();
        tap(attendanceTab(home), R.id.layout_replace_attendance);
        ScanAttendanceBLEActivity scan = next(home, ScanAttendanceBLEActivity.class);
        beacon("AA:BB:CC:DD:EE:01", -60);
        pickShift();
        AttendanceLocationActivity location = next(scan, AttendanceLocationActivity.class);
        pickShift();
        tap(location, R.id.layout_scan_qr_start);
        scanCode(location, CustomScanAttendance.class, badge);
        return location;
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void replacementOfAnUnknownBadgeIsRefused() throws Exception {
        // EMP999 names no user in the data, so the app is expected to show no_employee and upload
        // nothing.
        replacementScan("EMP999");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return string(R.string.no_employee).equals(message());
            }
        });
        assertEquals(0, received().size());
    }

    @Test
    public void faceVerificationPassesTheEnrolledFaceAndKeepsAnotherAsAntiCheatPhoto() throws Exception {
        // Three rounds in a row. The first face enrols the user; the other face is kept as an
        // anti-cheat photo under the check-out path; the same face at another size and other JPEG
        // bytes passes again.
        HomeActivity home = loginHome(data("not", 0), "admin", "admin123");
        View tab = attendanceTab(home);
        tap(tab, R.id.my_shift);
        takePicture(home, "gate".getBytes());
        faceCheck(home, face(200, false));
        waitReceived(1);
        tap(tab, R.id.my_shift);
        // Confirms the alert that the second my_shift tap shows, before check-out goes on to the
        // scan screen.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ScanAttendanceBLEActivity scan = next(home, ScanAttendanceBLEActivity.class);
        faceCheck(scan, face(200, true));
        waitReceived(2);
        tap(tab, R.id.my_shift);
        takePicture(home, "gate".getBytes());
        // the same face in another shot: other size, other JPEG bytes
        faceCheck(home, face(300, false));
        waitReceived(3);
        JsonArray records = received();
        // Records are read in arrival order, so index 0, 1 and 2 match the three rounds above.
        assertEquals(0, records.get(0).getAsJsonObject().get("certification_user").getAsInt());
        assertEquals(1, records.get(1).getAsJsonObject().get("certification_user").getAsInt());
        assertNotNull(server.file("1/checkout/record/photo/" + records.get(1).getAsJsonObject().get("user_cheat_photo").getAsString()));
        assertEquals(0, records.get(2).getAsJsonObject().get("certification_user").getAsInt());
        // the enrolled model reached the backend with the face record
        assertEquals(MyApplication.login_userBean.getOrmLoginUser().getFace_id(), lastFacePhoto().get("face_id").getAsString());
    }

    @Test
    public void checkInWithoutTheAttendanceAttributeIsRefused() throws Exception {
        // Only attendance_attribute changes; the refusal should show its message and start no
        // screen.
        JsonObject data = data("take picture", -1);
        data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("attendance_attribute", false);
        HomeActivity home = loginHome(data, "admin", "admin123");
        tap(attendanceTab(home), R.id.my_shift);
        assertEquals(string(R.string.no_attendance_attribute), message());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void unknownLocationCodeFindsNoAttendancePoint() throws Exception {
        HomeActivity home = loginHome(data("take picture", -1), "admin", "admin123");
        typeCode(home, "NOPE");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a missing message into "null", so the poll is false instead
                // of throwing before the dialog appears.
                return String.valueOf(message()).endsWith(":NOPE");
            }
        });
        // An unknown code should find no attendance point and lead to no upload.
        assertEquals(0, received().size());
    }
}
