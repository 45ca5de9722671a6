package com.brabevio.ui.activity;

import android.app.Activity;

/**
 * What the scan screens call when they are destroyed: they leave the app's one activity registry,
 * AtyContainer.
 */
public class ActivityCollector {

    public static void removeActivity(Activity activity) {
        AtyContainer.getInstance().removeActivity(activity);
    }
}
