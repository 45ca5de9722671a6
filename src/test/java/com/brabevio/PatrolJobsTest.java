package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void b1TodaysTasksAreDownloadedAndListed() throws Exception {
        HomeActivity home = loginHome(testData(), "admin", "admin123");
        ListView list = tasks(home);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Night round", ((TextView) row.findViewById(R.id.tv_sch_title)).getText().toString());
        assertEquals("0/3", ((TextView) row.findViewById(R.id.tv_current)).getText().toString());
    }
}
