package com.brabevio.utils;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class Utility {

    /**
     * Makes a tip text blink a few times to draw the eye to it.
     */
    public static void spark(final TextView textView, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
                animation.setDuration(150);
                animation.setRepeatCount(5);
                animation.setRepeatMode(Animation.REVERSE);
                textView.startAnimation(animation);
            }
        });
    }
}
