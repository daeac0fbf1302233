/*
 * Sorts a mixed list of exercise questions into one section per concrete question type, grades
 * each question and tallies right, wrong and unanswered counts. setDataSource drives the whole
 * flow: it resets all buckets and counters, routes each question through the matching calculateNum
 * overload (which both counts it and stamps its result type), then writes the totals into the
 * header views and binds the non-empty sections to the list view through a new
 * QuestionIndexAdapter. onAttach must run first, since the adapter is handed the listener captured
 * there.
 */
package com.garrenex.mrobot.ui.question.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.BaseQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ChoiceQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.FillQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ListenQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.OptionInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.RwReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdWxReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdYdReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.WxReadQuestion;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.adapter.QuestionIndexAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionIndexFragment extends BasicFragment {

	@ViewInject(R.id.select_listView)
	private ListView selectListView;
	@ViewInject(R.id.right_text_title)
	private TextView rightTitle;
	@ViewInject(R.id.right_text)
	private TextView rightText;
	@ViewInject(R.id.wrong_text_title)
	private TextView wrongTitle;
	@ViewInject(R.id.wrong_text)
	private TextView wrongText;
	@ViewInject(R.id.no_answer_text_title)
	private TextView noAnswerTitle;
	@ViewInject(R.id.no_answer_text)
	private TextView noAnswerText;
	/**
	 * Running tallies, zeroed at the start of each setDataSource call and incremented only by the
	 * calculateNum overloads, one step per graded question.
	 */
	public int totalRight;
	public int totalWrong;
	public int totalNoAnswer;
	/** title索引以及对应列表数据容器 */
	List<List<BaseQuestion>> dataContainer = new ArrayList<List<BaseQuestion>>();
	/**
	 * Per-type buckets, reused across calls. They are added to dataContainer in a fixed order
	 * (choice, fill, read, listen, rwread, wxread, tdwxread, tdydread, etc), skipping empty ones,
	 * so a section's index depends on which types are present.
	 */
	private List<BaseQuestion> choiceQuestionList = new ArrayList<BaseQuestion>();// 选择题
	private List<BaseQuestion> fillQuestionList = new ArrayList<BaseQuestion>();// 填空题
	private List<BaseQuestion> readQuestionList = new ArrayList<BaseQuestion>();// 阅读题
	private List<BaseQuestion> rwreadQuestionList = new ArrayList<BaseQuestion>();// 阅读题
	private List<BaseQuestion> wxreadQuestionList = new ArrayList<BaseQuestion>();// 阅读题
	private List<BaseQuestion> tdwxreadQuestionList = new ArrayList<BaseQuestion>();// 阅读题
	private List<BaseQuestion> tdydreadQuestionList = new ArrayList<BaseQuestion>();// 阅读题
	private List<BaseQuestion> listenQuestionList = new ArrayList<BaseQuestion>();// 听力理解
	private List<BaseQuestion> etcQuestionList = new ArrayList<BaseQuestion>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflate(inflater, container, R.layout.fragment_question_index,
				this);
	}

	@Override
	protected void init(View v) {
		super.init(v);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast requires the host activity to be a QuestionActivity, otherwise a
		// ClassCastException is thrown; the assignment compiling shows QuestionActivity implements
		// OptListener.
		optListener = (QuestionActivity) activity;
	}

	/**
	 * Listener passed into every QuestionIndexAdapter that setDataSource creates; it stays null
	 * until onAttach has run.
	 */
	private OptListener optListener;

	/**
	 * 设置显示题目总数据,分情况处理
	 */
	public void setDataSource(List<BaseQuestion> questionList,int actionfrom) {
		// 清空已存在的数据
		dataContainer.clear();
		// Clearing rather than replacing the lists keeps the same list objects, so dataContainer
		// and any adapter built on an earlier call still refer to them.
		choiceQuestionList.clear();
		fillQuestionList.clear();
		readQuestionList.clear();
		listenQuestionList.clear();
		rwreadQuestionList.clear();
		wxreadQuestionList.clear();
		tdwxreadQuestionList.clear();
		tdydreadQuestionList.clear();
		etcQuestionList.clear();
		// Counters are reset so repeated calls recount from zero instead of accumulating.
		totalRight = 0;
		totalWrong = 0;
		totalNoAnswer = 0;
		// Keys 0 to 8 stand for the type branches below and every value is the same layout; a key
		// is present only if that type occurred, and repeated puts just overwrite it with the same
		// value.
		Map<Integer, Integer> resourceMap = new HashMap<Integer, Integer>();
		// 遍历总的题目，把题目分类
		for (BaseQuestion questionInfo : questionList) {

			// Each question takes only the first branch it matches; a question of none of these
			// types is neither listed in a section nor counted in the totals.
			if (questionInfo instanceof ChoiceQuestion) {
				choiceQuestionList.add(questionInfo);
				ChoiceQuestion choiceQuestion = (ChoiceQuestion) questionInfo;

				calculateNum(choiceQuestion);

				resourceMap.put(0, R.layout.layout_item_question_index);
			} else if (questionInfo instanceof FillQuestion) {
				fillQuestionList.add(questionInfo);
				FillQuestion fillQuestion = (FillQuestion) questionInfo;

				calculateNum(fillQuestion);

				resourceMap.put(1, R.layout.layout_item_question_index);
			} else if (questionInfo instanceof ReadQuestion) {
				readQuestionList.add(questionInfo);
				ReadQuestion readQuestion = (ReadQuestion) questionInfo;
				// Wrapper questions carry one inner question; only a ChoiceQuestion or
				// FillQuestion inner question is graded, so any other inner type is listed but not
				// counted.
				BaseQuestion question = readQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;

					calculateNum(choiceQuestion);
				} else if (question instanceof FillQuestion) {
					FillQuestion fillQuestion = (FillQuestion) question;

					calculateNum(fillQuestion);
				}
				resourceMap.put(2, R.layout.layout_item_question_index);
			} else if (questionInfo instanceof ListenQuestion) {
				listenQuestionList.add(questionInfo);
				ListenQuestion listenQuestion = (ListenQuestion) questionInfo;
				BaseQuestion question = listenQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;

					calculateNum(choiceQuestion);
				} else if (question instanceof FillQuestion) {
					FillQuestion fillQuestion = (FillQuestion) question;

					calculateNum(fillQuestion);
				}
				resourceMap.put(3, R.layout.layout_item_question_index);
			} else if (questionInfo instanceof RwReadQuestion) {
				rwreadQuestionList.add(questionInfo);
				RwReadQuestion rwreadQuestion = (RwReadQuestion) questionInfo;
				BaseQuestion question = rwreadQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;

					calculateNum(choiceQuestion);
				} else if (question instanceof FillQuestion) {
					FillQuestion fillQuestion = (FillQuestion) question;

					calculateNum(fillQuestion);
				}
				resourceMap.put(4, R.layout.layout_item_question_index);
			} else if (questionInfo instanceof WxReadQuestion) {
				wxreadQuestionList.add(questionInfo);
				WxReadQuestion wxreadQuestion = (WxReadQuestion) questionInfo;
				BaseQuestion question = wxreadQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;

					calculateNum(choiceQuestion);
				} else if (question instanceof FillQuestion) {
					FillQuestion fillQuestion = (FillQuestion) question;

					calculateNum(fillQuestion);
				}
				resourceMap.put(5, R.layout.layout_item_question_index);
			} else if (questionInfo instanceof TdWxReadQuestion) {
				tdwxreadQuestionList.add(questionInfo);
				TdWxReadQuestion tdwxreadQuestion = (TdWxReadQuestion) questionInfo;
				BaseQuestion question = tdwxreadQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;

					calculateNum(choiceQuestion);
				} else if (question instanceof FillQuestion) {
					FillQuestion fillQuestion = (FillQuestion) question;

					calculateNum(fillQuestion);
				}
				resourceMap.put(6, R.layout.layout_item_question_index);
			} else if (questionInfo instanceof TdYdReadQuestion) {
				tdydreadQuestionList.add(questionInfo);
				TdYdReadQuestion tdydreadQuestion = (TdYdReadQuestion) questionInfo;
				BaseQuestion question = tdydreadQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;

					calculateNum(choiceQuestion);
				} else if (question instanceof FillQuestion) {
					FillQuestion fillQuestion = (FillQuestion) question;

					calculateNum(fillQuestion);
				}
				resourceMap.put(7, R.layout.layout_item_question_index);
			} else if(questionInfo instanceof EtcQuestion){
				etcQuestionList.add(questionInfo);
				EtcQuestion etcQuestion = (EtcQuestion) questionInfo;
				BaseQuestion question = etcQuestion.getQuestion();
				// The inner question is cast to EtcInfo without a type check, so any other inner
				// type throws a ClassCastException here.
				EtcInfo etcInfo = (EtcInfo) question;

				calculateNum(etcInfo);

				resourceMap.put(8,R.layout.layout_item_question_index);
			}
		}
		// Only non-empty buckets become sections, so the list shows no empty headers.
		if (choiceQuestionList.size() > 0) {
			dataContainer.add(choiceQuestionList);
		}
		if (fillQuestionList.size() > 0) {
			dataContainer.add(fillQuestionList);
		}
		if (readQuestionList.size() > 0) {
			dataContainer.add(readQuestionList);
		}
		if (listenQuestionList.size() > 0) {
			dataContainer.add(listenQuestionList);
		}
		if (rwreadQuestionList.size() > 0) {
			dataContainer.add(rwreadQuestionList);
		}
		if (wxreadQuestionList.size() > 0) {
			dataContainer.add(wxreadQuestionList);
		}
		if (tdwxreadQuestionList.size() > 0) {
			dataContainer.add(tdwxreadQuestionList);
		}
		if (tdydreadQuestionList.size() > 0) {
			dataContainer.add(tdydreadQuestionList);
		}
		if (etcQuestionList.size() > 0) {
			dataContainer.add(etcQuestionList);
		}
		// When actionfrom is 3, right and wrong are merged into one answered count and the wrong
		// views are hidden. For example, 4 right, 2 wrong and 1 unanswered shows 6 and 1; any
		// other value shows 4, 2 and 1.
		if (actionfrom == 3) {
			rightTitle.setText(getString(R.string.yi_answer));
			wrongTitle.setVisibility(View.GONE);
			wrongText.setVisibility(View.GONE);
			rightText.setText(String.valueOf(totalRight + totalWrong));
			noAnswerText.setText(String.valueOf(totalNoAnswer));

			// A fresh adapter is built on every call and receives actionfrom, so both branches
			// give the adapter the same data and only the headers differ.
			QuestionIndexAdapter questionIndexAdapter = new QuestionIndexAdapter(
					getActivity(), dataContainer, resourceMap, optListener,actionfrom);
			selectListView.setAdapter(questionIndexAdapter);
			questionIndexAdapter.notifyDataSetChanged();
		} else {
			rightTitle.setText(getString(R.string.right_answer));
			wrongTitle.setVisibility(View.VISIBLE);
			wrongText.setVisibility(View.VISIBLE);
			rightText.setText(String.valueOf(totalRight));
			wrongText.setText(String.valueOf(totalWrong));
			noAnswerText.setText(String.valueOf(totalNoAnswer));

			QuestionIndexAdapter questionIndexAdapter = new QuestionIndexAdapter(
					getActivity(), dataContainer, resourceMap, optListener,actionfrom);
			selectListView.setAdapter(questionIndexAdapter);
			questionIndexAdapter.notifyDataSetChanged();
		}
	}

	/** 计算对错题目的各自数目 */
	private void calculateNum(ChoiceQuestion choiceQuestion) {
		// A null or empty chosen id counts as unanswered. Otherwise the first option with isAnswer
		// equal to 1 supplies the correct id. If no option is marked, rightId stays null, equals
		// returns false and the question counts as wrong.
		if (!TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
			String rightId = null;
			List<OptionInfo> optionInfos = choiceQuestion.getOptions();
			for(OptionInfo optionInfo:optionInfos){
				if(optionInfo.getIsAnswer()==1) {
					rightId = optionInfo.getOptionId();
					break;
				}
			}

			// Only the first marked option is compared, so if several options have isAnswer 1,
			// choosing a later one is graded wrong.
			if (choiceQuestion.getMyOptionId().equals(rightId)) {
				totalRight++;

				choiceQuestion.setResultType(BaseQuestion.ResultType.RIGHT_TYPE);
			} else {
				totalWrong++;

				choiceQuestion.setResultType(BaseQuestion.ResultType.WRONG_TYPE);
			}
		} else {
			totalNoAnswer++;

			choiceQuestion.setResultType(BaseQuestion.ResultType.EMPTY_TYPE);
		}
	}

	/** 计算对错题目的各自数目 */
	private void calculateNum(FillQuestion fillQuestion) {
		// Grades each blank separately, then grades the whole question: unanswered only if every
		// blank is empty, right only if every blank matches exactly, otherwise wrong. For example,
		// with 3 blanks where 2 match and 1 is empty, emptyNum 1 and rightNum 2 both differ from
		// 3, so the question is wrong.
		List<OptionInfo> optionInfos = fillQuestion.getOptions();
		int emptyNum = 0 , rightNum = 0 ,wrongNum = 0;
		for(OptionInfo optionInfo:optionInfos){
			if(TextUtils.isEmpty(optionInfo.getMyOption())){
				emptyNum++;
				continue;
			}
			// The comparison is an exact, case-sensitive String.equals against the option content;
			// no trimming is done.
			if(optionInfo.getOptionContent().equals(optionInfo.getMyOption())){
				rightNum++;
				continue;
			}
			wrongNum++;
		}
		// With zero options, emptyNum 0 equals size 0, so the question counts as unanswered.
		if(emptyNum==optionInfos.size()){
			totalNoAnswer++;

			fillQuestion.setResultType(BaseQuestion.ResultType.EMPTY_TYPE);
		} else if(rightNum==optionInfos.size()){
			totalRight++;

			fillQuestion.setResultType(BaseQuestion.ResultType.RIGHT_TYPE);
		} else{
			totalWrong++;

			fillQuestion.setResultType(BaseQuestion.ResultType.WRONG_TYPE);
		}

	}

	/**
	 * Branches first on getMyChoise and then on getIsRight. A value of 2 counts as unanswered. A
	 * value of 1 takes the result straight from getIsRight. A value of 0 with getIsRight 0 grades
	 * the blanks, and a value of 0 with getIsRight 1 counts as wrong. Any other value of either
	 * field leaves the totals and the result type untouched.
	 */
	private void calculateNum(EtcInfo etcInfo) {

		List<OptionInfo> optionInfos = etcInfo.getOptions();
		int emptyNum = 0 , rightNum = 0 ,wrongNum = 0;
		if(etcInfo.getMyChoise()==2){
			totalNoAnswer++;

			etcInfo.setResultType(BaseQuestion.ResultType.EMPTY_TYPE);
		} else if(etcInfo.getMyChoise()==1) {
			if (etcInfo.getIsRight() == 0) {
				totalWrong++;

				etcInfo.setResultType(BaseQuestion.ResultType.WRONG_TYPE);
			} else if(etcInfo.getIsRight() == 1){
				totalRight++;

				etcInfo.setResultType(BaseQuestion.ResultType.RIGHT_TYPE);
			}
		} else if(etcInfo.getMyChoise()==0) {
			if (etcInfo.getIsRight() == 0) {
				for(OptionInfo optionInfo:optionInfos){
					if(TextUtils.isEmpty(optionInfo.getMyOption())){
						emptyNum++;
						continue;
					}
					if(optionInfo.getOptionContent().equals(optionInfo.getMyOption())){
						rightNum++;
						continue;
					}
					wrongNum++;
				}
				// There is no unanswered outcome in this branch: all blanks must match to count as
				// right, so 2 blanks that are both empty give rightNum 0, which differs from 2,
				// and the question is graded wrong.
				if(rightNum==optionInfos.size()){
					totalRight++;

					etcInfo.setResultType(BaseQuestion.ResultType.RIGHT_TYPE);
				} else {
					totalWrong++;

					etcInfo.setResultType(BaseQuestion.ResultType.WRONG_TYPE);
				}
			} else if(etcInfo.getIsRight() == 1){
				totalWrong++;

				etcInfo.setResultType(BaseQuestion.ResultType.WRONG_TYPE);
			}

		}
	}
}
