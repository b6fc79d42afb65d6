/*
 * Measures as a ListView tall enough for all its rows instead of being limited by its parent, so
 * it does not scroll by itself.
 */
package com.online.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView, 高度随内容展开(嵌在列表中使用)
 */
public class PickListView extends ListView {

    public PickListView(Context context) {
        super(context);
    }

    public PickListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the bits a MeasureSpec holds for size; its top two
        // bits carry the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
