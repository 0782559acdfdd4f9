/*
 * A ForegroundColorSpan that keeps only its base color's RGB and swaps in an alpha channel from
 * the alpha field scaled to 0-255, writing that field after the parent's data when parceled.
 */
package com.netease.gacha.common.view.notboringactionbar;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {
	

	private float alpha;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeFloat(alpha);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(getBlendedColor());
	}

	private int getBlendedColor() {
		int foreColor = getForegroundColor();
		// An alpha of 0.5 gives (int) 127.5 = 127; the cast truncates.
		int alphaInt = (int) (alpha * 255);
		return Color.argb(alphaInt, Color.red(foreColor),
				Color.green(foreColor), Color.blue(foreColor));
	}

	protected AlphaForegroundColorSpan() {
		super(0);

	}

}
