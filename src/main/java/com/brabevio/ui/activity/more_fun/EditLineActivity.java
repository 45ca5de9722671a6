/*
 * Shows a patrol route's name and the counts of its checkpoints, patrol staff and managers, and
 * opens a sub-screen to edit each of them. onCreate reads the route (siteBean), the customer list
 * and the department id from the launching intent, greys out and disables the three count rows,
 * and wires click handlers that start each editor with startActivityForResult. onResume, and a
 * returned name edit, call web_get_site_detail_request. Its callback stores the response in
 * siteDetailBean and posts a message to mHandler, which fills in the counts and re-enables the
 * rows on the main thread. A site id of 0 marks a route with no id yet, so no detail is fetched
 * until the name editor returns a real id.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.SiteBean;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetSiteDetailRequestBean;
import com.brabevio.net.bean.GetSiteDetailResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;

/**
 * 描    述：编辑路线
 */
public class EditLineActivity extends Activity {
    /**
     * Raw customer list string from the launching intent, passed unchanged to the checkpoint and
     * staff editors.
     */
    String customer_list;
    private LinearLayout layout_line, layout_checkpoint, layout_emp, layout_remind;
    private TextView tv_line_name, tv_checkpoint, tv_emp, tv_remind, tv_title_checkpoint, tv_title_emp, tv_title_remind;

    /**
     * These values double as request codes for the sub-screens opened below. 0 is also the
     * handler message that means "detail loaded".
     */
    private final int EDIT_MANAGER = 0;
    private final int EDIT_CHECKPOINT = 1;
    private final int EDIT_PATROL_EMP = 2;
    /**
     * onActivityResult acts only on this request code. Results from the other three editors are
     * not read, but onResume still refetches the detail when they close.
     */
    private final int EDIT_LINE_NAME = 3;

    /**
     * Route being edited; a site id of 0 selects the "create route" path. Its id and name are
     * overwritten in place after the name editor saves.
     */
    private SiteBean siteBean;
    /**
     * Defaults to 0 when the extra is absent, and is forwarded to every sub-screen.
     */
    private int department_id;
    /**
     * Latest detail response, replaced wholesale on each successful fetch and handed to the
     * checkpoint and staff editors. Until then it is the empty bean made in onCreate, and the rows
     * that pass it on stay disabled.
     */
    private GetSiteDetailResponseBean siteDetailBean;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 is sent only from the success branch of the detail callback, so
            // siteDetailBean holds the server's response here.
            if (msg.what == 0) {
                tv_checkpoint.setText(String.valueOf(siteDetailBean.getDevice_count()));
                tv_emp.setText(String.valueOf(siteDetailBean.getPatroluser_count()));
                tv_remind.setText(String.valueOf(siteDetailBean.getManageruser_count()));

                tv_line_name.setText(siteDetailBean.getSite_detail().getSite_name());

                // Restoring the normal title color and enabling the rows undoes the greyed,
                // disabled state set in onCreate.
                tv_title_checkpoint.setTextColor(getResources().getColor(R.color.heise_1));
                tv_title_emp.setTextColor(getResources().getColor(R.color.heise_1));
                tv_title_remind.setTextColor(getResources().getColor(R.color.heise_1));

                layout_checkpoint.setEnabled(true);
                layout_emp.setEnabled(true);
                layout_remind.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_line);

        initSystemBar();

        TextView title = findViewById(R.id.title);
        customer_list = getIntent().getStringExtra("customer_list");
        // Dereferenced right away below, so every caller must supply this extra.
        siteBean = (SiteBean) getIntent().getSerializableExtra("siteBean");
        department_id = getIntent().getIntExtra("department_id", 0);

        // Site id 0 picks the create-route title; any other id picks the existing-route title.
        if (siteBean.getSite_id() == 0) {
            title.setText(getString(R.string.create_route));
        } else {
            title.setText(getString(R.string.more_site));
        }

        siteDetailBean = new GetSiteDetailResponseBean();

        tv_line_name = findViewById(R.id.tv_line_name);
        tv_line_name.setText(siteBean.getSite_name());
        tv_checkpoint = findViewById(R.id.tv_checkpoint);
        tv_emp = findViewById(R.id.tv_emp);
        tv_remind = findViewById(R.id.tv_remind);

        tv_title_checkpoint = findViewById(R.id.tv_title_checkpoint);
        tv_title_emp = findViewById(R.id.tv_title_emp);
        tv_title_remind = findViewById(R.id.tv_title_remind);

        layout_checkpoint = findViewById(R.id.layout_checkpoint);
        layout_emp = findViewById(R.id.layout_emp);
        layout_remind = findViewById(R.id.layout_remind);

        // The rows stay greyed and unclickable until a detail fetch succeeds, so no editor can be
        // opened with the empty siteDetailBean.
        tv_title_checkpoint.setTextColor(getResources().getColor(R.color.qianhui_4));
        tv_title_emp.setTextColor(getResources().getColor(R.color.qianhui_4));
        tv_title_remind.setTextColor(getResources().getColor(R.color.qianhui_4));

        layout_checkpoint.setEnabled(false);
        layout_emp.setEnabled(false);
        layout_remind.setEnabled(false);

        TextView tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setText(getString(R.string.confirm));
        // This screen has no confirm action of its own.
        tv_confirm.setVisibility(View.GONE);

        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //编辑路线名称
        layout_line = findViewById(R.id.layout_line);
        layout_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when isFastClick reports true, so a rapid second tap does not open
                // a second editor.
                if (MyApplication.isFastClick()) {
                    return;
                }


