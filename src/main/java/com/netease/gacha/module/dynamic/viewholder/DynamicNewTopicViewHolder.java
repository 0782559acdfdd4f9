/*
 * Binds one feed card for a newly published topic: author header, title, heat, follow-up count, a
 * body, and a publish-state label. inflate must run first. It looks up every view once, builds the
 * rich-text formatter and takes the media player. refresh then rebinds all of them from the item's
 * DynamicModel. The body is a blocked or deleted notice, or the rich text plus one of three media
 * blocks: a music card, pictures or a video cover. Most taps open the topic's post detail, and the
 * avatar and nickname open the author's page. The music card toggles the player and posts a
 * PlayState event so that other audio rows can update their play icons.
 */
package com.netease.gacha.module.dynamic.viewholder;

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
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.linkify.ExpandableTextFormatter;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareFrameLayout;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicNewTopicViewHolderItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.VideoModel;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.VideoWebActivity;
import com.netease.gacha.network.ImageUrlBuilder;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The annotation binds this holder to the item_dynamic_newtopic layout, so every id looked up in
 * inflate must exist in that layout.
 */
@LayoutId(layoutId = R.layout.item_dynamic_newtopic)
public class DynamicNewTopicViewHolder extends BaseViewHolder {
    /**
     * Created once in inflate with a TextLinkifier and a maximum length of 70, then reused for
     * every item this holder is bound to.
     */
    private ExpandableTextFormatter richTextViewHelper;
    /**
     * Taken from VideoPlayer.getInstance() rather than built per holder. The release, playUrl and
     * start calls in the music click handler act on that instance.
     */
    private VideoPlayer musicPlayer;

    public DynamicNewTopicViewHolder(View view) {
        super(view);
    }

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
     * These three arrays are indexed together: slot i of the pictures, the gif tags and the square
     * frames makes up one tile, with i from 0 to 2.
     */
    private SimpleDraweeView[] mSdv_three_pictures;
    private ImageView[] mIv_three_picture_tag_gifs;
    private SquareFrameLayout[] mSquareFrameLayout;
    private TextView mTv_more_pic_count;		//第三张图片遮罩层的图片数量
    private FrameLayout mFlOnePic;
    private FrameLayout mFlVideo;
    private SimpleDraweeView mSdvVideo;
    private RelativeLayout mRlMusic;
    private TextView mMusicName;
    private TextView mSingerName;
    private SimpleDraweeView mSdvMusic;
    private ImageView mIvSongPaly;
    private TextView mTvHotNum;
    private TextView mTvText;
    private TextView mTvFollowNum;
    private ImageView mIvSurround;
    private ImageView mIvPostState;
    private TextView mTvPostStateDec;
    private LinearLayout mLlThreePic;
    private SimpleDraweeView mOnePic;
    private ImageView mIvOnePicGif;
    private LinearLayout mLlPublishView;

