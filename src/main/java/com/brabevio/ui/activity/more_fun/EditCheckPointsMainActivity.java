/*
 * Lists the check points of one customer department and lets the user switch department, add a
 * point, edit a point or delete checked points. onCreate wires the views, reads the stored default
 * customer and department ids from the logged-in user, then calls web_request_customer. On success
 * that request builds the customer lists and posts message 0 to mHandler. The handler settles the
 * final default ids, sets the title and calls web_request_device, which refills the list. Add and
 * edit open a map editor for a result, and onActivityResult reloads the department's points when
 * that editor returns RESULT_OK.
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

import com.google.gson.GsonBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.adapter.EditCheckPointAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.CheckPointDetailBean;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.DeleteDeviceRequestBean;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetCustomerDepartmentRequestBean;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;
import com.brabevio.net.bean.GetDepartmentDeviceRequestBean;
import com.brabevio.net.bean.GetDepartmentDeviceResponseBean;
import com.brabevio.net.bean.GetDeviceDetailRequestBean;
import com.brabevio.net.bean.GetDeviceDetailResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * State is shared between the network callbacks, the handler and the popup listeners: the two
 * default ids say which customer and department are current, and the list fields are filled in
 * place so that the adapters bound to them stay valid. All of these callbacks touch views, so they
 * are expected to run on the main thread.
 */
public class EditCheckPointsMainActivity extends Activity {

    //成员变量
    //简要说明：标题栏布局
    private TextView tv_img;//气泡对话框依附的视图
    //简要说明：添加点、删除点布局
    private LinearLayout layout_add,layout_del;//增加、删除点布局
    /**
     * Shown when the last device request returned an empty list and hidden when it returned at
     * least one point; it is left as it is when a request fails.
     */
    private LinearLayout layout_no;//没有巡检埋点布局
    //简要说明：埋点listview
    private ListView main_list;//主页面listview
    //简要说明：对话框
    private BubbleDialog mCurrentDialog;//气泡对话框（防止重复点击）
    //简要说明：底部确定
    private TextView tv_confirm;//底部确定
    //简要说明：主页面listview每个Item
    private EditCheckPointAdapter editCheckPointAdapter;//主页面listview适配器
    /**
     * This is the same list instance handed to editCheckPointAdapter in onCreate.
     * web_request_device clears and refills it rather than replacing it, and the delete callback
     * removes checked items from it, so the adapter always sees the current contents.
     */
    private List<CheckPointDetailBean> checkPointDetailBeanList;//主页面listview所有数据
    //简要说明：保存当前客户所有部门数据
    private List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList;//保存所有客户信息
    /**
     * Stays null until the customer request succeeds, and the filter button treats null as "not
     * loaded yet" and returns early. When the popup is open, it is cleared and refilled in place,
     * because the department adapter wraps this exact instance.
     */
    private List<CategoryBean> departmentCategoryBeanList;//保存客户部门信息
    /**
     * Built in the same order as customerBeanList, so a row index pos in the popup's customer list
     * addresses the same customer in both lists; the popup listeners rely on that.
     */
    private List<CategoryBean> customerCategoryBeanList;//保存所有客户信息名称
    /**
     * Title text that shows the current department name. Its text is also passed to the editor as
     * department_name.
     */
    private TextView tv_department;//弹出对话框后显示在标题上的客户部门
    //简要说明：默认客户、默认部门
    private int default_customer_id = 0;
    /**
     * A value of 0 means that no department is selected: web_request_device returns without a
     * request, and the add button shows a warning instead of opening the editor.
     */
    private int default_department_id = 0;
    //常量：静态常量
    private static final int ADD_CHECKPOINT=99;
    /**
     * Request codes for the two editor launches. onActivityResult treats both the same way and
     * reloads the department on RESULT_OK.
     */
    private static final int EDIT_CHECKPOINT=100;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread after the customer callback
     * that posted message 0 has returned.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled; it is sent once per successful customer request, after
            // customerBeanList and the category lists are rebuilt.
            if (msg.what==0){
                int i;
                //设定默认客户
                for (i=0;i<customerBeanList.size();i++){
                    if (default_customer_id==customerBeanList.get(i).getCustomer_id()){
                        break;
                    }
                }
                // Turns the not-found index into -1 so that the branches below can test one value.
                if (i>=customerBeanList.size()){//未找到
                    i = -1;
                }
                //名称
                if (customerBeanList.size()==0){
                    tv_department.setText("");
                }else if (i!=-1){
                    // The default customer was found, so it is kept, and its own departments are
                    // searched for the stored default department.
                    List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(i).getDepartment();
                    //判断在此客户下有没有之前的默认部门
                    int j;
                    for (j=0;j<departmentBeanList.size();j++){
                        if (default_department_id==departmentBeanList.get(j).getDepartment_id()){
                            break;
                        }
                    }
                    if (j>=departmentBeanList.size()){//未找到
                        j = -1;
                    }
                    //部门名称
                    if (j==-1&&departmentBeanList.size()>0){
                        String department_name = departmentBeanList.get(0).getDepartment_name();
                        default_department_id = departmentBeanList.get(0).getDepartment_id();
                        tv_department.setText(department_name);
                    }else if (j!=-1){
                        String department_name = departmentBeanList.get(j).getDepartment_name();
                        default_department_id = departmentBeanList.get(j).getDepartment_id();
                        tv_department.setText(department_name);
                    }
                }else {
                    // The default customer is not in the list, so the first customer becomes the
                    // default along with its first department. If that customer has no
                    // departments, the department id becomes 0 and the title is empty, and the
                    // device request below then does nothing.
                    List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(0).getDepartment();
                    default_customer_id = customerBeanList.get(0).getCustomer_id();
                    default_department_id = departmentBeanList.size()>0 ? departmentBeanList.get(0).getDepartment_id() : 0;
                    tv_department.setText(departmentBeanList.size()>0 ? departmentBeanList.get(0).getDepartment_name() : "");
                }
                // Loads the points of the department chosen above; this call returns at once if
                // the id is 0.
                web_request_device(default_department_id);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_emp_main_listview);

