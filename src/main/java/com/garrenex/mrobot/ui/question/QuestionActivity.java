/*
 * Runs one quiz session as a paged set of questions. The "actionFrom" extra picks how questions
 * are loaded through QuestionLogic, which answer submission is used and which result screen opens
 * afterwards. An R.id.onLoading response calls doRequest, and each load response fills paperInfo's
 * view list, builds the pager adapter, jumps to a start page and restarts a once-per-second answer
 * clock. Submit responses add the shown power number to the user's total and then call
 * intent2AnswerResult. paperInfo must be loaded before refreshView, getQuestion, onOptClick, a
 * submit or the wrong-question re-entry in onNewIntent can work, since all of them read its view
 * list.
 */
package com.garrenex.mrobot.ui.question;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.logic.QuestionLogic;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.BaseQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ChoiceQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.FillQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ListenQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.PaperInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.QuestionResultInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.RwReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.SkillResultInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdWxReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdYdReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.WxReadQuestion;
import com.garrenex.mrobot.logic.media.MediaService;
import com.garrenex.mrobot.logic.my.model.AnswerResult;
import com.garrenex.mrobot.ui.learningplan.SkillResultActivity;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.my.KAnswerResultActivity;
import com.garrenex.mrobot.ui.my.SimulationExamResultActivity;
import com.garrenex.mrobot.ui.question.adapter.QuestionFragmentAdapter;
import com.garrenex.mrobot.ui.question.anim.DepthPageTransformer;
import com.garrenex.mrobot.ui.question.fragment.ListenQuestionFragment;
import com.garrenex.mrobot.ui.question.fragment.QuestionIndexFragment;
import com.garrenex.mrobot.ui.question.view.ELPlayer;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OptListener so that a pick in the question index panel lands in onOptClick, which
 * moves the pager to that question.
 */
public class QuestionActivity extends BasicActivity implements OptListener {

	/**
	 * Entry-mode codes carried in the "actionFrom" extra; init falls back to this value when the
	 * extra is absent.
	 */
	public static final int ACTION_FROM_SKILL = 0x00;

	/**
	 * Also the default "newFrom" value in onNewIntent, where it means reload the original mode.
	 */
	public static final int ACTION_FROM_QUESTION = 0x01;

	/**
	 * Read only in exam mode: 0 loads a paper by paperId, while 1 and 2 load by taskContent or
	 * questionIds and pass 0 or 1 respectively to submitAnswerByK or submitAnswerByT.
	 */
	private int examFromType;

	/** 训练错题模块 */
	public static final int ACTION_FROM_TRAIN_WRONG = 0x02;
	/** 从知识点训练发起请求 */
	public static final int ACTION_FROM_KNOWLEDGE = 0x06;
	public static final int ACTION_FROM_KNOWLEDGE_TRAIN_WRONG = 0x07;
	/** 模拟考试 */
	public static final int ACTION_FROM_EXAM = 0x03;
	// 月收藏错题
	public static final int ACTION_FROM_MONTH_WRONG = 0x04;
	// 错题专项
	public static final int ACTION_FROM_WRONG_KNOWLEDGE = 0x05;
	/**
	 * Loads questions by qId and submits them with tId and qId; the result goes to
	 * SkillResultActivity with sType 3.
	 */
	public static final int ACTION_FROM_QUESTION_INFO = 0x08;

	private String weekId;
	private String qId;
	private String videoId;
	private String videoImg;
	private String videoUrl;
	/**
	 * Read only in month-wrong mode; after loading, the page whose inner question id equals it
	 * becomes the start page.
	 */
	private String qViewId;

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	@ViewInject(R.id.question_index_lay)
	private View questionIndexLay;
	/**
	 * Looked up in init; after setDataSource its totalNoAnswer decides whether submitting asks for
	 * confirmation first.
	 */
	QuestionIndexFragment questionIndexFragment;

	@ViewInject(R.id.time_txt)
	private TextView timeTxt;

	@ViewInject(R.id.type_txt)
	private TextView typeTxt;

	@ViewInject(R.id.paper_txt)
	private TextView paperTxt;

	private QuestionLogic questionLogic;
	private String sId;
	private String paperId;
	private String sName;
	private int sType;
	private String paperName;
	private String kId;
	private String kName;
	private String tId;
	private String taskContent;
	private String taskName;
	private String theId;

	/**
	 * Reset together with ELPlayer.stop whenever the page leaves a listen question's audio, and on
	 * pause and destroy.
	 */
	public StatusObservable statusObservable;

	private String questionIds;
	/**
	 * Only used for exam modes 1 and 2: 0 loads a knowledge list by taskContent and 1 loads by
	 * questionIds, and the same value later picks the submit call and the result screen.
	 */
	private int questionType;

	/**
	 * Keeps the launch mode, because onNewIntent may switch actionFrom to ACTION_FROM_TRAIN_WRONG
	 * and a later reload restores it from here.
	 */
	public int originalActionFrom;
	public int actionFrom;
	/**
	 * Start page, taken from the "qIndex" extra and possibly replaced by the qViewId match; an
	 * index at or past the list size falls back to page 0.
	 */
	private int qIndex;
	/**
	 * Defaults to the current time when the extra is missing.
	 */
	private long monthTimeStamp;

	/**
	 * Holds the session's power as decimal text; submits parse it with Integer.parseInt, so
	 * anything written here must stay a plain integer.
	 */
	@ViewInject(R.id.power_text)
	private TextView powerTxt;

