/*
 * Displays one reading question as a page inside QuestionActivity, using the "index" argument to
 * fetch a WxReadQuestion and fill the choice sub-layout or the fill sub-layout from its inner
 * question. The title, content text, pictures and answer analysis are rendered once in init, and
 * questionActivity.actionFrom decides whether the analysis, master button and video area are
 * shown. Tapping the video area plays the analysis video directly. onResponse handles the replies
 * for video price and payment, keyed by msg.what, and relies on the videoId, sName, videoUrl and
 * videoImg fields set before the request. createPromptDialog confirms the charge and then calls
 * loginLogic.payCC, whose reply comes back through onResponse under R.id.paycc.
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
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.WxReadQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

/**
 * 阅读题型
 * Fragment
 */
public class WxReadQuestionTTFragment extends BasicFragment {
    @ViewInject(R.id.content_txt)
    private TextView cotentTxt;
    @ViewInject(R.id.analysis_txt)
    private TextView analysisTxt;
    @ViewInject(R.id.answer_analysis_lay)
    private LinearLayout answerAnalysisLay;
    @ViewInject(R.id.choice_view)
    private ChoiceView choiceView;
    /**
     * Host activity, cast in onAttach; supplies the question list, actionFrom and the power view
     * passed on to the option views.
     */
    private QuestionActivity questionActivity;

    @ViewInject(R.id.choice_lay)
    private View choiceLay;
    @ViewInject(R.id.fill_lay)
    private View fillLay;
    @ViewInject(R.id.fill_view)
    private FillView fillView;
    @ViewInject(R.id.title_pic_image)
    private SimpleDraweeView titlePicImg;
    @ViewInject(R.id.title_txt)
    private TextView titleTxt;
    @ViewInject(R.id.pic_image)
    private SimpleDraweeView picImage;
    @ViewInject(R.id.no_answer_text)
    private TextView noAnswerText;
    @ViewInject(R.id.play_video_lay)
    private View playView;
    @ViewInject(R.id.master_btn)
    private Button masterBtn;

