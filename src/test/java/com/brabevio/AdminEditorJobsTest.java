/*
 * Runs the app's admin editors end to end under Robolectric: each test logs in against the JSON
 * data the base class serves, opens a row of the Patrol tab's More page and walks the editor
 * screens by tapping views. It then checks both what the screens show and the rows left in
 * server.data(). The screens themselves are never launched by the framework: next builds each one
 * from the intent the previous screen sent, and back hands its result to the screen that started
 * it, so a chain of screens must be walked in the order the app opens them. The screens map keeps
 * each built screen's controller for that resume and for tapNfc's new intents, and the location
 * service built by hereAt is destroyed after each test.
 */
package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brabevio.bean.MoreFunctionBean;
import com.brabevio.constant.Constant;
import com.brabevio.constant.Constant.MoreFunctionTag;
import com.brabevio.service.LocationServiceBaidu2Google;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.activity.more_fun.EditCheckPointBDActivity;
import com.brabevio.utils.MD5Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Admin editors (area J): checkpoints, routes, plans, employees and the checkpoint-tag scan, from Patrol > More. */
@RunWith(RobolectricTestRunner.class)
public class AdminEditorJobsTest extends AppTestSupport {

    /** Logs in with the data and opens the Patrol tab's More page; returns the home screen. */
    private HomeActivity loginMore(JsonObject data, String id, String password) throws Exception {
        HomeActivity home = loginHome(data, id, password);
        // Taps the parent of the fourth tab's custom view, which is the tab view that takes the
        // click.
        tap((View) ((TabLayout) home.findViewById(R.id.patrol_tablayout)).getTabAt(3).getCustomView().getParent());
        slide((ViewPager) home.findViewById(R.id.task_viewpager));
        return home;
    }

