/*
 * get returns a typed child of a row, looking each id up once and serving later calls from the
 * cache kept on the row itself.
 */
package com.garrenex.mrobot.framework.ui.util;

import android.util.SparseArray;
import android.view.View;

/**
 * View-holder cache for list rows: the views found under a row are kept in a SparseArray stored as
 * the row's tag, so a recycled row is not searched again.
 */
public class ViewHolderUtil {

    private ViewHolderUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The tag belongs to this cache: any other object set as the row's tag makes this cast
        // fail.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        // A null entry reads as absent, so an id missing from the row is searched again on each
        // call.
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
