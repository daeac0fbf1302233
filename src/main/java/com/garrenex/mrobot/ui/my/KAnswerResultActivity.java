/*
 * Shows the result of one training run: the user's name, today's date, the knowledge item's name,
 * the score, and a grid of wrong questions. The result, ids and names all come from the launching
 * intent's extras and are read once in init. Tapping a grid cell reopens that question in
 * QuestionActivity in train-wrong mode. The video button opens KnowledgeVideoActivity for the same
 * item, and the right title button opens ResultShareActivity with the score figures. Both the back
 * key and the left title button go through exist, which sends a refresh broadcast before
 * finishing.
 */
package com.garrenex.mrobot.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.my.model.AnswerResult;
import com.garrenex.mrobot.logic.myprofile.model.UserInfo;
import com.garrenex.mrobot.ui.question.KnowledgeVideoActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.ResultShareActivity;
import com.garrenex.mrobot.ui.question.adapter.StringIndexAdapter;
import com.garrenex.mrobot.ui.question.view.NoScrollGridView;
import com.garrenex.mrobot.util.APKUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class KAnswerResultActivity extends BasicActivity {
    @ViewInject(R.id.name_text)
    private TextView nameText;
    @ViewInject(R.id.date_text)
    private TextView dateText;
    @ViewInject(R.id.kName_text)
    private TextView kNameText;
    @ViewInject(R.id.score_text)
    private TextView scoreText;

    @ViewInject(R.id.qId_list)
    private NoScrollGridView qIdList;

    private AnswerResult answerResult;
    private String kId;
    private String kName;
    private ArrayList<String> globalQIdList;
    /**
     * Comes from the "actionFrom" extra and is 6 when the extra is absent.
     */
    public int actionFrom;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k_answer_result);
    }

    @Override
    protected void init() {
        super.init();
        setTitleBar(true, R.string.train_result, false);
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        
        rightBtn.setBackgroundResource(R.drawable.share_bg);
        
        Intent intent = getIntent();
        kId = intent.getStringExtra("kId");
        kName = intent.getStringExtra("kName");
        // The "answerResult" extra is required, because its score is read two lines later and its
        // wrong-question list is read further down.
        answerResult = (AnswerResult) intent.getSerializableExtra("answerResult");
        globalQIdList = intent.getStringArrayListExtra("globalQIdList");
        actionFrom = intent.getIntExtra("actionFrom", 6);
        scoreText.setText(String.valueOf(answerResult.getScore()));
        
        // The logged-in user's info must already be set on AppDroid, because its name is read
        // right away.
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        nameText.setText(userInfo.getuName());
        kNameText.setText(kName);
        // The date shown is the device's current date when the screen opens, not a date carried by
        // the result.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateText.setText(dateFormat.format(new Date()));
        
        final ArrayList<String> wrongQIdList = answerResult.getWrongQIdList();
        StringIndexAdapter indexAdapter = new StringIndexAdapter(this, wrongQIdList, R.layout.layout_item_index, globalQIdList, kId);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // The grid fits 8 columns into the screen width minus 10dp, with 5dp gaps between them. On
        // a 1080px screen at density 3: 1080 - 30 = 1050, the gap is 15, and (1050 - 15*7) / 8 =
        // 945 / 8 = 118.125, which truncates to a column width of 118px.
        int width = wm.getDefaultDisplay().getWidth();
        width -= APKUtil.dip2px(this, 10);
        int count = 8;
        int padding = 5;

        int hoizontalSpacing = APKUtil.dip2px(this, padding);
        int columnWidth = (int) ((width - hoizontalSpacing * (count - 1)) / (1.0f * count));
        indexAdapter.setColumnWidth(columnWidth);

        qIdList.setAdapter(indexAdapter);
        // With no wrong questions the grid is hidden, although its adapter has still been set.
        if (wrongQIdList == null || wrongQIdList.size() == 0) {
            qIdList.setVisibility(View.GONE);
        }

        qIdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's position becomes qIndex, and the globalQId is built as kId
                // plus "_" plus the position. For example, kId "k1" and cell 3 give "k1_3". The
                // full wrong list and type 2 go along with it.
                Bundle paramBundle = new Bundle();
                paramBundle.putInt("qIndex", position);
                paramBundle.putStringArrayList("wrongQIdList", wrongQIdList);
                paramBundle.putString("globalQId", kId + "_" + position);
                paramBundle.putInt("type", 2);
                QuestionActivity.onNewIntent(KAnswerResultActivity.this, QuestionActivity.ACTION_FROM_TRAIN_WRONG, paramBundle);
            }
        });
    }

    private void intent2Video() {
        Intent intent = new Intent(this, KnowledgeVideoActivity.class);
        intent.putExtra("kId", kId);
        intent.putExtra("kName", kName);
        startActivity(intent);
    }

    /**
     * The annotation binds clicks on the video button and both title buttons to this method.
     */
    @OnClick({ R.id.video_btn, R.id.title_left_btn, R.id.title_right_btn })
    public void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.video_btn:
            intent2Video();
            break;
        case R.id.title_left_btn:
            exist();
            break;
        case R.id.title_right_btn:
            // Passes the score, the highest score and the beat percent from the result to the
            // share screen.
            Intent intent = new Intent(this, ResultShareActivity.class);
            intent.putExtra("score", answerResult.getScore());
            intent.putExtra("highestScore", answerResult.getHighestScore());
            intent.putExtra("beatPercent", answerResult.getBeatPercent());
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        exist();
    }

    /**
     * Sends the "action.refresh.task.chat" broadcast and then finishes, so the broadcast goes out
     * before this screen closes.
     */
    private void exist() {
        Intent intent = new Intent("action.refresh.task.chat");
        sendBroadcast(intent);
        finish();
    }
}
