/*
 * Renders one past challenge per row. Each row shows the challenge name, the starting and the
 * receiving student's names, scores and avatars, and a result badge. The result code picks one of
 * three badge drawables. Each avatar is loaded from its URL string through Fresco's
 * SimpleDraweeView, or is replaced by a default drawable when the string is empty.
 */
package com.garrenex.mrobot.ui.my.student.adapter;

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
import com.garrenex.mrobot.logic.my.student.model.HistoryChallengeInfo;

import java.util.List;

public class HistoryChallengeAdapter extends BasicAdapter<HistoryChallengeInfo>{
    private Context context;
    public HistoryChallengeAdapter(Context context, List<HistoryChallengeInfo> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.context=context;
    }

    @Override
    protected void getView(int position,View convertView) {
        HistoryChallengeInfo historyChallengeInfo=getItem(position);
        final TextView chaName=ViewHolderUtil.get(convertView, R.id.tv_chatxt);
        final TextView startStuname=ViewHolderUtil.get(convertView, R.id.tv_startstuname);
        final TextView startStuScore=ViewHolderUtil.get(convertView, R.id.tv_left_score);
        final TextView endStuName=ViewHolderUtil.get(convertView, R.id.tv_endstuname);
        final TextView endStuScore=ViewHolderUtil.get(convertView, R.id.tv_right_score);
        final SimpleDraweeView startStuAvatar=ViewHolderUtil.get(convertView,R.id.im_left_img);
        final SimpleDraweeView  endStuAvatar=ViewHolderUtil.get(convertView,R.id.im_right_img);
        final ImageView imageView=ViewHolderUtil.get(convertView,R.id.imageview_state);
        // Result codes "0", "1" and "2" map to the ping, sheng and fu drawables. Any other value,
        // including null, leaves the badge's previous background in place.
        String state =  historyChallengeInfo.getChaResult();
        if("0".equals(state))
        {
            imageView.setBackgroundResource(R.drawable.ping);
        }
        else if("1".equals(state))
        {
            imageView.setBackgroundResource(R.drawable.sheng);
        }
        else if ("2".equals(state))
        {
            imageView.setBackgroundResource(R.drawable.fu);
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing avatar URL goes to the default
        // branch instead of reaching Uri.parse.
        if (!TextUtils.isEmpty(historyChallengeInfo.getStartStuAvatar())){
            Uri uri = Uri.parse(historyChallengeInfo.getStartStuAvatar());
            startStuAvatar.setImageURI(uri);
        }else{
            // Clearing the image URI first stops a recycled row from still showing the previous
            // student's avatar over the default background.
            startStuAvatar.setImageURI(null);
            startStuAvatar.setBackgroundResource(R.drawable.littlefriend);
        }
        if (!TextUtils.isEmpty(historyChallengeInfo.getEndStuAvatar())){
            Uri uri = Uri.parse(historyChallengeInfo.getEndStuAvatar());
            endStuAvatar.setImageURI(uri);
        }else{
            endStuAvatar.setImageURI(null);
            endStuAvatar.setBackgroundResource(R.drawable.littlefriend);
        }
        // Every text field is overwritten on each bind, so a recycled row does not keep another
        // challenge's names or scores.
        chaName.setText(historyChallengeInfo.getChaName());
        startStuname.setText(historyChallengeInfo.getStartStuName());
        startStuScore.setText(historyChallengeInfo.getStartStuScore());
        endStuName.setText(historyChallengeInfo.getEndStuName());
        endStuScore.setText(historyChallengeInfo.getEndStuScore());
    }

}
