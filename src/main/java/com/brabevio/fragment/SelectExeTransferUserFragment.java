/*
 * Lets the user choose transfer targets, which are work-order users and posts, by walking a
 * customer, department and sector hierarchy cached in the local ORMLite database. onCreateView
 * reads customer_id and department_id from the arguments and builds the customer spinner. Choosing
 * a customer fills the department spinner, and choosing a department resets the sector path and
 * calls GET_WO_USERS. That call replaces the cached post, sector and user rows in one transaction,
 * then redraws the breadcrumb and list. queryDataFromDB fills three lists that setListData binds.
 * Taps toggle entries in static selection lists owned by WoCompleteTransferFragment, or drill into
 * a sector, which updates the shared currSectorId, currSectorNumber and hsvSectorList path.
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

/**
 * Picker screen whose selection is written straight into WoCompleteTransferFragment's static lists
 * and bean, so closing the screen needs no result hand-off.
 */
public class SelectExeTransferUserFragment extends NoFragment {
    private View view;
    private Context mContext = null;
    private ListView listView;
    private LinearLayout hLayout;
    /**
     * Label for the first breadcrumb entry; it stays empty until a department is chosen in the
     * spinner.
     */
    private String departmentName = "";
    /**
     * Rows shown by the adapter: users, then posts, then sectors; ItemClickListener maps a list
     * position onto these three lists in that order.
     */
    private List<ORMWoUser> ormWoUserList;
    private List<ORMWoPost> ormWoPostList;
    private List<ORMWoSector> ormWoSectorList;
    /**
     * Sector id 0 together with structure number "1" marks the department root; initSector
     * restores this pair.
     */
    private int currSectorId = 0;
    private String currSectorNumber = "1";
    /**
     * Path of sectors drilled into from the root, in order; the breadcrumb shows one label per
     * entry after the department name.
     */
    private List<ORMWoSector>hsvSectorList = new ArrayList<>();
    private EditText searchText;
    private SelectExecutorUserAdapter userAdapter;
    private Spinner wo_spinner_customer = null;
    private Spinner wo_spinner_department = null;
    /**
     * Start from the fragment arguments and are overwritten by spinner choices; onEvent rebuilds
     * the spinners from the current values.
     */
    private int department_id = 0;
    private int customer_id = 0;
    private TextView wo_executor_value;
    private TextView tv_wo_transfer_ok;

    private ArrayAdapter<String> arrayAdapterCustomer;
    private ArrayAdapter<String> arrayAdapterDepartment;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must provide every id looked up below; a missing id makes the later calls on
        // that view fail.
        view = inflater.inflate(R.layout.fragment_select_transfer_user, container, false);
        mContext = getActivity();
        ImageView quit = view.findViewById(R.id.quit);
        TextView title = view.findViewById(R.id.title_wo_executor);
        title.setText(R.string.choose_transfer);
        // Registration is paired with the unregister in onDestroyView, so each created view
        // subscribes exactly once.
        EventBus.getDefault().register(this);
        hLayout = view.findViewById(R.id.wo_name_mark);
        listView = view.findViewById(R.id.fill_in_wo_list);
        wo_spinner_customer = view.findViewById(R.id.wo_spinner_customer);
        wo_spinner_department = view.findViewById(R.id.wo_spinner_department);
        tv_wo_transfer_ok =  view.findViewById(R.id.tv_wo_transfer_ok);

