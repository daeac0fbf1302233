/*
 * Shows one reading question inside QuestionActivity. init picks the question by the "index"
 * argument and chooses the choice or fill sub-layout by the inner question's type. It then fills
 * the title, content, picture and analysis views, and sets which sections are visible from the
 * host's actionFrom value. Tapping the video row records the video fields and opens
 * MediaPlayActivity. onResponse handles a CC query and a CC payment: a positive charge opens a
 * confirm dialog whose OK calls payCC, and a successful payment plays the video held in the shared
 * video fields.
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
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdWxReadQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

/**
 * 同步微型阅读栏目
 */
public class TdWxReadQuestionTTFragment extends BasicFragment {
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

    @ViewInject(R.id.analysis_txt)
    private TextView analysisTxt;

    @ViewInject(R.id.answer_analysis_lay)
    private LinearLayout answerAnalysisLay;

    @ViewInject(R.id.play_video_lay)
    private View playView;

    @ViewInject(R.id.no_answer_text)
    private TextView noAnswerText;

    @ViewInject(R.id.master_btn)
    private Button masterBtn;

    /**
     * The outer reading question; its getQuestion() supplies the inner choice or fill question
     * that drives both init and the video click.
     */
    private TdWxReadQuestion readQuestion;

    /**
     * Set in onAttach, so it is only usable after attachment; init relies on it being present.
     */
    private QuestionActivity questionActivity;
    private View powerView;

