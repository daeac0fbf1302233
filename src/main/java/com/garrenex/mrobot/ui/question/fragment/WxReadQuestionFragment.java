/*
 * Shows one reading question, taken from the hosting QuestionActivity by the "index" argument. Its
 * inner question picks the choice or the fill layout, and the fragment fills in the title, content
 * text, pictures and answer analysis. The host's actionFrom value decides which analysis parts are
 * visible. A drag handle resizes the background and scroll areas while the finger moves. Tapping
 * the video area plays the answer video, and onResponse handles replies to a video charge query
 * and to a payment, asking through a dialog before paying.
 */
package com.garrenex.mrobot.ui.question.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewUtils;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.BaseQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ChoiceQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.FillQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.WxReadQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

public class WxReadQuestionFragment extends BasicFragment {

	/**
	 * The wrapper read question; its inner question decides between the choice layout and the fill
	 * layout.
	 */
	private WxReadQuestion readQuestion;

	@ViewInject(R.id.chose_bg)
	private View bgView;

	@ViewInject(R.id.title_txt)
	private TextView titleTxt;

	@ViewInject(R.id.title_pic_image)
	private SimpleDraweeView titlePicImg;

	@ViewInject(R.id.pic_image)
	private SimpleDraweeView picImage;

	@ViewInject(R.id.content_txt)
	private TextView cotentTxt;

	@ViewInject(R.id.choice_lay)
	private View choiceLay;

	@ViewInject(R.id.answer_analysis_lay)
	private LinearLayout answerAnalysisLay;

	@ViewInject(R.id.analysis_txt)
	private TextView analysisTxt;

	@ViewInject(R.id.master_btn)
	private Button masterBtn;

	@ViewInject(R.id.fill_lay)
	private View fillLay;

	@ViewInject(R.id.fill_view)
	private FillView fillView;

	@ViewInject(R.id.play_video_lay)
	private View playView;

	@ViewInject(R.id.choice_view)
	private ChoiceView choiceView;

	@ViewInject(R.id.choice_listen)
	private View choseView;

	@ViewInject(R.id.scroll_lay)
	private ScrollView scrollView;

	@ViewInject(R.id.show_bg_img)
	private ImageView showImg;

	@ViewInject(R.id.no_answer_text)
	private TextView noAnswerText;

	/**
	 * Host activity, set in onAttach; init reads questions, actionFrom and powerView from it.
	 */
	private QuestionActivity questionActivity;

	private View powerView;

	/**
	 * Position of this question in the host's list, read from the "index" argument.
	 */
	private int index;

	private UserLoginLogic loginLogic;
	/**
	 * Video details of the last play request. onResponse and the pay dialog read them, so they
	 * must be set before a charge or payment reply arrives.
	 */
	private String videoUrl;
	private String videoId;
	private String videoImg;
	private String sName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflate(inflater, container, R.layout.fragment_read_question,
				this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails unless the fragment is attached to a QuestionActivity; init relies on
		// this field and powerView being set here.
		questionActivity = (QuestionActivity) activity;
		powerView = questionActivity.getPowerView();
	}

