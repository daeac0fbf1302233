/*
 * Shows each class member's state for one task. Each row has the same avatar, name and date fields
 * as the member list, plus a status box. taskType is fixed at construction and selects how the
 * status is shown. Type 0 shows either a not-finished label or the member's score. Type 1 shows
 * either a not-finished label or a finished label on a c_7c7c7c background. setListener only
 * stores the listener given.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.logic.my.model.ClassMemberInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 班级任务查看适配器
 */
public class ClassTaskCheckAdapter extends BasicAdapter<ClassMemberInfo> {
	
	/**
	 * Only the values 0 and 1 have display rules in getView; with any other value the status views
	 * keep what they showed before.
	 */
	private int taskType;
	private OptListener optListener;

	public ClassTaskCheckAdapter(Context context, List<ClassMemberInfo> data, int resourceId, int taskType) {
		super(context, data, resourceId);
		this.taskType = taskType;
	}
	
	public void setListener(OptListener l){
		optListener = l;
	}

	@Override
	protected void getView(int position, View convertView) {
		ClassMemberInfo item = getItem(position);
		SimpleDraweeView classMemberHeader = (SimpleDraweeView) findViewById(convertView, R.id.class_member_header);
		TextView classMemberName = (TextView) findViewById(convertView, R.id.class_member_name);
		TextView classMemberLoginDate = (TextView) findViewById(convertView, R.id.class_member_login_date);
		TextView classMemberJoinDate = (TextView) findViewById(convertView, R.id.class_member_join_date);
		TextView taskStatusTxt = (TextView) findViewById(convertView, R.id.task_status);
		View statusLay = findViewById(convertView, R.id.status_lay);
		TextView fen = (TextView) findViewById(convertView, R.id.fen_txt);
		// Even positions get white and odd ones c_e0e0e0.
		convertView.setBackgroundResource( (position % 2 == 0) ? R.color.white : R.color.c_e0e0e0);
		if(!TextUtils.isEmpty(item.getStuAvatar())) {
			classMemberHeader.setImageURI(Uri.parse(item.getStuAvatar()));
		} else {
			// Row views are reused, so clearing the image keeps a previous member's avatar from
			// showing.
			classMemberHeader.setImageURI(null);
		}
		classMemberName.setText(item.getStudentName());
		String lastLoginTime = item.getLastLoginTime();
		String addTime = item.getAddTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Here the login date is set before the join date is parsed, so a join date that fails to
		// parse still leaves the new login date shown.
		try {
			Date lLTime = format.parse(lastLoginTime);
			classMemberLoginDate.setText(format.format(lLTime));
			Date aTime = format.parse(addTime);
			classMemberJoinDate.setText(format.format(aTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		/*
		 * 完成状态：0-未完成，1-已完成
		 */
		if (taskType == 0) {
			// Unfinished rows hide fen_txt and show the not_finsh text in opaque white (ARGB
			// 0xffffffff) on c_f26522.
			if (item.getTaskStatus() == 0) {
				fen.setVisibility(View.GONE);
				statusLay.setBackgroundResource(R.color.c_f26522);
				taskStatusTxt.setTextColor(0xffffffff);
				taskStatusTxt.setText(R.string.not_finsh);
			} else {
				fen.setVisibility(View.VISIBLE);
				statusLay.setBackgroundResource(R.color.c_f26522);
				taskStatusTxt.setTextColor(Color.YELLOW);
				// Finished rows show fen_txt and put the task score in yellow on the same c_f26522
				// background.
				taskStatusTxt.setText(item.getTaskScore());
			}
		} else if (taskType == 1) {
			// For type 1, a status other than 0 or 1 changes nothing, so a reused row keeps the
			// previous member's status look.
			if (item.getTaskStatus() == 0) {
				fen.setVisibility(View.GONE);
				statusLay.setBackgroundResource(R.color.c_f26522);
				taskStatusTxt.setTextColor(0xffffffff);
				taskStatusTxt.setText(R.string.not_finsh);
			} else if (item.getTaskStatus() == 1) {
				fen.setVisibility(View.GONE);
				// Finished rows in this mode use c_7c7c7c instead of c_f26522 and hide fen_txt.
				statusLay.setBackgroundResource(R.color.c_7c7c7c);
				taskStatusTxt.setTextColor(0xffffffff);
				taskStatusTxt.setText(R.string.now_finsh);
			}
		} 
	}
	

}
