/*
 * Callback for a price choice with a position, a type id and a value.
 */
package com.online.market.callback;

public interface OnPriceClickListener {

    void onItemClick(int position, String typeId, String value);

}
