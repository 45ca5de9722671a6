package com.brabevio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class WaterMarkerUtils {

    /**
     * The bitmap scaled to the given width, keeping its aspect ratio.
     */
    public static Bitmap changeBitmapSize(Bitmap bitmap, int newWidth) {
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * newWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, newWidth, height, true);
    }

    /**
     * A copy of the photo with the current date and time written in its bottom (or top) right
     * corner, in the given colour with a dark shadow.
     */
    public static Bitmap add_datetime_watermark(Bitmap src, int color, boolean at_bottom) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(Math.max(12f, result.getWidth() / 30f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        String text = TimeUtil.showDateTime();
        float margin = paint.getTextSize() / 2;
        float x = result.getWidth() - paint.measureText(text) - margin;
        float y = at_bottom ? result.getHeight() - margin - paint.descent() : margin - paint.ascent();
        canvas.drawText(text, Math.max(margin, x), y, paint);
        return result;
    }
}
