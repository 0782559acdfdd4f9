/*
 * highlightMatch builds its own SpannableString and sets it on the view. applySpan and
 * applySpanWithSizes instead add one ScaledImageSpan to a SpannableString that the caller owns and
 * displays later.
 */
package com.netease.gacha.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.text.ScaledImageSpan;

/**
 * Marks parts of a text: the search keyword in colour, and placeholder tokens replaced by icons.
 */
public class HighlightUtil {

    /**
     * Shows text in the view with every occurrence of keyword (ignoring case) in the app's green.
     */
    public static void highlightMatch(Context context, String text, TextView view, String keyword) {
        // A null text shows as empty instead of failing.
        if (text == null) {
            text = "";
        }
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int color = context.getResources().getColor(R.color.green_normal);
            // Both sides are lower-cased so the match ignores case, and the spans reuse the
            // indices found in lowerText on the original text.
            String lowerText = text.toLowerCase();
            String lowerKey = keyword.toLowerCase();
            int index = lowerText.indexOf(lowerKey);
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(color), index, index + lowerKey.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after each match, so matches never overlap: keyword "aa" in
                // "aaaa" colours 0-2 and 2-4, and in "aaa" only 0-2.
                index = lowerText.indexOf(lowerKey, index + lowerKey.length());
            }
        }
        view.setText(span);
    }

    /**
     * Draws the drawable, scaled by scale, in place of the first occurrence of token in text
     * (span holds the same text). Nothing happens when the token is absent.
     */
    public static void applySpan(Context context, String text, SpannableString span, String token, int drawableRes, float scale) {
        applySpanWithSizes(context, text, span, token, drawableRes, scale, scale);
    }

    public static void applySpanWithSizes(Context context, String text, SpannableString span, String token, int drawableRes, float scaleX, float scaleY) {
        // A null text or an empty token adds nothing; an empty token would otherwise match at
        // index 0.
        if (text == null || TextUtils.isEmpty(token)) {
            return;
        }
        // Only the first occurrence is replaced, and later copies of the token stay as text.
        int start = text.indexOf(token);
        if (start < 0) {
            return;
        }
        span.setSpan(new ScaledImageSpan(context, drawableRes, scaleX, scaleY), start, start + token.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
