/*
 * Keeps only one group open. When a group expands, every other expanded group is collapsed by
 * index. For example, with groups 0 to 4 and group 1 open, expanding group 3 collapses group 1.
 */
package com.garrenex.mrobot.framework.ui;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Keeps at most one group of an ExpandableListView open: expanding a group collapses the others.
 * Set it as both the expand and the collapse listener of that list.
 */
public class OnGroupStateChangeListener implements ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener {
    private final ExpandableListView listView;

    public OnGroupStateChangeListener(ExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        // No adapter means there are no groups to scan.
        int count = adapter == null ? 0 : adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            if (i != groupPosition && listView.isGroupExpanded(i)) {
                // collapseGroup fires onGroupCollapse, which does nothing, so this loop is not
                // re-entered.
                listView.collapseGroup(i);
            }
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Nothing to do: the other groups are already closed.
    }
}
