/*
 * Binds the section header row of the topic list from a TopicHeadTitleModel. inflate caches the
 * text, icon and separator views; refresh sets the title text, the icon from a drawable resource
 * id, and shows or hides the separator according to the model's flag.
 */
package com.netease.gacha.module.topic.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicHeadTitleModel;

@LayoutId(layoutId = R.layout.item_topic_title)
public class TopicTitleViewHolder extends BaseViewHolder {

    //头部标题model
    private TopicHeadTitleModel mHeadTitleModel;
    //标题文字
    private TextView mTvTopicTxt;
    //标题图标
    private ImageView mIvTopicImg;
    /**
     * Separator view under the title, shown only when the model asks for it.
     */
    private View mTopicSper;

    public TopicTitleViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mTvTopicTxt = (TextView) view.findViewById(R.id.tv_topic_text);
        mIvTopicImg = (ImageView) view.findViewById(R.id.iv_topic_img);
        mTopicSper = view.findViewById(R.id.topic_title_sper);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        mHeadTitleModel = (TopicHeadTitleModel) recyclerItem.getDataModel();
        mTvTopicTxt.setText(mHeadTitleModel.getTitle());
        // The model supplies a resource id, not a URL, so the icon is set synchronously from app
        // resources.
        mIvTopicImg.setImageResource(mHeadTitleModel.getResId());
        if (mHeadTitleModel.isHasSper()) {
            // Visibility is set in both branches so that a recycled header never keeps the
            // previous row's separator state.
            mTopicSper.setVisibility(View.VISIBLE);
        } else {
            mTopicSper.setVisibility(View.GONE);
        }
    }
}
