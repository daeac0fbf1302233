/*
 * Shows a fill-in-the-blank question as one input row per option. Each row is inflated from the
 * same layout and has an input box, an OK button, a correct-answer area and a right/wrong tip.
 * setDataSource builds the rows once and stores each option's accepted answers in the row's view
 * tag. InputWatchers copy typed text into the options, and refreshViewState redraws all rows from
 * those options. A click on any OK button rechecks every row; when all rows are right, a power
 * icon flies from the button area toward powerView and the activity's power total goes up.
 */
package com.garrenex.mrobot.ui.question.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.FillQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.OptionInfo;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 填空
 */
public class FillView extends LinearLayout implements View.OnClickListener {

	private LayoutInflater inflater;

	/**
	 * Its option list sets the row count, and rows and options are matched by index.
	 */
	private FillQuestion fillQuestion;

	private int actionFrom;
	private boolean rightAnswer = false;

	/**
	 * Keyed by row index so each watcher can be detached while refreshViewState sets text in code.
	 */
	private Map<Integer, InputWatcher> inputWatcherMap = new HashMap<Integer, FillView.InputWatcher>();

	private ViewGroup anim_mask_layout;//动画层
	private ImageView buyImg;//能量块

	private QuestionActivity context;

	private View powerView;

	public FillView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public FillView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public FillView(Context context) {
		this(context, null);
	}