        // Colors the status bar before the views are looked up; it has no dependency on them.
        initSystemBar();

        // Created here because the handler and the popup both iterate over it; the customer
        // request later clears and refills this instance.
        customerBeanList = new ArrayList<>();
        //标题默认客户和部门
        tv_department = findViewById(R.id.tv_department);
        layout_no = findViewById(R.id.layout_no);
        tv_department.setText("");
        tv_img = findViewById(R.id.tv_img);
        // Starting defaults come from the logged-in user's stored record; web_request_customer and
        // the handler may replace them once the customer list arrives.
        default_customer_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_customer_id();
        default_department_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_department_id();

        //简要说明：标题栏布局
        ImageView iv_filter = findViewById(R.id.iv_filter);
        // Opens a bubble popup anchored to tv_img with a customer picker and a department picker.
        // Choosing a department commits the selection.
        iv_filter.setOnClickListener(new View.OnClickListener() {//选择客户、部门悬浮气泡
            @Override
            public void onClick(View v) {
                // departmentCategoryBeanList is only assigned after a successful customer request,
                // so before that the tap is ignored.
                if (departmentCategoryBeanList == null) {
                    return;
                }
                BubbleLayout bubbleLayout = new BubbleLayout(EditCheckPointsMainActivity.this);
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));//设置背景色
                View alert_employee = LayoutInflater.from(EditCheckPointsMainActivity.this).inflate(R.layout.layout_customer, null);

                ListView lv_customer = alert_employee.findViewById(R.id.lv_customer);
                // The customer adapter wraps customerCategoryBeanList directly; the popup does not
                // copy it.
                final CategoryAdapter categoryCustomerAdapter = new CategoryAdapter(EditCheckPointsMainActivity.this, customerCategoryBeanList, 1);
                lv_customer.setAdapter(categoryCustomerAdapter);
                //简要说明：选择客户
                LinearLayout layout_customer = alert_employee.findViewById(R.id.layout_customer);//选择客户布局
                final TextView tv_customer_name = alert_employee.findViewById(R.id.tv_customer_name);
                //查找默认客户并加载其部门
                int i;
                // Shows the name of the default customer and rebuilds the department list from
                // that customer's departments. If the default customer is not found,
                // departmentCategoryBeanList keeps whatever it held before, which is empty the
                // first time.
                for (i = 0; i < customerBeanList.size(); i++) {
                    if (default_customer_id == customerBeanList.get(i).getCustomer_id()) {
                        // Reads the name by the same index i from customerCategoryBeanList, which
                        // relies on both lists having been built in the same order.
                        tv_customer_name.setText(customerCategoryBeanList.get(i).getCategory_name());
                        //部门
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(i).getDepartment();
                        // Cleared and refilled rather than reassigned, because the department
                        // adapter created below and the handler's state both refer to this
                        // instance.
                        departmentCategoryBeanList.clear();
                        for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean:departmentBeanList){
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setCategory_id(departmentBean.getDepartment_id());
                            categoryBean.setCategory_name(departmentBean.getDepartment_name());
                            departmentCategoryBeanList.add(categoryBean);
                        }
                        break;
                    }
                }

