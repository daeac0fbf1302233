/*
 * Binds each student task to a list row built from the layout given to the constructor. Each row
 * shows the task name, its time cut down to a year-month-day string, and a state label whose text
 * and colour depend on the task type and status. Rows alternate between two backgrounds by
 * position, so neighbouring rows stay distinct as the list scrolls.
 */
package com.garrenex.mrobot.ui.my.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.my.student.model.TasksForStu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClassTaskListAdapter extends BasicAdapter<TasksForStu> {
    public ClassTaskListAdapter(Context context, List<TasksForStu> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    protected void getView(int position,View convertView) {
        TasksForStu tasksForStu=getItem(position);

        TextView taskContent=ViewHolderUtil.get(convertView, R.id.class_task_list_name);
        taskContent.setText(tasksForStu.getTaskName());
        TextView taskTime=ViewHolderUtil.get(convertView, R.id.class_task_list_time);
        // Parsing and then formatting with the same pattern keeps only the day part of the stored
        // time. parse reads from the start of the string and ignores trailing time-of-day text. A
        // value that does not start with a yyyy-MM-dd date throws ParseException; its trace is
        // printed and the time text is not set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date curdate = sdf.parse(tasksForStu.getTaskTime());
            taskTime.setText(sdf.format(curdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView taskState=ViewHolderUtil.get(convertView, R.id.class_task_list_state);
        //taskType 1为课前预习 taskType 0 为课程闯关
        if (tasksForStu.getTaskType()==0)
        {
            //标记为0的是未做完的任务，为1的是已完的任务
            if("0".equals(tasksForStu.getTaskStatus()))
            {
                taskState.setText(R.string.Unfinished);
                taskState.setTextColor(Color.parseColor("#f26522"));
            }
            else{
                // A type-0 task whose status is anything other than "0", including null, shows its
                // score with the "分" suffix appended, so a score of 85 becomes "85分".
                taskState.setText(tasksForStu.getTaskScore()+"分");
                taskState.setTextColor(Color.parseColor("#d50000"));
            }
        }
        else if (tasksForStu.getTaskType()==1)
        {
            //标记为0的是未做完的任务，为1的是已完的任务
            if("0".equals(tasksForStu.getTaskStatus()))
            {
                taskState.setText(R.string.Unfinished);
                taskState.setTextColor(Color.parseColor("#f26522"));
            }
            else{
                taskState.setText(R.string.finished);
                taskState.setTextColor(Color.parseColor("#686868"));
            }
        }
        // For the non-negative positions a list passes, position % 2 is only ever 0 or 1, so every
        // row gets one of the two backgrounds.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.white);
        } else if (position % 2 == 1) {
            convertView.setBackgroundResource(R.color.c_e0e0e0);
        }
    }
}
