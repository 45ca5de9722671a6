/*
 * Shows a four-page tab pager (task, form, records, settings fragments) under a title bar with the
 * logged-in user's id and work state, a label counting unfinished forms, and a badge on the third
 * tab counting unsent records. onCreateView builds the views through initView, fills the badge
 * through get_unsent_records, registers with EventBus and starts an upload. Incoming events are
 * routed to three main-looper handlers: one recounts unfinished forms, one recounts unsent
 * records, and one shows or hides a flickering danger indicator. onResume re-runs the indicator
 * check and the form count, onPause hides the indicator, and onDestroyView unregisters from
 * EventBus.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.PendingWoPagerAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.ModelFunctionBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.custom_view.AnimationUtils;
import com.brabevio.custom_view.CustomViewPager;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.ui.activity.UnfinishedFormActivity;
import com.brabevio.utils.TimeUtil;
import com.brabevio.utils.UploadDataUtil;
import com.xujiaji.happybubble.BubbleDialog;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskMainFragment extends NoFragment {
    private static int cur_tab_index;
    private View view = null;
    private CustomViewPager task_viewpager;
    // 本页面有4个tab
    private TabLayout patrol_tablayout = null;
    /**
     * list_fragment, list_title, list_count and list_tab_view are parallel lists indexed by tab
     * position, so entries must be added in the same order in all four.
     */
    private List<Fragment> list_fragment;
    private ArrayList<String> list_title;
    /**
     * Badge numbers used only when the tabs are first built; all four start at 0, so every badge
     * begins hidden.
     */
    private ArrayList<Integer> list_count;
    private ArrayList<View> list_tab_view;
    private PendingWoPagerAdapter taskPagerAdapter;

    private TaskPatrolFragment myTaskFragment;
    private TaskFormFragment taskJobsFragment;
    private TaskMoreFunctionFragment taskMoreFunctionFragment;
    private TaskRecordFragment recordFragment;
    public ORMMyRecords ormMyRecord;

    private boolean isWork;
    private TextView title_work_state;
    private TextView tv_unfinished;
    private ModelFunctionBean modelFunctionBean;

    /**
     * Holds the bubble dialog currently shown for the danger indicator, so a new tap can dismiss
     * it before opening another.
     */
    private BubbleDialog mCurrentDialog;
    private LinearLayout layout_brv;
    private ImageView brv;

    @Override
    public void onResume() {
        super.onResume();
        Log.i("PageFormActivityLog", "TaskMainFragment onResume ->");
        // onPause hides the indicator, so it is shown again here while the user's danger_state is
        // 1; message 0 makes handlerBreathe post startDanger.
        if (MyApplication.login_userBean.getOrmLoginUser().getDanger_state() == 1) {
            handlerBreathe.sendEmptyMessage(0);
        }

        // handler ignores the message code and re-queries the unfinished form count, so the label
        // is current after returning from another screen.
        handler.sendEmptyMessage(1);
        ((TextView) view.findViewById(R.id.title_user_name)).setText(MyApplication.login_userBean.getOrmLoginUser().getLogin_id());
        // is_work 1 shows the shift in parentheses, or "temporary work" when shift_id is 0; any
        // other value shows the off-work text.
        if (MyApplication.login_userBean.getOrmLoginUser().getIs_work() == 1) {
            String state;
            // shift_id 为0时为临时上班; 否则 shift_name 可能为null, 为null时不展示班次
            if (MyApplication.login_userBean.getOrmLoginUser().getShift_id() == 0) {
                state = "(" + getString(R.string.temporary_work) + ")";
            } else {
                state = MyApplication.login_userBean.getOrmLoginUser().getShift_name() == null ? "" : "(" + MyApplication.login_userBean.getOrmLoginUser().getShift_name() + ")";
            }
            title_work_state.setText(state);
        } else {
            title_work_state.setText(R.string.off_work_state);
        }
    }

    /**
     * Builds the custom view for one tab; only position 2 keeps its badge view, the others hide
     * it. Position 0 is coloured as selected here because the pager starts on page 0 and the
     * selection listener only reacts to later changes.
     */
    public View getTabView(int position) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.patrol_tab_view, null);
        TextView tab_name = mView.findViewById(R.id.tab_name);
        TextView tv_unsend_count = mView.findViewById(R.id.tv_unsend_count);
        tv_unsend_count.setText(null);
        tab_name.setText(list_title.get(position));
        if (position == 0) {
            // 设置第一个tab为选中状态
            tab_name.setTextColor(getResources().getColor(R.color.tab_selected));
        }

        if (position != 2){
            tv_unsend_count.setVisibility(View.GONE);
        }
        return mView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Resets the application-wide sch_overdue flag each time this view is created.
        MyApplication.sch_overdue = false;
        view = inflater.inflate(R.layout.fragment_task_main, container, false);
        // Read before initView, whose getForm() check decides whether the unfinished-form label
        // may appear at all.
        modelFunctionBean = TaskAndDoc.get_model_function();
        Log.i("PageFormActivityLog", "TaskMainFragment onCreateView ->");

        brv = view.findViewById(R.id.brv);
        // The danger indicator and its tap area stay hidden until startDanger runs.
        brv.setVisibility(View.GONE);
        layout_brv = view.findViewById(R.id.layout_brv);
        layout_brv.setVisibility(View.GONE);
        layout_brv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                @SuppressLint("InflateParams")
                View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bubble_text, null);
                TextView tv_bubble = rootView.findViewById(R.id.tv_bubble);
                ImageView iv_mandown = rootView.findViewById(R.id.iv_mandown);
                TextView tv_already_opened = rootView.findViewById(R.id.tv_already_opened);
                tv_already_opened.setVisibility(View.VISIBLE);
                iv_mandown.setVisibility(View.VISIBLE);
                tv_bubble.setText(getString(R.string.dangerous_detection));
                // Dismissing the previous dialog keeps repeated taps from stacking several
                // bubbles.
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(getActivity())
                        .addContentView(rootView)
                        .setClickedView(brv)
                        .setPosition(BubbleDialog.Position.BOTTOM)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });
        // initView must run first: get_unsent_records reads the third tab's custom view, which
        // exists only after init_tablayout has attached the tab views.
        initView();
        get_unsent_records();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // the view is recreated while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 订阅EventBus
        }
        UploadDataUtil.uploadData();
        return view;
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        title_work_state = view.findViewById(R.id.title_work_state);
        tv_unfinished = view.findViewById(R.id.tv_unfinished);
        try {
            // Selects this user's and company's form records with completed_state 0 and a
            // start_datetime set, newest submit first; only the number of rows is used.
            List list = MyApplication.daoFormRecord.queryBuilder().orderBy("submit_datetime", false).where().eq("completed_state", 0).and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().isNotNull("start_datetime").query();
            if (modelFunctionBean.getForm()) {
                if (list.size() == 0) {
                    tv_unfinished.setVisibility(View.GONE);
                } else {
                    tv_unfinished.setVisibility(View.VISIBLE);
                    // For example 3 matching records fill the form_unfinished format with 3.
                    String noFinished = String.format(getString(R.string.form_unfinished), list.size());
                    tv_unfinished.setText(noFinished);
                }
            } else {
                tv_unfinished.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_unfinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开未完成的表单页
                Intent intent = new Intent(getActivity(), UnfinishedFormActivity.class);
                startActivity(intent);
            }
        });
        ImageView title_menu = view.findViewById(R.id.title_menu);
        title_menu.setVisibility(View.GONE); // 隐藏标题栏的menu
        myTaskFragment = new TaskPatrolFragment();
        taskMoreFunctionFragment = new TaskMoreFunctionFragment();
        taskJobsFragment = new TaskFormFragment();
        recordFragment = new TaskRecordFragment();

        // Add order fixes page positions: 0 task, 1 form, 2 records, 3 settings;
        // get_unsent_records relies on records being at index 2.
        list_fragment = new ArrayList<>();
        list_fragment.add(myTaskFragment);
        list_fragment.add(taskJobsFragment);
        list_fragment.add(recordFragment);
        list_fragment.add(taskMoreFunctionFragment);

        list_title = new ArrayList<>();
        list_title.add(getString(R.string.string_task));
        list_title.add(getString(R.string.string_form));
        list_title.add(getString(R.string.records));
        list_title.add(getString(R.string.start_setting));

        list_count = new ArrayList<>();
        list_count.add(0);
        list_count.add(0);
        list_count.add(0);
        list_count.add(0);

        list_tab_view = new ArrayList<>();
        list_tab_view.add(getTabView(0));
        list_tab_view.add(getTabView(1));
        list_tab_view.add(getTabView(2));
        list_tab_view.add(getTabView(3));

        patrol_tablayout = view.findViewById(R.id.patrol_tablayout);
        FragmentManager fragmentManager = getChildFragmentManager();
        task_viewpager = view.findViewById(R.id.task_viewpager);

        taskPagerAdapter = new PendingWoPagerAdapter(fragmentManager, list_fragment);
        // A limit of 4 exceeds the three neighbours of any page, so all four fragments stay alive
        // while switching tabs.
        task_viewpager.setOffscreenPageLimit(4);
        task_viewpager.setAdapter(taskPagerAdapter);
        // Tabs are created from the adapter by setupWithViewPager, so the adapter must be set
        // first; the tab count then matches list_tab_view.
        init_tablayout();
        task_viewpager.setCurrentItem(0);
    }

    // 未上传的记录数目
    private void get_unsent_records() {
        // Stays 0 if either query throws, which hides the badge.
        int unsent_count = 0;
        try {
            // Record rows count when record_state is 0, is_device_over is 1, category is one of
            // EVENT, PATROL, APPLICATION or DYNAMIC, and user and company match the login.
            Where where = MyApplication.daoMyRecords.queryBuilder()
                    .orderBy("id", true).where();
            where.and(
                    where.eq("record_state", 0),
                    where.eq("is_device_over", 1),
                    where.or(
                            where.eq("record_category", "EVENT"),
                            where.eq("record_category", "PATROL"),
                            where.eq("record_category", "APPLICATION"),
                            where.eq("record_category", "DYNAMIC")
                    ),
                    where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                    where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
            // Counts by fetching the matching rows and taking the list size.
            unsent_count = where.query().size();

            // 加上已完成但未上传的表单记录
            Where unfinished_form = MyApplication.daoFormRecord
            .queryBuilder().orderBy("id", true).where();
            // Completed form records (completed_state 1) whose record_upload is still 0 are added
            // to the same total.
            unsent_count = unsent_count + unfinished_form.eq("record_upload", 0).and().eq("completed_state", 1)
            .and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
            .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
            .query().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 即修改第三个tab中的数目
        if (getActivity() != null && !getActivity().isFinishing()) {
            TextView tv_unsend_count = patrol_tablayout.getTabAt(2).getCustomView().findViewById(R.id.tv_unsend_count);
            String count;
            // Worked cases: 0 hides the badge, 5 shows "5", 150 shows "99+".
            if (unsent_count == 0) {
                tv_unsend_count.setVisibility(View.GONE);
                count = "";
            } else if (unsent_count > 99){
                count = "99+";
                tv_unsend_count.setVisibility(View.VISIBLE);
            } else {
                count = String.valueOf(unsent_count);
                tv_unsend_count.setVisibility(View.VISIBLE);
            }
            tv_unsend_count.setText(count);
        }
    }

    private void init_tablayout() {
        // 将tablayout和viewpager结合起来
        patrol_tablayout.setupWithViewPager(task_viewpager);

        // 获取tab_layout下第一个子线形布局
        LinearLayout linearLayout = (LinearLayout) patrol_tablayout.getChildAt(0);
        // 设置显示方式
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // 添加间隔线
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.shuxian));
        // Insets each divider by 10 pixels from the strip's top and bottom.
        linearLayout.setDividerPadding(10);
        // 给每个tab添加自定义的view并显示数目
        for (int i = 0; i < patrol_tablayout.getTabCount(); i++) {
            // Replaces the default tab content with the prebuilt view of the same index, so the
            // tab name and badge come from getTabView.
            patrol_tablayout.getTabAt(i).setCustomView(list_tab_view.get(i));
            TextView tv_unsend_count = patrol_tablayout.getTabAt(i).getCustomView().findViewById(R.id.tv_unsend_count);
            String count;
            // Same capping as the unsent badge: 0 hidden, above 99 shown as "99+", otherwise the
            // number.
            if (list_count.get(i) == 0) {
                count = "";
                tv_unsend_count.setVisibility(View.GONE);
            } else if (list_count.get(i) > 99) {
                count = "99+";
                tv_unsend_count.setVisibility(View.VISIBLE);
            } else {
                count = String.valueOf(list_count.get(i));
                tv_unsend_count.setVisibility(View.VISIBLE);
            }
            tv_unsend_count.setText(count);
        }
        // Colours only change on selection changes; reselecting the current tab does nothing.
        patrol_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                if (mView != null)
                    ((TextView) mView.findViewById(R.id.tab_name)).setTextColor(getResources().getColor(R.color.tab_selected));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                if (mView != null)
                    ((TextView) mView.findViewById(R.id.tab_name)).setTextColor(getResources().getColor(R.color.toolbarNormal));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    @Override
    public void onDestroyView() {
        Log.i("PageFormActivityLog", "TaskMainFragment onDestroyView ->");
        // Unregistering here pairs with registering in onCreateView, so each recreated view
        // subscribes again and a destroyed view gets no events.
        super.onDestroyView();
        // 取消订阅EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("PageFormActivityLog", "TaskMainFragment onDestroy ->");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("PageFormActivityLog", "TaskMainFragment onPause ->");
        // Removing the callback only drops a pending post of startDanger; the running flicker is
        // stopped separately by clearAnimation.
        handlerBreathe.removeCallbacks(startDanger);
        AnimationUtils.clearAnimation(brv);
        brv.setVisibility(View.GONE);
        layout_brv.setVisibility(View.GONE);
    }

    /**
     * Shows the indicator and its tap area and starts the flicker animation on brv.
     */
    Runnable startDanger = new Runnable() {
        @Override
        public void run() {
            brv.setVisibility(View.VISIBLE);
            layout_brv.setVisibility(View.VISIBLE);
            AnimationUtils.flicker(brv);
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handlerBreathe = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressLint("StringFormatMatches")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                handlerBreathe.post(startDanger);
            } else {
                handlerBreathe.removeCallbacks(startDanger);
                brv.setVisibility(View.GONE);
                layout_brv.setVisibility(View.GONE);
                AnimationUtils.clearAnimation(brv);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            get_unsent_records();
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                List list = MyApplication.daoFormRecord.queryBuilder().orderBy("submit_datetime", false).where().eq("completed_state", 0).and().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().isNotNull("start_datetime").query();
                if (modelFunctionBean.getForm()) {
                    if (list.size() == 0) {
                        tv_unfinished.setVisibility(View.GONE);
                    } else {
                        tv_unfinished.setVisibility(View.VISIBLE);
                        String noFinished = String.format(getString(R.string.form_unfinished), list.size());
                        tv_unfinished.setText(noFinished);
                    }
                } else {
                    tv_unfinished.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the main thread with priority 100, which EventBus delivers ahead of lower-priority
     * subscribers on the same thread mode. Codes handled: 8810 refreshes tasks, 8811 recounts
     * forms, 209 and 1002 recount unsent records, 8802 shows and 804 hides the indicator; others
     * are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getX() == 8810) {
            Date last_date;
            if (MyApplication.login_userBean.getOrmLoginUser().getLast_get_task() == null) {
                // With no last_get_task a fixed date far in the past is used, so the elapsed time
                // always exceeds one hour and a refresh follows.
                last_date = TimeUtil.getDate("2000-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
            } else {
                last_date = TimeUtil.getDate(MyApplication.login_userBean.getOrmLoginUser().getLast_get_task(), "yyyy-MM-dd HH:mm:ss");
            }
            Date now = new Date();
            // 距上次获取任务超过一小时才刷新
            if (now.getTime() - last_date.getTime() > 3600000L) {
                MyApplication.manual_refresh = true;
                // manual_refresh is set before the request, which goes through the application
                // context cast to an Activity.
                TaskAndDoc.get_post_task_doc((Activity) MyApplication.getMyContext(), MyApplication.MOBILE_POST_ID);
            }
        } else if (eventBusBean.getX() == 8811) {
            handler.sendEmptyMessage(1);
        } else if (eventBusBean.getX() == 209 || eventBusBean.getX() == 1002) {
            mHandler.sendEmptyMessage(0);
        } else if (eventBusBean.getX() == 8802) {
            handlerBreathe.sendEmptyMessage(0);
        } else if (eventBusBean.getX() == 804) {
            handlerBreathe.sendEmptyMessage(1);
        }
    }

    /**
     * Only delegates to the superclass; results are not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
