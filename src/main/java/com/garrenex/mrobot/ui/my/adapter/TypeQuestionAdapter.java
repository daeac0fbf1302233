/*
 * Lists example questions of one type. Each row shows a cover image from the item's video cover
 * URL, a numbered name button and a radio button that reflects the item's checked flag. Rows
 * alternate between two background colours by position. The image, the button and the radio button
 * all send the tapped view and the row's item to optListener, which tells them apart by view. The
 * radio button's state is read from the item on every bind, so a selection shows only once the
 * item's flag changes and the list is redrawn.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.analyquestions.model.TypeQuestionList;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class TypeQuestionAdapter extends BasicAdapter<TypeQuestionList.QuestionListEntity> {

    private OptListener optListener;
    private Context context;

    public TypeQuestionAdapter(Context context,
                               List data, int resourceId, OptListener optListener) {
        super(context, data, resourceId);
        this.optListener = optListener;
        this.context = context;
    }

    @Override
    protected void getView(final int position, View convertView) {
        SimpleDraweeView simpleDraweeView = ViewHolderUtil.get(convertView, R.id.simpledraweeview_question_right);
        // A ratio of 1.5 sets the height to two thirds of the width; a 300px-wide image is drawn
        // 200px tall.
        simpleDraweeView.setAspectRatio(1.5f);
        simpleDraweeView.setImageURI(Uri.parse(APKUtil.UrlEncode(getItem(position).getQVideoCoverUrl())));
        // Even positions get c_e4e4e4 and odd ones white. It is set on every bind because views
        // are recycled.
        convertView.setBackgroundResource(position % 2 == 0 ? R.color.c_e4e4e4 : R.color.white);
        RadioButton radioButton = findViewById(convertView, R.id.radio_btn);
        radioButton.setChecked(getItem(position).isChecked());
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, getItem(position));
            }
        });
        Button btn = ViewHolderUtil.get(convertView, R.id.btn_question_name);
        // The label is the string resource followed by a 1-based number, so position 0 ends in 1
        // and position 4 ends in 5.
        btn.setText(context.getString(R.string.importent_questions_example)
                + String.valueOf(position + 1));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, getItem(position));
            }
        });
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optListener.onOptClick(v, getItem(position));
            }
        });
    }
}
