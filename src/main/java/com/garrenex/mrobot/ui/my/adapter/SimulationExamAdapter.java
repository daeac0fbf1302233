/*
 * Lists simulation papers by name. Papers whose getThisWeek value is 1 get white text and the
 * this-week background, and all others get black text and the plain background.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.my.model.SimulationPaperInfo;

import java.util.List;

public class SimulationExamAdapter extends BasicAdapter<SimulationPaperInfo> {

	public SimulationExamAdapter(Context context,
			List<SimulationPaperInfo> data, int resourceId) {
		super(context, data, resourceId);
	}

	@Override
	protected void getView(int position, View convertView) {
		View view = ViewHolderUtil.get(convertView, R.id.simulation_item);
		TextView textView = ViewHolderUtil.get(convertView,
				R.id.simulation_text);
		// Both branches set the text colour and the background because convertView may come from a
		// row of the other kind.
		if (getItem(position).getThisWeek() == 1) {
			textView.setTextColor(mContext.getResources().getColor(
					R.color.white));
			view.setBackgroundResource(R.drawable.list_item_thisweek_press_bg);
		} else {
			textView.setTextColor(mContext.getResources().getColor(R.color.black));
			view.setBackgroundResource(R.drawable.list_item_press_bg);
		}

		textView.setText(getItem(position).getPaperName());
	}

}
