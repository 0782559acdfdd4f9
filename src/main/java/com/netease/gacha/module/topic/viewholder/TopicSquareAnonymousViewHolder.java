/*
 * Binds an anonymous post: a random background colour, a title with inline icons for quality, new,
 * audio, picture and video, content passed through an expandable formatter, and a horizontal row
 * of tag chips. inflate picks the colour and creates the formatter, so the colour does not change
 * when refresh binds a new post. refresh builds the title as text with marker words and then has
 * HighlightUtil turn each marker into a drawable. Taps on the item or the content open post detail
 * for the model stored by the latest refresh, and a tap on a tag opens the tag result screen.
 */
package com.netease.gacha.module.topic.viewholder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.HighlightUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.linkify.ExpandableTextFormatter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.module.topic.model.TopicSquareAnonymousModel;
import com.netease.gacha.module.topic.model.TopicTagModel;

import java.util.List;
import java.util.Random;

@LayoutId(layoutId = R.layout.item_topic_anonymous)
public class TopicSquareAnonymousViewHolder extends BaseViewHolder {

    private TextView mTvTopicTitle;
    private TextView mTvTopicContent;
    private ImageView mIvTopicDegree;
    private HorizontalScrollView mHsTagView;
    private LinearLayout mTagGroup;

    private TopicSquareAnonymousModel anonymousModel;
    /**
     * Colour resource ids; one is picked at random in inflate.
     */
    private int[] colors;
    /**
     * Created once in inflate and reused for every post this holder shows.
     */
    protected ExpandableTextFormatter richTextViewHelper;

    public TopicSquareAnonymousViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        colors = new int[]{R.color.anonymous_green_bg, R.color.anonymous_black_bg, R.color.anonymous_red_bg, R.color.anonymous_purple_bg};
        mTvTopicTitle = (TextView) view.findViewById(R.id.tv_topic_title);
        mTvTopicContent = (TextView) view.findViewById(R.id.tv_topic_content);
        mIvTopicDegree = (ImageView) view.findViewById(R.id.iv_topic_degree);

