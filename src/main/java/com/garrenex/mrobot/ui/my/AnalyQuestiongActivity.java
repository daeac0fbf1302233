/*
 * Hosts the question-analysis fragment for one class and closes itself when a refresh broadcast
 * arrives. The class id from the launching intent is handed to the fragment along with a source
 * type of 1, and the fragment is then added to the layout container. A receiver listens for
 * "action.refreshFriend.task" and finishes the activity on any such broadcast.
 */
package com.garrenex.mrobot.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.ui.analyquestions.AnalyQuestiongFragment;

public class AnalyQuestiongActivity extends BasicActivity{
	private AnalyQuestiongFragment questiongFragment;
	private String classId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_analy);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriend.task");
		// Registered here and unregistered in onDestroy. ClassManageActivity listens for the same
		// action string, but there it refreshes tasks instead of closing.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
	}
	@Override
	protected void init() {
		super.init();
		classId=getIntent().getStringExtra("classId");
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		questiongFragment = new AnalyQuestiongFragment();
		// Both setters run before the transaction commits, so the fragment carries its source type
		// and class id when it is attached.
		questiongFragment.setFromType(1);
		questiongFragment.setClassId(classId);
		transaction.add(R.id.question_analy_view,
				questiongFragment);
		transaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
