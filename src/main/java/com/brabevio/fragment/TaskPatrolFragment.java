/*
 * Shows the signed-in user's patrol schedules for the current post as a list, with a scan entry
 * point, a tap-to-refresh footer and a bubble menu of extra actions. onCreateView wires the views,
 * registers with EventBus and builds the static adapter over mySchList. initData, which runs from
 * onCreateView, onResume and some events, calls TaskAndDoc.load_user_task_work_data, copies
 * MyApplication.mListMyDaySch into that list and picks which layouts are visible. onResume also
 * asks the server for tasks when none were downloaded or the last fetch is over six hours old. The
 * open button goes through handler, which dims the window and builds the bubble dialog; every
 * close path in that dialog restores the window alpha and the button.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.MyTaskFragmentAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.ModelFunctionBean;
import com.brabevio.custom_class.SwitchCompatColor;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.db.ormbean.ORMMySch;
import com.brabevio.ui.activity.EventBDActivity;
import com.brabevio.ui.activity.EventGMActivity;
import com.brabevio.ui.activity.InterruptApplicationActivity;
import com.brabevio.ui.activity.InterruptApplicationGMActivity;
import com.brabevio.ui.activity.LineActivity;
import com.brabevio.ui.activity.NfcBaseActivity;
import com.brabevio.utils.TimeUtil;
import com.brabevio.zxing.CustomScanQR;
import com.brabevio.zxing.IntentIntegrator;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment 巡更fragment
 */

public class TaskPatrolFragment extends NoFragment {

