/*
 * Edits a single employee record (or creates one when the incoming position is -1) and saves it to
 * the server. onCreate takes a user-detail bean and role list from the launching Intent, builds
 * the option lists for the bubble pickers, and binds every row of a header view placed in a
 * ListView. Switches, pickers and the sub-screens reached through startActivityForResult all write
 * straight into the shared userDetailBean, and onActivityResult copies text edits back into it.
 * Saving serializes that bean, and on success returns it with the original position through
 * setResult.
 */
package com.brabevio.ui.activity.more_fun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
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
import com.brabevio.bean.CategoryBean;
import com.brabevio.bean.ModelFunctionBean;
import com.brabevio.bean.RoleBean;
import com.brabevio.bean.UserDetailBean;
import com.brabevio.custom_class.SwitchCompatColor;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetCustomerDepartmentResponseBean;
import com.brabevio.net.bean.GetRoleRequestBean;
import com.brabevio.net.bean.GetRoleResponseBean;
import com.brabevio.net.bean.GetUserDetailResponseBean;
import com.brabevio.net.bean.SaveEmpRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The Activity is launched for a result. Its caller must supply the "responseBean" extra, and may
 * supply "position" and "customer_list". On a successful save it hands back "position" and the
 * edited "userDetailBean".
 */
public class EditEmpActivity extends Activity {
    private TextView tv_confirm;

    private ListView main_list;
    /**
     * Header view inflated from layout_edit_emp. Every form widget below is looked up on this
     * view, not on the Activity, because the form lives inside the ListView header.
     */
    private View view;

    private ImageView iv_right_pw;

    private TextView tv_emp_position;
    private LinearLayout layout_name;
    private TextView tv_emp_name;
    private TextView tv_account;
    private LinearLayout layout_emp_account;
    private TextView tv_emp_pw;
    private LinearLayout layout_pw;
    private TextView tv_emp_email;
    private LinearLayout layout_email;
    private LinearLayout layout_role;
    private TextView tv_emp_role;
    private LinearLayout layout_department;
    private TextView tv_emp_department;
    private SwitchCompat sc_switch_web_login;
    private SwitchCompat sc_switch_attendance;
    private SwitchCompat sc_switch_patrol;
    private SwitchCompat sc_switch_form;
    private SwitchCompat sc_switch_wo;
    private TextView tv_emp_code;
    private LinearLayout layout_code;
    private LinearLayout layout_mode;
    private TextView tv_emp_mode;
    private LinearLayout layout_location;
    private TextView tv_emp_location;
    private LinearLayout layout_replace;
    private TextView tv_emp_replace;

    /**
     * Intent payload; its user detail and role list seed userDetailBean and roleList.
     */
    private GetUserDetailResponseBean responseBean;
    /**
     * Index supplied by the caller, defaulting to 0. The value -1 marks a new user: that enables
     * the role refresh, the default password and a forced-off attendance switch. The value is
     * echoed back unchanged on save.
     */
    private int position;

    private UserDetailBean userDetailBean;
    /**
     * Role list with a placeholder role (id 0, "none") at index 0. Picker item positions index
     * straight into this list, so it must stay the same length and order as roleCategoryBeanList.
     */
    private List<RoleBean> roleList;

    /**
     * The one bubble picker that is open at any time, shared by the role, mode, location and
     * replace pickers. Each picker dismisses the previous one before storing its own here, and its
     * item click dismisses it again.
     */
    private BubbleDialog mCurrentDialog;

    /**
     * Display rows for the four bubble pickers. Each row carries an id that the matching
     * item-click handler maps back into userDetailBean or required_attendance_location.
     */
    private List<CategoryBean> roleCategoryBeanList;
    private List<CategoryBean> modeCategoryBeanList;
    private List<CategoryBean> locationCategoryBeanList;
    private List<CategoryBean> replaceCategoryBeanList;

    private LinearLayout layout_attendance;
    private TextView tv_title_attendance;
    private LinearLayout layout_patrol;
    private LinearLayout layout_form;
    private LinearLayout layout_wo;
    private TextView tv_title_patrol;
    private TextView tv_title_form;
    private TextView tv_title_wo;
    private LinearLayout layout_attendance_detail;

