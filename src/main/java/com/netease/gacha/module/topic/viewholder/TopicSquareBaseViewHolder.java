/*
 * Shared base for topic-square list rows: it binds the views of a topic card, draws the title with
 * inline marker icons, lays out a comment's rich text and attachments, and builds a row of
 * clickable tags. Subclasses call inflate first, then, in their own refresh, call reductionTagLay,
 * showTitle, fillTopicComment and fillTagsLayout, because refresh here does nothing. Attachments
 * go either into one wide 16:9 frame or into a strip of three square slots. fillTopicComment hides
 * every media view before layoutEnclosures turns on only what the current comment needs, so a
 * reused row never keeps an earlier item's media. The isRecommend flag, set by a subclass, decides
 * which tracking label a tag click reports.
 */
package com.netease.gacha.module.topic.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.HighlightUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.VerticalTextview;
import com.netease.gacha.common.view.linkify.ExpandableTextFormatter;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.VideoModel;
import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.module.topic.model.TopicAuthorModel;
import com.netease.gacha.module.topic.model.TopicSquareCommentModel;
import com.netease.gacha.module.topic.model.TopicTagModel;
import com.netease.gacha.network.ImageLoader;

import java.util.List;

public class TopicSquareBaseViewHolder extends BaseViewHolder{

