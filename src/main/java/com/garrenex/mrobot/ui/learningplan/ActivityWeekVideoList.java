/*
 * Shows one week's videos in a single pull-to-refresh expandable list with two tabs: knowledge
 * videos grouped with their child videos, and skill videos. An onLoading message requests the
 * videos for the weekId taken from the intent. The getweekvideo reply fills KVideoList, SVideoList
 * and the parallel child lists, builds both adapters, and attaches the knowledge adapter. Tab
 * clicks swap the adapter on the same list. Adapter rows call back through onOptClick, which
 * stores the clicked video in fields; the queryvideocc and paycc replies read those fields to
 * start playback.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.OnGroupStateChangeListener;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.learningplan.generalskills.logic.SkillsVideoLogic;
import com.garrenex.mrobot.logic.learningplan.interpretationvideo.logic.InterpretationVideoLogic;
import com.garrenex.mrobot.logic.learningplan.interpretationvideo.model.VideoList;
import com.garrenex.mrobot.logic.learningplan.skillstraining.model.SkillsTraniningInfo;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.adapter.WeekVideoAdapter;
import com.garrenex.mrobot.ui.learningplan.adapter.WeekVideoRightAdapter;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.util.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OptListener so both adapters can report row and button clicks back here, passing the
 * clicked model object.
 */
public class ActivityWeekVideoList extends BasicActivity implements OptListener {

    /**
     * The inner ExpandableListView, reached through getRefreshableView, is shared by both tabs;
     * only its adapter changes.
     */
    @ViewInject(R.id.week_video_list)
    private PullToRefreshExpandableListView expandableListView;

    /**
     * Tab label. Selected state plus white text marks the active tab; the other tab is unselected
     * and black.
     */
    @ViewInject(R.id.tv_knowledge)
    private TextView tvKnowLedge;
    @ViewInject(R.id.tv_knowledge_skill)
    private TextView tvKnowLedgeSkill;

    /**
     * Both adapters stay null until a getweekvideo reply passes checkResponse, so a tab click
     * before that attaches a null adapter.
     */
    private WeekVideoAdapter weekVideoAdapter;
    private WeekVideoRightAdapter weekVideoRightAdapter;

    private InterpretationVideoLogic interpretationVideoLogic;

    /**
     * Read from the "weekId" extra. The launching fragment only adds it when it is non-empty, so
     * this can be null.
     */
    private String weekId;

    /**
     * Last parsed reply. The null and size checks on it decide whether group 0 is expanded.
     */
    private VideoList videoListInfo;

    private List<VideoList.SVideoListEntity> SVideoList = new ArrayList<>();//技能视频list
    private List<VideoList.KVideoListEntity> KVideoList = new ArrayList<>();//讲解视频list
    /**
     * Holds one child list per KVideoList entry. Entries whose video list is null get an empty
     * list, so this list lines up with KVideoList by index.
     */
    private List<List<VideoList.KVideoListEntity.VideoListEntity>> videoListEntity = new ArrayList<>();//来自于KVideoList

    //返回
    @ViewInject(R.id.title_left_btn)
    private Button leftBtn;

    /**
     * Used only for the getSkillInfo request started by the btn_in_skill button.
     */
    private SkillsVideoLogic skillsVideoLogic;


