/*
 * Shows the grab-order work orders for today in a single tab backed by a local ORMLite table, and
 * keeps that table in step with the server. onCreate builds one tab view and one
 * QiangdanWoListFragment, then init_tablayout counts the local rows for the tab. Each onResume
 * posts a summary request. On success, the current user's and company's grab-order rows are
 * swapped for the server's list inside one manual transaction, and the returned ids are saved on
 * the login user for the next request. Created fragments then reload and the tab count is redone.
 * An EventBus event with x of 218 also triggers a recount.
 */
package com.brabevio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.PendingWoPagerAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.fragment.QiangdanWoListFragment;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetPendingWoSummaryRequestBean;
import com.brabevio.net.bean.GetPendingWoSummaryResponseBean;
import com.brabevio.net.bean.WoRecordSummaryBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class QiangdanActivity extends AppCompatActivity {

    private TabLayout pending_wo_tablayout = null;
    /**
     * list_tab_view, list_title, list_count and list_fragment are parallel: index i in each
     * describes the same tab, and getTabView and init_tablayout read them by that index.
     */
    private ArrayList<View> list_tab_view;
    private ArrayList<String> list_title; //tab名字列表
    private ArrayList<String> list_count; //tab数量
    private ViewPager pending_wo_viewpager;
    private PendingWoPagerAdapter pagerAdapter;

    /**
     * Height of a tab view, written once by the layout listener that getHeight4 adds.
     */
    private int view_h;

    List<Fragment> list_fragment;   //fragment列表

    /**
     * Inflates a tab view and fills it from list_title and list_count at position, so both lists
     * must already hold an entry there.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.pending_wo_tab_view, null);
        TextView tab_tv_title = (TextView) v.findViewById(R.id.tab_wo_type);
        TextView tab_tv_count = (TextView) v.findViewById(R.id.tab_wo_count);
        tab_tv_count.setText(list_count.get(position));
        tab_tv_title.setText(list_title.get(position));
        // Tab 0 is the page shown first, so its text starts in the selected color. After that, the
        // listener in init_tablayout recolors tabs as the selection changes.
        if (position == 0) {
            tab_tv_title.setTextColor(getResources().getColor(R.color.tab_selected));
            tab_tv_count.setTextColor(getResources().getColor(R.color.tab_selected));
        }
        getHeight4(v);
        getHeight3(v);
        return v;
    }

    private void getHeight4(View v) {
        v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself on its first call, so view_h holds the height from
                // the first layout only.
                v.removeOnLayoutChangeListener(this);
                view_h = v.getHeight();
            }
        });
    }

    private void getHeight3(View v) {
        v.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself before returning false, so only the next
                        // drawing pass of this view tree is cancelled.
                        v.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_wo);
        initSystemBar();

        // EventBus throws if an already registered subscriber registers again, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView title_wo_executor = (TextView) findViewById(R.id.title_wo_executor);
        title_wo_executor.setText(R.string.take_work_order);
        ImageView quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QiangdanActivity.this.finish();
            }
        });

        // Only the today tab exists. Its count starts as "0" until init_tablayout reads the local
        // table.
        list_title = new ArrayList<>();
        list_title.add(getString(R.string.string_today));  //今天

        list_count = new ArrayList<>();
        list_count.add("0");

        list_tab_view = new ArrayList<>();
        list_tab_view.add(getTabView(0));

        list_fragment = new ArrayList<>();

        QiangdanWoListFragment qiangdanWoListFragment_1 = new QiangdanWoListFragment();
        // wo_date 0 matches the qiandan_wo_date bucket 0 that init_tablayout counts and that
        // save_qiandan_record_summary assigns.
        qiangdanWoListFragment_1.wo_date = 0;
        list_fragment.add(qiangdanWoListFragment_1);

        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new PendingWoPagerAdapter(fm, list_fragment);
        pending_wo_viewpager = (ViewPager) findViewById(R.id.pending_wo_viewpager);
        pending_wo_viewpager.setOffscreenPageLimit(1);
        pending_wo_viewpager.setAdapter(pagerAdapter);

        init_tablayout();
        pending_wo_viewpager.setCurrentItem(0);
    }

    /**
     * Recounts the local rows for tab 0 and rebuilds the tab strip. It is called on load, after a
     * successful or failed refresh, and on event 218, so it must be safe to repeat.
     */
    private void init_tablayout() {
        try {
            // Counts only rows for the logged-in user and company in date bucket 0 with the
            // QIANGDAN record type. For example, three such rows give a tab count of "3".
            long count1 = MyApplication.daoWorksheetRecord.queryBuilder().where().
                    eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().
                    eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().
                    eq("qiandan_wo_date", 0).and().
                    eq("wo_record_type", Constant.WoRecordType.QIANGDAN).
                    countOf();
            list_count.set(0, String.valueOf(count1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        pending_wo_tablayout = (TabLayout) findViewById(R.id.pending_wo_tablayout);
        // The strip is hidden, but it is still tied to the pager so that counts and colors stay
        // current.
        pending_wo_tablayout.setVisibility(View.GONE);
        pending_wo_tablayout.setTabMode(TabLayout.MODE_FIXED);
        // Child 0 of a TabLayout is the LinearLayout holding the tab views, so the divider
        // drawable is drawn between tabs.
        LinearLayout linearLayout = (LinearLayout) pending_wo_tablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.shuxian));
        linearLayout.setDividerPadding(10);
        // Clearing first stops repeated calls from stacking color listeners. setupWithViewPager
        // then re-adds its own page listener and rebuilds the tabs from the adapter, which is why
        // custom views are attached again below.
        pending_wo_tablayout.clearOnTabSelectedListeners();
        pending_wo_tablayout.setupWithViewPager(pending_wo_viewpager);
        // One tab is made per adapter page, and each tab takes list_tab_view[i]. list_tab_view
        // therefore needs at least as many entries as the adapter has fragments.
        for (int i = 0; i < pending_wo_tablayout.getTabCount(); i++) {
            pending_wo_tablayout.getTabAt(i).setCustomView(list_tab_view.get(i));
            TextView tv = (TextView) pending_wo_tablayout.getTabAt(i).getCustomView().findViewById(R.id.tab_wo_count);
            tv.setText(list_count.get(i));
        }
        pending_wo_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null) {
                    TextView tab_tv_title = (TextView) v.findViewById(R.id.tab_wo_type);
                    TextView tab_tv_count = (TextView) v.findViewById(R.id.tab_wo_count);
                    tab_tv_title.setTextColor(getResources().getColor(R.color.tab_selected));
                    tab_tv_count.setTextColor(getResources().getColor(R.color.tab_selected));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null) {
                    TextView tab_tv_title = (TextView) v.findViewById(R.id.tab_wo_type);
                    TextView tab_tv_count = (TextView) v.findViewById(R.id.tab_wo_count);
                    tab_tv_title.setTextColor(getResources().getColor(R.color.huise));
                    tab_tv_count.setTextColor(getResources().getColor(R.color.huise));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Requests the pending grab-order summary (wo_category 1) from the user's archives_address and
     * replaces the local grab-order rows with the reply. A loading dialog stays up until the
     * callback answers.
     */
    private void get_pending_wo_record_summary() {
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String archives_address = MyApplication.login_userBean.getOrmLoginUser().getArchives_address();
        String url = archives_address + "/GET_PENDING_WO_SUMMARY";
        GetPendingWoSummaryRequestBean requestBean = new GetPendingWoSummaryRequestBean();
        requestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        requestBean.setWo_category(1);
        try {
            JSONArray jsonArray = new JSONArray();
            // The known ids are stored on the login user as a JSON array string. Null sends an
            // empty list. If parsing throws, the exception is logged and any ids already added are
            // still sent.
            if (MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids() != null) {
                jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getQiangdan_ids());
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                requestBean.getWo_record_ids().add(jsonArray.getInt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.get_pending_wo_summary(url, session_id, requestBean, new NetworkCallback<GetPendingWoSummaryResponseBean>() {
            @Override
            public void noNetwork() {

            }

            @Override
            public void callback(GetPendingWoSummaryResponseBean response) {
                // Error code 0 is success. The delete, the inserts and the saved id list are made
                // with autocommit off and committed together.
                if (response.getError_code() == 0) {
                    try {
                        List<Integer> wo_record_types = new ArrayList<>();
                        wo_record_types.add(Constant.WoRecordType.QIANGDAN);
                        MyApplication.databaseConnection.setAutoCommit(false);
                        DeleteBuilder<ORMWorksheetRecord, Integer> deleteBuilder = MyApplication.daoWorksheetRecord.deleteBuilder();
                        // Deletes only QIANGDAN rows of the current user and company. Other users'
                        // rows and other record types stay.
                        deleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().in("wo_record_type", wo_record_types);
                        deleteBuilder.delete();

                        List<WoRecordSummaryBean> qiandan_record_list = response.getQiandan();
                        // The new rows are written with record type 6, which is passed to
                        // save_qiandan_record_summary as a literal.
                        save_qiandan_record_summary(qiandan_record_list, 6);

                        JSONArray jsonArray = new JSONArray();
                        for (WoRecordSummaryBean recordSummaryBean : qiandan_record_list) {
                            jsonArray.put(recordSummaryBean.getWo_record_id());
                        }
                        // This is the id list that the next request reads back at the top of this
                        // method.
                        MyApplication.login_userBean.getOrmLoginUser().setQiangdan_ids(jsonArray.toString());
                        // In ORMLite, a null savepoint commits the whole transaction opened by
                        // turning autocommit off.
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);

                        // Only fragments flagged created are told to reload from the table.
                        for (int i = 0; i < list_fragment.size(); i++) {
                            QiangdanWoListFragment fragment1 = (QiangdanWoListFragment) list_fragment.get(i);
                            if (fragment1.created) {
                                fragment1.setListData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any exception, autocommit is turned back on without calling commit,
                        // and the method still reaches init_tablayout below.
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }
                    // Recounts the tab from the rows just written.
                    init_tablayout();
                    progressDialog.dismiss();
                } else if (response.getError_code() == 6) {
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }

            @Override
            public void requestError(String error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                // A failed request recounts from whatever rows are already in the local table.
                init_tablayout();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            protected void finalize() throws Throwable {
                if (progressDialog != null)
                    progressDialog.dismiss();
                super.finalize();
            }
        });
    }

    /**
     * Maps each server summary to a new ORMWorksheetRecord and inserts it. A failed insert is
     * logged and the loop moves on to the next record.
     */
    private void save_qiandan_record_summary(List<WoRecordSummaryBean> record_list, int wo_record_type) {
        for (WoRecordSummaryBean recordSummaryBean : record_list) {
            ORMWorksheetRecord worksheetRecord = new ORMWorksheetRecord();
            // Local progress fields start out reset: not completed, not uploaded, no checkpoint,
            // and no related user for the current status.
            worksheetRecord.setCompleted_state(0);
            worksheetRecord.setRecord_upload(0);
            worksheetRecord.setCheckpoint(false);
            worksheetRecord.setWo_record_type(wo_record_type);

            worksheetRecord.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
            worksheetRecord.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
            worksheetRecord.setWo_record_id(recordSummaryBean.getWo_record_id());
            worksheetRecord.setOf_company(recordSummaryBean.getOf_company());
            worksheetRecord.setOf_customer_id(recordSummaryBean.getOf_customer_id());
            worksheetRecord.setOf_department_id(recordSummaryBean.getOf_department_id());
            worksheetRecord.setWo_num(recordSummaryBean.getWo_num());
            worksheetRecord.setTask_name(recordSummaryBean.getTask_name());
            worksheetRecord.setWo_id(recordSummaryBean.getWo_id());
            worksheetRecord.setUrgency(recordSummaryBean.getUrgency());
            worksheetRecord.setImportance(recordSummaryBean.getImportance());
            worksheetRecord.setInput_position(recordSummaryBean.getInput_position());
            worksheetRecord.setEntry_position(recordSummaryBean.getEntry_position());
            worksheetRecord.setCurrent_state(recordSummaryBean.getCurrent_state());
            worksheetRecord.setCurrent_status_related_user(null);
            worksheetRecord.setProcess_num(recordSummaryBean.getProcess_num());
            worksheetRecord.setAlarm_duration(recordSummaryBean.getAlarm_duration());

            worksheetRecord.setSubordinate(recordSummaryBean.getSubordinate());
            worksheetRecord.setTask_department_id(recordSummaryBean.getTask_department_id());
            worksheetRecord.setTask_department_name(recordSummaryBean.getTask_department_name());
            worksheetRecord.setPpm_task_id(recordSummaryBean.getPpm_task_id());

            worksheetRecord.setDevice_name(recordSummaryBean.getDevice_name());
            worksheetRecord.setDevice_mark(recordSummaryBean.getDevice_mark());
            worksheetRecord.setWo_ppm(recordSummaryBean.getWo_ppm());
            Gson gson = new Gson();
            // perform_tasks is stored as a Gson JSON string, because the row keeps it in a single
            // text column.
            String execute_person_list_str = gson.toJson(recordSummaryBean.getPerform_tasks());
            worksheetRecord.setPerform_tasks(execute_person_list_str);
            worksheetRecord.setSubmit_user_id(recordSummaryBean.getSubmit_user_id());

            worksheetRecord.setSubmit_datetime(TimeUtil.getDate(recordSummaryBean.getSubmit_datetime(), "yyyy-MM-dd HH:mm:ss"));

            Date cur_date_date = TimeUtil.getCurDate();
            Date tomorrow_date_date_begin = TimeUtil.getDate(TimeUtil.getTomorrow(), "yyyy-MM-dd");
            Date tomorrow_date_date_end = TimeUtil.getDate(TimeUtil.getTomorrow() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");

            Date submit_datetime = TimeUtil.getDate(recordSummaryBean.getSubmit_datetime(), "yyyy-MM-dd HH:mm:ss");
            // Bucket 0 is [current date, tomorrow start), bucket 1 is [tomorrow start, tomorrow
            // 23:59:59], and bucket 2 is later than that. For example, a submit time of tomorrow
            // at 08:00 gives 1.
            if (submit_datetime.getTime() >= cur_date_date.getTime() && submit_datetime.getTime() < tomorrow_date_date_begin.getTime()) {
                worksheetRecord.setQiandan_wo_date(0);
            } else if (submit_datetime.getTime() >= tomorrow_date_date_begin.getTime() && submit_datetime.getTime() <= tomorrow_date_date_end.getTime()) {
                worksheetRecord.setQiandan_wo_date(1);
            } else if (submit_datetime.getTime() > tomorrow_date_date_end.getTime()) {
                worksheetRecord.setQiandan_wo_date(2);
            }
            try {
                MyApplication.daoWorksheetRecord.create(worksheetRecord);
            } catch (Exception e) {
                e.printStackTrace();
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
        // The summary is fetched again each time the activity returns to the foreground, not only
        // on first launch.
        get_pending_wo_record_summary();
    }

    @Override
    public void onDestroy() {
        // This matches the registration done in onCreate, so the destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Priority 90 puts this subscriber ahead of lower-priority ones on the same posting thread.
     * Only x of 218 acts, and it recounts the tab.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean bean) {
        if (bean.getX() == 218) {
            init_tablayout();
        }
    }

    //初始化状态栏
    private void initSystemBar() {
        Window window = getWindow();
        // The translucent-status flag is ORed in and then cleared just after, so the status bar
        // ends up not translucent.
        window.getAttributes().flags = window.getAttributes().flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed before setStatusBarColor has any effect. The
        // tint manager then applies the same color again.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));//设置状态栏背景色
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);//显示透明状态栏
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));//设置状态栏颜色
    }
}
