/*
 * Lists child knowledge points for a single choice; each row shows a name and a selector image.
 * Tapping the image records that row as selected and reports its id, name and position through the
 * SimpleListener. The selected position is held in index, and getView compares each position
 * against it to pick the selected or plain image.
 */
package com.garrenex.mrobot.ui.my.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ChildLevelKnowledge;
import com.garrenex.mrobot.logic.my.student.model.SelectInfo;
import com.garrenex.mrobot.ui.my.student.listener.SimpleListener;

import java.util.List;

public class SelectKnowLedgeAdapter extends BasicAdapter<ChildLevelKnowledge.ResultEntityChild> {

    /**
     * -1 means nothing is selected. setIndex lets the caller preset or clear the choice.
     */
    private int index=-1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * One SelectInfo is reused for every click, so the listener receives the same object each time
     * with its fields overwritten. It must copy any values it needs to keep.
     */
    private SelectInfo selectInfo;

    private SimpleListener simpleListener;

    public SelectKnowLedgeAdapter(Context context, List<ChildLevelKnowledge.ResultEntityChild> datas, int itemLayoutId, final SimpleListener selectListener) {
        super(context, datas, itemLayoutId);
        this.simpleListener = selectListener;
        selectInfo = new SelectInfo();
    }

    @Override
    protected void getView(final int position, View convertView) {
        final ChildLevelKnowledge.ResultEntityChild resultEntityChild=getItem(position);
        TextView taskContent = ViewHolderUtil.get(convertView, R.id.tv_week_video_list_parent_txt_third);
        final ImageView imageView = ViewHolderUtil.get(convertView, R.id.iv_week_video_list_parent_arrow_third);
        taskContent.setText(resultEntityChild.getKName());
        if(index == position){
            imageView.setBackgroundResource(R.drawable.qbg_select);
        }else{
            imageView.setBackgroundResource(R.drawable.qbg);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updating index here does not repaint any row. The selected image moves only when
                // getView runs again, for example when the list is refreshed.
                index=position;
                selectInfo.setIndex(position);
                selectInfo.setKnowledgeId(resultEntityChild.getKId());
                selectInfo.setKnowledgeName(resultEntityChild.getKName());
                simpleListener.simpleListener(selectInfo);
            }
        });
    }
}
