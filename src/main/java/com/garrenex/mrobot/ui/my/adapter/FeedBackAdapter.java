/*
 * Lists feedback options, each with a text and a check box, and keeps which rows are checked in a
 * map from row position to Boolean. The map is a static field shared by all instances and exposed
 * through getIsSelected, so other code reads and flips the checked state there and then refreshes
 * the list. Constructing an adapter replaces the map with one holding false for each current data
 * item.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.my.model.FeedBackInfo;

import java.util.HashMap;
import java.util.List;

public class FeedBackAdapter extends BasicAdapter<FeedBackInfo> {

	private static HashMap<Integer, Boolean> isSelected;

	public FeedBackAdapter(Context context, List<FeedBackInfo> data,
			int resourceId) {
		super(context, data, resourceId);
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		FeedBackAdapter.isSelected = isSelected;
	}

	/**
	 * Adds one false entry per data item, keyed 0 to size-1; a list of 3 options gets keys 0, 1
	 * and 2.
	 */
	private void initDate() {
		for (int i = 0; i < getDataSource().size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	protected void getView(final int position, View convertView) {
		TextView feedBackText = ViewHolderUtil.get(convertView,
				R.id.feed_back_text);
		CheckBox checkBox = ViewHolderUtil.get(convertView, R.id.checkbox);
		
		feedBackText.setText(getItem(position).getoContent());
		// The stored Boolean is unboxed here, so the map must hold an entry for every position
		// that is shown.
		checkBox.setChecked(getIsSelected().get(position));
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	
}
