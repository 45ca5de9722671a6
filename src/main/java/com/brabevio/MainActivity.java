/*
 * Signs a user in against the chosen host and keeps the local login_user and remoteserver tables
 * in step with the form. onCreate fills the form from the login_user row marked is_used, and
 * onResume reloads the used host into MyApplication.IP and the host row. login() checks the
 * fields, builds a NetLoginBean and hands it to loginRequest. Its callbacks store the reply
 * through loginSuccess, show a mapped error, retry with PROTOCOL_SSL, or fall back to
 * offlineLogin. Both successful paths go through use(), which marks one row as used and publishes
 * it in MyApplication.login_userBean, and then through openHome(), which replaces the task.
 */
package com.brabevio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.db.ormbean.ORMRemoteServer;
import com.brabevio.net.ServerReq;
import com.brabevio.net.URLConstant;
import com.brabevio.net.bean.FanHuiBean;
import com.brabevio.net.bean.NetLoginBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.activity.BaseActivity;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.activity.MainFrameActivity;
import com.brabevio.ui.dialog.ListDialogSwitchUser;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.UploadDataUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The login screen. The host row opens the host list (MainFrameActivity); the login goes to
 * http://<IP>:8800/PATROL_LOGIN, then https when the request fails, and code 100 stores the
 * reply as the used login_user row and opens the home screen; when both fail, a stored login that
 * allows it lets the user in offline.
 */
public class MainActivity extends BaseActivity {

    /**
     * fillUser restores the checked state from user_remember, and loginSuccess writes it back as 1
     * or 0; that stored value also decides whether fillUser refills the password next time.
     */
    @BindView(R.id.remember)
    CheckBox remember;
    @BindView(R.id.forget_password)
    TextView forget_password;
    @BindView(R.id.main_mainframe)
    AutoLinearLayout mainMainframe;

