/*
 * Shows the patrol schedules of one selected department and lets the user switch the customer and
 * department in a bubble popup, add a schedule, open one for editing, or end the checked ones.
 * onCreate loads the last stored customer and department ids from the logged-in user and calls
 * web_request_customer. That callback settles the ids, saves them, builds the popup's category
 * lists and posts message 0 to mHandler. The handler checks the ids against the customer list,
 * sets the department label and calls web_request_sch, which fills planBeanList. Add and detail
 * open EditSchActivity for a result, and onActivityResult reloads the list for the current
 * department.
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
import android.view.View.OnClickListener;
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
import com.brabevio.adapter.EditSchAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.PlanBean;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.DeleteSchRequestBean;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetCustomerDepartmentRequestBean;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;
import com.brabevio.net.bean.GetDepartmentSchRequestBean;
import com.brabevio.net.bean.GetDepartmentSchResponseBean;
import com.brabevio.net.bean.GetDepartmentSiteRequestBean;
import com.brabevio.net.bean.GetDepartmentSiteResponseBean;
import com.brabevio.net.bean.GetSchDetailRequestBean;
import com.brabevio.net.bean.GetSchDetailResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The two default ids are the selection every request reads; 0 in either means nothing chosen,
 * which web_request_sch and the add button both check.
 */
public class EditPlanMainActivity extends Activity {

