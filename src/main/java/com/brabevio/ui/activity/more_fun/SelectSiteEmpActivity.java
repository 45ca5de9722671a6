/*
 * Lets the user pick employees from one customer department and hands them back to the calling
 * screen as the new patrol staff or reminder recipients of a site. onCreate reads the customer and
 * department tree, the site detail and the category from the Intent, then settles on a starting
 * customer and department and posts message 0 to mHandler. The handler resolves a department id
 * and calls web_user_request, which refills the shared userDetailBeanList that EditEmpAdapter
 * displays, leaving out anyone already assigned to the site. Two bubble pop-ups switch the
 * customer, which clears the users and rebuilds the department options, or the department, which
 * posts message 1 to reload. Save turns the checked users into EmpBean entries, returns them as
 * JSON with RESULT_OK and closes the screen.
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
import com.brabevio.adapter.EditEmpAdapter;
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.EmpBean;
import com.brabevio.bean.UserDetailBean;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;
import com.brabevio.net.bean.GetDepartmentUserRequestBean;
import com.brabevio.net.bean.GetDepartmentUserResponseBean;
import com.brabevio.net.bean.GetSiteDetailResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

/*场地详情：编辑人员界面*/
public class SelectSiteEmpActivity extends Activity {

    /**
     * Employees already assigned to the site for the chosen category; used only to leave them out
     * of the loaded department users.
     */
    private List<EmpBean> empBeanList;
    private GetSiteDetailResponseBean siteDetailBean;
    /**
     * 0 selects the patrol list and title, any other value the reminder list; it is echoed back in
     * the result so the caller knows which list to replace.
     */
    private int category;
    private ListView main_list;
    private EditEmpAdapter editEmpAdapter;
    /**
     * Backs editEmpAdapter and is only cleared and refilled in place, so the adapter keeps seeing
     * the same list instance.
     */
    private List<UserDetailBean> userDetailBeanList;
    private TextView tv_confirm;
    private LinearLayout layout_no;

    /**
     * Parsed from the "customer_list" extra; its order matches customerCategoryBeanList, which the
     * customer picker relies on when it uses a row position as an index here.
     */
    private List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList;
    /**
     * Id of the current customer; 0 means the logged-in user has no default customer.
     */
    private int default_customer_id = 0;
    /**
     * Id of the department whose users are shown; 0 means none is chosen yet, for example right
     * after the customer changes.
     */
    private int department_id;

    private List<CategoryBean> customerCategoryBeanList;
    /**
     * Options for the department picker; the customer picker rewrites this list in place so the
     * next department pop-up shows the new customer's departments.
     */
    private List<CategoryBean> departmentCategoryBeanList;

    private LinearLayout layout_customer;
    private TextView tv_customer;
    private ImageView iv_customer;
    private TextView tv_img;
    private TextView tv_img2;

    private LinearLayout layout_department;
    private TextView tv_department;
    private ImageView iv_department;

    /**
     * Holds the one bubble pop-up that is open, so opening another first dismisses the old one and
     * a row click can close its own pop-up.
     */
    private BubbleDialog mCurrentDialog;//气泡显示
    private int select_customer_index = 0;//customerBeanList中的位置

    private static final int ADD_USER = 99;
    private static final int EDIT_USER = 100;