                final LinearLayout layout_lv_customer = alert_employee.findViewById(R.id.layout_lv_customer);
                // The customer list starts hidden and is only revealed when the customer header
                // row is tapped.
                layout_lv_customer.setVisibility(View.GONE);
                layout_customer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout_lv_customer.setVisibility(View.VISIBLE);
                    }
                });

                ListView lv_department = alert_employee.findViewById(R.id.lv_department);
                LinearLayout layout_department = alert_employee.findViewById(R.id.layout_department);//选择部门布局
                final TextView tv_department_name = alert_employee.findViewById(R.id.tv_department_name);//选择的部门名称
                tv_department_name.setText("");
                // Shows the default department's name if it is in the current list; otherwise the
                // label stays empty.
                for (i=0;i<departmentCategoryBeanList.size();i++){
                    if (default_department_id==departmentCategoryBeanList.get(i).getCategory_id()){
                        tv_department_name.setText(departmentCategoryBeanList.get(i).getCategory_name());
                        break;
                    }
                }
                final LinearLayout layout_lv_department = alert_employee.findViewById(R.id.layout_lv_department);
                final CategoryAdapter categoryDepartmentAdapter = new CategoryAdapter(EditCheckPointsMainActivity.this, departmentCategoryBeanList, 1);
                lv_department.setAdapter(categoryDepartmentAdapter);
                layout_department.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout_lv_department.setVisibility(View.VISIBLE);
                    }
                });
                //设置监听
                categoryCustomerAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int pos) {
                        layout_lv_customer.setVisibility(View.GONE);
                        layout_lv_department.setVisibility(View.VISIBLE);
                        tv_customer_name.setText(customerCategoryBeanList.get(pos).getCategory_name());
                        // The category id is the customer id, as copied in web_request_customer.
                        default_customer_id = customerCategoryBeanList.get(pos).getCategory_id();
                        //简要说明：保存客户部门信息
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(pos).getDepartment();
                        departmentCategoryBeanList.clear();
                        for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean:departmentBeanList) {
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setCategory_id(departmentBean.getDepartment_id());
                            categoryBean.setCategory_name(departmentBean.getDepartment_name());
                            departmentCategoryBeanList.add(categoryBean);
                        }
                        // Shows the first department of the new customer as a preview only;
                        // default_department_id changes when a department row is tapped.
                        if (departmentCategoryBeanList.size()>0) {
                            tv_department_name.setText(departmentCategoryBeanList.get(0).getCategory_name());
                        }else {
                            tv_department_name.setText("");
                        }
                        // Needed because the list behind the department adapter was mutated in
                        // place above.
                        categoryDepartmentAdapter.notifyDataSetChanged();
                    }
                });

                // Picking a department commits the choice: it updates the title, saves both
                // default ids, reloads the points and closes the popup.
                categoryDepartmentAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int pos) {
                        layout_lv_customer.setVisibility(View.GONE);
                        layout_lv_department.setVisibility(View.VISIBLE);
                        tv_department_name.setText(departmentCategoryBeanList.get(pos).getCategory_name());
                        default_department_id = departmentCategoryBeanList.get(pos).getCategory_id();
                        tv_department.setText(departmentCategoryBeanList.get(pos).getCategory_name());

                        // Writes both ids to the in-memory login user and then to the database. A
                        // database failure is only printed, so the new ids still apply for this
                        // session.
                        MyApplication.login_userBean.getOrmLoginUser().setDefault_customer_id(default_customer_id);
                        MyApplication.login_userBean.getOrmLoginUser().setDefault_department_id(default_department_id);
                        try {
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());//修改成为新的用户默认值
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        //web请求部门埋点
                        web_request_device(default_department_id);
                        //关闭对话框弹窗
                        mCurrentDialog.dismiss();
                    }
                });

                // Dismisses a popup left over from an earlier tap before the field is overwritten,
                // so only one bubble is shown at a time.
                if (mCurrentDialog != null) {//防止对话框重复点击
                    mCurrentDialog.dismiss();
                }
                //对话框
                mCurrentDialog = new BubbleDialog(EditCheckPointsMainActivity.this)
                        .addContentView(alert_employee)
                        .setClickedView(tv_img)
                        .setBubbleLayout(bubbleLayout)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        //简要说明：退出
        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditCheckPointsMainActivity.this.finish();
            }
        });
        //标题
        TextView title = findViewById(R.id.title);
        title.setText(this.getString(R.string.device));

        //简要说明：中间标题栏
        //编辑埋点
        tv_confirm = findViewById(R.id.tv_confirm);
        // The bottom confirm button is not used on this screen.
        tv_confirm.setVisibility(View.GONE);
        //增加
        layout_add = findViewById(R.id.layout_add);
        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When MyApplication.isFastClick() reports true, the tap is dropped, which avoids
                // opening the editor twice.
                if (MyApplication.isFastClick()){
                    return;
                }
                // Adding needs a department id to send to the editor; 0 means none is selected
                // yet, so a blocking dialog is shown instead.
                if (default_department_id==0){//必须选择部门
                    AlertDialog.Builder must_select_department = new AlertDialog.Builder(EditCheckPointsMainActivity.this);
                    must_select_department.setMessage(R.string.must_select_department);
                    must_select_department.setCancelable(false);
                    must_select_department.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    must_select_department.create().show();
                    return;
                }
                // An empty bean is sent for a new point; the editor is started with edit_mode true
                // for adding, and false when editing an existing point.
                CheckPointDetailBean checkPointDetailBean = new CheckPointDetailBean();
                //判断地图类型
                Intent intent;
                // Map type 0 opens EditCheckPointBDActivity; any other value opens
                // EditCheckPointGMActivity. The same choice is made when editing.
                if (MyApplication.login_userBean.getOrmLoginUser().getMap_type()==0){//百度地图
                    intent = new Intent(EditCheckPointsMainActivity.this,EditCheckPointBDActivity.class);
                }else {
                    intent = new Intent(EditCheckPointsMainActivity.this,EditCheckPointGMActivity.class);
                }
                intent.putExtra("edit_mode",true);//新增埋点
                intent.putExtra("checkPointDetailBean",checkPointDetailBean);
                intent.putExtra("position",0);
                intent.putExtra("department_name",tv_department.getText().toString());
                intent.putExtra("department_id",default_department_id);
                // The editor's result comes back in onActivityResult under ADD_CHECKPOINT.
                startActivityForResult(intent,ADD_CHECKPOINT);
            }
        });
        //删除
        layout_del = findViewById(R.id.layout_del);
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one delete request for all checked points. Only the company id and the
                // device ids are set.
                DeleteDeviceRequestBean deleteDeviceRequestBean = new DeleteDeviceRequestBean();
                deleteDeviceRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                // Walks the list from the end, so the ids are added in reverse list order.
                for (int i=checkPointDetailBeanList.size()-1;i>=0;i--){
                    CheckPointDetailBean checkPointDetailBean = checkPointDetailBeanList.get(i);
                    if (checkPointDetailBean.getChecked()){
                        deleteDeviceRequestBean.getDevice_ids().add(checkPointDetailBean.getDevice_id());
                    }
                }
                //删除选中的埋点
                if (deleteDeviceRequestBean.getDevice_ids().size()>0){
                    // serializeNulls makes Gson write null fields as JSON null instead of leaving
                    // them out. The other requests in this class use the same setup.
                    String json = new GsonBuilder().serializeNulls().create().toJson(deleteDeviceRequestBean);
                    delete_device_web_request(json);
                }
            }
        });
        main_list = findViewById(R.id.main_list);
        checkPointDetailBeanList = new ArrayList<>();
        // The adapter keeps a reference to checkPointDetailBeanList, so later in-place changes
        // only need notifyDataSetChanged.
        editCheckPointAdapter = new EditCheckPointAdapter(this,checkPointDetailBeanList,0);
        main_list.setAdapter(editCheckPointAdapter);

        //监听
        editCheckPointAdapter.setOnItemClickListener(new EditCheckPointAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // A tap on the name area fetches the point's full detail before opening the
                    // editor. A tap on the check image only redraws the list. The delete button
                    // reads getChecked() from the beans.
                    if (view.getId()==R.id.layout_emp_name){//修改
                        if (MyApplication.isFastClick()){
                            return;
                        }
                        CheckPointDetailBean checkPointDetailBean = checkPointDetailBeanList.get(position);
                        web_request_device_detail(checkPointDetailBean.getDevice_id(),position);
                    }else if (view.getId()==R.id.check_img){//选中
                        editCheckPointAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        //web请求客户数据
        web_request_customer();
    }

    //删除埋点网络请求
    private void delete_device_web_request(String json) {
        // The loading dialog stays up until either callback or requestError dismisses it.
        LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditCheckPointsMainActivity.this);
        progressDialog.show(getString(R.string.waiting));
        // Sends the JSON to the user's web_base_url plus the delete path; the response arrives in
        // one of the callbacks below.
        ServerReq.general_web_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/delete_device_list", json,
                new NetworkCallback<GeneralResponseBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void callback(GeneralResponseBean data) {
                        int error_code = data.getError_code();
                        // error_code 0 means that the server deleted the points. The checked items
                        // are then removed locally instead of reloading the department from the
                        // server.
                        if (error_code==0){//成功
                            // Iterating from the end means each removal only shifts elements that
                            // have already been visited.
                            for (int i=checkPointDetailBeanList.size()-1;i>=0;i--){
                                CheckPointDetailBean checkPointDetailBean = checkPointDetailBeanList.get(i);
                                if (checkPointDetailBean.getChecked()){
                                    checkPointDetailBeanList.remove(checkPointDetailBean);
                                }
                            }
                            editCheckPointAdapter.notifyDataSetChanged();
                        }else {
                            // The server's own error text is shown, and the list is left
                            // unchanged.
                            AlertDialog.Builder normal=new AlertDialog.Builder(EditCheckPointsMainActivity.this);
                            normal.setMessage(data.getError_string());
                            normal.setTitle(R.string.dialog_hint);
                            normal.setCancelable(false);
                            normal.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            normal.create().show();
                        }
                        // Dismissed after either branch, so the loading dialog closes whether the
                        // server accepted the request or not.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void requestError(String error) {
                        // A transport failure shows a generic network message; the list and the
                        // checked flags stay as they were.
                        progressDialog.dismiss();
                        AlertDialog.Builder normal=new AlertDialog.Builder(EditCheckPointsMainActivity.this);
                        normal.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        normal.setCancelable(false);
                        normal.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        normal.create().show();
                    }

                    @Override
                    public void noNetwork() {}

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }
                });
    }

    //web请求，客户和部门
    private void web_request_customer() {
        // Asks the server for the customers and departments available to this user within the
        // company.
        GetCustomerDepartmentRequestBean getCustomerDepartmentRequestBean = new GetCustomerDepartmentRequestBean();
        getCustomerDepartmentRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getCustomerDepartmentRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        String json = new GsonBuilder().serializeNulls().create().toJson(getCustomerDepartmentRequestBean);

        LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditCheckPointsMainActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.customer_department_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_user_customer_department_list", json,
                new NetworkCallback<GetCustomerDepartmentResponseBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void callback(GetCustomerDepartmentResponseBean data) {
                        int error_code = data.getError_code();
                        // On success, the customer field is cleared and refilled in place; the
                        // local variable of the same name shadows it, hence the explicit
                        // this-qualified access.
                        if (error_code==0){//成功
                            List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList = data.getCustomer();
                            EditCheckPointsMainActivity.this.customerBeanList.clear();
                            EditCheckPointsMainActivity.this.customerBeanList.addAll(customerBeanList);

                            //遍历查看所有客户
                            List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = new ArrayList<>();
                            // Resolves the default customer from the departments. With scope 1 and
                            // no stored department, every department overwrites both ids, so the
                            // last department of the last customer wins: customers A[1,2] and B[3]
                            // give department 3 and customer B. Otherwise, the customer that owns
                            // default_department_id becomes the default. The break only leaves the
                            // inner loop, so a later customer with the same department id would
                            // win. When no department matches, default_customer_id keeps its
                            // value.
                            for (GetCustomerDepartmentResponseBean.CustomerBean customerBean:EditCheckPointsMainActivity.this.customerBeanList){
                                departmentBeanList = customerBean.getDepartment();
                                for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean:departmentBeanList){
                                    // The condition reads the stored record, which is not changed
                                    // until after the loop, so it has the same value for every
                                    // department visited.
                                    if (MyApplication.login_userBean.getOrmLoginUser().getScope()==1&&MyApplication.login_userBean.getOrmLoginUser().getDefault_department_id()==0){
                                        default_department_id = departmentBean.getDepartment_id();
                                        default_customer_id = customerBean.getCustomer_id();
                                    }else {
                                        if (departmentBean.getDepartment_id()==default_department_id){
                                            default_customer_id = customerBean.getCustomer_id();
                                            break;
                                        }
                                    }
                                }
                            }

                            // Saves the resolved ids. The handler may still change them
                            // afterwards, and saves made from the popup later overwrite these
                            // values.
                            MyApplication.login_userBean.getOrmLoginUser().setDefault_department_id(default_department_id);
                            MyApplication.login_userBean.getOrmLoginUser().setDefault_customer_id(default_customer_id);
                            try {
                                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());//修改成为新的用户默认值
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // A new list is created each time, in the same order as
                            // customerBeanList, so popup indexes map across both lists.
                            customerCategoryBeanList = new ArrayList<>();
                            for (GetCustomerDepartmentResponseBean.CustomerBean customerBean:EditCheckPointsMainActivity.this.customerBeanList){
                                CategoryBean categoryBean = new CategoryBean();
                                categoryBean.setCategory_id(customerBean.getCustomer_id());
                                categoryBean.setCategory_name(customerBean.getCustomer_name());
                                customerCategoryBeanList.add(categoryBean);
                            }
                            // Assigned an empty list here so the filter button stops returning
                            // early; it is filled when the popup opens.
                            departmentCategoryBeanList = new ArrayList<>();
                            // The handler runs after this callback returns, and then picks the
                            // final defaults and loads the device list.
                            mHandler.sendEmptyMessage(0);

                        }else {
                            AlertDialog.Builder normal=new AlertDialog.Builder(EditCheckPointsMainActivity.this);
                            normal.setMessage(data.getError_string());
                            normal.setTitle(R.string.dialog_hint);
                            normal.setCancelable(false);
                            normal.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            normal.create().show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void requestError(String error) {
                        progressDialog.dismiss();
                        AlertDialog.Builder normal=new AlertDialog.Builder(EditCheckPointsMainActivity.this);
                        normal.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        normal.setCancelable(false);
                        normal.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        normal.create().show();
                    }

                    @Override
                    public void noNetwork() {}

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }
                });
    }

    //web请求获取埋点数据
    private void web_request_device_detail(int device_id, final int position) {
        // Fetches the full record of one point so that the editor receives current server data
        // rather than the summary row from the list.
        GetDeviceDetailRequestBean getDeviceDetailRequestBean = new GetDeviceDetailRequestBean();
        getDeviceDetailRequestBean.setDevice_id(device_id);
        getDeviceDetailRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        String json = new GsonBuilder().serializeNulls().create().toJson(getDeviceDetailRequestBean);

        LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditCheckPointsMainActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.device_detail_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_device_detail", json,
                new NetworkCallback<GetDeviceDetailResponseBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void callback(GetDeviceDetailResponseBean data) {
                        int error_code = data.getError_code();
                        if (error_code==0){//成功
                            // The bean from the response is passed to the editor as is.
                            CheckPointDetailBean checkPointDetailBean = data.getDevice_detail();
                            //传数据
                            //判断地图类型
                            Intent intent;
                            if (MyApplication.login_userBean.getOrmLoginUser().getMap_type()==0){//百度地图
                                intent = new Intent(EditCheckPointsMainActivity.this,EditCheckPointBDActivity.class);
                            }else {
                                intent = new Intent(EditCheckPointsMainActivity.this,EditCheckPointGMActivity.class);
                            }
                            intent.putExtra("edit_mode",false);
                            intent.putExtra("checkPointDetailBean",checkPointDetailBean);
                            // The row position is passed through to the editor along with the
                            // department name and id.
                            intent.putExtra("position",position);
                            intent.putExtra("department_name",tv_department.getText().toString());
                            intent.putExtra("department_id",default_department_id);
                            // The editor's result comes back in onActivityResult under
                            // EDIT_CHECKPOINT.
                            startActivityForResult(intent,EDIT_CHECKPOINT);
                        }else {
                            AlertDialog.Builder normal=new AlertDialog.Builder(EditCheckPointsMainActivity.this);
                            normal.setMessage(data.getError_string());
                            normal.setTitle(R.string.dialog_hint);
                            normal.setCancelable(false);
                            normal.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            normal.create().show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void requestError(String error) {
                        progressDialog.dismiss();
                        AlertDialog.Builder normal=new AlertDialog.Builder(EditCheckPointsMainActivity.this);
                        normal.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        normal.setCancelable(false);
                        normal.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        normal.create().show();
                    }

                    @Override
                    public void noNetwork() {}

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }
                });
    }

    //部门所有埋点
    private void web_request_device(int close_department_id) {
        // An id of 0 means no department, so nothing is requested and the current list and empty
        // hint stay as they are.
        if (close_department_id==0){
            return;
        }
        GetDepartmentDeviceRequestBean getDepartmentDeviceRequestBean = new GetDepartmentDeviceRequestBean();
        getDepartmentDeviceRequestBean.setDepartment_id(close_department_id);
        getDepartmentDeviceRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        String json = new GsonBuilder().serializeNulls().create().toJson(getDepartmentDeviceRequestBean);


        LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditCheckPointsMainActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.department_device_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_department_device_list", json,
                new NetworkCallback<GetDepartmentDeviceResponseBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void callback(GetDepartmentDeviceResponseBean data) {
                        int error_code = data.getError_code();
                        if (error_code==0){//成功
                            // This local list shadows the field of the same name; the field is
                            // cleared and refilled so that the adapter keeps its reference.
                            List<CheckPointDetailBean> checkPointDetailBeanList = data.getDevice_list();
                            EditCheckPointsMainActivity.this.checkPointDetailBeanList.clear();
                            EditCheckPointsMainActivity.this.checkPointDetailBeanList.addAll(checkPointDetailBeanList);
                            EditCheckPointsMainActivity.this.editCheckPointAdapter.notifyDataSetChanged();

                            // Checks the response list, which has the same size as the field after
                            // addAll, to show or hide the empty hint.
                            if (checkPointDetailBeanList.size()>0){
                                layout_no.setVisibility(View.GONE);
                            }else {
                                layout_no.setVisibility(View.VISIBLE);
                            }

                        }else {
                            AlertDialog.Builder normal=new AlertDialog.Builder(EditCheckPointsMainActivity.this);
                            normal.setMessage(data.getError_string());
                            normal.setTitle(R.string.dialog_hint);
                            normal.setCancelable(false);
                            normal.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            normal.create().show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void requestError(String error) {
                        progressDialog.dismiss();
                        AlertDialog.Builder normal=new AlertDialog.Builder(EditCheckPointsMainActivity.this);
                        normal.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        normal.setCancelable(false);
                        normal.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        normal.create().show();
                    }

                    @Override
                    public void noNetwork() {}

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the editor returns RESULT_OK for an add or an edit; any other result
        // leaves the list as it is.
        if ((requestCode==EDIT_CHECKPOINT||requestCode==ADD_CHECKPOINT)&&resultCode== Activity.RESULT_OK){
            //刷新此部门埋点
            web_request_device(default_department_id);
        }
    }

    //修改状态栏颜色
    private void initSystemBar() {
        // setStatusBarColor takes effect only when translucent status is cleared and the window
        // draws the system bar backgrounds, which is why the flags are set before the color.
        Window window = this.getWindow();
        //clean the FLAG_TRANSLUCENT_STATUS flag:
        window.getAttributes().flags = window.getAttributes().flags | (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //add the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        // SystemBarTintManager also applies the same title-bar color as a status bar tint.
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));// 自己想要的颜色
    }

}
