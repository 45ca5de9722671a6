package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.fragment.TaskFormFragment;
import com.brabevio.fragment.TaskMainFragment;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.activity.PageFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FormJobsTest extends AppTestSupport {

    /** Logs in and waits until the Forms tab lists the downloaded forms. */
    private ListView formsTab() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        final ListView list = home.findViewById(R.id.task_form_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    /** Taps a form row of the Forms tab and opens the form screen it starts. */
    private PageFormActivity openForm(ListView list, int row) throws Exception {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !PageFormActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        return start(PageFormActivity.class, intent);
    }

    @Test
    public void c1FormsTabListsTheAppFormsAndOpensOne() throws Exception {
        ListView list = formsTab();
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.form_name);
        assertEquals("Daily log", name.getText().toString());
        PageFormActivity form = openForm(list, 0);
        assertEquals("Daily log", ((TextView) form.findViewById(R.id.fill_in_form_title)).getText().toString());
    }
}
