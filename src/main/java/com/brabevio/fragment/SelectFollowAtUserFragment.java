/*
 * Lets the user pick follow-up recipients, both people and posts, from a customer, department and
 * sector tree, and keeps the picks in static lists on WriteWoFollowFragment so they outlive this
 * screen. onCreateView reads customer_id and department_id from the arguments and fills the
 * customer spinner. Picking a customer fills the department spinner, and picking a department
 * calls get_wo_user_info. That call replaces the logged-in account's cached sectors, posts and
 * users in one transaction. queryDataFromDB then reads the rows for the current sector level or
 * search text, and setListData rebuilds the list. Tapping a sector row drills down and pushes that
 * sector onto hsvSectorList, which setHScrollViewContent draws as a clickable breadcrumb.
 */
package com.brabevio.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.SelectExecutorUserAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.bean.TransferUserBean;
import com.brabevio.db.ormbean.ORMCustomer;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMWoPost;
import com.brabevio.db.ormbean.ORMWoSector;
import com.brabevio.db.ormbean.ORMWoUser;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetWoUserRequestBean;
import com.brabevio.net.bean.GetWoUserResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectFollowAtUserFragment extends NoFragment {

    private View view;
    private Context mContext = null;
    /**
     * These lists hold the latest query result. The adapter shows users first, then posts, then
     * sectors, and ItemClickListener maps list positions back to rows using their sizes in that
     * same order.
     */
    private List<ORMWoUser> ormWoUserList;
    private List<ORMWoPost> ormWoPostList;
    private List<ORMWoSector> ormWoSectorList;
    private SelectExecutorUserAdapter userAdapter;
    private LinearLayout hLayout;
    /**
     * Label of the first breadcrumb entry. It is set whenever a department is picked in the
     * department spinner.
     */
    private String departmentName = "";
    /**
     * Sector id 0 together with structure number "1" means the department root. queryDataFromDB
     * lists the child sectors of currSectorNumber and the users of currSectorId.
     */
    private int currSectorId = 0;
    private String currSectorNumber = "1";
    /**
     * Sectors drilled into, in order from the root, with the department itself excluded.
     * Breadcrumb tag i refers to element i - 1.
     */
    private List<ORMWoSector> hsvSectorList = new ArrayList<>();
    private EditText searchText;
    private ListView listView;
    private TextView tv_wo_transfer_ok;

    private TextView wo_executor_value;

    private ArrayAdapter<String> arrayAdapterCustomer;
    private Spinner wo_spinner_customer = null;
    private ArrayAdapter<String> arrayAdapterDepartment;
    private Spinner wo_spinner_department = null;
    /**
     * Both ids start from the fragment arguments and are updated by the spinner listeners. onEvent
     * passes them back in so the rebuilt spinners reselect the same entries.
     */
    private int department_id = 0;
    private int customer_id = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_transfer_user, container, false);
        mContext = getActivity();
        ImageView back = (ImageView) view.findViewById(R.id.quit);
        TextView title = (TextView) view.findViewById(R.id.title_wo_executor);
        title.setText(R.string.select_cc_list);
        // Registered here and unregistered in onDestroyView, so event delivery follows the view's
        // lifetime.
        EventBus.getDefault().register(this);
        hLayout = (LinearLayout) view.findViewById(R.id.wo_name_mark);
        listView = (ListView) view.findViewById(R.id.fill_in_wo_list);
        wo_spinner_customer = (Spinner) view.findViewById(R.id.wo_spinner_customer);
        wo_spinner_department = (Spinner) view.findViewById(R.id.wo_spinner_department);

        tv_wo_transfer_ok = (TextView) view.findViewById(R.id.tv_wo_transfer_ok);
        tv_wo_transfer_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView iv_refresh_icon = (ImageView) view.findViewById(R.id.iv_refresh_icon);
        iv_refresh_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-requests customer info. onEvent rebuilds both spinners when an event whose x
                // is 219 arrives.
                ServerReq.call_get_customer_info(getActivity());
            }
        });

        // The arguments bundle is dereferenced directly, so it must be supplied. A missing key
        // falls back to 0, which selects the "none" customer entry.
        Bundle bundle = getArguments();
        department_id = bundle.getInt("department_id", 0);
        customer_id = bundle.getInt("customer_id", 0);

        listView.setOnItemClickListener(new ItemClickListener());
        //设置数据源
        initCustomerAndDepartment(customer_id, department_id);
        // Loads users for the starting department right away. The department spinner listener also
        // calls this once its selection is delivered.
        get_wo_user_info(department_id);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 搜索输入
        searchText = (EditText) view.findViewById(R.id.et_search_input);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-runs the local query. Non-empty text switches queryDataFromDB to a
                // name or call search across all sectors; clearing the text returns to the current
                // sector level.
                queryDataFromDB(currSectorId, currSectorNumber);
                setListData();
            }
        });
        wo_executor_value = (TextView) view.findViewById(R.id.wo_executor_value);
        // Starts empty; setResultText fills it with the selected names.
        wo_executor_value.setText("");

        try {
            QueryBuilder<ORMCustomer, Integer> queryCustomer = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id", true);
            List<ORMCustomer> ormCustomerList = queryCustomer.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().
                    eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Fills the customer spinner with the cached customers of the logged-in user and company,
     * ordered by customer_id. A "none" entry with id 0 is appended last. Picking a customer then
     * fills the department spinner with that customer's departments.
     */
    private void initCustomerAndDepartment(int customer_id_select, int department_id_select) {
        try {
            QueryBuilder<ORMCustomer, Integer> queryCustomer = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id", true);
            final List<ORMCustomer> ormCustomerList = queryCustomer.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().
                    eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();

            ORMCustomer ormCustomer = new ORMCustomer();
            ormCustomer.setCustomer_id(0);
            ormCustomer.setCustomer_name(getString(R.string.none));
            // Appending "none" last means a customer_id_select of 0 matches this entry. The
            // spinner array and ormCustomerList share the same order, so a spinner index is also a
            // list index.
            ormCustomerList.add(ormCustomer);

            String[] list = new String[ormCustomerList.size()];
            // Index of the customer to preselect. For example, with customers 3 and 7 plus "none":
            // select id 7 gives 1, id 0 gives 2, and an id that matches nothing stays at 0, the
            // first customer.
            int position = 0;
            for (int i = 0; i < ormCustomerList.size(); i++) {
                if (customer_id_select == ormCustomerList.get(i).getCustomer_id()) {
                    position = i;
                }
                list[i] = ormCustomerList.get(i).getCustomer_name();
            }
            arrayAdapterCustomer = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, list);
            //第三步：为适配器设置下拉列表下拉时的菜单样式。
            arrayAdapterCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //第四步：将适配器添加到下拉列表上
            wo_spinner_customer.setAdapter(arrayAdapterCustomer);
            wo_spinner_customer.setSelection(position);
            //第五步：为下拉列表设置各种事件的响应，这个事响应菜单被选中
            wo_spinner_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // The spinner index i indexes ormCustomerList directly, because the
                        // spinner array was built from it in the same order.
                        int customer_id = ormCustomerList.get(i).getCustomer_id();
                        SelectFollowAtUserFragment.this.customer_id = customer_id;
                        // Departments are filtered by the chosen customer as well as by user and
                        // company. The "none" customer therefore shows only departments stored
                        // with customer_id 0.
                        QueryBuilder<ORMDepartment, Integer> queryDepartment = MyApplication.daoDepartment.queryBuilder().orderBy("department_id", true);
                        final List<ORMDepartment> ormDepartmentList = queryDepartment.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).
                                and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).
                                and().eq("customer_id", customer_id).query();
                        String[] listDepartment = new String[ormDepartmentList.size()];
                        // department_id_select is the captured method parameter, not the field.
                        // Every later customer change still tries to preselect the department
                        // first passed in, and falls back to index 0 when that department is
                        // absent.
                        int department_position = 0;
                        for (int j = 0; j < ormDepartmentList.size(); j++) {
                            if (department_id_select == ormDepartmentList.get(j).getDepartment_id()) {
                                department_position = j;
                            }
                            listDepartment[j] = ormDepartmentList.get(j).getDepartment_name();
                        }
                        arrayAdapterDepartment = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, listDepartment);
                        arrayAdapterDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        wo_spinner_department.setAdapter(arrayAdapterDepartment);
                        wo_spinner_department.setSelection(department_position);
                        wo_spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                try {
                                    int department_id = ormDepartmentList.get(i).getDepartment_id();
                                    // The drill-down is reset only when the department actually
                                    // changes. Re-selecting the same department, for example after
                                    // onEvent rebuilds the spinners, keeps the current sector
                                    // level and breadcrumb, while users are still fetched again.
                                    if (department_id != SelectFollowAtUserFragment.this.department_id) {
                                        initSector();
                                    }
                                    SelectFollowAtUserFragment.this.department_id = department_id;
                                    get_wo_user_info(department_id);
                                    departmentName = ormDepartmentList.get(i).getDepartment_name();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts server_address + "/GET_WO_USERS" with the session id and the user, company and
     * department ids. A loading dialog stays up until one of the callbacks dismisses it.
     */
    private void get_wo_user_info(int department_id) {
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String server_address = MyApplication.login_userBean.getOrmLoginUser().getArchives_address();
        String url = server_address + "/GET_WO_USERS";
        GetWoUserRequestBean getWoUserRequestBean = new GetWoUserRequestBean();
        getWoUserRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoUserRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoUserRequestBean.setDepartment_id(department_id);

        final LoadingAlertDialog dialog = new LoadingAlertDialog(getActivity());
        dialog.show(getString(R.string.waiting));
        ServerReq.get_wo_user(url, session_id, getWoUserRequestBean, new NetworkCallback<GetWoUserResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GetWoUserResponseBean getWoUserResponseBean) {
                // Error code 0 refreshes the cache and the list. Code 6 sends an exit-activity
                // event carrying the alert text and 1. Any other code only closes the dialog.
                if (getWoUserResponseBean.getError_code() == 0) {
                    try {
                        // Turning autocommit off groups the three deletes and all inserts into one
                        // transaction. If any step throws, the rollback restores the previous
                        // cache instead of leaving it empty or partly filled.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        // Deletes are limited to the logged-in user and company, so rows cached
                        // for other accounts remain. The department is not part of the filter, so
                        // the cache holds only the most recently fetched department's data.
                        DeleteBuilder<ORMWoPost, Integer> deleteBuilderWoPost = MyApplication.daoWoPost.deleteBuilder();
                        deleteBuilderWoPost.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilderWoPost.delete();

                        DeleteBuilder<ORMWoSector, Integer> deleteBuilderSector = MyApplication.daoWoSector.deleteBuilder();
                        deleteBuilderSector.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                        deleteBuilderSector.delete();

                        DeleteBuilder<ORMWoUser, Integer> deleteBuilderUser = MyApplication.daoWoUser.deleteBuilder();
                        deleteBuilderUser.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                        deleteBuilderUser.delete();


                        for (GetWoUserResponseBean.Sector sector : getWoUserResponseBean.getWo_sectors()) {
                            ORMWoSector ormWoSector = new ORMWoSector();
                            ormWoSector.setSector_id(sector.getSector_id());
                            ormWoSector.setOf_company(sector.getOf_company());
                            ormWoSector.setOf_customer_id(sector.getOf_customer_id());
                            ormWoSector.setOf_department_id(sector.getOf_department_id());
                            ormWoSector.setOrganizational_structure_number(sector.getOrganizational_structure_number());
                            ormWoSector.setSector_name(sector.getName());
                            // List-valued fields are stored as JSON strings made by Gson, because
                            // each row keeps them in a single column.
                            ormWoSector.setVisible_node_wo_id(new Gson().toJson(sector.getVisible_node_wo_id()));
                            ormWoSector.setLast_timestamp(sector.getLast_timestamp());
                            ormWoSector.setEffective_invalid(sector.getEffective_invalid());
                            ormWoSector.setEffective_invalid_date(sector.getEffective_invalid_date());
                            ormWoSector.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoSector.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                            MyApplication.daoWoSector.create(ormWoSector);

                        }
                        for (GetWoUserResponseBean.WoPost post : getWoUserResponseBean.getWo_posts()) {
                            ORMWoPost ormWoPost = new ORMWoPost();
                            ormWoPost.setWo_post_id(post.getWo_post_id());
                            ormWoPost.setPost_name(post.getPost_name());
                            ormWoPost.setCall(post.getCall());
                            ormWoPost.setType_work_ids(new Gson().toJson(post.getType_work_ids()));
                            ormWoPost.setType_work_names(new Gson().toJson(post.getType_work_names()));
                            ormWoPost.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoPost.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoWoPost.create(ormWoPost);

                        }
                        for (GetWoUserResponseBean.WoUser user : getWoUserResponseBean.getWo_users()) {
                            ORMWoUser ormWoUser = new ORMWoUser();
                            ormWoUser.setWo_user_id(user.getWo_user_id());
                            ormWoUser.setWo_user_name(user.getUser_name());
                            ormWoUser.setCall(user.getCall());
                            ormWoUser.setAttendance_post_id(user.getAttendance_post_id());
                            ormWoUser.setPost_name(user.getPost_name());
                            ormWoUser.setAttendance_department_id(user.getAttendance_department_id());
                            ormWoUser.setAttendance_status(user.getAttendance_status());
                            ormWoUser.setType_work_ids(new Gson().toJson(user.getType_work_ids()));
                            ormWoUser.setType_work_names(new Gson().toJson(user.getType_work_names()));
                            ormWoUser.setSector_id(user.getSector_id());
                            ormWoUser.setSector_name(user.getSector_name());
                            ormWoUser.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoUser.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoWoUser.create(ormWoUser);
                        }


                        // Restores autocommit after the commit. The catch path does the same after
                        // its rollback, so later DAO calls do not run inside a leftover
                        // transaction.
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            MyApplication.databaseConnection.rollback(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }
                    // The view refresh runs whether the transaction committed or rolled back.
                    // After a rollback it shows the earlier cache.
                    setHScrollViewContent();
                    queryDataFromDB(currSectorId, currSectorNumber);
                    setListData();
                    dialog.dismiss();
                } else if (getWoUserResponseBean.getError_code() == 6) {
                    dialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void requestError(String errorMessage) {
                dialog.dismiss();
            }

            @Override
            public void noNetwork() {
                dialog.dismiss();
            }

            @Override
            protected void finalize() throws Throwable {
                dialog.dismiss();
                Log.i("onFinish", "-> finalize");
                super.finalize();
            }

            @Override
            public void onFinish() {
                // Several callbacks of the same request each dismiss the dialog, so every
                // finishing path closes it.
                dialog.dismiss();
                Log.i("onFinish", "-> onFinish");
            }

        });
    }


    /**
     * 初始化部门
     **/
    private void initSector() {
        // Returns to the department root: sector id 0, structure number "1", and an empty path.
        // setHScrollViewContent then shows only the department name.
        currSectorId = 0;
        currSectorNumber = "1";
        hsvSectorList = new ArrayList<>();
    }


    /**
     * 初始化水平显示的部门
     **/
    private void setHScrollViewContent() {
        // Rebuilds the breadcrumb from scratch: the department name, then each sector in
        // hsvSectorList. Every entry except the last is underlined, clickable and followed by a "
        // \ " separator. The last entry is the current level and stays plain.
        hLayout.removeAllViews();
        List<String> list = new ArrayList<>();
        list.add(departmentName);
        for (ORMWoSector ormWoSector : hsvSectorList) {
            list.add(ormWoSector.getSector_name());
        }
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setText(list.get(i));
            textView.setTextColor(getResources().getColor(R.color.blue_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(layoutParams);
            // The tag holds the entry's index in the breadcrumb. The click handler reads it back
            // to know which level was tapped.
            textView.setTag(i);
            hLayout.addView(textView);
            int index = i + 1;
            // Only entries that have a successor get the link styling and a separator, which
            // leaves the current level inert.
            if (index < list.size()) {
                // 添加水平标头展示的分隔符
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
                textView.setClickable(true);
                textView.setOnClickListener(v -> {
                    // Tapping trims the path back to the tapped level. For example, with path [A,
                    // B, C], tapping tag 2 selects B, deleteCount is 3 - 2 = 1, C is removed, and
                    // the path becomes [A, B]. Tag 0 calls initSector to return to the department
                    // root.
                    int position = Integer.parseInt(v.getTag().toString());
                    if (position == 0) {
                        initSector();
                    } else {
                        ORMWoSector s = hsvSectorList.get(position - 1);
                        currSectorId = s.getSector_id();
                        currSectorNumber = s.getOrganizational_structure_number();
                        int deleteCount = hsvSectorList.size() - position;
                        for (int i1 = 0; i1 < deleteCount; i1++) {
                            hsvSectorList.remove(hsvSectorList.size() - 1);
                        }
                    }
                    setHScrollViewContent();
                    queryDataFromDB(currSectorId, currSectorNumber);
                    setListData();
                });
                TextView tvSplit = new TextView(mContext);
                tvSplit.setText(" \\ ");
                tvSplit.setTextColor(getResources().getColor(R.color.blue_text));
                tvSplit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The separator reuses the textView's LayoutParams instance, so both share
                // vertical centering.
                ViewGroup.LayoutParams lp2 = textView.getLayoutParams();
                if (lp2 instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp2).gravity = Gravity.CENTER_VERTICAL;
                }
                tvSplit.setLayoutParams(lp2);
                hLayout.addView(tvSplit);
            }
        }
    }

    /**
     * 从数据库填充数据
     *
     * @param departmentId 部门ID
     **/
    private void queryDataFromDB(int departmentId, String baseNumber) {
        // Fills the three lists the adapter shows. With no search text, it returns the users of
        // the given sector id, posts only at the root level, and the direct child sectors of
        // baseNumber. With search text, it returns users and posts whose name or call contains the
        // text, and no sectors. Every caller passes currSectorId as departmentId.
        try {
            /** 从提醒人表获取内容 **/
            String searchContent = String.valueOf(searchText.getText()).trim();
            Where<ORMWoUser, Integer> where = MyApplication.daoWoUser.queryBuilder().orderBy("wo_user_id", true).where();//设置查询条件
            if (searchContent.length() == 0) {
                List<Integer> sectorIds = new ArrayList<>();
                sectorIds.add(departmentId);
                // At the root level, users of top-level sectors are included as well. A top-level
                // sector is one whose structure number has no dot, such as "2" but not "1.3".
                if (departmentId == 0) {
                    List<ORMWoSector> sectorList = MyApplication.daoWoSector.queryBuilder().orderBy("sector_id", true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                            .not().like("organizational_structure_number", "%.%").query();
                    for (ORMWoSector sector : sectorList) {
                        sectorIds.add(sector.getSector_id());
                    }
                }
                where.and(where.in("sector_id", sectorIds), where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()), where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
            } else {
                where.and(where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                        where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()),
                        where.or(where.like("wo_user_name", "%" + searchContent + "%"), where.like("call", "%" + searchContent + "%")));//model字段是要查的字段，%表示模糊查询，里面的内容是要条件查的内容
            }
            ormWoUserList = where.query();//返回询语句

            /** 从职务表获取内容 **/
            if (searchContent.length() == 0) {
                // Reads the field currSectorId rather than the parameter; callers pass the same
                // value. Posts are listed only at the root level.
                if (currSectorId == 0) {
                    QueryBuilder<ORMWoPost, Integer> q = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true);
                    ormWoPostList = q.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                } else {
                    ormWoPostList = new ArrayList<>();
                }
            } else {
                Where<ORMWoPost, Integer> wPost = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true).where();//设置查询条件
                wPost.and(wPost.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                        wPost.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()),
                        wPost.or(wPost.like("post_name", "%" + searchContent + "%"), wPost.like("call", "%" + searchContent + "%")));//model字段是要查的字段，%表示模糊查询，里面的内容是要条件查的内容
                ormWoPostList = wPost.query();
            }

            /** 从部门表获取内容 **/
            if (searchContent.length() == 0) {
                // Loads every cached sector for this account and keeps only the direct children of
                // baseNumber.
                QueryBuilder<ORMWoSector, Integer> qSector = MyApplication.daoWoSector.queryBuilder().orderBy("sector_id", true);
                List<ORMWoSector> sectorList = qSector.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                ormWoSectorList = new ArrayList<>();
                for (ORMWoSector sector : sectorList) {
                    // A sector is a direct child when its number starts with baseNumber plus a dot
                    // and has exactly one more dot-separated segment. With base "1", "1.2" passes,
                    // "1.2.5" fails because it has three segments, and "12.3" fails the prefix
                    // test.
                    if (sector.getOrganizational_structure_number().startsWith(baseNumber + ".") && (sector.getOrganizational_structure_number().split("\\.").length - baseNumber.split("\\.").length == 1)) {
                        ormWoSectorList.add(sector);
                    }
                }
            } else {
                ormWoSectorList = new ArrayList<>();
            }
        } catch (Exception e) {
            // If an exception occurs, any list not yet reassigned in this call keeps its earlier
            // contents.
            e.printStackTrace();
        }

    }

    /**
     * A new adapter is made on every refresh. It receives the static selection lists, so
     * selections made at other levels or in earlier searches still show as checked.
     */
    private void setListData() {
        userAdapter = new SelectExecutorUserAdapter(mContext, ormWoUserList, ormWoPostList, ormWoSectorList);
        userAdapter.setSelWoUserList(WriteWoFollowFragment.selWoUserList);
        userAdapter.setSelWoPostList(WriteWoFollowFragment.selWoPostList);
        listView.setAdapter(userAdapter);
    }

    /**
     * Priority 90 orders this subscriber against others receiving the same event. Code 219
     * rebuilds the spinners and keeps the current customer and department selected.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean ev) {
        // 客户信息更新完成后刷新下拉列表
        if (ev.getX() == 219) {
            initCustomerAndDepartment(customer_id, department_id);
        }

    }

    /**
     * Positions below the user count are users. The next ormWoPostList.size() positions are posts,
     * and the rest are sectors. For example, with 3 users, 2 posts and 4 sectors, position 4 is
     * post index 1 and position 6 is sector index 1.
     */
    private class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < ormWoUserList.size() + ormWoPostList.size()) {
                if (position >= ormWoUserList.size()) {
                    ORMWoPost ormWoPost = ormWoPostList.get(position - ormWoUserList.size());
                    boolean find = false;
                    // Matching is done by id rather than by reference, because each query builds
                    // new row objects. A match found means the click deselects the row.
                    for (ORMWoPost e : WriteWoFollowFragment.selWoPostList) {
                        if (e.getWo_post_id() == ormWoPost.getWo_post_id()) {
                            find = true;
                            // Removing during the for-each is followed at once by break, so the
                            // iterator never advances past the change.
                            WriteWoFollowFragment.selWoPostList.remove(e);
                            break;
                        }
                    }
                    if (!find)//没有找到就意味着点击选择,否则是反选
                    {
                        WriteWoFollowFragment.selWoPostList.add(ormWoPost);
                    }
                    userAdapter.notifyDataSetChanged();
                    setResultText();
                } else {
                    ORMWoUser ormWoUser = ormWoUserList.get(position);
                    boolean find = false;
                    for (ORMWoUser e : WriteWoFollowFragment.selWoUserList) {
                        if (e.getWo_user_id() == ormWoUser.getWo_user_id()) {
                            find = true;
                            WriteWoFollowFragment.selWoUserList.remove(e);
                            break;
                        }
                    }
                    if (!find)//没有找到就意味着点击选择,否则是反选
                    {
                        WriteWoFollowFragment.selWoUserList.add(ormWoUser);
                    }
                    userAdapter.notifyDataSetChanged();
                    setResultText();
                }
            } else {
                // A sector click drills down. The sector is pushed onto the breadcrumb path and
                // becomes the current level, and the view is rebuilt for its children.
                ORMWoSector ormWoSector = ormWoSectorList.get(position - ormWoUserList.size() - ormWoPostList.size());
                hsvSectorList.add(ormWoSector);
                currSectorId = ormWoSector.getSector_id();
                currSectorNumber = ormWoSector.getOrganizational_structure_number();
                setHScrollViewContent();
                queryDataFromDB(currSectorId, currSectorNumber);
                setListData();
            }

        }
    }

    /**
     * Rebuilds transferUserBean from the selected users only; selected posts add nothing here.
     * Each user contributes the call text when it is non-empty and the user name otherwise. Names
     * are joined with commas, so users A (no call) and B (call "Manager") give "A,Manager".
     */
    private void setResultText() {
        List<String> nameList = new ArrayList<>();
        List<Integer> userList = new ArrayList<>();
        WriteWoFollowFragment.transferUserBean = new TransferUserBean();
        for (ORMWoUser ormWoUser : WriteWoFollowFragment.selWoUserList) {
            if (TextUtils.isEmpty(ormWoUser.getCall())) {
                nameList.add(ormWoUser.getWo_user_name());
                WriteWoFollowFragment.transferUserBean.getVal().getName().add(ormWoUser.getWo_user_name());
            } else {
                nameList.add(ormWoUser.getCall());
                WriteWoFollowFragment.transferUserBean.getVal().getName().add(ormWoUser.getCall());
            }
            WriteWoFollowFragment.transferUserBean.getVal().getUser_ids().add(ormWoUser.getWo_user_id());
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < nameList.size(); i++) {
            stringBuilder.append(nameList.get(i));
            if (i < nameList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        // Writes the joined text into the follow-up form's field as well as this screen's own
        // label.
        WriteWoFollowFragment.wo_at_value.setText(stringBuilder.toString());

        wo_executor_value.setText(stringBuilder.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so a destroyed view receives no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
