/*
 * Shows one reading-comprehension question from the host QuestionActivity and lets the user watch
 * its answer video. init reads the "index" argument and fetches the question from the activity. It
 * fills either the choice or the fill sub-layout, depending on the runtime type of the inner
 * question, and sets the title, content, pictures and analysis. The activity's actionFrom decides
 * which of the analysis, master button and video areas are visible, and a draggable handle resizes
 * the answer area against the question's scroll view. onResponse handles the video-cost replies,
 * asking the user to pay before MediaPlayActivity starts; it uses the video fields set by the
 * click handler.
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
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdYdReadQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

public class TdYdReadQuestionFragment extends BasicFragment {
    @ViewInject(R.id.master_btn)
    private Button masterBtn;
    @ViewInject(R.id.no_answer_text)
    private TextView noAnswerText;
    @ViewInject(R.id.title_txt)
    private TextView titleTxt;
    @ViewInject(R.id.pic_image)
    private SimpleDraweeView picImage;
    @ViewInject(R.id.content_txt)
    private TextView cotentTxt;
    @ViewInject(R.id.analysis_txt)
    private TextView analysisTxt;
    @ViewInject(R.id.title_pic_image)
    private SimpleDraweeView titlePicImg;
    @ViewInject(R.id.choice_lay)
    private View choiceLay;
    @ViewInject(R.id.choice_view)
    private ChoiceView choiceView;
    @ViewInject(R.id.fill_lay)
    private View fillLay;
    @ViewInject(R.id.fill_view)
    private FillView fillView;
    @ViewInject(R.id.answer_analysis_lay)
    private LinearLayout answerAnalysisLay;
    @ViewInject(R.id.scroll_lay)
    private ScrollView scrollView;
    @ViewInject(R.id.show_bg_img)
    private ImageView showImg;

    @ViewInject(R.id.chose_bg)
    private View bgView;

    @ViewInject(R.id.choice_listen)
    private View choseView;

    @ViewInject(R.id.play_video_lay)
    private View playView;

    /**
     * Created in init with this fragment as owner; the pay dialog calls payCC on it.
     */
    private UserLoginLogic loginLogic;
    /**
     * sName, videoId, videoImg and videoUrl are written by onViewClick and read again when
     * onResponse starts playback, so they describe the last video the user asked for.
     */
    private String sName;
    private String videoId;
    private String videoImg;
    private String videoUrl;
    private TdYdReadQuestion readQuestion;
    private QuestionActivity questionActivity;
    /**
     * Taken from the host in onAttach and handed unchanged to whichever answer view is bound.
     */
    private View powerView;
    private int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_read_question, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosting this fragment in any other activity throws ClassCastException here; init relies
        // on questionActivity having been set by this point.
        questionActivity = (QuestionActivity) activity;
        powerView = questionActivity.getPowerView();
    }

    @Override
    protected void init(View v) {
        super.init(v);
        loginLogic = new UserLoginLogic(this);
        // getArguments() returns null when the fragment was created without a Bundle, which would
        // throw here; a Bundle without "index" reads as 0, the first question.
        index = getArguments().getInt("index");
        // The question at this index must be a TdYdReadQuestion, or the cast fails.
        readQuestion = (TdYdReadQuestion) questionActivity.getQuestion(index);
        final BaseQuestion question = readQuestion.getQuestion();
        String contentTxt;
        final String tempUrl;
        String analysis;
        // Any inner question that is not a ChoiceQuestion is cast to FillQuestion, so a third
        // subtype would throw.
        if (question instanceof ChoiceQuestion) {
            choiceLay.setVisibility(View.VISIBLE);
            fillLay.setVisibility(View.GONE);
            // Injection is repeated with the visible sub-layout as root, so annotated fields whose
            // views live inside it are bound from there.
            ViewUtils.inject(this, choiceLay);
            ChoiceQuestion mQuestion = (ChoiceQuestion) question;
            contentTxt = mQuestion.getqContent();
            tempUrl = mQuestion.getqContentPicUrl();
            analysis = mQuestion.getAnswerAnalysis();
            choiceView.setDataSource(mQuestion, questionActivity.actionFrom, powerView, questionActivity);
        } else {
            choiceLay.setVisibility(View.GONE);
            fillLay.setVisibility(View.VISIBLE);
            ViewUtils.inject(this, fillLay);
            final FillQuestion mQuestion = (FillQuestion) question;
            contentTxt = mQuestion.getqContent();
            tempUrl = mQuestion.getqContentPicUrl();
            analysis = mQuestion.getAnswerAnalysis();
            // Posting moves setDataSource to a later turn of the UI thread's queue instead of
            // running it inside init.
            fillView.post(new Runnable() {
                @Override
                public void run() {
                    fillView.setDataSource(mQuestion, questionActivity.actionFrom, powerView, questionActivity);
                }
            });
        }
        if (!TextUtils.isEmpty(readQuestion.getqTitle())) {
            // Plain newlines are lost when HTML is parsed, so they become <br> first. "A\nB"
            // becomes "A<br>B", which is shown as two lines; toString then drops any styling.
            String str = readQuestion.getqTitle().replace("\n", "<br>");
            titleTxt.setText(Html.fromHtml(APKUtil.decodeString(str)).toString());
        }else{
            titleTxt.setVisibility(View.GONE);
        }

        final String qTitleUrl = readQuestion.getqTitlePicUrl();
        if (!TextUtils.isEmpty(qTitleUrl)) {
            // The URL is encoded before parsing, and the same encoded form is passed to the
            // preview.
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
            // Parsing twice turns escaped markup into styling. For example, "&lt;b&gt;x&lt;/b&gt;"
            // becomes the text "<b>x</b>" on the first pass and bold x on the second.
            cotentTxt.setText(Html.fromHtml(Html.fromHtml(contentTxt).toString()));
        }else{

            cotentTxt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tempUrl)) {
            picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(tempUrl)));
            picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicturePreviewActivity.actionStart(getActivity(), 1, tempUrl);
                }
            });
        } else {
            picImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(analysis)) {
            // The analysis is shown as plain text; when it is empty, the view keeps whatever the
            // layout gives it.
            analysisTxt.setText(Html.fromHtml(analysis).toString());
        }
        // Values 0, 1, 3 and 8 hide the analysis, the master button and the video area. Values 2,
        // 4 and 5 show the analysis and hide the other two. Any other value leaves all three as
        // the layout declares them.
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
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                    // An empty chosen-option id means no option was picked, so the "no answer"
                    // note appears; fill questions get no such check.
                    if(TextUtils.isEmpty(choiceQuestion.getMyOptionId())){
                        noAnswerText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 5:
                answerAnalysisLay.setVisibility(View.VISIBLE);
                masterBtn.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                if(question instanceof ChoiceQuestion){
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                    if(TextUtils.isEmpty(choiceQuestion.getMyOptionId())){
                        noAnswerText.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

        // Dragging the handle resizes the answer area and the scrolling question area
        showImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WindowManager wm = (WindowManager) getActivity().getWindowManager();
                wm.getDefaultDisplay().getHeight();

                Rect outRect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                // The top of the visible frame is the height taken by the status bar.
                int statusBarHeight = outRect.top;
                int y = (int) event.getRawY();

                // Only ACTION_MOVE resizes anything. Returning true for every action, ACTION_DOWN
                // included, keeps the move events of the gesture coming to this listener.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        // With display height H, handle height h and finger y, the answer area
                        // gets H - y - h (at least 0), and the scroll view gets y - 140dp.
                        // Resizing also needs more than 100dp between the finger and 45dp below
                        // the status bar. Example at density 3 with a 60px status bar, H = 1920, h
                        // = 60 and y = 1000: 1000 - 135 - 60 = 805 > 300, the answer area is 860
                        // and the scroll view is 580.
                        if ((wm.getDefaultDisplay().getHeight() - y - (showImg.getHeight())) >= 0) {
                            if (y - APKUtil.dip2px(getActivity(), 45) - statusBarHeight > APKUtil.dip2px(getActivity(), 100)) {
                                bgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, wm.getDefaultDisplay().getHeight() - y - (showImg.getHeight())));
                                RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                wm.getDefaultDisplay().getHeight() - showImg.getHeight() - (wm.getDefaultDisplay().getHeight() - y - (showImg.getHeight()))
                                                        - APKUtil.dip2px(getActivity(), 140)
                                );
                                scrollView.setLayoutParams(par);
                            }
                        }
                        break;
                }
                // Redraws the listening area after each event, whether or not a resize happened.
                choseView.invalidate();
                return true;
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        InfoResult result;
        switch (msg.what) {
            case R.id.queryvideocc:
                hideProgress();
                // num comes from the result's extra object and must be an Integer. Zero or less
                // starts playback at once; a positive value opens a dialog that shows num and asks
                // the user to pay.
                if (checkResponse(msg)) {
                    result = (InfoResult) msg.obj;
                    int num = (int) result.getExtraObj();
                    if (num <= 0) {
                        MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                    } else {
                        createPromptDialog(num);
                    }
                }
                break;

            case R.id.paycc:
                hideProgress();
                // This reply is not passed through checkResponse. On success the extra object is
                // the new CC balance, which is stored in the global user info before playback
                // starts. On failure only code "30019" shows a message.
                result = (InfoResult) msg.obj;
                if (result.isSuccess()) {
                    int ccAmount = (int) result.getExtraObj();
                    AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                } else {
                    if (result.getErrorCode().equals("30019")) {
                        showToast(getString(R.string.cc_nomal));
                    }
                }
                break;
        }
    }


    private void createPromptDialog(int num) {
        // The dialog is shown first, and its window content is then replaced by dialog_skill. The
        // width is 80% of the display, so a 1080px-wide screen gives 864px.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Player.playRaw(getActivity(), R.raw.ui_warning);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_skill);
        Button btnCancle = (Button) window.findViewById(R.id.btn_cancle_dialog);
        Button btnok = (Button) window.findViewById(R.id.btn_ok_dialog);
        TextView text = (TextView) window.findViewById(R.id.dialog_text);
        btnok.setText(R.string.ok);
        btnCancle.setText(R.string.submit_cancel);
        text.setText(String.format(getString(R.string.bofang_video_CC), num));
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress set here is hidden when the paycc reply reaches onResponse; the
                // dialog closes without waiting for that reply.
                showProgress(getString(R.string.requesting));
                loginLogic.payCC(videoId, 0);
                alertDialog.dismiss();
            }
        });
    }

    @OnClick(value = {R.id.play_video_lay,R.id.master_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.master_btn:
                break;
            case R.id.play_video_lay:
                BaseQuestion question = readQuestion.getQuestion();
                String totalId;
                String videoPlay;

                if(question instanceof ChoiceQuestion){
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                    // The answer-video analysis value is used both as the video id and as the play
                    // URL.
                    totalId = choiceQuestion.getAnswerVideoAnalysis();
                    videoPlay = choiceQuestion.getAnswerVideoAnalysis();
                }else{
                    FillQuestion fillQuestion = (FillQuestion) question;
                    totalId = fillQuestion.getAnswerVideoAnalysis();
                    videoPlay = fillQuestion.getAnswerVideoAnalysis();
                }

                // An empty value means the question has no answer video, so the tap does nothing.
                // Otherwise playback starts directly, without the CC query.
                if (!TextUtils.isEmpty(totalId)) {
                    videoId = totalId;
                    sName = null;
                    videoUrl = videoPlay;
                    videoImg = null;
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                }
                break;
        }
    }
}
