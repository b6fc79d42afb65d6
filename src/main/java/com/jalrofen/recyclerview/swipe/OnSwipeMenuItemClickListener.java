package com.jalrofen.recyclerview.swipe;

/**
 * <p> If you add menu, the listening will applicable. </p>
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * Called when the menu item is clicked.
     *
     * @param closeable the view of the menu.
     * @param adapterPosition the position of Menu in Adapter.
     * @param menuPosition the position of Menu item in SwipeMenu.
     * @param direction the direction of the menu, right menu or left menu.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

}
