/*
 * Shows one choice question that the hosting QuestionActivity supplies by the "index" argument,
 * filling in its text, picture, option view and answer analysis. The activity's actionFrom mode
 * decides which parts are shown. Tapping the video area stores the video fields and opens
 * MediaPlayActivity. onResponse handles paycc and queryvideocc replies for UserLoginLogic
 * requests: it either plays the video from those same stored fields or asks the user to pay, and
 * confirming the payment calls payCC. The video fields must therefore be set before any such reply
 * is handled.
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
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ChoiceQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

/**
 * Must be attached to a QuestionActivity, because onAttach casts to it and init reads the question
 * and mode from it.
 */
public class ChoiceQuestionFragment extends BasicFragment {

    @ViewInject(R.id.content_txt)
    private TextView cotentTxt;
    @ViewInject(R.id.pic_image)
    private SimpleDraweeView picImage;
    @ViewInject(R.id.choice_view)
    private ChoiceView choiceView;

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

    private ChoiceQuestion choiceQuestion;
    private View powerView;
    private QuestionActivity questionActivity;
    private UserLoginLogic loginLogic;
    /**
     * These four fields hold the video chosen for playback and are shared by the click handler,
     * the payment dialog and onResponse.
     */
    private String videoId;
    private String sName;
    private String videoUrl;
    private String videoImg;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_choice_question, this);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here throws a ClassCastException for any other host activity. powerView is
        // cached because init passes it on to choiceView.
        questionActivity = (QuestionActivity) activity;
        powerView = questionActivity.getPowerView();
    }

    @Override protected void init(View v) {
        super.init(v);
        loginLogic = new UserLoginLogic(this);
        // getInt returns 0 when the "index" key is absent, so that case shows the first question.
        final int index = getArguments().getInt("index");
        choiceQuestion = (ChoiceQuestion) questionActivity.getQuestion(index);

        if (!TextUtils.isEmpty(choiceQuestion.getqContent())) {
            // Newlines become <br> so that Html.fromHtml keeps the line breaks, and toString then
            // drops any styling, leaving plain text.
            cotentTxt.setText(Html.fromHtml(APKUtil.decodeString(choiceQuestion.getqContent().replace("\n", "<br>")))
                                                                                                                        .toString());
        } else {
            cotentTxt.setVisibility(View.GONE);
        }

        final String picUrl = choiceQuestion.getqContentPicUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            // The URL is encoded before parsing. The click handler passes the raw URL to the
            // preview screen.
            picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(picUrl)));
            picImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    PicturePreviewActivity.actionStart(getActivity(), 1, picUrl);
                }
            });
        } else {
            picImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(choiceQuestion.getAnswerAnalysis())) {
            // Parsing runs twice. The inner pass turns escaped markup into tags, and the outer
            // pass renders those tags, so "&lt;b&gt;x&lt;/b&gt;" ends up as a bold x.
            analysisTxt.setText(Html.fromHtml(Html.fromHtml(choiceQuestion.getAnswerAnalysis())
                                                          .toString()));
        }

        choiceView.setDataSource(choiceQuestion, questionActivity.actionFrom, powerView, questionActivity);

        // In modes 0, 1, 3, 6 and 8 the analysis, master button and video area are hidden. In
        // modes 2, 4 and 5 the analysis is shown, plus a no-answer note when no option was chosen.
        // Any other mode keeps the layout's default visibility.
        switch (questionActivity.actionFrom) {
            case 0:
            case 1:
            case 3:
            case 6:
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
                if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
                    noAnswerText.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                answerAnalysisLay.setVisibility(View.VISIBLE);
                masterBtn.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
                    noAnswerText.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.paycc:
                hideProgress();
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.isSuccess()) {
                    // The extra object is unboxed as the new balance and saved to the user info
                    // before playback starts.
                    int ccAmount = (int) infoResult.getExtraObj();
                    AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                } else {
                    // Only error code "30019" shows a toast, and any other failure is silent.
                    if (infoResult.getErrorCode().equals("30019")) {
                        showToast(getString(R.string.cc_nomal));
                    }
                }
                break;
            case R.id.queryvideocc:
                hideProgress();
                if (checkResponse(msg)) {
                    infoResult = (InfoResult) msg.obj;
                    int CC = (int) infoResult.getExtraObj();
                    // A price of zero or less plays at once. Otherwise the user is asked to
                    // confirm the price shown in the dialog.
                    if (CC <= 0) {
                        MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                    } else {
                        createPromptDialog(CC);
                    }
                }
                break;
        }
    }

    private void createPromptDialog(int ccNum) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before its window is resized and given content, and the custom
        // layout replaces the default AlertDialog content.
        alertDialog.show();
        Player.playRaw(getActivity(), com.garrenex.mrobot.R.raw.ui_warning);
        Window window = alertDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay()
                      .getWidth();
        // Sets the width to 80% of the display, so a 1080 px wide screen gives 864 px.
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
            @Override public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showProgress(getString(R.string.requesting));
                // The reply comes back through onResponse as R.id.paycc, which then plays the
                // video using the stored fields.
                loginLogic.payCC(videoId, 0);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Bound to both views, but only play_video_lay has a case here.
     */
    @OnClick({R.id.play_video_lay, R.id.master_btn})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.play_video_lay:
                // The video analysis string serves as both the video id and the URL, with no name
                // and the question picture as the cover image. Nothing happens when it is empty.
                if (!TextUtils.isEmpty(choiceQuestion.getAnswerVideoAnalysis())) {
                    videoId = choiceQuestion.getAnswerVideoAnalysis();
                    sName = null;
                    videoUrl = choiceQuestion.getAnswerVideoAnalysis();
                    videoImg = choiceQuestion.getqContentPicUrl();
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                }
                break;
        }
    }

}
