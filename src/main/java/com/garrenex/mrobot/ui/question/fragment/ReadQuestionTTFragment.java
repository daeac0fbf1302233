/*
 * Shows one ReadQuestion, which QuestionActivity supplies by the index in the fragment arguments,
 * and renders its title, content, pictures and analysis. It also shows either a ChoiceView or a
 * FillView for the question it wraps. onAttach must run before init, because init reads
 * questionActivity, its actionFrom mode and the power view captured there. Tapping the video area
 * stores the video details in fields. Replies from UserLoginLogic then reach onResponse: a cost
 * query either starts playback or opens a pay dialog, the dialog's OK sends payCC, and the paycc
 * reply updates the user's amount and starts playback from those stored fields.
 */
package com.garrenex.mrobot.ui.question.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ReadQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

public class ReadQuestionTTFragment extends BasicFragment {
	@ViewInject(R.id.title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.title_pic_image)
	private SimpleDraweeView titlePicImg;
	@ViewInject(R.id.content_txt)
	private TextView cotentTxt;
	@ViewInject(R.id.pic_image)
	private SimpleDraweeView picImage;
	@ViewInject(R.id.choice_view)
	private ChoiceView choiceView;
	@ViewInject(R.id.choice_lay)
	private View choiceLay;
	@ViewInject(R.id.fill_view)
	private FillView fillView;
	@ViewInject(R.id.fill_lay)
	private View fillLay;

	@ViewInject(R.id.answer_analysis_lay)
	private LinearLayout answerAnalysisLay;
	@ViewInject(R.id.analysis_txt)
	private TextView analysisTxt;
	@ViewInject(R.id.master_btn)
	private Button masterBtn;
	@ViewInject(R.id.play_video_lay)
	private View playView;
	@ViewInject(R.id.no_answer_text)
	private TextView noAnswerText;

	/**
	 * Position read from the arguments and used to fetch this fragment's question from the host
	 * activity.
	 */
	private int index;
	private ReadQuestion readQuestion;

	/**
	 * These four fields hold the last chosen video. Replies that arrive later in onResponse, and
	 * the pay dialog, read them instead of taking parameters.
	 */
	private String videoImg;
	private String videoId;
	private String videoUrl;
	private String sName;
	/**
	 * Taken from the host in onAttach and handed unchanged to whichever sub-view is shown.
	 */
	private View powerView;
	private QuestionActivity questionActivity;
	private UserLoginLogic loginLogic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflate(inflater, container, R.layout.fragment_read_tt_question, this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a QuestionActivity, or this cast throws a ClassCastException.
		questionActivity = (QuestionActivity) activity;
		powerView = questionActivity.getPowerView();
	}

