/*
 * Shows the graded result of a simulation exam: score, power number, the student's campus and
 * name, today's date, and the exam's questions grouped by type in a list. init reads the exam data
 * from the launching intent and passes the question list to setDataSource. setDataSource sorts
 * each question into a per-type group, grades it through the calculateNum overloads, and hands the
 * non-empty groups to the adapter. Grading sets each question's result type and records its id in
 * strings. A tapped question comes back through onOptClick, which opens QuestionActivity at that
 * question, and both back paths return to SimulationExamActivity.
 */
package com.garrenex.mrobot.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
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
import com.garrenex.mrobot.ui.my.adapter.SimulationExamResultAdapter;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OptListener so the result adapter, which receives this activity as its listener, can
 * report a tapped question to onOptClick.
 */
public class SimulationExamResultActivity extends BasicActivity implements OptListener {
	/**
	 * The non-empty per-type groups, in a fixed type order, rebuilt on every setDataSource call;
	 * the adapter is given this same list object.
	 */
	List<List<BaseQuestion>> dataContainer = new ArrayList<List<BaseQuestion>>();
	/**
	 * The ungrouped top-level questions taken from the intent; onOptClick finds the tapped
	 * question's position in this list.
	 */
	List<BaseQuestion> viewQuestions = new ArrayList<BaseQuestion>();

	/**
	 * The ids of every graded question, so the review holds the whole paper and opens at the tapped
	 * question's index. Sent to QuestionActivity as "wrongQIdList" and cleared on every
	 * setDataSource call.
	 */
	ArrayList<String> strings = new ArrayList<String>();
	@ViewInject(R.id.simulation_exam_score)
	private TextView examScore;
	private String paperName;
	private int score;
	@ViewInject(R.id.scroll_view)
	private ScrollView scrollView;
	@ViewInject(R.id.select_listView)
	private NoScrollListView selectListView;

	@ViewInject(R.id.simulation_stu_class_name)
	private TextView stuName;

	@ViewInject(R.id.date_text)
	private TextView dateTxt;

	@ViewInject(R.id.power_text)
	private TextView powerNumTxt;

	private int powerNum;

	/**
	 * True when the activity is being recreated from saved state; init reads it so the power bonus
	 * is added only once.
	 */
	private boolean restored;

