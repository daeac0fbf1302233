/*
 * Lets the user choose how to build a task for a class, either by knowledge point or by question
 * type, opening the matching activity with the classId received in the launching intent. onCreate
 * registers a receiver for "action.refreshFriend.task" that finishes this screen, so another
 * screen can close it by sending that broadcast. onDestroy unregisters the same receiver, pairing
 * the two calls over the activity's lifetime.
 */
package com.garrenex.mrobot.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.ui.my.student.SelectKnowledgeActivity;

public class SelectTaskTypeActivity extends BasicActivity {
	
	@ViewInject(R.id.knowledge_btn)
	private TextView konwledgeTxt;
	
	@ViewInject(R.id.question_type_btn)
	private TextView questionTypeTxt;
	
	private String classId;
	/**
	 * Finishes the activity on any broadcast matching the filter registered in onCreate. The
	 * intent's contents are not read.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_task_type);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriend.task");
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
	}
	

	@Override
	protected void init() {
		super.init();
		setTitleBar(true,getString(R.string.select_task_type),false);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// classId is read once in init and forwarded unchanged to both next screens. If the
		// launching intent lacks the extra, null is passed along.
		classId = getIntent().getStringExtra("classId");
		
		konwledgeTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectTaskTypeActivity.this, SelectKnowledgeActivity.class);
				intent.putExtra("classId", classId);
				// Only the knowledge-point path sends TaskFrom, here with the value 1. The
				// question-type path sends classId alone.
				intent.putExtra("TaskFrom", 1);
				startActivity(intent);
			}
		});
		
		questionTypeTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectTaskTypeActivity.this, AnalyQuestiongActivity.class);
				intent.putExtra("classId", classId);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must stay paired with registerReceiver in onCreate. Removing either side leaves the
		// receiver registered past the activity or unregisters one that was never added.
		unregisterReceiver(mRefreshBroadcastReceiver);
	}
	
	

}
