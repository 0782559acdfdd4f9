/*
 * Collects settings and SpanBuilder rules through chained setters, then build does the work in one
 * pass. It searches the plain text for each rule in turn and hands every hit to addLink, which
 * applies the length and overlap checks before setting the span. The spanned text is then set on
 * the TextView, with LinkTouchMethod installed if links are enabled.
 */
package com.netease.gacha.common.view.linkify;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Puts clickable links (LinkClickableSpan) into a TextView's text, one for each match of each
 * rule (SpanBuilder): a rule holds either a pattern or a literal text. Rules are applied in the
 * order added, and a match that overlaps a link already made is left alone, so the specific rules
 * go before the generic ones. With auto expand on and a max length of 0 or more, matches starting
 * at or after that position (the cut-off end of a shortened text) get no link.
 */
public class LinkApplier {

    private final TextView textView;
    private Spannable text;
    private final List<SpanBuilder> rules = new ArrayList<>();
    private boolean linksEnabled;
    private boolean autoExpand;
    /**
     * -1 means no limit, so auto expand then skips nothing.
     */
    private int maxLength = -1;

    private LinkApplier(TextView textView) {
        this.textView = textView;
    }

    public static LinkApplier on(TextView textView) {
        return new LinkApplier(textView);
    }

    public LinkApplier setText(CharSequence text) {
        // A Spannable is used as it is, so spans are added to the caller's object; any other text
        // is wrapped in a new SpannableString.
        this.text = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        return this;
    }

    public LinkApplier setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /** Makes the links react to touches (LinkTouchMethod). */
    public LinkApplier setLinksEnabled(boolean linksEnabled) {
        this.linksEnabled = linksEnabled;
        return this;
    }

    public LinkApplier setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
        return this;
    }

    public LinkApplier addLinks(List<SpanBuilder> links) {
        rules.addAll(links);
        return this;
    }

    public LinkApplier addLink(SpanBuilder link) {
        rules.add(link);
        return this;
    }

    /** Applies the rules and shows the text. */
    public void build() {
        if (text == null) {
            // Without a call to setText, the TextView's current text is used.
            text = new SpannableString(textView.getText());
        }
        // All offsets come from one plain copy; spans don't change the characters, so the offsets
        // stay valid.
        String plain = text.toString();
        for (SpanBuilder rule : rules) {
            if (rule.getPattern() != null) {
                Matcher matcher = rule.getPattern().matcher(plain);
                while (matcher.find()) {
                    // Each match gets a new SpanBuilder made from the rule, with its text set to
                    // the match.
                    addLink(new SpanBuilder(rule).setText(matcher.group()), matcher.start(), matcher.end());
                }
            } else if (rule.getText() != null && rule.getText().length() > 0) {
                // The empty check above matters: indexOf with an empty string keeps returning the
                // same index, so the loop would never end.
                int start = plain.indexOf(rule.getText());
                while (start >= 0) {
                    int end = start + rule.getText().length();
                    addLink(rule, start, end);
                    // Searching on from the end finds only non-overlapping hits; for example, "aa"
                    // is found in "aaaa" at 0 and 2.
                    start = plain.indexOf(rule.getText(), end);
                }
            }
        }
        textView.setText(text);
        if (linksEnabled) {
            // With links disabled, the TextView's movement method is left as it was.
            textView.setMovementMethod(new LinkTouchMethod());
        }
    }

    private void addLink(SpanBuilder rule, int start, int end) {
        // Only the start counts; for example, with a max length of 100, a match from 95 to 110 is
        // linked but one starting at 120 is not.
        if (autoExpand && maxLength >= 0 && start >= maxLength) {
            return;
        }
        // The first rule to claim a range keeps it; later overlapping matches are dropped.
        if (text.getSpans(start, end, LinkClickableSpan.class).length > 0) {
            return;
        }
        text.setSpan(new LinkClickableSpan(textView.getContext(), rule), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