	private void init() {
		inflater = LayoutInflater.from(getContext());

		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Call once before use; a second call appends another full set of rows.
	 */
	public void setDataSource(FillQuestion question, int actionFrom, View powerView, QuestionActivity context) {
		fillQuestion = question;
		this.actionFrom = actionFrom;
		this.powerView = powerView;
		this.context = context;

		for (int i = 0; i < fillQuestion.getOptions().size(); i++) {
			OptionInfo optionInfo = (OptionInfo) fillQuestion.getOptions().get(i);

			View view = inflater.inflate(R.layout.layout_fill_view, null);

			EditText inputEdt = (EditText) view.findViewById(R.id.input_edt);
			InputWatcher inputWatcher = new InputWatcher(i);
			inputWatcherMap.put(i, inputWatcher);
			inputEdt.addTextChangedListener(inputWatcher);

			Button okBtn = (Button) view.findViewById(R.id.ok_btn);
			if (actionFrom == QuestionActivity.ACTION_FROM_EXAM) {
				okBtn.setVisibility(GONE);
			} else {
				okBtn.setVisibility(VISIBLE);
			}

			okBtn.setOnClickListener(this);

			// The tag carries the accepted answers, separated by "|", or "noanswer" when the
			// option has no content.
			if (TextUtils.isEmpty(optionInfo.getOptionContent())) {
				view.setTag("noanswer");
			} else {
				view.setTag(optionInfo.getOptionContent());
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = APKUtil.dip2px(getContext(), 15);
			addView(view, layoutParams);
		}

		// Draws without animation so saved answers appear and rows that already have an answer
		// show as checked.
		refreshViewState(false, false);
	}

	@Override
	public void onClick(View v) {
		// Passing isclick true is the only way the reward animation runs in this view.
		refreshViewState(true, true);
	}

	/**
	 * Redraws every row from its option. isclick only gates the reward at the end; the checking
	 * itself is the same for the first draw and for clicks.
	 */
	private void refreshViewState(boolean play, boolean isclick) {

		int rightInputEdtNum = 0;
		int cunt = getChildCount();
		List<Button> btnAnim = new ArrayList<Button>();
		for (int i = 0; i < cunt; i++) {
			ViewGroup childView = (ViewGroup) getChildAt(i);
			View correctLay = childView.findViewById(R.id.correct_lay);
			TextView correctTxt = (TextView) childView.findViewById(R.id.correct_txt);
			TextView indexTxt = (TextView) childView.findViewById(R.id.index_txt);
			EditText inputEdt = (EditText) childView.findViewById(R.id.input_edt);
			Button okBtn = (Button) childView.findViewById(R.id.ok_btn);
			TextView answerTipTxt = (TextView) childView.findViewById(R.id.answer_tip_txt);
			btnAnim.add(okBtn);

			OptionInfo optionInfo = (OptionInfo) fillQuestion.getOptions().get(i);

			correctTxt.setText(optionInfo.getOptionContent());
			indexTxt.setText((i + 1) + ".");

			// Detached so setText does not loop back through afterTextChanged and overwrite the
			// option's stored answer.
			inputEdt.removeTextChangedListener(inputWatcherMap.get(i));
			if (!TextUtils.isEmpty(optionInfo.getMyOption())) {
				inputEdt.setText(optionInfo.getMyOption());
			} else {
				inputEdt.setText("");
			}
			inputEdt.addTextChangedListener(inputWatcherMap.get(i));

			// Exam rows stay editable, show no feedback and are never counted as right.
			if (actionFrom == QuestionActivity.ACTION_FROM_EXAM) {
				correctLay.setVisibility(View.GONE);
				answerTipTxt.setVisibility(View.GONE);
				okBtn.setVisibility(View.GONE);
				inputEdt.setEnabled(true);
			} else {

				// In the listed modes a row is revealed only once it has an answer; any other
				// non-exam mode reveals all rows straight away.
				boolean showAnswerNeedChoose = false;
				if (actionFrom == QuestionActivity.ACTION_FROM_SKILL) {
					showAnswerNeedChoose = true;
				} else if (actionFrom == QuestionActivity.ACTION_FROM_QUESTION) {
					showAnswerNeedChoose = true;
				} else if (actionFrom == QuestionActivity.ACTION_FROM_KNOWLEDGE) {
					showAnswerNeedChoose = true;
				} else if (actionFrom == QuestionActivity.ACTION_FROM_QUESTION_INFO) {
					showAnswerNeedChoose = true;
				}

				if (!showAnswerNeedChoose || (showAnswerNeedChoose && !TextUtils.isEmpty(optionInfo.getMyOption()))) {
					correctLay.setVisibility(View.VISIBLE);
					answerTipTxt.setVisibility(View.VISIBLE);

					// 多个正确答案以"|"分隔
					Pattern pattern = Pattern.compile("\\|");
					// Example: tag "2|two" with the answer "two" matches at j = 1; in the listed
					// modes a blank row never reaches this check.
					String[] answerText = pattern.split(childView.getTag().toString());
					for (int j = 0; j < answerText.length; j++) {
						if (answerText[j].equals(optionInfo.getMyOption())) {
							rightAnswer = true;
							break;
						} else
							rightAnswer = false;
					}

					if (rightAnswer) {// 回答正确
						// Outside these modes a correct row is revealed and locked, but it is not
						// counted and gets no right-answer tip.
						if (actionFrom == QuestionActivity.ACTION_FROM_SKILL ||
								actionFrom == QuestionActivity.ACTION_FROM_QUESTION ||
								actionFrom == QuestionActivity.ACTION_FROM_KNOWLEDGE ||
								actionFrom == QuestionActivity.ACTION_FROM_EXAM || actionFrom == QuestionActivity.ACTION_FROM_QUESTION_INFO) {
							rightInputEdtNum++;
							answerTipTxt.setBackgroundResource(R.drawable.fill_right_bg);
							answerTipTxt.setText(getResources().getString(R.string.index_right));
						}

					} else {// 回答错误
						answerTipTxt.setBackgroundResource(R.drawable.fill_wrong_bg);
						answerTipTxt.setText(getResources().getString(R.string.index_wrong));
					}

					// A checked row is locked, with its input disabled and its OK button hidden.
					inputEdt.setEnabled(false);
					okBtn.setVisibility(View.GONE);
				} else {
					correctLay.setVisibility(View.GONE);
					answerTipTxt.setVisibility(View.GONE);
					inputEdt.setEnabled(true);
					okBtn.setVisibility(View.VISIBLE);
				}
			}
		}

		// 所有填空都回答正确
		if (isclick && rightInputEdtNum == cunt) {

			// Reached only on a click with every row right; exam rows are never counted, and exam
			// mode hides the OK buttons anyway.
			int[] start_location = new int[2];//一个整型数组用来存储按钮在窗口中的X、Y坐标
			// Every pass overwrites the position and the icon, so only the last row's button is
			// used and setAnim runs once.
			for (int i = 0; i < btnAnim.size(); i++) {
				Button btn = btnAnim.get(i);
				btn.getLocationInWindow(start_location);
				buyImg = new ImageView(AppDroid.getInstance().getApplicationContext());
				buyImg.setImageResource(R.drawable.power_no_text);
				if (i == btnAnim.size() - 1) {
					setAnim(buyImg, start_location);
				}
			}
		}
	}

	/**
	 * 创建动画层
	 *
	 * @return
	 */
	private ViewGroup createAnimLayout() {
		// Adds a new transparent layer filling the window over the decor view, so the icon can
		// move across the whole screen; each call adds another layer.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * The window coordinates become margins inside the full-window layer, which places the icon
	 * over the button.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);//把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);


		// 能量块所在的位置就是起始点的位置，而他下方的能量值的位置就是终点位置
		int[] end_location = new int[2];
		powerView.getLocationInWindow(end_location);

		// Example: a button at x = 500 gives moveX = -460, ending 40 px from the left edge;
		// powerView at y = 150 and a button at y = 800 give moveY = -650, upward.
		int moveX = 0 - start_location[0] + 40;
		int moveY = end_location[1] - start_location[1];

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, (float) (moveX), 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0.0f, 0.0f,
				0.0f, moveY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);//动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// With false, the linear sideways move and the accelerating vertical move keep their own
		// interpolators and trace a curve over the shared 800 ms.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		//动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				// The sound starts as the icon becomes visible.
				Player.playRaw(getContext(), R.raw.nengliangkuai);
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the icon lands it is hidden, and the activity's power total grows by the
				// user's per-question power.
				v.setVisibility(View.GONE);

				int num = context.getPowerNuM();
				num += AppDroid.getInstance().getUserInfo().getQuestionPower();
				context.setPowerNum(num);
			}
		});
	}

	/**
	 * 填空框输入监听器
	 */
	private class InputWatcher implements TextWatcher {

		/**
		 * Index of both the row and its option in fillQuestion.
		 */
		private int optionIndex;

		public InputWatcher(int optionIndex) {
			this.optionIndex = optionIndex;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			((OptionInfo) fillQuestion.getOptions().get(optionIndex)).setMyOption(s.toString());
		}
	}

}
