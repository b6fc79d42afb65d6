// Stand-in for SmartRefreshLayout 1.x: wraps one content view, pulls down at its top to refresh, up at its end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private View content, header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true, refreshing, loading;
    private float downY;
    private final int slop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public void setRefreshHeader(View header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setRefreshFooter(View footer) {
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The header sits above the content, so it always moves the content down (what every caller asks for). */
    @Override
    public void setEnableHeaderTranslationContent(boolean enable) {
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** The first colour is the header's background. */
    @Override
    public void setPrimaryColorsId(int... colorIds) {
        // Only the header takes a colour here, where the library passes the colours to the footer
        // too.
        if (header != null) {
            header.setBackgroundColor(getContext().getColor(colorIds[0]));
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        // Hides the header at once, where the library animates it closed.
        refreshing = false;
        show(header, false);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        show(footer, false);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public boolean autoRefresh() {
        if (refreshing || loading || refreshListener == null) {
            return false;
        }
        refreshing = true;
        show(header, true);
        // Calls the listener at once, where the library first animates the header open.
        refreshListener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (refreshing || loading || !loadMoreEnabled || loadMoreListener == null) {
            return false;
        }
        loading = true;
        show(footer, true);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return pull(e) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int pull = pull(e);
        // Fires only on release past a fixed 60 dp, with no drag feedback, where the library lets
        // the header follow the finger and triggers by the header's height.
        if (e.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(e.getY() - downY) > 60 * getResources().getDisplayMetrics().density) {
            if (pull > 0) {
                autoRefresh();
            } else if (pull < 0) {
                autoLoadMore();
            }
        }
        return true;
    }

    /** 1 for a pull down while the content is at its top, -1 for a pull up at its end, else 0. */
    private int pull(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        float dy = e.getY() - downY;
        if (dy > slop && refreshListener != null && !canScroll(-1)) {
            return 1;
        }
        if (-dy > slop && loadMoreEnabled && loadMoreListener != null && !canScroll(1)) {
            return -1;
        }
        return 0;
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private static void show(View v, boolean shown) {
        if (v != null) {
            v.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
