/*
 * Measures the view from its drawable instead of the spec's height. The width is the parent's spec
 * size and the height keeps the picture's ratio. Example: a 1000×500 picture at width 720 gives
 * ceil(720 * 500 / 1000) = 360.
 */
package com.brabevio.custom_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView as wide as its parent allows and as high as its picture's aspect ratio needs.
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // An intrinsic width of 0, or -1 for a drawable with no intrinsic size, would divide by
        // zero or give a negative height, so those cases use the normal ImageView measurement.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
