/*
 * Lets the user pick users and posts from a department's staff list, with drill-down through that
 * department's sectors. onCreateView reads department_id and customer_id from the arguments, fills
 * a customer spinner from the local database, and each customer choice refills a department
 * spinner. Each department choice resets sector navigation and calls get_wo_user_info, which
 * replaces the cached post, sector and user rows in one transaction and then rebuilds the
 * breadcrumb and the list. List rows run users, then posts, then sectors: tapping a user or post
 * toggles it in WoApprovalTransferFragment's static selection lists, and tapping a sector drills
 * into it. currSectorId, currSectorNumber and hsvSectorList hold the navigation position, and
 * every refresh calls setHScrollViewContent, then queryDataFromDB, then setListData.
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

public class SelectTransferUserFragment extends NoFragment {
    private View view;
    private Context mContext = null;
    private TextView tv_wo_transfer_ok;
    private ListView listView;
    /**
     * Rows currently shown, filled by queryDataFromDB; ItemClickListener maps a list position onto
     * them in the order users, posts, sectors, so all three must come from the same query pass.
     */
    private List<ORMWoUser> ormWoUserList;
    private List<ORMWoPost> ormWoPostList;
    private List<ORMWoSector> ormWoSectorList;
    private SelectExecutorUserAdapter userAdapter;
    private EditText searchText;
    private LinearLayout hLayout;
    /**
     * Text of the first breadcrumb entry; it stays empty until a department is picked in the
     * spinner.
     */
    private String departmentName = "";
    /**
     * Sector id 0 means the department root; queryDataFromDB then also collects users of top-level
     * sectors (structure numbers without a dot).
     */
    private int currSectorId = 0;
    /**
     * Structure number whose direct children are listed as sectors; with "1", "1.2" is shown but
     * "1.2.3" is not.
     */
    private String currSectorNumber = "1";
    /**
     * Trail of sectors drilled into, in order; entry k is drawn at breadcrumb position k+1 because
     * position 0 is the department name.
     */
    private List<ORMWoSector> hsvSectorList = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapterCustomer;
    private Spinner wo_spinner_customer = null;
    private ArrayAdapter<String> arrayAdapterDepartment;
    private Spinner wo_spinner_department = null;
    /**
     * Start from the fragment arguments and are overwritten by spinner choices; onEvent passes the
     * current values back into initCustomerAndDepartment.
     */
    private int department_id = 0;
    private int customer_id = 0;
    private TextView wo_executor_value;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_transfer_user, container, false);
        mContext = getActivity();
        ImageView quit = view.findViewById(R.id.quit);
        TextView title_wo_executor = view.findViewById(R.id.title_wo_executor);
        title_wo_executor.setText(R.string.choose_transfer);
        // Registered on every view creation and unregistered in onDestroyView, so the pair stays
        // balanced across view re-creation.
        EventBus.getDefault().register(this);
        hLayout = view.findViewById(R.id.wo_name_mark);
        listView = view.findViewById(R.id.fill_in_wo_list);
        wo_spinner_customer = view.findViewById(R.id.wo_spinner_customer);
        wo_spinner_department = view.findViewById(R.id.wo_spinner_department);
        ImageView iv_refresh_icon = view.findViewById(R.id.iv_refresh_icon);
        iv_refresh_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends a request; the spinners are rebuilt only when onEvent receives an
                // event whose x is 219.
                ServerReq.call_get_customer_info(getActivity());
            }
        });
        searchText = view.findViewById(R.id.et_search_input);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the local query and replaces the adapter; no network call is
                // made while typing.
                queryDataFromDB(currSectorId, currSectorNumber);
                setListData();
            }
        });
        wo_executor_value = view.findViewById(R.id.wo_executor_value);
        wo_executor_value.setText("");
        tv_wo_transfer_ok = view.findViewById(R.id.tv_wo_transfer_ok);
        tv_wo_transfer_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is handed back on confirm, because every tap already wrote the selection
                // into WoApprovalTransferFragment's static lists and text view.
                finish();
            }
        });
        Bundle bundle = getArguments();
        // getArguments() must be non-null here; a missing key falls back to 0.
        department_id = bundle.getInt("department_id", 0);
        customer_id = bundle.getInt("customer_id", 0);
        listView.setOnItemClickListener(new ItemClickListener());
        // The spinners are built first, then users are fetched for the argument department; the
        // department spinner's selection listener can fetch again for the same department.
        initCustomerAndDepartment(customer_id, department_id);
        get_wo_user_info(department_id);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    private void initCustomerAndDepartment(int customer_id, int department_id) {
        try {
            // Customers are limited to the logged-in user and company and sorted by customer_id,
            // which fixes the index order shared with the spinner array.
            List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id", true).where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                    .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
            // A "none" entry with id 0 is appended after the query, so it is always the last
            // spinner item, and customer_id 0 selects it.
            ORMCustomer ormCustomer = new ORMCustomer();
            ormCustomer.setCustomer_id(0);
            ormCustomer.setCustomer_name(getString(R.string.none));
            ormCustomerList.add(ormCustomer);
            String[] customerArray = new String[ormCustomerList.size()];
            int customerDefaultPosition = 0;
            // The last matching index wins and no match leaves position 0; with ids [3, 7, 0],
            // customer_id 7 gives 1, 0 gives 2, and 9 gives 0.
            for (int i = 0; i < ormCustomerList.size(); i++) {
                if (customer_id == ormCustomerList.get(i).getCustomer_id()) {
                    customerDefaultPosition = i;
                }
                customerArray[i] = ormCustomerList.get(i).getCustomer_name();
            }
            arrayAdapterCustomer = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, customerArray);
            arrayAdapterCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            wo_spinner_customer.setAdapter(arrayAdapterCustomer);
            wo_spinner_customer.setSelection(customerDefaultPosition);
            wo_spinner_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // position indexes ormCustomerList directly, because customerArray was
                        // built in the same order.
                        int customerId = ormCustomerList.get(position).getCustomer_id();
                        SelectTransferUserFragment.this.customer_id = customerId;
                        // Departments are filtered by the chosen customer; the "none" entry
                        // queries customer_id 0.
                        List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id", true).where()
                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                                .eq("customer_id", customerId).query();
                        String[] departmentArray = new String[ormDepartmentList.size()];
                        int departmentDefaultPosition = 0;
                        for (int i = 0; i < ormDepartmentList.size(); i++) {
                            // department_id here is the enclosing method's parameter, which
                            // shadows the field, so the default stays the department passed in,
                            // not the one last picked.
                            if (department_id == ormDepartmentList.get(i).getDepartment_id()) {
                                departmentDefaultPosition = i;
                            }
                            departmentArray[i] = ormDepartmentList.get(i).getDepartment_name();
                        }
                        // With no departments the adapter is empty, so no department is selected
                        // and no user fetch follows.
                        arrayAdapterDepartment = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, departmentArray);
                        arrayAdapterDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        wo_spinner_department.setAdapter(arrayAdapterDepartment);
                        wo_spinner_department.setSelection(departmentDefaultPosition);
                        wo_spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // position indexes ormDepartmentList, which has the same order
                                    // as departmentArray.
                                    int departmentId = ormDepartmentList.get(position).getDepartment_id();
                                    SelectTransferUserFragment.this.department_id = departmentId;
                                    // Navigation is reset before the fetch, so the refreshed list
                                    // starts at the new department's root instead of a sector from
                                    // the previous department.
                                    initSector();
                                    get_wo_user_info(departmentId);
                                    // Set after the fetch starts; the breadcrumb reads it only
                                    // when the response callback calls setHScrollViewContent.
                                    departmentName = ormDepartmentList.get(position).getDepartment_name();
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

    private void get_wo_user_info(int department_id) {
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        // The endpoint is the logged-in user's archives address plus a fixed path, and the session
        // id goes with the request.
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_WO_USERS";
        GetWoUserRequestBean requestBean = new GetWoUserRequestBean();
        requestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        requestBean.setDepartment_id(department_id);
        LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(getActivity());
        // Shown before the request; callback dismisses it in each of its three branches, and
        // requestError dismisses it too.
        loadingAlertDialog.show(getString(R.string.waiting));
        ServerReq.get_wo_user(url, session_id, requestBean, new NetworkCallback<GetWoUserResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GetWoUserResponseBean responseBean) {
                // error_code 0 stores the data, 6 sends an exit event, and any other code only
                // closes the dialog.
                if (responseBean.getError_code() == 0) {
                    try {
                        // Auto-commit is turned off so the deletes and inserts below apply
                        // together; on an exception the rollback keeps the previous cached rows.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        // All cached posts, sectors and users of this login user and company are
                        // removed, so the cache holds only the latest fetched department.
                        DeleteBuilder<ORMWoPost, Integer> deleteBuilder1 = MyApplication.daoWoPost.deleteBuilder();
                        Where<ORMWoPost, Integer> where1 = deleteBuilder1.where();
                        where1.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder1.delete();
                        DeleteBuilder<ORMWoSector, Integer> deleteBuilder2 = MyApplication.daoWoSector.deleteBuilder();
                        Where<ORMWoSector, Integer> where2 = deleteBuilder2.where();
                        where2.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder2.delete();
                        DeleteBuilder<ORMWoUser, Integer> deleteBuilder3 = MyApplication.daoWoUser.deleteBuilder();
                        Where<ORMWoUser, Integer> where3 = deleteBuilder3.where();
                        where3.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                                .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder3.delete();
                        // Every row is stamped with the login user and company ids, which the
                        // deletes above and the queries in queryDataFromDB filter on.
                        for (GetWoUserResponseBean.Sector sector : responseBean.getWo_sectors()) {
                            ORMWoSector ormWoSector = new ORMWoSector();
                            ormWoSector.setSector_id(sector.getSector_id());
                            ormWoSector.setOf_company(sector.getOf_company());
                            ormWoSector.setOf_customer_id(sector.getOf_customer_id());
                            ormWoSector.setOf_department_id(sector.getOf_department_id());
                            ormWoSector.setOrganizational_structure_number(sector.getOrganizational_structure_number());
                            ormWoSector.setSector_name(sector.getName());
                            // List-valued fields are stored as JSON text produced by Gson.
                            ormWoSector.setVisible_node_wo_id(new Gson().toJson(sector.getVisible_node_wo_id()));
                            ormWoSector.setLast_timestamp(sector.getLast_timestamp());
                            ormWoSector.setEffective_invalid(sector.getEffective_invalid());
                            ormWoSector.setEffective_invalid_date(sector.getEffective_invalid_date());
                            ormWoSector.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoSector.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                            MyApplication.daoWoSector.create(ormWoSector);
                        }
                        for (GetWoUserResponseBean.WoPost woPost : responseBean.getWo_posts()) {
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
                        for (GetWoUserResponseBean.WoUser woUser : responseBean.getWo_users()) {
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
                        // Commit first, then restore auto-commit; the catch path also restores it
                        // so later database writes are not left inside an open transaction.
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
                    // Runs after a commit and after a rollback alike, redrawing from whatever the
                    // database now holds.
                    setHScrollViewContent();
                    queryDataFromDB(currSectorId, currSectorNumber);
                    setListData();
                    loadingAlertDialog.dismiss();
                } else if (responseBean.getError_code() == 6) {
                    loadingAlertDialog.dismiss();
                    // Sends the exit event with the alert text, as a separate path from the
                    // error_code 0 success branch.
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    loadingAlertDialog.dismiss();
                }
            }

            @Override
            public void requestError(String error) {
                loadingAlertDialog.dismiss();
            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initSector() {
        // Back to the department root: id 0, structure number "1" and an empty trail; a new list
        // replaces the old one instead of clearing it.
        currSectorId = 0;
        currSectorNumber = "1";
        hsvSectorList = new ArrayList<>();
    }

    private void setHScrollViewContent() {
        // The breadcrumb is rebuilt from scratch: the department name, then each trail sector,
        // with " \ " labels between them.
        hLayout.removeAllViews();
        List<String> sectorNameList = new ArrayList<>();
        sectorNameList.add(departmentName);
        for (ORMWoSector sector : hsvSectorList) {
            sectorNameList.add(sector.getSector_name());
        }
        for (int i = 0; i < sectorNameList.size(); ) {
            TextView v = new TextView(mContext);
            v.setText(sectorNameList.get(i));
            v.setTextColor(getResources().getColor(R.color.blue_text));
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            v.setLayoutParams(params);
            // The tag keeps the entry's index into sectorNameList, which the click handler reads
            // back.
            v.setTag(i);
            hLayout.addView(v);
            // i is advanced before the check, so every entry except the last becomes an underlined
            // link followed by a separator; for [Dept, A, B], Dept and A are clickable and B is
            // plain.
            i++;
            if (i < sectorNameList.size()) {
                v.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                v.getPaint().setAntiAlias(true);
                v.setClickable(true);
                v.setOnClickListener(view -> {
                    int position = Integer.parseInt(view.getTag().toString());
                    // Position 0 is the department name and returns to the root.
                    if (position == 0) {
                        initSector();
                    } else {
                        // Tapping position p makes trail entry p-1 current and drops everything
                        // after it; for trail [A, B, C] and p = 1, total is 2, so C and B are
                        // removed, leaving [A].
                        ORMWoSector sector = hsvSectorList.get(position - 1);
                        currSectorId = sector.getSector_id();
                        currSectorNumber = sector.getOrganizational_structure_number();
                        int total = hsvSectorList.size() - position;
                        for (int j = 0; j < total; j++) {
                            hsvSectorList.remove(hsvSectorList.size() - 1);
                        }
                    }
                    // Same refresh order as the other paths: breadcrumb, then query, then a new
                    // adapter.
                    setHScrollViewContent();
                    queryDataFromDB(currSectorId, currSectorNumber);
                    setListData();
                });
                TextView fv = new TextView(mContext);
                fv.setText(" \\ ");
                fv.setTextColor(getResources().getColor(R.color.blue_text));
                fv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                fv.setLayoutParams(params);
                hLayout.addView(fv);
            }
        }
    }

    private void queryDataFromDB(int sector_id, String organizational_structure_number) {
        try {
            // Trimmed search text selects the mode: empty browses the current sector, otherwise
            // all cached users are searched.
            String searchStr = String.valueOf(searchText.getText()).trim();
            Where<ORMWoUser, Integer> where1 = MyApplication.daoWoUser.queryBuilder().orderBy("wo_user_id", true).where();
            if (searchStr.length() == 0) {
                // Browse mode lists users of the current sector; at the root (id 0) it also adds
                // every top-level sector, i.e. a structure number with no dot.
                List<Integer> sectorIdList = new ArrayList<>();
                sectorIdList.add(sector_id);
                if (sector_id == 0) {
                    List<ORMWoSector> rootSectorList = MyApplication.daoWoSector.queryBuilder().orderBy("sector_id", true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and()
                            .not().like("organizational_structure_number", "%.%").query();
                    for (ORMWoSector sector : rootSectorList) {
                        sectorIdList.add(sector.getSector_id());
                    }
                }
                // and(a, b, c) joins the three clauses with AND.
                where1.and(where1.in("sector_id", sectorIdList), where1.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                        where1.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
            } else {
                // Search mode ignores the sector and matches the name or call field as a
                // substring.
                where1.and(where1.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                        where1.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()),
                        where1.or(where1.like("wo_user_name", "%" + searchStr + "%"), where1.like("call", "%" + searchStr + "%")));
            }
            ormWoUserList = where1.query();
            if (searchStr.length() == 0) {
                // Uses the field, not the parameter; all callers pass currSectorId, so posts
                // appear in browse mode only at the department root.
                if (currSectorId == 0) {
                    Where<ORMWoPost, Integer> where2 = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true).where();
                    ormWoPostList = where2.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                            .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                } else {
                    ormWoPostList = new ArrayList<>();
                }
            } else {
                Where<ORMWoPost, Integer> where2 = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true).where();
                where2.and(where2.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()),
                        where2.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()),
                        where2.or(where2.like("post_name", "%" + searchStr + "%"), where2.like("call", "%" + searchStr + "%")));
                ormWoPostList = where2.query();
            }
            if (searchStr.length() == 0) {
                List<ORMWoSector> allSectorList = MyApplication.daoWoSector.queryBuilder().orderBy("sector_id", true).where()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and()
                        .eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                ormWoSectorList = new ArrayList<>();
                // Keep only sectors one level below the current structure number
                for (ORMWoSector sector : allSectorList) {
                    // A child must start with the current number plus a dot and have exactly one
                    // more segment; from "1", "1.2" is kept, "1.2.3" has 3 - 1 = 2 so it is
                    // dropped, and "12.4" fails the prefix.
                    if (sector.getOrganizational_structure_number().startsWith(organizational_structure_number + ".")) {
                        if (sector.getOrganizational_structure_number().split("\\.").length -
                                organizational_structure_number.split("\\.").length == 1) {
                            ormWoSectorList.add(sector);
                        }
                    }
                }
            } else {
                // No sectors are listed while searching, so drill-down is only possible in browse
                // mode.
                ormWoSectorList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListData() {
        // A new adapter is built for each refresh from the three current lists plus the shared
        // selection lists.
        userAdapter = new SelectExecutorUserAdapter(mContext, ormWoUserList, ormWoPostList, ormWoSectorList);
        userAdapter.setSelWoUserList(WoApprovalTransferFragment.selWoUserList);
        userAdapter.setSelWoPostList(WoApprovalTransferFragment.selWoPostList);
        listView.setAdapter(userAdapter);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Positions below the user count are users, the next ones are posts, and the rest are
            // sectors; with 3 users and 2 posts, i = 4 is post 1 and i = 6 is sector 1.
            if (i < ormWoUserList.size() + ormWoPostList.size()) {
                if (i >= ormWoUserList.size()) {
                    ORMWoPost selData = ormWoPostList.get(i - ormWoUserList.size());
                    boolean isCanceled = false;
                    // Toggle by id: a match is removed, otherwise the row is added; the break
                    // stops the for-each right after the removal, which would otherwise fail on
                    // its next step.
                    for (ORMWoPost ormWoPost : WoApprovalTransferFragment.selWoPostList) {
                        if (ormWoPost.getWo_post_id() == selData.getWo_post_id()) {
                            isCanceled = true;
                            WoApprovalTransferFragment.selWoPostList.remove(ormWoPost);
                            break;
                        }
                    }
                    if (!isCanceled) {
                        WoApprovalTransferFragment.selWoPostList.add(selData);
                    }
                    userAdapter.notifyDataSetChanged();
                    setResultText();
                } else {
                    ORMWoUser selData = ormWoUserList.get(i);
                    boolean isCanceled = false;
                    for (ORMWoUser ormWoUser : WoApprovalTransferFragment.selWoUserList) {
                        if (ormWoUser.getWo_user_id() == selData.getWo_user_id()) {
                            isCanceled = true;
                            WoApprovalTransferFragment.selWoUserList.remove(ormWoUser);
                            break;
                        }
                    }
                    if (!isCanceled) {
                        WoApprovalTransferFragment.selWoUserList.add(selData);
                    }
                    userAdapter.notifyDataSetChanged();
                    setResultText();
                }
            } else {
                // Drilling in appends the sector to the trail and makes it current, then refreshes
                // in the usual order.
                ORMWoSector oneSector = ormWoSectorList.get(i - ormWoUserList.size() - ormWoPostList.size());
                hsvSectorList.add(oneSector);
                currSectorId = oneSector.getSector_id();
                currSectorNumber = oneSector.getOrganizational_structure_number();
                setHScrollViewContent();
                queryDataFromDB(currSectorId, currSectorNumber);
                setListData();
            }
        }
    }

    private void setResultText() {
        List<String> nameList = new ArrayList<>();
        List<Integer> idList = new ArrayList<>();
        // The bean is rebuilt from scratch on each change, holding only selected users; selected
        // posts add nothing to the bean or to the text.
        WoApprovalTransferFragment.transferUserBean = new TransferUserBean();
        for (ORMWoUser user : WoApprovalTransferFragment.selWoUserList) {
            // The call field is preferred, and the user name is used only when call is empty.
            if (TextUtils.isEmpty(user.getCall())) {
                nameList.add(user.getWo_user_name());
                WoApprovalTransferFragment.transferUserBean.getVal().getName().add(user.getWo_user_name());
            } else {
                nameList.add(user.getCall());
                WoApprovalTransferFragment.transferUserBean.getVal().getName().add(user.getCall());
            }
            WoApprovalTransferFragment.transferUserBean.getVal().getUser_ids().add(user.getWo_user_id());
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Names are joined with commas and no trailing comma, e.g. "A,B".
        for (int i = 0; i < nameList.size(); i++) {
            stringBuilder.append(nameList.get(i));
            if (i < nameList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        // The same text goes to the static view of WoApprovalTransferFragment and to this
        // fragment's own label.
        WoApprovalTransferFragment.wo_executor_value.setText(stringBuilder.toString());
        wo_executor_value.setText(stringBuilder.toString());
    }

    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        // Only x 219 is handled; the spinners are rebuilt with the current ids, and their
        // selection listeners can then run again.
        if (eventBusBean.getX() == 219) {
            initCustomerAndDepartment(customer_id, department_id);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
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
