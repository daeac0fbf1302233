/*
 * Binds each TryOutInfo to a list row and shows only its account name; the password and mobile
 * stay in the item, where TryOutActivity reads them on tap.
 */
package com.garrenex.mrobot.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.logic.myprofile.model.TryOutInfo;

import java.util.List;

public class TryOutLoginAdapter extends BasicAdapter<TryOutInfo> {

	public TryOutLoginAdapter(Context context, List<TryOutInfo> data,
			int resourceId) {
		super(context, data, resourceId);
	}

	@Override
	protected void getView(int position, View convertView) {
		// Looks the label up inside the row view that BasicAdapter passes in.
		TextView textView = (TextView) findViewById(convertView,
				R.id.try_out_login_account);
		textView.setText(getItem(position).getAccount());
	}

}
