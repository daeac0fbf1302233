/*
 * Shows one listening-and-reading question, which the hosting QuestionActivity supplies by the
 * "index" argument and which wraps either a choice or a fill sub-question. onAttach must run
 * before init, because init reads the question and the power view from the cached activity. init
 * picks the matching sub-layout, fills the title, content, pictures and analysis, then shows or
 * hides the analysis, master button and video entry according to the activity's actionFrom mode. A
 * draggable image resizes a background view and the scroll area. onResponse handles the
 * video-point query and payment replies, starting playback with the video fields that onViewClick
 * fills in.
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
 * 听读写的显示
 */
public class TdWxReadQuestionFragment extends BasicFragment {

    /**
     * Position of this question in the activity's question list, read from the fragment arguments
     * in init.
     */
    private int index;
    /**
     * The wrapped sub-question must be a ChoiceQuestion or a FillQuestion, because every
     * non-choice question is cast to FillQuestion.
     */
    private TdWxReadQuestion readQuestion;
    private QuestionActivity questionActivity;
    private View powerView;
    /**
     * Created in init with this fragment, so replies to payCC arrive in onResponse.
     */
    private UserLoginLogic loginLogic;// 视频点播
    /**
     * Shared by onViewClick and onResponse: they are set only in onViewClick and read whenever
     * MediaPlayActivity is started, including after a successful payment.
     */
    private String sName, videoUrl, videoImg, videoId;
    @ViewInject(R.id.master_btn)
    private Button masterBtn;
    @ViewInject(R.id.choice_lay)
    private View choiceLay;
    @ViewInject(R.id.choice_view)
    private ChoiceView choiceView;
    @ViewInject(R.id.fill_lay)
    private View fillLay;
    @ViewInject(R.id.fill_view)
    private FillView fillView;
    @ViewInject(R.id.title_txt)
    private TextView titleTxt;
    @ViewInject(R.id.title_pic_image)
    private SimpleDraweeView titlePicImg;
    @ViewInject(R.id.content_txt)
    private TextView cotentTxt;
    @ViewInject(R.id.pic_image)
    private SimpleDraweeView picImage;
    @ViewInject(R.id.analysis_txt)
    private TextView analysisTxt;
    @ViewInject(R.id.answer_analysis_lay)
    private LinearLayout answerAnalysisLay;
    @ViewInject(R.id.no_answer_text)
    private TextView noAnswerText;
    @ViewInject(R.id.play_video_lay)
    private View playView;

