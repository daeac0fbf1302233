/*
 * Supplies one LeaningContentFragment per LearningProgress entry to a view pager. Each fragment
 * receives only its page position under the "index" argument; the progress list itself is used
 * only for the page count, and a null list gives zero pages.
 */
package com.garrenex.mrobot.ui.learningplan.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrenex.mrobot.logic.learningplan.learningprogress.model.LearningProgress;
import com.garrenex.mrobot.ui.learningplan.LeaningContentFragment;

import java.util.List;

public class LeaningPlanFragmentAdapter extends FragmentStatePagerAdapter {

    private List<LearningProgress> progresses;

    public LeaningPlanFragmentAdapter(FragmentManager fm, List<LearningProgress> progresses) {
        super(fm);
        this.progresses = progresses;
    }

    @Override
    public Fragment getItem(int position) {
        LeaningContentFragment leaningContentFragment = new LeaningContentFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        leaningContentFragment.setArguments(args);
        return leaningContentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone after
        // notifyDataSetChanged, so all pages are rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return progresses != null ? progresses.size() : 0;
    }

}
