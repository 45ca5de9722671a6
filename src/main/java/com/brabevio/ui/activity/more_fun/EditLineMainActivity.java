/*
 * Shows the logged-in user's sites for one chosen department and lets the user switch customer and
 * department, add or edit a site in EditLineActivity, and delete the checked sites. Startup runs
 * in a fixed order: onCreate wires the views and calls web_request_customer. That callback fills
 * the customer lists and posts message 0 to mHandler, which settles default_customer_id and
 * default_department_id and then calls web_site_request to fill the list. The default ids, the
 * customer and department lists and siteBeanList are fields shared by the filter popup, the click
 * handlers and every network callback.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.CategoryAdapter;
import com.brabevio.adapter.EdiLineAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.SiteBean;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.DeleteSiteRequestBean;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetCustomerDepartmentRequestBean;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;
import com.brabevio.net.bean.GetDepartmentSiteRequestBean;
import com.brabevio.net.bean.GetDepartmentSiteResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.ListDialogDepartment;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

public class EditLineMainActivity extends Activity {
    private ListView main_list;
    private EdiLineAdapter ediLineAdapter;
    private List<SiteBean> siteBeanList;

    private TextView tv_confirm;
    /**
     * Request codes for EditLineActivity; onActivityResult reloads the sites for either one.
     */
    private static final int ACTION_ADD = 99, ACTION_EDIT = 100;
    private LinearLayout layout_no;

    private LinearLayout layout_add;
    private LinearLayout layout_del;

    /**
     * Customers with their departments from the last successful customer request; the filter popup
     * and the handler read it by index.
     */
    private List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList;
    /**
     * Built in the same order as customerBeanList, so index i in both lists is the same customer;
     * the filter popup depends on this alignment.
     */
    private List<CategoryBean> customerCategoryBeanList;
    /**
     * Stays null until the customer request succeeds, and the filter button does nothing while it
     * is null. After that the same list object is cleared and refilled, so the department adapter
     * built over it always sees the current customer's departments.
     */
    private List<CategoryBean> departmentCategoryBeanList;
    private ListDialogDepartment listDialogDepartment;

    /**
     * Zero means no customer or department is chosen; web_site_request and the add button both
     * treat a department id of 0 that way.
     */
    private int default_customer_id = 0;
    private int default_department_id = 0;
    private TextView tv_department, tv_img;
    private TextView dialog_cancel, dialog_ok;
    private Spinner sp_spinner_customer, sp_spinner_department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_emp_main_listview);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_department.setText("");
        tv_img = (TextView) findViewById(R.id.tv_img);
        layout_no = (LinearLayout) findViewById(R.id.layout_no);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.more_site);
        // Starts from the defaults saved on the stored login user, so the last department picked
        // is reopened on the next visit.
        default_customer_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_customer_id();
        default_department_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_department_id();

        initSystemBar();

        // Empty until the customer request succeeds; that callback refills this same object rather
        // than replacing it.
        customerBeanList = new ArrayList<>();

        ImageView iv_filter = (ImageView) findViewById(R.id.iv_filter);
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // departmentCategoryBeanList is only created in the customer response callback, so
                // a tap before that has no data to show.
                if (departmentCategoryBeanList == null) {
                    return;
                }
                BubbleLayout bl = new BubbleLayout(EditLineMainActivity.this);
                bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                View layout_customer_view_layout = LayoutInflater.from(EditLineMainActivity.this).inflate(R.layout.layout_customer, null);
                ListView lv_customer = (ListView) layout_customer_view_layout.findViewById(R.id.lv_customer);
                // The customer list reads customerCategoryBeanList directly, so it shows whatever
                // the last customer request built.
                CategoryAdapter categoryAdapter = new CategoryAdapter(EditLineMainActivity.this, customerCategoryBeanList, 1);
                lv_customer.setAdapter(categoryAdapter);

                LinearLayout lv_customer_layout = (LinearLayout) layout_customer_view_layout.findViewById(R.id.layout_customer);
                TextView tv_customer_name = (TextView) layout_customer_view_layout.findViewById(R.id.tv_customer_name);
                // Finds the default customer's index in customerBeanList and uses the same index
                // into customerCategoryBeanList for its name. If no customer matches, the header
                // stays as inflated and the department list keeps its previous contents.
                for (int i = 0; i < customerBeanList.size(); i++) {
                    if (default_customer_id == customerBeanList.get(i).getCustomer_id()) {
                        tv_customer_name.setText(customerCategoryBeanList.get(i).getCategory_name());
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(i).getDepartment();
                        // Cleared and refilled in place rather than replaced, because the field is
                        // the one list that categoryDepartmentAdapter is later built over.
                        departmentCategoryBeanList.clear();
                        for (GetCustomerDepartmentResponseBean.DepartmentBean department : departmentBeanList) {
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setCategory_id(department.getDepartment_id());
                            categoryBean.setCategory_name(department.getDepartment_name());
                            departmentCategoryBeanList.add(categoryBean);
                        }
                        break;
                    }
                }
                // The customer list starts collapsed and opens only when its header row is tapped.
                LinearLayout layout_lv_customer = (LinearLayout) layout_customer_view_layout.findViewById(R.id.layout_lv_customer);
                layout_lv_customer.setVisibility(View.GONE);
                lv_customer_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout_lv_customer.setVisibility(View.VISIBLE);
                    }
                });

                ListView lv_department = (ListView) layout_customer_view_layout.findViewById(R.id.lv_department);
                LinearLayout lv_department_layout = (LinearLayout) layout_customer_view_layout.findViewById(R.id.layout_department);
                TextView tv_department_name = (TextView) layout_customer_view_layout.findViewById(R.id.tv_department_name);
                tv_department_name.setText("");
                // Shows the saved department's name in the department header; if the default
                // department is not under the default customer, the header stays blank.
                for (int i = 0; i < departmentCategoryBeanList.size(); i++) {
                    if (default_department_id == departmentCategoryBeanList.get(i).getCategory_id()) {
                        tv_department_name.setText(departmentCategoryBeanList.get(i).getCategory_name());
                        break;
                    }
                }
                LinearLayout layout_lv_department = (LinearLayout) layout_customer_view_layout.findViewById(R.id.layout_lv_department);
                // Adapter over the shared departmentCategoryBeanList, so the customer click
                // handler below only needs notifyDataSetChanged after refilling it.
                CategoryAdapter categoryDepartmentAdapter = new CategoryAdapter(EditLineMainActivity.this, departmentCategoryBeanList, 1);
                lv_department.setAdapter(categoryDepartmentAdapter);


                lv_department_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout_lv_department.setVisibility(View.VISIBLE);
                    }
                });
                // Picking a customer changes only default_customer_id and the department list.
                // default_department_id, the saved record and the site list stay as they are until
                // a department is picked. The header shows the first department's name as a hint,
                // for example "A" for a customer whose departments are [A, B], or blank when it
                // has none.
                categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int pos) {
                        layout_lv_customer.setVisibility(View.GONE);
                        layout_lv_department.setVisibility(View.VISIBLE);
                        tv_customer_name.setText(customerCategoryBeanList.get(pos).getCategory_name());
                        // pos indexes customerCategoryBeanList, and the next lines use the same
                        // pos in customerBeanList; this relies on both lists being built in the
                        // same order.
                        default_customer_id = customerCategoryBeanList.get(pos).getCategory_id();

                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(pos).getDepartment();
                        departmentCategoryBeanList.clear();
                        for (GetCustomerDepartmentResponseBean.DepartmentBean department : departmentBeanList) {
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setCategory_id(department.getDepartment_id());
                            categoryBean.setCategory_name(department.getDepartment_name());
                            departmentCategoryBeanList.add(categoryBean);
                        }
                        if (departmentCategoryBeanList.size() > 0) {
                            tv_department_name.setText(departmentCategoryBeanList.get(0).getCategory_name());
                        } else {
                            tv_department_name.setText("");
                        }
                        categoryDepartmentAdapter.notifyDataSetChanged();
                    }
                });

                // Picking a department is the step that commits the choice: it updates the page
                // label, saves both ids, reloads the sites and closes the popup.
                categoryDepartmentAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int pos) {
                        layout_lv_customer.setVisibility(View.GONE);
                        layout_lv_department.setVisibility(View.VISIBLE);
                        tv_department_name.setText(departmentCategoryBeanList.get(pos).getCategory_name());
                        default_department_id = departmentCategoryBeanList.get(pos).getCategory_id();
                        tv_department.setText(departmentCategoryBeanList.get(pos).getCategory_name());
                        // Both ids are written to the stored login user so the next visit starts
                        // from this pair. A failed update is only printed, and the screen
                        // continues with the in-memory values.
                        MyApplication.login_userBean.getOrmLoginUser().setDefault_customer_id(default_customer_id);
                        MyApplication.login_userBean.getOrmLoginUser().setDefault_department_id(default_department_id);
                        try {
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Loads the sites for the new department; the list and the empty-state
                        // view are replaced when the response arrives.
                        web_site_request(default_department_id);
                        mCurrentDialog.dismiss();
                    }
                });


                // Only one bubble popup is kept: any earlier one is dismissed before the field is
                // replaced. The department click handler above dismisses the popup through this
                // same field.
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                // The bubble is anchored to tv_img rather than to the tapped filter icon, and its
                // position around the anchor is chosen automatically.
                mCurrentDialog = new BubbleDialog(EditLineMainActivity.this)
                        .addContentView(layout_customer_view_layout)
                        .setClickedView(tv_img)
                        .setBubbleLayout(bl)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        ImageView iv_quit = (ImageView) findViewById(R.id.quit);
        iv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // The confirm button is not used on this screen and stays hidden.
        tv_confirm.setVisibility(View.GONE);
        layout_add = (LinearLayout) findViewById(R.id.layout_add);
        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyApplication.isFastClick is used to ignore repeated taps, so one burst of taps
                // opens EditLineActivity only once.
                if (MyApplication.isFastClick())
                    return;
                // No department is chosen yet. This covers taps before the customer request
                // finishes and users whose customers have no departments, so a message is shown
                // instead of opening the editor.
                if (default_department_id == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditLineMainActivity.this);
                    builder.setMessage(R.string.must_select_department);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }
                // A new empty SiteBean marks this as an add. The editor also gets the current
                // department and the whole customer/department tree as JSON, written with nulls
                // kept.
                SiteBean siteBean = new SiteBean();
                Intent intent = new Intent(EditLineMainActivity.this, EditLineActivity.class);
                intent.putExtra("siteBean", siteBean);
                intent.putExtra("department_id", default_department_id);
                intent.putExtra("customer_list", new GsonBuilder().serializeNulls().create().toJson(customerBeanList));
                startActivityForResult(intent, ACTION_ADD);
            }
        });
        layout_del = (LinearLayout) findViewById(R.id.layout_del);
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the ids of checked rows. Because the loop runs from the end, the ids
                // come out in reverse list order; for checked rows at positions 0 and 2, the
                // request sends [id2, id0].
                List<Integer> site_ids = new ArrayList<>();
                for (int i = siteBeanList.size() - 1; i >= 0; i--) {
                    SiteBean siteBean = siteBeanList.get(i);
                    if (siteBean.getChecked()) {
                        site_ids.add(siteBean.getSite_id());
                    }
                }
                // Nothing is sent when no row is checked.
                if (site_ids.size() > 0) {
                    delete_site_request(site_ids);
                }
            }
        });
        main_list = (ListView) findViewById(R.id.main_list);
        siteBeanList = new ArrayList<>();
        // The adapter keeps this list object, so every later update must change siteBeanList in
        // place rather than assign a new list.
        ediLineAdapter = new EdiLineAdapter(this, siteBeanList);
        main_list.setAdapter(ediLineAdapter);
        ediLineAdapter.setOnItemClickListener(new EdiLineAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, final int pos) {

                try {
                    // Only taps on the layout_emp_name view open the editor; other child views
                    // reported by the adapter are ignored. Any exception while starting the editor
                    // is printed and swallowed.
                    switch (view.getId()) {
                        case R.id.layout_emp_name:
                            if (MyApplication.isFastClick())
                                return;
                            SiteBean siteBean = siteBeanList.get(pos);
                            Intent intent = new Intent(EditLineMainActivity.this, EditLineActivity.class);
                            intent.putExtra("siteBean", siteBean);
                            intent.putExtra("department_id", default_department_id);
                            intent.putExtra("customer_list", new GsonBuilder().serializeNulls().create().toJson(customerBeanList));
                            startActivityForResult(intent, ACTION_EDIT);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts the load chain: customers, then the default department through mHandler, then
        // that department's sites.
        web_request_customer();
    }

    private void web_request_customer() {
        // The request body is the user's user_id and company_id as JSON, with null fields written
        // out. The URL is the stored web_base_url with the endpoint path added.
        GetCustomerDepartmentRequestBean getWorkRoleGroupRequestBean = new GetCustomerDepartmentRequestBean();
        getWorkRoleGroupRequestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        getWorkRoleGroupRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson = new GsonBuilder().serializeNulls().create();
        String params = gson.toJson(getWorkRoleGroupRequestBean);

        final LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(EditLineMainActivity.this);
        loadingAlertDialog.show(getString(R.string.waiting));
        ServerReq.customer_department_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_user_customer_department_list",
                params, new NetworkCallback<GetCustomerDepartmentResponseBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void callback(GetCustomerDepartmentResponseBean result) {
                        // An error_code of 0 means success; any other value shows the server's
                        // error_string and leaves every list and default id unchanged.
                        if (result.getError_code() == 0) {
                            List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList_temp = result.getCustomer();
                            customerBeanList.clear();
                            // Replaces the contents of the existing list, so code already holding
                            // customerBeanList sees the new data.
                            customerBeanList.addAll(customerBeanList_temp);

                            List<Integer> department_id = new ArrayList<>();
                            // Outside the scope-1 case, the customer that owns
                            // default_department_id becomes the default customer. The break only
                            // leaves the inner loop, so if the same department id appears under
                            // several customers, the last of them wins. If no department matches,
                            // default_customer_id keeps its stored value and the handler resolves
                            // it.
                            for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
                                for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : customerBean.getDepartment()) {
                                    // Scope 1 without a saved department: the last department found becomes the default
                                    if (MyApplication.login_userBean.getOrmLoginUser().getScope() == 1 && MyApplication.login_userBean.getOrmLoginUser().getDefault_department_id() == 0) {
                                        default_department_id = departmentBean.getDepartment_id();
                                        default_customer_id = customerBean.getCustomer_id();
                                    } else if (departmentBean.getDepartment_id() == default_department_id) {
                                        default_customer_id = customerBean.getCustomer_id();
                                        break;
                                    }
                                }
                            }
                            // Whatever this loop chose is saved to the stored login user right
                            // away. A failed update is printed and otherwise ignored.
                            MyApplication.login_userBean.getOrmLoginUser().setDefault_department_id(default_department_id);
                            MyApplication.login_userBean.getOrmLoginUser().setDefault_customer_id(default_customer_id);
                            try {
                                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Built fresh in customerBeanList order, which keeps the index
                            // alignment that the filter popup uses.
                            customerCategoryBeanList = new ArrayList<>();
                            for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
                                CategoryBean categoryBean = new CategoryBean();
                                categoryBean.setCategory_id(customerBean.getCustomer_id());
                                categoryBean.setCategory_name(customerBean.getCustomer_name());
                                customerCategoryBeanList.add(categoryBean);
                            }
                            // Creating this list is what enables the filter button. It stays empty
                            // until the popup fills it from the selected customer.
                            departmentCategoryBeanList = new ArrayList<>();
                            // The default-selection step runs as message 0 on the main looper
                            // rather than inline in this callback.
                            mHandler.sendEmptyMessage(0);

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditLineMainActivity.this);
                            builder.setMessage(result.getError_string());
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
                        // The loading dialog is closed on both the success and the error path of a
                        // received response.
                        loadingAlertDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void requestError(String errorMessage) {
                        // A transport failure shows a generic network message. The button handler
                        // is empty because an AlertDialog button closes the dialog itself.
                        loadingAlertDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditLineMainActivity.this);
                        builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void noNetwork() {
                    }
                });
    }

    /**
     * Runs on the main looper. Message 0 is the only case; it turns the saved default ids into a
     * valid customer and department pair from the loaded data, sets the page label and loads that
     * department's sites.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // -1 means the saved default customer is not in the loaded list.
                    int customer_index = -1;
                    for (int i = 0; i < customerBeanList.size(); i++) {
                        if (default_customer_id == customerBeanList.get(i).getCustomer_id()) {
                            customer_index = i;
                            break;
                        }
                    }
                    // With no customers, the label is cleared and the ids are left as they were.
                    // web_site_request below then loads sites only if a non-zero department id
                    // remains.
                    if (customerBeanList.size() == 0) {
                        tv_department.setText("");
                    } else if (customer_index != -1) {
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(customer_index).getDepartment();
                        int department_index = -1;
                        for (int i = 0; i < departmentBeanList.size(); i++) {
                            if (default_department_id == departmentBeanList.get(i).getDepartment_id()) {
                                department_index = i;
                                break;
                            }
                        }
                        // A saved department that is missing under the matched customer falls back
                        // to that customer's first department. For example, with customer 7 owning
                        // only department 21 and a saved department of 30, department_index stays
                        // -1, so default_department_id becomes 21 and the label shows 21's name.
                        // These changes stay in the fields here; the stored record keeps what the
                        // response callback saved, until a department is picked in the popup.
                        if (department_index == -1 && departmentBeanList.size() > 0) {
                            String department_name = departmentBeanList.get(0).getDepartment_name();
                            default_department_id = departmentBeanList.get(0).getDepartment_id();
                            tv_department.setText(department_name);
                        } else if (department_index != -1) {
                            String department_name = departmentBeanList.get(department_index).getDepartment_name();
                            default_department_id = departmentBeanList.get(department_index).getDepartment_id();
                            tv_department.setText(department_name);
                        } else {
                            tv_department.setText("");
                        }
                    } else {
                        // The saved customer is no longer in the list, so the first customer
                        // and its first department become the default.
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(0).getDepartment();
                        default_customer_id = customerBeanList.get(0).getCustomer_id();
                        default_department_id = departmentBeanList.size() > 0 ? departmentBeanList.get(0).getDepartment_id() : 0;
                        tv_department.setText(departmentBeanList.size() > 0 ? departmentBeanList.get(0).getDepartment_name() : "");
                    }
                    // Reached from every branch; for a department id of 0, web_site_request
                    // returns without a request.
                    web_site_request(default_department_id);

                }
                break;
            }
        }
    };


    private void web_site_request(int department_id) {
        // Zero means no department, so no request is made and no loading dialog is shown.
        if (department_id == 0)
            return;
        GetDepartmentSiteRequestBean getWorkRoleGroupRequestBean = new GetDepartmentSiteRequestBean();
        getWorkRoleGroupRequestBean.setDepartment_id(department_id);
        // The body is department_id plus the user's company_id as JSON; the response's site_list
        // replaces the current rows.
        getWorkRoleGroupRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson = new GsonBuilder().serializeNulls().create();
        String params = gson.toJson(getWorkRoleGroupRequestBean);

        final LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(EditLineMainActivity.this);
        loadingAlertDialog.show(getString(R.string.waiting));
        ServerReq.department_site_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_department_site_list",
                params, new NetworkCallback<GetDepartmentSiteResponseBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void callback(GetDepartmentSiteResponseBean result) {
                        if (result.getError_code() == 0) {
                            List<SiteBean> siteBeanList_temp = result.getSite_list();
                            // Refilled in place because ediLineAdapter holds this list object;
                            // notifyDataSetChanged then redraws the rows.
                            siteBeanList.clear();
                            siteBeanList.addAll(siteBeanList_temp);
                            ediLineAdapter.notifyDataSetChanged();
                            // layout_no is the empty-state view, shown only when the department
                            // has no sites.
                            if (siteBeanList.size() > 0) {
                                layout_no.setVisibility(View.GONE);
                            } else {
                                layout_no.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditLineMainActivity.this);
                            builder.setMessage(result.getError_string());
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
                        // The loading dialog closes after either outcome of a received response.
                        // On a server error the previous rows stay on screen.
                        loadingAlertDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void requestError(String errorMessage) {
                        loadingAlertDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditLineMainActivity.this);
                        builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void noNetwork() {
                    }
                });
    }

    /**
     * Sends the site ids with the user's company_id. On success, the rows are removed locally
     * instead of reloading the list from the server.
     */
    private void delete_site_request(List<Integer> site_ids) {
        DeleteSiteRequestBean deleteSiteRequestBean = new DeleteSiteRequestBean();
        deleteSiteRequestBean.setSite_ids(site_ids);
        deleteSiteRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson = new GsonBuilder().serializeNulls().create();
        String params = gson.toJson(deleteSiteRequestBean);

        final LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(EditLineMainActivity.this);
        loadingAlertDialog.show(getString(R.string.waiting));
        ServerReq.general_net_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/delete_site_list",
                params, new NetworkCallback<GeneralResponseBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void callback(GeneralResponseBean result) {
                        // error_code 0 removes every row that is still checked, walking backwards
                        // so that each remove does not shift rows the loop has not reached yet.
                        // The rows removed are the ones checked when the response arrives, which
                        // are not necessarily the ids that were sent.
                        if (result.getError_code() == 0) {
                            for (int i = siteBeanList.size() - 1; i >= 0; i--) {
                                SiteBean siteBean = siteBeanList.get(i);
                                if (siteBean.getChecked()) {
                                    siteBeanList.remove(siteBean);
                                }
                            }
                            ediLineAdapter.notifyDataSetChanged();
                            // A non-zero interface_endsch_code shows its own message, but only
                            // after the local rows have already been removed.
                            if (result.getInterface_endsch_code() != 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(EditLineMainActivity.this);
                                builder.setMessage(result.getInterface_endsch_error_string());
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
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditLineMainActivity.this);
                            builder.setMessage(result.getError_string());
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
                        loadingAlertDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void requestError(String errorMessage) {
                        loadingAlertDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditLineMainActivity.this);
                        builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void noNetwork() {
                        // With no network, this callback closes the loading dialog without showing
                        // a message.
                        loadingAlertDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the current department's sites after the editor closes with either request code,
        // whatever resultCode is, so cancelled edits also trigger a reload.
        if (requestCode == ACTION_EDIT || requestCode == ACTION_ADD) {
            web_site_request(default_department_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initSystemBar() {
        Window window = getWindow();
        // The translucent flag is OR-ed into the attributes and then cleared on the next line, so
        // the net effect is that the status bar is not translucent. The window then draws its own
        // system bar background, whose colour setStatusBarColor sets; that call needs API 21 or
        // higher.
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        // SystemBarTintManager is given the same colour, so its tint matches the colour set on the
        // window.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

    /**
     * The bubble popup currently shown, or null before the first filter tap; both the filter
     * button and the department click handler dismiss it through this field.
     */
    private BubbleDialog mCurrentDialog;
}
