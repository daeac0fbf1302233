/*
 * Shows one reading item whose single sub-question is either a choice or a fill-in question, using
 * the item that the host QuestionActivity holds at the "index" argument. onAttach caches the host
 * activity and its power view. init then renders the title, pictures, content and analysis, and
 * hands the sub-question to ChoiceView or FillView. The activity's actionFrom value both goes to
 * those views and decides which analysis widgets are shown. A tap on the video area stores the
 * video fields and opens MediaPlayActivity, and onResponse reuses those stored fields when a
 * video-query or payment reply arrives.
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
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdYdReadQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

/**
 * 阅读题出题(单个), 子题为选择题或填空题
 */
public class TdYdReadQuestionTTFragment extends BasicFragment{
	@ViewInject(R.id.title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.title_pic_image)
	private SimpleDraweeView titlePicImg;
	
	@ViewInject(R.id.choice_lay)
	private View choiceLay;
	@ViewInject(R.id.answer_analysis_lay)
	private LinearLayout answerAnalysisLay;
	@ViewInject(R.id.choice_view)
	private ChoiceView choiceView;
	
	@ViewInject(R.id.fill_lay)
	private View fillLay;
	@ViewInject(R.id.fill_view)
	private FillView fillView;
	
	@ViewInject(R.id.content_txt)
	private TextView cotentTxt;
	@ViewInject(R.id.pic_image)
	private SimpleDraweeView picImage;
	
	@ViewInject(R.id.analysis_txt)
	private TextView analysisTxt;
	@ViewInject(R.id.play_video_lay)
	private View playView;
	@ViewInject(R.id.master_btn)
	private Button masterBtn;
	@ViewInject(R.id.no_answer_text)
	private TextView noAnswerText;
	
	/**
	 * Set in onAttach and read throughout init, so init relies on attachment having already
	 * happened.
	 */
	private QuestionActivity questionActivity;
	private TdYdReadQuestion readQuestion;
	private int index;
	/**
	 * Taken from the host activity and only passed on to ChoiceView or FillView.
	 */
	private View powerView;
	
