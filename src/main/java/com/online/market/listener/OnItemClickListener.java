/*
 * Callback that receives the position of a clicked item.
 */
package com.online.market.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
