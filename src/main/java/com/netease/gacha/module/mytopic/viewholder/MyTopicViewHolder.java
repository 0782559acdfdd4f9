/*
 * Binds one topic to a row with its title, hot count and follower count, and opens the post detail
 * screen on click. inflate finds the three text views and sets the click listener once. refresh
 * stores the topic that the listener reads and rewrites every text, so a recycled row keeps
 * nothing from its previous topic.
 */
package com.netease.gacha.module.mytopic.viewholder;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mytopic.model.TopicModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

@LayoutId(layoutId = R.layout.item_my_topic)
public class MyTopicViewHolder extends BaseViewHolder {

    protected TextView mTVTitle;
    protected TextView mTVHot;
    protected TextView mTVFollow;

    protected TopicModel mTopicModel;

    public MyTopicViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mTVTitle = (TextView) view.findViewById(R.id.tv_my_topic_titile);
        mTVHot = (TextView) view.findViewById(R.id.iv_my_topic_hot);
        mTVFollow = (TextView) view.findViewById(R.id.iv_my_topic_follow);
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

        // The hot count is passed through StringUtil.formatCount before being appended to its
        // label, while the follower count is appended as a plain number.
        mTVHot.setText(view.getResources().getString(R.string.mytopic_hot) + StringUtil.formatCount(mTopicModel.getManualHot()));
        mTVFollow.setText(view.getResources().getString(R.string.mypost_follow) + mTopicModel.getSubCount());
        // A shield value of 1 renders the title as HTML with an image tag after it. The getter
        // supplies the shield drawable, sized to its intrinsic bounds, only for that exact source
        // string, and returns null for any other.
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
