/*
 * Turns in-app links and general URLs in a SpannableString into clickable spans and opens the
 * matching screen when one is tapped. linkify hands the text, auto-expand switch and position to
 * LinkApplier along with the rule list from createLinkRules: seven patterns built on the server's
 * web base URL plus one generic URL pattern. Each rule's listener calls openLinkByType with a
 * fixed type number, while openLink works out the type from a URL's prefix through getLinkType.
 * openLinkByType then takes the id after the last '/' and starts the screen for that type.
 */
package com.netease.gacha.common.view.linkify;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.netease.inpin.InpinPageLauncher;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TextLinkifier {

    /**
     * This list persists across calls. createLinkRules clears it, adds its eight rules to it and
     * returns this same list.
     */
    private List<SpanBuilder> linkRules = new ArrayList<>();

    /**
     * Defaults to no auto-expand and a position of -1.
     */
    public void linkify(TextView content, int color, SpannableString spannableString){
        linkify(content, color, spannableString, false);
    }

    public void linkify(TextView content, int color, SpannableString spannableString, boolean autoExapand){
        linkify(content, color, spannableString, autoExapand, -1);
    }

    /**
     * maxLength is forwarded unchanged to LinkApplier; ExpandableTextFormatter passes the start of
     * a URL split by its cut there, or -1.
     */
    public void linkify(TextView content, int color, SpannableString spannableString, boolean autoExapand, int maxLength){
        LinkApplier.on(content)
                .setMaxLength(maxLength)
                .setText(spannableString)
                .setLinksEnabled(true)
                .setAutoExpand(autoExapand)
                .addLinks(createLinkRules(content.getContext(), color))
                .build();
    }

    /**
     * New SpanBuilders are made on every call from the current base URL. color goes into setFlags,
     * which LinkClickableSpan reads as the link color, and setEnabled(false) turns off its
     * underline.
     */
    private List<SpanBuilder> createLinkRules(final Context context, int color) {

        // The base URL is concatenated into the regex unquoted, so any regex characters in it,
        // such as '.', keep their regex meaning. Ids are exactly 32 characters of [a-z0-9], and
        // the optional trailing whitespace is part of the match, which is why the handlers trim.
        SpanBuilder circleBuilder = new SpanBuilder(Pattern.compile("(" + ServerConfig.getWebBaseUrl()+ "circle/)([a-z0-9]{32,32})\\s?"));
        circleBuilder.setOnTextClickListener(new SpanBuilder.OnTextClickListener() {
                    @Override
                    public void onTextClick(String text) {
                        openLinkByType(context, 1, text);
                    }
                })
                .setEnabled(false)
                .setFlags(color);

        SpanBuilder homePageBuilder = new SpanBuilder(Pattern.compile("(" + ServerConfig.getWebBaseUrl()+ "homepage/)([a-z0-9]{32,32})\\s?"));
        homePageBuilder.setOnTextClickListener(new SpanBuilder.OnTextClickListener() {
                    @Override
                    public void onTextClick(String text) {
                        openLinkByType(context, 2, text);
                    }
                })
                .setEnabled(false)
                .setFlags(color);

        SpanBuilder postBuilder = new SpanBuilder(Pattern.compile("(" + ServerConfig.getWebBaseUrl()+ "detail/post/)([a-z0-9]{32,32})\\s?"));
        postBuilder.setOnTextClickListener(new SpanBuilder.OnTextClickListener() {
                    @Override
                    public void onTextClick(String text) {
                        openLinkByType(context, 3, text);
                    }
                })
                .setEnabled(false)
                .setFlags(color);

        SpanBuilder seriesPostBuilder = new SpanBuilder(Pattern.compile("(" + ServerConfig.getWebBaseUrl()+ "detail/serial/)([a-z0-9]{32,32})\\s?"));
        seriesPostBuilder.setOnTextClickListener(new SpanBuilder.OnTextClickListener() {
                    @Override
                    public void onTextClick(String text) {
                        openLinkByType(context, 4, text);
                    }
                })
                .setEnabled(false)
                .setFlags(color);

        // Favorite-list ids are 1 to 32 digits instead of 32 hex-like characters.
        SpanBuilder gDanBuilder = new SpanBuilder(Pattern.compile("(" + ServerConfig.getWebBaseUrl()+ "detail/favorite/)([0-9]{1,32})\\s?"));
        gDanBuilder.setOnTextClickListener(new SpanBuilder.OnTextClickListener() {
                    @Override
                    public void onTextClick(String text) {
                        openLinkByType(context, 5, text);
                    }
                })
                .setEnabled(false)
                .setFlags(color);

        // Subject ids may be 1 to 32 characters of [a-z0-9].
        SpanBuilder themeBuilder = new SpanBuilder(Pattern.compile("(" + ServerConfig.getWebBaseUrl() + "subject/detail/)([a-z0-9]{1,32})\\s?"));
        themeBuilder.setOnTextClickListener(new SpanBuilder.OnTextClickListener() {
                    @Override
                    public void onTextClick(String text) {
                        openLinkByType(context, 7, text);
                    }
                })
                .setEnabled(false)
                .setFlags(color);

        SpanBuilder followStickyBuilder = new SpanBuilder(Pattern.compile("(" + ServerConfig.getWebBaseUrl() + "followSubject/detail/)([a-z0-9]{1,32})\\s?"));
        followStickyBuilder.setOnTextClickListener(new SpanBuilder.OnTextClickListener() {
                    @Override
                    public void onTextClick(String text) {
                        openLinkByType(context, 8, text);
                    }
                })
                .setEnabled(false)
                .setFlags(color);

        // Generic URL rule: the scheme is optional, so bare host names such as "example.com" also
        // match.
        SpanBuilder urlBuilder = new SpanBuilder(Pattern.compile("((http|https|ftp):\\/\\/)?[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z0-9]{1,3}(:[a-zA-Z0-9]*)?/?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&amp;%\\$#+\\=~])*\\s?"));
        urlBuilder.setOnTextClickListener(new SpanBuilder.OnTextClickListener() {
                    @Override
                    public void onTextClick(String text) {
                        String formated = text.trim();
                        if (!formated.startsWith("http")) {
                            formated = "http://" + formated;
                        }
                        openLinkByType(context, 0, formated);
                    }
                })
                .setEnabled(false)
                .setFlags(color);
        // The field is cleared and refilled rather than replaced, so repeated calls do not pile up
        // rules. The list returned earlier is this same object and changes on the next call.
        linkRules.clear();
        linkRules.add(circleBuilder);
        linkRules.add(homePageBuilder);
        linkRules.add(postBuilder);
        linkRules.add(seriesPostBuilder);
        linkRules.add(gDanBuilder);
        linkRules.add(themeBuilder);
        linkRules.add(followStickyBuilder);
        linkRules.add(urlBuilder);
        return linkRules;
    }

    /**
     * Link types: 0 web, 1 circle, 2 homepage, 3 post, 4 serial, 5 favorite list,
     * 6 inpin homepage, 7 subject, 8 followed subject.
     */
    public static int getLinkType(String link) {
        // Null, empty or unrecognised links give 0, the web-page type.
        int type = 0;
        if (!TextUtils.isEmpty(link)) {
            if (link.startsWith(ServerConfig.getWebBaseUrl() + "circle/")) {
                type = 1;
            } else if (link.startsWith(ServerConfig.getWebBaseUrl() + "homepage/")) {
                type = 2;
            } else if (link.startsWith(ServerConfig.getWebBaseUrl() + "detail/post/")) {
                type = 3;
            } else if (link.startsWith(ServerConfig.getWebBaseUrl() + "detail/serial/")) {
                type = 4;
            } else if (link.startsWith(ServerConfig.getWebBaseUrl() + "detail/favorite/")) {
                type = 5;
            } else if (link.contains("inpin/homepage")) {
                type = 6;
            } else if (link.startsWith(ServerConfig.getWebBaseUrl() + "subject/detail/")) {
                type = 7;
            } else if (link.startsWith(ServerConfig.getWebBaseUrl() + "followSubject/detail/")) {
                type = 8;
            }
        }
        return type;
    }

    public static void openLink(final Context context, final String url) {
        final int type = getLinkType(url);
        openLinkByType(context, type, url);
    }

    public static void openLinkByType(final Context context, final int type, final String url) {
        // Types outside 0 to 8 match no case and do nothing.
        switch (type) {
            case 1: {
                // The id is the text after the last '/', trimmed; for a tapped ".../circle/<id> "
                // this drops the matched trailing space.
                String id = url.substring(url.lastIndexOf('/') + 1).trim();
                MyCircleActivity.start(context, id);
                break;
            }
            case 2: {
                String id = url.substring(url.lastIndexOf('/') + 1).trim();
                UserPageActivity.startUserPage(context, id);
                break;
            }
            case 3: {
                String id = url.substring(url.lastIndexOf('/') + 1).trim();
                PostDetailAllActivity.start(context, id);
                break;
            }
            case 0: {
                String turl = url;
                // Lottery pages get a weichart parameter of "1" or "0" depending on whether the
                // WeChat client is valid, appended with '?' whatever the URL already holds.
                if (url.contains("mobile/lottery")) {
                    turl = url + "?weichart=" + (ShareSDK.getPlatform(Wechat.NAME).isClientValid() ? "1" : "0");
                }
                WebActivity.start(context, turl);
                break;
            }
            case 4: {
                String id = url.substring(url.lastIndexOf('/') + 1).trim();
                SeriesContentActivity.launchSubscribed(context, id, false, SessionCache.getAccountKey());
                break;
            }
            case 5: {
                String id = url.substring(url.lastIndexOf('/') + 1).trim();
                // The page-from marker is set to "10" before the list opens.
                AppSettings.setPageFrom("10");
                // Only the leading digits are parsed, so "123abc" gives 123. An id with no leading
                // digit gives an empty string, and Long.parseLong then throws
                // NumberFormatException.
                GDanDetailActivity.start(context, Long.parseLong(id.substring(0, countLeadingDigits(id))));
                break;
            }
            case 6:
                // In default mode the login dialog is shown instead of the page.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(context);
                } else {
                    InpinPageLauncher.launch(context);
                }
                break;
            case 7: {
                String id = url.substring(url.lastIndexOf('/') + 1).trim();
                PostDetailAllActivity.startSticky(context, id, false);
                break;
            }
            case 8: {
                String id = url.substring(url.lastIndexOf('/') + 1).trim();
                FollowPostActivity.start(context, id);
                break;
            }
        }
    }

    /**
     * Counts digits from the start up to the first non-digit; null or empty gives 0 and "42 "
     * gives 2. Character.isDigit also accepts non-ASCII digits.
     */
    public static int countLeadingDigits(String contentID) {
        int digitCount = 0;
        if (!TextUtils.isEmpty(contentID)) {
            while (digitCount < contentID.length() && Character.isDigit(contentID.charAt(digitCount))) {
                digitCount++;
            }
        }
        return digitCount;
    }
}
