/*
 * Binds a post in the all-topics square list: a title with status icons, the first follow-up
 * comment with a follow-up count, and the post's tags, using widgets and helpers inherited from
 * TopicSquareBaseViewHolder. inflate runs the base setup before attaching listeners to the
 * inherited views, and refresh stores the model that those listeners read at tap time. A tap on
 * the item opens post detail with the flag false, a tap on the comment area opens it with the flag
 * true, and a tap on the floor author opens the first follow-up author's user page.
 */
package com.netease.gacha.module.topic.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.topic.model.TopicSquareAllModel;
import com.netease.gacha.module.topic.model.TopicSquareCommentModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;

@LayoutId(layoutId = R.layout.item_topic_square_all)
public class TopicSquareAllViewHolder extends TopicSquareBaseViewHolder {

    /**
     * Model of the bound item, replaced on each refresh; every click handler below reads it.
     */
    private TopicSquareAllModel mAllModel;

    public TopicSquareAllViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        // Must come before the listeners below, which are attached to the inherited views
        // mLLComment, mTvCommentContent and mFloorAuthor.
        super.inflate();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item passes false as the third argument, while both comment areas
                // below pass true; isRecommend is inherited.
                trackActionStartPostDetail(v.getContext(), mAllModel.getId(), false, isRecommend);
            }
        });
        mLLComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackActionStartPostDetail(v.getContext(), mAllModel.getId(), true, isRecommend);
            }
        });
        mTvCommentContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackActionStartPostDetail(v.getContext(), mAllModel.getId(), true, isRecommend);
            }
        });
        mFloorAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first follow-up is shown in the card, so its author is the one opened;
                // a null or empty list or a null author makes the tap do nothing.
                if (mAllModel.getSubSubjects() != null && mAllModel.getSubSubjects().size() > 0) {
                    TopicSquareCommentModel model = mAllModel.getSubSubjects().get(0);
                    if (model.getAuthor() != null) {
                        UserPageActivity.startUserPage(v.getContext(), model.getAuthor().getUserid());
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_all_topic, R.string.track_square,
                                R.string.track_recommend_clk_follow_author);
                    }
                }
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mAllModel = (TopicSquareAllModel) item.getDataModel();
        // Called before the null check, so it runs on every refresh even when the item carries no
        // model.
        reductionTagLay();
        if (mAllModel != null) {
            // The third argument is true when a show name is set, and the fourth is true only when
            // isNew equals 1.
            showTitle(mAllModel.getTitle(), mAllModel.getShowStyle(),
                    !TextUtils.isEmpty(mAllModel.getShowName()),
                    mAllModel.getIsNew() == 1, mAllModel.getAudio(),
                    mAllModel.getImageInfos(), mAllModel.getVedio());
            // For a shielded post fillTagsLayout is skipped too, so the tag area is left as
            // reductionTagLay set it.
            if (mAllModel.getShield() == 1) {//被屏蔽的帖子
                mLLComment.setVisibility(View.GONE);
            } else {
                if (mAllModel.getSubSubjects() != null && mAllModel.getSubSubjects().size() > 0) {
                    mLLComment.setVisibility(View.VISIBLE);
                    fillTopicComment(mAllModel.getSubSubjects().get(0));
                    // For example, a followPostNum of 5 gives "查看5条跟帖", meaning "view 5
                    // follow-ups".
                    mTvShowMore.setText("查看" + mAllModel.getFollowPostNum() + "条跟帖");
                } else {
                    mLLComment.setVisibility(View.GONE);
                }
                fillTagsLayout(mAllModel.getTags());
            }
        }
    }

}
