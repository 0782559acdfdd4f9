/*
 * A ClickableSpan that starts its stored Intent from the clicked view's context and draws its text
 * black, with no underline or background.
 */
package com.netease.gacha.common.view.linkify;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击时启动指定intent的span
 */
public class IntentSpan extends ClickableSpan {
    private Intent intent;

    public IntentSpan(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onClick(View widget) {
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass first applies the link colour and underline; the lines below override
        // both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#000000"));
        ds.setUnderlineText(false);
        ds.bgColor = 0;
    }
}
