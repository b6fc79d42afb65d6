/*
 * Callback for a tap that reports whether a group was tapped, along with its view and position.
 */
package com.online.market.callback;

import android.view.View;

public interface OnAllItemClickListener {

    void onItemClick(boolean isGroup, View v, int parentPosition);

}
