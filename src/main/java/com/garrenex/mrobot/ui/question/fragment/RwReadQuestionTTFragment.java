/*
 * Shows one reading question taken from the hosting QuestionActivity: a passage title and an
 * optional title picture, plus one sub-question shown either in a choice view or a fill view, with
 * its own text, picture and analysis. onAttach keeps the activity, and init then looks the
 * question up by the "index" argument, so onAttach must run before init. The activity's actionFrom
 * value decides whether the analysis area, master button and video area are shown. Replies to
 * video cost queries and payments arrive in onResponse, which may open a cost prompt dialog whose
 * OK button sends a payment request answered through the same method.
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
import android.view.Display;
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
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.RwReadQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

/**
 * 阅读
 */
public class RwReadQuestionTTFragment extends BasicFragment {

    @ViewInject(R.id.title_pic_image)
    private SimpleDraweeView titlePicImg;//题干图片
    @ViewInject(R.id.pic_image)
    private SimpleDraweeView picImage;//题目图片
    @ViewInject(R.id.title_txt)
    private TextView titleTxt;//题干
    @ViewInject(R.id.content_txt)// 题目
    private TextView cotentTxt;
    @ViewInject(R.id.choice_lay)
    private View choiceLay;
    @ViewInject(R.id.choice_view)
    private ChoiceView choiceView;
    @ViewInject(R.id.fill_lay)
    private View fillLay;
    @ViewInject(R.id.fill_view)
    private FillView fillView;
    @ViewInject(R.id.analysis_txt)
    private TextView analysisTxt;//题目解析
    @ViewInject(R.id.answer_analysis_lay)
    private LinearLayout answerAnalysisLay;
    @ViewInject(R.id.no_answer_text)
    private TextView noAnswerText;
    @ViewInject(R.id.master_btn)
    private Button masterBtn;
    @ViewInject(R.id.play_video_lay)
    private View playView;

    /**
     * Position of this question in the activity's list, read from the fragment arguments.
     */
    private int index;
    private RwReadQuestion readQuestion;
    private QuestionActivity questionActivity;

