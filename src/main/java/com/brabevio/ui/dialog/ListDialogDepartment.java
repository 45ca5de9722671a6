/*
 * Shows a dialog with two linked spinners: the first lists customer names, and the second lists
 * the departments of whichever customer is selected. The constructor inflates the layout, fills
 * the customer spinner and preselects the customer whose id matches the given default. Each
 * customer selection rebuilds the department spinner from that customer's departments and
 * preselects the default department id. The chosen positions are kept in two index fields that
 * callers read back, along with the ok and cancel views, which get no click handling here.
 */
package com.brabevio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;

import java.util.List;

public class ListDialogDepartment extends Dialog {

    private final Context context;
    private TextView dialog_ok;
    private TextView dialog_cancel;
    private Spinner sp_spinner_customer;
    private Spinner sp_spinner_department;
    /**
     * Stored by reference; its order fixes the spinner positions, so select_customer_index is a
     * position in this list.
     */
    private List<GetCustomerDepartmentResponseBean.CustomerBean> customerList;

    private int default_customer_id;//默认选中的customer_id
    /**
     * Matched against the departments of whichever customer is selected; when that customer has no
     * department with this id, position 0 is preselected.
     */
    private int default_department_id;
    /**
     * Holds 0 until the customer spinner's listener first fires.
     */
    private int select_customer_index;
    /**
     * A position in the selected customer's department list, not in customerList.
     */
    private int select_department_index;

    public int getSelect_customer_index() {
        return select_customer_index;
    }

    public int getSelect_department_index() {
        return select_department_index;
    }

    public TextView getDialog_ok() {
        return dialog_ok;
    }

    public TextView getDialog_cancel() {
        return dialog_cancel;
    }

    public Spinner getSp_spinner_customer() {
        return sp_spinner_customer;
    }

    public Spinner getSp_spinner_department() {
        return sp_spinner_department;
    }


    public ListDialogDepartment(@NonNull Context context, int themeResId, List<GetCustomerDepartmentResponseBean.CustomerBean> customerList, int default_customer_id, int default_department_id) {
        super(context, themeResId);

        this.context = context;
        this.customerList = customerList;

        this.default_department_id = default_department_id;
        this.default_customer_id = default_customer_id;

        // initView must run first, because init_data uses the spinners it looks up.
        initView();
        init_data();

    }

    private void initView() {


        View view = View.inflate(context, R.layout.dialog_customer, null);
        TextView dialog_title_checkpoint = view.findViewById(R.id.dialog_title);
        dialog_title_checkpoint.setText(context.getString(R.string.must_select_department));
        dialog_ok = view.findViewById(R.id.dialog_ok);
        dialog_cancel = view.findViewById(R.id.dialog_cancel);
        sp_spinner_customer = view.findViewById(R.id.sp_spinner_customer);
        sp_spinner_department = view.findViewById(R.id.sp_spinner_department);
        setContentView(view);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    private void init_data() {


        int selected_customer_index = 0;
        String[] array_adapter_data_customer = new String[customerList.size()];

        for (int i = 0; i < customerList.size(); i++) {
            int customer_id = customerList.get(i).getCustomer_id();
            // When several customers share the default id, the last one wins; with no match,
            // position 0 stays. Example: ids 5, 8, 5 with default 5 select position 2.
            if (default_customer_id == customer_id) {
                selected_customer_index = i;
            }

            String name = customerList.get(i).getCustomer_name();
            array_adapter_data_customer[i] = name;
        }
        ArrayAdapter<String> adp_customer = new ArrayAdapter<String>(context, R.layout.spinner_item, array_adapter_data_customer);
        adp_customer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_spinner_customer.setAdapter(adp_customer);
        // The spinner still reports this initial selection to the listener attached below once it
        // is laid out, and that call first fills the department spinner.
        sp_spinner_customer.setSelection(selected_customer_index);
        sp_spinner_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // Stored before the department list is read, so it names the new customer even
                    // when building the departments fails below.
                    select_customer_index = i;
                    final List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customerList.get(i).getDepartment();
                    int selected_department_index = 0;
                    String[] array_adapter_data_department = new String[departmentBeanList.size()];
                    for (int j = 0; j < departmentBeanList.size(); j++) {
                        int department_id = departmentBeanList.get(j).getDepartment_id();
                        // Same rule as for customers: the last matching department wins, else
                        // position 0. A customer with an empty department list gives an empty
                        // department spinner.
                        if (default_department_id == department_id) {
                            selected_department_index = j;
                        }


                        String department_name = departmentBeanList.get(j).getDepartment_name();
                        array_adapter_data_department[j] = department_name;

                    }
                    ArrayAdapter<String> adp_department = new ArrayAdapter<String>(context, R.layout.spinner_item, array_adapter_data_department);
                    adp_department.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_spinner_department.setAdapter(adp_department);
                    sp_spinner_department.setSelection(selected_department_index);
                    sp_spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            // i indexes the current customer's department list, so callers pair it
                            // with select_customer_index.
                            select_department_index = i;

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } catch (Exception e) {
                    // A failure here, such as a null department list, is printed, and the
                    // department spinner is emptied so no department of another customer stays selected.
                    e.printStackTrace();
                    sp_spinner_department.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, new String[0]));
                    // INVALID_POSITION is -1, so callers must check for it before indexing a
                    // department list.
                    select_department_index = AdapterView.INVALID_POSITION;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

}
