/*
 * ViewPager calls transformPage for each page with its offset, where -1 to 1 covers the visible
 * range, and this class sets alpha, translation and scale from that offset.
 */
package com.garrenex.mrobot.ui.question.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page leaving to the left slides normally; the page underneath stays in place, fading in and
 * growing from 75% as it is uncovered.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        // Needed to undo the pager's own slide for the page underneath.
        int pageWidth = view.getWidth();

        if (position < -1 || position > 1) {
            // Off screen.
            view.setAlpha(0);
        } else if (position <= 0) {
            // The page moving out to the left: default slide.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            // The page underneath: cancel the slide, then fade and scale with the position.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            // At position 0.5 the page gets alpha 0.5, a translation of minus half a page so it
            // stays put, and a scale of 0.75 + 0.25 × 0.5 = 0.875.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
