/*
 * Lists one week's key-analysis videos in a pull-to-refresh list with its pull modes turned off,
 * and starts playback when an entry's video is chosen. When onResponse receives onLoading,
 * ImportantAnalysiLogic is asked for that week's list, using the week id read in init. A
 * successful getimportantanalysi reply installs a new ImportantAnalysiAdapter over the returned
 * list. A failed reply shows the reply's description as a toast. The adapter calls optVideoSelect
 * back with the chosen video's details, which are passed straight to MediaPlayActivity.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.learningplan.importantanalysi.logic.ImportantAnalysiLogic;
import com.garrenex.mrobot.logic.learningplan.importantanalysi.model.ImportantAnalysiInfo;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.adapter.ImportantAnalysiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 重点解析 列表页
 */
public class ActivityImportantAnalys extends BasicActivity implements ImportantAnalysiAdapter.OptVideoSelect {
    // 返回id
    @ViewInject(R.id.title_left_btn)
    private Button leftBtn;

    // 二次封装
    @ViewInject(R.id.important_analysi_list_list)
    private PullToRefreshListView pullToRefreshListView;
    // 自定义适配器
    private ImportantAnalysiAdapter importantAnalysiAdapter;

    // 判断登录
    private  UserLoginLogic loginLogic;

    /**
     * Read from the intent extra "weekId" in init and passed unchanged to each load request.
     */
    private String weekId;
    private String videoId;
    private String sName;
    private String videoUrl;
    private String videoImg;

    /**
     * Replaced as a whole by each successful reply; the adapter receives this same list reference.
     */
    private List<ImportantAnalysiInfo> importantAnalysiInfoInfo = new ArrayList<>();

    private ImportantAnalysiLogic importantAnalysiLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_analys);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 列表相关配置
        // 设置刷新状态
        pullToRefreshListView.setRefreshing(false);
        //设置列表模式
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration of the ImportantAnalysiLogic created in init.
        unregister(importantAnalysiLogic);
    }

    @Override
    protected void init() {
        super.init();
        loginLogic     = new UserLoginLogic(this);
        setTitleBar(true, getText(R.string.week_skill_txt).toString(), false);
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        weekId = super.getIntent().getStringExtra("weekId");
        importantAnalysiLogic = new ImportantAnalysiLogic(this);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only two message codes are handled here; any other code gets just the base class
        // handling above.
        switch (msg.what) {
            case R.id.getimportantanalysi:
                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult infoResults = (InfoResult) msg.obj;
                    importantAnalysiInfoInfo =
                            (List<ImportantAnalysiInfo>) infoResults.getExtraObj();
                    // Each successful reply replaces the adapter, and the row layout id is passed
                    // in for the adapter to inflate.
                    importantAnalysiAdapter = new ImportantAnalysiAdapter(this, importantAnalysiInfoInfo,
                            R.layout.activity_important_analysi_listview_item, this);
                    pullToRefreshListView.getRefreshableView().setAdapter(importantAnalysiAdapter);
                } else {
                    onFailure();
                    InfoResult infoResults = (InfoResult) msg.obj;
                    // The reply's description text is shown to the user as the reason for the
                    // failure.
                    showToast(infoResults.getDesc());
                }
                break;
            case R.id.onLoading:
                importantAnalysiLogic.getImportantAnalysi(weekId);
                break;
        }
    }

    @Override
    public void optVideoSelect(String sVideoCCId, String sName, String videoUrl, String videoImg) {
        // The chosen video's id, name, url and image are stored in fields, then used to launch
        // playback.
        this.videoId = sVideoCCId;
        this.sName = sName;
        this.videoUrl = videoUrl;
        this.videoImg = videoImg;
        MediaPlayActivity.actionStart(ActivityImportantAnalys.this,
                videoId, sName, videoUrl, videoImg);
    }

}
