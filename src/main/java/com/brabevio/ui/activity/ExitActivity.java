/*
 * Shows why the user was signed out and ends the session: it optionally sends a logout request,
 * resets and saves the stored login user, and posts stop events for location, track, danger exit
 * and MQTT. It then shows a dialog whose only button closes every activity and starts
 * MainActivity. The message comes from the error_string extra and is shown as given.
 */
package com.brabevio.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.brabevio.MainActivity;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.LogoutBean;
import com.brabevio.net.callback.NetworkCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示用户退出的原因的Activity
 */

public class ExitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        Intent intent = getIntent();
        String errorString = intent.getStringExtra("error_string");
        // Defaults to 1, so only an explicit operate_type of 0 sends the logout request below.
        int operate_type = intent.getIntExtra("operate_type", 1);

        if (operate_type == 0) {
            // Its arguments, including the session id, are read before dialogShow clears that id;
            // every callback is empty, so the outcome is ignored and the dialog shows regardless.
            ServerReq.logout2(
                    MyApplication.login_userBean.getOrmLoginUser().getPull_msg_address() + "/PATROL_LOGOUT",
                    MyApplication.login_userBean.getOrmLoginUser().getSession_id(), new NetworkCallback<LogoutBean>() {
                        @Override
                        public void noNetwork() {
                        }

                        @Override
                        public void requestError(String errorTxt) {
                        }

                        @Override
                        public void callback(LogoutBean logoutBean) {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }

        dialogShow(errorString);
    }

    private void dialogShow(String errorString) {
        try {
            // Marks the stored user as not working, not logged in, used, login_state 1 and without
            // a session, then saves it; any failure here is printed and the dialog is still shown.
            MyApplication.login_userBean.getOrmLoginUser().setIs_work(0);
            MyApplication.login_userBean.getOrmLoginUser().setIs_login(0);
            MyApplication.login_userBean.getOrmLoginUser().setIs_used(1);
            MyApplication.login_userBean.getOrmLoginUser().setSession_id(null);
            MyApplication.login_userBean.getOrmLoginUser().setLogin_state(1);
            MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
            MyApplication.login_userBean.setIsHaveValue(0);
            // Four separate events tell subscribers to stop location, track, danger exit and MQTT
            // work.
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setX(MyApplication.EVENT_BUS_LOCATION_STOP);
            EventBus.getDefault().post(eventBusBean);
            EventBusBean eventBusBean1 = new EventBusBean();
            eventBusBean1.setX(MyApplication.EVENT_BUS_TRACK_STOP);
            EventBus.getDefault().post(eventBusBean1);
            EventBusBean eventBusBean2 = new EventBusBean();
            eventBusBean2.setX(MyApplication.EVENT_BUS_DANGER_EXIT_STOP);
            EventBus.getDefault().post(eventBusBean2);
            EventBusBean eventBusBean3 = new EventBusBean();
            eventBusBean3.setX(MyApplication.EVENT_BUS_MQTT_STOP);
            EventBus.getDefault().post(eventBusBean3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_dialog_warn);
        builder.setMessage(errorString);
        builder.setPositiveButton(R.string.quit_immediately, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Waits 100 ms on the UI thread before closing every activity in the container and
                // starting MainActivity.
                SystemClock.sleep(100);
                AtyContainer.getInstance().finishAllActivity();
                Intent intent = new Intent(MyApplication.mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setCancelable(false);
        // Skips showing the dialog when the activity is already finishing.
        if (!isFinishing()) {
            builder.create().show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed, so the dialog's button is the only way out.
                return true;
        }
        return false;
    }
}
