/*
 * Shows wrong questions grouped by month in an expandable list. Each group row shows the month as
 * text and the group's wrong amount. Its children are the group's loaded questions plus one extra
 * last row holding a more button, which is visible only while fewer questions are loaded than the
 * wrong amount. getChildrenCount adds that extra row and getChildType gives it type 1, so the
 * child layout map needs layouts for types 0 and 1. The child count comes from the base class,
 * while question rows index the group's own question list, so that list must cover every question
 * position.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicExpandableListAdapter;
import com.garrenex.mrobot.logic.my.model.MonthWrongInfo;
import com.garrenex.mrobot.logic.my.model.WrongQuestion;
import com.garrenex.mrobot.util.APKUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WrongQuestionAdater extends
		BasicExpandableListAdapter<MonthWrongInfo, WrongQuestion> {

	private int type;

	public WrongQuestionAdater(Context context, List<MonthWrongInfo> group,
			List<List<WrongQuestion>> children, int groupResourceId,
			Map<Integer, Integer> childItemTypeResourceMap, int type) {
		super(context, group, children, groupResourceId, childItemTypeResourceMap);
		this.type = type;
	}

	@Override
	protected void getGroupView(int groupPosition, boolean isExpanded,
			View convertView) {
		TextView wrongTitle = findViewById(convertView, R.id.title_date_desc);
		TextView wrongNum = findViewById(convertView, R.id.wrong_question_num);
		// getMonthTimeStamp is used as epoch milliseconds. The pattern gives a four-digit year and
		// a two-digit month with the 年 and 月 characters, in the device's default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
		wrongTitle.setText(simpleDateFormat.format(new Date(
				getGroup(groupPosition).getMonthTimeStamp())));
		// Prefixing an empty string turns the int into text; setText with a bare int would look it
		// up as a string resource id.
		wrongNum.setText("" + getGroup(groupPosition).getWrongAmount());
		ImageView rightImg = findViewById(convertView, R.id.right_arrow_img);
		if (isExpanded) {
			rightImg.setImageResource(R.drawable.show_img);
		} else {
			rightImg.setImageResource(R.drawable.hide_img);
		}

	}

	@Override
	protected void getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		TextView btnLay = findViewById(convertView, R.id.more_child_btn);
		// The last child is always the extra row, matching getChildType. With 5 of 8 wrong
		// questions loaded the button shows; with 8 of 8 it is hidden.
		if (isLastChild) {
			if (this.getGroup(groupPosition).getQuestionList().size() == getGroup(
					groupPosition).getWrongAmount()) {
				btnLay.setVisibility(View.GONE);
			} else {
				btnLay.setVisibility(View.VISIBLE);
			}
		} else {
			TextView questionType = findViewById(convertView, R.id.question_type);
			TextView questionName = findViewById(convertView, R.id.question_name);
			SimpleDraweeView questionImg = findViewById(convertView, R.id.question_img);
			View view = findViewById(convertView, R.id.question_item);
			// The first question row gets a 5dp top margin, the last question row a 5dp bottom
			// margin, and all others none, each with 10dp sides. Setting them on every bind resets
			// margins kept by a recycled view. A group with a single question takes only the
			// first-row branch.
			if (childPosition == 0) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				layoutParams.setMargins(APKUtil.dip2px(mContext, 10),
						APKUtil.dip2px(mContext, 5), APKUtil.dip2px(mContext,
								10), 0);
			} else if (childPosition == this.getGroup(groupPosition)
					.getQuestionList().size() - 1) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				layoutParams.setMargins(APKUtil.dip2px(mContext, 10), 0,
						APKUtil.dip2px(mContext, 10), APKUtil.dip2px(mContext,
								5));
			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				layoutParams
						.setMargins(APKUtil.dip2px(mContext, 10), 0, APKUtil
								.dip2px(mContext, 10), 0);
			}

			// The content is decoded twice. The inner pass turns escaped markup into tag text and
			// the outer pass renders it. For example, "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>",
			// then a bold x.
			questionName.setText(Html.fromHtml(Html.fromHtml(
					this.getGroup(groupPosition).getQuestionList()
							.get(childPosition).getqContent()).toString()));
			// qType codes 0 to 8 each pick a label, and 6 and 7 share R.string.ti. Any other code
			// leaves the label as it was.
			if (getGroup(groupPosition).getQuestionList().get(childPosition)
					.getqType() == 0) {
				questionType.setText(mContext.getString(R.string.select));
			} else if (getGroup(groupPosition).getQuestionList()
					.get(childPosition).getqType() == 1) {
				questionType.setText(mContext.getString(R.string.tian));
			} else if (getGroup(groupPosition).getQuestionList()
					.get(childPosition).getqType() == 2) {
				questionType.setText(mContext.getString(R.string.read));
			} else if (getGroup(groupPosition).getQuestionList()
					.get(childPosition).getqType() == 3) {
				questionType.setText(mContext.getString(R.string.listener));
			} else if (getGroup(groupPosition).getQuestionList()
					.get(childPosition).getqType() == 4) {
				questionType.setText(mContext.getString(R.string.ren));
			} else if (getGroup(groupPosition).getQuestionList()
					.get(childPosition).getqType() == 5) {
				questionType.setText(mContext.getString(R.string.wan));
			} else if (getGroup(groupPosition).getQuestionList()
					.get(childPosition).getqType() == 6) {
				questionType.setText(mContext.getString(R.string.ti));
			}else if (getGroup(groupPosition).getQuestionList()
					.get(childPosition).getqType() == 7) {
				questionType.setText(mContext.getString(R.string.ti));
			}else if (getGroup(groupPosition).getQuestionList()
					.get(childPosition).getqType() == 8) {
				questionType.setText(mContext.getString(R.string.gai));
			}

			// The image is hidden when the picture URL is null or empty. Otherwise it is shown,
			// with the URL passed through APKUtil.UrlEncode before parsing.
			if (TextUtils.isEmpty(this.getGroup(groupPosition)
					.getQuestionList().get(childPosition).getqContentPicUrl())) {
				questionImg.setVisibility(View.GONE);
			} else {
				questionImg.setVisibility(View.VISIBLE);
				questionImg
						.setImageURI(Uri.parse(APKUtil.UrlEncode(((WrongQuestion) this
								.getGroup(groupPosition).getQuestionList()
								.get(childPosition)).getqContentPicUrl())));
			}
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * A group whose base count is 5 reports 6 children, positions 0 to 5, where 5 is the extra
	 * row.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// 多增加了一个Item(查看更多)
		return super.getChildrenCount(groupPosition) + 1;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Type 1 is the extra row and type 0 a question row; with 6 children, position 5 is type 1
		// and positions 0 to 4 are type 0.
		return (childPosition == (getChildrenCount(groupPosition) - 1)) ? 1 : 0;
	}

	public void setType(int type) {
		this.type = type;
	}

}
