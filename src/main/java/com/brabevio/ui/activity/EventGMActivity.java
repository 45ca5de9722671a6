package com.brabevio.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.brabevio.db.ormbean.ORMMyRecords;

/**
 * Event report on the Google map (the form is EventReportActivity's).
 */
public class EventGMActivity extends EventReportActivity {

    public static void actionStart(FragmentActivity activity, ORMMyRecords ormMyRecords) {
        start(activity, EventGMActivity.class, ormMyRecords);
    }

    @Override
    protected boolean isBaiduMap() {
        return false;
    }
}
