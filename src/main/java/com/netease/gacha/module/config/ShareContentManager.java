/*
 * Keeps share texts and titles from the remote app config in static lists and builds the share
 * string for posts, bills and circles. fetchConfig requests the config and stores it in
 * AppSettings on success. On success or error it then calls initShareContents, which rebuilds each
 * list from one built-in default plus the config entries of that item type, sorted by descending
 * priority. The getters take the first fitting entry, may append its extra text, and fill ${key}
 * placeholders by reflection. They read the static lists, so initShareContents must have run
 * first.
 */
package com.netease.gacha.module.config;

import android.text.TextUtils;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.config.api.ConfigRequest;
import com.netease.gacha.module.config.api.ConfigSyncRequest;
import com.netease.gacha.module.config.model.ConfigModel;
import com.netease.gacha.module.config.model.ShareContentModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.share.ShareTarget;
import com.netease.gacha.module.userpage.model.CollectInfoModel;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareContentManager {

    /**
     * Share texts for each target kind, rebuilt by initShareContents and ordered highest priority
     * first; they are null until it has run.
     */
    public static List<ShareContentModel> postShares;
    public static List<ShareContentModel> gdanShares;
    public static List<ShareContentModel> circleShares;
    public static List<ShareContentModel> otherShares;

    /**
     * Title texts for each target kind, read by getDefaultShareText and built and ordered the same
     * way.
     */
    public static List<ShareContentModel> postTitles;
    public static List<ShareContentModel> gdanTitles;
    public static List<ShareContentModel> circleTitles;

    /**
     * Both values stay as they are until a loaded config overwrites them; initShareContents does
     * not reset them when no config is stored.
     */
    public static int interval = 180;
    public static int inpinCount = 0;
    /**
     * Matches ${word} and captures the word characters between the braces as the key for
     * fillPlaceholders.
     */
    private static Pattern placeholderPattern = Pattern.compile("\\$\\{(\\w+)\\}");
    /**
     * Both flags stay true until a config sets the matching field to something other than 1.
     */
    private static boolean usEnabled = true;
    private static boolean psEnabled = true;

    public static void fetchConfig() {
        ApiRequest configRequest;
        if ("betaOnline".equals("pre")) {
            configRequest = new ConfigRequest();
        } else {
            configRequest = new ConfigSyncRequest();
        }
        // Both callbacks end in initShareContents. On error the lists are built from whatever
        // config AppSettings already holds, or from the defaults alone if it holds none.
        configRequest.send(new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                AppSettings.setAppConfig((ConfigModel) result);
                initShareContents();
            }

            @Override
            public void onError(int code, String msg) {
                initShareContents();
            }
        });
    }

    public static void initShareContents() {
        ConfigModel configModel = AppSettings.getAppConfig();

        // Fresh lists replace the old ones on each call, so repeated calls never pile up entries.
        postShares = new ArrayList<>();
        gdanShares = new ArrayList<>();
        circleShares = new ArrayList<>();
        otherShares = new ArrayList<>();

        postTitles = new ArrayList<>();
        gdanTitles = new ArrayList<>();
        circleTitles = new ArrayList<>();

        // defaults
        ShareContentModel sharePost = new ShareContentModel(0, -999,
                ResourceUtil.getString(R.string.share_post_default));
        sharePost.setExtra(ResourceUtil.getString(R.string.share_post_default_extra));
        ShareContentModel shareGDan = new ShareContentModel(1, -999,
                ResourceUtil.getString(R.string.share_g_dan_default));
        // The bill and circle defaults reuse the post default's extra string.
        shareGDan.setExtra(ResourceUtil.getString(R.string.share_post_default_extra));
        ShareContentModel shareCircle = new ShareContentModel(2, -999,
                ResourceUtil.getString(R.string.share_circle_default));
        shareCircle.setExtra(ResourceUtil.getString(R.string.share_post_default_extra));
        // Each default is added before any config entry, and the stable sort below keeps that
        // order among entries of equal priority.
        postShares.add(sharePost);
        gdanShares.add(shareGDan);
        circleShares.add(shareCircle);

        ShareContentModel sharePostTitle = new ShareContentModel(10, -999,
                ResourceUtil.getString(R.string.share_post_title_default));
        ShareContentModel shareGDanTitle = new ShareContentModel(11, -999,
                ResourceUtil.getString(R.string.share_g_dan_title_default));
        ShareContentModel shareCircleTitle = new ShareContentModel(12, -999,
                ResourceUtil.getString(R.string.share_circle_title_default));
        postTitles.add(sharePostTitle);
        gdanTitles.add(shareGDanTitle);
        circleTitles.add(shareCircleTitle);

        // Without a config, each list holds only its default, and the numeric settings and flags
        // keep their previous values.
        if (configModel != null) {
            interval = configModel.getInterval();
            inpinCount = configModel.getInpin();
            usEnabled = configModel.getUs() == 1;
            psEnabled = configModel.getPs() == 1;
            List<ShareContentModel> shares = configModel.getShareModels();
            if (shares != null) {
                // Orders by priority, highest first: priorities 5, 1 and 3 sort as 5, 3, 1. Equal
                // priorities compare as 0, and Collections.sort is stable, so such entries keep
                // their insertion order with the default ahead.
                Comparator comparator = new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return comparePriority((ShareContentModel) o1, (ShareContentModel) o2);
                    }

                    // sort by descend order
                    public int comparePriority(ShareContentModel obj1, ShareContentModel obj2) {
                        return (obj1.getPriority() < obj2.getPriority()) ? 1 : ((obj1.getPriority() == obj2.getPriority()) ? 0 : -1);
                    }
                };
                for (ShareContentModel shareContentModel : shares) {
                    // Types 0 to 3 are share texts for posts, bills, circles and other targets;
                    // types 10 to 12 are titles for posts, bills and circles. Any other type is
                    // dropped.
                    switch (shareContentModel.getItemType()) {
                        case 0:
                            postShares.add(shareContentModel);
                            break;
                        case 1:
                            gdanShares.add(shareContentModel);
                            break;
                        case 2:
                            circleShares.add(shareContentModel);
                            break;
                        case 3:
                            otherShares.add(shareContentModel);
                            break;
                        case 10:
                            postTitles.add(shareContentModel);
                            break;
                        case 11:
                            gdanTitles.add(shareContentModel);
                            break;
                        case 12:
                            circleTitles.add(shareContentModel);
                            break;
                    }
                }
                // Sorting runs only when the config has a share list; otherwise each list holds
                // just its default.
                Collections.sort(postShares, comparator);
                Collections.sort(gdanShares, comparator);
                Collections.sort(circleShares, comparator);
                Collections.sort(otherShares, comparator);

                Collections.sort(postTitles, comparator);
                Collections.sort(gdanTitles, comparator);
                Collections.sort(circleTitles, comparator);
            }
        }

    }

    /**
     * Walks the post texts in priority order and takes the first entry that fits. A tagged entry
     * fits when any of the post's tag names is in its tag list, and an untagged entry fits every
     * post. For example, entries [tags {cat}, no tags] with a post tagged dog skip the first and
     * use the second. When selected is true, a non-empty extra is appended; if no entry fits, the
     * result is "".
     */
    public static String getPostShareText(CirclePostModel postModel, boolean selected) {
        String shareText = "";
        // The label lets the inner tag loop leave the outer loop too, so the first matching entry
        // wins.
        share:
        for (ShareContentModel shareContentModel : postShares) {
            if (shareContentModel.getTags() != null && shareContentModel.getTags().size() > 0) {
                // A tagged entry never fits a post without tags; the loop moves on to the next
                // entry.
                if (postModel.getTags() != null && postModel.getTags().size() > 0) {
                    for (TagModel tagModel : postModel.getTags()) {
                        if (shareContentModel.getTags().contains(tagModel.getTagName())) {
                            shareText = shareContentModel.getContent();
                            if (selected) {
                                String extra = shareContentModel.getExtra();
                                if (!TextUtils.isEmpty(extra)) {
                                    shareText += extra;
                                }
                            }
                            break share;
                        }
                    }
                }
            } else {
                shareText = shareContentModel.getContent();
                if (selected) {
                    String extra = shareContentModel.getExtra();
                    if (!TextUtils.isEmpty(extra)) {
                        shareText += extra;
                    }
                }
                break;
            }
        }
        // Placeholders are filled only when the post is a ShareTarget; otherwise the chosen text
        // is returned as is.
        shareText = fillPlaceholders(shareText, postModel);
        return shareText;
    }

    /**
     * Uses only the highest-priority bill entry and ignores its tags and circle names. An empty
     * list gives "", and a non-empty extra is appended when selected is true.
     */
    public static String getGDanShareText(CollectInfoModel gDanModel, boolean selected) {
        String shareText = "";
        if (gdanShares != null && gdanShares.size() > 0) {
            shareText = gdanShares.get(0).getContent();
            if (selected) {
                String extra = gdanShares.get(0).getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    shareText += extra;
                }
            }
        }
        shareText = fillPlaceholders(shareText, gDanModel);
        return shareText;
    }

    /**
     * Takes the first circle entry in priority order that lists the circle's name, or the first
     * one without circle names, which fits every circle. When selected is true, a non-empty extra
     * is appended; if no entry fits, the result is "".
     */
    public static String getCircleShareText(CircleModel circleModel, boolean selected) {
        String shareText = "";
        for (ShareContentModel shareContentModel : circleShares) {
            if (shareContentModel.getCircleNames() != null && shareContentModel.getCircleNames().size() > 0) {
                if (shareContentModel.getCircleNames().contains(circleModel.getName())) {
                    shareText = shareContentModel.getContent();
                    if (selected) {
                        String extra = shareContentModel.getExtra();
                        if (!TextUtils.isEmpty(extra)) {
                            shareText += extra;
                        }
                    }
                    break;
                }
            } else {
                shareText = shareContentModel.getContent();
                if (selected) {
                    String extra = shareContentModel.getExtra();
                    if (!TextUtils.isEmpty(extra)) {
                        shareText += extra;
                    }
                }
                break;
            }
        }
        shareText = fillPlaceholders(shareText, circleModel);
        return shareText;
    }

    // Replaces each ${key} with the result of the target's "s_key" method
    public static String fillPlaceholders(String shareText, Object target) {
        // Only ShareTarget instances are filled; any other target, null included, gets the text
        // back unchanged.
        if (target instanceof ShareTarget) {
            Matcher matcher = placeholderPattern.matcher(shareText);
            List<String> keys = new ArrayList<>();
            Map<String, String> replaceMap = new HashMap<>();
            // The matcher scans the text as it was passed in while shareText is rebuilt.
            // String.replace swaps every occurrence of the placeholder, so a repeated key is
            // replaced on its first find and later finds change nothing.
            while (matcher.find()) {
                String methodName = "s_" + matcher.group(1);
                // The literal text "null" is inserted when no public method has that name, when
                // the call throws, or when its result is not a String. For example, "Join ${name}"
                // with s_name returning "Cats" becomes "Join Cats".
                String value = "null";
                try {
                    // getMethods lists only public methods, inherited ones included, so an s_
                    // method must be public to be found.
                    Method[] methods = target.getClass().getMethods();
                    for (Method method : methods) {
                        if (methodName.equals(method.getName())) {
                            value = (String) method.invoke(target);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareText = shareText.replace(matcher.group(0), value);
            }
        }
        return shareText;
    }

    /**
     * Returns the highest-priority title for the target's kind, with its placeholders filled. A
     * target that is not a post, bill or circle model, or a kind whose title list is null or
     * empty, gives "".
     */
    public static String getDefaultShareText(Object target) {
        String shareText = "";
        if (target instanceof CirclePostModel) {
            if (postTitles != null && postTitles.size() > 0) {
                shareText = postTitles.get(0).getContent();
            }
        } else if (target instanceof CollectInfoModel) {
            if (gdanTitles != null && gdanTitles.size() > 0) {
                shareText = gdanTitles.get(0).getContent();
            }
        } else if (target instanceof CircleModel) {
            if (circleTitles != null && circleTitles.size() > 0) {
                shareText = circleTitles.get(0).getContent();
            }
        }

        shareText = fillPlaceholders(shareText, target);
        return shareText;
    }

    /**
     * Both flags are true before any config is loaded, and afterwards reflect whether the last
     * loaded config's us and ps fields were 1.
     */
    public static boolean isUsEnabled() {
        return usEnabled;
    }

    public static boolean isPsEnabled() {
        return psEnabled;
    }

}
