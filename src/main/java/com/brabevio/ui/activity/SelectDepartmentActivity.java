/*
 * Lets the user pick a customer and then one of that customer's departments from local ORMLite
 * tables, and returns the chosen ORMDepartment as an OK result. The customer spinner lists the
 * current user's and company's customers in customer_id order, with a "none" entry of id 0 at the
 * end. Each customer selection reloads the department spinner and resets the chosen department.
 * Confirm returns a result only when the department spinner has reported a selection. Back builds
 * a cancelled result.
 */
package com.brabevio.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.stmt.Where;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMCustomer;
import com.brabevio.db.ormbean.ORMDepartment;

import java.util.List;

public class SelectDepartmentActivity extends AppCompatActivity {
    private String input_string = null;
    private Spinner spinner_customer;
    private Spinner spinner_department;

    /**
     * Departments of the selected customer, in the same order as the department spinner rows.
     * selected_department_index indexes into this list.
     */
    private List<ORMDepartment> ormDepartmentList;

    private ArrayAdapter<String> arrayAdapterCustomer;
    private ArrayAdapter<String> arrayAdapterDepartment;

    private Handler mHandler = new Handler();
    /**
     * -1 means no department has been reported since the last customer change. It is reset on
     * every customer selection.
     */
    private int selected_department_index;
    private ORMDepartment ormDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_department);
        initSystemBar();
        TextView title_wo_executor = (TextView) findViewById(R.id.title_wo_executor);
        title_wo_executor.setVisibility(View.INVISIBLE);
        ImageView quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectDepartmentActivity.this.finish();
            }
        });
        spinner_customer = (Spinner) findViewById(R.id.spinner_customer);
        spinner_department = (Spinner) findViewById(R.id.spinner_department);
        try {
            // The list is changed and read by the selection listener below, so it stays the one
            // list built here.
            List<ORMCustomer> ormCustomerList = MyApplication.daoCustomer.queryBuilder().orderBy("customer_id", true).where().
                    eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().
                    eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).
                    query();
            // Appended after the query, so "none" is always the last entry. Picking it loads
            // departments whose customer_id is 0.
            ORMCustomer ormCustomer = new ORMCustomer();
            ormCustomer.setCustomer_id(0);
            ormCustomer.setCustomer_name(getString(R.string.none));
            ormCustomerList.add(ormCustomer);

            String[] customer_arr = new String[ormCustomerList.size()];
            for (int i = 0; i < ormCustomerList.size(); i++) {
                customer_arr[i] = ormCustomerList.get(i).getCustomer_name();
            }
            arrayAdapterCustomer = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, customer_arr);
            arrayAdapterCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_customer.setAdapter(arrayAdapterCustomer);
            spinner_customer.setSelection(0);
            spinner_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Spinner position i maps to ormCustomerList[i], because customer_arr was
                        // filled in that same order.
                        int customer_id = ormCustomerList.get(position).getCustomer_id();
                        Where<ORMDepartment, Integer> where = MyApplication.daoDepartment.queryBuilder().orderBy("department_id", true).where();
                        where.eq("user_id", MyApplication.login_userBean.getOrmLoginUser().getUser_id()).and().
                                eq("company_id", MyApplication.login_userBean.getOrmLoginUser().getCompany_id()).and().
                                eq("customer_id", customer_id);
                        ormDepartmentList = where.query();

                        String[] department_arr = new String[ormDepartmentList.size()];
                        for (int i = 0; i < ormDepartmentList.size(); i++) {
                            department_arr[i] = ormDepartmentList.get(i).getDepartment_name();
                        }
                        arrayAdapterDepartment = new ArrayAdapter<String>(SelectDepartmentActivity.this, android.R.layout.simple_spinner_item, department_arr);
                        arrayAdapterDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_department.setAdapter(arrayAdapterDepartment);
                        spinner_department.setSelection(0);
                        // This is set after setSelection(0), so the index stays -1 until the
                        // department spinner's own listener fires. With an empty department list,
                        // no item can be selected, so it stays -1 and confirm shows the dialog.
                        selected_department_index = -1;
                        spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                selected_department_index = position;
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


        Button bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no department reported, a modal hint is shown and the activity stays open.
                if (selected_department_index == -1) {
                    new AlertDialog.Builder(SelectDepartmentActivity.this).setMessage(R.string.must_select_department).
                            setCancelable(false).setTitle(R.string.dialog_hint).
                            setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).show();
                } else {
                    ormDepartment = ormDepartmentList.get(selected_department_index);
                    Intent intent = new Intent();
                    // For putExtra to accept ORMDepartment, it must be Serializable or Parcelable.
                    // The caller reads it under the key "ormDepartment".
                    intent.putExtra("ormDepartment", ormDepartment);
                    setResult(Activity.RESULT_OK, intent);
                    SelectDepartmentActivity.this.finish();
                }
            }
        });
    }

    //初始化状态栏
    private void initSystemBar() {
        Window window = getWindow();
        // The translucent-status flag is set and then cleared at once, leaving an opaque status
        // bar that takes the title bar color.
        window.getAttributes().flags = window.getAttributes().flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));//设置状态栏背景色
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);//显示透明状态栏
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));//设置状态栏颜色
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, and only afterwards are a CANCELED result code and
        // select_device_position of -1 set.
        Intent intent = new Intent();
        intent.putExtra("select_device_position", -1);
        setResult(Activity.RESULT_CANCELED, intent);
    }
}