    private View view;
    /**
     * Static, so each call to onCreateView replaces the adapter shared by every instance, and
     * initData and onEvent refresh whichever adapter was built last.
     */
    private static MyTaskFragmentAdapter myTaskFragmentAdapter;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses the activity field cached in onCreateView, so a message must not be handled
            // before that method has run.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.not_support));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog deleteDialog = builder.create();
            deleteDialog.show();
        }
    };
    /**
     * Backing list handed to the adapter; initData clears and refills this same object so the
     * adapter keeps pointing at it.
     */
    private static List<ORMMySch> mySchList;
    /**
     * The iv_open click sends an empty message here; handling it dims the activity window to 0.4
     * alpha and then builds the bubble menu.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            set_background(0.4f);
            show_more_function();
        }
    };
    private TextView tv_location_reference;
    private ImageView iv_open;
    /**
     * Bubble menu currently shown; kept so that reopening the menu dismisses the old one first and
     * each menu action can close it.
     */
    private BubbleDialog mCurrentDialog;
    private TextView tv_refresh_task_no_task;
    private ListView task_list;
    /**
     * Feature flags read once in onCreateView; getPatrol decides throughout this class whether any
     * patrol UI (list, no-task hint, scan button) may appear.
     */
    private ModelFunctionBean modelFunctionBean;
    private LinearLayout layout_scan;
    private LinearLayout layout_no_task;
    private LinearLayout layout_no_patrol;
    private Activity activity;

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_task, container, false);
        // Cached for the dialogs, the scanner launch and set_background, which all need the
        // hosting activity.
        activity = getActivity();
        iv_open = view.findViewById(R.id.iv_open);
        tv_location_reference = view.findViewById(R.id.tv_location_reference);
        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
        layout_no_task = view.findViewById(R.id.layout_no_task);
        layout_no_patrol = view.findViewById(R.id.layout_no_patrol);
        tv_refresh_task_no_task = view.findViewById(R.id.tv_refresh_task_no_task);
        tv_refresh_task_no_task.setText("3." + getString(R.string.get_new_task));
        // Paint.setFlags replaces every paint flag with underline only, which drops anti-aliasing,
        // so the next line turns it back on.
        tv_refresh_task_no_task.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_refresh_task_no_task.getPaint().setAntiAlias(true);
        task_list = view.findViewById(R.id.my_task_list);
        layout_scan = view.findViewById(R.id.layout_scan);
        modelFunctionBean = com.brabevio.custom_class.TaskAndDoc.get_model_function();
        // With patrol disabled only the no-patrol layout is shown; initData later repeats the
        // list, no-task and scan decisions from the same flag.
        if (!modelFunctionBean.getPatrol()) {
            layout_no_patrol.setVisibility(View.VISIBLE);
            layout_no_task.setVisibility(View.GONE);
            task_list.setVisibility(View.GONE);
            layout_scan.setVisibility(View.GONE);
        } else {
            layout_no_patrol.setVisibility(View.GONE);
            layout_scan.setVisibility(View.VISIBLE);
        }
        tv_refresh_task_no_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick returns true for a click it counts as too quick, and the tap is then
                // ignored; the same guard protects the scan button and list rows.
                if (MyApplication.isFastClick()) return;
                // The manual_refresh global is set before each task download that this class
                // starts, here and in the footer, the row click and onResume.
                MyApplication.manual_refresh = true;
                com.brabevio.custom_class.TaskAndDoc.get_post_task_doc((Activity) MyApplication.getMyContext(), MyApplication.MOBILE_POST_ID);
            }
        });
        // EventBus throws if an object registers twice, and onCreateView can run again for the
        // same fragment, so registration is guarded; onDestroy unregisters.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        layout_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                // These globals are set as shared state before the scanner or NFC screen opens,
                // each time the scan button is tapped.
                MyApplication.scan_qr_category = 1;
                MyApplication.scan_qr_show_bottom_menu = true;
                MyApplication.show_map_bottom = true;
                MyApplication.scan_ble_always = true;
                // A default scan page of 0 opens the ZXing QR scanner, with CustomScanQR as the
                // capture screen and all code types allowed; the hosting activity receives the
                // result under IntentIntegrator.REQUEST_CODE. Any other value opens
                // NfcBaseActivity with the "with_button" extra.
                if (MyApplication.login_userBean.getOrmLoginUser().getDefault_scan_page() == 0) {
                    new IntentIntegrator(activity).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES).setPrompt(getString(R.string.can_be_automatically_scanned)).setOrientationLocked(false).setCaptureActivity(CustomScanQR.class).setRequestCode(IntentIntegrator.REQUEST_CODE).setBeepEnabled(true).initiateScan();
                } else {
                    Intent intent = new Intent(activity, NfcBaseActivity.class);
                    intent.putExtra("with_button", true);
                    startActivity(intent);
                }
            }
        });
        com.brabevio.custom_class.TaskAndDoc.load_user_task_work_data(MyApplication.MOBILE_POST_ID);
        // A fresh list and adapter are built on every onCreateView; initData below reloads and
        // copies the data again, and onResume does so a third time.
        mySchList = new ArrayList<>();
        mySchList.addAll(MyApplication.mListMyDaySch);
        myTaskFragmentAdapter = new MyTaskFragmentAdapter(getContext(), mySchList);
        task_list.setAdapter(myTaskFragmentAdapter);
        task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MyApplication.isFastClick()) return;
                // The refresh footer is the last row and ListView.getCount includes it. With 3
                // schedules the count is 4, so positions 0 to 2 open LineActivity for that
                // schedule, and position 3 (3 + 1 == 4) starts a task download instead.
                if ((position + 1) != (task_list.getCount())) {
                    // The item is read through parent.getAdapter(), the adapter the list actually
                    // uses once a footer is added, so the position matches the rows on screen.
                    ORMMySch ormMySch = (ORMMySch) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getContext(), LineActivity.class);
                    intent.putExtra("ormMySch", ormMySch);
                    startActivity(intent);
                    finish();
                } else {
                    MyApplication.manual_refresh = true;
                    com.brabevio.custom_class.TaskAndDoc.get_post_task_doc((Activity) MyApplication.getMyContext(), MyApplication.MOBILE_POST_ID);
                }
            }
        });
        initData();
        return view;
    }

    /**
     * Reads the pixel height of the default display from WindowManager metrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Reloads the schedules, copies them into mySchList and redraws the adapter, adds the refresh
     * footer if the list has none, then sets the visibility of the list, no-task and scan layouts.
     */
    public void initData() {
        com.brabevio.custom_class.TaskAndDoc.load_user_task_work_data(MyApplication.MOBILE_POST_ID);
        mySchList.clear();
        mySchList.addAll(MyApplication.mListMyDaySch);
        myTaskFragmentAdapter.notifyDataSetChanged();

        // A footer view is inflated on each call, but it is attached only when the list has no
        // footer yet; otherwise it is not used.
        View view = getLayoutInflater().inflate(R.layout.item_task_patrol_refresh, null);
        // initData runs from onCreateView, onResume and EventBus events, so without this check
        // each call would add one more refresh row.
        if (task_list.getFooterViewsCount() == 0) {
            task_list.addFooterView(view);
            TextView tv_refresh_task = view.findViewById(R.id.tv_refresh_task);
            tv_refresh_task.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_refresh_task.getPaint().setAntiAlias(true);
        }

        // Empty list with patrol enabled: hide the list and show the no-task hint and scan button.
        // Non-empty with patrol enabled: show the list and scan button. With patrol disabled all
        // three are hidden.
        if (MyApplication.mListMyDaySch.size() == 0) {
            task_list.setVisibility(View.GONE);
            if (modelFunctionBean.getPatrol()) {
                layout_no_task.setVisibility(View.VISIBLE);
                layout_scan.setVisibility(View.VISIBLE);
            } else {
                layout_no_task.setVisibility(View.GONE);
                layout_scan.setVisibility(View.GONE);
            }
        } else {
            if (modelFunctionBean.getPatrol()) {
                task_list.setVisibility(View.VISIBLE);
                layout_no_task.setVisibility(View.GONE);
                layout_scan.setVisibility(View.VISIBLE);
            } else {
                task_list.setVisibility(View.GONE);
                layout_no_task.setVisibility(View.GONE);
                layout_scan.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        Date last_get_task_date;
        Date now_date;
        // last_get_task is parsed as "yyyy-MM-dd HH:mm:ss"; when it is null, a date in 2000 is
        // used so the elapsed time is far above the limit and a fetch follows.
        if (MyApplication.login_userBean.getOrmLoginUser().getLast_get_task() != null) {
            last_get_task_date = TimeUtil.getDate(MyApplication.login_userBean.getOrmLoginUser().getLast_get_task(), "yyyy-MM-dd HH:mm:ss");
        } else {
            last_get_task_date = TimeUtil.getDate("2000-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
        }
        now_date = new Date();
        long between = now_date.getTime() - last_get_task_date.getTime();
        // 6 * 60 * 60 * 1000 = 21,600,000 ms, or six hours, which fits in an int. For example, a
        // last fetch at 08:00 and a resume at 14:30 gives 6.5 h, so tasks are requested. A
        // downloaded value of 0 forces the request whatever the time.
        if (MyApplication.login_userBean.getOrmLoginUser().getDownloaded() == 0 || between > 6 * 60 * 60 * 1000) {
            MyApplication.manual_refresh = true;
            com.brabevio.custom_class.TaskAndDoc.get_post_task_doc((Activity) MyApplication.getMyContext(), MyApplication.MOBILE_POST_ID);
        }
    }

    private void show_more_function() {
        // The open button stays hidden while the menu is up; the close row, event, suspension and
        // switch handlers each make it visible again.
        iv_open.setVisibility(View.INVISIBLE);
        // Read fresh here and shadows the field, so the event and suspension rows follow the
        // current flags.
        ModelFunctionBean modelFunctionBean = com.brabevio.custom_class.TaskAndDoc.get_model_function();
        final BubbleLayout bubbleLayout = new BubbleLayout(activity);
        bubbleLayout.setBubbleColor(getResources().getColor(android.R.color.transparent));
        bubbleLayout.setAlpha(1.0f);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_more_fun, null);
        final Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pickerview_slide_in_bottom);
        // Dismisses a menu still showing before the field is overwritten, so at most one bubble
        // dialog is tracked.
        if (mCurrentDialog != null) {
            mCurrentDialog.dismiss();
        }
        mCurrentDialog = new BubbleDialog(activity)
                .addContentView(view)
                .setClickedView(tv_location_reference)
                .setBubbleLayout(bubbleLayout)
                .setPosition(BubbleDialog.Position.TOP)
                .setThroughEvent(false, true);
        // Not cancelable, so Back cannot close the menu; an action row or the close row must be
        // used, since those restore the 1.0 alpha and the open button.
        mCurrentDialog.setCancelable(false);
        mCurrentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog's own window keeps alpha 1.0 so it stays opaque while set_background has
        // dimmed the activity to 0.4.
        WindowManager.LayoutParams lp = mCurrentDialog.getWindow().getAttributes();
        lp.alpha = 1.0f;
        mCurrentDialog.getWindow().setAttributes(lp);
        mCurrentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mCurrentDialog.show();
        view.setAnimation(mAnimation);
        mAnimation.start();
        LinearLayout ll_close = view.findViewById(R.id.ll_close);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores full window alpha before dismissing, which undoes the 0.4 set when the
                // menu opened.
                set_background(1.0f);
                iv_open.setVisibility(View.VISIBLE);
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
            }
        });
        LinearLayout ll_sos = view.findViewById(R.id.ll_sos);
        ll_sos.setVisibility(View.GONE);
        // Returns false, so the long click is not consumed.
        ll_sos.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                iv_open.setVisibility(View.VISIBLE);
                return false;
            }
        });
        LinearLayout ll_event = view.findViewById(R.id.ll_event);
        ll_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_background(1.0f);
                iv_open.setVisibility(View.VISIBLE);
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                try {
                    // Builds a base record of type "EVENT" with event type 2. Map type 0 opens
                    // EventBDActivity and any other value opens EventGMActivity. The menu is
                    // already dismissed, so an exception is only printed.
                    ORMMyRecords ormMyRecords = MyApplication.create_baseMyORMRecords("EVENT");
                    ormMyRecords.setRecord_event_type(2);
                    if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {
                        EventBDActivity.actionStart(getActivity(), ormMyRecords);
                    } else {
                        EventGMActivity.actionStart(getActivity(), ormMyRecords);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayout ll_suspension = view.findViewById(R.id.ll_suspension);
        ll_suspension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_background(1.0f);
                iv_open.setVisibility(View.VISIBLE);
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                Intent intent;
                // Same map-type choice as the event row, here between the two interruption
                // application screens.
                if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {
                    intent = new Intent(getActivity(), InterruptApplicationActivity.class);
                } else {
                    intent = new Intent(getActivity(), InterruptApplicationGMActivity.class);
                }
                startActivity(intent);
            }
        });
        final SwitchCompat sc_switch = view.findViewById(R.id.sc_switch);
        SwitchCompatColor.setSwitchColor(sc_switch);
        // The checked state is set from danger_state (0 means off, any other value on) before the
        // listener is attached, so this setup does not post any event.
        if (MyApplication.login_userBean.getOrmLoginUser().getDanger_state() == 0) {
            sc_switch.setChecked(false);
        } else {
            sc_switch.setChecked(true);
        }
        sc_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on posts event code 8802 and shows the "not supported" alert
                // through mHandler; turning it off posts 804. Either way the menu then closes and
                // the window alpha is restored.
                if (sc_switch.isChecked()) {
                    com.brabevio.bean.EventBusBean eventBusBean = new com.brabevio.bean.EventBusBean();
                    eventBusBean.setX(8802);
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBusBean);
                    mHandler.sendEmptyMessage(0);
                } else {
                    com.brabevio.bean.EventBusBean eventBusBean = new com.brabevio.bean.EventBusBean();
                    eventBusBean.setX(804);
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBusBean);
                }
                set_background(1.0f);
                iv_open.setVisibility(View.VISIBLE);
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
            }
        });
        // The event row needs both the patrol-event feature flag and the user's patrol attribute;
        // the suspension row below needs the interruption flag and the same attribute.
        if (modelFunctionBean.getPatrol_event() && MyApplication.login_userBean.getOrmLoginUser().getPatrol_attribute()) {
            ll_event.setVisibility(View.VISIBLE);
        } else {
            ll_event.setVisibility(View.GONE);
        }
        if (modelFunctionBean.getInterruption_application() && MyApplication.login_userBean.getOrmLoginUser().getPatrol_attribute()) {
            ll_suspension.setVisibility(View.VISIBLE);
        } else {
            ll_suspension.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the alpha of the activity window, 0.4 when the menu opens and 1.0 when it closes.
     * FLAG_DIM_BEHIND is added again on every call.
     */
    private void set_background(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 事件监听响应方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.brabevio.bean.EventBusBean eventBusBean) {
        // Delivered on the main thread. Codes 803, 1000 and 362517 do a full initData reload.
        // Codes 1003, 1200, 1300 and 362516 do not copy MyApplication.mListMyDaySch into mySchList
        // again: they redraw the adapter's current rows and choose visibility from the global
        // list's size. Any other code is ignored.
        switch (eventBusBean.getX()) {
            case 803:
            case 1000:
            case 362517:
                initData();
                break;
            case 1003:
            case 1200:
            case 1300:
            case 362516:
                myTaskFragmentAdapter.notifyDataSetChanged();
                if (MyApplication.mListMyDaySch.size() == 0) {
                    if (modelFunctionBean.getPatrol()) {
                        task_list.setVisibility(View.GONE);
                        layout_no_task.setVisibility(View.VISIBLE);
                        layout_scan.setVisibility(View.VISIBLE);
                    } else {
                        task_list.setVisibility(View.GONE);
                        layout_no_task.setVisibility(View.GONE);
                        layout_scan.setVisibility(View.GONE);
                    }
                } else {
                    if (modelFunctionBean.getPatrol()) {
                        task_list.setVisibility(View.VISIBLE);
                        layout_no_task.setVisibility(View.GONE);
                        layout_scan.setVisibility(View.VISIBLE);
                    } else {
                        task_list.setVisibility(View.GONE);
                        layout_no_task.setVisibility(View.GONE);
                        layout_scan.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
