/*
 * Lists the videos of one knowledge point, identified by the kId and kName extras, and starts
 * MediaPlayActivity for a tapped video. Loading goes through KnowledgeLogic.getKnowledgeVideo,
 * triggered by an R.id.onLoading message or by pull-to-refresh, and the result arrives in
 * onResponse under R.id.getknowledgevideo. onOptClick records the chosen video's id, name, URL and
 * cover in fields that the queryvideocc and paycc handlers read later. When queryvideocc reports a
 * positive ccNum, createPromptDialog asks for confirmation, and a successful paycc response stores
 * the new ccAmount on the user info before playback.
 */
package com.garrenex.mrobot.ui.question;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.learningplan.knowledge.logic.KnowledgeLogic;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeCVideoInfo;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeVideoInfo;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.adapter.KnowLedgeVideoAdapter;
import com.garrenex.mrobot.util.Player;

import java.util.List;

/**
 * 知识点视频
 */
public class KnowledgeVideoActivity extends BasicActivity implements OptListener {
    /**
     * Created on the first successful load and reused afterwards; later loads only swap its data.
     */
    private KnowLedgeVideoAdapter videoAdapter;
    private KnowledgeLogic knowledgeLogic;
    private String kId;
    private String kName;

    @ViewInject(R.id.video_list)
    private PullToRefreshListView listView;

    /**
     * The title bar buttons and text are injected and wired here directly rather than through
     * setTitleBar.
     */
    @ViewInject(R.id.title_left_btn)
    private Button leftBtn;
    @ViewInject(R.id.title_right_btn)
    private Button rightBtn;
    @ViewInject(R.id.title_txt)
    private TextView titleText;
    @ViewInject(R.id.video_list_parent_txt)
    private TextView tvTitle;
    /**
     * These four fields describe the video last picked in onOptClick and are read again by the
     * queryvideocc and paycc handlers, so they must be set before either response arrives.
     */
    private String sName;
    private String videoId;
    private String videoUrl;
    private String videoImg;

    private UserLoginLogic loginLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the KnowledgeLogic created in init().
        unregister(knowledgeLogic);
    }

    @Override
    protected void init() {
        super.init();

        loginLogic = new UserLoginLogic(this);
        knowledgeLogic = new KnowledgeLogic(this);
        kId = getIntent().getStringExtra("kId");
        kName = getIntent().getStringExtra("kName");
        titleText.setText(getText(R.string.knowledge_video));
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        tvTitle.setText(kName);
        rightBtn.setVisibility(View.GONE);


        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh repeats the same request for kId; the spinner is stopped in the
        // getknowledgevideo handler.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                knowledgeLogic.getKnowledgeVideo(kId);
            }
        });

    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.queryvideocc:
                hideProgress();
                if (this.checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // A ccNum of 0 or less plays at once. For example, 0 starts MediaPlayActivity,
                    // while 3 opens the prompt showing 3.
                    int ccNum = (Integer) infoResult.getExtraObj();
                    if (ccNum <= 0) {
                        MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                    } else {
                        createPromptDialog(ccNum);
                    }
                }
                break;
            case R.id.getknowledgevideo:
                // The refresh indicator is stopped before the result is checked, so it also stops
                // when the request fails.
                listView.onRefreshComplete();
                if (this.checkResponse(msg)) {
                    onSuccess();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    List<KnowledgeVideoInfo> videoInfos = (List<KnowledgeVideoInfo>) infoResult.getExtraObj();
                    if (videoAdapter == null) {
                        videoAdapter = new KnowLedgeVideoAdapter(this, videoInfos, R.layout.activity_ledge_video_list_item);
                        videoAdapter.setOptListener(this);
                        listView.setAdapter(videoAdapter);
                    } else {
                        videoAdapter.setDataSource(videoInfos);
                        videoAdapter.notifyDataSetChanged();
                    }
                } else {
                    onFailure();
                }
                break;
            // R.id.onLoading triggers a load with the same request that pull-to-refresh uses.
            case R.id.onLoading:
                knowledgeLogic.getKnowledgeVideo(kId);
                break;
            case R.id.paycc:
                hideProgress();
                // Unlike the other cases, paycc is not passed through checkResponse. Success is
                // read from isSuccess, and on success the extra object is the user's new ccAmount.
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.isSuccess()) {
                    int ccAmount = (Integer) infoResult.getExtraObj();
                    AppDroid.getInstance().getUserInfo().setCcAmount(ccAmount);
                    MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                } else {
                    // Only this one error code shows a toast; any other failure ends after the
                    // progress dialog is hidden.
                    if (infoResult.getErrorCode().equals("30019")) {
                        showToast(getString(R.string.cc_nomal));
                    }
                }
                break;

        }
    }

    /**
     * Builds a confirmation dialog sized to 80% of the screen width, e.g. 864 px on a 1080 px wide
     * display, and plays a warning sound when it appears.
     */
    private void createPromptDialog(int ccNum) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .create();

        // show() comes before setContentView because the dialog builds its own content when first
        // shown, which would replace a layout set earlier.
        alertDialog.show();
        Player.playRaw(this, R.raw.ui_warning);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // 设置窗口的大小
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_skill);

        Button btnCancle = (Button) window.findViewById(R.id.btn_cancle_dialog);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok_dialog);
        TextView text = (TextView) window.findViewById(R.id.dialog_text);
        btnOk.setText(R.string.ok);
        btnCancle.setText(R.string.submit_cancel);
        // ccNum fills the format argument of the prompt string.
        text.setText(String.format(getString(R.string.bofang_video_CC), ccNum));

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK starts the payment for videoId, and the answer arrives in onResponse as
                // R.id.paycc; cancel only closes the dialog.
                showProgress(getString(R.string.requesting));
                loginLogic.payCC(videoId, 0);
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onOptClick(View view, Object object) {
        // Main list items deliver a KnowledgeVideoInfo and grid children deliver a
        // KnowledgeCVideoInfo. Both store the video fields, use the knowledge point name as the
        // title and start playback directly.
        switch (view.getId()) {
            case R.id.video_bg_img:
                KnowledgeVideoInfo knowledgeVideoInfo = (KnowledgeVideoInfo) object;
                videoId = knowledgeVideoInfo.getkVideoCCId();
                sName = kName;
                videoUrl = knowledgeVideoInfo.getkVideoUrl();
                videoImg = knowledgeVideoInfo.getkVideoCoverUrl();
                MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                break;
            case R.id.img_grid_child:
                KnowledgeCVideoInfo cVideoInfo = (KnowledgeCVideoInfo) object;

                videoId = cVideoInfo.getcVideoCCId();
                sName = kName;
                videoUrl = cVideoInfo.getcVideoUrl();
                videoImg = cVideoInfo.getcVideoCoverUrl();
                MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
                break;
        }
    }
}
