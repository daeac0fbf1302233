/*
 * Renders each second-level knowledge entry as one text row, with the row at `index` in c_f26522
 * and every other row in white. The highlighted row starts at the position given to the
 * constructor and moves only through setIndex. A tap puts that row's id, name and position into an
 * ItemClickInfo and passes it to the shared OptListener, which is left to decide on any change of
 * selection.
 */
package com.garrenex.mrobot.ui.knowledgeleaning.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ChildLevelKnowledge;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ItemClickInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;

import java.util.List;

/**
 * @ClassName: ChildLevelKnowledgeAdapter
 * @Description: 二级知识点适配器
 */

public class ChildLevelKnowledgeAdapter extends BasicAdapter<ChildLevelKnowledge.ResultEntityChild> {
    /**
     * Position drawn in the highlight colour; the constructor always overwrites the -1 default,
     * and a value outside 0..count-1 highlights no row.
     */
    private int index = -1;
    private Context context;
    private OptListener optListener;
    public ChildLevelKnowledgeAdapter(Context context, List<ChildLevelKnowledge.ResultEntityChild> data,
                                      int resourceId, int position, OptListener optListener) {
        super(context, data, resourceId);
        this.context       = context;
        this.optListener   = optListener;
        this.index         = position;
    }

    @Override
    protected void getView(final int position , View convertView) {
        TextView childKnowledge         = ViewHolderUtil.get(convertView, R.id.tv_top_txt_child);
        // 选中item的样式
        if(index == position) {
            // Both branches set a colour, so a reused row that was highlighted before is put back
            // to white.
            childKnowledge.setTextColor(context.getResources().getColor(R.color.c_f26522));
        } else {
            childKnowledge.setTextColor(context.getResources().getColor(R.color.white));
        }
        childKnowledge.setText(getItem(position).getKName()); // 二级知识点名字
        // 点击修改状态
        childKnowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again when the tap happens, using the position captured
                // when the row was bound.
                ItemClickInfo itemInfo = new ItemClickInfo();
                // 知识id
                itemInfo.setkId(getItem(position).getKId());
                // 知识名称
                itemInfo.setkName(getItem(position).getKName());
                // position
                itemInfo.setPosition(position);
                optListener.onOptClick(v, itemInfo);
            }
        });
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
