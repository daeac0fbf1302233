/*
 * Base for list adapters. The framework calls the three-argument getView, which inflates a row
 * only when no recycled one is offered, then lets the subclass bind it. The layout comes from
 * itemLayoutRes, or from the type map with the map constructor. getViewTypeCount tells ListView
 * how many recycling pools to keep, so recycled rows are reused only within their own type.
 */
package com.garrenex.mrobot.framework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;

import java.util.List;
import java.util.Map;

/**
 * A list adapter over a List: the base inflates each row and the subclass fills it in
 * {@link #getView(int, View)}.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> data;
    private int itemLayoutRes;
    /** View type to row layout; null when every row uses itemLayoutRes. */
    private Map<Integer, Integer> itemTypeResourceMap;

    public BasicAdapter(Context context, List<T> data, int itemLayoutRes) {
        this.mContext = context;
        this.data = data;
        this.itemLayoutRes = itemLayoutRes;
    }

    /**
     * Each row's layout is looked up by its getItemViewType(position).
     */
    public BasicAdapter(Context context, List<T> data, Map<Integer, Integer> itemTypeResourceMap) {
        this.mContext = context;
        this.data = data;
        this.itemTypeResourceMap = itemTypeResourceMap;
    }

    /**
     * Fills the row convertView, already inflated, for the given position.
     */
    protected abstract void getView(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new row picks a layout; a recycled row already has the layout for its type.
            int layoutRes = itemTypeResourceMap == null ? itemLayoutRes
                    : itemTypeResourceMap.get(getItemViewType(position));
            convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        }
        getView(position, convertView);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter may be built before its data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the data changes.
        return position;
    }

    /**
     * In map mode the types are the map's keys, which need not be contiguous, so the count is the
     * largest key plus one.
     */
    @Override
    public int getViewTypeCount() {
        if (itemTypeResourceMap == null || itemTypeResourceMap.isEmpty()) {
            return 1;
        }
        int max = 0;
        for (Integer type : itemTypeResourceMap.keySet()) {
            max = Math.max(max, type);
        }
        // For example, keys 0 and 3 give 4 types. Every type returned by getItemViewType must stay
        // below this count.
        return max + 1;
    }

    /**
     * Finds a view under a row, cached in the row through ViewHolderUtil.
     */
    protected <V extends View> V findViewById(View parent, int id) {
        return ViewHolderUtil.get(parent, id);
    }

    public List<T> getDataSource() {
        return data;
    }

    /**
     * Replaces the list; the caller calls notifyDataSetChanged().
     */
    public void setDataSource(List<T> data) {
        this.data = data;
    }
}
