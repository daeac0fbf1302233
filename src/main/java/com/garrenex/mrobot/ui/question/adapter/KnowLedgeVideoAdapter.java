/*
 * Binds each knowledge video entry to a row holding a cover image and a nested grid of its child
 * videos. The cover is sized from half the screen width. It is loaded from the entry's cover URL
 * when one is present; otherwise the image is cleared and a fallback background is shown. One
 * OptListener receives cover taps with the entry and is also handed to each row's GridViewAdapter,
 * which uses it for taps on child tiles. Set the listener before rows are bound, because the
 * nested adapter copies the reference at bind time.
 */
package com.garrenex.mrobot.ui.question.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeCVideoInfo;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeVideoInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.view.NoScrollGridView;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class KnowLedgeVideoAdapter extends BasicAdapter<KnowledgeVideoInfo>
{
    public OptListener optListener;

    public KnowLedgeVideoAdapter(Context context, List<KnowledgeVideoInfo> data, int resourceId)
    {
        super(context, data, resourceId);
    }

    public void setOptListener(OptListener optListener)
    {
        this.optListener = optListener;
    }

    @Override
    protected void getView(int position, View convertView)
    {
        final KnowledgeVideoInfo knowledgeVideoInfo = getItem(position);
        ImageView view = (ImageView) ViewHolderUtil.get(convertView, R.id.play_btn);
        SimpleDraweeView draweeView = (SimpleDraweeView) ViewHolderUtil.get(
                convertView, R.id.video_bg_img);
        // The aspect ratio is set here, but the layout params below fix both the width and the
        // height explicitly.
        draweeView.setAspectRatio((float) 1.5);
        DisplayMetrics dm = new DisplayMetrics();
        // This replaces the DisplayMetrics created on the line above with the resources' metrics.
        // Only widthPixels is used.
        dm = mContext.getResources().getDisplayMetrics();
        // Half the screen width drives both the cover size and the width passed to the child grid.
        int width = dm.widthPixels/2;
        int resWidth = width - APKUtil.dip2px(mContext, 40);
        // For example, on a 1080px-wide screen width is 540. With 40dp at 80px, resWidth is 460
        // and resHeight is 276.
        int resHeight = (int)(resWidth*0.6);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                resWidth, resHeight);
        p.setMargins(APKUtil.dip2px(mContext, 20), 0, APKUtil.dip2px(mContext, 20), 0);
        draweeView.setLayoutParams(p);


        NoScrollGridView noScrollGridView = (NoScrollGridView) ViewHolderUtil.get(
                convertView, R.id.item_gridview);
        if (knowledgeVideoInfo.getcVideoList().size() >= 0)
        {
            // A new child adapter is built on every bind, so a recycled row never keeps the
            // previous entry's children.
            final List<KnowledgeCVideoInfo> knowledgeCVideoInfos = knowledgeVideoInfo.getcVideoList();
            final GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext,
                    knowledgeCVideoInfos,
                    R.layout.activity_week_video_list_item_knowledge_gridview_item, width);
            gridViewAdapter.setOptListener(optListener);
            noScrollGridView.setAdapter(gridViewAdapter);
        }

        // The URL goes through APKUtil.UrlEncode before parsing. A null or empty URL clears any
        // image a recycled row still holds and shows the fallback background.
        if (!TextUtils.isEmpty(knowledgeVideoInfo.getkVideoCoverUrl()))
        {
            draweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(knowledgeVideoInfo.getkVideoCoverUrl())));
        } else
        {
            draweeView.setImageURI(null);
            draweeView.setBackgroundResource(R.drawable.big_video_bg);
        }

        draweeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                optListener.onOptClick(v, knowledgeVideoInfo);
            }
        });

    }
}
