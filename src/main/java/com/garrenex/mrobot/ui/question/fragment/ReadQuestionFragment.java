/*
 * Shows one reading-comprehension question taken from the hosting QuestionActivity by the "index"
 * argument: its title, title image, content text, content image and an inner choice or fill answer
 * card. The host's actionFrom value decides whether the answer analysis and the unanswered notice
 * appear. A draggable divider resizes the upper scroll area against the answer area below it.
 * onAttach must run before init, because init reads the host activity and its power view. The
 * video fields set on click are reused by onResponse when CC query or pay replies from
 * UserLoginLogic arrive, and createPromptDialog confirms a payment first.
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

/**
 * 阅读理解问题
 */
public class ReadQuestionFragment extends BasicFragment {

	@ViewInject(R.id.title_txt) private TextView titleTxt; // 大标题
	@ViewInject(R.id.title_pic_image) private SimpleDraweeView titlePicImg; // 标题图片
	@ViewInject(R.id.content_txt) private TextView cotentTxt; // 具体内容
	@ViewInject(R.id.pic_image) private SimpleDraweeView picImage; // 内容图片
	@ViewInject(R.id.choice_lay) private View choiceLay; // 多选view
	@ViewInject(R.id.fill_lay) private View fillLay; // 填空view
	@ViewInject(R.id.choice_view) private ChoiceView choiceView; // 选择题答题卡
	@ViewInject(R.id.fill_view) private FillView fillView; // 填空题答题卡

	@ViewInject(R.id.answer_analysis_lay) private LinearLayout answerAnalysisLay; // 答案解析LAY
	@ViewInject(R.id.analysis_txt) private TextView analysisTxt; // 解析内容
	@ViewInject(R.id.no_answer_text) private TextView noAnswerText; // 是不做的题
	@ViewInject(R.id.master_btn) private Button masterBtn; // 添加掌握
	@ViewInject(R.id.play_video_lay) private View playView; // 视频解析的播放按钮
	/**
	 * Taken from the host in onAttach and handed to whichever answer card is shown.
	 */
	private View powerView; // PowerView

	/**
	 * Position of this question in the host's list, read from the "index" argument in init.
	 */
	private int index;
	private QuestionActivity questionActivity;
	/**
	 * Holds the shared title data; getQuestion() gives the inner question, either a ChoiceQuestion
	 * or one treated as a FillQuestion.
	 */
	private ReadQuestion readQuestion;


	@ViewInject(R.id.chose_bg) private View bgView; // 背景区
	@ViewInject(R.id.choice_listen) private View choseView; // 选择区域
	@ViewInject(R.id.show_bg_img) private ImageView showImg; // 分隔条
	@ViewInject(R.id.scroll_lay) private ScrollView scrollView; // 上面内容

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflate(inflater, container, R.layout.fragment_read_question, this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		questionActivity = (QuestionActivity) activity;
		powerView = questionActivity.getPowerView();
	}

