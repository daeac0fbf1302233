/*
 * Fills grid cells for a list of TypeQuestionList videos. Each bind sets a 3:2 cover and the video
 * name and nothing else, so taps are left entirely to the grid's own item listener.
 */
package com.garrenex.mrobot.ui.analyquestions.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.analyquestions.model.TypeQuestionList;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

/**
 * Grid of a question type's further videos: cover and name. Clicks are handled by the grid's
 * item listener.
 */
public class AnalyVideoAdapter extends BasicAdapter<TypeQuestionList> {

    public AnalyVideoAdapter(Context context, List<TypeQuestionList> data, int resourceId) {
        super(context, data, resourceId);
    }

    @Override
    protected void getView(int position, View convertView) {
        // The cell is refilled from this item on every bind; its cover URL passes through
        // APKUtil.UrlEncode before it is parsed.
        TypeQuestionList video = getItem(position);
        SimpleDraweeView cover = ViewHolderUtil.get(convertView, R.id.img_list_child);
        // Width over height, so a cell 300 pixels wide draws its cover 200 high.
        cover.setAspectRatio(1.5f);
        // a recycled row must not keep another video's cover
        cover.setImageURI(TextUtils.isEmpty(video.getTVideoCoverUrl()) ? null
                : Uri.parse(APKUtil.UrlEncode(video.getTVideoCoverUrl())));
        TextView name = ViewHolderUtil.get(convertView, R.id.video_name);
        // Set on every bind, so a recycled cell shows the current video's name.
        name.setText(video.gettVideoName());
    }
}
