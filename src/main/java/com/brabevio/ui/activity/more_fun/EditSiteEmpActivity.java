/*
 * Shows either the patrol users or the manager users of one site, chosen by the category extra (0
 * for patrol, any other value for managers), and saves that list back to the server. The list is
 * the one held by the site detail from the intent, so removals and added users change it in place,
 * and the adapter shows them after notifyDataSetChanged. Deleting checked users, adding users
 * returned from SelectSiteEmpActivity, or pressing Save each post the user ids of the whole
 * current list to one of two endpoints chosen by category. A successful save returns RESULT_OK and
 * closes the screen.
 */
package com.brabevio.ui.activity.more_fun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.brabevio.adapter.EditSiteEmpAdapter;
import com.brabevio.bean.EmpBean;
import com.brabevio.bean.SiteBean;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetSiteDetailResponseBean;
import com.brabevio.net.bean.SaveSiteEmpRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;

import java.util.List;

public class EditSiteEmpActivity extends Activity {
    private ListView main_list;
    private SiteBean siteBean;
    /**
     * The same list object the site detail holds, shared with the adapter and read by every save.
     */
    private List<EmpBean> empBeanList;
    private LinearLayout layout_no;
    private LinearLayout layout_add;
    private LinearLayout layout_del;
    private EditSiteEmpAdapter editSiteEmpAdapter;
    private TextView tv_confirm;
    private String customer_list;
    private int department_id;
    private GetSiteDetailResponseBean siteDetailBean;
    private static final int ACTION_ADD = 99;
    /**
     * 0 selects the patrol list, its title and the save_site_userlist endpoint; any other value
     * selects the manager list and save_site_manageruserlist. It defaults to 0 when the extra is
     * missing.
     */
    private int category;
    private static final int ACTION_EDIT= 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_device_listview);

        layout_no = (LinearLayout) findViewById(R.id.layout_no);
        TextView title = (TextView) findViewById(R.id.title);
        initSystemBar();

        customer_list = getIntent().getStringExtra("customer_list");
        siteDetailBean = (GetSiteDetailResponseBean) getIntent().getSerializableExtra("siteDetailBean");
        department_id = getIntent().getIntExtra("department_id", 0);
        siteBean = (SiteBean) getIntent().getSerializableExtra("siteBean");
        category = getIntent().getIntExtra("category", 0);
        if (category == 0) {
            empBeanList = siteDetailBean.getPatroluser_list();
            title.setText(getString(R.string.patrol_emp));
        } else {
            empBeanList = siteDetailBean.getManageruser_list();
            title.setText(getString(R.string.patrol_reminder));
        }

        ImageView iv_filter = (ImageView) findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        TextView tv_department = (TextView) findViewById(R.id.tv_department);
        tv_department.setVisibility(View.INVISIBLE);

        ImageView back = (ImageView) findViewById(R.id.quit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setVisibility(View.INVISIBLE);
        tv_confirm.setText(getString(R.string.Save));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the list exactly as it stands, including any users added earlier.
                web_save_site_emp_request(siteBean.getSite_id(), category);
            }
        });


        layout_add = (LinearLayout) findViewById(R.id.layout_add);
        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                Intent intent = new Intent(EditSiteEmpActivity.this, SelectSiteEmpActivity.class);
                intent.putExtra("siteDetailBean", siteDetailBean);
                intent.putExtra("department_id", department_id);
                // The category goes to the picker and comes back in its result, where it picks the
                // endpoint for the save.
                intent.putExtra("category", category);
                intent.putExtra("customer_list", customer_list);
                startActivityForResult(intent, ACTION_ADD);
            }
        });

        layout_del = (LinearLayout) findViewById(R.id.layout_del);
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterate backwards so removals do not shift unvisited items
                for (int i =empBeanList.size()-1; i>=0; i--) {
                    // With four users where indexes 1 and 3 are checked, i=3 removes the last
                    // user, i=1 removes the second, and users 0 and 2 remain.
                    EmpBean empBean = empBeanList.get(i);
                    if (empBean.getChecked()) {
                        empBeanList.remove(empBean);
                    }
                }
                editSiteEmpAdapter.notifyDataSetChanged();
                if (empBeanList.size() > 0) {
                    layout_no.setVisibility(View.GONE);
                } else {
                    layout_no.setVisibility(View.VISIBLE);
                }
                // Saves the reduced list right away; if the save fails, the screen stays open and
                // already shows the reduced list.
                web_save_site_emp_request(siteBean.getSite_id(), category);
            }
        });


        main_list = (ListView) findViewById(R.id.main_list);
        editSiteEmpAdapter = new EditSiteEmpAdapter(EditSiteEmpActivity.this, empBeanList);
        main_list.setAdapter(editSiteEmpAdapter);
        if (empBeanList.size() > 0) {
            layout_no.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Only user ids are sent, in list order, and they are read from the field empBeanList rather
     * than a parameter, so the list must already hold the intended users before this is called.
     */
    private void web_save_site_emp_request(int site_id, int category) {
        SaveSiteEmpRequestBean saveSiteEmpRequestBean = new SaveSiteEmpRequestBean();
        saveSiteEmpRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        saveSiteEmpRequestBean.setSite_id(site_id);
        for (EmpBean empBean : empBeanList) {
            saveSiteEmpRequestBean.getUser_list().add(empBean.getUser_id());
        }

        // serializeNulls writes null fields into the JSON as explicit nulls instead of dropping
        // them.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(saveSiteEmpRequestBean);

        String url ;
        // Category 0 posts to the patrol-user endpoint; every other value posts to the
        // manager-user endpoint.
        if (category == 0) {
            url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/save_site_userlist";
        } else {
           url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/save_site_manageruserlist";
        }

        LoadingAlertDialog dialog = new LoadingAlertDialog(this);
        dialog.show(getString(R.string.waiting));
        ServerReq.save_general_request(url, postData, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // An error_code of 0 closes the screen with RESULT_OK; otherwise the server's
                // error string is shown and the screen stays open.
                if (generalResponseBean.getError_code() == 0) {
                    Intent data = new Intent();
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditSiteEmpActivity.this);
                    builder.setMessage(generalResponseBean.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                // Runs after either branch, so the loading dialog closes whether or not the save
                // succeeded.
                dialog.dismiss();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void requestError(String message) {
                // On a network failure the loading dialog is closed first and a fixed message is
                // shown; the button's listener does nothing, leaving the user here.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditSiteEmpActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }

            // Also dismisses the loading dialog when the callback object is finalized.
            protected void finalize() throws Throwable {
                dialog.dismiss();
                super.finalize();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTION_ADD && resultCode == Activity.RESULT_OK) {
            // The picker returns its users as a JSON string in emp_list, which is parsed with a
            // TypeToken into a list of EmpBean.
            String emp_list_json = data.getStringExtra("emp_list");
            // The category is taken from the result, not the field; if the extra is missing it
            // defaults to 0 and the save goes to the patrol-user endpoint.
            int category = data.getIntExtra("category", 0);
            Gson gson = new Gson();
            List<EmpBean> list = gson.fromJson(emp_list_json, new TypeToken<List<EmpBean>>() {}.getType());
            // Appends to the end of the shared list without checking for users already present,
            // then saves straight away.
            empBeanList.addAll(list);
            editSiteEmpAdapter.notifyDataSetChanged();
            if (empBeanList.size() > 0) {
                layout_no.setVisibility(View.GONE);
            } else {
                layout_no.setVisibility(View.VISIBLE);
            }
            web_save_site_emp_request(siteBean.getSite_id(), category);
        }
    }

    /**
     * Colours the status bar with biaotilan: the translucent flag is cleared and system-bar
     * backgrounds are enabled so that setStatusBarColor takes effect, then SystemBarTintManager
     * applies the same colour.
     */
    private void initSystemBar() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));


        SystemBarTintManager tintManager = new SystemBarTintManager(EditSiteEmpActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
