/*
 * Lists exercise results as rows with a one-based index badge and a name, where the badge
 * background shows the result state.
 */
package com.garrenex.mrobot.ui.learningplan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.SkillResultInfo;

import java.util.List;

public class SkillResultAdapter extends BasicAdapter<SkillResultInfo> {

    public SkillResultAdapter(Context context, List<SkillResultInfo> data, int resourceId) {
        super(context, data, resourceId);
    }

    @Override
    protected void getView(int position, View convertView) {
        TextView indexTxt = ViewHolderUtil.get(convertView, R.id.index_text);
        TextView rightTxt = ViewHolderUtil.get(convertView, R.id.right_text_result);
        // A result of 1 uses right_apk, 0 uses wrong_apk and 2 uses weizuo_apk; any other value
        // sets no background, so a reused badge keeps its previous one.
        if (getItem(position).getIsRight() == 1) {
            indexTxt.setBackgroundResource(R.drawable.right_apk);
        } else if (getItem(position).getIsRight() == 0) {
            indexTxt.setBackgroundResource(R.drawable.wrong_apk);
        } else if (getItem(position).getIsRight() == 2) {
            indexTxt.setBackgroundResource(R.drawable.weizuo_apk);
        }
        // Joining with an empty string turns the int into text, so position 4 shows "5"; passing
        // the bare int to setText would be read as a string resource id.
        indexTxt.setText(""+(position+1));
        rightTxt.setText(getItem(position).getsName());
    }

}
