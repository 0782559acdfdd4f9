/*
 * Styles a text shown in a TextView: linkifyMentions colours each @name and makes it open the user
 * page, and linkifyExpandLink colours the last 全文> marker. Both first put the plain text in the
 * view and return text2Span unchanged when the context is null or the text is empty. Otherwise
 * they add spans to text2Span, show it and enable LinkMovementMethod. Offsets are found in text,
 * so text2Span must hold the same characters.
 */
package com.netease.gacha.common.view.linkify;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.module.userpage.activity.UserPageActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于确定文字中@和展示全文的帮助类
 */
public class SpannableHelper {
    public static SpannableString linkifyMentions(final Context context,
                                                  final TextView textView, final String text, final SpannableString text2Span) {
        // Passing -1 leaves every mention clickable, since a match never starts at -1.
        return linkifyMentions(context, textView, text, text2Span, -1);
    }

    public static SpannableString linkifyMentions(final Context context,
                                                  final TextView textView, final String text, final SpannableString text2Span, int currentIndex) {
        if (context == null) {
            return text2Span;
        }
        textView.setText(text);
        if (TextUtils.isEmpty(text)) {
            return text2Span;
        }
        final Pattern pattern = Pattern.compile("\\@([a-zA-Z0-9\\u4e00-\\u9fa5_]+)");
        final Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int matcherStart = matcher.start();//开始索引 @符号
            int matcherEnd = matcher.end();//结束索引
            if (matcherStart != currentIndex) {//从指定位置开始的匹配不可点击
                Intent intent = new Intent(context, UserPageActivity.class);//跳转到用户主页
                // group() includes the leading @, so the extra is "@amy", not "amy".
                intent.putExtra("username", matcher.group());//传值
                intent.putExtra("index", 0);
                text2Span.setSpan(new IntentSpan(intent), matcherStart, matcherEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Colour is applied to every match, including the one at currentIndex, which is
            // coloured but not clickable.
            text2Span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.link_friendly)),
                    matcherStart, matcherEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色部分
        }
        textView.setText(text2Span);//装载
        textView.setMovementMethod(LinkMovementMethod.getInstance());//使链接可点击
        return text2Span;
    }

    public static SpannableString linkifyExpandLink(final Context context,
                                                    final TextView textView, final String text, final SpannableString text2Span) {
        if (context == null) {
            return text2Span;
        }
        textView.setText(text);
        if (TextUtils.isEmpty(text)) {
            return text2Span;
        }
        if (text.contains("全文>")) {
            // lastIndexOf picks the final marker when the text holds several; for example, with
            // "abc全文>" the start is 3 and the end is 6.
            int startIndex = text.lastIndexOf("全文>");
            int matcherEnd = startIndex + "全文>".length();
            // Only a colour span is added here, so the marker itself does not respond to clicks.
            text2Span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.link_friendly)),
                    startIndex, matcherEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text2Span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return text2Span;
    }

}
