package com.jalrofen.recyclerview.swipe;

/**
 * <p> An interface to view, to close the message menu. </p>
 */
public interface Closeable {

    /**
     * Smooth close menu.
     */
    void smoothCloseMenu();

    /**
     * Smooth close left menu.
     */
    void smoothCloseLeftMenu();

    /**
     * Smooth close right menu.
     */
    void smoothCloseRightMenu();

    /**
     * Smooth close menu of item in adapter position.
     *
     * @param adapterPosition adapter position.
     */
    void smoothCloseMenu(int adapterPosition);

}
