/*
 * Builds a row of five text stars in the constructor, each tagged with its 1-based rank and
 * clicked through this view. A click reads the tag, fills every star up to that rank and empties
 * the rest, then reports the count to the listener if one is set.
 */
package com.online.market.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 评分星星: 点击第k颗选中1..k颗
 */
public class StarIndicator extends LinearLayout implements View.OnClickListener {

    private static final int STAR_COUNT = 5;
    private StarChoseListener starChoseListener;

    public StarIndicator(Context context) {
        this(context, null);
    }

    public StarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("☆");
            star.setTextColor(Color.parseColor("#FFA500"));
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Padding is in raw pixels, unlike the sp text size.
            star.setPadding(8, 0, 8, 0);
            // onClick reads this tag as the count, so it must stay an Integer from 1 to
            // STAR_COUNT.
            star.setTag(i + 1);
            star.setOnClickListener(this);
            addView(star);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the third star gives count 3: children 0 to 2 show filled and 3 and 4 show
        // empty. The listener is called on every click, even a repeat on the same star.
        int count = (Integer) v.getTag();
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setText(i < count ? "★" : "☆");
        }
        if (starChoseListener != null) {
            starChoseListener.choseNumber(count);
        }
    }

    public void setStarChoseListener(StarChoseListener starChoseListener) {
        this.starChoseListener = starChoseListener;
    }

    public interface StarChoseListener {
        void choseNumber(int count);
    }
}
