/*
 * Starts and stops an endless pulse on an image view: alpha goes from 1.0 to 0.2 over 800 ms and
 * back, so one full fade out and in takes 1.6 s until clearAnimation removes it.
 */
package com.brabevio.custom_view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The breathing flicker of the danger indicator.
 */
public class AnimationUtils {

    public static void flicker(ImageView imageView) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
        animation.setDuration(800);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(animation);
    }

    public static void clearAnimation(ImageView imageView) {
        imageView.clearAnimation();
    }
}