    private UserLoginLogic loginLogic;
    /**
     * Playback parameters kept in fields so a later payment reply in onResponse can start the same
     * video that was requested.
     */
    private String videoId;
    private String videoUrl;
    private String videoImg;
    private String sName;
    /**
     * Target view taken from the host and handed to ChoiceView/FillView, which use its window
     * position as the end point of the reward animation.
     */
    private View powerView;
    private int index;
    private WxReadQuestion readQuestion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_read_tt_question, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // QuestionActivity.
        questionActivity = (QuestionActivity) activity;
        powerView = questionActivity.getPowerView();
    }

    @Override
    protected void init(View v) {
        super.init(v);
        loginLogic = new UserLoginLogic(this);
        // The fragment must be created with an arguments bundle; a missing bundle throws
        // NullPointerException here, and a missing key reads as 0.
        index = getArguments().getInt("index");
        // The host must hold a WxReadQuestion at this position, or the cast throws.
        readQuestion = (WxReadQuestion) questionActivity.getQuestion(index);
        final BaseQuestion question = readQuestion.getQuestion();
        String contentTxt = null;
        String contentPicUrl = null;
        String answerAnalysis = null;
        // Any inner question that is not a ChoiceQuestion is cast to FillQuestion, so a third
        // question type would throw ClassCastException.
        if (question instanceof ChoiceQuestion) {
            choiceLay.setVisibility(View.VISIBLE);
            fillLay.setVisibility(View.GONE);
            ViewUtils.inject(this, choiceLay);
            ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
            contentTxt = choiceQuestion.getqContent();
            contentPicUrl = choiceQuestion.getqContentPicUrl();
            answerAnalysis = choiceQuestion.getAnswerAnalysis();
            choiceView.setDataSource(choiceQuestion, questionActivity.actionFrom, powerView, questionActivity);
        } else {
            choiceLay.setVisibility(View.GONE);
            fillLay.setVisibility(View.VISIBLE);
            ViewUtils.inject(this, fillLay);
            final FillQuestion fillQuestion = (FillQuestion) question;
            contentTxt = fillQuestion.getqContent();
            contentPicUrl = fillQuestion.getqContentPicUrl();
            answerAnalysis = fillQuestion.getAnswerAnalysis();
            // The fill view is filled in a posted Runnable that runs on the UI thread after init
            // returns, while the choice branch fills its view immediately.
            fillView.post(new Runnable() {
                @Override
                public void run() {
                    fillView.setDataSource(fillQuestion, questionActivity.actionFrom, powerView, questionActivity);
                }
            });
        }

        if (!TextUtils.isEmpty(readQuestion.getqTitle())) {
            // Newlines become <br> because Html.fromHtml collapses raw line breaks; toString then
            // drops all styling and keeps only the plain text.
            titleTxt.setText(Html.fromHtml(APKUtil.decodeString(readQuestion.getqTitle().replace("\n", "<br>"))).toString());
        } else {
            titleTxt.setVisibility(View.GONE);
        }

        final String qTitleUrl = readQuestion.getqTitlePicUrl();
        if (!TextUtils.isEmpty(qTitleUrl)) {
            // The encoded URL is used for loading, while the click opens the preview with the raw
            // qTitleUrl.
            titlePicImg.setImageURI(Uri.parse(APKUtil.UrlEncode(qTitleUrl)));
            titlePicImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        // Effectively final copy, needed because contentPicUrl is reassigned in the branches above
        // and cannot be captured by the anonymous listener.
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

        // An empty analysis leaves the layout's default text in place; whether the section is
        // visible is decided by the switch below.
        if (!TextUtils.isEmpty(answerAnalysis)) {
            analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());
        }

        // Modes 0, 1, 3 and 8 hide the analysis, master button and video area, and modes 2, 4 and
        // 5 show only the analysis; any other value keeps the layout defaults. For example,
        // actionFrom 4 with a choice question whose myOptionId is empty shows the analysis plus
        // the no-answer notice.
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
                    // Only choice questions can show the no-answer notice; fill questions never
                    // do.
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
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.paycc:
                hideProgress();
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.isSuccess()) {
                    // A successful reply carries the new balance as an Integer; it is stored in
                    // the global user info before playback starts.
                    int ccAmount = (int) infoResult.getExtraObj();
                    AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                } else {
                    // Only error code "30019" produces a toast; any other failure just hides the
                    // progress indicator.
                    if (infoResult.getErrorCode().equals("30019")) {
                        showToast(getString(R.string.cc_nomal));
                    }
                }
                break;
            case R.id.queryvideocc:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult1 = (InfoResult) msg.obj;
                    // ccNum is the price of the video: zero or less plays at once, and a positive
                    // price asks for confirmation first.
                    int ccNum = (int) infoResult1.getExtraObj();
                    if (ccNum <= 0) {
                        MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                    } else {
                        createPromptDialog(ccNum);
                    }
                }
                break;
        }
    }

    private void createPromptDialog(final int ccNum) {
        // show() runs before the window size and content view are replaced, so the custom
        // dialog_skill layout takes the place of the default alert content.
        final AlertDialog allowDialog = new AlertDialog.Builder(getActivity()).create();
        allowDialog.show();
        Player.playRaw(getActivity(), R.raw.ui_warning);
        Window window = allowDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The dialog is 80% of the display width, e.g. 1080 px gives 864 px.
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
            public void onClick(View v) {
                allowDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Progress stays visible until onResponse receives the payment reply and calls
                // hideProgress.
                showProgress(getString(R.string.requesting));
                loginLogic.payCC(videoId, 0);
                allowDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.play_video_lay, R.id.master_btn})
    public void onViewClick(View view) {
        String answerVideoAnalysis = "";
        String videoUrl = "";
        BaseQuestion question = readQuestion.getQuestion();
        switch (view.getId()) {
            case R.id.play_video_lay:
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                    // The same analysis value serves as both the video id and the video URL passed
                    // to the player.
                    answerVideoAnalysis = choiceQuestion.getAnswerVideoAnalysis();
                    videoUrl = choiceQuestion.getAnswerVideoAnalysis();
                } else {
                    FillQuestion fillQuestion = (FillQuestion) question;
                    answerVideoAnalysis = fillQuestion.getAnswerVideoAnalysis();
                    videoUrl = fillQuestion.getAnswerVideoAnalysis();
                }
                // An empty analysis value makes the tap do nothing.
                if (!TextUtils.isEmpty(answerVideoAnalysis)) {
                    videoId = answerVideoAnalysis;
                    // The fields are overwritten so that any later payment reply launches with the
                    // values of this video.
                    sName = null;
                    this.videoUrl = videoUrl;
                    videoImg = null;
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl,
                            videoImg);
                }
                break;
            case R.id.master_btn:
                break;
        }
    }
}
