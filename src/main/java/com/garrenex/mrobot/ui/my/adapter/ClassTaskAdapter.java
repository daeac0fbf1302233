/*
 * Binds each class task to a list row with its name, its date and a completion count shown as done
 * over total. Rows alternate between two background colors by position.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.logic.my.model.ClassTaskInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 班级任务列表适配器
 */
public class ClassTaskAdapter extends BasicAdapter<ClassTaskInfo> {
	
	public ClassTaskAdapter(Context context, List<ClassTaskInfo> data, int resourceId) {
		super(context, data, resourceId);
	}

	@Override
	protected void getView(int position, View convertView) {
		ClassTaskInfo item = getItem(position);
		TextView classTaskName = (TextView) findViewById(convertView, R.id.class_task_name);
		TextView classTaskTime = (TextView) findViewById(convertView, R.id.class_task_time);
		TextView classTaskFinshNum = (TextView) findViewById(convertView, R.id.class_task_finsh_num);
		TextView classTaskTotalNum = (TextView) findViewById(convertView, R.id.class_task_total_num);
		// Even positions get white and odd ones c_e0e0e0.
		convertView.setBackgroundResource( (position % 2 == 0) ? R.color.white : R.color.c_e0e0e0);
		classTaskName.setText(item.getTaskName());
		String taskTime = item.getTaskTime();
		// Re-formatting keeps only the year-month-day part of the task time. On a parse failure
		// the date view keeps its earlier text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date tTime =  format.parse(taskTime);
			classTaskTime.setText(format.format(tTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Concatenating with "" passes text to setText, since an int argument would be taken as a
		// resource id. Example: 12 done out of 30 shows "12" and "/30" in two views.
		classTaskFinshNum.setText("" + item.getDoStuNum());
		classTaskTotalNum.setText("/" + item.getTotalStuNum());
	}

}
