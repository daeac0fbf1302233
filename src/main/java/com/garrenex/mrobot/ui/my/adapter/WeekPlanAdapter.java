/*
 * Pages through weekly plan contents. For each position it creates a WeekContentFragment whose
 * arguments hold only the position under "index". The list is used just for the page count, and a
 * null list counts as zero pages.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrenex.mrobot.logic.my.teacher.model.WeekPlanContent;
import com.garrenex.mrobot.ui.my.WeekContentFragment;

import java.util.List;

public class WeekPlanAdapter extends FragmentStatePagerAdapter {
	private List<WeekPlanContent> infos;

	public WeekPlanAdapter(FragmentManager fm, List<WeekPlanContent> infos) {
		super(fm);
		this.infos = infos;
	}

	@Override
	public Fragment getItem(int position) {
		WeekContentFragment weekContentFragment = new WeekContentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", position);
		weekContentFragment.setArguments(bundle);
		return weekContentFragment;
	}
	
	@Override  
    public int getItemPosition(Object object) {  
       // POSITION_NONE makes the pager treat every existing page as removed on
       // notifyDataSetChanged, so all pages are rebuilt through getItem and show current content.
       return POSITION_NONE;  
    }  

	@Override
	public int getCount() {
		return infos != null ? infos.size() : 0;
	}


}
