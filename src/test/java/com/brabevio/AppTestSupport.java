package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.brabevio.db.MyOpenHelper;
import com.brabevio.db.MyOpenHelper2;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.mqtt.VSMqttService;
import com.brabevio.service.LocationServiceBd;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.activity.LogoActivity;
import com.brabevio.ui.activity.MainFrameActivity;
import com.brabevio.ui.activity.PageFormActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import patrolserver.PatrolServer;

/** Starts the replacement backend in-process and drives the app as a person would. */
public abstract class AppTestSupport {

    /** The replacement backend as the tests start it. */
    protected static final String BACKEND = "http://127.0.0.1:8800";

    protected PatrolServer server;

    /** The shipped data, with this test's own licence: a service that runs until 2099 with every module. */
    protected static JsonObject testData() throws Exception {
        JsonObject data = readData("stubs/server/data.json");
        JsonObject company = data.getAsJsonArray("companies").get(0).getAsJsonObject();
        company.addProperty("expiry_date", "2099-12-31");
        company.add("modules_functions", new JsonParser().parse("[{\"patrol\":[\"patrol_plan\",\"track\",\"patrol_event\","
                + "\"interruption_application\",\"patrol_approve\",\"patrol_miss\"]},{\"form\":[]},{\"wo\":[]},{\"attendance\":[]},{\"ppm\":[]}]"));
        return data;
    }

    protected static JsonObject readData(String file) throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A phone keeps the automatic date and time that the app asks for (K8 turns it off itself). */
    @Before
    public void automaticTime() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    protected void startServer(JsonObject data) throws Exception {
        server = PatrolServer.start(data.toString());
    }

    @After
    public void stopServer() throws Exception {
        // The test's requests and upload threads end here, so that none answers into the next test.
        settle();
        if (server != null) {
            server.stop();
        }
        // Android starts each process afresh; Robolectric runs every test in one JVM, so the
        // process-wide singletons and statics of the previous test go.
        clearStatic(MyOpenHelper.class, "instance");
        clearStatic(MyOpenHelper2.class, "instance");
        clearStatic(Picasso.class, "singleton");
        clearStatic(EventBus.class, "defaultInstance");
        MyApplication.login_userBean.setOrmLoginUser(new ORMLoginUser());
        MyApplication.login_userBean.setIsHaveValue(0);
        MyApplication.IP = "";
        MyApplication.lastClickTime = 0;
        MyApplication.lastCheckLoginState = 0;
        MyApplication.location = null;
        MyApplication.android_location = null;
        MyApplication.serviceLocationBound = false;
        clearStatic(LocationServiceBd.class, "client");
        PageFormActivity.arrFragment = null;
        MyApplication.last_query_wo_count = 0;
        // A service's MQTT client that was not connected when it was destroyed keeps reconnecting.
        Field mqtt = VSMqttService.class.getDeclaredField("mqttClient");
        mqtt.setAccessible(true);
        if (mqtt.get(null) != null) {
            try {
                ((MqttClient) mqtt.get(null)).close(true);
            } catch (MqttException ignored) {
                // already closed
            }
            mqtt.set(null, null);
        }
    }

    /** Lets the app's requests and upload threads end and their answers arrive on the main looper. */
    protected static void settle() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (OkHttpUtils.getInstance() == null || OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0)
                        && !MyApplication.threadUploadData.isAlive() && !MyApplication.threadPullMsg.isAlive()
                        && !MyApplication.threadUploadTrack.isAlive();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Idles the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Taps the view as a finger does: after layout, scrolled into sight as a person would scroll, touch down
     * and up at its centre through its window's root view. A view that is hidden or has no size fails.
     */
    protected static void tap(View view) {
        press(view, Duration.ZERO);
        // A list answers a tap once its row has shown the pressed state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** A finger held on the view past the long-press time, then lifted. */
    protected static void longPress(View view) {
        press(view, Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
    }

    /** Holds a finger on the view's centre for the time on the device's clock, then lifts it (as tap does). */
    protected static void press(View view, Duration time) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list at the position, scrolled into sight and laid out as a person sees it. */
    protected static View row(final ListView list, final int position) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
                    return false;
                }
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idle();
                return !list.isLayoutRequested() && list.getChildAt(position - list.getFirstVisiblePosition()) != null;
            }
        });
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Robolectric draws no frames: the pager's slide to its current page runs here, a frame at a time. */
    protected static void slide(final ViewPager pager) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.computeScroll();
                return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
            }
        });
    }

    /** A person's next tap comes after the app's double-tap guard (MyApplication.isFastClick) has passed. */
    protected static void later() {
        MyApplication.lastClickTime = 0;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Adds a host through the host screen, as the login screen's host row leads there. */
    protected static void addHost(Activity login, String ip, String name) {
        Intent hosts = shadowOf(login).getNextStartedActivity();
        MainFrameActivity frame = start(MainFrameActivity.class, hosts);
        tap(frame.findViewById(R.id.set));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_ip)).setText(ip);
        ((EditText) dialog.findViewById(R.id.dialog_servers)).setText(name);
        tap(dialog.findViewById(R.id.dialog_affirm));
        frame.finish();
    }

    /** The launcher, then the login screen it leads to, with the local host added through the host screen. */
    protected MainActivity openLogin(JsonObject data) throws Exception {
        startServer(data);
        LogoActivity logo = start(LogoActivity.class, launcherIntent());
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity login = controller.get();
        tap(login.findViewById(R.id.main_mainframe));
        addHost(login, "127.0.0.1", "local");
        controller.pause().resume();
        return login;
    }

    protected static void typeLogin(MainActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.et_login_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.btn_login));
    }

    /** Logs in as the user on the local backend started with the data and opens the home screen it reaches. */
    protected HomeActivity loginHome(JsonObject data, String id, String password) throws Exception {
        final MainActivity login = openLogin(data);
        typeLogin(login, id, password);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        HomeActivity home = start(HomeActivity.class, shadowOf(login).getNextStartedActivity());
        settle();
        return home;
    }

    /** The next activity the app starts of the type (others started meanwhile are passed over). */
    protected static Intent nextStarted(final Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Posts the body to the backend as another device or the web view would, with the session if any. */
    protected static String post(String url, String session, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (session != null) {
            c.setRequestProperty("X-Session-Id", session);
        }
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Another device's login, answered by the backend. */
    protected static String otherLogin(String id, String password) throws Exception {
        return new JsonParser().parse(post(BACKEND + "/PATROL_LOGIN", null,
                "{\"login_id\":\"" + id + "\",\"password\":\"" + password + "\"}")).getAsJsonObject().get("session_id").getAsString();
    }

    protected static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