    /**
     * Builds the screen, picks a starting customer and department, and wires the Save, quit and
     * picker handlers; the user list stays empty until the posted message loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_site_emp_listview);

        TextView title = findViewById(R.id.title);
        layout_no = findViewById(R.id.layout_no);
        layout_customer = findViewById(R.id.layout_customer);//选客户
        tv_customer = findViewById(R.id.tv_customer);
        iv_customer = findViewById(R.id.iv_customer);
        tv_img = findViewById(R.id.tv_img);
        tv_img2 = findViewById(R.id.tv_img2);
        layout_department = findViewById(R.id.layout_department);//选部门
        tv_department = findViewById(R.id.tv_department);
        iv_department = findViewById(R.id.iv_department);

        tv_customer.setText("");
        tv_department.setText("");

        initSystemBar();

        String json = getIntent().getStringExtra("customer_list");//客户及部门列表
        customerBeanList = new Gson().fromJson(json, new TypeToken<List<GetCustomerDepartmentResponseBean.CustomerBean>>() {
        }.getType());
        siteDetailBean = (GetSiteDetailResponseBean) getIntent().getSerializableExtra("siteDetailBean");
        category = getIntent().getIntExtra("category", 0);
        department_id = getIntent().getIntExtra("department_id", 0);

        // Starts from the logged-in user's default customer; the department id comes from the
        // Intent, with 0 when the extra is absent.
        default_customer_id = MyApplication.login_userBean.getOrmLoginUser().getDefault_customer_id();
        // With no default customer, falls back to the first customer and, if no department was
        // passed, its first department. Example: default 0, department 0, first customer 5 with
        // departments 12 and 13 gives customer 5 and department 12.
        if (default_customer_id == 0 && customerBeanList.size() > 0) {
            default_customer_id = customerBeanList.get(0).getCustomer_id();
            if (department_id == 0) {
                if (customerBeanList.get(0).getDepartment().size() > 0) {
                    department_id = customerBeanList.get(0).getDepartment().get(0).getDepartment_id();
                }
            }
        }

        List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = new ArrayList<>();
        // break leaves both loops at the first match, so departmentBeanList holds the matched
        // customer's departments. With no match it holds the last customer's departments.
        outer:
        for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
            departmentBeanList = customerBean.getDepartment();
            for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : departmentBeanList) {
                if (departmentBean.getDepartment_id() == department_id) {
                    default_customer_id = customerBean.getCustomer_id();
                    tv_customer.setText(customerBean.getCustomer_name());
                    tv_department.setText(departmentBean.getDepartment_name());
                    break outer;
                }
            }
        }
        // The main-looper message is handled only after onCreate returns, so by the time the
        // request callback runs, empBeanList has been set below.
        mHandler.sendEmptyMessage(0);

        // One option per customer, in customerBeanList order, using customer id and name as
        // category id and name.
        customerCategoryBeanList = new ArrayList<>();//客户选择
        for (GetCustomerDepartmentResponseBean.CustomerBean customerBean : customerBeanList) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setCategory_id(customerBean.getCustomer_id());
            categoryBean.setCategory_name(customerBean.getCustomer_name());
            customerCategoryBeanList.add(categoryBean);
        }

        // Department options come from whatever departmentBeanList the search loop left, matching
        // the customer shown in the label when a department was found.
        departmentCategoryBeanList = new ArrayList<>();//部门选择
        for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : departmentBeanList) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setCategory_id(departmentBean.getDepartment_id());
            categoryBean.setCategory_name(departmentBean.getDepartment_name());
            departmentCategoryBeanList.add(categoryBean);
        }

        if (category == 0) {//0：巡查员
            empBeanList = siteDetailBean.getPatroluser_list();
            title.setText(getString(R.string.select_patrol_emp));
        } else {//1：提醒人
            empBeanList = siteDetailBean.getManageruser_list();
            title.setText(getString(R.string.select_patrol_reminder));
        }

        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText(getString(R.string.Save));
        // Save builds the result only from rows the user checked; an empty selection still returns
        // RESULT_OK with an empty JSON array.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.保存添加的员工，并跳转回去
                Intent intent = new Intent();
                intent.putExtra("category", category);
                //转换成EmpBean列表
                List<EmpBean> empBeanList = new ArrayList<>();
                for (UserDetailBean detailBean : userDetailBeanList) {
                    if (detailBean.getChecked()) {
                        EmpBean empBean = new EmpBean();
                        empBean.setUser_id(detailBean.getUser_id());
                        empBean.setUser_name(detailBean.getUser_name());
                        empBeanList.add(empBean);
                    }
                }
                // serializeNulls writes null fields as explicit JSON nulls instead of dropping
                // them.
                String json = new GsonBuilder().serializeNulls().create().toJson(empBeanList);
                intent.putExtra("emp_list", json);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        main_list = findViewById(R.id.main_list);
        userDetailBeanList = new ArrayList<>();
        // The adapter gets the same list instance that web_user_request clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        editEmpAdapter = new EditEmpAdapter(SelectSiteEmpActivity.this, userDetailBeanList, false);
        main_list.setAdapter(editEmpAdapter);

        // The list was just created empty, so the no-data layout shows until the request callback
        // fills the list.
        if (userDetailBeanList.size() > 0) {
            layout_no.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.VISIBLE);
        }

        init_spinner_data();//选项选择>>>客户选择，部门选择
    }

    /*
    //根据选择渲染部门显示
     */
    private void init_spinner_data() {

        // The customer pop-up lists customerCategoryBeanList; a row position indexes
        // customerBeanList directly because both lists share the same order.
        layout_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BubbleLayout bubbleLayout = new BubbleLayout(SelectSiteEmpActivity.this);
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));

                View bubbleView = LayoutInflater.from(SelectSiteEmpActivity.this).inflate(R.layout.dialog_bubble_list, null);

                TextView tv_bubble = bubbleView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);
                ListView main_list = bubbleView.findViewById(R.id.main_list);
                CategoryAdapter categoryAdapter = new CategoryAdapter(SelectSiteEmpActivity.this, customerCategoryBeanList, 0);
                main_list.setAdapter(categoryAdapter);

                categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        int tmp_default_customer_id = customerBeanList.get(position).getCustomer_id();
                        // The label updates even when the same customer is picked again, which
                        // leaves the users and department as they were.
                        tv_customer.setText(customerBeanList.get(position).getCustomer_name());

                        // On a real change the shown users are cleared and the department reset
                        // without a new request, so no users load until a department is picked.
                        // Example: customer 5 to 7 empties the list, sets department_id to 0 and
                        // loads customer 7's departments into the picker.
                        if (default_customer_id != tmp_default_customer_id) {//更改部门数据
                            userDetailBeanList.clear();
                            editEmpAdapter.notifyDataSetChanged();

                            default_customer_id = tmp_default_customer_id;

                            department_id = 0;
                            tv_department.setText("");
                            List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerBeanList.get(position).getDepartment();
                            departmentCategoryBeanList.clear();
                            for (GetCustomerDepartmentResponseBean.DepartmentBean departmentBean : departmentBeanList) {
                                CategoryBean categoryBean = new CategoryBean();
                                categoryBean.setCategory_id(departmentBean.getDepartment_id());
                                categoryBean.setCategory_name(departmentBean.getDepartment_name());
                                departmentCategoryBeanList.add(categoryBean);
                            }
                        }

                        // mCurrentDialog already points at this pop-up, since it is assigned
                        // before the pop-up is shown and can be clicked.
                        mCurrentDialog.dismiss();
                    }
                });

                // Dismisses any pop-up still open before the reference is replaced, so no pop-up
                // is left on screen without a reference to close it.
                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                // The pop-up is anchored to tv_img, placed around it by the library, and dismissed
                // from the row click handler.
                mCurrentDialog = new BubbleDialog(SelectSiteEmpActivity.this)
                        .addContentView(bubbleView)
                        .setClickedView(tv_img)
                        .setBubbleLayout(bubbleLayout)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();

            }
        });

        // The department pop-up reads departmentCategoryBeanList at click time, so it reflects the
        // last customer choice.
        layout_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BubbleLayout bubbleLayout = new BubbleLayout(SelectSiteEmpActivity.this);
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));

                View bubbleView = LayoutInflater.from(SelectSiteEmpActivity.this).inflate(R.layout.dialog_bubble_list, null);

                TextView tv_bubble = bubbleView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);
                ListView main_list = bubbleView.findViewById(R.id.main_list);

                CategoryAdapter categoryAdapter = new CategoryAdapter(SelectSiteEmpActivity.this, departmentCategoryBeanList, 0);
                main_list.setAdapter(categoryAdapter);

                categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        int tmp_department_id = departmentCategoryBeanList.get(position).getCategory_id();
                        tv_department.setText(departmentCategoryBeanList.get(position).getCategory_name());

                        // Reloads users only when the id actually changes; picking the current
                        // department again just closes the pop-up.
                        if (department_id != tmp_department_id) {//更改用户数据
                            department_id = tmp_department_id;
                            // Message 1 skips the resolution done for message 0 and requests users
                            // for the department just chosen.
                            mHandler.sendEmptyMessage(1);
                        }
                        mCurrentDialog.dismiss();
                    }
                });


                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(SelectSiteEmpActivity.this)
                        .addContentView(bubbleView)
                        .setClickedView(tv_img2)
                        .setBubbleLayout(bubbleLayout)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();

            }
        });
    }

    /**
     * Bound to the main looper, so the request and list updates it starts run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the startup path: it checks that default_customer_id and department_id
            // still point at a real customer and department before loading users.
            if (msg.what == 0) {
                // index stays -1 when no customer matches. Then the first branch picks the first
                // customer and its first department, replacing any department_id found earlier.
                int index = -1;
                // Finds the position of the current customer so its department list can be
                // checked.
                for (int i = 0; i < customerBeanList.size(); i++) {
                    GetCustomerDepartmentResponseBean.CustomerBean customerBean = customerBeanList.get(i);
                    if (default_customer_id == customerBean.getCustomer_id()) {//确定好位置，请初始化部门
                        index = i;
                        break;
                    }
                }

                if (index == -1 && customerBeanList.size() > 0) {
                    List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentList = customerBeanList.get(0).getDepartment();
                    default_customer_id = customerBeanList.get(0).getCustomer_id();
                    if (departmentList.size() > 0) {
                        departmentList.get(0).getDepartment_name();
                        department_id = departmentList.get(0).getDepartment_id();
                    }
                } else if (index != -1) {
                    // Reached when a customer matched, so customerBeanList has an entry at
                    // index.
                    List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentList = customerBeanList.get(index).getDepartment();
                    // Starts at 0 and changes only when department_id matches a later department,
                    // so a missing department resolves to the first one.
                    int department_index = 0;
                    for (int i = 0; i < departmentList.size(); i++) {
                        GetCustomerDepartmentResponseBean.DepartmentBean departmentBean = departmentList.get(i);
                        if (department_id == departmentBean.getDepartment_id()) {//确定好位置，请初始化部门
                            department_index = i;
                            break;
                        }
                    }

                    // department_index 0 covers both a match on the first department and no
                    // match at all. Both cases fall back to the first department.
                    if (department_index == 0 && departmentList.size() > 0) {
                        departmentList.get(0).getDepartment_name();
                        department_id = departmentList.get(0).getDepartment_id();
                    } else if (department_index > 0) {
                        departmentList.get(department_index).getDepartment_name();
                        department_id = departmentList.get(department_index).getDepartment_id();
                    }
                }

                // Requests with the resolved id; it may still be 0 when the list is empty or the
                // customer has no departments.
                web_user_request(department_id);

            } else if (msg.what == 1) {
                web_user_request(department_id);
            }
        }
    };

    //获取部门用户列表
    private void web_user_request(int department) {
        // Sends the department id together with the company id of the logged-in user.
        GetDepartmentUserRequestBean getDepartmentUserRequestBean = new GetDepartmentUserRequestBean();
        getDepartmentUserRequestBean.setDepartment_id(department);
        getDepartmentUserRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        String json = new GsonBuilder().serializeNulls().create().toJson(getDepartmentUserRequestBean);

        LoadingAlertDialog loadingAlertDialog = new LoadingAlertDialog(SelectSiteEmpActivity.this);
        // A new loading dialog is shown for each request and dismissed on both success and network
        // error.
        loadingAlertDialog.show(getString(R.string.waiting));

        // The endpoint is built from the logged-in user's base URL; the anonymous callback keeps
        // references to this screen's lists and adapter.
        ServerReq.department_user_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_department_user_list", json, new NetworkCallback<GetDepartmentUserResponseBean>() {
            @Override
            public void callback(GetDepartmentUserResponseBean getDepartmentUserResponseBean) {
                // An error code of 0 means success; any other code shows the server's error text
                // in a dialog that can only be closed with its button.
                if (getDepartmentUserResponseBean.getError_code() == 0) {
                    List<UserDetailBean> userDetailBeans = getDepartmentUserResponseBean.getUser_list();
                    // The list is rebuilt on every response. Example: the server returns users 1,
                    // 2 and 3 while the site already has user 2, so rows 1 and 3 are shown.
                    userDetailBeanList.clear();
                    for (UserDetailBean userDetailBean : userDetailBeans) {
                        boolean isNew = true;
                        // A linear scan per user, so the cost grows with department size times the
                        // number of already assigned employees.
                        for (EmpBean empBean : empBeanList) {
                            if (userDetailBean.getUser_id() == empBean.getUser_id()) {//已经有选过的了，要在列表排除
                                isNew = false;
                                break;
                            }
                        }
                        if (isNew) {
                            userDetailBeanList.add(userDetailBean);
                        }
                    }
                    editEmpAdapter.notifyDataSetChanged();
                    // Shows the no-data layout when every user was filtered out or the department
                    // is empty.
                    if (userDetailBeanList.size() > 0) {
                        layout_no.setVisibility(View.GONE);
                    } else {
                        layout_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SelectSiteEmpActivity.this);
                    dialog.setMessage(getDepartmentUserResponseBean.getError_string());
                    dialog.setTitle(R.string.dialog_hint);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
                // Runs after either branch, so the loading dialog closes whether the call
                // succeeded or returned an error code.
                loadingAlertDialog.dismiss();
            }

            @Override
            public void requestError(String error) {
                loadingAlertDialog.dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(SelectSiteEmpActivity.this);
                dialog.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.create().show();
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

    //初始化头部栏
    private void initSystemBar() {
        // Gives the status bar the title bar color, once through the Window and once through
        // SystemBarTintManager with the same color.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        attributes.flags |= flagTranslucentStatus;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(SelectSiteEmpActivity.this);
        systemBarTintManager.setStatusBarTintEnabled(true);//显示
        systemBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));//设置颜色

    }
}
