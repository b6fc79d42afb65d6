/*
 * Callback for a tap on either a group or a child row, with the tapped view.
 */
package com.online.market.callback;

import android.view.View;

public interface OnSingleItemClickListener {

    void onItemClick(boolean isGroup, View v, int parentPosition, int childPosition);

}
