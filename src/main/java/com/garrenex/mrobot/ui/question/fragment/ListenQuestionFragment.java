/*
 * Shows a listening question: a title with an optional picture and a remote audio clip played by
 * VoiceView, wrapping an inner question. A ChoiceQuestion is shown in ChoiceView, and any other
 * type is treated as a FillQuestion and shown in FillView. init picks the matching sub-layout,
 * fills content, picture and analysis from the inner question, and sets section visibility from
 * the activity's actionFrom mode. A drag handle (showImg) resizes a background view and the scroll
 * area as the finger moves. onViewClick stores the video fields and opens the player; onResponse
 * and createPromptDialog reuse those fields for the CC query and payment replies.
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
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ListenQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ChoiceView;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.ui.question.view.VoiceView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

public class ListenQuestionFragment extends BasicFragment {
    @ViewInject(R.id.title_pic_image)
    private SimpleDraweeView titlePicImg;
    @ViewInject(R.id.title_txt)
    private TextView titleTxt;
    @ViewInject(R.id.listen_btn)
    private VoiceView listenBtn;
    @ViewInject(R.id.content_txt)
    private TextView cotentTxt;
    @ViewInject(R.id.pic_image)
    private SimpleDraweeView picImage;
    @ViewInject(R.id.choice_lay)
    private View choiceLay;
    @ViewInject(R.id.fill_lay)
    private View fillLay;
    @ViewInject(R.id.choice_view)
    private ChoiceView choiceView;
    @ViewInject(R.id.fill_view)
    private FillView fillView;
    @ViewInject(R.id.answer_analysis_lay)//答案解析布局
    private LinearLayout answerAnalysisLay;
    @ViewInject(R.id.analysis_txt)
    private TextView analysisTxt;
    @ViewInject(R.id.master_btn)//演示讲解按钮
    private Button masterBtn;
    @ViewInject(R.id.play_video_lay)
    private View playView;
    @ViewInject(R.id.no_answer_text)
    private TextView noAnswerText;

    /**
     * Position of this question in QuestionActivity, read from the fragment arguments in init.
     */
    private int index;
    private QuestionActivity questionActivity;
    /**
     * Wrapper read in init and again on every video tap to reach the inner question.
     */
    private ListenQuestion listenQuestion;
    private View powerView;
    /**
     * Invalidated after each touch on the drag handle so it redraws with the new sizes.
     */
    @ViewInject(R.id.choice_listen )
    private View choseView;
    /**
     * During a drag its height becomes the space between the handle's bottom edge and the screen
     * bottom. Its parent must accept LinearLayout.LayoutParams.
     */
    @ViewInject(R.id.chose_bg)
    private View bgView;
    @ViewInject(R.id.show_bg_img)
    private ImageView showImg;
    /**
     * Resized during a drag with RelativeLayout.LayoutParams, so its parent must be a
     * RelativeLayout.
     */
    @ViewInject(R.id.listener_scroll_lay)
    private ScrollView scrollView;
    private UserLoginLogic loginLogic;
    /**
     * Video fields set by onViewClick and read back by onResponse and the payment prompt.
     */
    private String sName;
    private String videoId;
    private String videoUrl;
    private String videoImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflate(inflater, container, R.layout.fragment_listen_question, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails if the host is not a QuestionActivity; init depends on this field being
        // set here first.
        questionActivity = (QuestionActivity) activity;
        powerView = questionActivity.getPowerView();
    }

    @Override
    protected void init(View view) {
        super.init(view);
        loginLogic = new UserLoginLogic(this);
        index = getArguments().getInt("index");
        listenQuestion = (ListenQuestion) questionActivity.getQuestion(index);
        BaseQuestion question = listenQuestion.getQuestion();
        // Any type other than ChoiceQuestion goes to the fill layout, and the later cast to
        // FillQuestion relies on this. ViewUtils.inject runs on the chosen sub-layout so the view
        // fields inside it are bound from that layout.
        if (question instanceof ChoiceQuestion) {
            choiceLay.setVisibility(View.VISIBLE);
            fillLay.setVisibility(View.GONE);
            ViewUtils.inject(this, choiceLay);
        } else {
            choiceLay.setVisibility(View.GONE);
            fillLay.setVisibility(View.VISIBLE);
            ViewUtils.inject(this, fillLay);
        }
        if (!TextUtils.isEmpty(listenQuestion.getqTitle())) {
            // Newlines become <br> before decoding because Html.fromHtml treats raw line breaks as
            // spaces; toString() drops the spans.
            titleTxt.setText(Html.fromHtml(APKUtil.decodeString(listenQuestion.getqTitle().replace("\n", "<br>"))).toString());
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        final String qTitleUrl = listenQuestion.getqTitlePicUrl();
        if (!TextUtils.isEmpty(qTitleUrl)) {
            // The image loads from the encoded URL, but the preview click receives the raw
            // qTitleUrl.
            titlePicImg.setImageURI(Uri.parse(APKUtil.UrlEncode(qTitleUrl)));
            titlePicImg.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    PicturePreviewActivity.actionStart(getActivity(), 1,  qTitleUrl);//用户显示标题大图
                }

            });
        } else {
            titlePicImg.setVisibility(View.GONE);
        }
        // The title audio URL is encoded and played from a remote source, and the activity's
        // statusObservable is passed along with it.
        listenBtn.setVoiceUri(VoiceView.MediaFrom.REMOTE, APKUtil.UrlEncode(listenQuestion.getqTitleMediaUrl()), questionActivity.statusObservable);//填充标题音频;设置播放音频流
        // Declared final so the posted Runnable can capture it; only the fill branch assigns it.
        final FillQuestion fillQuestion;
        String contentTxt;
        String contentPicUrl;
        String answerAnalysis;
        if (question instanceof ChoiceQuestion) {
            ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
            contentTxt = choiceQuestion.getqContent();
            contentPicUrl = choiceQuestion.getqContentPicUrl();
            answerAnalysis = choiceQuestion.getAnswerAnalysis();
            // ChoiceView is filled at once, while FillView is filled through post, after init has
            // returned.
            choiceView.setDataSource(choiceQuestion, questionActivity.actionFrom,
                    powerView, questionActivity);
        } else {
            fillQuestion = (FillQuestion) question;
            contentTxt = fillQuestion.getqContent();
            contentPicUrl = fillQuestion.getqContentPicUrl();
            answerAnalysis = fillQuestion.getAnswerAnalysis();
            fillView.post(new Runnable() {

                @Override
                public void run() {
                    fillView.setDataSource(fillQuestion, questionActivity.actionFrom,
                            powerView, questionActivity);
                }

            });
        }
        if (!TextUtils.isEmpty(contentTxt)) {
            // Unlike the title, the content is neither decoded by APKUtil nor given <br> for
            // newlines before Html.fromHtml.
            cotentTxt.setText(Html.fromHtml(contentTxt).toString());
        } else {
            cotentTxt.setVisibility(View.GONE);
        }
        
        // Final copy captured by the preview click listener.
        final String tempUrl = contentPicUrl;
        if (!TextUtils.isEmpty(contentPicUrl)) {
            picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(contentPicUrl)));
            picImage.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    PicturePreviewActivity.actionStart(getActivity(), 1,  tempUrl);//用户显示填空题目大图
                }

            });
        } else {
            picImage.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(answerAnalysis)){
            // The analysis is reduced to plain text with toString(), so its HTML styling is not
            // kept.
            analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());
        }
        // Modes 0, 1, 3, 6 and 8 hide the analysis; 2, 4 and 5 show it. In 2, 4 and 5, an
        // unanswered choice question (empty option id) also shows the no-answer text; fill
        // questions do not set it here.
        switch (questionActivity.actionFrom) {
            case 0:
            case 1:
            case 3:
            case 6:
            case 8:
                answerAnalysisLay.setVisibility(View.GONE);//答案解析布局
                masterBtn.setVisibility(View.GONE);//演示讲解按钮
                playView.setVisibility(View.GONE);//播放视频布局
                break;
            case 2:
            case 4:
                answerAnalysisLay.setVisibility(View.VISIBLE);//答案解析布局
                masterBtn.setVisibility(View.GONE);//演示讲解按钮
                playView.setVisibility(View.GONE);//播放视频布局
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                    if(TextUtils.isEmpty(choiceQuestion.getMyOptionId())){
                        noAnswerText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 5:
                answerAnalysisLay.setVisibility(View.VISIBLE);//答案解析布局
                masterBtn.setVisibility(View.GONE);//演示讲解按钮
                playView.setVisibility(View.GONE);//播放视频布局
                if (question instanceof ChoiceQuestion) {
                    ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                    if(TextUtils.isEmpty(choiceQuestion.getMyOptionId())){
                        noAnswerText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }

        // Lets the user drag the handle to split the screen between the scroll area and the
        // background view. Only ACTION_MOVE resizes anything, and ACTION_MASK strips the pointer
        // index from the action.
        showImg.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WindowManager manager = getActivity().getWindowManager();
                manager.getDefaultDisplay().getHeight();
                Rect frame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible frame gives the status bar height in pixels.
                int statusBarHeight = frame.top;
                int Y = (int) event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    //滑动时的移动距离
                    if((manager.getDefaultDisplay().getHeight() - Y - showImg.getHeight()) >= 0 && (Y - APKUtil.dip2px(getActivity(), 45) - statusBarHeight)  >  APKUtil.dip2px(getActivity(), 100)){
                            //去取屏幕的高度 --滑动时的y坐标 --显示图片的高度  界面选中图层区
                           bgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,manager.getDefaultDisplay().getHeight() - Y - showImg.getHeight()));
                           //去取屏幕的高度 --显示图片的高度  --（去取屏幕的高度 --滑动时的y坐标 --显示图片的高度）  求选择区域高度
                           scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, manager.getDefaultDisplay().getHeight() - showImg.getHeight() - (manager.getDefaultDisplay().getHeight() - Y - showImg.getHeight()) - APKUtil.dip2px(getActivity(), 140)));
                    }
                    break;
                default:
                    break;
                }
                choseView.invalidate();
                // Returning true consumes every event on the handle, so later moves of the same
                // gesture keep coming here.
                return true;
            }});
    }
    
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
        case R.id.queryvideocc:
            hideProgress();
            // Only replies accepted by checkResponse are acted on. A cost of zero or less plays at
            // once, and a positive cost opens the payment prompt.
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
        case R.id.paycc:
            hideProgress();
            // Not passed through checkResponse; on success, the extra object is the new CC
            // balance, stored globally before playback.
            InfoResult infoResult = (InfoResult) msg.obj;
            if(infoResult.isSuccess()){
                int ccAmount = (Integer) infoResult.getExtraObj();
                AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
            }else{
                // Only this error code shows a toast; other failures end quietly.
                if(infoResult.getErrorCode().equals("30019")){
                    showToast(getString(R.string.cc_nomal));
                }
            }
            break;
        }
    }

    /**
     * Shows the dialog, then sizes its window to 80% of the display width and sets the
     * dialog_skill layout; OK sends payCC for the stored videoId and Cancel only closes it.
     */
    private void createPromptDialog(int ccNum) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .create();
        alertDialog.show();
        Player.playRaw(getActivity(), R.raw.ui_warning);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        // 设置窗口里的内容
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
                alertDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(getString(R.string.requesting));
                //请求支付CC
                loginLogic.payCC(videoId, 0);
                alertDialog.dismiss();
            }
        });
    }
    
    @OnClick({ R.id.play_video_lay, R.id.master_btn })
    public void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.play_video_lay:
            // Reads the video analysis from whichever inner type is present; the else branch casts
            // to FillQuestion just as init does.
            BaseQuestion question = listenQuestion.getQuestion();
            String answerVideoAnalysis = null;
            String videoUrl = null;
            if (question instanceof ChoiceQuestion) {
                ChoiceQuestion choiceQuestion = (ChoiceQuestion) question;
                answerVideoAnalysis = choiceQuestion.getAnswerVideoAnalysis();
                videoUrl = choiceQuestion.getAnswerVideoAnalysis();
            } else {
                FillQuestion fillQuestion = (FillQuestion) question;
                answerVideoAnalysis = fillQuestion.getAnswerVideoAnalysis();
                videoUrl = fillQuestion.getAnswerVideoAnalysis();
            }
            // An empty value ignores the tap. Otherwise the player opens directly with no name and
            // no thumbnail, since videoImg is null here.
            if (!TextUtils.isEmpty(answerVideoAnalysis)) {
                videoId = answerVideoAnalysis;
                sName = null;
                // this. is needed because the local videoUrl shadows the field.
                this.videoUrl = videoUrl;
                videoImg =null;
                MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
            }
            break;
        }
    }
}
