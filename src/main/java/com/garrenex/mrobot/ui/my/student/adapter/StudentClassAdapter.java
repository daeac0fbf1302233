/*
 * Lists the student's classes with name, mode label and teacher, on backgrounds that alternate
 * between two drawables by row position.
 */
package com.garrenex.mrobot.ui.my.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.my.student.model.ClassInfo;

import java.util.List;

public class StudentClassAdapter extends BasicAdapter<ClassInfo> {
    private Context context;
    public StudentClassAdapter(Context context, List<ClassInfo> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.context=context;
    }

    @Override
    protected void getView(int position,View convertView) {
        ClassInfo classInfo=getItem(position);

        TextView tvClassName=ViewHolderUtil.get(convertView, R.id.tv_class_name);
        TextView classType=findViewById(convertView,R.id.class_type);
        TextView classTeacher=findViewById(convertView,R.id.class_teacher_name);
        View lay = findViewById(convertView, R.id.select_my_item_lay);

        tvClassName.setText(classInfo.getClassName());
        lay.setBackgroundResource(position % 2 == 0 ? R.drawable.list_item_bg
                : R.drawable.list_item_light_bg);
        // equals is called on classMode itself, so it must not be null. Every value other than "0"
        // gets the jinjie label.
        if(classInfo.getClassMode().equals("0")){
            classType.setText(R.string.class_type_putong);
        }else{
            classType.setText(R.string.class_type_jinjie);
        }
        // The teacher line is the class_teacher_name string followed directly by the teacher's
        // name, with no separator added.
        classTeacher.setText(mContext.getString(R.string.class_teacher_name) + classInfo.getClassTeacher());
    }
}
