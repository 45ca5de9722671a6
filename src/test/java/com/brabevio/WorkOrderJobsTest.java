/*
 * Robolectric tests that drive the app's work-order screens against the in-process backend
 * `server`, seeded per test with `testData()` or a copy changed in place. Each test logs a user in
 * with `loginHome`, walks screens by tapping views and confirming answer dialogs, and checks the
 * dialog's message and the record as the backend now holds it through `rec`. The field `home`
 * carries the latest login's home screen between the helpers, so `loginHome` must come before
 * `woTab`, `pending`, `open`, `opened` or `scanPpm`. Every action that raises an answer dialog is
 * followed by `answer()`, which confirms and dismisses it so the next step sees the screen
 * beneath.
 */
package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.fragment.PendingWoListFragment;
import com.brabevio.ui.activity.HandleWorksheetActivity;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.activity.PendingWorksheetActivity;
import com.brabevio.ui.activity.WorksheetActivity;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Work orders (WO tab), jobs D1-D20: Carol (u2) executes 102/103/106, Alice (admin) approves 101 and checks 104. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderJobsTest extends AppTestSupport {

    /**
     * Home screen of the most recent login in the running test; `opened` reads the activities it
     * starts, and `d9` reopens the pending list from it after `detail` has set it.
     */
    private HomeActivity home;

    @Test
    public void d1WoTabShowsThePendingCountOfTheServer() throws Exception {
        View tab = woTab(loginHome(testData(), "admin", "admin123"));
        TextView badge = tab.findViewById(R.id.tv_daiban_count);
        // The badge stays hidden until the server's count has arrived, so the text is read only
        // after it shows.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void d1WoNoticeOverMqttRaisesTheBadge() throws Exception {
        home = loginHome(testData(), "u2", "pass2");
        // The same intent builds the service and is handed to `onBind`, so the service sees one
        // binding.
        Intent bind = new Intent(home, com.brabevio.mqtt.VSMqttService.class);
        org.robolectric.android.controller.ServiceController<com.brabevio.mqtt.VSMqttService> mqtt = Robolectric.buildService(com.brabevio.mqtt.VSMqttService.class, bind).create();
        // `onSubscribe` runs on the broker's threads while the test thread polls, hence a
        // concurrent set.
        java.util.Set<String> subscribed = java.util.concurrent.ConcurrentHashMap.newKeySet();
        // `broker` is a private field of `PatrolServer`; reflection reaches its Moquette server so
        // an intercept handler can record each topic filter clients subscribe to.
        java.lang.reflect.Field broker = patrolserver.PatrolServer.class.getDeclaredField("broker");
        broker.setAccessible(true);
        ((io.moquette.broker.Server) broker.get(server)).addInterceptHandler(new io.moquette.interception.AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(io.moquette.interception.messages.InterceptSubscribeMessage msg) {
                subscribed.add(msg.getTopicFilter());
            }
        });
        // `onBind` is called by hand, and the wait below needs the subscription it leads to before
        // the backend is asked to act.
        mqtt.get().onBind(bind);
        try {
            // the broker has Carol's work-order topic before Alice acts
            waitFor(() -> subscribed.contains("WO_CHANGE/3/#"));
            // The badge's text before the approval is the base for the expected count.
            TextView badge = woTab(home).findViewById(R.id.tv_daiban_count);
            String before = badge.getText().toString();
            // Alice approves 101 on her own device: it goes to Carol, who executes it
            post(BACKEND + "/workorder_do/i2_checkorder", otherLogin("admin", "admin123"), "{\"order_id\":101,\"action\":\"PASS\",\"comment\":\"ok\"}");
            // The badge must rise by exactly one, e.g. "2" before becomes "3", parsed as an int
            // and compared as text.
            waitFor(() -> badge.getText().toString().equals(String.valueOf(Integer.parseInt(before) + 1)));
            // The logged-in user's stored pending-receive ids are held as a string, so containment
            // of "101" is checked on that string.
            assertTrue(MyApplication.login_userBean.getOrmLoginUser().getPending_receive_wo_record_ids().contains("101"));
        } finally {
            // In `finally`, so the service is destroyed even when a wait times out or an assertion
            // fails.
            mqtt.destroy();
        }
    }

    @Test
    public void d2NewOrderReachesTheChosenExecutor() throws Exception {
        JsonObject data = testData();
        // the Leak model's default severity is an unqualified choice
        data.getAsJsonArray("wo_models").get(0).getAsJsonObject().getAsJsonArray("form_contents").get(2).getAsJsonObject()
                .getAsJsonArray("group").get(0).getAsJsonObject().addProperty("qualified", false);
        // Logs in with the modified data, so the backend serves the model whose default choice is
        // unqualified.
        home = loginHome(data, "admin", "admin123");
        View tab = woTab(home);
        // Cleared before each tap that starts a screen, so no earlier click time is on record when
        // the tap lands.
        MyApplication.lastClickTime = 0;
        tap(tab.findViewById(R.id.ll_new_gongdan));
        // Builds the create screen from the intent the home screen just started; `start` takes the
        // class and that intent.
        WorksheetActivity create = start(WorksheetActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> has(create, R.id.major_category_records));
        ListView models = find(create, R.id.major_category_records);
        // Waits for both an adapter and a "Leak" row, since the models come from the backend after
        // the screen opens.
        waitFor(() -> models.getAdapter() != null && rows(models).contains("Leak"));
        clickRow(models, "Leak");
        waitFor(() -> has(create, R.id.title_wo_category) && texts(find(create, R.id.title_wo_category)).contains("Leak"));
        ListView form = find(create, R.id.fill_in_wo_list);
        // The first submit, with no text and no executor, must be refused with `wo_incomplete`
        // before anything reaches the backend.
        submit(form);
        assertEquals(create.getString(R.string.wo_incomplete), answer());
        ((EditText) item(form, R.id.text_value)).setText("Water on the floor");
        // Opens the executor picker from the form's row that holds that view.
        tapItem(form, R.id.wo_executor_user);
        // The picker's list has the same id as the form; `find` returns the copy on the newest
        // visible fragment, so this is the user list, not `form`.
        ListView users = find(create, R.id.fill_in_wo_list);
        // The picker must have its backend answers before the search text is typed.
        usersArrived(create);
        ((EditText) find(create, R.id.et_search_input)).setText("Carol");
        waitFor(() -> rows(users).contains("Carol"));
        clickRow(users, "Carol");
        // Confirms the picked user; the second `submit` then sends the completed form.
        tap(create, R.id.button_form_commit);
        submit(form);
        // The test data has 7 work orders, so the new one makes 8 and sits at index 7.
        waitFor(() -> server.data().getAsJsonArray("wo_records").size() == 8);
        JsonObject created = server.data().getAsJsonArray("wo_records").get(7).getAsJsonObject();
        // The stored order must be in state 3 with the picked user's id 3 as its only executor.
        assertEquals(3, created.get("current_state").getAsInt());
        assertEquals("[3]", created.get("executors").toString());
        // Exactly one unqualified entry, from the default severity made unqualified above; the
        // record is the failure message.
        assertEquals(created.toString(), 1, created.getAsJsonArray("form_unqualified_content").size());
    }

    @Test
    public void d3PendingTabsListTheUsersOrdersByState() throws Exception {
        // User "u2" has two orders awaiting receipt on page 0, order 103 first on page 1 and none
        // on page 2.
        PendingWorksheetActivity pending = pending(loginHome(testData(), "u2", "pass2"));
        waitFor(() -> list(pending, 0).getAdapter().getCount() == 2);
        assertEquals(103, ((ORMWorksheetRecord) list(pending, 1).getAdapter().getItem(0)).getWo_record_id());
        assertEquals(0, list(pending, 2).getAdapter().getCount());
        TabLayout tabs = pending.findViewById(R.id.pending_wo_tablayout);
        // Each of the four tabs is selected in turn, so each tab's custom view is laid out and
        // checked.
        for (int page = 0; page < 4; page++) {
            tapTab(tabs, pending.findViewById(R.id.pending_wo_viewpager), page);
            for (int id : new int[] {R.id.tab_wo_count, R.id.tab_wo_type}) {
                // the tab's count and word read whole: their lines fit the view, and the view its tab
                TextView text = tabs.getTabAt(page).getCustomView().findViewById(id);
                Rect shown = new Rect();
                // The text's laid-out lines must fit its content height (height minus top and
                // bottom padding), and its visible rect must be its full height, so neither the
                // text nor the view is cut.
                assertTrue(text.getText() + " cut", text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom()
                        && text.getGlobalVisibleRect(shown) && shown.height() == text.getHeight());
            }
        }
    }

    @Test
    public void d4DetailShowsTheOrderWithItsFourTabs() throws Exception {
        // Page 0 is the receive page, where order 102 waits.
        HandleWorksheetActivity detail = detail("u2", "pass2", 0, 102);
        String shown = texts(detail.getWindow().getDecorView());
        // `texts` brackets each text view's whole text, so "[Submitted]" matches only a view
        // holding exactly that word.
        assertTrue(shown, shown.contains("[Leak in kitchen]") && shown.contains("[Process]") && shown.contains("[Submitted]"));
    }

    @Test
    public void d5AcceptMovesTheOrderToExecution() throws Exception {
        HandleWorksheetActivity detail = detail("u2", "pass2", 0, 102);
        tap(detail, R.id.tv_wo_receive_accept);
        // The answer names the order's code and its new state; the backend record must then be in
        // state 8.
        assertEquals("LK00102: Executing", answer());
        assertEquals(8, rec(102).get("current_state").getAsInt());
        // The detail screen closes itself after the accept.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void d6CompleteNeedsTheRequiredReceiptItem() throws Exception {
        HandleWorksheetActivity detail = detail("u2", "pass2", 1, 103);
        // The first complete, with the required receipt item empty, must be refused with
        // `receipt_incomplete`.
        tap(detail, R.id.tv_wo_complete);
        assertEquals(detail.getString(R.string.receipt_incomplete), answer());
        // `receiptText()` finds the receipt's text item through the fragment's static holder list.
        receiptText().setText("Valve replaced");
        tap(detail, R.id.tv_wo_complete);
        assertEquals("LK00103: Pending check", answer());
        // The receipt text must be stored on the backend record.
        assertTrue(rec(103).toString().contains("Valve replaced"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void d7LeavingSavesTheReceiptDraft() throws Exception {
        HandleWorksheetActivity detail = detail("u2", "pass2", 1, 103);
        receiptText().setText("Half done");
        // Leaving through back raises a dialog; `answer()` confirms it and its message is not
        // checked.
        detail.onBackPressed();
        answer();
        // The draft reaches the backend asynchronously, so the record is polled until it holds the
        // text.
        waitFor(() -> rec(103).toString().contains("Half done"));
        // Saving a draft leaves the order in execution, state 8.
        assertEquals(8, rec(103).get("current_state").getAsInt());
    }

    @Test
    public void d8CancelWithAReason() throws Exception {
        HandleWorksheetActivity detail = detail("u2", "pass2", 0, 102);
        // The cancel button opens a reason field, confirmed with `tv_wo_ok`.
        tap(detail, R.id.tv_wo_receive_cancel);
        ((EditText) find(detail, R.id.et_cancel_value)).setText("duplicate");
        tap(detail, R.id.tv_wo_ok);
        assertEquals("LK00102: Cancelled", answer());
        // A cancelled order is state 14 on the backend.
        assertEquals(14, rec(102).get("current_state").getAsInt());
    }

    @Test
    public void d9PauseThenResume() throws Exception {
        HandleWorksheetActivity detail = detail("u2", "pass2", 1, 103);
        // Pause takes a reason like cancel does.
        tap(detail, R.id.tv_wo_complete_pause);
        ((EditText) find(detail, R.id.et_cancel_value)).setText("waiting for parts");
        tap(detail, R.id.tv_wo_ok);
        assertEquals("LK00103: Paused", answer());
        // `home` was set by `detail`, so the pending list is reopened from the same login and page
        // 1 again holds 103.
        detail = open(pending(home), 1, 103);
        // On a paused order the same button resumes it, with no reason asked.
        tap(detail, R.id.tv_wo_complete_pause);
        assertEquals("LK00103: Executing", answer());
    }

    @Test
    public void d10TransferToAnotherExecutor() throws Exception {
        HandleWorksheetActivity detail = detail("u2", "pass2", 0, 102);
        // Transfer shows a screen whose executor row opens the user picker.
        tap(detail, R.id.tv_wo_receive_transfer);
        tap(detail, R.id.wo_executor_value_layout);
        ListView users = find(detail, R.id.fill_in_wo_list);
        usersArrived(detail);
        ((EditText) find(detail, R.id.et_search_input)).setText("Dave");
        waitFor(() -> users.getAdapter() != null && rows(users).contains("Dave"));
        clickRow(users, "Dave");
        // The picker and the transfer screen both have `tv_wo_transfer_ok`; `find` takes the
        // newest visible one, so the first tap confirms the user and the second the transfer.
        tap(detail, R.id.tv_wo_transfer_ok);
        tap(detail, R.id.tv_wo_transfer_ok);
        // The transfer's answer is confirmed without checking its text; the record shows the
        // result.
        answer();
        // User id 4 replaces id 3 as the executor.
        assertEquals("[4]", rec(102).get("executors").toString());
    }

    @Test
    public void d11ApproveWithARemark() throws Exception {
        // Page 2 is the approval page, where the admin finds order 101.
        HandleWorksheetActivity detail = detail("admin", "admin123", 2, 101);
        tap(detail, R.id.tv_wo_approval_yes);
        ((EditText) find(detail, R.id.et_remarks_value)).setText("ok");
        tap(detail, R.id.tv_wo_ok);
        assertEquals("BW00101: Pending acceptance", answer());
        // An approved order goes to its executor, id 3.
        assertEquals("[3]", rec(101).get("executors").toString());
    }

    @Test
    public void d11ForwardToAnotherReviewer() throws Exception {
        HandleWorksheetActivity detail = detail("admin", "admin123", 2, 101);
        tap(detail, R.id.tv_wo_approval_yes);
        // After approving, the transfer button forwards the approval to another reviewer instead.
        tap(detail, R.id.tv_wo_transfer);
        tap(detail, R.id.wo_executor_value_layout);
        ListView users = find(detail, R.id.fill_in_wo_list);
        usersArrived(detail);
        ((EditText) find(detail, R.id.et_search_input)).setText("Erin");
        waitFor(() -> users.getAdapter() != null && rows(users).contains("Erin"));
        clickRow(users, "Erin");
        tap(detail, R.id.tv_wo_transfer_ok);
        tap(detail, R.id.tv_wo_transfer_ok);
        assertEquals("BW00101: Pending re-approval", answer());
        // The picked reviewer, id 5, becomes the only approver.
        assertEquals("[5]", rec(101).get("approvers").toString());
    }

    @Test
    public void d12PassTheCheck() throws Exception {
        // Page 3 is the check page, where the admin finds order 104.
        HandleWorksheetActivity detail = detail("admin", "admin123", 3, 104);
        tap(detail, R.id.tv_wo_check_yes);
        tap(detail, R.id.tv_wo_ok);
        assertEquals("LK00104: Completed", answer());
    }

    @Test
    public void d12OfflineCheckClosesTheWaitDialog() throws Exception {
        HandleWorksheetActivity detail = detail("admin", "admin123", 3, 104);
        tap(detail, R.id.tv_wo_check_yes);
        // Clearing the active network info makes the shadow report no network before the check is
        // sent.
        ConnectivityManager network = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        tap(detail, R.id.tv_wo_ok);
        // Runs the main looper's queued work so any dialog the offline answer closes is closed
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // No wait dialog may still be showing among all dialogs shown during the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingAlertDialog && dialog.isShowing());
        }
    }

    @Test
    public void d12FailedCheckSendsTheOrderBackToItsExecutor() throws Exception {
        HandleWorksheetActivity detail = detail("admin", "admin123", 3, 104);
        tap(detail, R.id.tv_wo_check_no);
        tap(detail, R.id.tv_wo_ok);
        assertEquals("LK00104: Executing", answer());
        // A failed check returns the order to its earlier executor, id 3, in execution.
        assertEquals("[3]", rec(104).get("executors").toString());
    }

    @Test
    public void d13LongPressClosesAnExpiredPpmOrder() throws Exception {
        // `expiredPpm` shortens the PPM order's execution window so it may be closed.
        PendingWorksheetActivity pending = pending(loginHome(expiredPpm(), "u2", "pass2"));
        ListView receive = list(pending, 0);
        waitFor(() -> position(receive, 106) >= 0);
        // The long press on the row of 106 first asks, then the close runs.
        longPress(row(receive, position(receive, 106)));
        // The first answer is the question and the second the result; `answer()` confirms each in
        // turn.
        assertEquals(pending.getString(R.string.close_ppm), answer());
        assertEquals("LK00106: Closed", answer());
        // A closed order is state 13 on the backend.
        assertEquals(13, rec(106).get("current_state").getAsInt());
    }

    @Test
    public void d13CloseAnExpiredPpmFromItsDetail() throws Exception {
        home = loginHome(expiredPpm(), "u2", "pass2");
        HandleWorksheetActivity detail = open(pending(home), 0, 106);
        // The receive page's detail offers a close button for an expired PPM order.
        tap(detail, R.id.tv_wo_receive_close);
        assertEquals("LK00106: Closed", answer());
    }

    @Test
    public void d14LongPressUnbindsAnOrdinaryOrder() throws Exception {
        PendingWorksheetActivity pending = pending(loginHome(testData(), "u2", "pass2"));
        ListView receive = list(pending, 0);
        waitFor(() -> position(receive, 102) >= 0);
        // On a non-PPM order the long press asks to unbind instead of to close.
        longPress(row(receive, position(receive, 102)));
        assertEquals(pending.getString(R.string.ask_unbind), answer());
        assertEquals(pending.getString(R.string.unbind_succeeded), answer());
        // The row leaves the list, the record loses all executors, and the stored login user keeps
        // only 106 pending.
        assertEquals(-1, position(receive, 102));
        assertEquals("[]", rec(102).get("executors").toString());
        assertEquals("[106]", MyApplication.login_userBean.getOrmLoginUser().getPending_receive_wo_record_ids());
        assertEquals("[]", MyApplication.login_userBean.getOrmLoginUser().getPending_approval_wo_record_ids());
    }

    @Test
    public void d15RenameTheTask() throws Exception {
        HandleWorksheetActivity detail = detail("u2", "pass2", 1, 103);
        // the order opens on its receipt; the task name is on the details tab
        tapTab(find(detail, R.id.handle_wo_tablayout), find(detail, R.id.handle_wo_viewpager), 0);
        tap(detail, R.id.tv_handle_wo_task_name);
        ((EditText) find(detail, R.id.et_handle_wo_task_name)).setText("Leak 2F");
        // The title image saves the new task name, answered with the order's unchanged state.
        tap(detail, R.id.img_modify_title);
        assertEquals("LK00103: Executing", answer());
        assertEquals("Leak 2F", rec(103).get("task_name").getAsString());
    }

    @Test
    public void d16FollowUpMentioningAUser() throws Exception {
        HandleWorksheetActivity detail = detail("u2", "pass2", 1, 103);
        // Page 2 holds the follow-ups.
        tapTab(find(detail, R.id.handle_wo_tablayout), find(detail, R.id.handle_wo_viewpager), 2);
        tap(detail, R.id.button_follow);
        ((EditText) find(detail, R.id.et_text_value)).setText("please check");
        // The mention row opens the same user picker as the executor rows.
        tap(detail, R.id.wo_at_value);
        ListView users = find(detail, R.id.fill_in_wo_list);
        usersArrived(detail);
        waitFor(() -> users.getAdapter() != null && rows(users).contains("Alice"));
        clickRow(users, "Alice");
        tap(detail, R.id.tv_wo_transfer_ok);
        // The title's confirm sends the follow-up.
        tap(detail, R.id.title_confirm);
        waitFor(() -> rec(103).getAsJsonArray("follow_up").size() == 1);
        // The mention is stored under "@" with the picked user's id 1.
        assertTrue(rec(103).toString(), rec(103).getAsJsonArray("follow_up").get(0).getAsJsonObject().getAsJsonObject("@").get("user_ids").toString().equals("[1]"));
        ListView follows = find(detail, R.id.follow_up_list);
        // the answer closes itself after 2 s, then the list shows the new follow-up
        waitFor(() -> {
            // Each poll advances the main looper's clock by one second, so the timer that closes
            // the answer fires within a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return follows.getAdapter() != null && rows(follows).contains("please check");
        });
    }

    @Test
    public void d16FollowUpWithItsTextInTheContentFieldShowsIt() throws Exception {
        JsonObject data = testData();
        // Adds one follow-up whose text is in `content` and whose mention list is empty; Gson's
        // parser accepts the single-quoted text.
        rec(data, 103).add("follow_up", new com.google.gson.JsonParser().parse("[{'user_name':'Alice Admin','user_id':1,"
                + "'datetime':'2026-12-01 10:00:00','@':{'user_names':[],'user_ids':[]},'input_position':null,'content':'Valve replaced','note_content':[]}]"));
        home = loginHome(data, "u2", "pass2");
        HandleWorksheetActivity detail = open(pending(home), 1, 103);
        tapTab(find(detail, R.id.handle_wo_tablayout), find(detail, R.id.handle_wo_viewpager), 2);
        ListView follows = find(detail, R.id.follow_up_list);
        // Exactly the injected follow-up is listed.
        waitFor(() -> follows.getAdapter() != null && follows.getAdapter().getCount() == 1);
        // The bracket form requires a text view holding exactly the content.
        assertTrue(rows(follows), rows(follows).contains("[Valve replaced]"));
    }

    @Test
    public void d17ProcessTabShowsTheTimeline() throws Exception {
        HandleWorksheetActivity detail = detail("admin", "admin123", 3, 104);
        // Page 3 holds the process timeline, read from its list rows.
        tapTab(find(detail, R.id.handle_wo_tablayout), find(detail, R.id.handle_wo_viewpager), 3);
        String timeline = rows(find(detail, R.id.pending_wo_list));
        assertTrue(timeline, timeline.contains("[Submitted]") && timeline.contains("Bob Guard"));
    }

    @Test
    public void d18GrabAnOpenOrder() throws Exception {
        Activity order = grabScreen(testData());
        // With the default map type the grab screen shows the Google map view.
        assertTrue(has(order, R.id.google_map));
        tap(order, R.id.tv_wo_qiandan);
        // Taking an open order makes user id 3 its executor in execution.
        assertEquals("CL00105: Executing", answer());
        assertEquals("[3]", rec(105).get("executors").toString());
    }

    @Test
    public void d18OrderTakenByAnotherUserIsRefused() throws Exception {
        Activity order = grabScreen(testData());
        // Dave takes it first on his own device
        post(BACKEND + "/workorder_do/i3_acceptorder", otherLogin("u3", "pass3"), "{\"order_id\":105}");
        tap(order, R.id.tv_wo_qiandan);
        assertEquals("already taken by Dave Tech", answer());
        // The earlier taker, id 4, stays the executor.
        assertEquals("[4]", rec(105).get("executors").toString());
    }

    @Test
    public void d18GrabScreenWithTheBaiduMap() throws Exception {
        JsonObject data = testData();
        // The first company's settings choose the Baidu map, which must replace the Google map
        // view.
        data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("map_type", Constant.MapType.BAIDU);
        Activity order = grabScreen(data);
        assertTrue(has(order, R.id.baidu) && !has(order, R.id.google_map));
    }

    /** Carol opens the grab tile and the open order 105 from its list. */
    private Activity grabScreen(JsonObject data) throws Exception {
        // Sets `home` for the user "u2" login, like `detail` does.
        home = loginHome(data, "u2", "pass2");
        View tab = woTab(home);
        MyApplication.lastClickTime = 0;
        tap(tab.findViewById(R.id.ll_qiandan));
        Activity grab = start(com.brabevio.ui.activity.QiangdanActivity.class, shadowOf(home).getNextStartedActivity());
        ListView open = grab.findViewById(R.id.pending_wo_list);
        waitFor(() -> open.getAdapter() != null && rows(open).contains("Clean lobby"));
        clickRow(open, "Clean lobby");
        // Waits until the grab list has started the order's screen, then builds it from that
        // intent.
        waitFor(() -> shadowOf(grab).peekNextStartedActivity() != null);
        return start(com.brabevio.ui.activity.HandleQiandanActivity.class, shadowOf(grab).getNextStartedActivity());
    }

    @Test
    public void d19HistoryFilteredByState() throws Exception {
        // The admin's full history lists 5 orders.
        home = loginHome(testData(), "admin", "admin123");
        View tab = woTab(home);
        MyApplication.lastClickTime = 0;
        tap(tab.findViewById(R.id.ll_all_gongdan));
        Activity all = start(com.brabevio.ui.activity.MyAllWoRecordsActivity.class, shadowOf(home).getNextStartedActivity());
        ListView list = all.findViewById(R.id.lv_wo_list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        tap(all, R.id.ll_spinner_wo_category);
        // The category spinner shows a dialog; its fourth row is picked as the state filter.
        ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.main_list);
        tap(row(states, 3).findViewById(R.id.layout_category));
        // With that state 2 orders remain, named by their task texts.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(rows(list).contains("Window 2F office") && rows(list).contains("Leak basement"));
    }

    @Test
    public void d20ScannedEquipmentOpensItsPpmOrder() throws Exception {
        scanPpm(testData());
        // The scanned code matches only order 106, so its detail opens directly.
        assertTrue(texts(opened(106).getWindow().getDecorView()).contains("[Pump PPM monthly]"));
    }

    @Test
    public void d20PpmOrderPickedFromTheScansList() throws Exception {
        JsonObject data = testData();
        // Copies 106 as a new order 108 with another task name, so the scanned code matches two
        // orders.
        JsonObject weekly = rec(data, 106).deepCopy();
        weekly.addProperty("wo_record_id", 108);
        weekly.addProperty("task_name", "Pump PPM weekly");
        data.getAsJsonArray("wo_records").add(weekly);
        scanPpm(data);
        // With two matches the app shows a list dialog instead of opening an order.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.brabevio.ui.dialog.ListDialogPPMWo && ShadowDialog.getLatestDialog().isShowing());
        ListView orders = ((com.brabevio.ui.dialog.ListDialogPPMWo) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(rows(orders).contains("Pump PPM monthly"));
        // 108 is not stored on the phone yet
        clickRow(orders, "Pump PPM weekly");
        // Picking 108 still opens its detail, built from the record the app passes in its intent.
        assertTrue(texts(opened(108).getWindow().getDecorView()).contains("[Pump PPM weekly]"));
    }

    /** Carol taps the WO tab's scan tile and the camera reads the pump's code. */
    private void scanPpm(JsonObject data) throws Exception {
        // Sets `home`, which `opened` reads the started detail from.
        home = loginHome(data, "u2", "pass2");
        tap(woTab(home).findViewById(R.id.layout_scan));
        com.brabevio.zxing.CustomScanQR scan = start(com.brabevio.zxing.CustomScanQR.class, shadowOf(home).getNextStartedActivity());
        // ShadowMediaPlayer needs media info for any source the screen plays; each is given a 100
        // ms duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        com.journeyapps.barcodescanner.BarcodeView camera = ((com.journeyapps.barcodescanner.DecoratedBarcodeView) scan.findViewById(R.id.dbv_custom)).getBarcodeView();
        // The private `callback` of the barcode view is the listener the screen registered;
        // calling it with a built result stands in for the camera's decoding.
        java.lang.reflect.Field callback = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((com.journeyapps.barcodescanner.BarcodeCallback) callback.get(camera)).barcodeResult(new com.journeyapps.barcodescanner.BarcodeResult(
                new com.google.zxing.Result("PPM001-0D", null, null, com.google.zxing.BarcodeFormat.QR_CODE), null));
    }

    /** The order's detail screen, once the app starts it with the order. */
    private HandleWorksheetActivity opened(int wo) throws Exception {
        // A one-element array lets the lambda keep the intent it took from the queue.
        Intent[] started = new Intent[1];
        // `getNextStartedActivity` removes each intent it returns, so started intents without the
        // order extra are passed over until one with it arrives.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null && started[0].hasExtra("ormWorksheetRecord"));
        // The order carried in the intent must be the expected one before its screen is built.
        assertEquals(wo, ((ORMWorksheetRecord) started[0].getSerializableExtra("ormWorksheetRecord")).getWo_record_id());
        return start(HandleWorksheetActivity.class, started[0]);
    }

    // ---------------------------------------------------------------- rules and refusals

    @Test
    public void withoutTheWoModuleTheTilesAreGreyAndNoWoShows() throws Exception {
        // The shipped data, without the test data's additions, gives the admin no work-order
        // module.
        View tab = woTab(loginHome(readData("stubs/server/data.json"), "admin", "admin123"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_no_wo).getVisibility());
        assertTrue(!tab.findViewById(R.id.ll_daiban).isEnabled() && !tab.findViewById(R.id.ll_new_gongdan).isEnabled());
        // The scan tile is gone, not just disabled.
        assertEquals(View.GONE, tab.findViewById(R.id.layout_scan).getVisibility());
    }

    @Test
    public void ppmInItsWindowCannotBeClosedAndTransferNeedsAUser() throws Exception {
        home = loginHome(testData(), "u2", "pass2");
        PendingWorksheetActivity pending = pending(home);
        ListView receive = list(pending, 0);
        waitFor(() -> position(receive, 106) >= 0);
        // Order 106 is still inside its PPM window here, so the long press is refused with
        // `ppm_cannt_close`.
        longPress(row(receive, position(receive, 106)));
        assertEquals(pending.getString(R.string.ppm_cannt_close), answer());
        HandleWorksheetActivity detail = open(pending, 0, 102);
        tap(detail, R.id.tv_wo_receive_transfer);
        // Confirming a transfer with no user picked is refused with `select_executor`.
        tap(detail, R.id.tv_wo_transfer_ok);
        assertEquals(detail.getString(R.string.select_executor), answer());
        // Neither refusal changes the backend: 106 stays in state 3 and 102 keeps executor 3.
        assertEquals(3, rec(106).get("current_state").getAsInt());
        assertEquals("[3]", rec(102).get("executors").toString());
    }

    @Test
    public void rejectedApprovalEndsTheOrder() throws Exception {
        HandleWorksheetActivity detail = detail("admin", "admin123", 2, 101);
        // Rejecting needs a remark like approving does.
        tap(detail, R.id.tv_wo_approval_no);
        ((EditText) find(detail, R.id.et_remarks_value)).setText("not needed");
        tap(detail, R.id.tv_wo_ok);
        assertEquals("BW00101: Approval rejected", answer());
    }

    // ---------------------------------------------------------------- helpers

    /** The test data with the PPM order 106 past its 60 minutes of execution time. */
    private static JsonObject expiredPpm() throws Exception {
        // Sets an expiry time of 60 on every order flagged `wo_ppm` 1; in the test data that is
        // order 106.
        JsonObject data = testData();
        for (JsonElement e : data.getAsJsonArray("wo_records")) {
            if (e.getAsJsonObject().get("wo_ppm").getAsInt() == 1) {
                e.getAsJsonObject().getAsJsonObject("perform_tasks").addProperty("expiry_time", 60);
            }
        }
        return data;
    }

    /** The order as the backend holds it now. */
    private JsonObject rec(int id) {
        // the backend changes its data on its own threads; a copy is read under its lock
        synchronized (server.data()) {
            return rec(server.data(), id).deepCopy();
        }
    }

    /**
     * Returns the live object inside `data`, so tests can change a record before login; a missing
     * id fails the test with an AssertionError.
     */
    private static JsonObject rec(JsonObject data, int id) {
        for (JsonElement e : data.getAsJsonArray("wo_records")) {
            if (e.getAsJsonObject().get("wo_record_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no record " + id);
    }

    private static View woTab(HomeActivity home) {
        // The tap switches fragments; idling the main looper commits the change before the
        // fragment is looked up.
        tap(home.findViewById(R.id.tab_wo));
        shadowOf(Looper.getMainLooper()).idle();
        // The WO tab's fragment is the one tagged "home_1".
        return home.getSupportFragmentManager().findFragmentByTag("home_1").getView();
    }

    private static PendingWorksheetActivity pending(HomeActivity home) {
        View tab = woTab(home);
        // Cleared so the tile's tap is not dropped after the tab tap.
        MyApplication.lastClickTime = 0;
        tap(tab.findViewById(R.id.ll_daiban));
        return start(PendingWorksheetActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Page n is the n-th `PendingWoListFragment` in the fragment manager's order; other fragments
     * are not counted.
     */
    private static ListView list(PendingWorksheetActivity pending, int page) {
        int n = 0;
        for (Fragment f : pending.getSupportFragmentManager().getFragments()) {
            // `n++ == page` compares before incrementing, so page 0 matches the first such
            // fragment.
            if (f instanceof PendingWoListFragment && n++ == page) {
                return f.getView().findViewById(R.id.pending_wo_list);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Logs in, opens the pending tab and the order with the id from it. */
    private HandleWorksheetActivity detail(String id, String password, int page, int wo) throws Exception {
        // Replaces `home` with the new login, so later helpers use it.
        home = loginHome(testData(), id, password);
        return open(pending(home), page, wo);
    }

    private static HandleWorksheetActivity open(PendingWorksheetActivity pending, int page, int wo) throws Exception {
        tapTab(pending.findViewById(R.id.pending_wo_tablayout), pending.findViewById(R.id.pending_wo_viewpager), page);
        ListView list = list(pending, page);
        // The list fills from the backend, so the row is awaited before its position is used.
        waitFor(() -> position(list, wo) >= 0);
        tap(row(list, position(list, wo)));
        // Waits until the tap has started the detail, then builds it from that intent.
        waitFor(() -> shadowOf(pending).peekNextStartedActivity() != null);
        return start(HandleWorksheetActivity.class, shadowOf(pending).getNextStartedActivity());
    }

    /**
     * Assumes every adapter item is an `ORMWorksheetRecord`; returns -1 when no item has the id.
     */
    private static int position(ListView list, int wo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ORMWorksheetRecord) list.getAdapter().getItem(i)).getWo_record_id() == wo) {
                return i;
            }
        }
        return -1;
    }

    /** The view with the id on the newest screen of the detail's fragment stack that has it. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Activity detail, int id) {
        // Fragments are scanned from the last to the first, so the newest screen wins.
        java.util.List<Fragment> all = ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().getFragments();
        View first = null;
        for (int i = all.size() - 1; i >= 0; i--) {
            // Fragments without a view or hidden are skipped.
            View v = all.get(i).getView() == null || all.get(i).isHidden() ? null : inSight(all.get(i).getView(), id);
            if (v != null && inWindow(v)) {
                return (T) v;
            }
            // Keeps the first match seen even off screen, so a view still found when none is in
            // the window.
            first = first == null ? v : first;
        }
        if (first == null) {
            // Throws rather than returning null; `has` relies on that to answer false.
            throw new AssertionError("no view " + id);
        }
        return (T) first;
    }

    /** The view with the id under the root, the copy in sight first (the pager's pages off screen hold copies too). */
    private static View inSight(View root, int id) {
        // The root itself counts when it has the id, but it is returned at once only when it is in
        // the window.
        View first = root.getId() == id ? root : null;
        if (first != null && inWindow(first)) {
            return first;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View v = inSight(((android.view.ViewGroup) root).getChildAt(i), id);
            if (v != null && inWindow(v)) {
                return v;
            }
            // Off-screen matches are kept as a fallback while later children are searched for one
            // in sight.
            first = first == null ? v : first;
        }
        return first;
    }

    /**
     * True only when the view is shown and its top-left corner lies inside the root view; e.g. a
     * pager page at x 480 in a 480-wide root fails because 480 < 480 is false.
     */
    private static boolean inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && at[0] >= 0 && at[0] < v.getRootView().getWidth() && at[1] >= 0 && at[1] < v.getRootView().getHeight();
    }

    /** The view with the id among the rows of a form's list (its items are header rows). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T item(ListView form, int id) {
        // Each row is built anew with no view to reuse; the first row holding the id gives its
        // view.
        for (int i = 0; i < form.getAdapter().getCount(); i++) {
            View v = form.getAdapter().getView(i, null, form).findViewById(id);
            if (v != null) {
                return (T) v;
            }
        }
        throw new AssertionError("no item " + id);
    }

    private static void submit(ListView form) throws Exception {
        // `tapItem` clears the click time too; clearing here keeps submits from depending on that.
        MyApplication.lastClickTime = 0;
        tapItem(form, R.id.button_form_commit);
    }

    private static boolean has(Activity activity, int id) {
        try {
            return find(activity, id) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Reads the static holder list of the detail's main fragment; the first text holder's field is
     * the receipt text.
     */
    private static EditText receiptText() {
        for (Object holder : com.brabevio.fragment.HandleWoMainFragment.objectReceiptHolderList) {
            if (holder instanceof com.brabevio.wo_item_class.WoItemClass.ViewHolderText) {
                return ((com.brabevio.wo_item_class.WoItemClass.ViewHolderText) holder).text_value;
            }
        }
        throw new AssertionError("no text item");
    }

    /** Taps the view with the id in the row of the form that holds it. */
    private static void tapItem(ListView form, int id) throws Exception {
        MyApplication.lastClickTime = 0;
        // Rows are built anew only to find which index holds the id; the tap goes to the row on
        // screen at that index via `row`.
        for (int i = 0; i < form.getAdapter().getCount(); i++) {
            if (form.getAdapter().getView(i, null, form).findViewById(id) != null) {
                tap(row(form, i).findViewById(id));
                return;
            }
        }
        throw new AssertionError("no item " + id);
    }

    /** Taps the tab and waits until the pager has settled on its page (the screen's frames move it on). */
    private static void tapTab(android.support.design.widget.TabLayout tabs, android.support.v4.view.ViewPager pager, int page) throws Exception {
        // Starts settled when the pager is already on the page, since then no scroll may happen.
        boolean[] settled = {pager.getCurrentItem() == page};
        pager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Becomes true only when the scroll state returns to idle.
                settled[0] = state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE;
            }
        });
        // The tab strip is the layout's first child and each of its children is one tab.
        tap(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(page));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Advancing the looper 100 ms does not move the pager's scroller by itself;
            // `computeScroll` applies its progress each poll.
            pager.computeScroll();
            return settled[0] && pager.getCurrentItem() == page;
        });
    }

    /**
     * Waits until the user list's screen has the backend's answers to GET_WO_USERS: its path line is drawn with the
     * first, and the department drop-down, once laid out, asks again; the screen must not go before that answer.
     */
    private static void usersArrived(Activity screen) throws Exception {
        // The path line under `wo_name_mark` gets children once the first answer is drawn.
        waitFor(() -> ((android.view.ViewGroup) find(screen, R.id.wo_name_mark)).getChildCount() > 0);
        // Lets the second request, from the department drop-down, be answered before the test goes
        // on.
        settle();
    }

    private static String rows(ListView list) {
        // Concatenates the bracketed texts of every row, e.g. "[Leak][...]" for each row in turn.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return b.toString();
    }

    private static void clickRow(ListView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches a row by substring, so the first row containing the text is tapped.
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                tap(row(list, i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void tap(Activity activity, int id) {
        MyApplication.lastClickTime = 0;
        // On CompatActivity screens the view is sought across fragments with `find`; other screens
        // use plain `findViewById`.
        tap(activity instanceof com.yanzhenjie.fragment.CompatActivity ? (View) find(activity, id) : activity.findViewById(id));
    }

    /** Waits for the answer dialog, confirms it and gives its message. */
    private static String answer() throws Exception {
        // The answer may come after background work, so it is polled for.
        waitFor(() -> shownAlert() != null);
        AlertDialog dialog = shownAlert();
        // `String.valueOf` gives "null" when the dialog has no message.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        // Tapping the positive button dismisses the dialog, so the next `answer()` finds the next
        // one.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }

    private static AlertDialog shownAlert() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog, skipping wait dialogs and any already dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof LoadingAlertDialog) && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    private static String texts(View v) {
        // INVISIBLE and GONE views and all their children give nothing.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // Any TextView, including edit texts and buttons, gives its whole text in brackets,
            // e.g. "[Submitted]", and its children are not visited.
            return "[" + ((TextView) v).getText() + "]";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
