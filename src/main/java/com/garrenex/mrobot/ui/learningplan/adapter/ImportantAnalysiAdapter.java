/*
 * Binds each ImportantAnalysiInfo to a row built by BasicAdapter from the given layout, showing a
 * numbered title, a cover image, a video name and a play icon. Child views are fetched from the
 * reused convertView through ViewHolderUtil. Tapping the play icon forwards the item's video id,
 * name, video URL and cover URL to the OptVideoSelect callback, if one was supplied.
 */
package com.garrenex.mrobot.ui.learningplan.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.learningplan.importantanalysi.model.ImportantAnalysiInfo;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class ImportantAnalysiAdapter extends BasicAdapter<ImportantAnalysiInfo> {
    private OptVideoSelect optVideoSelect;
    public ImportantAnalysiAdapter(Context context, List data, int resourceId, OptVideoSelect optVideoSelect) {
        super(context, data, resourceId);
        this.optVideoSelect=optVideoSelect;
    }

    public interface OptVideoSelect{
        void optVideoSelect(String videoCCId,String sName, String videoUrl, String videoCoverUrl);
    }
    @Override
    protected void getView(final int position, View convertView) {
        TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tv_important_analysi_title);
        // The title is written only for a non-empty name, e.g. position 0 named "Serve" shows "1.
        // Serve"; otherwise the TextView keeps whatever text it already holds.
        if(!TextUtils.isEmpty(getItem(position).getsName())) {
            tvTitle.setText((position+1)+". "+getItem(position).getsName());
        }
        SimpleDraweeView simpleDraweeView = ViewHolderUtil.get(convertView, R.id.img_important_analysi_path);
        simpleDraweeView.setAspectRatio(1.5f);
        ImageView playImg = ViewHolderUtil.get(convertView, R.id.play_btn_imporment);
        // An empty cover URL sets the image URI to null, so a reused row does not keep the
        // previous item's cover.
        if(!TextUtils.isEmpty(getItem(position).getVideoCoverUrl())) {
            simpleDraweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(getItem(position).getVideoCoverUrl())));
        }
        else {
            simpleDraweeView.setImageURI(null);
        }
        TextView tvVideoName= ViewHolderUtil.get(convertView, R.id.tv_important_analysi_txt);
        // As with the title, the video name is written only when non-empty.
        if(!TextUtils.isEmpty(getItem(position).getVideoName()))
        {
            tvVideoName.setText(getItem(position).getVideoName());
        }
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the adapter be built without a callback; a tap then does
                // nothing.
                if(optVideoSelect!=null){
                    optVideoSelect.optVideoSelect(getItem(position).getVideoCCId(),getItem(position).getsName(),getItem(position).getVideoUrl(),getItem(position).getVideoCoverUrl());
                }
            }
        });
    }

}
