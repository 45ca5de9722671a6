package com.brabevio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabevio.MyApplication;
import com.brabevio.bean.EventBusBean;
import com.brabevio.utils.OtherUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * On a connectivity change that leaves the device online, posts EVENT_BUS_NET_CHANGE (8810), on
 * which the task screen fetches the tasks again when they are more than an hour old.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (OtherUtil.isConnectionNetwork(context)) {
            EventBusBean eventBusBean = new EventBusBean();
            eventBusBean.setX(MyApplication.EVENT_BUS_NET_CHANGE);
            EventBus.getDefault().post(eventBusBean);
        }
    }
}
