/*
 * Shows the outcome of a finished exercise: the score, the user's name, an optional campus and
 * class row, today's date, and a list of knowledge points taken from the QuestionResultInfo passed
 * in the intent. Tapping a knowledge point opens KnowledgeVideoActivity for it. The adapter
 * reports taps on question ids through onOptClick, which opens QuestionActivity in wrong-question
 * mode. The share button passes the score to ResultShareActivity. Both the back key and the title
 * back button go through exist(), which returns to MainTabActivity instead of the previous screen.
 */
package com.garrenex.mrobot.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.KnowledgeInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.QuestionResultInfo;
import com.garrenex.mrobot.logic.myprofile.model.UserInfo;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.adapter.KnowledgeQuestionAdapter;
import com.garrenex.mrobot.ui.question.view.NoScrollListView;
import com.garrenex.mrobot.util.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 答题结果界面
 */
public class AnswerResultActivity extends BasicActivity implements OptListener {

    @ViewInject(R.id.well_list)
    private NoScrollListView wellList;
    @ViewInject(R.id.date_text)
    private TextView dateText;
    @ViewInject(R.id.score_text)
    private TextView scoreText;
    @ViewInject(R.id.name_text)
    private TextView nameText;
    @ViewInject(R.id.grade_text)
    private TextView gradeText;
    @ViewInject(R.id.grade_lay)
    private View gradeLay;
    @ViewInject(R.id.grade_line)
    private ImageView gradeLine;

    private QuestionResultInfo answerResult;
    private ArrayList<String> globalQIdList;
    private String paperName;
    /**
     * Read from the "selected" extra, with a default of 0, and passed on to
     * KnowledgeQuestionAdapter.
     */
    private int selected;

    /**
     * Only sets the layout; all fields and views are filled in init().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_result);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        selected = intent.getIntExtra("selected", 0);

        if(selected==0 )
            setTitleBar(true, getString(R.string.train_result), false);
        else
            setTitleBar(true, getString(R.string.train_result), false);

        leftBtn.setBackgroundResource(R.drawable.back_bg);
        rightBtn.setBackgroundResource(R.drawable.share_bg);
        // answerResult must be present in the intent, because its score and result list are read
        // right below and again in the click handlers.
        answerResult = (QuestionResultInfo) intent.getSerializableExtra("answerResult");
        globalQIdList = intent.getStringArrayListExtra("globalQIdList");
        paperName = intent.getStringExtra("paperName");
        scoreText.setText(String.valueOf(answerResult.getScore()));
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        nameText.setText(userInfo.getuName());
        // A FROM_TYPE of "3" or "5" shows the campus and class row, and "4" or "6" hides it; any
        // other value leaves the row as the layout defines it.
        if(Constants.FROM_TYPE.equals("3") || Constants.FROM_TYPE.equals("5")){
            gradeLay.setVisibility(View.VISIBLE);
            gradeLine.setVisibility(View.VISIBLE);
            gradeText.setText(userInfo.getuCampus() + " " + userInfo.getuClass());
        }else if(Constants.FROM_TYPE.equals("4") || Constants.FROM_TYPE.equals("6")){
            gradeLay.setVisibility(View.GONE);
            gradeLine.setVisibility(View.GONE);
        }
        // Shows the device's current date as year-month-day, not a date carried by the result.
        dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        List<KnowledgeInfo> KnowledgeList = answerResult.getResult();
        // The adapter gets this activity as its OptListener, so taps on its question ids come back
        // through onOptClick.
        wellList.setAdapter(new KnowledgeQuestionAdapter(this, KnowledgeList,
                R.layout.layout_item_knowledge_question, this, globalQIdList, selected));
        wellList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions index the same result list that was given to the adapter, so position
                // n opens the videos of the n-th knowledge point.
                KnowledgeInfo knowledgeQuestion = answerResult.getResult().get(position);
                intent2Video(knowledgeQuestion);
            }
        });
        // An empty or null result list hides the whole list view.
        if (KnowledgeList == null || KnowledgeList.size() == 0)
            wellList.setVisibility(View.GONE);

    }

    private void intent2Video(KnowledgeInfo knowledgeQuestion) {
        Intent intent = new Intent(this, KnowledgeVideoActivity.class);
        intent.putExtra("kId", knowledgeQuestion.getkId());
        intent.putExtra("kName", knowledgeQuestion.getkName());
        startActivity(intent);
    }

    /**
     * The left button leaves through exist(); the right button opens the share screen and passes
     * only the score.
     */
    @OnClick({R.id.title_left_btn, R.id.title_right_btn})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exist();
                break;
            case R.id.title_right_btn:
                Intent intent = new Intent(this, ResultShareActivity.class);
                intent.putExtra("score", answerResult.getScore());
                startActivity(intent);
        }
    }

    @Override
    public void onOptClick(View view, Object object) {
        switch (view.getId()) {
            case R.id.qId_list:
                // For qId_list the adapter passes an Object array of {question index, ArrayList of
                // wrong question ids, global question id}. The index is parsed from its string
                // form, so an Integer and a numeric String both work, e.g. "2" gives qIndex 2.
                Object obj[] = (Object[]) object;
                Object objs[] = (Object[]) obj;
                int qIndex = Integer.parseInt(objs[0].toString());
                ArrayList<String> wrongQIdList = (ArrayList) objs[1];
                String globalQId = objs[2].toString();
                Bundle paramBundle = new Bundle();
                paramBundle.putInt("qIndex", qIndex);
                paramBundle.putStringArrayList("wrongQIdList", wrongQIdList);
                paramBundle.putString("globalQId", globalQId);
                QuestionActivity.onNewIntent(this, QuestionActivity.ACTION_FROM_TRAIN_WRONG, paramBundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exist();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainTabActivity forward and closes the
     * activities above it; finish() also closes this screen when no such instance is in the stack.
     */
    private void exist() {
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
