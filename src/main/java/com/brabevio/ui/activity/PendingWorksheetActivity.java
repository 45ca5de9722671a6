/*
 * Shows the logged-in user's pending work order records in four pager tabs (to receive, to
 * complete, to approve, to check), each with a count, and keeps a local ORMLite table in step with
 * a server summary. onCreate builds the titles, counts, tab views and one list fragment per type
 * in matching order, wires the tab layout to the pager, fills counts from the database and
 * requests the summary. A successful response rewrites the user's local records in one
 * transaction, then created fragments reload and tab counts are recounted. A matching EventBus
 * event later re-runs the same request through a main-thread Handler.
 */
package com.brabevio.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.PendingWoPagerAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMWorksheetRecord;
import com.brabevio.fragment.PendingWoListFragment;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetPendingWoSummaryRequestBean;
import com.brabevio.net.bean.GetPendingWoSummaryResponseBean;
import com.brabevio.net.bean.WoRecordSummaryBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PendingWorksheetActivity extends AppCompatActivity{

    /**
     * These views and lists are static, so they belong to the class, not one instance: each
     * onCreate overwrites them, and the network callback and init_tablayout read whichever set was
     * written last.
     */
    @SuppressLint("StaticFieldLeak")
    private static TabLayout pending_wo_tablayout;
    private static ViewPager pending_wo_viewpager;
    private static PendingWoPagerAdapter pagerAdapter;
    @SuppressLint("StaticFieldLeak")
    private static List<Fragment> list_fragment;
    private static ArrayList<String> list_title;
    private static ArrayList<String> list_count;
    private static ArrayList<View> list_tab_view;
    /**
     * Kept per instance, unlike the static views, so a recreated activity adds a listener to its
     * own new TabLayout.
     */
    private boolean tab_listener_added = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_wo);
        initSystemBar();
        // MyApplication.wo_change is raised while the screen is set up and cleared just before the
        // first summary request; onEvent raises it again.
        MyApplication.wo_change = true;

        ((ImageView)findViewById(R.id.quit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Guarded because EventBus throws when an already registered subscriber registers again;
        // onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // The four lists share one index order: 0 receive, 1 complete, 2 approval, 3 check.
        // init_tablayout and getTabView both rely on it.
        list_title = new ArrayList<>();
        list_title.add(getString(R.string.pending_receive));
        list_title.add(getString(R.string.pending_complete));
        list_title.add(getString(R.string.pending_approval));
        list_title.add(getString(R.string.pending_check));

        // Seeded with "0" so getTabView has a value for every position before the database counts
        // are known.
        list_count = new ArrayList<>();
        list_count.add("0");
        list_count.add("0");
        list_count.add("0");
        list_count.add("0");

        // Built only after list_title and list_count are filled, because getTabView reads both by
        // position.
        list_tab_view = new ArrayList<>();
        list_tab_view.add(getTabView(0));
        list_tab_view.add(getTabView(1));
        list_tab_view.add(getTabView(2));
        list_tab_view.add(getTabView(3));

        // Fragments are added in the same order as the titles, and each gets its record type on
        // the field before the adapter attaches it.
        list_fragment = new ArrayList<>();
        PendingWoListFragment pendingWoListFragment_1 = new PendingWoListFragment();
        pendingWoListFragment_1.wo_record_type = Constant.WoRecordType.PENDING_RECEIVE_WO; // 待接单
        list_fragment.add(pendingWoListFragment_1);

        PendingWoListFragment pendingWoListFragment_2 = new PendingWoListFragment();
        pendingWoListFragment_2.wo_record_type = Constant.WoRecordType.PENDING_COMPLETE_WO; // 待完成
        list_fragment.add(pendingWoListFragment_2);

        PendingWoListFragment pendingWoListFragment_3 = new PendingWoListFragment();
        pendingWoListFragment_3.wo_record_type = Constant.WoRecordType.PENDING_APPROVAL_WO; // 待审批
        list_fragment.add(pendingWoListFragment_3);

        PendingWoListFragment pendingWoListFragment_4 = new PendingWoListFragment();
        pendingWoListFragment_4.wo_record_type = Constant.WoRecordType.PENDING_CHECK; // 待检查
        list_fragment.add(pendingWoListFragment_4);

        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new PendingWoPagerAdapter(fm, list_fragment);
        pending_wo_viewpager = (ViewPager) findViewById(R.id.pending_wo_viewpager);
        // A limit of 4 covers more than the three other pages, so once created all four fragments
        // stay alive; the refresh loop still checks each fragment's created flag.
        pending_wo_viewpager.setOffscreenPageLimit(4);
        pending_wo_viewpager.setAdapter(pagerAdapter);

        pending_wo_tablayout = (TabLayout) findViewById(R.id.pending_wo_tablayout);
        pending_wo_tablayout.setTabMode(TabLayout.MODE_FIXED);
        // Child 0 of the TabLayout is the strip that holds the tab views; dividers go only between
        // tabs, with 10 px padding.
        LinearLayout linearLayout = (LinearLayout) pending_wo_tablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.shuxian));
        linearLayout.setDividerPadding(10);

        // setupWithViewPager rebuilds the tabs from the adapter, so init_tablayout must run after
        // it or the custom views it sets would be dropped.
        pending_wo_tablayout.setupWithViewPager(pending_wo_viewpager);
        init_tablayout();

        pending_wo_viewpager.setCurrentItem(0);

        // The dialog stays null if the activity is already finishing; the request then runs
        // without a loading indicator, and every branch checks for null.
        LoadingAlertDialog alertDialog = null;
        if (!isFinishing()) {
            alertDialog = new LoadingAlertDialog(this);
        }
        MyApplication.wo_change = false;
        get_pending_wo_record_summary(alertDialog);
    }

    /**
     * Recounts local records of each type for the logged-in user and company, stores the counts in
     * list_count, then puts each tab's custom view and count text in place. Runs from onCreate,
     * after a successful sync and after a request error. If any count query throws, list_count
     * keeps its earlier values and the tabs show those. Example: 3 receive rows and 1 check row
     * give 3, 0, 0, 1 on tabs 0 to 3.
     */
    private void init_tablayout() {
        try {
            List<Integer> list=new ArrayList<>();
            list.add(Constant.WoRecordType.PENDING_APPROVAL_WO);
            // Each count filters on user_id, company_id and a one-element in() list; the queries
            // run approval first, but the results are stored by tab order below.
            long wo_count_approval = MyApplication.daoWorksheetRecord.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().in("wo_record_type", list).countOf();
            List<Integer> list2=new ArrayList<>();
            list2.add(Constant.WoRecordType.PENDING_RECEIVE_WO);
            long wo_count_receive = MyApplication.daoWorksheetRecord.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().in("wo_record_type", list2).countOf();
            List<Integer> list3=new ArrayList<>();
            list3.add(Constant.WoRecordType.PENDING_COMPLETE_WO);
            long wo_count_complete = MyApplication.daoWorksheetRecord.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().in("wo_record_type", list3).countOf();
            List<Integer> list4=new ArrayList<>();
            list4.add(Constant.WoRecordType.PENDING_CHECK);
            long wo_count_check = MyApplication.daoWorksheetRecord.queryBuilder().where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().in("wo_record_type", list4).countOf();
            // Written in tab order, not query order, so each count sits under the matching entry
            // of list_title.
            list_count.set(0, String.valueOf(wo_count_receive));
            list_count.set(1, String.valueOf(wo_count_complete));
            list_count.set(2, String.valueOf(wo_count_approval));
            list_count.set(3, String.valueOf(wo_count_check));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This assumes no more tabs than the four views in list_tab_view. The selection listener
        // is added on the first call only.
        for (int i = 0; i < pending_wo_tablayout.getTabCount(); i++) {
            // The same view objects are set each time, so their TextViews keep the colour last
            // applied by the selection listener.
            pending_wo_tablayout.getTabAt(i).setCustomView(list_tab_view.get(i));
            TextView wo_count = (TextView) pending_wo_tablayout.getTabAt(i).getCustomView().findViewById(R.id.tab_wo_count);
            wo_count.setText(list_count.get(i));
        }

        if (tab_listener_added) {
            return;
        }
        tab_listener_added = true;
        // Recolours only the custom view's text; tab 0's starting colour comes from getTabView,
        // because setCurrentItem(0) runs before this listener exists.
        pending_wo_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView wo_type = (TextView) view.findViewById(R.id.tab_wo_type);
                    TextView wo_count = (TextView) view.findViewById(R.id.tab_wo_count);
                    wo_type.setTextColor(getResources().getColor(R.color.tab_selected));
                    wo_count.setTextColor(getResources().getColor(R.color.tab_selected));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView wo_type = (TextView) view.findViewById(R.id.tab_wo_type);
                    TextView wo_count = (TextView) view.findViewById(R.id.tab_wo_count);
                    wo_type.setTextColor(getResources().getColor(R.color.toolbarNormal));
                    wo_count.setTextColor(getResources().getColor(R.color.toolbarNormal));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Inflates one tab view for position, reading its title and count from list_title and
     * list_count, so both must already hold that index. It is inflated without a parent because
     * the tab attaches it. Position 0 starts in the selected colour since the pager opens on it.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.pending_wo_tab_view, null);
        TextView wo_type = (TextView) v.findViewById(R.id.tab_wo_type);
        TextView wo_count = (TextView) v.findViewById(R.id.tab_wo_count);
        wo_count.setText(list_count.get(position));
        wo_type.setText(list_title.get(position));
        if (position == 0) {
            wo_type.setTextColor(getResources().getColor(R.color.tab_selected));
            wo_count.setTextColor(getResources().getColor(R.color.tab_selected));
        }
        return v;
    }

    //获取待办工单的数量
    private void get_pending_wo_record_summary(final LoadingAlertDialog alertDialog) {

        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_PENDING_WO_SUMMARY";

        GetPendingWoSummaryRequestBean wo_summary_request = new GetPendingWoSummaryRequestBean();
        wo_summary_request.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        wo_summary_request.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        wo_summary_request.setWo_category(0);

        if (alertDialog != null) {
            alertDialog.show(getString(R.string.waiting));
        }
        ServerReq.get_pending_wo_summary(url, session_id, wo_summary_request, new NetworkCallback<GetPendingWoSummaryResponseBean>() {
            @Override
            public void callback(GetPendingWoSummaryResponseBean pending_wo_summary_response) {
                if (pending_wo_summary_response.getError_code() == 0) {

                    try {
                        List<Integer> server_wo_record_ids =new ArrayList<>();

                        // With autocommit off, the delete and all four saves form one transaction
                        // that ends in commit below or in rollback in the catch.
                        MyApplication.databaseConnection.setAutoCommit(false); // 批量保存

                        // Ids from all four lists are gathered first so the delete can keep every
                        // record the server still reports, whatever its type.
                        List<WoRecordSummaryBean> approval_wo_records = pending_wo_summary_response.getApproval_wo_records();
                        for (WoRecordSummaryBean wo_summary : approval_wo_records) {
                            server_wo_record_ids.add(wo_summary.getWo_record_id());
                        }

                        List<WoRecordSummaryBean> complete_wo_records = pending_wo_summary_response.getComplete_wo_records();
                        for (WoRecordSummaryBean wo_summary : complete_wo_records) {
                            server_wo_record_ids.add(wo_summary.getWo_record_id());
                        }

                        List<WoRecordSummaryBean> receive_wo_records = pending_wo_summary_response.getReceive_wo_records();
                        for (WoRecordSummaryBean wo_summary : receive_wo_records) {
                            server_wo_record_ids.add(wo_summary.getWo_record_id());
                        }

                        List<WoRecordSummaryBean> check_wo_records = pending_wo_summary_response.getCheck_wo_records();
                        for (WoRecordSummaryBean wo_summary : check_wo_records) {
                            server_wo_record_ids.add(wo_summary.getWo_record_id());
                        }
                        // 0 is appended so the notIn list is never empty, even when the server
                        // returns no records; local rows with wo_record_id 0 are therefore also
                        // kept.
                        server_wo_record_ids.add(0);
                        DeleteBuilder<ORMWorksheetRecord, Integer> deleteBuilder = MyApplication.daoWorksheetRecord.deleteBuilder();
                        // Deletes only this user's and company's rows whose id the server no
                        // longer lists; rows of other users or companies stay. Example: local ids
                        // 5, 7, 9 with server ids 7, 9 delete only 5.
                        deleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().notIn("wo_record_id", server_wo_record_ids);
                        deleteBuilder.delete();

                        //待审批的工单
                        MyApplication.save_wo_record_summary(approval_wo_records, Constant.WoRecordType.PENDING_APPROVAL_WO);
                        //待完成的工单
                        MyApplication.save_wo_record_summary(complete_wo_records, Constant.WoRecordType.PENDING_COMPLETE_WO);
                        //待接单的工单
                        MyApplication.save_wo_record_summary(receive_wo_records, Constant.WoRecordType.PENDING_RECEIVE_WO);
                        //待检查的工单
                        MyApplication.save_wo_record_summary(check_wo_records, Constant.WoRecordType.PENDING_CHECK);

                        // Resets the login user's ppm_wo_record_ids to an empty JSON array and
                        // saves it inside the same transaction as the records.
                        MyApplication.login_userBean.getOrmLoginUser().setPpm_wo_record_ids("[]");
                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());

                        // commit(null) commits the whole transaction rather than a savepoint;
                        // autocommit is then restored for later writes.
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);

                        // Fragments not yet created are skipped, so setListData is only called on
                        // fragments that have been created.
                        for (int i = 0; i < list_fragment.size(); i++) {
                            PendingWoListFragment fragment = (PendingWoListFragment) list_fragment.get(i);
                            if(fragment.created){
                                fragment.setListData();
                            }
                        }
                        // Recounting after the commit makes the tab numbers match what was just
                        // saved.
                        init_tablayout();

                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // Rollback undoes the delete and any saves made before the failure;
                            // autocommit is restored even if the rollback itself throws.
                            MyApplication.databaseConnection.rollback(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                } else if (pending_wo_summary_response.getError_code() == 6) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    // 获取工单失败
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            protected void finalize() throws Throwable {
                if(alertDialog != null){
                    alertDialog.dismiss();
                }
                super.finalize();
            }

            // On a failed request the dialog closes and the tab counts are rebuilt from whatever
            // the database already holds.
            @Override
            public void requestError(String err) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                init_tablayout();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);

    }

    //收到工单变更事件后重新获取待办工单
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        // Matches MyApplication.EVENT_WO_CHANGE or code 218. At priority 90 this subscriber runs
        // before lower-priority ones, and cancelling the event stops delivery to them.
        if (eventBusBean.getX() == MyApplication.EVENT_WO_CHANGE || eventBusBean.getX() == 218) {
            EventBus.getDefault().cancelEventDelivery(eventBusBean);
            // The fetch is deferred: a 5 ms delayed runnable sends message 0 to the handler, whose
            // handleMessage starts the request.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 5);
            MyApplication.wo_change = true;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingAlertDialog alertDialog = null;
            if (!isFinishing()) {
                alertDialog = new LoadingAlertDialog(PendingWorksheetActivity.this);
            }
            get_pending_wo_record_summary(alertDialog);
        }
    };

    /**
     * Colours the status bar biaotilan twice, directly on the window and through
     * SystemBarTintManager; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take
     * effect.
     */
    private void initSystemBar() {
        Window window = getWindow();
        window.getAttributes().flags = ((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | window.getAttributes().flags));
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

}
