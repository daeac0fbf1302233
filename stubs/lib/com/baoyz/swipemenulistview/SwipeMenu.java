/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenu (baoyz SwipeMenuListView), which no registry here
 * serves. Written from the app's calls only; not the library's code.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items shown, left to right, when a row is swiped open. */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
