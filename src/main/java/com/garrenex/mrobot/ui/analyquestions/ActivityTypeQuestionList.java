/*
 * Shows one question type: a cover image for the type's main video, a list of its questions, a
 * button leading to more videos and a skill-practice entry. The type id tId and the title arrive
 * as intent extras. When an onLoading message arrives, AnalyQuestionsLogic fetches the type, and
 * the getTypeQuestionList reply fills the list, the cover and the more button. Taps reach
 * onOptClick for list rows through the adapter and onClick for the cover, more and skill buttons.
 * Server replies come back through onResponse. A skill-practice request opens QuestionActivity
 * only when the returned paper has at least one question.
 */
package com.garrenex.mrobot.ui.analyquestions;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.analyquestions.logic.AnalyQuestionsLogic;
import com.garrenex.mrobot.logic.analyquestions.model.TypeQuestionList;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.logic.QuestionLogic;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.PaperInfo;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.analyquestions.adapter.TypeQuestionListAdapter;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.NoScrollListView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

import java.util.List;

/**
 * @ClassName:ActivityTypeQuestionList
 * @Description:类型题列表
 */
public class ActivityTypeQuestionList extends BasicActivity implements OptListener, View.OnClickListener {
    @ViewInject(R.id.scroll_view)
    private ScrollView scrollView;
    @ViewInject(R.id.listview_questions_list)
    private NoScrollListView ListView;
    @ViewInject(R.id.simpleDraweeView_top_title)
    private SimpleDraweeView simpleDraweeView;
    @ViewInject(R.id.more_btn)
    private Button moreBtn;
    private TypeQuestionListAdapter typeQuestionListAdapter;
    //传递过来的参数
    private String tId;
    private String titleName;
    private AnalyQuestionsLogic analyQuestionsLogic;
    /**
     * Stays null until the first successful getTypeQuestionList reply, so the cover tap checks it
     * before playing anything.
     */
    private TypeQuestionList typeQuestionList;
    private UserLoginLogic loginLogic;
    /**
     * Last video picked by a cover tap or a row tap; each such tap overwrites videoId, sName,
     * videoUrl and videoImg before launching the player.
     */
    private String videoId;
    private String sName;
    private String videoUrl;
    private String videoImg;
    private QuestionLogic questionLogic;
    @ViewInject(R.id.imageview_top_title)
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set; titleName feeds the title bar in init and
        // tId goes into every request and every launched screen.
        Intent it = super.getIntent();
        tId = it.getStringExtra("tId");
        titleName = it.getStringExtra("titleName");
        setContentView(R.layout.activity_type_question_list);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregister(analyQuestionsLogic);
    }

    @Override
    protected void init() {
        super.init();
        loginLogic = new UserLoginLogic(this);
        questionLogic = new QuestionLogic(this);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The ratio is width divided by height, so a view 300 px wide is laid out 200 px tall.
        simpleDraweeView.setAspectRatio(1.5F);
        analyQuestionsLogic = new AnalyQuestionsLogic(this);
        // Uses the titleName extra read in onCreate, so the title is whatever the caller put under
        // "titleName".
        setTitleBar(true, titleName, false);
        leftBtn.setBackgroundResource(R.drawable.back_bg);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // The load is started only from this message, so the list stays empty until onLoading
            // is delivered.
            case R.id.onLoading:
                analyQuestionsLogic.getTypeQuestionList(tId);
                break;
            case R.id.getTypeQuestionList:
                // On failure the server's description is shown as a toast and the previous screen
                // content is left as it was.
                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    typeQuestionList = (TypeQuestionList) infoResult.getExtraObj();
                    List<TypeQuestionList.QuestionListEntity> questionListEntityInfo = typeQuestionList.getQuestionList();
                    // A null question list leaves the list without an adapter, but the more
                    // button, the cover and the scroll reset below still run.
                    if (questionListEntityInfo != null) {
                        typeQuestionListAdapter = new TypeQuestionListAdapter(this, questionListEntityInfo,
                                R.layout.layout_item_type_question_list, this);
                        ListView.setAdapter(typeQuestionListAdapter);
                    }
                    // The more button appears only for counts above 1. With 1 it stays hidden;
                    // with 3 it shows and the count 3 is formatted into the more_num text.
                    if (typeQuestionList.getHasMoreVideo() > 1) {
                        moreBtn.setVisibility(View.VISIBLE);
                        moreBtn.setText(String.format(getString(R.string.more_num), typeQuestionList.getHasMoreVideo()));
                    } else {
                        moreBtn.setVisibility(View.GONE);
                    }
                    simpleDraweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(typeQuestionList
                            .getTVideoCoverUrl())));
                    // The ratio is applied again after the new image URI is set, keeping the cover
                    // at 1.5 width to height.
                    simpleDraweeView.setAspectRatio(1.5F);
                    // Returns the outer scroll view to the top after the list and cover have been
                    // filled in.
                    scrollView.scrollTo(0, 0);
                } else {
                    onFailure();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                }
                break;
            case R.id.getskillquestion:
                // Progress is hidden before the result check, so the spinner started by the skill
                // button goes away on success and on failure alike.
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    PaperInfo paperInfo = (PaperInfo) result.getExtraObj();
                    // A null paper or a paper with zero questions gives the nei_rong_weihu toast
                    // instead of opening the question screen.
                    if (paperInfo != null && paperInfo.getQuestions().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sId", tId);
                        bundle.putString("sName", titleName);
                        // Type 2 matches the 2 passed to getSkillQuestion in onClick.
                        bundle.putInt("sType", 2);
                        bundle.putString("videoId", "");
                        bundle.putString("videoImg", "");
                        bundle.putString("videoUrl", "");
                        // Only ids and names travel in the bundle; the fetched paper is used here
                        // just to confirm that questions exist.
                        QuestionActivity.actionStart(this, QuestionActivity.ACTION_FROM_SKILL, bundle);
                    } else {
                        showToast(getString(R.string.nei_rong_weihu));
                    }
                }
                break;
            default:
                break;
        }
    }

    /***
     * 提示支付CC观看视频
     *
     * @param ccNum
     */
    private void createPromptDialog(int ccNum) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Player.playRaw(this, R.raw.ui_warning);
        final Window window = alertDialog.getWindow();
        final WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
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
                alertDialog.dismiss();
            }
        });
        //观看视频
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(getString(R.string.requesting));
                loginLogic.payCC(videoId, 0);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * TypeQuestionListAdapter receives this activity as its OptListener and passes the row's
     * QuestionListEntity as object. The view id picks between opening the question and playing its
     * video.
     */
    @Override
    public void onOptClick(View view, Object object) {
        switch (view.getId()) {
            case R.id.btn_question_name:
                TypeQuestionList.QuestionListEntity questionListEntity = (TypeQuestionList.QuestionListEntity) object;
                Bundle bundle = new Bundle();
                bundle.putString("tId", tId);
                bundle.putString("qId", questionListEntity.getQId());
                bundle.putString("sName", titleName);
                bundle.putString("videoId", questionListEntity.getQVideoCCId());
                bundle.putString("videoImg", questionListEntity.getQVideoCoverUrl());
                bundle.putString("videoUrl", questionListEntity.getqVideoUrl());
                // Unlike the skill launch, this bundle carries qId and the row's video id, cover
                // and URL for the question detail screen.
                QuestionActivity.actionStart(this, QuestionActivity.ACTION_FROM_QUESTION_INFO, bundle);
                break;
            case R.id.simpledraweeview_question_right:
                TypeQuestionList.QuestionListEntity questionListEntityRight = (TypeQuestionList.QuestionListEntity) object;
                // The row's own video details replace any stored values from an earlier tap, and
                // the title is set to the fixed skill_info_vedio string.
                videoId = questionListEntityRight.getQVideoCCId();
                sName = getString(R.string.skill_info_vedio);
                videoUrl = questionListEntityRight.getqVideoUrl();
                videoImg = questionListEntityRight.getQVideoCoverUrl();
                MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                break;
            default:
                break;
        }
    }

    /**
     * The annotation binds the cover, the more button and the skill button to this one handler,
     * which branches on the view id.
     */
    @Override
    @OnClick({R.id.simpleDraweeView_top_title, R.id.more_btn, R.id.btn_skill_study})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_btn://更多视频
                // Only tId is passed; TypeQuestionVideoActivity loads the extra videos itself.
                Intent intent = new Intent(this, TypeQuestionVideoActivity.class);
                intent.putExtra("tId", tId);
                startActivity(intent);
                break;
            case R.id.simpleDraweeView_top_title:
                // Before the load succeeds the cover tap does nothing, because there is no video
                // data yet.
                if (typeQuestionList != null) {
                    videoId = typeQuestionList.getTVideoCCId();
                    sName = getString(R.string.type_question_video);
                    videoUrl = typeQuestionList.gettVideoUrl();
                    videoImg = typeQuestionList.getTVideoCoverUrl();
                    MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                }
                break;
            case R.id.btn_skill_study:
                // The progress shown here is hidden by the getskillquestion branch of onResponse.
                showProgress(getString(R.string.loading_text));
                questionLogic.getSkillQuestion(tId, 2);
                break;
            default:
                break;
        }
    }
}
