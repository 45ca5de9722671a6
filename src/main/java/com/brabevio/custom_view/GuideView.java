package com.brabevio.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Overlay for a first-use guide over a screen.
 */
public class GuideView extends FrameLayout {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
