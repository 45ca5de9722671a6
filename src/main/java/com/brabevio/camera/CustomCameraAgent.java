package com.brabevio.camera;

import android.content.Context;
import android.util.Log;

/**
 * Set-up of the custom camera at application start: the application context it works with and
 * whether it logs.
 */
public class CustomCameraAgent {
    private static final String TAG = "CustomCamera";
    private static Context context;
    private static boolean logEnabled;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void openLog() {
        logEnabled = true;
    }

    public static Context getContext() {
        return context;
    }

    public static void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }
}
