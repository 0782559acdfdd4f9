/*
 * Binds one follow-up reply in a post detail list. inflate looks up the child views once, and
 * refresh fills them from the item's NewTopicModel each time the row is bound. A shielded reply
 * shows only the shield notice. Otherwise the body text is followed by at most one attachment
 * block, chosen in this order: audio, then up to three image thumbnails, then a video cover. Audio
 * goes through a shared VideoPlayer, with the playing track id kept in AppSettings and broadcast
 * as a PlayState event. The like button changes the count locally, posts a CommentSupportEvent,
 * then sends a SupportPostRequest.
 */
package com.netease.gacha.module.postdetail.viewholder;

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
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.linkify.ExpandableTextFormatter;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.likeanimation.LikeButtonView;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.event.CommentSupportEvent;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.AuthorModel;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.postdetail.model.VideoModel;
import com.netease.gacha.module.postdetail.viewholder.items.FollowPostViewHolderItem;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.VideoWebActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;
import com.netease.neliveplayer.NELivePlayer;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * refresh uses every view field that inflate sets, so inflate must have run before the first
 * refresh.
 */
@LayoutId(layoutId = R.layout.item_post_detail_frag_followpost)
public class FollowPostViewHolder extends BaseViewHolder {

    private ExpandableTextFormatter richTextViewHelper;
    private RelativeLayout mRlUser;
    private TextView mTv_rich_text;
    private LinearLayout mLl_container_three_picture;
    private FrameLayout mFlVideo;
    private RelativeLayout mRlMusic;
    private RelativeLayout mRlShield;

    private SimpleDraweeView mSdvAuthorAvatar;
    private ImageView mIvFloorHost;
    private TextView mTvFloor;
    private TextView mTvCreatetime;
    private TextView mTvAuthorNickname;
    private TextView mMusicName;
    private TextView mSingerName;
    private SimpleDraweeView mSdvMusic;
    private SimpleDraweeView mSdvVideo;
    private TextView mTvComment;
    private TextView mTvFavour;
    private LinearLayout mLlComment;
    private LinearLayout mLlFavour;

    /**
     * Three thumbnail slots, indexed 0 to 2 and filled in inflate; refresh shows as many slots as
     * there are images, up to three.
     */
    private SimpleDraweeView[] mSdv_three_pictures;

    /**
     * GIF badge for the thumbnail at the same index in mSdv_three_pictures.
     */
    private ImageView[] mIv_three_picture_tag_gifs;
    private TextView mTv_more_pic_count;
    private LikeButtonView mLbvFavor;
    private ImageView mIvSongPaly;

    /**
     * Player instance from VideoPlayer.getInstance(), shared with every other row that obtains it
     * the same way.
     */
    private VideoPlayer musicPlayer;


