/*
 * Backs an expandable list in which each SkillsVideoInfo becomes one group row showing its number
 * and name, and, whenever the list is non-empty, every group has exactly one child row with a
 * cover image, a play icon and a button. Group rows are reused through a ViewHolder kept in the
 * view tag, while child rows are inflated anew on each call. Taps in a child row read the item at
 * the captured group position and pass its fields to one of the two callbacks given to the
 * constructor.
 */
package com.garrenex.mrobot.ui.learningplan.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.logic.learningplan.generalskills.model.SkillsVideoInfo;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class CommonSkillListAdapter extends BaseExpandableListAdapter
{
    /**
     * Only this reference to the caller's list is kept, and every count, getter and view builder
     * reads it; the counts treat null as empty.
     */
    private List<SkillsVideoInfo> listlInfo;
    private LayoutInflater inflater;
    private OptLeftImgSelect optLeftImgSelect;
    private OptRightSIdSelect optRightSIdSelect;
    public CommonSkillListAdapter(Context context, List<SkillsVideoInfo> listlInfo,
                                  OptLeftImgSelect optLeftImgSelect, OptRightSIdSelect optRightSIdSelect)
    {
        this.listlInfo = listlInfo;
        this.inflater = LayoutInflater.from(context);
        this.optLeftImgSelect =optLeftImgSelect;
        this.optRightSIdSelect = optRightSIdSelect;
    }

    /**
     * Receives, in this order, the item's video id, name, video URL and cover URL when a child
     * row's play icon is tapped.
     */
    public interface OptLeftImgSelect{
        void optLeftImgSelect(String sVideoCCId,String sName, String sVideoUrl, String sVideoCoverUrl);
    }
    /**
     * Receives the item's id and name when a child row's button is tapped.
     */
    public interface OptRightSIdSelect{
        void optRightSIdSelect(String sId,String sName);
    }
    @Override
    public int getGroupCount()
    {
        return listlInfo!=null?listlInfo.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // groupPosition is not consulted: every group gets one child when the list has items, and
        // a null or empty list gives zero.
        return ( (listlInfo!=null)&&(listlInfo.size()>0)) ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return listlInfo.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // The single child carries no data of its own, so it returns the same SkillsVideoInfo as
        // its group.
        return listlInfo.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids are just the child position, which is 0 for every group's only child;
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.activity_week_video_list_item_knowledge_parent, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_week_video_list_parent_txt);
            viewHolder.iv = (ImageView)  convertView.findViewById(R.id.iv_week_video_list_parent_arrow);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Shading alternates by position: group 0 is white, group 1 uses c_e0e0e0, group 2 white
        // again.
        convertView.setBackgroundResource(groupPosition % 2 == 0 ? R.color.white : R.color.c_e0e0e0);
        // The arrow is set on both branches because a reused row may still show the other state's
        // image.
        if (isExpanded)
        {
            viewHolder.iv.setImageResource(R.drawable.show);
        }
        else
        {
            viewHolder.iv.setImageResource(R.drawable.hide);
        }
        if(listlInfo!=null&&listlInfo.size()>0) {
            // Numbering is one-based: group 0 named "Drills" shows "1. Drills".
            viewHolder.mTextView.setText((groupPosition+1)+". "+listlInfo.get(groupPosition).getsName());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // This starts as null, so the inflate branch runs on every call and each child row gets a
        // fresh view and holder.
        ViewHolderChild viewHolderChild = null;
        if (viewHolderChild == null) {
            convertView = inflater.inflate(R.layout.activity_week_video_list_item_right_knowledge, parent, false);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.img_list_child_right);
            viewHolderChild.simpleDraweeView.setAspectRatio(1.5f);
            viewHolderChild.playImag = (ImageView) convertView.findViewById(R.id.play_btn_img_list_child_right);
            viewHolderChild.btn=(Button)convertView.findViewById(R.id.btn_in_skill);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        if(listlInfo!=null&&listlInfo.size()>0) {
            // The cover URL is passed through APKUtil.UrlEncode before parsing; a null or empty
            // URL shows the big_video_bg drawable instead.
            if (!TextUtils.isEmpty(listlInfo.get(groupPosition).getsVideoCoverUrl())) {
                viewHolderChild.simpleDraweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(listlInfo.get(groupPosition).getsVideoCoverUrl())));
            } else {
                viewHolderChild.simpleDraweeView.setImageResource(R.drawable.big_video_bg);
            }
        }
        // Listeners are attached on every bind and capture groupPosition, so a tap reads the list
        // entry at that position when it happens.
        viewHolderChild.playImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listlInfo!=null)
                optLeftImgSelect.optLeftImgSelect(listlInfo.get(groupPosition).getsVideoCCId(),listlInfo.get(groupPosition).getsName(),listlInfo.get(groupPosition).getsVideoUrl(),listlInfo.get(groupPosition).getsVideoCoverUrl());
            }
        });
        viewHolderChild.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listlInfo!=null)
                optRightSIdSelect.optRightSIdSelect(listlInfo.get(groupPosition).getsId(),listlInfo.get(groupPosition).getsName());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Children are not selectable, so taps reach only the play icon and button listeners, not
        // the list's own child-click callback.
        return false;
    }

    private final class ViewHolderChild {
        SimpleDraweeView simpleDraweeView;
        ImageView playImag;
        Button btn;
    }
    private final class ViewHolder
    {
        TextView mTextView;
        ImageView iv;
    }
}
