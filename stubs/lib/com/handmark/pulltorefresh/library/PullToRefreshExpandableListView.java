/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshExpandableListView (Chris Banes'
 * Android-PullToRefresh), which no registry here serves. Written from the app's calls only; not the library's code.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** Pull-to-refresh around an ExpandableListView; the app reaches the list through getRefreshableView(). */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ExpandableListView(context, attrs);
    }
}
