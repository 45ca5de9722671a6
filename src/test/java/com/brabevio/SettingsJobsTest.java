/*
 * Robolectric tests that drive the app's settings tab, app update, danger detection, offline map
 * and notice screens end to end against the test server inherited from AppTestSupport. Tests build
 * their data from testData(), or once from the shipped stub file, often changing one company or
 * release field first, then log in through loginHome. Many reach a screen by tapping a settings
 * row. position finds the row among the list's header views by name, tapRow scrolls to it and taps
 * it, and open reads the intent that tap started so the test can start that screen itself. Results
 * are checked in the server's JSON data, the stored login user, shown dialogs, toasts and started
 * intents. Tests that build a service unbind and destroy it in a finally block.
 */
package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.offlinemap.MkOfflineMapSlidingTabActivity;
import com.brabevio.service.DangerDetectionService;
import com.brabevio.ui.activity.AppDownActivity;
import com.brabevio.ui.activity.ChangePasswordActivity;
import com.brabevio.ui.activity.ExitActivity;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.zxing.CustomScanQR;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.brabevio.ui.activity.LucencyActivity;
import com.brabevio.ui.activity.ShowDangerousActivity;
import com.brabevio.ui.activity.ShowIKnowDialogActivity;
import com.brabevio.ui.activity.TestIsAliveActivity;
import com.brabevio.ui.activity.WebViewActivity;
import com.brabevio.bean.EventBusBean;
import com.brabevio.mqtt.VSMqttService;
import com.brabevio.offlinemap.MapDownloadingManagementAdapter;
import com.brabevio.offlinemap.Map2DownloadCitiesListAdapter;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Settings, update, safety, offline maps and notices (K, L, H1, M). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTestSupport {

    /**
     * Formats the local date offset days from now as yyyy-MM-dd. The long literal makes offset *
     * 86400000L a long product, so day(10) is now plus 864,000,000 ms, shown as that date.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /**
     * Returns the first entry of the companies array itself, so properties added through it change
     * that company inside data.
     */
    private static JsonObject company(JsonObject data) {
        return data.getAsJsonArray("companies").get(0).getAsJsonObject();
    }

    /**
     * Runs every task already due on the main looper without moving the fake clock, so posted
     * dialog and UI work has happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog of the type whose view holds the text, or null. */
    private static <T extends Dialog> T shown(Class<T> type, String text) {
        // Only dialogs still showing count. innerText walks the whole decor view, so the text may
        // sit in the title, the message or any custom view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing() && org.robolectric.shadows.ShadowView.innerText(d.getWindow().getDecorView()).contains(text)) {
                return type.cast(d);
            }
        }
        return null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String str(int id) {
        return app().getString(id);
    }

    /** Logs in and opens the settings tab. */
    private HomeActivity settings(JsonObject data) throws Exception {
        HomeActivity home = loginHome(data, "admin", "admin123");
        tap(home.findViewById(R.id.tab_settings));
        return home;
    }

    /** The place in the settings list of the row whose name is the text, or -1. */
    private static int position(ListView menu, String name) {
        // Only header views are searched, so a row must be a list header to be found. Each one is
        // rebuilt through the adapter with a null convertView and matched exactly on its
        // tv_category_name text.
        for (int i = 0; i < menu.getHeaderViewsCount(); i++) {
            TextView t = menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv_category_name);
            if (t != null && name.equals(t.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The settings row whose name is the text. */
    private static View row(HomeActivity home, String name) {
        ListView menu = home.findViewById(R.id.lv_menu);
        int i = position(menu, name);
        // The view is built fresh by the adapter rather than taken from the screen, so it is
        // available even when the row is scrolled off.
        return i < 0 ? null : menu.getAdapter().getView(i, null, menu);
    }

    /** Scrolls the settings list to the row, as a person does, and taps it. */
    private static void tapRow(HomeActivity home, String name) throws InterruptedException {
        later();
        ListView menu = home.findViewById(R.id.lv_menu);
        menu.setSelection(position(menu, name));
        // The tap goes to the row's layout_settings child, not to the row's root view.
        tap(row(home, name).findViewById(R.id.layout_settings));
    }

    /** Taps the settings row and returns the screen it starts. */
    private static Intent open(HomeActivity home, String name) throws InterruptedException {
        tapRow(home, name);
        // Returns the next activity intent Robolectric recorded for the home screen, or null if
        // the tap started none. The target screen is not created here.
        return shadowOf(home).getNextStartedActivity();
    }

    // ------------------------------------------------------------------ K settings

    @Test
    public void k1DeadlineNearIsShownInRed() throws Exception {
        JsonObject data = testData();
        // Ten days ahead must count as near. The row must show the same yyyy-MM-dd text that
        // day(10) produces.
        company(data).addProperty("expiry_date", day(10));
        HomeActivity home = settings(data);
        View deadline = row(home, str(R.string.deadline));
        assertEquals(day(10), ((TextView) deadline.findViewById(R.id.tv_desc)).getText().toString());
        int background = ((ColorDrawable) deadline.findViewById(R.id.layout_settings).getBackground()).getColor();
        // The deadline row's background must be exactly the colorlogout colour resource.
        assertEquals(home.getResources().getColor(R.color.colorlogout), background);
        // its white words read on it
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, background) >= 4.5);
    }

    @Test
    public void k1ShippedExpiredServiceLogsOut() throws Exception {
        // Uses the shipped stub data instead of testData(). With it, login ends on ExitActivity,
        // whose error_string extra must carry the company_invalid message.
        settings(readData("stubs/server/data.json"));
        Intent exit = nextStarted(ExitActivity.class);
        assertEquals(str(R.string.company_invalid), exit.getStringExtra("error_string"));
    }

    @Test
    public void k2EmergencyContactIsDialled() throws Exception {
        HomeActivity home = settings(testData());
        // Making the app the default dialer lets the Boss contact row place the call directly, as
        // ACTION_CALL with a tel: URI.
        shadowOf(home.getSystemService(TelecomManager.class)).setDefaultDialerPackage(home.getPackageName());
        Intent call = open(home, "Boss");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:123456", call.getDataString());
    }

    @Test
    public void k2NotTheDefaultDialerAsksForTheDialerRoleFirst() throws Exception {
        HomeActivity home = settings(testData());
        // This test skips that step, so the app is not the default dialer. The tap must instead
        // ask for the dialer role by starting REQUEST_ROLE for a result.
        tapRow(home, "Boss");
        assertEquals("android.app.role.action.REQUEST_ROLE", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    /** The web page a settings row opens: its POST (as the web view sends it) answers the page. */
    private String webPage(String row) throws Exception {
        HomeActivity home = settings(testData());
        Intent web = open(home, row);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web view screen is started with the same intent. The page is then fetched by post
        // with the url and postData extras, which returns the response body.
        start(WebViewActivity.class, web);
        return post(web.getStringExtra("url"), null, web.getStringExtra("postData"));
    }

    @Test
    public void k3TipsSwitchOpensTheWebPage() throws Exception {
        String page = webPage(str(R.string.set_tips_switch));
        // The page text is the assertion message, so a failure prints what the server answered.
        assertTrue(page, page.contains("ordermsg/admin") && page.contains("Alice Admin"));
    }

    @Test
    public void k5EmployeeInfoOpensTheWebPage() throws Exception {
        String page = webPage(str(R.string.change_emp_info));
        assertTrue(page, page.contains("userclient/admin") && page.contains("admin@harbor.example"));
    }

    private static void typePasswords(ChangePasswordActivity screen, String password, String confirm) throws Exception {
        later();
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirm);
        tap(screen.findViewById(R.id.btn_submit));
    }

    @Test
    public void k4NewPasswordIsStoredAndTheNextLoginTakesOnlyIt() throws Exception {
        HomeActivity home = settings(testData());
        final ChangePasswordActivity screen = start(ChangePasswordActivity.class, open(home, str(R.string.more_change_password)));
        // Both fields hold the same new value, so the form passes its checks and sends it.
        typePasswords(screen, "Y2", "Y2");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The server must now hold the new value on the first user, in place of admin123.
        assertEquals("Y2", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
        final MainActivity login = start(MainActivity.class, new Intent(app(), MainActivity.class));
        later();
        // The old password must now be refused. Login shows a support AlertDialog and the login
        // screen stays open.
        typeLogin(login, "admin", "admin123");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog;
            }
        });
        assertFalse(login.isFinishing());
        later();
        // Logging in with the new password must finish the login screen.
        typeLogin(login, "admin", "Y2");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void k4EmptyOrUnequalPasswordIsNotSent() throws Exception {
        HomeActivity home = settings(testData());
        ChangePasswordActivity screen = start(ChangePasswordActivity.class, open(home, str(R.string.more_change_password)));
        // Empty fields raise the empty-password toast and differing fields raise the mismatch
        // toast. Neither reaches the server, so the stored password stays admin123.
        typePasswords(screen, "", "");
        assertEquals(str(R.string.start_password_empty), ShadowToast.getTextOfLatestToast());
        typePasswords(screen, "Y2", "Y3");
        assertEquals(str(R.string.start_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertEquals("admin123", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void k6NewerReleaseIsDownloadedFromTheBackendAndInstalled() throws Exception {
        JsonObject data = testData();
        // With the published Android version raised to 3.1.0, the screen must show that version
        // and offer download_op.
        data.getAsJsonObject("app_release").getAsJsonObject("android").addProperty("version", "3.1.0");
        HomeActivity home = settings(data);
        final AppDownActivity screen = start(AppDownActivity.class, open(home, str(R.string.app_down)));
        final TextView down = screen.findViewById(R.id.tv_android_down);
        final TextView version = screen.findViewById(R.id.tv_android_version);
        // The version label is filled asynchronously from the backend, so the test polls until it
        // has text.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return version.length() > 0;
            }
        });
        assertEquals("3.1.0", version.getText().toString());
        assertEquals(str(R.string.download_op), down.getText().toString());
        tap(down);
        // A one-element array lets the anonymous Callable hand the found intent back. Polling is
        // needed because the install intent only appears once the download is done.
        final Intent[] install = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(screen).getNextStartedActivity();
                return install[0] != null;
            }
        });
        // The install intent must carry the APK MIME type and a content URI under the app's
        // FileProvider authority.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.brabevio.myFileProvider", install[0].getData().getAuthority());
        // ISO-8859-1 maps each byte to exactly one char. Equal strings therefore mean
        // byte-identical files, and a failure shows the difference as text.
        assertEquals(new String(server.file("app/patrol.apk"), StandardCharsets.ISO_8859_1), new String(java.nio.file.Files.readAllBytes(
                new java.io.File(MyApplication.my_files_dir, "download/patrol.apk").toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void k6SameVersionIsTheLatestAndNotDownloaded() throws Exception {
        HomeActivity home = settings(testData());
        final AppDownActivity screen = start(AppDownActivity.class, open(home, str(R.string.app_down)));
        final TextView down = screen.findViewById(R.id.tv_android_down);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the label reads latest_version. Tapping it then must leave the label
                // visible.
                return str(R.string.latest_version).equals(down.getText().toString());
            }
        });
        tap(down);
        assertEquals(View.VISIBLE, down.getVisibility());
    }

    @Test
    public void k7NewerPublishedVersionOffersTheDownload() throws Exception {
        JsonObject data = testData();
        JsonObject android = data.getAsJsonObject("app_release").getAsJsonObject("android");
        android.addProperty("version", "3.1.0");
        // version_code 31000 alongside 3.1.0 makes login itself offer the update, in an
        // AlertDialog containing that version text. Its positive button must open AppDownActivity.
        android.addProperty("version_code", 31000);
        HomeActivity home = loginHome(data, "admin", "admin123");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(AlertDialog.class, "3.1.0") != null;
            }
        });
        tap(shown(AlertDialog.class, "3.1.0").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(AppDownActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void k8ManualDateAndTimeAsksForAutomatic() throws Exception {
        // AUTO_TIME 0 means the clock is set by hand. The home screen must answer with the
        // need_time_automatic dialog.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AUTO_TIME, 0);
        // The settings tab starts with the home screen, so it asks at login, among the login's other dialogs.
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        tap(shown(AlertDialog.class, str(R.string.need_time_automatic)).getButton(DialogInterface.BUTTON_POSITIVE));
        // The dialog's positive button must open the system date settings for a result.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        // Automatic time is turned on there; back on the home screen, it is not asked again.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Forgetting earlier dialogs means only a dialog raised by the resume below can be found.
        ShadowDialog.reset();
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming repeats the check made on returning to the home screen. idle then
        // runs whatever the resume posted.
        android.callActivityOnPause(home);
        android.callActivityOnResume(home);
        idle();
        assertNull(shown(AlertDialog.class, str(R.string.need_time_automatic)));
    }

    // ------------------------------------------------------------------ L safety

    @Test
    public void l1DangerSwitchStartsAndStopsDetection() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        // iv_open shows a dialog whose sc_switch toggles danger detection. The state is read back
        // from the database, not only from memory.
        tap(home.findViewById(R.id.iv_open));
        idle();
        Dialog bubble = ShadowDialog.getLatestDialog();
        tap(bubble.findViewById(R.id.sc_switch));
        ORMLoginUser stored = MyApplication.daoLoginUser.queryForId(MyApplication.login_userBean.getOrmLoginUser().getId());
        assertEquals(1, stored.getDanger_state());
        // Switching on must bind a service and show layout_brv. The second toggle must store 0 and
        // hide layout_brv.
        assertFalse(shadowOf(app()).getBoundServiceConnections().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_brv).getVisibility());
        tap(home.findViewById(R.id.iv_open));
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sc_switch));
        assertEquals(0, MyApplication.daoLoginUser.queryForId(stored.getId()).getDanger_state());
        assertEquals(View.GONE, home.findViewById(R.id.layout_brv).getVisibility());
    }

    /** The camera scanner reads the code: the decoded result goes to the scan screen's decoder callback. */
    private static void scan(Intent intent, String code) throws Exception {
        CustomScanQR screen = start(CustomScanQR.class, intent);
        BarcodeView camera = ((DecoratedBarcodeView) screen.findViewById(R.id.dbv_custom)).getBarcodeView();
        // BarcodeView keeps the decoder callback in a private field named callback. Reading it by
        // reflection lets the test hand over a decoded result as if the camera had read it. The
        // Result carries only text and the QR format, with no raw bytes or points, and the
        // BarcodeResult has no source image.
        java.lang.reflect.Field decoder = BarcodeView.class.getDeclaredField("callback");
        decoder.setAccessible(true);
        ((BarcodeCallback) decoder.get(camera)).barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        idle();
        // Each accepted code must close the scan screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void l1DangerCodesScannedStartAndStopDetection() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        // the scanner's beep plays on Robolectric's media player, which needs to know the sound
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(new org.robolectric.shadows.ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public org.robolectric.shadows.ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
                return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0);
            }
        });
        later();
        tap(home.findViewById(R.id.layout_scan));
        Intent scanner = nextStarted(CustomScanQR.class);
        // The same scanner intent is reused for both scans. The first code must set danger_state
        // to 1 on the in-memory login user, and the second must set it back to 0.
        scan(scanner, "START DANGER DETECTION");
        assertEquals(1, MyApplication.login_userBean.getOrmLoginUser().getDanger_state());
        scan(scanner, "STOP DANGER DETECTION");
        assertEquals(0, MyApplication.login_userBean.getOrmLoginUser().getDanger_state());
    }

    @Test
    public void l2StillPhoneRaisesTheAlarmAndThePinClearsIt() throws Exception {
        JsonObject data = testData();
        JsonObject settings = company(data).getAsJsonObject("settings");
        // Both alarm times are set to 1 so the still wait and the unhandled wait are short.
        settings.addProperty("static_alarm_time", 1);
        settings.addProperty("unhandled_alarm_time", 1);
        loginHome(data, "admin", "admin123");
        EventBusBean start = new EventBusBean();
        start.setX(MyApplication.EVENT_BUS_DANGER_START);
        EventBus.getDefault().post(start);
        // Android creates and binds the service the app asked for; the phone then lies still.
        ServiceController<DangerDetectionService> service = Robolectric.buildService(DangerDetectionService.class).create().bind();
        // No sensor readings are sent in this test, so nothing ever reports movement.
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // danger_send must become true, after which the server must hold a danger
                    // record in state raised.
                    return MyApplication.login_userBean.getOrmLoginUser().getDanger_send();
                }
            });
            // alarm is the server's own record object. Reading its state again after the PIN
            // therefore checks that this same record changed in place.
            JsonObject alarm = server.data().getAsJsonArray("danger_records").get(0).getAsJsonObject();
            assertEquals("raised", alarm.get("state").getAsString());
            ShowDangerousActivity screen = start(ShowDangerousActivity.class, nextStarted(ShowDangerousActivity.class));
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The alarm dialog must show the PIN field. Entering 1234 and confirming must clear
            // the user's danger_record, mark the server record cleared and close the alarm screen.
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_pin).getVisibility());
            ((EditText) dialog.findViewById(R.id.et_pin)).setText("1234");
            tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return MyApplication.login_userBean.getOrmLoginUser().getDanger_record() == null;
                }
            });
            assertEquals("cleared", alarm.get("state").getAsString());
            assertTrue(screen.isFinishing());
        } finally {
            // Unbinding and destroying in finally stops the service even when an assertion fails,
            // so it does not outlive the test.
            service.unbind().destroy();
        }
    }

    @Test
    public void l2MovementDuringThePreAlarmCancelsIt() throws Exception {
        JsonObject data = testData();
        company(data).getAsJsonObject("settings").addProperty("static_alarm_time", 1);
        loginHome(data, "admin", "admin123");
        EventBusBean start = new EventBusBean();
        start.setX(MyApplication.EVENT_BUS_DANGER_START);
        EventBus.getDefault().post(start);
        // The service is created but not yet bound, so an accelerometer can be added to its
        // SensorManager first. The sensor is then present when bind runs.
        ServiceController<DangerDetectionService> service = Robolectric.buildService(DangerDetectionService.class).create();
        android.hardware.SensorManager sensors = service.get().getSystemService(android.hardware.SensorManager.class);
        android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        service.bind();
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Waits until MyApplication.danger_stage becomes 1, the stage the test name
                    // calls the pre-alarm.
                    return MyApplication.danger_stage == 1;
                }
            });
            // A reading of 20 m/s² on one axis is about twice gravity, far from a phone lying
            // still. It must reset danger_stage to 0 at once, with no danger record created.
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 0, 0}).build());
            assertEquals(0, MyApplication.danger_stage);
            assertNull(MyApplication.login_userBean.getOrmLoginUser().getDanger_record());
        } finally {
            service.unbind().destroy();
        }
    }

    @Test
    public void l3TimingSettingsAreStoredInWholeMinutes() throws Exception {
        HomeActivity home = settings(testData());
        TestIsAliveActivity screen = start(TestIsAliveActivity.class, open(home, str(R.string.emp_danger_settings)));
        ((SeekBar) screen.findViewById(R.id.seekbar_detection_interval)).setProgress(2);
        ((SeekBar) screen.findViewById(R.id.seekbar_interval_send)).setProgress(3);
        // Progress 2 and 3 are minutes and are stored as seconds: 2 × 60 = 120 and 3 × 60 = 180.
        // Saving also marks the timing as set by the user.
        tap(screen.findViewById(R.id.save_button));
        ORMLoginUser stored = MyApplication.daoLoginUser.queryForId(MyApplication.login_userBean.getOrmLoginUser().getId());
        assertEquals(120, stored.getStatic_alarm_time());
        assertEquals(180, stored.getUnhandled_alarm_time());
        assertTrue(stored.getSelf_modify_danger_settings());
    }

    @Test
    public void l3NoTimingRowWhenTheCompanyKeepsTheTimes() throws Exception {
        JsonObject data = testData();
        // With user_modify_alarm_params_flag at 0 the timing row is absent, so row finds no match
        // and returns null.
        company(data).getAsJsonObject("settings").addProperty("user_modify_alarm_params_flag", 0);
        assertNull(row(settings(data), str(R.string.emp_danger_settings)));
    }

    // ------------------------------------------------------------------ H offline maps

    /** A person waits the fake clock on: a page slide, a timed refresh, a download of the map stand-in. */
    private static void after(int seconds) {
        // idleFor moves the main looper's fake clock forward by the given seconds and runs every
        // task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    @Test
    public void h1OfflineCityIsDownloadedPausedAndDeleted() throws Exception {
        JsonObject data = testData();
        // The company gets the BAIDU map type before login. The offline map screen then lists
        // MKOLUpdateElement records.
        company(data).getAsJsonObject("settings").addProperty("map_type", Constant.MapType.BAIDU);
        HomeActivity home = settings(data);
        MkOfflineMapSlidingTabActivity screen = start(MkOfflineMapSlidingTabActivity.class, open(home, str(R.string.offline_map)));
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The pager adapter's view list holds the city list at index 0 and the downloads list at
        // index 1.
        ExpandableListView cities = (ExpandableListView) ((com.brabevio.offlinemap.ViewPagerAdapter) pager.getAdapter()).getViewList().get(0);
        ExpandableListView downloads = (ExpandableListView) ((com.brabevio.offlinemap.ViewPagerAdapter) pager.getAdapter()).getViewList().get(1);
        // idle lets the city list fill before its children are read.
        idle();
        // Child 1, not child 0, is the city row checked here. Tapping it starts that city's
        // download.
        View beijing = cities.getChildAt(1);
        assertEquals("北京市", ((TextView) beijing.findViewById(R.id.city_name)).getText().toString());
        tap(beijing);
        // the downloads tab: the city is downloading; its row opens its buttons
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.slidingTabStrip)).getChildAt(0);
        tap(tabs.getChildAt(1));
        slide(pager);
        MapDownloadingManagementAdapter manage = (MapDownloadingManagementAdapter) downloads.getExpandableListAdapter();
        // The status goes 1 right after the city tap, then 3 after the first download_op tap.
        // After a second tap and five simulated seconds it is 4, with ratio 100.
        assertEquals(1, ((MKOLUpdateElement) manage.getGroup(0)).status);
        // Tapping the group row expands it, so child 1 becomes its row of buttons.
        tap(downloads.getChildAt(0));
        tap(downloads.getChildAt(1).findViewById(R.id.download_op));
        assertEquals(3, ((MKOLUpdateElement) manage.getGroup(0)).status);
        tap(downloads.getChildAt(1).findViewById(R.id.download_op));
        after(5);
        assertEquals(4, ((MKOLUpdateElement) manage.getGroup(0)).status);
        assertEquals(100, ((MKOLUpdateElement) manage.getGroup(0)).ratio);
        // delete_map must remove the city, leaving the downloads list with no groups.
        tap(downloads.getChildAt(1).findViewById(R.id.delete_map));
        assertEquals(0, manage.getGroupCount());
    }

    // ------------------------------------------------------------------ M notices and diagnostics

    @Test
    public void m1UnknownCodeShowsTheIKnowNotice() throws Exception {
        loginHome(testData(), "admin", "admin123");
        EventBusBean scan = new EventBusBean();
        // Posting EVENT_BUS_UNKNOWN on the default EventBus must start ShowIKnowDialogActivity.
        // Its dialog must show the not_vsdigital_qr_code text with the iv_wrong icon, and its
        // positive button must close the screen.
        scan.setX(MyApplication.EVENT_BUS_UNKNOWN);
        EventBus.getDefault().post(scan);
        ShowIKnowDialogActivity notice = start(ShowIKnowDialogActivity.class, nextStarted(ShowIKnowDialogActivity.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.not_vsdigital_qr_code), ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_wrong).getVisibility());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void m1PushedMessageShowsTheLucencyNotice() throws Exception {
        loginHome(testData(), "admin", "admin123");
        // Android binds the MQTT service the home screen asked for; the backend then pushes a message.
        ServiceController<VSMqttService> mqtt = Robolectric.buildService(VSMqttService.class).create().bind();
        try {
            final Intent[] shown = new Intent[1];
            // tries counts polls. The push is sent on tries 0, 50, 100 and so on, so it is
            // repeated rather than sent once.
            final int[] tries = {0};
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    if (tries[0]++ % 50 == 0) {
                        server.sendMessage(1, "notice", "Gate 3 closed", "Use gate 4");
                    }
                    Intent i;
                    // Started activities are read one by one. Any that is not LucencyActivity is
                    // discarded and shown[0] stays null, so reading goes on until a match is found
                    // or none are left.
                    while (shown[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null) {
                        shown[0] = i.getComponent().getClassName().equals(LucencyActivity.class.getName()) ? i : null;
                    }
                    return shown[0] != null;
                }
            });
            LucencyActivity notice = start(LucencyActivity.class, shown[0]);
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's text must include the pushed title.
            assertTrue(org.robolectric.shadows.ShadowView.innerText(dialog.getWindow().getDecorView()).contains("Gate 3 closed"));
            tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(notice.isFinishing());
        } finally {
            mqtt.unbind().destroy();
        }
    }

    /** The screen started as `adb shell am start -n com.brabevio/.Name` does: by its component, which must be exported. */
    private static Intent explicit(Class<?> type) throws Exception {
        ComponentName component = new ComponentName(app().getPackageName(), type.getName());
        // getActivityInfo reads the manifest entry. exported must be true, or a start by component
        // from outside the app would be refused.
        assertTrue(app().getPackageManager().getActivityInfo(component, 0).exported);
        return new Intent().setComponent(component);
    }

    @Test
    public void m2KeepAliveScreenShowsTheStillCountEveryTwoSeconds() throws Exception {
        loginHome(testData(), "admin", "admin123");
        CallingInfo screen = start(CallingInfo.class, explicit(CallingInfo.class));
        // no_move_count is static app state shared with other tests. The 7 set here must appear
        // after two simulated seconds, and the count is put back to 0 afterwards.
        MyApplication.no_move_count = 7;
        after(2);
        assertEquals("7", ((TextView) screen.findViewById(R.id.tv_keep_test)).getText().toString());
        screen.finish();
        MyApplication.no_move_count = 0;
    }

    @Test
    public void m3MqttBootstrapStartsTheServiceAndCloses() throws Exception {
        loginHome(testData(), "admin", "admin123");
        DummyActivity dummy = start(DummyActivity.class, explicit(DummyActivity.class));
        Intent service;
        // Started services are read until the VSMqttService intent appears or none remain. In the
        // second case the null check ends the loop and assertNotNull fails.
        do {
            service = shadowOf(app()).getNextStartedService();
        } while (service != null && !VSMqttService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull(service);
        // DummyActivity must also finish itself once it has started the service.
        assertTrue(dummy.isFinishing());
    }
}
