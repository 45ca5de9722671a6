/*
 * Static helpers that resolve one theme attribute through a Context into a color or a float. Each
 * returns 0 when the theme does not define the attribute and recycles its TypedArray even if the
 * read throws.
 */
package com.brabevio.materialratingbar.internal;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

    private ThemeUtils() {
    }

    public static int getColorFromAttrRes(int attr, Context context) {
        final TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    public static float getFloatFromAttrRes(int attr, Context context) {
        final TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getFloat(0, 0);
        } finally {
            ta.recycle();
        }
    }
}
