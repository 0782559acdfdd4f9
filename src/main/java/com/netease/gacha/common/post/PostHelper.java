/*
 * Static helpers for a post row. bindTags fills a TagGroup and wires taps to the tagged-posts
 * screen, getPostTypeRes maps a type code to a string resource, and the two count setters forward
 * to PostActions.
 */
package com.netease.gacha.common.post;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.view.TagGroup.TagGroup;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.mycircles.activity.MyCircleTaggedActivity;

import java.util.List;

/**
 * Post row helpers under the names the circle rows use; the work is PostActions'.
 */
public class PostHelper {

    /**
     * Shows the post's tags (hidden when it has none), the circle's filter tag marked; a tap opens
     * the circle's posts with that tag.
     */
    public static void bindTags(final Context context, TagGroup tagGroup, List<TagModel> tags, final String circleId, String filterTag) {
        // Returning early means no highlight and no listener is set on a hidden group.
        if (tags == null || tags.isEmpty()) {
            tagGroup.setVisibility(View.GONE);
            return;
        }
        tagGroup.setVisibility(View.VISIBLE);
        tagGroup.setTagModels(tags);
        if (!TextUtils.isEmpty(filterTag)) {
            tagGroup.highlightTag(filterTag);
        }
        // The listener keeps context and circleId, hence final, and the tapped tag's text picks
        // which tag MyCircleTaggedActivity shows.
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                MyCircleTaggedActivity.start(context, circleId, tag);
            }
        });
    }

    /** The name of a post type (0 topic, 1 article or series chapter, 2 illustration, 3 cosplay). */
    public static int getPostTypeRes(int type, String serialID) {
        switch (type) {
            case 0:
                return R.string.type_topic;
            case 1:
                // Example: type 1 with a null or "" serialID gives type_atricle, and any non-empty
                // serialID gives type_atricle_series.
                return TextUtils.isEmpty(serialID) ? R.string.type_atricle : R.string.type_atricle_series;
            case 2:
                return R.string.type_ikon;
            case 3:
                return R.string.type_cos;
            default:
                // 0 is not a valid resource id, so callers must check for it before looking the
                // string up.
                return 0;
        }
    }

    public static void setCommentCount(TextView textView, int count) {
        PostActions.setCommentCountText(textView, count);
    }

    public static void setSupportCount(TextView textView, int count) {
        PostActions.setSupportLabel(textView, count);
    }
}
