/*
 * Backs a ViewPager with a fixed array of drawable ids. The page count is the array length; each
 * page is built on demand as a cropped full-size image and removed when the pager drops it.
 */
package com.garrenex.mrobot.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Guide pages: one full-page image per drawable id.
 */
public class WelcomeAdapter extends PagerAdapter {

	private int[] drawableIds;

	public WelcomeAdapter(int[] drawableIds) {
		this.drawableIds = drawableIds;
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity is the right test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		// CENTER_CROP fills the whole page and trims whatever overflows instead of leaving bars.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(drawableIds[position]);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
