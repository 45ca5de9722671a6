package com.brabevio.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.brabevio.db.ormbean.ORMMyRecords;

/**
 * Event report on the Baidu map (the form is EventReportActivity's).
 */
public class EventBDActivity extends EventReportActivity {

    public static void actionStart(FragmentActivity activity, ORMMyRecords ormMyRecords) {
        start(activity, EventBDActivity.class, ormMyRecords);
    }

    @Override
    protected boolean isBaiduMap() {
        return true;
    }
}
