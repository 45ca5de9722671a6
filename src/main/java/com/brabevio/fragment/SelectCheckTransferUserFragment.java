/*
 * Lets the user pick work-order users and posts from a browsable tree of sectors under a chosen
 * customer and department, and writes the picks into static lists and labels held by
 * WoCheckTransferFragment. onCreateView reads the customer and department ids from the arguments,
 * builds the two spinners and asks the server for the department's users, posts and sectors, which
 * get_wo_user_info stores in the local database. queryDataFromDB then reads the rows for the
 * current sector or search text into three lists, and setListData shows them through a new
 * adapter. Clicks either toggle a selection and refresh the result text, or step into a sector,
 * which extends the breadcrumb kept in hLayout, hsvSectorList, currSectorId and currSectorNumber.
 * The fragment registers with EventBus in onCreateView and unregisters in onDestroyView, and
 * rebuilds the spinners when an event with X equal to 219 arrives.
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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectCheckTransferUserFragment extends NoFragment {
    private SelectExecutorUserAdapter userAdapter;
    /**
     * Users, posts and sectors for the current view, filled together by queryDataFromDB and handed
     * to the adapter; the list shows users first, then posts, then sectors, and ItemClickListener
     * splits click positions by these sizes.
     */
    private List<ORMWoUser> ormWoUserList;
    private List<ORMWoPost> ormWoPostList;
    private List<ORMWoSector> ormWoSectorList;
    private ArrayAdapter<String> arrayAdapterDepartment;
    private ArrayAdapter<String> arrayAdapterCustomer;
    /**
     * Breadcrumb row rebuilt by setHScrollViewContent: the department name, then one label per
     * entered sector, separated by " \ ".
     */
    private LinearLayout hLayout;//表示动态的线性布局控件
    private TextView wo_executor_value;
    private TextView tv_wo_transfer_ok;
    private Context mContext = null;
    /**
     * Text of the first breadcrumb label; assigned whenever a department is picked in the
     * department spinner.
     */
    private String departmentName = "";
    /**
     * Current sector; id 0 with number "1" is the top level that initSector restores, and the
     * number is the dotted prefix whose direct children are listed as sectors.
     */
    private int currSectorId = 0;
    private String currSectorNumber = "1";
    /**
     * Sectors entered below the department, outermost first; breadcrumb label k (k ≥ 1) shows
     * element k-1, so the list length is always the breadcrumb length minus one.
     */
    private List<ORMWoSector> hsvSectorList = new ArrayList<>();
    private EditText searchText;
    private ImageView iv_refresh_icon;


    private Spinner wo_spinner_customer = null;
    private Spinner wo_spinner_department = null;
    /**
     * Start as the fragment arguments and are overwritten by spinner picks; onEvent reuses them to
     * rebuild the spinners on the current choice.
     */
    private int department_id = 0;
    private int customer_id = 0;
    private ListView listView;

    private View view;


    @Override
    public void onResume(){
        // Nothing is refreshed on resume; list data changes only through the spinner, search,
        // click and server callbacks.
        super.onResume();

    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are looked up from this inflated layout, and the field is returned at the end as
        // the fragment's view.
        view = inflater.inflate(R.layout.fragment_select_transfer_user, container, false);
        mContext = getActivity();

        //界面左上角的返回按钮，也就是“退出本界面”
        ImageView quit = view.findViewById(R.id.quit);
        //当前界面的标题
        TextView title_wo_executor = view.findViewById(R.id.title_wo_executor);
        // The screen title is fixed to the authorizer-selection string regardless of the layout's
        // default text.
        title_wo_executor.setText(R.string.select_authorizer);


        //注册EventBus
        EventBus.getDefault().register(this);

        hLayout = view.findViewById(R.id.wo_name_mark);
        listView = view.findViewById(R.id.fill_in_wo_list);

        //客户选择
        wo_spinner_customer = view.findViewById(R.id.wo_spinner_customer);

        //部门选择
        wo_spinner_department = view.findViewById(R.id.wo_spinner_department);
        //确定按钮
        tv_wo_transfer_ok = view.findViewById(R.id.tv_wo_transfer_ok);

        // The confirm button only closes the fragment; selections are already written to the
        // shared lists on every click, so closing is enough to keep them.
        tv_wo_transfer_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCheckTransferUserFragment.this.finish();
            }
        });

        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle; a missing key gives id 0.
        Bundle fragmentBundle = getArguments();
        department_id = fragmentBundle.getInt("department_id",0);
        customer_id = fragmentBundle.getInt("customer_id",0);


        //工单--执行人设置
        listView.setOnItemClickListener(new ItemClickListener());

        // Builds both spinners for the argument ids; once their selection listeners fire, the
        // department listener resets the sector path and reloads users for the selected
        // department.
        initCustomerAndDepartment(customer_id,department_id);

        // Loads users for the argument's department right away, without waiting for a spinner
        // selection.
        get_wo_user_info(department_id);

        //点击“退出本界面”按钮，关闭本Fragment
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCheckTransferUserFragment.this.finish();
            }
        });

        //刷新按钮控件绑定
        ImageView iv_refresh_icon = view.findViewById(R.id.iv_refresh_icon);
        // Asks the server for customer data again; the spinners are rebuilt here only when the
        // EventBus event handled in onEvent arrives.
        iv_refresh_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求服务器获取客户信息
                ServerReq.call_get_customer_info(getActivity());
            }
        });

        //搜索执行人内容编辑控件绑定
        searchText = view.findViewById(R.id.et_search_input);
        // Every edit re-queries the database and replaces the adapter, so the list follows the
        // search text keystroke by keystroke.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the current sector so that clearing the text returns to the sector the
                // user was browsing.
                queryDataFromDB(currSectorId, currSectorNumber);
                //设置界面列表数据
                setListData();
            }
        });

        //当前已选的执行人控件绑定
        wo_executor_value = view.findViewById(R.id.wo_executor_value);
        // Starts empty and is filled by setResultText on the first selection toggle.
        wo_executor_value.setText("");



        tv_wo_transfer_ok = view.findViewById(R.id.tv_wo_transfer_ok);
        tv_wo_transfer_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCheckTransferUserFragment.this.finish();
            }
        });


        try {
            //获取用户权限下场景

            List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder()
                    .orderBy("customer_id", true).where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    /**
     * 初始化部门、客户下拉列表
     * @param customer_id
     * @param department_id
     */
    private void initCustomerAndDepartment(int customer_id,int department_id) {
        // Queries this login user's customers for the company ordered by id, appends a "none"
        // entry, and selects the entry whose id equals customer_id. Choosing a customer runs a
        // department query and builds the department spinner, and choosing a department resets the
        // sector path and reloads users.
        try {
            //查询客户所有信息
            List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder()
                    .orderBy("customer_id", true).where()
                    .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();

            //添加“无”
            ORMCustomer ormCustomer = new ORMCustomer();
            // The appended "none" entry uses id 0, so a customer_id of 0 selects it; it is added
            // last, after the ordered database rows.
            ormCustomer.setCustomer_id(0);
            ormCustomer.setCustomer_name(getString(R.string.none));
            ormCustomerList.add(ormCustomer);
            //客户名称
            String[] customer_name_list = new String[ormCustomerList.size()];
            // Falls back to index 0 when no id matches. Example: ids [3, 5, 0(none)]: customer_id
            // 5 gives index 1, 0 gives index 2, and 9 stays at index 0.
            int selectedCustomerID = 0;
            //添加客户信息
            for (int i = 0; i < ormCustomerList.size(); i++) {
                if (customer_id == ormCustomerList.get(i).getCustomer_id()) {
                    // No break: if several entries share the id, the last one wins.
                    selectedCustomerID = i;
                }

                customer_name_list[i] = ormCustomerList.get(i).getCustomer_name();
            }

            //下拉列表样式
            arrayAdapterCustomer = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, customer_name_list);
            //设置下拉框的下拉列表风格
            arrayAdapterCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //加入适配器
            wo_spinner_customer.setAdapter(arrayAdapterCustomer);
            wo_spinner_customer.setSelection(selectedCustomerID);

            //监听所选择的客户，刷新部门数据
            wo_spinner_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // The position indexes ormCustomerList directly, which works because the
                        // name array was built from that list in the same order.
                        int selCustomer_id = ormCustomerList.get(position).getCustomer_id();//获取选中的客户id
                        SelectCheckTransferUserFragment.this.customer_id = selCustomer_id;//将当前的客户id存储起来

                        //查询部门信息
                        List<ORMDepartment> ormDepartmentList = MyApplication.daoDepartment.queryBuilder()
                                .orderBy("department_id", true).where()
                                .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().eq("customer_id", selCustomer_id).query();

                        //部门名称
                        String[] department_name_list = new String[ormDepartmentList.size()];
                        // As with customers, the first department is preselected when none
                        // matches. The department_id read below is this method's parameter, which
                        // hides the field, not the field's current value.
                        int selectedDepartmentID = 0;
                        for (int i = 0; i < ormDepartmentList.size(); i++) {
                            if (department_id == ormDepartmentList.get(i).getDepartment_id()) {
                                selectedDepartmentID = i;
                            }
                            department_name_list[i] = ormDepartmentList.get(i).getDepartment_name();

                        }

                        //下拉列表样式
                        arrayAdapterDepartment = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, department_name_list);
                        //设置下拉框的下拉列表风格
                        arrayAdapterDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        //加入适配器
                        wo_spinner_department.setAdapter(arrayAdapterDepartment);
                        // With an empty department list the spinner has no item, so the department
                        // listener below does not run and the user list is not reloaded.
                        wo_spinner_department.setSelection(selectedDepartmentID);

                        wo_spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                try {
                                    // This local hides the outer department_id; the field is
                                    // updated explicitly on the next line.
                                    int department_id = ormDepartmentList.get(position).getDepartment_id();
                                    SelectCheckTransferUserFragment.this.department_id = department_id;//将当前的部门id存储起来
                                    // The path is reset before the request, so the list built in
                                    // the server callback starts at the top level of the new
                                    // department.
                                    initSector();
                                    //获取当前用户下的子用户
                                    get_wo_user_info(department_id);
                                    //获取得到顶层部门的名字：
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
                        // A failed department query only logs; the department spinner keeps
                        // whatever adapter it had before.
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
     * 获取子用户信息
     *
     * @param department_id
     */
    private void get_wo_user_info(int department_id) {

        // The session id and the archive server address both come from the stored login user; the
        // URL is that address plus "/GET_WO_USERS".
        String session_id = MyApplication.login_userBean.getOrmLoginUser().getSession_id();
        String url = MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_WO_USERS";
        final GetWoUserRequestBean getWoUserRequestBean = new GetWoUserRequestBean();
        getWoUserRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWoUserRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getWoUserRequestBean.setDepartment_id(department_id);


        //显示进度条对话框
        LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(getActivity());
        // The dialog is dismissed in each branch of callback and in requestError.
        loadingAlertDialog.show(getString(R.string.waiting));

        //发送获取下属信息请求
        ServerReq.get_wo_user(url, session_id, getWoUserRequestBean, new NetworkCallback<GetWoUserResponseBean>() {
            @Override
            public void callback(GetWoUserResponseBean responseBean) {

                // Error code 0 means the response data is stored and shown; code 6 dismisses and
                // raises the exit-activity event with the alert text; any other code only
                // dismisses.
                if (responseBean.getError_code() == 0) {
                    //存储下属信息
                    try {

                        // Auto-commit is turned off so the three deletes and all inserts commit as
                        // one unit; on any exception the catch rolls back to the earlier rows.
                        // Both paths turn auto-commit back on.
                        MyApplication.databaseConnection.setAutoCommit(false);
                        //删除用户岗位信息
                        //                            列 = 值          与                                 列 = 值
                        DeleteBuilder<ORMWoPost, Integer> deleteBuilder1 = MyApplication.daoWoPost.deleteBuilder();
                        // Deletes are limited to the login user and company, not to the
                        // department, so the local tables hold only the most recently fetched
                        // department.
                        deleteBuilder1.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder1.delete();

                        //删除工单责任场景
                        //                            列 = 值          与                                 列 = 值
                        DeleteBuilder<ORMWoSector, Integer> deleteBuilder2 = MyApplication.daoWoSector.deleteBuilder();
                        deleteBuilder2.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder2.delete();

                        //删除用户
                        //                            列 = 值          与                                 列 = 值
                        DeleteBuilder<ORMWoUser, Integer> deleteBuilder3 = MyApplication.daoWoUser.deleteBuilder();
                        deleteBuilder3.where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                        deleteBuilder3.delete();

                        //插入新的工单责任场景信息
                        for (int i = 0; i < responseBean.getWo_sectors().size(); i++) {
                            GetWoUserResponseBean.Sector sector = responseBean.getWo_sectors().get(i);

                            ORMWoSector ormWoSector = new ORMWoSector();

                            ormWoSector.setSector_id(sector.getSector_id());
                            ormWoSector.setOf_company(sector.getOf_company());
                            ormWoSector.setOf_customer_id(sector.getOf_customer_id());
                            ormWoSector.setOf_department_id(sector.getOf_department_id());
                            ormWoSector.setOrganizational_structure_number(sector.getOrganizational_structure_number());
                            ormWoSector.setSector_name(sector.getName());
                            // List-valued fields are stored as their Gson JSON text in single
                            // columns.
                            ormWoSector.setVisible_node_wo_id(new Gson().toJson(sector.getVisible_node_wo_id()));
                            ormWoSector.setLast_timestamp(sector.getLast_timestamp());
                            ormWoSector.setEffective_invalid(sector.getEffective_invalid());
                            ormWoSector.setEffective_invalid_date(sector.getEffective_invalid_date());

                            // user_id and company_id on each row record the login owner of the
                            // cached data, which is what all the deletes and queries filter on;
                            // the listed person's id is wo_user_id.
                            ormWoSector.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoSector.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                            //保存到数据库中
                            MyApplication.daoWoSector.create(ormWoSector);

                        }

                        //插入新的岗位信息
                        for (int i = 0; i < responseBean.getWo_posts().size(); i++) {
                            GetWoUserResponseBean.WoPost woPost = responseBean.getWo_posts().get(i);

                            ORMWoPost ormWoPost = new ORMWoPost();

                            ormWoPost.setWo_post_id(woPost.getWo_post_id());
                            ormWoPost.setPost_name(woPost.getPost_name());
                            ormWoPost.setCall(woPost.getCall());
                            ormWoPost.setType_work_ids(new Gson().toJson(woPost.getType_work_ids()));
                            ormWoPost.setType_work_names(new Gson().toJson(woPost.getType_work_names()));

                            ormWoPost.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
                            ormWoPost.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

                            //保存到数据库中
                            MyApplication.daoWoPost.create(ormWoPost);

                        }

                        //插入新的用户信息
                        for (int i = 0; i < responseBean.getWo_users().size(); i++) {
                            GetWoUserResponseBean.WoUser woUser = responseBean.getWo_users().get(i);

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
                            //保存到数据库中
                            MyApplication.daoWoUser.create(ormWoUser);
                        }
                        MyApplication.databaseConnection.commit(null);
                        MyApplication.databaseConnection.setAutoCommit(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            MyApplication.databaseConnection.rollback(null);
                            MyApplication.databaseConnection.setAutoCommit(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    //设置水平滚动控件的界面
                    setHScrollViewContent();

                    //查询用户信息
                    queryDataFromDB(currSectorId, currSectorNumber);

                    //设置界面列表数据
                    setListData();

                    //关闭进度条对话框
                    loadingAlertDialog.dismiss();
                } else if (responseBean.getError_code() == 6) {
                    //关闭进度条对话框
                    loadingAlertDialog.dismiss();

                    // Dismisses first so the dialog is not left showing when the exit event is
                    // handled.
                    MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                } else {
                    //关闭进度条对话框
                    loadingAlertDialog.dismiss();
                }
            }

            @Override
            public void requestError(String message) {
                //关闭进度条对话框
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

    //目录归零
    private void initSector() {
        // Returns to the top level: id 0 and number "1", which queryDataFromDB reads as the root.
        this.currSectorId = 0;
        this.currSectorNumber = "1";
        // A new empty list replaces the path, so the next breadcrumb rebuild shows only the
        // department name.
        this.hsvSectorList = new ArrayList<>();
    }


    /**
     * 实现水平ScrollView控件
     */
    private void setHScrollViewContent() {
        //先删除原有的内容
        hLayout.removeAllViews();

        // Example: departmentName "Ops" and hsvSectorList [A, B] give labels Ops, A, B tagged 0,
        // 1, 2; Ops and A are underlined and clickable with a separator after them, while B, the
        // current level, is plain.
        List<String> nameList = new ArrayList<>();
        //获取得到顶层部门的名字：
        nameList.add(departmentName);

        //获取部门数据
        for (ORMWoSector ormWoSector : hsvSectorList) {
            nameList.add(ormWoSector.getSector_name());
        }

        //添加水平滚动条
        for (int i = 0; i < nameList.size(); i++) {
            //添加文字标题
            final TextView textView1 = new TextView(mContext);
            // The tag stores the label's index; the click handler uses it to find which path entry
            // was chosen.
            textView1.setText(nameList.get(i));//内容
            textView1.setTextColor(getResources().getColor(R.color.blue_text));//颜色
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);//大小
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            textView1.setLayoutParams(lp1);
            //设置标记
            textView1.setTag(i);
            //将动态TextView动态添加到布局当中
            hLayout.addView(textView1);

            //填加与下级目录之间的分隔符
            if ((i + 1) < nameList.size()) {
                //应用超链接功能，加下划线
                textView1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView1.getPaint().setAntiAlias(true);//抗锯齿
                textView1.setClickable(true);//设置能够点击

                //单击事件监听器：回到所点击的目录
                textView1.setOnClickListener( v-> {
                    // Tag 0 goes back to the top level; tag k makes hsvSectorList[k-1] current and
                    // trims the path to k entries. Example: path [A, B, C] and tag 1 give
                    // deleteNum 3 - 1 = 2, leaving [A] with A current.
                    int tempTag = Integer.parseInt(v.getTag().toString());
                    if (tempTag == 0) {
                        initSector();
                    } else {
                        // Only labels before the last one get a listener, so tag - 1 is always a
                        // valid index into the path.
                        ORMWoSector tempSector = hsvSectorList.get(tempTag - 1);
                        currSectorId = tempSector.getSector_id();
                        currSectorNumber = tempSector.getOrganizational_structure_number();

                        int deleteNum = hsvSectorList.size() - tempTag;
                        for (int j = 0; j < deleteNum; j++) {
                            hsvSectorList.remove(hsvSectorList.size() - 1);
                        }
                    }

                    //重新设置界面的布局
                    setHScrollViewContent();
                    // The breadcrumb is rebuilt before the query, and the list is replaced last,
                    // using the new current sector.
                    queryDataFromDB(currSectorId, currSectorNumber);

                    //设置列表数据
                    setListData();
                });

                //添加分隔符
                final TextView textView2 = new TextView(mContext);
                textView2.setText(" \\ ");//内容
                textView2.setTextColor(getResources().getColor(R.color.blue_text));//颜色
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);//大小
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.gravity = Gravity.CENTER_VERTICAL;
                textView2.setLayoutParams(lp1);
                //将动态TextView动态添加到布局当中
                hLayout.addView(textView2);
            }
        }
    }


    /**
     * 从数据库中查询当前用户信息
     */
    private void queryDataFromDB(int sectorId, String sectorNumber) {
        try {
            // Trimmed, so text made only of spaces is treated as no search and the sector view is
            // shown.
            String query_text = String.valueOf(searchText.getText()).trim();
            // Without search text it lists users of the current sector (plus dot-less sectors at
            // the top level), posts only at the top level, and the direct child sectors; with
            // search text it matches users and posts by name or call across all stored rows and
            // lists no sectors.
            Where<ORMWoUser, Integer> where = MyApplication.daoWoUser.queryBuilder().orderBy("wo_user_id", true).where();
            if (query_text.length() == 0) {
                List idList = new ArrayList();
                // The id list always holds the current sector id, so at the top level users with
                // sector id 0 are included.
                idList.add(sectorId);
                //获得当前目录底下的所有目录id
                if (sectorId == 0) {
                    // At the top level, sectors whose structure number has no dot are added too,
                    // so their users appear at the root.
                    List<ORMWoSector> temp_wo_sector_list = MyApplication.daoWoSector.queryBuilder().orderBy("sector_id", true).where()
                            .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().not().like("organizational_structure_number", "%.%").query();
                    for (ORMWoSector ormWoSector : temp_wo_sector_list) {
                        idList.add(ormWoSector.getSector_id());
                    }
                }

                where.and(where.in("sector_id", idList), where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()), where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()));
            } else {
                where.and(where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()), where.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()), where.or(where.like("wo_user_name", "%" + query_text + "%"), where.like("call", "%" + query_text + "%")));
            }

            ormWoUserList = where.query();
            if (query_text.length() == 0) {
                //只有当部门id为0的时候才有岗位的显示
                //岗位列表 只有系统最顶层才能看到岗位
                if (currSectorId == 0) {
                    ormWoPostList = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true).where().eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                } else {
                    ormWoPostList = new ArrayList<>();
                }
            } else {
                Where<ORMWoPost, Integer> where1 = MyApplication.daoWoPost.queryBuilder().orderBy("wo_post_id", true).where();
                where1.and(where1.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()), where1.eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()), where1.or(where1.like("post_name", "%" + query_text + "%"), where1.like("call", "%" + query_text + "%")));
                ormWoPostList = where1.query();
            }

            //目录列表
            //有文字信息时，不显示目录列表
            if (query_text.length() == 0) {
                //查询目录信息
                List<ORMWoSector> ormWoSectors = MyApplication.daoWoSector.queryBuilder()
                        .orderBy("sector_id", true).where()
                        .eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).query();
                ormWoSectorList = new ArrayList<>();
                for (ORMWoSector ormWoSector : ormWoSectors) {
                    // Keeps only direct children: the number must start with the prefix plus "."
                    // and have exactly one more dotted part. Example with prefix "1": "1.2" is
                    // kept, "1.2.3" is dropped (3 - 1 = 2), and "12.4" fails the prefix test.
                    if (ormWoSector.getOrganizational_structure_number().startsWith(sectorNumber + ".") &&
                            (ormWoSector.getOrganizational_structure_number().split("\\.").length - sectorNumber.split("\\.").length) == 1) {
                                ormWoSectorList.add(ormWoSector);
                    }
                }
            } else {
                ormWoSectorList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置列表数据
    private void setListData() {
        // A new adapter is built on each call from the lists queryDataFromDB just set, so that
        // call must come first.
        userAdapter = new SelectExecutorUserAdapter(mContext, ormWoUserList, ormWoPostList, ormWoSectorList);
        // The selection lists are shared with WoCheckTransferFragment rather than copied, so rows
        // picked earlier show as selected here, and toggles here change that fragment's data.
        userAdapter.setSelWoUserList(WoCheckTransferFragment.selWoUserList);
        userAdapter.setSelWoPostList(WoCheckTransferFragment.selWoPostList);
        listView.setAdapter(userAdapter);
    }

    /**
     * 更新执行人结果
     */
    private void setResultText() {
        List<String> tempWoUser = new ArrayList<>();
        List<String> tempWoPost = new ArrayList<>();

        // A new bean replaces the old one on every toggle, rebuilt from selWoUserList alone;
        // selected posts add nothing to it or to the text.
        WoCheckTransferFragment.transferUserBean = new TransferUserBean();

        //选择用户
        for (ORMWoUser ormWoUser : WoCheckTransferFragment.selWoUserList) {
            // A user shows as their call when it is non-empty, else as their user name. Example:
            // one user named "alpha" with an empty call and one with call "beta" give
            // "alpha,beta".
            if (TextUtils.isEmpty(ormWoUser.getCall())) {
                tempWoUser.add(ormWoUser.getWo_user_name());
                WoCheckTransferFragment.transferUserBean.getVal().getName().add(ormWoUser.getWo_user_name());
            } else {
                tempWoUser.add(ormWoUser.getCall());
                WoCheckTransferFragment.transferUserBean.getVal().getName().add(ormWoUser.getCall());
            }


            // User ids are added in the same order as the names, so the two lists in the bean stay
            // index-aligned.
            WoCheckTransferFragment.transferUserBean.getVal().getUser_ids().add(ormWoUser.getWo_user_id());
        }


        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tempWoUser.size(); i++) {
            sb.append(tempWoUser.get(i));
            // The comma goes only between entries, so an empty selection gives an empty string.
            if (i < tempWoUser.size() - 1) {
                sb.append(",");
            }
        }

        // Both this fragment's label and the static label of WoCheckTransferFragment get the same
        // text.
        WoCheckTransferFragment.wo_executor_value.setText(sb.toString());

        wo_executor_value.setText(sb.toString());
    }


    /**
     * Maps a click position to a row kind: users take [0, U), posts [U, U+P), and sectors come
     * after. Example: U = 2, P = 1 makes position 2 post 0 and position 3 sector 0.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < (ormWoUserList.size() + ormWoPostList.size())) {
                //用户操作
                if (position < ormWoUserList.size()) {
                    //取得当前点击的用户
                    ORMWoUser ormWoUser = ormWoUserList.get(position);

                    // Selections are matched by id, not by object, because each query creates new
                    // row objects for the same users.
                    boolean data_existed_flag = false;
                    //选择或修改过的记录中，查找是否有该用户，若有则删除，若没有则添加
                    for (ORMWoUser temp : WoCheckTransferFragment.selWoUserList) {
                        if (temp.getWo_user_id() == ormWoUser.getWo_user_id()) {
                            // The loop breaks right after remove, so the for-each iterator is
                            // never advanced over the changed list.
                            WoCheckTransferFragment.selWoUserList.remove(temp);
                            data_existed_flag = true;
                            //有执行人被删除时，退出循环
                            break;
                        }
                    }
                    if (!data_existed_flag) {
                        WoCheckTransferFragment.selWoUserList.add(ormWoUser);
                    }


                    //刷新界面
                    userAdapter.notifyDataSetChanged();
                    //设置执行人结果
                    SelectCheckTransferUserFragment.this.setResultText();
                } else {//岗位操作
                    //取得当前点击的岗位
                    ORMWoPost ormWoPost = ormWoPostList.get(position - ormWoUserList.size());

                    // Posts use the same toggle: remove on an id match, otherwise add.
                    boolean data_existed_flag = false;
                    //选择或修改过的记录中，查找是否有该岗位，若有则删除，若没有则添加
                    for (ORMWoPost temp : WoCheckTransferFragment.selWoPostList) {
                        if (temp.getWo_post_id() == ormWoPost.getWo_post_id()) {
                            WoCheckTransferFragment.selWoPostList.remove(temp);
                            data_existed_flag = true;
                            break;
                        }
                    }
                    if (!data_existed_flag) {
                        WoCheckTransferFragment.selWoPostList.add(ormWoPost);
                    }

                    //刷新界面
                    userAdapter.notifyDataSetChanged();
                    //设置执行人结果
                    SelectCheckTransferUserFragment.this.setResultText();
                }
            } else {

                //目录操作，点击目录后更新目录，滚动条内容，列表数据
                ORMWoSector tempSector = ormWoSectorList.get(position - ormWoUserList.size() - ormWoPostList.size());
                //目录列表中添加当前目录，对应滚动条中的数据
                hsvSectorList.add(tempSector);
                // Entering a sector pushes it onto the path and makes it current; this list has
                // entries only when there is no search text.
                currSectorId = tempSector.getSector_id();
                currSectorNumber = tempSector.getOrganizational_structure_number();

                //设置滚动条
                setHScrollViewContent();
                // Order matters as in the breadcrumb handler: breadcrumb first, then the query for
                // the new sector, then a new adapter.
                queryDataFromDB(currSectorId, currSectorNumber);

                //设置列表数据
                setListData();
            }
        }
    }


    //接收EventBus事件
    @Subscribe(priority = 90)
    public void onEvent(EventBusBean eventBusBean) {
        // Only X equal to 219 is handled; it rebuilds the spinners for the stored customer and
        // department. Every other event is ignored.
        switch (eventBusBean.getX()) {
            //重新初始化客户、部门下拉列表
            case 219:
                initCustomerAndDepartment(customer_id, department_id);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the register call in onCreateView; EventBus throws if a subscriber already
        // registered registers again, so a recreated view needs this release first.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }




    /**
     * Results from started activities are ignored; this fragment gets all its data from the
     * database, the server and EventBus.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
