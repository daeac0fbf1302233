/*
 * Shows a read-only list of the student's past challenges. init sets up the title bar and back
 * button, turns off pull-to-refresh, and asks StudentLogic for the history while a loading
 * indicator is up. The answer comes back later through onResponse under the
 * getHistoryChallengeInfo id. There the indicator is hidden and, only when checkResponse accepts
 * the message and the list is non-empty, a HistoryChallengeAdapter is built and attached. The
 * StudentLogic created in init is handed to unregister in onDestroy.
 */
package com.garrenex.mrobot.ui.my.student;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.student.logic.StudentLogic;
import com.garrenex.mrobot.logic.my.student.model.HistoryChallengeInfo;
import com.garrenex.mrobot.ui.my.student.adapter.HistoryChallengeAdapter;

import java.util.List;

/**
 * 历史测验
 */
public class HistoryChallengeActivity extends BasicActivity {
    /**
     * Created in init, used once to send the request and again in onDestroy as the argument to
     * unregister.
     */
    private StudentLogic studentLogic; //Logic
    private HistoryChallengeAdapter historyChallengeAdapter; //历史测验Adapter
    @ViewInject(R.id.listview_history)
    private PullToRefreshListView listView; //列表View

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_challeng);
    }

    @Override
    protected void init() {
        super.init();
        setTitleBar(true, getString(R.string.my_history_challenge), false);
        //disable刷新模式
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 左侧返回
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryChallengeActivity.this.finish();
            }
        });

        studentLogic = new StudentLogic(this);
        showProgress(getString(R.string.loading_text));
        // No result is returned here; the loading indicator shown above stays until onResponse
        // handles the matching message id.
        studentLogic.getHistoryChallengeInfo();
    }

    @Override
    protected void onDestroy() {
        unregister(studentLogic);
        super.onDestroy();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // 获取我的历史测验
            case R.id.getHistoryChallengeInfo:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult<List<HistoryChallengeInfo>> infoResult = (InfoResult<List<HistoryChallengeInfo>>) msg.obj;
                    List<HistoryChallengeInfo> infos = infoResult.getExtraObj();
                    // A null or empty list leaves the view with no adapter and gives the user no
                    // message; the indicator was already hidden above.
                    if (infos != null && infos.size() > 0) {
                        historyChallengeAdapter = new HistoryChallengeAdapter(this,
                                infos, R.layout.activity_history_challeng_item);
                        listView.setAdapter(historyChallengeAdapter);
                    }
                }
                break;
            default:
                break;
        }
    }
}
