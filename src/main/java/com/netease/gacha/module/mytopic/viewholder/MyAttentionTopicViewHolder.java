/*
 * Binds one topic to a title and content row in a recycler list and opens the post detail screen
 * on click. inflate looks up the views and sets the click listener once. refresh stores the
 * current topic, and the listener reads that field at click time, so a click acts on whichever
 * topic was bound last.
 */
package com.netease.gacha.module.mytopic.viewholder;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mytopic.model.TopicModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

@LayoutId(layoutId = R.layout.item_attention_topic)
public class MyAttentionTopicViewHolder extends BaseViewHolder {

    protected TextView mTVTitle;
    protected TextView mTVContent;
    protected TopicModel mTopicModel;

    public MyAttentionTopicViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mTVTitle = (TextView) view.findViewById(R.id.tv_my_topic_titile);
        mTVContent = (TextView) view.findViewById(R.id.iv_topic_content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens before refresh has bound a topic or when the pid is empty.
                if (mTopicModel != null && !TextUtils.isEmpty(mTopicModel.getPid())) {
                    PostDetailAllActivity.startSticky(v.getContext(), mTopicModel.getPid(), false);
                }
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mTopicModel = (TopicModel) item.getDataModel();

        // Null or empty content sets empty text, so a recycled row does not keep the previous
        // topic's content.
        if (TextUtils.isEmpty(mTopicModel.getContent())) {
            mTVContent.setText("");
        } else {
            mTVContent.setText("" + mTopicModel.getContent());
        }

        // A shield value of 1 appends an inline image tag after the title. The image getter
        // returns the shield drawable only for the source string exactly as written in the tag and
        // null for any other source. It sets the bounds to the drawable's intrinsic size so the
        // image can be drawn.
        if (mTopicModel.getShield() == 1) {
            mTVTitle.setText(Html.fromHtml(mTopicModel.getTitle() + " <img src=‘ic_mytopic_shield’ />", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable = null;
                    if ("‘ic_mytopic_shield’".equals(source)) {
                        drawable = ResourceUtil.getResources().getDrawable(R.drawable.ic_mytopic_shield);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    return drawable;
                }
            }, null));
        } else {
            mTVTitle.setText(mTopicModel.getTitle());
        }
    }

}
