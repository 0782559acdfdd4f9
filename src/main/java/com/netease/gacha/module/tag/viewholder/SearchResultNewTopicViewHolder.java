/*
 * Binds a CirclePostModel search result into a row showing author, optional title, hot count and
 * follow-post count, then at most one media area chosen by post state and content. inflate looks
 * up every view once and wires the author, row and rich-text clicks; these read the model field at
 * click time, so they act on whatever post refresh last bound. refresh branches on state: shielded
 * or deleted posts show a status notice and hide the body and all media. Otherwise the rich text
 * is formatted, and audio takes the media slot before images, and images before video. The audio
 * branch keeps play state in step through AppSettings, the VideoPlayer from getInstance, and
 * PlayState events posted on the default EventBus.
 */
package com.netease.gacha.module.tag.viewholder;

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
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.linkify.ExpandableTextFormatter;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareFrameLayout;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.VideoModel;
import com.netease.gacha.module.tag.viewholder.item.SearchResultNewTopicViewHolderItem;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.VideoWebActivity;
import com.netease.gacha.network.ImageLoader;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_dynamic_result_newtopic)
public class SearchResultNewTopicViewHolder extends BaseViewHolder {
    private SimpleDraweeView mSdvMusic;
    private ImageView mIvSongPaly;
    private TextView mSingerName;
    private TextView mMusicName;
    private RelativeLayout mRlMusic;

    private FrameLayout mFlVideo;
    private SimpleDraweeView mSdvVideo;

    private LinearLayout mLlShield;
    private LinearLayout mLl_container_three_picture;
    /**
     * Three slots indexed 0 to 2, filled in inflate from fixed ids; refresh fills slot i from
     * imagesID[i] only when the post has two or more images.
     */
    private SimpleDraweeView[] mSdv_three_pictures;
    /**
     * GIF badge per slot, shown when the matching image id contains "gif".
     */
    private ImageView[] mIv_three_picture_tag_gifs;
    //平铺
    private SquareFrameLayout[] mSquareFrameLayout;
    /**
     * Shows the total image count when a post has more than three images, since the grid has only
     * three slots.
     */
    private TextView mTv_more_pic_count;

    /**
     * Grid container; refresh shows either this or the single-picture frame below, never both,
     * inside the picture container.
     */
    private LinearLayout mLlThreePic;
    private FrameLayout mFlOnePic;
    private ImageView mIvOnePicGif;
    private SimpleDraweeView mOnePic;

    private TextView mTvHotNum;
    private TextView mTvText;
    private TextView mTvFollowNum;
    private ImageView mIvSurround;
    private TextView mOriginalAutorName;
    private TextView mTvTitle;
    private TextView mTv_rich_text;

    //帖子屏蔽or删除的icon和说明文字
    private ImageView mIvPostState;
    private TextView mTvPostStateDec;

    /**
     * Created in inflate with a limit of 70 passed to setMaxLength, then reused for every post
     * this row binds.
     */
    private ExpandableTextFormatter richTextViewHelper;

    /**
     * Post bound by the last refresh; the click listeners read this field when clicked, so after
     * the row is reused they open the new post, not the one shown when they were set.
     */
    private CirclePostModel model;
    /**
     * Fetched once in inflate through VideoPlayer.getInstance; the music click handler starts and
     * releases playback through it.
     */
    private VideoPlayer musicPlayer;

    public SearchResultNewTopicViewHolder(View itemview) {
        super(itemview);
    }

