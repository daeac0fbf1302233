/*
 * Binds rows for a question type's example questions. Each bind sets the cover, the row colour, a
 * numbered label and two click handlers. Both handlers forward the same item to one OptListener,
 * so the caller tells a cover tap from a button tap by the clicked view's id.
 */
package com.garrenex.mrobot.ui.analyquestions.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.analyquestions.model.TypeQuestionList;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

/**
 * Example questions of a question type: a numbered button that opens the question and a video
 * cover. Rows alternate grey and white. Both controls pass the row's item, so the listener tells
 * them apart by view id.
 */
public class TypeQuestionListAdapter extends BasicAdapter<TypeQuestionList.QuestionListEntity> {

    /**
     * Shared by both controls of every row and called without a null check.
     */
    private OptListener optListener;

    public TypeQuestionListAdapter(Context context, List<TypeQuestionList.QuestionListEntity> data,
                                   int resourceId, OptListener optListener) {
        super(context, data, resourceId);
        this.optListener = optListener;
    }

    @Override
    protected void getView(final int position, View convertView) {
        SimpleDraweeView simpleDraweeView = ViewHolderUtil.get(convertView, R.id.simpledraweeview_question_right);
        // 1.5 is width over height, so the cover is drawn at 3:2.
        simpleDraweeView.setAspectRatio(1.5f);
        simpleDraweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(getItem(position).getQVideoCoverUrl())));
        // Chosen by the parity of the position: rows 0, 2 and 4 are grey, 1, 3 and 5 white. It is
        // set on every bind, so recycled rows never keep an old colour.
        convertView.setBackgroundResource(position % 2 == 0 ? R.color.c_e4e4e4 : R.color.white);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and getItem is read when the tap happens.
                // The handler is replaced on each bind, so a recycled row reports its current
                // item.
                optListener.onOptClick(v, getItem(position));
            }
        });
        // For example, the row at position 2 gets the example text followed by 3.
        Button btn = ViewHolderUtil.get(convertView, R.id.btn_question_name);
        // The label is the example text plus the 1-based position.
        btn.setText(mContext.getString(R.string.importent_questions_example)
                + String.valueOf(position + 1));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, getItem(position));
            }
        });
    }
}
