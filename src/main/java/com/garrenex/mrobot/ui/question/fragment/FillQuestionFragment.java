/*
 * Shows one fill-in-the-blank question, looked up in the host QuestionActivity by the "index"
 * argument, with its text, optional picture, answer analysis and a FillView for the blanks. The
 * activity's actionFrom value decides whether the analysis section is visible, and every listed
 * mode hides the demo button and the video layout. A tap on the video layout stores the video
 * fields and opens MediaPlayActivity. onResponse handles two replies: a CC cost query, which
 * either plays the video or opens a payment prompt, and a payment result, which stores the new CC
 * balance and plays. Both replies read the video fields that onViewClick stored.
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
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.FillQuestion;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.FillView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

public class FillQuestionFragment extends BasicFragment {

    @ViewInject(R.id.content_txt)
    private TextView cotentTxt;
    @ViewInject(R.id.pic_image)
    private SimpleDraweeView picImage;
    @ViewInject(R.id.fill_view)
    private FillView fillView;
    @ViewInject(R.id.answer_analysis_lay)//答案解析布局
    private LinearLayout answerAnalysisLay;
    @ViewInject(R.id.master_btn)//演示讲解按钮
    private Button masterBtn;
    @ViewInject(R.id.play_video_lay)//视频布局
    private View playView;
    @ViewInject(R.id.analysis_txt)
    private TextView analysisTxt;
    /**
     * Question shown by this fragment, set in init; the click handler later reads its video and
     * picture fields from it.
     */
    private FillQuestion fillQuestion;
    /**
     * Set in onAttach, which the fragment lifecycle runs before the view is built, so init can use
     * it; the cast fails if the host is not a QuestionActivity.
     */
    private QuestionActivity questionActivity;
    /**
     * Panel from the activity, passed through to FillView and not used by this fragment itself.
     */
    private View powerView;
    private UserLoginLogic loginLogic;
    /**
     * Video fields written by onViewClick and read again in onResponse and by the payment prompt,
     * so they must be set before a query or payment reply is handled.
     */
    private String sName;
    private String videoId;
    private String videoUrl;
    private String videoImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflate(inflater, container, R.layout.fragment_fill_question, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        questionActivity = (QuestionActivity) activity;
        powerView = questionActivity.getPowerView();
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Sends the payment request from the prompt dialog; the reply tagged R.id.paycc is handled
        // in onResponse.
        loginLogic = new UserLoginLogic(this);
        // A missing "index" key makes Bundle.getInt return 0, which selects the first question.
        int index = getArguments().getInt("index");
        fillQuestion = (FillQuestion) questionActivity.getQuestion(index);
        if(!TextUtils.isEmpty(fillQuestion.getqContent())){
            // Newlines become <br> before decoding because Html.fromHtml treats raw line breaks as
            // spaces; toString() then drops the spans, so only plain text with its line breaks is
            // shown.
            cotentTxt.setText(Html.fromHtml(APKUtil.decodeString(fillQuestion.getqContent().replace("\n", "<br>"))).toString());
        }else{
            cotentTxt.setVisibility(View.GONE);
        }
        final String picUrl = fillQuestion.getqContentPicUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            // The image loads from the URL after APKUtil encodes it, but the preview click passes
            // the raw picUrl.
            picImage.setImageURI(Uri.parse(APKUtil.UrlEncode(picUrl)));
            picImage.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    PicturePreviewActivity.actionStart(getActivity(), 1,  picUrl);//用户显示填空题目大图
                }

            });
        } else {
            picImage.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(fillQuestion.getAnswerAnalysis())){
            // Unlike the question text, the analysis keeps its spans, so its HTML styling is
            // displayed; an empty analysis leaves the text view as the layout defines it.
            analysisTxt.setText(Html.fromHtml(fillQuestion.getAnswerAnalysis().toString()));
        }
        // post queues setDataSource on the view's message queue, so it runs after init returns and
        // the view is attached, not during init.
        fillView.post(new Runnable() {

            @Override
            public void run() {
                fillView.setDataSource(fillQuestion, questionActivity.actionFrom,
                        powerView, questionActivity);
            }

        });
        // Modes 0, 1, 3, 6 and 8 hide the analysis; 2, 4 and 5 show it. Any other value keeps the
        // visibilities from the layout file.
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
                break;
            case 5:
                answerAnalysisLay.setVisibility(View.VISIBLE);//答案解析布局
                masterBtn.setVisibility(View.GONE);//演示讲解按钮
                playView.setVisibility(View.GONE);//播放视频布局
                break;
        }

    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
        case R.id.queryvideocc:
            hideProgress();
            // Only replies accepted by checkResponse are acted on; the progress indicator is
            // hidden either way. A cost of zero or less plays at once; for example, a cost of 3
            // opens the prompt showing 3.
            if (checkResponse(msg)) {
                InfoResult infoResult = (InfoResult) msg.obj;
                // The extra object must be an Integer holding the CC cost.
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
            // This reply is not passed through checkResponse; on success, its extra object holds
            // the new CC balance, which is stored in the global user info before playback starts.
            InfoResult infoResult = (InfoResult) msg.obj;
            if(infoResult.isSuccess()){
                    int ccAmount = (Integer) infoResult.getExtraObj();
                    AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                        MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
            }else{
                // Only this error code shows a toast; any other failure ends quietly after the
                // progress indicator is hidden.
                if(infoResult.getErrorCode().equals("30019")){
                    showToast(getString(R.string.cc_nomal));
                }
            }
            break;
        }
    }

    /**
     * Shows the dialog first and then sizes its window to 80% of the display width (a 1080 px
     * display gives 864) and sets the dialog_skill layout, from which the buttons and text are
     * looked up. A warning sound plays when it opens. OK sends payCC for the stored videoId behind
     * a progress indicator, and Cancel only closes it.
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
    
    /**
     * A non-empty video analysis value becomes videoId and videoUrl, with the question picture as
     * thumbnail and no name, and the player opens directly without a CC query. An empty value
     * ignores the tap.
     */
    @OnClick({ R.id.play_video_lay, R.id.master_btn })
    public void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.play_video_lay:
            String answerVideoAnalysis = fillQuestion.getAnswerVideoAnalysis();
            String videoUrl = fillQuestion.getAnswerVideoAnalysis();
            if (!TextUtils.isEmpty(answerVideoAnalysis)) {
                videoId = answerVideoAnalysis;
                sName = null;
                // this. is needed because the local videoUrl shadows the field.
                this.videoUrl = videoUrl;
                videoImg = fillQuestion.getqContentPicUrl();
                MediaPlayActivity.actionStart(getActivity(), videoId, sName, videoUrl, videoImg);
            }
            break;
        }
    }
}
