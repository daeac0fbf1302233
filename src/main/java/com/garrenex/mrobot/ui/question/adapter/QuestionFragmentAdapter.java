/*
 * Supplies one pager page per question, choosing the fragment class from the question's runtime
 * type. Five of the types also branch on getQuestionType: 0 picks the TT variant of the fragment
 * and any other value picks the plain one. Each fragment receives only its position, under the
 * "index" argument; the adapter passes no question object to it. getItemPosition always answers
 * POSITION_NONE, so every notifyDataSetChanged drops and recreates all pages.
 */
package com.garrenex.mrobot.ui.question.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrenex.mrobot.framework.ui.BasicFragment;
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
import com.garrenex.mrobot.ui.question.fragment.ChoiceQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.EtcQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.FillQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.ListenQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.ReadQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.ReadQuestionTTFragment;
import com.garrenex.mrobot.ui.question.fragment.RwReadQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.RwReadQuestionTTFragment;
import com.garrenex.mrobot.ui.question.fragment.TdWxReadQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.TdWxReadQuestionTTFragment;
import com.garrenex.mrobot.ui.question.fragment.TdYdReadQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.TdYdReadQuestionTTFragment;
import com.garrenex.mrobot.ui.question.fragment.WxReadQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.WxReadQuestionTTFragment;

import java.util.List;

public class QuestionFragmentAdapter extends FragmentStatePagerAdapter {
	/**
	 * Held by reference rather than copied, so edits to the caller's list show up once
	 * notifyDataSetChanged is called.
	 */
	private List<BaseQuestion> questionInfos;

	public QuestionFragmentAdapter(FragmentManager fm,
			List<BaseQuestion> questionInfos) {
		super(fm);
		this.questionInfos = questionInfos;
	}
	
	@Override
	public Fragment getItem(int position) {
		// The first matching instanceof branch wins. A subclass of one of these types gets the
		// fragment of whichever ancestor is checked first.
		BaseQuestion questionInfo = questionInfos.get(position);
		BasicFragment fragment = null;
		if (questionInfo instanceof ChoiceQuestion) {
			fragment = new ChoiceQuestionFragment();
		} else if (questionInfo instanceof FillQuestion) {
			fragment = new FillQuestionFragment();
		} else if (questionInfo instanceof ReadQuestion) {
			ReadQuestion rq = (ReadQuestion)questionInfo;
			// For example, a ReadQuestion with type 0 becomes ReadQuestionTTFragment, and one with
			// type 1 becomes ReadQuestionFragment. The four branches below follow the same rule.
			if (rq.getQuestionType() == 0) {		// 阅读-听题
				fragment = new ReadQuestionTTFragment();
			} else {								// 阅读-普通
				fragment = new ReadQuestionFragment();
			}
		} else if (questionInfo instanceof RwReadQuestion) {
			RwReadQuestion rrq = (RwReadQuestion) questionInfo;
			if (rrq.getQuestionType() == 0) {		// 任务型阅读-听题
				fragment = new RwReadQuestionTTFragment();
			} else {								// 任务型阅读-普通
				fragment = new RwReadQuestionFragment();
			}
		} else if (questionInfo instanceof WxReadQuestion) {
			WxReadQuestion wxrq = (WxReadQuestion) questionInfo;
			if (wxrq.getQuestionType() == 0) {		// 完形阅读-听题
				fragment = new WxReadQuestionTTFragment();
			} else {								// 完形阅读-普通
				fragment = new WxReadQuestionFragment();
			}
		} else if (questionInfo instanceof TdWxReadQuestion) {
			TdWxReadQuestion tdwxrq = (TdWxReadQuestion) questionInfo;
			if (tdwxrq.getQuestionType() == 0) {	// 听短对完形阅读题-听题
				fragment = new TdWxReadQuestionTTFragment();
			} else {								// 听短对完形阅读题-普通
				fragment = new TdWxReadQuestionFragment();
			}
		} else if (questionInfo instanceof TdYdReadQuestion) {
			TdYdReadQuestion tdydrq = (TdYdReadQuestion) questionInfo;
			if (tdydrq.getQuestionType() == 0) {	// 听短对读对话阅读题-听题
				fragment = new TdYdReadQuestionTTFragment();
			} else {								// 听短对读对话阅读-普通
				fragment = new TdYdReadQuestionFragment();
			}
		} else if (questionInfo instanceof ListenQuestion) {
			fragment = new ListenQuestionFragment();
		} else if (questionInfo instanceof EtcQuestion) {
			fragment = new EtcQuestionFragment();
		}
		// The index travels in the arguments Bundle rather than a constructor parameter. The
		// framework restores arguments when it rebuilds a fragment from saved state, so the
		// fragment keeps the same index.
		Bundle args = new Bundle();
		args.putInt("index", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// The pager treats every existing page as gone on each data change. Pages are then rebuilt
		// from the current list, at the cost of recreating all of them.
		return POSITION_NONE;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty and gives zero pages instead of an exception.
		return questionInfos != null ? questionInfos.size() : 0;
	}
}
