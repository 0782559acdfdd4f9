package com.netease.gacha.common.util.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * An ImageSpan whose drawable is measured and drawn at its intrinsic size multiplied by scaleX and
 * scaleY, and centered vertically on the text line.
 */
public class ScaledImageSpan extends ImageSpan {

	private float scaleX = 1;
	private float scaleY = 1;
	private int resourceId;

	public ScaledImageSpan(Context context, int drawableRes, float scaleX,
			float scaleY) {
		super(context, drawableRes);
		this.resourceId = drawableRes;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		int width = (int) (d.getIntrinsicWidth() * scaleX);
		int height = (int) (d.getIntrinsicHeight() * scaleY);
		// The line is made tall enough to hold the image above the baseline: a 40 px icon at scale
		// 0.5 reports width 20 and ascent -20.
		if (fm != null) {
			fm.ascent = -height;
			fm.descent = 0;
			fm.top = fm.ascent;
			fm.bottom = 0;
		}
		return width;
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, @NonNull Paint paint) {

		Drawable d = getDrawable();
		d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * scaleX),
				(int) (d.getIntrinsicHeight() * scaleY));

		/**
		 * This corrects ImageSpan to be vertically centered with a single line
		 * of text
		 */
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Centers the image between the text's ascent and descent: with baseline 100, ascent -28,
		// descent 7 and a 20 px image, the midpoint is 89 and the image is drawn from 79 to 99.
		int transY = (y + fm.descent + y + fm.ascent) / 2 - d.getBounds().bottom
				/ 2;
		canvas.save();
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
