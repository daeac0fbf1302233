/*
 * Backs an expandable list in which each second-level knowledge entry is a group header with
 * exactly one child row. getGroupView shows the entry name with a less or plus icon, depending on
 * whether the group is open, and keeps its views in a ViewHolder stored in the view tag.
 * getChildView builds a row with two images, and a tap on either one reports the group's own entry
 * to the OptListener. The listener must therefore tell the two actions apart by the clicked View.
 * The list passed in is kept by reference, and this adapter never modifies it.
 */
package com.garrenex.mrobot.ui.knowledgeleaning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ChildLevelKnowledge;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;

import java.util.List;

public class KnowLedgeThridAdapter extends BaseExpandableListAdapter {

    //存放级知识点名字
    private List<ChildLevelKnowledge.ResultEntityChild> listlInfo;
    // 布局加载
    private LayoutInflater inflater;
    private OptListener optListener;

    public KnowLedgeThridAdapter(Context context, List<ChildLevelKnowledge.ResultEntityChild> listlInfo, OptListener optListener) {
        this.listlInfo = listlInfo;
        inflater       = LayoutInflater.from(context);
        this.optListener = optListener;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as empty and gives zero groups.
        return listlInfo != null ? listlInfo.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the action row for that entry.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listlInfo.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the group's own entry, because the single child row acts on the same
        // knowledge point; childPosition is ignored.
        return listlInfo.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is always 0, so child ids repeat across groups;
        // hasStableIds returning false tells the list not to depend on ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new header; a reused header takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity__knowledge_third_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_week_video_list_parent_txt_third);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_week_video_list_parent_arrow_third);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is set on every bind, because a reused header may have belonged to a group in
        // the opposite state.
        if (isExpanded) {
            viewHolder.iv.setImageResource(R.drawable.less);
        } else {
            viewHolder.iv.setImageResource(R.drawable.plus);
        }
        if (listlInfo != null) {
            viewHolder.mTextView.setText(listlInfo.get(groupPosition).getKName());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild = null;
        if (viewHolderChild == null) {
            convertView = inflater.inflate(R.layout.activity_toplevelknowledge_child_listview_item_third, parent, false);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.iv = convertView.findViewById(R.id.iv_third);
            viewHolderChild.ivRight = convertView.findViewById(R.id.iv_third_right);
            viewHolderChild.tv = convertView.findViewById(R.id.tv_third_txt_right);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        // Each image listener captures groupPosition and reads the entry when tapped, passing the
        // clicked view so the listener can see which image was pressed.
        viewHolderChild.iv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, listlInfo.get(groupPosition));
            }
        });

        viewHolderChild.ivRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, listlInfo.get(groupPosition));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; their actions come only through the two image click
        // listeners.
        return false;
    }

    private final class ViewHolderChild {
        ImageView iv;
        ImageView ivRight;
        TextView tv;
    }

    private final class ViewHolder {
        ImageView iv;
        TextView mTextView;
    }
}
