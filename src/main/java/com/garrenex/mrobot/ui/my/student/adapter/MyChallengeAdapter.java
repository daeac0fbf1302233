/*
 * Lists challenges sent to the student, with the sender, title and name in each row. Rows with a
 * pending response type also show two buttons, and their clicks go back to the screen through the
 * OptListener handed to the constructor. The listener receives the clicked view together with the
 * row's ChallengeInfo, so it can tell the buttons apart by view and knows which challenge was
 * answered.
 */
package com.garrenex.mrobot.ui.my.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.my.student.model.ChallengeInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;

import java.util.List;

public class MyChallengeAdapter extends BasicAdapter<ChallengeInfo> {

    /**
     * Receives both button clicks. It must be non-null whenever a row has response type "0",
     * because the click handlers call it without a check.
     */
    private OptListener optListener;
    Context context;
    public MyChallengeAdapter(Context context, List<ChallengeInfo> datas, int itemLayoutId,  OptListener optListener) {
        super(context, datas, itemLayoutId);
        this.optListener = optListener;
    }

    @Override
    protected void getView(int position,View convertView) {
        // Declared final so the anonymous click listeners below can capture this row's own item.
        final ChallengeInfo challengeInfo=getItem(position);
        ImageView war=ViewHolderUtil.get(convertView,R.id.class_challenge_header);
        TextView name=ViewHolderUtil.get(convertView,R.id.class_challenge_name);
        TextView change=ViewHolderUtil.get(convertView,R.id.class_challenge_change);
        TextView content=ViewHolderUtil.get(convertView,R.id.class_challenge_content);
        TextView warBtn=ViewHolderUtil.get(convertView,R.id.challenge_war);
        TextView surrenderBtn=ViewHolderUtil.get(convertView,R.id.challenge_surrender);
        LinearLayout challenge_ll=ViewHolderUtil.get(convertView,R.id.challenge_ll);

        name.setText(challengeInfo.getFromWho());
        change.setText(challengeInfo.getChaTitle());
        content.setText(challengeInfo.getChaName());
        // Only response type "0" shows the zhan header and the button bar. Any other value,
        // including null, shows the xiang header and hides the bar with GONE, so the bar takes no
        // space.
        if("0".equals(challengeInfo.getChaResType())){
            war.setBackgroundResource(R.drawable.zhan);
            challenge_ll.setVisibility(View.VISIBLE);
            //挑战
            warBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons make the same call, so the view argument v is the only thing
                    // that tells the two choices apart. Listeners are replaced on every bind, so a
                    // recycled row always reports the challenge now bound to it.
                    optListener.onOptClick(v, challengeInfo);
                }
            });
            //放弃
            surrenderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optListener.onOptClick(v, challengeInfo);
                }
            });
        }else{
            war.setBackgroundResource(R.drawable.xiang);
            challenge_ll.setVisibility(View.GONE);
        }
    }
}