    /**
     * Saved when btn_in_skill is clicked and read back in the getSkillInfo reply, which passes it
     * on to ActivitySkillInfo.
     */
    private String sId;
    private String sOtherName;
    /**
     * Sends the payCC charge from the confirm button of the cost dialog.
     */
    private UserLoginLogic loginLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_video_list);
        // Back button closes the screen. init sets the same listener again.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregister(interpretationVideoLogic);
    }

    @Override
    protected void init() {
        super.init();
        skillsVideoLogic = new SkillsVideoLogic(this);
        loginLogic = new UserLoginLogic(this);
        setTitleBar(true, getText(R.string.weekVideoList).toString(), false);
        weekId = super.getIntent().getStringExtra("weekId");
        // 设置默认选中知识点页面
        tvKnowLedge.setTextColor(getResources().getColor(R.color.white));
        tvKnowLedge.setSelected(true);
        tvKnowLedgeSkill.setSelected(false);
        tvKnowLedgeSkill.setTextColor(getResources().getColor(R.color.black));
        interpretationVideoLogic = new InterpretationVideoLogic(this);

        //返回
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        // rightBtn is inherited from BasicActivity; only the back button is used on this screen.
        rightBtn.setVisibility(View.GONE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //监听分组的展开与收起
        OnGroupStateChangeListener groupStateChangeListener = new OnGroupStateChangeListener(
                expandableListView.getRefreshableView());
        // One listener object receives both expand and collapse events for the inner list.
        expandableListView.getRefreshableView().setOnGroupExpandListener(
                groupStateChangeListener);
        expandableListView.getRefreshableView().setOnGroupCollapseListener(
                groupStateChangeListener);

    }

    /**
     * Plays the page sound, marks the clicked tab, and attaches that tab's adapter. The newly
     * attached adapter starts with its groups collapsed, so group 0 is expanded again when that
     * tab's list is non-empty.
     */
    @OnClick({R.id.tv_knowledge, R.id.tv_knowledge_skill})
    public void onViewClick(View v) {
        Player.playRaw(this, R.raw.ui_page);

        switch (v.getId()) {

            case R.id.tv_knowledge:
                //知识点页面
                tvKnowLedge.setSelected(true);
                tvKnowLedgeSkill.setSelected(false);
                tvKnowLedge.setTextColor(getResources().getColor(
                        R.color.white));
                tvKnowLedgeSkill.setTextColor(getResources().getColor(
                        R.color.black));
                expandableListView.getRefreshableView()
                        .setAdapter(weekVideoAdapter);
                //默认展开第一项
                if (videoListInfo != null && videoListInfo.getKVideoList() != null
                        && videoListInfo.getKVideoList().size() > 0) {
                    // Checks the knowledge list, not the skill list, because this branch shows the
                    // knowledge adapter.
                    expandableListView.getRefreshableView().expandGroup(0);
                }
                break;
            case R.id.tv_knowledge_skill:
                //技能页面
                tvKnowLedge.setSelected(false);
                tvKnowLedgeSkill.setSelected(true);
                tvKnowLedge.setTextColor(getResources().getColor(
                        R.color.black));
                tvKnowLedgeSkill.setTextColor(getResources().getColor(
                        R.color.white));
                expandableListView.getRefreshableView().setAdapter(
                        weekVideoRightAdapter);
                //默认展开第一项
                if (videoListInfo != null && videoListInfo.getSVideoList() != null
                        && videoListInfo.getSVideoList().size() > 0) {
                    expandableListView.getRefreshableView()
                            .expandGroup(0);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Routes each message by its what id. Every branch except onLoading handles the reply to one
     * request.
     */
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.onLoading:
                // Requests this week's videos for weekId, which may be null.
                interpretationVideoLogic.getWeekVideo(weekId);
                break;
            case R.id.getweekvideo:

                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // A passing reply can still carry a null VideoList; the else branch below
                    // covers that case.
                    videoListInfo = (VideoList) infoResult.getExtraObj();
                    if (videoListInfo != null) {
                        SVideoList = videoListInfo.getSVideoList();//技能视频list
                        KVideoList = videoListInfo.getKVideoList();//讲解视频list

                        if (KVideoList != null) {
                            // Builds one child list per knowledge group, keeping indexes aligned
                            // with KVideoList. For example, three entries where entry 1 has a null
                            // video list add [list0, empty, list2], so group 1 shows no children.
                            for (int i = 0; i < KVideoList.size(); i++) {
                                List<VideoList.KVideoListEntity.VideoListEntity> listInfo = KVideoList.get(i).getVideoList();
                                videoListEntity.add(listInfo != null ? listInfo : new ArrayList<VideoList.KVideoListEntity.VideoListEntity>());
                            }
                        }

                        //知识点
                        if (weekVideoAdapter == null) {
                            // The knowledge adapter is created only the first time and attached
                            // right away, so the knowledge tab is what shows after loading.
                            weekVideoAdapter = new WeekVideoAdapter(this, KVideoList, videoListEntity, R.layout.activity_week_video_list_item_knowledge_parent, R.layout.activity_week_video_list_item_knowledge, this);
                            expandableListView.getRefreshableView().setAdapter(weekVideoAdapter);
                        }
                        //技能点
                        if (SVideoList != null) {
                            // The skill adapter is built but not attached; onViewClick attaches it
                            // when the skill tab is chosen. A null SVideoList still gets an
                            // adapter, built with null.
                            if (weekVideoRightAdapter == null) {
                                weekVideoRightAdapter = new WeekVideoRightAdapter(this, SVideoList, this);
                            }
                        } else {
                            weekVideoRightAdapter = new WeekVideoRightAdapter(this, SVideoList, this);
                        }
                    } else {
                        // With no VideoList in the reply, both adapters are rebuilt from the
                        // current field lists and neither is attached here.
                        weekVideoAdapter = new WeekVideoAdapter(this, KVideoList, videoListEntity, R.layout.activity_week_video_list_item_knowledge_parent, R.layout.activity_week_video_list_item_knowledge, this);
                        weekVideoRightAdapter = new WeekVideoRightAdapter(this, SVideoList, this);
                    }

                    //默认展开第一项
                    if (videoListInfo != null && videoListInfo.getKVideoList() != null
                            && videoListInfo.getKVideoList().size() > 0) {
                        // Same default as the tab click: open the first knowledge group when one
                        // exists.
                        expandableListView.getRefreshableView().expandGroup(0);
                    }
                } else {
                    onFailure();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // On failure the reply's description text is shown as a toast.
                    showToast(infoResult.getDesc());
                }
                break;
            // Opens ActivitySkillInfo in mode 2 with the saved sId and sOtherName only when the
            // returned list is non-empty; otherwise shows a toast.
            case R.id.getSkillInfo:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResults = (InfoResult) msg.obj;
                    List<SkillsTraniningInfo> skillInfoInfo = (List<SkillsTraniningInfo>) infoResults.getExtraObj();
                    if (skillInfoInfo.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sId", sId);
                        bundle.putString("sOtherName", sOtherName);
                        ActivitySkillInfo.actionStart(this, 2, bundle);
                    } else {
                        showToast(getString(R.string.nei_rong_weihu));
                    }

                }
                break;
            case R.id.queryvideocc:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // The extra object is the cost of the video. For example, 5 opens a dialog
                    // whose text is formatted with 5; 0 or less plays at once using the fields set
                    // in onOptClick.
                    int ccNum = (int) infoResult.getExtraObj();
                    if (ccNum > 0) {
                        createPromptDialog(ccNum);
                    } else {
                        MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                    }
                }
                break;
            // Runs the charge result without checkResponse. On success the returned balance is
            // stored on the app's user info before playback starts.
            case R.id.paycc:
                hideProgress();
                //扣费成功后更新余额并播放视频
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.isSuccess()) {
                    int ccAmount = (int) infoResult.getExtraObj();
                    AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                    MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                } else {
                    // Only error code 30019 shows a toast; any other failure code just hides the
                    // progress indicator.
                    if (infoResult.getErrorCode().equals("30019")) {
                        showToast(getString(R.string.cc_nomal));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the cost prompt from a bare AlertDialog, fitted with a custom layout at 80% of the
     * display width.
     */
    private void createPromptDialog(int ccNum) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first, so its window exists and AlertDialog has already set up its
        // own content before the custom layout below replaces it.
        alertDialog.show();
        Player.playRaw(this, R.raw.ui_warning);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // For example, a 1080-pixel-wide display gives a dialog width of 864.
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_skill);
        Button btnCancle = (Button) window.findViewById(R.id.btn_cancle_dialog);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok_dialog);
        TextView textView = (TextView) window.findViewById(R.id.dialog_text);
        btnOk.setText(R.string.ok);
        btnCancle.setText(R.string.submit_cancel);
        // Fills the prompt text with ccNum through the string resource's format placeholder.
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
                // The progress indicator stays up until the charge reply arrives; the paycc branch
                // hides it.
                showProgress(getString(R.string.requesting));
                //调扣费逻辑
                loginLogic.payCC(videoId, 0);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Last clicked video. It is written by onOptClick and read later by the queryvideocc and paycc
     * branches, so a newer click replaces it before those replies arrive.
     */
    private String videoId;
    private String sName;
    private String videoUrl;
    private String videoImg;

    /**
     * The three video row ids each copy id, URL and cover from their own model type, set a fixed
     * title string, and start playback at once. The skill button instead starts a skill-info
     * request.
     */
    @Override
    public void onOptClick(View view, Object object) {
        switch (view.getId()) {
            case R.id.img_list_child:
                //知识点第二级布局item点击事件
                VideoList.KVideoListEntity.VideoListEntity kVideoCCId = (VideoList.KVideoListEntity.VideoListEntity) object;
                videoId = kVideoCCId.getKVideoCCId();
                sName = getString(R.string.video_jiang_jie);
                videoUrl = kVideoCCId.getkVideoUrl();
                videoImg = kVideoCCId.getKVideoCoverUrl();
                MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                break;
            case R.id.img_grid_child:
                //知识点第三级布局item点击事件
                VideoList.KVideoListEntity.VideoListEntity.CVideoListEntity cVideoCCId = (VideoList.KVideoListEntity.VideoListEntity.CVideoListEntity) object;
                videoId = cVideoCCId.getCVideoCCId();
                sName = getString(R.string.jingdian_liti_shipin);
                videoUrl = cVideoCCId.getcVideoUrl();
                videoImg = cVideoCCId.getCVideoCoverUrl();
                MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                break;
            case R.id.img_list_child_right:
                //技能线第二级item点击事件
                VideoList.SVideoListEntity sVideoCCId = (VideoList.SVideoListEntity) object;
                videoId = sVideoCCId.getSVideoCCId();
                sName = getString(R.string.tongyong_jie_ti_jiqiao);
                videoUrl = sVideoCCId.getsVideoUrl();
                videoImg = sVideoCCId.getSVideoCoverUrl();
                MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                break;
            case R.id.btn_in_skill:
                // The button passes a two-element array: the skill id first, then the other name;
                // both are kept for the getSkillInfo reply.
                Object[] objects = (Object[]) (Object[]) object;
                showProgress(getString(R.string.loading_text));
                skillsVideoLogic.getSkillInfo((String) objects[0]);
                sId = (String) objects[0];
                sOtherName = (String) objects[1];
                break;
            default:
                break;
        }
    }

}
