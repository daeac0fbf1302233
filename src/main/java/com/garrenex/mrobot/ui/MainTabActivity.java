/*
 * Shows a bottom bar of four tabs and keeps one fragment per screen inside R.id.content_view,
 * switching between them by showing one and hiding the rest. Fragments are created the first time
 * their tab is picked and then reused. For the first and fourth tabs, the login user type decides
 * which fragment appears: "1" is a teacher, anything else a student. For a student, the first tab
 * shows a plan picker until setSelectPlan supplies a plan. init opens the first tab, registers a
 * broadcast receiver that reloads the student screen, and sets up version logic; onResponse
 * compares the server's version code and may show an update dialog. onDestroy unregisters the
 * receiver and stops the media service.
 */
package com.garrenex.mrobot.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.Version.logic.VersionLogic;
import com.garrenex.mrobot.logic.Version.model.VersionInfo;
import com.garrenex.mrobot.logic.learningplan.learningprogress.model.LearningProgress;
import com.garrenex.mrobot.logic.learningplan.learningprogress.model.StuPlanInfo;
import com.garrenex.mrobot.logic.media.MediaService;
import com.garrenex.mrobot.ui.analyquestions.AnalyQuestiongFragment;
import com.garrenex.mrobot.ui.knowledgeleaning.KnowledgeLeaningFragment;
import com.garrenex.mrobot.ui.learningplan.LearningPlanFragment;
import com.garrenex.mrobot.ui.learningplan.SelectStuPlanFragment;
import com.garrenex.mrobot.ui.my.MyClassFragment;
import com.garrenex.mrobot.ui.my.student.StudentFragment;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

import java.util.List;

public class MainTabActivity extends BasicActivity {

	@ViewInject(R.id.me_class_grade_lay)
	private View planView;
	@ViewInject(R.id.blanket_rules_lay)
	private View knowledgeView;
	@ViewInject(R.id.me_lay)
	private View meView;
	@ViewInject(R.id.teaching_lay)
	private View txjxView;

	@ViewInject(R.id.me_class_grade_img)
	private ImageView planImg;
	@ViewInject(R.id.blanket_rules_img)
	private ImageView knowledgeImg;
	@ViewInject(R.id.me_img)
	private ImageView meImg;
	@ViewInject(R.id.teaching_img)
	private ImageView txjxImg;

	@ViewInject(R.id.me_class_grade_text)
	private TextView planText;
	@ViewInject(R.id.blanket_rules_text)
	private TextView knowledgeText;
	@ViewInject(R.id.me_text)
	private TextView meText;
	@ViewInject(R.id.teaching_text)
	private TextView txjxText;

	/**
	 * Index of the current tab: 0 plan, 1 knowledge, 2 questions, 3 me. tabClick sets it and
	 * onTabSelected reads it to restyle the bar.
	 */
	private int selectIndex = 0;
	// 学习计划的fragment
	private LearningPlanFragment planFragment;
	/**
	 * Student-only plan picker, shown on the first tab while selectPlan is 0.
	 */
	private SelectStuPlanFragment stuPlanFragment;

	// 知识点学习的fragment
	private KnowledgeLeaningFragment leaningFragment;
	// 题型答疑的fragment
	private AnalyQuestiongFragment questiongFragment;
	// 我的fragment
	private MyClassFragment myFragment;
	// 我的fragment
	private StudentFragment studentFragment;

	/**
	 * Refreshed from planFragment on every progress call rather than cached.
	 */
	private List<LearningProgress> learningProgresses;

	/**
	 * Needs planFragment to exist, which happens only after the first tab has been opened. Only
	 * the upper bound is checked: with three entries, progress(2) returns the last one and
	 * progress(3) returns null.
	 */
	public LearningProgress progress(int list) {
		learningProgresses = planFragment.getLearningProgresses();
		if (list < learningProgresses.size()) {
			return learningProgresses.get(list);
		} else {
			return null;
		}
	}

