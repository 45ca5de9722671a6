/*
 * Shows one patrol plan, passed in as a serialized PlanBean, and lets the user edit it when the
 * edit_mode extra is true. On save it posts the plan as JSON to the server's save_sch_info
 * endpoint. onCreate builds fixed choice lists and a single form, held as the header of a
 * ListView, and wires each picker to write straight into planBean. init_view adds schedule rows,
 * keeping each row view and its MoreSchBean at the same index in viewList and moreSchBeanList.
 * Picking a different site reloads that site's device list through mHandler, and that list limits
 * the random-patrol count. Extra row settings come back from EditSchMoreActivity through
 * onActivityResult, and web_save_sch_request checks the dates, derives end times and working days,
 * then sends the request.
 */
package com.brabevio.ui.activity.more_fun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.CheckPointDetailBean;
import com.brabevio.bean.MoreSchBean;
import com.brabevio.bean.PlanBean;
import com.brabevio.bean.SiteBean;
import com.brabevio.custom_class.SoftKeyBoardListener;
import com.brabevio.custom_class.SwitchCompatColor;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetDepartmentSiteResponseBean;
import com.brabevio.net.bean.GetSiteDeviceRequestBean;
import com.brabevio.net.bean.GetSiteDeviceResponseBean;
import com.brabevio.net.bean.SaveSchRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.Utility;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps all form state in fields, because the many anonymous listeners below read and write the
 * same planBean, lists and views long after onCreate has returned.
 */
public class EditSchActivity extends Activity {
    private ListView main_list;
    private InputMethodManager imm;
    private PlanBean planBean;
    /**
     * Boxed Boolean read from the intent with a default of false. It sets the enabled state of
     * every picker, the visibility of the save button and the add and delete icons, and whether
     * row values are shown underlined.
     */
    private Boolean edit_mode;
    private int position, department_id;

    /**
     * One inflated row view per schedule entry, in screen order. Entry i here always pairs with
     * entry i of moreSchBeanList, because init_view inserts into both lists at the same index.
     */
    private List<View> viewList;
    private LinearLayout layout_work_days, layout_sch;
    private TextView tv_sch_type, tv_sch_random_number, tv_sch_sequence_type,
            tv_site_name, tv_confirm, tv_week0, tv_week1, tv_week2, tv_week3, tv_week4, tv_week5, tv_week6;
    private TextView tv_start_date, tv_end_date, tv_duration_static, tv_duration_tips_static,
            tv_execution_days_static, tv_execution_days_tips_static;
    private EditText et_duration_static, et_execution_days_static;
    private ImageView iv_week0, iv_week1, iv_week2, iv_week3, iv_week4, iv_week5, iv_week6, iv_site_name, iv_clear;
    private LinearLayout layout_week0, layout_week1, layout_week2, layout_week3, layout_week4, layout_week5, layout_week6,
            layout_start_date, layout_end_date, layout_random_number, layout_sequence_type, layout_sch_type,
            layout_random_patrol, layout_site_name, layout_sequence_check, layout_et_duration_static,
            layout_et_execution_days_static;
    private SwitchCompat sc_switch_random_patrol, sc_switch_sequence_check;
    /**
     * Choice lists shown in the bubble pickers. In each list built here the category id equals the
     * list position, except in siteCategoryBeanList, whose ids are site ids and which is matched
     * by position against siteBeanList.
     */
    private List<CategoryBean> weekTypeBeanList, schTypeBeanList, sequenceTypeBeanList,
            siteDeviceCategoryList, siteCategoryBeanList, monthTypeBeanList;
    /**
     * Seven tick flags, one per weekday, in the order of R.array.week_day. On save they become the
     * comma-separated working_day string for daily and recurring plans.
     */
    private List<Boolean> week_list;
    private List<ImageView> iv_week_list;
    private List<TextView> tv_week_list;
    private List<LinearLayout> layout_week_list;
    /**
     * One bean per schedule row. It is only sent for daily plans (type 0), after each entry has
     * been given an end time in web_save_sch_request.
     */
    private List<MoreSchBean> moreSchBeanList;

    /**
     * Device details for the currently selected site. Each successful device request replaces the
     * contents, and the list starts empty.
     */
    private List<CheckPointDetailBean> siteDeviceList;
    private GetDepartmentSiteResponseBean responseSiteBean;
    private List<SiteBean> siteBeanList;
    /**
     * Request code used when EditSchMoreActivity is started; onActivityResult reacts to this code
     * only.
     */
    private static final int ACTION_EDIT = 100;
    /**
     * The most recently opened bubble picker. Each opener dismisses it before replacing the
     * reference, and each item callback dismisses whichever dialog is current at the moment of the
     * tap.
     */
    private BubbleDialog mCurrentDialog;
    /**
     * The inflated layout_edit_sch form; every top-level control, and layout_sch that holds the
     * rows, is looked up inside it.
     */
    private View view;
    /**
     * 0：editing the duration
     * 6：editing the execution days
     */
    private int input_type;

