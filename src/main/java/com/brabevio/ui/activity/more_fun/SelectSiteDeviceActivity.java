/*
 * Lets the user add devices from one of their customers' departments to a site, and saves the
 * site's full device list to the server. onCreate reads the site, its current devices, the
 * customer/department tree (as JSON) and a starting department from the Intent. It resolves which
 * customer and department to show, then queues a main-thread message that fetches that
 * department's devices. Devices already on the site are filtered out of that result before it
 * fills the list. The two bubble pickers change the shared customer_id/department_id fields and
 * trigger a refetch through the same Handler. Save posts the existing site devices plus the
 * checked ones, then returns RESULT_OK.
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
import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.adapter.EditCheckPointAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.CheckPointDetailBean;
import com.brabevio.bean.SiteDeviceBean;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;
import com.brabevio.net.bean.GetDepartmentDeviceRequestBean;
import com.brabevio.net.bean.GetDepartmentDeviceResponseBean;
import com.brabevio.net.bean.GetSiteDetailResponseBean;
import com.brabevio.net.bean.SaveSiteDeviceRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectSiteDeviceActivity extends Activity {

    private ListView main_list;
    /**
     * Rows shown in main_list: the fetched department devices minus those already on the site;
     * cleared and refilled in place, then the adapter is notified.
     */
    private List<CheckPointDetailBean> checkPointDetailBeanList;
    private EditCheckPointAdapter editCheckPointAdapter;

    /**
     * Site being edited, from the Intent extra (0 if absent); only used in the save request.
     */
    private int site_id;
    /**
     * Current picker selection; 0 means nothing chosen, and web_request_device does nothing for
     * department 0.
     */
    private int department_id, default_customer_id;

    /**
     * Choices for the customer picker, built in the same order as customerBeanList so a clicked
     * position indexes both lists alike.
     */
    private List<CategoryBean> customerCategoryBeanList;
    /**
     * Choices for the department picker; cleared and rebuilt in place when the customer changes,
     * and read again each time the picker opens.
     */
    private List<CategoryBean> departmentCategoryBeanList;
    private LinearLayout layout_no;
    private List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList;
    /**
     * Devices already assigned to the site; used both to hide fetched devices and as the base of
     * the list sent on save.
     */
    private List<SiteDeviceBean> siteDeviceBeanList;
    private GetSiteDetailResponseBean siteDetailBean;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Find the position of the default customer in the list; pos stays 0 when it is
                // absent.
                boolean has_customer_id = false;
                int pos = 0;
                for (int i = 0; i < customerBeanList.size(); i++) {
                    if (default_customer_id == customerBeanList.get(i).getCustomer_id()) {
                        has_customer_id = true;
                        pos = i;
                        break;
                    }
                }
                // Unknown default customer: fall back to the first customer and its first
                // department. If that customer has no departments, department_id keeps its old
                // value.
                if (!has_customer_id && customerBeanList.size() > 0) {
                    List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(0).getDepartment();
                    default_customer_id = customerBeanList.get(0).getCustomer_id();
                    if (departmentBeanList.size() > 0) {
                        department_id = departmentBeanList.get(0).getDepartment_id();
                    }
                } else if (has_customer_id) {
                    //在该客户的部门中查找当前部门
                    List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(pos).getDepartment();
                    // index stays 0 both when the department is found first and when it is not
                    // found at all, so both cases select the first department. Example:
                    // departments [7, 9, 12] with department_id 12 gives index 2 and keeps 12;
                    // department_id 5 gives index 0 and becomes 7.
                    int index = 0;
                    for (int i = 0; i < departmentBeanList.size(); i++) {
                        if (department_id == departmentBeanList.get(i).getDepartment_id()) {
                            index = i;
                            break;
                        }
                    }
                    if (index == 0 && departmentBeanList.size() > 0) {
                        department_id = departmentBeanList.get(0).getDepartment_id();
                    } else if (index > 0) {
                        department_id = departmentBeanList.get(index).getDepartment_id();
                    }
                }
                // No request goes out if no department could be resolved (still 0).
                web_request_device(department_id);
            } else if (msg.what == 1) {
                web_request_device(department_id);
            }
        }
    };
    private TextView tv_customer;
    private TextView tv_department;
    private ImageView iv_customer;
    private ImageView iv_department;
    private LinearLayout layout_customer;
    private LinearLayout layout_department;
    private TextView tv_img;
    private TextView tv_img2;
    private TextView tv_confirm;
    /**
     * Only one bubble popup exists at a time; both pickers share this field and dismiss the
     * previous popup before showing a new one.
     */
    private BubbleDialog mCurrentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_site_emp_listview);

        TextView title = findViewById(R.id.title);
        layout_no = findViewById(R.id.layout_no);
        tv_img = findViewById(R.id.tv_img);
        tv_img2 = findViewById(R.id.tv_img2);

        layout_customer = findViewById(R.id.layout_customer);
        tv_customer = findViewById(R.id.tv_customer);
        iv_customer = findViewById(R.id.iv_customer);

        layout_department = findViewById(R.id.layout_department);
        tv_department = findViewById(R.id.tv_department);
        iv_department = findViewById(R.id.iv_department);

        tv_customer.setText("");
        tv_department.setText("");

        // Starting customer comes from the logged-in user; 0 means the user has none set.
        default_customer_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_customer_id();
        // 0 when the caller passed no department.
        department_id = getIntent().getIntExtra("department_id", 0);
        initSystemBar();

        site_id = getIntent().getIntExtra("site_id", 0);
        String customer_list = getIntent().getStringExtra("customer_list");
        // The customer/department tree arrives as a JSON string and is parsed into typed beans
        // with a TypeToken.
        customerBeanList = new Gson().fromJson(customer_list, new TypeToken<List<GetCustomerDepartmentResponseBean.CustomerBean>>() {
        }.getType());
        // With no default customer, take the first customer, and, only if no department was
        // passed, that customer's first department.
        if (default_customer_id == 0) {
            if (customerBeanList.size() > 0) {
                default_customer_id = customerBeanList.get(0).getCustomer_id();
                if (department_id == 0) {
                    if (customerBeanList.get(0).getDepartment().size() > 0) {
                        department_id = customerBeanList.get(0).getDepartment().get(0).getDepartment_id();
                    }
                }
            }
        }
        siteDetailBean = (GetSiteDetailResponseBean) getIntent().getSerializableExtra("siteDetailBean");

        // Existing site devices come from the serialized site detail passed by the caller.
        siteDeviceBeanList = siteDetailBean.getDevice_list();
        //查找当前部门所属的客户
        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.size() > 0 ? customerBeanList.get(0).getDepartment() : new ArrayList<GetCustomerDepartmentResponseBean.DepartmentBean>();
        for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
            if (customerBean.getCustomer_id() == default_customer_id) {
                departmentBeanList = customerBean.getDepartment();
                break;
            }
        }
        // Find which customer owns the requested department. The first match overrides the
        // customer, the department choices and both labels. With no match the labels stay empty
        // and the message-0 handler picks a fallback.
        for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
            boolean is_find = false;
            for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : customerBean.getDepartment()) {
                if (departmentBean.getDepartment_id() == department_id) {
                    is_find = true;
                    departmentBeanList = customerBean.getDepartment();
                    default_customer_id = customerBean.getCustomer_id();
                    tv_customer.setText(customerBean.getCustomer_name());
                    tv_department.setText(departmentBean.getDepartment_name());
                    break;
                }
            }
            if (is_find) {
                break;
            }
        }
        // Queued, not run now; the handler runs after the picker lists below are built.
        mHandler.sendEmptyMessage(0);

        customerCategoryBeanList = new ArrayList<>();
        for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setCategory_id(customerBean.getCustomer_id());
            categoryBean.setCategory_name(customerBean.getCustomer_name());
            customerCategoryBeanList.add(categoryBean);
        }

        departmentCategoryBeanList = new ArrayList<>();
        for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : departmentBeanList) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setCategory_id(departmentBean.getDepartment_id());
            categoryBean.setCategory_name(departmentBean.getDepartment_name());
            departmentCategoryBeanList.add(categoryBean);
        }
        //初始化标题
        title.setText(this.getString(R.string.select_checkpoint));

        ImageView cancel_button = findViewById(R.id.quit);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //确认
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText(this.getString(R.string.Save));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //所有的设备都要保存
                final List<SiteDeviceBean> total_site_device_list = new ArrayList<>(siteDeviceBeanList);
                final List<CheckPointDetailBean> select_checkPointDetailBeanList = editCheckPointAdapter.getSelectBeanList();
                for (CheckPointDetailBean checkPoint : select_checkPointDetailBeanList) {
                    SiteDeviceBean siteDeviceBean = new SiteDeviceBean();
                    // Newly added devices are sent with -1 for both rates.
                    siteDeviceBean.setScan_qr_rate(-1);
                    siteDeviceBean.setFace_rate(-1);

                    siteDeviceBean.setDevice_id(checkPoint.getDevice_id());
                    siteDeviceBean.setDevice_name(checkPoint.getDevice_name());
                    total_site_device_list.add(siteDeviceBean);
                }
                //保存到服务器
                web_save_site_device_request(site_id, total_site_device_list);
            }
        });

        main_list = findViewById(R.id.main_list);
        checkPointDetailBeanList = new ArrayList<>();
        // The adapter gets the same list object that the fetch callback later clears and refills
        // before notifyDataSetChanged.
        editCheckPointAdapter = new EditCheckPointAdapter(this, checkPointDetailBeanList, 1);
        main_list.setAdapter(editCheckPointAdapter);
        //显示
        if (checkPointDetailBeanList.size() > 0) {
            layout_no.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.VISIBLE);
        }

        init_spinner_data();
    }

    /**
     * Converts each site device into a request DeviceBean (scan_qr_rate is sent as rate), posts
     * the list as JSON, and reports the result in dialogs.
     */
    private void web_save_site_device_request(int site_id, List<SiteDeviceBean> site_device_list) {
        SaveSiteDeviceRequestBean saveSiteDeviceRequestBean = new SaveSiteDeviceRequestBean();
        saveSiteDeviceRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        saveSiteDeviceRequestBean.setSite_id(site_id);

        for (SiteDeviceBean siteDeviceBean : site_device_list) {
            SaveSiteDeviceRequestBean.DeviceBean deviceBean = new SaveSiteDeviceRequestBean.DeviceBean();
            deviceBean.setDevice_id(siteDeviceBean.getDevice_id());
            deviceBean.setFace_rate(siteDeviceBean.getFace_rate());
            deviceBean.setRate(siteDeviceBean.getScan_qr_rate());
            saveSiteDeviceRequestBean.getDevice_list().add(deviceBean);
        }

        //发送保存请求
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postJsonStr = gson.toJson(saveSiteDeviceRequestBean);

        // The waiting dialog is dismissed on request error, after the response is handled, and
        // again in finalize.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(this.getString(R.string.waiting));

        ServerReq.save_site_device_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/save_site_devicelist", postJsonStr, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {

            }

            // Transport failure shows a generic network message; the activity stays open, so Save
            // can be pressed again.
            @Override
            public void requestError(String errorInfo) {
                progressDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(SelectSiteDeviceActivity.this);
                builder.setMessage(SelectSiteDeviceActivity.this.getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

            @Override
            public void callback(GeneralResponseBean responseBean) {
                // error_code 0 means the save succeeded. A nonzero interface_changesch_code then
                // shows a message with the code in parentheses, e.g. text "x" with code 3 reads
                // "x(3)". Confirming it still returns RESULT_OK and closes.
                if (responseBean.getError_code() == 0) {
                    if (responseBean.getInterface_changesch_code() != 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SelectSiteDeviceActivity.this);
                        builder.setMessage(responseBean.getInterface_changesch_error_string() + "(" + responseBean.getInterface_changesch_code() + ")");
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //返回结果并关闭
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        //返回结果并关闭
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Server-reported failure: show its error_string and keep the activity open
                    // without setting a result.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectSiteDeviceActivity.this);
                    builder.setMessage(responseBean.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                // Runs on every callback path, after any dialog has been created.
                progressDialog.dismiss();
            }

            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();

                super.finalize();
            }
        });
    }

    /**
     * Wires the customer and department labels to bubble popups listing the matching CategoryBean
     * lists. Changing the customer clears state; changing the department triggers a fetch.
     */
    private void init_spinner_data() {
        layout_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bl = new BubbleLayout(SelectSiteDeviceActivity.this);
                bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                LayoutInflater inflater = LayoutInflater.from(SelectSiteDeviceActivity.this);
                View contentView = inflater.inflate(R.layout.dialog_bubble_list, null);

                TextView tv_bubble;
                tv_bubble = contentView.findViewById(R.id.tv_bubble);
                // The list layout's header text is not used for these pickers.
                tv_bubble.setVisibility(View.GONE);

                ListView main_list;
                main_list = contentView.findViewById(R.id.main_list);
                CategoryAdapter adapter = new CategoryAdapter(SelectSiteDeviceActivity.this, customerCategoryBeanList, 0);
                main_list.setAdapter(adapter);
                adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // position indexes customerBeanList directly, which works only because
                        // customerCategoryBeanList was built in the same order.
                        int new_customer_id = customerBeanList.get(position).getCustomer_id();
                        tv_customer.setText(customerBeanList.get(position).getCustomer_name());

                        //如果和之前不同才更新
                        if (default_customer_id != new_customer_id) {
                            checkPointDetailBeanList.clear();
                            editCheckPointAdapter.notifyDataSetChanged();
                            default_customer_id = new_customer_id;
                            department_id = 0;

                            tv_department.setText("");

                            List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(position).getDepartment();
                            //更新子category列表
                            departmentCategoryBeanList.clear();
                            for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : departmentBeanList) {
                                CategoryBean categoryBean = new CategoryBean();
                                categoryBean.setCategory_id(departmentBean.getDepartment_id());
                                categoryBean.setCategory_name(departmentBean.getDepartment_name());
                                departmentCategoryBeanList.add(categoryBean);
                            }
                        }
                        mCurrentDialog.dismiss();
                    }
                });
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                // The customer popup is anchored to tv_img and positioned automatically around it.
                mCurrentDialog = new BubbleDialog(SelectSiteDeviceActivity.this)
                        .addContentView(contentView)
                        .setClickedView(tv_img)
                        .setBubbleLayout(bl)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        layout_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bl = new BubbleLayout(SelectSiteDeviceActivity.this);
                bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                LayoutInflater inflater = LayoutInflater.from(SelectSiteDeviceActivity.this);
                View contentView = inflater.inflate(R.layout.dialog_bubble_list, null);
                TextView tv_bubble;
                tv_bubble = contentView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);

                ListView main_list;
                main_list = contentView.findViewById(R.id.main_list);
                final CategoryAdapter adapter = new CategoryAdapter(SelectSiteDeviceActivity.this, departmentCategoryBeanList, 0);
                main_list.setAdapter(adapter);
                adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The department id comes from the category list, which holds the
                        // departments of the customer chosen most recently.
                        int new_department_id = departmentCategoryBeanList.get(position).getCategory_id();
                        tv_department.setText(departmentCategoryBeanList.get(position).getCategory_name());

                        //如果和之前不同才更新
                        if (department_id != new_department_id) {
                            department_id = new_department_id;
                            //获取巡逻点
                            mHandler.sendEmptyMessage(1);
                        }
                        mCurrentDialog.dismiss();
                    }
                });
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                // The department popup is anchored to tv_img2.
                mCurrentDialog = new BubbleDialog(SelectSiteDeviceActivity.this)
                        .addContentView(contentView)
                        .setClickedView(tv_img2)
                        .setBubbleLayout(bl)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });
    }

    /**
     * The parameter shadows the field of the same name. A value of 0 returns early with no dialog
     * and no request.
     */
    private void web_request_device(int department_id) {
        if (department_id == 0) {
            return;
        }
        GetDepartmentDeviceRequestBean departmentDeviceRequestBean = new GetDepartmentDeviceRequestBean();
        departmentDeviceRequestBean.setDepartment_id(department_id);
        // The company id comes from the logged-in user and is sent with the department id as a
        // JSON body.
        departmentDeviceRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());

        Gson gson = new GsonBuilder().serializeNulls().create();
        String postJsonStr = gson.toJson(departmentDeviceRequestBean);

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(this.getString(R.string.waiting));

        ServerReq.department_device_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_department_device_list", postJsonStr, new NetworkCallback<GetDepartmentDeviceResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void noNetwork() {

            }

            // Network failure: the waiting dialog closes, a generic message is shown, and the
            // current list is left as it was.
            @Override
            public void requestError(String errorInfo) {
                progressDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(SelectSiteDeviceActivity.this);
                builder.setMessage(SelectSiteDeviceActivity.this.getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

            @Override
            public void callback(GetDepartmentDeviceResponseBean responseBean) {
                // On success the device list replaces the rows shown for the previous department.
                if (responseBean.getError_code() == 0) {
                    List<CheckPointDetailBean> deviceList = responseBean.getDevice_list();

                    //去掉已经在本停车场的设备
                    checkPointDetailBeanList.clear();
                    for (CheckPointDetailBean checkPointDetailBean : deviceList) {
                        //如果设备在本车场里，就不显示
                        boolean isNew = true;
                        // Compares each fetched device with every site device by id. The inner
                        // loop has no break, so any match hides the device. Example: site devices
                        // {4, 8} and fetched {3, 4, 5} show 3 and 5.
                        for (SiteDeviceBean siteDeviceBean : siteDeviceBeanList) {
                            if (checkPointDetailBean.getDevice_id() == siteDeviceBean.getDevice_id()) {
                                isNew = false;
                            }
                        }
                        if (isNew) {
                            checkPointDetailBeanList.add(checkPointDetailBean);
                        }
                    }

                    // After the adapter is notified, the empty-state view is toggled to match the
                    // new row count.
                    editCheckPointAdapter.notifyDataSetChanged();
                    if (checkPointDetailBeanList.size() > 0) {
                        layout_no.setVisibility(View.GONE);
                    } else {
                        layout_no.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A server-reported error is shown with its error_string, and the rows stay as
                    // they were.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectSiteDeviceActivity.this);
                    builder.setMessage(responseBean.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                progressDialog.dismiss();
            }

            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();

                super.finalize();
            }
        });
    }

    /**
     * Colors the status bar with the title-bar color, set both directly on the window and through
     * SystemBarTintManager.
     */
    private void initSystemBar() {
        Window window = getWindow();
        // The translucent-status flag is ORed into the attributes and then cleared on the next
        // line, so it ends up off.
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        //cancle
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This flag lets the window draw the status-bar background, which setStatusBarColor needs
        // to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏背景颜色
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