                Intent intent = new Intent(EditLineActivity.this, EditNameActivity.class);
                intent.putExtra("_name", tv_line_name.getText().toString().trim());
                intent.putExtra("title", getString(R.string.route_name));
                // Type 4 makes EditNameActivity save the name through save_site_info itself and
                // return the server's site_id together with the name.
                intent.putExtra("input_type", 4);
                intent.putExtra("department_id", department_id);
                intent.putExtra("site_id", siteBean.getSite_id());
                startActivityForResult(intent, EDIT_LINE_NAME);
            }
        });

        //查看路线内容点巡检点
        layout_checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(EditLineActivity.this, EditSiteDeviceMainActivity.class);
                intent.putExtra("siteDetailBean", siteDetailBean);
                intent.putExtra("siteBean", siteBean);
                // Category 0 with the checkpoint editor.
                intent.putExtra("category", 0);
                intent.putExtra("customer_list", customer_list);
                intent.putExtra("department_id", department_id);
                startActivityForResult(intent, EDIT_CHECKPOINT);
            }
        });

        //查看路线管理人员
        layout_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(EditLineActivity.this, EditSiteEmpActivity.class);
                intent.putExtra("siteDetailBean", siteDetailBean);
                intent.putExtra("siteBean", siteBean);
                // EditSiteEmpActivity serves both staff lists: category 1 here for managers,
                // category 0 below for patrol staff.
                intent.putExtra("category", 1);
                intent.putExtra("department_id", department_id);
                intent.putExtra("customer_list", customer_list);
                startActivityForResult(intent, EDIT_MANAGER);
            }
        });

        //查看路线巡检人员
        layout_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(EditLineActivity.this, EditSiteEmpActivity.class);
                intent.putExtra("siteDetailBean", siteDetailBean);
                intent.putExtra("siteBean", siteBean);
                intent.putExtra("department_id", department_id);
                intent.putExtra("category", 0);
                intent.putExtra("customer_list", customer_list);
                startActivityForResult(intent, EDIT_PATROL_EMP);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again each time a sub-screen closes, so the counts are
        // refetched after every edit. A route with id 0 is skipped, because there is nothing to
        // fetch yet.
        if (siteBean.getSite_id() != 0) {
            web_get_site_detail_request(siteBean.getSite_id());
        }
    }

    private void web_get_site_detail_request(final int site_id) {
        // Relative path, appended to the logged-in user's web base URL.
        final String apiUrl = "/webapi/get_site_detail";

        GetSiteDetailRequestBean getSiteDetailRequestBean = new GetSiteDetailRequestBean();
        getSiteDetailRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        getSiteDetailRequestBean.setSite_id(site_id);

        // serializeNulls writes null fields as explicit JSON nulls instead of omitting them.
        final Gson gson = new GsonBuilder().serializeNulls().create();
        String requestJson = gson.toJson(getSiteDetailRequestBean);
        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        // Shown before the request and dismissed from callback or requestError.
        progressDialog.show(this.getString(R.string.waiting));

        ServerReq.site_detail_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + apiUrl, requestJson, new NetworkCallback<GetSiteDetailResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GetSiteDetailResponseBean getSiteDetailResponseBean) {
                // Error code 0 means success. Any other code shows the server's error_string in a
                // dialog that cannot be cancelled.
                if (getSiteDetailResponseBean.getError_code() == 0) {
                    siteDetailBean = getSiteDetailResponseBean;
                    // Sends message 0, the same value as EDIT_MANAGER, which mHandler treats as
                    // "detail loaded".
                    mHandler.sendEmptyMessage(EDIT_MANAGER);

                } else {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(EditLineActivity.this);
                    errorDialog.setMessage(getSiteDetailResponseBean.getError_string());
                    errorDialog.setTitle(R.string.dialog_hint);
                    errorDialog.setCancelable(false);
                    errorDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    errorDialog.create().show();
                }
                // Dismissed after both branches, including after the error dialog opens.
                progressDialog.dismiss();
            }

            @Override
            protected void finalize() throws Throwable {
                progressDialog.dismiss();
                super.finalize();
            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void requestError(String errorMessages) {
                progressDialog.dismiss();
                AlertDialog.Builder errorDialog = new AlertDialog.Builder(EditLineActivity.this);
                errorDialog.setMessage(EditLineActivity.this.getString(R.string.network_connection_is_wrong_check_network));
                errorDialog.setCancelable(false);
                errorDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                errorDialog.create().show();

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful name edit is handled. Back or quit finishes the editor without
        // RESULT_OK, so nothing changes, and the intent is not touched in that case. Example: a
        // new route saved as "North gate" returns site_id 57, so siteBean becomes id 57 and a
        // detail fetch for 57 starts.
        if (requestCode == EDIT_LINE_NAME && resultCode == RESULT_OK) {
            String _name = intent.getStringExtra("_name");
            // Falls back to 0 if the editor returned no id.
            int site_id = intent.getIntExtra("site_id", 0);

            tv_line_name.setText(_name);
            siteBean.setSite_id(site_id);
            siteBean.setSite_name(_name);
            web_get_site_detail_request(siteBean.getSite_id());

        }
    }

    /**
     * Paints the status bar in the title-bar color. The translucent flag ends up cleared, system
     * bar backgrounds are drawn by the window, and SystemBarTintManager applies the same color as
     * a tint.
     */
    private void initSystemBar() {
        Window window = this.getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

}
