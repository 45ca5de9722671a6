/*
 * Links a row of tab views to a ViewPager. setViewPager makes a click on each tab open its page
 * and listens for page changes, which update the shared currentPosition and currentPositionOffset.
 * onDraw reads those two fields to draw a grey underline across the row and a blue indicator slid
 * between the current tab and the next, while scrollToTab keeps the moving tab centred. tabs()
 * finds or creates the container lazily, so setViewPager must be called after the tabs are in
 * place, or their clicks stay unwired.
 */
package com.brabevio.offlinemap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The tab row over a ViewPager. The tabs are the views of the LinearLayout the layout puts in the
 * strip, one per page in page order; a click on a tab shows its page, and a line under the tabs
 * follows the pager as it scrolls. The tab of the shown page is selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes in pixels derived from the screen density: the indicator is 3dp and the underline is
     * 1dp but never under 1px. For example, density 2.75 gives 8px and 2px.
     */
    private final int indicatorHeight;
    private final int underlineHeight;
    private LinearLayout tabsContainer;
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's full width when the tabs are narrower than the
        // strip.
        setFillViewport(true);
        // Without this, onDraw would not run, because a ViewGroup skips drawing itself by default.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) Math.max(1, density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabs();
    }

    /**
     * Returns the tab container: the first child if it is a LinearLayout, otherwise a new empty
     * one added to this view. The result is cached in tabsContainer, so later calls return the
     * same view.
     */
    private LinearLayout tabs() {
        if (tabsContainer == null) {
            if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
                tabsContainer = (LinearLayout) getChildAt(0);
            } else {
                tabsContainer = new LinearLayout(getContext());
                addView(tabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return tabsContainer;
    }

    public int getTabCount() {
        return tabs().getChildCount();
    }

    public void setViewPager(final ViewPager pager) {
        // Click listeners go only on the tabs present now; tabs added later get none.
        for (int i = 0; i < getTabCount(); i++) {
            // The anonymous listener can capture only an effectively final local, so position
            // holds a copy of i.
            final int position = i;
            tabs().getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 up to, but not including, 1 as the next page slides
                // in; position 2 with offset 0.5 means halfway between pages 2 and 3.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToTab(position, positionOffset);
                // Triggers onDraw so the indicator follows the new offset.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts from the pager's current page with no offset, so the first draw is right before
        // any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        select(currentPosition);
        invalidate();
    }

    private void select(int position) {
        for (int i = 0; i < getTabCount(); i++) {
            tabs().getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float offset) {
        // Skips scrolling when the pager has more pages than there are tabs.
        if (position >= getTabCount()) {
            return;
        }
        View tab = tabs().getChildAt(position);
        // Centres the tab, moved by the offset fraction of its width, in the strip. For example,
        // tab left 300, width 100, offset 0.5 and strip width 400 give 300 + 50 - 150 = 200.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // A negative target for tabs near the start becomes 0; HorizontalScrollView limits
        // scrolling past the right end itself.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getTabCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(Color.LTGRAY);
        // The underline spans the whole tab row, which can be wider than the visible strip.
        canvas.drawRect(0, height - underlineHeight, tabs().getWidth(), height, paint);
        // Keeps the index within the tabs when the pager reports a page past the last tab.
        int position = Math.min(currentPosition, count - 1);
        View tab = tabs().getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        // The indicator slides only while a page is moving and a next tab exists.
        if (currentPositionOffset > 0f && position < count - 1) {
            View next = tabs().getChildAt(position + 1);
            // Each edge moves toward the next tab's edge by the offset fraction; a left edge of 0,
            // a next left of 200 and an offset of 0.25 give 50.
            left = left + currentPositionOffset * (next.getLeft() - left);
            right = right + currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(Color.parseColor("#2196F3"));
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }
}