    /**
     * Video fields shared between onViewClick, which sets them, and onResponse, which passes them
     * to MediaPlayActivity after a query or payment; sName and videoImg are only ever set to null
     * in this class.
     */
    private String videoUrl;
    private UserLoginLogic loginLogic;
    private String videoId;
    private String sName;
    private String videoImg;
    private int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_read_tt_question, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a QuestionActivity, so this
        // fragment can only live there.
        questionActivity = (QuestionActivity) activity;
        // Kept so it can be handed to whichever of ChoiceView or FillView init fills.
        powerView=questionActivity.getPowerView();
    }

    @Override
    protected void init(View v) {
        super.init(v);
        loginLogic = new UserLoginLogic(this);
        // getArguments() must be non-null; a missing "index" key yields 0 from Bundle.getInt,
        // which selects the first question.
        index = getArguments().getInt("index");
        // Assumes the activity stores a TdWxReadQuestion at this index; any other type fails this
        // cast.
        readQuestion = (TdWxReadQuestion) questionActivity.getQuestion(index);
        // Declared final without a value so that each branch below must assign all three before
        // they are read.
        final String contentTxt, contentPicUrl, answerAnalysis;

        //choice or fill
        BaseQuestion question = readQuestion.getQuestion();
        // Anything that is not a ChoiceQuestion goes to the else branch and is cast to
        // FillQuestion, so a third question type would throw there.
        if (question instanceof ChoiceQuestion) {
            choiceLay.setVisibility(View.VISIBLE);
            fillLay.setVisibility(View.GONE);
            ViewUtils.inject(TdWxReadQuestionTTFragment.this, choiceLay);
            ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
            contentTxt = choiceQuestion.getqContent();
            contentPicUrl = choiceQuestion.getqContentPicUrl();
            answerAnalysis = choiceQuestion.getAnswerAnalysis();
            choiceView.setDataSource(choiceQuestion, questionActivity.actionFrom, powerView, questionActivity);
        } else {
            choiceLay.setVisibility(View.GONE);
            fillLay.setVisibility(View.VISIBLE);
            ViewUtils.inject(TdWxReadQuestionTTFragment.this, fillLay);
            final FillQuestion fillQuestion = (FillQuestion) question;
            contentTxt = fillQuestion.getqContent();
            contentPicUrl = fillQuestion.getqContentPicUrl();
            answerAnalysis = fillQuestion.getAnswerAnalysis();
            // FillView's data is set through post(), so it runs from the view's message queue
            // after init returns, not immediately like the choice branch.
            fillView.post(new Runnable() {
                @Override
                public void run() {
                    fillView.setDataSource(fillQuestion, questionActivity.actionFrom,powerView, questionActivity);
                }
            });
        }


        //处理标题：可能有图片或文字
        if (!TextUtils.isEmpty(readQuestion.getqTitle())) {
            // Newlines become <br> before HTML parsing, because Html.fromHtml treats a bare
            // newline as whitespace and would join the lines; toString() then keeps only the plain
            // text.
            titleTxt.setText(Html.fromHtml(APKUtil.decodeString(readQuestion.getqTitle().replace("\n", "<br>"))).toString());
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        final String qTitleUrl = readQuestion.getqTitlePicUrl();
        if (!TextUtils.isEmpty(qTitleUrl)) {
            // The image loads from the encoded URL, while the preview click below receives the raw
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


        //中间部分：可能有图片或文字
        if (!TextUtils.isEmpty(contentTxt)) {
            // Unlike the title, newlines here are not converted, so they collapse into spaces
            // during HTML parsing.
            cotentTxt.setText(Html.fromHtml(contentTxt).toString());
        } else {
            cotentTxt.setVisibility(View.GONE);
        }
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
        // When the analysis is empty, analysisTxt keeps whatever text the layout gives it and
        // stays visible.
        if (!TextUtils.isEmpty(answerAnalysis)) {
            analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());
        }
        // Values not listed here (for example 6 or 7) leave every section at its layout default;
        // no case in this method ever makes masterBtn or playView visible.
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
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                    // The "no answer" hint appears only for a choice question with no selected
                    // option; fill questions never show it here.
                    if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())){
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
                    if (TextUtils.isEmpty(choiceQuestion.getMyOptionId())){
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
            // Payment result: success returns the new CC balance as an Integer, which is stored in
            // the app's user info before the video opens.
            case R.id.paycc:
                hideProgress();
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.isSuccess()) {
                    int ccAmount = (Integer) infoResult.getExtraObj();
                    AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                } else {
                    // Only this one error code gives the user feedback; any other failure just
                    // hides the progress and does nothing.
                    if (infoResult.getErrorCode().equals("30019")) {
                        showToast(getString(R.string.cc_nomal));
                    }
                }
                break;
            // Cost query result: the Integer in extraObj is the CC price of the video, read only
            // when checkResponse accepts the message.
            case R.id.queryvideocc:
                hideProgress();
                if (checkResponse(msg)) {
                    infoResult = (InfoResult) msg.obj;
                    int ccNum = (Integer) infoResult.getExtraObj();
                    // A price of 0 or less plays at once; a price of 3, for example, opens the
                    // confirm dialog showing 3.
                    if (ccNum <= 0) {
                        MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                    } else {
                        createPromptDialog(ccNum);
                    }
                }
                break;
        }
    }

    /**
     * Builds the pay-to-watch confirmation: an empty AlertDialog is shown, then its window is
     * resized and given the dialog_skill layout. Cancel just closes it, and OK starts payCC, whose
     * result comes back through onResponse's paycc case.
     */
    private void createPromptDialog(int ccNum) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .create();
        // Window attributes and content are changed only after show(), replacing the dialog's
        // built-in content with dialog_skill.
        alertDialog.show();
        Player.playRaw(getActivity(),R.raw.ui_warning);
        final Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The dialog takes 80% of the display width, so a 1080-pixel-wide display gives 864
        // pixels.
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_skill);
        Button cancleTxt = (Button) window.findViewById(R.id.btn_cancle_dialog);
        Button okTxt = (Button) window.findViewById(R.id.btn_ok_dialog);
        TextView informationText = (TextView) window.findViewById(R.id.dialog_text);
        okTxt.setText(R.string.ok);
        cancleTxt.setText(R.string.submit_cancel);
        informationText.setText(String.format(getString(R.string.bofang_video_CC), ccNum));
        cancleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress shown here is hidden by onResponse when the paycc result arrives.
                showProgress(getString(R.string.requesting));
                loginLogic.payCC(videoId, 0);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Clicks from the annotated views arrive here; only the play_video_lay id does anything, and
     * every other id falls to the empty default.
     */
    @OnClick({2131493292, 2131493293})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.play_video_lay:
                //播放CC
                String answerVideoAnalysis,videoUrl;
                BaseQuestion question = readQuestion.getQuestion();
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                    answerVideoAnalysis = choiceQuestion.getAnswerVideoAnalysis();
                    videoUrl = choiceQuestion.getAnswerVideoAnalysis();
                }else {
                    FillQuestion fillQuestion = (FillQuestion) question;
                    answerVideoAnalysis = fillQuestion.getAnswerVideoAnalysis();
                    videoUrl = fillQuestion.getAnswerVideoAnalysis();
                }
                // With no video value, the method returns before any shared video field changes.
                if (TextUtils.isEmpty(answerVideoAnalysis)) return;
                videoId = answerVideoAnalysis;
                sName = null;
                // The local videoUrl shadows the field, so "this." is needed to store it where
                // onResponse can read it later.
                this.videoUrl = videoUrl;
                videoImg = null;
                // This path opens the player directly, without the cost query or payment that lead
                // through onResponse.
                MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                break;
            default:
                break;
        }
    }
}