    @ViewInject(R.id.choice_listen)
    private View choseView;
    @ViewInject(R.id.chose_bg)
    private View bgView;
    @ViewInject(R.id.scroll_lay)
    private ScrollView scrollView;
    @ViewInject(R.id.show_bg_img)
    private ImageView showImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.fragment_read_question, this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is hosted by any other activity;
        // powerView is cached here so init can hand it to the choice or fill view.
        questionActivity = (QuestionActivity) activity;
        powerView = questionActivity.getPowerView();
    }

    @Override
    protected void init(View v) {
        super.init(v);
        loginLogic = new UserLoginLogic(this);
        // getInt returns 0 when the key is absent, so a missing "index" silently shows the first
        // question.
        index = getArguments().getInt("index");
        // Assumes the activity holds a TdWxReadQuestion at this index; any other type fails the
        // cast.
        readQuestion = (TdWxReadQuestion) questionActivity.getQuestion(index);
        final BaseQuestion question = readQuestion.getQuestion();
        final String qTitle, qContent, qAnalysis;

        if (question instanceof ChoiceQuestion) {
            choiceLay.setVisibility(View.VISIBLE);
            fillLay.setVisibility(View.GONE);
            // Runs annotation injection again with the choice layout as root, before choiceView is
            // used below.
            ViewUtils.inject(this, choiceLay);
            ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
            // Despite the names, qTitle holds the sub-question's text and qContent its picture
            // URL; they feed the content text and the content image further down.
            qTitle = choiceQuestion.getqContent();
            qContent = choiceQuestion.getqContentPicUrl();
            qAnalysis = choiceQuestion.getAnswerAnalysis();
            choiceView.setDataSource(choiceQuestion, questionActivity.actionFrom, powerView,
                    questionActivity);
        } else {
            choiceLay.setVisibility(View.GONE);
            fillLay.setVisibility(View.VISIBLE);
            ViewUtils.inject(this, fillLay);
            // Any sub-question that is not a choice lands here, and a type other than FillQuestion
            // would throw ClassCastException.
            final FillQuestion fillQuestion = (FillQuestion) question;
            qTitle = fillQuestion.getqContent();
            qContent = fillQuestion.getqContentPicUrl();
            qAnalysis = fillQuestion.getAnswerAnalysis();
            // Posted so the fill view receives its data on a later UI-thread pass, after init has
            // returned, instead of synchronously like the choice view.
            fillView.post(new Runnable() {

                @Override
                public void run() {
                    fillView.setDataSource(fillQuestion, questionActivity.actionFrom, powerView,
                            questionActivity);
                }
            });
        }
        // title
        if (!TextUtils.isEmpty(readQuestion.getqTitle())) {
            // Newlines become <br> so Html.fromHtml keeps line breaks, and toString strips the
            // resulting styling, leaving plain decoded text.
            titleTxt.setText(Html
                    .fromHtml(APKUtil.decodeString(readQuestion.getqTitle().replace("\n", "<br>")))
                    .toString());
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        final String qTitleUrl = readQuestion.getqTitlePicUrl();
        if (!TextUtils.isEmpty(qTitleUrl)) {
            // The URL is encoded once, and the same encoded form is given to the preview activity
            // on click.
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
        // content
        if (!TextUtils.isEmpty(qTitle)) {
            // Parsed twice: the first pass turns escaped entities such as &lt; into markup text,
            // the second renders that markup.
            cotentTxt.setText(Html.fromHtml(Html.fromHtml(qTitle).toString()));
        } else {
            cotentTxt.setVisibility(View.GONE);
        }
        final String tempUrl = qContent;
        if (!TextUtils.isEmpty(qContent)) {
            picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(qContent)));
            picImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PicturePreviewActivity.actionStart(getActivity(), 1, tempUrl);
                }
            });
        } else {
            picImage.setVisibility(View.GONE);
        }
        // analysis
        if (!TextUtils.isEmpty(qAnalysis)) {
            // When the analysis is empty, analysisTxt is left unchanged; whether it is seen
            // depends on answerAnalysisLay in the switch below.
            analysisTxt.setText(Html.fromHtml(qAnalysis).toString());
        }
        // 判断模块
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
                    ChoiceQuestion c = (ChoiceQuestion) question;
                    if (TextUtils.isEmpty(c.getMyOptionId())) {
                        noAnswerText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 5:
                answerAnalysisLay.setVisibility(View.VISIBLE);
                masterBtn.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion c = (ChoiceQuestion) question;
                    if (TextUtils.isEmpty(c.getMyOptionId())) {
                        noAnswerText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }

        // The listener returns true for every event, so the image consumes all touches and acts as
        // a drag handle between the two areas.
        showImg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WindowManager windowManager = getActivity().getWindowManager();
                int screenHeight = windowManager.getDefaultDisplay().getHeight();
                Rect frame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible window frame is taken as the status bar height.
                int statusBarHeight = frame.top;
                int pointY = (int) event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // Resizes only while the handle's bottom stays on screen and the touch point
                    // is more than 100dp below a 45dp band under the status bar. Example: screen
                    // height 1920, handle 60px, density 3, status bar 72, pointY 1000 gives
                    // 1920-1000-60 = 860 >= 0 and 1000-135-72 = 793 > 300, so both views are
                    // resized.
                    case MotionEvent.ACTION_MOVE:
                        // 添加判断不让下移
                        if ((windowManager.getDefaultDisplay().getHeight() - pointY - showImg
                                .getHeight()) >= 0
                                && (pointY
                                        - APKUtil.dip2px(getActivity(), 45.0F) - statusBarHeight) > APKUtil
                                        .dip2px(getActivity(), 100.0F)) {
                            // The background takes the space below the handle, 860px in the
                            // example above.
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            windowManager.getDefaultDisplay().getHeight() - pointY
                                                    - showImg.getHeight());
                            bgView.setLayoutParams(params);
                            // The expression reduces to pointY minus 140dp: 1920-60-860-420 =
                            // 580px in the example.
                            RelativeLayout.LayoutParams scrollParams =
                                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            windowManager.getDefaultDisplay().getHeight()
                                                    - showImg.getHeight()
                                                    - (windowManager.getDefaultDisplay().getHeight()
                                                            - pointY - showImg.getHeight())
                                                    - APKUtil.dip2px(getActivity(), 140.0F));
                            scrollView.setLayoutParams(scrollParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Redraws the choice area after every touch event, including down and up, whether
                // or not anything was resized.
                choseView.invalidate();
                return true;
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        InfoResult info;
        switch (msg.what) {
            case R.id.queryvideocc:
                hideProgress();
                // The extra object is unboxed as an Integer point count; zero or less starts
                // playback at once, and a positive count asks for confirmation first.
                if (checkResponse(msg)) {
                    info = (InfoResult) msg.obj;
                    final int ccNum = (Integer) info.getExtraObj();
                    int myJifen = ccNum;
                    if (myJifen <= 0) {
                        MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl,
                                videoImg);
                    } else {
                        createPromptDialog(ccNum);
                    }
                }
                break;
            // Unlike the query reply, this branch reads isSuccess directly without checkResponse.
            case R.id.paycc:
                hideProgress();
                info = (InfoResult) msg.obj;
                if (info.isSuccess()) {
                    int ccAmount = (Integer) info.getExtraObj(); // 返回为扣费后剩余的积分数
                    // Stores the remaining balance in the app-wide user info before playback
                    // starts.
                    AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                } else {
                    // Only error code "30019" shows a toast; any other failure just ends the
                    // progress display silently.
                    if (info.getErrorCode().equals("30019")) {
                        showToast(getString(R.string.cc_nomal));
                    }
                }
                break;
        }
    }

    /**
     * 弹出确认窗口
     */
    private void createPromptDialog(int ccNum) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before its window is customized, because AlertDialog installs its
        // own content when shown and would replace a content view set earlier.
        alertDialog.show();
        Player.playRaw(getActivity(), R.raw.ui_warning);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        // The dialog gets 80% of the display width, for example 864px on a 1080px display.
        wl.width = (int) (w * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_skill);

        Button btnCancle = (Button) window.findViewById(R.id.btn_cancle_dialog);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok_dialog);
        TextView textView = (TextView) window.findViewById(R.id.dialog_text);
        btnOk.setText(R.string.ok);
        btnCancle.setText(R.string.submit_cancel);
        // The point count from the query reply is formatted into the prompt text.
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
                // Payment runs with videoId and 0; the progress started above is hidden when the
                // R.id.paycc reply reaches onResponse.
                loginLogic.payCC(videoId, 0);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Only the play_video_lay case acts; any other bound view falls through the switch without
     * effect.
     */
    @OnClick({
            2131493292, 2131493293
    })
    public void onViewClick(View v) {

        switch (v.getId()) {

            case R.id.play_video_lay:
                BaseQuestion question = readQuestion.getQuestion();
                String answerVideoId, answerVideoUrl;
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                    // Both values come from getAnswerVideoAnalysis, so the same string is used as
                    // video id and as video URL.
                    answerVideoId = choiceQuestion.getAnswerVideoAnalysis();
                    answerVideoUrl = choiceQuestion.getAnswerVideoAnalysis();
                } else {
                    FillQuestion fillQuestion = (FillQuestion) question;
                    answerVideoId = fillQuestion.getAnswerVideoAnalysis();
                    answerVideoUrl = fillQuestion.getAnswerVideoAnalysis();
                }
                // An empty analysis value does nothing. Otherwise the shared video fields are set,
                // name and image cleared, and playback starts directly without the point query.
                if (!TextUtils.isEmpty(answerVideoId)) {
                    videoId = answerVideoId;
                    sName = null;
                    videoUrl = answerVideoUrl;
                    videoImg = null;
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
                }
                break;
        }
    }
}
