/*
 * Builds fade-out animations that take alpha from fully opaque to fully transparent on an
 * accelerating curve. By default they last the platform's short animation time.
 */
package com.netease.gacha.module.message.view.viewpagerforslider;

import android.content.res.Resources;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

public class FadeAnimationFactory {
	public static AlphaAnimation createDefaultFadeAnimation(){
		// The duration comes from system resources, so no app Context is needed.
		return createFadeAnimation(Resources.getSystem().getInteger(android.R.integer.config_shortAnimTime));
	}

	public static AlphaAnimation createFadeAnimation(long duration){
		AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setDuration(duration);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		return fadeOut;
	}
}