    /**
     * Runs on the main looper. Message 0 reloads the device list for planBean's site id as read
     * when the message is handled, which is the id stored just before the site picker sent it.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    web_request_site_device(planBean.getSite_id());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The choice lists are built first because the bindings below index into them. The initial row
     * is added only at the end, since init_view needs layout_sch, which is looked up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_emp_listview);
        initSystemBar();
        // Starts pointing the keyboard-hide handler at the duration editor, until a tap handler in
        // init_view selects one.
        input_type = 0;
        imm = (InputMethodManager) EditSchActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        // When the soft keyboard hides, the inline editor chosen by input_type goes back to
        // showing its plain text view. A typed value is kept only if it was already accepted
        // through the Done action. The *_static fields must point at the editor that was last
        // opened.
        SoftKeyBoardListener.setListener(EditSchActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                switch (input_type) {
                    case 0:
                        tv_duration_static.setVisibility(View.VISIBLE);
                        layout_et_duration_static.setVisibility(View.GONE);
                        et_duration_static.clearFocus();
                        tv_duration_tips_static.setVisibility(View.GONE);
                        break;
                    case 6:
                        tv_execution_days_static.setVisibility(View.VISIBLE);
                        layout_et_execution_days_static.setVisibility(View.GONE);
                        et_execution_days_static.clearFocus();
                        tv_execution_days_tips_static.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // planBean and responseSiteBean must be present in the intent; the site list is read from
        // responseSiteBean straight away.
        planBean = (PlanBean) getIntent().getSerializableExtra("planBean");
        position = getIntent().getIntExtra("position", 0);
        department_id = getIntent().getIntExtra("department_id", 0);
        edit_mode = getIntent().getBooleanExtra("edit_mode", false);
        responseSiteBean = (GetDepartmentSiteResponseBean) getIntent().getSerializableExtra("responseSiteBean");
        // siteCategoryBeanList is filled in the same order as siteBeanList, so a position tapped
        // in the site picker indexes both lists.
        siteBeanList = responseSiteBean.getSite_list();
        siteCategoryBeanList = new ArrayList<>();
        for (SiteBean siteBean : siteBeanList) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setCategory_id(siteBean.getSite_id());
            categoryBean.setCategory_name(siteBean.getSite_name());
            siteCategoryBeanList.add(categoryBean);
        }
        siteDeviceList = new ArrayList<>();
        siteDeviceCategoryList = new ArrayList<>();
        moreSchBeanList = new ArrayList<>();
        monthTypeBeanList = new ArrayList<>();
        // Builds 29 day-of-month choices: positions 0 to 27 show 1 to 28, and position 28 is the
        // month_end entry. A stored day of 5 is shown from position 4, and a stored 32 is shown
        // from position 28.
        for (int i = 0; i < 28; i++) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setCategory_id(i);//从0开始
            categoryBean.setCategory_name(String.valueOf(i + 1));
            monthTypeBeanList.add(categoryBean);
        }
        CategoryBean categoryBean = new CategoryBean();
        categoryBean.setCategory_id(28);
        categoryBean.setCategory_name(getString(R.string.month_end));
        monthTypeBeanList.add(categoryBean);
        // Position equals the stored sch_type: 0 daily_schedule, 1 weekly_schedule, 2
        // monthly_schedule, 3 recurring_schedule. The list is indexed by planBean.getSch_type()
        // below, so the stored type must be 0 to 3.
        schTypeBeanList = new ArrayList<>();
        CategoryBean categoryBean1 = new CategoryBean();
        categoryBean1.setCategory_id(0);
        categoryBean1.setCategory_name(getString(R.string.daily_schedule));
        schTypeBeanList.add(categoryBean1);
        CategoryBean categoryBean2 = new CategoryBean();
        categoryBean2.setCategory_id(1);
        categoryBean2.setCategory_name(getString(R.string.weekly_schedule));
        schTypeBeanList.add(categoryBean2);
        CategoryBean categoryBean3 = new CategoryBean();
        categoryBean3.setCategory_id(2);
        categoryBean3.setCategory_name(getString(R.string.monthly_schedule));
        schTypeBeanList.add(categoryBean3);
        CategoryBean categoryBean8 = new CategoryBean();
        categoryBean8.setCategory_id(3);
        categoryBean8.setCategory_name(getString(R.string.recurring_schedule));
        schTypeBeanList.add(categoryBean8);
        // Indexed by planBean.getSequence_type() further down, so the stored sequence type must be
        // 0, 1 or 2.
        sequenceTypeBeanList = new ArrayList<>();
        CategoryBean categoryBean4 = new CategoryBean();
        categoryBean4.setCategory_id(0);
        categoryBean4.setCategory_name(getString(R.string.positive_sequence));
        sequenceTypeBeanList.add(categoryBean4);
        CategoryBean categoryBean5 = new CategoryBean();
        categoryBean5.setCategory_id(1);
        categoryBean5.setCategory_name(getString(R.string.reverse));
        sequenceTypeBeanList.add(categoryBean5);
        CategoryBean categoryBean6 = new CategoryBean();
        categoryBean6.setCategory_id(2);
        categoryBean6.setCategory_name(getString(R.string.unlimited));
        sequenceTypeBeanList.add(categoryBean6);

        viewList = new ArrayList<>();
        //title
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.more_set_plan));
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setText(getString(R.string.Save));
        // Closes without setting a result, so the calling activity receives the default cancelled
        // result and the plan is not saved.
        findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Saving runs the checks and the network request in web_save_sch_request; the screen
        // closes only when the server reports success.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                web_save_sch_request();
            }
        });
        main_list = findViewById(R.id.main_list);
        // The whole form is inflated once and added as the ListView's only header.
        view = getLayoutInflater().inflate(R.layout.layout_edit_sch, null);
        main_list.addHeaderView(view);
        // No adapter rows are supplied, so the header form is the list's entire content.
        main_list.setAdapter(null);

        layout_work_days = view.findViewById(R.id.layout_work_days);
        layout_site_name = view.findViewById(R.id.layout_site_name);
        // In view mode the row is disabled, and a disabled view does not run its click listener,
        // so the site bubble cannot open. The same pattern guards every picker below.
        layout_site_name.setEnabled(edit_mode);
        tv_site_name = view.findViewById(R.id.tv_site_name);
        iv_site_name = view.findViewById(R.id.iv_site_name);
        tv_site_name.setText(planBean.getSite_name());
        TextView tv_site_name_position = view.findViewById(R.id.tv_site_name_position);
        layout_site_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bl = new BubbleLayout(EditSchActivity.this);
                bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                View contentView = LayoutInflater.from(EditSchActivity.this).inflate(R.layout.dialog_bubble_list, null);
                TextView tv_bubble = contentView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);
                ListView main_list = contentView.findViewById(R.id.main_list);
                CategoryAdapter categoryAdapter = new CategoryAdapter(EditSchActivity.this, siteCategoryBeanList, 0);
                main_list.setAdapter(categoryAdapter);
                categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The tapped position indexes siteBeanList directly, because the picker
                        // list was built from it in the same order.
                        int site_id_choose = siteBeanList.get(position).getSite_id(); //选择的id
                        int site_id_old = planBean.getSite_id();
                        planBean.setSite_id(site_id_choose);
                        planBean.setSite_name(siteBeanList.get(position).getSite_name());
                        tv_site_name.setText(siteBeanList.get(position).getSite_name());
                        // The device list is reloaded only when a different site is chosen;
                        // choosing the same site again sends nothing. The request is posted
                        // through mHandler, so it starts after this click has returned.
                        if (site_id_choose != site_id_old)
                            mHandler.sendEmptyMessage(0);
                        // Closes this bubble; mCurrentDialog still points at it, since no other
                        // picker can open while it is showing.
                        mCurrentDialog.dismiss();
                    }
                });
                // Dismisses any bubble that is still open before the reference is replaced, so an
                // older dialog is not left on screen untracked.
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditSchActivity.this)
                        .addContentView(contentView)
                        .setClickedView(tv_site_name_position)
                        .setBubbleLayout(bl)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });
        // The save button is made INVISIBLE rather than GONE in view mode, so it keeps its space
        // in the title bar.
        if (edit_mode) {
            iv_site_name.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);
        } else {
            iv_site_name.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.INVISIBLE);
        }

        layout_sch_type = view.findViewById(R.id.layout_sch_type);
        tv_sch_type = view.findViewById(R.id.tv_sch_type);
        // Shows the stored type's name by indexing schTypeBeanList with the type value itself.
        tv_sch_type.setText(schTypeBeanList.get(planBean.getSch_type()).getCategory_name());
        layout_sch_type.setEnabled(edit_mode);
        TextView tv_sch_type_position = view.findViewById(R.id.tv_sch_type_position);
        layout_sch_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bl = new BubbleLayout(EditSchActivity.this);
                bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                TextView tv_bubble;
                View contentView = LayoutInflater.from(EditSchActivity.this).inflate(R.layout.dialog_bubble_list, null);
                tv_bubble = contentView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);
                ListView main_list = contentView.findViewById(R.id.main_list);
                CategoryAdapter categoryAdapter = new CategoryAdapter(EditSchActivity.this, schTypeBeanList, 0);
                main_list.setAdapter(categoryAdapter);
                categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The category id equals the tapped position here, so schType is 0 to 3.
                        int schType = schTypeBeanList.get(position).getCategory_id();
                        planBean.setSch_type(schType);
                        tv_sch_type.setText(schTypeBeanList.get(position).getCategory_name());
                        // Every type pick, even picking the current type again, resets the
                        // plan-level scan count to 1 and the repeat interval to 0.
                        planBean.setScantimes(1);
                        planBean.setRepeat_interval(0);
                        // Weekly and monthly plans hide the weekday ticks; on save they always
                        // send all seven days.
                        if (schType == 1 || schType == 2) {
                            layout_work_days.setVisibility(View.GONE);
                        } else {
                            layout_work_days.setVisibility(View.VISIBLE);
                        }
                        // Rows are removed from the end so the remaining indices stay valid while
                        // the loop runs. Each view leaves both layout_sch and viewList, and the
                        // matching beans are cleared in one step just after.
                        for (int i = viewList.size() - 1; i >= 0; i--) {
                            View sch_view = viewList.get(i);
                            layout_sch.removeView(sch_view);
                            viewList.remove(sch_view);
                        }
                        moreSchBeanList.clear();
                        switch (planBean.getSch_type()) {
                            // Weekly start and end are reset to 0, the first weekday entry,
                            // because the weekly branch of init_view uses them as indexes into
                            // weekTypeBeanList. Monthly days are normalised inside init_view
                            // instead.
                            case 1: //周次
                                planBean.setStart_date(0);
                                planBean.setEnd_date(0);
                                layout_start_date.setVisibility(View.VISIBLE);
                                layout_end_date.setVisibility(View.VISIBLE);
                                init_view(1, 0, R.layout.layout_edit_weekly_sch);
                                break;
                            case 2: //月次
                                layout_start_date.setVisibility(View.VISIBLE);
                                layout_end_date.setVisibility(View.VISIBLE);
                                init_view(2, 0, R.layout.layout_edit_monthly_sch);
                                break;
                            // Recurring plans hide the plan-level date rows because their row
                            // carries its own start, end and first-date fields.
                            case 3: //周期
                                layout_start_date.setVisibility(View.GONE);
                                layout_end_date.setVisibility(View.GONE);
                                init_view(3, 0, R.layout.layout_edit_cycle_period_sch);
                                break;
                            default: //日次
                                layout_start_date.setVisibility(View.VISIBLE);
                                layout_end_date.setVisibility(View.VISIBLE);
                                // init_view returns the new row, so its start-time and duration
                                // views can be filled here.
                                View daily_view = init_view(0, 0, R.layout.layout_edit_daily_sch);
                                TextView tv_start_time_view = daily_view.findViewById(R.id.tv_start_time);
                                TextView tv_duration_view = daily_view.findViewById(R.id.tv_duration);
                                if (edit_mode == false) {
                                    //显示默认
                                    tv_start_time_view.setText(planBean.getStart_time().substring(0, 5));
                                    tv_duration_view.setText(String.valueOf(planBean.getDuration()));
                                }
                                break;
                        }
                        mCurrentDialog.dismiss();
                    }
                });
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditSchActivity.this)
                        .addContentView(contentView)
                        .setClickedView(tv_sch_type_position)
                        .setBubbleLayout(bl)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        iv_week0 = view.findViewById(R.id.iv_week0);
        iv_week1 = view.findViewById(R.id.iv_week1);
        iv_week2 = view.findViewById(R.id.iv_week2);
        iv_week3 = view.findViewById(R.id.iv_week3);
        iv_week4 = view.findViewById(R.id.iv_week4);
        iv_week5 = view.findViewById(R.id.iv_week5);
        iv_week6 = view.findViewById(R.id.iv_week6);
        // The icon, label and layout views of the seven weekdays are gathered into lists in the
        // same order, so the loop below can address weekday i by index.
        iv_week_list = new ArrayList<>();
        iv_week_list.add(iv_week0);
        iv_week_list.add(iv_week1);
        iv_week_list.add(iv_week2);
        iv_week_list.add(iv_week3);
        iv_week_list.add(iv_week4);
        iv_week_list.add(iv_week5);
        iv_week_list.add(iv_week6);
        tv_week0 = view.findViewById(R.id.tv_week0);
        tv_week1 = view.findViewById(R.id.tv_week1);
        tv_week2 = view.findViewById(R.id.tv_week2);
        tv_week3 = view.findViewById(R.id.tv_week3);
        tv_week4 = view.findViewById(R.id.tv_week4);
        tv_week5 = view.findViewById(R.id.tv_week5);
        tv_week6 = view.findViewById(R.id.tv_week6);
        tv_week_list = new ArrayList<>();
        tv_week_list.add(tv_week0);
        tv_week_list.add(tv_week1);
        tv_week_list.add(tv_week2);
        tv_week_list.add(tv_week3);
        tv_week_list.add(tv_week4);
        tv_week_list.add(tv_week5);
        tv_week_list.add(tv_week6);
        layout_week0 = view.findViewById(R.id.layout_week0);
        layout_week1 = view.findViewById(R.id.layout_week1);
        layout_week2 = view.findViewById(R.id.layout_week2);
        layout_week3 = view.findViewById(R.id.layout_week3);
        layout_week4 = view.findViewById(R.id.layout_week4);
        layout_week5 = view.findViewById(R.id.layout_week5);
        layout_week6 = view.findViewById(R.id.layout_week6);
        layout_week_list = new ArrayList<>();
        layout_week_list.add(layout_week0);
        layout_week_list.add(layout_week1);
        layout_week_list.add(layout_week2);
        layout_week_list.add(layout_week3);
        layout_week_list.add(layout_week4);
        layout_week_list.add(layout_week5);
        layout_week_list.add(layout_week6);

        // The string array must hold at least seven names; name i labels weekday i in both the
        // tick row and weekTypeBeanList.
        String[] week_day = getResources().getStringArray(R.array.week_day);
        weekTypeBeanList = new ArrayList<>();
        week_list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            CategoryBean categoryBean7 = new CategoryBean();
            categoryBean7.setCategory_id(i);
            categoryBean7.setCategory_name(week_day[i]);
            weekTypeBeanList.add(categoryBean7);
            tv_week_list.get(i).setText(week_day[i]);

            layout_week_list.get(i).setEnabled(edit_mode);
            // Every day starts unticked, and the stored working_day string then ticks its days.
            week_list.add(i, false);
            iv_week_list.get(i).setImageResource(R.drawable.multi_unchecked);
            // A per-iteration copy of i for the listener to capture, because the loop variable
            // changes and cannot be captured.
            int index = i;
            layout_week_list.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the day's flag, then redraws its icon to match the new value.
                    week_list.set(index, !week_list.get(index));
                    if (week_list.get(index))
                        iv_week_list.get(index).setImageResource(R.drawable.multi_checked);
                    else
                        iv_week_list.get(index).setImageResource(R.drawable.multi_unchecked);
                }
            });
        }
        // working_day is a comma-separated list of week indices; "1,3,5" ticks entries 1, 3 and 5.
        // Each entry must parse as an integer from 0 to 6, the range of week_list. A null or empty
        // value leaves every day unticked.
        String working_day = planBean.getWorking_day();
        if (!TextUtils.isEmpty(working_day)) {
            String[] working_day_array = working_day.split(",");
            for (String s : working_day_array) {
                int position = Integer.parseInt(s);
                week_list.set(position, true);
                iv_week_list.get(position).setImageResource(R.drawable.multi_checked);
            }
        }

        tv_start_date = view.findViewById(R.id.tv_start_date);
        tv_end_date = view.findViewById(R.id.tv_end_date);
        layout_start_date = view.findViewById(R.id.layout_start_date);
        layout_end_date = view.findViewById(R.id.layout_end_date);
        iv_clear = view.findViewById(R.id.iv_clear);
        iv_clear.setEnabled(edit_mode);
        layout_end_date.setEnabled(edit_mode);
        layout_start_date.setEnabled(edit_mode);
        //生效日期：起始日期-结束日期
        layout_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker category 8 shows a date only and refuses days before the current date. It
                // opens at today's date, not at the stored start.
                date_time_selector(EditSchActivity.this, tv_start_date, TimeUtil.showDate(), "yyyy-MM-dd", 8, null);
            }
        });
        layout_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_time_selector(EditSchActivity.this, tv_end_date, TimeUtil.showDate(), "yyyy-MM-dd", 8, null);
            }
        });
        tv_start_date.setText(planBean.getValid_date_start());
        // A null end date means the plan never ends: the row shows the forever text and no clear
        // icon. With an end date present, the clear icon appears only in edit mode.
        if (planBean.getValid_date_end() == null) {
            tv_end_date.setText(getString(R.string.forever));
            iv_clear.setVisibility(View.GONE);
        } else {
            tv_end_date.setText(planBean.getValid_date_end());
            if (edit_mode)
                iv_clear.setVisibility(View.VISIBLE);
            else
                iv_clear.setVisibility(View.GONE);
        }
        // Clearing sets the end to null. The save check then compares against a fixed far-future
        // date, and the request sends the end as JSON null.
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planBean.setValid_date_end(null);
                tv_end_date.setText(getString(R.string.forever));
                iv_clear.setVisibility(View.GONE);
            }
        });
        if (edit_mode) {
            // Paint.setFlags replaces all of the paint's flags with the underline alone, which
            // drops anti-aliasing, so anti-aliasing is switched back on right after.
            tv_start_date.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_start_date.getPaint().setAntiAlias(true);//抗锯齿
            tv_end_date.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_end_date.getPaint().setAntiAlias(true);//抗锯齿
        }

        layout_random_patrol = view.findViewById(R.id.layout_random_patrol);
        layout_random_number = view.findViewById(R.id.layout_random_number);
        sc_switch_random_patrol = view.findViewById(R.id.sc_switch_random_patrol);
        sc_switch_sequence_check = view.findViewById(R.id.sc_switch_sequence_check);
        layout_sequence_check = view.findViewById(R.id.layout_sequence_check);
        layout_sequence_type = view.findViewById(R.id.layout_sequence_type);
        tv_sch_random_number = view.findViewById(R.id.tv_sch_random_number);
        tv_sch_sequence_type = view.findViewById(R.id.tv_sch_sequence_type);

        // The initial checked states are set before the listeners at 526 and 608 are attached, so
        // setting them up does not run those handlers.
        SwitchCompatColor.setSwitchColor(sc_switch_random_patrol);
        SwitchCompatColor.setSwitchColor(sc_switch_sequence_check);
        sc_switch_random_patrol.setChecked(planBean.getRandom_patrol());
        sc_switch_sequence_check.setChecked(planBean.getSequence_check());
        sc_switch_random_patrol.setEnabled(edit_mode);
        sc_switch_sequence_check.setEnabled(edit_mode);

        // During onCreate the device list is still empty, so the default of 1 is never applied
        // here and the stored count, even 0, is shown as it is.
        if (planBean.getRandom_patrol()) {
            layout_random_number.setVisibility(View.VISIBLE);
            if (planBean.getRandom_number() == 0 && siteDeviceCategoryList.size() > 0) {   //默认1个
                planBean.setRandom_number(1);
                tv_sch_random_number.setText("1");
            } else
                tv_sch_random_number.setText(String.valueOf(planBean.getRandom_number()));
        } else {
            layout_random_number.setVisibility(View.GONE);
        }
        // Random patrol and sequence checking are made exclusive. Turning random patrol on forces
        // sequence_check off and hides both sequence rows. Turning it off hides the count and
        // shows the sequence rows again.
        sc_switch_random_patrol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                planBean.setRandom_patrol(isChecked);
                if (isChecked) {
                    layout_random_number.setVisibility(View.VISIBLE);
                    if (planBean.getRandom_number() == 0 && siteDeviceCategoryList.size() > 0) {   //默认1个
                        planBean.setRandom_number(1);
                        tv_sch_random_number.setText("1");
                    } else
                        tv_sch_random_number.setText(String.valueOf(planBean.getRandom_number()));
                    // The plan flag is cleared directly as well, because setChecked(false) runs
                    // the sequence listener only if the switch was actually on.
                    planBean.setSequence_check(false);
                    layout_sequence_check.setVisibility(View.GONE);
                    layout_sequence_type.setVisibility(View.GONE);
                    // If the sequence switch was on, this runs its listener, which also clears
                    // sequence_check and hides the type row.
                    sc_switch_sequence_check.setChecked(false);
                } else {
                    layout_random_number.setVisibility(View.GONE);
                    planBean.setSequence_check(false);
                    sc_switch_sequence_check.setChecked(false);
                    // These two visibility calls come after the switch reset, so both sequence
                    // rows end up visible whatever the sequence listener did.
                    layout_sequence_check.setVisibility(View.VISIBLE);
                    layout_sequence_type.setVisibility(View.VISIBLE);
                }

            }
        });
        // The count row follows edit_mode like the other pickers.
        layout_random_number.setEnabled(edit_mode);
        layout_random_number.setEnabled(edit_mode);
        ImageView iv_emp_random_number = view.findViewById(R.id.iv_emp_random_number);
        layout_random_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A site id of 0 means no site has been chosen, so there is no device list to pick
                // a count from and only a prompt is shown.
                if (planBean.getSite_id() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditSchActivity.this);
                    builder.setMessage(getString(R.string.select_route));
                    builder.setTitle("");
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    BubbleLayout bl = new BubbleLayout(EditSchActivity.this);
                    bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                    View contentView = LayoutInflater.from(EditSchActivity.this).inflate(R.layout.dialog_bubble_list, null);
                    TextView tv_bubble = contentView.findViewById(R.id.tv_bubble);
                    tv_bubble.setVisibility(View.GONE);
                    ListView main_list = contentView.findViewById(R.id.main_list);
                    // The choices come from web_request_site_device. The list stays empty until a
                    // site change has loaded it, and then the bubble shows no entries.
                    CategoryAdapter categoryAdapter = new CategoryAdapter(EditSchActivity.this, siteDeviceCategoryList, 0);
                    main_list.setAdapter(categoryAdapter);
                    categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            int id = siteDeviceCategoryList.get(position).getCategory_id();
                            // Entry ids start at 0 while counts start at 1: tapping the third
                            // entry (id 2) stores and shows 3.
                            planBean.setRandom_number(id + 1);  //数量从1开始
                            tv_sch_random_number.setText(String.valueOf(id + 1));
                            mCurrentDialog.dismiss();
                        }
                    });
                    if (mCurrentDialog != null) {
                        mCurrentDialog.dismiss();
                    }
                    mCurrentDialog = new BubbleDialog(EditSchActivity.this)
                            .addContentView(contentView)
                            .setClickedView(iv_emp_random_number)
                            .setBubbleLayout(bl)
                            .autoPosition(null)
                            .setPosition(BubbleDialog.Position.LEFT)
                            .setThroughEvent(false, true);
                    mCurrentDialog.show();
                }
            }
        });

        // The type row follows the stored sequence_check flag at start-up.
        if (planBean.getSequence_check()) {
            layout_sequence_type.setVisibility(View.VISIBLE);
        } else {
            layout_sequence_type.setVisibility(View.GONE);
        }
        // Shows the stored sequence type by indexing the list with the type value itself.
        tv_sch_sequence_type.setText(sequenceTypeBeanList.get(planBean.getSequence_type()).getCategory_name());
        sc_switch_sequence_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning sequence checking on also refreshes the type label from the stored
                // value.
                planBean.setSequence_check(isChecked);
                if (isChecked) {
                    layout_sequence_type.setVisibility(View.VISIBLE);
                    tv_sch_sequence_type.setText(sequenceTypeBeanList.get(planBean.getSequence_type()).getCategory_name());
                } else {
                    layout_sequence_type.setVisibility(View.GONE);
                }

            }
        });
        layout_sequence_type.setEnabled(edit_mode);
        ImageView iv_emp_sequence_type = view.findViewById(R.id.iv_emp_sequence_type);
        layout_sequence_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bl = new BubbleLayout(EditSchActivity.this);
                bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                View contentView = LayoutInflater.from(EditSchActivity.this).inflate(R.layout.dialog_bubble_list, null);
                TextView tv_bubble = contentView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);
                ListView main_list = contentView.findViewById(R.id.main_list);
                CategoryAdapter categoryAdapter = new CategoryAdapter(EditSchActivity.this, sequenceTypeBeanList, 0);
                main_list.setAdapter(categoryAdapter);
                categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The id equals the position, so the stored sequence type is 0, 1 or 2.
                        int id = sequenceTypeBeanList.get(position).getCategory_id();
                        planBean.setSequence_type(id);
                        tv_sch_sequence_type.setText(sequenceTypeBeanList.get(position).getCategory_name());
                        mCurrentDialog.dismiss();
                    }
                });
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditSchActivity.this)
                        .addContentView(contentView)
                        .setClickedView(iv_emp_sequence_type)
                        .setBubbleLayout(bl)
                        .autoPosition(null)
                        .setPosition(BubbleDialog.Position.LEFT)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        // The container for schedule rows. init_view adds rows to it, so it must be found before
        // the first row is built.
        layout_sch = view.findViewById(R.id.layout_sch);
        // Builds the starting row for the stored type. Unlike the type picker, this keeps the
        // stored scan count, repeat interval and weekday indexes.
        switch (planBean.getSch_type()) {
            case 1: //周次
                layout_start_date.setVisibility(View.VISIBLE);
                layout_end_date.setVisibility(View.VISIBLE);
                init_view(1, 0, R.layout.layout_edit_weekly_sch);
                break;
            case 2: //月次
                layout_start_date.setVisibility(View.VISIBLE);
                layout_end_date.setVisibility(View.VISIBLE);
                init_view(2, 0, R.layout.layout_edit_monthly_sch);
                break;
            case 3: //周期
                layout_start_date.setVisibility(View.GONE);
                layout_end_date.setVisibility(View.GONE);
                init_view(3, 0, R.layout.layout_edit_cycle_period_sch);
                break;
            default: //日次
                layout_start_date.setVisibility(View.VISIBLE);
                layout_end_date.setVisibility(View.VISIBLE);
                // init_view returns the row, so its start-time and duration views can be filled
                // here.
                View daily_view = init_view(0, 0, R.layout.layout_edit_daily_sch);
                TextView tv_start_time_view = daily_view.findViewById(R.id.tv_start_time);
                TextView tv_duration_view = daily_view.findViewById(R.id.tv_duration);
                // In view mode the daily row shows the plan-level start time and duration.
                // substring(0, 5) keeps HH:mm, for example "08:30:00" becomes "08:30", so the
                // stored start must have at least five characters.
                if (edit_mode == false) {
                    //显示默认
                    tv_start_time_view.setText(planBean.getStart_time().substring(0, 5));
                    tv_duration_view.setText(String.valueOf(planBean.getDuration()));
                }
                break;
        }

    }

    private void web_save_sch_request() {

        // The checks run in order, and each failure shows a dialog and returns before any request
        // is built or sent.
        if (planBean.getSite_id() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.select_route));
            builder.setTitle("");
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }

        //校验有效期
        Date date_start = TimeUtil.getDate(planBean.getValid_date_start(), "yyyy-MM-dd");
        // valid_date_start must hold a yyyy-MM-dd value; both bounds are parsed as dates and
        // compared as millisecond times.
        Date date_end;
        if (planBean.getValid_date_end() == null) {
            // An open-ended plan is compared against the fixed far-future date in the code, so any
            // real start date passes the ordering check.
            date_end = TimeUtil.getDate("2099-12-31", "yyyy-MM-dd");
        }else {
            date_end = TimeUtil.getDate(planBean.getValid_date_end(), "yyyy-MM-dd");
        }
        // A start later than the end fails; equal dates pass.
        if (date_start.getTime() > date_end.getTime()) {
            // The ordering error applies to every plan except a recurring one (type 3) with a
            // non-zero cycle_year. A recurring plan with cycle_year 0 is still checked.
            if ((planBean.getSch_type() == 3 && planBean.getCycle_year() == 0) || planBean.getSch_type() != 3) {
                //计划有效期开始日期不能晚于有效期结束日期
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.deadline_range));
                builder.setTitle("");
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                return;
            }
        }
        // For every recurring plan, whatever its cycle_year, the first plan date must fall within
        // start and end, both inclusive. With no end date, the far-future date is the upper bound.
        if (planBean.getSch_type() == 3) {
            Date first_date = TimeUtil.getDate(planBean.getFirst_plan_direct_date(), "yyyy-MM-dd");
            if (first_date.getTime() < date_start.getTime() || first_date.getTime() > date_end.getTime()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.first_date_range));
                builder.setTitle("");
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                return;
            }
        }
        // The request wraps planBean itself, so the working_day values set through getSch_info()
        // below are written into the same plan. The company id comes from the logged-in user.
        SaveSchRequestBean saveSchRequestBean = new SaveSchRequestBean();
        saveSchRequestBean.setSch_info(planBean);
        saveSchRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        // Daily plans send every row, each given an end time equal to its start plus its duration
        // in minutes.
        if (planBean.getSch_type() == 0) {
            for (MoreSchBean moreSchBean : moreSchBeanList) {
                Date date = TimeUtil.getDate(moreSchBean.getStart_time(), "HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Only the time of day is formatted, so ends that pass midnight wrap around: a
                // start of "23:30:00" with a duration of 60 gives "00:30:00".
                calendar.add(Calendar.MINUTE, moreSchBean.getDuration());
                Date date_zige = calendar.getTime();
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                String endTime = format.format(date_zige);
                moreSchBean.setEnd_time(endTime);
            }
            saveSchRequestBean.setMore_sch_list(moreSchBeanList);
        } else {
            //其它计划设置时间都从0到23点59分
            planBean.setStart_time("00:00:00");
            planBean.setEnd_time("23:59:59");
            saveSchRequestBean.setMore_sch_list(null);
        }
        // Daily and recurring plans send the ticked days as a comma-separated list. With days 1, 3
        // and 5 ticked the builder holds ",1,3,5", and substring(1) drops the leading comma to
        // give "1,3,5".
        if (planBean.getSch_type() == 0 || planBean.getSch_type() == 3) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < week_list.size(); i++) {
                if (week_list.get(i))
                    stringBuilder.append("," + i);
            }
            // With no day ticked the builder is empty and an empty string is sent.
            if (stringBuilder.toString().equals(""))
                saveSchRequestBean.getSch_info().setWorking_day(stringBuilder.toString());
            else
                saveSchRequestBean.getSch_info().setWorking_day(stringBuilder.substring(1));
        } else {
            // Weekly and monthly plans always send all seven weekday indices, whatever the hidden
            // ticks hold.
            saveSchRequestBean.getSch_info().setWorking_day("0,1,2,3,4,5,6");
        }
        GsonBuilder gsonb = new GsonBuilder();
        // serializeNulls makes Gson write null fields as JSON null instead of leaving them out, so
        // a cleared end date reaches the server as null.
        Gson gson = gsonb.serializeNulls().create();
        String json = gson.toJson(saveSchRequestBean);
        // The loading dialog stays up until the success callback or requestError dismisses it.
        LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.save_general_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/save_sch_info",
                json, new NetworkCallback<GeneralResponseBean>() {

                    @Override
                    public void callback(GeneralResponseBean generalResponseBean) {
                        // An error_code of 0 means success: the result is set to -1, which is
                        // Activity.RESULT_OK, and the screen closes.
                        if (generalResponseBean.getError_code() == 0) {
                            Intent intent = new Intent();
                            setResult(-1, intent);
                            finish();
                        } else {
                            // A server-side failure shows the server's error_string and leaves the
                            // form open for changes.
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditSchActivity.this);
                            builder.setMessage(generalResponseBean.getError_string());
                            builder.setTitle(R.string.dialog_hint);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        progressDialog.dismiss();

                    }

                    @Override
                    public void requestError(String errorMsg) {
                        // A transport failure shows a generic network message. The empty button
                        // handler still closes the dialog, since AlertDialog buttons dismiss it by
                        // default.
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditSchActivity.this);
                        builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void noNetwork() {
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * One picker for several targets. category 8 edits plan dates, category 9 with a non-null
     * moreSchBean edits a row's start time, and any other category shows all six picker columns.
     * The target TextView's id decides which plan field a picked date is written to.
     */
    public void date_time_selector(final Activity activity, final TextView select_datetime, String input_datetime, final String datetime_format, final int category, final MoreSchBean moreSchBean) {
        Calendar calendar = Calendar.getInstance();
        // input_datetime must parse with datetime_format; the result becomes the picker's starting
        // value.
        calendar.setTime(TimeUtil.getDate(input_datetime, datetime_format));
        boolean[] type;
        // category 8 shows only the first three columns, matching "yyyy-MM-dd". category 9 shows
        // only the fourth and fifth, matching the hours and minutes of "HH:mm:ss".
        if (category == 8) {
            type = new boolean[]{true, true, true, false, false, false};
        } else if (category == 9) {
            type = new boolean[]{false, false, false, true, true, false};
        } else {
            type = new boolean[]{true, true, true, true, true, true};
        }
        final TimePickerView pvCustomLunar = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Plan dates earlier than TimeUtil.getCurDate() are refused: a dialog appears, and
                // neither the text nor the plan changes.
                if (category == 8) {
                    Date cur_date = TimeUtil.getCurDate();
                    if (date.getTime() < cur_date.getTime()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditSchActivity.this);
                        builder.setMessage(getString(R.string.not_allow_select));
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                        return;
                    }
                }
                // Row start times are kept to whole minutes: a pick of 07:45 is stored as
                // "07:45:00" and shown as "07:45".
                if (moreSchBean != null && category == 9) {
                    String newTime = getTime(date, datetime_format);
                    newTime = newTime.substring(0, 5);
                    newTime = newTime + ":00";
                    select_datetime.setText(newTime.substring(0, 5));
                    select_datetime.setTextColor(activity.getResources().getColor(R.color.qianhui_3));
                    moreSchBean.setStart_time(newTime);
                } else {
                    // Dates are written in full with datetime_format.
                    String newTime = getTime(date, datetime_format);
                    select_datetime.setText(newTime);
                    select_datetime.setTextColor(activity.getResources().getColor(R.color.qianhui_3));
                    // Only the plan-level end view gets the clear icon back and writes
                    // valid_date_end; any other target writes valid_date_start.
                    if (select_datetime.getId() == R.id.tv_end_date) {
                        iv_clear.setVisibility(View.VISIBLE);
                        planBean.setValid_date_end(newTime);
                    } else {
                        planBean.setValid_date_start(newTime);
                    }
                }
            }
        })
                .setType(type)
                .setLineSpacingMultiplier(1.0f)
                .setContentSize(18)
                .setDate(calendar)
                .setLabel("", "", "", "", "", "")
                .build();
        pvCustomLunar.show();
    }

    public void date_time_selector_cycle(final Activity activity, final TextView select_datetime, String input_datetime,
                                         final String datetime_format, ImageView iv_clear) {
        // Date-only picker for the recurring row's full-date fields. It opens at input_datetime
        // and refuses days before TimeUtil.getCurDate(), the same as category 8 above.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.getDate(input_datetime, datetime_format));
        final TimePickerView pvCustomLunar = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A refused pick leaves both the text and the plan unchanged.
                Date cur_date = TimeUtil.getCurDate();
                if (date.getTime() < cur_date.getTime()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditSchActivity.this);
                    builder.setMessage(getString(R.string.not_allow_select));
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }
                String newTime = getTime(date, datetime_format);
                select_datetime.setText(newTime);
                select_datetime.setTextColor(activity.getResources().getColor(R.color.qianhui_3));
                // The target view's id selects the field: the recurring end date, the first plan
                // date, or otherwise the start date. iv_clear may be null, as the first-date
                // caller passes.
                if (select_datetime.getId() == R.id.tv_end_date_cycle) {//cycle:循环计划按周期
                    if (iv_clear != null)
                        iv_clear.setVisibility(View.VISIBLE);
                    planBean.setValid_date_end(newTime);
                } else if (select_datetime.getId() == R.id.tv_first_plan_direct_date) {
                    planBean.setFirst_plan_direct_date(newTime);
                } else {
                    planBean.setValid_date_start(newTime);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLineSpacingMultiplier(1.0f)
                .setContentSize(18)
                .setDate(calendar)
                .setLabel("", "", "", "", "", "")
                .build();
        pvCustomLunar.show();
    }

    public void date_time_selector_cycle1(final Activity activity, final TextView select_datetime, String input_datetime,
                                         final String datetime_format) {
        // Month-and-day picker for yearly recurring plans. The plan keeps full yyyy-MM-dd values
        // while the row shows only MM-dd.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.getDate(input_datetime, datetime_format));
        final TimePickerView pvCustomLunar = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String newTime = getTime(date, datetime_format);
                int year = Calendar.getInstance().get(Calendar.YEAR); //当前年份
                // Any "1900" in the formatted text is replaced with the current year, so the
                // stored value always carries a real year.
                String newTime2 = newTime.replace("1900", String.valueOf(year));
                // substring(5) drops the "yyyy-" prefix for display.
                select_datetime.setText(newTime2.substring(5));
                select_datetime.setTextColor(activity.getResources().getColor(R.color.qianhui_3));
                if (select_datetime.getId() == R.id.tv_end_date_cycle1) {//cycle:循环计划按周期
                    planBean.setValid_date_end(newTime2);
                } else {
                    planBean.setValid_date_start(newTime2);
                }
                // Needs both valid dates to be non-null and parseable; the yearly checkbox handler
                // sets both in edit mode.
                Date date_start = TimeUtil.getDate(planBean.getValid_date_start(), "yyyy-MM-dd");
                Date date_end = TimeUtil.getDate(planBean.getValid_date_end(), "yyyy-MM-dd");
                // If the start is now after the end, the end moves one year later, so a range from
                // November to March runs across the new year. Equal dates are left alone.
                if (date_start.getTime() > date_end.getTime()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date_end);
                    calendar.add(Calendar.YEAR, 1);
                    Date date_zige = calendar.getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String endTime = format.format(date_zige);
                    planBean.setValid_date_end(endTime);

                }
            }
        })
                .setType(new boolean[]{false, true, true, false, false, false})
                .setLineSpacingMultiplier(1.0f)
                .setContentSize(18)
                .setDate(calendar)
                .setLabel("", "", "", "", "", "")
                .build();
        pvCustomLunar.show();
    }

    /**
     * Formats a date in the default locale; a null or empty format falls back to "yyyy-MM-dd".
     */
    public static String getTime(Date date, String format) {
        String temp = format;
        if (TextUtils.isEmpty(format)) {
            temp = "yyyy-MM-dd";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(temp, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * @param index     插入的位置，从0开始
     */
    @SuppressLint("SetTextI18n")
    private View init_view(int sch_type, int index, int layout_id) {

        // Builds one schedule row from layout_id, gives it a new MoreSchBean and inserts both at
        // index, then returns the row. Its controls are chosen by planBean.getSch_type(); the
        // sch_type argument only decides the layout of rows added later through this row's add
        // icon.
        final View sch_view = View.inflate(EditSchActivity.this, layout_id, null);
        final MoreSchBean moreSchBean = new MoreSchBean();
        //when click add icon
        if (index != 0) {
            // A non-zero index comes only from the add icon. The new row starts where the previous
            // row ends and copies its duration: a previous row at "08:00:00" lasting 30 minutes
            // gives a new row starting "08:30:00" with 30 minutes.
            MoreSchBean moreSchBean_temp = moreSchBeanList.get(index - 1);
            Date date = TimeUtil.getDate(moreSchBean_temp.getStart_time(), "HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, moreSchBean_temp.getDuration());
            Date date_zige = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String endTime = format.format(date_zige);
            moreSchBean.setStart_time(endTime);
            moreSchBean.setDuration(moreSchBean_temp.getDuration());
        }
        //数据插入列表
        viewList.add(index, sch_view);
        // Inserting the view and the bean at the same index keeps the two lists paired. Deleting
        // and onActivityResult rely on that pairing.
        moreSchBeanList.add(index, moreSchBean);
        ImageView iv_sch_del = sch_view.findViewById(R.id.iv_sch_del);
        ImageView iv_sch_add = sch_view.findViewById(R.id.iv_sch_add);
        // Weekly, monthly and recurring rows bind plan-level fields; the default daily branch
        // binds the row's own bean.
        switch (planBean.getSch_type()) {
            case 1:
                LinearLayout layout_end_week = sch_view.findViewById(R.id.layout_end_week);
                LinearLayout layout_start_week = sch_view.findViewById(R.id.layout_start_week);
                TextView tv_start_week = sch_view.findViewById(R.id.tv_start_week);
                TextView tv_end_week = sch_view.findViewById(R.id.tv_end_week);
                ImageView iv_start_week = sch_view.findViewById(R.id.iv_start_week);
                ImageView iv_end_week = sch_view.findViewById(R.id.iv_end_week);
                // Weekly start and end are indexes into weekTypeBeanList, so they must be 0 to 6.
                tv_start_week.setText(weekTypeBeanList.get(planBean.getStart_date()).getCategory_name());
                tv_end_week.setText(weekTypeBeanList.get(planBean.getEnd_date()).getCategory_name());

                layout_end_week.setEnabled(edit_mode);
                layout_end_week.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BubbleLayout bl = new BubbleLayout(EditSchActivity.this);
                        bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                        View contentView = LayoutInflater.from(EditSchActivity.this).inflate(R.layout.dialog_bubble_list, null);
                        TextView tv_bubble = contentView.findViewById(R.id.tv_bubble);
                        tv_bubble.setVisibility(View.GONE);
                        ListView main_list = contentView.findViewById(R.id.main_list);
                        CategoryAdapter categoryAdapter = new CategoryAdapter(EditSchActivity.this, weekTypeBeanList, 0);
                        main_list.setAdapter(categoryAdapter);
                        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                // The tapped position is stored directly as the weekday index.
                                planBean.setEnd_date(position);
                                tv_end_week.setText(weekTypeBeanList.get(planBean.getEnd_date()).getCategory_name());
                                mCurrentDialog.dismiss();
                            }
                        });
                        if (mCurrentDialog != null) {
                            mCurrentDialog.dismiss();
                        }
                        mCurrentDialog = new BubbleDialog(EditSchActivity.this)
                                .addContentView(contentView)
                                .setClickedView(iv_end_week)
                                .setBubbleLayout(bl)
                                .setPosition(BubbleDialog.Position.LEFT)
                                .autoPosition(null)
                                .setThroughEvent(false, true);
                        mCurrentDialog.show();
                    }
                });
                layout_start_week.setEnabled(edit_mode);
                layout_start_week.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BubbleLayout bl = new BubbleLayout(EditSchActivity.this);
                        bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                        View contentView = LayoutInflater.from(EditSchActivity.this).inflate(R.layout.dialog_bubble_list, null);
                        TextView tv_bubble = contentView.findViewById(R.id.tv_bubble);
                        tv_bubble.setVisibility(View.GONE);
                        ListView main_list = contentView.findViewById(R.id.main_list);
                        CategoryAdapter categoryAdapter = new CategoryAdapter(EditSchActivity.this, weekTypeBeanList, 0);
                        main_list.setAdapter(categoryAdapter);
                        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                planBean.setStart_date(position);
                                tv_start_week.setText(weekTypeBeanList.get(planBean.getStart_date()).getCategory_name());
                                mCurrentDialog.dismiss();
                            }
                        });
                        if (mCurrentDialog != null) {
                            mCurrentDialog.dismiss();
                        }
                        mCurrentDialog = new BubbleDialog(EditSchActivity.this)
                                .addContentView(contentView)
                                .setClickedView(iv_start_week)
                                .setBubbleLayout(bl)
                                .setPosition(BubbleDialog.Position.LEFT)
                                .autoPosition(null)
                                .setThroughEvent(false, true);
                        mCurrentDialog.show();

                    }
                });

                // The row index is looked up at click time with indexOf, so it stays right after
                // rows are added or removed. The result returns through onActivityResult under
                // ACTION_EDIT. The other screen opens only when MyApplication.isFastClick()
                // returns false.
                LinearLayout layout_more = sch_view.findViewById(R.id.layout_more);
                layout_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.isFastClick() == false) {
                            Intent intent = new Intent(EditSchActivity.this, EditSchMoreActivity.class);
                            intent.putExtra("sch_view_index", viewList.indexOf(sch_view));
                            intent.putExtra("sch_type", planBean.getSch_type());
                            intent.putExtra("moreSchBean", moreSchBean);
                            intent.putExtra("edit_mode", edit_mode);
                            intent.putExtra("planBean", planBean);
                            startActivityForResult(intent, ACTION_EDIT);
                        }
                    }
                });
                break;
            case 2:
                LinearLayout layout_end_date = sch_view.findViewById(R.id.layout_end_date);
                LinearLayout layout_start_date = sch_view.findViewById(R.id.layout_start_date);
                TextView tv_start_date = sch_view.findViewById(R.id.tv_start_date);
                TextView tv_end_date = sch_view.findViewById(R.id.tv_end_date);
                ImageView iv_start_date = sch_view.findViewById(R.id.iv_start_date);
                ImageView iv_end_date = sch_view.findViewById(R.id.iv_end_date);
                // In edit mode both days are set to 1 each time this row is built, including the
                // first time it is shown.
                if (edit_mode) {
                    planBean.setStart_date(1);
                    planBean.setEnd_date(1);
                }
                // Turns an unset 0 into 1, so the lookup below never uses index -1.
                if (planBean.getStart_date() == 0) planBean.setStart_date(1);
                if (planBean.getEnd_date() == 0) planBean.setEnd_date(1);
                // Stored values run 1 to 28 plus 32 for month_end; 32 maps to position 28, and any
                // other value v maps to position v - 1.
                if (planBean.getStart_date() == 32) {
                    tv_start_date.setText(monthTypeBeanList.get(28).getCategory_name());
                } else {
                    tv_start_date.setText(monthTypeBeanList.get(planBean.getStart_date() - 1).getCategory_name());
                }
                if (planBean.getEnd_date() == 32) {
                    tv_end_date.setText(monthTypeBeanList.get(28).getCategory_name());
                } else {
                    tv_end_date.setText(monthTypeBeanList.get(planBean.getEnd_date() - 1).getCategory_name());
                }
                layout_start_date.setEnabled(edit_mode);
                layout_start_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BubbleLayout bl = new BubbleLayout(EditSchActivity.this);
                        bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                        View contentView = LayoutInflater.from(EditSchActivity.this).inflate(R.layout.dialog_bubble_list, null);
                        TextView tv_bubble = contentView.findViewById(R.id.tv_bubble);
                        tv_bubble.setVisibility(View.GONE);
                        LinearLayout layout_view = contentView.findViewById(R.id.layout_view);
                        ListView main_list = contentView.findViewById(R.id.main_list);
                        CategoryAdapter categoryAdapter = new CategoryAdapter(EditSchActivity.this, monthTypeBeanList, 0);
                        main_list.setAdapter(categoryAdapter);
                        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                // The reverse of the mapping above: position 28 stores 32, and any
                                // other position p stores p + 1, so position 4 stores 5.
                                if (position == 28) {
                                    planBean.setStart_date(32);
                                } else {
                                    planBean.setStart_date(position + 1);
                                }
                                if (planBean.getStart_date() == 32) {
                                    tv_start_date.setText(monthTypeBeanList.get(28).getCategory_name());
                                } else {
                                    tv_start_date.setText(monthTypeBeanList.get(planBean.getStart_date() - 1).getCategory_name());
                                }
                                mCurrentDialog.dismiss();
                            }
                        });
                        if (mCurrentDialog != null) {
                            mCurrentDialog.dismiss();
                        }
                        mCurrentDialog = new BubbleDialog(EditSchActivity.this)
                                .addContentView(contentView)
                                .setClickedView(iv_start_date)
                                .setBubbleLayout(bl)
                                .setPosition(BubbleDialog.Position.LEFT)
                                .autoPosition(null)
                                .setThroughEvent(false, true);
                        mCurrentDialog.show();

                    }
                });
                layout_end_date.setEnabled(edit_mode);
                layout_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BubbleLayout bl = new BubbleLayout(EditSchActivity.this);
                        bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                        View contentView = LayoutInflater.from(EditSchActivity.this).inflate(R.layout.dialog_bubble_list, null);
                        TextView tv_bubble = contentView.findViewById(R.id.tv_bubble);
                        tv_bubble.setVisibility(View.GONE);
                        ListView main_list = contentView.findViewById(R.id.main_list);
                        CategoryAdapter categoryAdapter = new CategoryAdapter(EditSchActivity.this, monthTypeBeanList, 0);
                        main_list.setAdapter(categoryAdapter);
                        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                if (position == 28) {
                                    planBean.setEnd_date(32);
                                } else {
                                    planBean.setEnd_date(position + 1);
                                }
                                if (planBean.getEnd_date() == 32) {
                                    tv_end_date.setText(monthTypeBeanList.get(28).getCategory_name());
                                } else {
                                    tv_end_date.setText(monthTypeBeanList.get(planBean.getEnd_date() - 1).getCategory_name());
                                }
                                mCurrentDialog.dismiss();
                            }
                        });
                        if (mCurrentDialog != null) {
                            mCurrentDialog.dismiss();
                        }
                        mCurrentDialog = new BubbleDialog(EditSchActivity.this)
                                .addContentView(contentView)
                                .setClickedView(iv_end_date)
                                .setBubbleLayout(bl)
                                .setPosition(BubbleDialog.Position.LEFT)
                                .autoPosition(null)
                                .setThroughEvent(false, true);
                        mCurrentDialog.show();
                    }
                });

                LinearLayout layout_more_month = sch_view.findViewById(R.id.layout_more);
                layout_more_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.isFastClick() == false) {
                            Intent intent = new Intent(EditSchActivity.this, EditSchMoreActivity.class);
                            intent.putExtra("sch_view_index", viewList.indexOf(sch_view));
                            intent.putExtra("moreSchBean", moreSchBean);
                            intent.putExtra("sch_type", planBean.getSch_type());
                            intent.putExtra("edit_mode", edit_mode);
                            intent.putExtra("planBean", planBean);
                            startActivityForResult(intent, ACTION_EDIT);
                        }
                    }
                });
                break;
            case 3:
                CheckBox ck_cycle_year = sch_view.findViewById(R.id.ck_cycle_year);
                LinearLayout layout_start_date_cycle = sch_view.findViewById(R.id.layout_start_date_cycle);
                TextView tv_start_date_cycle = sch_view.findViewById(R.id.tv_start_date_cycle);
                LinearLayout layout_end_date_cycle = sch_view.findViewById(R.id.layout_end_date_cycle);
                TextView tv_end_date_cycle = sch_view.findViewById(R.id.tv_end_date_cycle);
                // The cancel icon for the recurring row's end date.
                ImageView iv_clear_cycle = sch_view.findViewById(R.id.iv_clear_cycle); //取消结束日期
                LinearLayout layout_other_sch_cycle = sch_view.findViewById(R.id.layout_execution_days);
                LinearLayout layout_more_cycle = sch_view.findViewById(R.id.layout_more);

                LinearLayout layout_start_date_cycle1 = sch_view.findViewById(R.id.layout_start_date_cycle1);
                TextView tv_start_date_cycle1 = sch_view.findViewById(R.id.tv_start_date_cycle1);
                LinearLayout layout_end_date_cycle1 = sch_view.findViewById(R.id.layout_end_date_cycle1);
                TextView tv_end_date_cycle1 = sch_view.findViewById(R.id.tv_end_date_cycle1);
                //首次计划日期
                LinearLayout layout_first_plan_direct_date = sch_view.findViewById(R.id.layout_first_plan_direct_date);
                TextView tv_first_plan_direct_date = sch_view.findViewById(R.id.tv_first_plan_direct_date);

                TextView tv_execution_days = sch_view.findViewById(R.id.tv_execution_days);
                LinearLayout layout_et_execution_days = sch_view.findViewById(R.id.layout_et_execution_days);
                EditText et_execution_days = sch_view.findViewById(R.id.et_execution_days);
                TextView tv_execution_days_tips = sch_view.findViewById(R.id.tv_execution_days_tips);
                tv_execution_days_tips.setVisibility(View.GONE);
                layout_et_execution_days.setVisibility(View.GONE);
                // A missing first plan date defaults to today, so the range check in
                // web_save_sch_request has a value to parse.
                if (planBean.getFirst_plan_direct_date() == null)
                    planBean.setFirst_plan_direct_date(TimeUtil.showDate());
                tv_first_plan_direct_date.setText(planBean.getFirst_plan_direct_date());
                layout_first_plan_direct_date.setEnabled(edit_mode);
                layout_first_plan_direct_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        date_time_selector_cycle(EditSchActivity.this, tv_first_plan_direct_date, planBean.getFirst_plan_direct_date(),
                                "yyyy-MM-dd", null);
                    }
                });
                // cycle_year 1 shows the month-day rows (the cycle1 views); any other value shows
                // the full-date rows.
                if (planBean.getCycle_year() == 1) {
                    layout_end_date_cycle.setVisibility(View.GONE);
                    layout_start_date_cycle.setVisibility(View.GONE);
                    layout_end_date_cycle1.setVisibility(View.VISIBLE);
                    layout_start_date_cycle1.setVisibility(View.VISIBLE);
                } else {
                    layout_end_date_cycle.setVisibility(View.VISIBLE);
                    layout_start_date_cycle.setVisibility(View.VISIBLE);
                    layout_end_date_cycle1.setVisibility(View.GONE);
                    layout_start_date_cycle1.setVisibility(View.GONE);
                }

                layout_end_date_cycle.setEnabled(edit_mode);
                layout_start_date_cycle.setEnabled(edit_mode);
                layout_end_date_cycle1.setEnabled(edit_mode);
                layout_start_date_cycle1.setEnabled(edit_mode);
                ck_cycle_year.setEnabled(edit_mode);
                // Ticking switches the plan to a yearly cycle; unticking switches it back to full
                // dates starting today with no end.
                ck_cycle_year.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            planBean.setCycle_year(1);
                            layout_end_date_cycle.setVisibility(View.GONE);
                            layout_start_date_cycle.setVisibility(View.GONE);
                            layout_end_date_cycle1.setVisibility(View.VISIBLE);
                            layout_start_date_cycle1.setVisibility(View.VISIBLE);
                            // In edit mode the yearly range runs from 01-01 of the current year to
                            // 01-01 of the next year, so both texts show "01-01". In view mode the
                            // stored dates are kept.
                            if (edit_mode) {
                                int year = Calendar.getInstance().get(Calendar.YEAR); //当前年份
                                planBean.setValid_date_start(year +"-01-01");
                                planBean.setValid_date_end((year+1) +"-01-01");
                            }
                            tv_start_date_cycle1.setText(planBean.getValid_date_start().substring(5));
                            tv_end_date_cycle1.setText(planBean.getValid_date_end().substring(5));
                        } else {
                            // Unticking always resets the start to today and clears the end, so
                            // the full-date rows show today and the forever text.
                            planBean.setCycle_year(0);
                            layout_end_date_cycle.setVisibility(View.VISIBLE);
                            layout_start_date_cycle.setVisibility(View.VISIBLE);
                            layout_end_date_cycle1.setVisibility(View.GONE);
                            layout_start_date_cycle1.setVisibility(View.GONE);
                            planBean.setValid_date_start(TimeUtil.showDate());
                            planBean.setValid_date_end(null);
                            tv_start_date_cycle.setText(planBean.getValid_date_start());
                            tv_end_date_cycle.setText(getString(R.string.forever));
                        }
                    }
                });
                // The month-day pickers open at the stored dates, unlike the full-date pickers
                // below, which open at today.
                layout_start_date_cycle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        date_time_selector_cycle1(EditSchActivity.this, tv_start_date_cycle1, planBean.getValid_date_start(), "yyyy-MM-dd");
                    }
                });
                layout_end_date_cycle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        date_time_selector_cycle1(EditSchActivity.this, tv_end_date_cycle1, planBean.getValid_date_end(), "yyyy-MM-dd");
                    }
                });

                // The end picker gets the clear icon so it can show it again after a pick; the
                // start picker passes it too but never uses it.
                layout_start_date_cycle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        date_time_selector_cycle(EditSchActivity.this, tv_start_date_cycle, TimeUtil.showDate(), "yyyy-MM-dd", iv_clear_cycle);
                    }
                });
                layout_end_date_cycle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        date_time_selector_cycle(EditSchActivity.this, tv_end_date_cycle, TimeUtil.showDate(), "yyyy-MM-dd", iv_clear_cycle);
                    }
                });
                // Clearing makes the recurring plan open-ended, the same as the plan-level clear
                // icon.
                iv_clear_cycle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        planBean.setValid_date_end(null);
                        tv_end_date_cycle.setText(getString(R.string.forever));
                        iv_clear_cycle.setVisibility(View.GONE);
                    }
                });
                if (edit_mode) {
                    // setFlags replaces the paint flags with the underline alone, so anti-aliasing
                    // is switched back on after each one.
                    tv_start_date_cycle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_start_date_cycle.getPaint().setAntiAlias(true);//抗锯齿
                    tv_end_date_cycle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_end_date_cycle.getPaint().setAntiAlias(true);//抗锯齿
                    tv_start_date_cycle1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_start_date_cycle1.getPaint().setAntiAlias(true);//抗锯齿
                    tv_end_date_cycle1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_end_date_cycle1.getPaint().setAntiAlias(true);//抗锯齿

                    tv_execution_days.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_execution_days.getPaint().setAntiAlias(true);//抗锯齿

                    tv_first_plan_direct_date.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_first_plan_direct_date.getPaint().setAntiAlias(true);//抗锯齿

                } else {
                    iv_clear_cycle.setVisibility(View.GONE);
                }

                // Shows the stored execution days until the inline editor is opened.
                tv_execution_days.setText(String.valueOf(planBean.getExecution_days()));

                layout_other_sch_cycle.setEnabled(edit_mode);
                // A tap swaps the text for the inline editor. input_type 6 and the *_static fields
                // let the keyboard-hide handler in onCreate close this editor. The old text seeds
                // the field with the cursor at its end.
                layout_other_sch_cycle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input_type = 6;
                        tv_execution_days_static = tv_execution_days;
                        layout_et_execution_days_static = layout_et_execution_days;
                        et_execution_days_static = et_execution_days;
                        tv_execution_days_tips_static = tv_execution_days_tips;

                        tv_execution_days_tips.setVisibility(View.VISIBLE);
                        tv_execution_days.setVisibility(View.INVISIBLE);
                        layout_et_execution_days.setVisibility(View.VISIBLE);
                        String duration_old = tv_execution_days.getText().toString();
                        et_execution_days.setText(duration_old);
                        et_execution_days.setSelection(duration_old.length());
                        et_execution_days.setFocusable(true);
                        et_execution_days.setFocusableInTouchMode(true);
                        et_execution_days.requestFocus();
                        // toggleSoftInput flips the keyboard's current state, so the same call
                        // shows it here and hides it after a value is accepted.
                        if (imm.isActive()) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });
                et_execution_days.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                        // Masking keeps only the action part of actionId, so extra flag bits do
                        // not stop Done from matching.
                        int action = actionId & EditorInfo.IME_MASK_ACTION;
                        if (action == EditorInfo.IME_ACTION_DONE) {
                            String value_input = et_execution_days.getText().toString().trim();
                            // An empty entry shows a tip and keeps the editor open; returning true
                            // consumes the action.
                            if (value_input.equals("")) {
                                tv_execution_days_tips.setText(getString(R.string.value_not_empty));
                                tv_execution_days_tips.setVisibility(View.VISIBLE);
                                return true;
                            }
                            int value = Integer.parseInt(value_input);
                            // Execution days must be 2 to 365 inclusive; 1 or 366 shows the range
                            // tip, with Utility.spark applied to it.
                            if (value < 2 || value > 365) {
                                tv_execution_days_tips.setText(getString(R.string.allow_range_days));
                                tv_execution_days_tips.setVisibility(View.VISIBLE);
                                Utility.spark(tv_execution_days_tips, EditSchActivity.this);
                                return true;
                            } else {
                                // An accepted value is stored on the plan, then the editor closes
                                // and the keyboard is toggled.
                                planBean.setExecution_days(value);
                                tv_execution_days.setVisibility(View.VISIBLE);
                                layout_et_execution_days.setVisibility(View.GONE);
                                tv_execution_days_tips.setVisibility(View.GONE);
                                tv_execution_days.setText(String.valueOf(value));
                                et_execution_days.clearFocus();
                                if (imm.isActive()) {
                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                return true;
                            }
                        }
                        // Actions other than Done are not handled here, so their default handling
                        // runs.
                        return false;
                    }
                });

                // The checkbox listener is already attached, so if setChecked changes the box's
                // state the listener runs first and may reset the dates before the texts below are
                // filled.
                if (planBean.getCycle_year() == 1) {
                    ck_cycle_year.setChecked(true);
                    iv_clear_cycle.setVisibility(View.GONE);
                    // substring(5) shows only MM-dd, so a yearly plan needs both valid dates set.
                    tv_start_date_cycle1.setText(planBean.getValid_date_start().substring(5));
                    tv_end_date_cycle1.setText(planBean.getValid_date_end().substring(5));
                } else {
                    ck_cycle_year.setChecked(false);

                    tv_start_date_cycle.setText(planBean.getValid_date_start());
                    // A null end shows the forever text and hides the clear icon; otherwise the
                    // stored end date is shown.
                    if (planBean.getValid_date_end() == null) {
                        tv_end_date_cycle.setText(getString(R.string.forever));
                        iv_clear_cycle.setVisibility(View.GONE);
                    } else {
                        tv_end_date_cycle.setText(planBean.getValid_date_end());
                    }
                }

                layout_more_cycle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.isFastClick() == false) {
                            Intent intent = new Intent(EditSchActivity.this, EditSchMoreActivity.class);
                            intent.putExtra("sch_view_index", viewList.indexOf(sch_view));
                            intent.putExtra("moreSchBean", moreSchBean);
                            intent.putExtra("sch_type", planBean.getSch_type());
                            intent.putExtra("edit_mode", edit_mode);
                            intent.putExtra("planBean", planBean);
                            startActivityForResult(intent, ACTION_EDIT);
                        }
                    }
                });
                break;
            default:
                // Daily rows edit their own bean: start time and duration here, other settings
                // through EditSchMoreActivity.
                TextView tv_start_time = sch_view.findViewById(R.id.tv_start_time);
                LinearLayout layout_start_time = sch_view.findViewById(R.id.layout_start_time);
                LinearLayout layout_duration = sch_view.findViewById(R.id.layout_duration);
                LinearLayout layout_more_daily = sch_view.findViewById(R.id.layout_more);
                TextView tv_duration_view = sch_view.findViewById(R.id.tv_duration);
                LinearLayout layout_et_duration = sch_view.findViewById(R.id.layout_et_duration);
                EditText et_duration = sch_view.findViewById(R.id.et_duration);
                TextView tv_duration_tips = sch_view.findViewById(R.id.tv_duration_tips);
                layout_et_duration.setVisibility(View.GONE);
                tv_duration_tips.setVisibility(View.GONE);
                // In edit mode the row shows its own bean's start (as HH:mm) and duration,
                // underlined. In view mode the plan-level interval, scan count and tolerance are
                // copied into the bean, so they reach EditSchMoreActivity.
                if (edit_mode) {
                    tv_start_time.setText(moreSchBean.getStart_time().substring(0, 5));
                    tv_duration_view.setText(String.valueOf(moreSchBean.getDuration()));
                    tv_start_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_start_time.getPaint().setAntiAlias(true);//抗锯齿
                    tv_duration_view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_duration_view.getPaint().setAntiAlias(true);//抗锯齿
                } else {
                    moreSchBean.setRepeat_interval(planBean.getRepeat_interval());
                    moreSchBean.setScantimes(planBean.getScantimes());
                    moreSchBean.setTolerance(planBean.getTolerance());
                }
                layout_start_time.setEnabled(edit_mode);
                layout_duration.setEnabled(edit_mode);
                // Opens the duration editor the same way as execution days, with input_type 0
                // pointing the keyboard-hide handler at these views.
                layout_duration.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input_type = 0;
                        tv_duration_static = tv_duration_view;
                        layout_et_duration_static = layout_et_duration;
                        et_duration_static = et_duration;
                        tv_duration_tips_static = tv_duration_tips;

                        tv_duration_tips.setVisibility(View.VISIBLE);
                        tv_duration_view.setVisibility(View.INVISIBLE);
                        layout_et_duration.setVisibility(View.VISIBLE);
                        String duration_old = tv_duration_view.getText().toString();
                        et_duration.setText(duration_old);
                        et_duration.setSelection(duration_old.length());
                        et_duration.setFocusable(true);
                        et_duration.setFocusableInTouchMode(true);
                        et_duration.requestFocus();
                        if (imm.isActive()) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });
                et_duration.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                        int action = actionId & EditorInfo.IME_MASK_ACTION;
                        if (action == EditorInfo.IME_ACTION_DONE) {
                            String value_input = et_duration.getText().toString().trim();
                            if (value_input.equals("")) {
                                tv_duration_tips.setText(getString(R.string.value_not_empty));
                                tv_duration_tips.setVisibility(View.VISIBLE);
                                return true;
                            }
                            int value = Integer.parseInt(value_input);
                            // The duration must be 1 to 1439 minutes, one less than the 1440
                            // minutes in a day; 0 and 1440 are refused.
                            if (value <= 0 || value > 1439) {
                                tv_duration_tips.setText(getString(R.string.allow_range_duration));
                                tv_duration_tips.setVisibility(View.VISIBLE);
                                Utility.spark(tv_duration_tips, EditSchActivity.this);
                                return true;
                            } else {
                                // The duration is stored on the row's bean, not on the plan; the
                                // save step derives the row's end time from it.
                                moreSchBean.setDuration(value);
                                tv_duration_view.setVisibility(View.VISIBLE);
                                layout_et_duration.setVisibility(View.GONE);
                                tv_duration_tips.setVisibility(View.GONE);
                                tv_duration_view.setText(String.valueOf(value));
                                et_duration.clearFocus();
                                if (imm.isActive()) {
                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });

                // Category 9 with the row's bean writes the picked time into that row's start
                // only.
                layout_start_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        date_time_selector(EditSchActivity.this, tv_start_time, moreSchBean.getStart_time(), "HH:mm:ss", 9, moreSchBean);
                    }
                });

                layout_more_daily.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.isFastClick() == false) {
                            Intent intent = new Intent(EditSchActivity.this, EditSchMoreActivity.class);
                            intent.putExtra("sch_view_index", viewList.indexOf(sch_view));
                            intent.putExtra("moreSchBean", moreSchBean);
                            intent.putExtra("sch_type", planBean.getSch_type());
                            intent.putExtra("edit_mode", edit_mode);
                            intent.putExtra("planBean", planBean);
                            startActivityForResult(intent, ACTION_EDIT);
                        }
                    }
                });

                break;
        }
        // Only daily plans in edit mode can add or delete rows; every other type keeps a single
        // row.
        if (edit_mode == true && planBean.getSch_type() == 0) {
            iv_sch_add.setVisibility(View.VISIBLE);
            iv_sch_del.setVisibility(View.VISIBLE);
        } else {
            iv_sch_add.setVisibility(View.GONE);
            iv_sch_del.setVisibility(View.GONE);
        }
        // The view is inserted into layout_sch at the same index it has in viewList.
        layout_sch.addView(sch_view, index);
        //更新index
        if (planBean.getSch_type() != 0) {
            // Titles: a lone row gets the plain patrol_schedule text, and several daily rows are
            // numbered from 1, so three rows show "… 1", "… 2" and "… 3".
            TextView tv_sch_index = viewList.get(0).findViewById(R.id.tv_sch_index);
            tv_sch_index.setText(getString(R.string.patrol_schedule));
        } else {
            if (viewList.size() == 1) {
                TextView tv_sch_index = viewList.get(0).findViewById(R.id.tv_sch_index);
                tv_sch_index.setText(getString(R.string.patrol_schedule));
            } else {
                for (int i = 0; i < viewList.size(); i++) {
                    TextView tv_sch_index = viewList.get(i).findViewById(R.id.tv_sch_index);
                    tv_sch_index.setText(getString(R.string.patrol_schedule) + " " + (i + 1));
                }
            }
        }

        // Deleting always leaves at least one row. On the last remaining row a tap only renumbers,
        // and the bean is removed by identity together with its view.
        iv_sch_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewList.size() > 1) {
                    layout_sch.removeView(sch_view);
                    viewList.remove(sch_view);
                    moreSchBeanList.remove(moreSchBean);
                }
                // Renumbers the remaining rows and goes back to the plain title when a single row
                // is left.
                for (int i = 0; i < viewList.size(); i++) {
                    TextView tv_sch_index = viewList.get(i).findViewById(R.id.tv_sch_index);
                    if (viewList.size() == 1) {
                        tv_sch_index.setText(getString(R.string.patrol_schedule));
                    } else {
                        tv_sch_index.setText(getString(R.string.patrol_schedule) + " " + (i + 1));
                    }
                }
            }
        });
        // Adds the new row right after this one, finding this row's current position at click
        // time.
        iv_sch_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int this_index = viewList.indexOf(sch_view);
                int layout_file;
                // sch_type was fixed when this row was built. The add icon shows only for daily
                // plans, so the daily layout is the one used in practice.
                switch (sch_type) {
                    case 1:
                        layout_file = R.layout.layout_edit_weekly_sch;
                        break;
                    case 2:
                        layout_file = R.layout.layout_edit_monthly_sch;
                        break;
                    case 3:
                        layout_file = R.layout.layout_edit_cycle_period_sch;
                        break;
                    default:
                        layout_file = R.layout.layout_edit_daily_sch;
                        break;
                }
                init_view(sch_type, this_index + 1, layout_file);
            }
        });
        return sch_view;
    }

    /**
     * Fetches the devices of site_id and turns their count into the random-count choices. It is
     * only called through mHandler after the site changes.
     */
    private void web_request_site_device(int site_id) {

        GetSiteDeviceRequestBean requestBean = new GetSiteDeviceRequestBean();
        requestBean.setSite_id(site_id);
        // The request carries the site id and the logged-in user's company id, serialized with
        // nulls kept.
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.serializeNulls().create();
        String json = gson.toJson(requestBean);
        LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditSchActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.get_site_device_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_site_devicelist",
                json, new NetworkCallback<GetSiteDeviceResponseBean>() {


                    @Override
                    public void callback(GetSiteDeviceResponseBean getSiteDeviceResponseBean) {
                        // On success the device list is replaced and the count choices are rebuilt
                        // as 1 to N: four devices give the entries "1" to "4", with ids 0 to 3.
                        if (getSiteDeviceResponseBean.getError_code() == 0) {
                            List<CheckPointDetailBean> checkPointDetailBeanList = getSiteDeviceResponseBean.getDevice_list();
                            siteDeviceList.clear();
                            siteDeviceList.addAll(checkPointDetailBeanList);
                            siteDeviceCategoryList.clear();
                            for (int i = 0; i < checkPointDetailBeanList.size(); i++) {
                                CategoryBean categoryBean = new CategoryBean();
                                categoryBean.setCategory_id(i);
                                categoryBean.setCategory_name(String.valueOf(i + 1));
                                siteDeviceCategoryList.add(categoryBean);
                            }
                        } else {
                            // On failure the server's message is shown and the previous lists stay
                            // as they were.
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditSchActivity.this);
                            builder.setMessage(getSiteDeviceResponseBean.getError_string());
                            builder.setTitle(R.string.dialog_hint);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        progressDialog.dismiss();

                    }

                    @Override
                    public void requestError(String errorMsg) {
                        // A transport failure dismisses the loading dialog and shows the generic
                        // network message.
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditSchActivity.this);
                        builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void noNetwork() {
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                    }
                });

    }

    /**
     * The returned scan count, tolerance and repeat interval go into the
     * row bean at sch_view_index, which is 0 if the extra is missing. For non-daily plans the
     * plan-level values are also updated, and the repeat interval is stored at sixty times the
     * returned figure, so 5 becomes 300.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTION_EDIT && resultCode == RESULT_OK) {
            // Only OK results for ACTION_EDIT reach here, and data must carry both beans. The
            // index must still point at an existing row, which holds because rows cannot change
            // while the other screen is open.
            int sch_view_index = data.getIntExtra("sch_view_index", 0);
            MoreSchBean moreSchBean = (MoreSchBean) data.getSerializableExtra("moreSchBean");
            PlanBean planBean_temp = (PlanBean) data.getSerializableExtra("planBean");
            moreSchBeanList.get(sch_view_index).setScantimes(moreSchBean.getScantimes());
            moreSchBeanList.get(sch_view_index).setTolerance(moreSchBean.getTolerance());
            moreSchBeanList.get(sch_view_index).setRepeat_interval(moreSchBean.getRepeat_interval());
            if (planBean.getSch_type() != 0) {
                planBean.setScantimes(planBean_temp.getScantimes());
                planBean.setRepeat_interval(planBean_temp.getRepeat_interval() * 60);
            }
        }
    }

    /**
     * Sets the status bar colour to R.color.biaotilan in two ways: through the window and through
     * SystemBarTintManager.
     */
    private void initSystemBar() {
        Window win = this.getWindow();
        // The translucent-status flag is set on the attributes and then cleared by the next line,
        // so the window ends with it off.
        win.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // setStatusBarColor takes effect only while the window draws the system bar backgrounds,
        // so that flag is added first.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        // The tint manager is also given the same colour.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

}
