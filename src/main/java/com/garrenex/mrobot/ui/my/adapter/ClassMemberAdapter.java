/*
 * Binds each class member to a list row showing avatar, name, last login date and join date. The
 * base adapter calls getView with the row view to fill, and rows alternate between two background
 * colors by position.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.logic.my.model.ClassMemberInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 班级成员列表适配器
 */
public class ClassMemberAdapter extends BasicAdapter<ClassMemberInfo> {

	public ClassMemberAdapter(Context context, List<ClassMemberInfo> data, int resourceId) {
		super(context, data, resourceId);
	}

	@Override
	protected void getView(int position, View convertView) {
		ClassMemberInfo item = getItem(position);
		SimpleDraweeView classMemberHeader = (SimpleDraweeView) findViewById(convertView, R.id.class_member_header);
		TextView classMemberName = (TextView) findViewById(convertView, R.id.class_member_name);
		TextView classMemberLoginDate = (TextView) findViewById(convertView, R.id.class_member_login_date);
		TextView classMemberJoinDate = (TextView) findViewById(convertView, R.id.class_member_join_date);
		// Even positions get white and odd ones c_e0e0e0; for example, position 3 gets c_e0e0e0.
		convertView.setBackgroundResource( (position % 2 == 0) ? R.color.white : R.color.c_e0e0e0);
		// With no avatar URL, the image view is cleared.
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
		// Parsing and then formatting with the same pattern keeps only the leading year-month-day
		// part, because parse ignores any text after it, such as a time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date lLTime = format.parse(lastLoginTime);
			Date aTime = format.parse(addTime);
			classMemberLoginDate.setText(format.format(lLTime));
			classMemberJoinDate.setText(format.format(aTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}

}
