/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the buttons of one row's swipe menu.
 */
package com.spi.library.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
