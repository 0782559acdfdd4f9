package com.netease.gacha.common.view.notboringactionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView{
	private int currentTranslation;

	public ParallaxImageView(Context context) {
		super(context);
	}

	public ParallaxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * This controls the animation of the {@code ImageView}.
	 * Simply call this instead of setting a translation directly on the {@code ImageView}.
	 *
	 * @param translation    amount for tranlate
	 */
	public void setCurrentTranslation(int translation) {
		this.currentTranslation = translation;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// save and restore keep the shift from leaking into later drawing on the same canvas.
		canvas.save();
		// Moves the drawing up by half the translation to create a parallax effect. Integer
		// division truncates, so 7 becomes 3.
		canvas.translate(0, -currentTranslation / 2);
		super.draw(canvas);
		canvas.restore();
	}
}
