/*
 * Called for each shown row that may have a menu, on a fresh empty menu.
 */
package com.lanvevio.android.view.simplemenu;

/**
 * Fills the swipe menu of a row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
