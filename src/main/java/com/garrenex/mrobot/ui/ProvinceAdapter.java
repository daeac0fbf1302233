/*
 * Fills a list from a List of Strings, putting each entry as the text of the province_dialog_text
 * view in the item layout the caller passes in.
 */
package com.garrenex.mrobot.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;

import java.util.List;

public class ProvinceAdapter extends BasicAdapter<String> {

	public ProvinceAdapter(Context context, List<String> list,
			int itemLayoutRes) {
		super(context, list, itemLayoutRes);
	}

	@Override
	protected void getView(int position, View parentView) {
		// The item layout given to the constructor must contain a TextView with this id.
		TextView proTv = (TextView) findViewById(parentView, R.id.province_dialog_text);
		proTv.setText(getItem(position));
	}

}
