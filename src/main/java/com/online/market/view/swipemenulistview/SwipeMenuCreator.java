/*
 * Callback interface; implementations fill the SwipeMenu passed to create.
 */
package com.online.market.view.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
