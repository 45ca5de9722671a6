// Stand-in for HappyBubble's BubbleLayout (com.github.xujiaji:happy-bubble): a rounded bubble with a pointer on one side.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int lookLength;
    private final int lookWidth;
    private final int radius;
    private BubbleDialog.Position look = BubbleDialog.Position.TOP;
    private int lookPosition = -1;
    private int anchorPosition = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    /**
     * Pointer length, pointer width and corner radius are fixed here at 10, 14 and 6 dp, and attrs
     * is only passed on to FrameLayout; the library's BubbleLayout reads its pointer side, sizes
     * and colour from the layout's XML attributes.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        lookLength = (int) (10 * d);
        lookWidth = (int) (14 * d);
        radius = (int) (6 * d);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        applyPadding();
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    // side of the bubble the pointer sticks out of, and its offset along that side (set by BubbleDialog)
    void setLook(BubbleDialog.Position look, int anchorPosition) {
        this.look = look;
        this.anchorPosition = anchorPosition;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int p = radius;
        setPadding(p + (look == BubbleDialog.Position.LEFT ? lookLength : 0),
                p + (look == BubbleDialog.Position.TOP ? lookLength : 0),
                p + (look == BubbleDialog.Position.RIGHT ? lookLength : 0),
                p + (look == BubbleDialog.Position.BOTTOM ? lookLength : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        RectF body = new RectF(look == BubbleDialog.Position.LEFT ? lookLength : 0,
                look == BubbleDialog.Position.TOP ? lookLength : 0,
                w - (look == BubbleDialog.Position.RIGHT ? lookLength : 0),
                h - (look == BubbleDialog.Position.BOTTOM ? lookLength : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean vertical = look == BubbleDialog.Position.TOP || look == BubbleDialog.Position.BOTTOM;
        int span = vertical ? w : h;
        int at = lookPosition >= 0 ? lookPosition : (anchorPosition >= 0 ? anchorPosition : span / 2);
        at = Math.max(radius + lookWidth / 2, Math.min(span - radius - lookWidth / 2, at));
        Path tip = new Path();
        switch (look) {
            case TOP:
                tip.moveTo(at - lookWidth / 2f, body.top);
                tip.lineTo(at, 0);
                tip.lineTo(at + lookWidth / 2f, body.top);
                break;
            case BOTTOM:
                tip.moveTo(at - lookWidth / 2f, body.bottom);
                tip.lineTo(at, h);
                tip.lineTo(at + lookWidth / 2f, body.bottom);
                break;
            case LEFT:
                tip.moveTo(body.left, at - lookWidth / 2f);
                tip.lineTo(0, at);
                tip.lineTo(body.left, at + lookWidth / 2f);
                break;
            default:
                tip.moveTo(body.right, at - lookWidth / 2f);
                tip.lineTo(w, at);
                tip.lineTo(body.right, at + lookWidth / 2f);
                break;
        }
        tip.close();
        path.addPath(tip);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
