/*
 * Shows one sub-question of a reading question inside QuestionActivity. init looks up the question
 * at the "index" argument and picks the choice or fill layout from the runtime type of the inner
 * question. It then fills the title, content, pictures and analysis, and uses the activity's
 * actionFrom to decide which of the analysis block, master button and video row are visible. A
 * drag handle resizes the scroll area while the finger moves. Tapping the video row stores the
 * video fields and starts MediaPlayActivity. onResponse reads queryvideocc and paycc replies from
 * the same fields, asking through a dialog to spend CC when the video has a price.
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
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.RwReadQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

public class RwReadQuestionFragment extends BasicFragment
{
	private QuestionActivity questionActivity;
	private RwReadQuestion readQuestion;

	@ViewInject (R.id.title_txt)
	private TextView titleTxt;
	@ViewInject (R.id.title_pic_image)
	private SimpleDraweeView titlePicImg;
	@ViewInject (R.id.content_txt)
	private TextView cotentTxt;
	@ViewInject (R.id.pic_image)
	private SimpleDraweeView picImage;

	@ViewInject (R.id.choice_lay)
	private View choiceLay;
	@ViewInject (R.id.choice_view)
	private ChoiceView choiceView;

	@ViewInject (R.id.fill_lay)
	private View fillLay;
	@ViewInject (R.id.fill_view)
	private FillView fillView;

	@ViewInject (R.id.master_btn)
	private Button masterBtn;
	@ViewInject (R.id.play_video_lay)
	private View playView;

	@ViewInject (R.id.answer_analysis_lay)
	private LinearLayout answerAnalysisLay;
	@ViewInject (R.id.analysis_txt)
	private TextView analysisTxt;

	@ViewInject (R.id.no_answer_text)
	private TextView noAnswerText;

	//添加声明属性
	@ViewInject (R.id.choice_listen)
	private View choseView;
	@ViewInject (R.id.chose_bg)
	private View bgView;
	@ViewInject (R.id.scroll_lay)
	private ScrollView scrollView;
	@ViewInject (R.id.show_bg_img)
	private ImageView showImg;
	private UserLoginLogic loginLogic;
	private String videoUrl;
	private String videoId;
	private String sName;
	private String videoImg;
	private int index;
	private View powerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		return inflate(inflater, container, R.layout.fragment_read_question,
				this);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// The host must be a QuestionActivity or this cast throws; powerView is read here because
		// init passes it to both question views.
		questionActivity = (QuestionActivity) activity;
		powerView = questionActivity.getPowerView();
	}

	@Override
	protected void init(View v)
	{
		super.init(v);
		loginLogic = new UserLoginLogic(this);
		// getInt yields 0 when the "index" key is absent, so a missing argument silently shows the
		// first question.
		index = getArguments().getInt("index");
		readQuestion = (RwReadQuestion) questionActivity.getQuestion(index);
		BaseQuestion question = readQuestion.getQuestion();

		String contentTxt;
		String contentPicUrl;
		String answerAnalysis;
		// Any inner question that is not a ChoiceQuestion takes the fill branch, and its cast
		// throws if it is not a FillQuestion either.
		if (question instanceof ChoiceQuestion)
		{
			choiceLay.setVisibility(View.VISIBLE);
			fillLay.setVisibility(View.GONE);
			// Runs annotation injection against the shown sub-layout only, before choiceView is
			// used on the following lines.
			ViewUtils.inject(this, choiceLay);
			ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
			contentTxt = choiceQuestion.getqContent();
			contentPicUrl = choiceQuestion.getqContentPicUrl();
			answerAnalysis = choiceQuestion.getAnswerAnalysis();
			choiceView.setDataSource(choiceQuestion,
					questionActivity.actionFrom, powerView, questionActivity);
		} else
		{
			choiceLay.setVisibility(View.GONE);
			fillLay.setVisibility(View.VISIBLE);
			ViewUtils.inject(this, fillLay);
			final FillQuestion fillQuestion = (FillQuestion) question;
			contentTxt = fillQuestion.getqContent();
			contentPicUrl = fillQuestion.getqContentPicUrl();
			answerAnalysis = fillQuestion.getAnswerAnalysis();
			// The fill data is posted to fillView's queue, so it is applied on the UI thread after
			// init returns rather than during it.
			fillView.post(new Runnable()
			{
				@Override
				public void run()
				{
					fillView.setDataSource(fillQuestion,
							questionActivity.actionFrom,
							powerView, questionActivity);
				}
			});
		}

		if (!TextUtils.isEmpty(readQuestion.getqTitle()))
		{
			// Newlines become <br> before decoding so fromHtml keeps the line breaks, and toString
			// then drops any styling, leaving plain text.
			titleTxt.setText(Html
					.fromHtml(
							APKUtil.decodeString(readQuestion.getqTitle()
									.replace("\n", "<br>"))).toString());
		} else
		{
			titleTxt.setVisibility(View.GONE);
		}

		final String qTitleUrl = readQuestion.getqTitlePicUrl();

		if (!TextUtils.isEmpty(qTitleUrl))
		{
			// The encoded URL is used both for display and for the full-screen preview opened on
			// tap.
			titlePicImg.setImageURI(Uri.parse(APKUtil.UrlEncode(qTitleUrl)));
			titlePicImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					PicturePreviewActivity.actionStart(
							RwReadQuestionFragment.this.getActivity(), 1,
							APKUtil.UrlEncode(qTitleUrl));
				}
			});
		} else
		{
			titlePicImg.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(contentTxt))
		{
			// The first fromHtml turns escaped entities into markup, and the second renders that
			// markup. For example, "&lt;b&gt;x&lt;/b&gt;" ends up as bold x.
			cotentTxt.setText(Html.fromHtml(Html.fromHtml(contentTxt)
					.toString()));
		} else
		{
			cotentTxt.setVisibility(View.GONE);
		}
		// Final copy so the anonymous listener below can capture the URL; unlike the title
		// picture, the preview receives it unencoded.
		final String tempUrl = contentPicUrl;
		if (!TextUtils.isEmpty(contentPicUrl))
		{
			picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(contentPicUrl)));
			picImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					PicturePreviewActivity.actionStart(
							RwReadQuestionFragment.this.getActivity(), 1,
							tempUrl);
				}
			});
		} else
		{
			picImage.setVisibility(View.GONE);
		}

		// When there is no analysis text, analysisTxt keeps whatever the layout gave it.
		if (!TextUtils.isEmpty(answerAnalysis))
		{
			analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());
		}

		// actionFrom 0, 1, 3 and 8 hide analysis, master button and video row; 2 and 4 show the
		// analysis, plus the no-answer note for an unanswered choice question; 5 does the same and
		// then falls through to default's break. Other values leave the layout's defaults.
		switch (questionActivity.actionFrom)
		{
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
				if (question instanceof ChoiceQuestion)
				{
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
					if (TextUtils.isEmpty(choiceQuestion.getMyOptionId()))
					{
						noAnswerText.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 5:
				answerAnalysisLay.setVisibility(View.VISIBLE);
				masterBtn.setVisibility(View.GONE);
				playView.setVisibility(View.GONE);
				if (question instanceof ChoiceQuestion)
				{
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
					if (TextUtils.isEmpty(choiceQuestion.getMyOptionId()))
					{
						noAnswerText.setVisibility(View.VISIBLE);
					}
				}
			default:
				break;
		}

		// Dragging the handle splits the screen between bgView below the finger and the scroll
		// view above it. The listener returns true, so every touch on the handle is consumed.
		showImg.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)//当点击拖动上下移动时scrollview的layout也被动态的改变
			{
				WindowManager manager = getActivity().getWindowManager();
				int screenHeight = manager.getDefaultDisplay().getHeight();
				Rect outRect = new Rect();
				getActivity().getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(outRect);
				// Top of the visible window frame, taken away when measuring the finger's distance
				// from the top of the screen.
				int overlapStrip = outRect.top;
				int Y = (int) event.getRawY();
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_MOVE:
						// Moves are applied only while the whole handle still fits below the
						// finger on screen.
						if ((screenHeight - Y - showImg.getHeight()) >= 0)
						{

							// The finger must also sit more than 100dp below the 45dp band under
							// the frame top, which keeps the scroll view from shrinking further.
							if (Y - APKUtil.dip2px(getActivity(), 45)
									- overlapStrip > APKUtil.dip2px(
									getActivity(), 100))
							{
								// bgView takes the height left below the handle. For example, on a
								// 1920px screen with the finger at Y=1000 and a 60px handle, that
								// is 860px.
								bgView.setLayoutParams(new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT, manager
										.getDefaultDisplay().getHeight() - Y - showImg
										.getHeight()));
								// This reduces to Y minus 140dp. With the numbers above, that is
								// 1920 - 60 - 860 - 140dp = 1000px - 140dp.
								scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT, screenHeight
										- showImg.getHeight()
										- (manager.getDefaultDisplay().getHeight()
										- Y - showImg.getHeight())
										- APKUtil.dip2px(getActivity(), 140)));
							}
						}
						break;
				}
				// Redrawn on every touch event, including those that changed nothing.
				choseView.invalidate();
				return true;

			}
		});

	}

	@Override
	public void onResponse(Message msg)
	{
		super.onResponse(msg);

		switch (msg.what)
		{
			// The extra object is the CC price of the video. A price of 0 or less plays at once
			// using the fields set by the last video request; otherwise the user is asked to
			// confirm payment.
			case R.id.queryvideocc:
				hideProgress();
				if (checkResponse(msg))
				{
					InfoResult infoResult = (InfoResult) msg.obj;
					int ccNum = (Integer) infoResult.getExtraObj();
					if (ccNum <= 0)
					{
						MediaPlayActivity.actionStart(getActivity(), videoId,
								sName, videoUrl, videoImg);
					} else
					{
						createPromptDialog(ccNum);
					}
				}
				break;
			// Unlike the query branch, this reply is not passed through checkResponse first.
			case R.id.paycc:
				hideProgress();

				InfoResult payResult = (InfoResult) msg.obj;
				if (payResult.isSuccess())
				{
					// On success the extra object is the user's new CC balance, stored in the
					// shared user info before playback starts.
					int ccAmount = (Integer) payResult.getExtraObj();
					AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
					MediaPlayActivity.actionStart(getActivity(), videoId, sName,
							videoUrl, videoImg);
				} else
				{
					// Only error code "30019" shows a message; any other failure just hides the
					// progress indicator.
					if (payResult.getErrorCode().equals("30019"))
					{
						showToast(getString(R.string.cc_nomal));
					}
				}
				break;
		}
	}

	private void createPromptDialog(final int ccNum)
	{
		// The dialog is shown before its window is sized and given content, since the window
		// attributes and custom layout are applied to the live window.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();// 先得到构造器
		alertDialog.show();
		Player.playRaw(getActivity(), R.raw.ui_warning);// 播放音乐
		Window window = alertDialog.getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The dialog spans 80% of the display width, e.g. 864px on a 1080px-wide display.
		wl.width = (int) (width * 0.8);
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_skill); // 设置窗口的内容页面

		Button btnCancle = (Button) window
				.findViewById(R.id.btn_cancle_dialog);
		Button btnOk = (Button) window.findViewById(R.id.btn_ok_dialog);
		TextView textView = (TextView) window.findViewById(R.id.dialog_text);

		btnOk.setText(R.string.ok);
		btnCancle.setText(R.string.submit_cancel);
		// The price is formatted into the prompt text.
		textView.setText(String.format(
				getString(R.string.bofang_video_CC), ccNum));
		btnCancle.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				alertDialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				RwReadQuestionFragment.this
						.showProgress(getString(R.string.requesting));
				// Pays for the video in the videoId field; the reply arrives in onResponse as
				// paycc, which hides the progress started just above.
				loginLogic.payCC(videoId, 0);
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * master_btn is bound here but has no case below, so clicking it does nothing.
	 */
	@OnClick ( { R.id.play_video_lay, R.id.master_btn })
	public void onViewClick(View v)
	{
		switch (v.getId())
		{
			case R.id.play_video_lay:
				BaseQuestion question = readQuestion.getQuestion();
				String answerVideoAnalysis;
				String videoUrl;
				if (question instanceof ChoiceQuestion)
				{
					ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
					answerVideoAnalysis = choiceQuestion
							.getAnswerVideoAnalysis();
					// videoUrl is filled from the same getter as the id, so both carry the answer
					// video analysis value.
					videoUrl = choiceQuestion.getAnswerVideoAnalysis();
				} else
				{
					FillQuestion fillQuestion = (FillQuestion) question;
					answerVideoAnalysis = fillQuestion.getAnswerVideoAnalysis();
					videoUrl = fillQuestion.getAnswerVideoAnalysis();
				}
				// With no answer video, the click does nothing.
				if (!TextUtils.isEmpty(answerVideoAnalysis))
				{
					videoId = answerVideoAnalysis;
					// sName and videoImg are cleared so values from an earlier request are not
					// reused; the fields stay set for a later query or payment reply to play the
					// same video.
					sName = null;
					this.videoUrl = videoUrl;
					videoImg = null;
					MediaPlayActivity.actionStart(getActivity(), videoId, sName,
							videoUrl, videoImg);
				}
				break;
			default:
				break;
		}
	}
}
