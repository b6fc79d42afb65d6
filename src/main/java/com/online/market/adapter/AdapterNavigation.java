/*
 * Pager adapter over a fixed list of pre-built views. Each page is the view at its position, added
 * to the container when shown and removed when destroyed.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 滚动显示页面列表adapter
 */

public class AdapterNavigation extends PagerAdapter {
    private List<View> mListView;
    private Context mContext;

    public AdapterNavigation(List<View> mListView) {
        super();
        this.mListView = mListView;
    }

    @Override
    public int getCount() {
        return mListView.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListView.get(position), 0);
        // The view itself serves as the page key, so isViewFromObject reduces to an identity
        // check.
        return mListView.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListView.get(position));
    }
}
