/*
 * Lets the user pick work-order executors, meaning individual users and posts, by browsing a
 * customer, then a department, then nested sectors. Choosing a customer fills the department
 * spinner. Choosing a department downloads that department's users, posts and sectors into the
 * local database, and the list is then rebuilt from local queries. The list shows users, then
 * posts, then child sectors; tapping a sector drills down, and a breadcrumb row walks back up.
 * Chosen items live in static lists on SelectExecutorFragment, which this class toggles and
 * summarises into that fragment's text view.
 */
package com.brabevio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.j256.ormlite.stmt.Where;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.SelectExecutorUserAdapter;
import com.brabevio.bean.EventBusBean;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Relies on SelectExecutorFragment's static department_id, customer_id, selWoUserList,
 * selWoPostList and textView, so that host state must exist before initView and any click handler
 * run.
 */
public class SelectExecutorUserFragment extends CustomBaseFragment {
    private Activity activity;
    private EditText searchText;// 搜索框
    private LinearLayout hLayout;
    /**
     * First entry of the breadcrumb. It is set only by the department spinner listener, so it
     * stays empty until a department has been reported as selected.
     */
    private String departmentName = "";// 部门名称，需要每次选项改变，进行赋值
    /**
     * Sectors drilled into below the department, in order; the last entry is the current sector.
     * initSector replaces this list, and breadcrumb taps trim entries from its tail.
     */
    private List<ORMWoSector> hsvSectorList = new ArrayList<>();// 横向scroll列表数据结构
    private ListView listView;// 显示列表
    private SelectExecutorUserAdapter userAdapter;// 适配器
    /**
     * 0 means no sector is chosen. queryDataFromDB then also includes every top-level sector in
     * the user query and lists posts.
     */
    private int currSectorId = 0;
    /**
     * Structure code of the current sector, used as the prefix when finding its direct child
     * sectors; initSector restores the starting value "1".
     */
    private String currSectorNumber = "1";

    private Spinner wo_spinner_customer = null;
    private Spinner wo_spinner_department = null;
    private ArrayAdapter<String> arrayAdapterDepartment;
    private ArrayAdapter<String> arrayAdapterCustomer;
    /**
     * Seeded from SelectExecutorFragment in initView and then updated by the spinner listeners.
     * These ids drive spinner preselection and the user download whenever the page becomes visible
     * or onEvent runs.
     */
    private int department_id = 0;
    private int customer_id = 0;

