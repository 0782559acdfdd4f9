/*
 * Shows a post's tags in a TagGroup and hides the group when there are none. Tapping a tag opens
 * that tag's result screen, and the tag the post was filtered by, if any, is highlighted.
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

@LayoutId(layoutId = R.layout.item_favourite_detail_tags)
public class FavouriteDetailTagViewHolder extends BaseViewHolder {

    private TagGroup mTag_group;

    public FavouriteDetailTagViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mTag_group = (TagGroup) view.findViewById(R.id.tag_group);
    }

    @Override
    public void refresh(RecyclerItem dataModel) {
        // The item's data model must be a CirclePostModel.
        CirclePostModel circlePostModel = ((CirclePostModel) dataModel.getDataModel());
        List<TagModel> tagModels = circlePostModel.getTags();

        // A null tag list and an empty one are handled the same way, by hiding the group.
        if (tagModels != null && tagModels.size() != 0){
            mTag_group.setVisibility(View.VISIBLE);
            mTag_group.setTagModels(tagModels);
            // The listener is replaced on each refresh. Only the two-argument callback acts,
            // opening the result screen for the tapped tag's text; the one-argument callback does
            // nothing.
            mTag_group.setOnTagClickListener(new TagGroup.OnTagClickListener(){
                @Override
                public void onTagClick(String tag) {
                }

                @Override
                public void onTagClick(String tag, Object extra) {
                    TagResultActivity.start(view.getContext(), tag);
                }
            });
            String fromTag = circlePostModel.getFilterTag();
            // Highlighting is skipped when the post carries no filter tag.
            if (fromTag != null) {
                mTag_group.highlightTag(fromTag);
            }
        } else {
            mTag_group.setVisibility(View.GONE);
        }
    }
}
