/*
 * Adds nothing to the question package's grid; it only passes the XML constructor through, so
 * layouts can name either class.
 */
package com.garrenex.mrobot.ui.learningplan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The learning-plan screens' name for the full-height grid.
 */
public class NoScrollGridView extends com.garrenex.mrobot.ui.question.view.NoScrollGridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