	@Override
	protected void init(View v) {
		super.init(v);
		loginLogic = new UserLoginLogic(this);
		// Bundle.getInt returns 0 when the "index" key is absent, so a missing argument silently
		// loads the first question.
		index = getArguments().getInt("index");
		readQuestion = (ReadQuestion)questionActivity.getQuestion(index);
		BaseQuestion question = readQuestion.getQuestion();

		final String contentTxt;
		final String contentPicUrl;
		final String answerAnalysis;
		// Any wrapped question that is not a ChoiceQuestion is cast to FillQuestion, so a third
		// subtype would throw a ClassCastException here.
		if (question instanceof ChoiceQuestion) {
			choiceLay.setVisibility(View.VISIBLE);
			fillLay.setVisibility(View.GONE);
			// Runs annotation injection against the chosen sub-layout before the sub-view is used
			// a few lines below.
			ViewUtils.inject(this, choiceLay);
			ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
			contentTxt = choiceQuestion.getqContent();
			contentPicUrl = choiceQuestion.getqContentPicUrl();
			answerAnalysis = choiceQuestion.getAnswerAnalysis();
			choiceView.setDataSource(choiceQuestion, questionActivity.actionFrom, powerView, questionActivity);
		} else{
			choiceLay.setVisibility(View.GONE);
			fillLay.setVisibility(View.VISIBLE);
			ViewUtils.inject(this, fillLay);
			final FillQuestion fillQuestion = (FillQuestion) question;
			contentTxt = fillQuestion.getqContent();
			contentPicUrl = fillQuestion.getqContentPicUrl();
			answerAnalysis = fillQuestion.getAnswerAnalysis();
			// Posted, so setDataSource runs on the UI queue after init has returned and the
			// remaining text and visibility setup below is already done.
			fillView.post(new Runnable() {
				@Override
				public void run() {
					fillView.setDataSource(fillQuestion, questionActivity.actionFrom, powerView, questionActivity);
				}
			});
		}

		if (!TextUtils.isEmpty(readQuestion.getqTitle())) {
			// Newlines become <br> before HTML parsing, because Html.fromHtml collapses raw
			// whitespace. toString then drops the spans and leaves plain text with the breaks
			// kept.
			titleTxt.setText(Html.fromHtml(APKUtil.decodeString(readQuestion.getqTitle().replace("\n", "<br>"))).toString());
		} else {
			titleTxt.setVisibility(View.GONE);
		}
		final String qTitleUrl = readQuestion.getqTitlePicUrl();
		if (!TextUtils.isEmpty(qTitleUrl)) {
			// Only the displayed URI is encoded. The preview receives the raw qTitleUrl.
			titlePicImg.setImageURI(Uri.parse(APKUtil.UrlEncode(qTitleUrl)));
			titlePicImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					PicturePreviewActivity.actionStart(getActivity(), 1, qTitleUrl);
				}
			});
		} else {
			titlePicImg.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(contentTxt)) {
			cotentTxt.setText(Html.fromHtml(contentTxt).toString());
		} else {
			cotentTxt.setVisibility(View.GONE);
		}
		// Captured by the click listener below, which opens the unencoded content picture in the
		// preview.
		final String tempUrl = contentPicUrl;
		if (!TextUtils.isEmpty(contentPicUrl)) {
			picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(contentPicUrl)));
			picImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					PicturePreviewActivity.actionStart(getActivity(), 1, tempUrl);
				}
			});
		} else {
			picImage.setVisibility(View.GONE);
		}
		// The analysis text is filled whenever it is present, even in modes where the switch below
		// keeps its layout hidden.
		if (!TextUtils.isEmpty(answerAnalysis)) {
			analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());
		}
		// Only modes 2, 4 and 5 reveal the analysis. Every listed case hides the master button and
		// video area, and the default branch leaves all visibilities as the layout set them.
		switch (questionActivity.actionFrom) {
		case 0:// 正常做题
			answerAnalysisLay.setVisibility(View.GONE);
			masterBtn.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			break;
		case 1:// 对照标准答案
			answerAnalysisLay.setVisibility(View.GONE);
			masterBtn.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			break;
		case 2://浏览已完成的任务
		case 4://分析报告
			answerAnalysisLay.setVisibility(View.VISIBLE);
			masterBtn.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			if (question instanceof ChoiceQuestion) {
				ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
				// The no-answer notice applies only to choice questions with an empty selected
				// option id. Fill questions never show it.
				if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
					noAnswerText.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 3://mock考试
			answerAnalysisLay.setVisibility(View.GONE);
			masterBtn.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			break;
		case 5://章节测评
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
		case 8://课程
			answerAnalysisLay.setVisibility(View.GONE);
			masterBtn.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		// A count of 0 or below plays the video at once. A positive count, for example 3, opens
		// the pay dialog showing 3 instead.
		case R.id.queryvideocc:
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult infoResult = (InfoResult) msg.obj;
				int ccNum = (Integer) infoResult.getExtraObj();
				if (ccNum <= 0) {
					MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
				} else {
					createPromptDialog(ccNum);
				}
			}
			break;
		// On success the returned amount is stored on the shared user info, then the video plays
		// using the stored fields. On failure only that one error code gives a toast, and any
		// other failure only hides the progress indicator.
		case R.id.paycc: {
			hideProgress();
			InfoResult infoResult = (InfoResult) msg.obj;
			if (infoResult.isSuccess()) {
				int ccAmount = (Integer) infoResult.getExtraObj();
				AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
				MediaPlayActivity.actionStart(getActivity(), videoId, sName,
						videoUrl, videoImg);
			} else {
				if (infoResult.getErrorCode().equals("30019")) {
					showToast(getString(R.string.cc_nomal));
				}
			}
		}
			break;

		default:
			break;
		}
	}

	private void createPromptDialog(int ccNum) {
		// The dialog is shown before its window is configured, and setContentView then replaces
		// the default dialog content with the custom layout.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();
		Player.playRaw(getActivity(), R.raw.ui_warning);
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The width is 80% of the display, for example 1080 px gives 864 px.
		wl.width = (int) (width * 0.8);
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_skill);
		Button btnCancle = (Button) window.findViewById(R.id.btn_cancle_dialog);
		Button btnOk = (Button) window.findViewById(R.id.btn_ok_dialog);
		TextView textView = (TextView) window.findViewById(R.id.dialog_text);
		btnOk.setText(R.string.ok);
		btnCancle.setText(R.string.submit_cancel);
		textView.setText(String.format(getString(R.string.bofang_video_CC), ccNum));
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// OK sends payCC for the stored videoId with 0 as the second argument and closes
				// the dialog. The result comes back to onResponse under paycc.
				showProgress(getString(R.string.requesting));
				loginLogic.payCC(videoId, 0);
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Two raw ids are bound here, but the switch below acts only on play_video_lay. Any other id
	 * falls through to default and does nothing.
	 */
	@OnClick({ 2131493292, 2131493293 })
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.play_video_lay:
			String answerVideoAnalysis;
			String videoUrl;
			// The analysis value is used both as the video id and as the URL, and playback starts
			// without a cost query. If the value is empty, nothing happens.
			BaseQuestion question = readQuestion.getQuestion();
			if (question instanceof ChoiceQuestion){
				ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
				answerVideoAnalysis = choiceQuestion.getAnswerVideoAnalysis();
				videoUrl = choiceQuestion.getAnswerVideoAnalysis();
			}else{
				FillQuestion fillQuestion = (FillQuestion) question;
				answerVideoAnalysis = fillQuestion.getAnswerVideoAnalysis();
				videoUrl = fillQuestion.getAnswerVideoAnalysis();
			}

			if (!TextUtils.isEmpty(answerVideoAnalysis)) {
				videoId = answerVideoAnalysis;
				sName = null;
				// The local videoUrl shadows the field, so this.videoUrl is needed to keep the
				// value for later pay replies.
				this.videoUrl = videoUrl;
				videoImg = null;
				MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
			}
			break;

		default:
			break;
		}
	}
}
