// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: the calls the screens make on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setRefreshHeader(View header);

    void setRefreshFooter(View footer);

    void setEnableHeaderTranslationContent(boolean enable);

    void setEnableLoadMore(boolean enable);

    void setPrimaryColorsId(int... colorIds);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    void finishLoadMore();

    ViewGroup getLayout();
}
