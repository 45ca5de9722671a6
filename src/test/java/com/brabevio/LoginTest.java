/*
 * Runs the login screen under Robolectric against the backend's test data. With the right password
 * for the added host, the login screen finishes, the home screen starts and its tabs build, and
 * the stored login keeps that host. With a wrong password, the server's message shows in a dialog
 * and nothing else starts. Both tests open the screen with testData() and type the credentials
 * through the shared helpers.
 */
package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brabevio.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void rightPasswordOnTheAddedHostReachesHomeWithItsTabs() throws Exception {
        final MainActivity login = openLogin(testData());
        // The host must already be the loopback address after opening, because the stored login is
        // later checked against this same value.
        assertEquals("127.0.0.1", MyApplication.IP);
        typeLogin(login, "admin", "admin123");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // A finishing screen is not enough: the next started intent must target HomeActivity, and
        // that same intent then launches it.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("127.0.0.1", MyApplication.login_userBean.getOrmLoginUser().getHost());
        // the stored login lets the app's requests through (login_state 0 is online)
        assertFalse(MyApplication.notConnectServer());
        HomeActivity homeActivity = start(HomeActivity.class, home);
        assertEquals(getString(R.string.start_tab_settings), ((TextView) homeActivity.findViewById(R.id.tab_settings)).getText().toString());
        // At least one attached fragment shows that the tab pages were built, not only the tab
        // strip.
        assertTrue(homeActivity.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final MainActivity login = openLogin(testData());
        typeLogin(login, "admin", "wrong");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only on the support-library AlertDialog type, the kind the refused
                // login is expected to show.
                return ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog;
            }
        });
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(getString(R.string.password_wrong), message.getText().toString());
        assertFalse(login.isFinishing());
        // A null next intent proves that no home screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Resolves resources through the Robolectric application, so expected texts come from the same
     * resources the app reads.
     */
    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
