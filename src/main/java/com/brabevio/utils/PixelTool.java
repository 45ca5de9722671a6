/*
 * Hands out the default Display of an activity's window manager.
 */
package com.brabevio.utils;

import android.app.Activity;
import android.view.Display;

public class PixelTool {

    public static Display getDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }
}
