/*
 * Stacks its children vertically, each as tall as this layout, and moves between the first two by
 * scrolling itself. onInterceptTouchEvent takes a vertical drag only at a page boundary: upward
 * once the first page cannot scroll down, downward once the second is at its top. onTouchEvent
 * follows the finger and settles on release; onSecondPage, shared with onLayout, sets the resting
 * page.
 */
package com.online.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的拖动布局: 第一页到底后上拉进入第二页, 第二页在顶部时下拉回到第一页
 */
public class WgtDragLayout extends ViewGroup {

    private final int touchSlop;
    /**
     * Release distance in pixels that switches page, from 80 dp; 240 px at density 3.0. A shorter
     * drag snaps back.
     */
    private final int dragThreshold;
    /**
     * Y of the last ACTION_DOWN; both touch methods write it, since a down may reach either one.
     */
    private float downY;
    private boolean onSecondPage = false;
    private ShowNextPageNotifier nextPageListener;

    public WgtDragLayout(Context context) {
        this(context, null);
    }

    public WgtDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragThreshold = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i to i+1 heights: with height 1000 the second child covers 1000 to
            // 2000 and is shown at scroll 1000.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Reapplying the scroll keeps the current page in view after a relayout or resize.
        scrollTo(0, onSecondPage ? height : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is nothing to switch to, so every touch stays with
        // the child.
        if (getChildCount() < 2) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (!onSecondPage) {
                // An upward drag has negative dy; it is taken only past the touch slop when
                // neither the first page nor any view inside it can scroll further down.
                return dy < -touchSlop && !canScroll(getChildAt(0), 1);
            }
            return dy > touchSlop && !canScroll(getChildAt(1), -1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        int base = onSecondPage ? height : 0;
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scroll follows the finger, clamped to 0..height: height 1000 on the first page
                // with dy -300 scrolls to 300.
                scrollTo(0, Math.max(0, Math.min(height, (int) (base - dy))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a switch from the first page to the second notifies the listener; returning
                // is silent.
                if (!onSecondPage && dy < -dragThreshold) {
                    onSecondPage = true;
                    if (nextPageListener != null) {
                        nextPageListener.onDragNext();
                    }
                } else if (onSecondPage && dy > dragThreshold) {
                    onSecondPage = false;
                }
                // The scroll then jumps to the chosen page without animation.
                scrollTo(0, onSecondPage ? height : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 当前页(或其中可滚动的子View)能否继续往该方向滚动
     */
    private boolean canScroll(View view, int direction) {
        // Checks the view first, then each descendant depth first, so a nested list that can still
        // scroll keeps the gesture.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
