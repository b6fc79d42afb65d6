package com.jalrofen.recyclerview.swipe;

/**
 * <p> MenuCreator. </p>
 */
public interface SwipeMenuCreator {

    /**
     * Creates the left and right menus of an item.
     *
     * @param leftMenu leftMenu.
     * @param rightMenu rightMenu.
     * @param position adapter position of this creating menu.
     */
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);

}
