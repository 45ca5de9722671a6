// Stand-in for HappyBubble's BubbleDialog (com.github.xujiaji:happy-bubble): a dialog showing a view in a bubble beside a clicked view.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout bubbleLayout;
    private View contentView;
    private View clickedView;
    private Position position = Position.BOTTOM;
    private Auto auto;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubbleLayout = new BubbleLayout(context);
    }

    public BubbleDialog addContentView(View view) {
        contentView = view;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout layout) {
        bubbleLayout = layout;
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    public BubbleDialog autoPosition(Auto auto) {
        this.auto = auto;
        return this;
    }

    public BubbleDialog setThroughEvent(boolean throughEvent, boolean cancelOnTouchOutside) {
        // The throughEvent argument is ignored here, while in HappyBubble it lets touches outside
        // the bubble reach the views beneath.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        return this;
    }

    @Override
    public void show() {
        if (contentView.getParent() != bubbleLayout) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            bubbleLayout.removeAllViews();
            bubbleLayout.addView(contentView);
        }
        if (bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout);
        }
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
        bubbleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                place();
            }
        });
        place();
    }

    private void place() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int[] at = new int[2];
        clickedView.getLocationOnScreen(at);
        int left = at[0];
        int top = at[1];
        int right = left + clickedView.getWidth();
        int bottom = top + clickedView.getHeight();
        int w = bubbleLayout.getWidth();
        int h = bubbleLayout.getHeight();
        if (w == 0 || h == 0) {
            bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            w = bubbleLayout.getMeasuredWidth();
            h = bubbleLayout.getMeasuredHeight();
        }
        Position side = position;
        if (auto == Auto.AROUND) {
            int[] room = {left, top, dm.widthPixels - right, dm.heightPixels - bottom};
            Position[] sides = {Position.LEFT, Position.TOP, Position.RIGHT, Position.BOTTOM};
            int best = 3;
            for (int i = 3; i >= 0; i--) {
                int need = (i % 2 == 0) ? w : h;
                int bestNeed = (best % 2 == 0) ? w : h;
                if (room[i] - need > room[best] - bestNeed) {
                    best = i;
                }
            }
            side = sides[best];
        }
        int x;
        int y;
        int cx = (left + right) / 2;
        int cy = (top + bottom) / 2;
        switch (side) {
            case LEFT:
                x = left - w;
                y = cy - h / 2;
                break;
            case RIGHT:
                x = right;
                y = cy - h / 2;
                break;
            case TOP:
                x = cx - w / 2;
                y = top - h;
                break;
            default:
                x = cx - w / 2;
                y = bottom;
                break;
        }
        x = Math.max(0, Math.min(dm.widthPixels - w, x));
        y = Math.max(0, Math.min(dm.heightPixels - h, y));
        boolean vertical = side == Position.TOP || side == Position.BOTTOM;
        bubbleLayout.setLook(opposite(side), vertical ? cx - x : cy - y);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }

    private static Position opposite(Position p) {
        switch (p) {
            case LEFT:
                return Position.RIGHT;
            case RIGHT:
                return Position.LEFT;
            case TOP:
                return Position.BOTTOM;
            default:
                return Position.TOP;
        }
    }
}
