/*
 * Lists districts, each row with a radio image, and marks the row whose DId equals dId. dId comes
 * from the constructor or setdId. Selection is by id rather than by position, so the mark follows
 * the district wherever it sits in the list.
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

public class DialogAdapterA extends
		BasicAdapter<ProvinceList.ProvinceListEntity.CityListEntity.DistrictListEntity> {

	/**
	 * Selected district id; null or empty marks no row.
	 */
	private String dId;

	/**
	 * Holds a position with -1 as none; getView below marks rows by dId, not by this value.
	 */
	public int item = -1;
	
	
	public String getdId() {
		return dId;
	}

	public void setdId(String dId) {
		this.dId = dId;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public DialogAdapterA(Context context,
			List data,String dId,
			int resourceId) {
		super(context, data, resourceId);
		this.dId = dId;
	}

	@Override
	protected void getView(int position, View convertView) {
		TextView textView = ViewHolderUtil.get(convertView,
				R.id.dialog_listview_item_tv);
		textView.setText(getItem(position).getDistrict());

		ImageView mImageView = ViewHolderUtil.get(
				convertView, R.id.iv_dialog_select);
		// A null or empty dId marks no row. Otherwise a row is marked only when its getDId()
		// equals dId exactly, which requires getDId() to be non-null.
		if (TextUtils.isEmpty(dId)) {
			mImageView.setImageResource(R.drawable.radiocheck_normal);
		} else {
			if (getItem(position).getDId().equals(dId)) {
				mImageView.setImageResource(R.drawable.radiochecked_press);
			} else {
				mImageView.setImageResource(R.drawable.radiocheck_normal);
			}
		}
	}
}
