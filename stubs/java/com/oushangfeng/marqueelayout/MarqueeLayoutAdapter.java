// Stand-in for MarqueeLayout's MarqueeLayoutAdapter: makes one item view per entry of its list.
package com.oushangfeng.marqueelayout;

import android.view.View;

import java.util.List;

public abstract class MarqueeLayoutAdapter<T> {

    final List<T> datas;

    public MarqueeLayoutAdapter(List<T> datas) {
        this.datas = datas;
    }

    protected abstract int getItemLayoutId();

    protected abstract void initView(View view, int position, T item);
}
