/*
 * Lists knowledge points, each with a nested grid of numbered cells for its wrong question IDs.
 * Tapping a cell sends the listener an array of three things: the cell position, that point's
 * wrong-ID list, and a key made of the point's ID, an underscore and the position.
 * StringIndexAdapter checks keys in the same format against the shared global list to choose each
 * cell's background. The selected flag switches the row header between a numbered point name with
 * both icons shown and a fixed string with the icons hidden.
 */
package com.garrenex.mrobot.ui.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.KnowledgeInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.view.NoScrollGridView;
import com.garrenex.mrobot.util.APKUtil;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeQuestionAdapter extends BasicAdapter<KnowledgeInfo> {
	private int columnWidth;
	private int selected;
	private OptListener optListener;
	/**
	 * Keys in kId_position form. The same list object is passed to every nested
	 * StringIndexAdapter.
	 */
	private ArrayList<String> globalQIdList;

	public KnowledgeQuestionAdapter(Context context, List<KnowledgeInfo> data,
			int resourceId, OptListener optListener,
			ArrayList<String> indexList, int selected) {
		super(context, data, resourceId);
		this.optListener = optListener;
		this.globalQIdList = indexList;
		this.selected = selected;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Cell width is computed once, here, from the display width less 20dp, so every nested
		// grid uses the same size.
		int width = wm.getDefaultDisplay().getWidth();
		width = width - APKUtil.dip2px(mContext, 20);
		int numColumns=8;
		final int hoizontalSpacing=APKUtil.dip2px(mContext, 5);
		float spaceTotal = numColumns - 1;
		// Eight columns with seven 5dp gaps. For example, width 700px with 10px gaps gives
		// (700-70)/8 = 78px after truncation.
		columnWidth = (int) ((width - (spaceTotal * hoizontalSpacing)) / (numColumns * 1.00f));
	}

	@Override
	protected void getView(int position, View convertView) {
		final KnowledgeInfo knowledgeQuestion = getItem(position);
		ImageView leftImg = (ImageView)findViewById(convertView, R.id.kName_img);
		ImageView rightImg = (ImageView) findViewById(convertView, R.id.video_btn);
		// For example, when selected is 0, position 0 reads "1." followed by the point name.
		if (selected == 0){
			leftImg.setVisibility(View.VISIBLE);
			rightImg.setVisibility(View.VISIBLE);
			TextView kNameText = (TextView) findViewById(convertView, R.id.kName_text);
			kNameText.setText(position + 1 + "." + knowledgeQuestion.getkName());
		}else {
			leftImg.setVisibility(View.GONE);
			rightImg.setVisibility(View.GONE);
			TextView kNameText = (TextView) findViewById(convertView, R.id.kName_text);
			kNameText.setText(mContext.getResources().getString(R.string.my_wrong_question));
		}
		View qIdLay = findViewById(convertView, R.id.qId_lay);
		// A null or empty wrong-ID list hides the whole cell area for that point.
		if (knowledgeQuestion.getWrongQIdList() != null
				&& knowledgeQuestion.getWrongQIdList().size() != 0) {
			qIdLay.setVisibility(View.VISIBLE);
			final NoScrollGridView qIdList = (NoScrollGridView) findViewById(
					convertView, R.id.qId_list);
			// A fresh adapter per bind keeps a recycled row from showing another point's cells.
			final StringIndexAdapter indexAdapter = new StringIndexAdapter(
					mContext, knowledgeQuestion.getWrongQIdList(),
					R.layout.layout_item_index, globalQIdList,
					knowledgeQuestion.getkId());
			indexAdapter.setColumnWidth(columnWidth);
			qIdList.setAdapter(indexAdapter);
			qIdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					List<String> wrongQIdList = knowledgeQuestion
							.getWrongQIdList();
					Object[] objs = new Object[3];
					objs[0] = position;
					objs[1] = wrongQIdList;
					// Matches the kId_position key that StringIndexAdapter looks up in the global
					// list.
					objs[2] = knowledgeQuestion.getkId() + "_" + position;
					optListener.onOptClick(qIdList, objs);
				}
			});
		} else {
			qIdLay.setVisibility(View.GONE);
		}
	}
}
