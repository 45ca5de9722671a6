/*
 * A touch-down starts a new stroke with the current size and adds it to actions, moves extend that
 * stroke, and lifting or cancelling ends it. onDraw paints the page white and then replays every
 * stroke in order, so nothing is drawn incrementally. saveBitmap renders the given view the same
 * way into a PNG file.
 */
package com.brabevio.siganture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabevio.MyApplication;
import com.brabevio.utils.UUIDUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The signature pad: black strokes drawn with the finger on a white page, saved as a PNG.
 */
public class DoodleView extends View {
    /**
     * Strokes in drawing order. They are kept until reset and all redrawn on each onDraw.
     */
    private final List<BaseAction> actions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke under the finger. It is null between gestures, so a move that comes without a
     * down is ignored.
     */
    private PathAction current;
    /**
     * The width is copied into each stroke at touch-down, so setSize changes only strokes started
     * afterwards.
     */
    private int size = 8;

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Round caps and joins make a tap show as a dot and keep corners smooth.
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void reset() {
        actions.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        for (BaseAction action : actions) {
            action.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new PathAction(x, y, size, Color.BLACK);
                actions.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.move(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            // Other actions, such as a second finger going down, are not consumed and cause no
            // redraw.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Draws the view into a bitmap and writes it as a PNG into the app's picture folder; the path,
     * or null when writing fails.
     */
    public String saveBitmap(DoodleView view) {
        // createBitmap rejects a zero width or height, so a view not yet laid out gives a 1x1
        // bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // draw runs onDraw, so the white background is part of the image.
        view.draw(new Canvas(bitmap));
        File file = new File(MyApplication.my_pic_dir, UUIDUtil.getUUID() + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled whether or not writing succeeded; it is not used after this.
            bitmap.recycle();
        }
    }

    private class PathAction extends BaseAction {
        private final Path path = new Path();
        private final int width;

        PathAction(float x, float y, int width, int color) {
            super(color);
            this.width = width;
            path.moveTo(x, y);
            // A zero-length segment lets a tap with no movement still draw a round dot.
            path.lineTo(x, y);
        }

        @Override
        public void draw(Canvas canvas) {
            // The paint is shared by all strokes, so each sets its own color and width just before
            // drawing.
            paint.setColor(color);
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
        }

        @Override
        public void move(float x, float y) {
            path.lineTo(x, y);
        }
    }
}
