/*
 * Shows how many locally stored records are still waiting to upload, in two tappable header rows,
 * and lists web report shortcuts that depend on the logged-in user's modules and permissions.
 * onCreateView builds the header rows and fills the shortcut list from initData. The handler
 * re-queries the two pending counts whenever onResume runs or a matching EventBus event arrives.
 * Tapping a shortcut serializes the login credentials plus a page path and parameters with Gson,
 * and postJson hands them to WebViewActivity. Tapping a header opens the matching local record
 * screen instead.
 */
package com.brabevio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.MoreFunctionAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.MoreFunctionBean;
import com.brabevio.bean.WebPostBean;
import com.brabevio.ui.activity.FormRecordActivity;
import com.brabevio.ui.activity.PatrolRecordActivity;
import com.brabevio.ui.activity.ScanQRActivity;
import com.brabevio.ui.activity.WebViewActivity;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务相关的记录，包括巡检记录、表单记录
 */
public class TaskRecordFragment extends NoFragment {

    /**
     * Assigned in onCreateView and used as the launch context for the two header click intents.
     */
    private Context mContext;

    private View view;
    /**
     * Count badges inside the two header rows; they are found in onCreateView and only written by
     * the handler, so they exist before the first onResume message is handled.
     */
    private TextView tv_unsend_patrol, tv_unsend_form;
    /**
     * Holds three header views (patrol records, form records, divider) followed by the adapter's
     * shortcut rows.
     */
    private ListView tv_task_records;

