/*
 * Lets the user pick work types for an executor: customer and department spinners filled from
 * local ORMLite tables scope a server request for work types, whose reply replaces the logged-in
 * user's stored work-type rows, and a search box filters those rows by name into a list. Tapping a
 * row toggles it in the shared SelectExecutorFragment.selWoWorkTypeList, and the selected names
 * are written comma-joined into SelectExecutorFragment.textView. The customer and department ids
 * start from SelectExecutorFragment's static fields in initView. The spinners are rebuilt, and
 * work types refetched, each time the fragment becomes visible; an EventBus event with code 219
 * rebuilds the spinners only. The EventBus registration made in initView is undone in onDestroy.
 */
package com.brabevio.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.SelectExecutorWorkTypeAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMCustomer;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMWoWorkType;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetWoWorkTypeRequestBean;
import com.brabevio.net.bean.GetWoWorkTypeResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectExecutorWorkTypeFragment extends CustomBaseFragment {

    private Context mContext = null;
    // 客户下拉框
    private Spinner wo_spinner_customer = null;
    private ArrayAdapter<String> arrayAdapterCustomer;
    // 部门下拉框
    private Spinner wo_spinner_department = null;
    private ArrayAdapter<String> arrayAdapterDepartment;
    // 部门ID
    private int department_id = 0;
    // 客户ID
    private int customer_id = 0;

    /**
     * Its text is the LIKE filter in queryDataFromDB; it is read on every query, not only when it
     * changes.
     */
    private EditText searchText;
    private SelectExecutorWorkTypeAdapter workTypeAdapter;
    /**
     * Last query result, null until queryDataFromDB first succeeds; the same list object is handed
     * to the adapter, so list positions in ItemClickListener index it directly.
     */
    private List<ORMWoWorkType> ormWoWorkTypeList;
    private ListView listView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_select_executor_work_type;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isFragmentVisible) {
        super.onFragmentVisibleChange(isFragmentVisible);
        // Every switch to visible rebuilds both spinners and sends a new work-type request for the
        // current department_id, so returning to this page refetches from the server.
        if (isFragmentVisible) {
            initCustomerAndDepartment(customer_id,department_id);
            get_wo_work_type_info(department_id);

            if (!isFirst) {
                isFirst = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rewrites the shared result text from SelectExecutorFragment's selection list each time
        // this page becomes the visible one.
        if (isVisibleToUser) {
            setResultText();
        }
    }

    /**
     * 初始化布局及控件
     */
    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);

        mContext = getActivity();
        // 隐藏滚动区域
        rootView.findViewById(R.id.wo_name_mark_scroll).setVisibility(View.GONE);
        // 输入框
        searchText = (EditText) rootView.findViewById(R.id.et_search_input);
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit reruns only the local query with the new text and builds a fresh adapter;
            // nothing is refetched from the server. For example, typing "ab" filters on "%ab%".
            @Override
            public void afterTextChanged(Editable s) {
                // 查询数据加载到列表中
                queryDataFromDB();
                setListData();
            }
        });

        // 列表控件
        listView = (ListView) rootView.findViewById(R.id.fill_in_wo_list);
        // 客户下拉框
        wo_spinner_customer = (Spinner) rootView.findViewById(R.id.wo_spinner_customer);
        // 部门下拉框
        wo_spinner_department = (Spinner) rootView.findViewById(R.id.wo_spinner_department);

        // Starting ids are copied from SelectExecutorFragment; later changes made on this page are
        // kept in this fragment's fields and are not written back there.
        department_id = SelectExecutorFragment.department_id;
        customer_id = SelectExecutorFragment.customer_id;

        listView.setOnItemClickListener(new ItemClickListener());

        // 刷新客户部门信息
        ImageView handleResult = (ImageView) rootView.findViewById(R.id.iv_refresh_icon);
        // The refresh only calls ServerReq.call_get_customer_info; the spinners are not rebuilt
        // here, but onEvent rebuilds them when an event with code 219 arrives.
        handleResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新
                ServerReq.call_get_customer_info(getActivity());
            }
        });
    }


    /**
     * 初始化下拉框数据
     *
     * @param customerId
     * @param departmentId
     */
    private void initCustomerAndDepartment(int customerId,int departmentId) {
        // 初始化下拉框
        try {
            // 查询客户结果集,条件为用户唯一标识符和机构ID
            // 按客户ID正序排序
            final List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder()
                    .orderBy("customer_id", true)
                    .where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .query();

            // A "none" customer with id 0 is appended last, so the spinner always has at least one
            // entry and the initial id 0 selects it. For example, stored customers with ids 3 and
            // 7 give the order [3, 7, 0], and customerId 0 selects position 2.
            ORMCustomer defaultCustomer = new ORMCustomer();
            defaultCustomer.setCustomer_id(0);
            defaultCustomer.setCustomer_name(getString(R.string.none));
            ormCustomerList.add(defaultCustomer);

            // 客户名称数组
            String[] customer_name_list = new String[ormCustomerList.size()];

            //设置默认选项
            int customerSelectedPos = 0;

            // The last matching index wins; when no customer matches customerId, position 0 stays
            // selected.
            for (int i = 0; i < ormCustomerList.size(); i++) {
                if (customerId == ormCustomerList.get(i).getCustomer_id()){
                    customerSelectedPos = i;
                }
                customer_name_list[i] = ormCustomerList.get(i).getCustomer_name();
            }

            // 下拉框通过适配器的方式实现填充内容，将上面长度的数组填充布局中
            arrayAdapterCustomer = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, customer_name_list);
            // 设置数组填充到布局的时候的格式
            arrayAdapterCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // 把此适配器添加到下拉框
            wo_spinner_customer.setAdapter(arrayAdapterCustomer);
            wo_spinner_customer.setSelection(customerSelectedPos);

            // The department spinner is only filled inside this listener, so it holds no entries
            // until the spinner reports a customer selection.
            wo_spinner_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // position indexes ormCustomerList, whose order matches
                        // customer_name_list.
                        int customerId = ormCustomerList.get(position).getCustomer_id();

                        // Stored before the department query, so a later rebuild from onEvent or a
                        // visibility change reselects this customer.
                        customer_id = customerId;

                        // 查询部门结果集,条件为用户唯一标识符、机构ID和客户ID
                        // 按部门ID正序排序
                        final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder()
                                .orderBy("department_id", true)
                                .where()
                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                                .and()
                                .eq("customer_id", customerId)
                                .query();

                        // 部门名称数组
                        String[] department_name_list = new String[ormDepartmentList.size()];

                        //设置默认选项
                        int departmentSelectedPos = 0;

                        // departmentId is the parameter passed to initCustomerAndDepartment, not
                        // the department_id field, so the preselection targets the department
                        // given when the spinners were built, even after the customer changes.
                        // With no match, position 0 is used; with no departments the adapter is
                        // empty and no work-type request comes from this path.
                        for (int i = 0; i < ormDepartmentList.size(); i++) {
                            if (departmentId == ormDepartmentList.get(i).getDepartment_id()){
                                departmentSelectedPos = i;
                            }
                            department_name_list[i] = ormDepartmentList.get(i).getDepartment_name();
                        }

                        // 下拉框通过适配器的方式实现填充内容，将上面长度的数组填充布局中
                        arrayAdapterDepartment = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, department_name_list);
                        // 设置数组填充到布局的时候的格式
                        arrayAdapterDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // 把此适配器添加到下拉框
                        wo_spinner_department.setAdapter(arrayAdapterDepartment);
                        wo_spinner_department.setSelection(departmentSelectedPos);

                        wo_spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Each department selection sends a new request and shows a
                                    // new loading dialog.
                                    int departmentId = ormDepartmentList.get(position).getDepartment_id();
                                    department_id = departmentId;
                                    // 根据部门ID获取工种信息
                                    get_wo_work_type_info(departmentId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据部门ID获取工种信息并保存到本地
     */
    private void get_wo_work_type_info(int departmentId) {
        // Both the session id and the base address come from the logged-in user; the endpoint is
        // that address with "/GET_TYPE_WORK" appended.
        String sessionId = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String webserver = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_TYPE_WORK";

        GetWoWorkTypeRequestBean getWoWorkTypeRequestBean = new GetWoWorkTypeRequestBean();
        getWoWorkTypeRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoWorkTypeRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoWorkTypeRequestBean.setDepartment_id(departmentId);

        // 开始加载
        final LoadingAlertDialog dialog = new LoadingAlertDialog(getActivity());
        // The dialog is dismissed in every branch of callback and in requestError; noNetwork and
        // onFinish leave it showing.
        dialog.show(getString(R.string.waiting));
        // 请求工种信息
        ServerReq.get_wo_type_work(webserver, sessionId, getWoWorkTypeRequestBean, new NetworkCallback<GetWoWorkTypeResponseBean>() {
            @Override
            public void onStart() {

            }

            /**
             * 响应成功
             *
             * @param getWoWorkTypeResponseBean
             */
            @Override
            public void callback(GetWoWorkTypeResponseBean getWoWorkTypeResponseBean) {
                // Server Code是应答代码,为0表示成功,其他表示失败
                if (getWoWorkTypeResponseBean.getError_code() == 0) {
                    // Only error code 0 stores and reloads data; code 6 sends an exit event, and
                    // any other code just closes the dialog.
                    try {
                        // 开启事务提交
                        MyApplication.databaseConnection.setAutoCommit(false);
                        // 删除本地保存的当前用户工种记录
                        DeleteBuilder<ORMWoWorkType, Integer> deleteBuilder = MyApplication.daoWoWorkType.deleteBuilder();
                        // The delete is scoped by user and company, not by department, so all
                        // stored work types for the user are replaced and the table afterwards
                        // holds only the last requested department's types.
                        deleteBuilder.where()
                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                                .and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder.delete();

                        // 服务器返回的工种记录
                        List<GetWoWorkTypeResponseBean.TypeWorkRecord> typeWorkRecordList = getWoWorkTypeResponseBean.getType_work_record();

                        // 添加记录到本地
                        if (typeWorkRecordList != null) {
                            // A null record list leaves the user's work types empty after the
                            // delete.
                            for (GetWoWorkTypeResponseBean.TypeWorkRecord typeWorkRecord : typeWorkRecordList) {
                                // 添加对象与数据库映射
                                ORMWoWorkType ormWoWorkType = new ORMWoWorkType();
                                ormWoWorkType.setType_work_id(typeWorkRecord.getType_work_id());
                                ormWoWorkType.setType_work_name(typeWorkRecord.getType_work_name());
                                Gson gson = new Gson();
                                // The users of each work type are stored as a Gson JSON string in
                                // a single column.
                                ormWoWorkType.setType_work_users(gson.toJson(typeWorkRecord.getType_work_users()));
                                ormWoWorkType.setEffective_invalid(typeWorkRecord.getEffective_invalid());
                                ormWoWorkType.setEffective_invalid_date(typeWorkRecord.getEffective_invalid_date());
                                ormWoWorkType.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                                ormWoWorkType.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                                // 数据添加
                                MyApplication.daoWoWorkType.create(ormWoWorkType);
                            }
                        }

                        // 提交事务
                        MyApplication.databaseConnection.commit(null);
                        // 恢复事务提交模式
                        MyApplication.databaseConnection.setAutoCommit(true);

                    } catch (Exception e) {
                        // The catch only restores auto-commit; the code after it still reloads the
                        // list from whatever the table holds.
                        e.printStackTrace();
                        // 恢复事务提交模式
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }

                    // 查询数据加载到列表中
                    queryDataFromDB();
                    // Runs after both the success path and the catch, so the list is refreshed
                    // from the table either way.
                    setListData();
                    dialog.dismiss();
                } else if (getWoWorkTypeResponseBean.getError_code() == 6) {
                    dialog.dismiss();
                    // 错误码为6时发送退出事件
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    dialog.dismiss();
                }
            }


            /**
             * 遇到问题
             *
             * @param errorMsg
             */
            @Override
            public void requestError(String errorMsg) {
                dialog.dismiss();
            }

            /**
             * 没有网络
             */
            @Override
            public void noNetwork() {
            }

            /**
             * 结束
             */
            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 查询数据加载到列表中
     */
    private void queryDataFromDB() {
        try {
            // Empty input gives the pattern "%%", which matches every non-null name, so an empty
            // box lists all of the user's stored work types.
            String searchValue = String.valueOf(searchText.getText());

            // On a query exception the field keeps its previous list.
            ormWoWorkTypeList = MyApplication.daoWoWorkType.queryBuilder()
                    .orderBy("type_work_id", true)
                    .where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id())
                    .and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id())
                    .and()
                    .like("type_work_name", "%" + searchValue + "%")
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据列表
     */
    private void setListData() {
        // A new adapter is built on every call and given the shared selection list so it can mark
        // rows that are already chosen.
        workTypeAdapter = new SelectExecutorWorkTypeAdapter(mContext, ormWoWorkTypeList);
        workTypeAdapter.setSelWoWorkTypeList(SelectExecutorFragment.selWoWorkTypeList);
        listView.setAdapter(workTypeAdapter);

        setResultText();
    }


    /**
     * 设置返回结果
     */
    private void setResultText() {
        // Joins the selected names in list order, for example A, B and C become "A,B,C"; an empty
        // selection writes "" and clears the text view.
        StringBuilder selResult = new StringBuilder();
        for (int i = 0;i<SelectExecutorFragment.selWoWorkTypeList.size();i++){
            selResult.append(SelectExecutorFragment.selWoWorkTypeList.get(i).getType_work_name());
            if (i < SelectExecutorFragment.selWoWorkTypeList.size()-1){
                selResult.append(",");
            }
        }
        SelectExecutorFragment.textView.setText(selResult.toString());
    }


    /**
     * 监听列表事件
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // i is the list position, which indexes the same list held by the adapter.
            ORMWoWorkType ormWoWorkType = ormWoWorkTypeList.get(i);

            boolean exist = false;
            // Matching is by type_work_id, not by object identity, because every query creates new
            // row objects; the break right after remove keeps the for-each from continuing over
            // the list it just changed.
            for (ORMWoWorkType selWoWorkType : SelectExecutorFragment.selWoWorkTypeList) {
                if (selWoWorkType.getType_work_id() == ormWoWorkType.getType_work_id()) {
                    SelectExecutorFragment.selWoWorkTypeList.remove(selWoWorkType);
                    exist = true;
                    break;
                }
            }
            // A type not already selected is added, so each tap toggles the row in or out of the
            // selection.
            if (!exist) {
                SelectExecutorFragment.selWoWorkTypeList.add(ormWoWorkType);
            }

            // The adapter holds the shared selection list, so a redraw is enough to update the row
            // marks.
            workTypeAdapter.notifyDataSetChanged();

            setResultText();

        }
    }


    /**
     * 子页面选择返回事件。
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * EventBusBean事件接收
     *
     * @param eventBusBean
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        // Only code 219 is handled; other codes are ignored. The subscription priority is 90.
        switch (eventBusBean.getX()) {
            case 219:
                // Skips the rebuild when the fragment has no activity or the activity is
                // finishing, since the spinners need a Context and views.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // 初始化客户下拉框
                    initCustomerAndDepartment(customer_id,department_id);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The EventBus listener stays registered until onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // isFirst, set to true on the first visible change, is reset to false here.
        isFirst = false;
    }
}
