/*
 * Pages through teacher classes, creating for each position a new TeacherClassFragment whose
 * arguments carry the position under "index" and the TeacherClass under "TeacherClass". The page
 * count is the size of the list passed to the constructor, which is kept by reference, not copied.
 */
package com.garrenex.mrobot.ui.my.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrenex.mrobot.logic.my.teacher.model.TeacherClass;
import com.garrenex.mrobot.ui.my.TeacherClassFragment;

import java.util.List;

public class TeacherClassAdapter extends FragmentStatePagerAdapter {
	private List<TeacherClass> infos;

	public TeacherClassAdapter(FragmentManager fm, List<TeacherClass> infos) {
		super(fm);
		this.infos = infos;
	}

	@Override
	public Fragment getItem(int position) {
		TeacherClassFragment myFragment = new TeacherClassFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", position);
		// putSerializable requires TeacherClass to be Serializable, and the fragment reads the
		// object back from its arguments by the same key.
		bundle.putSerializable("TeacherClass", infos.get(position));
		myFragment.setArguments(bundle);
		return myFragment;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

}