	/**
	 * Puts the mode first and copies the bundle afterwards, so a bundle that also carries
	 * "actionFrom" overrides the argument.
	 */
	public static void actionStart(Context activity, int actionFrom,
			Bundle paramBundle) {
		Intent intent = new Intent(activity, QuestionActivity.class);
		intent.putExtra("actionFrom", actionFrom);
		if (paramBundle != null) {
			intent.putExtras(paramBundle);
		}
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);

		// Any "action.refresh.task.chat" broadcast closes this screen; the receiver is removed in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refresh.task.chat");
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP delivers the intent to the instance already on top through the
	 * instance onNewIntent rather than opening a new screen; "newFrom" then chooses between reload
	 * and wrong-question view.
	 */
	public static void onNewIntent(Context activity, int newFrom,
			Bundle paramBundle) {
		Intent intent = new Intent(activity, QuestionActivity.class);
		intent.putExtra("newFrom", newFrom);
		if (paramBundle != null) {
			intent.putExtras(paramBundle);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * Ignores the broadcast's content and simply finishes the activity.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.onLoading:
			doRequest();
			break;
		case R.id.getskillquestion:
		case R.id.getquestionlist:
		case R.id.getquestioninfo:
		case R.id.getknowledgequestionlist:
		case R.id.getQuestionListByWrongKnowledge:
		case R.id.getQuestionListByMonthWrong:
		case R.id.getsimulationquestion:
			// On a failed check onFailure runs and the pager keeps its old adapter.
			if (checkResponse(msg)) {
				onSuccess();

				InfoResult result = (InfoResult) msg.obj;
				paperInfo = (PaperInfo) result.getExtraObj();
				// The view list starts as the full question list; onNewIntent later narrows it to
				// wrong questions while getQuestions stays complete.
				paperInfo.getViewQuestions().addAll(paperInfo.getQuestions());
				QuestionFragmentAdapter questionFragmentAdapter = new QuestionFragmentAdapter(
						getSupportFragmentManager(),paperInfo.getViewQuestions());
				viewPager.setAdapter(questionFragmentAdapter);
				if (paperInfo == null || paperInfo.getViewQuestions() == null
						|| paperInfo.getViewQuestions().size() <= 0) {
					return;
				}
				// Container questions (reading, cloze, listening and similar) hold an inner
				// question, so the id is compared on the inner one, the same way getChildQuestion
				// unwraps. Example: qViewId matches the inner question of the third page, so
				// qIndex becomes 2.
				if (!TextUtils.isEmpty(qViewId)) {
					List<BaseQuestion> list = paperInfo.getViewQuestions();
					for (int i = 0; i < list.size(); i++) {
						BaseQuestion q = list.get(i);
						if (q instanceof ReadQuestion) {
							q = ((ReadQuestion) q).getQuestion();
						} else if (q instanceof WxReadQuestion) {
							q = ((WxReadQuestion) q).getQuestion();
						} else if (q instanceof RwReadQuestion) {
							q = ((RwReadQuestion) q).getQuestion();
						} else if (q instanceof TdWxReadQuestion) {
							q = ((TdWxReadQuestion) q).getQuestion();
						} else if (q instanceof TdYdReadQuestion) {
							q = ((TdYdReadQuestion) q).getQuestion();
						} else if (q instanceof ListenQuestion) {
							q = ((ListenQuestion) q).getQuestion();
						} else if (q instanceof EtcQuestion) {
							q = ((EtcQuestion) q).getQuestion();
						}
						if (qViewId.equals(q.getqId())) {
							qIndex = i;
							break;
						}
					}
				}
				// The adapter is notified only after the view list is final, so the pager shows
				// every loaded question.
				questionFragmentAdapter.notifyDataSetChanged();
				if (qIndex < paperInfo.getViewQuestions().size()) {
					refreshView(qIndex);
					viewPager.setCurrentItem(qIndex);
				} else {
					refreshView(0);
					viewPager.setCurrentItem(0);
				}
				// A TimerTask cannot be scheduled twice, so the old one is cancelled and a fresh
				// one made. The count restarts at 0 and the first tick comes one second after
				// loading.
				task.cancel();
				task = newTickTask();
				second = 0;
				timer.schedule(task, 1000, 1000);
			} else
				onFailure();
			break;

		case R.id.submitAnswer:
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult result = (InfoResult) msg.obj;
				// Adds the shown power to the stored user power, e.g. 120 stored and "15" shown
				// gives 135.
				answerResult = (AnswerResult) result.getExtraObj();
				// 累加积分
				AppDroid.getInstance()
						.getUserInfo()
						.setPower(
								AppDroid.getInstance().getUserInfo().getPower()
										+ Integer.parseInt(powerTxt.getText()
												.toString()));
				// Type 0 only matters in train-wrong mode; in every other mode intent2AnswerResult
				// picks the screen from actionFrom.
				intent2AnswerResult(0);
			}

			break;
		case R.id.submitanswerbyweek:
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult result = (InfoResult) msg.obj;
				// Stored for AnswerResultActivity, which receives it under "answerResult".
				resultInfo = (QuestionResultInfo) result.getExtraObj();

				// 累加积分
				AppDroid.getInstance()
						.getUserInfo()
						.setPower(
								AppDroid.getInstance().getUserInfo().getPower()
										+ Integer.parseInt(powerTxt.getText()
												.toString()));
				intent2AnswerResult(0);
			}
			break;

		case R.id.submitanswerbyskill:
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult result = (InfoResult) msg.obj;
				// The extra object is cast unchecked to a list of skill results, which
				// SkillResultActivity receives as "resultInfos".
				resultInfos = (List<SkillResultInfo>) result.getExtraObj();

