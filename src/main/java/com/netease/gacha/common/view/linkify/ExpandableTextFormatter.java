/*
 * Shortens post text to a length limit, appends a "全文>" expand marker, then runs emoticon,
 * expand-link, mention and link span passes over the result on the given TextView.
 * findPatternPosition finds the first @-mention or URL match that the cut splits, and
 * formatContent hands those start offsets to the mention pass and to TextLinkifier. setMaxLength
 * must be called before formatContent, because a limit of 0 (the default) or less turns off both
 * the cut and the searches.
 */
package com.netease.gacha.common.view.linkify;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.VideoModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可折叠文本框的格式化工具
 */
public class ExpandableTextFormatter {

    /**
     * Runs the final link pass; it is supplied by the constructor and is not null-checked before
     * use.
     */
    private TextLinkifier linkifier;
    /**
     * Cut length in characters, applied with substring(0, maxLength).
     */
    private int maxLength;

    public ExpandableTextFormatter(TextLinkifier linkifier) {
        this.linkifier = linkifier;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }


    /**
     * 返回跨越截断位置的第一个匹配的起始位置，没有则返回-1
     */
    public int findPatternPosition(String pattern, String content) {
        // With no limit set no match can span a cut, so the search is skipped.
        if (maxLength == 0) {
            return -1;
        }
        Pattern resultPattern = Pattern.compile(pattern);
        Matcher mentionMatcher = resultPattern.matcher(content);
        int position = -1;
        // Only the first match that starts before the cut and ends at or after it is kept. With
        // maxLength 10, a match over 8..14 gives 8, and one over 2..6 is skipped. Since end is
        // exclusive, a match ending exactly at 10 also counts.
        while (mentionMatcher.find()) {
            int start = mentionMatcher.start();
            int end = mentionMatcher.end();
            if (start < maxLength && end >= maxLength) {
                position = start;
                break;
            }
        }
        return position;
    }


    public void formatContent(String content,
                              TextView tvContent,
                              AudioModel audio,
                              List<ImageInfoModel> photos,
                              String[] tags,
                              List<PhotoInfo> atImages,
                              VideoModel video) {

        // -1 means no match is split by the cut; both values are passed on to the span passes
        // below.
        int position = -1;
        int mentionPosition = -1;
        if (maxLength > 0) {
            mentionPosition = findPatternPosition("\\@([a-zA-Z0-9\\u4e00-\\u9fa5_]+)", content);
            // Same expression as the generic URL rule in TextLinkifier, so both find the same link
            // boundaries.
            position = findPatternPosition("((http|https|ftp):\\/\\/)?[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z0-9]{1,3}(:[a-zA-Z0-9]*)?/?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&amp;%\\$#+\\=~])*\\s?", content);
            if (content.length() > maxLength) {
                // The URL pattern's trailing character class accepts '.', so without the space the
                // "..." could be taken into the split URL's match.
                if (position != -1) {
                    content = content.substring(0, maxLength) + " ...全文>";
                } else {
                    content = content.substring(0, maxLength) + "...全文>";
                }
            } else {
                // Text that fits still gets the marker when more than one kind of attachment is
                // present; for example audio plus photos gives num 2 and appends " 全文>".
                int num = 0;
                if (audio != null) {
                    num++;
                }
                if (video != null) {
                    num++;
                }
                if (tags != null && tags.length > 0) {
                    num++;
                }
                if (photos != null && photos.size() > 0) {
                    num++;
                }
                if (atImages != null && atImages.size() > 0) {
                    num++;
                }
                if (num > 1) {
                    content = content + " 全文>";
                }
            }
        }
        // Emoticons are converted first; if this returns null none of the link passes run, but the
        // movement method below is still set.
        SpannableString spannableString = EmoticonsRexgexUtils.setContent(tvContent.getContext(), tvContent, content);
        if (spannableString != null) {
            // Each pass takes the previous pass's SpannableString, so the order is expand marker,
            // mentions, then URL rules.
            spannableString = SpannableHelper.linkifyExpandLink(tvContent.getContext(), tvContent, content, spannableString);
            spannableString = SpannableHelper.linkifyMentions(tvContent.getContext(), tvContent, content, spannableString, mentionPosition);
            // The URL match position is passed as linkify's maxLength argument.
            linkifier.linkify(tvContent, ResourceUtil.getColor(R.color.link_friendly), spannableString, true, position);
        }
        // Without a movement method the ClickableSpans on the text would not receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
