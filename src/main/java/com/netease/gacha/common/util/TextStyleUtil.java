/*
 * Every method only forwards to text.TextViewUtils. setColoredText and setTextColorSpan make the
 * identical call, so both names give the same result for the same text, colour and start and end.
 */
package com.netease.gacha.common.util;

import android.widget.TextView;

import com.netease.gacha.common.util.text.TextViewUtils;

/**
 * Colours part of a text or hides a view whose text is blank (text.TextViewUtils).
 */
public class TextStyleUtil {

    public static void setColoredText(TextView view, String text, int colorResId, int start, int end) {
        TextViewUtils.setColoredText(view, text, colorResId, start, end);
    }

    public static void setTextColorSpan(TextView view, String text, int colorResId, int start, int end) {
        TextViewUtils.setColoredText(view, text, colorResId, start, end);
    }

    /** Sets the text, hiding the view when the text is blank. */
    public static void setStyledText(TextView view, String text) {
        TextViewUtils.setTextOrHide(view, text);
    }
}
