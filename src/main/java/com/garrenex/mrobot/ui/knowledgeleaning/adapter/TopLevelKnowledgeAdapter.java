/*
 * Renders the top-level knowledge list as one clickable row per entry, showing its name. Each bind
 * first sets the name width: a fixed 120 dip wide when hide is on, or sized to its content
 * otherwise. It then sets the background and text colour: the row at `index` gets c_bcae81 with
 * c_f26522 text, while the others alternate white and c_e0e0e0 with c_7c7c7c text. setHide and
 * setIndex only change fields that are read the next time rows are bound. A tap passes just the
 * row position to the OptListener.
 */
package com.garrenex.mrobot.ui.knowledgeleaning.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.knowledgeleaning.model.TopLevelKnowledge;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

/**
 * @ClassName: TopLevelKnowledgeAdapter
 * @Description: toplevelknowledge适配器
 */

public class TopLevelKnowledgeAdapter extends BasicAdapter<TopLevelKnowledge.ResultEntity> {
    /**
     * Selected row position; the -1 default matches no row until setIndex is called.
     */
    private int index = -1;
    /**
     * When true, every name gets the same fixed width instead of its content width.
     */
    private boolean hide = false;
    private Context context;
    private OptListener optListener;

    public TopLevelKnowledgeAdapter(Context context, List<TopLevelKnowledge.ResultEntity> data, int resourceId, OptListener optListener) {
        super(context, data, resourceId);
        this.context       = context;
        this.optListener   = optListener;
    }

    /**
     * 是否隐藏
     * @param hide
     */
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    @Override
    protected void getView(final int position, View convertView) {
        TextView topLevelKnowledge         = ViewHolderUtil.get(convertView, R.id.tv_top_txt);
        RelativeLayout relativeLayout      = ViewHolderUtil.get(convertView, R.id.rl_top);

        topLevelKnowledge.setText(getItem(position).getKName());
        // 展示与隐藏
        final ImageView iv = ViewHolderUtil.get(convertView, R.id.iv_show_state);
        // New LayoutParams are assigned in both branches, so a reused row never keeps the width
        // set for the other mode.
        if(hide) {
            // 固定文字宽度
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(APKUtil.dip2px(context, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            topLevelKnowledge.setLayoutParams(lp);
        } else {
            // 文字宽度自适应
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topLevelKnowledge.setLayoutParams(lp);
        }
        // 选中item的样式
        if(index == position) {
            relativeLayout.setBackgroundResource(R.color.c_bcae81);
            topLevelKnowledge.setTextColor(context.getResources().getColor(R.color.c_f26522));
            iv.setImageResource(R.drawable.hide);
        } else {
            // Unselected rows alternate by parity: position 4 gets white, position 5 gets
            // c_e0e0e0.
            relativeLayout.setBackgroundResource(position%2 == 0 ? R.color.white : R.color.c_e0e0e0);
            topLevelKnowledge.setTextColor(context.getResources().getColor(R.color.c_7c7c7c));
            iv.setImageResource(R.drawable.hide);
        }
        // 点击修改状态
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the int position is sent, whereas ChildLevelKnowledgeAdapter sends an
                // ItemClickInfo.
                optListener.onOptClick(v, position);
            }
        });
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
