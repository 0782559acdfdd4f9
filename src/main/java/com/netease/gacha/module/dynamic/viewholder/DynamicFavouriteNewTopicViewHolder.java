/*
 * Shows one feed row in which a user took part in a topic. The row holds the acting user, a short
 * rich text, and a card for the topic post with audio, images or video, plus heat and follow-post
 * counts. inflate looks up every view once, fixes which header block shows, and builds a text
 * formatter with a maximum length of 70. refresh then recreates each click handler around the
 * current item's model and checks the card for the shielded, deleted and normal states in that
 * order; only the normal state fills media. Playback goes through the instance from
 * VideoPlayer.getInstance(), AppSettings' playing-music id and PlayState events on the default
 * EventBus.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.audio.VideoPlayer;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.linkify.ExpandableTextFormatter;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareFrameLayout;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicFavouriteNewTopicViewHolderItem;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.VideoModel;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.VideoWebActivity;
import com.netease.gacha.network.ImageUrlBuilder;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_dynamic_detailed_favourite_newtopic)
public class DynamicFavouriteNewTopicViewHolder extends BaseViewHolder {

    private RelativeLayout mRlMyCircle;

    private LinearLayout mLlRecommandCircle;

    private SimpleDraweeView mSdvAuthorAvatar;

    private TextView mTvAuthorNickname;

    private TextView mTvCreatetime;

    private TextView mTvType;

    private LinearLayout mLlShield;

    private TextView mTvTitle;

    private TextView mTv_rich_text;

    private LinearLayout mLl_container_three_picture;

    /**
     * The three arrays are parallel: index i of the pictures, the gif tags and the square frames
     * belongs to the same cell, so refresh can show or hide a whole cell by index.
     */
    private SimpleDraweeView[] mSdv_three_pictures;

    private ImageView[] mIv_three_picture_tag_gifs;

    private SquareFrameLayout[] mSquareFrameLayout;

    private TextView mTv_more_pic_count;

    private FrameLayout mFlVideo;

    private ImageView mIvSurround;

    private SimpleDraweeView mSdvVideo;

    private RelativeLayout mRlMusic;

    private TextView mMusicName;

    private TextView mSingerName;

    private SimpleDraweeView mSdvMusic;

    private ImageView mIvSongPaly;

    private TextView mTvHotNum;

    private TextView mTvText;

    private TextView mTvFollowNum;

    private TextView mOriginalAutorName;

    private LinearLayout mLlMasterPost;

    private ImageView mIvIconAuthor;

    private ImageView mIvPostState;

    private FrameLayout mFlOnePic;

    private SimpleDraweeView mOnePic;

    private LinearLayout mLlThreePic;

    private ImageView mIvOnePicGif;

    private TextView mTvPostStateDec;

    private RelativeLayout mRlNewTopicBottom;

    /**
     * Obtained through VideoPlayer.getInstance() in inflate; the audio click handler starts
     * playback on it and releases it.
     */
    private VideoPlayer musicPlayer;

    /**
     * Built once in inflate; each refresh passes it the rich text, the target view and the
     * attachments to format.
     */
    private ExpandableTextFormatter richTextViewHelper;

    private View mViewFavorateLine;

    private LinearLayout mLlMasterAuthor;

    public DynamicFavouriteNewTopicViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        musicPlayer = VideoPlayer.getInstance();

        mRlMyCircle = (RelativeLayout) view.findViewById(R.id.rl_mycircle);
        // This holder always shows the my-circle header and hides the recommended-circle block;
        // refresh never changes either.
        mRlMyCircle.setVisibility(View.VISIBLE);

        mLlRecommandCircle = (LinearLayout) view.findViewById(R.id.ll_recommandcircle);
        mLlRecommandCircle.setVisibility(View.GONE);

        mSdvAuthorAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_author_avatar);

        mTvAuthorNickname = (TextView) view.findViewById(R.id.tv_author_nick_name);

        mTvCreatetime = (TextView) view.findViewById(R.id.tv_create_time);

        mTvType = (TextView) view.findViewById(R.id.tv_type);

        mLlShield = (LinearLayout) view.findViewById(R.id.ll_shield);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);

        mLl_container_three_picture = (LinearLayout) view.findViewById(R.id
                .ll_container_three_picture);
        // Slots are filled in index order 0 to 2, matching the order refresh uses for the image
        // ids.
        mSdv_three_pictures = new SimpleDraweeView[3];
        mSdv_three_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture0);
        mSdv_three_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture1);
        mSdv_three_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture2);

        mIv_three_picture_tag_gifs = new ImageView[3];
        mIv_three_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id
                .iv_three_picture_tag_gif0);
        mIv_three_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id
                .iv_three_picture_tag_gif1);
        mIv_three_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id
                .iv_three_picture_tag_gif2);

        mSquareFrameLayout = new SquareFrameLayout[3];
        mSquareFrameLayout[0] = (SquareFrameLayout) view.findViewById(R.id.sf_media_0);
        mSquareFrameLayout[1] = (SquareFrameLayout) view.findViewById(R.id.sf_media_1);
        mSquareFrameLayout[2] = (SquareFrameLayout) view.findViewById(R.id.sf_media_2);
        mTv_more_pic_count = (TextView) view.findViewById(R.id.tv_more_pic_count);

        mFlVideo = (FrameLayout) view.findViewById(R.id.fl_video);

        mSdvVideo = (SimpleDraweeView) view.findViewById(R.id.sdv_videoimg);

        mRlMusic = (RelativeLayout) view.findViewById(R.id.rl_music);

        mMusicName = (TextView) view.findViewById(R.id.tv_song_name);

        mSingerName = (TextView) view.findViewById(R.id.tv_singer_name);

        mSdvMusic = (SimpleDraweeView) view.findViewById(R.id.sdv_song);

        mIvSongPaly = (ImageView) view.findViewById(R.id.iv_song_paly);

        mLlShield = (LinearLayout) view.findViewById(R.id.ll_shield);

        mTvHotNum = (TextView) view.findViewById(R.id.tv_hotnum);

        mTvText = (TextView) view.findViewById(R.id.tv_text);

        mTvFollowNum = (TextView) view.findViewById(R.id.tv_follownum);

        mIvSurround = (ImageView) view.findViewById(R.id.iv_surround);

        mOriginalAutorName = (TextView) view.findViewById(R.id.tv_original_author_name);

        mLlMasterPost = (LinearLayout) view.findViewById(R.id.ll_masterpost);

        mIvIconAuthor = (ImageView) view.findViewById(R.id.iv_authoricon);

        mIvPostState = (ImageView) view.findViewById(R.id.iv_post_state);

        mTvPostStateDec = (TextView) view.findViewById(R.id.tv_post_state_dec);

        // The single-image frame is used when the post has exactly one image; for two or more
        // images the three-slot row is used instead.
        mFlOnePic = (FrameLayout) view.findViewById(R.id.fl_onepicture);
        mLlThreePic = (LinearLayout) view.findViewById(R.id.ll_threepicture);
        mOnePic = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture);
        mIvOnePicGif = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif);

        mRlNewTopicBottom = (RelativeLayout) view.findViewById(R.id.rl_newtopic_bottom);

        mViewFavorateLine = view.findViewById(R.id.view_favorate_line);

        mLlMasterAuthor = (LinearLayout) view.findViewById(R.id.ll_masterauthor);

        richTextViewHelper = new ExpandableTextFormatter(new TextLinkifier());
        // Rich text longer than 70 is shortened by the formatter.
        richTextViewHelper.setMaxLength(70);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The model is final so the anonymous handlers can capture it; all handlers are recreated
        // on every refresh, so they never point at the model of the item the view showed before.
        final DynamicModel dynamicModel = (DynamicModel) item.getDataModel();

        // Media for the card comes from the topic post, while the rich text below is formatted
        // with the dynamic's own images and video.
        VideoModel video = dynamicModel.getTopicPost().getVideo();
        final AudioModel audio = dynamicModel.getTopicPost().getAudio();
        // Only a shown item with audio hears PlayState events, and only while this row is attached.
        keepOnBusWhileAttached(audio != null ? item : null);

        String[] imagesID = dynamicModel.getTopicPost().getImagesID();

        mTvAuthorNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), dynamicModel.getAuthorID());
            }
        });
        mSdvAuthorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), dynamicModel.getAuthorID());
            }
        });

        mTvAuthorNickname.setText(dynamicModel.getAuthorNickName());

        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(dynamicModel.getAuthorAvatar(), 36, 36);
        mSdvAuthorAvatar.setImageURI(uri);

        mTvCreatetime.setText(TimeUtil.format(dynamicModel.getCreateTime()));

        mTvType.setText("参与了话题");

        // An empty rich text is replaced with a default inside the model itself, so later binds of
        // the same item already find text there.
        if (TextUtils.isEmpty(dynamicModel.getRichText())) {
            dynamicModel.setRichText("我参与了一个话题");
        }
        mTv_rich_text.setVisibility(View.VISIBLE);
        richTextViewHelper.formatContent(dynamicModel.getRichText(),
                mTv_rich_text, audio, null, dynamicModel.getImagesID(), null, dynamicModel
                        .getVideo());
        mTv_rich_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A type 8 dynamic opens the follow-post screen with the dynamic's own id; any
                // other type opens the topic post sticky, and does nothing when there is no topic
                // post. The row click below uses the same rule.
                if (dynamicModel.getType() == 8) {
                    FollowPostActivity.start(view.getContext(), dynamicModel.getId());
                } else {
                    if (dynamicModel.getTopicPost() != null) {
                        PostDetailAllActivity.startSticky(view.getContext(),
                                dynamicModel.getTopicPost().getId(), false);
                    }
                }
            }
        });

        mTvTitle.setText(dynamicModel.getTopicPost().getTitle());

        mOriginalAutorName.setText(dynamicModel.getTopicPost().getAuthorNickName());
        mOriginalAutorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), dynamicModel.getTopicPost()
                        .getAuthorID());
            }
        });

        // The heat count is formatted by StringUtil.formatCount and given a fixed suffix label.
        mTvHotNum.setText(StringUtil.formatCount(dynamicModel.getTopicPost().getHot()) + "热度");

        // With follow posts, the count is shown and clamped at 999, so 1500 shows "999" and 42
        // shows "42", and the surround icon is hidden; with none, the count is blank and the icon
        // and an alternate label are shown.
        if (dynamicModel.getTopicPost().getFollowPostNum() > 0) {
            mTvText.setText("条跟帖");
            mTvFollowNum.setText(dynamicModel.getTopicPost().getFollowPostNum() > 999 ? "999" : dynamicModel
                    .getTopicPost().getFollowPostNum() + "");
            mIvSurround.setVisibility(View.GONE);
        } else {
            mTvText.setText("去围观");
            mTvFollowNum.setText("");
            mIvSurround.setVisibility(View.VISIBLE);
        }


        // Opens the topic post after recording a tracking event; the deleted branch below replaces
        // this handler with one that does nothing.
        mLlMasterPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEventByIds(R.string.track_eventId_topicstream,
                        R.string.track_category_postdetail, R.string.track_masterpost);
                PostDetailAllActivity.startSticky(view.getContext(), dynamicModel.getTopicPost()
                        .getId(), false);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEventByIds(R.string.track_eventId_topicstream,
                        R.string.track_category_postdetail, R.string.track_clickcard);
                if (dynamicModel.getType() == 8) {
                    FollowPostActivity.start(view.getContext(), dynamicModel.getId());
                } else {
                    if (dynamicModel.getTopicPost() != null) {
                        PostDetailAllActivity.startSticky(view.getContext(),
                                dynamicModel.getTopicPost().getId(), false);
                    }
                }
            }
        });
        // These four settings are the normal look of the card. They are reset on every bind
        // because the deleted branch changes all four, and a recycled view would otherwise keep
        // the deleted look.
        mRlNewTopicBottom.setVisibility(View.VISIBLE);
        mLlMasterPost.setBackgroundColor(Color.parseColor("#f9f9f9"));
        mViewFavorateLine.setVisibility(View.VISIBLE);
        mLlMasterAuthor.setVisibility(View.VISIBLE);
        // Shielding is checked before deletion, so a post that is both shows the shielded state.
        if (dynamicModel.getTopicPost().isShield()) {
            mLlShield.setVisibility(View.VISIBLE);
            // The shielded state keeps author icon, title and author name visible, shows the
            // banner on a transparent background, and hides all three media blocks.
            mLlShield.setBackgroundResource(R.color.transparent);
            mTvPostStateDec.setText("话题被屏蔽了...");
            mIvPostState.setImageResource(R.drawable.masterpost_shield);
            mIvIconAuthor.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            mOriginalAutorName.setVisibility(View.VISIBLE);

            mLl_container_three_picture.setVisibility(View.GONE);
            mFlVideo.setVisibility(View.GONE);
            mRlMusic.setVisibility(View.GONE);
        } else if (dynamicModel.getTopicPost().isDeleted()) {
            // The deleted state hides the author block, title, bottom bar and separator, and gives
            // the banner and the card a flat background.
            mLlShield.setVisibility(View.VISIBLE);
            mTvPostStateDec.setText("话题被删除了...");
            mLlMasterAuthor.setVisibility(View.GONE);
            mLlShield.setBackgroundColor(Color.parseColor("#f9f9f9"));
            mIvPostState.setImageResource(R.drawable.masterpost_deleted);
            mTvTitle.setVisibility(View.GONE);
            mIvIconAuthor.setVisibility(View.GONE);
            mOriginalAutorName.setVisibility(View.GONE);

            mLl_container_three_picture.setVisibility(View.GONE);
            mFlVideo.setVisibility(View.GONE);
            mRlMusic.setVisibility(View.GONE);
            // An empty listener keeps the card clickable but makes taps on it do nothing, instead
            // of opening the deleted post.
            mLlMasterPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            mRlNewTopicBottom.setVisibility(View.GONE);
            mLlMasterPost.setBackgroundColor(Color.parseColor("#ffffff"));
            mViewFavorateLine.setVisibility(View.GONE);

        } else {
            // Normal state: the banner is hidden and exactly one of audio, images or video fills
            // the card, with audio taking precedence.
            mLlShield.setVisibility(View.GONE);
            mIvIconAuthor.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            mOriginalAutorName.setVisibility(View.VISIBLE);
            // 是否是录讨论
            if (audio != null) {
                mRlMusic.setVisibility(View.VISIBLE);
                // An item whose post has audio must be a DynamicFavouriteNewTopicViewHolderItem,
                // or this cast throws ClassCastException.
                DynamicFavouriteNewTopicViewHolderItem dynamicMeNewTopicViewHolderItem = (DynamicFavouriteNewTopicViewHolderItem) item;
                // The icon is selected only when the reported id equals this audio's id; a report
                // for any other id deselects it, so this row's icon clears when another track is
                // reported.
                dynamicMeNewTopicViewHolderItem.setPlayListener(new OnPlayListener() {

                    @Override
                    public void onPlay(String currentId, boolean isPlaying) {
                        if (currentId.equals(audio.getMusicId())) {
                            mIvSongPaly.setSelected(isPlaying);
                        } else {
                            mIvSongPaly.setSelected(false);
                        }
                    }
                });

                // The starting icon state comes from the id stored in AppSettings, so a recycled
                // row shows playing or stopped correctly before any event arrives.
                String playingMusicId = AppSettings.getPlayingMusic();
                if (audio.getMusicId().equals(playingMusicId)) {
                    mIvSongPaly.setSelected(true);
                } else {
                    mIvSongPaly.setSelected(false);
                }
                mRlMusic.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        // The icon state decides the action: a selected icon releases the player,
                        // while an unselected one is selected and playback starts only when the
                        // audio has a non-empty address, which also stores this id as the playing
                        // one.
                        boolean selected = mIvSongPaly.isSelected();
                        if (selected) {
                            mIvSongPaly.setSelected(false);
                            musicPlayer.release();
                        } else {
                            mIvSongPaly.setSelected(true);
                            if (audio != null && !TextUtils.isEmpty(audio.getMusicAddr())) {
                                musicPlayer.playUrl(audio.getMusicAddr());
                                musicPlayer.start();
                                AppSettings.setPlayingMusic(audio.getMusicId());
                            }

                        }
                        // The event carries this audio's id and the new state, the opposite of the
                        // icon state before the tap; it is posted even when no address was
                        // available to play.
                        EventBus.getDefault()
                                .post(new PlayState(audio.getMusicId(), !selected));
                    }
                });


                // Audio takes the card alone, so the picture container and the video frame are
                // hidden.
                mLl_container_three_picture.setVisibility(View.GONE);
                mFlVideo.setVisibility(View.GONE);

                mMusicName.setText(audio.getMusicName());

                mSdvMusic.setImageURI(Uri.parse(audio.getAlbumImg()));

                mSingerName.setText(audio.getArtistName());
            } else {
                mRlMusic.setVisibility(View.GONE);
                mLl_container_three_picture.setVisibility(View.VISIBLE);
                mFlVideo.setVisibility(View.GONE);
                // A null or empty image array falls through to the video branch below.
                if (imagesID != null && imagesID.length > 0) {
                    mLl_container_three_picture.setVisibility(View.VISIBLE);
                    int length = imagesID.length;
                    if (length == 1) {
                        mFlOnePic.setVisibility(View.VISIBLE);
                        mLlThreePic.setVisibility(View.GONE);
                        // The single picture is requested at SINGLE_PICTURE_WIDTH wide and 9/16 of
                        // that tall with integer division, so a width of 640 gives a height of 360
                        // and a width of 500 gives 281.
                        Uri uri1 = ImageUrlBuilder.getEnlargedUri(imagesID[0], 1,
                                ImageSizeConfig.SINGLE_PICTURE_WIDTH,
                                ImageSizeConfig.SINGLE_PICTURE_WIDTH * 9 / 16, 5, 0, 30);
                        mOnePic.setImageURI(uri1);
                        // The gif tag is shown when the image id contains "gif" anywhere in it.
                        if (imagesID[0].contains("gif")) {
                            mIvOnePicGif.setVisibility(View.VISIBLE);
                        } else {
                            mIvOnePicGif.setVisibility(View.GONE);
                        }
                    } else {
                        mFlOnePic.setVisibility(View.GONE);
                        mLlThreePic.setVisibility(View.VISIBLE);
                        // The loop always visits all three slots: for 2 images, slots 0 and 1 are
                        // filled and made clickable, and slot 2 is hidden and made unclickable so
                        // a recycled view shows no stale picture.
                        for (int i = 0; i < 3; i++) {
                            if (i < length) {
                                Uri uri1 = ImageUrlBuilder.getEnlargedUri(imagesID[i],
                                        1, ImageSizeConfig.THREE_PICTURE_SIZE,
                                        ImageSizeConfig.THREE_PICTURE_SIZE, 5,
                                        0, 30);
                                mSdv_three_pictures[i].setImageURI(uri1);
                                if (imagesID[i].contains("gif")) {
                                    mIv_three_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                                } else {
                                    mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                                }

                                mSquareFrameLayout[i].setVisibility(View.VISIBLE);
                                mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                                mSdv_three_pictures[i].setClickable(true);
                                // Each visible picture opens the topic post sticky, whichever slot
                                // was tapped.
                                mSdv_three_pictures[i].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        PostDetailAllActivity.startSticky(view.getContext(),
                                                dynamicModel.getTopicPost().getId(), false);
                                    }
                                });
                            } else {
                                mSquareFrameLayout[i].setVisibility(View.GONE);
                                mSdv_three_pictures[i].setVisibility(View.GONE);
                                mSdv_three_pictures[i].setClickable(false);
                                mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                            }
                        }
                        // With more than three images, the total is shown over the slots, so 5
                        // images shows "5"; for two or three the label is hidden.
                        if (length > 3) {
                            mTv_more_pic_count.setVisibility(View.VISIBLE);
                            mTv_more_pic_count.setText(length + "");
                        } else {
                            mTv_more_pic_count.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no images, the video frame is shown when the topic post has a video and
                    // hidden otherwise.
                    mLl_container_three_picture.setVisibility(View.GONE);
                    mFlVideo.setVisibility(View.VISIBLE);

                    if (video != null) {
                        mFlVideo.setVisibility(View.VISIBLE);
                        mSdvVideo.setImageURI(Uri.parse(video.getVideoImgUrl()));

                        // A tap on the video frame opens the web video screen at the video's
                        // origin url.
                        mFlVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                VideoWebActivity.start(view.getContext(), video.getOriginUrl());
                            }
                        });
                    } else {
                        mFlVideo.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

}
