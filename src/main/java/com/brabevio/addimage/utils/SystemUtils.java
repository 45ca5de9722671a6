/*
 * Soft-keyboard helpers. isKeyboardShown infers visibility from the visible window frame, and
 * hideKeyboard asks the input method service to close the keyboard for a window token.
 */
package com.brabevio.addimage.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemUtils {

    /**
     * 判断软键盘是否出现
     *
     * @param mainView 主视图
     * @return boolean
     */
    public static boolean isKeyboardShown(View mainView) {
        Rect r = new Rect();
        mainView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = mainView.getResources().getDisplayMetrics();
        // The gap between the view's bottom and the visible frame's bottom counts as a keyboard
        // only above 100dp; at density 3.0 the gap must exceed 300 pixels.
        int heightDiff = mainView.getBottom() - r.bottom;
        return heightDiff > dm.density * 100;
    }

    /**
     * 关闭软键盘
     *
     * @param mContext 上下文
     * @param token    窗口token
     */
    public static void hideKeyboard(Context mContext, IBinder token) {
        // A null token does nothing, so callers may pass a view's token before it is attached.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
