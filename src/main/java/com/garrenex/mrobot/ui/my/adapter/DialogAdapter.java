/*
 * Lists provinces, each row with a radio image, and marks the row whose position equals item. The
 * mark is applied when rows are bound, so a change made through setItem shows the next time the
 * rows are bound.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.myprofile.model.ProvinceList;

import java.util.List;

public class DialogAdapter extends BasicAdapter<ProvinceList.ProvinceListEntity> {

	/**
	 * -1 matches no position, so no row is marked until a selection is set. The no-argument
	 * getItem() returns this index, while getItem(position) from the base adapter returns the
	 * province entry.
	 */
	public int item = -1;
	
	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public DialogAdapter(Context context, List data, int resourceId) {
		super(context, data, resourceId);
	}

	@Override
	protected void getView(int position, View convertView) {
		TextView textView = ViewHolderUtil.get(convertView,
				R.id.dialog_listview_item_tv);
		textView.setText(getItem(position).getProvince());

		ImageView mImageView = ViewHolderUtil.get(
				convertView, R.id.iv_dialog_select);
		// Example: item 0 marks the first province and leaves every other row unchecked.
		if (item == position) {
			mImageView.setImageResource(R.drawable.radiochecked_press);
		} else {
			mImageView.setImageResource(R.drawable.radiocheck_normal);
		}
	}
}
