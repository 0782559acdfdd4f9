/*
 * Holds the settings for one styled span: either a literal text or a regex pattern to match, click
 * listeners, flags, spacing, an enabled switch and a typeface. Setters return the builder itself
 * so calls can be chained, and the copy constructor reproduces every field of another builder.
 */
package com.netease.gacha.common.view.linkify;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.regex.Pattern;

/**
 * 用于创建文字style的业务类
 */
public class SpanBuilder {
    public interface OnTextClickListener {
        void onTextClick(String string);
    }
    public interface OnMatchClickListener {
        void onMatchClick(String match);
    }

    /**
     * Shared highlight colour, parsed once when the class loads.
     */
    public static final int highlightColor = Color.parseColor("#33B5E5");

    private String text;
    private String hint;
    /**
     * Hint and subtext are assigned only by the copy constructor, so they stay null in a builder
     * made from a pattern.
     */
    private String subtext;
    private Pattern pattern;
    private OnTextClickListener onTextClickListener;
    private OnMatchClickListener onMatchClickListener;
    private int flags = 0;
    private float spacing = 0.2f;
    private boolean enabled = true;
    private Typeface typeface = Typeface.DEFAULT;

    /**
     * Fields are copied by reference, so the copy shares the other builder's pattern, listener and
     * typeface objects.
     */
    public SpanBuilder(SpanBuilder spanBuilder) {
        this.text = spanBuilder.getText();
        this.hint = spanBuilder.getHint();
        this.subtext = spanBuilder.getSubtext();
        this.pattern = spanBuilder.getPattern();
        this.onTextClickListener = spanBuilder.getOnTextClickListener();
        this.onMatchClickListener = spanBuilder.getOnMatchClickListener();
        this.flags = spanBuilder.getFlags();
        this.spacing = spanBuilder.getSpacing();
        this.enabled = spanBuilder.isEnabled();
        this.typeface = spanBuilder.getTypeface();
    }

    /**
     * Text and pattern are kept exclusive: this constructor clears text, and setText clears
     * pattern.
     */
    public SpanBuilder(Pattern pattern) {
        this.pattern = pattern;
        this.text = null;
    }

    public SpanBuilder setText(String text) {
        this.text = text;
        // Clearing the pattern leaves the literal text as the only thing to match.
        this.pattern = null;
        return this;
    }

    public SpanBuilder setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
        return this;
    }

    public SpanBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public SpanBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public String getSubtext() {
        return subtext;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public int getFlags() {
        return flags;
    }

    public float getSpacing() {
        return spacing;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public OnTextClickListener getOnTextClickListener() {
        return onTextClickListener;
    }

    public OnMatchClickListener getOnMatchClickListener() {
        return onMatchClickListener;
    }
}
