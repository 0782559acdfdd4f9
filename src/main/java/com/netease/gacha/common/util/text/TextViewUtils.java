/*
 * Sets text on a TextView, either with one foreground color span over a range, or hiding the view
 * when the text is blank.
 */
package com.netease.gacha.common.util.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.common.util.ResourceUtil;

public class TextViewUtils {

    public static void setColoredText(TextView view, String text, int colorResId, int start,
                                      int end) {
        // SPAN_INCLUSIVE_EXCLUSIVE gives the color to text inserted at start but not to text
        // inserted at end; start and end must lie within text.
        setColoredTextWithFlags(view, text, colorResId, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void setColoredTextWithFlags(TextView view, String text, int colorResId,
                                               int start, int end, int flags) {
        SpannableString span = new SpannableString(text);
        int color = ResourceUtil.getColor(colorResId);
        span.setSpan(new ForegroundColorSpan(color), start, end, flags);
        view.setText(span);
    }

    public static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        // The text is set even when it is blank, and the view becomes GONE rather than INVISIBLE,
        // so it takes no layout space.
        view.setVisibility(StringUtils.isBlank(text) ? View.GONE : View.VISIBLE);
    }
}
