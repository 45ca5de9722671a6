package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevio.bean.MoreFunctionBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brabevio.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdminEditorJobsTest extends AppTestSupport {

    /** Logs in as admin, opens Patrol > More and taps the row with the tag; returns the screen it starts. */
    private Activity openMore(int tag) throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        ((ViewPager) home.findViewById(R.id.task_viewpager)).setCurrentItem(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView more = home.findViewById(R.id.lv_more_fun);
        ListAdapter adapter = more.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MoreFunctionBean && ((MoreFunctionBean) item).getTag() == tag) {
                MyApplication.lastClickTime = 0;
                more.performItemClick(null, i, adapter.getItemId(i));
                Intent next = shadowOf(home).getNextStartedActivity();
                return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            }
        }
        throw new AssertionError("no row " + tag);
    }

    /** The screen the activity started last, started as Android would. */
    private static Activity next(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity to, Activity done) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        MyApplication.lastClickTime = 0;
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types the text into EditNameActivity (opened from the screen by the view), confirms and hands the result back. */
    private static void enterName(Activity from, int id, String text) throws Exception {
        click(from, id);
        Activity name = next(from);
        ((EditText) name.findViewById(R.id.et_name)).setText(text);
        click(name, R.id.tv_confirm);
        back(from, name);
    }

    /** Taps a button (android.R.id.button1..3) of the dialog shown last. */
    private static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The row's child view as the list's adapter draws it. */
    private static View row(Activity a, int position, int id) {
        ListView list = a.findViewById(R.id.main_list);
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.main_list)).getAdapter().getCount();
    }

    private JsonObject device(String qr) {
        for (JsonElement d : server.data().getAsJsonArray("devices")) {
            if (qr.equals(d.getAsJsonObject().get("qr").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void j1OpenChangeSaveAndDeleteCheckpoint() throws Exception {
        final Activity list = openMore(3);
        waitFor(() -> rows(list) == 1);
        MyApplication.lastClickTime = 0;
        row(list, 0, R.id.layout_emp_name).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        final Activity edit = next(list);
        enterName(edit, R.id.layout_checkpoint, "Yard gate");
        click(edit, R.id.layout_qr);
        dialogButton(android.R.id.button1);
        Activity qr = next(edit);
        enterName(qr, R.id.layout_entry_qr, "CP055");
        click(qr, R.id.tv_confirm);
        back(edit, qr);
        click(edit, R.id.tv_confirm);
        waitFor(() -> edit.isFinishing());
        back(list, edit);
        waitFor(() -> "Yard gate".equals(((TextView) row(list, 0, R.id.tv_emp_name)).getText().toString()));
        assertEquals("Yard gate", device("CP055").get("device_name").getAsString());
        // delete: tick the row, then the delete bar
        row(list, 0, R.id.layout_check).performClick();
        click(list, R.id.layout_del);
        waitFor(() -> rows(list) == 0);
        assertNull(device("CP055"));
    }
}
