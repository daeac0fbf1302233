/*
 * Keeps a row of dots in step with a ViewPager. setViewPager rebuilds one child view per adapter
 * page and registers itself as the page listener. onPageSelected then moves the selected look and
 * the animators from the previous dot, tracked in lastPosition, to the new one. Attributes are
 * read once in the constructor, and a resource id of 0 means the attribute was not set.
 */
package com.garrenex.mrobot.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garrenex.mrobot.R;

/**
 * One dot per page of a ViewPager, the current page's dot selected. Attributes (styleable
 * CircleIndicator): ci_width/ci_height/ci_margin (default 5dp), ci_drawable (default a white
 * circle), ci_drawable_unselected (default ci_drawable at half alpha), ci_animator played on a
 * newly selected dot and ci_animator_reverse on the one it leaves.
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private int dotWidth;
	private int dotHeight;
	private int dotMargin;
	private int animatorRes;
	private int animatorReverseRes;
	private int drawableRes;
	private int drawableUnselectedRes;
	private View beginBtn;
	/**
	 * Index of the currently selected dot, or -1 before any page has been selected.
	 */
	private int lastPosition = -1;

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int defaultSize = APKUtil.dip2px(context, 5);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
		dotWidth = ta.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, defaultSize);
		dotHeight = ta.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, defaultSize);
		dotMargin = ta.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, defaultSize);
		animatorRes = ta.getResourceId(R.styleable.CircleIndicator_ci_animator, 0);
		animatorReverseRes = ta.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0);
		drawableRes = ta.getResourceId(R.styleable.CircleIndicator_ci_drawable, 0);
		drawableUnselectedRes = ta.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, 0);
		ta.recycle();
	}

	/**
	 * Builds the dots for the pager's adapter and follows its pages. beginBtn is shown on the
	 * last page only.
	 */
	public void setViewPager(ViewPager viewPager, View beginBtn) {
		this.beginBtn = beginBtn;
		removeAllViews();
		// Reset so that the first selection does not touch a dot from the old set.
		lastPosition = -1;
		// The pager must already have an adapter. The dot count is fixed here, so a later change
		// in page count needs another setViewPager call.
		int count = viewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(dotWidth, dotHeight);
			params.leftMargin = dotMargin;
			params.rightMargin = dotMargin;
			addView(dot, params);
			showDot(dot, false);
		}
		// This replaces any listener previously set this way on the pager.
		viewPager.setOnPageChangeListener(this);
		// Selects the current page at once, so the right dot and button show before any swipe.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		// The bounds check skips -1 and any position past a shrunken dot list.
		if (lastPosition >= 0 && lastPosition < getChildCount()) {
			View last = getChildAt(lastPosition);
			showDot(last, false);
			animate(last, animatorReverseRes);
		}
		if (position < getChildCount()) {
			View current = getChildAt(position);
			showDot(current, true);
			animate(current, animatorRes);
		}
		lastPosition = position;
		if (beginBtn != null) {
			// With no pages, getChildCount() - 1 is -1, so the button stays hidden.
			beginBtn.setVisibility(position == getChildCount() - 1 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void showDot(View dot, boolean selected) {
		// Without an unselected drawable, unselected dots reuse the selected drawable or the white
		// circle, and the next line dims them to half alpha instead.
		int res = selected || drawableUnselectedRes == 0 ? drawableRes : drawableUnselectedRes;
		dot.setBackgroundDrawable(res == 0 ? whiteCircle() : getResources().getDrawable(res));
		dot.setAlpha(selected || drawableUnselectedRes != 0 ? 1f : 0.5f);
	}

	private void animate(View dot, int res) {
		// An id of 0 means the animator attribute was not set, so nothing plays.
		if (res != 0) {
			Animator animator = AnimatorInflater.loadAnimator(getContext(), res);
			animator.setTarget(dot);
			animator.start();
		}
	}

	private Drawable whiteCircle() {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.WHITE);
		return circle;
	}
}
