/*
 * Binds a recommended topic card: title markers, topic text, its first follow-up comment, a
 * rotating line of recent follow and comment activity, and tags. inflate wires the click targets
 * once. Each target uses the model stored by the latest refresh and does nothing while that model
 * is null. refresh first stops the rotation and resets the tag row, then fills the card through
 * the base-class helpers; a shielded topic hides its text and comment block and gets no tags.
 */
package com.netease.gacha.module.topic.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.VerticalTextview;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.model.TopicDynamicCommentModel;
import com.netease.gacha.module.topic.model.TopicSquareCommentModel;
import com.netease.gacha.module.topic.model.TopicSquareRecommendedModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.item_topic_square_remmend)
public class TopicSquareRecommendViewHolder extends TopicSquareBaseViewHolder {

  private TopicSquareRecommendedModel mRecommendedModel;
  /**
   * Holds the activity lines for mTsFollowComment. The same list is reused and cleared at the
   * start of every refresh.
   */
  private List<String> dynamicStrs;

  public TopicSquareRecommendViewHolder(View view) {
    super(view);
    // Keeps RecyclerView from putting this holder into its recycle pool.
    setIsRecyclable(false);
  }

  @Override
  public void inflate() {
    super.inflate();
    // Tag clicks and the detail tracking below read this flag and report under the recommend
    // labels.
    super.isRecommend = true;
    dynamicStrs = new ArrayList<>();
    mTvTopicContent = (TextView) view.findViewById(R.id.tv_topic_content);
    mRlDynamic = (RelativeLayout) view.findViewById(R.id.rl_dynamic);
    mTsFollowComment = (VerticalTextview) view.findViewById(R.id.ts_follow_comment);

    // The card body and the topic text open the post detail with the comment flag false; the
    // comment block and the comment text pass true.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mRecommendedModel == null) return;
        trackActionStartPostDetail(v.getContext(),mRecommendedModel.getId(), false,isRecommend);
      }
    });
    mTvTopicContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mRecommendedModel == null) return;
        trackActionStartPostDetail(v.getContext(),mRecommendedModel.getId(), false,isRecommend);
      }
    });
    mLLComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mRecommendedModel == null) return;
        trackActionStartPostDetail(v.getContext(),mRecommendedModel.getId(), true,isRecommend);
      }
    });
    mTvCommentContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mRecommendedModel == null) return;
        trackActionStartPostDetail(v.getContext(),mRecommendedModel.getId(), true,isRecommend);
      }
    });
    // Opens the user page of the first follow-up comment's author, which is the same comment
    // fillTopicComment shows.
    mFloorAuthor.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mRecommendedModel == null) return;
        if(mRecommendedModel.getSubSubjects() != null && mRecommendedModel.getSubSubjects().size() > 0){
          TopicSquareCommentModel model = mRecommendedModel.getSubSubjects().get(0);
          if(model.getAuthor() != null){
            UserPageActivity.startUserPage(v.getContext(),model.getAuthor().getUserid());
            TrackUtil.trackEventByIds(R.string.track_eventId_click_recommend_topic,R.string.track_square,R.string.track_recommend_clk_follow_author);
          }
        }
      }
    });
  }

  @Override
  public void refresh(RecyclerItem item) {
    // The rotation is stopped, the lines cleared and the tag row reset before the null check. A
    // null model therefore still leaves these cleared, with no earlier topic's activity still
    // rotating.
    mTsFollowComment.stopScrolling();
    dynamicStrs.clear();
    reductionTagLay();
    mRecommendedModel = (TopicSquareRecommendedModel) item.getDataModel();
    if(mRecommendedModel == null){
      return;
    }
    //话题名
    showTitle(mRecommendedModel.getTitle(), mRecommendedModel.getShowStyle(), !TextUtils.isEmpty(mRecommendedModel.getShowName()), mRecommendedModel.getIsNew() == 1,
        mRecommendedModel.getAudio() ,mRecommendedModel.getImageInfos(), mRecommendedModel.getVedio());

    // Shield 1 hides the topic text and the comment block and skips the tags, so the tag row stays
    // as reductionTagLay left it. The title above is still drawn, with perfect meaning a non-empty
    // showName and new meaning isNew == 1.
    if(mRecommendedModel.getShield() == 1){
      mLLComment.setVisibility(View.GONE);
      mTvTopicContent.setVisibility(View.GONE);
    }else{
      //话题文字内容
      if(!TextUtils.isEmpty(mRecommendedModel.getContent())){
        mTvTopicContent.setVisibility(View.VISIBLE);
        fillRichTxt(mRecommendedModel.getContent(), mTvTopicContent, mRecommendedModel.getAudio(),mRecommendedModel.getImageInfos(), mRecommendedModel.getVedio());
      }else{
        mTvTopicContent.setVisibility(View.GONE);
      }
      //填充评论区
      if(mRecommendedModel.getSubSubjects() != null && mRecommendedModel.getSubSubjects().size() > 0){
        mLLComment.setVisibility(View.VISIBLE);
        // Only the first follow-up comment is shown; the show-more text carries the count of all
        // follow-ups.
        fillTopicComment(mRecommendedModel.getSubSubjects().get(0));
        dynamicStrs.clear();
        if(mRecommendedModel.getDynamics() != null && mRecommendedModel.getDynamics().size() > 0){
          mRlDynamic.setVisibility(View.VISIBLE);
          for (TopicDynamicCommentModel model : mRecommendedModel.getDynamics()) {
            // Each activity becomes one line: type 1 gives "name关注了话题" and type 0 gives
            // "name:content". Other types, and entries without an author, stay empty and are
            // skipped. For example, two follows and one comment with no author give two lines.
            String dynamic = "";
            // 1关注
            if(model.getOperateType() == 1){
              if(model.getAuthor() != null){
                dynamic = model.getAuthor().getUsername() + "关注了话题";
              }
              // 0评论
            }else if(model.getOperateType() == 0){
              if(model.getAuthor() != null){
                dynamic = model.getAuthor().getUsername() + ":" + model.getContent();
              }
            }
            if(!TextUtils.isEmpty(dynamic)){
              dynamicStrs.add(dynamic);
            }
          }
          mTsFollowComment.setTextList(dynamicStrs);
          // Each line is held for 3000 ms, and the change to the next one animates over 1000 ms.
          mTsFollowComment.setTextStillTime(3000L);
          mTsFollowComment.setAnimTime(1000L);
          mTsFollowComment.startScrolling();
        }else{
          mRlDynamic.setVisibility(View.GONE);
        }
        // For example, a follow-up count of 12 gives 查看12条跟帖.
        mTvShowMore.setText("查看" + mRecommendedModel.getFollowPostNum() + "条跟帖");
      }else{
        mLLComment.setVisibility(View.GONE);
      }

      fillTagsLayout(mRecommendedModel.getTags());
    }
  }

}
