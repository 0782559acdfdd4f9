/*
 * Shows a post's TagModel list in a TagGroup and hides the group when the post has no tags.
 * Tapping a tag opens TagResultActivity with that tag's text, and tapping a tip does nothing. When
 * the post carries a filter tag, it is passed to the group after the tags and the click listener
 * have been set.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.TagGroup.TagGroup;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.tag.activity.TagResultActivity;

import java.util.List;

@LayoutId(layoutId = R.layout.item_post_detail_tags)
public class PostDetailTagViewHolder extends BaseViewHolder {
    private TagGroup mTag_group;

    public PostDetailTagViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mTag_group = (TagGroup) view.findViewById(R.id.tag_group);
    }

    @Override
    public void refresh(RecyclerItem item) {
        CirclePostModel model = (CirclePostModel) item.getDataModel();
        List<TagModel> tags = model.getTags();
        // A null list and an empty list are treated alike: the group is hidden.
        if (tags == null || tags.size() == 0) {
            mTag_group.setVisibility(View.GONE);
        } else {
            mTag_group.setVisibility(View.VISIBLE);
            mTag_group.setTagModels(tags);
            mTag_group.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(String tag, Object object) {
                    // view is the holder's item view field, because this callback receives only
                    // the tag text and an object.
                    TagResultActivity.start(view.getContext(), tag);
                }

                @Override
                public void onTipClick(String tip) {

                }
            });
            // The filter is applied after setTagModels. A null filter tag skips the call, so the
            // group keeps whatever filter it already holds.
            String filterTag = model.getFilterTag();
            if (filterTag != null) {
                mTag_group.setFilterTag(filterTag);
            }

        }
    }
}
