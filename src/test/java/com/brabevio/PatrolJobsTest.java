package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.ui.activity.HomeActivity;

import android.content.Intent;
import android.os.Looper;

import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.ui.activity.ShowIKnowDialogActivity;
import com.brabevio.utils.MD5Util;
import com.brabevio.zxing.CustomScanQR;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class PatrolJobsTest extends AppTestSupport {

    /** Home opens on the Patrol tab, whose Tasks list fills from GET_TASK_DOC. */
    private ListView tasks(HomeActivity home) throws Exception {
        final ListView list = home.findViewById(R.id.my_task_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() > 1;
            }
        });
        return list;
    }

    /** Test data whose checkpoints need no location confirmation. */
    private static JsonObject noGpsCheck() throws Exception {
        JsonObject data = testData();
        for (JsonElement device : data.getAsJsonArray("devices")) {
            device.getAsJsonObject().addProperty("gps_check", 0);
        }
        return data;
    }

    /** The next started activity of the given class (earlier ones, e.g. services' screens, are skipped). */
    private static Intent next(Class<?> type) throws Exception {
        final Class<?> wanted = type;
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(wanted.getName())) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The Tasks tab's scan button opens the camera scanner; the decoder then reads the text. */
    private static CustomScanQR scanQr(HomeActivity home, String text) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        home.findViewById(R.id.layout_scan).performClick();
        CustomScanQR scanner = start(CustomScanQR.class, next(CustomScanQR.class));
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.dbv_custom)).getBarcodeView();
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(view)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    /** The "I know" notice the app shows, as title and message. */
    private static String notice() throws Exception {
        ShowIKnowDialogActivity dialog = start(ShowIKnowDialogActivity.class, next(ShowIKnowDialogActivity.class));
        return dialog.getIntent().getStringExtra("title") + ": " + dialog.getIntent().getStringExtra("message");
    }

    /** The first row the backend keeps in the table, once it has one. */
    private JsonObject received(final String table) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().has(table) && server.data().getAsJsonArray(table).size() > 0;
            }
        });
        return server.data().getAsJsonArray(table).get(0).getAsJsonObject();
    }

    private static List<ORMMyRecords> patrolRecords() throws Exception {
        return MyApplication.daoMyRecords.queryBuilder().where().eq("record_category", "PATROL").query();
    }

    @Test
    public void b3aQrScanChecksTheCheckpointAndTheRecordIsUploaded() throws Exception {
        HomeActivity home = loginHome(noGpsCheck(), "admin", "admin123");
        tasks(home);
        CustomScanQR scanner = scanQr(home, "CP002-" + MD5Util.getMD5Encrypt("CP002"));
        assertTrue(scanner.isFinishing());
        assertEquals("Fence East: " + home.getString(R.string.check_finished), notice());
        ORMMyRecords record = patrolRecords().get(0);
        assertEquals("CP002", record.getRecord_device_mark());
        assertEquals("CP002", received("records").get("record_device_mark").getAsString());
    }

    @Test
    public void b1TodaysTasksAreDownloadedAndListed() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        ListView list = tasks(home);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Night round", ((TextView) row.findViewById(R.id.tv_sch_title)).getText().toString());
        assertEquals("0/3", ((TextView) row.findViewById(R.id.tv_current)).getText().toString());
    }
}
