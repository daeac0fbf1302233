/*
 * Shows an expandable list whose group rows are KnowledgeAnalysisInfo items, each with its name
 * and wrong percentage. Every group expands into a single child row with three tappable areas. The
 * group row's text colour and arrow icon follow its expanded state. Taps on the child areas go to
 * the optListener given through setOptListener, along with the tapped view and the group's info,
 * so the listener tells the three actions apart by view. getChildrenCount reports one child per
 * group whatever the children lists hold.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicExpandableListAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.my.model.KnowledgeAnalysisInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;

import java.util.List;

public class FalliblePointsAdapter extends
		BasicExpandableListAdapter<KnowledgeAnalysisInfo, Object> {

	/**
	 * Null until setOptListener is called; the child click handlers call it directly, so it has to
	 * be set before any child area can be tapped.
	 */
	public OptListener optListener;

	public FalliblePointsAdapter(Context context,
			List<KnowledgeAnalysisInfo> group, List<List<Object>> children,
			int groupResourceId, int childrenResourceId) {
		super(context, group, children, groupResourceId, childrenResourceId);
	}

	public void setOptListener(OptListener optListener) {
		this.optListener = optListener;
	}

	@Override
	protected void getGroupView(final int groupPosition,boolean isExpanded, View convertView) {
		TextView parentText = ViewHolderUtil.get(convertView,
				R.id.parent_item_text);
		TextView wrongText = ViewHolderUtil.get(convertView, R.id.wrong_text);
		parentText.setText(getGroup(groupPosition).getkName());
		wrongText.setText(getGroup(groupPosition).getWrongPercent());

		ImageView rightImg = findViewById(convertView, R.id.right_arrow_img);
		// Expanded groups get the title_bg colour and the show_img arrow, and collapsed ones get
		// black and hide_img. Both branches set both values because convertView may have been
		// bound to a group in the other state.
		if (isExpanded) {
			parentText.setTextColor(mContext.getResources().getColor(
					R.color.title_bg));
			rightImg.setImageResource(R.drawable.show_img);
		} else {
			parentText.setTextColor(mContext.getResources().getColor(
					R.color.black));
			rightImg.setImageResource(R.drawable.hide_img);
		}

	}

	@Override
	protected void getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView) {
		View	konwledgeLay = ViewHolderUtil.get(convertView,
				R.id.konwledge_id);
		View fallibleLay = ViewHolderUtil.get(convertView, R.id.my_fallible_question);
		View	ReTrainingLay = ViewHolderUtil.get(convertView, R.id.teaching_target);
		
		// All three areas report the same group object, and the listener distinguishes them by the
		// id of v. groupPosition is captured as final, so each handler reports the group this row
		// was last bound to.
		konwledgeLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optListener.onOptClick(v, getGroup(groupPosition));
			}
		});
		fallibleLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optListener.onOptClick(v, getGroup(groupPosition));
			}
		});
		
		ReTrainingLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optListener.onOptClick(v, getGroup(groupPosition));
			}
		});
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Fixed at one, so every group expands into exactly one action row regardless of the children
	 * data.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

}