	@Override
	protected void init(View v) {
		super.init(v);
		loginLogic = new UserLoginLogic(this);
		Bundle bundle = getArguments();
		// getInt returns 0 when the key is absent, so a missing argument shows the first question;
		// a null Bundle throws.
		index = bundle.getInt("index");
		readQuestion = (WxReadQuestion) questionActivity.getQuestion(index);
		BaseQuestion question = readQuestion.getQuestion();
		String contentTxt;
		String contentPicUrl;
		String answerAnalysis;

		// Any inner question that is not a ChoiceQuestion is cast to FillQuestion, so any other
		// type throws ClassCastException here.
		if (question instanceof ChoiceQuestion) {
			choiceLay.setVisibility(View.VISIBLE);
			fillLay.setVisibility(View.GONE);
			// Runs view injection over the chosen sub-layout before choiceView is used below.
			ViewUtils.inject(this, choiceLay);
			final ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
			contentTxt = choiceQuestion.getqContent();
			contentPicUrl = choiceQuestion.getqContentPicUrl();
			answerAnalysis = choiceQuestion.getAnswerAnalysis();
			choiceView.setDataSource(choiceQuestion,
					questionActivity.actionFrom, powerView, questionActivity);
		} else {
			choiceLay.setVisibility(View.GONE);
			fillLay.setVisibility(View.VISIBLE);
			ViewUtils.inject(this, fillLay);
			final FillQuestion fillQuestion = (FillQuestion) question;
			contentTxt = fillQuestion.getqContent();
			contentPicUrl = fillQuestion.getqContentPicUrl();
			answerAnalysis = fillQuestion.getAnswerAnalysis();
			// Posting queues the data binding on the view's message queue, so it runs after init
			// returns rather than at once.
			fillView.post(new Runnable() {
				@Override
				public void run() {
					fillView.setDataSource(fillQuestion,
							questionActivity.actionFrom, powerView,
							questionActivity);
				}
			});
		}

		// Newlines become <br> before decoding and HTML parsing, since parsing would otherwise
		// collapse them; toString then drops any styling.
		if (!TextUtils.isEmpty(readQuestion.getqTitle())) {
			titleTxt.setText(Html.fromHtml(
					APKUtil.decodeString(readQuestion.getqTitle().replace(
							"\n", "<br>"))).toString());
		} else {
			titleTxt.setVisibility(View.GONE);
		}

		final String qTitleUrl = readQuestion.getqTitlePicUrl();
		if (!TextUtils.isEmpty(qTitleUrl)) {
			// The same encoded URL feeds both the image and the full-screen preview.
			titlePicImg.setImageURI(Uri.parse(APKUtil.UrlEncode(qTitleUrl)));
			titlePicImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PicturePreviewActivity.actionStart(getActivity(), 1,
							APKUtil.UrlEncode(qTitleUrl));
				}
			});
		} else {
			titlePicImg.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(contentTxt)) {
			// Parsed twice. The first pass turns escaped markup such as &lt;b&gt; into tags, and
			// the second renders them, keeping the spans.
			cotentTxt.setText(Html.fromHtml(Html.fromHtml(contentTxt)
					.toString()));
		} else {
			cotentTxt.setVisibility(View.GONE);
		}

		// A final copy lets the click listener below capture the URL, which was assigned in one of
		// two branches.
		final String tempUrl = contentPicUrl;
		if (!TextUtils.isEmpty(contentPicUrl)) {
			picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(contentPicUrl)));
			picImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PicturePreviewActivity.actionStart(getActivity(), 1,
							tempUrl);
				}
			});
		} else {
			picImage.setVisibility(View.GONE);
		}

		// With no analysis text the view keeps whatever text its layout sets.
		if (!TextUtils.isEmpty(answerAnalysis))
			analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());

		// 用户答案界面显示
		switch (questionActivity.actionFrom) {
		// Values 0, 1, 3 and 8 hide the analysis, the master button and the video area; values not
		// listed leave the layout's own visibility.
		case 0:
		case 1:
		case 3:
		case 8:
			answerAnalysisLay.setVisibility(View.GONE);
			masterBtn.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			break;
		// For 2 and 4 the analysis shows, and a choice question with an empty option id also shows
		// the no-answer note; fill questions never show it.
		case 2:
		case 4:
			answerAnalysisLay.setVisibility(View.VISIBLE);
			masterBtn.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			if (question instanceof ChoiceQuestion) {
				ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
				if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
					noAnswerText.setVisibility(View.VISIBLE);
				}
			}
			break;
		// Value 5 sets the same views as 2 and 4.
		case 5:
			answerAnalysisLay.setVisibility(View.VISIBLE);
			masterBtn.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			if (question instanceof ChoiceQuestion) {
				ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
				if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
					noAnswerText.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}

		// Dragging the handle resizes the background area and the scroll area
		showImg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw Y is the finger's position on the screen, not within the handle.
				int lastY = (int) event.getRawY();
				WindowManager wm = (WindowManager) getActivity()
						.getWindowManager();
				int screenHeight = wm.getDefaultDisplay().getHeight();
				Rect frame = new Rect();
				getActivity().getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(frame);
				// The top of the visible frame serves as the status bar height.
				int statusBarHeight = frame.top;
				int totalHeight = wm.getDefaultDisplay().getHeight();
				// Only moves resize; other actions fall through to invalidate and return true, and
				// consuming ACTION_DOWN is what lets the listener receive the later moves.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE:
					// dx is the finger's distance below the status bar and a 45dp offset; dy is
					// the room left below the handle. Example: total 1920px, finger at 1000,
					// status bar 75, handle 60px, density 3: dx = 1000-135-75 = 790, above the
					// 300px minimum, and dy = 860, so resizing goes ahead.
					int dx = lastY
							- APKUtil.dip2px(getActivity(), 45.0f)
							- statusBarHeight;
					int dy = totalHeight - lastY - showImg.getHeight();

					if (dy >= 0
							&& dx > APKUtil.dip2px(getActivity(), 100.0f)) {

						// The background takes the space under the handle, 860px in the example.
						bgView.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								totalHeight - lastY - showImg.getHeight()));

						// The scroll area gets the space above the handle less 140dp:
						// (1920-60)-860-420 = 580px in the example. These layout params types
						// require the parents to be a LinearLayout and a RelativeLayout.
						scrollView
								.setLayoutParams(new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										(totalHeight - showImg.getHeight())
												- (totalHeight - lastY - showImg
														.getHeight())
												- APKUtil.dip2px(
														getActivity(), 140.0f)));
					}
					break;

				}
				choseView.invalidate();
				return true;
			}
		});
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		// Charge query reply: the extra object is the charge, so zero or less plays at once and
		// anything higher asks the user to pay first.
		case R.id.queryvideocc:
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult result = (InfoResult) msg.obj;
				int ccNum = (Integer) result.getExtraObj();
				if (ccNum <= 0) {
					MediaPlayActivity.actionStart(getActivity(), videoId,
							sName, videoUrl, videoImg);
				} else {
					createPromptDialog(ccNum);
				}
			}
			break;

		// Payment reply, sent after the dialog's OK button calls payCC; the result is read
		// directly here.
		case R.id.paycc:
			hideProgress();
			InfoResult result = (InfoResult) msg.obj;
			if (result.isSuccess()) {
				int ccAmount = (Integer) result.getExtraObj();
				// The extra object holds the new balance, stored on the shared user info before
				// playing.
				AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
				MediaPlayActivity.actionStart(getActivity(), videoId, sName,
						videoUrl, videoImg);
			} else {
				// Only this error code gives a toast; other failures end after hiding the
				// progress.
				if (result.getErrorCode().equals("30019")) {
					showToast(getString(R.string.cc_nomal));
				}
			}
			break;
		}
	}

	/**
	 * Builds the pay prompt that shows the charge ccNum.
	 */
	private void createPromptDialog(int ccNum) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		// The dialog is shown before its window is sized and given custom content, which replaces
		// the builder's default view.
		alertDialog.show();
		Player.playRaw(getActivity(), R.raw.ui_warning);
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// 80% of the display width, e.g. 864px on a 1080px display.
		wl.width = (int) (width * 0.8);
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_skill);
		Button btnCancle = (Button) window.findViewById(R.id.btn_cancle_dialog);
		Button btnOk = (Button) window.findViewById(R.id.btn_ok_dialog);
		TextView textView = (TextView) window.findViewById(R.id.dialog_text);
		btnOk.setText(R.string.ok);
		btnCancle.setText(R.string.submit_cancel);
		textView.setText(String.format(getString(R.string.bofang_video_CC),
				ccNum));

		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress stays until the paycc reply reaches onResponse, which hides it.
				showProgress(getString(R.string.requesting));
				loginLogic.payCC(videoId, 0);
				alertDialog.dismiss();
			}
		});
	}

	@OnClick({ R.id.play_video_lay, R.id.show_bg_img })
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.play_video_lay:
			BaseQuestion question = readQuestion.getQuestion();
			String questionId, answerVideoAnalysis;
			if (question instanceof ChoiceQuestion) {
				ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
				questionId = choiceQuestion.getAnswerVideoAnalysis();
				answerVideoAnalysis = choiceQuestion.getAnswerVideoAnalysis();
			} else {
				FillQuestion fillQuestion = (FillQuestion) question;
				questionId = fillQuestion.getAnswerVideoAnalysis();
				answerVideoAnalysis = fillQuestion.getAnswerVideoAnalysis();
			}
			// Nothing happens when the question has no answer video; otherwise the fields are
			// stored before launching.
			if (!TextUtils.isEmpty(answerVideoAnalysis)) {
				this.videoId = questionId;
				this.sName = null;
				this.videoUrl = answerVideoAnalysis;
				this.videoImg = null;
				MediaPlayActivity.actionStart(getActivity(), videoId, sName,
						videoUrl, videoImg);
			}
			break;
		}
	}
}
