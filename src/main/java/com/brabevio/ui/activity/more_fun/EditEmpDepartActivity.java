/*
 * Lets the user choose a manageable scope of 0, 1 or 2 and, for scope 2, tick departments in a
 * two-level customer and department tree, then returns the choice to the caller. onCreate reads
 * the prior choice from the intent: scope, a comma-separated depart_ids string and a JSON
 * customer_list. It builds tree items with initData, pre-ticks nodes whose ids appear in
 * depart_ids, and wires the radio group and confirm button. Confirm sets RESULT_OK with extras
 * scope and depart_ids. Customer rows carry scaled ids that isCustomerNode recognises, so they are
 * left out of the returned ids.
 */
package com.brabevio.ui.activity.more_fun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caveman.listcheckbox.adapter.ListViewAdapter;
import com.caveman.listcheckbox.bean.Item;
import com.caveman.listcheckbox.bean.Node;
import com.caveman.listcheckbox.listener.OnTreeNodeCheckedChangeListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.R;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class EditEmpDepartActivity extends Activity {

    private static final String TAG = "EditEmpDepartActivity";

    private RadioGroup radio_group_gender;
    private RadioButton rb_01;
    private RadioButton rb_02;
    private RadioButton rb_03;
    /**
     * Only scope 2 shows the multi-select tree and returns department ids; 0 and 1 differ only in
     * which radio button is checked.
     */
    private int scope; // 可管理范围（0/1/2）
    private LinearLayout ll_multi_select;
    private ListView lv_multi_select;
    private ListViewAdapter mAdapter;
    private List<Item> mItems;
    private List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList;
    private String depart_ids; // 选中的部门ID
    /**
     * Ids are kept as strings for contains checks against tree node ids; an empty or missing extra
     * gives a one-element list holding the empty string.
     */
    List<String> depart_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_depart);

        initSystemBar();

        TextView tv_title = findViewById(R.id.title);
        String title = getString(R.string.manageable_site);
        depart_ids = getIntent().getStringExtra("depart_ids");
        if (depart_ids == null) {
            depart_ids = "";
        }
        depart_list = Arrays.asList(depart_ids.split(","));

        //选中的控制范围
        scope = getIntent().getIntExtra("scope", 0);
        //客户信息列表
        String customer_list = getIntent().getStringExtra("customer_list");
        // Gson parses the customer list with a TypeToken so the generic element type survives
        // erasure.
        customerBeanList = new Gson().fromJson(customer_list, new TypeToken<List<GetCustomerDepartmentResponseBean.CustomerBean>>() {
        }.getType());

        tv_title.setText(title);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setText(getString(R.string.confirm));
        tv_confirm.setVisibility(View.VISIBLE);

        // 返回按钮
        ImageView iv_quit = findViewById(R.id.quit);
        iv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 多选框
        ll_multi_select = findViewById(R.id.ll_multi_select);

        radio_group_gender = findViewById(R.id.radio_group_gender);
        rb_01 = findViewById(R.id.rb_01);
        rb_02 = findViewById(R.id.rb_02);
        rb_03 = findViewById(R.id.rb_03);
        // Any scope other than 0 and 2 is shown as rb_02.
        if (scope == 2) { // 选择部分部门
            rb_03.setChecked(true);
            ll_multi_select.setVisibility(View.VISIBLE);
        } else if (scope == 0) { // 选择所有部门
            rb_01.setChecked(true);
            ll_multi_select.setVisibility(View.GONE);
        } else { // 选择自有部门
            rb_02.setChecked(true);
            ll_multi_select.setVisibility(View.GONE);
        }
        radio_group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // Only user taps change the scope; check changes made while the button is not
                // pressed leave scope and the tree's visibility as they are.
                if (!rb.isPressed()) {
                    return;
                }
                switch (checkedId) {
                    case R.id.rb_01:
                        scope = 0;
                        ll_multi_select.setVisibility(View.GONE);
                        break;
                    case R.id.rb_02:
                        scope = 1;
                        ll_multi_select.setVisibility(View.GONE);
                        break;
                    default:
                        scope = 2;
                        ll_multi_select.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // 完成按钮
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // For example, ticked nodes 30000, 12 and 15, where 30000 is customer 3's row,
                // give depart_ids "12,15". If only customer rows are ticked, the result is the
                // empty string rather than null.
                if (scope == 2) {
                    List<String> list = new ArrayList<>();
                    depart_ids = "";
                    for (Node n : (List<Node>) mAdapter.getSelectedNode()) {
                        Log.d(TAG, "selectedNode: " + n.getId());
                        if (isCustomerNode(n.getId())) {
                            continue;
                        }
                        list.add(n.getId());
                        depart_ids += n.getId() + ",";
                    }
                    // 去掉末尾的逗号
                    if (!depart_ids.isEmpty()) {
                        // Drops the trailing comma that the loop leaves after the last id.
                        depart_ids = depart_ids.substring(0, depart_ids.length() - 1);
                    }
                } else {
                    // Scopes 0 and 1 return null, discarding any departments that were ticked.
                    depart_ids = null;
                }
                intent.putExtra("depart_ids", depart_ids);
                intent.putExtra("scope", scope);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // 部门多选列表
        lv_multi_select = findViewById(R.id.lv_multi_select);
        mItems = new ArrayList<>();
        initData();
        mAdapter = new ListViewAdapter<>(lv_multi_select, this, mItems, 1);
        lv_multi_select.setAdapter(mAdapter);
        // Allows several nodes to be ticked at once.
        mAdapter.setSingleCheck(false);
        mAdapter.setCheckedChangeListener(new OnTreeNodeCheckedChangeListener() {
            @Override
            public void onCheckChange(String id, String text, int parentId, boolean isChecked) {
                Log.d(TAG, "onCheckChange: "+ text);
                Iterator iterator = mAdapter.getSelectedNode().iterator();
                while (iterator.hasNext()) {
                    Log.d(TAG, "selectedNode: " + ((Node) iterator.next()).getId());
                }
            }
        });
        // 设置多选指定值
        for (Node n : (List<Node>) mAdapter.getAllNodes()) {
            Log.d(TAG, "selectedNode: " + n.getId());
            if (depart_list.contains(n.getId())) {
                n.setChecked(true);
            }
        }
    }

    // 初始化部门多选列表数据
    private void initData() {
        // Flattens customers and their departments into one list. Each customer row gets id
        // customer_id * 10000 and parent -1, and each department row uses its department id with
        // that scaled customer id as parent. For example, customer 3 gives row 30000, and its
        // departments hang under 30000.
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < customerBeanList.size(); i++) {
            GetCustomerDepartmentResponseBean.CustomerBean customer = customerBeanList.get(i);
            items.add(new Item(customer.getCustomer_id() * 10000, -1, customer.getCustomer_name()));
            List<GetCustomerDepartmentResponseBean.DepartmentBean> departmentBeanList = customer.getDepartment();
            for (int j = 0; j < departmentBeanList.size(); j++) {
                GetCustomerDepartmentResponseBean.DepartmentBean department = departmentBeanList.get(j);
                items.add(new Item(department.getDepartment_id(), customer.getCustomer_id() * 10000, department.getDepartment_name()));
            }
        }
        mItems.addAll(items);
    }

    // 判断节点是否为客户行（非部门）
    private boolean isCustomerNode(String id) {
        for (GetCustomerDepartmentResponseBean.CustomerBean customer : customerBeanList) {
            if (String.valueOf(customer.getCustomer_id() * 10000).equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Consumes both press and release of the D-pad centre and Enter keys so they never reach
        // the views; all other keys go through normal dispatch.
        int key = event.getKeyCode();

        if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
            return true;
        }

        return super.dispatchKeyEvent(event);

    }

    /**
     * Applies the same status bar colouring as the worksheet activity: R.color.biaotilan is set
     * through the window and through SystemBarTintManager.
     */
    private void initSystemBar() {
        Window window = getWindow();
        //透明状态栏
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        //全透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        SystemBarTintManager mTintManager = new SystemBarTintManager(this);

        mTintManager.setStatusBarTintEnabled(true);

        mTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
