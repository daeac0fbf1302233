/*
 * Feeds an expandable list in which each group is one video section entry and has exactly one
 * child that shows the same entry's cover. A group row shows a numbered title and an arrow that
 * reflects whether it is expanded. The child row shows the cover and a button. A tap on the cover
 * sends the section entry to the OptListener, while a tap on the button sends an Object array of
 * the entry's id and name. The listener must therefore tell the two apart by the clicked view or
 * by the object's type.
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
import com.garrenex.mrobot.logic.learningplan.interpretationvideo.model.VideoList;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class WeekVideoRightAdapter extends BaseExpandableListAdapter {
    /**
     * Backing list of section entries; when it is null, getGroupCount reports zero groups.
     */
    private List<VideoList.SVideoListEntity> SVideoList;
    private LayoutInflater inflater;
    private OptListener optListener;
    private Context context;

    public WeekVideoRightAdapter(Context context, List<VideoList.SVideoListEntity> SVideoList, OptListener optListener) {
        this.SVideoList = SVideoList;
        inflater = LayoutInflater.from(context);
        this.optListener = optListener;
        this.context=context;
    }

    @Override
    public int getGroupCount() {
        return (SVideoList != null ? SVideoList.size() : 0);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, and that child is the group's own entry.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return SVideoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because the single child is the group entry itself.
        return SVideoList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids are not kept for the same
        // entry across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is created once per inflated row and stored as the view's tag, so a recycled
        // row skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_week_video_list_item_knowledge_parent, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_week_video_list_parent_txt);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_week_video_list_parent_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The arrow is set on every bind because a recycled row may still show the other state.
        if (isExpanded) {
            viewHolder.iv.setImageResource(R.drawable.arror_bottom);
        } else {
            viewHolder.iv.setImageResource(R.drawable.arror_right);
        }

        if (SVideoList != null) {
            // Numbering starts at 1, so group 0 named "Intro" shows "1. Intro".
            viewHolder.mTextView.setText((groupPosition + 1) + ". " + SVideoList.get(groupPosition).getSName());
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild = null;
        if (viewHolderChild == null) {
            convertView = inflater.inflate(R.layout.activity_week_video_list_item_right_knowledge, parent, false);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.img_list_child_right);
            // The cover's height follows its width at a 3:2 ratio.
            viewHolderChild.simpleDraweeView.setAspectRatio(1.5f);
            viewHolderChild.btn = (Button) convertView.findViewById(R.id.btn_in_skill);
            viewHolderChild.iv = (ImageView) convertView.findViewById(R.id.play_btn_img_list_child_right);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        if (SVideoList != null) {
            VideoList.SVideoListEntity sVideoListEntity = (VideoList.SVideoListEntity) getChild(groupPosition, childPosition);
            String path = sVideoListEntity.getSVideoCoverUrl();
            // A null or empty cover path clears the image instead of parsing an empty URI; a
            // non-empty path goes through APKUtil.UrlEncode before Uri.parse.
            if (!TextUtils.isEmpty(path)) {
                viewHolderChild.simpleDraweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(path)));
            } else {
                viewHolderChild.simpleDraweeView.setImageURI(null);
            }
        }
        viewHolderChild.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SVideoList != null) {
                    // The listener receives this group's SVideoListEntity.
                    optListener.onOptClick(v, SVideoList.get(groupPosition));
                }
            }
        });

        // The array is built at bind time, so the button reports the id (element 0) and name
        // (element 1) that the row was bound with.
        final Object[] objects={SVideoList.get(groupPosition).getSId(),SVideoList.get(groupPosition).getSName()};

        viewHolderChild.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SVideoList != null) {
                    optListener.onOptClick(v, objects);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps are handled only by the cover and button listeners.
        return false;
    }

    /**
     * Caches the group row's title and arrow views.
     */
    private final class ViewHolder {
        TextView mTextView;
        ImageView iv;
    }

    /**
     * Caches the child row's cover, button and play icon views.
     */
    private final class ViewHolderChild {
        SimpleDraweeView simpleDraweeView;
        Button btn;
        ImageView iv;
    }
}