    /**
     * These form fields are read by login() and offlineLogin() and written by fillUser(). They are
     * looked up with findViewById rather than ButterKnife, so they can only be used after onCreate
     * has run.
     */
    private EditText et_company;
    private EditText et_login_id;
    private EditText et_password;
    private EditText et_substitute;
    private EditText et_second_password;
    /**
     * Shows the used host's name and address, or a prompt to pick one; showHost() refreshes it.
     */
    private TextView tv_login_host;
    /**
     * login() shows this progress dialog before the first request. It is dismissed either in the
     * reply callback or after the final failed request; a protocol retry leaves it open.
     */
    private LoadingAlertDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        et_company = findViewById(R.id.et_company);
        et_login_id = findViewById(R.id.et_login_id);
        et_password = findViewById(R.id.et_password);
        et_substitute = findViewById(R.id.et_substitute);
        et_second_password = findViewById(R.id.et_second_password);
        tv_login_host = findViewById(R.id.tv_login_host);
        pd = new LoadingAlertDialog(this);
        mainMainframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MainFrameActivity.class));
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When MyApplication.isFastClick() returns true the tap is dropped, so a double
                // tap does not start two request chains on one dialog.
                if (MyApplication.isFastClick()) return;
                login();
            }
        });
        findViewById(R.id.tv_switch_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchUser();
            }
        });
        // queryForFirst returns null when no row is marked is_used, and fillUser then leaves the
        // form empty; a database error is only printed.
        try {
            fillUser(MyApplication.daoLoginUser.queryBuilder().where().eq("is_used", 1).queryForFirst());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only in onCreate, so a host picked or edited in
        // MainFrameActivity shows in the host row and in MyApplication.IP before the next login.
        showHost();
    }

    /** Shows the used host of table remoteserver (MainFrameActivity edits it) and sets IP to it. */
    private void showHost() {
        try {
            ORMRemoteServer ormRemoteServer = MyApplication.daoRemoteServer.queryBuilder().where().eq("if_used", 1).queryForFirst();
            if (ormRemoteServer != null) {
                // login() builds its URL from MyApplication.IP, so the value set here is the host
                // the next login request goes to.
                MyApplication.IP = ormRemoteServer.getServer_url();
                tv_login_host.setText(ormRemoteServer.getDomain_name() + "  " + ormRemoteServer.getServer_url());
            } else {
                // login() checks for an empty IP and then sends the user to MainFrameActivity
                // instead of sending a request.
                MyApplication.IP = "";
                tv_login_host.setText(R.string.start_select_host);
            }
        } catch (Exception e) {
            // On a database error, IP and the host row keep their previous values.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.remember, R.id.forget_password})
    public void onViewClicked(View view) {
        // remember is read when the login succeeds; forget_password tells the user that the company's
        // administrator resets passwords (the password screen needs a session).
        if (view.getId() == R.id.forget_password) {
            MyApplication.showIKnowDialogActivity(getString(R.string.start_forget_password), getString(R.string.start_ask_administrator), 0, 0);
        }
    }

    private void fillUser(ORMLoginUser ormLoginUser) {
        if (ormLoginUser == null) {
            return;
        }
        et_company.setText(ormLoginUser.getUser_company());
        et_login_id.setText(ormLoginUser.getLogin_id());
        et_substitute.setText(ormLoginUser.getReplace_user_name());
        // user_remember 1 restores both the checkbox and the stored password. Any other value
        // unchecks the box and clears the password field, since setText(null) leaves it empty.
        remember.setChecked(ormLoginUser.getUser_remember() == 1);
        et_password.setText(ormLoginUser.getUser_remember() == 1 ? ormLoginUser.getUser_password() : null);
    }

    private void showSwitchUser() {
        try {
            // The rows are copied into a list that the item listener indexes by position, so a tap
            // on row n fills the form from users.get(n).
            final ArrayList<ORMLoginUser> users = new ArrayList<>(MyApplication.daoLoginUser.queryForAll());
            final ListDialogSwitchUser dialog = new ListDialogSwitchUser(this, R.style.DialogTheme, users, getString(R.string.start_switch_user));
            dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ORMLoginUser ormLoginUser = users.get(position);
                    fillUser(ormLoginUser);
                    // Besides filling the fields, this makes the saved login's host the used one,
                    // so the next login goes to the same server.
                    selectHost(ormLoginUser.getHost());
                    dialog.dismiss();
                }
            });
            dialog.getImage_close().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The saved login's host becomes the used one, as a pick in MainFrameActivity does. */
    private void selectHost(String host) {
        try {
            // The host string is bound through SelectArg rather than placed in the SQL text. When
            // no server row has this url, the method returns from inside the try and skips
            // showHost, so the used host and IP stay unchanged.
            ORMRemoteServer chosen = MyApplication.daoRemoteServer.queryBuilder().where().eq("server_url", new SelectArg(host)).queryForFirst();
            if (chosen == null) {
                return;
            }
            UpdateBuilder<ORMRemoteServer, Integer> updateBuilder = MyApplication.daoRemoteServer.updateBuilder();
            // Every row's if_used is cleared before the chosen one is set, so after both updates
            // the chosen row is the only one marked used.
            updateBuilder.updateColumnValue("if_used", 0);
            updateBuilder.update();
            chosen.setIf_used(1);
            MyApplication.daoRemoteServer.update(chosen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reloads IP and the host row from the table just changed; this also runs after a database
        // error.
        showHost();
    }

    private void login() {
        // With no used host yet, the user gets a prompt and the host list opens instead of a URL
        // being built without a host.
        if (MyApplication.IP.equals("")) {
            Toast.makeText(this, R.string.start_select_host, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, MainFrameActivity.class));
            return;
        }
        String login_id = et_login_id.getText().toString().trim();
        // Unlike the login id, the password is not trimmed, so leading or trailing spaces are sent
        // and stored as part of it.
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(login_id) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.start_login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        NetLoginBean netLoginBean = new NetLoginBean();
        String company = et_company.getText().toString().trim();
        // Empty optional fields are sent as null rather than as empty strings; the same holds for
        // substitute below, and user_name is always null here.
        netLoginBean.setCompany_name(TextUtils.isEmpty(company) ? null : company);
        netLoginBean.setUser_name(null);
        netLoginBean.setLogin_id(login_id);
        netLoginBean.setPassword(password);
        String substitute = et_substitute.getText().toString().trim();
        netLoginBean.setSubstitute(TextUtils.isEmpty(substitute) ? null : substitute);
        netLoginBean.setPhone_ostype(MyApplication.VERSIONS);
        netLoginBean.setPhone_info(MyApplication.PHONE_INFO);
        netLoginBean.setApp_version(MyApplication.APP_VERSION_NAME);
        netLoginBean.setApp_mark(MyApplication.APP_MARK);
        netLoginBean.setPhone_id(MyApplication.ANDROID_ID);
        netLoginBean.setApp_category(MyApplication.APP_CATEGORY);
        String second_password = et_second_password.getText().toString();
        // Only a non-empty second password is appended to the bean's list; with an empty field the
        // list stays as the bean created it.
        if (!TextUtils.isEmpty(second_password)) {
            netLoginBean.getSecond_password().add(second_password);
        }
        // The first attempt always uses URLConstant.PROTOCOL, and requestError decides whether to
        // retry.
        pd.show(getString(R.string.waiting));
        loginRequest(netLoginBean, URLConstant.PROTOCOL);
    }

    private void loginRequest(final NetLoginBean netLoginBean, final String http_protocol) {
        // The URL is plain concatenation of protocol, host, port and path with no separators
        // added, so each constant must carry its own.
        String url = http_protocol + MyApplication.IP + URLConstant.PORT + URLConstant.LOGIN_URI;
        ServerReq.login(url, netLoginBean, new NetworkCallback<FanHuiBean>() {
            @Override
            public void callback(FanHuiBean bean) {
                pd.dismiss();
                // Code 100 is treated as success. Any other code goes to showLoginError, which
                // maps known codes to messages.
                if (bean.getError_code() == 100) {
                    loginSuccess(bean, netLoginBean, http_protocol);
                } else {
                    showLoginError(bean);
                }
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void requestError(String errorMessage) {
                // A failure on URLConstant.PROTOCOL retries the same bean with
                // URLConstant.PROTOCOL_SSL while the dialog stays up. A failure on any other
                // protocol ends the chain: it dismisses the dialog and tries the stored login, and
                // shows the network toast only when offlineLogin returns false.
                if (http_protocol.equals(URLConstant.PROTOCOL)) {
                    loginRequest(netLoginBean, URLConstant.PROTOCOL_SSL);
                } else {
                    pd.dismiss();
                    if (!offlineLogin(netLoginBean)) {
                        Toast.makeText(MainActivity.this, R.string.network_connection_is_wrong_check_network, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void loginSuccess(FanHuiBean bean, NetLoginBean netLoginBean, String http_protocol) {
        try {
            // The existing row is matched on both user_id and company_id from the reply. When none
            // matches, null is passed to update_login_user, and the row it returns is the one
            // stored.
            ORMLoginUser ormLoginUser = MyApplication.daoLoginUser.queryBuilder().where().eq("user_id", bean.getUser_id())
                    .and().eq("company_id", bean.getCompany_id()).queryForFirst();
            ORMLoginUser value = MyApplication.update_login_user(bean, ormLoginUser, http_protocol);
            // The password is saved as typed, so offlineLogin can later match it and fillUser can
            // refill it when remember is checked.
            value.setUser_password(netLoginBean.getPassword());
            value.setUser_remember(remember.isChecked() ? 1 : 0);
            value.setReplace_user_name(netLoginBean.getSubstitute());
            // The MQTT address from the reply replaces the global one before the row is published.
            URLConstant.MQTT = bean.getMqtt_address();
            use(value);
            // This is set after use(), which has just put this row into login_userBean.
            MyApplication.login_userBean.setLastLognTimestamp(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.checking_network_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        openHome();
    }

    /**
     * Without the network, the stored login of the same company, login id and password lets the user in
     * when it allows offline login: login_state 1 and no session, so that CheckLoginState logs in again
     * once the backend answers.
     */
    private boolean offlineLogin(NetLoginBean netLoginBean) {
        try {
            // The company is read from the field again because the bean holds null for an empty
            // company. All four values are bound with SelectArg, and a row must also have
            // offline_login 1 to match.
            ORMLoginUser value = MyApplication.daoLoginUser.queryBuilder().where()
                    .eq(ORMLoginUser.USER_COMPANY, new SelectArg(et_company.getText().toString().trim()))
                    .and().eq(ORMLoginUser.LOGIN_ID, new SelectArg(netLoginBean.getLogin_id()))
                    .and().eq(ORMLoginUser.USER_PASSWORD, new SelectArg(netLoginBean.getPassword()))
                    .and().eq(ORMLoginUser.OFFLINE_LOGIN, 1).queryForFirst();
            if (value == null) {
                return false;
            }
            // The row is marked used and logged in, but with login_state 1 and no session. Values
            // not set here keep what was stored at the last online login.
            value.setIs_used(1);
            value.setIs_login(1);
            value.setLogin_state(1);
            value.setSession_id(null);
            // The MQTT address comes from the stored row because there is no server reply.
            URLConstant.MQTT = value.getMqtt_address();
            use(value);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false makes requestError show the network toast.
            return false;
        }
        openHome();
        return true;
    }

    /** The login becomes the used one and the app's user. */
    private static void use(ORMLoginUser value) throws SQLException {
        // is_used is cleared on every row before this one is saved, which leaves this row as the
        // only used login; onCreate reads it back later.
        UpdateBuilder<ORMLoginUser, Integer> updateState = MyApplication.daoLoginUser.updateBuilder();
        updateState.updateColumnValue("is_used", "0");
        updateState.update();
        // createOrUpdate inserts the row when it has no stored match and updates it otherwise, so
        // a first login on this device creates it.
        MyApplication.daoLoginUser.createOrUpdate(value);
        // Exceptions propagate to the caller, whose catch decides whether home is opened; the
        // app-wide user is set only after both writes have succeeded.
        MyApplication.login_userBean.setOrmLoginUser(value);
        MyApplication.login_userBean.setIsHaveValue(1);
    }

    private void openHome() {
        // Runs after use() has set the current user and before the home screen starts.
        UploadDataUtil.uploadData();
        // A new task: a home screen left from the previous user goes with the old one.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showLoginError(FanHuiBean bean) {
        String message;
        // Known codes pick a localized message. Any other code shows the raw code and the server
        // text: for example, code 104 with error_string timeout gives return error:104, then a new
        // line, then err_desc:timeout.
        switch (bean.getError_code()) {
            case 101:
                message = getString(R.string.company_does_not_exist);
                break;
            case 102:
                message = getString(R.string.user_not_exist);
                break;
            case 103:
                message = getString(R.string.password_wrong);
                break;
            case 9:
                message = getString(R.string.over_replacement_times);
                break;
            case 113:
                message = getString(R.string.company_invalid);
                break;
            case 112:
                message = getString(R.string.emp_invalid);
                break;
            case 20:
                message = getString(R.string.user_suspend);
                break;
            case 6:
                message = getString(R.string.alert_dialog_content);
                break;
            case 17:
                message = getString(R.string.company_category_error);
                break;
            default:
                message = "return error:" + bean.getError_code() + "\n err_desc:" + bean.getError_string();
                break;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_hint)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
