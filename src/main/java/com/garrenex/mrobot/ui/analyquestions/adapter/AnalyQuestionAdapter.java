/*
 * Fills an expandable list of question types. The base class inflates rows from the two layout ids
 * and calls getGroupView and getChildView to fill them. getChild(groupPosition, childPosition)
 * picks the sub-type shown under a group. This class only sets the texts, the expand arrow and the
 * child click, and it hands that click to the caller's OptListener, so the screen decides what a
 * tap opens.
 */
package com.garrenex.mrobot.ui.analyquestions.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicExpandableListAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.analyquestions.model.TopQTypeList;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;

import java.util.List;

/**
 * Top-level question types as groups, their sub-types as children. A tap on a child row calls
 * optListener with the row view (R.id.rl_analy_question) and the ChildTypeEntity.
 */
public class AnalyQuestionAdapter extends
        BasicExpandableListAdapter<TopQTypeList.ResultEntity, TopQTypeList.ResultEntity.ChildTypeEntity> {

    /**
     * Receives every child-row tap; the click handler calls it without a null check, so it must be
     * set.
     */
    private OptListener optListener;

    public AnalyQuestionAdapter(Context context, List<TopQTypeList.ResultEntity> group,
                                List<List<TopQTypeList.ResultEntity.ChildTypeEntity>> children,
                                int groupResourceId, int childrenResourceId, OptListener optListener) {
        super(context, group, children, groupResourceId, childrenResourceId);
        this.optListener = optListener;
    }

    @Override
    protected void getGroupView(int groupPosition, boolean isExpanded, View convertView) {
        TextView text = ViewHolderUtil.get(convertView, R.id.question_top_item_txt);
        text.setText(getGroup(groupPosition).getTName());
        ImageView arrow = ViewHolderUtil.get(convertView, R.id.question_top_item_img);
        // The arrow follows the expand state on every bind, so a recycled group row never keeps
        // another group's arrow.
        arrow.setImageResource(isExpanded ? R.drawable.show : R.drawable.hide);
    }

    @Override
    protected void getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                View convertView) {
        // Final so the click handler below can capture it. The handler is set again on each bind,
        // so a recycled row reports the child it now shows, not the one it showed before.
        final TopQTypeList.ResultEntity.ChildTypeEntity child = getChild(groupPosition, childPosition);
        TextView text = ViewHolderUtil.get(convertView, R.id.question_top_item_child_txt);
        text.setText(child.getTName());
        View row = ViewHolderUtil.get(convertView, R.id.rl_analy_question);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, child);
            }
        });
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list that positions do not map to lasting ids.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True for every child, so the list treats all sub-type rows as selectable.
        return true;
    }
}