	private VersionLogic versionLogic;
	private VersionInfo versionInfo;
	/**
	 * Stays 0 until setSelectPlan sets it to 1. It is never reset, so once a student picks a plan
	 * the first tab keeps showing that plan.
	 */
	private int selectPlan;
	private StuPlanInfo stuPlanInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bottom_tab);
	}

	@Override
	protected void init() {
		super.init();
		tabClick(planView);
		IntentFilter filter = new IntentFilter(
				"roadcast.signout.class.action");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcastReceiver, filter);
		versionLogic = new VersionLogic(this);
		versionLogic.setVersion("Android");
	}

	/**
	 * stuPlanInfo must be non-null, because tabClick reads its default flag and class id whenever
	 * selectPlan is 1. Re-running tabClick on the plan tab hides the picker and shows planFragment
	 * for this plan.
	 */
	public void setSelectPlan(StuPlanInfo stuPlanInfo) {
		this.stuPlanInfo = stuPlanInfo;
		selectPlan = 1;
		tabClick(planView);
	}

	/**
	 * Reloads only the student "me" screen, and only if a student has opened that tab; otherwise
	 * the broadcast has no effect.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (studentFragment != null) {
				studentFragment.loadData(false);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// the main tabs play the waiting music (back from questions it switches sets)
		MediaService.actionStart4Wait(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		MediaService.actionStop(this);
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.version:
			// The dialog appears only for a strictly newer build: server code 12 against installed
			// 12 shows nothing, and 13 shows it.
			if (checkResponse(msg)) {
				InfoResult infoResult = (InfoResult) msg.obj;
				versionInfo = (VersionInfo) infoResult.getExtraObj();
				if (versionInfo.getVersionCode() > APKUtil
						.getVerCode(MainTabActivity.this)) {
					createVersionDialog();
				}
			}
			break;

		}
	}

	@OnClick({ R.id.me_class_grade_lay, R.id.blanket_rules_lay,
			R.id.teaching_lay, R.id.me_lay })
	public void tabClick(View view) {
		Player.playRaw(MainTabActivity.this, R.raw.ui_page);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (view.getId()) {
		case R.id.me_class_grade_lay:
			selectIndex = 0;
			// Teachers always get planFragment here, with no plan arguments set.
			if (AppDroid.getInstance().getUserInfo().getLoginUserType()
					.equals("1")) {// 老师
				if (planFragment == null) {
					planFragment = new LearningPlanFragment();
					transaction.add(R.id.content_view, planFragment);
				} else {
					transaction.show(planFragment);
				}
			} else {// 学生
				if (selectPlan == 0) {
					if (stuPlanFragment == null) {
						stuPlanFragment = new SelectStuPlanFragment();
						transaction.add(R.id.content_view, stuPlanFragment);
					} else {
						transaction.show(stuPlanFragment);
					}
				} else {
					// planFragment is shared between the teacher and student paths. Here setMyPlan
					// is called on both the create and the reuse branches, so the latest
					// stuPlanInfo is always applied.
					if (planFragment == null) {
						planFragment = new LearningPlanFragment();
						planFragment.setMyPlan(stuPlanInfo.getIsdefault(),
								stuPlanInfo.getClassId());
						transaction.add(R.id.content_view, planFragment);
					} else {
						planFragment.setMyPlan(stuPlanInfo.getIsdefault(),
								stuPlanInfo.getClassId());
						transaction.show(planFragment);
					}
					if (stuPlanFragment != null) {
						transaction.hide(stuPlanFragment);
					}
				}
			}
			if (leaningFragment != null) {
				transaction.hide(leaningFragment);
			}
			if (questiongFragment != null) {
				transaction.hide(questiongFragment);
			}
			if (myFragment != null) {
				transaction.hide(myFragment);
			}
			if (studentFragment != null) {
				transaction.hide(studentFragment);
			}
			break;
		case R.id.blanket_rules_lay:
			selectIndex = 1;
			if (leaningFragment == null) {
				leaningFragment = new KnowledgeLeaningFragment();
				transaction.add(R.id.content_view, leaningFragment);
			} else {
				transaction.show(leaningFragment);
			}
			if (planFragment != null) {
				transaction.hide(planFragment);
			}
			if (stuPlanFragment != null) {
				transaction.hide(stuPlanFragment);
			}
			if (questiongFragment != null) {
				transaction.hide(questiongFragment);
			}
			if (myFragment != null) {
				transaction.hide(myFragment);
			}
			if (studentFragment != null) {
				transaction.hide(studentFragment);
			}

			break;
		case R.id.teaching_lay:
			selectIndex = 2;
			if (questiongFragment == null) {
				questiongFragment = new AnalyQuestiongFragment();
				transaction.add(R.id.content_view, questiongFragment);
			} else {
				transaction.show(questiongFragment);
			}
			if (planFragment != null) {
				transaction.hide(planFragment);
			}
			if (stuPlanFragment != null) {
				transaction.hide(stuPlanFragment);
			}
			if (leaningFragment != null) {
				transaction.hide(leaningFragment);
			}
			if (myFragment != null) {
				transaction.hide(myFragment);
			}
			if (studentFragment != null) {
				transaction.hide(studentFragment);
			}
			break;
		case R.id.me_lay:
			selectIndex = 3;
			// The same user-type test as the plan tab picks between the teacher and student "me"
			// fragments; only the chosen one is shown or added.
			if (AppDroid.getInstance().getUserInfo().getLoginUserType()
					.equals("1")) {// 老师
				if (myFragment == null) {
					myFragment = new MyClassFragment();
					transaction.add(R.id.content_view, myFragment);
				} else {
					transaction.show(myFragment);
				}
			} else {// 学生
				if (studentFragment == null) {
					studentFragment = new StudentFragment();
					transaction.add(R.id.content_view, studentFragment);
				} else {
					transaction.show(studentFragment);
				}
			}
			if (planFragment != null) {
				transaction.hide(planFragment);
			}
			if (stuPlanFragment != null) {
				transaction.hide(stuPlanFragment);
			}
			if (leaningFragment != null) {
				transaction.hide(leaningFragment);
			}
			if (questiongFragment != null) {
				transaction.hide(questiongFragment);
			}
			break;
		}
		transaction.commit();
		onTabSelected();
	}

	/**
	 * 处理选中的tab事件
	 */
	private void onTabSelected() {
		switch (selectIndex) {
		case 0:
			planImg.setImageResource(R.drawable.menu_learning_plan_nomal);
			planText.setTextColor(Color.WHITE);
			knowledgeImg
					.setImageResource(R.drawable.menu_knowledge_learning_select);
			knowledgeText.setTextColor(getResources().getColor(
					R.color.bottom_text));
			txjxImg.setImageResource(R.drawable.menu_txjx_select);
			txjxText.setTextColor(getResources().getColor(R.color.bottom_text));
			meImg.setImageResource(R.drawable.menu_my_select);
			meText.setTextColor(getResources().getColor(R.color.bottom_text));
			break;
		case 1:
			planImg.setImageResource(R.drawable.menu_learning_plan_select);
			planText.setTextColor(getResources().getColor(R.color.bottom_text));
			knowledgeImg
					.setImageResource(R.drawable.menu_knowledge_learning_nomal);
			knowledgeText.setTextColor(getResources().getColor(R.color.white));
			txjxImg.setImageResource(R.drawable.menu_txjx_select);
			txjxText.setTextColor(getResources().getColor(R.color.bottom_text));
			meImg.setImageResource(R.drawable.menu_my_select);
			meText.setTextColor(getResources().getColor(R.color.bottom_text));
			break;
		case 2:
			planImg.setImageResource(R.drawable.menu_learning_plan_select);
			planText.setTextColor(getResources().getColor(R.color.bottom_text));
			knowledgeImg
					.setImageResource(R.drawable.menu_knowledge_learning_select);
			knowledgeText.setTextColor(getResources().getColor(
					R.color.bottom_text));
			txjxImg.setImageResource(R.drawable.menu_txjx_nomal);
			txjxText.setTextColor(getResources().getColor(R.color.white));
			meImg.setImageResource(R.drawable.menu_my_select);
			meText.setTextColor(getResources().getColor(R.color.bottom_text));
			break;
		case 3:
			planImg.setImageResource(R.drawable.menu_learning_plan_select);
			planText.setTextColor(getResources().getColor(R.color.bottom_text));
			knowledgeImg
					.setImageResource(R.drawable.menu_knowledge_learning_select);
			knowledgeText.setTextColor(getResources().getColor(
					R.color.bottom_text));
			txjxImg.setImageResource(R.drawable.menu_txjx_select);
			txjxText.setTextColor(getResources().getColor(R.color.bottom_text));
			meImg.setImageResource(R.drawable.menu_my_nomal);
			meText.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	/**
	 * 弹出框
	 */
	private void createVersionDialog() {
		// show() runs before the window is resized and given its content, so that getWindow()
		// returns the dialog window these changes apply to.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCanceledOnTouchOutside(true);
		// Back cannot dismiss the dialog, so without the cancel row the update button is the only
		// way out.
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The dialog takes 80% of the screen width: a 1080-pixel display gives 864.
		wl.width = (int) (width * 0.8);
		window.setAttributes(wl);
		window.setContentView(R.layout.activity_version_dialog);
		TextView updatedesc = (TextView) window
				.findViewById(R.id.verson_updatedesc);
		TextView determine = (TextView) window
				.findViewById(R.id.verson_update);
		TextView cancle = (TextView) window.findViewById(R.id.verson_cancel);
		LinearLayout ll_verson_cancle = (LinearLayout) window
				.findViewById(R.id.ll_verson_cancle);
		// The cancel row is made visible only when forceUpdate is 0; for any other value it keeps
		// whatever visibility the layout gives it.
		if (versionInfo.getForceUpdate() == 0) {// 不强制更新
			ll_verson_cancle.setVisibility(View.VISIBLE);
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
		}
		// Turns each literal backslash-n sequence in the server text into a real line break.
		String mes = versionInfo.getUpdateDesc().replace("\\n", "\n");
		updatedesc.setText(mes);
		determine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(versionInfo.getDownloadUrl()));
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
				alertDialog.dismiss();
				// On a forced update the activity closes after the download link has opened.
				if (versionInfo.getForceUpdate() == 1) {
					finish();
				}
			}

		});

	}
}