    /**
     * The three lists backing the adapter, in display order users, posts, sectors.
     * ItemClickListener maps a list position onto them by their sizes, so they must be the same
     * lists that setListData last handed to the adapter.
     */
    private List<ORMWoUser> ormWoUserList;
    private List<ORMWoPost> ormWoPostList;
    private List<ORMWoSector> ormWoSectorList;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Each time the page becomes visible, the spinners are rebuilt around the remembered ids
        // and the remembered department's users are downloaded again.
        if (isVisible) {
            initCustomerAndDepartment(customer_id, department_id);
            get_wo_user_info(department_id);
            if (!isFirst) {
                isFirst = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {// 指定切换到本页的时候，重新获取list中选择改变
            setResultText();
        }
    }

    @Override
    protected void initView() {
        // 组件初始化
        activity = getActivity();
        // Registered here and unregistered in onDestroy; in between, onEvent can rebuild the
        // spinners.
        EventBus.getDefault().register(this);
        searchText = rootView.findViewById(R.id.et_search_input);
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the local query and builds a fresh adapter. A non-empty
                // trimmed text switches queryDataFromDB into search mode, which ignores the
                // current sector.
                queryDataFromDB(currSectorId, currSectorNumber);
                setListData();
            }
        });

        hLayout = rootView.findViewById(R.id.wo_name_mark);
        listView = rootView.findViewById(R.id.fill_in_wo_list);
        wo_spinner_customer = rootView.findViewById(R.id.wo_spinner_customer);
        wo_spinner_department = rootView.findViewById(R.id.wo_spinner_department);
        // The starting ids come from the host fragment's static fields rather than from arguments.
        department_id = SelectExecutorFragment.department_id;
        customer_id = SelectExecutorFragment.customer_id;
        // 列表监听器
        listView.setOnItemClickListener(new ItemClickListener());
        ImageView iv_refresh_icon = rootView.findViewById(R.id.iv_refresh_icon);
        iv_refresh_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click itself only issues the customer request; it does not touch the
                // spinners or the list.
                ServerReq.call_get_customer_info(activity);
            }
        });
    }

    /**
     * 获取客户和部门的信息
     */
    private void initCustomerAndDepartment(int cus_id, int dep_id) {
        // Rebuilds both spinners from the local customer and department tables, scoped to the
        // login user and company. Any exception is only printed, leaving the spinners as they
        // were.
        try {
            List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id", true).where()//升序
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();

            // A customer named "none" with id 0 is appended last, so the spinner always has at
            // least one entry and id 0 can be preselected.
            ORMCustomer ormCustomer = new ORMCustomer();
            ormCustomer.setCustomer_id(0);
            ormCustomer.setCustomer_name(getString(R.string.none));
            ormCustomerList.add(ormCustomer);

            String[] customer = new String[ormCustomerList.size()];
            int customer_count = 0;
            // The loop keeps the last index whose id matches cus_id, and falls back to 0 when
            // nothing matches. Example: two stored customers plus "none" give indices 0 to 2, so
            // cus_id 0 selects index 2 unless a stored customer also has id 0.
            for (int i = 0; i < ormCustomerList.size(); i++) {
                if (cus_id == ormCustomerList.get(i).getCustomer_id()) {
                    customer_count = i;
                }
                customer[i] = ormCustomerList.get(i).getCustomer_name();
            }

            arrayAdapterCustomer = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, customer);
            arrayAdapterCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            wo_spinner_customer.setAdapter(arrayAdapterCustomer);
            // The selection is set before the listener is attached. The department spinner is
            // filled only inside this listener, from the customer at the reported position.
            wo_spinner_customer.setSelection(customer_count);
            wo_spinner_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // This local shadows the field; the next line copies it into the
                        // fragment's customer_id.
                        int customer_id = ormCustomerList.get(position).getCustomer_id();
                        SelectExecutorUserFragment.this.customer_id = customer_id;

                        List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id", true).where()
                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                                .eq("customer_id", customer_id)
                                .query();

                        String[] department = new String[ormDepartmentList.size()];
                        int department_count = 0;
                        for (int i = 0; i < ormDepartmentList.size(); i++) {
                            // dep_id is the argument passed to initCustomerAndDepartment, not the
                            // current field. After any customer change, that same department is
                            // preselected if the new customer has it; otherwise index 0 is used.
                            if (dep_id == ormDepartmentList.get(i).getDepartment_id()) {
                                department_count = i;
                            }
                            department[i] = ormDepartmentList.get(i).getDepartment_name();
                        }
                        arrayAdapterDepartment = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, department);
                        arrayAdapterDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        wo_spinner_department.setAdapter(arrayAdapterDepartment);
                        wo_spinner_department.setSelection(department_count);
                        wo_spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    int department_id = ormDepartmentList.get(position).getDepartment_id();
                                    // Switching to another department discards the sector
                                    // drill-down, while reporting the same department again keeps
                                    // the current path and sector.
                                    if (department_id != SelectExecutorUserFragment.this.department_id) {
                                        initSector();
                                    }
                                    // Stored before the download so that onFragmentVisibleChange
                                    // and onEvent later reuse this department.
                                    SelectExecutorUserFragment.this.department_id = department_id;
                                    get_wo_user_info(department_id);
                                    // The breadcrumb reads departmentName whenever it is rebuilt,
                                    // which happens in the download callback and on list or
                                    // breadcrumb taps.
                                    departmentName = ormDepartmentList.get(position).getDepartment_name();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据部门更改人员数据
     *
     * @param department_id
     */
    private void get_wo_user_info(int department_id) {
        // Posts the user, company and department ids to the login user's archives address plus
        // "/GET_WO_USERS", with the session id. The response replaces the cached sector, post and
        // user tables.
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_WO_USERS";
        GetWoUserRequestBean getWoUserRequestBean = new GetWoUserRequestBean();
        getWoUserRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoUserRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoUserRequestBean.setDepartment_id(department_id);

        // 网络请求时显示加载标识
        LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(getActivity());
        // The dialog is dismissed in requestError and in every branch of callback.
        loadingAlertDialog.show(getString(R.string.waiting));

        ServerReq.get_wo_user(url, session_id, getWoUserRequestBean, new NetworkCallback<GetWoUserResponseBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void requestError(String errorMessage) {
                loadingAlertDialog.dismiss();
            }

            @Override
            public void callback(GetWoUserResponseBean getWoUserResponseBean) {
                // Error code 0 is the success branch: the cached tables are replaced inside one
                // transaction, and then the breadcrumb and list are rebuilt from them.
                if (getWoUserResponseBean.getError_code() == 0) {// 服务器返回数据
                    try {
                        // Auto-commit is switched off so that the three deletes and all inserts
                        // commit together; both the commit path and the rollback path switch it
                        // back on.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        DeleteBuilder<ORMWoPost, Integer> deleteBuilder = MyApplication.daoWoPost.deleteBuilder();
                        // The deletes match only user and company, not department. Every earlier
                        // row for this login is dropped, whichever department it came from, and
                        // the tables then hold only this response.
                        deleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder.delete();

                        DeleteBuilder<ORMWoSector, Integer> deleteBuilder_sector = MyApplication.daoWoSector.deleteBuilder();
                        deleteBuilder_sector.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder_sector.delete();

                        DeleteBuilder<ORMWoUser, Integer> deleteBuilder_user = MyApplication.daoWoUser.deleteBuilder();
                        deleteBuilder_user.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder_user.delete();

                        for (GetWoUserResponseBean.Sector sec : getWoUserResponseBean.getWo_sectors()) {// 扇区
                            ORMWoSector ormWoSector = new ORMWoSector();
                            ormWoSector.setSector_id(sec.getSector_id());
                            ormWoSector.setOf_company(sec.getOf_company());
                            ormWoSector.setOf_customer_id(sec.getOf_customer_id());
                            ormWoSector.setOf_department_id(sec.getOf_department_id());
                            ormWoSector.setOrganizational_structure_number(sec.getOrganizational_structure_number());
                            ormWoSector.setSector_name(sec.getName());
                            // List-valued fields are stored as JSON strings produced by Gson; the
                            // post and user type-of-work fields below are stored the same way.
                            ormWoSector.setVisible_node_wo_id(new Gson().toJson(sec.getVisible_node_wo_id()));
                            ormWoSector.setLast_timestamp(sec.getLast_timestamp());
                            ormWoSector.setEffective_invalid(sec.getEffective_invalid());
                            ormWoSector.setEffective_invalid_date(sec.getEffective_invalid_date());
                            // Each row is stamped with the login user and company, so the deletes
                            // above and every query in queryDataFromDB can scope by them.
                            ormWoSector.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoSector.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoWoSector.create(ormWoSector);
                        }
                        for (GetWoUserResponseBean.WoPost woPost : getWoUserResponseBean.getWo_posts()) {// 岗位
                            ORMWoPost ormWoPost = new ORMWoPost();
                            ormWoPost.setWo_post_id(woPost.getWo_post_id());
                            ormWoPost.setPost_name(woPost.getPost_name());
                            ormWoPost.setCall(woPost.getCall());
                            ormWoPost.setType_work_ids(new Gson().toJson(woPost.getType_work_ids()));
                            ormWoPost.setType_work_names(new Gson().toJson(woPost.getType_work_names()));
                            ormWoPost.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoPost.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoWoPost.create(ormWoPost);
                        }
                        for (GetWoUserResponseBean.WoUser woUser : getWoUserResponseBean.getWo_users()) {// 人员
                            ORMWoUser ormWoUser = new ORMWoUser();
                            ormWoUser.setWo_user_id(woUser.getWo_user_id());
                            ormWoUser.setWo_user_name(woUser.getUser_name());
                            ormWoUser.setCall(woUser.getCall());
                            ormWoUser.setAttendance_post_id(woUser.getAttendance_post_id());
                            ormWoUser.setPost_name(woUser.getPost_name());
                            ormWoUser.setAttendance_department_id(woUser.getAttendance_department_id());
                            ormWoUser.setAttendance_status(woUser.getAttendance_status());
                            ormWoUser.setType_work_ids(new Gson().toJson(woUser.getType_work_ids()));
                            ormWoUser.setType_work_names(new Gson().toJson(woUser.getType_work_names()));
                            ormWoUser.setSector_id(woUser.getSector_id());
                            ormWoUser.setSector_name(woUser.getSector_name());
                            ormWoUser.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoUser.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoWoUser.create(ormWoUser);
                        }
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // On any failure the whole replacement is rolled back, so the
                            // previously cached rows survive.
                            MyApplication.databaseConnection.rollback(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }
                    // The breadcrumb, the local query and the list are refreshed after the write
                    // whether it committed or rolled back.
                    setHScrollViewContent();
                    queryDataFromDB(currSectorId, currSectorNumber);
                    setListData();
                    loadingAlertDialog.dismiss();
                } else if (getWoUserResponseBean.getError_code() == 6) {
                    loadingAlertDialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    loadingAlertDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void noNetwork() {
            }
        });
    }

    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        // This acts only on event 219, and only while the host activity is alive. The spinners
        // are then reloaded from the current ids.
        if (eventBusBean.getX() == 219) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                initCustomerAndDepartment(customer_id, department_id);
            }
        }
    }

    /**
     * 列表项单击监听器
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions follow the adapter order: users, then posts, then sectors. Example: 3
            // users, 2 posts and 4 sectors place users at 0 to 2, posts at 3 to 4 and sectors at 5
            // to 8; position 6 maps to sector index 6-3-2=1.
            if (position < ormWoUserList.size() + ormWoPostList.size()) {// 是点击的岗位或人员，否则就是点击的扇区
                if (position >= ormWoUserList.size()) {// 是点击的岗位
                    ORMWoPost ormWoPost = ormWoPostList.get(position - ormWoUserList.size());// 要判断是要移除已选的还是添加已选
                    // 判断现有已选岗位list是否有当前选中的岗位，如果有就删除，如果没有就添加该岗位
                    boolean isFlag = false;
                    // Posts are matched by wo_post_id, not by object identity, because every
                    // re-query builds new row objects while the selected list keeps older ones.
                    for (ORMWoPost ormWoPostTmp : SelectExecutorFragment.selWoPostList) {
                        if (ormWoPostTmp.getWo_post_id() == ormWoPost.getWo_post_id()) {// 已选过，删掉
                            SelectExecutorFragment.selWoPostList.remove(ormWoPostTmp);
                            isFlag = true;
                            // Leaving the loop right after remove keeps the for-each from
                            // advancing over a modified list, whose iterator may then throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    if (!isFlag) {// 未选过，添加已选
                        SelectExecutorFragment.selWoPostList.add(ormWoPost);
                    }
                    // Redraws the selection marks through the adapter, then rewrites the summary
                    // text in SelectExecutorFragment.
                    userAdapter.notifyDataSetChanged();
                    setResultText();
                } else {// 是点击的人员
                    ORMWoUser ormWoUser = ormWoUserList.get(position);// 要判断是要移除已选的还是添加已选
                    // 判断现有已选人员list是否有当前选中的人员，如果有就删除，如果没有就添加该人
                    boolean isFlag = false;
                    for (ORMWoUser ormWoUserTmp : SelectExecutorFragment.selWoUserList) {
                        // Users are matched by wo_user_id, using the same add-or-remove toggle as
                        // posts.
                        if (ormWoUserTmp.getWo_user_id() == ormWoUser.getWo_user_id()) {// 已选过，删掉
                            SelectExecutorFragment.selWoUserList.remove(ormWoUserTmp);
                            isFlag = true;
                            break;
                        }
                    }
                    if (!isFlag) {// 未选过，添加已选
                        SelectExecutorFragment.selWoUserList.add(ormWoUser);
                    }
                    userAdapter.notifyDataSetChanged();
                    setResultText();
                }
            } else {// 进入点击的扇区
                ORMWoSector ormWoSector = ormWoSectorList.get(position - ormWoUserList.size() - ormWoPostList.size());
                // Drilling down appends the tapped sector to the path and makes it current; its
                // structure code becomes the prefix for the next child lookup.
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
     * 初始化扇区
     */
    private void initSector() {
        // Returns to department level: no current sector, root code "1", and an empty path. A new
        // list is assigned, so the next breadcrumb rebuild shows only the department.
        currSectorId = 0;
        currSectorNumber = "1";
        hsvSectorList = new ArrayList<>();
    }

    /**
     * 给横向列表赋值
     */
    private void setHScrollViewContent() {
        // Rebuilds the breadcrumb from scratch: the department name followed by the name of each
        // drilled-into sector.
        hLayout.removeAllViews();// 清空布局
        // 准备部门和扇区数据
        List<String> sectorPathList = new ArrayList<>();
        sectorPathList.add(departmentName);
        for (ORMWoSector ormWoSector : hsvSectorList) {
            sectorPathList.add(ormWoSector.getSector_name());
        }

        // 开始添加横向文字列表，各项之间用“\”分割
        for (int i = 0; i < sectorPathList.size(); ) {
            TextView textView = new TextView(activity);
            textView.setText(sectorPathList.get(i));
            textView.setTextColor(
                    getResources().getColor(R.color.blue_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(layoutParams);
            textView.setTag(i);
            hLayout.addView(textView);

            i++;// 后面还有项时，当前项可点击并加“\”分隔
            if (i < sectorPathList.size()) {
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
                textView.setClickable(true);
                textView.setOnClickListener(v -> {
                    // The tag is read back as the path index: 0 is the department, and k refers to
                    // hsvSectorList entry k-1.
                    int index = Integer.parseInt(v.getTag().toString());
                    if (index == 0) {// 点击 部门，从seclist中移除全部
                        initSector();
                    } else {// 点击扇区，把以后的扇区移除即可
                        ORMWoSector ormWoSector = hsvSectorList.get(index - 1);
                        currSectorId = ormWoSector.getSector_id();
                        currSectorNumber = ormWoSector.getOrganizational_structure_number();
                        // Keeps entries up to and including the tapped one. Example: path [Dept,
                        // A, B, C] with a tap on A (index 1) gives removeSize 3-1=2, which removes
                        // C and then B, leaving [A] with A current.
                        int removeSize = hsvSectorList.size() - index;
                        for (int j = 0; j < removeSize; j++) {
                            hsvSectorList.remove(hsvSectorList.size() - 1);
                        }
                    }
                    // A breadcrumb tap redraws the path, re-queries and replaces the adapter in
                    // the same order as a drill-down tap.
                    setHScrollViewContent();
                    queryDataFromDB(currSectorId, currSectorNumber);
                    setListData();
                });

                TextView xiegang = new TextView(activity);
                xiegang.setText(" \\ ");
                xiegang.setTextColor(
                        getResources().getColor(R.color.blue_text));
                xiegang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams xiegang_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                xiegang_layoutParams.gravity = Gravity.CENTER_VERTICAL;
                xiegang.setLayoutParams(layoutParams);
                hLayout.addView(xiegang);
            }
        }
    }

    /**
     * 从数据库查数据填充相应的list
     *
     * @param sectorID     扇区ID
     * @param organization 扇区编号
     */

    private void queryDataFromDB(int sectorID, String organization) {
        // Fills the three adapter lists from the local tables, all scoped to the login user and
        // company. If an exception is thrown, it is printed, and any list not yet reassigned keeps
        // its previous content.
        try {
            String searchString = String.valueOf(searchText.getText()).trim();
            Where<ORMWoUser, Integer> where_wo_user = MyApplication.daoWoUser.queryBuilder().orderBy("wo_user_id", true).where(); // 升序
            // Without search text, users come from the chosen sector ids. With text, the sector is
            // ignored and users whose name or call contains the text are taken.
            if (searchString.length() == 0) {
                List<Integer> sectorIds = new ArrayList<>();
                sectorIds.add(sectorID);
                if (sectorID == 0) {// 未选扇区时，再加上所有顶层扇区
                    // Top-level sectors are those whose structure code contains no dot, so "3"
                    // qualifies but "3.1" does not. Together with id 0, they make up the user
                    // query at department level.
                    List<ORMWoSector> woSectors = MyApplication.daoWoSector.queryBuilder().orderBy("sector_id", true).where()//升序
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                            .not().like("organizational_structure_number", "%" + "." + "%")
                            .query();
                    for (ORMWoSector ormWoSector : woSectors) {
                        sectorIds.add(ormWoSector.getSector_id());
                    }
                }
                // 得到人员表对应的查询数据
                where_wo_user.and(where_wo_user.in("sector_id", sectorIds),
                        where_wo_user.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                        where_wo_user.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
            } else {// 直接按搜索进行查询
                where_wo_user.and(where_wo_user.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                        where_wo_user.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()),
                        where_wo_user.or(where_wo_user.like("wo_user_name", "%" + searchString + "%"), where_wo_user.like("call", "%" + searchString + "%")));
            }
            ormWoUserList = where_wo_user.query();

            if (searchString.length() == 0) {// 正常查询
                // Posts are listed only at department level, which is checked through the
                // currSectorId field; inside a sector, the post list is empty.
                if (currSectorId == 0) {// 没选扇区才能查询岗位
                    ormWoPostList = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true).where()//升序
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                            .query();
                } else {
                    ormWoPostList = new ArrayList<>();
                }
            } else {// 加入了搜索
                // 得到岗位表对应的查询数据
                Where<ORMWoPost, Integer> where_wo_post = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true).where();//升序
                where_wo_post.and(where_wo_post.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                        where_wo_post.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()),
                        where_wo_post.or(where_wo_post.like("post_name", "%" + searchString + "%"), where_wo_post.like("call", "%" + searchString + "%")));
                ormWoPostList = where_wo_post.query();
            }

            if (searchString.length() == 0) {// 正常查询
                List<ORMWoSector> ormWoSectorListTmp = MyApplication.daoWoSector.queryBuilder().orderBy("sector_id", true).where()//升序
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                        .query();
                ormWoSectorList = new ArrayList<>();
                for (ORMWoSector ormWoSectorTmp : ormWoSectorListTmp) {// 从全部扇区中只保留当前扇区的直属子扇区
                    if (ormWoSectorTmp.getOrganizational_structure_number().startsWith(organization + ".")) {// 要根据编码来判断，当前层扇区的编码为当前扇区编码的子层
                        if ((ormWoSectorTmp.getOrganizational_structure_number().split("\\.").length - organization.split("\\.").length) == 1) {// 编码分割后，长度为差值为1即为直属子层
                            ormWoSectorList.add(ormWoSectorTmp);
                        }
                    }
                }
            } else {// 加入了搜索
                // During a search no sectors are listed, so the list ends after the matching users
                // and posts.
                ormWoSectorList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充列表数据的方法
     */
    private void setListData() {
        // 组件的显示
        userAdapter = new SelectExecutorUserAdapter(activity, ormWoUserList, ormWoPostList, ormWoSectorList);
        // A new adapter is built on every refresh from the current three lists. It is also given
        // the shared selection lists so it can mark the chosen rows.
        userAdapter.setSelWoUserList(SelectExecutorFragment.selWoUserList);
        userAdapter.setSelWoPostList(SelectExecutorFragment.selWoPostList);
        listView.setAdapter(userAdapter);
    }

    /**
     * 根据已选查询人员和岗位list更新显示文字
     */
    private void setResultText() {
        // Builds the comma-joined summary, users first and then posts, each shown by its call when
        // non-empty and otherwise by its name. Example: a user named Li with an empty call and a
        // post with call Lead give "Li,Lead"; no selections give an empty string.
        List<String> woNameList = new ArrayList<>();
        for (ORMWoUser selWoUser : SelectExecutorFragment.selWoUserList) {
            if (TextUtils.isEmpty(selWoUser.getCall())) {
                woNameList.add(selWoUser.getWo_user_name());
            } else {
                woNameList.add(selWoUser.getCall());
            }
        }
        for (ORMWoPost woPost : SelectExecutorFragment.selWoPostList) {
            if (TextUtils.isEmpty(woPost.getCall())) {
                woNameList.add(woPost.getPost_name());
            } else {
                woNameList.add(woPost.getCall());
            }
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < woNameList.size(); i++) {
            result.append(woNameList.get(i));
            if (i < woNameList.size() - 1) {
                result.append(",");
            }
        }
        // Writes into the host fragment's static text view, so that view must already exist
        // whenever a selection changes or this page is shown.
        SelectExecutorFragment.textView.setText(result.toString());// 更新显示文字
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_select_executor_user;
    }
}