				// 累加积分
				AppDroid.getInstance()
						.getUserInfo()
						.setPower(
								AppDroid.getInstance().getUserInfo().getPower()
										+ Integer.parseInt(powerTxt.getText()
												.toString()));
				// Type 1 asks for the skill result screen.
				intent2AnswerResult(1);
			}

			break;
		case R.id.submitanswerbyqtype:
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult result = (InfoResult) msg.obj;
				// Fills resultInfos for the question-info mode, whose result screen is
				// SkillResultActivity regardless of the type argument.
				resultInfos = (List<SkillResultInfo>) result.getExtraObj();
				// 累加积分
				AppDroid.getInstance()
						.getUserInfo()
						.setPower(
								AppDroid.getInstance().getUserInfo().getPower()
										+ Integer.parseInt(powerTxt.getText()
												.toString()));
				intent2AnswerResult(0);
			}

			break;
		case R.id.submitanswerbypaper:
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult result = (InfoResult) msg.obj;
				// Paper submits return an AnswerResult whose score and power number feed the
				// simulation result screen.
				answerResult = (AnswerResult) result.getExtraObj();
				// 累加积分
				AppDroid.getInstance()
						.getUserInfo()
						.setPower(
								AppDroid.getInstance().getUserInfo().getPower()
										+ Integer.parseInt(powerTxt.getText()
												.toString()));
				intent2AnswerResult(0);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Null until the first load response arrives.
	 */
	private PaperInfo paperInfo;

	/**
	 * Returns null when the view list is missing or the index is past its end, e.g. size 10 and
	 * index 10; paperIndex must not be negative.
	 */
	public BaseQuestion getQuestion(int paperIndex) {
		List<BaseQuestion> questions = paperInfo.getViewQuestions();
		if (questions == null) {
			return null;
		} else if (paperIndex > questions.size() - 1) {
			return null;
		} else {
			return questions.get(paperIndex);
		}
	}

	@Override
	protected void init() {
		super.init();
		MediaService.actionStart4Question(this);
		leftBtn.setBackgroundResource(R.drawable.back_bg);

		rightBtn.setBackgroundResource(R.drawable.xml_subbtn);
		rightBtn.setText(R.string.submit_paper);
		// Stays invisible until refreshView runs, which only shows it while it is enabled.
		rightBtn.setVisibility(View.INVISIBLE);
		powerTxt.setText("0");
		questionIndexFragment = (QuestionIndexFragment) getSupportFragmentManager()
				.findFragmentById(R.id.question_index_fragment);
		setQuestionIndexVisible(false);

		statusObservable = new StatusObservable();

		// Puts a 20 dp square icon above the page counter; the title doubles as the toggle for the
		// index panel.
		Drawable mDrawable = getResources().getDrawable(
				R.drawable.question_list_bg);
		mDrawable.setBounds(0, 0, APKUtil.dip2px(this, 20),
				APKUtil.dip2px(this, 20));
		titleTxt.setCompoundDrawables(null, mDrawable, null, null);
		titleTxt.setTextSize(13);
		titleTxt.setVisibility(View.INVISIBLE);
		questionLogic = new QuestionLogic(this);

		Intent intent = getIntent();
		actionFrom = intent.getIntExtra("actionFrom", ACTION_FROM_SKILL);
		originalActionFrom = actionFrom;

		// Each branch reads only the extras its mode later loads and submits with, and sets
		// whether submit and the clock are shown.
		if (actionFrom == ACTION_FROM_SKILL) {
			sId = intent.getStringExtra("sId");
			sType = intent.getIntExtra("sType", 0);
			sName = intent.getStringExtra("sName");

			videoId = intent.getStringExtra("videoId");
			videoImg = intent.getStringExtra("videoImg");
			videoUrl = intent.getStringExtra("videoUrl");
			rightBtn.setEnabled(true);
			timeTxt.setVisibility(View.VISIBLE);
		} else if (actionFrom == ACTION_FROM_QUESTION) {
			weekId = intent.getStringExtra("weekId");
			rightBtn.setEnabled(true);
			timeTxt.setVisibility(View.VISIBLE);
		} else if (actionFrom == ACTION_FROM_MONTH_WRONG) {
			monthTimeStamp = intent.getLongExtra("monthTimeStamp",
					System.currentTimeMillis());
			qViewId = intent.getStringExtra("qViewId");
			rightBtn.setVisibility(View.GONE);
			rightBtn.setEnabled(false);
			titleTxt.setEnabled(false);
			timeTxt.setVisibility(View.GONE);
		} else if (actionFrom == ACTION_FROM_WRONG_KNOWLEDGE) {
			kId = intent.getStringExtra("kId");
			rightBtn.setVisibility(View.GONE);
			rightBtn.setEnabled(false);
			titleTxt.setEnabled(false);
			timeTxt.setVisibility(View.GONE);
		} else if (actionFrom == ACTION_FROM_EXAM) {
			examFromType = intent.getIntExtra("examFromType", 0);
			if (examFromType == 0) {// 获取试卷
				paperId = intent.getStringExtra("paperId");
				paperName = intent.getStringExtra("paperName");
			} else if (examFromType == 1 || examFromType == 2) {
				questionIds = getIntent().getStringExtra("questionIds");
				questionType = getIntent().getIntExtra("questionType", 0);
				taskContent = getIntent().getStringExtra("taskContent");
				taskName = getIntent().getStringExtra("taskName");
				theId = getIntent().getStringExtra("theId");
				videoId = intent.getStringExtra("videoId");
				videoImg = intent.getStringExtra("videoImg");
				videoUrl = intent.getStringExtra("videoUrl");
			}
			rightBtn.setText(R.string.submit_paper);
			rightBtn.setEnabled(true);
			titleTxt.setEnabled(true);
			timeTxt.setVisibility(View.VISIBLE);
			powerTxt.setVisibility(View.INVISIBLE);
		} else if (actionFrom == ACTION_FROM_KNOWLEDGE) {
			kId = intent.getStringExtra("kId");
			kName = intent.getStringExtra("kName");
			rightBtn.setEnabled(true);
			timeTxt.setVisibility(View.VISIBLE);
		}
		else if (actionFrom == ACTION_FROM_QUESTION_INFO) {
			qId = intent.getStringExtra("qId");
			tId = intent.getStringExtra("tId");
			sName = intent.getStringExtra("sName");
			videoId = intent.getStringExtra("videoId");
			videoImg = intent.getStringExtra("videoImg");
			videoUrl = intent.getStringExtra("videoUrl");

			rightBtn.setEnabled(true);
			timeTxt.setVisibility(View.VISIBLE);
		}

		// Read after the mode branches so it applies to every mode.
		qIndex = intent.getIntExtra("qIndex", 0);

		viewPager.setPageTransformer(true, new DepthPageTransformer());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			// While paging, the soft keyboard is hidden and focus moves to the pager so a fill-in
			// field on the old page loses focus.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				hideSoftInput();
				viewPager.setFocusable(true);
				viewPager.setFocusableInTouchMode(true);
				viewPager.requestFocus();
			}

			@Override
			public void onPageSelected(int position) {
				Player.playRaw(QuestionActivity.this, R.raw.ui_turn);
				QuestionFragmentAdapter adapter = (QuestionFragmentAdapter) viewPager
						.getAdapter();
				Fragment fragment = adapter.getItem(position);
				// Leaving for a non-listen page always stops playback.
				if (!(fragment instanceof ListenQuestionFragment)) {
					statusObservable.reset();
					ELPlayer.getInstance().stop();
				} else if (fragment instanceof ListenQuestionFragment) {
					// Assumes a ListenQuestionFragment page is backed by a ListenQuestion at the
					// same index of the view list.
					ListenQuestion listenQuestion = (ListenQuestion) paperInfo
							.getViewQuestions().get(position);
					String voiceUrl = listenQuestion.getqTitleMediaUrl();
					// Playback continues only if the new page's encoded audio URL is the one
					// already downloading or playing, e.g. two pages sharing one recording; an
					// empty URL also leaves it running.
					if (!TextUtils.isEmpty(voiceUrl)
							&& !APKUtil.UrlEncode(voiceUrl).equals(
									statusObservable
											.getLastDownloadingOrPlayingPath())) {
						statusObservable.reset();
						ELPlayer.getInstance().stop();
					}
				}
				refreshView(position);
			}
		});

		// A daemon timer, so its thread never keeps the process alive; it is cancelled in
		// onDestroy.
		timer = new Timer(true);
	}

	/**
	 * Sets the type label from the question's runtime class and shows "position/total", e.g. index
	 * 2 of 10 gives "3/10". The total comes from getqAmount, which train-wrong mode sets to the
	 * wrong count.
	 */
	public void refreshView(int paperIndex) {
		BaseQuestion question = paperInfo.getViewQuestions().get(paperIndex);
		if (question instanceof ChoiceQuestion) {
			typeTxt.setText(getString(R.string.choice_question));
		} else if (question instanceof FillQuestion) {
			typeTxt.setText(getString(R.string.fill_question));
		} else if (question instanceof ListenQuestion) {
			typeTxt.setText(getString(R.string.listen_question));
		} else if (question instanceof ReadQuestion) {
			typeTxt.setText(getString(R.string.read_question));
		} else if (question instanceof RwReadQuestion) {
			typeTxt.setText(getString(R.string.rw_read_question));
		} else if (question instanceof WxReadQuestion) {
			typeTxt.setText(getString(R.string.wx_tk_question));
		} else if (question instanceof TdYdReadQuestion) {
			typeTxt.setText(getString(R.string.td_yd_question));
		} else if (question instanceof TdWxReadQuestion) {
			typeTxt.setText(getString(R.string.td_wx_question));
		} else if (question instanceof EtcQuestion) {
			typeTxt.setText(R.string.etc_question);
		}
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText((paperIndex + 1) + "/" + paperInfo.getqAmount());
		titleTxt.setClickable(true);
		// Read-only modes disabled the button in init, so it stays hidden here.
		if (rightBtn.isEnabled()) {
			rightBtn.setVisibility(View.VISIBLE);
		}
	}

	public void selectViewPage(int index) {
		viewPager.setCurrentItem(index);
	}

	/**
	 * Pushes the current view list and mode into the index panel before toggling it, so its
	 * entries match what the pager shows.
	 */
	private void setQuestionIndexVisible(boolean show) {
		if (paperInfo != null) {
			questionIndexFragment.setDataSource(paperInfo.getViewQuestions(),
					actionFrom);
		}
		if (show) {
			questionIndexLay.setVisibility(View.VISIBLE);
		} else {
			questionIndexLay.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the inner question of a container type and the question itself for any other type.
	 */
	private BaseQuestion getChildQuestion(BaseQuestion question) {
		BaseQuestion childQuestion = question;
		if (question instanceof ReadQuestion) {
			childQuestion = ((ReadQuestion) question).getQuestion();
		} else if (question instanceof WxReadQuestion) {
			childQuestion = ((WxReadQuestion) question).getQuestion();
		} else if (question instanceof RwReadQuestion) {
			childQuestion = ((RwReadQuestion) question).getQuestion();
		} else if (question instanceof TdWxReadQuestion) {
			childQuestion = ((TdWxReadQuestion) question).getQuestion();
		} else if (question instanceof TdYdReadQuestion) {
			childQuestion = ((TdYdReadQuestion) question).getQuestion();
		} else if (question instanceof ListenQuestion) {
			childQuestion = ((ListenQuestion) question).getQuestion();
		} else if (question instanceof EtcQuestion) {
			childQuestion = ((EtcQuestion) question).getQuestion();
		}
		return childQuestion;
	}

	@OnClick({ R.id.title_left_btn, R.id.title_txt, R.id.title_right_btn })
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_btn:
			exist();
			break;
		case R.id.title_txt:
			// Opens the panel when it is gone and closes it otherwise.
			setQuestionIndexVisible((questionIndexLay.getVisibility() == View.GONE));
			break;
		case R.id.title_right_btn:
			// 提交试卷
			if (getString(R.string.submit_paper).equals(
					rightBtn.getText().toString())) {
				 // The panel is refreshed first so that totalNoAnswer counts the current answers.
				 questionIndexFragment.setDataSource(paperInfo.getViewQuestions(),
				 actionFrom);

				 // 未填充题目
				 int totalNoAnswer = questionIndexFragment.totalNoAnswer;
				 // With nothing unanswered it submits at once; otherwise a dialog shows the count
				 // and submits only on confirmation.
				 if (totalNoAnswer == 0) {
				 showProgress(getString(R.string.requesting));
				 if (actionFrom == ACTION_FROM_SKILL) {
				 // The clock counts seconds but submits send milliseconds, e.g. 95 s becomes
				 // 95000.
				 questionLogic.submitAnswerBySkill(sId, second * 1000,
				 paperInfo, Integer.parseInt(powerTxt.getText().toString()));
				 } else if (actionFrom == ACTION_FROM_QUESTION) {
				 questionLogic.submitAnswerByWeek(weekId, second * 1000,
				 paperInfo, Integer.parseInt(powerTxt.getText().toString()));
				 } else if (actionFrom == ACTION_FROM_KNOWLEDGE) {
				 questionLogic.kSubmitAnswer(kId, second * 1000,
				 paperInfo, Integer.parseInt(powerTxt.getText().toString()));
				 } else if (actionFrom == ACTION_FROM_EXAM) {
				 // Exam routing: paper submit for examFromType 0, and for 1 or 2 the questionType
				 // picks K or T submission with flag 0 or 1.
				 if (examFromType == 0) {
				 questionLogic.submitAnswerByPaper(paperId, second * 1000,
				 paperInfo);
				 } else if (questionType == 0) {
				 if (examFromType == 1) {
				 questionLogic.submitAnswerByK(taskContent, second * 1000,
				 paperInfo, 0, theId);
				 } else if (examFromType == 2) {
				 questionLogic.submitAnswerByK(taskContent, second * 1000,
				 paperInfo, 1, theId);
				 }
				 } else if (questionType == 1) {
				 if (examFromType == 1) {
				 questionLogic.submitAnswerByT(taskContent, questionIds,
				 second * 1000, paperInfo, 0, theId);
				 } else if (examFromType == 2) {
				 questionLogic.submitAnswerByT(taskContent, questionIds,
				 second * 1000, paperInfo, 1, theId);
				 }
				 }
				 }
				 else if (actionFrom == ACTION_FROM_QUESTION_INFO) {
				 questionLogic.submitAnswerByQType(tId, qId, second * 1000,
				 paperInfo, Integer.parseInt(powerTxt.getText().toString()));
				 }
				 } else {
				 // The positive button repeats the same routing as the direct path; cancelling
				 // leaves the session running.
				 new AlertDialog.Builder(this)
				 .setTitle(R.string.submit_tip)
				 .setMessage(
				 String.format(
				 getString(R.string.submit_tip_content),
				 totalNoAnswer))
				 .setPositiveButton(R.string.submit_paper,
				 new DialogInterface.OnClickListener() {

				 @Override
				 public void onClick(DialogInterface dialog,
				 int which) {
				 showProgress(getString(R.string.requesting));
				 if (actionFrom == ACTION_FROM_SKILL) {
				 questionLogic.submitAnswerBySkill(sId, second * 1000,
				 paperInfo, Integer
				 .parseInt(powerTxt.getText().toString()));
				 } else if (actionFrom == ACTION_FROM_QUESTION) {
				 questionLogic.submitAnswerByWeek(weekId, second * 1000,
				 paperInfo, Integer
				 .parseInt(powerTxt.getText().toString()));
				 } else if (actionFrom == ACTION_FROM_KNOWLEDGE) {
				 questionLogic.kSubmitAnswer(kId, second * 1000, paperInfo,
				 Integer.parseInt(powerTxt.getText().toString()));
				 } else if (actionFrom == ACTION_FROM_EXAM) {
				 if (examFromType == 0) {
				 questionLogic.submitAnswerByPaper(paperId, second * 1000,
				 paperInfo);
				 } else if (questionType == 0) {
				 if (examFromType == 1) {
				 questionLogic.submitAnswerByK(taskContent, second * 1000,
				 paperInfo, 0, theId);
				 } else if (examFromType == 2) {
				 questionLogic.submitAnswerByK(taskContent, second * 1000,
				 paperInfo, 1, theId);
				 }
				 } else if (questionType == 1) {
				 if (examFromType == 1) {
				 questionLogic.submitAnswerByT(taskContent, questionIds,
				 second * 1000, paperInfo, 0, theId);
				 } else if (examFromType == 2) {
				 questionLogic.submitAnswerByT(taskContent, questionIds,
				 second * 1000, paperInfo, 1, theId);
				 }
				 }
				 }
				 else if (actionFrom == ACTION_FROM_QUESTION_INFO) {
				 questionLogic.submitAnswerByQType(tId, qId,
				 second * 1000, paperInfo, Integer.parseInt(powerTxt
				 .getText().toString()));
				 }
				 }
				 })
				 .setNegativeButton(R.string.submit_cancel, null)
				 .create().show();
				 // The warning sound plays as the confirmation opens.
				 Player.playRaw(this, R.raw.ui_warning);
				 }
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		exist();
	}

	@Override
	public void onOptClick(View view, Object obj) {
		BaseQuestion question = (BaseQuestion) obj;
		List<BaseQuestion> questions = paperInfo.getViewQuestions();
		int index = questions.indexOf(question);
		viewPager.setCurrentItem(index);
		setQuestionIndexVisible(false);
	}

	/**
	 * Handles both back and the left title button. After a reload through onNewIntent it finishes
	 * at once, in train-wrong mode it returns to a result screen using the last "type" extra, and
	 * otherwise it asks for confirmation.
	 */
	private void exist() {
		if (newFrom == ACTION_FROM_QUESTION) {
			// newFrom is 0 until onNewIntent runs, so a fresh launch never takes this branch.
			finish();
		} else if (actionFrom == ACTION_FROM_TRAIN_WRONG) {
			// 训练错题的退出，另外处理
			intent2AnswerResult(type);

		} else if (actionFrom == ACTION_FROM_WRONG_KNOWLEDGE) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.submit_tip)
					.setMessage(
							getString(R.string.exist_tip_content_wrong_ex_my))
					.setPositiveButton(R.string.exist,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setNegativeButton(R.string.submit_cancel, null)
					.create().show();
			Player.playRaw(this, R.raw.ui_warning);
		} else if (actionFrom == ACTION_FROM_SKILL) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.submit_tip)
					.setMessage(R.string.exist_skill_content)
					.setPositiveButton(R.string.exist,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setNegativeButton(R.string.submit_cancel, null)
					.create().show();
			Player.playRaw(this, R.raw.ui_warning);
		} else if (actionFrom == ACTION_FROM_MONTH_WRONG) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.submit_tip)
					.setMessage(getString(R.string.exist_wrong_lib))
					.setPositiveButton(R.string.exist,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setNegativeButton(R.string.submit_cancel, null)
					.create().show();
			Player.playRaw(this, R.raw.ui_warning);
		} else if (actionFrom == ACTION_FROM_EXAM) {
			// The message depends on examFromType; for any other value no dialog appears, but the
			// warning sound below still plays.
			if (examFromType == 0) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.submit_tip)
						.setMessage(getString(R.string.exist_simlation_text))
						.setPositiveButton(R.string.exist,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								})
						.setNegativeButton(R.string.submit_cancel, null)
						.create().show();
			} else if (examFromType == 1) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.submit_tip)
						.setMessage(R.string.queding_tuichu_banji)
						.setPositiveButton(R.string.exist,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								})
						.setNegativeButton(R.string.submit_cancel, null)
						.create().show();
			} else if (examFromType == 2) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.submit_tip)
						.setMessage(R.string.queding_tuichu_tiaozhan)
						.setPositiveButton(R.string.exist,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								})
						.setNegativeButton(R.string.submit_cancel, null)
						.create().show();
			}

			Player.playRaw(this, R.raw.ui_warning);
		} else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.submit_tip)
					.setMessage(R.string.exist_tip_content)
					.setPositiveButton(R.string.exist,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setNegativeButton(R.string.submit_cancel, null)
					.create().show();
			Player.playRaw(this, R.raw.ui_warning);
		}
	}

	// 执行请求
	private void doRequest() {
		// Called on the R.id.onLoading response; train-wrong mode has no case because it reuses
		// the already loaded paper.
		switch (actionFrom) {
		case ACTION_FROM_SKILL:
			questionLogic.getSkillQuestion(sId, sType);
			break;
		case ACTION_FROM_QUESTION:
			questionLogic.getQuestionList(weekId);
			break;
		case ACTION_FROM_EXAM:
			// Exam mode picks its loader from examFromType and questionType, mirroring the submit
			// routing.
			if (examFromType == 0) {
				questionLogic.getSimulationQuestion(paperId);
			} else if (examFromType == 1 || examFromType == 2) {
				if (questionType == 0) {
					questionLogic.getKnowledgeQuestionList(taskContent);
				} else if (questionType == 1) {
					questionLogic.getQuestionInfo(questionIds);
				}
			}
			break;
		case ACTION_FROM_MONTH_WRONG:
			questionLogic.getQuestionListByMonthWrong(monthTimeStamp);
			break;
		case ACTION_FROM_WRONG_KNOWLEDGE:
			questionLogic.getQuestionListByWrongKnowledge(kId);
			break;
		case ACTION_FROM_KNOWLEDGE:
			questionLogic.getKnowledgeQuestionList(kId);
			break;
		case ACTION_FROM_QUESTION_INFO:
			questionLogic.getQuestionInfo(qId);
			break;
		default:
			break;
		}
	}

	private Timer timer;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregister(questionLogic);
		unregisterReceiver(mRefreshBroadcastReceiver);
		if (statusObservable != null) {
			statusObservable.reset();
			ELPlayer.getInstance().stop();
		}
		timer.cancel();
	}

	/**
	 * Created at construction so that the first load can cancel it before scheduling a fresh task.
	 */
	private TimerTask task = newTickTask();

	/**
	 * The tick runs on the timer thread, so it only posts message 1 to the handler, which changes
	 * the view on the main thread.
	 */
	private TimerTask newTickTask() {
		return new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
	}

	// 答题时间
	private int second = 0;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * timeTxt.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				second++;
				timeTxt.setText(APKUtil.formatTime(second));
			}
		}
	};

	/**
	 * Start as empty objects so a result screen opened without a matching submit still gets a
	 * non-null extra.
	 */
	List<SkillResultInfo> resultInfos = new ArrayList<SkillResultInfo>();
	QuestionResultInfo resultInfo = new QuestionResultInfo();
	/**
	 * Collects each distinct globalQId seen across train-wrong re-entries and is cleared on
	 * reload; it is passed to the answer result screens.
	 */
	ArrayList<String> globalQIdList = new ArrayList<String>();

	AnswerResult answerResult = null;

	/**
	 * Last "newFrom" value; it decides whether back finishes directly.
	 */
	private int newFrom;

	/**
	 * Last "type" extra, reused by exist to reopen the same result screen from train-wrong mode.
	 */
	private int type;

	/**
	 * The panel is hidden first in both branches, so it never shows data from before the switch.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setQuestionIndexVisible(false);

		newFrom = intent.getIntExtra("newFrom", ACTION_FROM_QUESTION);
		type = intent.getIntExtra("type", 0);
		switch (newFrom) {
		// Reload: resets the header controls, restores the launch mode and its control states, and
		// starts loading again.
		case ACTION_FROM_QUESTION:
			globalQIdList.clear();

			titleTxt.setEnabled(true);
			rightBtn.setEnabled(true);
			titleTxt.setVisibility(View.INVISIBLE);
			rightBtn.setVisibility(View.INVISIBLE);
			actionFrom = originalActionFrom;
			switch (actionFrom) {
			case ACTION_FROM_EXAM:
				rightBtn.setEnabled(true);
				titleTxt.setEnabled(true);
				timeTxt.setVisibility(View.VISIBLE);
				break;
			case ACTION_FROM_MONTH_WRONG:
				rightBtn.setEnabled(false);
				titleTxt.setEnabled(false);
				rightBtn.setVisibility(View.GONE);
				timeTxt.setVisibility(View.GONE);
				break;
			case ACTION_FROM_WRONG_KNOWLEDGE:
				rightBtn.setEnabled(false);
				titleTxt.setEnabled(false);
				timeTxt.setVisibility(View.GONE);
				break;
			case ACTION_FROM_QUESTION_INFO:
			case ACTION_FROM_QUESTION:
			case ACTION_FROM_SKILL:
				rightBtn.setEnabled(true);
				timeTxt.setVisibility(View.VISIBLE);
				break;
			case ACTION_FROM_KNOWLEDGE:
				rightBtn.setEnabled(true);
				timeTxt.setVisibility(View.VISIBLE);
				break;
			case ACTION_FROM_TRAIN_WRONG:
				break;
			case ACTION_FROM_KNOWLEDGE_TRAIN_WRONG:
				break;
			default:
				break;
			}
			onLoading();
			break;

		// Wrong-question review needs paperInfo from an earlier load and a non-null "wrongQIdList"
		// extra.
		case ACTION_FROM_TRAIN_WRONG:
			// 错题
			titleTxt.setEnabled(false);
			rightBtn.setEnabled(false);
			rightBtn.setVisibility(View.INVISIBLE);
			timeTxt.setVisibility(View.GONE);

			actionFrom = ACTION_FROM_TRAIN_WRONG;
			String globalQId = intent.getStringExtra("globalQId");
			if (!globalQIdList.contains(globalQId)) {
				globalQIdList.add(globalQId);
			}

			ArrayList<String> wrongQIdList = intent
					.getStringArrayListExtra("wrongQIdList");
			// 这个里面是错题ID
			// 更改为错题数
			paperInfo.setqAmount(wrongQIdList.size());
			List<BaseQuestion> list = paperInfo.getQuestions();
			Iterator<BaseQuestion> iterator = list.iterator();
			// Only the view list is cleared; iteration runs over the separate full question list.
			paperInfo.getViewQuestions().clear();
			while (iterator.hasNext()) {
				BaseQuestion baseQuestion = iterator.next();
				BaseQuestion question = getChildQuestion(baseQuestion);
				// Matching uses the inner question id, so a reading passage stays whenever its
				// inner question id is listed.
				if (wrongQIdList.contains(question.getqId())) {
					paperInfo.getViewQuestions().add(baseQuestion);
				}
			}
			// The requested page is used only while it fits the filtered list; otherwise the pager
			// goes to page 0.
			int position = intent.getIntExtra("qIndex", 0);
			viewPager.getAdapter().notifyDataSetChanged();
			if (position < paperInfo.getViewQuestions().size()) {
				refreshView(position);
				viewPager.setCurrentItem(position);
			} else {
				refreshView(0);
				viewPager.setCurrentItem(0);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing always stops audio so that nothing plays while the screen is hidden.
		statusObservable.reset();
		ELPlayer.getInstance().stop();
	}

	public static final int TRAIN_AGAIN = 0x01;
	public static final int VIEW_WRONG = 0x02;

	/**
	 * In train-wrong mode the type picks the screen: 0 answer result, 1 skill result, 2 knowledge
	 * result, 3 simulation result. In every other mode the type is ignored and the mode decides.
	 */
	public void intent2AnswerResult(int type) {

		if (actionFrom == ACTION_FROM_TRAIN_WRONG) {
			if (type == 0) {
				Intent intent = new Intent(this, AnswerResultActivity.class);
				intent.putExtra("answerResult", resultInfo);
				intent.putExtra("globalQIdList", globalQIdList);
				startActivity(intent);
			} else if (type == 1) {
				// sType 4 is set by the exam question-list path, so a later skill result from
				// train-wrong shows taskName rather than sName.
				if (sType == 4) {
					Intent intent = new Intent(this, SkillResultActivity.class);
					intent.putExtra("resultInfos",
							(Serializable) resultInfos);
					intent.putExtra("sId", sId);
					intent.putExtra("sName", taskName);
					intent.putExtra("videoId", videoId);
					intent.putExtra("videoImg", videoImg);
					intent.putExtra("videoUrl", videoUrl);
					intent.putExtra("sType", sType);

					startActivity(intent);
				} else {
					Intent intent = new Intent(this, SkillResultActivity.class);
					intent.putExtra("resultInfos",
							(Serializable) resultInfos);
					intent.putExtra("sId", sId);
					intent.putExtra("sName", sName);
					intent.putExtra("videoId", videoId);
					intent.putExtra("videoImg", videoImg);
					intent.putExtra("videoUrl", videoUrl);
					intent.putExtra("sType", sType);

					startActivity(intent);
				}
			} else if (type == 2) {
				Intent intent = new Intent(this, KAnswerResultActivity.class);
				intent.putExtra("kId", kId);
				// Falls back to taskName when kName is empty, covering sessions that came from an
				// exam task.
				intent.putExtra("kName", TextUtils.isEmpty(kName) ? taskName : kName);
				intent.putExtra("actionFrom", actionFrom);
				intent.putExtra("answerResult", answerResult);
				intent.putExtra("globalQIdList", globalQIdList);
				startActivity(intent);
			} else if (type == 3) {
				Intent intent = new Intent(this,
						SimulationExamResultActivity.class);
				// Needs answerResult from an earlier paper submit; it is null until then.
				intent.putExtra("score", answerResult.getScore());
				intent.putExtra("paperName", paperName);
				intent.putExtra("viewQuestions", (Serializable) paperInfo.getViewQuestions());
				startActivity(intent);
			}

		} else if (actionFrom == ACTION_FROM_QUESTION) {
			Intent intent = new Intent(this, AnswerResultActivity.class);
			intent.putExtra("answerResult", resultInfo);
			intent.putExtra("globalQIdList", globalQIdList);
			startActivity(intent);
		} else if (actionFrom == ACTION_FROM_SKILL) {
			Intent intent = new Intent(this, SkillResultActivity.class);
			intent.putExtra("resultInfos", (Serializable) resultInfos);
			intent.putExtra("sId", sId);
			intent.putExtra("sName", sName);
			intent.putExtra("videoId", videoId);
			intent.putExtra("videoImg", videoImg);
			intent.putExtra("videoUrl", videoUrl);
			intent.putExtra("sType", sType);
			startActivity(intent);
		} else if (actionFrom == ACTION_FROM_KNOWLEDGE) {
			Intent intent = new Intent(this, KAnswerResultActivity.class);
			intent.putExtra("kId", kId);
			intent.putExtra("kName", kName);
			intent.putExtra("actionFrom", actionFrom);
			intent.putExtra("answerResult", answerResult);
			intent.putExtra("globalQIdList", globalQIdList);
			startActivity(intent);
		} else {
			// Exam results: a paper gets the simulation screen with score and power, and task
			// sessions get the knowledge or skill screen by questionType.
			if (actionFrom == ACTION_FROM_EXAM) {
				if (examFromType == 0) {
					Intent intent = new Intent(this,
							SimulationExamResultActivity.class);

					intent.putExtra("score", answerResult.getScore());
					intent.putExtra("powerNum", answerResult.getPowerNum());
					intent.putExtra("paperName", paperName);
					intent.putExtra("viewQuestions", (Serializable)paperInfo.getViewQuestions());
					startActivity(intent);
				} else {
					if (questionType == 0) {
						Intent intent = new Intent(this,
								KAnswerResultActivity.class);
						intent.putExtra("kId", taskContent);
						intent.putExtra("kName", taskName);
						intent.putExtra("actionFrom", actionFrom);
						intent.putExtra("answerResult", answerResult);
						intent.putExtra("globalQIdList", globalQIdList);
						startActivity(intent);
					} else if (questionType == 1) {
						// Stored as well as sent, so a later train-wrong return through type 1
						// takes the taskName branch.
						sType = 4;
						Intent intent = new Intent(this,
								SkillResultActivity.class);
						intent.putExtra("resultInfos",
								(Serializable) resultInfos);
						intent.putExtra("sId", taskContent);
						intent.putExtra("sName", taskName);
						intent.putExtra("videoId", videoId);
						intent.putExtra("videoImg", videoImg);
						intent.putExtra("videoUrl", videoUrl);
						intent.putExtra("sType", 4);
						startActivity(intent);
					}
				}
			}
			else if (actionFrom == ACTION_FROM_QUESTION_INFO) {
				// Stored as 3 as well, so later skill results from this session keep the same
				// sType.
				sType = 3;
				Intent intent = new Intent(this, SkillResultActivity.class);
				intent.putExtra("resultInfos",
						(Serializable) resultInfos);
				intent.putExtra("sId", tId);
				intent.putExtra("sName", sName);
				intent.putExtra("videoId", videoId);
				intent.putExtra("videoImg", videoImg);
				intent.putExtra("videoUrl", videoUrl);
				intent.putExtra("sType", 3);
				startActivity(intent);
			}
		}
	}

	/**
	 * Returns the live power view; text changes made through it change what submits send and add.
	 */
	public View getPowerView() {
		return powerTxt;
	}

	/**
	 * Throws NumberFormatException if the text is not a plain integer.
	 */
	public int getPowerNuM() {	
		return Integer.parseInt(powerTxt.getText().toString());
	}
	/**
	 * Writes decimal text so that later parses on submit succeed.
	 */
	public void setPowerNum(int powerNum){
		powerTxt.setText(powerNum+"");
	}
}
