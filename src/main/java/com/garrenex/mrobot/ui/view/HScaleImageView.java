/*
 * Displays an image whose height is always its measured width times a float scale, taken from the
 * XML attribute or set in code, with a default of 1. For example, a width of 300 with scale 0.5
 * measures to 300×150.
 */
package com.garrenex.mrobot.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garrenex.mrobot.R;

public class HScaleImageView extends ImageView {

	// 根据此系数和控件宽缩放，一定要>0
	private float scale;
	
	public HScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public HScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public HScaleImageView(Context context) {
		super(context);
		init(context, null);
	}
	
	/**
	 * 根据此系数和控件宽缩放，一定要>0
	 * @param scale
	 */
	public void setScale(float scale)
	{
		this.scale = scale;
	}
	
	/**
	 * 获得动态设置的缩放系数，若未设置则返回默认值1
	 * @return
	 */
	public float getScale()
	{
		return scale;
	}
	
	/**
	 * If attrs is null, or index 0 of the HScaleImageView styleable is missing, scale falls back
	 * to 1.
	 */
	private void init(Context context, AttributeSet attrs){
		if (attrs==null) {
			scale = 1;
		}else{
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HScaleImageView);
			scale = ta.getFloat(0, 1);
			ta.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int nWidth = getMeasuredWidth();
		// The cast truncates: width 101 with scale 0.75 gives 75.75, so the height is 75. setScale
		// does not request a new layout by itself.
		setMeasuredDimension(nWidth, (int)(nWidth * scale));
	}
	
}