	@Override
	protected void init(View v) {
		super.init(v);
		loginLogic = new UserLoginLogic(this);
		// getArguments() must not be null; a missing "index" key gives 0 from getInt.
		index = getArguments().getInt("index");
		readQuestion = (ReadQuestion) questionActivity.getQuestion(index);
		BaseQuestion question = readQuestion.getQuestion();
		String contentTxt;
		String contentPicUrl;
		String answerAnalysis;
		// Anything that is not a ChoiceQuestion is cast to FillQuestion in the else branch, so any
		// other subtype throws ClassCastException.
		if (question instanceof ChoiceQuestion) { // 选择题
			choiceLay.setVisibility(View.VISIBLE);
			fillLay.setVisibility(View.GONE);
			// Injects annotated fields again with the visible card layout as the root, so the card
			// view inside it is bound before setDataSource uses it.
			com.garrenex.mrobot.framework.ui.base.annotations.ViewUtils.inject(this, choiceLay);
			ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
			contentTxt = choiceQuestion.getqContent();
			contentPicUrl = choiceQuestion.getqContentPicUrl();
			answerAnalysis = choiceQuestion.getAnswerAnalysis();
			choiceView.setDataSource(choiceQuestion, questionActivity.actionFrom, powerView, questionActivity); // 选择题目内容
		} else { // 填空题
			choiceLay.setVisibility(View.GONE);
			fillLay.setVisibility(View.VISIBLE);
			com.garrenex.mrobot.framework.ui.base.annotations.ViewUtils.inject(this, fillLay);
			final FillQuestion fillQuestion = (FillQuestion) question;
			contentTxt = fillQuestion.getqContent();
			contentPicUrl = fillQuestion.getqContentPicUrl();
			answerAnalysis = fillQuestion.getAnswerAnalysis();
			// Filling the card is posted to the UI queue, so it runs after init returns and after
			// fillView has been attached.
			fillView.post(new Runnable() {
				@Override
				public void run() {
					fillView.setDataSource(fillQuestion, questionActivity.actionFrom, powerView, questionActivity);
				}
			});
		}
		if (!TextUtils.isEmpty(readQuestion.getqTitle())) {
			// Newlines become <br> so line breaks survive HTML parsing; toString() then drops
			// styling, so the title shows as plain text.
			titleTxt.setText(Html.fromHtml(APKUtil.decodeString(readQuestion.getqTitle().replace("\n","<br>"))).toString());
		} else {
			titleTxt.setVisibility(View.GONE);
		}
		final String qTitleUrl = readQuestion.getqTitlePicUrl();
		if (!TextUtils.isEmpty(qTitleUrl)) {
			// The image loads the encoded URL, and the preview is opened with the same encoded
			// URL.
			titlePicImg.setImageURI(Uri.parse(APKUtil.UrlEncode(qTitleUrl)));
			titlePicImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PicturePreviewActivity.actionStart(getActivity(), 1, APKUtil.UrlEncode(qTitleUrl));
				}
			});
		} else {
			titlePicImg.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(contentTxt)) {
			// The content is parsed twice. The first pass unescapes entities and the second
			// renders the result, e.g. "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>", which shows a
			// bold x.
			cotentTxt.setText(Html.fromHtml(Html.fromHtml(contentTxt).toString()));
		} else {
			cotentTxt.setVisibility(View.GONE);
		}
		// The copy is needed because contentPicUrl is assigned in two branches and so cannot be
		// captured by the listener; the preview gets this raw URL, while the image loads the
		// encoded form.
		final String tempUrl = contentPicUrl;
		if (!TextUtils.isEmpty(contentPicUrl)) {
			picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(contentPicUrl)));
			picImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PicturePreviewActivity.actionStart(getActivity(), 1, tempUrl);
				}
			});
		} else {
			picImage.setVisibility(View.GONE);
		}
		// When the analysis is empty, analysisTxt keeps whatever text the layout gives it.
		if (!TextUtils.isEmpty(answerAnalysis)) {
			analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());// 解析内容
		}
		// For 0, 1, 3 and 8 the analysis, master button and video area are hidden; for 2, 4 and 5
		// the analysis shows, plus the unanswered notice for a choice question with no chosen
		// option id; any other value leaves the layout's visibility as is.
		switch (questionActivity.actionFrom) {
			case 0:
			case 1:
			case 3:
			case 8:
				answerAnalysisLay.setVisibility(View.GONE);
				masterBtn.setVisibility(View.GONE);
				playView.setVisibility(View.GONE);
				break;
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
		}
		showImg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				WindowManager manager = getActivity().getWindowManager();
				manager.getDefaultDisplay().getHeight();

				Rect rect = new Rect();
				Window window = getActivity().getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rect);
				// The top of the visible frame is used as the status bar height.
				int StatusBarHeight = rect.top;

				int Y = (int) event.getRawY();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_MOVE:
						// The space below the divider is the screen height minus the finger Y
						// minus the divider height. A move is applied only if that is non-negative
						// and Y, less 45dp and the status bar, still exceeds 100dp. Example:
						// screen 1920px, density 3, status bar 75px, divider 30px, Y 1000: the
						// space is 890, and 1000-135-75=790 > 300, so bgView gets 890px and the
						// scroll area gets 1920-30-890-420=580px.
						int residueHight = manager.getDefaultDisplay().getHeight() - Y - showImg.getHeight();
						if (residueHight >= 0 && Y - APKUtil.dip2px(getActivity(), 45) - StatusBarHeight > APKUtil.dip2px(getActivity(), 100)) {
							bgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, manager.getDefaultDisplay().getHeight() - Y - showImg.getHeight()));
							scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									manager.getDefaultDisplay().getHeight() - showImg.getHeight()
											- (manager.getDefaultDisplay().getHeight() - Y - showImg.getHeight()) - APKUtil.dip2px(getActivity(), 140)));
						}
						break;
				}
				choseView.invalidate();
				// Returning true for every event, including ACTION_DOWN, is what keeps the
				// following ACTION_MOVE events coming to this listener.
				return true; // 禁用长按事件
			}
		});
	}

	/**
	 * Set in onViewClick and read again in onResponse, so a pay or query reply plays the video
	 * last chosen.
	 */
	private String videoId;
	private String sName;
	private String videoUrl;
	private String videoImg;

	// 用于监听CC视频支付时的回调消息
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
			// On success the extra object is the user's new CC balance; it is stored on the global
			// user info before playback starts. Of the failures, only error code "30019" shows a
			// toast; others pass silently.
			case R.id.paycc: {
				hideProgress();
				InfoResult infoResult = (InfoResult) msg.obj;
				if (infoResult.isSuccess()) {
					int ccAmount = (Integer) infoResult.getExtraObj(); // 用户ccAmount
					AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
					MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
				} else {
					if (infoResult.getErrorCode().equals("30019")) {
						showToast(getString(R.string.cc_nomal));
					}
				}
			}
			break;
			// A cost of zero or less plays at once; a positive cost opens the confirmation dialog,
			// whose OK button sends the pay request answered in the case above.
			case R.id.queryvideocc: {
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
			}
			break;
		}
	}

	private UserLoginLogic loginLogic;

	/**
	 * The dialog is shown before its window is changed, and the custom layout is set afterwards so
	 * it replaces the content placed when showing. The width is 80% of the screen, e.g. 1080px
	 * gives 864px.
	 */
	private void createPromptDialog(final int ccNum) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();
		Player.playRaw(getActivity(), R.raw.ui_warning);
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wl.width = (int) (width * 0.8);
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_skill);// 为确认框设置内容

		final Button btnCancle = (Button) window.findViewById(R.id.btn_cancle_dialog);
		final Button btnOk = (Button) window.findViewById(R.id.btn_ok_dialog);
		final TextView textView = (TextView) window.findViewById(R.id.dialog_text);
		btnOk.setText(R.string.ok);
		btnCancle.setText(R.string.submit_cancel);
		// The string resource gets ccNum formatted into it as the cost to show.
		textView.setText(String.format(getString(R.string.bofang_video_CC), ccNum));

		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress(getString(R.string.requesting));
				// The progress shown here is hidden when the R.id.paycc reply reaches onResponse.
				loginLogic.payCC(videoId, 0);
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Only R.id.play_video_lay is acted on in the switch; a click from any other listed id does
	 * nothing.
	 */
	@OnClick({2131493292, 2131493293})
	public void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.play_video_lay: {
				BaseQuestion question = readQuestion.getQuestion();
				String answerVideoAnalysis;
				String videoUrl;
				if (question instanceof ChoiceQuestion) { // 选择题
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
					answerVideoAnalysis = choiceQuestion.getAnswerVideoAnalysis();
					videoUrl = choiceQuestion.getAnswerVideoAnalysis();
				} else { // 填空题
					final FillQuestion fillQuestion = (FillQuestion) question;
					answerVideoAnalysis = fillQuestion.getAnswerVideoAnalysis();
					videoUrl = fillQuestion.getAnswerVideoAnalysis();
				}
				// An empty video analysis id does nothing. Otherwise the fields are stored for
				// later replies, and the video starts straight away without a CC query.
				if (!TextUtils.isEmpty(answerVideoAnalysis)) {
					videoId = answerVideoAnalysis;
					sName = null;
					this.videoUrl = videoUrl;
					videoImg = null;
					MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
				}
			}
			break;
		}

	}
}
