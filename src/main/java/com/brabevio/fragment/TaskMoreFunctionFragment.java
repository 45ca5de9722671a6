/*
 * Builds the "more functions" screen: a ListView of management shortcuts, chosen from the
 * logged-in user's permissions, enabled modules and scope, plus an optional header row for the
 * device's bound post. initData fills moreFunctionBeanList once in onCreateView, before the
 * adapter is created, and item clicks map each row's tag to the activity it opens. change_post
 * reads the bound post from the local database into the header and lets the user clear the
 * binding, which resets MyApplication.MOBILE_POST_ID and stored global params. The fragment stays
 * registered on EventBus from its first resume until onDestroy, and event 8821 re-runs
 * change_post.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.MoreFunctionAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.ModelFunctionBean;
import com.brabevio.bean.MoreFunctionBean;
import com.brabevio.bean.WebPostBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.db.ormbean.ORMGlobalSystemParams;
import com.brabevio.db.ormbean.ORMPost;
import com.brabevio.ui.activity.ScanQRActivity;
import com.brabevio.ui.activity.more_fun.EditCheckPointsMainActivity;
import com.brabevio.ui.activity.more_fun.EditEmpMainActivity;
import com.brabevio.ui.activity.more_fun.EditLineMainActivity;
import com.brabevio.ui.activity.more_fun.EditPlanMainActivity;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskMoreFunctionFragment extends NoFragment {

    private View view;
    private ListView lv_more_fun;
    /**
     * Replaced by a new list in initData, so it must be filled before the adapter below takes its
     * reference.
     */
    private List<MoreFunctionBean> moreFunctionBeanList = new ArrayList<>();
    private MoreFunctionAdapter moreFunctionAdapter;

    private ModelFunctionBean modelFunctionBean;
    private View convertViewPost;
    private LinearLayout layout_interrupt;
    private LinearLayout layout_post;
    private SwitchCompat sc_switch;
    private TextView tv_danger_state;
    private LinearLayout layout_event;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
            localBuilder.setTitle(getString(R.string.not_support));
            localBuilder.setCancelable(true);
            localBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            AlertDialog alertDialog = localBuilder.create();
            alertDialog.show();
        }
    };

    @SuppressLint({"InflateParams"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_task_more_function, container, false);
        // Supplies the module flags that decide whether the post header is shown.
        modelFunctionBean = TaskAndDoc.get_model_function();

        lv_more_fun = view.findViewById(R.id.lv_more_fun);

        // The post header appears when patrol is enabled and the user has the patrol attribute, or
        // when forms are enabled and the user has the form attribute.
        if ((modelFunctionBean.getPatrol() && MyApplication.login_userBean.getOrmLoginUser().getPatrol_attribute()) || (modelFunctionBean.getForm() && MyApplication.login_userBean.getOrmLoginUser().getForm_attribute())) {
            convertViewPost = getLayoutInflater().inflate(R.layout.layout_more_post, null);
            tv_category_post = convertViewPost.findViewById(R.id.tv_category_post);
            tv_post_name = convertViewPost.findViewById(R.id.tv_post_name);
            iv_post = convertViewPost.findViewById(R.id.iv_post);
            layout_post = convertViewPost.findViewById(R.id.layout_post);
            // Header views are added before the adapter below is set, and each header row reports
            // id -1 to the click listener.
            lv_more_fun.addHeaderView(convertViewPost);
            change_post();
            View divider = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
            lv_more_fun.addHeaderView(divider);
            lv_more_fun.setAdapter(null);
        }

        // Must run before the adapter is built, because initData replaces the list object that the
        // adapter would otherwise hold.
        initData();

        moreFunctionAdapter = new MoreFunctionAdapter(getActivity(), moreFunctionBeanList);
        lv_more_fun.setAdapter(moreFunctionAdapter);

        lv_more_fun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops taps that isFastClick reports as too quick, so one double tap cannot start
                // two activities.
                if (MyApplication.isFastClick()) return;

                // Skips header rows; for other rows the id is used as an index into
                // moreFunctionBeanList, so the adapter's item id has to equal the row's position
                // in that list.
                if (id == -1) {
                    return;
                }
                WebPostBean webPostBean = new WebPostBean();
                webPostBean.setCompany(MyApplication.login_userBean.getOrmLoginUser().getUser_company());
                webPostBean.setUsername(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                webPostBean.setPwd(MyApplication.login_userBean.getOrmLoginUser().getUser_password());

                Map<String, String> mapdata = new HashMap<>();
                Intent intent;
                int tag = moreFunctionBeanList.get((int) id).getTag();
                // Separator rows carry tag -1 and do nothing when tapped.
                if (tag == -1) {
                    return;
                }
                // Tags are set in initData: 3 checkpoints, 7 lines, 8 plans, 11 employees, 22
                // checkpoint scan; any other tag opens nothing.
                switch (tag) {

                    case 3:
                        intent = new Intent(getActivity(), EditCheckPointsMainActivity.class);
                        startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(getActivity(), EditLineMainActivity.class);
                        startActivity(intent);
                        break;
                    case 8:
                        intent = new Intent(getActivity(), EditPlanMainActivity.class);
                        startActivity(intent);
                        break;
                    case 11:
                        intent = new Intent(getActivity(), EditEmpMainActivity.class);
                        startActivity(intent);
                        break;
                    case 22:
                        intent = new Intent(getActivity(), ScanQRActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        return view;
    }

    private void initData() {
        // The three lists are parallel: index i of each describes one row, so every branch below
        // adds to all three together.
        List<Integer> iconList = new ArrayList<>();
        List<Integer> titleList = new ArrayList<>();
        List<Integer> tagList = new ArrayList<>();

        boolean need_person_setting = false;

        String permissions = MyApplication.login_userBean.getOrmLoginUser().getRole_permissions();
        Gson gson = new Gson();
        // Role permissions are stored as a JSON array of strings, for example
        // ["patrol_edit","user_edit"], and every entry below checks membership here.
        List<String> permissionList = Arrays.asList(gson.fromJson(permissions, String[].class));

        try{
            boolean open_patrol = false;
            boolean need_patrol_plan = false;
            // Every JSON parse in this method happens before the first row is added, so a
            // malformed module list leaves the menu empty rather than half-built.
            JSONArray moduleArr = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getModules_functions());
            for(int i = 0 ; i < moduleArr.length() ; i ++){
                JSONObject itemJsonObj = moduleArr.getJSONObject(i);
                // Any module object with a "patrol" key enables patrol; its array must also
                // contain "patrol_plan" for the plan row.
                if(itemJsonObj.has("patrol")){
                    open_patrol = true;
                    JSONArray itemJsonArr = itemJsonObj.getJSONArray("patrol");
                    for(int j = 0 ; j < itemJsonArr.length() ; j ++){
                        String item = itemJsonArr.getString(j);
                        if(item.equals("patrol_plan")){
                            need_patrol_plan = true;
                        }
                    }
                }
            }
            // Every management row also needs a scope other than 0. Example: patrol with
            // patrol_plan, both permissions, scope 1 and the patrol attribute gives tags 3, 7, 8,
            // 11, -1, 22, -1.
            if(open_patrol){
                if(permissionList.contains("patrol_edit") && MyApplication.login_userBean.getOrmLoginUser().getScope() != 0){
                    need_person_setting = true;
                    iconList.add(R.drawable.more_qr_scan);
                    titleList.add(R.string.more_qr_scan);
                    tagList.add(3);

                    iconList.add(R.drawable.more_site);
                    titleList.add(R.string.more_site);
                    tagList.add(7);
                }
                if(need_patrol_plan){
                    if(permissionList.contains("patrol_edit") && MyApplication.login_userBean.getOrmLoginUser().getScope() != 0){
                        need_person_setting = true;
                        iconList.add(R.drawable.more_set_plan);
                        titleList.add(R.string.more_set_plan);
                        tagList.add(8);
                    }
                }
            }

            // The employee row needs only user_edit and a nonzero scope, independent of the patrol
            // module.
            if (permissionList.contains("user_edit") && MyApplication.login_userBean.getOrmLoginUser().getScope() != 0) {
                need_person_setting = true;
                iconList.add(R.drawable.more_employee);
                titleList.add(R.string.more_employee);
                tagList.add(11);
            }

            // separator row after the management entries
            if(need_person_setting){
                // Zero icon and title are placeholders; the tag -1 is what the loop below and the
                // click handler use to treat the row as a separator.
                iconList.add(0);
                titleList.add(0);
                tagList.add(-1);
            }
            // The scan row follows the management block and is always followed by its own
            // separator.
            if(MyApplication.login_userBean.getOrmLoginUser().getPatrol_attribute() && MyApplication.login_userBean.getOrmLoginUser().getScope() != 0) {
                iconList.add(R.drawable.more_qr_scan);
                titleList.add(R.string.scan_checkpoint);
                tagList.add(22);
                iconList.add(0);
                titleList.add(0);
                tagList.add(-1);
            }
        }catch (Exception e){e.printStackTrace();}



        moreFunctionBeanList = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            MoreFunctionBean moreFunctionBean = new MoreFunctionBean();
            // Separator rows get a null description because their title id 0 cannot be passed to
            // getString.
            if (tagList.get(i) == -1) {
                moreFunctionBean.setFunction_description(null);
            } else {
                moreFunctionBean.setFunction_description(getString(titleList.get(i)));
            }
            moreFunctionBean.setFunction_image(iconList.get(i));
            moreFunctionBean.setTag(tagList.get(i));
            moreFunctionBeanList.add(moreFunctionBean);
        }
    }


    /*岗位*/
    TextView tv_category_post;
    TextView tv_post_name;
    ImageView iv_post;
    /**
     * Holds the bound post's name for the dialog title; null means no name was found or the
     * binding was cleared.
     */
    private String post_name;

    /**
     * Refreshes the header from the database and re-attaches the click listener, replacing the
     * previous one on each call. Uses header views that exist only when the header was inflated in
     * onCreateView.
     */
    private void change_post() {
        try {
            // Matches both the bound post id and the user's company, so a post id from another
            // company shows no name.
            ORMPost mPost = MyApplication.daoPost.queryBuilder().where().eq("post_id", MyApplication.MOBILE_POST_ID).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).queryForFirst();
            if (null != mPost) {
                post_name = mPost.getPost_name();
                tv_post_name.setText(post_name);
                tv_post_name.setVisibility(View.VISIBLE);
            } else {
                tv_post_name.setVisibility(View.GONE);
            }
            layout_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Post id 0 means no post is bound, so there is nothing to clear and no dialog
                    // appears.
                    if (MyApplication.MOBILE_POST_ID == 0) {
                        return;
                    }
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle(post_name == null ? getString(R.string.post) : getString(R.string.post) + ":" + post_name);
                    // Not cancelable by tapping outside, so the user must pick clean or cancel.
                    builder1.setCancelable(false);
                    builder1.setPositiveButton(getString(R.string.clean), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Cleared first, so the name is gone even if the database work
                                // below fails.
                                post_name = null;
                                ORMGlobalSystemParams global = MyApplication.daoGlobalSystemParams.queryBuilder().queryForFirst();
                                if (global == null) {
                                    // A fresh params object is made when the table is empty, and
                                    // createOrUpdate below inserts it.
                                    global = new ORMGlobalSystemParams();
                                }
                                // Writes the user's company id into current_user_id whenever the
                                // two differ.
                                if (global.getCurrent_user_id() != MyApplication.login_userBean.getOrmLoginUser().getCompany_id()) {
                                    global.setCurrent_user_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                                }
                                global.setMobile_post_id(0);
                                MyApplication.daoGlobalSystemParams.createOrUpdate(global);
                                // Mirrors the stored value into the in-memory id that change_post
                                // and the click guard read, so the next tap returns early.
                                MyApplication.MOBILE_POST_ID = global.getMobile_post_id();
                                // Reloads post tasks and documents for post 0 through the
                                // application context cast to an Activity.
                                TaskAndDoc.get_post_task_doc((Activity) MyApplication.getMyContext(), 0);

                                tv_post_name.setVisibility(View.GONE);
                                tv_category_post.setTextColor(getResources().getColor(R.color.huise1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.cancel();
                        }
                    });

                    builder1.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder1.create();
                    alertDialog.show();

                    // Buttons are read only after show, because an AlertDialog creates them when
                    // it is shown and getButton returns null before that.
                    Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button btnNeutral = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    btnNeutral.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered checks avoid EventBus's error on double registration when onResume runs
        // more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on resume but is undone only in onDestroy, so events also arrive
        // while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Priority 160 places this subscriber ahead of lower-priority subscribers to the same event in
     * the same thread mode.
     */
    @Subscribe(priority = 160)
    public void onEvent(EventBusBean eventBusBean) {
        switch (eventBusBean.getX()) {
            // post changed
            case 8821:
                // Reloads the post name and header after another screen changes the bound post.
                change_post();
                break;
        }
    }
}