    private UserLoginLogic loginLogic;
    /**
     * Taken from the activity and passed unchanged to whichever sub-question view is used.
     */
    private View powerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_read_tt_question, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a QuestionActivity, or this cast throws ClassCastException.
        questionActivity = (QuestionActivity) activity;
        powerView = questionActivity.getPowerView();
    }

    @Override
    protected void init(View v) {
        super.init(v);
        loginLogic = new UserLoginLogic(this);
        // Bundle.getInt returns 0 when "index" is absent, so a missing argument silently shows the
        // first question.
        index = getArguments().getInt("index");
        readQuestion = (RwReadQuestion) questionActivity.getQuestion(index);

        String contentTxt;
        String contentPicUrl;
        String answerAnalysis;

        // Anything that is not a ChoiceQuestion is handled as a FillQuestion, so any other subtype
        // fails the cast in the else branch.
        final BaseQuestion question = readQuestion.getQuestion();
        if (question instanceof ChoiceQuestion) {//选择
            choiceLay.setVisibility(View.VISIBLE);
            fillLay.setVisibility(View.GONE);
            // Injects annotated fields again from inside the visible choice layout, so choiceView
            // is bound before setDataSource is called on it.
            ViewUtils.inject(this, choiceLay);
            final ChoiceQuestion choiceQuestion = (ChoiceQuestion)question;

            contentTxt = choiceQuestion.getqContent();
            contentPicUrl = choiceQuestion.getqContentPicUrl();
            answerAnalysis = choiceQuestion.getAnswerAnalysis();
            choiceView.setDataSource(choiceQuestion, questionActivity.actionFrom, powerView, questionActivity);
        } else {//填空
            choiceLay.setVisibility(View.GONE);
            fillLay.setVisibility(View.VISIBLE);
            ViewUtils.inject(this, fillLay);
            final FillQuestion fillQuestion = (FillQuestion) question;

            contentTxt = fillQuestion.getqContent();
            contentPicUrl = fillQuestion.getqContentPicUrl();
            answerAnalysis = fillQuestion.getAnswerAnalysis();
            // The fill view is filled through post, so setDataSource runs from the UI queue after
            // init has returned, not during it.
            fillView.post(new Runnable() {
                @Override
                public void run() {
                    fillView.setDataSource(fillQuestion, questionActivity.actionFrom, powerView, questionActivity);
                }
            });
        }

        if (!TextUtils.isEmpty(readQuestion.getqTitle())) {
            // Html.fromHtml treats newlines as ordinary whitespace, so they are turned into <br>
            // first to keep the line breaks; toString then drops all styling and leaves plain
            // text.
            titleTxt.setText(Html.fromHtml(APKUtil.decodeString(readQuestion.getqTitle().replace("\n", "<br>"))).toString());
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        final String qTitleUrl = readQuestion.getqTitlePicUrl();
        if (!TextUtils.isEmpty(qTitleUrl)) {
            // The displayed image uses the encoded URL, while the preview screen receives the raw
            // URL.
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
            // toString discards the spans produced by fromHtml, so only the plain text is shown.
            cotentTxt.setText(Html.fromHtml(contentTxt).toString());
        } else {
            cotentTxt.setVisibility(View.GONE);
        }

        // The click listener needs a final copy, because contentPicUrl is assigned in two
        // different branches.
        final String tempUrl = contentPicUrl;//题目的图片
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

        // When the analysis is empty the text view keeps its layout default; whether the analysis
        // area is visible at all is decided by the switch below.
        if (!TextUtils.isEmpty(answerAnalysis)) {
            analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());
        }

        // Modes 0, 1, 3 and 8 hide the analysis, master button and video area; modes 2, 4 and 5
        // show the analysis and hide the other two. Any other value keeps the layout's own
        // visibility.
        switch (questionActivity.actionFrom) {
            case 0:
            case 1:
            case 3:
            case 8:
                answerAnalysisLay.setVisibility(View.GONE);
                masterBtn.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                break;
            // An unanswered choice question, meaning an empty getMyOptionId, also shows the "no
            // answer" label; fill questions never show it. Case 5 repeats this same logic.
            case 2:
            case 4:
                answerAnalysisLay.setVisibility(View.VISIBLE);
                masterBtn.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion)question;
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
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion)question;
                    if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
                        noAnswerText.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Set when the video area is clicked and kept, so that onResponse can open the same video once
     * a cost query or payment reply arrives.
     */
    private String videoId;
    private String sName;//视频名字
    private String videoUrl;
    private String videoImg;

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Payment reply: on success, extraObj holds the new balance, which is stored in the
            // user info before playback starts. On failure, only error code "30019" shows a toast;
            // any other failure shows nothing.
            case R.id.paycc:
                hideProgress();
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.isSuccess()) {
                    int ccAmount = (Integer)infoResult.getExtraObj();
                    AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                    MediaPlayActivity.actionStart(getActivity(),videoId,sName,videoUrl,videoImg);
                } else {
                    if (infoResult.getErrorCode().equals("30019")) {
                        showToast(getString(R.string.cc_nomal));
                    }
                }
                break;
            // Cost query reply, gated by checkResponse: extraObj is the cost. A cost of 0 or less
            // plays at once; for example, a cost of 5 opens the prompt with 5 formatted into its
            // text.
            case R.id.queryvideocc:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    int ccNum = (Integer)info.getExtraObj();
                    if (ccNum <= 0) {
                        MediaPlayActivity.actionStart(getActivity(),videoId,sName,videoUrl,videoImg);
                    } else {
                        createPromptDialog(ccNum);
                    }
                }

                break;
        }
    }

    private void createPromptDialog(int ccNum) {
        // The dialog is shown before its window is touched, and the window's content is then
        // replaced with the dialog_skill layout, so the buttons are found through the window.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Player.playRaw(getActivity(), R.raw.ui_warning);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();
        //对话框宽度为屏幕宽度的80%
        wl.width = (int) (width * 0.8); //宽度
        window.setAttributes(wl);

        window.setContentView(R.layout.dialog_skill);

        Button btnCancle = (Button) window.findViewById(R.id.btn_cancle_dialog);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok_dialog);
        TextView textView = (TextView) window.findViewById(R.id.dialog_text);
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
                // The progress indicator shown here is hidden again in onResponse when the
                // R.id.paycc reply arrives.
                showProgress(getString(R.string.requesting));
                loginLogic.payCC(videoId, 0);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Only the play_video_lay id is handled in the switch; clicks on any other id do nothing.
     */
    @OnClick({2131493292, 2131493293})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.play_video_lay:

                final BaseQuestion question = readQuestion.getQuestion();
                String answerVideoAnalysis;
                String videoUrl;
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion)question;
                    answerVideoAnalysis = choiceQuestion.getAnswerVideoAnalysis();
                    // Both the video id and the URL come from getAnswerVideoAnalysis, so the same
                    // string is passed twice.
                    videoUrl = choiceQuestion.getAnswerVideoAnalysis();
                } else {
                    FillQuestion fillQuestion = (FillQuestion)question;
                    answerVideoAnalysis = fillQuestion.getAnswerVideoAnalysis();
                    videoUrl = fillQuestion.getAnswerVideoAnalysis();
                }
                // Playback starts directly with no name or image, and without a cost query;
                // nothing happens when the question has no video analysis.
                if (!TextUtils.isEmpty(answerVideoAnalysis)) {
                    videoId = answerVideoAnalysis;
                    sName = null;
                    this.videoUrl = videoUrl;
                    videoImg = null;
                    MediaPlayActivity.actionStart(getActivity(),videoId,sName,videoUrl,videoImg);
                }
                break;
        }
    }
}