	private UserLoginLogic loginLogic;
	/**
	 * The four video fields are written by onViewClick and read back by onResponse, so they always
	 * describe the most recently tapped video.
	 */
	private String videoId;
	private String sName;
	private String videoUrl;
	private String videoImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflate(inflater, container,R.layout.fragment_read_tt_question, this);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is hosted by any activity other than
		// QuestionActivity.
		questionActivity= (QuestionActivity) activity;
		powerView=questionActivity.getPowerView();
	}
	
	@Override
	protected void init(View v) {
		super.init(v);
		// The payment dialog later calls payCC on this instance.
		loginLogic = new UserLoginLogic(this);
		
		// Bundle.getInt returns 0 when "index" is absent, so a missing argument silently shows the
		// first item.
		index=getArguments().getInt("index");
		// Assumes the item at this index is a TdYdReadQuestion; any other type fails the cast.
		readQuestion=(TdYdReadQuestion) questionActivity.getQuestion(index);
		
		BaseQuestion question=readQuestion.getQuestion();
		String contentTxt;
		final String contentPicUrl;
		String answerAnalysis;
		// Every sub-question that is not a ChoiceQuestion is cast to FillQuestion, so a third
		// subtype would throw here.
		if(question instanceof ChoiceQuestion){
			choiceLay.setVisibility(View.VISIBLE);
			fillLay.setVisibility(View.GONE);
			// Injects again against the now-visible choice layout so that its own fields are bound
			// from it.
			ViewUtils.inject(this, choiceLay);
			
			final ChoiceQuestion choiceQuestion=(ChoiceQuestion)question;
			contentTxt=choiceQuestion.getqContent();
			contentPicUrl=choiceQuestion.getqContentPicUrl();
			answerAnalysis=choiceQuestion.getAnswerAnalysis();
			choiceView.setDataSource(choiceQuestion, questionActivity.actionFrom, powerView,questionActivity);
		}else{
			choiceLay.setVisibility(View.GONE);
			fillLay.setVisibility(View.VISIBLE);
			ViewUtils.inject(this, fillLay);
			
			final FillQuestion fillQuestion=(FillQuestion)question;
			contentTxt=fillQuestion.getqContent();
			contentPicUrl=fillQuestion.getqContentPicUrl();
			answerAnalysis=fillQuestion.getAnswerAnalysis();
			// Posting defers setDataSource to a later turn of the UI thread's message queue, so it
			// runs after init has returned.
			fillView.post(new Runnable() {
				@Override
				public void run() {
					fillView.setDataSource(fillQuestion, questionActivity.actionFrom,powerView,questionActivity);
				}
			});
		}
		if (!TextUtils.isEmpty(readQuestion.getqTitle())) {
			// Newlines become <br> before HTML parsing, because raw newlines would otherwise
			// collapse. toString then keeps only the plain text.
			titleTxt.setText(Html.fromHtml(APKUtil.decodeString(readQuestion.getqTitle().replace("\n", "<br>"))).toString());
		}else {
			titleTxt.setVisibility(View.GONE);
		}
		final String qTitleUrl = readQuestion.getqTitlePicUrl();
		if (!TextUtils.isEmpty(qTitleUrl)) {
			// The image loads from the URL-encoded form, while the preview below receives the raw
			// URL.
			titlePicImg.setImageURI(Uri.parse(APKUtil.UrlEncode(qTitleUrl)));
			titlePicImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PicturePreviewActivity.actionStart(getActivity(), 1, qTitleUrl);
				}
			});
		}else {
			titlePicImg.setVisibility(View.GONE);
		}
		
		
		if (!TextUtils.isEmpty(contentTxt)) {
			cotentTxt.setText(Html.fromHtml(contentTxt).toString());
		}else {
			cotentTxt.setVisibility(View.GONE);
		}
		final String tempUrl=contentPicUrl;
		if (!TextUtils.isEmpty(contentPicUrl)) {
			picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(contentPicUrl)));
			picImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PicturePreviewActivity.actionStart(getActivity(), 1, tempUrl);
				}
			});
		}else {
			picImage.setVisibility(View.GONE);
		}
		
		
		// An empty analysis leaves the text view as the layout defines it; its visibility is
		// decided by the switch below.
		if (!TextUtils.isEmpty(answerAnalysis)) {
			analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());
		}
		
		// Values 0, 1, 3 and 8 hide the analysis block, while 2, 4 and 5 show it. Any other value
		// leaves the layout defaults. All six listed values hide the master button and the video
		// area.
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
			if(question instanceof ChoiceQuestion){
				ChoiceQuestion choiceQuestion=(ChoiceQuestion)question;
				// An empty option id means no option was picked, so "no answer" is shown. Fill
				// questions never show this note.
				if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
					noAnswerText.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 5:
			answerAnalysisLay.setVisibility(View.VISIBLE);
			masterBtn.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			if(question instanceof ChoiceQuestion){
				ChoiceQuestion choiceQuestion=(ChoiceQuestion)question;
				if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
					noAnswerText.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
	
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.queryvideocc:
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult result=(InfoResult)msg.obj;
				// Unboxes the extra object, so a null extra throws. For example, ccNum 3 opens the
				// cost prompt, while 0 starts playback at once.
				int ccNum=(Integer) result.getExtraObj();
				if (ccNum>0) {
					createPromptDialog(ccNum);
				}else{
					MediaPlayActivity.actionStart(getActivity(), videoId, sName,videoUrl,videoImg);
				}
			}
			break;
		case R.id.paycc:
			hideProgress();
			// Unlike the query branch, this reply is not passed through checkResponse and is
			// judged only by isSuccess.
			InfoResult infoResult = (InfoResult) msg.obj;
			if (infoResult.isSuccess()) {
				int ccAmount=(Integer) infoResult.getExtraObj();
				// Stores the returned balance on the app-wide user info before playback starts.
				AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
				MediaPlayActivity.actionStart(getActivity(), videoId, sName,videoUrl,videoImg);
			}else{
				// Only this error code produces a toast; every other failure is silent.
				if (infoResult.getErrorCode().equals("30019")) {
					showToast(getString(R.string.cc_nomal));
				}
			}
			break;
		}
	}
	
	/**
	 * 请求是否购买视频提示弹框
	 * @param ccNum
	 */
	private void createPromptDialog(int ccNum){
		final AlertDialog alertDialog=new AlertDialog.Builder(getActivity()).create();
		// The dialog is shown first so that its window exists before the attributes and content
		// view are applied.
		alertDialog.show();
		Player.playRaw(getActivity(), R.raw.ui_warning);
		Window window=alertDialog.getWindow();
		WindowManager.LayoutParams wl=window.getAttributes();
		WindowManager wm=(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width=wm.getDefaultDisplay().getWidth();
		// Uses 80% of the display width; for example, a 1080 px wide display gives an 864 px
		// dialog.
		wl.width=(int) ((int) width*0.8);
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_skill);
		
		Button btnCancle=(Button) window.findViewById(R.id.btn_cancle_dialog);
		Button btnOk=(Button) window.findViewById(R.id.btn_ok_dialog);
		TextView textView=(TextView) window.findViewById(R.id.dialog_text);
		btnOk.setText(R.string.ok);
		btnCancle.setText(R.string.submit_cancel);
		
		textView.setText(String.format(getString(R.string.bofang_video_CC),ccNum));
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
				// Pays for the last tapped videoId; the reply comes back to onResponse as paycc.
				loginLogic.payCC(videoId, 0);
				alertDialog.dismiss();
			}
		});
	}
	
	/**
	 * Two view ids are bound here, but only play_video_lay has a case, so the other id does
	 * nothing.
	 */
	@OnClick({2131493292, 2131493293})
	public void onViewClick(View v){
		switch (v.getId()) {
		case R.id.play_video_lay:
			BaseQuestion question=readQuestion.getQuestion();
			String answerVideoAnalysis;
			String videoUrl;

			if (question instanceof ChoiceQuestion){
				ChoiceQuestion choiceQuestion=(ChoiceQuestion)question;
				answerVideoAnalysis=choiceQuestion.getAnswerVideoAnalysis();
				videoUrl=choiceQuestion.getAnswerVideoAnalysis();
			}else{
				FillQuestion fillQuestion=(FillQuestion)question;
				answerVideoAnalysis=fillQuestion.getAnswerVideoAnalysis();
				videoUrl=fillQuestion.getAnswerVideoAnalysis();
			}
			
			// With no video analysis id, the tap is ignored and the stored fields keep their
			// earlier values.
			if (!TextUtils.isEmpty(answerVideoAnalysis)) {
				this.videoId=answerVideoAnalysis;
				this.sName=null;
				this.videoUrl=videoUrl;
				this.videoImg=null;
				// Passes the videoImg field, which was set to null just above.
				MediaPlayActivity.actionStart(getActivity(), answerVideoAnalysis, null,videoUrl,videoImg);
			}
			break;
		}
	}
}
