package com.jalrofen.recyclerview.swipe;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> The items of one side's menu of a row, filled by a SwipeMenuCreator. </p>
 */
public class SwipeMenu {
    int orientation = LinearLayout.HORIZONTAL;
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
