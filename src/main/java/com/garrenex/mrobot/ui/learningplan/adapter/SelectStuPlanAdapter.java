/*
 * Shows each StuPlanInfo as a row with an alternating background and the class name. An optional
 * details block shows the class mode and the teacher name, and the isdefault value decides whether
 * that block is visible.
 */
package com.garrenex.mrobot.ui.learningplan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.logic.learningplan.learningprogress.model.StuPlanInfo;

import java.util.List;

public class SelectStuPlanAdapter extends BasicAdapter<StuPlanInfo> {

    public SelectStuPlanAdapter(Context context, List<StuPlanInfo> data, int resourceId) {
        super(context, data, resourceId);
    }

    @Override
    protected void getView(int position, View convertView) {

        TextView planName = findViewById(convertView,R.id.plan_name);
        View classLay = findViewById(convertView,R.id.plan_class_mesg);
        TextView classType = findViewById(convertView,R.id.class_type);
        TextView classTeacher = findViewById(convertView,R.id.class_teacher_name);
        View lay = findViewById(convertView,R.id.select_my_item_lay);
        // Even positions use list_item_bg and odd positions list_item_light_bg.
        lay.setBackgroundResource(position % 2 == 0 ? R.drawable.list_item_bg : R.drawable.list_item_light_bg);
        planName.setText(getItem(position).getClassName());

        // An isdefault of 0 shows the class details block; any other value hides it with GONE, so
        // it takes no space.
        if (getItem(position).getIsdefault() == 0) {
            classLay.setVisibility(View.VISIBLE);
        } else {
            classLay.setVisibility(View.GONE);
        }

        // Mode 0 maps to class_type_putong; every other value, not just 1, shows
        // class_type_jinjie.
        if (getItem(position).getClassMode() == 0) {
            classType.setText(R.string.class_type_putong);
        } else {
            classType.setText(R.string.class_type_jinjie);
        }

        // The localized label is followed directly by the teacher name, with no separator added
        // here.
        classTeacher.setText(mContext.getString(R.string.class_teacher_name) + getItem(position).getTeacherName());

    }

}