        Random random = new Random();
        // nextInt(colors.length) returns 0 to 3 here, always a valid index into the four colours.
        view.setBackgroundColor(ResourceUtil.getColor(colors[random.nextInt(colors.length)]));//填充背景颜色
        mHsTagView = (HorizontalScrollView) view.findViewById(R.id.hs_tag_view);
        mTagGroup = (LinearLayout) view.findViewById(R.id.tag_group);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackActionStartPostDetail(v);
            }
        });

        richTextViewHelper = new ExpandableTextFormatter(new TextLinkifier());
        // A length limit of 70 for the content text is given to the formatter, which applies it.
        richTextViewHelper.setMaxLength(70);
        mTvTopicContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackActionStartPostDetail(v);
            }
        });
    }

    private void trackActionStartPostDetail(View v) {
        // Uses the id of the model stored by the latest refresh, so it opens whichever post is
        // currently bound.
        PostDetailAllActivity.startSticky(v.getContext(), anonymousModel.getId(), false);
        TrackUtil.trackEventByIds(R.string.track_eventId_click_recommend_topic, R.string.track_square,
                R.string.track_recommend_topic_main);
    }

    @Override
    public void refresh(RecyclerItem item) {
        anonymousModel = (TopicSquareAnonymousModel) item.getDataModel();
        if (anonymousModel != null) {
            // The trailing space separates the title from the marker words appended below.
            String sb = anonymousModel.getTitle() + " ";
            int showStyle = anonymousModel.getShowStyle();
            // In style 0 the quality badge goes in the degree image when a show name is set;
            // INVISIBLE rather than GONE keeps its space. In any other style the degree image
            // shows hot for 1 or explode for any other value, and the quality badge moves into the
            // title as a prefix marker.
            if (showStyle == 0) {//普通帖子类型
                if (!TextUtils.isEmpty(anonymousModel.getShowName())) {
                    mIvTopicDegree.setVisibility(View.VISIBLE);
                    mIvTopicDegree.setImageResource(R.drawable.topic_perfect);
                } else {
                    mIvTopicDegree.setVisibility(View.INVISIBLE);
                }
            } else {//爆贴和热铁的标记
                mIvTopicDegree.setVisibility(View.VISIBLE);
                if (showStyle == 1) {
                    mIvTopicDegree.setImageResource(R.drawable.topic_hot);
                } else {
                    mIvTopicDegree.setImageResource(R.drawable.topic_explode);
                }

                if (!TextUtils.isEmpty(anonymousModel.getShowName())) {
                    // For example, a title "Hi" with style 1, a show name set and isNew 1 gives
                    // "ic_perfect Hi ic_new ".
                    sb = "ic_perfect " + sb;
                }
            }

            if (anonymousModel.getIsNew() == 1) {//新帖标识
                sb = sb + "ic_new ";
            }

            if (anonymousModel.getAudio() != null) {//语音标识
                sb = sb + "ic_music ";
            }

            if (anonymousModel.getImageInfos() != null && anonymousModel.getImageInfos().size() > 0) {//图片标识
                sb = sb + "ic_pic ";
            }

            if (anonymousModel.getVedio() != null) {//视频标识
                // The last marker needs no trailing space because nothing follows it.
                sb = sb + "ic_video";
            }

            SpannableString ss = new SpannableString(sb);

            // Each marker word is paired with its drawable and a scale; the quality icon uses 1.1
            // and the others 1.
            HighlightUtil.applySpan(view.getContext(), sb, ss, "ic_perfect", R.drawable.topic_perfect, 1.1f);
            HighlightUtil.applySpan(view.getContext(), sb, ss, "ic_new", R.drawable.topic_new, 1f);
            HighlightUtil.applySpan(view.getContext(), sb, ss, "ic_music", R.drawable.icon_music, 1f);
            HighlightUtil.applySpan(view.getContext(), sb, ss, "ic_pic", R.drawable.ic_picture, 1f);
            HighlightUtil.applySpan(view.getContext(), sb, ss, "ic_video", R.drawable.ic_video, 1f);

            mTvTopicTitle.setText(ss);

            // A shielded post hides its content and its tag row; the row is INVISIBLE, so it still
            // takes up space.
            if (anonymousModel.getShield() == 1) {//被屏蔽的帖子
                mTvTopicContent.setVisibility(View.GONE);
                mHsTagView.setVisibility(View.INVISIBLE);
            } else {
                if (!TextUtils.isEmpty(anonymousModel.getContent())) {
                    mTvTopicContent.setVisibility(View.VISIBLE);
                    // The audio, images and video are passed along with the text, with two null
                    // arguments in between.
                    richTextViewHelper.formatContent(anonymousModel.getContent(), mTvTopicContent,
                            anonymousModel.getAudio(), anonymousModel.getImageInfos(), null, null,
                            anonymousModel.getVedio());
                } else {
                    mTvTopicContent.setVisibility(View.GONE);
                }
                fillTagsLayout();
            }
        }
    }

    private void fillTagsLayout() {
        // Reads tags from the model stored in refresh, so it must run after that field is set.
        final List<TopicTagModel> tagModels = anonymousModel.getTags();
        if (tagModels != null && tagModels.size() > 0) {
            mHsTagView.setVisibility(View.VISIBLE);
            // Clears the chips left by the previous post before adding this post's chips.
            mTagGroup.removeAllViews();
            for (int i = 0; i < tagModels.size(); i++) {
                final TopicTagModel tagModel = tagModels.get(i);
                // Inflated with no parent, so the layout params are built and set by hand below.
                TextView tvTab = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.item_tag_new_view, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every chip except the last gets a 12dp right margin; for three tags the margins
                // are 12dp, 12dp and 0.
                if (i != tagModels.size() - 1) {
                    params.setMargins(0, 0, ScreenUtil.dpToPx(12.0F), 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                tvTab.setLayoutParams(params);
                tvTab.setText(tagModel.getName());
                tvTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the tag's name and 1 to the tag result screen; the tag id is not
                        // used here.
                        TagResultActivity.start(view.getContext(), tagModel.getName(), 1);
                    }
                });
                mTagGroup.addView(tvTab);
            }
        } else {
            // With no tags the row is only hidden, and any chips from an earlier post stay in
            // mTagGroup until the next non-empty list clears them.
            mHsTagView.setVisibility(View.INVISIBLE);
        }
    }

}
