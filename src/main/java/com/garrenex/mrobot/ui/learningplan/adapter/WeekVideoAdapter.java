/*
 * Backs an expandable list of knowledge groups whose children are video entries. Each group header
 * shows a numbered KName and an expand arrow, and each child row shows the entry's cover and a
 * NoScrollGridView of its sub-videos. A group's child list is taken from getChildrenData by group
 * position, and the grid is filled by a new WeekVideoGridViewAdapter that receives half the screen
 * width. Cover taps and grid item taps both go to the OptListener given at construction.
 */
package com.garrenex.mrobot.ui.learningplan.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicExpandableListAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.learningplan.interpretationvideo.model.VideoList;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.learningplan.view.NoScrollGridView;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class WeekVideoAdapter extends BasicExpandableListAdapter<VideoList.KVideoListEntity, VideoList.KVideoListEntity.VideoListEntity> {

    private Context context;
    private OptListener optListener;

    public WeekVideoAdapter(Context context, List<VideoList.KVideoListEntity> group, List<List<VideoList.KVideoListEntity.VideoListEntity>> children, int groupResourceId, int childrenResourceId, OptListener optListener) {
        super(context, group, children, groupResourceId, childrenResourceId);
        this.context = context;
        this.optListener = optListener;
    }

    @Override
    protected void getGroupView(int groupPosition, boolean isExpanded, View convertView) {

        TextView parentText = ViewHolderUtil.get(convertView, R.id.tv_week_video_list_parent_txt);
        ImageView iv = ViewHolderUtil.get(convertView, R.id.iv_week_video_list_parent_arrow);
        // One-based with no space after the dot: group 0 named "Basics" shows "1.Basics".
        parentText.setText((groupPosition + 1) + "." + getGroup(groupPosition).getKName());

        // The arrow is set on both branches because a reused header may show the other state's
        // image.
        if (isExpanded) {
            iv.setImageResource(R.drawable.show);
        } else {
            iv.setImageResource(R.drawable.hide);
        }
    }

    @Override
    protected void getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView) {


        SimpleDraweeView simpleDraweeView = ViewHolderUtil.get(convertView, R.id.img_list_child);
        simpleDraweeView.setAspectRatio(1.5f);
        DisplayMetrics dm = new DisplayMetrics();
        // Half the screen width in pixels: a 1080 px wide screen gives 540, which is passed to the
        // grid adapter.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels) / 2;
        NoScrollGridView noScrollGridView = ViewHolderUtil.get(convertView, R.id.item_gridview);
        final List<VideoList.KVideoListEntity.VideoListEntity> videoListEntityInfo = getChildrenData().get(groupPosition);
        // For a null list, the cover and grid binding is skipped.
        if (videoListEntityInfo != null) {
            if (!TextUtils.isEmpty(videoListEntityInfo.get(childPosition).getKVideoCoverUrl())) {
                simpleDraweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(videoListEntityInfo.get(childPosition).getKVideoCoverUrl())));
            } else {
                simpleDraweeView.setImageURI(null);
            }

            // A new grid adapter is made on every bind from the entry's getCVideoList, using the
            // same OptListener as this adapter.
            WeekVideoGridViewAdapter weekVideoGridViewAdapter = new WeekVideoGridViewAdapter(context, videoListEntityInfo.get(childPosition).getCVideoList(), R.layout.activity_week_video_list_item_knowledge_gridview_item, width, optListener);
            noScrollGridView.setAdapter(weekVideoGridViewAdapter);
        }
        ImageView view = ViewHolderUtil.get(convertView, R.id.play_btn_img_list_child);
        // A cover tap sends the child entry itself to the listener; the list and childPosition are
        // captured at bind time.
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                optListener.onOptClick(v, videoListEntityInfo.get(childPosition));
            }
        });
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
