/*
 * Lists skill-training entries in an expandable pull-to-refresh list, and lets the user play each
 * entry's main video or open its question sets. init reads the "from" extra: mode 1 reads a weekId
 * and other values read an sId. The onLoading message then requests either the week's trainings
 * (mode 1) or one skill's info (mode 2), and both replies feed the same adapter setup. onOptClick
 * stores the tapped row in traniningInfo and either shows a confirmation dialog before playback or
 * requests questions. The getskillquestion reply reads traniningInfo and stype as the last tap
 * left them.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.OnGroupStateChangeListener;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.logic.QuestionLogic;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.PaperInfo;
import com.garrenex.mrobot.logic.learningplan.generalskills.logic.SkillsVideoLogic;
import com.garrenex.mrobot.logic.learningplan.skillstraining.logic.SkillsTraniningLogic;
import com.garrenex.mrobot.logic.learningplan.skillstraining.model.SkillsTraniningInfo;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.adapter.SkillListAdapter;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.util.Player;

import java.util.ArrayList;
import java.util.List;

public class ActivitySkillInfo extends BasicActivity implements OptListener {
	@ViewInject(R.id.common_skill_list_list)
	private PullToRefreshExpandableListView expandableListView;
	@ViewInject(R.id.title_txt_second)
	private TextView tvTitleSecond;
	@ViewInject(R.id.title_left_btn)
	private Button leftBtn;

	private SkillsVideoLogic skillsVideoLogic;
	private SkillsTraniningLogic skillsTraniningLogic;
	private QuestionLogic questionLogic;
	private UserLoginLogic loginLogic;

	/**
	 * Replaced by each trainings reply; it starts as an empty list so the field is not null before
	 * the first reply.
	 */
	private List<SkillsTraniningInfo> skillInfoInfo = new ArrayList<SkillsTraniningInfo>();
	private SkillListAdapter skillListAdapter;

	private String weekId, sId;
	private int from = 1;

	private String[] strs = new String[2];
	String sIds = null;
	/**
	 * Row last tapped, set in onOptClick. Both the dialog's OK button and the question reply read
	 * it, so neither can be reached before a tap.
	 */
	SkillsTraniningInfo traniningInfo = null;

	private String videoId;// 视频id
	private String videoUrl;// 视频链接地址
	private String videoImg;// 视频缩略图
	private String sName;// 视频名称
	/**
	 * Question kind sent with the last request: 0 from btn_skill_list_importent, 1 from
	 * btn_skill_other. The reply branch uses it to choose which extras to forward.
	 */
	int stype = 0;
	private String sOtherName;

	public static void actionStart(Context activity, int from) {

		Intent intent = new Intent(activity, ActivitySkillInfo.class);

		intent.putExtra("from", from);

		activity.startActivity(intent);

	}

	public static void actionStart(Context activity, int from, Bundle bundle) {

		Intent intent = new Intent(activity, ActivitySkillInfo.class);

		intent.putExtra("from", from);

		if (bundle != null)
			intent.putExtras(bundle);

		activity.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_skill_list);

		leftBtn.setOnClickListener(new View.OnClickListener() {
			// 点击事件
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		unregister(skillsVideoLogic, skillsTraniningLogic);
	}

	@Override
	protected void init() {
		super.init();

		questionLogic = new QuestionLogic(this);
		loginLogic = new UserLoginLogic(this);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		// 1: load by week, otherwise load by skill id
		from = super.getIntent().getIntExtra("from", 1);
		// Both branches set the same title bar and subtitle. They differ only in which extra is
		// read: weekId in mode 1, sId otherwise.
		if (1 == from) {
			tvTitleSecond.setVisibility(View.VISIBLE);
			tvTitleSecond.setText(getString(R.string.skill_traing_week));
			this.setTitleBar(true, this.getString(R.string.skill_traing), false);
			Bundle bundle = getIntent().getExtras();
			weekId = bundle.getString("weekId");
		} else {
			tvTitleSecond.setVisibility(View.VISIBLE);
			tvTitleSecond.setText(getString(R.string.skill_traing_week));
			this.setTitleBar(true, this.getString(R.string.skill_traing), false);
			Bundle bundle = getIntent().getExtras();
			sId = bundle.getString("sId");
		}
		// 通用技能对应视频logic
		skillsVideoLogic = new SkillsVideoLogic(this);
		// 通用技能对应试题logic
		skillsTraniningLogic = new SkillsTraniningLogic(this);

		// One listener object handles both expand and collapse on the inner ExpandableListView,
		// which getRefreshableView returns from the pull-to-refresh wrapper.
		OnGroupStateChangeListener gscl = new OnGroupStateChangeListener(
				expandableListView.getRefreshableView());
		expandableListView.getRefreshableView().setOnGroupExpandListener(gscl);
		expandableListView.getRefreshableView().setOnGroupCollapseListener(gscl);
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		InfoResult infoResult;
		switch (msg.what) {

		// The per-skill and per-week replies both carry a List of SkillsTraniningInfo, so they
		// share this branch.
		case R.id.getSkillInfo:
		case R.id.getskillstraning:
			if (checkResponse(msg)) {
				onSuccess();
				infoResult = (InfoResult) msg.obj;
				skillInfoInfo = (List<SkillsTraniningInfo>) infoResult
						.getExtraObj();

				// Each reply builds a fresh adapter with an empty string list as its second data
				// set and registers this activity for row taps. The first group is then expanded
				// so the first entry opens already showing its rows.
				List<String> strings = new ArrayList<String>();
				skillListAdapter = new SkillListAdapter(
						this,
						skillInfoInfo,
						strings,
						R.layout.activity_week_video_list_item_knowledge_parent,
						R.layout.activity_skill_list_listview_item);
				skillListAdapter.setOptListener(this);
				expandableListView.getRefreshableView().setAdapter(
						skillListAdapter);
				expandableListView.getRefreshableView()
						.expandGroup(0);
			} else {
				onFailure();
			}

			break;

		case R.id.getskillquestion:
			// The progress indicator shown in onOptClick is hidden before the result check, so it
			// also goes away on failure.
			hideProgress();
			if (checkResponse(msg)) {
				infoResult = (InfoResult) msg.obj;
				PaperInfo paperInfo = (PaperInfo) infoResult.getExtraObj();
				// A null paper is reported with a toast instead of opening QuestionActivity.
				if (paperInfo != null) {
					// When stype is 0, the main video's id, cover and url are forwarded along with
					// the skill id and name. When stype is 1, only sId, sName and the type are
					// forwarded. Any other stype opens nothing.
					if (stype == 0) {
						Bundle bundles = new Bundle();
						bundles.putString("sId", traniningInfo.getsId());
						bundles.putString("sName", traniningInfo.getsName());
						bundles.putString("videoId",
								traniningInfo.getMainVideoCCId());
						bundles.putString("videoImg",
								traniningInfo.getMainVideoCoverUrl());
						bundles.putString("videoUrl",
								traniningInfo.getMainVideoUrl());
						bundles.putInt("sType", stype);
						QuestionActivity.actionStart(this,
								QuestionActivity.ACTION_FROM_SKILL, bundles);
					} else if (stype == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("sId", traniningInfo.getsId());
						bundle.putString("sName", traniningInfo.getsName());
						bundle.putInt("sType", stype);
						QuestionActivity.actionStart(this,
								QuestionActivity.ACTION_FROM_SKILL, bundle);
					}
				} else {
					this.showToast(getString(R.string.nei_rong_weihu));
				}
			}
			break;

		case R.id.onLoading:

			// Mode 1 loads a week's trainings and mode 2 loads one skill by sId; the replies
			// arrive as getskillstraning and getSkillInfo.
			switch (from) {
			case 1:
				skillsTraniningLogic.getSkillsTraning(weekId);
				break;

			case 2:
				skillsVideoLogic.getSkillInfo(sId);
				break;
			}
			break;
		}

	}

	/**
	 * 播放视频弹出提示框
	 */
	private void createPromptDialog() {

		// The window is sized after show(), to 80 percent of the display width truncated to int;
		// for example, a 1080 px wide display gives 864.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Player.playRaw(this, R.raw.ui_warning);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wl.width = (int) (width * 0.8);
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_skill);
		Button btnCancle = (Button) window
				.findViewById(R.id.btn_cancle_dialog);
		Button btnOk = (Button) window.findViewById(R.id.btn_ok_dialog);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The row is read when OK is pressed, so it is the one tapped to open this dialog;
				// the player gets an empty title.
				videoId = traniningInfo.getMainVideoCCId();// 视频id
				sName = "";// 视频名称
				videoUrl = traniningInfo.getMainVideoUrl();// 视频链接地址
				videoImg = traniningInfo.getMainVideoCoverUrl();// 视频缩略图
				MediaPlayActivity.actionStart(ActivitySkillInfo.this, videoId,
						sName, videoUrl, videoImg);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onOptClick(View view, Object object) {
		// The cast happens before the switch, so every click, including ids that are not handled,
		// must come with a SkillsTraniningInfo.
		traniningInfo = (SkillsTraniningInfo) object;
		switch (view.getId()) {

		case R.id.play_btn:
			createPromptDialog();
			break;

		case R.id.btn_skill_list_importent:
			showProgress(getString(R.string.loading_text));
			stype = 0;
			// Questions are requested for the tapped item, which also supplies what is forwarded
			// once the paper arrives.
			questionLogic.getSkillQuestion(traniningInfo.getsId(), stype);
			break;

		case R.id.btn_skill_other:
			showProgress(getString(R.string.loading_text));
			// Same request as the one above, but with stype 1, which changes what the reply
			// forwards.
			stype = 1;
			questionLogic.getSkillQuestion(traniningInfo.getsId(), stype);
			break;

		default:
			break;
		}
	}
}
