/*
 * Hosts three tabbed pages for picking who executes a work order: users and posts, teams, or work
 * types. It returns the choice to the caller as a WoExecutor in the result bundle. The picks are
 * read from public static sel lists, which this class resets only when the is_new argument is
 * true. The arguments also fill the public static department_id, customer_id, starting tab and
 * process JSON object. Confirming converts only the lists that belong to tab_index, which follows
 * both page swipes and tab taps. The quit icon returns an empty WoExecutor with RESULT_CANCELED.
 */
package com.brabevio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.AttendancePagerAdapter;
import com.brabevio.bean.WoExecutor;
import com.brabevio.custom_view.CustomViewPager;
import com.brabevio.db.ormbean.ORMWoPost;
import com.brabevio.db.ormbean.ORMWoTeam;
import com.brabevio.db.ormbean.ORMWoUser;
import com.brabevio.db.ormbean.ORMWoWorkType;
import com.brabevio.ui.dialog.ListDialog;
import com.yanzhenjie.fragment.NoFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectExecutorFragment extends NoFragment {
    private static Context mContext;
    private View view;
    /**
     * The selection lists are static, so they outlive any single instance of this fragment.
     * Earlier choices remain unless is_new replaces the lists.
     */
    public static List<ORMWoUser> selWoUserList = new ArrayList<>();
    public static List<ORMWoPost> selWoPostList = new ArrayList<>();
    public static List<ORMWoTeam> selWoTeamList = new ArrayList<>();
    public static List<ORMWoWorkType> selWoWorkTypeList = new ArrayList<>();
    public static Boolean is_new = false;

    /**
     * Static reference to the executor value text view, replaced each time onCreateView runs.
     */
    public static TextView textView;
    public static int department_id;
    public static int customer_id;
    public static JSONObject jsonObjectProcess;

    /**
     * Chooses which lists handle_executor converts: 0 for users and posts, 1 for teams, and any
     * other value for work types. It is set from the arguments, then updated by page changes and
     * tab taps.
     */
    private static int tab_index;

    private TabLayout select_executor_tablayout = null;
    private CustomViewPager executor_viewpager;
    private AttendancePagerAdapter attendancePagerAdapter;
    List<Fragment> list_fragment;
    SelectExecutorUserFragment selectExecutorUserFragment;
    SelectExecutorTeamFragment selectExecutorTeamFragment;
    SelectExecutorWorkTypeFragment selectExecutorWorkTypeFragment;
    private ListDialog ld;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        MyApplication.sch_overdue = false;
        view = inflater.inflate(R.layout.fragment_select_executor, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.quit);
        textView = (TextView) view.findViewById(R.id.wo_executor_value);
        TextView button_form_commit = (TextView) view.findViewById(R.id.button_form_commit);
        button_form_commit.setText(R.string.confirm);

        Bundle bundle = getArguments();
        // Expects an arguments bundle. Keys that are absent read as 0 or false, which means tab 0
        // and no reset of the lists.
        tab_index = bundle.getInt("tab_index");
        department_id = bundle.getInt("department_id");
        customer_id = bundle.getInt("customer_id");
        is_new = bundle.getBoolean("is_new");
        // Fresh lists are assigned so earlier picks do not carry over. Without is_new, the
        // previous selections stay and are returned again on confirm.
        if (is_new) {
            selWoUserList = new ArrayList<>();
            selWoPostList = new ArrayList<>();
            selWoTeamList = new ArrayList<>();
            selWoWorkTypeList = new ArrayList<>();
        }

        try {
            // If the process string is absent or is not valid JSON, the exception is only logged
            // and jsonObjectProcess keeps its previous static value.
            jsonObjectProcess = new JSONObject(bundle.getString("jsonObjectProcess"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling still puts a woExecutor entry in the bundle, so the receiver finds
                // that key on cancel just as on confirm.
                WoExecutor woExecutor = new WoExecutor();
                Bundle bundle = new Bundle();
                bundle.putSerializable("woExecutor", woExecutor);
                setResult(Activity.RESULT_CANCELED, bundle);
                finish();
            }
        });
        button_form_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the result from whichever tab tab_index names at the moment of tapping,
                // not from every tab.
                WoExecutor woExecutor = handle_executor();
                Bundle bundle = new Bundle();
                bundle.putSerializable("woExecutor", woExecutor);

                setResult(Activity.RESULT_OK, bundle);
                finish();
            }
        });

        initView();

        return view;
    }

    /**
     * Tab 0 gives category 2 with user ids, post ids and one shared name list. Tab 1 gives
     * category 3 with team ids and names, and any other index gives category 4 with work type ids
     * and names. Each name comes from getCall when that is non-null. For example, one user then
     * one post on tab 0 give user_ids [u], post_ids [p] and names [user, post], in that order.
     */
    private WoExecutor handle_executor() {
        WoExecutor woExecutor = new WoExecutor();
        switch (tab_index) {
            case 0:
                woExecutor.setCategory(2);
                for (ORMWoUser ormWoUser : selWoUserList) {
                    woExecutor.getUsers().getVal().getUser_ids().add(ormWoUser.getWo_user_id());
                    if (ormWoUser.getCall() != null) {
                        woExecutor.getUsers().getVal().getName().add(ormWoUser.getCall());
                    } else {
                        woExecutor.getUsers().getVal().getName().add(ormWoUser.getWo_user_name());
                    }
                }
                for (ORMWoPost post : selWoPostList) {
                    woExecutor.getUsers().getVal().getPost_ids().add(post.getWo_post_id());
                    if (post.getCall() != null) {
                        woExecutor.getUsers().getVal().getName().add(post.getCall());
                    } else {
                        woExecutor.getUsers().getVal().getName().add(post.getPost_name());
                    }
                }
                break;
            case 1:
                woExecutor.setCategory(3);
                for (ORMWoTeam ormWoTeam : selWoTeamList) {
                    woExecutor.getWo_teams().getVal().add(ormWoTeam.getWo_team_id());
                    woExecutor.getWo_teams().getName().add(ormWoTeam.getWo_team_name());
                }
                break;
            default:
                woExecutor.setCategory(4);
                for (ORMWoWorkType ormWoWorkType : selWoWorkTypeList) {
                    woExecutor.getType_works().getVal().add(ormWoWorkType.getType_work_id());
                    woExecutor.getType_works().getName().add(ormWoWorkType.getType_work_name());
                }
                break;
        }

        return woExecutor;
    }

    /**
     * Creates the three child pages in the same order as the tab titles, adds fixed tabs with
     * dividers between them, and binds the pager, so page index and tab index refer to the same
     * choice.
     */
    private void initView() {
        selectExecutorUserFragment = new SelectExecutorUserFragment();
        selectExecutorTeamFragment = new SelectExecutorTeamFragment();
        selectExecutorWorkTypeFragment = new SelectExecutorWorkTypeFragment();

        list_fragment = new ArrayList<>();

        list_fragment.add(selectExecutorUserFragment);
        list_fragment.add(selectExecutorTeamFragment);
        list_fragment.add(selectExecutorWorkTypeFragment);

        ArrayList<String> titlelist = new ArrayList<>();
        titlelist.add(getString(R.string.wo_user));
        titlelist.add(getString(R.string.wo_team));
        titlelist.add(getString(R.string.wo_type_work));

        select_executor_tablayout = (TabLayout) view.findViewById(R.id.select_executor_tablayout);

        select_executor_tablayout.setTabMode(TabLayout.MODE_FIXED);
        select_executor_tablayout.addTab(select_executor_tablayout.newTab().setText(titlelist.get(0)));
        select_executor_tablayout.addTab(select_executor_tablayout.newTab().setText(titlelist.get(1)));
        select_executor_tablayout.addTab(select_executor_tablayout.newTab().setText(titlelist.get(2)));

        select_executor_tablayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Read each tab's private view by reflection to remember which tab was tapped
        for (int i = 0; i < select_executor_tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = select_executor_tablayout.getTabAt(i);
            if (tab == null) {
                // A missing tab, or a missing view below, returns from initView entirely, which
                // also skips the divider and pager setup further down.
                return;
            }

            Class clazz = tab.getClass();
            try {
                // Looks up a field named view on the Tab class. If it is absent or inaccessible,
                // the exception is logged and that tab gets no tap listener.
                Field field = clazz.getDeclaredField("view");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }

                final int select_tab_index = i;
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap records the tab's index immediately, so handle_executor sees the
                        // tapped tab even before the page change callback.
                        tab_index = select_tab_index;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Child 0 of the TabLayout is the strip that holds the tab views. Dividers are drawn only
        // between tabs, with 10 px of padding.
        LinearLayout linearLayout = (LinearLayout) select_executor_tablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shuxian));
        linearLayout.setDividerPadding(10);

        FragmentManager fragmentManager = getChildFragmentManager();
        attendancePagerAdapter = new AttendancePagerAdapter(fragmentManager, list_fragment, titlelist);

        executor_viewpager = (CustomViewPager) view.findViewById(R.id.executor_viewpager);
        // A limit of 3 with three pages keeps every page alive, so switching tabs does not destroy
        // a page or its state.
        executor_viewpager.setOffscreenPageLimit(3);
        executor_viewpager.setAdapter(attendancePagerAdapter);

        select_executor_tablayout.setupWithViewPager(executor_viewpager);

        // Runs before the page listener below is added, so it does not fire that listener.
        // tab_index already holds this value from the arguments.
        executor_viewpager.setCurrentItem(tab_index);

        executor_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps tab_index on the visible page, so confirming returns the selection of the
                // last page shown.
                tab_index = position;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
