/*
 * Lists classes found by a search, showing name, number, mode label and teacher, and highlights
 * one row chosen by the caller. The caller stores the chosen position with setSelectItem. Only
 * getView reads it when painting backgrounds, so the list must be redrawn before the highlight
 * appears.
 */
package com.garrenex.mrobot.ui.my.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.my.student.model.ClassInfo;

import java.util.List;

public class SearchClassAdapter extends BasicAdapter<ClassInfo> {

    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;
    public SearchClassAdapter(Context context, List<ClassInfo> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }
    /**
     * Only stores the position; rows change colour the next time getView runs for them.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
    @Override
    protected void getView(final int position, View convertView) {


        final ClassInfo classInfo=getItem(position);


        TextView content=ViewHolderUtil.get(convertView, R.id.class_search_list_content);
        TextView num=ViewHolderUtil.get(convertView, R.id.class_search_list_num);
        TextView type=ViewHolderUtil.get(convertView, R.id.class_search_list_type);
        TextView teacher=ViewHolderUtil.get(convertView, R.id.class_search_list_teacher);

        content.setText(classInfo.getClassName());
        num.setText(classInfo.getClassNum());
        //班级为0是普通为1是进阶的
        if("0".equals(classInfo.getClassMode()))
        {
            type.setText(R.string.ordinary);
        }
        else if ("1".equals(classInfo.getClassMode()))
        {
            type.setText(R.string.advanced);
        }
        // A classMode other than "0" or "1" sets no type text, so the type view keeps whatever it
        // showed before.
        teacher.setText(classInfo.getClassTeacher());
        // Both branches set a colour, so a recycled row that was highlighted is reset when it
        // shows another position.
        if( position == selectItem){
            convertView.setBackgroundColor(Color.parseColor("#a1a1a1"));
        }else{
            convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }
    }
}
