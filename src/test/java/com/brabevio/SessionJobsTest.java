/*
 * Robolectric tests that drive the app's start, host list, login, saved logins, sync, forced
 * logout, background upload, record retention and hidden wipe, each against a local backend
 * reached through the inherited server field. Each test prepares backend data, logs in through
 * inherited helpers such as loginHome, openLogin, typeLogin and tap, and then checks the screens,
 * dialogs, toasts and ORMLite tables it leaves behind. State is shared through the static fields
 * of MyApplication and through the backend's JSON data, which tests change only while holding that
 * data's lock. Work that the app runs on its own threads is awaited with waitFor polls. Activities
 * the app asks to start are opened by hand from the recorded intents.
 */
package com.brabevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyPatrol;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.ui.activity.ExitActivity;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.activity.LogoActivity;
import com.brabevio.ui.activity.MainFrameActivity;
import com.brabevio.ui.activity.ShowCustomDialogActivity;
import com.brabevio.ui.activity.ShowIKnowDialogActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Area A: start, login, session and sync, each job from the app's start against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends AppTestSupport {

    // ---------------------------------------------------------------- A1 launch

    @Test
    public void launchGoesToLoginWhenEmptyAndHomeAfterALoginSurvivesARestart() throws Exception {
        // A full login stores the host and the user in the local database, and the rest of this
        // test has to read them back from there.
        loginHome(testData(), "admin", "admin123");
        // a new process: the Application reads the stored host and login back
        MyApplication.login_userBean.setOrmLoginUser(new ORMLoginUser());
        // Clearing the in-memory user, its flag and the host leaves only the stored copies to
        // restore the session from.
        MyApplication.login_userBean.setIsHaveValue(0);
        MyApplication.IP = "";
        // getUserInfo is private, so it is looked up with getDeclaredMethod and opened with
        // setAccessible before it is run on the application instance.
        Method getUserInfo = MyApplication.class.getDeclaredMethod("getUserInfo");
        getUserInfo.setAccessible(true);
        getUserInfo.invoke(RuntimeEnvironment.getApplication());
        // The logo screen chooses its next screen from the restored login, and a logged-in user is
        // sent straight to the home screen.
        LogoActivity logo = start(LogoActivity.class, launcherIntent());
        assertEquals(HomeActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        // The host comes back from storage even though it was blanked above.
        assertEquals("127.0.0.1", MyApplication.IP);
        assertEquals("admin", MyApplication.login_userBean.getOrmLoginUser().getLogin_id());
    }

    // ---------------------------------------------------------------- A2 hosts

    @Test
    public void hostListAddsSelectsAndDeletesButKeepsTheLastHost() throws Exception {
        // The test data starts with one stored host, the one that openLogin uses.
        MainActivity login = openLogin(testData());
        MainFrameActivity frame = openHosts(login);
        // Adding a host also selects it, so the active IP switches at once.
        addHostIn(frame, "127.0.0.8", "test");
        assertEquals("127.0.0.8", MyApplication.IP);
        ListView hosts = frame.findViewById(R.id.lv_server);
        // Row 0 is the original host: tapping it selects that host again and closes the host
        // screen.
        tap(row(hosts, 0));
        assertEquals("127.0.0.1", MyApplication.IP);
        assertTrue(frame.isFinishing());

        // The previous host screen has finished, so a new one is opened from the login screen.
        frame = openHosts(login);
        hosts = frame.findViewById(R.id.lv_server);
        // A long press on row 0, confirmed with the positive button, deletes the original host,
        // and the added host becomes the one in use.
        longPress(row(hosts, 0));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, MyApplication.daoRemoteServer.countOf());
        assertEquals("127.0.0.8", MyApplication.IP);
        // Exactly one row is marked if_used 1 after the delete, so the flag moved and was not
        // lost.
        assertEquals(1, MyApplication.daoRemoteServer.queryBuilder().where().eq("if_used", 1).countOf());
        // With a single host left, a long press opens no delete dialog: the latest dialog is still
        // the same object, and the count stays at one.
        Dialog before = ShadowDialog.getLatestDialog();
        longPress(row(hosts, 0));
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(1, MyApplication.daoRemoteServer.countOf());
    }

    @Test
    public void hostDialogRefusesAnEmptyAddress() throws Exception {
        // An empty address is refused with a toast before anything is stored, so the host count
        // stays at the starting one.
        MainFrameActivity frame = openHosts(openLogin(testData()));
        addHostIn(frame, "", "nameless");
        assertEquals(getString(R.string.domain_is_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, MyApplication.daoRemoteServer.countOf());
    }

    // ---------------------------------------------------------------- A3 login

    @Test
    public void loginStoresTheReplyContactsAttendanceAndMqttAddress() throws Exception {
        JsonObject data = testData();
        // Entry 0 of users is the admin account. Its attendance block gives the login reply a
        // shift and a location, which the app stores in the shift and location tables.
        JsonObject admin = data.getAsJsonArray("users").get(0).getAsJsonObject();
        admin.add("attendance", new JsonParser().parse("{\"status\":0,\"dt\":\"2025-06-01 06:00:00\",\"shift_id\":1,"
                + "\"shift_start_time\":\"2025-06-01 06:00:00\",\"shift_end_time\":\"2025-06-01 14:00:00\",\"location_id\":1}"));
        loginHome(data, "admin", "admin123");
        // is_used 1 picks the active stored login, the one the login just wrote.
        ORMLoginUser user = MyApplication.daoLoginUser.queryBuilder().where().eq("is_used", 1).queryForFirst();
        assertEquals(1, user.getIs_login());
        assertNotNull(user.getSession_id());
        // The upload address and the MQTT address are both taken from the login reply.
        assertEquals("http://127.0.0.1:8800", user.getUpload_address());
        assertEquals("127.0.0.1:1883", com.brabevio.net.URLConstant.MQTT);
        // The test data holds two emergency contacts, and the login stores both of them.
        assertEquals(2, MyApplication.daoEmergency.countOf());
        assertEquals(1, user.getIs_work());
        assertEquals(1, user.getShift_id());
        assertEquals(1, MyApplication.daoShift.countOf());
        assertEquals(1, MyApplication.daoAttendanceLocation.countOf());
    }

    @Test
    public void loginErrorsShowTheirReasonAndStayOnTheLoginScreen() throws Exception {
        // An empty password is refused with a toast before any request is sent. The three refused
        // accounts below each get a dialog with their own reason.
        MainActivity login = openLogin(testData());
        typeLogin(login, "admin", "");
        assertEquals(getString(R.string.start_login_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(getString(R.string.user_not_exist), loginError(login, "nobody", "x"));
        assertEquals(getString(R.string.user_suspend), loginError(login, "gina", "pass8"));
        assertEquals(getString(R.string.emp_invalid), loginError(login, "hank", "pass9"));
        // None of the attempts succeeded, so the screen stays open and no login is stored.
        assertFalse(login.isFinishing());
        assertEquals(0, MyApplication.daoLoginUser.countOf());
    }

    // ---------------------------------------------------------------- A4 saved logins

    @Test
    public void savedLoginsSwitchAndDelete() throws Exception {
        // After admin has logged in, a second login screen opens on top of the home screen to
        // store a second account.
        loginHome(testData(), "admin", "admin123");
        final MainActivity second = start(MainActivity.class, new Intent());
        // Zeroing lastClickTime before a login tap keeps that tap from being dropped as too close
        // to an earlier one. The same reset appears before later taps.
        MyApplication.lastClickTime = 0;
        typeLogin(second, "u1", "pass1");
        // The login finishes on another thread, so the test polls until the screen closes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.isFinishing();
            }
        });
        // A new login screen is filled in with the last account used, u1.
        MainActivity login = start(MainActivity.class, new Intent());
        assertEquals("u1", ((EditText) login.findViewById(R.id.et_login_id)).getText().toString());
        tap(login.findViewById(R.id.tv_switch_user));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView users = dialog.findViewById(R.id.lv_user);
        // The switch dialog lists both stored logins, admin first.
        assertEquals(2, users.getAdapter().getCount());
        // Choosing a row fills in both the login id and the stored password.
        tap(row(users, 0));
        assertEquals("admin", ((EditText) login.findViewById(R.id.et_login_id)).getText().toString());
        assertEquals("admin123", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        tap(login.findViewById(R.id.tv_switch_user));
        users = ShadowDialog.getLatestDialog().findViewById(R.id.lv_user);
        // Row 1 is u1. Its host label shows the stored host's name, and its delete control removes
        // the row from the list and from the table.
        View row = row(users, 1);
        assertEquals("local", ((TextView) row.findViewById(R.id.tv_host)).getText().toString());
        tap(row.findViewById(R.id.layout_del));
        assertEquals(1, users.getAdapter().getCount());
        assertEquals(1, MyApplication.daoLoginUser.countOf());
    }

    // ---------------------------------------------------------------- A5 forgot password

    @Test
    public void forgotPasswordLinkTellsToAskTheCompanysAdministrator() throws Exception {
        MainActivity login = openLogin(testData());
        // The forgotten-password link opens only a notice screen and needs no session.
        tap(login.findViewById(R.id.forget_password));
        // the app's own notice, and no screen that needs a session
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ShowIKnowDialogActivity.class.getName(), next.getComponent().getClassName());
        // The notice's intent is started by hand, because Robolectric only records it.
        ShowIKnowDialogActivity notice = start(ShowIKnowDialogActivity.class, next);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(getString(R.string.start_ask_administrator), ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        tap(((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(notice.isFinishing());
        // getNextStartedActivity consumed the notice's intent above, so null here means nothing
        // else was started after the notice closed.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- A10 customers, departments, events

    @Test
    public void homeDownloadsCustomersDepartmentsAndTheEventCatalogue() throws Exception {
        // The home screen downloads customers, departments and events by itself, and the wait ends
        // once all three are in.
        loginHome(testData(), "admin", "admin123");
        waitForDownloads();
        // The five events split by record_flag: three with 0 and two with 1.
        assertEquals(3, MyApplication.daoEvent.queryForEq("record_flag", 0).size());
        assertEquals(2, MyApplication.daoEvent.queryForEq("record_flag", 1).size());
    }

    // ---------------------------------------------------------------- A9 sync user settings

    @Test
    public void settingsSyncTakesTheServersNewModules() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        // The backend thread reads this JSON while serving, so the change is made under its lock.
        // The new modules list leaves out the wo module, and the expiry date changes.
        synchronized (server.data()) {
            JsonObject company = server.data().getAsJsonArray("companies").get(0).getAsJsonObject();
            company.add("modules_functions", new JsonParser().parse("[{\"patrol\":[]}]"));
            company.addProperty("expiry_date", "2099-06-30");
        }
        // Tapping the sync row fetches the settings again on a background thread.
        tap(settingsRow(home, R.string.update_user_settings));
        // The in-memory modules list losing wo shows that the sync has been applied.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MyApplication.login_userBean.getOrmLoginUser().getModules_functions().contains("wo");
            }
        });
        // The new list is written to the stored login as well, not only kept in memory.
        assertEquals("[{\"patrol\":[]}]", MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0).getModules_functions());
        // The row's parent holds the description text, where the deadline shows the new expiry
        // date.
        View deadline = (View) settingsRow(home, R.string.deadline).getParent();
        assertEquals("2099-06-30", ((TextView) deadline.findViewById(R.id.tv_desc)).getText().toString());
    }

    // ---------------------------------------------------------------- A7 forced logout

    @Test
    public void loginOnAnotherPhoneLogsThisOneOutWithItsReason() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        // A login to the same account from another client takes over the session, so the phone's
        // next request is refused.
        backend("/PATROL_LOGIN", null, "{\"login_id\":\"admin\",\"password\":\"admin123\"}");
        // Sync meets the refused session, and the app starts the exit screen with the reason.
        tap(settingsRow(home, R.string.update_user_settings));
        ExitActivity exit = start(ExitActivity.class, nextStarted(ExitActivity.class));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(getString(R.string.alert_dialog_content), message.getText().toString());
        // The stored login is already marked logged out before the user confirms the dialog.
        assertEquals(0, MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0).getIs_login());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming leads back to the login screen and closes the exit screen.
        assertEquals(MainActivity.class.getName(), nextStarted(MainActivity.class).getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void invalidEmployeeOnSyncForcesLogoutAndEndsTheSession() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        // The session id is kept so the backend can be asked later whether it still accepts it.
        String session = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        synchronized (server.data()) {
            // Setting effective_invalid to false on the admin account makes the next sync answer
            // that the employee is invalid.
            server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("effective_invalid", false);
        }
        tap(settingsRow(home, R.string.update_user_settings));
        start(ExitActivity.class, nextStarted(ExitActivity.class));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(getString(R.string.emp_invalid), message.getText().toString());
        // operate type 0: the app logs out on the server as well
        waitForSessionEnd(session);
    }

    /**
     * A test that sends the user back to the login screen on its own, with no tap on the home
     * screen.
     */
    @Test
    public void expiredServiceLogsOutAtLoginBackToTheLoginScreen() throws Exception {
        // the shipped data: the company's service has expired; the home screen's settings tab checks it as it starts
        HomeActivity home = loginHome(readData("stubs/server/data.json"), "admin", "admin123");
        // The settings tab's check at start has already asked for the exit screen, which is
        // started by hand here.
        start(ExitActivity.class, nextStarted(ExitActivity.class));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(getString(R.string.company_invalid), message.getText().toString());
        // The stored login is marked logged out before the dialog is confirmed.
        assertEquals(0, MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0).getIs_login());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        start(MainActivity.class, nextStarted(MainActivity.class));
        assertTrue(home.isFinishing());
    }

    // ---------------------------------------------------------------- A13 log out

    @Test
    public void settingsQuitLogsOutOnTheServerAndReturnsToLogin() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        // The session id is kept so the test can check that the backend ends it.
        String session = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        // The quit button is in the settings tab, so the tab is opened first.
        tap(home.findViewById(R.id.tab_settings));
        MyApplication.lastClickTime = 0;
        tap(home.findViewById(R.id.quit_button));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The logout returns to the login screen, which is started from the recorded intent.
        final MainActivity login = start(MainActivity.class, nextStarted(MainActivity.class));
        // the logout's own thread stores it and ends the session on the server
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0).getIs_login() == 0;
            }
        });
        waitForSessionEnd(session);
        // the remembered login is filled in: logging back in takes one tap
        MyApplication.lastClickTime = 0;
        // The fields are still filled in from the previous login, so the login button alone logs
        // the user in again.
        tap(login.findViewById(R.id.btn_login));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The relogin marks the stored login as logged in once more.
        assertEquals(1, MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0).getIs_login());
    }

    // ---------------------------------------------------------------- A11 background upload

    @Test
    public void pendingRecordPhotoFaceFormAndTrackAreUploadedWhenTheAppComesBack() throws Exception {
        // The login is done by hand here so the home screen can be built with a controller whose
        // lifecycle the test can drive.
        final MainActivity login = openLogin(testData());
        typeLogin(login, "admin", "admin123");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // buildActivity keeps the controller, so pause, stop, restart and resume can be run on
        // this home screen later.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        settle();
        // Two pending records wait for upload: a PATROL check, and a FACE record that also carries
        // a face uuid and photo name.
        final ORMMyRecords record = pendingRecord("rec-a11", "PATROL");
        final ORMMyRecords face = pendingRecord("rec-face", "FACE");
        face.setFace_uuid("face-a11");
        face.setPhoto_name("face-a11.jpg");
        MyApplication.daoMyRecords.update(face);
        // A three-byte file stands in as the photo, and its bytes are compared with the copy the
        // server stores.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a11.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The content row is tied to the PATROL record by its uuid and points at the file. is_over
        // 1 marks the content as finished.
        final ORMMyContents content = new ORMMyContents();
        content.setRecord_uuid("rec-a11");
        content.setRecord_category("PATROL");
        content.setEvent_category("PHOTO");
        content.setRecord_content("a11.jpg");
        content.setContent_path(photo.getPath());
        content.setRecord_scantime(record.getRecord_scantime());
        content.setUser_id(1);
        content.setIs_over(1);
        MyApplication.daoMyContents.create(content);
        // One TRACK point, sent separately from the records.
        final ORMMyPatrol point = new ORMMyPatrol();
        point.setUser_id(1);
        point.setCompany_id(1);
        point.setRecord_category("TRACK");
        point.setLatitude(51.5007);
        point.setLongitude(-0.1246);
        point.setGps_time(record.getRecord_scantime());
        point.setRecord_scantime(record.getRecord_scantime());
        MyApplication.daoMyPatrol.create(point);
        // A completed form record with empty contents, to be uploaded along with the rest.
        final ORMFormRecord form = new ORMFormRecord();
        form.setForm_record_uuid("form-a11");
        form.setForm_id(1);
        form.setUser_id(1);
        form.setCompany_id(1);
        form.setStart_datetime(record.getRecord_scantime());
        form.setSubmit_datetime(record.getRecord_scantime());
        form.setForm_contents("[]");
        form.setUnqualified_flag(false);
        form.setCompleted_state(1);
        MyApplication.daoFormRecord.create(form);
        // the user leaves the app and comes back (the screens before the home screen are gone, as on a phone):
        // 5 s later the app uploads what waits
        MyApplication.appCount = 1;
        // Stopping and restarting the home screen is how the test makes the app go to the
        // background and come back.
        home.pause().stop();
        home.restart().resume();
        // The main looper's clock is moved on by five seconds so the delayed upload is run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // All four kinds of data flip their state to 1 once the server accepts them, and the test
        // waits for all of them together.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MyApplication.daoMyRecords.queryForId(record.getId()).getRecord_state() == 1
                        && MyApplication.daoMyRecords.queryForId(face.getId()).getRecord_state() == 1
                        && MyApplication.daoMyPatrol.queryForId(point.getId()).getRecord_state() == 1
                        && MyApplication.daoFormRecord.queryForId(form.getId()).getRecord_upload() == 1;
            }
        });
        assertEquals(1, MyApplication.daoMyContents.queryForId(content.getId()).getContent_state());
        // The server files the photo under the company id and the patrol record photo folder.
        assertArrayEquals(new byte[]{1, 2, 3}, server.file("1/patrol/record/photo/a11.jpg"));
        synchronized (server.data()) {
            // The PATROL record arrives with its content, and the FACE record arrives in the face
            // photo list by its photo name.
            assertEquals("QR:CP001", server.data().getAsJsonArray("records").get(0).getAsJsonObject().get("record_content").getAsString());
            assertEquals(1, server.data().getAsJsonArray("tracks").size());
            assertEquals("face-a11.jpg", server.data().getAsJsonArray("face_photos").get(0).getAsJsonObject().get("photo_name").getAsString());
            assertEquals(1, server.data().getAsJsonArray("form_records").get(0).getAsJsonObject().get("form_id").getAsInt());
        }
    }

    @Test
    public void aRecordTheServerRejectsIsMarked102AndNotSentAgain() throws Exception {
        // The upload started by the login must finish first, so that the new record is sent only
        // by uploadAgain.
        loginHome(testData(), "admin", "admin123");
        waitForUploadsToEnd();
        // a blank interruption list drops the record from the request: the server answers 102
        final ORMMyRecords record = pendingRecord("rec-102", "APPLICATION");
        // APPLICATION records carry an interruption list. Leaving it blank is what makes the
        // server answer 102.
        record.setApplication_details("");
        MyApplication.daoMyRecords.update(record);
        uploadAgain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The app stores the server's answer on the record.
                return MyApplication.daoMyRecords.queryForId(record.getId()).getServer_response() == 102;
            }
        });
        // A refused record keeps state 0, and the server has stored no record at all.
        assertEquals(0, MyApplication.daoMyRecords.queryForId(record.getId()).getRecord_state());
        synchronized (server.data()) {
            assertTrue(!server.data().has("records") || server.data().getAsJsonArray("records").size() == 0);
        }
    }

    // ---------------------------------------------------------------- A6 offline login, silent re-login

    @Test
    public void offlineLoginWithTheStoredLoginThenLogsInSilentlyAndResendsRefusedRecords() throws Exception {
        loginHome(testData(), "admin", "admin123");
        final String old = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        // Stopping the server makes every request fail the way a missing network would.
        server.stop();
        // the backend is out of reach: only the stored login's own password lets the user in
        final MainActivity login = start(MainActivity.class, new Intent());
        // The toast count taken here lets the wait tell a new toast from an older one with the
        // same text.
        final int toasts = ShadowToast.shownToastCount();
        MyApplication.lastClickTime = 0;
        // A wrong password gets the network toast and not a refused-login dialog, and the screen
        // stays open.
        typeLogin(login, "admin", "wrong");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts
                        && getString(R.string.network_connection_is_wrong_check_network).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.isFinishing());
        MyApplication.lastClickTime = 0;
        // The stored login's own password lets the user in without the backend.
        typeLogin(login, "admin", "admin123");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        start(HomeActivity.class, nextStarted(HomeActivity.class));
        // An offline login is marked logged in with login_state 1 and has no session id.
        ORMLoginUser user = MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0);
        assertEquals(1, user.getIs_login());
        assertEquals(1, user.getLogin_state());
        assertNull(user.getSession_id());
        // A record marked with 102 earlier should be sent again once the app holds a session.
        final ORMMyRecords record = pendingRecord("rec-a6", "PATROL");
        record.setServer_response(102);
        MyApplication.daoMyRecords.update(record);
        settle();
        // the backend answers again; the next request, past the checks' 10 s spacing, logs in silently
        synchronized (server.data()) {
            // A new server is started from a copy of the old one's data and replaces the field, so
            // the later checks read the new instance.
            server = patrolserver.PatrolServer.start(server.data().toString());
        }
        // Zeroing lastCheckLoginState makes the last login check look long past.
        MyApplication.lastCheckLoginState = 0;
        uploadAgain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MyApplication.daoMyRecords.queryForId(record.getId()).getRecord_state() == 1;
            }
        });
        // The silent relogin has fetched a new session id, different from the one before the
        // outage, and has reset login_state to 0.
        String renewed = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        assertNotNull(renewed);
        assertFalse(renewed.equals(old));
        assertEquals(0, MyApplication.login_userBean.getOrmLoginUser().getLogin_state());
    }

    @Test
    public void silentReloginOfASuspendedUserForcesLogoutWithTheReason() throws Exception {
        loginHome(testData(), "admin", "admin123");
        synchronized (server.data()) {
            // Setting the admin's state to 1 makes the backend refuse the admin as suspended.
            server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("state", 1);
        }
        // A null session and login_state 1 make the app look offline-logged-in, so the next upload
        // first tries a silent relogin.
        MyApplication.login_userBean.getOrmLoginUser().setSession_id(null);
        MyApplication.login_userBean.getOrmLoginUser().setLogin_state(1);
        MyApplication.lastCheckLoginState = 0;
        // The relogin is refused, and the app starts the exit screen with the suspension reason.
        uploadAgain();
        start(ExitActivity.class, nextStarted(ExitActivity.class));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(getString(R.string.user_suspend), message.getText().toString());
    }

    // ---------------------------------------------------------------- A8 over-limit notice

    @Test
    public void overLimitNoticeWarnsBeforeItsDate() throws Exception {
        // A date one day ahead only warns: the title is the reason from the company data, and the
        // login is kept.
        ShowCustomDialogActivity notice = overLimit(java.time.LocalDate.now().plusDays(1).toString());
        assertEquals("Too many guards", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Unless this is dealt with, the account will be suspended after this date",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(notice.isFinishing());
        assertEquals(1, MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0).getIs_login());
    }

    @Test
    public void overLimitPastItsDateSuspendsAndLogsOut() throws Exception {
        // A date one day back suspends the account: the notice says so and the stored login is
        // marked logged out.
        overLimit(java.time.LocalDate.now().minusDays(1).toString());
        assertEquals(getString(R.string.has_been_suspended), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(0, MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0).getIs_login());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted(MainActivity.class).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- A14 record retention

    @Test
    public void shorterKeepingPeriodPurgesOlderRecordsAtTheNextStart() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        // Both records are pending uploads. Only the old one's create time is moved back.
        ORMMyRecords old = pendingRecord("rec-old", "PATROL");
        // LocalDateTime's ISO text has a T between date and time and may carry fractions of a
        // second. Replacing the T with a space and cutting to 19 characters gives date, space,
        // then hours to seconds.
        old.setCreate_time(java.time.LocalDateTime.now().minusDays(45).toString().replace('T', ' ').substring(0, 19));
        MyApplication.daoMyRecords.update(old);
        ORMMyRecords recent = pendingRecord("rec-new", "PATROL");
        // A keeping period of one month places the 45-day-old record outside it and the new one
        // inside.
        keepingPeriod(home, "1");
        // Shortening the period first asks for confirmation with a warning that records will be
        // deleted.
        assertEquals(getString(R.string.warning_delete_record), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0).getRecord_save_month());
        // The logo screen does the purge as it starts, so the old record is gone and the recent
        // one stays.
        start(LogoActivity.class, launcherIntent());
        assertNull(MyApplication.daoMyRecords.queryForId(old.getId()));
        assertNotNull(MyApplication.daoMyRecords.queryForId(recent.getId()));
    }

    @Test
    public void keepingPeriodAllowsOneToTwentyFourMonths() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        // Both 25 and 0 are refused with the same toast. The dialog stays open, so the second
        // value is typed into the same field.
        keepingPeriod(home, "25");
        assertEquals(getString(R.string.allow_0_24), ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ip)).setText("0");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_affirm));
        assertEquals(getString(R.string.allow_0_24), ShadowToast.getTextOfLatestToast());
        // Nothing was saved, so the stored period is still 2, the value from the test data.
        assertEquals(2, MyApplication.daoLoginUser.queryForEq("is_used", 1).get(0).getRecord_save_month());
    }

    // ---------------------------------------------------------------- A15 hidden wipe

    @Test
    public void fiveQuickTapsOnTheVersionWipeLocalDataButKeepTheLogin() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        // The downloads must land first, or an empty customer table would prove nothing about the
        // wipe.
        waitForDownloads();
        tap(home.findViewById(R.id.tab_settings));
        // the phone has been up longer than the taps' 0.6 s window
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Dialog before = ShadowDialog.getLatestDialog();
        // Four taps show no dialog, since the latest dialog stays the same object. The fifth tap
        // opens the confirmation.
        for (int i = 0; i < 4; i++) {
            tap(home.findViewById(R.id.apk_version));
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        tap(home.findViewById(R.id.apk_version));
        // The confirmation shows the app's fixed message text.
        assertEquals("确定要删除全部数据吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The wipe empties the customer and department tables and keeps the single stored login.
        assertEquals(0, MyApplication.daoCustomer.countOf());
        assertEquals(0, MyApplication.daoDepartment.countOf());
        assertEquals(1, MyApplication.daoLoginUser.countOf());
    }

    // ---------------------------------------------------------------- A12 ID photo

    @Test
    public void serverAskingForAnIdPhotoGetsTheTakenPhotoUploaded() throws Exception {
        JsonObject data = testData();
        // Settings version 2 together with id_photo_state 2 on the admin makes the app ask for an
        // ID photo after the login.
        data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("version", 2);
        JsonObject admin = data.getAsJsonArray("users").get(0).getAsJsonObject();
        admin.addProperty("id_photo_state", 2);
        admin.add("attendance", new JsonParser().parse("{\"status\":0,\"dt\":\"2025-06-01 06:00:00\",\"shift_id\":1,\"location_id\":1}"));
        final HomeActivity home = loginHome(data, "admin", "admin123");
        // A one-element array lets the anonymous Callable hand out the dialog it finds, because a
        // captured local must stay unchanged.
        final android.app.AlertDialog[] ask = new android.app.AlertDialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The prompt is found by scanning every shown dialog for a view holding the
                // not-uploaded text.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), getString(R.string.not_upload_id_photo)) != null) {
                        ask[0] = (android.app.AlertDialog) dialog;
                    }
                }
                return ask[0] != null;
            }
        });
        // Accepting the prompt starts the camera screen, whose intent is kept so its result can be
        // sent back.
        tap(ask[0].getButton(DialogInterface.BUTTON_POSITIVE));
        Intent camera = nextStarted(CustomCameraActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "id1.jpg");
        Files.write(photo.toPath(), new byte[]{4, 5, 6});
        // The uploads started by the login finish before the photo result arrives.
        waitForUploadsToEnd();
        // receiveResult sends the camera's result to the home screen, with the photo path in the
        // content_path extra.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("content_path", photo.getPath()));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyApplication.login_userBean.getOrmLoginUser().getId_photo_uploaded();
            }
        });
        // The server files the photo under the company id in idphoto_tmp and lists it by name in
        // id_photos.
        assertArrayEquals(new byte[]{4, 5, 6}, server.file("1/idphoto_tmp/id1.jpg"));
        synchronized (server.data()) {
            assertEquals("id1.jpg", server.data().getAsJsonArray("id_photos").get(0).getAsJsonObject().get("photo_name").getAsString());
        }
    }

    // ---------------------------------------------------------------- helpers
    /** Logs in on a company whose licence is over its limit from the date, and opens the notice the home screen asks for. */
    private ShowCustomDialogActivity overLimit(String date) throws Exception {
        // Entry 0 of companies is the admin's company. Its limit date and reason decide which
        // notice the home screen shows.
        JsonObject data = testData();
        JsonObject company = data.getAsJsonArray("companies").get(0).getAsJsonObject();
        company.addProperty("over_limit_date", date);
        company.addProperty("over_limit_reason", "Too many guards");
        loginHome(data, "admin", "admin123");
        // The home screen asks for the notice screen, which is started from the recorded intent.
        return start(ShowCustomDialogActivity.class, nextStarted(ShowCustomDialogActivity.class));
    }

    /** Enters months in the settings tab's record keeping period dialog. */
    private static void keepingPeriod(HomeActivity home, String months) throws Exception {
        // The keeping period dialog uses the dialog_ip field for the months.
        tap(settingsRow(home, R.string.record_save_cycle));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_ip)).setText(months);
        tap(dialog.findViewById(R.id.dialog_affirm));
    }

    /** A finished record waiting for upload, as a check at a checkpoint leaves it. */
    private static ORMMyRecords pendingRecord(String uuid, String category) throws Exception {
        // record_state is not set, so the record waits for upload. create_time equals the scan
        // time, so it counts as new.
        ORMMyRecords record = new ORMMyRecords();
        record.setRecord_uuid(uuid);
        record.setRecord_category(category);
        record.setRecord_device_mark("CP001");
        record.setRecord_content("QR:CP001");
        record.setRecord_scantime(com.brabevio.utils.TimeUtil.showDateTime());
        record.setCreate_time(record.getRecord_scantime());
        record.setUser_id(1);
        record.setUser_name("Alice Admin");
        record.setCompany_id(1);
        // is_device_over 1 marks the checkpoint check as finished, the state in which the record
        // can be uploaded.
        record.setIs_device_over(1);
        MyApplication.daoMyRecords.create(record);
        return record;
    }

    /** Runs the app's upload once the one started by the login has ended. */
    private static void uploadAgain() throws Exception {
        // Waiting first keeps a second upload from starting while the login's own upload is still
        // running.
        waitForUploadsToEnd();
        com.brabevio.utils.UploadDataUtil.uploadData();
    }

    /**
     * The record upload and the track upload run on separate threads, and both must have ended.
     */
    private static void waitForUploadsToEnd() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MyApplication.threadUploadData.isAlive() && !MyApplication.threadUploadTrack.isAlive();
            }
        });
    }

    /** The settings tab's row with the title, opened from the home screen's tab. */
    private static View settingsRow(HomeActivity home, int title) throws Exception {
        // The menu is in the settings tab, so the tab is opened on every call before a row is
        // looked for.
        tap(home.findViewById(R.id.tab_settings));
        MyApplication.lastClickTime = 0;
        ListView menu = home.findViewById(R.id.lv_menu);
        // Each adapter row is built with getView and no view to reuse, so rows scrolled off screen
        // are searched too. The row shown on screen is then used for its clickable layout.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (findText(menu.getAdapter().getView(i, null, menu), getString(title)) != null) {
                return row(menu, i).findViewById(R.id.layout_settings);
            }
        }
        // An AssertionError names the missing title when no row shows it.
        throw new AssertionError("no settings row " + getString(title));
    }

    /** Waits until the home screen's downloads have landed: one customer, three departments, five events and reasons. */
    private static void waitForDownloads() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // These counts are the totals in the test data: one customer, three departments
                // and five events with reasons.
                return MyApplication.daoCustomer.countOf() == 1 && MyApplication.daoDepartment.countOf() == 3
                        && MyApplication.daoEvent.countOf() == 5;
            }
        });
    }

    /** Waits until the backend refuses the session (code 6). */
    private static void waitForSessionEnd(final String session) throws Exception {
        // The session is only ended once the logout's thread reaches the backend, so the test
        // polls with the old session id.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return backend("/GET_USER_SETTINGS", session, "{}").get("error_code").getAsInt() == 6;
            }
        });
    }


    private static MainFrameActivity openHosts(MainActivity login) {
        // The host screen opens from the login screen's link and is started from the recorded
        // intent.
        tap(login.findViewById(R.id.main_mainframe));
        return start(MainFrameActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private static void addHostIn(MainFrameActivity frame, String ip, String name) {
        // The add dialog takes an address and a name, and its confirm button saves them or refuses
        // them.
        tap(frame.findViewById(R.id.set));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_ip)).setText(ip);
        ((EditText) dialog.findViewById(R.id.dialog_servers)).setText(name);
        tap(dialog.findViewById(R.id.dialog_affirm));
    }

    private static void clickDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Some screens use the support library's AlertDialog and others the framework's. They are
        // different classes, so the cast has to match before getButton.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            tap(((android.support.v7.app.AlertDialog) dialog).getButton(button));
        } else {
            tap(((android.app.AlertDialog) dialog).getButton(button));
        }
    }

    /** Logs in with a wrong or refused account and gives the message of the dialog that answers. */
    private static String loginError(MainActivity login, String id, String password) throws Exception {
        // The previous dialog is kept so the wait can tell it from the dialog that answers this
        // attempt.
        final Dialog before = ShadowDialog.getLatestDialog();
        MyApplication.lastClickTime = 0;
        typeLogin(login, id, password);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only a new support-library AlertDialog counts as the answer.
                return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissing the dialog here leaves the screen free for the next attempt.
        dialog.dismiss();
        return text;
    }

    /** A view under root showing the text. */
    static View findText(View root, String text) {
        // A depth-first search: the root is checked first, then each child in order. The first
        // match is returned, and null means no match anywhere.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A call to the backend as another phone or client would make it. */
    static JsonObject backend(String path, String sessionId, String body) throws Exception {
        // Each call opens its own connection and sends a POST to the backend with the given path.
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Without a session id no header is sent, as for a login request.
        if (sessionId != null) {
            c.setRequestProperty("X-Session-Id", sessionId);
        }
        // The body is written as UTF-8 and the stream is closed before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The reply is parsed as a JSON object. HttpURLConnection throws an IOException here for a
        // status of 400 or above.
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String getString(int id) {
        // Strings come from the application's resources, so the checks match the text the app
        // shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
