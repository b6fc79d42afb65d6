/*
 * Callback for a tap with its position, a total, a type and a title.
 */
package com.online.market.callback;

public interface OnAllClickListener {

    void onItemClick(int position, int total, String type, String title);

}
