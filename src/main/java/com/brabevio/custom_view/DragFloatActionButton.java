/*
 * A draggable image button that moves only vertically inside its parent while touched, then snaps
 * back to where the press began and reports the gesture through the default EventBus. On press it
 * caches its start position and the parent's size, and posts an EventBusBean with x set to 3002.
 * Moves clamp the button inside the parent. On release it posts 3001 when the upward travel
 * exceeded a third of the parent height, then posts 3003 in every case. A Handler runnable
 * restores full opacity two seconds after scheduleAlphaReset is called.
 */
package com.brabevio.custom_view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.brabevio.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

public class DragFloatActionButton extends AppCompatImageView {
    /**
     * Set while a move actually shifts the button; isNotDrag reads it to decide whether the touch
     * is consumed.
     */
    private boolean isDrag;
    /**
     * Raw screen coordinates of the previous event, so each move applies only the change since the
     * last one.
     */
    private int lastX;
    private int lastY;
    /**
     * The parent and its size are cached on each press, so moves clamp against these values rather
     * than live ones.
     */
    private ViewGroup parent;
    private int parentHeight;
    private int parentWidth;

    /**
     * Position at press time, restored on release; curY holds the last clamped y so release can
     * measure upward travel.
     */
    int startX;
    int startY;
    int curY;

    Handler  handler = new  Handler();
    /**
     * Only restores full opacity; scheduleAlphaReset decides when it runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setAlpha(1.0f);
        }
    };

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Of the three constructors, only this one starts the opacity timer when the view is
        // created.
        scheduleAlphaReset();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking with ACTION_MASK drops the pointer-index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(1.0f);
                this.setPressed(true);
                this.isDrag = false;
                startX = (int)this.getX();
                startY = (int)this.getY();
                this.getParent().requestDisallowInterceptTouchEvent(true);
                this.lastX = rawX;
                this.lastY = rawY;
                // Resetting curY to startY makes a tap with no movement measure an upward distance
                // of 0 on release.
                this.curY = startY;
                if (this.getParent() != null) {
                    this.parent = (ViewGroup) this.getParent();
                    this.parentHeight = this.parent.getHeight();
                    this.parentWidth = this.parent.getWidth();
                }
                EventBusBean pressEvent = new EventBusBean();
                pressEvent.setX(3002);
                EventBus.getDefault().post(pressEvent);
                Log.i("ACTION","ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                this.setPressed(false);
                scheduleAlphaReset();
                // The button returns to its press position, so the drag acts as a gesture rather
                // than a lasting move.
                this.setX(startX);
                this.setY(startY);
                // Positive when the button ended higher than it started; for example, parentHeight
                // 900 gives a threshold of 300, and startY 800 with curY 450 gives 350, which
                // posts 3001.
                int upDistance =startY-curY;

                Log.i("ACTION","ACTION_UP  = "+String.valueOf(upDistance)+"  parentHeight / 3 ="+String.valueOf(parentHeight / 3)+" curY="+curY);
                // dragged upwards by more than a third of the parent height
                if(upDistance > parentHeight / 3){
                    Log.i("ACTION","ok = "+upDistance);
                    EventBusBean dragUpEvent = new EventBusBean();
                    dragUpEvent.setX(3001);
                    EventBus.getDefault().post(dragUpEvent);
                }
                EventBusBean releaseEvent = new EventBusBean();
                releaseEvent.setX(3003);
                EventBus.getDefault().post(releaseEvent);
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // The sizes are ints, so this requires both to be at least 1 before any move is
                // applied.
                if (!(this.parentHeight <= 0.2) && !(this.parentWidth <= 0.2)) {
                    this.isDrag = true;
                    setAlpha(1.0f);
                    int dx = rawX - this.lastX;
                    int dy = rawY - this.lastY;
                    if (((int) Math.sqrt((dx * dx) + (dy * dy))) == 0) {
                        this.isDrag = false;
                        break;
                    }
                    // The horizontal position is kept as it is, so only dy moves the button.
                    float x = this.getX() + 0.0f;
                    float y = this.getY() + dy;
                    if (x < 0.0f) {
                        x = 0.0f;
                    } else if (this.getX() + 0.0f > (this.parentWidth - this.getWidth())) {
                        x = this.parentWidth - this.getWidth();
                    }
                    if (y < 0.0f) {
                        y = 0.0f;
                    } else if (y + this.getHeight() > this.parentHeight) {
                        y = this.parentHeight - this.getHeight();
                    }
                    this.setX(x);
                    this.setY(y);
                    curY = (int)y;

                    this.lastX = rawX;
                    this.lastY = rawY;

                    Log.i("ACTION"," ACTION_MOVE startY="+startY+"  getX="+getX()+";  y="+y+";lastY="+lastY+"; startY - y="+(startY-y)+"  parentHeight="+parentHeight);
                    break;
                }
                this.isDrag = false;
                break;
        }
        // The touch is consumed when dragging or when the button sits away from both horizontal
        // edges; only at an edge without a drag does the result come from the superclass handler.
        if (!isNotDrag() || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    private boolean isNotDrag() {
        if (this.isDrag) {
            return false;
        }
        if (this.getX() == 0.0f) {
            return true;
        }
        return this.getX() == (this.parentWidth - this.getWidth());
    }

    /**
     * Picks a side by rawX: at or beyond half the parent width, it moves by the gap to the right
     * edge (parentWidth 1000, width 100 and x 300 give xBy 600); otherwise it animates x to 0.
     * Both take 500 ms with deceleration and restart the opacity timer.
     */
    private void moveHide(int rawX) {
        if (rawX >= this.parentWidth / 2) {
            this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy((this.parentWidth - this.getWidth()) - this.getX()).start();
            scheduleAlphaReset();
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", new float[]{this.getX(), 0.0f});
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
        scheduleAlphaReset();
    }

    /**
     * Removing the pending runnable first keeps at most one scheduled, so each call restarts the
     * two-second countdown instead of adding another.
     */
    private void scheduleAlphaReset() {
        handler.removeCallbacks(runnable);//停止Timer
        handler.postDelayed(runnable,2000);//开始Timer
    }
}
