/*
 * Shows toasts through one shared static Toast, so a new message replaces the text of the current
 * one instead of queuing another toast.
 */
package com.brabevio.addimage.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 解决Toast连续显示的问题
 */
public class ToastUtils {

    /**
     * Created on the first call and reused afterwards, so it keeps the context passed on that
     * first call.
     */
    public static Toast mToast;

    public static void showToast(Context context, String text){
        if (mToast == null) {
            // Only the first String toast is created as LENGTH_LONG; every later call, of either
            // overload, resets the duration to LENGTH_SHORT.
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showToast(Context context, int text){
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

}
