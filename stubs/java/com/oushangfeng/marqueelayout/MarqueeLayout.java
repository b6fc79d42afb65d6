// Stand-in for MarqueeLayout: shows its adapter's items one after another.
package com.oushangfeng.marqueelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewAnimator;

public class MarqueeLayout extends ViewAnimator implements Runnable {

    private static final long SWITCH_TIME = 3000;

    public MarqueeLayout(Context context) {
        this(context, null);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(MarqueeLayoutAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.datas.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutId(), this, false);
            adapter.initView(view, i, adapter.datas.get(i));
            addView(view);
        }
    }

    public void start() {
        removeCallbacks(this);
        if (getChildCount() > 1) {
            postDelayed(this, SWITCH_TIME);
        }
    }

    /** Shows the next item (the last one wraps to the first) and schedules the next switch. */
    @Override
    public void run() {
        showNext();
        postDelayed(this, SWITCH_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
