/*
 * Draws an icon followed by a text label in place of the spanned characters. getSize reports icon
 * width plus label width and stores the icon width in textWidth, which draw then uses to place the
 * label, so layout must measure before it draws.
 */
package com.netease.gacha.common.view.linkify;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class ImageTextSpan extends ReplacementSpan {

    /**
     * Its bounds must already be set, because both width and vertical placement are read from
     * getBounds().
     */
    Drawable icon;
    String text;
    int textWidth;

    public ImageTextSpan(Drawable icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = icon;
        Rect rect = d.getBounds();
        textWidth = rect.right;

        int rectWdith = (int) paint.measureText(this.text);
        // For example icon bounds right 40 and a label measuring 60 px give a width of 100; fm is
        // left unchanged, so line height comes from the font.
        return rect.right + rectWdith;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable d = icon;
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centers the icon on the text's middle: with baseline 50, ascent -30, descent 8 and icon
        // bottom 20, (8 + 100 - 30) / 2 - 10 = 29.
        int transY = (fm.descent + y + y + fm.ascent) / 2
                - d.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();

        canvas.save();
        // The label always uses this fixed color, which overwrites the paint's color, and sits on
        // the text baseline y.
        int color = Color.parseColor("#507daf");
        paint.setColor(color);
        canvas.drawText(this.text, textWidth + x, y, paint);
    }


}