    private MoreFunctionAdapter moreFunctionAdapter;
    /**
     * initData replaces this field with a new list, so the adapter must be built after initData to
     * see the filled instance.
     */
    private List<MoreFunctionBean> moreFunctionBeanList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Recounts pending records every time the fragment becomes visible again, so uploads done
        // on other screens show up here.
        handler.sendEmptyMessage(0);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can set badge
     * visibility directly; the message contents are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Counts patrol-type records for the current user and company that are finished on
                // the device (is_device_over 1) but still have record_state 0, in any of the four
                // categories EVENT, PATROL, APPLICATION or DYNAMIC.
                List allList;
                QueryBuilder patrolQb = MyApplication.daoMyRecords.queryBuilder()
                        .orderBy("id", true);
                Where patrolWhere = patrolQb.where();
                patrolWhere.and(patrolWhere.eq("record_state", 0),
                        patrolWhere.eq("is_device_over", 1),
                        patrolWhere.or(patrolWhere.eq("record_category", "EVENT"),
                                patrolWhere.eq("record_category", "PATROL"),
                                patrolWhere.eq("record_category", "APPLICATION"),
                                patrolWhere.eq("record_category", "DYNAMIC")),
                        patrolWhere.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                        patrolWhere.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
                allList = patrolWhere.query();
                // With no pending records the badge is hidden entirely rather than showing 0;
                // otherwise it shows the list size as text.
                if (allList.size() == 0) {
                    tv_unsend_patrol.setVisibility(View.GONE);
                } else {
                    tv_unsend_patrol.setVisibility(View.VISIBLE);
                    tv_unsend_patrol.setText(String.valueOf(allList.size()));
                }

                // Counts form records for the same user and company that are completed
                // (completed_state 1) but not yet uploaded (record_upload 0).
                List formList = MyApplication.daoFormRecord.queryBuilder().orderBy("id", true).where()
                        .eq("record_upload", 0).and().eq("completed_state", 1).and()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                        .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .query();
                if (formList.size() == 0) {
                    tv_unsend_form.setVisibility(View.GONE);
                } else {
                    tv_unsend_form.setVisibility(View.VISIBLE);
                    tv_unsend_form.setText(String.valueOf(formList.size()));
                }
            } catch (Exception e) {
                // Any query or login lookup failure is only logged, which leaves both badges in
                // their previous state.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.inflate(R.layout.fragment_task_record, container, false);
        tv_task_records = view.findViewById(R.id.tv_task_records);
        // 添加头
        View header = getLayoutInflater().inflate(R.layout.layout_task_records, null);
        // Both record headers are inflated from the same layout, so each one supplies its own
        // title, icon and tv_unsend_count badge.
        ImageView record_category_img = header.findViewById(R.id.record_category_img);
        TextView record_category_name = header.findViewById(R.id.record_category_name);
        ImageView has_records = header.findViewById(R.id.has_records);
        tv_unsend_patrol = header.findViewById(R.id.tv_unsend_count);
        record_category_name.setText(R.string.local_more_records);
        record_category_img.setImageResource(R.drawable.items_title_red);
        // Headers are shown in the order they are added: patrol records, then form records, then a
        // divider, all above the adapter rows.
        tv_task_records.addHeaderView(header);
        // 添加表单记录头
        View form_header = getLayoutInflater().inflate(R.layout.layout_task_records, null);
        ImageView form_record_category_img = form_header.findViewById(R.id.record_category_img);
        TextView form_record_category_name = form_header.findViewById(R.id.record_category_name);
        ImageView form_has_records = form_header.findViewById(R.id.has_records);
        // This badge belongs to the form header and is separate from tv_unsend_patrol, even though
        // both use the same view id.
        tv_unsend_form = form_header.findViewById(R.id.tv_unsend_count);
        form_record_category_name.setText(R.string.form_records);
        form_record_category_img.setImageResource(R.drawable.items_title_big);
        tv_task_records.addHeaderView(form_header);
        //添加分割条
        View divider = getLayoutInflater().inflate(R.layout.layout_more_divider, null);
        // The divider is a header with no click listener; like the other headers it reaches
        // onItemClick with an id of -1.
        tv_task_records.addHeaderView(divider);

        // Header clicks are handled on the header views themselves and open the local record
        // screens without any web post.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到巡更记录
                Intent intent = new Intent(mContext, PatrolRecordActivity.class);
                startActivity(intent);
            }
        });
        form_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到表单记录
                Intent intent = new Intent(mContext, FormRecordActivity.class);
                startActivity(intent);
            }
        });

        // EventBus throws if the same subscriber registers twice, so the check keeps a recreated
        // view from failing; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initData must come first, because it reassigns moreFunctionBeanList and the adapter
        // keeps the list it is given.
        initData();
        moreFunctionAdapter = new MoreFunctionAdapter(getActivity(), moreFunctionBeanList);
        tv_task_records.setAdapter(moreFunctionAdapter);
        tv_task_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeated taps that MyApplication.isFastClick() reports as too fast are dropped,
                // so the same screen is not opened twice.
                if (MyApplication.isFastClick())
                    return;

                // Header positions report an id of -1 through the ListView's header wrapper, so
                // header taps end here and only the listeners set on the headers handle them.
                if (id == -1) {
                    return;
                }

                Intent intent;
                WebPostBean webPostBean = new WebPostBean();
                webPostBean.setCompany(MyApplication.login_userBean.getOrmLoginUser().getUser_company());
                webPostBean.setUsername(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
                webPostBean.setPwd(MyApplication.login_userBean.getOrmLoginUser().getUser_password());
                HashMap<String, Object> param = new HashMap<>();

                // The id is used as an index into moreFunctionBeanList, so this relies on the
                // adapter's item id matching the row's list position. Divider rows carry tag -1
                // and are ignored.
                MoreFunctionBean item = moreFunctionBeanList.get((int) id);
                // 分割项不响应点击
                if (item.getTag() == -1) {
                    return;
                }
                // 根据功能标记判断跳转到哪个页面
                switch (item.getTag()) {
                    // Each tag picks a server page path and the parameters that page expects, with
                    // empty strings for filters that are left open. For example, tag 16 posts page
                    // "insdetailreport/admin" with an empty parameter map.
                    case 10: {
                        //审批报表，日期、部门
                        param.put("date", "");
                        param.put("department_id", "");
                        webPostBean.setPage("approvalreport/admin");
                        webPostBean.setParam(param);
                        break;
                    }
                    case 0:{
                        //本楼/区域巡更统计
                        webPostBean.setPage("inspectionstatisticsreport/admin");
                        webPostBean.setParam(param);
                        break;
                    }
                    case 1:{
                        //公司人员巡更统计
                        webPostBean.setPage("inscompanyreport/admin");
                        webPostBean.setParam(param);
                        break;
                    }
                    // The record report starts with iniChooseType 3 and four empty query filters.
                    case 2: {
                        //巡更记录
                        param.put("iniChooseType", 3);
                        param.put("QueryItemChar", "");
                        param.put("QueryItemID", "");
                        param.put("QueryDate", "");
                        param.put("QueryTime", "");
                        webPostBean.setPage("inspectionreport/showadmin");
                        webPostBean.setParam(param);
                        break;
                    }
                    case 19:{
                        //人员巡查
                        webPostBean.setPage("insempreport/admin");
                        webPostBean.setParam(param);
                        break;
                    }
                    case 17: {
                        //今日待办，
                        webPostBean.setPage("pendingreport/admin");
                        webPostBean.setParam(param);
                        break;
                    }
                    case 4: {
                        //事件
                        param.put("stime", "");
                        param.put("etime", "");
                        param.put("emp", "");
                        webPostBean.setPage("eventreport/admin");
                        webPostBean.setParam(param);
                        break;
                    }
                    case 5: {
                        //评估
                        param.put("stime", "");
                        param.put("etime", "");
                        param.put("site", "");
                        param.put("device", "");
                        param.put("items", "");
                        param.put("type", "");
                        webPostBean.setPage("evaluationreport/admin");
                        webPostBean.setParam(param);
                        break;
                    }
                    case 16:{
                        webPostBean.setPage("insdetailreport/admin");
                        webPostBean.setParam(param);
                        break;
                    }
                    // The QR scanner is a native screen, so this case returns before postJson and
                    // sends no web post.
                    case 22: {
                        //跳转到扫描二维码的页面
                        intent = new Intent(getActivity(), ScanQRActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // An unknown tag still reaches postJson, with only the credentials set on the
                    // bean.
                    default:
                        break;
                }

                // The item is passed along so its description becomes the web page title.
                postJson(webPostBean, item);
            }
        });

        return view;
    }

    /**
     * Every web shortcut goes through this method. The whole WebPostBean (company, user name,
     * password, page and param) becomes one JSON string that WebViewActivity receives as the
     * "postData" extra, together with the jump URL and the title.
     */
    public void postJson(WebPostBean webPostBean, MoreFunctionBean item) {
        Gson gson = new Gson();
        // The target is always the login jump endpoint under the user's web base URL; the page to
        // open travels inside postData.
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/site/login_web_jump";
        String postData = gson.toJson(webPostBean); // Post参数
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("report_title", item.getFunction_description());
        intent.putExtra("postData", postData);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Builds three parallel lists (icon, title resource, tag) that must stay the same length, then
     * turns them into MoreFunctionBean rows. For example, a user whose patrol module lists
     * "patrol_plan", whose scope is 1 and whose role permissions lack "patrol_approve" gets six
     * rows: tags 16, 2, -1, 1, 19, -1.
     */
    private void initData() {
        List<Integer> icons = new ArrayList<>();
        List<Integer> titles = new ArrayList<>();
        List<Integer> tags = new ArrayList<>();   //封装项的标记

        boolean hasMore = false;  //是否需要添加分割项

        //先解析账户的模块权限
        // 解析用户拥有的权限
        String role_permissions = MyApplication.login_userBean.getOrmLoginUser().getRole_permissions();
        // role_permissions is a JSON array of strings; it is parsed outside the try block, so a
        // parse failure here is not caught by it.
        String[] modules_functions = new Gson().fromJson(role_permissions, String[].class);
        List<String> permissionList = Arrays.asList(modules_functions);

        try {
            // modules_functions is a JSON array of objects, and only objects that have a "patrol"
            // key, holding an array of function names, affect the flags.
            JSONArray jsonArray = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getModules_functions());
            boolean patrol_plan = false, patrol = false, patrol_approve = false;
            boolean patrol_event = false, patrol_miss = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("patrol")) {
                    patrol = true;
                    JSONArray temp = jsonObject.getJSONArray("patrol");
                    for (int j = 0; j < temp.length(); j++) {
                        String function = temp.getString(j);
                        if (function.equals("patrol_plan")) {
                            patrol_plan = true;
                        }

                        if (function.equals("patrol_approve")) {
                            patrol_approve = true;
                        }

                        if (function.equals("patrol_event")){
                            patrol_event = true;
                        }

                        if (function.equals("patrol_miss")){
                            patrol_miss = true;
                        }
                    }
                }
            }

            // The to-do entry depends on the role permission list, not on the patrol module's
            // function names.
            if (permissionList.contains("patrol_approve")) {
                hasMore = true;
                icons.add(R.drawable.more_to_do_today);
                titles.add(R.string.to_do_today);
                tags.add(17);
            }

            if (patrol_plan) {
                hasMore = true;
                icons.add(R.drawable.more_calendar);
                titles.add(R.string.more_calendar);
                tags.add(16);
            }

            // Both the records entry and the statistics group need the patrol module and a scope
            // other than 0.
            if (patrol && MyApplication.login_userBean.getOrmLoginUser().getScope() != 0) {
                hasMore = true;
                icons.add(R.drawable.more_records);
                titles.add(R.string.more_records);
                tags.add(2);
            }

            // A divider is added only when at least one of the entries above was added, so no row
            // list starts with a divider.
            if (hasMore) {
                icons.add(0);
                titles.add(0);
                tags.add(-1);
            }

            // This group always ends with its own divider row, which is carried with icon 0 and
            // title 0.
            if (patrol && MyApplication.login_userBean.getOrmLoginUser().getScope() != 0) {
                icons.add(R.drawable.more_statistics_site);
                titles.add(R.string.more_statistics_site);
                tags.add(1);

                icons.add(R.drawable.more_emp_check);
                titles.add(R.string.more_emp_check);
                tags.add(19);

                icons.add(0);
                titles.add(0);
                tags.add(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the try block failed partway, only the entries added before the failure become rows.
        moreFunctionBeanList = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            MoreFunctionBean moreFunctionBean = new MoreFunctionBean();
            // Divider rows get a null description, because title 0 is not a string resource that
            // getString could load.
            if (tags.get(i) == -1) {
                moreFunctionBean.setFunction_description(null);
            } else {
                moreFunctionBean.setFunction_description(getString(titles.get(i)));
            }
            moreFunctionBean.setFunction_image(icons.get(i));
            moreFunctionBean.setTag(tags.get(i));
            moreFunctionBeanList.add(moreFunctionBean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so events stop reaching the
        // handler once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread with priority 100, so this subscriber receives the event before
     * lower-priority subscribers of the same type.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        int x = event.getX();
        switch (x) {
            // Event codes 0xd1 and 1002 both trigger the same badge recount, and every other code
            // is ignored.
            case 0xd1:
                handler.sendEmptyMessage(0);
                break;

            case 1002:
                handler.sendEmptyMessage(0);
                break;

            default:
                break;
        }

    }

}
