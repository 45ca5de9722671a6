/*
 * Tints the stars from the current theme when the bar is constructed. ThemeUtils resolves the two
 * theme colours, and each is applied as a single-colour tint list. On versions before API 21 no
 * tint is set, and the stars keep the drawable's own colours.
 */
package com.brabevio.materialratingbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

import com.brabevio.materialratingbar.internal.ThemeUtils;

/**
 * A RatingBar whose stars take the theme's accent colour (colorControlActivated) when filled and
 * the normal control colour when empty.
 */
public class MaterialRatingBar extends AppCompatRatingBar {

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setProgressTintList and the related tint setters exist only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int activated = ThemeUtils.getColorFromAttrRes(android.R.attr.colorControlActivated, context);
            int normal = ThemeUtils.getColorFromAttrRes(android.R.attr.colorControlNormal, context);
            // A resolved value of 0 is treated as no colour, so the matching tint is left
            // untouched.
            if (activated != 0) {
                setProgressTintList(ColorStateList.valueOf(activated));
                // Secondary progress gets the same activated colour as the primary progress.
                setSecondaryProgressTintList(ColorStateList.valueOf(activated));
            }
            if (normal != 0) {
                setProgressBackgroundTintList(ColorStateList.valueOf(normal));
            }
        }
    }
}
