/*
 * Shows one week's general-skill videos in a pull-to-refresh expandable list and handles taps on
 * its entries. The week id comes from the launching intent in init. Loading the list and fetching
 * one skill's details are both requests made through SkillsVideoLogic, and their replies come back
 * as Messages to onResponse, told apart by msg.what. A left-image tap starts video playback at
 * once. A right-side tap first records the skill id, then requests its details, and opens
 * ActivitySkillInfo only if the reply holds at least one entry.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.OnGroupStateChangeListener;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.learningplan.generalskills.logic.SkillsVideoLogic;
import com.garrenex.mrobot.logic.learningplan.generalskills.model.SkillsVideoInfo;
import com.garrenex.mrobot.logic.learningplan.skillstraining.model.SkillsTraniningInfo;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.adapter.CommonSkillListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通识技能列表页
 */
public class ActivityCommonSkillList extends BasicActivity implements CommonSkillListAdapter.OptLeftImgSelect, CommonSkillListAdapter.OptRightSIdSelect {
    // 返回id
    @ViewInject(R.id.title_left_btn)
    private Button leftBtn;

    // 二次封装
    @ViewInject(R.id.common_skill_list_list)
    private PullToRefreshExpandableListView expandableListView;
    // 自定义适配器
    private CommonSkillListAdapter commonSkillListAdapter;

    // 判断登录
    private  UserLoginLogic loginLogic;

    /**
     * Set from the intent extra "weekId" and sent unchanged with each list load request.
     */
    private String weekId;
    /**
     * Saved by optRightSIdSelect so that the later getSkillInfo reply knows which skill to open.
     */
    private String sId;
    private String videoId;
    private String sName;
    private String videoUrl;
    private String videoImg;

    private List<SkillsVideoInfo> skillsVideoInfoListInfo = new ArrayList<>();

    private SkillsVideoLogic skillsVideoLogic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_skill_list);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expandablelistview相关配置
        // 1.禁止越界滚动
        expandableListView.setPullToRefreshOverScrollEnabled(false);
        // 2.设置刷新状态
        expandableListView.setRefreshing(false);
        // 设置监听
        OnGroupStateChangeListener groupStateChangeListener =
                new OnGroupStateChangeListener(expandableListView.getRefreshableView());
        // One listener object handles both expand and collapse events of the inner
        // ExpandableListView.
        expandableListView.getRefreshableView().setOnGroupExpandListener(groupStateChangeListener);
        expandableListView.getRefreshableView().setOnGroupCollapseListener(groupStateChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration of the SkillsVideoLogic created in init, matching the activity's
        // lifetime.
        unregister(skillsVideoLogic);
    }

    @Override
    protected void init() {
        super.init();
        loginLogic     = new UserLoginLogic(this);
        setTitleBar(true, getText(R.string.common_skill).toString(), false);
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        weekId = super.getIntent().getStringExtra("weekId");
        skillsVideoLogic = new SkillsVideoLogic(this);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // getskillsvideo carries the list reply, onLoading asks for the list to be fetched, and
        // getSkillInfo carries a skill-detail reply; other codes get only the base class handling
        // above.
        switch (msg.what) {
            case R.id.getskillsvideo:
                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult infoResults = (InfoResult) msg.obj;
                    skillsVideoInfoListInfo =
                            (List<SkillsVideoInfo>) infoResults.getExtraObj();
                    // A new adapter is built for every successful list reply instead of updating
                    // the old one, so the list always shows the latest reply.
                    commonSkillListAdapter = new CommonSkillListAdapter(this, skillsVideoInfoListInfo, this, this);
                    expandableListView.getRefreshableView().setAdapter(commonSkillListAdapter);
                    // 展开第一项数据
                    expandableListView.getRefreshableView().expandGroup(0);
                } else {
                    onFailure();
                    InfoResult infoResults = (InfoResult) msg.obj;
                    showToast(infoResults.getDesc());
                }
                break;
            case R.id.onLoading:
                // weekId is passed as read from the intent, which is null if the extra was absent.
                skillsVideoLogic.getSkillsVideo(weekId);
                break;
            case R.id.getSkillInfo:
                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult infoResults = (InfoResult) msg.obj;
                    List<SkillsTraniningInfo> skillInfoInfo = (List<SkillsTraniningInfo>) infoResults.getExtraObj();
                    // An empty detail list opens nothing and shows the nei_rong_weihu string as a
                    // toast instead.
                    if (skillInfoInfo.size() > 0) {
                        // 传递数据到详情页面
                        Bundle bundle = new Bundle();
                        bundle.putString("sId", sId);
                        // sId is the value stored by the latest optRightSIdSelect call; the bundle
                        // carries only that id, not the fetched detail list.
                        ActivitySkillInfo.actionStart(ActivityCommonSkillList.this, 2, bundle);

                    } else {
                        showToast(getString(R.string.nei_rong_weihu));
                    }

                } else {
                    // A failed detail request shows no toast, whereas a failed list request shows
                    // the reply description.
                    onFailure();

                }
                break;
        }
    }

    @Override
    public void optLeftImgSelect(String sVideoCCId, String sName, String videoUrl, String videoImg) {
        // The four video values are stored in fields, and the same values go straight to
        // MediaPlayActivity as arguments.
        this.videoId = sVideoCCId;
        this.sName = sName;
        this.videoUrl = videoUrl;
        this.videoImg = videoImg;
        MediaPlayActivity.actionStart(ActivityCommonSkillList.this,
                videoId, sName, videoUrl, videoImg);
    }

    @Override
    public void optRightSIdSelect(String sId, String sName) {
        this.sId = sId;
        // The progress indicator is shown before the request; the getSkillInfo case in onResponse
        // completes the flow with onSuccess or onFailure.
        showProgress(getString(R.string.loading_text));
        skillsVideoLogic.getSkillInfo(sId);

    }

}
