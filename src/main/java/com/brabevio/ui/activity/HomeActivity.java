/*
 * Keeps one fragment per bottom tab. All of them are added hidden at start, and select then shows
 * one at a time, with cur_index tracking which. Events reach onEvent on the main thread. A scan is
 * matched against today's tasks in MyApplication.mListMyDaySch and then either checked through
 * check, offered as a choice, reported as already done, turned into a temporary patrol or looked
 * up by tagInfo. check and saveTemporaryPatrol either hand the task or record to another activity,
 * or store it and start an upload. The activity sets itself as MyApplication's context while shown
 * and restores the application context when it is destroyed.
 */
package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.SelectArg;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.db.ormbean.ORMForm;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMGlobalSystemParams;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.db.ormbean.ORMNodeForm;
import com.brabevio.fragment.AttendanceMainFragment;
import com.brabevio.fragment.MessageClassificationFragment;
import com.brabevio.fragment.MySettingsFragment;
import com.brabevio.fragment.TaskMainFragment;
import com.brabevio.fragment.WorksheetFragment;
import com.brabevio.net.ServerReq;
import com.brabevio.net.URLConstant;
import com.brabevio.net.bean.AppVersionRequestBean;
import com.brabevio.net.bean.AppVersionResponseBean;
import com.brabevio.net.bean.WazhouRequestBean;
import com.brabevio.net.bean.WazhouResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.ui.dialog.ListDialog;
import com.brabevio.utils.MyRandomUtil;
import com.brabevio.utils.OtherUtil;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: bottom tabs over the patrol, work-order, attendance, message and settings
 * fragments (extra "homeActivityFragmentIndex" picks the tab). It handles the scan results of the
 * scan pages and routes (111 QR, 112 NFC, 113 manual, 114 GPS, 115 unknown, 120 BLE), the
 * temporary patrol (122), the ID photo request (118) and the form API call (910097).
 */
public class HomeActivity extends BaseActivity {

    private static final String TAG = "HomeActivity_TT";
    /**
     * Index i ties together the tab view, the fragment newFragment(i) builds and the tag "home_" +
     * i. select casts each of these views to TextView.
     */
    private static final int[] TAB_IDS = {R.id.tab_patrol, R.id.tab_wo, R.id.tab_attendance, R.id.tab_message, R.id.tab_settings};
    /**
     * Parallel to TAB_IDS; filled in onCreate, either with fragments restored by tag or with new
     * ones.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first select has nothing to hide.
     */
    private int cur_index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MyApplication.setMyContext(this);
        ORMLoginUser user = MyApplication.login_userBean.getOrmLoginUser();
        try {
            // Only the first global-params row is read. MOBILE_POST_ID is replaced only when that
            // row's current_user_id equals the user's company id; otherwise, or on a query error,
            // it keeps its earlier value.
            ORMGlobalSystemParams global = MyApplication.daoGlobalSystemParams.queryBuilder().queryForFirst();
            if (global != null && global.getCurrent_user_id() == user.getCompany_id()) {
                MyApplication.MOBILE_POST_ID = global.getMobile_post_id();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            // After the activity is recreated, the fragment manager already holds the tagged
            // fragments; reusing them avoids adding a second copy of each tab.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("home_" + i);
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // Any negative value, including a negative default, falls back to tab 0.
        int index = Math.max(0, getIntent().getIntExtra("homeActivityFragmentIndex", Constant.HomeActivityFragmentIndex.DEFAULT));
        // Every tab starts with the screen, so that the settings tab's service check runs at login.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (fragments[i] == null) {
                fragments[i] = newFragment(i);
                transaction.add(R.id.home_container, fragments[i], "home_" + i);
            }
            // Restored fragments are hidden too, so the show in select is the only thing that
            // makes a tab visible.
            transaction.hide(fragments[i]);
        }
        // Committed synchronously so the fragments are attached before select's transaction shows
        // one of them.
        transaction.commitNowAllowingStateLoss();
        select(index);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Posted only after registering; these events start MQTT and location for whichever
        // subscribers handle them.
        post(MyApplication.EVENT_BUS_MQTT_START);
        post(MyApplication.EVENT_BUS_LOCATION_START);
        if (user.getOver_limit_date() != null) {
            post(MyApplication.EVENT_BUS_OVER_LIMIT_DATE);
        }
        // Starts the ID-photo check; if a photo is needed, it comes back as the event handled by
        // askIdPhoto.
        UploadDataUtil.thread_check_id_photo();
        checkNewVersion();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent instead of the one that created
        // the activity.
        setIntent(intent);
        int index = intent.getIntExtra("homeActivityFragmentIndex", Constant.HomeActivityFragmentIndex.DEFAULT);
        // Unlike onCreate, a negative index here keeps the current tab instead of switching to tab
        // 0.
        if (index >= 0) {
            select(index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.setMyContext(this);
        // After a logout from the settings tab this screen has no user any more.
        if (MyApplication.login_userBean.getOrmLoginUser().getIs_login() == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Another activity may have made itself the context in the meantime; it is only reset
        // while it still points at this one.
        if (MyApplication.getMyContext() == this) {
            MyApplication.setMyContext(getApplicationContext());
        }
    }

    @Override
    public void onBackPressed() {
        // Back only sends the task to the background, so the home screen and its tab fragments are
        // not destroyed.
        moveTaskToBack(true);
    }

    private void select(int index) {
        // Reselecting the current tab, or an index past the last tab, changes nothing; for
        // example, select(2) while cur_index is 2 returns at once.
        if (index == cur_index || index >= TAB_IDS.length) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (cur_index >= 0 && fragments[cur_index] != null) {
            transaction.hide(fragments[cur_index]);
        }
        transaction.show(fragments[index]);
        // The commit runs asynchronously. Allowing state loss lets a tab switch through
        // onNewIntent go ahead after the state has been saved.
        transaction.commitAllowingStateLoss();
        // Every label is recolored, the chosen one with tab_selected and the rest with huise1.
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(i == index ? R.color.tab_selected : R.color.huise1));
        }
        cur_index = index;
    }