	/**
	 * One group per question type. setDataSource clears all of them before refilling, so repeated
	 * calls do not accumulate questions.
	 */
	private List<BaseQuestion> choiceQuestionList = new ArrayList<BaseQuestion>();
	private List<BaseQuestion> fillQuestionList = new ArrayList<BaseQuestion>();
	private List<BaseQuestion> readQuestionList = new ArrayList<BaseQuestion>();
	private List<BaseQuestion> rwreadQuestionList = new ArrayList<BaseQuestion>();
	private List<BaseQuestion> wxreadQuestionList = new ArrayList<BaseQuestion>();
	private List<BaseQuestion> tdwxreadQuestionList = new ArrayList<BaseQuestion>();
	private List<BaseQuestion> tdydreadQuestionList = new ArrayList<BaseQuestion>();
	private List<BaseQuestion> listenQuestionList = new ArrayList<BaseQuestion>();
	private List<BaseQuestion> etcQuestionList = new ArrayList<BaseQuestion>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag already holds its value for anything the
		// superclass triggers during creation.
		restored = savedInstanceState != null;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulation_exam_result);
	}

	@Override
	protected void init() {
		super.init();
		setTitleBar(true, getString(R.string.simulation_result), false);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP returns to an existing
				// SimulationExamActivity in the task and removes the screens above it, instead of
				// stacking a new exam screen.
				Intent intent = new Intent(SimulationExamResultActivity.this, SimulationExamActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		// Missing score or powerNum extras fall back to 0, so the screen shows 0 and adds nothing
		// to the user's power.
		score = getIntent().getIntExtra("score", 0);
		paperName = getIntent().getStringExtra("paperName");
		powerNum = getIntent().getIntExtra("powerNum", 0);
		powerNumTxt.setText("" + powerNum);
		// The intent must carry the serialized question list, because setDataSource iterates it
		// without a null check.
		viewQuestions = (List<BaseQuestion>) getIntent().getSerializableExtra("viewQuestions");
		stuName.setText(AppDroid.getInstance().getUserInfo().getuCampus() + "  "
				+ AppDroid.getInstance().getUserInfo().getuName());
		examScore.setText("" + score);
		// The date shown is the device's current date at display time, formatted as yyyy-MM-dd,
		// not a date carried by the intent.
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		String date = s.format(new Date());
		dateTxt.setText(date);
		// The runnable runs only after init returns, which is after setDataSource has filled the
		// list, so the page is reset to the top once the list content is in place.
		scrollView.postDelayed(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		}, 30L);
		setDataSource(viewQuestions);
		// Adds this exam's powerNum to the power total on the app-wide user info object, only on
		// the first creation of this screen.
		if (!restored) {
			AppDroid.getInstance().getUserInfo().setPower(AppDroid.getInstance().getUserInfo().getPower() + powerNum);
		}
	}

	/**
	 * Rebuilds the grouped, graded view of questionList from scratch on each call and installs a
	 * new adapter for it.
	 */
	public void setDataSource(List<BaseQuestion> questionList) {
		dataContainer.clear();
		choiceQuestionList.clear();
		fillQuestionList.clear();
		readQuestionList.clear();
		listenQuestionList.clear();
		rwreadQuestionList.clear();
		wxreadQuestionList.clear();
		tdwxreadQuestionList.clear();
		tdydreadQuestionList.clear();
		etcQuestionList.clear();
		strings.clear();
		// Keys 0 to 8 stand for the nine question types in the order tested below, and all map to
		// the same item layout. A key is present only if at least one question of that type
		// occurred.
		Map<Integer, Integer> resourceMap = new HashMap<Integer, Integer>();
		// Only the first matching instanceof branch runs, so each question lands in exactly one
		// group. A question of any other type is skipped: it is not shown, not graded and not
		// added to strings.
		for (BaseQuestion questionInfo : questionList) {
			if (questionInfo instanceof ChoiceQuestion) {
				choiceQuestionList.add(questionInfo);
				ChoiceQuestion question = (ChoiceQuestion) questionInfo;
				calculateNum(question);
				resourceMap.put(0, R.layout.layout_item_question_index);

			} else if (questionInfo instanceof FillQuestion) {
				fillQuestionList.add(questionInfo);
				FillQuestion question = (FillQuestion) questionInfo;
				calculateNum(question);
				resourceMap.put(1, R.layout.layout_item_question_index);

			} else if (questionInfo instanceof ReadQuestion) {
				readQuestionList.add(questionInfo);
				ReadQuestion readQuestion = (ReadQuestion) questionInfo;
				// Wrapper types are graded through their inner question. Only a ChoiceQuestion or
				// FillQuestion inside is graded and has its id recorded; any other inner type
				// leaves the wrapper ungraded.
				BaseQuestion question = readQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion question1 = (ChoiceQuestion) question;
					calculateNum(question1);
				} else if (question instanceof FillQuestion) {
					FillQuestion question1 = (FillQuestion) question;
					calculateNum(question1);
				}
				resourceMap.put(2, R.layout.layout_item_question_index);

			} else if (questionInfo instanceof ListenQuestion) {
				listenQuestionList.add(questionInfo);
				ListenQuestion listenQuestion = (ListenQuestion) questionInfo;
				BaseQuestion question = listenQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion question1 = (ChoiceQuestion) question;
					calculateNum(question1);
				} else if (question instanceof FillQuestion) {
					FillQuestion question1 = (FillQuestion) question;
					calculateNum(question1);
				}
				resourceMap.put(3, R.layout.layout_item_question_index);

			} else if (questionInfo instanceof RwReadQuestion) {
				rwreadQuestionList.add(questionInfo);

				RwReadQuestion rwReadQuestion = (RwReadQuestion) questionInfo;
				BaseQuestion question = rwReadQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion question1 = (ChoiceQuestion) question;
					calculateNum(question1);
				} else if (question instanceof FillQuestion) {
					FillQuestion question1 = (FillQuestion) question;
					calculateNum(question1);
				}
				resourceMap.put(4, R.layout.layout_item_question_index);

			} else if (questionInfo instanceof WxReadQuestion) {
				wxreadQuestionList.add(questionInfo);

				WxReadQuestion wxReadQuestion = (WxReadQuestion) questionInfo;
				BaseQuestion question = wxReadQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion question1 = (ChoiceQuestion) question;
					calculateNum(question1);
				} else if (question instanceof FillQuestion) {
					FillQuestion question1 = (FillQuestion) question;
					calculateNum(question1);
				}
				resourceMap.put(5, R.layout.layout_item_question_index);

			} else if (questionInfo instanceof TdWxReadQuestion) {
				tdwxreadQuestionList.add(questionInfo);

				TdWxReadQuestion tdWxReadQuestion = (TdWxReadQuestion) questionInfo;
				BaseQuestion question = tdWxReadQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion question1 = (ChoiceQuestion) question;
					calculateNum(question1);
				} else if (question instanceof FillQuestion) {
					FillQuestion question1 = (FillQuestion) question;
					calculateNum(question1);
				}
				resourceMap.put(6, R.layout.layout_item_question_index);

			} else if (questionInfo instanceof TdYdReadQuestion) {
				tdydreadQuestionList.add(questionInfo);

				TdYdReadQuestion tdYdReadQuestion = (TdYdReadQuestion) questionInfo;
				BaseQuestion question = tdYdReadQuestion.getQuestion();
				if (question instanceof ChoiceQuestion) {
					ChoiceQuestion question1 = (ChoiceQuestion) question;
					calculateNum(question1);
				} else if (question instanceof FillQuestion) {
					FillQuestion question1 = (FillQuestion) question;
					calculateNum(question1);
				}
				resourceMap.put(7, R.layout.layout_item_question_index);

			} else if (questionInfo instanceof EtcQuestion) {
				etcQuestionList.add(questionInfo);

				EtcQuestion etcQuestion = (EtcQuestion) questionInfo;
				BaseQuestion question = etcQuestion.getQuestion();
				// The inner question of an EtcQuestion is cast straight to EtcInfo and graded with
				// the EtcInfo rules.
				EtcInfo question1 = (EtcInfo) question;
				calculateNum(question1);
				resourceMap.put(8, R.layout.layout_item_question_index);
			}

		}

		// Groups are appended in this fixed order whatever the input order. For example, input
		// fill, choice, listen produces the groups choice, fill, listen.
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

		// A fresh adapter is built on each call, so stale rows from an earlier data set cannot
		// remain.
		SimulationExamResultAdapter questionIndexAdapter = new SimulationExamResultAdapter(this, dataContainer,
				resourceMap, this, 0);
		selectListView.setAdapter(questionIndexAdapter);
		questionIndexAdapter.notifyDataSetChanged();
	}

	/**
	 * Grades a single-answer question by comparing the student's option id with the id of the
	 * correct option.
	 */
	private void calculateNum(ChoiceQuestion question) {
		strings.add(question.getqId());
		if (!TextUtils.isEmpty(question.getMyOptionId())) {
			List<OptionInfo> options = question.getOptions();
			// The correct option is the first one with isAnswer equal to 1. If none has it,
			// realOptId stays null, the equals below is false, and an answered question is marked
			// WRONG.
			String realOptId = null;
			for (OptionInfo optionInfo : options) {
				if (optionInfo.getIsAnswer() == 1) {
					realOptId = optionInfo.getOptionId();
					break;
				}
			}

			// Example: options A with isAnswer 0 and B with isAnswer 1, student picked B gives
			// RIGHT; picked A gives WRONG; an empty or null pick gives EMPTY.
			if (question.getMyOptionId().equals(realOptId)) {
				question.setResultType(BaseQuestion.ResultType.RIGHT_TYPE);
			} else {
				question.setResultType(BaseQuestion.ResultType.WRONG_TYPE);
			}

		} else {
			question.setResultType(BaseQuestion.ResultType.EMPTY_TYPE);

		}

	}

	/**
	 * Grades a question with one or more blanks, each option holding the expected text in
	 * optionContent and the student's entry in myOption.
	 */
	private void calculateNum(FillQuestion question) {
		strings.add(question.getqId());
		List<OptionInfo> options = question.getOptions();
		// i counts blanks left empty and j counts blanks whose entry exactly equals the expected
		// text (case-sensitive String.equals).
		int i = 0, j = 0, k = 0;
		for (OptionInfo optionInfo : options) {
			if (TextUtils.isEmpty(optionInfo.getMyOption())) {
				i++;
			} else if (optionInfo.getOptionContent().equals(optionInfo.getMyOption())) {
				j++;
			} else {
				k++;
			}
		}

		// All blanks empty gives EMPTY, all matching gives RIGHT, and any mix gives WRONG. Example
		// with 3 blanks: 2 matching and 1 empty counts as WRONG. With no options at all, i equals
		// size 0, so the result is EMPTY.
		if (i == options.size()) {
			question.setResultType(BaseQuestion.ResultType.EMPTY_TYPE);
		} else if (j == options.size()) {
			question.setResultType(BaseQuestion.ResultType.RIGHT_TYPE);
		} else
			question.setResultType(BaseQuestion.ResultType.WRONG_TYPE);

	}

	/**
	 * Grades an EtcInfo question from myChoise and isRight, checking the option entries only in
	 * one case. A myChoise value other than 0, 1 or 2 leaves the result type unchanged.
	 */
	private void calculateNum(EtcInfo question) {
		strings.add(question.getqId());
		List<OptionInfo> options = question.getOptions();
		int i = 0, j = 0, k = 0;
		// myChoise 2 means no answer and always gives EMPTY.
		if (question.getMyChoise() == 2) {
			i++;
			question.setResultType(BaseQuestion.ResultType.EMPTY_TYPE);
		} else if (question.getMyChoise() == 1) {// 我的选择选的正确
			// With myChoise 1 the result follows isRight alone: 0 gives WRONG, 1 gives RIGHT, and
			// any other isRight value sets nothing.
			if (question.getIsRight() == 0) {// 是错的
				k++;
				question.setResultType(BaseQuestion.ResultType.WRONG_TYPE);
			} else if (question.getIsRight() == 1) {// 是对的
				j++;
				question.setResultType(BaseQuestion.ResultType.RIGHT_TYPE);
			}
		} else if (question.getMyChoise() == 0) {
			// 我的选择选的错误
			if (question.getIsRight() == 0) {
				// 错误
				for (OptionInfo optionInfo : options) {
					// With myChoise 0 and isRight 0, every option entry must exactly match its
					// optionContent for RIGHT. All-empty entries therefore give WRONG here, not
					// EMPTY.
					if (TextUtils.isEmpty(optionInfo.getMyOption())) {
						i++;
					} else if (optionInfo.getOptionContent().equals(optionInfo.getMyOption())) {
						j++;
					} else {
						k++;
					}
				}
				// With no options, j and size are both 0, so this branch yields RIGHT.
				if (j == options.size()) {
					question.setResultType(BaseQuestion.ResultType.RIGHT_TYPE);
				} else
					question.setResultType(BaseQuestion.ResultType.WRONG_TYPE);

			} else if (question.getIsRight() == 1) {
				// 正确
				question.setResultType(BaseQuestion.ResultType.WRONG_TYPE);
			}
		}

	}

	/**
	 * Called by the adapter with the tapped question. It opens QuestionActivity in its review
	 * mode, positioned at that question.
	 */
	@Override
	public void onOptClick(View view, Object object) {
		BaseQuestion baseQuestion = (BaseQuestion) object;
		// 在所有的问题中的索引
		List<BaseQuestion> questionList = viewQuestions;
		// The tapped object must be one of the top-level questions in viewQuestions for indexOf to
		// find it; otherwise qIndex is -1.
		int qIndex = questionList.indexOf(baseQuestion);

		Bundle paramBundle = new Bundle();
		paramBundle.putInt("qIndex", qIndex);
		// This passes the same strings list the activity keeps, so its contents reflect the latest
		// setDataSource call.
		paramBundle.putStringArrayList("wrongQIdList", strings);
		paramBundle.putString("globalQId", baseQuestion.getqId());
		paramBundle.putInt("type", 3);
		QuestionActivity.onNewIntent(this, QuestionActivity.ACTION_FROM_TRAIN_WRONG, paramBundle);
	}

	/**
	 * Mirrors the title-bar back button, so the hardware back key also returns to the existing
	 * exam screen rather than the previous activity in the stack.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(SimulationExamResultActivity.this, SimulationExamActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
