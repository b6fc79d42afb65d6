/*
 * Keeps a context and an ordered list of menu item titles. Titles are appended one at a time, and
 * getMenuItems returns the backing list itself, so callers also see titles added later.
 */
package com.online.market.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单, 由SwipeMenuCreator填充菜单项
 */
public class SwipeMenu {

    private Context mContext;
    private List<String> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(String title) {
        mItems.add(title);
    }

    public List<String> getMenuItems() {
        return mItems;
    }
}
