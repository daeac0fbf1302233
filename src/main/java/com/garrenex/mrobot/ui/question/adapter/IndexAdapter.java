/*
 * Draws one numbered square cell per question for an index grid and picks the cell's background
 * from the question's answer state. Numbers start from an offset, so several grids stacked in one
 * list keep counting on from each other; QuestionIndexAdapter works out that offset from the sizes
 * of earlier groups. For wrapper question types the state is read from the question returned by
 * getQuestion(). The action source decides how a result that is neither empty nor right is drawn.
 */
package com.garrenex.mrobot.ui.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.BaseQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ListenQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.RwReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdWxReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdYdReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.WxReadQuestion;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import java.util.List;

public class IndexAdapter extends BasicAdapter<BaseQuestion> {
	/**
	 * Side length in pixels of each cell. It stays 0 until setColumnWidth is called, and
	 * QuestionIndexAdapter sets it before attaching the adapter.
	 */
	private int columnWidth;
	/**
	 * Count of questions shown before this grid, added to each cell's 1-based position.
	 */
	private int preNum;
	private int actionFrom;

	public IndexAdapter(Context context, List<BaseQuestion> data,
			int resourceId, int preNum, int actionFrom) {
		super(context, data, resourceId);
		this.preNum = preNum;
		this.actionFrom = actionFrom;
	}

	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
	}

	@Override
	protected void getView(int position, View convertView) {
		TextView indexText = (TextView) findViewById(convertView,
				R.id.index_text);
		indexText.setLayoutParams(new AbsListView.LayoutParams(columnWidth,
				columnWidth));
		// For example, with preNum 10, position 0 shows "11".
		indexText.setText(String.valueOf(preNum + (position + 1)));

		// Wrapper types are swapped for their inner question before the result check. Any other
		// type is read directly.
		BaseQuestion question = getItem(position);
		if (question instanceof ReadQuestion) {
			ReadQuestion readQuestion = (ReadQuestion) question;
			question = readQuestion.getQuestion();
		} else if (question instanceof RwReadQuestion) {
			RwReadQuestion readQuestion = (RwReadQuestion) question;
			question = readQuestion.getQuestion();
		} else if (question instanceof WxReadQuestion) {
			WxReadQuestion readQuestion = (WxReadQuestion) question;
			question = readQuestion.getQuestion();
		} else if (question instanceof TdYdReadQuestion) {
			TdYdReadQuestion readQuestion = (TdYdReadQuestion) question;
			question = readQuestion.getQuestion();
		} else if (question instanceof TdWxReadQuestion) {
			TdWxReadQuestion readQuestion = (TdWxReadQuestion) question;
			question = readQuestion.getQuestion();
		} else if (question instanceof ListenQuestion) {
			ListenQuestion listenQuestion = (ListenQuestion) question;
			question = listenQuestion.getQuestion();
		} else if (question instanceof EtcQuestion) {
			EtcQuestion etcQuestion = (EtcQuestion) question;
			question = etcQuestion.getQuestion();
		}

		// Empty and right results each get their own background. Every other result type falls
		// through to the last branch.
		if (question.getResultType() == BaseQuestion.ResultType.EMPTY_TYPE) {
			indexText.setBackgroundResource(R.drawable.weizuo_apk);
		} else if (question.getResultType() == BaseQuestion.ResultType.RIGHT_TYPE) {
			indexText.setBackgroundResource(R.drawable.right_apk);
		} else {
			// When opened from an exam, an answered question that is not right still gets the
			// right background, so exam mode shows no wrong state in the index.
			if (actionFrom == QuestionActivity.ACTION_FROM_EXAM) {
				indexText.setBackgroundResource(R.drawable.right_apk);
			}else{
				indexText.setBackgroundResource(R.drawable.wrong_apk);
			}
		}
	}
}
