/*
 * Shows one task's name and date from the launching intent, and a list of class members' check
 * results for that task loaded through MyLogic. init fills the header fields. onResponse starts
 * the request when it receives the onLoading message and builds the list adapter when the
 * gettaskcheck reply arrives.
 */
package com.garrenex.mrobot.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.my.model.ClassMemberInfo;
import com.garrenex.mrobot.ui.my.adapter.ClassTaskCheckAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TaskCheckActivity extends BasicActivity {
	@ViewInject(R.id.task_name)
	private TextView taskNameTxt;
	@ViewInject(R.id.task_time)
	private TextView taskTimeTxt;
	@ViewInject(R.id.class_member_check_list)
	private ListView checkList;
	private MyLogic myLogic;
	private String taskName;
	private String taskTime;
	private String taskId;
	private int taskType;
	private ClassTaskCheckAdapter classTaskCheckAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_task_check);
	}

	@Override
	protected void init() {
		super.init();
		setTitleBar(true, getString(R.string.task_check), false);
		myLogic = new MyLogic(this);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TaskCheckActivity.this.finish();
			}
		});
		taskName = getIntent().getStringExtra("taskName");
		taskTime = getIntent().getStringExtra("taskTime");
		taskId = getIntent().getStringExtra("taskId");
		taskType = getIntent().getIntExtra("taskType", 0);
		taskNameTxt.setText(taskName);
		// Parsing then re-formatting keeps only the yyyy-MM-dd part, because parse(String) reads
		// from the start and ignores trailing text such as a time. If the text cannot be parsed,
		// the stack trace is printed and the date field stays unset.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(taskTime);
			taskTimeTxt.setText(format.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.gettaskcheck:
			// On a failed response onFailure runs and the list keeps its previous adapter, if any.
			if (checkResponse(msg)) {
				onSuccess();
				InfoResult result = (InfoResult) msg.obj;
				// The member list arrives as the result's extra object. taskType is handed to the
				// adapter with it.
				List<ClassMemberInfo> memberInfos = (List<ClassMemberInfo>) result.getExtraObj();
				classTaskCheckAdapter = new ClassTaskCheckAdapter(this, memberInfos,
						R.layout.activity_class_task_check_item,taskType);
				checkList.setAdapter(classTaskCheckAdapter);
			} else {
				onFailure();
			}
			break;
		case R.id.onLoading:
			// Requests the check data for taskId. The case has no break and falls into default,
			// which only breaks.
			myLogic.getTaskCheck(taskId);
		default:
			break;
		}
	}

}
