/*
 * Holds the look and size of one swipe-menu button, and each setter stores one value and returns
 * the same item so calls can be chained. SwipeMenuRecyclerView reads these fields when it binds a
 * row and turns each item into a centred TextView.
 */
package com.jalrofen.recyclerview.swipe;

import android.content.Context;

/**
 * <p> One menu button: text, icon, colours and size. A height of 0 or less fills the row. </p>
 */
public class SwipeMenuItem {
    int backgroundColor;
    int image;
    String text;
    int textColor;
    /**
     * Passed as the button's LinearLayout width, so it may be a pixel size or a layout constant.
     */
    int width;
    int height;
    /**
     * LinearLayout weight for the button; 0 shares out no extra space.
     */
    int weight;

    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        image = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setWeight(int weight) {
        this.weight = weight;
        return this;
    }
}