    public FollowPostViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        musicPlayer = VideoPlayer.getInstance();
          mRlUser = (RelativeLayout) view.findViewById(R.id.rl_user);
        mLbvFavor = (LikeButtonView) view.findViewById(R.id.like_btn);
        mSdvAuthorAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_follow_authoravatar);
        mTvAuthorNickname = (TextView) view.findViewById(R.id.tv_authorname);
        mTvCreatetime = (TextView) view.findViewById(R.id.tv_create_time);

        mTvFloor = (TextView) view.findViewById(R.id.tv_followfloor);
        mIvFloorHost = (ImageView) view.findViewById(R.id.iv_followhost);
        mRlShield = (RelativeLayout) view.findViewById(R.id.rl_follow_shield);
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
        mLl_container_three_picture = (LinearLayout) view.findViewById(R.id.ll_container_three_picture);
        mSdv_three_pictures = new SimpleDraweeView[3];
        mSdv_three_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture0);
        mSdv_three_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture1);
        mSdv_three_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture2);

        mIv_three_picture_tag_gifs = new ImageView[3];
        mIv_three_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif0);
        mIv_three_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif1);
        mIv_three_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif2);

        mTv_more_pic_count = (TextView) view.findViewById(R.id.tv_more_pic_count);
        mFlVideo = (FrameLayout) view.findViewById(R.id.fl_video);
        mSdvVideo = (SimpleDraweeView) view.findViewById(R.id.sdv_videoimg);

        mRlMusic = (RelativeLayout) view.findViewById(R.id.rl_music);
        mMusicName = (TextView) view.findViewById(R.id.tv_song_name);
        mSingerName = (TextView) view.findViewById(R.id.tv_singer_name);
        mSdvMusic = (SimpleDraweeView) view.findViewById(R.id.sdv_song);

        mLlComment = (LinearLayout) view.findViewById(R.id.ll_info_flow_comment);
        mLlFavour = (LinearLayout) view.findViewById(R.id.ll_info_flow_favour);
        mTvComment = (TextView) view.findViewById(R.id.tv_info_flow_comment);
        mTvFavour = (TextView) view.findViewById(R.id.tv_info_flow_favour);
        mIvSongPaly = (ImageView) view.findViewById(R.id.iv_song_paly);
        // One formatter per holder, reused on every refresh; the max length of 70 set here applies
        // to each formatContent call.
        richTextViewHelper=new ExpandableTextFormatter(new TextLinkifier());
        richTextViewHelper.setMaxLength(70);

    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The cast requires the item's data model to be a NewTopicModel; the values are final so
        // the click listeners below can capture them.
        final NewTopicModel topic = (NewTopicModel) recyclerItem.getDataModel();
        final AuthorModel author = topic.getAuthor();
        final VideoModel vedio = topic.getVedio();
        final AudioModel audio = topic.getAudio();
        // Only a shown item with audio hears PlayState events, and only while this row is attached.
        keepOnBusWhileAttached(audio != null ? recyclerItem : null);
        final List<ImageInfoModel> imageInfos = topic.getImageInfos();
        // Listeners are set again on every refresh because a recycled holder is rebound to other
        // replies; each reads the topic captured in this call. Anonymous replies (isAnonymous not
        // 0) ignore the tap.
        mRlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topic.getIsAnonymous() == 0) {
                    UserPageActivity.startUserPage(view.getContext(),topic.getAuthor().getUserid());
                }
            }
        });
        mTvAuthorNickname.setText(author.getUsername());
        // The avatar is requested as a 36 by 36 scaled thumbnail.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(author.getHeadPic(), 36, 36);
        mSdvAuthorAvatar.setImageURI(uri);
        // Floor label, e.g. floor 12 shows as 12楼.
        mTvFloor.setText(String.format("%d楼", topic.getFloor()));
        mTvCreatetime.setText(TimeUtil.formatFollowTime(topic.getTimestamp()));
        mIvFloorHost.setVisibility(topic.isMaster() ? View.VISIBLE : View.GONE);
        // Shield value 1 hides the body text and all three attachment blocks; the comment and like
        // counts below are still filled.
        if(topic.getShield() == 1){
            //被屏蔽的内容
            mRlShield.setVisibility(View.VISIBLE);
            mTv_rich_text.setVisibility(View.GONE);
            mLl_container_three_picture.setVisibility(View.GONE);
            mFlVideo.setVisibility(View.GONE);
            mRlMusic.setVisibility(View.GONE);
        }else{
            //没有被屏蔽的内容
            mRlShield.setVisibility(View.GONE);
            // TextUtils.isEmpty treats null and empty content alike, and both hide the text view.
            if (TextUtils.isEmpty(topic.getContent())) {
                mTv_rich_text.setVisibility(View.GONE);
            } else {
                mTv_rich_text.setVisibility(View.VISIBLE);

                richTextViewHelper.formatContent(topic.getContent(),mTv_rich_text,audio,imageInfos,
                        null,null,vedio);

                // Tapping the text opens the full reply in FollowPostActivity, as do the
                // thumbnails and the row itself.
                mTv_rich_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FollowPostActivity.start(view.getContext(), topic.getId());
                    }
                });
            }
            // Audio takes precedence: when present, the picture and video blocks are hidden even
            // if the reply also has them.
            if (audio != null) {// 若有音频内容
                mRlMusic.setVisibility(View.VISIBLE);
                ((FollowPostViewHolderItem) recyclerItem).setPlayListener(new OnPlayListener() {
                    @Override
                    public void onPlay(String musicId, boolean isplaying) {
                        if (musicId.equals(audio.getMusicId())) {
                            mIvSongPaly.setSelected(isplaying);
                        } else {
                            mIvSongPaly.setSelected(false);
                        }
                    }
                });
                // Rows are recycled, so the icon is restored from the stored playing id; e.g.
                // scrolling back to the row whose track is still playing shows it selected again.
                String playingMusicId = AppSettings.getPlayingMusic();
                if (audio.getMusicId().equals(playingMusicId)) {
                    mIvSongPaly.setSelected(true);
                } else {
                    mIvSongPaly.setSelected(false);
                }
                // The tap is tracked under separate event labels for named and anonymous replies
                // before playback changes.
                mRlMusic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (topic.getIsAnonymous() == 0) {
                            // 跟帖音频播放
                            TrackUtil.trackEventByIds(R.string.track_eventId_playaudio, R.string.track_category_postdetail,
                                    R.string.track_follow_audio);
                        } else {
                            TrackUtil.trackEventByIds(R.string.track_eventId_playaudio, R.string.track_category_postdetail,
                                    R.string.track_follow_audio_anonymous);
                        }
                        // The icon's selected state is the row's record of whether its track
                        // plays: selected means release the player and clear the stored id,
                        // unselected means start.
                        boolean selected = mIvSongPaly.isSelected();
                        if (selected) {
                            mIvSongPaly.setSelected(false);
                            musicPlayer.release();
                            AppSettings.setPlayingMusic(null);
                        } else {
                            mIvSongPaly.setSelected(true);
                            // Nothing is loaded or started when the track address is empty.
                            if (audio != null && !TextUtils.isEmpty(audio.getMusicAddr())) {
                                // The player is shared, so the row that starts the track sets the
                                // completion listener. It clears this row's play icon and the
                                // stored playing id, so a later refresh does not show the track
                                // as still playing.
                                musicPlayer.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(NELivePlayer neLivePlayer) {
                                        mIvSongPaly.setSelected(false);
                                        AppSettings.setPlayingMusic(null);
                                    }
                                });
                                // The address is loaded before start, and the stored id lets rows
                                // bound later restore their icon through the check above.
                                musicPlayer.playUrl(audio.getMusicAddr());
                                musicPlayer.start();
                                AppSettings.setPlayingMusic(audio.getMusicId());
                            }
                        }
                        // Posted on both start and stop with the new state, e.g. a row that was
                        // selected posts false; other rows' play listeners use it to update their
                        // icons.
                        EventBus.getDefault().post(new PlayState(audio.getMusicId(),!selected));
                    }
                });
                mLl_container_three_picture.setVisibility(View.GONE);
                mFlVideo.setVisibility(View.GONE);

                mMusicName.setText(audio.getMusicName());
                mSdvMusic.setImageURI(Uri.parse(audio.getAlbumImg()));
                mSingerName.setText(audio.getArtistName());
            } else {// 若有图片或视频或都没有
                // Without audio, images take precedence over video.
                mRlMusic.setVisibility(View.GONE);
                mLl_container_three_picture.setVisibility(View.VISIBLE);
                mFlVideo.setVisibility(View.GONE);
                // The loop always walks all three slots: slot i shows image i when it exists and
                // is hidden and unclickable otherwise, so a recycled row keeps no thumbnails from
                // an earlier reply. E.g. two images fill slots 0 and 1 and hide slot 2.
                if (imageInfos != null && imageInfos.size() > 0) {// 有图
                    mLl_container_three_picture.setVisibility(View.VISIBLE);
                    int picCount = imageInfos.size();
                    for (int i = 0; i < 3; i++) {
                        if (i < picCount) {
                            // Each thumbnail is requested as a square with
                            // ImageSizeConfig.thumbnailSize as both width and height.
                            Uri uri1 = ImageUrlBuilder.getEnlargedUri(imageInfos.get(i).getImageId(), 1,
                                    ImageSizeConfig.thumbnailSize, ImageSizeConfig.thumbnailSize, 5, 0, 30);

                            mSdv_three_pictures[i].setImageURI(uri1);
                            // The GIF badge shows when the image id contains the text gif.
                            if(imageInfos.get(i).getImageId().contains("gif")){
                                mIv_three_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                            }else{
                                mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                            }

                            mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                            mSdv_three_pictures[i].setClickable(true);
                            mSdv_three_pictures[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    FollowPostActivity.start(view.getContext(), topic.getId());
                                }
                            });
                        } else {
                            mSdv_three_pictures[i].setVisibility(View.GONE);
                            mSdv_three_pictures[i].setClickable(false);
                            mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                        }
                    }
                    // The label shows the total image count, not the number hidden: five images
                    // show 5 over the three thumbnails.
                    if (picCount > 3) {
                        mTv_more_pic_count.setVisibility(View.VISIBLE);
                        mTv_more_pic_count.setText(picCount + "");

                    } else {
                        mTv_more_pic_count.setVisibility(View.GONE);
                    }
                } else {// 当图片数小于等于0，（即图片可能不存在），这时一般为视频
                    // No images: the video cover shows only when a video model exists, otherwise
                    // no attachment block is visible.
                    mLl_container_three_picture.setVisibility(View.GONE);
                    mFlVideo.setVisibility(View.VISIBLE);
                    if (vedio != null) {// 有视频
                        mFlVideo.setVisibility(View.VISIBLE);
                        mSdvVideo.setImageURI(Uri.parse(vedio.getVideoImgUrl()));
                        mFlVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (topic.getIsAnonymous() == 0) {
                                    // 跟帖视频播放
                                    TrackUtil.trackEventByIds(R.string.track_eventId_playvideo, R.string.track_category_postdetail,
                                            R.string.track_follow_video);
                                } else {
                                    TrackUtil.trackEventByIds(R.string.track_eventId_playvideo, R.string.track_category_postdetail,
                                            R.string.track_follow_video_anonymous);
                                }
                                // The video opens in a web activity at the video's origin URL.
                                VideoWebActivity.start(view.getContext(), vedio.getOriginUrl());
                            }
                        });

                    } else {// 其他情况
                        mFlVideo.setVisibility(View.GONE);
                    }
                }
            }
        }


        mTvComment.setText("" + topic.getCommentNum());
        mTvFavour.setText("" + topic.getSupportNum());
        // The check state comes from the model on each bind, so a recycled row does not keep
        // another reply's like.
        mLbvFavor.setChecked(topic.isHasSupport());
        mLbvFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users in default mode get the login dialog for this topic, and the like is
                // neither toggled nor sent.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithMessage(view.getContext(),topic.getId(),6);
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                    return;
                }
                // A topic with state 1 shows the tip_delete error toast and is not liked.
                if (topic.getState() == 1) {
                    ToastUtil.showErrorToast(R.string.tip_delete);
                    return;
                }
                // The button toggles first, then the count follows its new checked state: 10 likes
                // become 11 when it turns checked and 9 when it turns unchecked. The model is
                // changed in place, so a later refresh shows the new count.
                mLbvFavor.onClick(mLbvFavor);
                topic.setSupportNum(mLbvFavor.checked ? topic.getSupportNum() + 1 : topic.getSupportNum() - 1);
                mTvFavour.setText("" + topic.getSupportNum());//更新UI
                // The event carries the new count, the topic id and the checked state to other
                // subscribers.
                EventBus.getDefault().post(new CommentSupportEvent(topic.getSupportNum(), topic.getId(), mLbvFavor.checked));
                TrackUtil.trackEventByIds(R.string.track_eventId_like, R.string.track_category_postdetail, R.string.track_postdetail_follow);
                // The request goes out after the local change; success does nothing further and an
                // error shows the http_error toast.
                new SupportPostRequest(topic.getId(), mLbvFavor.checked).send(new ResultCallback() {
                    @Override
                    public void onSuccess( Object o) {
                    }
                    @Override
                    public void onError(int i, String s) {
                        ToastUtil.showToast(R.string.http_error);
                    }
                });
            }
        });
        // A tap anywhere else in the row also opens the reply.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowPostActivity.start(view.getContext(), topic.getId());
            }
        });
    }

}
