/*
 * Builds fade-out AlphaAnimations that take a view from fully opaque to fully transparent on an
 * accelerating curve. The no-argument form uses the platform's short animation time from system
 * resources as its duration.
 */
package com.netease.gacha.common.view.viewpagerforslider;

import android.content.res.Resources;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

/**
 * 淡出效果动画的创建工具.
 *
 */
public class FadeAnimations
{

	/**
	 * 创建默认标准的淡出效果动画.
	 */
	public static AlphaAnimation createFadeOut()
	{
		final long defaultDuration = Resources.getSystem().getInteger(android.R.integer.config_shortAnimTime);
		return createFadeOutWithDuration(defaultDuration);
	}

	/**
	 * 按照指定的动画时间创建淡出效果动画.
	 */
	public static AlphaAnimation createFadeOutWithDuration(long duration)
	{
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(duration);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		return fadeOut;
	}

}
