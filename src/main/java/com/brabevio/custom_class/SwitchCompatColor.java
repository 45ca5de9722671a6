/*
 * Tints a SwitchCompat's thumb and track with colour state lists: the thumb is the on colour when
 * checked and white otherwise. The track is a half-transparent on colour when checked and grey
 * otherwise. Each drawable is wrapped, mutated, tinted and put back.
 */
package com.brabevio.custom_class;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;

import com.brabevio.R;

/**
 * Gives a switch the app's colours: title-bar colour when on, grey when off.
 */
public class SwitchCompatColor {

    public static void setSwitchColor(SwitchCompat switchCompat) {
        int on = ContextCompat.getColor(switchCompat.getContext(), R.color.biaotilan);
        int off = ContextCompat.getColor(switchCompat.getContext(), R.color.huise1);
        // State lists match in order, so the checked entry must come first; the empty set matches
        // every other state.
        int[][] states = {{android.R.attr.state_checked}, {}};
        ColorStateList thumb = new ColorStateList(states, new int[]{on, Color.WHITE});
        // Keeps the on colour's RGB and sets alpha to 0x80, e.g. 0xFF2196F3 becomes 0x802196F3.
        ColorStateList track = new ColorStateList(states, new int[]{(on & 0x00FFFFFF) | 0x80000000, off});
        if (switchCompat.getThumbDrawable() != null) {
            // mutate keeps the tint from reaching other switches that share the same drawable; the
            // wrapped result is set back because it may be a different object.
            Drawable thumbDrawable = DrawableCompat.wrap(switchCompat.getThumbDrawable()).mutate();
            DrawableCompat.setTintList(thumbDrawable, thumb);
            switchCompat.setThumbDrawable(thumbDrawable);
        }
        if (switchCompat.getTrackDrawable() != null) {
            Drawable trackDrawable = DrawableCompat.wrap(switchCompat.getTrackDrawable()).mutate();
            DrawableCompat.setTintList(trackDrawable, track);
            switchCompat.setTrackDrawable(trackDrawable);
        }
    }
}
