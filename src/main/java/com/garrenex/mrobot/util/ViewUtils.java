/*
 * Gives a view a brief pulse: it scales from 1 to scale around its center in 400 ms, then back to
 * 1 in another 400 ms. For example, scale 1.2 grows to 120% and returns within 800 ms.
 */
package com.garrenex.mrobot.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ViewUtils {

	public static void setGleamView(View view, float scale){
		Animation jisuan = new ScaleAnimation(1.0f, scale, 1.0f,
				scale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		jisuan.setDuration(400);
		jisuan.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The return animation starts only from onAnimationEnd, so the two halves always
				// run in order.
				Animation jisuan = new ScaleAnimation(scale, 1.0f, scale,
						1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				jisuan.setDuration(400);
				view.startAnimation(jisuan);
				
			}
		});
		view.startAnimation(jisuan);
	}

}
