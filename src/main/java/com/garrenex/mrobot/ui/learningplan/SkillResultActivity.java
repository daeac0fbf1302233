/*
 * Shows the outcome of a skill or training quiz: a title, a list of per-question results and,
 * depending on the sType extra, a video link and a retry button. All shown data comes from the
 * launching intent, read once in init. sType decides which views are visible, what the retry
 * button starts and where back navigation leads. A tapped result reopens the question screen at
 * that question's position and passes the ids of all listed questions.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.SkillResultInfo;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.analyquestions.ActivityTypeQuestionList;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.adapter.SkillResultAdapter;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.util.APKUtil;

import java.util.ArrayList;
import java.util.List;

public class SkillResultActivity extends BasicActivity {
    @ViewInject(R.id.result_title)
    private TextView resultTxt;
    @ViewInject(R.id.skill_result_list)
    private ListView listView;
    @ViewInject(R.id.img_list_child)
    private SimpleDraweeView draweeView;
    @ViewInject(R.id.a_skill_btn)
    private Button againBtn;
    @ViewInject(R.id.center_line)
    private ImageView centerLine;
    @ViewInject(R.id.video_bottom_text)
    private TextView textView;
    @ViewInject(R.id.skill_video_btn)
    private View view;
    /**
     * qIds of resultInfos in list order, so a row's position is also its index in this list; init
     * appends to it.
     */
    private ArrayList<String> strings = new ArrayList<>();
    private String videoId, videoUrl, videoImg, sId, sName;
    private int sType;
    private int type = -1;

    private UserLoginLogic loginLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_result);
    }

    @Override
    protected void init() {
        super.init();
        loginLogic = new UserLoginLogic(this);
        setTitleBar(true, getString(R.string.train_important_result), false);
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        rightBtn.setBackgroundResource(R.drawable.share_bg);
        sId = getIntent().getStringExtra("sId");
        sName = getIntent().getStringExtra("sName");
        videoId = getIntent().getStringExtra("videoId");
        videoImg = getIntent().getStringExtra("videoImg");
        videoUrl = getIntent().getStringExtra("videoUrl");
        // A missing sType defaults to 0, the layout with both video and retry.
        sType = getIntent().getIntExtra("sType", 0);

        // 0: video and retry; 1: retry only; 2: neither; 3 and 4: video only. Any other value
        // matches no branch and keeps the layout's own visibility and title.
        if (sType == 0) {
            againBtn.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            // This branch skips only a null thumbnail URL, while the sType 3 and 4 branch also
            // skips an empty one.
            if (videoImg != null) {
                draweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(videoImg)));
            }
            titleTxt.setText(getString(R.string.train_important_result));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video label goes only to the player. The retry bundle and back
                    // navigation keep the sName field.
                    MediaPlayActivity.actionStart(SkillResultActivity.this, videoId, getString(R.string.skill_video), videoUrl, videoImg);
                }
            });
            againBtn.setText(getString(R.string.again_test));
            resultTxt.setText(sName);
        } else if (sType == 1) {
            againBtn.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.VISIBLE);
            titleTxt.setText(getString(R.string.train_result));
            textView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            resultTxt.setText(sName);
        } else if (sType == 2) {
            titleTxt.setText(getString(R.string.train_result));
            textView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            againBtn.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            resultTxt.setText(sName);
        } else if (sType == 3 || sType == 4) {
            view.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            // The retry button is hidden; its text is still set below, but the click handler acts
            // only for sType 0 and 1.
            againBtn.setVisibility(View.GONE);
            centerLine.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(videoImg)) {
                draweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(videoImg)));
            }
            titleTxt.setText(getString(R.string.train_important_result));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayActivity.actionStart(SkillResultActivity.this, videoId, getString(R.string.skill_video), videoUrl, videoImg);
                }
            });
            againBtn.setText(getString(R.string.in_skill_test));
            resultTxt.setText(sName);
        }

        // The intent must carry resultInfos; a missing extra makes the qId loop below throw a
        // NullPointerException.
        final List<SkillResultInfo> resultInfos = (List<SkillResultInfo>) getIntent().getSerializableExtra("resultInfos");
        SkillResultAdapter skillResultAdapter = new SkillResultAdapter(this, resultInfos, R.layout.activity_skill_result_item);
        listView.setAdapter(skillResultAdapter);
        againBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the extras this screen was started with so the quiz restarts under
                // ACTION_FROM_SKILL; other sTypes do nothing on tap.
                if (sType == 0 || sType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sId", sId);
                    bundle.putInt("sType", sType);
                    bundle.putString("sName", sName);
                    bundle.putString("videoId", videoId);
                    bundle.putString("videoImg", videoImg);
                    bundle.putString("videoUrl", videoUrl);
                    QuestionActivity.actionStart(SkillResultActivity.this, QuestionActivity.ACTION_FROM_SKILL, bundle);
                }
            }
        });
        // Same routing as onBackPressed. CLEAR_TOP with SINGLE_TOP reuses an instance of the
        // target screen already in the task and removes the activities above it, instead of
        // stacking a new copy.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sType == 0 || sType == 1) {
                    Intent intent = new Intent(SkillResultActivity.this, ActivitySkillInfo.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if (sType == 2 || sType == 3) {
                    Intent intent = new Intent(SkillResultActivity.this, ActivityTypeQuestionList.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // tId and titleName hand this screen's sId and sName back so the question list
                    // reopens on the same entry.
                    intent.putExtra("tId", sId);
                    intent.putExtra("titleName", sName);
                    startActivity(intent);
                    finish();
                } else if (sType == 4) {
                    // sType 4 opens no screen; it broadcasts action.refresh.task.chat to any
                    // registered receiver and closes.
                    Intent intent = new Intent("action.refresh.task.chat");
                    sendBroadcast(intent);
                    finish();
                }
            }
        });

        // Filled before the row listener below is set, so every tap sees the complete id list.
        for (int i = 0; i < resultInfos.size(); i++) {
            strings.add(resultInfos.get(i).getqId());
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle paramBundle = new Bundle();
                // qIndex is the tapped row; tapping the third row sends 2, which points at
                // strings.get(2). type is fixed at 1.
                paramBundle.putInt("qIndex", position);
                paramBundle.putStringArrayList("wrongQIdList", strings);
                paramBundle.putInt("type", 1);
                QuestionActivity.onNewIntent(SkillResultActivity.this, QuestionActivity.ACTION_FROM_TRAIN_WRONG, paramBundle);
            }
        });
        // Fresco's aspect ratio is width over height, so a 300 px wide thumbnail is laid out 200
        // px tall.
        draweeView.setAspectRatio(1.5f);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back closes this screen only through these branches; an sType
        // outside 0 to 4 makes back do nothing.
        if (sType == 0 || sType == 1) {
            Intent intent = new Intent(SkillResultActivity.this, ActivitySkillInfo.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (sType == 2 || sType == 3) {
            Intent intent = new Intent(SkillResultActivity.this, ActivityTypeQuestionList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("tId", sId);
            intent.putExtra("titleName", sName);
            startActivity(intent);
            finish();
        } else if (sType == 4) {
            Intent intent = new Intent("action.refresh.task.chat");
            sendBroadcast(intent);
            finish();
        }
    }


}
