/*
 * Drives an expandable list of SkillsTraniningInfo groups: each header shows a numbered name and
 * an expand arrow, and each child row shows the group's main video cover with a play icon and two
 * buttons. Child rows read only the group object, never the child data. All three clickable views
 * send the clicked view and the group item to the same OptListener, so the view passed in is the
 * only thing that tells the actions apart.
 */
package com.garrenex.mrobot.ui.learningplan.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicExpandableListAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.learningplan.skillstraining.model.SkillsTraniningInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class SkillListAdapter extends BasicExpandableListAdapter<SkillsTraniningInfo, String> {
    private OptListener optListener;
    private Context context;

    /**
     * The click handlers read this field when tapped and call it with no null check, so it has to
     * be set before any child row is tapped.
     */
    public void setOptListener(OptListener optListener) {
        this.optListener = optListener;
    }

    public SkillListAdapter(Context context, List<SkillsTraniningInfo> group, List children, int groupResourceId, int childrenResourceId) {
        super(context, group, children, groupResourceId, childrenResourceId);
    }

    @Override
    protected void getGroupView(final int groupPosition, boolean isExpanded, View convertView) {

        TextView textView = ViewHolderUtil.get(convertView, R.id.tv_week_video_list_parent_txt);
        final ImageView rightImg = ViewHolderUtil.get(convertView, R.id.iv_week_video_list_parent_arrow);
        convertView.setBackgroundResource(groupPosition % 2 == 0 ? R.color.white : R.color.c_e0e0e0);
        // With an empty group list nothing is written, and the view keeps its previous text and
        // arrow.
        if (getGroupData().size() > 0) {
            // One-based with no space after the dot: group 2 named "Serve" shows "3.Serve".
            textView.setText((groupPosition + 1) + "." + getGroup(groupPosition).getsName());
            if (isExpanded) {
                rightImg.setImageResource(R.drawable.show);
            } else {

                rightImg.setImageResource(R.drawable.hide);
            }
        }
    }

    @Override
    protected void getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView) {
        ImageView playImg = ViewHolderUtil.get(convertView, R.id.play_btn);
        SimpleDraweeView draweeView = ViewHolderUtil.get(convertView, R.id.img_skill_list);
        draweeView.setAspectRatio(1.5f);
        // The cover comes from the group, so every child row of a group shows the same image; an
        // empty URL clears it with null.
        if (!TextUtils.isEmpty(getGroup(groupPosition).getMainVideoCoverUrl())) {
            draweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(getGroup(groupPosition).getMainVideoCoverUrl())));
        } else {
            draweeView.setImageURI(null);
        }
        Button skillBtn = ViewHolderUtil.get(convertView, R.id.btn_skill_list_importent);
        Button otherBtn = ViewHolderUtil.get(convertView, R.id.btn_skill_other);
        skillBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, getGroup(groupPosition));
            }
        });
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, getGroup(groupPosition));
            }
        });
        otherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, getGroup(groupPosition));
            }
        });

    }

    @Override
    public boolean hasStableIds() {
        // Ids are declared stable; the id values themselves come from the base class.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        // Adds one row to the base class count, so a group with no stored children still shows one
        // child row; an empty group list gives zero for every group.
        return getGroupData().size() > 0 ? super.getChildrenCount(groupPosition) + 1 : 0;
    }
}
