package com.online.market.callback;

import android.view.View;

public interface OnClickAddReduceListener {

    /**
     * cartFlag is 2 for the add button and 1 for the reduce button; num is the row's current count.
     */
    void onItemClick(View view, int cartFlag, int groupPosition, int childPosition, int num);

}
