/*
 * Callback for a tap on a category cell, given by its parent and child positions.
 */
package com.online.market.callback;

public interface OnCategoryClickListener {

    void onItemClick(int parentPosition, int childPosition);

}
