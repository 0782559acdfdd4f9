/*
 * Clickable span whose color, underline, typeface, pressed highlight and click listeners all come
 * from a SpanBuilder. LinkTouchMethod marks it pressed on touch down, calls onClick on release and
 * dispatchClick after a long hold. Each click path clears LinkTouchMethod.pressed 500 ms later.
 */
package com.netease.gacha.common.view.linkify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import com.netease.gacha.R;

public class LinkClickableSpan extends ClickableSpan {

    /**
     * Supplies the listeners, the clicked text, the underline switch, the typeface and the pressed
     * alpha factor.
     */
    private final SpanBuilder rule;
    private int color;

    public boolean pressed = false;


    public LinkClickableSpan(Context context, SpanBuilder builder) {
        this.rule = builder;

        // If no color was set, use the theme's link color.
        if (builder.getFlags() == 0) {
            color = getLinkColor(context);
        }else{
            // The flags value is used directly as the ARGB color, so a color whose int value is 0
            // cannot be picked and gives the theme color instead.
            color = builder.getFlags();
        }

    }


    private int getLinkColor(Context context) {
        // Resolves the theme's linkBuilderStyle and reads the first LinkBuilder attribute from it,
        // falling back to SpanBuilder.highlightColor; the array is recycled once read.
        TypedArray a = obtainThemeArray(context, R.attr.linkBuilderStyle, R.styleable.LinkBuilder);
        int color = a.getColor(0, SpanBuilder.highlightColor);
        a.recycle();
        return color;
    }

    /**
     * Tap path: calls the text listener with the rule's text, then leaves LinkTouchMethod.pressed
     * true for another 500 ms.
     */
    @Override
    public void onClick(View view) {
        if (rule.getOnTextClickListener() != null) {
            rule.getOnTextClickListener().onTextClick(rule.getText());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinkTouchMethod.pressed = false;
            }
        }, 500);
    }

    /**
     * Long-press path: same as onClick but calls the match listener instead.
     */
    public void dispatchClick(View view) {
        if (rule.getOnMatchClickListener() != null) {
            rule.getOnMatchClickListener().onMatchClick(rule.getText());
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinkTouchMethod.pressed = false;
            }
        }, 500);
    }

    /**
     * Scales only the alpha channel; for example alpha 255 with factor 0.2 becomes round(51.0) =
     * 51.
     */
    public int applyAlpha(int argb, float alpha) {
        return Color.argb(Math.round(Color.alpha(argb) * alpha),
                Color.red(argb),
                Color.green(argb),
                Color.blue(argb));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // TextLinkifier's rules are built with setEnabled(false), so its links are drawn without
        // underline.
        ds.setUnderlineText(rule.isEnabled());
        ds.setColor(color);
        // While pressed, highlight the background with the link color at reduced alpha.
        ds.bgColor = pressed ? applyAlpha(color, rule.getSpacing())
                : 0;
        ds.setTypeface(rule.getTypeface());
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    protected static TypedArray obtainThemeArray(Context context, int styleId, int[] attrs) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(styleId, outValue, true); // resolve style
        return context.obtainStyledAttributes(outValue.resourceId, attrs); // resolve attributes
    }

}
