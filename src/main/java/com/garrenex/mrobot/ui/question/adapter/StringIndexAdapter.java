/*
 * Draws a numbered square cell for each wrong question ID of one knowledge point, numbering from 1
 * whatever the ID value. The cell's key is the point ID, an underscore and its position. A cell
 * whose key appears in the shared global list gets one background; any other cell gets a second
 * one.
 */
package com.garrenex.mrobot.ui.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;

import java.util.ArrayList;
import java.util.List;

public class StringIndexAdapter extends BasicAdapter<String> {
    private int columnWidth;
    /**
     * Shared list of kId_position keys. It is checked on every bind, so changes to it show when
     * the grid redraws.
     */
    ArrayList<String> globalQIdList;
    String kId;
    public StringIndexAdapter(Context context, List<String> data, int resourceId,ArrayList<String> globalQIdList,String kId) {
        super(context, data, resourceId);
        this.globalQIdList=globalQIdList;
        this.kId=kId;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    @Override
    protected void getView(int position, View convertView) {
        TextView indexText = (TextView) findViewById(convertView,
                R.id.index_text);
        indexText.setLayoutParams(new AbsListView.LayoutParams(columnWidth,
                columnWidth));
        indexText.setText(String.valueOf((position + 1)));
        // For example, kId "k1" at position 2 looks up "k1_2".
        if (globalQIdList.contains(kId+"_"+position)){
            indexText.setBackgroundResource(R.drawable.index_no_answer_bg);
        }else {
            indexText.setBackgroundResource(R.drawable.index_wrong_bg);
        }

    }
}
