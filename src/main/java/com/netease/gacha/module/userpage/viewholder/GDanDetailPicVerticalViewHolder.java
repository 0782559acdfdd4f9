/*
 * Binds a CollectPostModel into a vertical card with the post's first image, a picture-count
 * badge, a reason row, text content and an author row with a follow button. refresh picks one of
 * three modes from the state and shield flags: a deleted placeholder, a shielded placeholder, or
 * the normal card. It then wires click, long-click and follow handlers that read the model and
 * authorModel fields at click time, so they always act on the last bound item. The image container
 * is sized up front from known download dimensions; otherwise it starts square and
 * mControllerListener resizes it when Fresco reports the decoded size. A successful follow updates
 * authorModel and posts EventBus events, and removing a post from the owner's long-press dialog
 * posts DeleteGDanDetailPostEvent.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.DownloadImgInfoModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.model.AuthorModel;
import com.netease.gacha.module.userpage.model.CollectPostModel;
import com.netease.gacha.module.userpage.model.DeleteGDanDetailPostEvent;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_gdandetail_pic_vertical)
public class GDanDetailPicVerticalViewHolder extends BaseViewHolder {
    private SimpleDraweeView mPic;
    private TextView mPicNum;
    private TextView tvReason;

    private static final float MAX_RATIO = 4.0f / 3.0f;// 长图的高宽比
    private SimpleDraweeView sdAvatar;
    private RelativeLayout rlHasConcern;
    private RelativeLayout rlConcern;
    private TextView tvName;
    private AuthorModel authorModel;
    private TextView tvConcern;
    private TextView mContent;
    /**
     * This value is passed to AppSettings.setPageFrom just before the post detail page is opened.
     */
    private static final String PAGE_FROM_GDAN = "9";
    /**
     * This value is sent as the source argument of AddInterestRequest when the author is followed
     * from this card.
     */
    private static String PAGE_FROM_POSTDETAIL = "10";

    /**
     * These are kept as fields because the listeners created in refresh read them later, when
     * tapped.
     */
    private CollectPostModel model;
    private RelativeLayout rlReanson;
    private RelativeLayout rlUser;

    /**
     * Each follow tap replaces this with a new request instance.
     */
    protected AddInterestRequest mAddMyAttentionRequestTask;
    private LinearLayout llPhoto;
    /**
     * One builder per holder is reused by every long press. Its message is set once in the
     * constructor, and its buttons are set again before each create.
     */
    private AlertDialog.Builder mDialogBuilder;

    public GDanDetailPicVerticalViewHolder(View view) {
        super(view);
        mDialogBuilder = new AlertDialog.Builder(view.getContext());
        mDialogBuilder.setMessage(R.string.remove_gdan_dialog_message);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void inflate() {
        rlReanson = (RelativeLayout) view.findViewById(R.id.rl_reason);
        rlUser = (RelativeLayout) view.findViewById(R.id.rl_user);
        tvReason = (TextView) view.findViewById(R.id.tv_reason);
        llPhoto = (LinearLayout) view.findViewById(R.id.ll_photo);
        mPic = (SimpleDraweeView) view.findViewById(R.id.img_gdandetail_photo);
        mPicNum = (TextView) view.findViewById(R.id.tv_gdandetail_picnum);
        sdAvatar = (SimpleDraweeView) view.findViewById(R.id.img_gdandetail_head);
        rlHasConcern = (RelativeLayout) view.findViewById(R.id.hasconcern);
        rlConcern = (RelativeLayout) view.findViewById(R.id.concern);
        tvName = (TextView) view.findViewById(R.id.gdan_detail_username);
        mContent = (TextView) view.findViewById(R.id.content);
        tvConcern = (TextView) view.findViewById(R.id.tv_concern);

        // The focus point is horizontal centre, top edge; under Fresco's focus-crop scaling this
        // keeps the top of a tall picture in view.
        mPic.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));

    }

    @Override
    public void refresh(RecyclerItem item) {

        // getAuthor may return null; the author block and the follow handler below both check for
        // that.
        model = (CollectPostModel) item.getDataModel();
        authorModel = model.getAuthor();
        // State 1 is checked before shield, so a post with both flags shows the deleted
        // placeholder.
        if (model.getState() == 1) {
            rlReanson.setVisibility(View.GONE);
            rlUser.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            // These margins are set only for the placeholder modes; the normal branch changes
            // llPhoto's params, not mPic's.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPic.getLayoutParams();
            layoutParams.setMargins(ScreenUtil.dpToPx(28), ScreenUtil.dpToPx(21), ScreenUtil.dpToPx(29), ScreenUtil.dpToPx(16));
            mPic.setLayoutParams(layoutParams);
            mPicNum.setVisibility(View.GONE);
            mPic.setImageResource(R.drawable.default_gdandetail_delete);
        } else {
            // The shielded placeholder uses the same layout as the deleted case and differs only
            // in its drawable.
            if (model.getShield() == 1) {
                rlReanson.setVisibility(View.GONE);
                rlUser.setVisibility(View.GONE);
                mContent.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPic.getLayoutParams();
                layoutParams.setMargins(ScreenUtil.dpToPx(28), ScreenUtil.dpToPx(21), ScreenUtil.dpToPx(29), ScreenUtil.dpToPx(16));
                mPic.setLayoutParams(layoutParams);
                mPicNum.setVisibility(View.GONE);
                mPic.setImageResource(R.drawable.default_gdandetail_pingbi);
            } else {
                rlUser.setVisibility(View.VISIBLE);
                // A length greater than 2 requires at least one character left after the first and
                // last characters are stripped next. A null or two-character value hides the photo
                // block.
                if (model.getPics() != null && model.getPics().length() > 2) {
                    llPhoto.setVisibility(View.VISIBLE);
                    // Example: "[a,b,c]" loses its first and last characters, becomes "a,b,c", and
                    // splits into three entries. Only picArray[0] is loaded into the drawee.
                    String[] picArray = model.getPics().substring(1, model.getPics().length() - 1).split(",");
                    // When the first downloaded image has known dimensions, the container height
                    // is computed before loading: getScaledHeight receives the source width and
                    // height, ImageSizeConfig.width and MAX_RATIO.
                    if (model.getDownloadImgInfos() != null && model.getDownloadImgInfos().size() > 0) {
                        DownloadImgInfoModel downloadImgInfoModel = model.getDownloadImgInfos().get(0);
                        int scaledHeigth = ImageSizeConfig.getScaledHeight(downloadImgInfoModel.getWidth(), downloadImgInfoModel.getHeight(), ImageSizeConfig.width, MAX_RATIO);
                        ViewGroup.LayoutParams params = llPhoto.getLayoutParams();
                        params.width = ImageSizeConfig.width;
                        params.height = scaledHeigth;
                        llPhoto.setLayoutParams(params);
                        // The image is requested at the same width and height just given to the
                        // container, so it fills exactly the reserved space.
                        Uri imgUri = ImageUrlBuilder.getWebpEnlargedUri(picArray[0], ImageSizeConfig.width, scaledHeigth, 30);
                        mPic.setImageURI(imgUri);
                    } else {
                        // Without known dimensions the container starts square at
                        // ImageSizeConfig.width and is resized by mControllerListener once the
                        // final image arrives.
                        ViewGroup.LayoutParams params = llPhoto.getLayoutParams();
                        params.width = ImageSizeConfig.width;
                        params.height = ImageSizeConfig.width;
                        llPhoto.setLayoutParams(params);
                        Uri imgUri = ImageUrlBuilder.getThumbnailUri(picArray[0], ImageSizeConfig.width, ImageSizeConfig.getHeight(), 30);
                        // A controller is built here instead of calling setImageURI so that
                        // mControllerListener receives onFinalImageSet with the decoded size.
                        com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                                .setControllerListener(mControllerListener)
                                .setUri(imgUri)
                                .build();
                        mPic.setController(controller);
                    }
                    // The badge appears only for two or more entries; three entries show "3P".
                    if (picArray.length > 1) {
                        mPicNum.setText(picArray.length + "P");
                        mPicNum.setVisibility(View.VISIBLE);
                    } else {
                        mPicNum.setVisibility(View.GONE);
                    }
                } else {
                    // When there are no pictures, only the photo block is hidden; the user row
                    // made visible above stays visible.
                    llPhoto.setVisibility(View.GONE);
                }
            }
        }
        // This runs after every mode, so a non-default reason makes rlReanson visible again even
        // on deleted or shielded posts. getReason is dereferenced directly and must not be null.
        // Only the fixed text compared here hides the row.
        if (model.getReason().equals("收藏帖子")) {
            rlReanson.setVisibility(View.GONE);
        } else {
            rlReanson.setVisibility(View.VISIBLE);
            tvReason.setText(model.getReason());
        }
        // The click handler reads the model when tapped. Deleted and shielded posts only show an
        // error toast. Other posts set the page source and record a tracking event before the
        // detail activity is started with the post id.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (model.getState() == 1) {
                    ToastUtil.showErrorToast("帖子已被删除");
                } else {
                    if (model.getShield() == 1) {
                        ToastUtil.showErrorToast("帖子已被屏蔽");
                    } else {
                        AppSettings.setPageFrom(PAGE_FROM_GDAN);
                        TrackUtil.trackEventByIds(R.string.track_eventId_invite_postdetail, R.string.track_category_postdetail, R.string.track_blank);

                        PostDetailAllActivity.start(view.getContext(), model.getPost_id());
                    }
                }
            }
        });

        // When the post's uid equals the signed-in account key, the follow controls are hidden and
        // a long press offers removal. Otherwise the long-click listener is cleared, so a recycled
        // holder cannot keep the owner-only handler. getUid must not be null.
        if (model.getUid().equals(SessionCache.getAccountKey())) {
            rlHasConcern.setVisibility(View.GONE);
            rlConcern.setVisibility(View.GONE);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The buttons are reset on the shared builder at every long press. Returning
                    // true consumes the long press, so the normal click handler does not also
                    // fire.
                    mDialogBuilder.setNegativeButton(v.getContext().getResources().getString(R.string.cancel), null);
                    mDialogBuilder.setPositiveButton("确定移除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removal is only announced through DeleteGDanDetailPostEvent carrying
                            // the post id; this holder changes nothing itself.
                            EventBus.getDefault().post(new DeleteGDanDetailPostEvent(model.getPost_id()));
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = mDialogBuilder.create();
                    alertDialog.show();
                    return true;
                }
            });
        } else {
            view.setOnLongClickListener(null);
        }

        // Author views are bound only when an author exists. With a null author, the avatar, name
        // and follow controls keep whatever the previous item set.
        if (authorModel != null) {
            // An empty avatar id falls back to the bundled default avatar; otherwise a 30dp square
            // thumbnail is fetched.
            if (!TextUtils.isEmpty(authorModel.getAvatarID())) {
                Uri uri = ImageUrlBuilder.getRawThumbnailUri(authorModel.getAvatarID(), ScreenUtil.dpToPx(30), ScreenUtil.dpToPx(30));
                sdAvatar.setImageURI(uri);
            } else {
                sdAvatar.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_user_default_avatar));
            }
            tvName.setText(authorModel.getNickname());

            // The name and the avatar open the same user page, reading authorModel's uid when
            // tapped.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page, R.string.track_category_userpage, R.string.track_blank);
                    UserPageActivity.startUserPage(v.getContext(), authorModel.getUid());
                }
            });

            sdAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page, R.string.track_category_userpage, R.string.track_blank);
                    UserPageActivity.startUserPage(v.getContext(), authorModel.getUid());
                }
            });

            // Interest states 0 and 2 show the follow button. State 1 shows the followed label
            // with one text, and any other value, such as 3, shows it with the mutual text.
            if (authorModel.getInterestState() == 0 || authorModel.getInterestState() == 2) {
                rlConcern.setVisibility(View.VISIBLE);
                rlHasConcern.setVisibility(View.GONE);
            } else {
                rlConcern.setVisibility(View.GONE);
                rlHasConcern.setVisibility(View.VISIBLE);
                if (authorModel.getInterestState() == 1) {
                    tvConcern.setText("已关注");
                } else {
                    tvConcern.setText("互相关注");
                }
            }

            // When the author is the signed-in user, both controls are hidden, overriding the
            // choice made above.
            if (authorModel.getUid().equals(SessionCache.getAccountKey())) {
                rlHasConcern.setVisibility(View.GONE);
                rlConcern.setVisibility(View.GONE);
            }
        }

        // This is set after the mode branches, so non-empty content becomes visible again even in
        // the deleted or shielded placeholder modes.
        if (TextUtils.isEmpty(model.getContent())) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(model.getContent());
        }

        // The handler is attached even when authorModel is null; the null check at tap time turns
        // the tap into a no-op.
        rlConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorModel == null) {
                    return;
                }
                mAddMyAttentionRequestTask = new AddInterestRequest(authorModel.getUid(), PAGE_FROM_POSTDETAIL);
                mAddMyAttentionRequestTask.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object jsonObject) {
                        ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                        TrackUtil.trackEventByIds(R.string.track_userpage_focus_other, R.string.track_category_other, R.string.track_gdan_vertical);
                        // The button swaps to the followed label in place, without a rebind;
                        // tvConcern keeps whatever text it had before.
                        rlConcern.setVisibility(View.GONE);
                        rlHasConcern.setVisibility(View.VISIBLE);
                        EventBus eventBus = EventBus.getDefault();
                        // A payload-free list-refresh event is posted first, followed by the
                        // add-focus event that carries a FocusModel copied from the author.
                        eventBus.post(new EventNotifyFocusOrFansList());
                        EventRequestAddFocus mEventRequestAddFocus = new EventRequestAddFocus();
                        FocusModel mFocusModel = new FocusModel();
                        mFocusModel.setUid(authorModel.getUid());
                        mFocusModel.setAvatarID(authorModel.getAvatarID());
                        // State 0 becomes 1 and 2 becomes 3. Because the first update yields 1,
                        // the second check cannot also fire for the same tap. The updated value is
                        // what the FocusModel carries.
                        if (authorModel.getInterestState() == 0) {
                            authorModel.setInterestState(1);
                        }
                        if (authorModel.getInterestState() == 2) {
                            authorModel.setInterestState(3);
                        }
                        mFocusModel.setInterestState(authorModel.getInterestState());
                        mFocusModel.setNickName(authorModel.getNickname());
                        mEventRequestAddFocus.setmFocusModel(mFocusModel);
                        eventBus.post(mEventRequestAddFocus);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        // A failure only logs and shows a toast; the follow button stays visible
                        // so the tap can be repeated.
                        Logger.logVerbose(errorMsg);
                        ToastUtil.showToast(R.string.http_error);
                    }
                });
            }
        });
    }

    /**
     * Only the controller built in the branch without known dimensions registers this listener, so
     * it resizes only those cards. Fresco calls onFinalImageSet once the image is ready.
     */
    ControllerListener mControllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(
                String id,
                @Nullable Object imageInfo,
                @Nullable Animatable animatable) {
            adjustPhotoLayout(id, (ImageInfo) imageInfo, animatable);
        }

        public void adjustPhotoLayout(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable animatable) {
            // A null image info leaves the square size that refresh set.
            if (imageInfo == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = llPhoto.getLayoutParams();
            layoutParams.width = ImageSizeConfig.width;
            // The height is recomputed from the decoded pixel size with the same width and
            // MAX_RATIO used in the branch with known download dimensions.
            layoutParams.height = ImageSizeConfig.getScaledHeight(imageInfo.getWidth(),
                    imageInfo.getHeight(), ImageSizeConfig.width, MAX_RATIO);
            llPhoto.setLayoutParams(layoutParams);
        }
    };
}