    @Override
    public void inflate() {
        musicPlayer = VideoPlayer.getInstance();

        // This card always shows the my-circle header and hides the recommended-circle block.
        // refresh never touches either, so setting them once here is enough.
        mRlMyCircle = (RelativeLayout) view.findViewById(R.id.rl_mycircle);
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
        mLl_container_three_picture = (LinearLayout) view.findViewById(R.id.ll_container_three_picture);
        // Each array is sized 3 to match the three tile ids. The tile loops in refresh run i from
        // 0 to 2, so all three arrays must keep that length.
        mSdv_three_pictures = new SimpleDraweeView[3];
        mSdv_three_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture0);
        mSdv_three_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture1);
        mSdv_three_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture2);
        mIv_three_picture_tag_gifs = new ImageView[3];
        mIv_three_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif0);
        mIv_three_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif1);
        mIv_three_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif2);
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
        mIvPostState = (ImageView) view.findViewById(R.id.iv_post_state);
        mTvPostStateDec = (TextView) view.findViewById(R.id.tv_post_state_dec);
        mFlOnePic = (FrameLayout) view.findViewById(R.id.fl_onepicture);
        mLlThreePic = (LinearLayout) view.findViewById(R.id.ll_threepicture);
        mOnePic = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture);
        mIvOnePicGif = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif);
        mLlPublishView = (LinearLayout) view.findViewById(R.id.ll_republish);

        richTextViewHelper = new ExpandableTextFormatter(new TextLinkifier());
        richTextViewHelper.setMaxLength(70);
    }

    @Override
    public void refresh(final RecyclerItem item) {
        // The item's data model must be a DynamicModel; any other type makes this cast throw.
        final DynamicModel dynamicModel = (DynamicModel) item.getDataModel();
        final VideoModel video = dynamicModel.getVideo();
        final AudioModel audio = dynamicModel.getAudio();
        // Only a shown item with audio hears PlayState events, and only while this row is attached.
        keepOnBusWhileAttached(audio != null ? item : null);
        // imagesID is used for server data and imagesList for local data; isLocalData picks
        // between them further down.
        final String[] imagesID = dynamicModel.getImagesID();
        final List<PhotoInfo> imagesList = dynamicModel.getImagesList();

        // The avatar and nickname listeners capture this bind's model, and each refresh replaces
        // them, so a reused row opens the current author's page.
        mSdvAuthorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), dynamicModel.getAuthorID());
            }
        });
        mTvAuthorNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), dynamicModel.getAuthorID());
            }
        });

        mTvAuthorNickname.setText(dynamicModel.getAuthorNickName());
        // The avatar is requested as a 36 by 36 scaled thumbnail.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(dynamicModel.getAuthorAvatar(), 36, 36);
        mSdvAuthorAvatar.setImageURI(uri);
        mTvCreatetime.setText(TimeUtil.formatTime(dynamicModel.getCreateTime()));
        mTvType.setText("发布了话题");
        mTvTitle.setText(dynamicModel.getTitle());
        mTvHotNum.setText(StringUtil.formatNumber(dynamicModel.getHot()) + "热度");
        /*贴子数*/
        if (dynamicModel.getFollowPostNum() > 0) {
            mTvText.setText("条跟帖");
            mTvFollowNum.setText(dynamicModel.getFollowPostNum() > 999 ? "999" : dynamicModel.getFollowPostNum() + "");
            mIvSurround.setVisibility(View.GONE);
        } else {
            mTvText.setText("去围观");
            mTvFollowNum.setText("");
            mIvSurround.setVisibility(View.VISIBLE);
        }

        // The shield check comes first, so a topic flagged both shielded and deleted gets the
        // shielded notice. Both notice branches hide the rich text, pictures, video and music.
        if (dynamicModel.isShield()) {
            mLlShield.setVisibility(View.VISIBLE);
            mTvPostStateDec.setText("话题被屏蔽了...");
            mIvPostState.setImageResource(R.drawable.masterpost_shield);
            mTv_rich_text.setVisibility(View.GONE);
            mLl_container_three_picture.setVisibility(View.GONE);
            mFlVideo.setVisibility(View.GONE);
            mRlMusic.setVisibility(View.GONE);

        } else if (dynamicModel.isDeleted()) {
            mLlShield.setVisibility(View.VISIBLE);
            mTvPostStateDec.setText("话题被删除了...");
            mIvPostState.setImageResource(R.drawable.masterpost_deleted);
            mTv_rich_text.setVisibility(View.GONE);
            mLl_container_three_picture.setVisibility(View.GONE);
            mFlVideo.setVisibility(View.GONE);
            mRlMusic.setVisibility(View.GONE);

        } else {
            mLlShield.setVisibility(View.GONE);
            // An empty rich text is replaced on the model itself, so a later bind of the same
            // model finds it non-empty.
            if (TextUtils.isEmpty(dynamicModel.getRichText())) {
                dynamicModel.setRichText("快来参与吧~");
            }
            mTv_rich_text.setVisibility(View.VISIBLE);
            // The formatter gets the rich text and target view together with the audio, image ids,
            // local images and video. The fourth argument is always null here.
            richTextViewHelper.formatContent(dynamicModel.getRichText(), mTv_rich_text, audio, null, imagesID, imagesList, video);
            mTv_rich_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostDetailAllActivity.startSticky(view.getContext(), dynamicModel.getId(), false);
                }
            });

            // Audio takes precedence: when present, the picture container and video frame are
            // hidden even if the model also carries images or a video.
            if (audio != null) {
                mRlMusic.setVisibility(View.VISIBLE);
                ((DynamicNewTopicViewHolderItem) item).setPlayListener(new OnPlayListener() {
                    @Override
                    public void onPlay(String musicId, boolean play) {
                        if (musicId.equals(audio.getMusicId())) {
                            mIvSongPaly.setSelected(play);
                        } else {
                            mIvSongPaly.setSelected(false);
                        }
                    }
                });

                // The initial icon state comes from AppSettings.getPlayingMusic, so a row bound
                // again shows as playing if its track is the one recorded. equals is called on
                // audio.getMusicId(), so that id must not be null.
                String playingMusic = AppSettings.getPlayingMusic();
                if (audio.getMusicId().equals(playingMusic)) {
                    mIvSongPaly.setSelected(true);
                } else {
                    mIvSongPaly.setSelected(false);
                }
                mRlMusic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon's selected state serves as the toggle. When selected, the tap
                        // deselects it and releases the player. When not, the tap selects it and
                        // starts the track if it has an address.
                        boolean selected = mIvSongPaly.isSelected();
                        if (selected) {
                            mIvSongPaly.setSelected(false);
                            musicPlayer.release();

                        } else {
                            mIvSongPaly.setSelected(true);

                            // With an empty address the icon still turns selected and the event is
                            // still posted, but nothing plays and the recorded playing id is left
                            // unchanged.
                            if (audio != null && !TextUtils.isEmpty(audio.getMusicAddr())) {
                                musicPlayer.playUrl(audio.getMusicAddr());
                                musicPlayer.start();
                                AppSettings.setPlayingMusic(audio.getMusicId());
                            }
                        }
                        // The event carries the new state, the inverse of selected before the tap:
                        // tapping a playing row posts false, and tapping an idle row posts true.
                        EventBus.getDefault().post(new PlayState(audio.getMusicId(), !selected));
                    }
                });

                mLl_container_three_picture.setVisibility(View.GONE);
                mFlVideo.setVisibility(View.GONE);
                mMusicName.setText(audio.getMusicName());
                mSdvMusic.setImageURI(Uri.parse(audio.getAlbumImg()));
                mSingerName.setText(audio.getArtistName());
            } else {
                mRlMusic.setVisibility(View.GONE);
                // With no audio, the picture container starts visible and the video frame hidden,
                // and the branches below adjust both to what the model holds.
                mLl_container_three_picture.setVisibility(View.VISIBLE);
                mFlVideo.setVisibility(View.GONE);
                // Local data binds PhotoInfo objects through FrescoUtils; server data builds image
                // URIs from the id strings.
                if (dynamicModel.isLocalData()) {
                    // With no local images the video frame shows the cover when there is a video
                    // and hides otherwise, so a topic with neither image nor video shows no media
                    // block.
                    if (imagesList == null || imagesList.size() <= 0) {
                        mLl_container_three_picture.setVisibility(View.GONE);
                        mFlVideo.setVisibility(View.VISIBLE);
                        if (video != null) {
                            mFlVideo.setVisibility(View.VISIBLE);
                            mSdvVideo.setImageURI(Uri.parse(video.getVideoImgUrl()));
                            mFlVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    VideoWebActivity.start(view.getContext(), video.getOriginUrl());
                                }
                            });
                        } else {
                            mFlVideo.setVisibility(View.GONE);
                        }
                    } else {
                        mLl_container_three_picture.setVisibility(View.VISIBLE);
                        int length = imagesList.size();
                        // A single image fills one large frame sized to a 16:9 ratio with integer
                        // division. For a width of 650 the height is 650 * 9 / 16 = 365, since
                        // 365.625 is truncated.
                        if (length == 1) {
                            mFlOnePic.setVisibility(View.VISIBLE);
                            mLlThreePic.setVisibility(View.GONE);
                            PhotoInfo photoInfo = imagesList.get(0);
                            FrescoUtils.setPhotoImage(mOnePic, photoInfo, ImageSizeConfig.LARGE_IMAGE_WIDTH, ImageSizeConfig.LARGE_IMAGE_WIDTH * 9 / 16);
                            mIvOnePicGif.setVisibility(View.GONE);
                        } else {
                            mFlOnePic.setVisibility(View.GONE);
                            mLlThreePic.setVisibility(View.VISIBLE);

                            // For two or more images each slot below the count is filled, shown
                            // and made clickable, and the rest are hidden. With two images slot 2
                            // is hidden. With five, slots 0 to 2 show the first three.
                            for (int i = 0; i < 3; i++) {
                                if (i < length) {
                                    FrescoUtils.setPhotoImage(mSdv_three_pictures[i], imagesList.get(i), ImageSizeConfig.SMALL_IMAGE_SIZE, ImageSizeConfig.SMALL_IMAGE_SIZE);
                                    mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                                    mSquareFrameLayout[i].setVisibility(View.VISIBLE);
                                    mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                                    mSdv_three_pictures[i].setClickable(true);
                                    mSdv_three_pictures[i].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PostDetailAllActivity.startSticky(view.getContext(), dynamicModel.getId(), false);
                                        }
                                    });
                                } else {
                                    mSquareFrameLayout[i].setVisibility(View.GONE);
                                    mSdv_three_pictures[i].setVisibility(View.GONE);
                                    mSdv_three_pictures[i].setClickable(false);
                                    mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                                }
                            }
                            // The overlay on the third tile shows the total image count rather
                            // than the number left over: five images display "5".
                            if (length > 3) {
                                mTv_more_pic_count.setVisibility(View.VISIBLE);
                                mTv_more_pic_count.setText(length + "");
                            } else {
                                mTv_more_pic_count.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // This server-data branch follows the same layout rules as the local one, but
                    // loads each image from an id-built URI and can show a gif tag.
                    if (imagesID == null || imagesID.length <= 0) {
                        mLl_container_three_picture.setVisibility(View.GONE);
                        mFlVideo.setVisibility(View.VISIBLE);
                        if (video != null) {
                            mFlVideo.setVisibility(View.VISIBLE);
                            mSdvVideo.setImageURI(Uri.parse(video.getVideoImgUrl()));
                            mFlVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    VideoWebActivity.start(view.getContext(), video.getOriginUrl());
                                }
                            });
                        } else {
                            mFlVideo.setVisibility(View.GONE);
                        }
                    } else {
                        mLl_container_three_picture.setVisibility(View.VISIBLE);
                        int length = imagesID.length;
                        if (length == 1) {
                            mFlOnePic.setVisibility(View.VISIBLE);
                            mLlThreePic.setVisibility(View.GONE);
                            // getEnlargedUri gets the image id and the same 16:9 target size as
                            // the local single image; the other numeric arguments are passed
                            // unchanged in both the single and tile calls.
                            Uri enlargedUri = ImageUrlBuilder.getEnlargedUri(imagesID[0], 1, ImageSizeConfig.LARGE_IMAGE_WIDTH, ImageSizeConfig.LARGE_IMAGE_WIDTH * 9 / 16, 5, 0, 30);
                            mOnePic.setImageURI(enlargedUri);
                            // The gif tag is shown whenever the id string contains "gif" anywhere.
                            if (imagesID[0].contains("gif")) {
                                mIvOnePicGif.setVisibility(View.VISIBLE);
                            } else {
                                mIvOnePicGif.setVisibility(View.GONE);
                            }
                        } else {
                            mFlOnePic.setVisibility(View.GONE);
                            mLlThreePic.setVisibility(View.VISIBLE);

                            for (int i = 0; i < 3; i++) {
                                if (i < length) {
                                    Uri enlargedUri = ImageUrlBuilder.getEnlargedUri(imagesID[i], 1, ImageSizeConfig.SMALL_IMAGE_SIZE, ImageSizeConfig.SMALL_IMAGE_SIZE, 5, 0, 30);
                                    mSdv_three_pictures[i].setImageURI(enlargedUri);
                                    if (imagesID[i].contains("gif")) {
                                        mIv_three_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                                    } else {
                                        mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                                    }
                                    mSquareFrameLayout[i].setVisibility(View.VISIBLE);
                                    mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                                    mSdv_three_pictures[i].setClickable(true);
                                    mSdv_three_pictures[i].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PostDetailAllActivity.startSticky(view.getContext(), dynamicModel.getId(), false);
                                        }
                                    });
                                } else {
                                    mSquareFrameLayout[i].setVisibility(View.GONE);
                                    mSdv_three_pictures[i].setVisibility(View.GONE);
                                    mSdv_three_pictures[i].setClickable(false);
                                    mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                                }
                            }
                            if (length > 3) {
                                mTv_more_pic_count.setVisibility(View.VISIBLE);
                                mTv_more_pic_count.setText(length + "");
                            } else {
                                mTv_more_pic_count.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        // A tap anywhere else on the card logs a tracking event, then opens the same sticky post
        // detail as the rich text and pictures.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_topicstream, R.string.track_category_postdetail, R.string.track_clickcard);
                PostDetailAllActivity.startSticky(v.getContext(), dynamicModel.getId(), false);
            }
        });
        // The publish status sets the final type label, overwriting the one set earlier. Status 2
        // shows the republish row and clears its click listener, 3 shows the publishing label, and
        // any other value hides the row.
        if (dynamicModel.getPublishStatus() == 2) {
            mLlPublishView.setVisibility(View.VISIBLE);
            mLlPublishView.setOnClickListener(null);
            mTvType.setText("发布了话题");
        } else if (dynamicModel.getPublishStatus() == 3) {
            mLlPublishView.setVisibility(View.GONE);
            mTvType.setText("发布中");
        } else {
            mLlPublishView.setVisibility(View.GONE);
            mTvType.setText("发布了话题");
        }
    }
}
