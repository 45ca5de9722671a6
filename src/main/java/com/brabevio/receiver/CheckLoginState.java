/*
 * Logs in to the server again for the stored user when that user has no session, with retries
 * throttled to one check every ten seconds. A request goes out first over plain HTTP on port 8800,
 * and only a transport error on that attempt triggers one HTTPS attempt. On success code 100, the
 * reply is merged into the stored user, every user row has is_used cleared before the merged row
 * is written, and the shared in-memory login bean is replaced. A background thread then resets
 * pending records and patrols flagged 102, calls uploadData and starts MQTT. Any other code is
 * passed to sendEventExitActivity with a message. All state is static and shared through
 * MyApplication and URLConstant.
 */
package com.brabevio.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.db.ormbean.ORMMyPatrol;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.mqtt.VSMqttService;
import com.brabevio.net.ServerReq;
import com.brabevio.net.URLConstant;
import com.brabevio.net.bean.FanHuiBean;
import com.brabevio.net.bean.NetLoginBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.utils.OtherUtil;
import com.brabevio.utils.UploadDataUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class CheckLoginState {

    /**
     * 检查状态
     */
    public static void checkLoginState(Context ctx){
        // A call within 10 000 ms of the last accepted check returns at once. For example, a last
        // check at 50 000 ms and a call at 55 000 ms gives 5 000 < 10 000, so the call stops here.
        // The timestamp is stored before any request is made, so a failed attempt still blocks
        // retries for the full window.
        long tiem = new Date().getTime();
        if (tiem - MyApplication.lastCheckLoginState <1000 * 10){
            Log.i("CheckLoginState","time :"+(tiem - MyApplication.lastCheckLoginState));
            return;
        }
        MyApplication.lastCheckLoginState = tiem;
        // A request is made only with network, login_state and is_login both 1, and a null session
        // id. With a session id present, nothing is sent.
        if (OtherUtil.isConnectionNetwork(MyApplication.mContext) &&
                MyApplication.login_userBean.getOrmLoginUser().getLogin_state() == 1 &&
                MyApplication.login_userBean.getOrmLoginUser().getSession_id() == null &&
                MyApplication.login_userBean.getOrmLoginUser().getIs_login() == 1){

            loginOnline2(ctx);
        }
    }


    /**
     * Builds the login request from the stored user and device fields and posts it to the plain
     * HTTP URL. A server reply is handled here by error code, while a transport error falls
     * through to loginOnlineSsl.
     */
    private static void loginOnline2(final Context ctx) {
        // An empty IP gives no usable host, so no request is built and no HTTPS fallback happens
        // either.
        if (MyApplication.IP.equals("")){
            return;
        }
        Log.i("loginOnline2","state = "+MyApplication.login_userBean.getOrmLoginUser().getLogin_state());

        // Company name, user name and second password go out as null. The login id is taken from
        // the stored user_name and the substitute from replace_user_name.
        NetLoginBean netLoginBean = new NetLoginBean();
        netLoginBean.setCompany_name(null);
        netLoginBean.setUser_name(null);
        netLoginBean.setLogin_id(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        netLoginBean.setPassword(MyApplication.login_userBean.getOrmLoginUser().getUser_password());
        netLoginBean.setPhone_ostype(MyApplication.VERSIONS);
        netLoginBean.setPhone_info(MyApplication.PHONE_INFO);
        netLoginBean.setApp_version(MyApplication.APP_VERSION_NAME);
        netLoginBean.setApp_mark(MyApplication.APP_MARK);
        netLoginBean.setPhone_id(MyApplication.ANDROID_ID);
        netLoginBean.setSubstitute(MyApplication.login_userBean.getOrmLoginUser().getReplace_user_name());
        netLoginBean.setPerson_seed(MyApplication.login_userBean.getOrmLoginUser().getPerson_seed());
        netLoginBean.setApp_category(MyApplication.APP_CATEGORY);
        netLoginBean.setSecond_password(null);
        final String url = "http://"+ MyApplication.IP + ":8800/PATROL_LOGIN";
        Log.i("CheckLoginState","utl :"+url);
        ServerReq.login(url, netLoginBean, new NetworkCallback<FanHuiBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void callback(FanHuiBean bean) {
                // Only 100 is success. Each listed failure code picks its own string resource, and
                // code 6 is the only one that passes 1 instead of 0 to sendEventExitActivity.
                switch (bean.getError_code()) {
                    case 100:
                        try {
                            Log.i("CheckLoginState","utl http OK:"+url);
                            // The new stored user is built from the reply and the current user,
                            // and is passed the scheme that succeeded. The MQTT address from the
                            // reply is kept globally in URLConstant.MQTT.
                            ORMLoginUser value = MyApplication.update_login_user(bean, MyApplication.login_userBean.getOrmLoginUser(), "http://");
                            URLConstant.MQTT = bean.getMqtt_address();
                            // This update has no where clause, so is_used becomes "0" on every
                            // stored login user. Only after that is the merged user written by
                            // createOrUpdate.
                            UpdateBuilder<ORMLoginUser, Integer> updateState = MyApplication.daoLoginUser.updateBuilder();
                            updateState.updateColumnValue("is_used", "0");
                            updateState.update();
                            MyApplication.daoLoginUser.createOrUpdate(value);

                            // The in-memory bean changes only after both database writes succeed.
                            // If either throws, the bean keeps the old user and the catch below
                            // shows a toast. This path also records the login time.
                            MyApplication.login_userBean.setOrmLoginUser(value);
                            MyApplication.login_userBean.setIsHaveValue(1);
                            MyApplication.login_userBean.setLastLognTimestamp(System.currentTimeMillis());

                            // The resets, upload and MQTT start run on a new thread, so the
                            // callback returns without waiting for them.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UpdateBuilder<ORMMyRecords, Integer> updateState2 = MyApplication.daoMyRecords.updateBuilder();
                                        // Only records with record_state 0, is_device_over 1 and
                                        // server_response 102 are reset to 0. Patrols below need
                                        // just record_state 0 and server_response 102. Both resets
                                        // finish before uploadData is called.
                                        updateState2.where().eq("record_state", 0).and().eq("is_device_over", 1).and().eq("server_response", 102);
                                        updateState2.updateColumnValue("server_response", 0);
                                        updateState2.update();
                                        UpdateBuilder<ORMMyPatrol, Integer> updateState3 = MyApplication.daoMyPatrol.updateBuilder();
                                        updateState3.where().eq("record_state", 0).and().eq("server_response", 102);
                                        updateState3.updateColumnValue("server_response", 0);
                                        updateState3.update();
                                        UploadDataUtil.uploadData();
                                        EventBusBean eventBusBean = new EventBusBean();
                                        // The HTTP path asks for MQTT through an EventBus event,
                                        // whereas the HTTPS path starts VSMqttService directly.
                                        eventBusBean.setX(MyApplication.EVENT_BUS_MQTT_START);
                                        EventBus.getDefault().post(eventBusBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            // This is reached when building or storing the user fails, and it
                            // leaves the in-memory login bean untouched.
                            e.printStackTrace();
                            Toast.makeText(ctx, R.string.checking_network_connection, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 101:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_does_not_exist), 0);
                        break;
                    case 102:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.user_not_exist), 0);
                        break;
                    case 103:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.password_wrong), 0);
                        break;
                    case 9:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.over_replacement_times), 0);
                        break;
                    case 113:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_invalid), 0);
                        break;
                    case 112:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.emp_invalid), 0);
                        break;
                    case 20:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.user_suspend), 0);
                        break;
                    case 6:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.alert_dialog_content), 1);
                        break;
                    case 17:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_category_error), 0);
                        break;
                    default:
                        // An unlisted code shows the raw values. For example, code 50 with
                        // description "busy" yields "return error:50\n err_desc:busy".
                        MyApplication.sendEventExitActivity("return error:" + bean.getError_code() + "\n err_desc:" + bean.getError_string(), 0);
                        break;
                }
            }

            // The noNetwork and onFinish events are ignored, so neither causes a retry.
            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }

            // Any request error on the HTTP attempt leads to exactly one HTTPS attempt. Exceptions
            // thrown while starting it are only logged.
            @Override
            public void requestError(String title) {
                try {
                    loginOnlineSsl(ctx);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    private static void loginOnlineSsl(final Context ctx) {
        if (MyApplication.IP.equals("")){
            return;
        }
        NetLoginBean netLoginBean = new NetLoginBean();
        netLoginBean.setCompany_name(null);
        netLoginBean.setUser_name(null);
        netLoginBean.setLogin_id(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        netLoginBean.setPassword(MyApplication.login_userBean.getOrmLoginUser().getUser_password());
        netLoginBean.setPhone_ostype(MyApplication.VERSIONS);
        netLoginBean.setPhone_info(MyApplication.PHONE_INFO);
        netLoginBean.setApp_version(MyApplication.APP_VERSION_NAME);
        netLoginBean.setApp_mark(MyApplication.APP_MARK);
        netLoginBean.setPhone_id(MyApplication.ANDROID_ID);
        netLoginBean.setSubstitute(MyApplication.login_userBean.getOrmLoginUser().getReplace_user_name());
        netLoginBean.setPerson_seed(MyApplication.login_userBean.getOrmLoginUser().getPerson_seed());
        netLoginBean.setApp_category(MyApplication.APP_CATEGORY);
        netLoginBean.setSecond_password(null);
        // Only the scheme differs from the HTTP URL; the host comes from MyApplication.IP and the
        // port and path are the same.
        final String url = "https://"+ MyApplication.IP + ":8800/PATROL_LOGIN";
        Log.i("CheckLoginState","utl https:"+url);
        ServerReq.login(url, netLoginBean, new NetworkCallback<FanHuiBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void callback(FanHuiBean bean) {
                switch (bean.getError_code()) {
                    case 100:
                        // The log text says http even though this is the HTTPS reply.
                        Log.i("CheckLoginState","utl http OK:"+url);
                        try {
                            ORMLoginUser value = MyApplication.update_login_user(bean, MyApplication.login_userBean.getOrmLoginUser(), "https://");
                            URLConstant.MQTT = bean.getMqtt_address();
                            UpdateBuilder<ORMLoginUser, Integer> updateState = MyApplication.daoLoginUser.updateBuilder();
                            // This clears is_used on every login user row before the merged row is
                            // written, the same as on the HTTP path.
                            updateState.updateColumnValue("is_used", "0");
                            updateState.update();
                            MyApplication.daoLoginUser.createOrUpdate(value);

                            // Unlike the HTTP path, no last login timestamp is set here.
                            MyApplication.login_userBean.setOrmLoginUser(value);
                            MyApplication.login_userBean.setIsHaveValue(1);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UpdateBuilder<ORMMyRecords, Integer> updateState2 = MyApplication.daoMyRecords.updateBuilder();
                                        // Uses the same reset conditions as the HTTP path, so
                                        // records need is_device_over 1 and patrols do not.
                                        updateState2.where().eq("record_state", 0).and().eq("is_device_over", 1).and().eq("server_response", 102);
                                        updateState2.updateColumnValue("server_response", 0);
                                        updateState2.update();
                                        UpdateBuilder<ORMMyPatrol, Integer> updateState3 = MyApplication.daoMyPatrol.updateBuilder();
                                        updateState3.where().eq("record_state", 0).and().eq("server_response", 102);
                                        updateState3.updateColumnValue("server_response", 0);
                                        updateState3.update();
                                        UploadDataUtil.uploadData();
                                        // The service is started with the caller's context from
                                        // this background thread, instead of posting the MQTT
                                        // start event.
                                        Intent intent = new Intent(ctx, VSMqttService.class);
                                        ctx.startService(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            // This is reached when building or storing the user fails. It leaves
                            // login_userBean holding the previous user.
                            e.printStackTrace();
                            Toast.makeText(ctx, R.string.checking_network_connection, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 101:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_does_not_exist), 0);
                        break;
                    case 102:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.user_not_exist), 0);
                        break;
                    case 103:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.password_wrong), 0);
                        break;
                    case 9:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.over_replacement_times), 0);
                        break;
                    case 113:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_invalid), 0);
                        break;
                    case 112:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.emp_invalid), 0);
                        break;
                    case 20:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.user_suspend), 0);
                        break;
                    case 6:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.alert_dialog_content), 1);
                        break;
                    case 17:
                        MyApplication.sendEventExitActivity(MyApplication.getMyContext().getString(R.string.company_category_error), 0);
                        break;
                    default:
                        // Unlisted codes are reported with the raw code and server description, in
                        // the same format as the HTTP path.
                        MyApplication.sendEventExitActivity("return error:" + bean.getError_code() + "\n err_desc:" + bean.getError_string(), 0);
                        break;
                }
            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void onFinish() {
            }

            // When both schemes fail at the transport level, only this toast is shown and the user
            // remains without a session until the next allowed check.
            @Override
            public void requestError(String title) {
                Toast.makeText(ctx, R.string.network_connection_is_wrong_check_network, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
