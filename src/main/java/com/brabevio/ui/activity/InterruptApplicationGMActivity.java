package com.brabevio.ui.activity;

import com.brabevio.R;

/**
 * Patrol interruption request on the Google map: the twin of InterruptApplicationActivity (reason,
 * text, reference number, chosen tasks, photos, voice notes, place), with the form of
 * EventReportActivity.
 */
public class InterruptApplicationGMActivity extends EventReportActivity {

    @Override
    protected void bindViews() {
        tvSave = findViewById(R.id.save);
    }

    @Override
    protected boolean isApplication() {
        return true;
    }

    @Override
    protected boolean isBaiduMap() {
        return false;
    }
}