    private static Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new TaskMainFragment();
            case 1:
                return new WorksheetFragment();
            case 2:
                return new AttendanceMainFragment();
            case 3:
                return new MessageClassificationFragment();
            // Index 4, and any other value, gives the settings fragment.
            default:
                return new MySettingsFragment();
        }
    }

    private void post(int x) {
        // Only x is set, so subscribers of these signals get no other data with them.
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(x);
        EventBus.getDefault().post(eventBusBean);
    }

    /** Event 1004: the "I know" notice; an icon code other than 0 marks a warning. */
    private void notice(String title, String message, int icon) {
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setX(MyApplication.SHOW_I_KNOW_DIALOG);
        eventBusBean.setTitle(title);
        eventBusBean.setMessage(message);
        eventBusBean.setOperateType(icon);
        EventBus.getDefault().post(eventBusBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        // Runs on the main thread because the handlers show dialogs and start activities; an x not
        // listed here is ignored.
        switch (event.getX()) {
            case MyApplication.EVENT_BUS_QR:
            case MyApplication.EVENT_BUS_NFC:
            case MyApplication.EVENT_BUS_HAND:
            case MyApplication.EVENT_BUS_LBS:
            case MyApplication.EVENT_BUS_BLE:
                Log.i(TAG, "scan x=" + event.getX() + " type=" + event.getScan_type() + " code=" + event.getScan_code());
                scan(event);
                break;
            case MyApplication.EVENT_BUS_UNKNOWN:
                unknown();
                break;
            case MyApplication.EVENT_BUS_PATROL:
                temporaryPatrol(event.getScan_type(), event.getScan_code());
                break;
            case MyApplication.EVENT_SHOW_TAKE_ID_PHOTO:
                askIdPhoto(event.getTitle(), event.getMessage());
                break;
            case 910097:
                formApi(event);
                break;
            default:
                break;
        }
    }

    private void unknown() {
        MyApplication.temporary_inspection_warn();
        // The last argument 1 shows the notice as a warning.
        notice(getString(R.string.qr_code), getString(R.string.not_vsdigital_qr_code), 1);
    }

    /**
     * Finds the scanned checkpoint among today's tasks: one match is checked, several are offered
     * in a list (or as a temporary patrol), none is looked up on the server (post, device or form
     * tag, TaskAndDoc.get_tag_info_doc).
     */
    private void scan(EventBusBean event) {
        int scan_type = event.getScan_type();
        String scan_code = event.getScan_code();
        // An unknown scan type is answered at once, before any task or tag lookup.
        if (scan_type == Constant.ScanType.UNKNOWN) {
            unknown();
            return;
        }
        // A BLE event may carry only the MAC address, which then serves as the code that match
        // compares with device_number_ble.
        if (scan_code == null && event.getX() == MyApplication.EVENT_BUS_BLE) {
            scan_code = event.getBle_mac();
        }
        ORMMySchDevice selected = event.getOrmMySchDeviceSelected();
        if (selected != null) {
            // A row picked in a route: its own state (photo taken...) replaces the stored one.
            ORMMySch ormMySch = findSch(selected.getMy_sch_uuid());
            int position = event.getDevice_position();
            // A task that cannot be found, or a position outside its checkpoint list, drops the
            // scan with no message.
            if (ormMySch != null && position >= 0 && position < devices(ormMySch).size()) {
                if (selected.getOrmDevice() == null) {
                    // The selected row may come without its device; it takes the stored row's
                    // device so the location and rate checks in check still see it.
                    selected.setOrmDevice(ormMySch.getOrmMySchDeviceList().get(position).getOrmDevice());
                }
                ormMySch.getOrmMySchDeviceList().set(position, selected);
                check(ormMySch, position, scan_type, scan_code);
            }
            return;
        }
        // Today's task data is reloaded for the current post before matching, so mListMyDaySch
        // reflects the latest tables.
        TaskAndDoc.load_user_task_work_data(MyApplication.MOBILE_POST_ID);
        String mark = event.getScan_device_mark();
        ArrayList<ORMMySch> matched = new ArrayList<>();
        ArrayList<ORMMySch> in_time = new ArrayList<>();
        String done_name = null;
        Date now = new Date();
        for (ORMMySch ormMySch : MyApplication.mListMyDaySch) {
            // Dynamic tasks only take part once they have been started.
            if (ormMySch.getSch_type() == Constant.SCH_TYPE_DYNAMIC && ormMySch.getSch_isstart() == 0) {
                continue;
            }
            List<ORMMySchDevice> list = devices(ormMySch);
            // Each task contributes at most its first open checkpoint that matches, recorded as
            // device_position. Finished matches are skipped but remembered so a repeat scan can be
            // reported by name.
            for (int i = 0; i < list.size(); i++) {
                if (!match(list.get(i).getOrmDevice(), scan_type, scan_code, mark)) {
                    continue;
                }
                if (list.get(i).getIs_device_over() == 1) {
                    done_name = list.get(i).getDevice_name();
                    continue;
                }
                ormMySch.setDevice_position(i);
                matched.add(ormMySch);
                // Dynamic tasks always count as in time; other tasks must be within their start
                // and end times, widened by their tolerance.
                if (ormMySch.getSch_type() == Constant.SCH_TYPE_DYNAMIC
                        || TimeUtil.isInSch(ormMySch.getStart_time(), ormMySch.getEnd_time(), now, ormMySch.getTolerance(), false)) {
                    in_time.add(ormMySch);
                }
                break;
            }
        }
        // In-time tasks are preferred. For example, if two tasks match and only one is in time,
        // that one is checked directly; if none is in time, both matches are offered.
        if (!in_time.isEmpty()) {
            matched = in_time;
        }
        // Order of outcomes: one match is checked, several are offered, a finished checkpoint is
        // reported, a scan with only a mark becomes a temporary patrol, and any other code is
        // looked up as a tag.
        if (matched.size() == 1) {
            check(matched.get(0), matched.get(0).getDevice_position(), scan_type, scan_code);
        } else if (matched.size() > 1) {
            chooseSch(matched, scan_type, scan_code);
        } else if (done_name != null) {
            notice(done_name, getString(R.string.check_finished), 0);
        } else if (scan_code == null) {
            temporaryPatrol(scan_type, mark);
        } else {
            tagInfo(scan_type, scan_code);
        }
    }

    private boolean match(ORMDevice device, int scan_type, String scan_code, String mark) {
        if (device == null) {
            return false;
        }
        // QR codes and GPS marks compare exactly, while NFC and BLE ids ignore case. Other types
        // compare the device mark when one was sent, and otherwise the code against the device's
        // QR number or mark. A checkpoint with no device never matches.
        switch (scan_type) {
            case Constant.ScanType.QR:
                return scan_code != null && scan_code.equals(device.getDevice_number_qr());
            case Constant.ScanType.NFC:
                return scan_code != null && scan_code.equalsIgnoreCase(device.getDevice_number_nfc());
            case Constant.ScanType.BLE:
                return scan_code != null && scan_code.equalsIgnoreCase(device.getDevice_number_ble());
            case Constant.ScanType.LBS:
                return scan_code != null && scan_code.equals(device.getDevice_mark());
            default:
                if (!TextUtils.isEmpty(mark)) {
                    return mark.equals(device.getDevice_mark());
                }
                return scan_code != null && (scan_code.equals(device.getDevice_number_qr()) || scan_code.equals(device.getDevice_mark()));
        }
    }

    /** The task's checkpoints with their devices, read from the tables when not loaded yet. */
    static List<ORMMySchDevice> devices(ORMMySch ormMySch) {
        ORMLoginUser user = MyApplication.login_userBean.getOrmLoginUser();
        try {
            // Rows are loaded only while the list is empty, so a task with no rows queries again
            // on each call. Rows are sorted by record_device_sequence, the order checkByOrder
            // relies on.
            if (ormMySch.getOrmMySchDeviceList().isEmpty()) {
                ormMySch.setOrmMySchDeviceList(MyApplication.daoMySchDevice.queryBuilder().orderBy("record_device_sequence", true)
                        .where().eq("my_sch_uuid", new SelectArg(ormMySch.getMy_sch_uuid()))
                        .and().eq("user_id", user.getUser_id()).and().eq("company_id", user.getCompany_id()).query());
            }
            for (ORMMySchDevice ormMySchDevice : ormMySch.getOrmMySchDeviceList()) {
                if (ormMySchDevice.getOrmDevice() == null) {
                    // ORMLite's SelectArg binds the mark as a query parameter instead of writing
                    // it into the SQL. A row whose device is not found keeps a null device, which
                    // match treats as no match.
                    ormMySchDevice.setOrmDevice(MyApplication.daoDevice.queryBuilder().where()
                            .eq("device_mark", new SelectArg(ormMySchDevice.getRecord_device_mark()))
                            .and().eq("user_id", user.getUser_id()).and().eq("company_id", user.getCompany_id()).queryForFirst());
                }
            }
        } catch (Exception e) {
            // On a failed query the list is returned as far as it was loaded.
            e.printStackTrace();
        }
        return ormMySch.getOrmMySchDeviceList();
    }

    private ORMMySch findSch(String my_sch_uuid) {
        // The in-memory list is searched first so the scan updates the same object the task
        // screens hold. The table fallback returns a new object whose checkpoints devices() loads
        // on demand.
        for (ORMMySch ormMySch : MyApplication.mListMyDaySch) {
            if (TextUtils.equals(ormMySch.getMy_sch_uuid(), my_sch_uuid)) {
                return ormMySch;
            }
        }
        try {
            return MyApplication.daoMySch.queryBuilder().where().eq("my_sch_uuid", new SelectArg(my_sch_uuid)).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void chooseSch(final ArrayList<ORMMySch> matched, final int scan_type, final String scan_code) {
        final ListDialog dialog = new ListDialog(this, R.style.DialogTheme, matched, 0);
        dialog.getmListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // position indexes matched, the list the dialog was built from.
                check(matched.get(position), matched.get(position).getDevice_position(), scan_type, scan_code);
            }
        });
        dialog.getTemporary_inspection().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a null code (a mark-only scan), temporaryPatrol does nothing.
                temporaryPatrol(scan_type, scan_code);
            }
        });
        dialog.getDialog_qx().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks one checkpoint of a task: the order rule, then the location check (LocConfirm), the
     * anti-cheat photo (TransparentActivity), the forms, or completion right away. The same chain
     * the location and photo screens continue.
     */
    private void check(ORMMySch ormMySch, int position, int scan_type, String scan_code) {
        List<ORMMySchDevice> list = devices(ormMySch);
        ORMMySchDevice device = list.get(position);
        // The scan is stored on the task so the location, photo and form screens continue with the
        // same checkpoint and scan type.
        ormMySch.setDevice_position(position);
        ormMySch.setScan_type(scan_type);
        ormMySch.setScan_code(scan_code);
        device.setRecord_generate_type(scan_type);
        // A checkpoint out of order is refused with a warning and nothing is saved.
        if (!MyApplication.checkByOrder(position, ormMySch, list)) {
            MyApplication.temporary_inspection_warn();
            notice(device.getDevice_name(), getString(R.string.start_check_in_order), 1);
            return;
        }
        ORMLoginUser user = MyApplication.login_userBean.getOrmLoginUser();
        // The location check is skipped when the scan itself was GPS. The user's map type decides
        // which of the two confirmation activities opens.
        if (device.getOrmDevice() != null && device.getOrmDevice().getGps_check() != 0 && scan_type != Constant.ScanType.LBS) {
            Intent intent = new Intent(this, user.getMap_type() == Constant.MapType.BAIDU ? LocConfirmActivity.class : LocConfirmGMActivity.class);
            intent.putExtra("ormMySch", ormMySch);
            startActivity(intent);
            return;
        }
        // A manual entry always counts as a random hit. Otherwise a device rate of -1 means the
        // user's rate is used; for example, device -1 and user 30 gives MyRandomUtil.random(30).
        boolean random_flag = scan_type == Constant.ScanType.HAND
                || MyRandomUtil.random(device.getScan_qr_rate() == -1 ? user.getScan_qr_rate() : device.getScan_qr_rate());
        // A forced photo applies to every checkpoint. A random hit asks for a photo only when
        // record_photo_flag is not 1.
        if (user.isForce_photo_inspection() || (random_flag && device.getRecord_photo_flag() != 1)) {
            device.setRecord_must_photo(1);
            Intent intent = new Intent(this, TransparentActivity.class);
            intent.putExtra("ormMySch", ormMySch);
            intent.putExtra("show_dialog", true);
            startActivity(intent);
            return;
        }
        // A checkpoint without forms is completed on the spot. The upload starts only when online,
        // and DEVICE_OVER tells subscribers the task changed.
        if (device.getForm_count() == 0) {
            device.setIs_device_over(1);
            MyApplication.completeMySchDevice(ormMySch, 1);
            if (OtherUtil.isConnectionNetwork(this)) {
                UploadDataUtil.uploadData();
            }
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setOrmMySch(ormMySch);
            eventBusBean.setX(MyApplication.DEVICE_OVER);
            EventBus.getDefault().post(eventBusBean);
            notice(device.getDevice_name(), getString(R.string.check_finished), 0);
        } else {
            TaskAndDoc.createDeviceOrmFormRecord(this, device, true);
            // If creating the records leaves the list empty, no form screen opens.
            if (device.getOrmFormRecordList().size() > 1) {
                Intent intent = new Intent(this, CheckpointFormsActivity.class);
                intent.putExtra("ormMySch", ormMySch);
                startActivity(intent);
            } else if (device.getOrmFormRecordList().size() == 1) {
                Intent intent = new Intent(this, PageFormActivity.class);
                intent.putExtra("ormFormRecord", device.getOrmFormRecordList().get(0));
                intent.putExtra("ormMySch", ormMySch);
                intent.putExtra("form_position", 0);
                intent.putExtra("refill", true);
                startActivity(intent);
            }
        }
    }

    /** A code of no task: asks the server; a form tag known here still opens offline. */
    private void tagInfo(int scan_type, String scan_code) {
        ORMLoginUser user = MyApplication.login_userBean.getOrmLoginUser();
        // Manual and GPS scans, like any type not listed, are looked up in the form_code column.
        String column = scan_type == Constant.ScanType.QR ? "form_qr" : scan_type == Constant.ScanType.NFC ? "form_nfc"
                : scan_type == Constant.ScanType.BLE ? "form_ble" : "form_code";
        ORMNodeForm ormNodeForm = null;
        ORMForm ormForm = null;
        try {
            ormNodeForm = MyApplication.daoNodeForm.queryBuilder().where().eq(column, new SelectArg(scan_code))
                    .and().eq("user_id", user.getUser_id()).and().eq("company_id", user.getCompany_id()).queryForFirst();
            if (ormNodeForm != null) {
                ormForm = MyApplication.daoForm.queryBuilder().where().eq("form_id", ormNodeForm.getForm_id())
                        .and().eq("user_id", user.getUser_id()).and().eq("company_id", user.getCompany_id()).queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called even when the lookups failed or found nothing, with null form data in that case.
        TaskAndDoc.get_tag_info_doc(this, scan_code, scan_type, ormNodeForm, ormForm);
    }

    /** The user's checkpoint of a code, by the scan type's column. */
    static ORMDevice findDevice(int scan_type, String scan_code) {
        ORMLoginUser user = MyApplication.login_userBean.getOrmLoginUser();
        // Same column choice as in tagInfo, but against the checkpoint table; returns null when
        // nothing is found or the query fails.
        String column = scan_type == Constant.ScanType.QR ? "device_number_qr" : scan_type == Constant.ScanType.NFC ? "device_number_nfc"
                : scan_type == Constant.ScanType.BLE ? "device_number_ble" : "device_mark";
        try {
            return MyApplication.daoDevice.queryBuilder().where().eq(column, new SelectArg(scan_code))
                    .and().eq("user_id", user.getUser_id()).and().eq("company_id", user.getCompany_id()).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Event 122: a checkpoint outside the tasks (or scanned offline) becomes a patrol record of its own. */
    private void temporaryPatrol(final int scan_type, final String scan_code) {
        if (scan_code == null) {
            return;
        }
        MyApplication.temporary_inspection_warn();
        final ORMDevice device = findDevice(scan_type, scan_code);
        // The dialog cannot be dismissed without a choice; cancel saves nothing. An unknown code
        // is shown in place of a checkpoint name.
        new AlertDialog.Builder(this)
                .setTitle(R.string.temporary_inspection)
                .setMessage(device != null ? device.getDevice_name() : scan_code)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveTemporaryPatrol(device, scan_type, scan_code);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void saveTemporaryPatrol(ORMDevice device, int scan_type, String scan_code) {
        ORMLoginUser user = MyApplication.login_userBean.getOrmLoginUser();
        ORMMyRecords record = MyApplication.create_baseMyORMRecords(Constant.RecordCategory.PATROL);
        // Manual scans, and any type not listed, get the QR prefix.
        String prefix = scan_type == Constant.ScanType.NFC ? "NFC:" : scan_type == Constant.ScanType.LBS ? "GPS:"
                : scan_type == Constant.ScanType.BLE ? "BLE:" : "QR:";
        record.setRecord_content(prefix + scan_code);
        record.setRecord_generate_type(scan_type);
        record.setIs_device_over(1);
        int rate = user.getScan_qr_rate();
        if (device != null) {
            record.setRecord_device_mark(device.getDevice_mark());
            record.setDevice_name(device.getDevice_name());
            record.setSite_device_id(device.getSite_device_id());
            record.setRecord_site_id(device.getSite_id());
            // A device rate of -1 keeps the user's rate, the same rule check uses.
            if (device.getScan_qr_rate() != -1) {
                rate = device.getScan_qr_rate();
            }
        } else {
            record.setRecord_device_mark(scan_code);
            record.setDevice_name(scan_code);
        }
        if (user.isForce_photo_inspection() || MyRandomUtil.random(rate)) {
            // TransparentActivity stores the record with its photo.
            Intent intent = new Intent(this, TransparentActivity.class);
            intent.putExtra("ormMyRecord", record);
            intent.putExtra("show_dialog", true);
            startActivity(intent);
            return;
        }
        try {
            MyApplication.daoMyRecords.create(record);
            // last_checkpoint is the record's scan time in milliseconds. If the insert or the date
            // parse fails, the error is only printed, and the upload and notice below still run.
            user.setLast_checkpoint(TimeUtil.getDate(record.getRecord_scantime(), "yyyy-MM-dd HH:mm:ss").getTime());
            MyApplication.daoLoginUser.update(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike check, the upload starts here without first checking the network.
        UploadDataUtil.uploadData();
        notice(record.getDevice_name(), getString(R.string.temporary_inspection), 0);
    }

    /** Event 118 (UploadDataUtil): the server has no approved ID photo; one is taken now. */
    private void askIdPhoto(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HomeActivity.this, CustomCameraActivity.class);
                        intent.putExtra("allow_count_down", false);
                        intent.putExtra("switch_camera", true);
                        intent.putExtra("default_camera", 1);
                        // The result comes back in onActivityResult under TAKE_ID_PHOTO.
                        startActivityForResult(intent, Constant.TAKE_ID_PHOTO);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, or one that returns no data, leaves the user's photo fields
        // unchanged.
        if (requestCode == Constant.TAKE_ID_PHOTO && resultCode == RESULT_OK && data != null) {
            ORMLoginUser user = MyApplication.login_userBean.getOrmLoginUser();
            user.setId_photo_path(data.getStringExtra("content_path"));
            user.setId_photo_produce_time(new Date());
            // Marked as not uploaded, so the next upload sends it; ask_id_photo false stops the
            // prompt from appearing again.
            user.setId_photo_uploaded(false);
            user.setAsk_id_photo(false);
            try {
                MyApplication.daoLoginUser.update(user);
            } catch (Exception e) {
                e.printStackTrace();
            }
            UploadDataUtil.uploadData();
        }
    }

    /**
     * Event 910097 (PageFormActivity, after an API item was tapped): sends the form to the item's
     * url and reopens the form, as filled so far, at the same page and item.
     */
    private void formApi(EventBusBean event) {
        WazhouRequestBean requestBean = event.getWazhouRequestBean();
        // The event body fills custom_params only when the request does not already carry its own.
        if (requestBean.getCustom_params() == null) {
            requestBean.setCustom_params(event.getBody());
        }
        // The form reopens without waiting for this reply; only a request error shows a message.
        ServerReq.wazhou_web_request(event.getUrl(), new Gson().toJson(requestBean), new NetworkCallback<WazhouResponseBean>() {
            @Override
            public void callback(WazhouResponseBean data) {
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void requestError(String errorMessage) {
                Toast.makeText(HomeActivity.this, R.string.network_connection_is_wrong_check_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
        ORMLoginUser user = MyApplication.login_userBean.getOrmLoginUser();
        try {
            ORMForm ormForm = MyApplication.daoForm.queryBuilder().where().eq("form_id", event.getForm_id())
                    .and().eq("user_id", user.getUser_id()).and().eq("company_id", user.getCompany_id()).queryForFirst();
            // A form not found for this user and company opens nothing.
            if (ormForm == null) {
                return;
            }
            ORMFormRecord ormFormRecord = MyApplication.createORMFormRecord(ormForm, false, false, true);
            ormFormRecord.setForm_department_id(event.getDepartment_id());
            ormFormRecord.setDepartment_id(event.getDepartment_id());
            if (requestBean.getForm_contents() != null) {
                // form_contents replaces the template, so the reopened form shows the values
                // filled in so far.
                ormFormRecord.setForm_template(requestBean.getForm_contents());
            }
            Intent intent = new Intent(this, PageFormActivity.class);
            intent.putExtra("ormFormRecord", ormFormRecord);
            intent.putExtra("form_position", 0);
            // form_page and item_index take the user back to the page and item where the API call
            // was made.
            intent.putExtra("form_page", event.getForm_page());
            intent.putExtra("item_index", event.getItem_index());
            intent.putExtra("wazhou", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Asks the server for the newest release; a newer one offers the app download screen (not to be put off when forced). */
    private void checkNewVersion() {
        // The endpoint path is appended to the user's archives address, and the user's session id
        // is sent with the request.
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + URLConstant.FETCH_NEW_VERSION_URL;
        ServerReq.downloadNewVersion(url, MyApplication.login_userBean.getOrmLoginUser().getSession_id(), new AppVersionRequestBean(),
                new NetworkCallback<AppVersionResponseBean>() {
                    @Override
                    public void callback(AppVersionResponseBean data) {
                        // No dialog on error, when the published version is not newer, or when the
                        // activity is closing. For example, installed 40 and published 41 shows
                        // it, while installed 41 and published 41 does not.
                        if (data.getError_code() != 0 || data.getPublish_version_code() <= MyApplication.APP_VERSIONCODE || isFinishing()) {
                            return;
                        }
                        // A forced update makes the dialog non-cancelable and leaves out the
                        // cancel button, so the only choice is the download screen.
                        boolean must = data.getForce_update() == 1 || data.isMustUpdate();
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        builder.setTitle(getString(R.string.new_version) + " " + data.getVersion_name());
                        builder.setMessage(data.getDescription());
                        builder.setCancelable(!must);
                        builder.setPositiveButton(R.string.app_down, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(HomeActivity.this, AppDownActivity.class));
                            }
                        });
                        if (!must) {
                            builder.setNegativeButton(R.string.cancel, null);
                        }
                        builder.show();
                    }

                    @Override
                    public void noNetwork() {
                    }

                    @Override
                    public void requestError(String errorMessage) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