  /**
   * Width of the single wide picture: the screen width minus 81dp. On a 1080px screen at density
   * 3, 81dp is 243px, which gives 837px. The 16:9 height used below is then 837 / 16 * 9 = 468px,
   * because integer division drops the remainder before the multiply.
   */
  protected static final int PIC_SINGLE= ScreenUtil.screenWidth - ScreenUtil.dpToPx(81);
  /**
   * Side of each square slot in the three-slot strip: the screen width minus 87dp, split three
   * ways. On the same 1080px, density-3 screen this is (1080 - 261) / 3 = 273px.
   */
  protected static final int THREE_WIDTH = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(87)) / 3;

  protected TextView mTvTopicTitle;
  protected ImageView mIvTopicDegree;
  protected TextView mTvCommentContent;

  protected LinearLayout mLLComment;
  protected TextView mFloorTxt;
  protected TextView mFloorAuthor;
  protected TextView mFloorTime;

  protected FrameLayout mFlMedia;//第一个子控件
  protected SimpleDraweeView mSdvPic;
  protected ImageView mTopicVideo;
  protected ImageView mTopicMusic;
  protected View mLlContainerMedia;//第二个子控件,三图,音频视频混合
  protected View mIlmediaOne;
  protected View mIlmediaTwo;
  protected View mIlmediaThree;
  protected SimpleDraweeView mSdvMedia0;
  protected SimpleDraweeView mSdvMedia1;
  protected SimpleDraweeView mSdvMedia2;
  protected ImageView mIvMusic0;
  protected ImageView mIvVideo0;
  protected ImageView mIvVideo1;

  protected TextView mTvShowMore;
  protected HorizontalScrollView mHsTagView;
  protected LinearLayout mTagGroup;
  /**
   * The recommend subclass sets this to true in its inflate. It is read when a tag is clicked, to
   * choose the tracking label.
   */
  protected boolean isRecommend;

  /**
   * Created once in inflate and shared by every fillRichTxt call on this holder.
   */
  protected ExpandableTextFormatter richTextViewHelper;

  /**
   * These three stay null here; the recommend subclass binds them in its inflate.
   */
  protected TextView mTvTopicContent;
  protected RelativeLayout mRlDynamic;
  protected VerticalTextview mTsFollowComment;

  public TopicSquareBaseViewHolder(View parent) {
    super(parent);
  }

  @Override
  public void inflate() {
    mTvTopicTitle = (TextView) view.findViewById(R.id.tv_topic_title);
    mTvCommentContent = (TextView) view.findViewById(R.id.tv_comment_content);
    mIvTopicDegree = (ImageView) view.findViewById(R.id.iv_topic_degree);
    mLLComment = (LinearLayout) view.findViewById(R.id.ll_comment);
    mFloorTxt = (TextView) view.findViewById(R.id.floor_txt);
    mFloorAuthor = (TextView) view.findViewById(R.id.floor_author);
    mFloorTime = (TextView) view.findViewById(R.id.floor_time);
    mFlMedia = (FrameLayout) view.findViewById(R.id.fl_media);
    mSdvPic = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
    // The picture height is fixed once, at 16:9 of PIC_SINGLE, matching the thumbnail size that
    // layoutEnclosures requests for a single image.
    mSdvPic.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PIC_SINGLE / 16 * 9));
    mTopicVideo = (ImageView) view.findViewById(R.id.topic_video);
    mTopicMusic = (ImageView) view.findViewById(R.id.topic_music);
    mLlContainerMedia = view.findViewById(R.id.ll_container_three_media);
    mIlmediaOne = view.findViewById(R.id.sf_media_0);
    mIlmediaTwo = view.findViewById(R.id.sf_media_1);
    mIlmediaThree = view.findViewById(R.id.sf_media_2);
    mSdvMedia0 = (SimpleDraweeView) view.findViewById(R.id.sdv_three_media0);
    mSdvMedia1 = (SimpleDraweeView) view.findViewById(R.id.sdv_three_media1);
    mSdvMedia2 = (SimpleDraweeView) view.findViewById(R.id.sdv_three_media2);
    mIvMusic0 = (ImageView) view.findViewById(R.id.iv_media_music0);
    mIvVideo0 = (ImageView) view.findViewById(R.id.iv_media_video0);
    mIvVideo1 = (ImageView) view.findViewById(R.id.iv_media_video1);
    mTvShowMore = (TextView) view.findViewById(R.id.tv_show_more);
    mHsTagView = (HorizontalScrollView) view.findViewById(R.id.hs_tag_view);
    mTagGroup = (LinearLayout) view.findViewById(R.id.tag_group);
    // Built with a TextLinkifier and a maximum length of 70, which applies to every text passed
    // through fillRichTxt.
    richTextViewHelper = new ExpandableTextFormatter(new TextLinkifier());
    richTextViewHelper.setMaxLength(70);
  }

  /**
   * Binds nothing; each subclass overrides it and uses the protected helpers below.
   */
  @Override
  public void refresh(RecyclerItem item) {

  }

  /**
   * Builds the title as plain text with marker words, then hands each marker to
   * HighlightUtil.applySpan with its drawable. For showStyle 0, the perfect badge sits in the side
   * icon, which is INVISIBLE rather than GONE when absent, so its space stays. For any other
   * style, the side icon shows hot (1) or explode (anything else), and perfect moves into the text
   * instead. Example: title "A", style 1, perfect, new, with audio gives "ic_perfect A ic_new
   * ic_music ".
   */
  protected void showTitle(String title, int showStyle, boolean isPerfect, boolean isNew, AudioModel audio, List<ImageInfoModel> imageInfoModelList, VideoModel vedio){
    String result = title + " ";
    if(showStyle == 0){
      if(isPerfect){
        mIvTopicDegree.setVisibility(View.VISIBLE);
        mIvTopicDegree.setImageResource(R.drawable.topic_perfect);
      }else{
        mIvTopicDegree.setVisibility(View.INVISIBLE);
      }
    }else{
      mIvTopicDegree.setVisibility(View.VISIBLE);
      if(showStyle == 1){
        mIvTopicDegree.setImageResource(R.drawable.topic_hot);
      }else{
        mIvTopicDegree.setImageResource(R.drawable.topic_explode);
      }
      if(isPerfect){
        result = "ic_perfect " + result;
      }
    }
    if(isNew){
      result += "ic_new ";
    }
    if(audio != null){
      result += "ic_music ";
    }
    if(imageInfoModelList != null && imageInfoModelList.size() > 0){
      result += "ic_pic ";

    }
    if(vedio != null){
      // The last marker, so it takes no trailing space.
      result += "ic_video";
    }
    SpannableString spanext = new SpannableString(result);
    // The perfect marker is scaled by 1.05; the others use 1.
    HighlightUtil.applySpan(view.getContext(),result,spanext, "ic_perfect", R.drawable.topic_perfect, 1.05F);
    HighlightUtil.applySpan(view.getContext(),result,spanext, "ic_new", R.drawable.topic_new, 1F);
    HighlightUtil.applySpan(view.getContext(),result,spanext, "ic_music", R.drawable.icon_music, 1F);
    HighlightUtil.applySpan(view.getContext(),result,spanext, "ic_pic", R.drawable.ic_picture, 1F);
    HighlightUtil.applySpan(view.getContext(),result,spanext, "ic_video", R.drawable.ic_video, 1F);
    mTvTopicTitle.setText(spanext);
  }

  /**重置标签布局为隐藏*/
  public void reductionTagLay(){
    // Must run before fillTagsLayout on every bind, because that method only appends tag views and
    // leaves this hidden state untouched when the tag list is null or empty.
    mTagGroup.removeAllViews();
    mHsTagView.setVisibility(View.INVISIBLE);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(0,0,0, ScreenUtil.dpToPx(15));
    mHsTagView.setLayoutParams(params);
  }

  /**
   * Fills the comment block from one comment model: the floor number with the 楼 suffix, the time,
   * the rich text (GONE when empty), the author name and the attachments. A null author leaves
   * whatever name the view already held.
   */
  protected void fillTopicComment(final TopicSquareCommentModel model){
    mFloorTxt.setText(model.getFloor() + "楼");//楼层
    mFloorTime.setText(model.getCreateTime());//创建时间
    if(!TextUtils.isEmpty(model.getContent())){
      mTvCommentContent.setVisibility(View.VISIBLE);
      fillRichTxt(model.getContent(), mTvCommentContent, model.getAudio(), model.getImageInfos(), model.getVedio());
    }else{
      mTvCommentContent.setVisibility(View.GONE);
    }
    TopicAuthorModel author = model.getAuthor();
    if (author != null){
      mFloorAuthor.setText(author.getUsername());
    }
    // Every attachment view is hidden, and the third slot made visible again, before
    // layoutEnclosures runs. That method and its helpers only switch views on or hide the third
    // slot, so without this reset an earlier comment's markers would keep showing.
    mFlMedia.setVisibility(View.GONE);
    mLlContainerMedia.setVisibility(View.GONE);
    mTopicVideo.setVisibility(View.GONE);
    mTopicMusic.setVisibility(View.GONE);
    mIlmediaThree.setVisibility(View.VISIBLE);
    mIvMusic0.setVisibility(View.GONE);
    mIvVideo0.setVisibility(View.GONE);
    mIvVideo1.setVisibility(View.GONE);

    layoutEnclosures(model);
  }

  /**填持话题标签*/
  protected void fillTagsLayout(List<TopicTagModel> tags){
    final LinearLayout.LayoutParams tag_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int dp15 = ScreenUtil.dpToPx(15);
    if(tags != null && tags.size() > 0){
      mHsTagView.setVisibility(View.VISIBLE);
      tag_params.setMargins(0,dp15,0,dp15);
      mHsTagView.setLayoutParams(tag_params);
      for (int i = 0; i < tags.size(); i++) {
        final TopicTagModel tag = tags.get(i);
        // Inflated with a null parent, so its layout params are set by hand just below.
        TextView tagView = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.item_tag_new_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (i != tags.size() - 1) {
          int dp = ScreenUtil.dpToPx(12);
          params.setMargins(0, 0, dp, 0);
        } else {
          params.setMargins(0, 0, 0, 0);
        }
        tagView.setLayoutParams(params);
        tagView.setText(tag.getName());
        tagView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Opens the tag result screen for this tag's name with the argument 1, then logs the
            // click under the recommend or the all label, depending on isRecommend.
            TagResultActivity.start(v.getContext(), tag.getName(), 1);
            if (isRecommend) {
              TrackUtil.trackEventByIds(R.string.track_eventId_click_recommend_topic, R.string.track_square, R.string.track_recommend_clk_tag_result);
            } else {
              TrackUtil.trackEventByIds(R.string.track_eventId_click_recommend_topic, R.string.track_square, R.string.track_all_clk_tag_result);
            }
          }
        });
        mTagGroup.addView(tagView);
      }
    }
  }

  /**启动帖子详情页面*/
  protected void trackActionStartPostDetail(Context context, String id, boolean isClkComment,boolean isRecommend) {
    PostDetailAllActivity.startSticky(context, id, isClkComment);
    if(isRecommend){
      TrackUtil.trackEventByIds(R.string.track_eventId_click_recommend_topic, R.string.track_square, R.string.track_recommend_topic_main);
    }else{
      TrackUtil.trackEventByIds(R.string.track_eventId_click_all_topic, R.string.track_square, R.string.track_recommend_topic_main);
    }
  }

  /**布局附件,控制第二子控件显示和各控件显示*/
  protected void layoutEnclosures(TopicSquareCommentModel model){
    // 音频
    if(model.getAudio() != null && model.getVedio() == null && model.getImageInfos() == null){
      mFlMedia.setVisibility(View.VISIBLE);
      mTopicMusic.setVisibility(View.VISIBLE);
      mSdvPic.setImageURI(Uri.parse(model.getAudio().getAlbumImg()));
      // 视频
    }else if(model.getVedio() != null && model.getAudio() == null && model.getImageInfos() == null){
      mFlMedia.setVisibility(View.VISIBLE);
      mTopicVideo.setVisibility(View.VISIBLE);
      mSdvPic.setImageURI(Uri.parse(model.getVedio().getVideoImgUrl()));
      // 单图
    }else if(model.getImageInfos() != null && model.getImageInfos().size() == 1 &&
        model.getAudio() == null && model.getVedio() == null){
      mFlMedia.setVisibility(View.VISIBLE);
      // Requested at PIC_SINGLE wide by its 16:9 height, matching the frame height set in inflate.
      ImageLoader.setWebpThumbnail(mSdvPic, model.getImageInfos().get(0).getImageId(), PIC_SINGLE ,PIC_SINGLE / 16 * 9, 30);
      // 混合
    }else if(model.getImageInfos() != null || model.getAudio() != null || model.getVedio() != null){
      mLlContainerMedia.setVisibility(View.VISIBLE);
      if(model.getAudio() != null){
        mSdvMedia0.setImageURI(Uri.parse(model.getAudio().getAlbumImg()));
        mIvMusic0.setVisibility(View.VISIBLE);
        audioPicAndVideoLay(model);
      }else{
        picsAndVideoLay(model);
      }
    }
  }

  /**填充富文本*/
  protected void fillRichTxt(String content, TextView textView, AudioModel audio, List<ImageInfoModel> imageInfos, VideoModel video){
    // The formatter's fifth and sixth arguments are always passed as null here.
    richTextViewHelper.formatContent(content,textView,audio,imageInfos,null,null,video);
  }

  /**
   * Fills the strip when there is no audio. One image goes in slot 0; a video then goes in slot 1
   * with mIvVideo0, and the third slot is made INVISIBLE. Two images go in slots 0 and 1, then a
   * video goes in slot 2 with mIvVideo1, or the third slot is made INVISIBLE when there is no
   * video. With three or more, the first three images fill the strip and any video is not shown.
   * With no images, nothing is drawn here.
   */
  private void picsAndVideoLay(TopicSquareCommentModel model){
    List<ImageInfoModel> imageInfos = model.getImageInfos();
    if(imageInfos != null && imageInfos.size() > 0){
      int size = imageInfos.size();
      if(size == 1){
        ImageLoader.setWebpThumbnail(mSdvMedia0, model.getImageInfos().get(0).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
        if(model.getVedio() != null){
          mSdvMedia1.setImageURI(Uri.parse(model.getVedio().getVideoImgUrl()));
          mIvVideo0.setVisibility(View.VISIBLE);
          mIlmediaThree.setVisibility(View.INVISIBLE);
        }
      } else if(size == 2){
        ImageLoader.setWebpThumbnail(mSdvMedia0, model.getImageInfos().get(0).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
        ImageLoader.setWebpThumbnail(mSdvMedia1, model.getImageInfos().get(1).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
        if(model.getVedio() != null){
          mSdvMedia2.setImageURI(Uri.parse(model.getVedio().getVideoImgUrl()));
          mIvVideo1.setVisibility(View.VISIBLE);
        }else{
          mIlmediaThree.setVisibility(View.INVISIBLE);
        }
      }else if(size > 2){
        ImageLoader.setWebpThumbnail(mSdvMedia0, model.getImageInfos().get(0).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
        ImageLoader.setWebpThumbnail(mSdvMedia1, model.getImageInfos().get(1).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
        ImageLoader.setWebpThumbnail(mSdvMedia2, model.getImageInfos().get(2).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
      }
    }
  }

  /**
   * Fills slots 1 and 2 after layoutEnclosures has put the audio art in slot 0. One image goes to
   * slot 1, then a video goes in slot 2, or the third slot is made INVISIBLE. With two or more
   * images, the first two go in slots 1 and 2, and a video or any later images are dropped. With
   * no images, a video goes in slot 1 with mIvVideo0 and the third slot is made INVISIBLE.
   */
  private void audioPicAndVideoLay(TopicSquareCommentModel model){
    List<ImageInfoModel> imageInfos = model.getImageInfos();
    if(imageInfos != null && imageInfos.size() > 0){
      int size = imageInfos.size();
      if(size == 1){
        ImageLoader.setWebpThumbnail(mSdvMedia1, model.getImageInfos().get(0).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
        if(model.getVedio() != null){
          mSdvMedia2.setImageURI(Uri.parse(model.getVedio().getVideoImgUrl()));
          mIvVideo1.setVisibility(View.VISIBLE);
        }else{
          mIlmediaThree.setVisibility(View.INVISIBLE);
        }
      }else if(size > 1){
        ImageLoader.setWebpThumbnail(mSdvMedia1, model.getImageInfos().get(0).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
        ImageLoader.setWebpThumbnail(mSdvMedia2, model.getImageInfos().get(1).getImageId(), THREE_WIDTH, THREE_WIDTH, 30);
      }
    }else{
      if(model.getVedio() != null){
        mSdvMedia1.setImageURI(Uri.parse(model.getVedio().getVideoImgUrl()));
        mIvVideo0.setVisibility(View.VISIBLE);
        mIlmediaThree.setVisibility(View.INVISIBLE);
      }
    }
  }

}
