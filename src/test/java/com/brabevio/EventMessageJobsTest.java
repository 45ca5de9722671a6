package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.service.LocationServiceBaidu2Google;
import com.brabevio.ui.activity.EventGMActivity;
import com.brabevio.bean.EventBusBean;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.activity.LucencyActivity;
import com.brabevio.ui.activity.MessagesActivity;
import com.brabevio.ui.activity.NfcBaseActivity;
import com.brabevio.ui.activity.WebViewActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventMessageJobsTest extends AppTestSupport {

    /** F1: Tasks tab, more bubble, event: a type from the catalogue, text, a photo, a voice note and the place reach the backend. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void reportedEventReachesTheBackend() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true"); // the location service the app binds runs
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5007);
        here.setLongitude(-0.1246);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // the event catalogue synced after the task download, and a location fix
                return MyApplication.daoEvent.countOf() > 0 && MyApplication.android_location != null;
            }
        });
        EventGMActivity event = openEventScreen(home);
        // touching the title shows the catalogue; its first type is picked
        tap(event.findViewById(R.id.et_event_title));
        tap(inRow((ListView) event.findViewById(R.id.lv_event), R.id.tvName, "Broken light", R.id.tvName));
        assertEquals("Broken light", ((EditText) event.findViewById(R.id.et_event_title)).getText().toString());
        ((EditText) event.findViewById(R.id.event_text)).setText("Lamp at gate A is out");
        // the photo cell opens the camera screen, which hands back the file it wrote
        RecyclerView photos = event.findViewById(R.id.rv_form_photo);
        tap(photos.getChildAt(0).findViewById(R.id.item_grida_image));
        Intent camera = shadowOf(event).getNextStartedActivityForResult().intent;
        assertEquals(CustomCameraActivity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(event.getFilesDir(), "evt1.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(event).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("content_path", photo.getPath()).putExtra("image_file_name", "evt1.jpg"));
        // a 5 s voice note: the record button held down, then let go
        shadowOf(event.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(event.findViewById(R.id.btn_recorder), Duration.ofSeconds(5));
        later();
        tap(event.tvSave);
        assertTrue(event.isFinishing());
        final JsonObject[] sent = new JsonObject[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                sent[0] = received("records", "EVENT");
                return sent[0] != null;
            }
        });
        assertEquals("Broken light", sent[0].get("record_content").getAsString());
        assertEquals(1, sent[0].get("uploaded_by").getAsInt());
        assertEquals(51.5007, sent[0].get("record_latitude").getAsDouble(), 1e-4);
        assertTrue(sent[0].get("event_file_record").toString(), sent[0].get("event_file_record").toString().contains("\"VOICE\""));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.file("1/event/record/photo/evt1.jpg") != null;
            }
        });
    }

    /** F1 with the event device: the event screen's scan opens the NFC page; the tag read there (116) goes with the event. */
    @Test
    public void eventDeviceTagReadOnTheNfcPageGoesWithTheEvent() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        MyApplication.login_userBean.getOrmLoginUser().setDefault_scan_page(1); // the user scans on the NFC page
        EventGMActivity event = openEventScreen(home);
        later();
        tap(event.findViewById(R.id.tv_event_device));
        Intent nfc = nextStarted(NfcBaseActivity.class);
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xE1, 0x22}, new int[0], new Bundle[0], 0);
        Robolectric.buildActivity(NfcBaseActivity.class, nfc).setup()
                .newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        assertEquals("04E122", ((TextView) event.findViewById(R.id.tv_event_device)).getText().toString());
        ((EditText) event.findViewById(R.id.et_event_title)).setText("Pump leaking");
        later();
        tap(event.tvSave);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received("records", "EVENT") != null;
            }
        });
        assertEquals("04E122", received("records", "EVENT").get("event_device_code").getAsString());
    }

    /** F1 opened before the phone's first fix: the map centres on the fix when it comes, and the event is placed there. */
    @Test
    public void eventScreenOpenedBeforeTheFirstFixPlacesTheEventAtIt() throws Exception {
        EventGMActivity event = openEventScreen(loginHome(testData(), "admin", "admin123"));
        later();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5007);
        here.setLongitude(-0.1246);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ServiceController<LocationServiceBaidu2Google> locating = Robolectric.buildService(LocationServiceBaidu2Google.class).create();
        waitFor(() -> MyApplication.android_location != null);
        ((EditText) event.findViewById(R.id.et_event_title)).setText("Gate left open");
        later();
        tap(event.tvSave);
        waitFor(() -> received("records", "EVENT") != null);
        assertEquals(51.5007, received("records", "EVENT").get("record_latitude").getAsDouble(), 1e-4);
        locating.destroy();
    }

    /** The event screen refuses to save without a title and stores nothing. */
    @Test
    public void eventWithoutTitleIsRefused() throws Exception {
        EventGMActivity event = openEventScreen(loginHome(testData(), "admin", "admin123"));
        ((EditText) event.findViewById(R.id.event_text)).setText("No title");
        later();
        tap(event.tvSave);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(event.getString(R.string.enter_event_title), message.getText().toString());
        assertFalse(event.isFinishing());
        assertEquals(0, MyApplication.daoMyRecords.queryBuilder().where().eq("record_category", "EVENT").countOf());
    }

    /**
     * G1: after login the app binds VSMqttService (as Android does with the bind property), which connects to the
     * backend's broker: a message sent to the user is announced and pulled, shown as a notification and an in-app notice;
     * a work order passed on to the user by another one's approval lands in its pending receive list and the WO tab's badge.
     */
    @Test
    public void pushesFromTheBrokerPullMessagesAndRouteWorkOrders() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        final HomeActivity home = loginHome(testData(), "u2", "pass2");
        // the inbox pulled the waiting message at login; a new one comes over the broker
        final int sent = server.sendMessage(3, "notice", "Radio check", "Test the radios at six.").get("message_id").getAsInt();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MyApplication.daoMsg.queryBuilder().where().eq("message_id", sent).countOf() == 1 && serverMessage(sent).get("delivered").getAsBoolean();
            }
        });
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        nextStarted(LucencyActivity.class); // the in-app notice
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        assertTrue(titles.toString(), titles.contains("Radio check"));
        tap(home.findViewById(R.id.tab_wo));
        settle(); // the counts the tab shows have arrived
        final TextView badge = home.findViewById(R.id.tv_daiban_count);
        final String before = badge.getText().toString();
        // the reviewer approves order 101 on the backend; its executor (this user) is told to receive it
        post(BACKEND + "/workorder_do/i2_checkorder", otherLogin("r2", "pass5"), "{\"order_id\":101,\"action\":\"PASS\"}");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyApplication.login_userBean.getOrmLoginUser().getPending_receive_wo_record_ids().contains("101")
                        && badge.getText().toString().equals(String.valueOf(Integer.parseInt(before) + 1));
            }
        });
    }

    /** The services bound for real (MQTT, location) are unbound as the logout does it. */
    @After
    public void stopBoundServices() {
        if (System.getProperty("robolectric.bindRealServices") != null) {
            EventBusBean stop = new EventBusBean();
            stop.setX(MyApplication.EVENT_BUS_MQTT_STOP);
            EventBus.getDefault().post(stop);
            stop.setX(MyApplication.EVENT_BUS_LOCATION_STOP);
            EventBus.getDefault().post(stop);
            shadowOf(Looper.getMainLooper()).idle();
            System.clearProperty("robolectric.bindRealServices");
            MyApplication.android_location = null;
        }
    }

    /** G2: the Messages tab pulls the user's messages and shows one row per category with its unread count; delete one, mark one read. */
    @Test
    public void inboxShowsCategoriesWithUnreadCountsAndMarksOneRead() throws Exception {
        HomeActivity home = loginHome(testData(), "u1", "pass1");
        final ListView list = openInbox(home);
        assertEquals("2", ((TextView) inRow(list, R.id.tv_category_name, "Notices", R.id.msg_not_read_count)).getText().toString());
        assertEquals("1", ((TextView) inRow(list, R.id.tv_category_name, "Work orders", R.id.msg_not_read_count)).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return serverMessage(3).get("delivered").getAsBoolean();
            }
        });
        tap(home.findViewById(R.id.iv_more));
        tap(inRow(list, R.id.tv_category_name, "Work orders", R.id.msg_check));
        tap(home.findViewById(R.id.tv_delete));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, MyApplication.daoMsg.countOf());
        tap(inRow(list, R.id.tv_category_name, "Notices", R.id.msg_check));
        tap(home.findViewById(R.id.tv_read));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the row shows without its count once the category is read
                return shownInRow(list, R.id.tv_category_name, "Notices", R.id.tv_category_name) != null
                        && shownInRow(list, R.id.tv_category_name, "Notices", R.id.msg_not_read_count) == null;
            }
        });
        assertEquals(2, MyApplication.daoMsg.queryBuilder().where().eq("msg_status", 1).countOf());
    }

    /** G3: a category opens its messages; opening one that asks for read feedback tells the backend and marks it read. */
    @Test
    public void openingAMessageSendsReadFeedback() throws Exception {
        HomeActivity home = loginHome(testData(), "u1", "pass1");
        ListView list = openInbox(home);
        later();
        tap(inRow(list, R.id.tv_category_name, "Notices", R.id.layout_msg));
        final MessagesActivity messages = start(MessagesActivity.class, nextStarted(MessagesActivity.class));
        assertEquals("Notices", ((TextView) messages.findViewById(R.id.title)).getText().toString());
        later();
        tap(inRow((ListView) messages.findViewById(R.id.notifi_list), R.id.tv_message_title, "Welcome", R.id.layout_msg));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return serverMessage(1).get("read").getAsBoolean()
                        && MyApplication.daoMsg.queryBuilder().where().eq("message_id", 1).queryForFirst().getMsg_status() == 1;
            }
        });
        assertEquals(-1, MyApplication.daoMsg.queryBuilder().where().eq("message_id", 2).queryForFirst().getMsg_status());
    }

    /** G4: the inbox's send button opens the web message board, posting the user's login to the backend's page. */
    @Test
    public void sendButtonOpensTheWebMessageBoard() throws Exception {
        HomeActivity home = loginHome(testData(), "u1", "pass1");
        openInbox(home);
        tap(home.findViewById(R.id.iv_send_msg));
        Intent intent = nextStarted(WebViewActivity.class);
        assertEquals("http://127.0.0.1:8800/site/login_web_jump", intent.getStringExtra("url"));
        start(WebViewActivity.class, intent);
        // the WebView posts postData to url and shows the answer: the user's messages
        String page = post(intent.getStringExtra("url"), null, intent.getStringExtra("postData"));
        assertTrue(page, page.contains("Bob Guard") && page.contains("Shift change"));
    }

    private ListView openInbox(HomeActivity home) throws Exception {
        tap(home.findViewById(R.id.tab_message));
        final ListView list = home.findViewById(R.id.msg_classification_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2 && list.getChildCount() == 2;
            }
        });
        return list;
    }

    /** The view of the list's laid-out row whose text view shows the text, once it is shown there. */
    private static View inRow(final ListView list, final int textId, final String text, final int viewId) throws Exception {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shownInRow(list, textId, text, viewId);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The view of the list's laid-out row whose text view shows the text, if the row shows it now. */
    private static View shownInRow(ListView list, int textId, String text, int viewId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(textId);
            View view = list.getChildAt(i).findViewById(viewId);
            if (shown != null && text.equals(shown.getText().toString()) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private JsonObject serverMessage(int id) {
        synchronized (server.data()) {
            for (com.google.gson.JsonElement e : server.data().getAsJsonArray("messages")) {
                if (e.getAsJsonObject().get("message_id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }


    private EventGMActivity openEventScreen(HomeActivity home) throws Exception {
        tap(home.findViewById(R.id.iv_open));
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_event));
        return start(EventGMActivity.class, nextStarted(EventGMActivity.class));
    }

    /** The first row of the server's table whose record_category is the given one. */
    private JsonObject received(String table, String category) {
        synchronized (server.data()) {
            if (server.data().has(table)) {
                for (com.google.gson.JsonElement e : server.data().getAsJsonArray(table)) {
                    JsonObject row = e.getAsJsonObject();
                    if (category.equals(row.get("record_category").getAsString())) {
                        return row;
                    }
                }
            }
        }
        return null;
    }
}
