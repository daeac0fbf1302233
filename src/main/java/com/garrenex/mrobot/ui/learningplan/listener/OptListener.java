/*
 * Callback that receives a clicked view and the data object bound to it.
 */
package com.garrenex.mrobot.ui.learningplan.listener;

import android.view.View;

public interface OptListener {
    public void onOptClick(View view, Object object);
}
