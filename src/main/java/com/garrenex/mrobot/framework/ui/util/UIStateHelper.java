/*
 * The two lists are the registry of live screens. The add and remove pairs keep them current,
 * while the finish methods and getTopActivity read only the activity list. Fragments are tracked
 * but never read back by these methods.
 */
package com.garrenex.mrobot.framework.ui.util;

import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.BasicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The live screens, in the order they were created: BasicActivity adds itself in onCreate and
 * removes itself in onDestroy, BasicFragment likewise.
 */
public class UIStateHelper {
    /**
     * Creation order matters: the last element is the top activity, and finishAll walks from the
     * end.
     */
    private final List<BasicActivity> activities = new ArrayList<BasicActivity>();
    private final List<BasicFragment> fragments = new ArrayList<BasicFragment>();

    public void addActivity(BasicActivity activity) {
        activities.add(activity);
    }

    public void removeActivity(BasicActivity activity) {
        // Removes the first equal entry only, so a screen added twice stays listed once after one
        // removal.
        activities.remove(activity);
    }

    public void addFragment(BasicFragment fragment) {
        fragments.add(fragment);
    }

    public void removeFragment(BasicFragment fragment) {
        fragments.remove(fragment);
    }

    /**
     * Finishes the live activity whose hashCode() is clsId.
     */
    public void finishActivity(int clsId) {
        // Loops over a copy so the list may change during the loop. Every activity whose hashCode
        // equals clsId is finished, and none is finished when no hash matches.
        for (BasicActivity activity : new ArrayList<BasicActivity>(activities)) {
            if (activity.hashCode() == clsId) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity, newest first; each removes itself when destroyed.
     */
    public void finishAll() {
        // The copy fixes which activities get finished, even if removals happen while looping.
        List<BasicActivity> live = new ArrayList<BasicActivity>(activities);
        for (int i = live.size() - 1; i >= 0; i--) {
            live.get(i).finish();
        }
    }

    /**
     * The most recently created activity that is still alive, or null when there is none.
     */
    public BasicActivity getTopActivity() {
        // Reads without removing, so an activity that has been finished but not yet destroyed is
        // still returned.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
