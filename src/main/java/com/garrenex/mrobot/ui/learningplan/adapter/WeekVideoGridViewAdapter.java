/*
 * Binds each video entry of a grid to a square image cell and passes taps on that cell to an
 * OptListener together with the entry. The given width, less a 35dp margin, is split into four
 * equal cell sides. Cells are filled through the getView hook declared by the BasicAdapter base
 * class.
 */
package com.garrenex.mrobot.ui.learningplan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.learningplan.interpretationvideo.model.VideoList;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class WeekVideoGridViewAdapter extends BasicAdapter<VideoList.KVideoListEntity.VideoListEntity.CVideoListEntity> {

    /**
     * Width in pixels that the four cells share; for example 1080 px with 35dp at density 3 (105
     * px) gives (1080 - 105) / 4 = 243 px per side, and integer division drops any remainder.
     */
    private int width;
    private OptListener optListener;

    public WeekVideoGridViewAdapter(Context context, List<VideoList.KVideoListEntity.VideoListEntity.CVideoListEntity> dataSource, int viewId, int width, OptListener optListener) {
        super(context, dataSource, viewId);
        this.width = width;
        this.optListener = optListener;
    }

    @Override
    protected void getView(final int position, View contentView) {
        SimpleDraweeView simpleDraweeView = ViewHolderUtil.get(contentView, R.id.img_grid_child);
        VideoList.KVideoListEntity.VideoListEntity.CVideoListEntity cVideoListEntity = getItem(position);
        //设置按钮的大小
        int widthBtn = (width - APKUtil.dip2px(mContext, 35)) / 4;
        // The cell is a square, widthBtn by widthBtn, so its height follows the computed width.
        simpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(widthBtn, widthBtn));
        simpleDraweeView.setBackgroundResource(R.drawable.small_video_bg);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read from the data source when the click happens, through the
                // position captured as final.
                optListener.onOptClick(v,getDataSource().get(position));
            }
        });


    }
}
