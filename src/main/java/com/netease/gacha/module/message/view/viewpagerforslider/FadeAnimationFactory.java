package com.netease.gacha.module.message.view.viewpagerforslider;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

/**
 * Builds fade-out animations.
 */
public class FadeAnimationFactory {
	public static AlphaAnimation createDefaultFadeAnimation(){
		return createFadeAnimation(17694720L);
	}

	public static AlphaAnimation createFadeAnimation(long duration){
		// Goes from fully opaque to transparent, speeding up toward the end.
		AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setDuration(duration);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		return fadeOut;
	}
}