    private ModelFunctionBean modelFunctionBean;
    private TextView tv_reset_pw;

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each must
     * be distinct.
     */
    private final int EDIT_EMP_CODE = 0;
    private final int EDIT_EMP_ACCOUNT = 1;
    private final int EDIT_EMP_NAME = 2;
    private final int EDIT_EMAIL = 3;
    private final int EDIT_DEPART = 4;
    /**
     * Location check token: "ble", "take picture" or "null". set_emp_location_text and the
     * location picker both switch on these exact strings, so a new token needs a case in both.
     */
    String required_attendance_location;
    /**
     * Customers parsed from the "customer_list" JSON extra. The raw string in customer_list is
     * kept as well, so it can be forwarded unchanged to the department screen.
     */
    private List<GetCustomerDepartmentResponseBean.CustomerBean> customerBeanList;
    String customer_list;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_emp_listview);

        initSystemBar();

        // getSerializableExtra returns the deserialized payload. userDetailBean and roleList are
        // read from it once and then edited in place for the life of the screen.
        responseBean = (GetUserDetailResponseBean) getIntent().getSerializableExtra("responseBean");
        userDetailBean = responseBean.getUser_detail();
        position = getIntent().getIntExtra("position", 0);
        roleList = responseBean.getRole_list();


        // The placeholder goes in at index 0 before the picker rows are built. A user whose
        // role_id matches no real role therefore falls back to it, and choosing it stores role_id
        // 0.
        RoleBean firstRole = new RoleBean();
        firstRole.setRole_id(0);
        firstRole.setRole_name(getString(R.string.none));
        roleList.add(0, firstRole);

        // One CategoryBean per role, in roleList order, so that picker row i corresponds to
        // roleList.get(i).
        roleCategoryBeanList = new ArrayList<>();
        for (RoleBean roleBean : roleList) {
            CategoryBean c1 = new CategoryBean();
            c1.setCategory_id(roleBean.getRole_id());
            c1.setCategory_name(roleBean.getRole_name());
            roleCategoryBeanList.add(c1);
        }
        // Mode ids must match the cases in set_emp_mode_text: 0 is face verification, 1 is take
        // photo, -1 is not needed. The mode picker stores the chosen id directly as
        // certification_user_method.
        modeCategoryBeanList = new ArrayList<>();


        CategoryBean c2 = new CategoryBean();
        c2.setCategory_id(0);
        c2.setCategory_name(getString(R.string.face_verification));
        modeCategoryBeanList.add(c2);


        CategoryBean c3 = new CategoryBean();
        c3.setCategory_id(1);
        c3.setCategory_name(getString(R.string.take_photo_2));
        modeCategoryBeanList.add(c3);

        CategoryBean c21 = new CategoryBean();
        c21.setCategory_id(-1);
        c21.setCategory_name(getString(R.string.not_need));
        modeCategoryBeanList.add(c21);

        // Location ids 0, 1 and 2 are translated into the tokens "ble", "take picture" and "null"
        // by the location picker's switch, not stored as numbers.
        locationCategoryBeanList = new ArrayList<>();
        CategoryBean locationCategory;
        locationCategory = new CategoryBean();
        locationCategory.setCategory_id(0);
        locationCategory.setCategory_name(getString(R.string.ble_verification));//ble
        locationCategoryBeanList.add(locationCategory);

        locationCategory = new CategoryBean();
        locationCategory.setCategory_id(1);
        locationCategory.setCategory_name(getString(R.string.take_photo_2));
        locationCategoryBeanList.add(locationCategory);

        locationCategory = new CategoryBean();
        locationCategory.setCategory_id(2);
        locationCategory.setCategory_name(getString(R.string.not_need));
        locationCategoryBeanList.add(locationCategory);

        // Replace ids: 0 maps to replace_check true (allow), and any other id maps to false.
        replaceCategoryBeanList = new ArrayList<>();
        CategoryBean replaceCategory;
        replaceCategory = new CategoryBean();
        replaceCategory.setCategory_id(0);
        replaceCategory.setCategory_name(getString(R.string.allow));
        replaceCategoryBeanList.add(replaceCategory);

        replaceCategory = new CategoryBean();
        replaceCategory.setCategory_id(1);
        replaceCategory.setCategory_name(getString(R.string.not_allow));
        replaceCategoryBeanList.add(replaceCategory);


        // Runs asynchronously. The callback later rebuilds roleList and roleCategoryBeanList in
        // place, and the role picker builds a fresh adapter on each click, so picks made after the
        // reply see the refreshed roles.
        if (position == -1) {
            web_get_role_request();//新建user 立即更新role
        }

        customer_list = getIntent().getStringExtra("customer_list");
        Gson gson = new Gson();
        Type customerListType = new TypeToken<List<GetCustomerDepartmentResponseBean.CustomerBean>>() {
        }.getType();
        // Gson needs a TypeToken to keep the generic element type; a raw List would yield maps
        // instead of CustomerBean objects.
        customerBeanList = gson.fromJson(customer_list, customerListType);

        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(getString(R.string.more_employee));
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setText(getString(R.string.Save));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存
                web_save_emp_request();
            }
        });

        main_list = (ListView) findViewById(R.id.main_list);
        view = getLayoutInflater().inflate(R.layout.layout_edit_emp, null);
        main_list.addHeaderView(view);
        //要在listview中setAdapter 才能显示出来
        main_list.setAdapter(null);//先不设置内容



        tv_emp_position = (TextView) view.findViewById(R.id.tv_emp_position);

        tv_account = (TextView) view.findViewById(R.id.tv_account);
        tv_emp_name = (TextView) view.findViewById(R.id.tv_emp_name);
        tv_emp_pw = (TextView) view.findViewById(R.id.tv_emp_pw);
        tv_reset_pw = (TextView) view.findViewById(R.id.tv_reset_pw);
        iv_right_pw = (ImageView) view.findViewById(R.id.iv_right_pw);
        iv_right_pw.setVisibility(View.GONE);

        // Account, name and email show the bean's current values. Their rows open
        // EditNameActivity, and onActivityResult writes the result to both the label and the bean.
        tv_account.setText(userDetailBean.getLogin_id());
        tv_emp_name.setText(userDetailBean.getUser_name());
        // A new user gets a fixed initial password in both the label and the bean. An existing
        // user's password stays hidden and can only be set through the underlined reset link.
        if (position == -1) {//新建user
            tv_emp_pw.setText("123456");
            userDetailBean.setPassword("123456");
            tv_emp_pw.setVisibility(View.VISIBLE);
            tv_reset_pw.setVisibility(View.GONE);
        } else {
            tv_emp_pw.setVisibility(View.GONE);
            tv_reset_pw.setVisibility(View.VISIBLE);
            tv_reset_pw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            /* 下划线抗锯齿 */
            tv_reset_pw.getPaint().setAntiAlias(true);

        }
        // The reset link overwrites the bean's password with the same fixed value used for new
        // users; the new value is sent only when the form is saved.
        tv_reset_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_emp_pw.setText("123456");
                userDetailBean.setPassword("123456");
            }
        });

        tv_emp_email = (TextView) view.findViewById(R.id.tv_emp_email);

        tv_emp_email.setText(userDetailBean.getEmail());

        //email,name,login_id(account),password
        layout_email = (LinearLayout) view.findViewById(R.id.layout_email);
        layout_name = (LinearLayout) view.findViewById(R.id.layout_name);
        layout_emp_account = (LinearLayout) view.findViewById(R.id.layout_emp_account);
        layout_pw = (LinearLayout) view.findViewById(R.id.layout_pw);


        layout_role = (LinearLayout) view.findViewById(R.id.layout_role);
        final ImageView iv_role = (ImageView) view.findViewById(R.id.iv_role);
        // Opens a bubble list of roleCategoryBeanList anchored to tv_emp_position. The chosen
        // position is read back from roleList, which relies on the two lists staying parallel.
        layout_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bubbleLayout = new BubbleLayout(EditEmpActivity.this);
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));
                View dialogView = LayoutInflater.from(EditEmpActivity.this).inflate(R.layout.dialog_bubble_list, null);
                TextView tv_bubble = (TextView) dialogView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);// 隐藏

                ListView main_list = (ListView) dialogView.findViewById(R.id.main_list);
                CategoryAdapter categoryAdapter = new CategoryAdapter(EditEmpActivity.this,
                        roleCategoryBeanList, 0);
                main_list.setAdapter(categoryAdapter);

                categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // position here is the adapter row, which shadows the Activity field of
                        // the same name; it is not the employee's list position.
                        int role_id = roleList.get(position).getRole_id();
                        userDetailBean.setRole_id(role_id);
                        tv_emp_role.setText(roleList.get(position).getRole_name());
                        mCurrentDialog.dismiss();
                    }
                });
                // Closes any picker left open before this one replaces it in mCurrentDialog, so
                // that no dialog is left unreachable.
                if (null != mCurrentDialog) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditEmpActivity.this)
                        .addContentView(dialogView)
                        .setClickedView(tv_emp_position)
                        .setBubbleLayout(bubbleLayout)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();

            }
        });

        layout_department = (LinearLayout) view.findViewById(R.id.layout_department);
        layout_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so that double taps do not start the sub-screen twice.
                if (MyApplication.isFastClick()) {
                    return;
                }
                // Passes the current department ids, scope and customer JSON. The EDIT_DEPART
                // branch of onActivityResult stores the returned ids and scope and relabels the
                // row.
                Intent intent = new Intent(EditEmpActivity.this, EditEmpDepartActivity.class);
                intent.putExtra("depart_ids", userDetailBean.getDepart_ids());
                intent.putExtra("scope", userDetailBean.getScope());
                intent.putExtra("customer_list",customer_list);
                startActivityForResult(intent, EDIT_DEPART);
            }
        });


        // Linear search for the user's role. If nothing matches, index stays 0 and the label shows
        // the placeholder. For example, with role_id 7 and roles [0,3,5], the label reads "none".
        tv_emp_role = (TextView) view.findViewById(R.id.tv_emp_role);
        int index = 0;
        for (int i = 0; i < roleList.size(); i++) {
            if (userDetailBean.getRole_id() == roleList.get(i).getRole_id()) {
                index = i;
                break;
            }
        }
        tv_emp_role.setText(roleList.get(index).getRole_name());

        tv_emp_department = (TextView) view.findViewById(R.id.tv_emp_department);
        // Scope 1 and 2 have their own labels; any other value, including 0, shows the "my site"
        // label.
        view_department(userDetailBean.getScope());
        sc_switch_web_login = (SwitchCompat) view.findViewById(R.id.sc_switch_web_login);
        sc_switch_attendance = (SwitchCompat) view.findViewById(R.id.sc_switch_attendance);
        layout_attendance_detail = (LinearLayout) view.findViewById(R.id.layout_attendance_detail);

        // Web login is represented by user_category. The value "user" means the switch is on, and
        // any other value means it is off. Toggling writes "user" or "employee" back.
        if (userDetailBean.getUser_category().equals("user")) {//用户类型->用户 打开 web login switch
            sc_switch_web_login.setChecked(true);
        } else {
            sc_switch_web_login.setChecked(false);
        }
        sc_switch_web_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    userDetailBean.setUser_category("user");
                } else {
                    userDetailBean.setUser_category("employee");
                }
            }
        });

        // Shows the attendance detail rows only when the stored attribute is true. The listener
        // below keeps the rows and the attribute in step afterwards.
        if (userDetailBean.getAttendance_attribute()) {//考勤展开
            layout_attendance_detail.setVisibility(View.VISIBLE);
        } else {
            layout_attendance_detail.setVisibility(View.GONE);
        }
        // Attached before the module check below. Those setChecked calls therefore also rewrite
        // attendance_attribute and the detail visibility whenever they change the switch state.
        sc_switch_attendance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_attendance_detail.setVisibility(View.VISIBLE);
                } else {
                    layout_attendance_detail.setVisibility(View.GONE);
                }
                userDetailBean.setAttendance_attribute(isChecked);
            }
        });

        sc_switch_patrol = (SwitchCompat) view.findViewById(R.id.sc_switch_patrol);
        sc_switch_form = (SwitchCompat) view.findViewById(R.id.sc_switch_form);
        sc_switch_wo = (SwitchCompat) view.findViewById(R.id.sc_switch_wo);
        SwitchCompatColor.setSwitchColor(sc_switch_attendance);
        SwitchCompatColor.setSwitchColor(sc_switch_web_login);
        SwitchCompatColor.setSwitchColor(sc_switch_patrol);
        SwitchCompatColor.setSwitchColor(sc_switch_form);
        SwitchCompatColor.setSwitchColor(sc_switch_wo);
        ImageView quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        layout_attendance = (LinearLayout) view.findViewById(R.id.layout_attendance);
        tv_title_attendance = (TextView) view.findViewById(R.id.tv_title_attendance);
        layout_patrol = (LinearLayout) view.findViewById(R.id.layout_patrol);
        layout_form = (LinearLayout) view.findViewById(R.id.layout_form);
        layout_wo = (LinearLayout) view.findViewById(R.id.layout_wo);
        tv_title_patrol = (TextView) view.findViewById(R.id.tv_title_patrol);
        tv_title_form = (TextView) view.findViewById(R.id.tv_title_form);
        tv_title_wo = (TextView) view.findViewById(R.id.tv_title_wo);
        // Module flags for the company decide which function switches can be used. When a module
        // is off, its switch is forced unchecked and disabled, and its title is greyed out.
        modelFunctionBean = TaskAndDoc.get_model_function();
        //attendance

        if (!modelFunctionBean.getAttendance()) {
            layout_attendance.setEnabled(false);
            tv_title_attendance.setTextColor(getResources().getColor(R.color.qianhui_4));
            sc_switch_attendance.setChecked(false);
            sc_switch_attendance.setEnabled(false);
        } else {
            layout_attendance.setEnabled(true);
            tv_title_attendance.setTextColor(getResources().getColor(R.color.heise_1));
            sc_switch_attendance.setChecked(userDetailBean.getAttendance_attribute());
            sc_switch_attendance.setEnabled(true );
        }

        // A new user starts with attendance off regardless of the payload. Because the listener is
        // attached, this also hides the details and clears attendance_attribute if the switch was
        // on.
        if (position == -1) {//新建user
            layout_attendance_detail.setVisibility(View.GONE);
            sc_switch_attendance.setChecked(false);
        }
        //考勤开关始终不可修改
        sc_switch_attendance.setEnabled(false);
        //patrol
        sc_switch_patrol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userDetailBean.setPatrol_attribute(isChecked);
            }
        });

        // The patrol listener is already attached, so forcing the switch off for a disabled module
        // also sets patrol_attribute to false in the bean when it was true.
        if (!modelFunctionBean.getPatrol()) {
            tv_title_patrol.setTextColor(getResources().getColor(R.color.qianhui_4));
            sc_switch_patrol.setChecked(false);
            sc_switch_patrol.setEnabled(false);
        } else {
            tv_title_patrol.setTextColor(getResources().getColor(R.color.heise_1));
            sc_switch_patrol.setChecked(userDetailBean.getPatrol_attribute());
            sc_switch_patrol.setEnabled(true);
        }

        // The form listener is attached only after this block. The initial setChecked calls here
        // change the display but not form_attribute in the bean.
        if (!modelFunctionBean.getForm()) {
            tv_title_form.setTextColor(getResources().getColor(R.color.qianhui_4));
            sc_switch_form.setChecked(false);
            sc_switch_form.setEnabled(false);
        } else {
            tv_title_form.setTextColor(getResources().getColor(R.color.heise_1));
            sc_switch_form.setChecked(userDetailBean.getForm_attribute());
            sc_switch_form.setEnabled(true);
        }
        //form
        sc_switch_form.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userDetailBean.setForm_attribute(isChecked);
            }
        });


        // As with form, the work-order listener is added afterwards, so this initial state does
        // not write wo_attribute back.
        if (!modelFunctionBean.getWo()) {
            tv_title_wo.setTextColor(getResources().getColor(R.color.qianhui_4));
            sc_switch_wo.setChecked(false);
            sc_switch_wo.setEnabled(false);
        } else {
            tv_title_wo.setTextColor(getResources().getColor(R.color.heise_1));
            sc_switch_wo.setChecked(userDetailBean.getWo_attribute());
            sc_switch_wo.setEnabled(true);
            // With PPM enabled, the title becomes the work-order label with "/PPM" appended;
            // otherwise it is the plain label.
            if (modelFunctionBean.getPpm()) {
                tv_title_wo.setText(getString(R.string.work_order) + "/PPM");
            } else {
                tv_title_wo.setText(getString(R.string.work_order));
            }
        }
        //wo
        sc_switch_wo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userDetailBean.setWo_attribute(isChecked);
            }
        });

        tv_emp_code = (TextView) view.findViewById(R.id.tv_emp_code);
        layout_code = (LinearLayout) view.findViewById(R.id.layout_code);
        layout_mode = (LinearLayout) view.findViewById(R.id.layout_mode);
        tv_emp_mode = (TextView) view.findViewById(R.id.tv_emp_mode);
        layout_location = (LinearLayout) view.findViewById(R.id.layout_location);
        tv_emp_location = (TextView) view.findViewById(R.id.tv_emp_location);
        layout_replace = (LinearLayout) view.findViewById(R.id.layout_replace);
        tv_emp_replace = (TextView) view.findViewById(R.id.tv_emp_replace);
        // Must run after the attendance views above are looked up, because it fills and wires
        // them.
        init_attendance();
    }

    /**
     * Maps scope to the department row label. It is called at startup and again after the
     * department screen returns.
     */
    private void view_department(int scope) {
        switch (scope) {
            case 1:
                tv_emp_department.setText(getString(R.string.this_site));
                break;
            case 2:
                tv_emp_department.setText(getString(R.string.multiple_site));
                break;
            default:
                tv_emp_department.setText(getString(R.string.my_site));
                break;
        }
    }

    /**
     * Fills the attendance section and wires the click handlers for the code, name, email and
     * account rows and for the mode, location and replace pickers. The code, mode, location and
     * replace rows are disabled here, so their handlers stay idle until a row is enabled.
     */
    private void init_attendance() {

        tv_emp_code.setText(userDetailBean.getUser_qr());
        // A disabled view ignores taps, so the listener below only runs if the row is later
        // enabled.
        layout_code.setEnabled(false);//禁用点击
        layout_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(EditEmpActivity.this, EditNameActivity.class);
                intent.putExtra("_name", tv_emp_code.getText().toString().trim());
                intent.putExtra("title", getString(R.string.attendance_code));
                // input_type tells EditNameActivity which kind of input to accept. The code uses
                // 2, email uses 3, and name and account both use 0.
                intent.putExtra("input_type", 2);
                startActivityForResult(intent, EDIT_EMP_CODE);
            }
        });

        layout_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(EditEmpActivity.this, EditNameActivity.class);
                intent.putExtra("_name", tv_emp_name.getText().toString().trim());
                intent.putExtra("title", getString(R.string.emp_name));
                intent.putExtra("input_type", 0);
                startActivityForResult(intent, EDIT_EMP_NAME);
            }
        });

        layout_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(EditEmpActivity.this, EditNameActivity.class);
                intent.putExtra("_name", tv_emp_email.getText().toString().trim());
                intent.putExtra("title", getString(R.string.email));
                intent.putExtra("input_type", 3);
                startActivityForResult(intent, EDIT_EMAIL);
            }
        });


        // Shows the bean's certification_user_method. An id other than 0, 1 or -1 leaves the label
        // as it is.
        set_emp_mode_text(userDetailBean.getCertification_user_method());
        JSONArray location_array;
        // Set before the try block, so a null setting or a JSON parse failure leaves the location
        // at "null" (no check).
        required_attendance_location = "null";
        try {
            // The location method comes from the logged-in user's settings, stored as a JSON array
            // string, and not from the edited employee.
            if (MyApplication.login_userBean.getOrmLoginUser().getCertification_location_method() == null) {
                location_array = new JSONArray();
            } else {
                location_array = new JSONArray(MyApplication.login_userBean.getOrmLoginUser().getCertification_location_method());
            }


            // Only the first array element is used. For example, ["ble","take picture"] becomes
            // "ble", and [] becomes "null".
            if (location_array.length() == 0) {
                //'null'即"不用验证"
                required_attendance_location = "null";
            } else {
                required_attendance_location = location_array.getString(0);
            }

        } catch (Exception e) {
            // A malformed array string, or a first element that is not a string, ends up here, and
            // the earlier "null" is kept.
            e.printStackTrace();
        }
        set_emp_location_text(required_attendance_location);

        // replace_check is a Boolean; true shows "allow" and false shows "not allow".
        set_emp_replace_check_text(userDetailBean.getReplace_check());

        layout_emp_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(EditEmpActivity.this, EditNameActivity.class);
                intent.putExtra("_name", tv_account.getText().toString().trim());
                intent.putExtra("title", getString(R.string.account));
                intent.putExtra("input_type", 0);
                startActivityForResult(intent, EDIT_EMP_ACCOUNT);
            }
        });


        // Like the code row, the mode, location and replace rows start disabled, so their pickers
        // only open if a row is enabled.
        layout_mode.setEnabled(false);
        final ImageView iv_emp_mode = (ImageView) view.findViewById(R.id.iv_emp_mode);
        final TextView tv_emp_mode_position = (TextView) view.findViewById(R.id.tv_emp_mode_position);
        layout_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bubbleLayout = new BubbleLayout(EditEmpActivity.this);
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));
                View dialogView = LayoutInflater.from(EditEmpActivity.this).inflate(R.layout.dialog_bubble_list, null);
                TextView tv_bubble = (TextView) dialogView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);// 隐藏

                ListView main_list = (ListView) dialogView.findViewById(R.id.main_list);
                CategoryAdapter adapter = new CategoryAdapter(EditEmpActivity.this, modeCategoryBeanList, 0);
                main_list.setAdapter(adapter);

                adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(final View view, int position) {
                        // Stores the picked id directly as certification_user_method, then
                        // relabels the row through the same id switch used at startup.
                        int mode_id = modeCategoryBeanList.get(position).getCategory_id();
                        userDetailBean.setCertification_user_method(mode_id);
                        set_emp_mode_text(mode_id);
                        mCurrentDialog.dismiss();
                    }
                });
                if (null != mCurrentDialog) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditEmpActivity.this)
                        .addContentView(dialogView)
                        .setClickedView(tv_emp_mode_position)
                        .setBubbleLayout(bubbleLayout)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();


            }
        });

        // The location picker changes only required_attendance_location and its label; it does not
        // write to userDetailBean.
        layout_location.setEnabled(false);
        final ImageView iv_location = (ImageView) view.findViewById(R.id.iv_location);
        final TextView tv_location_position = (TextView) view.findViewById(R.id.tv_location_position);
        layout_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bubbleLayout = new BubbleLayout(EditEmpActivity.this);
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));
                View dialogView = LayoutInflater.from(EditEmpActivity.this).inflate(R.layout.dialog_bubble_list, null);
                TextView tv_bubble = (TextView) dialogView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);// 隐藏

                ListView main_list = (ListView) dialogView.findViewById(R.id.main_list);
                CategoryAdapter adapter = new CategoryAdapter(EditEmpActivity.this, locationCategoryBeanList, 0);
                main_list.setAdapter(adapter);

                adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(final View view, int position) {
                        // Turns the row id into the token that set_emp_location_text understands.
                        // An id outside 0 to 2 would keep the previous token.
                        switch (locationCategoryBeanList.get(position).getCategory_id()) {
                            case 0:
                                required_attendance_location = "ble";
                                break;
                            case 1:
                                required_attendance_location = "take picture";
                                break;
                            case 2:
                                required_attendance_location = "null";
                                break;
                        }
                        set_emp_location_text(required_attendance_location);
                        mCurrentDialog.dismiss();
                    }
                });
                if (null != mCurrentDialog) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditEmpActivity.this)
                        .addContentView(dialogView)
                        .setClickedView(tv_location_position)
                        .setBubbleLayout(bubbleLayout)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();


            }
        });

        // Unlike the other pickers, this one is pinned above its anchor with Position.TOP instead
        // of being positioned automatically.
        layout_replace.setEnabled(false);
        final TextView tv_emp_replace_position = (TextView) view.findViewById(R.id.tv_emp_replace_position);
        layout_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bubbleLayout = new BubbleLayout(EditEmpActivity.this);
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.heise_2));
                View dialogView = LayoutInflater.from(EditEmpActivity.this).inflate(R.layout.dialog_bubble_list, null);
                TextView tv_bubble = (TextView) dialogView.findViewById(R.id.tv_bubble);
                tv_bubble.setVisibility(View.GONE);// 隐藏

                ListView main_list = (ListView) dialogView.findViewById(R.id.main_list);
                CategoryAdapter adapter = new CategoryAdapter(EditEmpActivity.this, replaceCategoryBeanList, 0);
                main_list.setAdapter(adapter);

                adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(final View view, int position) {
                        // Row 0 ("allow") sets replace_check true, and every other row sets it
                        // false. The label is then refreshed from the bean.
                        if (replaceCategoryBeanList.get(position).getCategory_id() == 0) {
                            userDetailBean.setReplace_check(true);
                        } else {
                            userDetailBean.setReplace_check(false);
                        }
                        set_emp_replace_check_text(userDetailBean.getReplace_check());
                        mCurrentDialog.dismiss();
                    }
                });
                if (null != mCurrentDialog) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditEmpActivity.this)
                        .addContentView(dialogView)
                        .setClickedView(tv_emp_replace_position)
                        .setBubbleLayout(bubbleLayout)
                        .setPosition(BubbleDialog.Position.TOP)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });
    }

    /**
     * replace_check is unboxed here, so the bean must hold a non-null value.
     */
    private void set_emp_replace_check_text(Boolean replace_check) {
        if (replace_check) {
            tv_emp_replace.setText(getString(R.string.allow));
        } else {
            tv_emp_replace.setText(getString(R.string.not_allow));
        }
    }

    /**
     * Id to label for the certification mode: 0 face, 1 photo, -1 not needed. Any other id leaves
     * the text unchanged.
     */
    private void set_emp_mode_text(int mode_id) {
        switch (mode_id) {
            case 0:
                tv_emp_mode.setText(getString(R.string.face_verification));
                break;
            case 1:
                tv_emp_mode.setText(getString(R.string.take_photo_2));
                break;
            case -1:
                tv_emp_mode.setText(getString(R.string.not_need));
                break;
        }
    }

    /**
     * Token to label. An unknown token falls through every case and leaves the previous text in
     * place.
     */
    private void set_emp_location_text(String location) {
        switch (location) {
            case "ble":
                tv_emp_location.setText(getString(R.string.ble_verification));
                break;
            case "take picture":
                tv_emp_location.setText(getString(R.string.take_photo_2));
                break;
            case "null":
                tv_emp_location.setText(getString(R.string.not_need));
                break;
        }
    }

    /**
     * Only RESULT_OK replies are applied, so a cancelled sub-screen changes nothing. Text editors
     * return their value in "_name", and it is written to both the label and the bean.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EDIT_EMP_CODE && resultCode == RESULT_OK) {
            String _name = data.getStringExtra("_name");
            tv_emp_code.setText(_name);
            userDetailBean.setUser_qr(_name);
            return;
        }
        if (requestCode == EDIT_EMP_ACCOUNT && resultCode == RESULT_OK) {
            String _name = data.getStringExtra("_name");
            tv_account.setText(_name);
            userDetailBean.setLogin_id(_name);
            return;
        }
        if (requestCode == EDIT_EMP_NAME && resultCode == RESULT_OK) {
            String _name = data.getStringExtra("_name");
            tv_emp_name.setText(_name);
            userDetailBean.setUser_name(_name);
            return;
        }
        if (requestCode == EDIT_EMAIL && resultCode == RESULT_OK) {
            String _name = data.getStringExtra("_name");
            tv_emp_email.setText(_name);
            userDetailBean.setEmail(_name);
            return;
        }
        // The department screen returns both ids and scope. A missing scope defaults to 0, which
        // shows the "my site" label.
        if (requestCode == EDIT_DEPART && resultCode == RESULT_OK) {
            String depart_ids = data.getStringExtra("depart_ids");
            int scope = data.getIntExtra("scope", 0);
            userDetailBean.setDepart_ids(depart_ids);
            userDetailBean.setScope(scope);
            view_department(scope);
            return;
        }
    }


    /**
     * Sends the whole edited userDetailBean with the login company id. On error_code 0 it finishes
     * with RESULT_OK, returning the same position and the edited bean so that the caller can
     * update or insert the row.
     */
    private void web_save_emp_request() {
        SaveEmpRequestBean saveEmpRequestBean = new SaveEmpRequestBean();
        saveEmpRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        saveEmpRequestBean.setUser_info(userDetailBean);

        // serializeNulls makes unset bean fields go out as JSON null instead of being omitted from
        // the request.
        Gson gson = new GsonBuilder().serializeNulls().create();//允许序列化null
        String request_body = gson.toJson(saveEmpRequestBean);

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));

        // The endpoint is built from the logged-in user's web base URL, so a login must exist
        // before this screen saves.
        String URL = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/save_user_info";
        ServerReq.save_general_request(URL, request_body, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void callback(GeneralResponseBean response) {

                // A non-zero error_code keeps the screen open with the server's error_string, so
                // the user can correct the form and save again.
                if (response.getError_code() == 0) {
                    Intent intent = new Intent();//需要返回数据
                    intent.putExtra("position", position);
                    intent.putExtra("userDetailBean", userDetailBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpActivity.this);
                    builder.setMessage(response.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog boxSetDialog = builder.create();
                    boxSetDialog.show();
                }
                // Runs on both branches, so the waiting dialog closes whether the save succeeded
                // or failed.
                progressDialog.dismiss();
            }

            @Override
            public void requestError(String message) {
                // A transport failure gets a generic network message instead of the server text.
                // The OK button has an empty handler and relies on the dialog closing itself.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog boxSetDialog = builder.create();
                boxSetDialog.show();
            }

            // Also dismisses the waiting dialog when this callback object is garbage-collected.
            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }

            @Override
            public void noNetwork() {
            }


        });
    }

    /**
     * Fetches the company's current roles for a new user. It runs alongside the rest of onCreate,
     * and the reply replaces the role lists without touching the role label or the bean's role_id.
     */
    private void web_get_role_request() {
        GetRoleRequestBean getRoleRequestBean = new GetRoleRequestBean();
        getRoleRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        Gson gson = new GsonBuilder().serializeNulls().create();//允许序列化null
        String request_body = gson.toJson(getRoleRequestBean);

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));

        String URL = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_role_list";
        ServerReq.role_detail_request(URL, request_body, new NetworkCallback<GetRoleResponseBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void callback(GetRoleResponseBean response) {

                if (response.getError_code() == 0) {
                    // Both lists are cleared and refilled in place rather than replaced, because
                    // the role picker and its click handler read these same list objects.
                    roleCategoryBeanList.clear();

                    roleList.clear();
                    roleList.addAll(response.getRole_list());

                    RoleBean firstRole = new RoleBean();
                    firstRole.setRole_id(0);
                    firstRole.setRole_name(getString(R.string.none));
                    // Re-adds the "none" placeholder at index 0 so that the refreshed lists keep
                    // the same layout as those built in onCreate.
                    roleList.add(0, firstRole);

                    for (RoleBean roleBean : roleList) {
                        CategoryBean c1 = new CategoryBean();
                        c1.setCategory_id(roleBean.getRole_id());
                        c1.setCategory_name(roleBean.getRole_name());
                        roleCategoryBeanList.add(c1);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpActivity.this);
                    builder.setMessage(response.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog boxSetDialog = builder.create();
                    boxSetDialog.show();
                }
                // Closes the waiting dialog after either the refresh or the error dialog.
                progressDialog.dismiss();
            }

            @Override
            public void requestError(String message) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditEmpActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog boxSetDialog = builder.create();
                boxSetDialog.show();
            }

            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }

            @Override
            public void noNetwork() {
            }


        });
    }

    /**
     * Colours the status bar with the title-bar colour, through the Window API and also through
     * SystemBarTintManager.
     */
    private void initSystemBar() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // This changes only the local copy of the window attributes, which is never written back.
        // The clearFlags call below decides the final state.
        winParams.flags |= bits;
        // The window ends with translucent status off and system-bar background drawing on, which
        // setStatusBarColor requires in order to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        // SystemBarTintManager applies the same colour through its own status-bar tint view.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));//通知栏所需颜色

    }
}
