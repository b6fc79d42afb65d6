package com.online.market.callback;

import android.view.View;

public interface OnClickAddReduceListener {

    /**
     * Both oldCount and newNum are passed so the listener can compare them.
     */
    void onItemClick(View view, int num, int whichGoods, int oldCount, int newNum);

}
