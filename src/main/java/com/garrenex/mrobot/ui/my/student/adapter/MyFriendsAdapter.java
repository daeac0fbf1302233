/*
 * Declares a BasicAdapter over MyPartners items. For each position, getView looks up the row's
 * MyPartners entry and the text view with id tv_class_name inside the row view.
 */
package com.garrenex.mrobot.ui.my.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.my.student.model.MyPartners;

import java.util.List;

public class MyFriendsAdapter extends BasicAdapter<MyPartners> {
    /**
     * Passes the context, list and row layout id straight to BasicAdapter.
     */
    public MyFriendsAdapter(Context context, List<MyPartners> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    protected void getView(int position, View convertView) {
        MyPartners myPartners=getItem(position);

        TextView view=ViewHolderUtil.get(convertView,R.id.tv_class_name);

    }
}
