package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brabevio.ui.activity.EventGMActivity;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventMessageJobsTest extends AppTestSupport {

    /** F1: Tasks tab, more bubble, event: title, text and a photo reach the backend as an EVENT record. */
    @Test
    public void reportedEventReachesTheBackend() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        EventGMActivity event = openEventScreen(home);
        ((EditText) event.findViewById(R.id.et_event_title)).setText("Broken light");
        ((EditText) event.findViewById(R.id.event_text)).setText("Lamp at gate A is out");
        // the photo cell opens the camera screen, which hands back the file it wrote
        RecyclerView photos = event.findViewById(R.id.rv_form_photo);
        photos.getChildAt(0).findViewById(R.id.item_grida_image).performClick();
        Intent camera = shadowOf(event).getNextStartedActivityForResult().intent;
        assertEquals(CustomCameraActivity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(event.getFilesDir(), "evt1.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(event).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("content_path", photo.getPath()).putExtra("image_file_name", "evt1.jpg"));
        event.tvSave.performClick();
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
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.file("1/event/record/photo/evt1.jpg") != null;
            }
        });
    }

    private EventGMActivity openEventScreen(HomeActivity home) {
        home.findViewById(R.id.iv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_event).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EventGMActivity.class.getName(), intent.getComponent().getClassName());
        return start(EventGMActivity.class, intent);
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
