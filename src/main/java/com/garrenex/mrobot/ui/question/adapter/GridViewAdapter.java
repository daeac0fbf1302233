/*
 * Binds each child video entry to a square image tile in a grid, sized from a width the caller
 * supplies. A tap on a tile goes to the listener set through setOptListener, together with that
 * tile's entry. KnowLedgeVideoAdapter builds one of these for each row and passes half the screen
 * width.
 */
package com.garrenex.mrobot.ui.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeCVideoInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class GridViewAdapter extends BasicAdapter<KnowledgeCVideoInfo> {
	private OptListener optListener;
	private int width;

	public GridViewAdapter(Context context, List<KnowledgeCVideoInfo> data,
			int resourceId, int width) {
		super(context, data, resourceId);
		this.width = width;
	}

	public void setOptListener(OptListener optListener) {
		this.optListener = optListener;
	}

	@Override
	protected void getView(int position, View convertView) {
		final KnowledgeCVideoInfo cVideoInfo = getItem(position);
		SimpleDraweeView draweeView = (SimpleDraweeView) ViewHolderUtil.get(
				convertView, R.id.img_grid_child);

		// Four tiles share the given width after 35dp is taken off. For example, width 540 with
		// 35dp at 70px gives (540-70)/4 = 117px per side.
		int widthBtn = (width - APKUtil.dip2px(mContext, 35)) / 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				widthBtn, widthBtn);
		draweeView.setLayoutParams(params);
		draweeView.setBackgroundResource(R.drawable.small_video_bg);
		draweeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is captured as final, so each tile reports its own item. The listener
				// has to be set before the first tap.
				optListener.onOptClick(v, cVideoInfo);
			}
		});
	}
}
