/*
 * Shows a topic's tags as a flow of text chips and opens a tag result screen when a chip is
 * tapped. inflate attaches the click listener once, and refresh, run for each bound item, stores
 * the tab type and tag list in fields that the listener reads only at tap time. refresh builds a
 * fresh TagAdapter over the tag names and hands it to the flow layout. The tapped position indexes
 * straight into mTopicTags, so the name list and mTopicTags must keep the same order.
 */
package com.netease.gacha.module.topic.viewholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.flowlayout.FlowLayout;
import com.netease.gacha.common.view.flowlayout.TagFlowLayout;
import com.netease.gacha.common.view.flowlayout.TagAdapter;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.TopicTagResultActivity;
import com.netease.gacha.module.topic.model.TopicTagModel;
import com.netease.gacha.module.topic.viewholder.item.TopicCommentTagsViewHolderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题标签流式列表，点击标签进入标签结果页
 */
@LayoutId(layoutId = R.layout.item_topic_comment_tags)
public class TopicCommentTagsViewHolder extends BaseViewHolder {

    private TagFlowLayout tagFlowLayout;
    private TagAdapter mTagAdapter;

    /**
     * Copied from the bound item in refresh and forwarded unchanged as "tabType" to the result
     * screen.
     */
    private int mTabType;

    private LayoutInflater mLayoutInflater;

    /**
     * Tags of the most recently bound item; the click handler reads this field when tapped, not
     * when the listener was created.
     */
    private List<TopicTagModel> mTopicTags;

    public TopicCommentTagsViewHolder(View view) {
        super(view);
        mLayoutInflater = LayoutInflater.from(view.getContext());
    }

    @Override
    public void inflate() {
        tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.flowlayout);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Bundle args = new Bundle();
                // The position matches an index here because the adapter's name list is built from
                // this same list in the same order; a null entry makes the tap do nothing.
                TopicTagModel model = mTopicTags.get(position);
                if (model != null) {
                    args.putString("tagName", model.getName());
                    args.putString("tagId", model.getId());
                    args.putInt("tabType", mTabType);
                    TopicTagResultActivity.start(view.getContext(), args);
                    TrackUtil.trackEventByIds(R.string.track_eventId_nav_vist_tag, R.string.track_square, R.string.track_label_blank);
                }
                return true;
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The cast assumes every item bound here is a TopicCommentTagsViewHolderItem; any other
        // type throws ClassCastException.
        mTabType = ((TopicCommentTagsViewHolderItem) item).getmTabType();
        mTopicTags = (List<TopicTagModel>) item.getDataModel();

        // With a null or empty list, the previous item's tags are removed and no tag is shown.
        if (mTopicTags != null && mTopicTags.size() > 0) {
            List<String> list = new ArrayList<>();
            for (TopicTagModel model : mTopicTags) {
                list.add(model.getName());
            }

            // A new adapter is made on every refresh, so no chip view from the previous item is
            // reused.
            mTagAdapter = new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String str) {
                    // Inflating with tagFlowLayout as parent but attachToRoot false gives the chip
                    // the flow layout's layout params without adding it, leaving placement to the
                    // adapter.
                    TextView textView = (TextView) mLayoutInflater.inflate(R.layout.item_topic_tag_view, tagFlowLayout, false);
                    textView.setText(str);
                    return textView;
                }
            };
            tagFlowLayout.setAdapter(mTagAdapter);
            mTagAdapter.notifyDataChanged();
        } else {
            tagFlowLayout.removeAllViews();
        }
    }
}
