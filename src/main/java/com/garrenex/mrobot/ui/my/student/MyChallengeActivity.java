/*
 * Lists the student's open challenges and lets each one be started or given up. Every load goes
 * through loadData, which shows a loading indicator and asks StudentLogic for the list; onResponse
 * then rebuilds the adapter from the result. Loads are triggered from init, from a broadcast
 * receiver registered in onCreate, and after a successful give-up. Row buttons report back through
 * onOptClick, which either opens QuestionActivity with the challenge's data or sends a give-up
 * request. The history button opens HistoryChallengeActivity.
 */
package com.garrenex.mrobot.ui.my.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.student.logic.StudentLogic;
import com.garrenex.mrobot.logic.my.student.model.ChallengeInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.my.student.adapter.MyChallengeAdapter;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import java.util.List;

/**
 * 我的测验
 */
public class MyChallengeActivity extends BasicActivity implements AdapterView.OnItemClickListener, View.OnClickListener, OptListener {
    private StudentLogic studentLogic; //Logic
    private MyChallengeAdapter myChallengeAdapter; //我的测验Adapter
    @ViewInject(R.id.listview_class_task_dekaron)
    private PullToRefreshListView listView; //列表View
    @ViewInject(R.id.btn_my_dekaron)
    private TextView btn; //历史测验

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_challenge_list);
        // 广播接受者，接收消息并处理
        IntentFilter filter = new IntentFilter("action.refresh.task.chat");
        // Registered here and unregistered in onDestroy, so a reload broadcast is handled only
        // while this activity exists; the receiver field is already set by its initializer when
        // onCreate runs.
        registerReceiver(mRefreshBroadcastReceiver, filter);
    }

    @Override
    protected void init() {
        super.init();
        setTitleBar(true, getString(R.string.my_challenge), false);
        // 左侧返回
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyChallengeActivity.this.finish();
            }
        });

        studentLogic = new StudentLogic(this);
        btn.setOnClickListener(this); // 历史测验
        // With the mode disabled the pull gesture is off, so the listener below is attached but
        // not reached by pulling.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新加载我的测验
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        loadData();
    }

    /**
     * Shared reload path; each call sends a new request and rebuilds the whole adapter when the
     * answer arrives.
     */
    private void loadData() {
        // 获取我的测验列表
        showProgress(getString(R.string.loading_text));
        studentLogic.getMyChallengeInfo();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // 获取我的测验列表
            case R.id.getMyChallengeInfo:
                hideProgress();
                // Ends any refresh animation whether or not the request succeeded.
                listView.onRefreshComplete();
                if (checkResponse(msg)) {
                    InfoResult<List<ChallengeInfo>> infoResult = (InfoResult<List<ChallengeInfo>>) msg.obj;
                    List<ChallengeInfo> infos = infoResult.getExtraObj();
                    // A new adapter replaces the old one on every load; this activity is passed as
                    // the OptListener so row buttons call onOptClick.
                    myChallengeAdapter = new MyChallengeAdapter(this, infos, R.layout.activity_my_challenge_item, this);
                    listView.setAdapter(myChallengeAdapter);
                    myChallengeAdapter.notifyDataSetChanged();
                } else {
                    onFailure();
                }
                break;

            // On success the server's description is shown and the list is reloaded so the
            // given-up challenge's state is fetched again; on failure only the indicator is hidden
            // here.
            case R.id.giveupChallenge:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult<String> infoResult = (InfoResult<String>) msg.obj;
                    showToast(infoResult.getDesc());
                    loadData();//刷新数据
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregister(studentLogic);
        unregisterReceiver(mRefreshBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 历史测验
            case R.id.btn_my_dekaron:
                Intent intent = new Intent(this, HistoryChallengeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOptClick(View view, Object object) {
        switch (view.getId()) {
            // 开战
            case R.id.challenge_war:
                ChallengeInfo challengeInfo = (ChallengeInfo) object;
                // Collects the challenge's question ids, type, name, content and id for
                // QuestionActivity, which is started in its exam mode.
                Bundle bundle = new Bundle();
                bundle.putString("questionIds", challengeInfo.getQuestionIds());//测验题目ids
                bundle.putInt("questionType", challengeInfo.getChaType());//题型
                bundle.putString("taskName", challengeInfo.getChaName());//答题标题
                bundle.putString("taskContent", challengeInfo.getChaContent());//答题内容
                bundle.putString("theId", challengeInfo.getChaId());//测验id
                bundle.putInt("examFromType", 2);//考试来源类型
                QuestionActivity.actionStart(this, QuestionActivity.ACTION_FROM_EXAM, bundle);
                break;
            // 放弃
            case R.id.challenge_surrender:
                ChallengeInfo challengeInfo1 = (ChallengeInfo) object;
                // The indicator stays up until onResponse handles giveupChallenge.
                showProgress(getString(R.string.loading_text));
                studentLogic.giveupChallenge(challengeInfo1.getChaId());
                break;
            default:
                break;
        }
    }

    // 广播接受者
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        // Any broadcast matching the action registered in onCreate triggers a full reload.
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新数据
            loadData();
        }
    };
}
