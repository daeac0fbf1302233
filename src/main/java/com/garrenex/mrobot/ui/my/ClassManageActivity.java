/*
 * Shows a class's tasks and members as two tabs that share one content container. tabClick creates
 * each fragment the first time its tab is chosen and passes it the class id and name from the
 * intent. Later clicks only show or hide the existing fragments, so each keeps its state between
 * switches. onTabSelected then colours both buttons to match selectIndex. A broadcast with action
 * "action.refreshFriend.task" asks the task fragment to reload.
 */
package com.garrenex.mrobot.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.ui.my.fragment.ClassMemberFragment;
import com.garrenex.mrobot.ui.my.fragment.ClassTaskFragment;
import com.garrenex.mrobot.util.Player;

public class ClassManageActivity extends BasicActivity {
	@ViewInject(R.id.class_task_btn)
	private TextView classTaskBtn;
	@ViewInject(R.id.class_member_btn)
	private TextView classMemberBtn;
	private ClassTaskFragment classTaskFragment;
	private ClassMemberFragment classMemberFragment;
	/**
	 * 0 is the task tab and 1 the member tab. tabClick sets it before onTabSelected reads it.
	 */
	private int selectIndex = 0;
	private String classId;
	private String className;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_manage);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriend.task");
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
	}

	@Override
	protected void init() {
		super.init();
		classId = getIntent().getStringExtra("classId");
		className=getIntent().getStringExtra("className");
		// Selecting the task tab here creates classTaskFragment, which the refresh receiver later
		// calls.
		tabClick(classTaskBtn);
	}
	@OnClick({ R.id.class_task_btn,
		R.id.class_member_btn })
public void tabClick(View view) {
	// A sound plays on every tab switch, including the initial selection from init.
	Player.playRaw(this, R.raw.ui_page);
	FragmentManager manager = getSupportFragmentManager();
	FragmentTransaction transaction = manager
			.beginTransaction();

	switch (view.getId()) {
	case R.id.class_task_btn:
		selectIndex =  0;
		// Each fragment is added once and then only shown again, so its data is not reloaded when
		// the user switches back.
		if (classTaskFragment == null) {
			classTaskFragment = new ClassTaskFragment();
			classTaskFragment.setClassId(classId,className);
			transaction.add(R.id.class_content_view,
					classTaskFragment);
		} else {
			transaction.show(classTaskFragment);
		}
		// The null check is needed because the member fragment does not exist until its tab is
		// first opened.
		if (classMemberFragment != null) {
			transaction.hide(classMemberFragment);
		}
		break;
	case R.id.class_member_btn:
		selectIndex = 1;
		if (classMemberFragment == null) {
			classMemberFragment = new ClassMemberFragment();
			classMemberFragment.setClassId(classId,className);
			transaction.add(R.id.class_content_view,
					classMemberFragment);
		} else {
			transaction.show(classMemberFragment);
		}

		if (classTaskFragment != null) {
			transaction.hide(classTaskFragment);
		}
		break;
	default:
		break;
	}
	// A single commit applies the add or show and the hide together. onTabSelected then restyles
	// the buttons from the updated selectIndex.
	transaction.commit();
	onTabSelected();
}

private void onTabSelected() {
	switch (selectIndex) {
	case 0:
		classTaskBtn.setBackgroundResource(R.color.c_f26522);
		classTaskBtn.setTextColor(getResources().getColor(
				R.color.white));
		classMemberBtn.setBackgroundResource(R.color.light_gray);
		classMemberBtn
				.setTextColor(getResources().getColor(
						R.color.bottom_text));
		break;
	case 1:
		classTaskBtn.setBackgroundResource(R.color.light_gray);
		classTaskBtn.setTextColor(getResources().getColor(
				R.color.bottom_text));
		classMemberBtn.setBackgroundResource(R.color.c_f26522);
		classMemberBtn.setTextColor(getResources().getColor(
				R.color.white));
		break;
	default:
		break;
	}
}
@Override
protected void onDestroy() {
	super.onDestroy();
	unregisterReceiver(mRefreshBroadcastReceiver);
}
private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		// classTaskFragment is created in init through tabClick, before a broadcast is normally
		// handled.
		classTaskFragment.refreshTask();
	}
};
}
