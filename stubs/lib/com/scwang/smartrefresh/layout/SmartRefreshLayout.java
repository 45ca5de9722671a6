// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout 1.x): pull down to refresh, pull up at the end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;
    private static final int LOADING = 3;

    private final int touchSlop;
    private final int extent;
    private float headerTriggerRate = 1f;
    private float footerTriggerRate = 1f;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private int state = IDLE;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Drag unit of 60dp: a release at or past extent times the trigger rate starts a refresh
        // or load, and the drag is capped at twice extent; no header or footer view fills the gap,
        // unlike the library, which draws one there.
        extent = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setHeaderTriggerRate(float rate) {
        headerTriggerRate = rate;
        return this;
    }

    public SmartRefreshLayout setFooterTriggerRate(float rate) {
        footerTriggerRate = rate;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finish(REFRESHING, delayed);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finish(LOADING, delayed);
    }

    private SmartRefreshLayout finish(final int which, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == which) {
                    state = IDLE;
                    // The content jumps straight back to rest, where the library animates it back.
                    moveContent(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown() {
        View c = content();
        return enableRefresh && c != null && !c.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View c = content();
        return enableLoadMore && c != null && !c.canScrollVertically(1);
    }

    private boolean startsPull(float dy) {
        return (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
    }

    private void moveContent(float y) {
        offset = y;
        View c = content();
        if (c != null) {
            c.setTranslationY(y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                state = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (startsPull(dy)) {
                    state = PULLING;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state != PULLING) {
                    if (!startsPull(dy)) {
                        return true;
                    }
                    state = PULLING;
                }
                dy = dy / 2;
                if ((dy > 0 && !canPullDown()) || (dy < 0 && !canPullUp())) {
                    dy = 0;
                }
                moveContent(Math.max(-2 * extent, Math.min(2 * extent, dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private void release(boolean up) {
        if (up && onRefreshListener != null && offset > 0 && offset >= extent * headerTriggerRate) {
            state = REFRESHING;
            moveContent(extent);
            onRefreshListener.onRefresh(this);
        } else if (up && onLoadMoreListener != null && offset < 0 && -offset >= extent * footerTriggerRate) {
            state = LOADING;
            moveContent(-extent);
            onLoadMoreListener.onLoadMore(this);
        } else {
            state = IDLE;
            moveContent(0);
        }
    }
}
