/*
 * Draws a rounded track over the whole view, then the secondary and the primary bar from the left
 * edge, each as wide as its share of max and never wider than the view. The corner radius is half
 * the height, so the ends are semicircles. Each setter stores its value and calls invalidate, so
 * the next onDraw shows it.
 */
package com.brabevio.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal progress bar with round ends: grey track, then the secondary and the primary
 * progress drawn over it.
 */
public class RoundCornerProgressBar extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100f;
    private float progress;
    private float secondaryProgress;
    private int progressColor = Color.parseColor("#4CAF50");
    private int secondaryProgressColor = Color.parseColor("#A5D6A7");
    private int backgroundColor = Color.parseColor("#E0E0E0");

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, so without this call nothing is painted.
        setWillNotDraw(false);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        paint.setColor(backgroundColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The primary bar is drawn last, so it covers the secondary bar wherever both reach.
        drawBar(canvas, secondaryProgress, secondaryProgressColor, radius);
        drawBar(canvas, progress, progressColor, radius);
    }

    private void drawBar(Canvas canvas, float value, int color, float radius) {
        // A max of zero or below would give a meaningless ratio, and a value of zero or below has
        // nothing to draw, so either skips the bar.
        if (max <= 0 || value <= 0) {
            return;
        }
        // With max 100, a value of 25 fills a quarter of the width, and a value of 150 is capped
        // at the full width.
        float ratio = Math.min(1f, value / max);
        paint.setColor(color);
        rect.set(0, 0, getWidth() * ratio, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
