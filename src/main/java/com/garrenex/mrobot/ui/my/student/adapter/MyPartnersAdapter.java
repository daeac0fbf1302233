/*
 * Shows the student's partners, one row each with avatar, name and last login day. A tap on the
 * row's dekaron_ll area is reported through the SimpleListener given at construction. The avatar
 * URL is loaded through Fresco's SimpleDraweeView, and a default drawable is used when the URL is
 * empty.
 */
package com.garrenex.mrobot.ui.my.student.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.my.student.model.MyPartners;
import com.garrenex.mrobot.ui.my.student.listener.SimpleListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPartnersAdapter extends BasicAdapter<MyPartners> {

    /**
     * Invoked with the tapped row's MyPartners. It must not be null, because the click handler
     * calls it directly.
     */
    private SimpleListener simpleListener;

    Context context;

    public MyPartnersAdapter(Context context, List<MyPartners> datas, int itemLayoutId, final SimpleListener simpleListener) {
        super(context, datas, itemLayoutId);
        this.simpleListener = simpleListener;
    }

    @Override
    protected void getView(int position,View convertView) {

        final MyPartners myPartners=getItem(position);
        SimpleDraweeView header=ViewHolderUtil.get(convertView,R.id.class_partners_header);
        TextView name=ViewHolderUtil.get(convertView,R.id.class_partners_name);
        TextView joinDate=ViewHolderUtil.get(convertView,R.id.class_partners_join_date);
        LinearLayout dekaron_ll=ViewHolderUtil.get(convertView,R.id.dekaron_ll);

        // Null or empty avatar strings skip Uri.parse. Clearing the image URI before setting the
        // default background keeps a recycled row from showing another partner's photo.
        if (!TextUtils.isEmpty(myPartners.getStuAvatar())){
            header.setImageURI(Uri.parse(myPartners.getStuAvatar()));
        }else{
            header.setImageURI(null);
            header.setBackgroundResource(R.drawable.littlefriend);
        }
        name.setText(myPartners.getStudentName());

        // Uses the same parse-then-format round trip as for times elsewhere: text after the day
        // part is dropped. A value that does not start with a yyyy-MM-dd date only prints the
        // exception and leaves the date text unset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date curdate = sdf.parse(myPartners.getLastLoginTime());
            joinDate.setText(sdf.format(curdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A new listener is attached on every bind and captures this row's final myPartners, so a
        // tap after recycling reports the partner currently shown.
        dekaron_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleListener.simpleListener(myPartners);
            }
        });
    }
}
