/*
 * A GridView that measures at full content height, so every row is laid out and the grid never
 * scrolls on its own.
 */
package com.brabevio.addimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context){
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，显示全部行
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, and AT_MOST lets the
        // grid take just the height its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
