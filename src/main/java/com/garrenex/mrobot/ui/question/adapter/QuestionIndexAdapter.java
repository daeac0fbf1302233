/*
 * Shows questions grouped into sections, each a list of questions of one kind. Each section is a
 * header naming the kind above a grid of numbered cells drawn by IndexAdapter. The kind comes from
 * getItemViewType, which inspects the group's first question. That number picks the header string
 * and is also what BasicAdapter sees as the view type. Cell numbers run on across sections because
 * each grid is given the count of all questions in earlier groups. A tap on a cell passes the grid
 * and that question to the listener, if one was given.
 */
package com.garrenex.mrobot.ui.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.BaseQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ChoiceQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.FillQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ListenQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.RwReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdWxReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdYdReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.WxReadQuestion;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;
import java.util.Map;

public class QuestionIndexAdapter extends BasicAdapter<List<BaseQuestion>> {
	private OptListener optListener;
	/**
	 * Available width: the display width less 20dp, captured once at construction.
	 */
	private int width;
	private int actionFrom;

	public QuestionIndexAdapter(Context context,
			List<List<BaseQuestion>> data,
			Map<Integer, Integer> itemTypeResourceMap,
			OptListener optListener,int actionFrom) {
		super(context, data, itemTypeResourceMap);
		this.optListener = optListener;
		this.actionFrom=actionFrom;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		this.width = wm.getDefaultDisplay().getWidth();
		this.width = this.width - APKUtil.dip2px(mContext, 20);
	}

	@Override
	protected void getView(int position, View convertView) {
		List<BaseQuestion> questionList = getItem(position);
		TextView typeText = (TextView) findViewById(convertView,
				R.id.type_text);
		final GridView indexGrid = (GridView) findViewById(convertView,
				R.id.index_grid);
		// The cases mirror the numbers from getItemViewType. A type outside 0 to 8 leaves the
		// header text unchanged, so a recycled view may still show its old text.
		switch (getItemViewType(position)) {
		case 0:
			typeText.setText(R.string.choice_question);
			break;
		case 1:
			typeText.setText(R.string.fill_question);
			break;
		case 2:
			typeText.setText(R.string.read_question);
			break;
		case 3:
			typeText.setText(R.string.listen_question);
			break;
		case 4:
			typeText.setText(R.string.rw_read_question);
			break;
		case 5:
			typeText.setText(R.string.wx_tk_question);
			break;
		case 6:
			typeText.setText(R.string.td_wx_question);
			break;
		case 7:
			typeText.setText(R.string.td_yd_question);
			break;
		case 8:
			typeText.setText(R.string.etc_question);
			break;
		}

		int viewWidth = width;
		int numColumns=8;
		int hoizontalSpacing=APKUtil.dip2px(mContext, 5);
		float spaceTotal = numColumns - 1;
		// Same eight-column formula as KnowledgeQuestionAdapter, then each cell is made another
		// 5dp smaller. For example, width 700px with 10px gaps gives (700-70)/8 - 10 = 68px.
		int columnWidth = (int) (((viewWidth - (spaceTotal * hoizontalSpacing)) / (numColumns * 1.00f))-APKUtil.dip2px(mContext, 5));
		int preNum = 0;
		// Sums the sizes of all earlier groups. For example, groups of 5 and 3 before this one
		// give preNum 8, so this section's first cell reads 9. The loop walks every earlier row on
		// each bind.
		for (int i = position - 1; i >= 0; i--) {
			preNum += getItem(i).size();
		}
		final IndexAdapter indexAdapter = new IndexAdapter(mContext,
				questionList, R.layout.layout_item_index, preNum,actionFrom);
		indexAdapter.setColumnWidth(columnWidth);
		indexGrid.setAdapter(indexAdapter);
		indexGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (optListener != null){
					// Here position is the cell index inside this row's grid and shadows the row
					// position. It selects the question from the row's own IndexAdapter.
					optListener.onOptClick(indexGrid, indexAdapter.getItem(position));
				}
			}
		});
	}
	
	@Override
	public int getItemViewType(int position) {
		List<BaseQuestion> questionList = getItem(position);
		// The kind is taken from the group's first element alone. An empty group would throw here.
		BaseQuestion question = questionList.get(0);
		if (question instanceof ChoiceQuestion) {
			return 0;
		} else if (question instanceof FillQuestion) {
			return 1;
		} else if (question instanceof ReadQuestion) {
			return 2;
		} else if (question instanceof ListenQuestion) {
			return 3;
		} else if (question instanceof RwReadQuestion) {
			return 4;
		} else if (question instanceof WxReadQuestion) {
			return 5;
		} else if (question instanceof TdWxReadQuestion) {
			return 6;
		} else if (question instanceof TdYdReadQuestion) {
			return 7;
		} else if (question instanceof EtcQuestion) {
			return 8;
		} else {
			// Types not matched above fall back to the base class's view type.
			return super.getItemViewType(position);
		}
	}
}
