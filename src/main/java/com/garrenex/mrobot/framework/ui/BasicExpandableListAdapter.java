/*
 * Base for expandable-list adapters. Group rows and child rows are inflated only when the list
 * offers no recycled view, then passed to the subclass's abstract binders. Group rows always use
 * groupResId. Child rows use childResId or, with the map constructor, the layout keyed by
 * getChildType, and getChildTypeCount sizes the recycling pools to match. group and children are
 * parallel lists indexed by group position.
 */
package com.garrenex.mrobot.framework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;

import java.util.List;
import java.util.Map;

/**
 * An expandable-list adapter over a group list and one child list per group: the base inflates
 * each row and the subclass fills it in {@link #getGroupView(int, boolean, View)} and
 * {@link #getChildView(int, int, boolean, View)}.
 */
public abstract class BasicExpandableListAdapter<G, C> extends BaseExpandableListAdapter {
    protected Context mContext;
    private List<G> group;
    private List<List<C>> children;
    private int groupResId;
    private int childResId;
    /** Child type to child row layout; null when every child uses childResId. */
    private Map<Integer, Integer> childTypeResMap;

    public BasicExpandableListAdapter(Context context, List<G> group, List<List<C>> children,
            int groupResId, int childResId) {
        this.mContext = context;
        this.group = group;
        this.children = children;
        this.groupResId = groupResId;
        this.childResId = childResId;
    }

    /**
     * Each child row's layout is looked up by its getChildType(groupPosition, childPosition).
     */
    public BasicExpandableListAdapter(Context context, List<G> group, List<List<C>> children,
            int groupResId, Map<Integer, Integer> childTypeResMap) {
        this.mContext = context;
        this.group = group;
        this.children = children;
        this.groupResId = groupResId;
        this.childTypeResMap = childTypeResMap;
    }

    protected abstract void getGroupView(int groupPosition, boolean isExpanded, View convertView);

    protected abstract void getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows share one layout, so any recycled group view fits.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(groupResId, parent, false);
        }
        getGroupView(groupPosition, isExpanded, convertView);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new child rows choose a layout, and getChildType must return a key present in
            // the map.
            int layoutRes = childTypeResMap == null ? childResId
                    : childTypeResMap.get(getChildType(groupPosition, childPosition));
            convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        }
        // isLastChild is passed through so a subclass can style the last row of a group.
        getChildView(groupPosition, childPosition, isLastChild, convertView);
        return convertView;
    }

    @Override
    public int getGroupCount() {
        // A null group list shows as an empty list.
        return group == null ? 0 : group.size();
    }

    /**
     * The size of the group's child list; 0 when the children list has no entry for the group.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, with three groups but only two child lists, group 2 reports 0 children and
        // shows no child rows when expanded.
        if (children == null || groupPosition >= children.size() || children.get(groupPosition) == null) {
            return 0;
        }
        return children.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does no bounds or null checks; the list calls it only for
        // children it has counted.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so ids change after setDataSource.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so a child is identified by both positions, not by
        // this value alone.
        return childPosition;
    }

    /**
     * In map mode the types are the map's keys, so the count is the largest key plus one.
     */
    @Override
    public int getChildTypeCount() {
        if (childTypeResMap == null || childTypeResMap.isEmpty()) {
            return 1;
        }
        int max = 0;
        for (Integer type : childTypeResMap.keySet()) {
            max = Math.max(max, type);
        }
        // For example, keys 0, 1 and 2 give 3 types; getChildType must return values below this
        // count.
        return max + 1;
    }

    /**
     * Finds a view under a row, cached in the row through ViewHolderUtil.
     */
    protected <V extends View> V findViewById(View parent, int id) {
        return ViewHolderUtil.get(parent, id);
    }

    public List<G> getGroupData() {
        return group;
    }

    public List<List<C>> getChildrenData() {
        return children;
    }

    /**
     * Replaces both lists; the caller calls notifyDataSetChanged().
     */
    public void setDataSource(List<G> group, List<List<C>> children) {
        // Both lists are replaced in one call so their group indexes stay aligned.
        this.group = group;
        this.children = children;
    }
}
