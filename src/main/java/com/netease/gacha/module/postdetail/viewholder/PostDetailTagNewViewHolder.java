/*
 * Shows a topic's heat count and its tags as a flow of clickable chips. refresh formats the hot
 * count with StringUtil.formatNumber and appends the "热度" suffix. It hides the flow layout when
 * the tag list is null or empty. Otherwise it builds a new TagAdapter whose getView inflates one
 * TextView per tag, and a tap on a chip opens TagResultActivity for that tag.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.flowlayout.FlowLayout;
import com.netease.gacha.common.view.flowlayout.TagAdapter;
import com.netease.gacha.common.view.flowlayout.TagFlowLayout;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.tag.activity.TagResultActivity;

import java.util.List;

@LayoutId(layoutId = R.layout.item_post_detail_new_tags)
public class PostDetailTagNewViewHolder extends BaseViewHolder {
    private LayoutInflater mLayoutInflater;
    private TagFlowLayout  tagFlowLayout;
    private TextView       mTvHotNum;
    private TagAdapter     mTagAdapter;

    public PostDetailTagNewViewHolder(View itemView) {
        super(itemView);
        // Created once from the item view's context and reused by every getView call across
        // rebinds.
        mLayoutInflater = LayoutInflater.from(view.getContext());
    }

    @Override
    public void inflate() {
        tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.flowlayout);
        mTvHotNum = (TextView) view.findViewById(R.id.tv_hotnum);
    }

    @Override
    public void refresh(RecyclerItem item) {
        final NewTopicModel topic = (NewTopicModel) item.getDataModel();
        List<String> tagList = topic.getTagList();
        mTvHotNum.setText(StringUtil.formatNumber(topic.getHot()) + "热度");
        // A null list and an empty list are treated alike: the whole flow layout is hidden.
        if (topic.getTagList() == null || topic.getTagList().size() == 0) {
            tagFlowLayout.setVisibility(View.GONE);
        } else {
            tagFlowLayout.setVisibility(View.VISIBLE);
            // A fresh adapter on each bind means a recycled holder never keeps the previous
            // topic's chips.
            mTagAdapter = new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // The flow layout is passed as parent but not attached, so the chip gets
                    // proper layout params and the flow layout adds it itself.
                    TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_tag_new_view,
                            tagFlowLayout,
                            false);
                    tv.setText(s);
                    return tv;
                }
            };
            tagFlowLayout.setAdapter(mTagAdapter);
            mTagAdapter.notifyDataChanged();
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // position indexes the topic's tag list, which is the same list the adapter
                    // was built from, so it selects the tapped tag's text. Returning true marks
                    // the click as handled.
                    TagResultActivity.start(view.getContext(), topic.getTagList().get(position), 1);
                    return true;
                }
            });
        }

    }
}
