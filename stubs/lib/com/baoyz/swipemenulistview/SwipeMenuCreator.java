/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (baoyz SwipeMenuListView), which no registry
 * here serves. Written from the app's calls only; not the library's code.
 */
package com.baoyz.swipemenulistview;

/** Fills the menu of a row; called once for each row view the list makes. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
