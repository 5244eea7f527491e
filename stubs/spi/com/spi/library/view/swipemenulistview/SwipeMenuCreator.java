/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * fills the swipe menu of each row of a SwipeMenuListView.
 */
package com.spi.library.view.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
