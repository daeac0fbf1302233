/*
 * Shows an exam result as sections, one per list of questions, each with a title and a grid of
 * question index cells. getItemViewType picks a section's IndexType from the class of its first
 * question, and getView uses that type to choose the title string. Each grid gets a fresh
 * IndexAdapter, told how many questions come before its section so numbering continues across
 * sections. Taps on a cell send the grid and the IndexAdapter's item at that position to
 * optListener, if one was given.
 */
package com.garrenex.mrobot.ui.my.adapter;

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
import com.garrenex.mrobot.ui.question.adapter.IndexAdapter;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;
import java.util.Map;

public class SimulationExamResultAdapter extends BasicAdapter<List<BaseQuestion>> {

	private OptListener optListener;

	/**
	 * Screen width in pixels less 20dp, computed once in the constructor and used as the grid
	 * width when sizing columns.
	 */
	private int width;
	/**
	 * Handed unchanged to every IndexAdapter created in getView.
	 */
	private int actionFrom;

	public SimulationExamResultAdapter(Context context,
			List<List<BaseQuestion>> data,Map<Integer, Integer> itemTypeResourceMap,
			OptListener optListener,int actionFrom) {
		super(context, data, itemTypeResourceMap);
		this.optListener = optListener;
		this.actionFrom=actionFrom;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		width -= APKUtil.dip2px(mContext, 20);
	}

	@Override
	protected void getView(int position, View convertView) {
		final List<BaseQuestion> questionList = getItem(position);
		TextView typeText = findViewById(convertView, R.id.type_text);
		final GridView indexGrid = findViewById(convertView, R.id.index_grid);
		// The titles follow the IndexType constants one to one, so the switch and getItemViewType
		// must change together.
		switch (getItemViewType(position)) {
		case IndexType.CHOICE_QUESTION:
			typeText.setText(R.string.choice_question);
			break;
		case IndexType.FILL_QUESTION:
			typeText.setText(R.string.fill_question);
			break;
		case IndexType.READ_QUESTION:
			typeText.setText(R.string.read_question);
			break;
		case IndexType.LISTEN_QUESTION:
			typeText.setText(R.string.listen_question);
			break;
		case IndexType.RW_READ_QUESTION:
			typeText.setText(R.string.rw_read_question);
			break;
		case IndexType.YW_READ_QUESTION:
			typeText.setText(R.string.wx_tk_question);
			break;
		case IndexType.TD_WX_READ_QUESTION:
			typeText.setText(R.string.td_wx_question);
			break;
		case IndexType.TD_YD_READ_QUESTION:
			typeText.setText(R.string.td_yd_question);
			break;
		case IndexType.ETC_QUESTION:
			typeText.setText(R.string.etc_question);
			break;
		default:
			break;
		}
		// 宽，listview减去20dp;列数，8;间隔，5dp
		int viewWidth = width;
		int numColumns = 8;
		int hoizontalSpacing = APKUtil.dip2px(mContext, 5);
		// For example, with a 1060px width and 2px per dp, spacing is 10px, (1060 - 10 * 7) / 8 =
		// 123.75, and subtracting another 10px gives 113 after truncation.
		int columnWidth = (int) (((viewWidth - hoizontalSpacing * (numColumns - 1)) / (numColumns * 1f)) - APKUtil
				.dip2px(mContext, 5));
		// 前面几个切分类型的总共题数
		int preNum = 0;
		// For sections of 10, 5 and 8 questions, the third section gets preNum 15. Every earlier
		// section is walked again on each bind, so the cost grows with position.
		for (int i = position - 1; i >= 0; i--) {
			preNum += getItem(i).size();
		}
		// A new IndexAdapter and click listener are made on each bind, so a recycled grid takes on
		// this section's questions and offset.
		final IndexAdapter indexAdapter = new IndexAdapter(mContext,
				questionList, R.layout.layout_item_index, preNum,actionFrom);
		indexAdapter.setColumnWidth(columnWidth);
		indexGrid.setAdapter(indexAdapter);
		indexGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a listener, taps on cells do nothing.
				if (optListener != null) {
					optListener.onOptClick(indexGrid, indexAdapter.getItem(position));
				}
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		List<BaseQuestion> questionList = getItem(position);
		// Each section must be non-empty, since the type comes from its first question. The
		// instanceof checks run in order, and the first match decides the type.
		BaseQuestion question = questionList.get(0);
		if (question instanceof ChoiceQuestion) {
			type = IndexType.CHOICE_QUESTION;
		} else if (question instanceof FillQuestion) {
			type = IndexType.FILL_QUESTION;
		} else if (question instanceof ReadQuestion) {
			type = IndexType.READ_QUESTION;
		} else if (question instanceof ListenQuestion) {
			type = IndexType.LISTEN_QUESTION;
		}  else if (question instanceof RwReadQuestion) {
			type = IndexType.RW_READ_QUESTION;
		}  else if (question instanceof WxReadQuestion) {
			type =IndexType.YW_READ_QUESTION;
		}  else if (question instanceof TdWxReadQuestion) {
			type = IndexType.TD_WX_READ_QUESTION;
		}  else if (question instanceof TdYdReadQuestion) {
			type = IndexType.TD_YD_READ_QUESTION;
		}  else if (question instanceof EtcQuestion) {
			type = IndexType.ETC_QUESTION;
		}else {
			// Classes not listed fall back to the base class's type, which must stay below
			// getViewTypeCount.
			type = super.getItemViewType(position);
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the nine IndexType values 0 to 8, because Android requires every view type to
		// be lower than this count.
		return 9;
	}

	/**
	 * Codes 0 to 8 used both as view types and to choose section titles in getView.
	 */
	public static class IndexType {
		public static final int CHOICE_QUESTION = 0;
		public static final int FILL_QUESTION = 1;
		public static final int READ_QUESTION = 2;
		public static final int LISTEN_QUESTION = 3;
		public static final int RW_READ_QUESTION = 4;
		public static final int YW_READ_QUESTION = 5;
		public static final int TD_WX_READ_QUESTION = 6;
		public static final int TD_YD_READ_QUESTION = 7;
		public static final int ETC_QUESTION = 8;

	}

}
