package com.brabevio.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.ChangePassword;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a new password (with an optional second password and security question) for the stored
 * user: POST ChangePassword to web_base_url/webapi/change_password; on error_code 0 the new
 * password is kept for the re-login, MQTT and web page logins.
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText et_new_password;
    private EditText et_confirm_password;
    private EditText et_second_password;
    private EditText et_question;
    private EditText et_answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initTitleBar(getString(R.string.more_change_password));
        et_new_password = findViewById(R.id.et_new_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        et_second_password = findViewById(R.id.et_second_password);
        et_question = findViewById(R.id.et_question);
        et_answer = findViewById(R.id.et_answer);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                submit();
            }
        });
    }

    private void submit() {
        final String new_password = et_new_password.getText().toString();
        if (TextUtils.isEmpty(new_password)) {
            Toast.makeText(this, R.string.start_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!new_password.equals(et_confirm_password.getText().toString())) {
            Toast.makeText(this, R.string.start_password_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }
        if (MyApplication.notConnectServer()) {
            Toast.makeText(this, R.string.checking_network_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        ChangePassword changePassword = new ChangePassword();
        changePassword.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        changePassword.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        changePassword.setNew_password(new_password);
        String second_password = et_second_password.getText().toString();
        changePassword.setSecond_password(TextUtils.isEmpty(second_password) ? null : second_password);
        if (!TextUtils.isEmpty(et_question.getText()) && !TextUtils.isEmpty(et_answer.getText())) {
            ChangePassword.QuestionAnswer questionAnswer = new ChangePassword.QuestionAnswer();
            questionAnswer.setQ(et_question.getText().toString());
            questionAnswer.setA(et_answer.getText().toString());
            List<ChangePassword.QuestionAnswer> list = new ArrayList<>();
            list.add(questionAnswer);
            changePassword.setPassword_question_answer(list);
        }
        final LoadingAlertDialog pd = new LoadingAlertDialog(this);
        ServerReq.general_web_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/change_password",
                new Gson().toJson(changePassword), new NetworkCallback<GeneralResponseBean>() {
                    @Override
                    public void callback(GeneralResponseBean data) {
                        if (data.getError_code() == 0) {
                            try {
                                MyApplication.login_userBean.getOrmLoginUser().setUser_password(new_password);
                                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(ChangePasswordActivity.this, R.string.start_password_changed, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, "return error:" + data.getError_code() + "\n err_desc:" + data.getError_string(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noNetwork() {
                    }

                    @Override
                    public void requestError(String errorMessage) {
                        Toast.makeText(ChangePasswordActivity.this, R.string.network_connection_is_wrong_check_network, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        pd.show(getString(R.string.waiting));
                    }

                    @Override
                    public void onFinish() {
                        pd.dismiss();
                    }
                });
    }
}
