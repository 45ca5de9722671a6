/*
 * Lists the employees of one department and lets the user change the customer and department, add
 * or edit an employee, and delete checked employees in bulk. onCreate wires the views and starts
 * web_request_customer; its success posts message 0 to mHandler, which settles default_customer_id
 * and default_department_id and calls web_user_request to fill userDetailBeanList behind the list
 * adapter. The filter bubble popup changes the selection, saves it on the login user record and
 * reloads the list. Add and edit open EditEmpActivity, and any RESULT_OK that comes back reloads
 * the list. The selected ids and the customer, department and employee lists are fields shared by
 * all these callbacks.
 */
package com.brabevio.ui.activity.more_fun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.adapter.EditEmpAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.ModelFunctionBean;
import com.brabevio.bean.UserDetailBean;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.DeleteUsersRequestBean;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetCustomerDepartmentRequestBean;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;
import com.brabevio.net.bean.GetDepartmentUserRequestBean;
import com.brabevio.net.bean.GetDepartmentUserResponseBean;
import com.brabevio.net.bean.GetUserDetailRequestBean;
import com.brabevio.net.bean.GetUserDetailResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

public class EditEmpMainActivity extends Activity {

    /**
     * Hidden in onCreate and not touched again in this class.
     */
    private TextView tv_confirm;
    private LinearLayout layout_add;
    private LinearLayout layout_del;
    private ListView main_list;

    /**
     * Built over userDetailBeanList in onCreate, so any change made to that list in place is shown
     * after notifyDataSetChanged.
     */
    private EditEmpAdapter editEmpAdapter;
    private List<UserDetailBean> userDetailBeanList;

    /**
     * Currently selected customer and department, seeded from the login user and written back to
     * it when the selection changes; 0 means no selection, and web_user_request skips a department
     * id of 0.
     */
    private int default_customer_id = 0;
    private int default_department_id = 0;

    /**
     * Customers and their departments as last returned by the server. The list object is created
     * once in onCreate and refilled in place on each successful load.
     */
    private List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList;
    /**
     * Built by iterating customerBeanList, so index i here and index i there name the same
     * customer; the popup relies on this when it maps a clicked position back to customerBeanList.
     */
    private List<CategoryBean> customerCategoryBeanList;
    /**
     * Stays null until the customer request succeeds, and the filter click returns early while it
     * is null. After that the same list object is cleared and refilled by the popup and shared
     * with the popup's department adapter.
     */
    private List<CategoryBean> departmentCategoryBeanList;
    private TextView tv_department;
    /**
     * The bubble popup that is currently showing, kept so that it can be dismissed before a new
     * one opens and after a department is picked.
     */
    private BubbleDialog mCurrentDialog;
    /**
     * Used as the anchor view the bubble popup is positioned around.
     */
    private TextView tv_img;
    /**
     * Empty-state view: shown when the employee list is empty and hidden otherwise, after each
     * load or delete.
     */
    private LinearLayout layout_no;

    /**
     * Request codes for EditEmpActivity; onActivityResult checks only the result code, so both
     * lead to the same reload.
     */
    private static final int ADD_USER = 99;
    private static final int EDIT_USER = 100;

