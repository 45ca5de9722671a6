/*
 * Shows one inspection schedule's site name, times and checkpoint list. Tapping a checkpoint opens
 * its forms or posts a scan request. For schedules of type 1001, a switch starts or stops the
 * schedule and rewrites its site, schedule and device rows in the local database. onCreateView
 * reads the ORMMySch from the arguments, binds views, fills the list, runs initData and registers
 * with EventBus; the schedule, device list, selected device, adapter and several views sit in
 * static fields that the listeners read. An EventBus event with x 1000 for the same schedule uuid
 * swaps in the new schedule, and the handler then refreshes the list and header.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.LineCheckpointAdapter;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.custom_class.SwitchCompatColor;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.db.ormbean.ORMMySchDevice;
import com.brabevio.db.ormbean.ORMSite;
import com.brabevio.ui.activity.CheckpointFormsActivity;
import com.brabevio.ui.activity.PageFormActivity;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UUIDUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LineFragment extends Fragment {

    /**
     * Host activity stored by onCreateView; being static, it holds whichever instance ran
     * onCreateView last, and it supplies resources, the adapter context and intent sources.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private View view;
    private TextView line_equ_name;
    private ImageView line_equ_img;
    private ListView line_list;
    private TextView line_name;
    private TextView tvStart_time;
    private TextView tvEnd_time;
    private TextView tv_connector;
    @SuppressLint("StaticFieldLeak")
    private static TextView tv_dynamic_state;
    @SuppressLint("StaticFieldLeak")
    private static TextView tv_dynamic_patrol;

    /**
     * Schedule being shown, taken from the arguments and replaced by onEvent when a newer copy
     * with the same my_sch_uuid arrives; its device list is the source for ormMySchDeviceList.
     */
    private static ORMMySch ormMySch;
    /**
     * Backing list handed to the adapter. Each refresh clears and refills this same object instead
     * of replacing it, so the adapter keeps pointing at it; it holds the same device objects as
     * the schedule, so flag changes on them show after notifyDataSetChanged.
     */
    private static List<ORMMySchDevice> ormMySchDeviceList;
    /**
     * Device picked by initData from the schedule's device_position or by a list tap; savePicture
     * and onActivityResult act on it, and it is null when the schedule has no devices.
     */
    private static ORMMySchDevice ormMySchDeviceSelected;

    @SuppressLint("StaticFieldLeak")
    private static LineCheckpointAdapter lineFragmentAdapter;

    @SuppressLint("StaticFieldLeak")
    private static SwitchCompat sch_switch;

    /**
     * Runs on the main looper, so the refresh that onEvent schedules touches views on the UI
     * thread; the message content is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clear and refill rather than reassign, so the adapter keeps its list reference.
            ormMySchDeviceList.clear();
            ormMySchDeviceList.addAll(ormMySch.getOrmMySchDeviceList());
            lineFragmentAdapter.notifyDataSetChanged();

            if ((ormMySch.getRecord_miss_count() == ormMySch.getRecord_sch_device_count()) && (ormMySch.getSch_type() == 1001)) {
                tvStart_time.setVisibility(View.GONE);
            }

            // Rebinds the selected device, header texts and switch to the schedule that onEvent
            // swapped in.
            initData();
        }
    };

    @Nullable
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_line, container, false);
        Bundle bundle = getArguments();

        activity = getActivity();

        ormMySchDeviceList = new ArrayList<>();
        // The fragment must be created with an arguments bundle holding a serialized ORMMySch
        // under the key ormMySch; with no bundle this line throws.
        ormMySch = (ORMMySch) bundle.getSerializable("ormMySch");

        // Order matters: views are bound first, initListData builds the adapter that the switch
        // handlers later notify, and initData reads the schedule fields set just above.
        initViewData(view);
        initListData();
        initData();

        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // skipped when already present; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * Fills the checkpoint list from the schedule and installs the tap handler. Any failure is
     * only printed, which leaves the list empty.
     */
    private void initListData() {
        try {
            line_list.setAdapter(null);

            line_name.setText(ormMySch.getSite_name());


            // Copies the schedule's device references into the adapter's list; taps index back
            // into the schedule's own list at the same position.
            ormMySchDeviceList.addAll(ormMySch.getOrmMySchDeviceList());
            lineFragmentAdapter = new LineCheckpointAdapter( activity,
                    ormMySchDeviceList);
            line_list.setAdapter(lineFragmentAdapter);

            line_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Drops taps that arrive too soon after a previous one.
                    if (MyApplication.isFastClickLong()) {
                        return;
                    }

                    // A type 1001 schedule ignores taps until its switch has started it.
                    if (ormMySch.getSch_type() == 1001 && ormMySch.getSch_isstart() == 0) {
                        return;
                    }

                    try {
                        int allow_manual = 0;

                        // Reads allow_manual from the login user's params JSON. A null params
                        // string, a missing key or a parse error all leave 0, which blocks the
                        // tap; for example {"allow_manual":1} lets it through and {} does not.
                        String params = MyApplication.login_userBean.getOrmLoginUser().getParams();
                        if (params != null) {
                            try {
                                JSONObject paramsJson = new JSONObject(params);
                                if (paramsJson.has("allow_manual")) {
                                    allow_manual = paramsJson.getInt("allow_manual");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Blocked taps post an event with x 1004, the not_allow_manual title,
                        // operateType 999 and an empty message, then raise the application's
                        // warning instead of opening anything.
                        if (allow_manual == 0) {
                            EventBusBean newEventBusBean = new EventBusBean();
                            newEventBusBean.setX(1004);
                            newEventBusBean.setTitle(getString(R.string.not_allow_manual));
                            newEventBusBean.setOperateType(999);
                            newEventBusBean.setMessage("");
                            EventBus.getDefault().post(newEventBusBean);
                            MyApplication.temporary_inspection_warn();
                            return;
                        }

                        // Position indexes the schedule's list, which matches the adapter copy
                        // because both hold the same devices in the same order.
                        ormMySchDeviceSelected = ormMySch.getOrmMySchDeviceList().get(position);
                        // Stored on the schedule so initData and onActivityResult pick the same
                        // device again later.
                        ormMySch.setDevice_position(position);

                        // A device with is_device_over 1 is reopened through its forms. If
                        // form_count is positive, form records are built first; more than one
                        // record opens the multi-form screen, exactly one opens that form at
                        // position 0 with refill true, and zero records opens nothing.
                        if (ormMySchDeviceSelected.getIs_device_over() == 1) {
                            if (ormMySchDeviceSelected.getForm_count() > 0) {
                                TaskAndDoc.createDeviceOrmFormRecord(LineFragment.this.getActivity(), ormMySchDeviceSelected, true);

                                if (ormMySchDeviceSelected.getOrmFormRecordList().size() > 1) {
                                    Intent intent = new Intent(activity, CheckpointFormsActivity.class);
                                    intent.putExtra("ormMySch", ormMySch);
                                    startActivity(intent);
                                } else if (ormMySchDeviceSelected.getOrmFormRecordList().size() == 1) {
                                    ORMFormRecord ormFormRecord = ormMySchDeviceSelected.getOrmFormRecordList().get(0);
                                    Intent intent = new Intent(activity, PageFormActivity.class);
                                    intent.putExtra("ormFormRecord", ormFormRecord);
                                    intent.putExtra("ormMySch", ormMySch);
                                    intent.putExtra("form_position", 0);
                                    intent.putExtra("refill", true);
                                    startActivity(intent);
                                }
                            } else {
                                // With no forms, a non-cancelable dialog titled with the device
                                // name shows the check_finished message and only closes itself.
                                new AlertDialog.Builder(LineFragment.this.getActivity())
                                        .setMessage(R.string.check_finished)
                                        .setCancelable(false)
                                        .setTitle(getString(R.string.device) + ":" + ormMySchDeviceSelected.getDevice_name())
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // Any other device state is sent as a scan request: onlyShow 0 and
                            // fromPreview false are set, then an event with x 113, scan_type 0,
                            // the device, its position and its record_device_mark as the scan code
                            // is posted for a subscriber to handle.
                            ormMySchDeviceSelected.setOnlyShow(0);
                            ormMySchDeviceSelected.setFromPreview(false);

                            EventBusBean eventBusBean = new EventBusBean();
                            eventBusBean.setFromActivity(Constant.FromActivity.LINE_ACTIVITY);
                            eventBusBean.setLineActivityFragmentIndex(Constant.LineActivityFragmentIndex.LINE_FRAGMENT);
                            eventBusBean.setX(113);
                            eventBusBean.setScan_type(0);
                            eventBusBean.setOrmMySchDeviceSelected(ormMySchDeviceSelected);
                            eventBusBean.setDevice_position(position);
                            eventBusBean.setScan_code(ormMySchDeviceSelected.getRecord_device_mark());
                            EventBus.getDefault().post(eventBusBean);
                        }
                    } catch (Exception e) {
                        // Errors from the tap path are shown to the user as a toast with the
                        // exception message.
                        e.printStackTrace();
                        ToastUtils.showToast(LineFragment.this.getContext(), e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field from the inflated layout; it must run before initListData and
     * initData, which dereference them, and it also tints the switch.
     */
    private void initViewData(View view) {
        line_equ_name = (TextView) view.findViewById(R.id.line_equ_name);
        line_name = (TextView) view.findViewById(R.id.line_name);
        tvStart_time = (TextView) view.findViewById(R.id.start_time);
        tvEnd_time = (TextView) view.findViewById(R.id.end_time);
        line_list = (ListView) view.findViewById(R.id.line_lv);
        line_equ_img = (ImageView) view.findViewById(R.id.line_equ_img);

        sch_switch = (SwitchCompat) view.findViewById(R.id.sch_switch);
        SwitchCompatColor.setSwitchColor(sch_switch);
        tv_dynamic_state = (TextView) view.findViewById(R.id.tv_dynamic_state);
        tv_connector = (TextView) view.findViewById(R.id.tv_connector);
        tv_dynamic_patrol = (TextView) view.findViewById(R.id.tv_dynamic_patrol);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a recreated view registers again through
        // the isRegistered check.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Selects the device at the schedule's device_position and copies the schedule's scan_type
     * into its record_generate_type, then shapes the header by sch_type. It is called on creation
     * and again after each onEvent refresh; an out-of-range position or a malformed time string
     * throws, and the catch reports it in an initialization_failed toast.
     */
    public void initData() {
        try {
            if (ormMySch.getOrmMySchDeviceList().size() > 0) {
                ormMySchDeviceSelected = ormMySch.getOrmMySchDeviceList().get(ormMySch.getDevice_position());
                ormMySchDeviceSelected.setRecord_generate_type(ormMySch.getScan_type());
            } else {
                ormMySchDeviceSelected = null;
            }

            // Only type 1001 shows the switch, state text and patrol label; each other type hides
            // them and shows a plain time range.
            if (ormMySch.getSch_type() == 1001) {
                tv_dynamic_state.setVisibility(View.VISIBLE);

                sch_switch.setVisibility(View.VISIBLE);

                tv_dynamic_patrol.setVisibility(View.VISIBLE);

                // A schedule with sch_isstart 0 shows not_started in grey, an unchecked switch and
                // no times.
                if (ormMySch.getSch_isstart() == 0) {
                    tv_dynamic_state.setText(R.string.not_started);
                    tv_dynamic_state.setTextColor(activity.getResources().getColor(R.color.huise1));
                    sch_switch.setChecked(false);
                    tvStart_time.setVisibility(View.GONE);
                    tvEnd_time.setVisibility(View.GONE);
                    tv_connector.setVisibility(View.GONE);
                } else {
                    sch_switch.setChecked(true);
                    tv_dynamic_state.setText(R.string.started);
                    tv_dynamic_state.setTextColor(activity.getResources().getColor(R.color.accent));

                    tvStart_time.setVisibility(View.VISIBLE);
                    tvEnd_time.setVisibility(View.GONE);
                    tv_connector.setVisibility(View.VISIBLE);

                    // For a start time shaped like yyyy-MM-dd HH:mm:ss this gives MM-dd, two
                    // spaces, then HH:mm; a value without a space or shorter parts throws into the
                    // catch below.
                    String start_time = ormMySch.getStart_time().split(" ")[0].substring(5) + "  " + ormMySch.getStart_time().split(" ")[1].substring(0, 5);
                    tvStart_time.setText(start_time);
                }

                //设置值变化监听
                sch_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // The listener is replaced on every initData call, since a switch holds only
                    // one; it acts on the switch's current state.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (sch_switch.isChecked()) {
                            // Start and end times are stamped only when no start time exists;
                            // stopping clears it, so the next start gets a fresh time.
                            if ((ormMySch.getStart_time() == null || ormMySch.getStart_time().equals(""))) {
                                ormMySch.setStart_time(TimeUtil.showDateTime());
                                ormMySch.setEnd_time(TimeUtil.showDateTime());
                            }

                            ormMySch.setSch_isstart(1);

                            // Starting gives the schedule a new uuid; the old one is kept to find
                            // and replace the schedule in the application's day list.
                            String my_sch_uuid_old = ormMySch.getMy_sch_uuid();
                            String my_sch_uuid = UUIDUtil.getUUID();
                            ormMySch.setMy_sch_uuid(my_sch_uuid);

                            // Already checked, so this does not fire the listener again;
                            // CompoundButton only notifies on a real change.
                            sch_switch.setChecked(true);
                            tv_dynamic_state.setText(R.string.started);
                            tv_dynamic_state.setTextColor(activity.getResources().getColor(R.color.accent));

                            tvStart_time.setVisibility(View.VISIBLE);
                            tvEnd_time.setVisibility(View.GONE);
                            tv_connector.setVisibility(View.VISIBLE);
                            String start_time = ormMySch.getStart_time().split(" ")[0].substring(5) + "  " + ormMySch.getStart_time().split(" ")[1].substring(0, 5);
                            tvStart_time.setText(start_time);

                            try {
                                //动态巡检任务指针
                                ORMSite ormSite = MyApplication.daoSite.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                        .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                        .and().eq("site_id", ormMySch.getSite_id()).queryForFirst();
                                // If no site row matches user, company and site, queryForFirst
                                // yields null and this call throws into the catch, which skips the
                                // schedule save and device reset below.
                                ormSite.setDynamic_uuid(ormMySch.getMy_sch_uuid());
                                ormSite.setDynamic_start(true);
                                MyApplication.daoSite.update(ormSite);

                                // The site row now records this schedule's uuid as its running
                                // one, and the schedule row is saved with the new uuid and isstart
                                // 1.
                                MyApplication.daoMySch.createOrUpdate(ormMySch);

                                for (int i = 0; i < MyApplication.mListMyDaySch.size(); i++) {
                                    if (MyApplication.mListMyDaySch.get(i).getMy_sch_uuid().equals(my_sch_uuid_old)) {
                                        MyApplication.mListMyDaySch.set(i, ormMySch);
                                    }
                                }

                                ormMySchDeviceList.clear();
                                // Every device is reset to a fresh record under the new schedule
                                // uuid: id 0, a new record uuid, cleared photo, GPS, face and
                                // location fields, generate type -1 and the schedule's start and
                                // end times, then each is saved.
                                for (ORMMySchDevice ormMySchDevice : ormMySch.getOrmMySchDeviceList()) {
                                    ormMySchDevice.setRecord_event_type(0);
                                    ormMySchDevice.setMy_sch_uuid(my_sch_uuid);
                                    ormMySchDevice.setId(0);
                                    ormMySchDevice.setPhoto_name(null);
                                    ormMySchDevice.setRecord_photo_flag(0);
                                    ormMySchDevice.setRecord_must_photo(0);
                                    ormMySchDevice.setRecord_uuid(UUIDUtil.getUUID());
                                    ormMySchDevice.setRecord_gps_time(null);
                                    ormMySchDevice.setRecord_latitude(null);
                                    ormMySchDevice.setRecord_longitude(null);
                                    ormMySchDevice.setFace_photo_type(0);
                                    ormMySchDevice.setAnti_photo_type(0);
                                    ormMySchDevice.setAnti_photo_type(0);
                                    ormMySchDevice.setFace_photo(null);
                                    ormMySchDevice.setIn_order(0);
                                    ormMySchDevice.setRecord_location_category(null);
                                    ormMySchDevice.setRecord_generate_type(-1);
                                    ormMySchDevice.setRecord_sch_start_time(ormMySch.getStart_time());
                                    ormMySchDevice.setRecord_sch_end_time(ormMySch.getEnd_time());

                                    MyApplication.daoMySchDevice.createOrUpdate(ormMySchDevice);
                                }
                                ormMySchDeviceList.addAll(ormMySch.getOrmMySchDeviceList());
                                lineFragmentAdapter.notifyDataSetChanged();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            EventBusBean eventBusBean = new EventBusBean();
                            // Event x 803 is posted after both starting and stopping so other
                            // subscribers can react to the change.
                            eventBusBean.setX(803);
                            EventBus.getDefault().post(eventBusBean);
                        } else {
                            //判断是否漏检
                            if (ormMySch.getRecord_miss_count() == ormMySch.getRecord_sch_device_count()) {
                                tv_dynamic_state.setText(R.string.not_started);
                                tv_dynamic_state.setTextColor(activity.getResources().getColor(R.color.huise1));
                                sch_switch.setChecked(false);
                                tvStart_time.setVisibility(View.GONE);
                                tvEnd_time.setVisibility(View.GONE);
                                tv_connector.setVisibility(View.GONE);

                                ormMySch.setSch_isstart(0);

                                try {
                                    //动态巡检任务指针
                                    ORMSite ormSite = MyApplication.daoSite.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                            .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                            .and().eq("site_id", ormMySch.getSite_id()).queryForFirst();
                                    ormSite.setDynamic_uuid(null);
                                    ormSite.setDynamic_start(false);
                                    MyApplication.daoSite.update(ormSite);

                                    ormMySch.setSch_isstart(0);
                                    // Clearing the start time lets the next start stamp a new one,
                                    // and setting the miss count to the device count makes the
                                    // next stop skip the dialog.
                                    ormMySch.setStart_time(null);
                                    ormMySch.setRecord_miss_count(ormMySch.getRecord_sch_device_count());
                                    // The schedule row is deleted; each device is flagged event
                                    // type 1 and is_device_over 4 with no scan time in memory,
                                    // then its row is deleted, so the list still shows the flagged
                                    // devices.
                                    MyApplication.daoMySch.delete(ormMySch);

                                    ormMySchDeviceList.clear();
                                    for (ORMMySchDevice ormMySchDevice : ormMySch.getOrmMySchDeviceList()) {
                                        ormMySchDevice.setRecord_event_type(1);
                                        ormMySchDevice.setIs_device_over(4);
                                        ormMySchDevice.setRecord_scantime(null);
                                        MyApplication.daoMySchDevice.delete(ormMySchDevice);
                                    }
                                    ormMySchDeviceList.addAll(ormMySch.getOrmMySchDeviceList());

                                    EventBusBean eventBusBean = new EventBusBean();
                                    eventBusBean.setX(803);
                                    EventBus.getDefault().post(eventBusBean);

                                    lineFragmentAdapter.notifyDataSetChanged();
                                } catch (Exception Exception) {
                                    Exception.printStackTrace();
                                }
                            } else {
                                // Kept so the cancel path can detach and then restore this same
                                // listener.
                                final CompoundButton.OnCheckedChangeListener switchListener = this;
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LineFragment.this.getActivity());

                                builder.setTitle(R.string.dialog_hint);//弹框标题
                                builder.setMessage(R.string.dynamic_patrol_not_completed);
                                builder.setCancelable(false);

                                // Confirming repeats the silent stop path, except the adapter list
                                // is not refilled; it already holds the same device objects, so
                                // notifyDataSetChanged shows their new flags.
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tv_dynamic_state.setText(R.string.not_started);
                                        tv_dynamic_state.setTextColor(activity.getResources().getColor(R.color.huise1));
                                        sch_switch.setChecked(false);
                                        tvStart_time.setVisibility(View.GONE);
                                        tvEnd_time.setVisibility(View.GONE);
                                        tv_connector.setVisibility(View.GONE);

                                        ormMySch.setSch_isstart(0);

                                        try {
                                            //动态巡检任务指针
                                            ORMSite ormSite = MyApplication.daoSite.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                                    .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                                    .and().eq("site_id", ormMySch.getSite_id()).queryForFirst();
                                            ormSite.setDynamic_uuid(null);
                                            ormSite.setDynamic_start(false);
                                            MyApplication.daoSite.update(ormSite);

                                            ormMySch.setSch_isstart(0);
                                            ormMySch.setStart_time(null);
                                            ormMySch.setRecord_miss_count(ormMySch.getRecord_sch_device_count());
                                            MyApplication.daoMySch.delete(ormMySch);

                                            for (ORMMySchDevice ormMySchDevice : ormMySch.getOrmMySchDeviceList()) {
                                                ormMySchDevice.setRecord_event_type(1);
                                                ormMySchDevice.setIs_device_over(4);
                                                ormMySchDevice.setRecord_scantime(null);
                                                MyApplication.daoMySchDevice.delete(ormMySchDevice);
                                            }
                                            EventBusBean eventBusBean = new EventBusBean();
                                            eventBusBean.setX(803);
                                            EventBus.getDefault().post(eventBusBean);

                                            lineFragmentAdapter.notifyDataSetChanged();
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                });

                                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The user's tap left the switch unchecked. Detaching the
                                        // listener lets setChecked(true) restore it without
                                        // re-entering the stop branch, and the listener is then
                                        // put back.
                                        sch_switch.setOnCheckedChangeListener(null);
                                        sch_switch.setChecked(true);
                                        sch_switch.setOnCheckedChangeListener(switchListener);
                                        tv_dynamic_state.setText(R.string.started);
                                        tv_dynamic_state.setTextColor(activity.getResources().getColor(R.color.accent));
                                        tvStart_time.setVisibility(View.VISIBLE);
                                        tvEnd_time.setVisibility(View.GONE);
                                        tv_connector.setVisibility(View.VISIBLE);
                                        // The start time is still set because nothing was cleared
                                        // on cancel, so the same MM-dd and HH:mm display is
                                        // rebuilt.
                                        String start_time = ormMySch.getStart_time().split(" ")[0].substring(5) + "  " + ormMySch.getStart_time().split(" ")[1].substring(0, 5);
                                        tvStart_time.setText(start_time);
                                    }
                                });
                                // The dialog cannot be dismissed without a button, so one of the
                                // two paths always restores the switch and header.
                                builder.create().show();
                            }
                        }
                    }
                });
            } else {
                tv_dynamic_state.setVisibility(View.GONE);
                sch_switch.setVisibility(View.GONE);
                tv_dynamic_patrol.setVisibility(View.GONE);

                String start_time = null;
                String end_time = null;
                // Type -1 leaves both texts null, which clears them. Type 0 shows the time parts,
                // so yyyy-MM-dd HH:mm:ss gives HH:mm:ss. Every other type shows MM-dd from each
                // date part.
                if (ormMySch.getSch_type() == -1) {
                } else if (ormMySch.getSch_type() == 0) {
                    start_time = ormMySch.getStart_time().split(" ")[1];
                    end_time = ormMySch.getEnd_time().split(" ")[1];
                } else {
                    start_time = ormMySch.getStart_time().split(" ")[0].substring(5);
                    end_time = ormMySch.getEnd_time().split(" ")[0].substring(5);
                }
                tvStart_time.setText(start_time);
                tvEnd_time.setText(end_time);
            }

        } catch (Exception e) {

            e.printStackTrace();
            ToastUtils.showToast(getContext(), getString(R.string.initialization_failed) + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is handled here: the photo result is stored on the selected device, then
        // the same scan request a list tap posts is sent again for that device.
        if (requestCode == 3) {
            // a cancelled capture may return no data
            String content_path = data != null ? data.getStringExtra("content_path") : null;
            String image_file_name = data != null ? data.getStringExtra("image_file_name") : null;

            savePicture(resultCode, content_path, image_file_name);

            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setFromActivity(Constant.FromActivity.LINE_ACTIVITY);
            eventBusBean.setLineActivityFragmentIndex(Constant.LineActivityFragmentIndex.LINE_FRAGMENT);
            eventBusBean.setX(113);
            eventBusBean.setScan_type(0);
            // Position and device come from the stored selection, so the selected device must be
            // set before this result arrives.
            eventBusBean.setDevice_position(ormMySch.getDevice_position());
            eventBusBean.setOrmMySchDeviceSelected(ormMySchDeviceSelected);
            eventBusBean.setScan_code(ormMySchDeviceSelected.getRecord_device_mark());
            EventBus.getDefault().post(eventBusBean);

            lineFragmentAdapter.notifyDataSetChanged();
        }
    }

    // 拍照返回后对照片的一些处理
    private void savePicture(int result_code, String content_path, String image_file_name) {
        try {
            if (result_code == Activity.RESULT_OK) {
                ormMySchDeviceSelected.setPhoto_name(image_file_name);
                ormMySchDeviceSelected.setRecord_must_photo(1);
                ormMySchDeviceSelected.setRecord_photo_flag(1);

                ORMMyContents ormMyContents = MyApplication.create_base_ORMMyContent(ormMySchDeviceSelected.getRecord_uuid(),
                        null, 3, "PHOTO", "PATROL");
                ormMyContents.setContent_path(content_path);
                ormMyContents.setRecord_content(image_file_name);
                ormMyContents.setIs_over(1);
                ormMyContents.setContent_state(0);

                // The login user's force_photo_inspection flag is cleared and saved once a photo
                // has been taken.
                if (MyApplication.login_userBean.getOrmLoginUser().isForce_photo_inspection()) {
                    MyApplication.login_userBean.getOrmLoginUser().setForce_photo_inspection(false);
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                }

                MyApplication.daoMyContents.create(ormMyContents);

                MyApplication.daoMySchDevice.update(ormMySchDeviceSelected);

            } else {
                ormMySchDeviceSelected.setRecord_photo_flag(0);

                MyApplication.daoMySchDevice.update(ormMySchDeviceSelected);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Priority 90 makes this run before lower-priority subscribers on the same thread. Each x 1000
     * event is cancelled for them even when its uuid does not match this schedule.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean value) {
        if (value.getX() == 1000) {
            EventBus.getDefault().cancelEventDelivery(value);

            ORMMySch ormMySch_new = value.getOrmMySch();

            // Only a copy of the schedule already shown replaces it; events for other schedules
            // are dropped here.
            if (ormMySch_new.getMy_sch_uuid().equals(ormMySch.getMy_sch_uuid())) {
                ormMySch = ormMySch_new;

                // After a 10 ms delay an empty message reaches the main-looper handler, which
                // refills the list and calls initData.
                handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        },
                        10);
            }
        }
    }
}
