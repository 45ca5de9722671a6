package com.brabevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brabevio.MainActivity;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.db.ormbean.ORMLoginUser;

/**
 * The launcher. MyApplication has already restored the host (IP) and the last used login
 * (is_used = 1), whose old local records are purged here; a user still logged in with a
 * session goes to the home screen, anyone else to the login screen.
 */
public class LogoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        ORMLoginUser ormLoginUser = MyApplication.login_userBean.getOrmLoginUser();
        if (MyApplication.login_userBean.getIsHaveValue() == 1) {
            // Local data older than the stored login's record keeping period (settings) goes.
            MyApplication.delete_overdue_records();
        }
        Intent intent;
        if (MyApplication.login_userBean.getIsHaveValue() == 1 && ormLoginUser.getIs_login() == 1
                && ormLoginUser.getSession_id() != null) {
            intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
