/*
 * Callback for a delete tap, given by its view and its parent and child positions.
 */
package com.online.market.callback;

import android.view.View;

public interface OnClickDeleteListener {

    void onItemClick(View v, int parentPosition, int childPosition);

}
