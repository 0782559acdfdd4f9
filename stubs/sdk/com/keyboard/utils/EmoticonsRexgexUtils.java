// Stand-in for the emoticon keyboard's com.keyboard.utils.EmoticonsRexgexUtils: shows text with its
// emoticons (every text in sEmoticonBeanMap found in it) drawn as icons, optionally with one
// clickable coloured range.
package com.keyboard.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.imageloader.ImageLoader;
import com.keyboard.view.VerticalImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmoticonsRexgexUtils {
    /** Emoticon text to its key, filled by EmoticonsUtils.initEmoticonsDB. */
    public static Map<String, EmoticonBean> sEmoticonBeanMap = new LinkedHashMap<String, EmoticonBean>();

    public interface ClickableSpanInterface {
        void onClickInSpan();

        void onClickOutOfSpan();
    }

    /** Puts emoticon icons over their text in spannable (anew), sized to the line height of paint. */
    public static void spanEmoticons(Context context, Spannable spannable, Paint paint) {
        if (sEmoticonBeanMap.isEmpty()) {
            EmoticonsUtils.initEmoticonsDB(context);
        }
        for (VerticalImageSpan old : spannable.getSpans(0, spannable.length(), VerticalImageSpan.class)) {
            spannable.removeSpan(old);
        }
        String text = spannable.toString();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int size = fm.descent - fm.ascent;
        ImageLoader loader = ImageLoader.getInstance(context);
        for (int i = 0; i < text.length(); ) {
            int matched = 0;
            EmoticonBean bean = null;
            for (Map.Entry<String, EmoticonBean> e : sEmoticonBeanMap.entrySet()) {
                String key = e.getKey();
                if (key.length() > matched && text.startsWith(key, i)) {
                    matched = key.length();
                    bean = e.getValue();
                }
            }
            if (bean != null) {
                Drawable drawable = loader.getDrawable(bean.getIconUri());
                if (drawable != null) {
                    drawable.setBounds(0, 0, size, size);
                    spannable.setSpan(new VerticalImageSpan(drawable), i, i + matched,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                i += matched;
            } else {
                i++;
            }
        }
    }

    public static SpannableString setContent(Context context, TextView tv, String content) {
        SpannableString spannable = new SpannableString(content == null ? "" : content);
        spanEmoticons(context, spannable, tv.getPaint());
        tv.setText(spannable);
        return spannable;
    }

    public static SpannableString setContentWithExtraClickableColorSpan(Context context, TextView tv, String content,
            int start, int end, int spanColor, int textColor, final ClickableSpanInterface clickable) {
        final SpannableString spannable = new SpannableString(content == null ? "" : content);
        int length = spannable.length();
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));
        spannable.setSpan(new ForegroundColorSpan(textColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int spanColorFinal = spanColor;
        // A tap on the span reaches the span (through the movement method) before the view's own
        // click, which it then skips.
        final boolean[] spanClicked = {false};
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                spanClicked[0] = true;
                if (clickable != null) {
                    clickable.onClickInSpan();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(spanColorFinal);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanEmoticons(context, spannable, tv.getPaint());
        tv.setText(spannable);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(0);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanClicked[0]) {
                    spanClicked[0] = false;
                } else if (clickable != null) {
                    clickable.onClickOutOfSpan();
                }
            }
        });
        return spannable;
    }
}