    @Override
    public void inflate() {
        musicPlayer = VideoPlayer.getInstance();

        mLlShield = (LinearLayout) view.findViewById(R.id.ll_shield);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
        mLl_container_three_picture = (LinearLayout) view.findViewById(R.id.ll_container_three_picture);
        // Arrays are sized 3 to match the three fixed view ids, and refresh loops exactly three
        // times over them.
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
        //视频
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
        mIvPostState = (ImageView) view.findViewById(R.id.iv_post_state);
        mTvPostStateDec = (TextView) view.findViewById(R.id.tv_post_state_dec);
        mFlOnePic = (FrameLayout) view.findViewById(R.id.fl_onepicture);
        mLlThreePic = (LinearLayout) view.findViewById(R.id.ll_threepicture);
        mOnePic = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture);
        mIvOnePicGif = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif);
        //Listeners
        mOriginalAutorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageActivity.startUserPage(v.getContext(), model.getAuthorID());
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailAllActivity.startSticky(v.getContext(), model.getId(), false);
            }
        });
        mTv_rich_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailAllActivity.startSticky(v.getContext(), model.getId(), false);
            }
        });

        richTextViewHelper = new ExpandableTextFormatter(new TextLinkifier());
        richTextViewHelper.setMaxLength(70);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // Precondition: the item's data model is a CirclePostModel, otherwise this cast throws
        // ClassCastException.
        model = (CirclePostModel) recyclerItem.getDataModel();
        final AudioModel audio = model.getAudio();
        // Only a shown item with audio hears PlayState events, and only while this row is attached.
        keepOnBusWhileAttached(audio != null ? recyclerItem : null);
        final VideoModel video = model.getVideo();
        String[] imagesID = model.getImagesID();

        mOriginalAutorName.setText(model.getAuthorNickName());
        if (!TextUtils.isEmpty(model.getTitle())) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(model.getTitle());
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        // The hot value goes through StringUtil.formatNumber and then gets a fixed label appended.
        mTvHotNum.setText(StringUtil.formatNumber(model.getHot()) + "热度");
        if (model.getFollowPostNum() > 0) {
            mTvText.setText("条跟帖");
            // Counts above 999 are clamped to the text 999; for example 1500 shows "999" and 42
            // shows "42".
            mTvFollowNum.setText(model.getFollowPostNum() > 999 ? "999" : "" + model.getFollowPostNum());
            mIvSurround.setVisibility(View.GONE);
        } else {
            // Zero or fewer follow posts switch to an invitation label, a blank count and the
            // surround icon instead.
            mTvText.setText("去围观");
            mTvFollowNum.setText("");
            mIvSurround.setVisibility(View.VISIBLE);
        }
        // Shield is tested before deleted, so a post flagged as both shows the shield notice and
        // icon.
        if (model.isShield()) {
            mLlShield.setVisibility(View.VISIBLE);
            mTvPostStateDec.setText("话题被屏蔽了...");
            mIvPostState.setImageResource(R.drawable.masterpost_shield);

            // Body and every media area are hidden explicitly because a recycled row may still
            // show them from an earlier post.
            mTv_rich_text.setVisibility(View.GONE);
            mLl_container_three_picture.setVisibility(View.GONE);
            mFlVideo.setVisibility(View.GONE);
            mRlMusic.setVisibility(View.GONE);

        } else if (model.isDeleted()) {
            mLlShield.setVisibility(View.VISIBLE);
            mTvPostStateDec.setText("话题被删除了...");
            mIvPostState.setImageResource(R.drawable.masterpost_deleted);
            mTv_rich_text.setVisibility(View.GONE);
            mLl_container_three_picture.setVisibility(View.GONE);
            mFlVideo.setVisibility(View.GONE);
            mRlMusic.setVisibility(View.GONE);
        } else {
            mLlShield.setVisibility(View.GONE);
            if (TextUtils.isEmpty(model.getRichText())) {
                // The placeholder is written into the model itself, so it stays on that
                // CirclePostModel after this bind.
                model.setRichText("快来参与吧~");
            }
            mTv_rich_text.setVisibility(View.VISIBLE);
            // Audio, image ids and video are passed to the formatter along with the text.
            richTextViewHelper.formatContent(model.getRichText(), mTv_rich_text, audio, null, imagesID, null, video);

            //音乐
            if (audio != null) {
                mRlMusic.setVisibility(View.VISIBLE);
                ((SearchResultNewTopicViewHolderItem) recyclerItem).setPlayListener(new OnPlayListener() {
                    @Override
                    public void onPlay(String musicId, boolean isPlaying) {
                        if (musicId.equals(audio.getMusicId())) {
                            mIvSongPaly.setSelected(isPlaying);
                        } else {
                            mIvSongPaly.setSelected(false);
                        }
                    }
                });
                // Initial icon state mirrors whether this track's id is the one AppSettings stores
                // as playing, so a rebound row shows a track that is still playing as selected.
                String playingMusicId = AppSettings.getPlayingMusic();
                if (audio.getMusicId().equals(playingMusicId)) {
                    mIvSongPaly.setSelected(true);
                } else {
                    mIvSongPaly.setSelected(false);
                }
                mRlMusic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon's selected state is the toggle source: selected means playing,
                        // so a click either stops playback or starts it.
                        boolean isPlaying = mIvSongPaly.isSelected();
                        if (isPlaying) {
                            mIvSongPaly.setSelected(false);
                            // Stopping releases the player rather than pausing it.
                            musicPlayer.release();
                        } else {
                            mIvSongPaly.setSelected(true);
                            // Playback starts and the playing id is saved only when the audio has
                            // a non-empty address.
                            if (audio != null && !TextUtils.isEmpty(audio.getMusicAddr())) {
                                musicPlayer.playUrl(audio.getMusicAddr());
                                musicPlayer.start();
                                AppSettings.setPlayingMusic(audio.getMusicId());
                            }
                        }
                        // Posts the inverse of the state read at the start of the click; for
                        // example, if the icon was selected it posts PlayState(id, false).
                        EventBus.getDefault().post(new PlayState(audio.getMusicId(), isPlaying ? false : true));
                    }
                });
                // Audio takes the media slot, so the picture and video areas are hidden.
                mLl_container_three_picture.setVisibility(View.GONE);
                mFlVideo.setVisibility(View.GONE);

                mMusicName.setText(audio.getMusicName());
                mSdvMusic.setImageURI(Uri.parse(audio.getAlbumImg()));
                mSingerName.setText(audio.getArtistName());
            } else {
                mRlMusic.setVisibility(View.GONE);
                // The picture container is made visible up front; the no-image branch below hides
                // it again.
                mLl_container_three_picture.setVisibility(View.VISIBLE);
                mFlVideo.setVisibility(View.GONE);
                if (imagesID != null && imagesID.length > 0) {
                    mLl_container_three_picture.setVisibility(View.VISIBLE);
                    int picLength = imagesID.length;
                    if (picLength == 1) {
                        mFlOnePic.setVisibility(View.VISIBLE);
                        mLlThreePic.setVisibility(View.GONE);
                        // A single image gets a 16:9 thumbnail; with an imageWidth of 720 the
                        // height is 720 * 9 / 16 = 405, rounded down by integer division.
                        ImageLoader.setWebpThumbnail(mOnePic, imagesID[0], ImageSizeConfig.imageWidth, ImageSizeConfig.imageWidth * 9 / 16, 30);
                        // The GIF badge is chosen by a plain substring test on the image id, not
                        // by inspecting the image.
                        if (imagesID[0].contains("gif")) {
                            mIvOnePicGif.setVisibility(View.VISIBLE);
                        } else {
                            mIvOnePicGif.setVisibility(View.GONE);
                        }
                    } else {
                        mFlOnePic.setVisibility(View.GONE);
                        mLlThreePic.setVisibility(View.VISIBLE);
                        // Fills slots below picLength and hides the rest; with 2 images, slots 0
                        // and 1 are shown and slot 2 is hidden and made unclickable.
                        for (int i = 0; i < 3; i++) {
                            if (i < picLength) {
                                ImageLoader.setWebpThumbnail(mSdv_three_pictures[i], imagesID[i], ImageSizeConfig.imageWidth, ImageSizeConfig.thumbnailHeight, 30);
                                if (imagesID[i].contains("gif")) {
                                    mIv_three_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                                } else {
                                    mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                                }
                                mSquareFrameLayout[i].setVisibility(View.VISIBLE);
                                mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                                mSdv_three_pictures[i].setClickable(true);
                                // Each grid image opens the same post detail as the row itself.
                                mSdv_three_pictures[i].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PostDetailAllActivity.startSticky(v.getContext(), model.getId(), false);
                                    }
                                });
                            } else {
                                mSquareFrameLayout[i].setVisibility(View.GONE);
                                mSdv_three_pictures[i].setVisibility(View.GONE);
                                mSdv_three_pictures[i].setClickable(false);
                                mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                            }
                        }
                        // With 5 images, the first three fill the grid and the count view shows
                        // "5".
                        if (picLength > 3) {
                            mTv_more_pic_count.setVisibility(View.VISIBLE);
                            mTv_more_pic_count.setText("" + picLength);
                        } else {
                            mTv_more_pic_count.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no images the video frame is used, and it stays visible only when the
                    // post has a video.
                    mLl_container_three_picture.setVisibility(View.GONE);
                    mFlVideo.setVisibility(View.VISIBLE);
                    if (video != null) {
                        mFlVideo.setVisibility(View.VISIBLE);
                        mSdvVideo.setImageURI(Uri.parse(video.getVideoImgUrl()));
                        mFlVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the video's origin URL in VideoWebActivity, not in the
                                // in-app player.
                                VideoWebActivity.start(v.getContext(), video.getOriginUrl());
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