    /**
     * Converts dp to pixels with the screen density and rounds to the nearest pixel by adding 0.5
     * before truncating, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5, and 100 dp at density 2.0
     * gives 200.
     */
    public int dpTopx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_emp_main_listview);

        tv_department = findViewById(R.id.tv_department);
        tv_department.setText("");
        tv_img = findViewById(R.id.tv_img);

        layout_no = findViewById(R.id.layout_no);

        TextView tv_title = findViewById(R.id.title);
        tv_title.setText(R.string.employee);

        // The defaults come from the stored login user, so the last department chosen in the popup
        // is selected again on the next start.
        default_customer_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_customer_id();
        default_department_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_department_id();

        initSystemBar();

        // Created before any request so that the add button and the popup can read it while the
        // customer request is still in flight.
        customerBeanList=new ArrayList<>();

        ImageView iv_filter = findViewById(R.id.iv_filter);
        // Opens a bubble popup with a customer list and a department list; picking a department
        // saves the choice and reloads the employees.
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means the customer request has not succeeded yet, so there is nothing to
                // choose from.
                if (departmentCategoryBeanList == null) {
                    return;
                }
                BubbleLayout bubbleLayout = new BubbleLayout(EditEmpMainActivity.this);
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));

                View rootview = LayoutInflater.from(EditEmpMainActivity.this).inflate(R.layout.layout_customer,null);
                ListView lv_customer = rootview.findViewById(R.id.lv_customer);
                CategoryAdapter categoryCustomerAdapter = new CategoryAdapter(EditEmpMainActivity.this,customerCategoryBeanList,1);
                lv_customer.setAdapter(categoryCustomerAdapter);
                LinearLayout layout_customer = rootview.findViewById(R.id.layout_customer);
                TextView tv_customer_name = rootview.findViewById(R.id.tv_customer_name);

                ListView lv_department;

                // Rebuilds the department choices for the currently selected customer. If no
                // customer matches default_customer_id, the customer label stays as inflated and
                // the department list keeps its previous contents.
                for (int i = 0; i < customerBeanList.size(); i++) {
                    if(default_customer_id==customerBeanList.get(i).getCustomer_id()){
                        tv_customer_name.setText(customerCategoryBeanList.get(i).getCategory_name());

                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(i).getDepartment();
                        departmentCategoryBeanList.clear();
                        for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : departmentBeanList) {
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setCategory_id(departmentBean.getDepartment_id());
                            categoryBean.setCategory_name(departmentBean.getDepartment_name());
                            departmentCategoryBeanList.add(categoryBean);
                        }

                        break;
                    }
                }

                // The customer list starts hidden and opens only when the customer row is tapped.
                final LinearLayout layout_lv_customer = rootview.findViewById(R.id.layout_lv_customer);
                layout_lv_customer.setVisibility(View.GONE);
                layout_customer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击选择公司弹窗
                        layout_lv_customer.setVisibility(View.VISIBLE);
                    }
                });

                lv_department = rootview.findViewById(R.id.lv_department);
                LinearLayout layout_department = rootview.findViewById(R.id.layout_department);
                final TextView tv_department_name = rootview.findViewById(R.id.tv_department_name);
                tv_department_name.setText("");
                // Shows the name of the selected department if it belongs to the rebuilt list;
                // otherwise the label stays empty.
                for (int i = 0; i < departmentCategoryBeanList.size(); i++) {
                    if(default_department_id==departmentCategoryBeanList.get(i).getCategory_id()){
                        tv_department_name.setText(departmentCategoryBeanList.get(i).getCategory_name());
                        break;
                    }
                }

                final LinearLayout layout_lv_department = rootview.findViewById(R.id.layout_lv_department);
                // Built over the shared departmentCategoryBeanList, so refilling that list and
                // calling notifyDataSetChanged updates this adapter.
                final CategoryAdapter categoryDepartmentAdapter = new CategoryAdapter(EditEmpMainActivity.this,departmentCategoryBeanList,1);
                lv_department.setAdapter(categoryDepartmentAdapter);
                layout_department.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击选择部门弹窗
                        layout_lv_department.setVisibility(View.VISIBLE);
                    }
                });

                // Choosing a customer rebuilds its department list and shows the first
                // department's name, but only changes default_customer_id; default_department_id
                // and the saved record change only when a department is then picked.
                categoryCustomerAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        layout_lv_customer.setVisibility(View.GONE);
                        layout_lv_department.setVisibility(View.VISIBLE);
                        tv_customer_name.setText(customerCategoryBeanList.get(position).getCategory_name());
                        default_customer_id = customerCategoryBeanList.get(position).getCategory_id();
                        // The position is also used on customerBeanList, which is valid because
                        // customerCategoryBeanList was built from it in the same order.
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(position).getDepartment();
                        departmentCategoryBeanList.clear();
                        for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : departmentBeanList) {
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setCategory_id(departmentBean.getDepartment_id());
                            categoryBean.setCategory_name(departmentBean.getDepartment_name());
                            departmentCategoryBeanList.add(categoryBean);
                        }
                        // A customer with no departments leaves the department label empty instead
                        // of indexing into an empty list.
                        if(departmentCategoryBeanList.size()>0){
                            tv_department_name.setText(departmentCategoryBeanList.get(0).getCategory_name());
                        } else{
                            tv_department_name.setText("");
                        }
                        categoryDepartmentAdapter.notifyDataSetChanged();
                    }
                });

                // Picking a department commits the selection: it updates the page label, stores
                // both ids on the login user and persists them, reloads that department's
                // employees and closes the popup.
                categoryDepartmentAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        layout_lv_customer.setVisibility(View.GONE);
                        layout_lv_department.setVisibility(View.VISIBLE);
                        tv_department_name.setText(departmentCategoryBeanList.get(position).getCategory_name());
                        default_department_id = departmentCategoryBeanList.get(position).getCategory_id();
                        tv_department.setText(departmentCategoryBeanList.get(position).getCategory_name());
                        MyApplication.login_userBean.getOrmLoginUser().setDefault_customer_id(default_customer_id);
                        MyApplication.login_userBean.getOrmLoginUser().setDefault_department_id(default_department_id);
                        // A failed database update is only printed; the in-memory selection and
                        // the reload still go ahead.
                        try {
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        web_user_request(default_department_id);
                        mCurrentDialog.dismiss();
                    }
                });

                // Closes any popup that is still open so that only one is showing at a time.
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }

                // Anchored to tv_img and placed automatically around it; the content is the
                // inflated customer and department layout.
                mCurrentDialog = new BubbleDialog(EditEmpMainActivity.this)
                        .addContentView(rootview)
                        .setClickedView(tv_img)
                        .setBubbleLayout(bubbleLayout)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();

                // Sets the bubble's pointer offset in pixels after show and redraws so the new
                // position takes effect.
                bubbleLayout.setLookPosition(dpTopx(100));
                bubbleLayout.invalidate();
            }
        });

        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setVisibility(View.GONE);
        layout_add = findViewById(R.id.layout_add);
        // Opens EditEmpActivity for a new, empty user in the selected department.
        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that come too quickly after a previous one, so that the editor is
                // not opened twice.
                if (MyApplication.isFastClick()) {
                    return;
                }
                //添加用户
                if(default_department_id==0){
                    AlertDialog.Builder builder_dialog = new AlertDialog.Builder(EditEmpMainActivity.this);
                    builder_dialog.setMessage(R.string.must_select_department);
                    builder_dialog.setCancelable(false);
                    builder_dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder_dialog.create().show();
                    return;
                }

                // A blank user wrapped in the same response type the edit path receives from the
                // server, so the editor takes both cases the same way.
                GetUserDetailResponseBean responseBean = new GetUserDetailResponseBean();
                responseBean.setUser_detail(new UserDetailBean());
                responseBean.getUser_detail().setDepartment_id(default_department_id);

                // Each attribute flag is set to true only when the matching model function is on;
                // either the PPM or the WO function turns on the WO attribute.
                ModelFunctionBean modelFunctionBean =  TaskAndDoc.get_model_function();
                responseBean.getUser_detail().setDepartment_id(default_department_id);
                if(modelFunctionBean.getAttendance()){
                    responseBean.getUser_detail().setAttendance_attribute(true);
                }
                if(modelFunctionBean.getPatrol()){
                    responseBean.getUser_detail().setPatrol_attribute(true);
                }
                if(modelFunctionBean.getForm()){
                    responseBean.getUser_detail().setForm_attribute(true);
                }
                if(modelFunctionBean.getPpm()||modelFunctionBean.getWo()){
                    responseBean.getUser_detail().setWo_attribute(true);
                }

                Intent intent = new Intent(EditEmpMainActivity.this, EditEmpActivity.class);
                intent.putExtra("responseBean",responseBean);
                // Position -1 marks a new user, where the edit path passes the row index instead.
                intent.putExtra("position",-1);
                intent.putExtra("department_id",default_department_id);//系统默认部门id
                Gson customer_list=new GsonBuilder().serializeNulls().create();
                // The whole customer and department tree goes along as JSON, with null fields
                // written out because of serializeNulls.
                intent.putExtra("customer_list",customer_list.toJson(customerBeanList));
                startActivityForResult(intent,ADD_USER);
            }
        });

        layout_del = findViewById(R.id.layout_del);
        // Deletes every checked employee with one request; nothing is sent when no row is checked.
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                //批量删除
                DeleteUsersRequestBean deleteUsersRequestBean = new DeleteUsersRequestBean();
                deleteUsersRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                deleteUsersRequestBean.setUser_ids(new ArrayList<Integer>());
                // The walk runs from the end, so the ids go into the request in reverse list
                // order.
                for (int i = userDetailBeanList.size()-1; i >= 0; i--) {
                    UserDetailBean userDetailBean = userDetailBeanList.get(i);
                    if(userDetailBean.getChecked()){
                        deleteUsersRequestBean.getUser_ids().add(userDetailBean.getUser_id());
                    }
                }
                if(deleteUsersRequestBean.getUser_ids().size()>0){
                    Gson gson_del=new GsonBuilder().serializeNulls().create();
                    String dqa = gson_del.toJson(deleteUsersRequestBean);
                    delete_emp_web_request(dqa);
                }
            }
        });

        // The adapter is created over an empty list; rows appear once web_user_request fills it.
        main_list = findViewById(R.id.main_list);
        userDetailBeanList = new ArrayList<>();
        editEmpAdapter = new EditEmpAdapter(EditEmpMainActivity.this,userDetailBeanList,true);
        main_list.setAdapter(editEmpAdapter);
        // Only taps on the employee name view are handled: they fetch that user's full details and
        // then open the editor.
        editEmpAdapter.setOnItemClickListener(new EditEmpAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                switch (v.getId()){
                    case R.id.layout_emp_name:
                        if (MyApplication.isFastClick()) {
                            return;
                        }
                        //编辑用户详细信息
                        UserDetailBean userDetailBean = userDetailBeanList.get(pos);
                        web_user_detail_request(userDetailBean.getUser_id(),pos);
                        break;
                }
            }
        });

        // Starts the load chain: customers, then mHandler picks the defaults, then the employee
        // list.
        web_request_customer();
    }

    /**
     * Fetches full details for one user and, on success, opens EditEmpActivity for editing with
     * the row position, the current department id and the customer tree. A server error shows the
     * server's message, and a request error shows the network message.
     */
    private void web_user_detail_request(final int user_id, final int pos) {

        GetUserDetailRequestBean get_user_detail_request=new GetUserDetailRequestBean();
        get_user_detail_request.setUser_id(user_id);
        get_user_detail_request.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson= new GsonBuilder().serializeNulls().create();
        String web_content=gson.toJson(get_user_detail_request);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.user_detail_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/webapi/get_user_detail", web_content, new NetworkCallback<GetUserDetailResponseBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void callback(GetUserDetailResponseBean response) {


                // An error code of 0 means success; any other code shows the server's error string
                // in a dialog.
                if(response.getError_code()==0){

                    Intent intent = new Intent(EditEmpMainActivity.this, EditEmpActivity.class);
                    intent.putExtra("responseBean",response);
                    intent.putExtra("position",pos);
                    intent.putExtra("department_id",default_department_id);
                    Gson customer_list=new GsonBuilder().serializeNulls().create();
                    intent.putExtra("customer_list",customer_list.toJson(customerBeanList));
                    startActivityForResult(intent,EDIT_USER);

                }else {
                    AlertDialog.Builder builder_dialog = new AlertDialog.Builder(EditEmpMainActivity.this);
                    builder_dialog.setMessage(response.getError_string());
                    builder_dialog.setTitle(R.string.dialog_hint);
                    builder_dialog.setCancelable(false);
                    builder_dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder_dialog.create().show();
                }
                // Dismissed after either branch, so the loading dialog closes whether or not the
                // editor opens.
                progressDialog.dismiss();
            }

            @Override
            public void requestError(String message) {
                // The dialog button has an empty handler; pressing it still closes the dialog, as
                // AlertDialog buttons do.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpMainActivity.this);
                builder.setMessage(EditEmpMainActivity.this.getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create().show();
            }

            // Also dismisses the loading dialog when the callback object is garbage collected.
            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {

            }
        });

    }


    //客户列表
    private void web_request_customer() {
        // Asks for the customers, each with its departments, that are linked to the logged-in user
        // in the user's company.
        GetCustomerDepartmentRequestBean requestBean=new GetCustomerDepartmentRequestBean();
        requestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson=new GsonBuilder().serializeNulls().create();
        String web_content=gson.toJson(requestBean);

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.customer_department_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url()+"/webapi/get_user_customer_department_list", web_content, new NetworkCallback<GetCustomerDepartmentResponseBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void callback(GetCustomerDepartmentResponseBean response) {

                // On success, refreshes the customer data, works out the default ids, saves them,
                // rebuilds the customer choices, and hands the rest to mHandler.
                if(response.getError_code()==0) {
                    List<GetCustomerDepartmentResponseBean.CustomerBean> myList = response.getCustomer();
                    customerBeanList.clear();
                    customerBeanList.addAll(myList);
                    for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeans = customerBean.getDepartment();
                        for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : departmentBeans) {
                            // The condition reads the stored department id, which this loop never
                            // changes, so when it holds, every department overwrites the choice
                            // and the last department of the last customer wins. For customers A
                            // with departments 10 and 11 and B with department 20, the result is
                            // department 20 and customer B.
                            if(MyApplication.login_userBean.getOrmLoginUser().getScope()==1&&MyApplication.login_userBean.getOrmLoginUser().getDefault_department_id()==0){
                                default_department_id = departmentBean.getDepartment_id();
                                default_customer_id = customerBean.getCustomer_id();
                            }else{
                                // Otherwise the customer owning the current department is looked
                                // up. The break leaves only the inner loop, so if the same
                                // department id appears under several customers the last one found
                                // is kept.
                                if(departmentBean.getDepartment_id()==default_department_id){
                                    default_customer_id = customerBean.getCustomer_id();
                                    break;
                                }
                            }
                        }
                    }

                    // Saves the ids worked out here; mHandler may still change them and does not
                    // save them again.
                    MyApplication.login_userBean.getOrmLoginUser().setDefault_department_id(default_department_id);
                    MyApplication.login_userBean.getOrmLoginUser().setDefault_customer_id(default_customer_id);
                    try {
                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    customerCategoryBeanList=new ArrayList<>();
                    for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
                        CategoryBean categoryBean = new CategoryBean();
                        categoryBean.setCategory_id(customerBean.getCustomer_id());
                        categoryBean.setCategory_name(customerBean.getCustomer_name());
                        customerCategoryBeanList.add(categoryBean);
                    }

                    // A new, empty list also replaces any older one, so the filter popup can open
                    // from now on.
                    departmentCategoryBeanList = new ArrayList<>();

                    // The rest of the setup runs in mHandler on the main looper.
                    mHandler.sendEmptyMessage(0);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpMainActivity.this);
                    builder.setMessage(response.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                // Dismissed after both branches; a server error leaves the employee list unloaded.
                progressDialog.dismiss();
            }

            @Override
            public void requestError(String message) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpMainActivity.this);
                builder.setMessage(EditEmpMainActivity.this.getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create().show();
            }

            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {

            }
        });
    }


    /**
     * Completes the customer load on the main looper: it checks the chosen customer and department
     * against the loaded data, shows the department name, then requests that department's
     * employees.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0: {

                    // Index of the selected customer in customerBeanList, or -1 when no customer
                    // has that id.
                    int get_default_company_id_index = -1;
                    for (int m = 0; m < customerBeanList.size(); m++) {
                        if(default_customer_id == customerBeanList.get(m).getCustomer_id()){
                            get_default_company_id_index = m;
                            break;
                        }
                    }

                    // With no customers the label is cleared; default_department_id is kept, and
                    // web_user_request below does nothing if it is 0.
                    if (customerBeanList.size() == 0) {
                        tv_department.setText("");
                    } else {
                        GetCustomerDepartmentResponseBean.CustomerBean customerBean;
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList;

                        if(get_default_company_id_index!=-1){

                            customerBean = customerBeanList.get(get_default_company_id_index);
                            departmentBeanList = customerBean.getDepartment();
                            int department_index = -1;
                            String department_name = "";
                            for (int j = 0; j < departmentBeanList.size(); j++) {
                                if(default_department_id==departmentBeanList.get(j).getDepartment_id()){
                                    department_index = j;
                                    break;
                                }
                            }
                            // If the saved department is not one of this customer's, the
                            // customer's first department is chosen. If the customer has no
                            // departments, both the id and the label are left as they were.
                            if(department_index==-1&&departmentBeanList.size()>0){
                                department_name = departmentBeanList.get(0).getDepartment_name();
                                default_department_id = departmentBeanList.get(0).getDepartment_id();
                                tv_department.setText(department_name);
                            } else if (department_index != -1) {
                                department_name =  departmentBeanList.get(department_index).getDepartment_name();
                                default_department_id = departmentBeanList.get(department_index).getDepartment_id();
                                tv_department.setText(department_name);
                            }

                        } else{
                            // An unknown customer falls back to the first customer, but the
                            // department id is left unchanged and its label is cleared.
                            default_customer_id = customerBeanList.get(0).getCustomer_id();
                            tv_department.setText("");
                        }

                    }
                    // Runs in every branch; web_user_request returns at once when the department
                    // id is 0.
                    web_user_request(default_department_id);
                    break;
                }
            }

        }
    };

    //批量删除用户
    private void delete_emp_web_request(String web_content) {
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.general_web_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/delete_user_list", web_content,
                new NetworkCallback<GeneralResponseBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void callback(GeneralResponseBean generalResponseBean) {

                        if (generalResponseBean.getError_code() == 0) {

                            // Iterating from the end means each removal only shifts rows already
                            // visited. Rows are removed by their checked state when the response
                            // arrives, not when the request was built.
                            for (int i = userDetailBeanList.size()-1; i >= 0; i--) {
                                UserDetailBean userDetailBean = userDetailBeanList.get(i);
                                if(userDetailBean.getChecked()){
                                    userDetailBeanList.remove(userDetailBean);
                                }
                            }

                            editEmpAdapter.notifyDataSetChanged();
                            // Shows the empty-state view once the last row has been removed.
                            if(userDetailBeanList.size()>0){
                                layout_no.setVisibility(View.GONE);
                            }else{
                                layout_no.setVisibility(View.VISIBLE);
                            }

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpMainActivity.this);
                            builder.setMessage(generalResponseBean.getError_string());
                            builder.setTitle(R.string.dialog_hint);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void requestError(String message) {
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpMainActivity.this);
                        builder.setMessage(EditEmpMainActivity.this.getString(R.string.network_connection_is_wrong_check_network));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void noNetwork() {

                    }
                });
    }

    //获取用户列表
    private void web_user_request(int department_id) {

        if (department_id == 0) {
            return;
        }
        GetDepartmentUserRequestBean get_department_user_request = new GetDepartmentUserRequestBean();
        get_department_user_request.setDepartment_id(department_id);
        get_department_user_request.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson = new GsonBuilder().serializeNulls().create();
        String web_content = gson.toJson(get_department_user_request);

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.department_user_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_department_user_list", web_content,
                new NetworkCallback<GetDepartmentUserResponseBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void callback(GetDepartmentUserResponseBean response) {
                        if (response.getError_code() == 0) {
                            List<UserDetailBean> user_list = response.getUser_list();

                            // Cleared and refilled in place because the adapter holds this same
                            // list object.
                            userDetailBeanList.clear();
                            userDetailBeanList.addAll(user_list);
                            editEmpAdapter.notifyDataSetChanged();

                            // The empty-state view is shown only when the department has no
                            // employees.
                            if(userDetailBeanList.size()>0){
                                layout_no.setVisibility(View.GONE);
                            }else{
                                layout_no.setVisibility(View.VISIBLE);
                            }

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpMainActivity.this);
                            builder.setMessage(response.getError_string());
                            builder.setTitle(R.string.dialog_hint);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        // Dismissed after both branches; on a server error the previous rows stay
                        // on screen.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void requestError(String message) {
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpMainActivity.this);
                        builder.setMessage(EditEmpMainActivity.this.getString(R.string.network_connection_is_wrong_check_network));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void noNetwork() {

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so RESULT_OK from either the add or the edit request
        // reloads the current department, and any other result changes nothing.
        switch (resultCode){
            case RESULT_OK:
                web_user_request(default_department_id);
                break;
        }
    }

    /**
     * Colours the status bar: the window draws the system bar background with the title bar
     * colour, and the SystemBarTint manager is given the same colour.
     */
    private void initSystemBar() {
        Window window = getWindow();
        // The translucent status flag is set on the attributes and then cleared by the next call,
        // so it ends up cleared before the bar colour is set.
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        //使用SystemBarTint库设置状态栏颜色
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        //设置系统栏设置颜色
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

}
