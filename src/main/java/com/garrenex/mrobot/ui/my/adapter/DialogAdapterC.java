/*
 * Lists cities, each row with a radio image, and marks the row whose CId equals cId. cId comes
 * from the constructor, setcId or the public field. Selection is by id, so the mark follows the
 * city wherever it sits in the list.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicAdapter;
import com.garrenex.mrobot.framework.ui.util.ViewHolderUtil;
import com.garrenex.mrobot.logic.myprofile.model.ProvinceList;

import java.util.List;

public class DialogAdapterC extends
		BasicAdapter<ProvinceList.ProvinceListEntity.CityListEntity> {

	/**
	 * Selected city id. Being public, it can be changed directly as well as through setcId; null
	 * or empty marks no row.
	 */
	public String cId;
	

	/**
	 * Holds a position with -1 as none; getView below marks rows by cId, not by this value.
	 */
	public int item = -1;
	
	
	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public DialogAdapterC(Context context,
			List data,String cId,
			int resourceId) {
		super(context, data, resourceId);
		this.cId = cId;
	}

	@Override
	protected void getView(int position, View convertView) {
		TextView textView = ViewHolderUtil.get(convertView,
				R.id.dialog_listview_item_tv);
		textView.setText(getItem(position).getCity());

		ImageView mImageView = ViewHolderUtil.get(
				convertView, R.id.iv_dialog_select);
		// A null or empty cId marks no row. Otherwise a row is marked only when its getCId()
		// equals cId exactly, which requires getCId() to be non-null.
		if (TextUtils.isEmpty(cId)) {
			mImageView.setImageResource(R.drawable.radiocheck_normal);
		} else {
			if (getItem(position).getCId().equals(cId)) {
				mImageView.setImageResource(R.drawable.radiochecked_press);
			} else {
				mImageView.setImageResource(R.drawable.radiocheck_normal);
			}
		}

	}
}
