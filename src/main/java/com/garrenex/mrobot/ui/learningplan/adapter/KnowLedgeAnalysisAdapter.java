/*
 * Renders each KnowledgeInfo as a row with its name, content and a video button, plus a nested
 * NoScrollListView of that item's parse videos. The OptListener set through setOption is shared:
 * the video button reports the whole KnowledgeInfo to it, and it is handed to each nested
 * KnowLedgeVideoAdapter at bind time.
 */
package com.garrenex.mrobot.ui.learningplan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.adapter.KnowLedgeVideoAdapter;
import com.garrenex.mrobot.ui.question.view.NoScrollListView;

import java.util.List;

public class KnowLedgeAnalysisAdapter extends BasicAdapter<KnowledgeInfo> {

    private OptListener optListener;

    public KnowLedgeAnalysisAdapter(Context context, List<KnowledgeInfo> data, int resourceId) {
        super(context, data, resourceId);
    }


    /**
     * The row button reads this field when tapped and calls it with no null check, so it has to be
     * set before any tap; nested adapters receive the value current at bind time.
     */
    public void setOption(OptListener option) {
        this.optListener = option;
    }


    @Override
    protected void getView(int position, View convertView) {

        final KnowledgeInfo info = getItem(position);
        // 知识点名称
        TextView kName = ViewHolderUtil.get(convertView, R.id.knowledge_name);

        // 知识点内容
        TextView KContent = ViewHolderUtil.get(convertView, R.id.knowledge_content);

        // 视频按钮
        ImageView videoImg = ViewHolderUtil.get(convertView, R.id.video_btn);

        // 背景
        View v = ViewHolderUtil.get(convertView, R.id.item_1);
        // Even rows are white and odd rows use c_fcfcfc.
        v.setBackgroundResource(position % 2 == 0 ? R.color.white : R.color.c_fcfcfc);

        kName.setText(info.getkName());

        KContent.setText(info.getKContent());

        videoImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 这里可以视频内容展示起来
              optListener.onOptClick(v,info);
            }
        });

        NoScrollListView lv = findViewById(convertView,R.id.lv_video);
        // A new nested adapter is built on every bind, so the inner list always shows the current
        // item's video list.
        KnowLedgeVideoAdapter adapter = new KnowLedgeVideoAdapter(mContext,info.getKpParseVideoList(),R.layout.activity_ledge_video_list_item);
        lv.setAdapter(adapter);
        adapter.setOptListener(optListener);
    }


}