    /** The tags of the More page's rows (-1: separator). */
    private static List<Integer> moreTags(HomeActivity home) {
        ListAdapter adapter = ((ListView) home.findViewById(R.id.lv_more_fun)).getAdapter();
        List<Integer> tags = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only MoreFunctionBean items add a tag; any other item is skipped.
            if (adapter.getItem(i) instanceof MoreFunctionBean) {
                tags.add(((MoreFunctionBean) adapter.getItem(i)).getTag());
            }
        }
        return tags;
    }

    /** Taps the More row with the tag; returns the screen it starts. */
    private Activity more(final HomeActivity home, int tag) throws Exception {
        ListView more = home.findViewById(R.id.lv_more_fun);
        // Cleared before every tap in this class (also in click and tapRow), so a time kept from
        // an earlier tap plays no part in this one.
        MyApplication.lastClickTime = 0;
        // The row's list position is its index among the tags plus the header count; a tag at
        // index 2 under one header is row 3. This holds only while every adapter item is a
        // MoreFunctionBean.
        tap(row(more, moreTags(home).indexOf(tag) + more.getHeaderViewsCount()));
        // Polled with waitRunning, not waitFor, because the list acts on the tap only after the
        // clock has moved on.
        waitRunning(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home);
    }

    /** Waits for the condition while the device's clock runs: a list takes a row's tap once the row has shown it is pressed. */
    private static void waitRunning(final Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each poll first advances the main looper by 16 ms, about one frame, so delayed work
            // such as the press feedback gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.call();
        });
    }

    /** Logs in as admin and opens the More row with the tag. */
    private Activity openMore(int tag) throws Exception {
        // The admin account of the base class's test data, which every editor row is shown to.
        return more(loginMore(testData(), "admin", "admin123"), tag);
    }

    /**
     * Controllers of the screens built by next, needed later to pause, resume or send new intents
     * to them.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    /**
     * Set only when hereAt finds the app bound to its location service; stopLocationService
     * destroys it after the test.
     */
    private ServiceController<LocationServiceBaidu2Google> locationService;

    /** The screen the activity started last, started as Android would. */
    private Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen is built
        // once; the waits elsewhere use peekNextStartedActivity to leave it in place for this
        // call.
        Intent next = shadowOf(from).getNextStartedActivity();
        // setup takes the new screen through create, start, resume and visible, as launching it
        // would.
        ActivityController<?> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        screens.put(c.get(), c);
        return c.get();
    }

    /** Hands the finished screen's result back to the screen that started it, which then resumes. */
    private void back(Activity to, Activity done) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Screens built outside next, such as the home screen, have no controller here and are not
        // paused and resumed.
        if (screens.containsKey(to)) {
            screens.get(to).pause().resume();
        }
        // Runs what the result handling and the resume posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the control with the id on the screen. */
    private static void click(Activity a, int id) {
        MyApplication.lastClickTime = 0;
        tap(a.findViewById(id));
    }

    /** Types the text into EditNameActivity (opened from the screen by the view), confirms and hands the result back. */
    private void enterName(Activity from, int id, String text) throws Exception {
        click(from, id);
        final Activity name = next(from);
        ((EditText) name.findViewById(R.id.et_name)).setText(text);
        click(name, R.id.tv_confirm);
        // The screen must have finished before back reads its result code and intent.
        waitFor(() -> name.isFinishing());
        back(from, name);
    }

    /** Taps the OK button of the message the screen shows last. */
    private static void dialogOk() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // A dialog without a message view reads as an empty string, so callers can compare without
        // a null check.
        return message == null ? "" : message.getText().toString();
    }

    /** Picks the entry of the bubble list shown last, once its entries are there. */
    private static void bubblePick(final int position) throws Exception {
        final ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.main_list);
        // The entries may load later; picking position 14, for instance, waits for at least 15
        // entries.
        waitFor(() -> list.getAdapter().getCount() > position);
        // The tap goes to the row's layout_category view, not to the row itself.
        tap(row(list, position).findViewById(R.id.layout_category));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the time picker shown last (hour, minute) and confirms. */
    private static void pickTime(int... values) {
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // In this dialog the wheels are the second child of the content's first view, and values
        // are applied to the wheels in order, so pickTime(8, 0) sets the first wheel to 8 and the
        // second to 0.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        // The confirm control is the third child of the first child of that same top view.
        tap(((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(2));
    }

    /** Types into the field and presses the keyboard's Done. */
    private static void typeDone(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.setText(text);
        // Pressing Done runs the field's editor-action handling, as the keyboard would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The camera decoder hands the scan screen a QR code with this text, as its decode thread does. */
    private static void decoded(Activity scanner, String text) throws Exception {
        // Gives every media source a 200 ms length and no preparation delay, so the MediaPlayer
        // shadow can load the beep the scan screen plays.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource beep) {
                return new ShadowMediaPlayer.MediaInfo(200, 0);
            }
        });
        BarcodeView camera = ((DecoratedBarcodeView) scanner.findViewById(R.id.dbv_custom)).getBarcodeView();
        // resultHandler is private in BarcodeView, so it is read through reflection.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // The result carries no source image, only the text and the QR_CODE format.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        // Sending zxing_decode_succeeded to the view's own handler takes the same path a real
        // decode takes to reach the scan screen.
        Message.obtain((Handler) handler.get(camera), com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An NFC tag with this id is held to the phone while the screen waits for it. */
    private void tapNfc(Activity reader, byte[] id) {
        // A mock tag with the given id and no technologies, delivered as a tag-discovered intent.
        Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(id, new int[0], new Bundle[0], 0L));
        // The reader must have been built by next, otherwise screens has no controller for it.
        screens.get(reader).newIntent(tag);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone is at this place: its GPS reports it, and the location service the app binds on screen-on hands it on. */
    private void hereAt(double latitude, double longitude) {
        // Location permission and an enabled GPS provider come first, so the simulated fix is
        // accepted and reported.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamped with the current time so the fix is not old.
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
        // The screen-on broadcast is what makes the app bind its location service.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // The service is created here only when the app reports it bound, and is kept so
        // stopLocationService can destroy it.
        if (MyApplication.serviceLocationBound) {
            locationService = Robolectric.buildService(LocationServiceBaidu2Google.class).create();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopLocationService() {
        if (locationService != null) {
            // Destroys the service after each test that created one, so it does not outlive that
            // test.
            locationService.destroy();
        }
    }

    /** A phone with BLE, Bluetooth on and location allowed to the app. */
    private static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A checkpoint beacon with this address answers the phone's BLE scan. */
    private static void beacon(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Signal strength is -60 and the scan record is null; only the device address matters to
        // the screens.
        ScanResult found = new ScanResult(adapter.getRemoteDevice(mac), null, -60, 0);
        // Every scan callback registered on the scanner gets the result, whichever screen
        // registered it.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, found);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's child view as the list's adapter draws it. */
    private static View row(Activity a, int position, int id) {
        ListView list = a.findViewById(R.id.main_list);
        // A null convertView makes the adapter build a fresh row, so the text read is what the
        // adapter would draw for that position, not a recycled view.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** Taps the view with the id in the screen's list row at the position. */
    private static void tapRow(Activity a, int position, int id) throws Exception {
        MyApplication.lastClickTime = 0;
        // MyApplication.lastClickTime is cleared for the same reason as in more.
        tap(row((ListView) a.findViewById(R.id.main_list), position).findViewById(id));
    }

    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.main_list)).getAdapter().getCount();
    }

    /** The backend's stored row of the table whose key has the value, or null. */
    private JsonObject stored(String table, String key, String value) {
        for (JsonElement row : server.data().getAsJsonArray(table)) {
            // JsonPrimitive equality compares a string with a string, so a key stored as a number
            // never matches; the first matching row is returned.
            if (new JsonPrimitive(value).equals(row.getAsJsonObject().get(key))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static int rowNamed(Activity a, String name) {
        for (int i = 0; i < rows(a); i++) {
            // Names must match exactly; no match gives -1, which callers also use to check that a
            // row is gone.
            if (name.equals(((TextView) row(a, i, R.id.tv_emp_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void j1AddCheckpointWithQrBeaconAndNfcReopenAndDelete() throws Exception {
        // The checkpoint list starts with one row; this test adds a second and then deletes it.
        final Activity list = openMore(MoreFunctionTag.MORE_INPUT_CHECKPOINT);
        waitFor(() -> rows(list) == 1);
        click(list, R.id.layout_add);
        final Activity edit = next(list);
        enterName(edit, R.id.layout_checkpoint, "Gate B");
        click(edit, R.id.layout_qr);
        final Activity qr = next(edit);
        enterName(qr, R.id.layout_entry_qr, "CP055");
        click(qr, R.id.tv_confirm);
        waitFor(() -> qr.isFinishing());
        back(edit, qr);
        // Bluetooth must be set up before the BLE screen opens so that it can start scanning.
        bluetoothOn();
        click(edit, R.id.layout_ble);
        final Activity ble = next(edit);
        beacon("AA:BB:CC:00:00:55");
        // The found beacon is the list's first row; tapping it closes the BLE screen with that
        // address.
        tap(row((ListView) ble.findViewById(R.id.lv_ble), 0));
        waitRunning(() -> ble.isFinishing());
        back(edit, ble);
        click(edit, R.id.layout_nfc);
        final Activity nfc = next(edit);
        tapNfc(nfc, new byte[]{0x04, (byte) 0xA1, 0x55});
        waitFor(() -> nfc.isFinishing());
        back(edit, nfc);
        // checked by GPS within 50 m of where the phone is
        hereAt(51.5011, -0.1250);
        // Turns on the GPS check and opens the range choice, whose bubble is read below.
        click(edit, R.id.sc_switch_gps_check);
        click(edit, R.id.layout_gps_match_range);
        click(edit, R.id.layout_gps_match_range);
        // each choice of the range bubble shows its word beside its button
        for (int id : new int[]{R.id.rb_00, R.id.rb_01, R.id.rb_02, R.id.rb_03}) {
            TextView choice = ShadowDialog.getLatestDialog().findViewById(id);
            // Each choice must be shown, at least one line tall, and wide enough inside its
            // padding for its whole text as its paint measures it.
            assertTrue(choice.getText() + " cut", choice.isShown() && choice.getHeight() >= choice.getLineHeight()
                    && choice.getWidth() - choice.getTotalPaddingLeft() - choice.getTotalPaddingRight() >= choice.getPaint().measureText(choice.getText().toString()));
        }
        // The fourth choice shows a value field; typing 50 and pressing Done sets the range.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rb_03));
        EditText range = ShadowDialog.getLatestDialog().findViewById(R.id.et_range_value);
        tap(range);
        range.setText("50");
        range.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(edit, R.id.tv_confirm);
        waitFor(() -> edit.isFinishing());
        back(list, edit);
        waitFor(() -> rows(list) == 2);
        JsonObject saved = stored("devices", "qr", "CP055");
        // The coordinates come from hereAt: -0.1250 is stored as the number -0.125, the check flag
        // is 1 and the range 50.
        assertEquals("51.5011 -0.125 1 50", saved.get("latitude").getAsString() + " " + saved.get("longitude").getAsString() + " "
                + saved.get("gps_check") + " " + saved.get("gps_match_range"));
        // reopened, it shows what was saved
        tapRow(list, rowNamed(list, "Gate B"), R.id.layout_emp_name);
        // Polled with peek so the started intent stays for next.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Activity reopened = next(list);
        // The NFC id held to the phone as the bytes 04, A1 and 55 is expected back as the text
        // 04A155.
        assertEquals("CP055 AA:BB:CC:00:00:55 04A155", ((TextView) reopened.findViewById(R.id.tv_qr_code)).getText() + " "
                + ((TextView) reopened.findViewById(R.id.tv_ble_code)).getText() + " " + ((TextView) reopened.findViewById(R.id.tv_nfc_code)).getText());
        // Finished without back, since the list only needs the row tapped next.
        reopened.finish();
        // delete: tick the row, then the delete bar
        tapRow(list, rowNamed(list, "Gate B"), R.id.layout_check);
        click(list, R.id.layout_del);
        waitFor(() -> rows(list) == 1);
        // The row is gone from the backend as well as from the list.
        assertNull(stored("devices", "qr", "CP055"));
    }

    /** From the route screen's staff or reminder row: adds the employee and saves. */
    private void addToRoute(final Activity line, int rowId, String name) throws Exception {
        // The staff screen opens a selection screen; after the pick returns to it, the staff
        // screen finishes by itself, so the result travels back two screens.
        click(line, rowId);
        final Activity staff = next(line);
        click(staff, R.id.layout_add);
        final Activity people = next(staff);
        waitFor(() -> rows(people) > 0);
        tapRow(people, rowNamed(people, name), R.id.root);
        click(people, R.id.tv_confirm);
        waitFor(() -> people.isFinishing());
        back(staff, people);
        waitFor(() -> staff.isFinishing());
        back(line, staff);
    }

    @Test
    public void j2CreateRouteWithCheckpointStaffAndReminderThenDeleteIt() throws Exception {
        final Activity lines = openMore(MoreFunctionTag.MORE_SITE);
        // The route list starts with one row.
        waitFor(() -> rows(lines) == 1);
        click(lines, R.id.layout_add);
        final Activity line = next(lines);
        enterName(line, R.id.layout_line, "Dock round");
        // The checkpoint row is disabled until the route has a name.
        waitFor(() -> line.findViewById(R.id.layout_checkpoint).isEnabled());
        click(line, R.id.layout_checkpoint);
        Activity devices = next(line);
        click(devices, R.id.layout_add);
        final Activity select = next(devices);
        waitFor(() -> rows(select) == 1);
        // The selection screen lists one checkpoint; ticking it and confirming adds it to the
        // route.
        tapRow(select, 0, R.id.root);
        click(select, R.id.tv_confirm);
        waitFor(() -> select.isFinishing());
        back(devices, select);
        // Both screens are handed back in order: the selection result to the device screen, then
        // the device screen's to the route editor.
        back(line, devices);
        // the route's checkpoint: photo rate 30 %
        waitFor(() -> "1".equals(((TextView) line.findViewById(R.id.tv_checkpoint)).getText().toString()));
        click(line, R.id.layout_checkpoint);
        final Activity onRoute = next(line);
        waitFor(() -> rows(onRoute) == 1);
        tapRow(onRoute, 0, R.id.layout_device);
        final Activity rates = next(onRoute);
        click(rates, R.id.layout_scan_rate);
        // The value typed into the photo rate field is stored as scan_qr_rate, as the assertion
        // below shows.
        typeDone(rates, R.id.et_photo_rate, "30");
        click(rates, R.id.tv_confirm);
        waitFor(() -> rates.isFinishing());
        back(onRoute, rates);
        onRoute.finish();
        back(line, onRoute);
        addToRoute(line, R.id.layout_emp, "Carol Tech");
        addToRoute(line, R.id.layout_remind, "Dave Tech");
        // Each row shows a count of one: one staff member and one reminder recipient.
        waitFor(() -> "1 1".equals(((TextView) line.findViewById(R.id.tv_emp)).getText() + " " + ((TextView) line.findViewById(R.id.tv_remind)).getText()));
        assertEquals("1", ((TextView) line.findViewById(R.id.tv_checkpoint)).getText().toString());
        // The new route is the fourth stored site, after the three the test data holds.
        JsonObject site = server.data().getAsJsonArray("sites").get(3).getAsJsonObject();
        assertEquals("Dock round", site.get("site_name").getAsString());
        JsonObject point = site.getAsJsonArray("devices").get(0).getAsJsonObject();
        // The checkpoint with id 5 carries rate 30, and face_rate -1.
        assertEquals("5 30 -1", point.get("device_id") + " " + point.get("scan_qr_rate") + " " + point.get("face_rate"));
        // The staff row's pick is stored in user_ids and the reminder row's in manager_ids.
        assertEquals("[3] [4]", site.get("user_ids") + " " + site.get("manager_ids"));
        // back on the list, the new route is there; delete it
        line.finish();
        back(lines, line);
        waitFor(() -> rowNamed(lines, "Dock round") >= 0);
        tapRow(lines, rowNamed(lines, "Dock round"), R.id.layout_check);
        click(lines, R.id.layout_del);
        waitFor(() -> rows(lines) == 1);
        // Deleting removes the route from the backend, which is back to its three sites.
        assertEquals(3, server.data().getAsJsonArray("sites").size());
    }

    @Test
    public void j3AddDailyPlanThenEndIt() throws Exception {
        final Activity plans = openMore(MoreFunctionTag.MORE_SET_PLAN);
        waitFor(() -> rows(plans) == 1);
        click(plans, R.id.layout_add);
        // The plan editor's start is polled, unlike the other editors' starts, which next reads
        // right after the tap.
        waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
        final Activity plan = next(plans);
        click(plan, R.id.layout_site_name);
        // Picks the first route offered in the bubble.
        bubblePick(0);
        click(plan, R.id.layout_start_time);
        pickTime(8, 0);
        click(plan, R.id.layout_more);
        final Activity more = next(plan);
        click(more, R.id.layout_tolerance);
        typeDone(more, R.id.et_tolerance, "10");
        click(more, R.id.tv_confirm);
        waitFor(() -> more.isFinishing());
        back(plan, more);
        click(plan, R.id.tv_confirm);
        waitFor(() -> plan.isFinishing());
        back(plans, plan);
        waitFor(() -> rows(plans) == 2);
        // The new plan is the fourth stored schedule.
        JsonObject saved = server.data().getAsJsonArray("schedules").get(3).getAsJsonObject();
        assertEquals(3, saved.get("site_id").getAsInt());
        // With tolerance 10 and a 60-minute duration, the 08:00 start gives an end of 09:00.
        assertEquals("{\"start_time\":\"08:00:00\",\"end_time\":\"09:00:00\",\"duration\":60,\"tolerance\":10,\"repeat_interval\":1,\"scantimes\":1}",
                saved.getAsJsonArray("slots").get(0).toString());
        // The new plan may be listed first or second, so its row is found by its 08:00 start time.
        int row = ((TextView) row(plans, 0, R.id.sch_start_time)).getText().toString().startsWith("08:00") ? 0 : 1;
        // reopened, it shows the saved slot
        tapRow(plans, row, R.id.layout_site_name);
        waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
        Activity reopened = next(plans);
        assertEquals("08:00 60", ((TextView) reopened.findViewById(R.id.tv_start_time)).getText() + " "
                + ((TextView) reopened.findViewById(R.id.tv_duration)).getText());
        reopened.finish();
        // end it: tick its row, then the delete bar
        tapRow(plans, row, R.id.layout_check);
        click(plans, R.id.layout_del);
        waitFor(() -> rows(plans) == 1);
        // The plan leaves the list but its stored row stays, with ended set.
        assertFalse(saved.get("ended").isJsonNull());
    }

    @Test
    public void j3MonthlyDayPastTheWeekThenWeeklyShowsTheWeekFromItsFirstDay() throws Exception {
        final Activity plans = openMore(MoreFunctionTag.MORE_SET_PLAN);
        waitFor(() -> rows(plans) == 1);
        click(plans, R.id.layout_add);
        waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
        final Activity plan = next(plans);
        final ViewGroup sch = plan.findViewById(R.id.layout_sch);
        click(plan, R.id.layout_sch_type);
        // Going by the test's name, entry 2 of the type bubble is monthly and entry 1 weekly.
        bubblePick(2);
        tap(sch.getChildAt(0).findViewById(R.id.layout_start_date));
        // Day entry 14 lies past the seven days of a week.
        bubblePick(14);
        click(plan, R.id.layout_sch_type);
        bubblePick(1);
        String first = plan.getResources().getStringArray(R.array.week_day)[0];
        // After the switch to weekly, start and end both show the first weekday instead of a day
        // the week does not have.
        assertEquals(first + " " + first, ((TextView) sch.getChildAt(0).findViewById(R.id.tv_start_week)).getText() + " "
                + ((TextView) sch.getChildAt(0).findViewById(R.id.tv_end_week)).getText());
    }

    @Test
    public void j4AddEmployeeThenDeleteIt() throws Exception {
        final Activity emps = openMore(MoreFunctionTag.MORE_EMPLOYEE);
        // The employee list starts with five rows.
        waitFor(() -> rows(emps) == 5);
        click(emps, R.id.layout_add);
        final Activity emp = next(emps);
        enterName(emp, R.id.layout_emp_account, "tom");
        enterName(emp, R.id.layout_name, "Tom");
        click(emp, R.id.layout_role);
        // Role entry 2, shown as Guard when the employee is reopened.
        bubblePick(2);
        // manageable sites: several, ticking North Gate
        click(emp, R.id.layout_department);
        final Activity sites = next(emp);
        // rb_03 is the choice of several sites; the tap after it ticks the fourth row through its
        // second child.
        click(sites, R.id.rb_03);
        tap(((ViewGroup) row((ListView) sites.findViewById(R.id.lv_multi_select), 3)).getChildAt(1));
        click(sites, R.id.tv_confirm);
        waitFor(() -> sites.isFinishing());
        back(emp, sites);
        click(emp, R.id.tv_confirm);
        waitFor(() -> emp.isFinishing());
        back(emps, emp);
        waitFor(() -> rowNamed(emps, "Tom") >= 0);
        JsonObject tom = stored("users", "login_id", "tom");
        // The new employee is stored with role 2, department 3 and scope 2, its site ids as the
        // string "2", and the password 123456, which the test never enters.
        assertEquals("Tom / 2 / 3 / 2 / \"2\" / 123456", tom.get("user_name").getAsString() + " / " + tom.get("role_id") + " / "
                + tom.get("department_id") + " / " + tom.get("scope") + " / " + tom.get("depart_ids") + " / " + tom.get("password").getAsString());
        // reopened, it shows what was saved
        tapRow(emps, rowNamed(emps, "Tom"), R.id.layout_emp_name);
        waitFor(() -> shadowOf(emps).peekNextStartedActivity() != null);
        Activity reopened = next(emps);
        assertEquals("tom Tom Guard", ((TextView) reopened.findViewById(R.id.tv_account)).getText() + " "
                + ((TextView) reopened.findViewById(R.id.tv_emp_name)).getText() + " " + ((TextView) reopened.findViewById(R.id.tv_emp_role)).getText());
        reopened.finish();
        tapRow(emps, rowNamed(emps, "Tom"), R.id.layout_check);
        click(emps, R.id.layout_del);
        waitFor(() -> rowNamed(emps, "Tom") < 0);
        assertNull(stored("users", "login_id", "tom"));
    }

    @Test
    public void j4TickedCustomerRowGivesOnlyItsDepartments() throws Exception {
        final Activity emps = openMore(MoreFunctionTag.MORE_EMPLOYEE);
        waitFor(() -> rows(emps) == 5);
        click(emps, R.id.layout_add);
        final Activity emp = next(emps);
        click(emp, R.id.layout_department);
        final Activity sites = next(emp);
        click(sites, R.id.rb_03);
        // Ticking the third row returns departments 2 and 3, joined by commas into one string
        // extra.
        tap(((ViewGroup) row((ListView) sites.findViewById(R.id.lv_multi_select), 2)).getChildAt(1));
        click(sites, R.id.tv_confirm);
        assertEquals("2,3", shadowOf(sites).getResultIntent().getStringExtra("depart_ids"));
    }

    @Test
    public void j5ScanCheckpointTagShowsItsCheckpoint() throws Exception {
        final Activity scan = openMore(MoreFunctionTag.MORE_SCAN_QR);
        click(scan, R.id.bt_scan_qr);
        final Activity scanner = next(scan);
        // The label is the code, a hyphen, the MD5 of the code, a hyphen and a fixed suffix.
        decoded(scanner, "CP001-" + MD5Util.getMD5Encrypt("CP001") + "-VSDIGITAL");
        waitFor(() -> scanner.isFinishing());
        back(scan, scanner);
        final TextView info = scan.findViewById(R.id.tv_tag_info);
        // The info line first shows the waiting text; the lookup result replaces it.
        waitFor(() -> !info.getText().toString().equals(scan.getString(R.string.waiting)));
        assertEquals("CP001", ((TextView) scan.findViewById(R.id.tv_tag_code)).getText().toString());
        assertEquals(scan.getString(R.string.screens_tag_checkpoint, "Gate A", "CP001"), info.getText().toString());
    }

    @Test
    public void rolePermissionsAndScopeGateTheEditors() throws Exception {
        // a supervisor (patrol_approve only, scope 1) may scan checkpoints but edit nothing
        assertEquals(Arrays.asList(MoreFunctionTag.MORE_SCAN_QR, MoreFunctionTag.MORE_DIVIDER), moreTags(loginMore(testData(), "r2", "pass5")));
    }

    @Test
    public void planEditorNeedsThePlanModule() throws Exception {
        JsonObject data = testData();
        // With only the patrol module listed, the plan editor's row is left out of the More page.
        data.getAsJsonArray("companies").get(0).getAsJsonObject().add("modules_functions", new JsonParser().parse("[{\"patrol\":[]}]"));
        assertEquals(Arrays.asList(MoreFunctionTag.MORE_INPUT_CHECKPOINT, MoreFunctionTag.MORE_SITE, MoreFunctionTag.MORE_EMPLOYEE, MoreFunctionTag.MORE_DIVIDER, MoreFunctionTag.MORE_SCAN_QR, MoreFunctionTag.MORE_DIVIDER), moreTags(loginMore(data, "admin", "admin123")));
    }

    @Test
    public void editorsRefuseIncompleteOrTakenInput() throws Exception {
        HomeActivity home = loginMore(testData(), "admin", "admin123");
        // checkpoint: no name, then a QR another checkpoint has
        final Activity points = more(home, MoreFunctionTag.MORE_INPUT_CHECKPOINT);
        waitFor(() -> rows(points) == 1);
        click(points, R.id.layout_add);
        final Activity edit = next(points);
        click(edit, R.id.tv_confirm);
        // Confirming without a name shows a message at once and stores nothing.
        assertEquals(edit.getString(R.string.name_not_blank), dialogMessage());
        dialogOk();
        enterName(edit, R.id.layout_checkpoint, "Gate C");
        click(edit, R.id.layout_qr);
        final Activity qr = next(edit);
        enterName(qr, R.id.layout_entry_qr, "CP001");
        click(qr, R.id.tv_confirm);
        waitFor(() -> qr.isFinishing());
        back(edit, qr);
        click(edit, R.id.tv_confirm);
        // The message naming the checkpoint that already has this QR code is polled, unlike the
        // empty-name message read right after the tap.
        waitFor(() -> "QR code already used by Gate A".equals(dialogMessage()));
        dialogOk();
        // After OK the editor stays open so the input can be corrected.
        assertFalse(edit.isFinishing());
        // route: an empty name
        final Activity lines = more(home, MoreFunctionTag.MORE_SITE);
        waitFor(() -> rows(lines) == 1);
        click(lines, R.id.layout_add);
        Activity line = next(lines);
        click(line, R.id.layout_line);
        Activity name = next(line);
        ((EditText) name.findViewById(R.id.et_name)).setText("");
        click(name, R.id.tv_confirm);
        assertEquals(name.getString(R.string.site_name_empty), dialogMessage());
        // employee: a login id another employee has
        final Activity emps = more(home, MoreFunctionTag.MORE_EMPLOYEE);
        waitFor(() -> rows(emps) == 5);
        click(emps, R.id.layout_add);
        Activity emp = next(emps);
        enterName(emp, R.id.layout_emp_account, "u1");
        click(emp, R.id.tv_confirm);
        // u1 already belongs to another employee, so saving must be refused.
        waitFor(() -> "login id already used by Bob Guard".equals(dialogMessage()));
        // plan: no route picked
        final Activity plans = more(home, MoreFunctionTag.MORE_SET_PLAN);
        waitFor(() -> rows(plans) == 1);
        click(plans, R.id.layout_add);
        waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
        Activity plan = next(plans);
        click(plan, R.id.tv_confirm);
        assertEquals(plan.getString(R.string.select_route), dialogMessage());
        // nothing was stored
        assertEquals("5 8 3 3", server.data().getAsJsonArray("devices").size() + " " + server.data().getAsJsonArray("users").size() + " "
                + server.data().getAsJsonArray("sites").size() + " " + server.data().getAsJsonArray("schedules").size());
    }

    @Test
    public void j1BothGpsSwitchesTurnedOffSaveNoRange() throws Exception {
        final Activity list = more(loginMore(testData(), "admin", "admin123"), MoreFunctionTag.MORE_INPUT_CHECKPOINT);
        waitFor(() -> rows(list) == 1);
        // Opens the existing checkpoint, stored with QR code CP005.
        tapRow(list, 0, R.id.layout_emp_name);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        final Activity edit = next(list);
        click(edit, R.id.sc_switch_gps_checkpoint);
        // With both GPS switches turned off, the save stores 0 for the check and 0 for the range.
        click(edit, R.id.sc_switch_gps_check);
        click(edit, R.id.tv_confirm);
        waitFor(() -> edit.isFinishing());
        JsonObject saved = stored("devices", "qr", "CP005");
        assertEquals("0 0", saved.get("gps_check") + " " + saved.get("gps_match_range"));
    }

    @Test
    public void withBaiduMapsTheBaiduCheckpointEditorSaves() throws Exception {
        JsonObject data = testData();
        // With this map type the checkpoint list opens EditCheckPointBDActivity, as asserted
        // below.
        data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("map_type", Constant.MapType.BAIDU);
        final Activity list = more(loginMore(data, "admin", "admin123"), MoreFunctionTag.MORE_INPUT_CHECKPOINT);
        waitFor(() -> rows(list) == 1);
        tapRow(list, 0, R.id.layout_emp_name);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        final Activity edit = next(list);
        assertEquals(EditCheckPointBDActivity.class, edit.getClass());
        enterName(edit, R.id.layout_checkpoint, "Yard gate");
        click(edit, R.id.layout_gps_match_range);
        // The third range choice is stored as 200.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rb_02));
        click(edit, R.id.tv_confirm);
        waitFor(() -> edit.isFinishing());
        JsonObject saved = stored("devices", "qr", "CP005");
        assertEquals("Yard gate 200", saved.get("device_name").getAsString() + " " + saved.get("gps_match_range"));
    }

    @Test
    public void scanCheckpointTellsForeignAndUnknownTags() throws Exception {
        final Activity scan = openMore(MoreFunctionTag.MORE_SCAN_QR);
        final TextView info = scan.findViewById(R.id.tv_tag_info);
        // a QR code that is no checkpoint label
        click(scan, R.id.bt_scan_qr);
        final Activity scanner = next(scan);
        // Text that is not a checkpoint label gives the not-a-label message.
        decoded(scanner, "hello");
        waitFor(() -> scanner.isFinishing());
        back(scan, scanner);
        waitFor(() -> info.getText().toString().equals(scan.getString(R.string.not_vsdigital_qr_code)));
        // a beacon no checkpoint has
        bluetoothOn();
        click(scan, R.id.bt_scan_ble);
        final Activity ble = next(scan);
        beacon("AA:BB:CC:00:00:99");
        tap(row((ListView) ble.findViewById(R.id.lv_ble), 0));
        waitRunning(() -> ble.isFinishing());
        back(scan, ble);
        waitFor(() -> info.getText().toString().equals(scan.getString(R.string.screens_tag_unknown)));
        // An unknown beacon still shows its address as the tag code.
        assertEquals("AA:BB:CC:00:00:99", ((TextView) scan.findViewById(R.id.tv_tag_code)).getText().toString());
    }
}