        // The OK button only closes the screen, because every tap has already updated the shared
        // selection lists and the result text.
        tv_wo_transfer_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });
        // The fragment must be started with an arguments bundle; a missing key falls back to 0,
        // which for the customer selects the appended none entry.
        Bundle args = this.getArguments();
        department_id = args.getInt("department_id", 0);
        customer_id = args.getInt("customer_id", 0);

        listView.setOnItemClickListener(new ItemClickListener());
        // Spinners are built from cached rows first, then the users of the starting department are
        // fetched from the server.
        initCustomerAndDepartment(customer_id, department_id);
        get_wo_user_info(department_id);
        //添加点击事件
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView refresh = view.findViewById(R.id.iv_refresh_icon);

        //添加点击事件
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only sends the request; the spinners here are rebuilt in onEvent when an
                // EventBus event with x equal to 219 arrives.
                ServerReq.call_get_customer_info(getActivity());
            }
        });
        searchText = (EditText) view.findViewById(R.id.et_search_input);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the cached rows and rebuilds the adapter without any
                // network call; a non-empty query ignores the current sector path.
                queryDataFromDB(currSectorId, currSectorNumber);
                setListData();
            }
        });

        wo_executor_value = view.findViewById(R.id.wo_executor_value);
        wo_executor_value.setText("");
        try {
            List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Builds the customer spinner from cached customers of the logged-in user and company, ordered
     * by customer_id, and attaches listeners that chain customer, then department, then the server
     * fetch.
     */
    private void initCustomerAndDepartment(int customer_id, int department_id) {


        try {
            final List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
            ORMCustomer ormCustomer = new ORMCustomer();
            // A synthetic entry with id 0 and the localized none text is appended last, so id 0
            // maps to the final position. Example: ids 4, 7, 9 give four entries; customer_id 7
            // selects index 1, while 0 selects index 3.
            ormCustomer.setCustomer_id(0);
            ormCustomer.setCustomer_name(getString(R.string.none));
            ormCustomerList.add(ormCustomer);
            int customerIndex = 0;
            List<String> spinnerCustomerList = new ArrayList<>();
            for (int i = 0; i < ormCustomerList.size(); i++) {
                // When several entries match, the last match wins; when none match, index 0 stays
                // selected.
                if (customer_id == ormCustomerList.get(i).getCustomer_id()) {
                    customerIndex = i;
                }
                spinnerCustomerList.add(ormCustomerList.get(i).getCustomer_name());
            }
            arrayAdapterCustomer = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, spinnerCustomerList.toArray(new String[spinnerCustomerList.size()]));
            arrayAdapterCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            wo_spinner_customer.setAdapter(arrayAdapterCustomer);
            wo_spinner_customer.setSelection(customerIndex);
            wo_spinner_customer.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                // 要重写的两个方法
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    try {
                        int customerId = ormCustomerList.get(position).getCustomer_id();
                        SelectExeTransferUserFragment.this.customer_id = customerId;
                        final List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder().orderBy("department_id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("customer_id", customerId).query();
                        int departmentIndex = 0;
                        List<String> spinnerDepartmentList = new ArrayList<>();
                        for (int i = 0; i < ormDepartmentList.size(); i++) {
                            // Compares with the department_id parameter captured from
                            // initCustomerAndDepartment, not with the field, so preselection uses
                            // the value passed in. With no match, the first department is
                            // selected.
                            if (department_id == ormDepartmentList.get(i).getDepartment_id()) {
                                departmentIndex = i;
                            }
                            spinnerDepartmentList.add(ormDepartmentList.get(i).getDepartment_name());
                        }
                        arrayAdapterDepartment = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, spinnerDepartmentList.toArray(new String[spinnerDepartmentList.size()]));
                        arrayAdapterDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        wo_spinner_department.setAdapter(arrayAdapterDepartment);
                        wo_spinner_department.setSelection(departmentIndex);

                        wo_spinner_department.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                            // 要重写的两个方法
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                try {
                                    int departmentId = ormDepartmentList.get(position).getDepartment_id();
                                    SelectExeTransferUserFragment.this.department_id = departmentId;
                                    initSector();
                                    get_wo_user_info(departmentId);
                                    departmentName = ormDepartmentList.get(position).getDepartment_name();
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
     * Posts user, company and department ids with the session id to the archives address plus
     * /GET_WO_USERS, caches the response and refreshes the screen. A loading dialog is shown until
     * the response or a request error arrives.
     */
    private void get_wo_user_info(int department_id) {
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_WO_USERS";

        GetWoUserRequestBean requestBean = new GetWoUserRequestBean();
        requestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        requestBean.setDepartment_id(department_id);

        LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(getActivity());
        loadingAlertDialog.show(getString(R.string.waiting));
        ServerReq.get_wo_user(url, session_id, requestBean, new NetworkCallback<GetWoUserResponseBean>() {
            @Override
            public void callback(GetWoUserResponseBean responseBean) {
                // Error code 0 is the only case that touches the cache; 6 sends the exit-activity
                // event with the alert text, and any other code only closes the dialog.
                if (responseBean.getError_code() == 0) {
                    try {
                        // Autocommit is off so the deletes and inserts below are committed
                        // together at the commit call. The catch rolls back and turns autocommit
                        // back on.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        // The deletes filter by user and company only, not by department, so the
                        // three tables keep just the most recently fetched department.
                        DeleteBuilder<ORMWoPost, Integer> deleteBuilderORMWoPost = MyApplication.daoWoPost.deleteBuilder();
                        deleteBuilderORMWoPost.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilderORMWoPost.delete();

                        DeleteBuilder<ORMWoSector, Integer> deleteBuilderORMWoSector = MyApplication.daoWoSector.deleteBuilder();
                        deleteBuilderORMWoSector.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilderORMWoSector.delete();

                        DeleteBuilder<ORMWoUser, Integer> deleteBuilderORMWoUser = MyApplication.daoWoUser.deleteBuilder();
                        deleteBuilderORMWoUser.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilderORMWoUser.delete();

                        for (GetWoUserResponseBean.Sector sector : responseBean.getWo_sectors()) {
                            ORMWoSector ormWoSector = new ORMWoSector();

                            ormWoSector.setSector_id(sector.getSector_id());
                            ormWoSector.setOf_company(sector.getOf_company());
                            ormWoSector.setOf_customer_id(sector.getOf_customer_id());
                            ormWoSector.setOf_department_id(sector.getOf_department_id());
                            ormWoSector.setOrganizational_structure_number(sector.getOrganizational_structure_number());
                            ormWoSector.setSector_name(sector.getName());
                            // List-valued fields are stored as JSON strings produced by Gson.
                            ormWoSector.setVisible_node_wo_id(new Gson().toJson(sector.getVisible_node_wo_id()));
                            ormWoSector.setLast_timestamp(sector.getLast_timestamp());
                            ormWoSector.setEffective_invalid(sector.getEffective_invalid());
                            ormWoSector.setEffective_invalid_date(sector.getEffective_invalid_date());
                            ormWoSector.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoSector.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                            MyApplication.daoWoSector.create(ormWoSector);
                        }
                        for (GetWoUserResponseBean.WoPost wopost : responseBean.getWo_posts()) {
                            ORMWoPost ormWoPost = new ORMWoPost();

                            ormWoPost.setWo_post_id(wopost.getWo_post_id());
                            ormWoPost.setPost_name(wopost.getPost_name());
                            ormWoPost.setCall(wopost.getCall());
                            ormWoPost.setType_work_ids(new Gson().toJson(wopost.getType_work_ids()));
                            ormWoPost.setType_work_names(new Gson().toJson(wopost.getType_work_names()));
                            ormWoPost.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoPost.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                            MyApplication.daoWoPost.create(ormWoPost);
                        }

                        for (GetWoUserResponseBean.WoUser wouser : responseBean.getWo_users()) {
                            ORMWoUser ormWoUser = new ORMWoUser();

                            ormWoUser.setWo_user_id(wouser.getWo_user_id());
                            ormWoUser.setWo_user_name(wouser.getUser_name());
                            ormWoUser.setCall(wouser.getCall());
                            ormWoUser.setAttendance_post_id(wouser.getAttendance_post_id());
                            ormWoUser.setPost_name(wouser.getPost_name());
                            ormWoUser.setAttendance_department_id(wouser.getAttendance_department_id());
                            ormWoUser.setAttendance_status(wouser.getAttendance_status());
                            ormWoUser.setType_work_ids(new Gson().toJson(wouser.getType_work_ids()));
                            ormWoUser.setType_work_names(new Gson().toJson(wouser.getType_work_names()));
                            ormWoUser.setSector_id(wouser.getSector_id());
                            ormWoUser.setSector_name(wouser.getSector_name());
                            ormWoUser.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoUser.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                            MyApplication.daoWoUser.create(ormWoUser);
                        }
                        // Commit first, then restore autocommit, so later writes elsewhere on this
                        // connection are not left inside an open transaction.
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // A failed insert rolls back the deletes as well, so the tables keep
                            // the rows from the previous fetch.
                            MyApplication.databaseConnection.rollback(null);
                            MyApplication.databaseConnection.setAutoCommit(true);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Runs after success and after rollback alike, so the screen always redraws
                    // from whatever the tables now hold.
                    setHScrollViewContent();
                    queryDataFromDB(currSectorId, currSectorNumber);
                    setListData();
                    loadingAlertDialog.dismiss();
                } else if (responseBean.getError_code() == 6) {
                    loadingAlertDialog.dismiss();
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    loadingAlertDialog.dismiss();
                }
            }

            @Override
            public void requestError(String errorMsg) {
                loadingAlertDialog.dismiss();
            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Resets to the department root; callers must redraw and re-query afterwards, as the
     * breadcrumb handler does, since nothing is refreshed here.
     */
    private void initSector() {
        currSectorId = 0;
        currSectorNumber = "1";
        hsvSectorList = new ArrayList<>();
    }

    /**
     * Rebuilds the breadcrumb: the department name followed by one label per sector in
     * hsvSectorList. Each label except the last is underlined, clickable and followed by a " \ "
     * separator. The last label is the current location and has no listener.
     */
    private void setHScrollViewContent() {
        hLayout.removeAllViews();
        List<String> hsvList = new ArrayList<>();
        hsvList.add(departmentName);
        for (ORMWoSector sec : hsvSectorList) {
            hsvList.add(sec.getSector_name());
        }
        for (int i = 0; i < hsvList.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setText(hsvList.get(i));
            textView.setTextColor(getResources().getColor(R.color.blue_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            para.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(para);
            // The tag holds the label's index: 0 is the department, and index i is hsvSectorList
            // entry i-1.
            textView.setTag(i);
            hLayout.addView(textView);
            if ((i + 1) < hsvList.size()) {
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                textView.getPaint().setAntiAlias(true);//抗锯齿
                textView.setClickable(true);
                textView.setOnClickListener(view ->{
                        int position = Integer.parseInt(view.getTag().toString());
                        // Tapping the department label resets to the root. Tapping sector label i
                        // makes that sector current and trims the path to i entries. Example: path
                        // [A, B, C] and a tap on tag 1 gives deleteLength 3-1=2, which removes C
                        // and B and leaves [A].
                        if (position == 0) {
                            initSector();
                        } else {
                            ORMWoSector ormWoSector = hsvSectorList.get(position - 1);
                            currSectorId = ormWoSector.getSector_id();
                            currSectorNumber = ormWoSector.getOrganizational_structure_number();
                            int deleteLength = hsvSectorList.size() - position;
                            for (int j = 0; j < deleteLength; j++) {
                                hsvSectorList.remove(hsvSectorList.size() - 1);
                            }
                        }
                        setHScrollViewContent();
                        queryDataFromDB(currSectorId, currSectorNumber);
                        setListData();
                });

                TextView textView1 = new TextView(mContext);
                textView1.setText(" \\ ");
                textView1.setTextColor(getResources().getColor(R.color.blue_text));
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                para1.gravity = Gravity.CENTER_VERTICAL;
                textView1.setLayoutParams(para);
                hLayout.addView(textView1);
            }
        }
    }

    /**
     * Fills the three row lists from the cache for the given sector. With an exception the lists
     * keep their previous contents, because the catch only logs.
     */
    private void queryDataFromDB(int sectorId, String organizationalStructureNumber) {
        try {
            String search = String.valueOf(searchText.getText());
            search = search.trim();
            Where<ORMWoUser, Integer> where = MyApplication.daoWoUser.queryBuilder().orderBy("wo_user_id", true).where();
            List<Integer> sectorIdList = null;
            // With an empty search, users are limited to the given sector id. At the root (id 0),
            // this widens to users whose sector id is 0 or whose sector's structure number
            // contains no dot.
            if (search.length() == 0) {
                sectorIdList = new ArrayList<Integer>();
                sectorIdList.add(sectorId);
                if (sectorId == 0) {
                    List<ORMWoSector> ormWoSectorList = MyApplication.daoWoSector.queryBuilder().orderBy("sector_id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().not().like("organizational_structure_number", "%.%").query();
                    for (ORMWoSector sector : ormWoSectorList) {
                        sectorIdList.add(sector.getSector_id());
                    }
                }
                where.and(where.in("sector_id", sectorIdList), where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()), where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
            } else {
                where.and(where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()), where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()), where.or(where.like("wo_user_name", "%" + search + "%"), where.like("call", "%" + search + "%")));
            }
            ormWoUserList = where.query();
            if (search.length() == 0) {
                // Uses the field currSectorId, which every caller passes as sectorId; posts appear
                // only at the root when no search is active, and never inside a sector.
                if (currSectorId == 0) {
                    ormWoPostList = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                } else {
                    ormWoPostList = new ArrayList<>();
                }
            } else {
                Where<ORMWoPost, Integer> where2 = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true).where();
                where2.and(where2.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()), where2.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()), where2.or(where2.like("post_name", "%" + search + "%"), where2.like("call", "%" + search + "%")));
                ormWoPostList = where2.query();
            }
            if (search.length() == 0) {
                List<ORMWoSector> allSectorList = MyApplication.daoWoSector.queryBuilder().orderBy("sector_id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                ormWoSectorList = new ArrayList<>();
                // Keep only the direct children of the current sector
                for (ORMWoSector sector : allSectorList) {
                    if (sector.getOrganizational_structure_number().startsWith(organizationalStructureNumber + ".")) {
                        if ((sector.getOrganizational_structure_number().split("\\.").length - organizationalStructureNumber.split("\\.").length) == 1) {
                            ormWoSectorList.add(sector);
                        }
                    }
                }
            } else {
                // A search shows no sectors, so search results cannot be drilled into.
                ormWoSectorList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter on every refresh and hands it the shared selection lists, so selected
     * rows are marked no matter which sector is shown.
     */
    private void setListData() {
        userAdapter = new SelectExecutorUserAdapter(mContext, ormWoUserList, ormWoPostList, ormWoSectorList);
        userAdapter.setSelWoUserList(WoCompleteTransferFragment.selWoUserList);
        userAdapter.setSelWoPostList(WoCompleteTransferFragment.selWoPostList);
        listView.setAdapter(userAdapter);
    }

    /**
     * Positions below the user count are users, then come posts, then sectors. Example: 2 users, 3
     * posts and 4 sectors give users at 0-1, posts at 2-4 (index position-2) and sectors at 5-8
     * (index position-5).
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < ormWoUserList.size() + ormWoPostList.size()) {
                if (position >= ormWoUserList.size()) {
                    ORMWoPost ormWoPost = ormWoPostList.get(position - ormWoUserList.size());
                    boolean isHas = false;
                    // Toggle by post id: a match is removed and the loop breaks at once. Breaking
                    // right after removal keeps the for-each from throwing
                    // ConcurrentModificationException. With no match, the post is added.
                    for (ORMWoPost post : WoCompleteTransferFragment.selWoPostList) {
                        if (post.getWo_post_id() == ormWoPost.getWo_post_id()) {
                            WoCompleteTransferFragment.selWoPostList.remove(post);
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        WoCompleteTransferFragment.selWoPostList.add(ormWoPost);
                    }
                    userAdapter.notifyDataSetChanged();
                    setResultText();
                } else {
                    ORMWoUser ormWoUser = ormWoUserList.get(position);
                    boolean isHas = false;
                    // Same toggle by user id; comparing ids rather than objects matters because
                    // each refresh builds new ORMWoUser instances.
                    for (ORMWoUser user : WoCompleteTransferFragment.selWoUserList) {
                        if (user.getWo_user_id() == ormWoUser.getWo_user_id()) {
                            WoCompleteTransferFragment.selWoUserList.remove(user);
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        WoCompleteTransferFragment.selWoUserList.add(ormWoUser);
                    }

                    userAdapter.notifyDataSetChanged();
                    setResultText();
                }
            } else {
                // Tapping a sector pushes it onto the path and makes it current, then redraws the
                // breadcrumb and reloads the rows for its children.
                ORMWoSector sector = ormWoSectorList.get(position - ormWoUserList.size() - ormWoPostList.size());
                hsvSectorList.add(sector);
                currSectorId = sector.getSector_id();
                currSectorNumber = sector.getOrganizational_structure_number();
                setHScrollViewContent();
                queryDataFromDB(currSectorId, currSectorNumber);
                setListData();
            }
        }
    }

    /**
     * Rebuilds the shared TransferUserBean from scratch from the selected users only; selected
     * posts add nothing to the bean or to the text.
     */
    private void setResultText() {
        List<String> users = new ArrayList<>();
        List<Integer> user_ids= new ArrayList<>();

        WoCompleteTransferFragment.transferUserBean = new TransferUserBean();
        for (ORMWoUser usr : WoCompleteTransferFragment.selWoUserList) {
            // The display name is the call when it is non-empty, otherwise the user name, and the
            // same string goes into the bean.
            if (TextUtils.isEmpty(usr.getCall())) {
                users.add(usr.getWo_user_name());
                WoCompleteTransferFragment.transferUserBean.getVal().getName().add(usr.getWo_user_name());
            } else {
                users.add(usr.getCall());
                WoCompleteTransferFragment.transferUserBean.getVal().getName().add(usr.getCall());
            }
            WoCompleteTransferFragment.transferUserBean.getVal().getUser_ids().add(usr.getWo_user_id());
        }
        // Joins names with commas and no trailing separator. Example: one user with call "X1" and
        // one with an empty call and name "Y2" give "X1,Y2".
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            value.append(users.get(i));
            if (i < users.size() - 1) {
                value.append(",");
            }
        }
        // Writes to WoCompleteTransferFragment's static label and to this screen's own label, so
        // both show the same text.
        WoCompleteTransferFragment.wo_executor_value.setText(value.toString());
        wo_executor_value.setText(value.toString());
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        页面返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only events with x equal to 219 act here; the spinners are rebuilt from the current
     * customer_id and department_id, so the user's present choices are reselected.
     */
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean busBean) {
        if (busBean.getX() == 219) {
            initCustomerAndDepartment(customer_id, department_id);
        }
    }

    /**
     * View被销毁时调用
     */
    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, pairing with the register call in onCreateView so
        // a recreated view does not subscribe twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Fragment被销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
