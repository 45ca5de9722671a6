/*
 * Lets the user pick one or more work-order teams as executors, filtered by customer and
 * department spinners and a name search box. Each time the page becomes visible, it rebuilds the
 * customer spinner from the local database, which in turn builds the department spinner. It also
 * asks the server for the department's teams, caches them locally, then lists the cached rows that
 * match the search text. Picked teams are held in the static SelectExecutorFragment.selWoTeamList,
 * and their names are written to SelectExecutorFragment.textView. An EventBus event whose getX()
 * is 219 rebuilds the spinners.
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
import com.brabevio.adapter.SelectExecutorTeamAdapter;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMCustomer;
import com.brabevio.db.ormbean.ORMDepartment;
import com.brabevio.db.ormbean.ORMWoTeam;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetWoTeamRequestBean;
import com.brabevio.net.bean.GetWoTeamResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectExecutorTeamFragment extends CustomBaseFragment {

    private Context mContext = null;

    private EditText searchText;


    private ListView listView;

    /**
     * Rows from the last local query, in list-view order, so a click position indexes straight
     * into it; null until queryDataFromDB first succeeds.
     */
    private List<ORMWoTeam> ormWoTeamList;

    private SelectExecutorTeamAdapter teamAdapter;

    private Spinner wo_spinner_customer = null;
    private Spinner wo_spinner_department = null;

    /**
     * Last chosen IDs, seeded in initView from the SelectExecutorFragment statics and updated by
     * the spinner listeners; a customer ID of 0 selects the appended "none" entry.
     */
    private int department_id = 0;
    private int customer_id = 0;

    private ArrayAdapter<String> arrayAdapterCustomer;
    private ArrayAdapter<String> arrayAdapterDepartment;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Restores both spinners from the remembered IDs and reloads the teams for the remembered
        // department.
        if (isVisible) {
            initCustomerAndDepartment(customer_id, department_id);
            get_wo_team_info(department_id);
            if (!isFirst) {
                isFirst = true;
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Re-renders the shared selection whenever the page becomes visible, so the result
            // text matches selWoTeamList before the user interacts.
            setResultText();
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_select_executor_team;
    }


    @Override
    protected void initView() {
        mContext = getActivity();
        // Paired with the unregister in onDestroy; the event handler below only receives posts
        // while registered.
        EventBus.getDefault().register(this);
        rootView.findViewById(R.id.wo_name_mark_scroll).setVisibility(View.GONE);
        //搜索框
        searchText = (EditText) rootView.findViewById(R.id.et_search_input);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-queries the local table with the new text and rebuilds the
                // adapter; no server request is made here.
                queryDataFromDB();
                setListData();
            }
        });
        //列表
        listView = (ListView) rootView.findViewById(R.id.fill_in_wo_list);
        this.wo_spinner_customer = (Spinner) rootView.findViewById(R.id.wo_spinner_customer);
        this.wo_spinner_department = (Spinner) rootView.findViewById(R.id.wo_spinner_department);
        this.department_id = SelectExecutorFragment.department_id;
        this.customer_id = SelectExecutorFragment.customer_id;

        //设置每一个列表项进行监听
        listView.setOnItemClickListener(new ItemClickListener());
        ((ImageView) rootView.findViewById(R.id.iv_refresh_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取客户信息
                ServerReq.call_get_customer_info(getActivity());
            }
        });
    }

    /**
     * Selects the customer whose ID equals customer_id, or index 0 if none match, with the "none"
     * entry appended last. Example: stored IDs 3 and 7 with customer_id 0 give entries [3, 7, 0]
     * and selectIndex 2. The customer listener then builds the department spinner, and the
     * department listener fetches teams.
     */
    private void initCustomerAndDepartment(int customer_id, int department_id) {
        try {
            List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy(
                    "customer_id", true)
                    .where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
            ORMCustomer customer = new ORMCustomer();
            customer.setCustomer_id(0);
            customer.setCustomer_name(getString(R.string.none));
            ormCustomerList.add(customer);
            String[] customerNameArray = new String[ormCustomerList.size()];
            int selectIndex = 0;
            for (int i = 0; i < ormCustomerList.size(); i++) {
                // If several entries share the ID the last one wins; with no match the first entry
                // stays selected.
                if (customer_id == ormCustomerList.get(i).getCustomer_id()) {
                    selectIndex = i;
                }
                customerNameArray[i] = ormCustomerList.get(i).getCustomer_name();
            }
            arrayAdapterCustomer = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_spinner_item, customerNameArray);
            //设置样式
            arrayAdapterCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //加载适配器
            wo_spinner_customer.setAdapter(arrayAdapterCustomer);
            wo_spinner_customer.setSelection(selectIndex);
            wo_spinner_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // The name array was built in the same order as ormCustomerList, so the
                        // spinner position maps directly to a customer.
                        int selectCustomer_id = ormCustomerList.get(position).getCustomer_id();
                        SelectExecutorTeamFragment.this.customer_id = selectCustomer_id;
                        //获取客户下的部门
                        List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy(
                                "department_id", true)
                                .where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("customer_id", selectCustomer_id).query();
                        String[] departmentNameArray = new String[ormDepartmentList.size()];
                        int selectIndex = 0;
                        for (int i = 0; i < ormDepartmentList.size(); i++) {
                            // department_id here is the method parameter, which shadows the field,
                            // so the value captured when the spinners were built is what gets
                            // preselected. The field updated by the department listener is not
                            // used. An empty department list leaves the spinner empty, so no team
                            // fetch follows.
                            if (department_id == ormDepartmentList.get(i).getDepartment_id()) {
                                selectIndex = i;
                            }
                            departmentNameArray[i] = ormDepartmentList.get(i).getDepartment_name();
                        }
                        arrayAdapterDepartment = new ArrayAdapter<String>(mContext,
                                android.R.layout.simple_spinner_item, departmentNameArray);
                        //设置样式
                        arrayAdapterDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        //加载适配器
                        wo_spinner_department.setAdapter(arrayAdapterDepartment);
                        wo_spinner_department.setSelection(selectIndex);
                        wo_spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                try {
                                    // Records the chosen department and fetches its teams from the
                                    // server.
                                    int selectDepartment_id = ormDepartmentList.get(position).getDepartment_id();
                                    SelectExecutorTeamFragment.this.department_id = selectDepartment_id;
                                    get_wo_team_info(selectDepartment_id);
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
     * 获取 工单班组  列表
     *
     * @param department_id
     */
    private void get_wo_team_info(int department_id) {
        // Posts user, company and department IDs to the user's archives address plus
        // "/GET_WO_TEAM". A loading dialog is shown until callback or requestError dismisses it.
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_WO_TEAM";
        GetWoTeamRequestBean getWoTeamRequestBean = new GetWoTeamRequestBean();
        getWoTeamRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoTeamRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoTeamRequestBean.setDepartment_id(department_id);

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(getActivity());
        progressDialog.show(getString(R.string.waiting));
        ServerReq.get_wo_team(url, session_id, getWoTeamRequestBean, new NetworkCallback<GetWoTeamResponseBean>() {
            @Override
            public void callback(GetWoTeamResponseBean getWoTeamResponseBean) {
                // On error code 0, the local cache is replaced inside one manual transaction. The
                // delete covers every team row of this user and company, not just this department,
                // so afterwards the table holds only the teams just returned.
                if (getWoTeamResponseBean.getError_code() == 0) {
                    try {
                        MyApplication.databaseConnection.setAutoCommit(false);
                        //根据用户ID和公司ID 删除所有 数据，重新添加
                        DeleteBuilder<ORMWoTeam, Integer> woTeamIntegerDeleteBuilder = MyApplication.daoWoTeam.deleteBuilder();
                        woTeamIntegerDeleteBuilder.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        woTeamIntegerDeleteBuilder.delete();
                        for (GetWoTeamResponseBean.WoTeam woTeam : getWoTeamResponseBean.getWo_team_record()) {
                            ORMWoTeam ormWoTeam = new ORMWoTeam();
                            ormWoTeam.setWo_team_id(woTeam.getWo_team_id());
                            ormWoTeam.setOf_company(woTeam.getOf_company());
                            ormWoTeam.setOf_customer_id(woTeam.getOf_customer_id());
                            ormWoTeam.setOf_department_id(woTeam.getOf_department_id());
                            ormWoTeam.setWo_team_name(woTeam.getWo_team_name());
                            // The ID lists are stored as JSON strings produced by Gson, because
                            // the row keeps them in single columns.
                            ormWoTeam.setUser_ids(new Gson().toJson(woTeam.getUser_ids()));
                            ormWoTeam.setPost_ids(new Gson().toJson(woTeam.getPost_ids()));
                            ormWoTeam.setEffective_invalid(woTeam.getEffective_invalid());
                            ormWoTeam.setEffective_invalid_date(woTeam.getEffective_invalid_date());
                            ormWoTeam.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoTeam.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoWoTeam.create(ormWoTeam);
                        }

                        // Commit first, then restore auto-commit so later DAO calls elsewhere are
                        // not left inside an open transaction.
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure during the delete or inserts, the partial changes are
                        // rolled back and auto-commit is restored. The list below is still rebuilt
                        // from whatever the table then holds.
                        try {
                            MyApplication.databaseConnection.rollback(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        MyApplication.databaseConnection.setAutoCommit(true);
                    }


                    // Reapplies the current search text to the refreshed rows before showing them.
                    queryDataFromDB();
                    setListData();
                    progressDialog.dismiss();
                } else if (getWoTeamResponseBean.getError_code() == 6) {
                    progressDialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void requestError(String msg) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Wraps the search text in % for a substring LIKE, so empty text matches every team of this
     * user and company, ordered by wo_team_id. If the query throws, ormWoTeamList keeps its
     * previous contents.
     */
    private void queryDataFromDB() {
        try {
            String searchString = String.valueOf(searchText.getText());
            ormWoTeamList = MyApplication.daoWoTeam.queryBuilder().orderBy(
                    "wo_team_id", true)
                    .where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                    .like("wo_team_name", "%" + searchString + "%").query();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置列表数据
     */
    private void setListData() {
        // A new adapter is created on every refresh and given the shared selection list, so the
        // rows can show which teams are already picked.
        teamAdapter = new SelectExecutorTeamAdapter(mContext, ormWoTeamList);
        teamAdapter.setSelWoTeamList(SelectExecutorFragment.selWoTeamList);
        listView.setAdapter(teamAdapter);
        setResultText();
    }

    /**
     * 赋值到 结果文本框
     */
    private void setResultText() {
        // Joins the picked team names with commas and no trailing separator, for example A, B, C
        // gives "A,B,C"; an empty selection clears the text view.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < SelectExecutorFragment.selWoTeamList.size(); i++) {
            text.append(SelectExecutorFragment.selWoTeamList.get(i).getWo_team_name());
            if (i < SelectExecutorFragment.selWoTeamList.size() - 1) {
                text.append(",");
            }
        }
        SelectExecutorFragment.textView.setText(text.toString());
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
            // Toggles the clicked team. Matching is by wo_team_id rather than object identity,
            // because each query creates new row objects.
            final ORMWoTeam team = ormWoTeamList.get(position);
            boolean isAdd = true;
            for (ORMWoTeam team1 : SelectExecutorFragment.selWoTeamList) {
                if (team1.getWo_team_id() == team.getWo_team_id()) {
                    // The loop breaks right after removing, because continuing a for-each over a
                    // list just modified would throw ConcurrentModificationException.
                    SelectExecutorFragment.selWoTeamList.remove(team1);
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                SelectExecutorFragment.selWoTeamList.add(team);
            }
            // Redraws the rows so their picked marks follow the changed selection list.
            teamAdapter.notifyDataSetChanged();


            setResultText();
        }
    }


    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        // Ignores the event once the host activity is gone or finishing, since rebuilding the
        // spinners needs a live context.
        if (eventBusBean.getX() == 219) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Here the fields are passed, so the spinners are rebuilt from the latest chosen
            // customer and department.
            initCustomerAndDepartment(customer_id, department_id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering before the fragment is destroyed stops EventBus from delivering events to
        // a dead fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