    /**
     * layout_no is the empty-list placeholder, made visible whenever planBeanList ends up empty
     * after a load or a delete.
     */
    private LinearLayout layout_add, layout_no, layout_del;
    private ListView main_list;
    /**
     * The same list instance is handed to EditSchAdapter in onCreate and afterwards only cleared,
     * refilled or trimmed, never reassigned, so notifyDataSetChanged is enough for the adapter to
     * see changes.
     */
    private List<PlanBean> planBeanList;
    private EditSchAdapter editSchAdapter;
    /**
     * Request codes for startActivityForResult; onActivityResult reloads the schedules for either
     * one when the result is RESULT_OK.
     */
    private static final int ACTION_ADD = 99, ACTION_EDIT = 100;
    private ImageView iv_filter, iv_add, iv_del;
    private TextView tv_confirm, tv_department, tv_img;
    /**
     * Raw server list. Index i here matches index i of customerCategoryBeanList, because that list
     * is built by walking this one in order; the popup reads both by the same index.
     */
    private List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList;
    private List<CategoryBean> customerCategoryBeanList;
    /**
     * Stays null until the first successful customer response, which keeps the filter button
     * inert. After that it is cleared and refilled in place, because the popup's department
     * adapter holds this same instance.
     */
    private List<CategoryBean> departmentCategoryBeanList;
    /**
     * The bubble popup now on screen; a new one dismisses the previous one, and choosing a
     * department dismisses it.
     */
    private BubbleDialog mCurrentDialog;
    private int default_customer_id = 0;
    private int default_department_id = 0;
    /**
     * Bound to the main looper, so the label update and the schedule request in handleMessage run
     * on the UI thread whatever thread posts message 0.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reconciles the stored ids with the new customer list. Example: stored customer 7 is
            // at index 2 with departments [4, 9]. A stored department of 9 is kept; a stored
            // department of 5 is not found, so 4 becomes the default. If customer 7 is absent, the
            // first customer and its first department are used.
            if (msg.what == 0) {
                //上次所选的客户和部门
                int index = -1;
                // A linear search; index stays -1 when no customer has the stored id.
                for(int i=0;i<customerBeanList.size();i++){
                    if(default_customer_id == customerBeanList.get(i).getCustomer_id()){
                        index = i;
                        break;
                    }
                }
                // With no customers only the label is cleared; both ids keep their values and are
                // passed on to web_request_sch below.
                if(customerBeanList.size() == 0){
                    tv_department.setText("");
                }else{
                    if(index != -1){
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList =  customerBeanList.get(index).getDepartment();
                        int department_index = -1;
                        for(int i=0;i<departmentBeanList.size();i++){
                            if(default_department_id == departmentBeanList.get(i).getDepartment_id()){
                                department_index = i;
                                break;
                            }
                        }
                        // Department not under this customer: fall back to its first department,
                        // or to 0 and a blank label when it has none.
                        if(department_index == -1){
                            if(departmentBeanList.size() > 0){
                                String department_name = departmentBeanList.get(0).getDepartment_name();
                                default_department_id = departmentBeanList.get(0).getDepartment_id();
                                tv_department.setText(department_name);
                            }else{
                                default_department_id = 0;
                                tv_department.setText("");
                            }
                        }else{
                            default_department_id = departmentBeanList.get(department_index).getDepartment_id();
                            String department_name = departmentBeanList.get(department_index).getDepartment_name();
                            tv_department.setText(department_name);
                        }
                    }else{
                        // The stored customer is no longer in the list. The first customer and its
                        // first department become the default.
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList =  customerBeanList.get(0).getDepartment();
                        default_customer_id = customerBeanList.get(0).getCustomer_id();
                        // The size checks cover a first customer with no departments, which leaves
                        // the department id at 0.
                        default_department_id = departmentBeanList.size() > 0 ? departmentBeanList.get(0).getDepartment_id() : 0;
                        tv_department.setText(departmentBeanList.size() > 0 ? departmentBeanList.get(0).getDepartment_name() : "");

                    }
                }
                // Reached on every branch. When the department id ended as 0, web_request_sch
                // returns at once and the list stays as it was.
                web_request_sch(default_department_id);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_emp_main_listview);
        initSystemBar();
        // Created before any request so the handler and the popup loops iterate an empty list
        // rather than null.
        customerBeanList = new ArrayList<>();
        tv_department = findViewById(R.id.tv_department);
        tv_department.setText("");
        tv_img = findViewById(R.id.tv_img);
        layout_no = (LinearLayout) findViewById(R.id.layout_no);

        //上次所选的客户和部门
        default_customer_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_customer_id();
        // The stored ids are only a starting point; the customer callback and mHandler may replace
        // both before the first schedule request.
        default_department_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_department_id();

        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        // The whole popup, with its adapters and listeners, is rebuilt on each click from the
        // current lists and default ids.
        iv_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means the customer list has not loaded successfully yet, so there is
                // nothing to choose from.
                if (departmentCategoryBeanList == null) {
                    return;
                }
                final BubbleLayout bl = new BubbleLayout(EditPlanMainActivity.this);
                bl.setBubbleColor(getResources().getColor(R.color.heise_2));
                View popView = LayoutInflater.from(EditPlanMainActivity.this).inflate(R.layout.layout_customer, null);
                final ListView lv_customer = popView.findViewById(R.id.lv_customer);
                // Wraps customerCategoryBeanList itself, so list positions in this adapter are
                // indexes into customerBeanList as well.
                final CategoryAdapter customerAdapter = new CategoryAdapter(EditPlanMainActivity.this, customerCategoryBeanList, 1);
                lv_customer.setAdapter(customerAdapter);
                LinearLayout layout_customer = popView.findViewById(R.id.layout_customer);
                TextView tv_customer_name = popView.findViewById(R.id.tv_customer_name);
                //上次所选的客户和部门
                for(int i=0;i<customerBeanList.size();i++){
                    if(default_customer_id == customerBeanList.get(i).getCustomer_id()){
                        // Reads customerCategoryBeanList at the index found in customerBeanList,
                        // relying on both lists having the same order.
                        tv_customer_name.setText(customerCategoryBeanList.get(i).getCategory_name());
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList =  customerBeanList.get(i).getDepartment();
                        // Cleared and refilled in place so categoryDepartmentAdapter, created
                        // further down over this same instance, shows the departments of the
                        // current customer. If no customer matches, the list keeps whatever it
                        // held last time.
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
                LinearLayout layout_lv_customer = popView.findViewById(R.id.layout_lv_customer);
                // The customer list starts hidden and is revealed by tapping the customer row.
                layout_lv_customer.setVisibility(View.GONE);
                layout_customer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout_lv_customer.setVisibility(View.VISIBLE);
                    }
                });

                final ListView lv_department = popView.findViewById(R.id.lv_department);
                final LinearLayout layout_department = popView.findViewById(R.id.layout_department);
                final TextView tv_department_name = popView.findViewById(R.id.tv_department_name);
                tv_department_name.setText("");
                // The department row shows a name only when the default department is found;
                // otherwise it stays blank.
                for(int i=0;i<departmentCategoryBeanList.size();i++){
                    if(default_department_id == departmentCategoryBeanList.get(i).getCategory_id()){
                        tv_department_name.setText(departmentCategoryBeanList.get(i).getCategory_name());
                        break;
                    }
                }
                // Its starting visibility is whatever the inflated layout gives it; it is made
                // visible by tapping the department row or after a customer is picked.
                final LinearLayout layout_lv_department = popView.findViewById(R.id.layout_lv_department);
                final CategoryAdapter categoryDepartmentAdapter = new CategoryAdapter(EditPlanMainActivity.this, departmentCategoryBeanList, 1);
                lv_department.setAdapter(categoryDepartmentAdapter);
                layout_department.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout_lv_department.setVisibility(View.VISIBLE);
                    }
                });

                // Picking a customer changes default_customer_id at once but leaves
                // default_department_id, the main label and the stored values alone; those change
                // only when a department is then picked.
                customerAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        layout_lv_customer.setVisibility(View.GONE);
                        layout_lv_department.setVisibility(View.VISIBLE);
                        tv_customer_name.setText(customerCategoryBeanList.get(position).getCategory_name());
                        default_customer_id = customerCategoryBeanList.get(position).getCategory_id();
                        // position indexes customerBeanList directly, which holds because
                        // customerAdapter is built over the list made from it in order.
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList =  customerBeanList.get(position).getDepartment();
                        departmentCategoryBeanList.clear();
                        for (GetCustomerDepartmentResponseBean.DepartmentBean department : departmentBeanList) {
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setCategory_id(department.getDepartment_id());
                            categoryBean.setCategory_name(department.getDepartment_name());
                            departmentCategoryBeanList.add(categoryBean);
                        }
                        // Only shows the first department's name as a hint; default_department_id
                        // is still unchanged at this point.
                        if(departmentCategoryBeanList.size() > 0){
                            tv_department_name.setText(departmentCategoryBeanList.get(0).getCategory_name());
                        }else{
                            tv_department_name.setText("");
                        }
                        categoryDepartmentAdapter.notifyDataSetChanged();
                    }
                });
                // Picking a department is what commits the choice: it sets both labels, stores
                // both ids, reloads the schedules and closes the popup.
                categoryDepartmentAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        layout_lv_customer.setVisibility(View.GONE);
                        layout_lv_department.setVisibility(View.VISIBLE);
                        tv_department_name.setText(departmentCategoryBeanList.get(position).getCategory_name());
                        default_department_id = departmentCategoryBeanList.get(position).getCategory_id();
                        tv_department.setText(departmentCategoryBeanList.get(position).getCategory_name());

                        //保存到数据库
                        MyApplication.login_userBean.getOrmLoginUser().setDefault_customer_id(default_customer_id);
                        MyApplication.login_userBean.getOrmLoginUser().setDefault_department_id(default_department_id);
                        // A failed update is only printed; the in-memory ids and the reload below
                        // go ahead regardless.
                        try {
                            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //重新刷新
                        web_request_sch(default_department_id);

                        // mCurrentDialog was assigned before show(), so by the time a row can be
                        // tapped it refers to this popup.
                        mCurrentDialog.dismiss();

                    }
                });

                // Only one bubble is kept open; the previous one is dismissed before its reference
                // is replaced.
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }

                // The bubble is anchored to tv_img and placed automatically around it.
                mCurrentDialog = new BubbleDialog(EditPlanMainActivity.this)
                        .addContentView(popView).setClickedView(tv_img).setBubbleLayout(bl).autoPosition(Auto.AROUND).setThroughEvent(false, true);

                mCurrentDialog.show();

            }
        });

        ImageView quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EditPlanMainActivity.this.finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.patrol_schedule));
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // The confirm button of the shared title layout is hidden on this screen.
        tv_confirm.setVisibility(View.GONE);
        layout_add = (LinearLayout) findViewById(R.id.layout_add);
        layout_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns early while MyApplication.isFastClick() reports a repeated tap, so one
                // press opens at most one request.
                if(MyApplication.isFastClick()){
                    return;
                }
                // With no department chosen the user gets a notice and no request is sent.
                if(default_department_id == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                    builder.setMessage(R.string.must_select_department);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return;
                }
                // The department's site list is fetched first because the add editor receives that
                // response as an extra.
                web_site_request(default_department_id);
            }
        });
        layout_del = (LinearLayout) findViewById(R.id.layout_del);
        layout_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Builds the end request from the checked rows. The loop runs backwards, so
                // checked rows 0 and 2 give sch_ids [id2, id0].
                DeleteSchRequestBean deleteSchRequestBean = new DeleteSchRequestBean();
                deleteSchRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
                for(int i=planBeanList.size()-1;i>=0;i--){
                    PlanBean planBean = planBeanList.get(i);
                    if(planBean.getChecked()){
                        deleteSchRequestBean.getSch_ids().add(planBean.getSch_id());
                    }
                }
                // Nothing checked means no request and no message.
                if(deleteSchRequestBean.getSch_ids().size() > 0){
                    // serializeNulls makes Gson write null fields as JSON null instead of leaving
                    // them out.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    String payload = gson.toJson(deleteSchRequestBean);
                    delete_sch_web_request(payload);
                }
            }
        });
        main_list = (ListView) findViewById(R.id.main_list);

        planBeanList = new ArrayList<>();
        editSchAdapter = new EditSchAdapter(EditPlanMainActivity.this, planBeanList);
        main_list.setAdapter(editSchAdapter);
        editSchAdapter.setOnItemClickListener(new EditSchAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Only taps on the site name or schedule area open the detail; clicks reported
                // with other view ids do nothing here.
                if (view.getId() == R.id.layout_site_name || view.getId() == R.id.layout_sch) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    PlanBean planBean = planBeanList.get(position);
                    // The row position travels through the detail request into the editor's
                    // extras.
                    web_sch_detail_request(planBean.getSch_id(), position);
                }

            }
        });

        //客户列表
        web_request_customer();

    }

    /**
     * Posts the department and company ids to get_department_site_list. On success with sites it
     * opens EditSchActivity in add mode with an empty PlanBean, position 0, the department id and
     * the whole site response; an empty site list only shows a notice, and error codes show the
     * server's text.
     */
    private void web_site_request(int department_id) {
        GetDepartmentSiteRequestBean requestBean = new GetDepartmentSiteRequestBean();
        requestBean.setDepartment_id(department_id);
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson = new GsonBuilder().serializeNulls().create();
        String payload = gson.toJson(requestBean);
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_department_site_list";
        // The loading dialog is dismissed on each outcome handled below: success, server error and
        // request error.
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditPlanMainActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.department_site_request(url, payload, new NetworkCallback<GetDepartmentSiteResponseBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void callback(GetDepartmentSiteResponseBean responseSiteBean) {
                // An error_code of 0 is treated as success; any other value shows
                // getError_string() in a dialog.
                if (responseSiteBean.getError_code() == 0) {
                    if(responseSiteBean.getSite_list().size() == 0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                        builder.setMessage(getString(R.string.no_patorl_site));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }else{

                        Intent intent = new Intent(EditPlanMainActivity.this, EditSchActivity.class);
                        PlanBean planBean = new PlanBean();
                        // edit_mode true marks a new schedule; the detail path passes false.
                        intent.putExtra("edit_mode", true);
                        intent.putExtra("planBean", planBean);
                        intent.putExtra("position", 0);
                        intent.putExtra("department_id", default_department_id);
                        intent.putExtra("responseSiteBean", responseSiteBean);
                        startActivityForResult(intent, ACTION_ADD);

                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                    builder.setMessage(responseSiteBean.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                // Dismissed after either branch, so the dialogs above appear while the loader is
                // still closing.
                progressDialog.dismiss();

            }

            @Override
            public void requestError(String message) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();


            }

            @Override
            public void noNetwork() {

            }

            @Override
            protected void finalize() throws Throwable {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                super.finalize();
            }
        });

    }

    /**
     * Fetches the full detail of one schedule and opens EditSchActivity in edit mode with it,
     * keeping the list position for the editor.
     */
    private void web_sch_detail_request(int sch_id, final int position) {
        GetSchDetailRequestBean requestBean = new GetSchDetailRequestBean();
        requestBean.setSch_id(sch_id);
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson = new GsonBuilder().serializeNulls().create();
        String payload = gson.toJson(requestBean);
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_schedule_detail";

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditPlanMainActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.get_sch_detail_request(url, payload, new NetworkCallback<GetSchDetailResponseBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void callback(GetSchDetailResponseBean responseSchBean) {
                // Success sends the server's PlanBean to the editor; the list itself is reloaded
                // later in onActivityResult, not here.
                if (responseSchBean.getError_code() == 0) {
                    Intent intent = new Intent(EditPlanMainActivity.this, EditSchActivity.class);
                    PlanBean planBean = responseSchBean.getSch_detail();
                    intent.putExtra("edit_mode", false);
                    intent.putExtra("planBean", planBean);
                    intent.putExtra("position", position);
                    intent.putExtra("department_id", default_department_id);
                    // In edit mode an empty site response is passed, since no site list is fetched
                    // on this path.
                    intent.putExtra("responseSiteBean", new GetDepartmentSiteResponseBean());
                    startActivityForResult(intent, ACTION_EDIT);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                    builder.setMessage(responseSchBean.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void requestError(String message) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();


            }

            @Override
            public void noNetwork() {

            }

            @Override
            protected void finalize() throws Throwable {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                super.finalize();
            }
        });

    }

    /**
     * Sends the prepared sch_ids payload to end_schedule_list; on success the checked rows are
     * dropped locally instead of reloading from the server.
     */
    private void delete_sch_web_request(String payload) {
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/end_schedule_list";
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditPlanMainActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.general_web_request(url, payload, new NetworkCallback<GeneralResponseBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void callback(GeneralResponseBean responseBean) {
                if (responseBean.getError_code() == 0) {
                    // Walks backwards so removals do not shift rows not yet visited;
                    // remove(Object) drops the first element equal to planBean.
                    for(int i=planBeanList.size()-1;i>=0;i--){
                        PlanBean planBean = planBeanList.get(i);
                        if(planBean.getChecked()){
                            planBeanList.remove(planBean);
                        }
                    }
                    editSchAdapter.notifyDataSetChanged();
                    // The placeholder appears once every row has been ended.
                    if(planBeanList.size() > 0){
                        layout_no.setVisibility(View.GONE);
                    }else{
                        layout_no.setVisibility(View.VISIBLE);
                    }

                    // A second status code is checked only after a successful call and after the
                    // rows are already removed; a nonzero value shows its text with the code
                    // appended, e.g. code 3 gives "text(3)".
                    if (responseBean.getInterface_endsch_code() != 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                        builder.setMessage(responseBean.getInterface_endsch_error_string() + "(" + responseBean.getInterface_endsch_code() + ")");
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                    builder.setMessage(responseBean.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void requestError(String message) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();


            }

            @Override
            public void noNetwork() {

            }

            @Override
            protected void finalize() throws Throwable {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                super.finalize();
            }
        });
    }

    /**
     * Fetches the customers of the logged-in user with their departments, settles and saves the
     * default ids, builds the popup lists and hands off to mHandler.
     */
    private void web_request_customer() {
        GetCustomerDepartmentRequestBean requestBean = new GetCustomerDepartmentRequestBean();
        requestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson = new GsonBuilder().serializeNulls().create();
        String payload = gson.toJson(requestBean);
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_user_customer_department_list";
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditPlanMainActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.customer_department_request(url, payload, new NetworkCallback<GetCustomerDepartmentResponseBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void callback(GetCustomerDepartmentResponseBean responseBean) {
                if (responseBean.getError_code() == 0) {
                    List<GetCustomerDepartmentResponseBean.CustomerBean> customerList = responseBean.getCustomer();
                    // clear and addAll keep the instance that mHandler and the popup iterate.
                    customerBeanList.clear();
                    customerBeanList.addAll(customerList);

                    List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = new ArrayList<>();
                    // When the user's scope is 1 and the stored department id is 0, each
                    // department overwrites the defaults, so the last department of the last
                    // customer wins: customers A{1,2} and B{3} give department 3, customer B.
                    // Otherwise the customer owning the current department becomes the default;
                    // the break leaves only the inner loop, so a later customer with the same
                    // department id wins.
                    for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
                        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList1 = customerBean.getDepartment();
                        for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : departmentBeanList1) {
                            // The condition reads the stored default department, loaded in
                            // onCreate, not the field that this loop changes.
                            if (MyApplication.login_userBean.getOrmLoginUser().getScope() == 1 && MyApplication.login_userBean.getOrmLoginUser().getDefault_department_id() == 0) {
                                default_department_id = departmentBean.getDepartment_id();
                                default_customer_id = customerBean.getCustomer_id();
                                continue;
                            }
                            if (departmentBean.getDepartment_id() == default_department_id) {
                                default_customer_id = customerBean.getCustomer_id();
                                break;
                            }
                        }
                    }

                    //保存到数据库
                    MyApplication.login_userBean.getOrmLoginUser().setDefault_department_id(default_department_id);
                    MyApplication.login_userBean.getOrmLoginUser().setDefault_customer_id(default_customer_id);
                    try {
                        MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A new customer category list each time, in the same order as
                    // customerBeanList.
                    customerCategoryBeanList = new ArrayList<>();
                    for (GetCustomerDepartmentResponseBean.CustomerBean customer : customerBeanList) {
                        CategoryBean category = new CategoryBean();
                        category.setCategory_id(customer.getCustomer_id());
                        category.setCategory_name(customer.getCustomer_name());
                        customerCategoryBeanList.add(category);
                    }
                    // Left empty here and filled when the popup opens; becoming non-null is what
                    // enables the filter button.
                    departmentCategoryBeanList = new ArrayList<>();
                    // The handler does the reconciliation and starts the schedule request on the
                    // main looper.
                    mHandler.sendEmptyMessage(0);

                } else {
                    // On a server error no list is built, so on the first load the filter stays
                    // inert and no schedules are requested.
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                    builder.setMessage(responseBean.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void requestError(String message) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();


            }

            @Override
            public void noNetwork() {

            }
        });
    }

    /**
     * Replaces the shown schedules with the department's schedule list. A department id of 0 sends
     * nothing and leaves the list unchanged.
     */
    private void web_request_sch(int department_id) {
        if(department_id == 0){
            return;
        }
        GetDepartmentSchRequestBean requestBean = new GetDepartmentSchRequestBean();
        requestBean.setDepartment_id(department_id);
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson = new GsonBuilder().serializeNulls().create();
        String payload = gson.toJson(requestBean);
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_department_schedule_list";
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditPlanMainActivity.this);
        progressDialog.show(getString(R.string.waiting));
        ServerReq.get_department_sch_request(url, payload, new NetworkCallback<GetDepartmentSchResponseBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void callback(GetDepartmentSchResponseBean responseSchBean) {
                if (responseSchBean.getError_code() == 0) {
                    List<PlanBean> planBeanList1 = responseSchBean.getSchedule_list();
                    // The contents are replaced rather than the list, keeping the adapter's
                    // reference valid.
                    planBeanList.clear();
                    planBeanList.addAll(planBeanList1);
                    editSchAdapter.notifyDataSetChanged();
                    // Toggles the empty placeholder by the new size.
                    if(planBeanList.size() > 0){
                        layout_no.setVisibility(View.GONE);
                    }else{
                        layout_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                    builder.setMessage(responseSchBean.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void requestError(String message) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanMainActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();


            }

            @Override
            public void noNetwork() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both the add and the edit result reload the list of the current department; a cancelled
        // editor leaves it untouched.
        if ((requestCode == ACTION_ADD || requestCode == ACTION_EDIT) && resultCode == RESULT_OK) {
            web_request_sch(default_department_id);
        }
    }

    /**
     * Colours the status bar with the title colour through the Window API and again through
     * SystemBarTintManager.
     */
    private void initSystemBar() {
        //透明状态栏
        Window window = getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The translucent flag put on the attributes above is cleared here, so the status bar ends
        // up non-translucent and can take a solid colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //需要设置这个才能设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        // Applies the same colour a second time through the tint library's own view.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
