package com.brabevio.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.brabevio.db.ormbean.ORMMyRecords;

/**
 * Event report on the Baidu map (the form is EventReportActivity's).
 */
public class EventBDActivity extends EventReportActivity {

    /** Opens the report for an EVENT record made by the caller. */
    public static void actionStart(FragmentActivity activity, ORMMyRecords ormMyRecords) {
        Intent intent = new Intent(activity, EventBDActivity.class);
        intent.putExtra("ormMyRecords", ormMyRecords);
        activity.startActivity(intent);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected boolean isApplication() {
        return false;
    }

    @Override
    protected boolean isBaiduMap() {
        return true;
    }
}
