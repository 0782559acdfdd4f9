/*
 * Displays one draft post row and lets the user continue editing it, republish a failed upload, or
 * delete one or all drafts. refresh takes the CirclePostModel from the item and uses its publish
 * status (0, 2, 3 or other) to decide which of the status text, write button and row click are
 * active. It then uses the post type to set the title, subtitle and left image. While attached,
 * the holder receives EventPublishStatusCirclePostModel events and redraws the row when the
 * event's post matches its own, either by reference or by checkIsTheSame. All listeners read the
 * shared mCirclePostModel when they fire, so they act on the post bound by the latest refresh.
 */
package com.netease.gacha.module.publish.viewholder;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.imagescan.ImagePathCache;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.activity.ContinueSeriesActivity;
import com.netease.gacha.module.publish.activity.SingleArticleActivity;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.model.EventDeleteUploadingPost;
import com.netease.gacha.module.publish.model.EventPublishStatusCirclePostModel;
import com.netease.gacha.module.publish.model.EventRepublishModel;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 草稿List ViewHolder
 */

@LayoutId(layoutId = R.layout.item_draft_view)
public class DraftViewHolder extends BaseViewHolder {

    /**
     * Created for each holder with the account key current at construction time.
     */
    private DraftsRepository   mDraftsRepository = new DraftsRepository(SessionCache.getAccountKey());
    private                    SimpleDraweeView mDraftTypeLeft;
    private                    TextView mTvTitle;
    private                    TextView mTvSubTitle;
    private                    TextView mTvPublishStatus;
    private                    ImageView mBtnWrite;
    /**
     * Shared by every "delete all" request; the message is set once, and the buttons are set again
     * each time that option is chosen.
     */
    private                    AlertDialog.Builder   mDialogBuilder;
    /**
     * Null until the first refresh; every click listener and the event handler read it when they
     * run, not when they are created.
     */
    private                    CirclePostModel mCirclePostModel;

    public DraftViewHolder(View view) {
        super(view);
        mDialogBuilder = new AlertDialog.Builder(view.getContext());
        mDialogBuilder.setMessage(R.string.draft_delete_all);
        // Registered while attached so publish-status events for this row's post can redraw it;
        // onEventMainThread receives them on the main thread.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // EventBus rejects a second registration of the same subscriber, so this check
                // lets a view that is re-attached pass without error.
                if (!EventBus.getDefault().isRegistered(DraftViewHolder.this)) {
                    EventBus.getDefault().register(DraftViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detached rows stop receiving status events, so recycled-out holders do not
                // redraw.
                EventBus.getDefault().unregister(DraftViewHolder.this);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Pairs with the register call on attach.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The long-press listener is set once here rather than in refresh, which works because it
     * reads mCirclePostModel only when pressed.
     */
    @Override
    public void inflate() {
        mDraftTypeLeft = (SimpleDraweeView) view.findViewById(R.id.sdv_draft_left);
        mTvTitle = (TextView) view.findViewById(R.id.tv_draft_title);
        mTvSubTitle = (TextView) view.findViewById(R.id.tv_draft_subtitle);
        mTvPublishStatus = (TextView) view.findViewById(R.id.tv_draft_publish_status);
        mBtnWrite = (ImageView) view.findViewById(R.id.btn_draft_write);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new menu is built on each long press, and its item positions map to the switch
                // cases below.
                final MenuPopupWindow menu = MenuPopupWindow.create(v.getContext());
                menu.addItems(ResourceUtil.getStringArray(R.array.daft_popupmenu));
                menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        menu.dismiss();
                        switch (position) {
                            // The status event with code 2 is posted before the repository delete,
                            // and EventDeleteUploadingPost is posted after it with false and this
                            // post's id.
                            case 0:
                                // 删除单条草稿
                                EventBus.getDefault().post(new EventPublishStatusCirclePostModel(mCirclePostModel, 2));
                                mDraftsRepository.deleteDraft(mCirclePostModel);
                                EventBus.getDefault().post(new EventDeleteUploadingPost(false, mCirclePostModel.getId()));

                                TrackUtil.trackEventByIds(
                                        R.string.track_eventId_draft, R.string.track_category_userpage, R.string.track_userpage_draft_delete);
                                break;
                            case 1:
                                // 确认后删除全部草稿
                                mDialogBuilder.setNegativeButton(R.string.cancel, null);
                                // Setting the positive button again replaces the listener from any
                                // earlier request, and create() builds a fresh dialog each time.
                                mDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Uses the same order as the single delete: a status event
                                        // (code 3), then the repository change, then
                                        // EventDeleteUploadingPost, this time with true and no id.
                                        EventBus.getDefault().post(new EventPublishStatusCirclePostModel(mCirclePostModel, 3));
                                        mDraftsRepository.deleteAllDrafts();
                                        EventBus.getDefault().post(new EventDeleteUploadingPost(true));
                                        dialogInterface.dismiss();
                                    }
                                });
                                mDialogBuilder.create().show();
                                break;

                            default:
                                break;
                        }
                    }
                });
                menu.showAtLocation(v);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * Holders are recycled, so every status branch sets the status text visibility, the write
     * button visibility and the row click listener again, replacing whatever an earlier bind left
     * behind.
     */
    @Override
    public void refresh(RecyclerItem item) {
        mCirclePostModel = (CirclePostModel) item.getDataModel();
        // Resets the visibility, because a previous bind that fell into the last branch set this
        // view to GONE.
        view.setVisibility(View.VISIBLE);

        // Status 0: the draft can be edited again through the write button, and tapping the row
        // does nothing.
        if (mCirclePostModel.getPublishStatus() == 0) {
            mTvPublishStatus.setVisibility(View.GONE);
            mBtnWrite.setVisibility(View.VISIBLE);
            mBtnWrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list holds tag names only; with null or empty tags it is passed on
                    // empty.
                    ArrayList<String>                          tagList = new ArrayList<>();

                    if (mCirclePostModel.getTags() != null && mCirclePostModel.getTags().size() > 0) {
                        for (TagModel tag : mCirclePostModel.getTags()) {
                            tagList.add(tag.getTagName());
                        }
                    }

                    // A non-empty serial ID sends the draft to the series editor along with its
                    // circle, serial, subtitle and tags; otherwise it opens the single-article
                    // editor.
                    if (!TextUtils.isEmpty(mCirclePostModel.getSerialID())) {
                        ContinueSeriesActivity
                                .startActivityWithPost(v.getContext(), mCirclePostModel, mCirclePostModel.getCircleID(), mCirclePostModel
                                                .getCircleName(), mCirclePostModel
                                                .getSerialID(), mCirclePostModel.getTitle(), mCirclePostModel.getRichText(), tagList, mCirclePostModel
                                                .getSubTitle
                                                        (), mCirclePostModel.isWeiboChecked(), false);
                    } else {
                        SingleArticleActivity
                                .startContinueWrite(v.getContext(), mCirclePostModel, mCirclePostModel.getTitle(), mCirclePostModel
                                                .getRichText(), mCirclePostModel.getCircleID(),
                                        tagList, mCirclePostModel.isWeiboChecked(), true);
                    }
                    TrackUtil.trackEventByIds(
                            R.string.track_eventId_draft, R.string.track_category_userpage, R.string.track_userpage_draft_continue);
                }
            });
            // Clears a republish click left over from an earlier status-2 bind of this holder.
            view.setOnClickListener(null);
        } else if (mCirclePostModel.getPublishStatus() == 2) {
            mTvPublishStatus.setVisibility(View.VISIBLE);
            mTvPublishStatus.setText(R.string.publish_fail_republish);
            mBtnWrite.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.trackEventByIds(
                            R.string.track_eventId_draft, R.string.track_category_userpage, R.string.track_userpage_draft_resend);

                    // The author is set to the current account before publishing.
                    mCirclePostModel.setAuthorID(SessionCache.getAccountKey());
                    // After publishing starts, the text switches to "uploading" and the row click
                    // is removed, so a second tap cannot publish again; EventRepublishModel is
                    // then posted.
                    PostActions.publishPost(mCirclePostModel, false, (ResultCallback) null);
                    mTvPublishStatus.setText(R.string.uploading);
                    view.setOnClickListener(null);

                    EventBus.getDefault().post(new EventRepublishModel(mCirclePostModel));
                }
            });
        } else if( mCirclePostModel.getPublishStatus() == 3 ){
            mTvPublishStatus.setText(R.string.uploading);
            mTvPublishStatus.setVisibility(View.VISIBLE);
            mBtnWrite.setVisibility(View.GONE);
            view.setOnClickListener(null);
        } else {
            // Any other status hides the row completely.
            view.setVisibility(View.GONE);
        }

        // Type 1 has two layouts. Without a serial ID it shows a title of up to two lines and no
        // subtitle. With a serial ID it shows a one-line title plus the subtitle.
        if (mCirclePostModel.getType() == 1) {
            mTvTitle.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mCirclePostModel.getSerialID())) {
                mTvTitle.setMaxLines(2);
                mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
                mTvSubTitle.setVisibility(View.GONE);
                mTvTitle.setText(mCirclePostModel.getTitle());
            } else {
                mTvTitle.setSingleLine(true);
                mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
                mTvSubTitle.setVisibility(View.VISIBLE);
                mTvSubTitle.setText(mCirclePostModel.getSubTitle());
                mTvTitle.setText(mCirclePostModel.getTitle());
            }
            // Must stay after both branches set the text, since it replaces an empty title with
            // the no_title string.
            if (TextUtils.isEmpty(mCirclePostModel.getTitle())) {
                mTvTitle.setText(R.string.no_title);
            }
            mDraftTypeLeft.setImageResource(R.drawable.ic_draft_left_article);
        } else if (mCirclePostModel.getType() == 0) {
            mDraftTypeLeft.setImageResource(R.drawable.ic_draft_left_topic);
            mTvSubTitle.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setMaxLines(2);
            mTvTitle.setEllipsize(TextUtils.TruncateAt.END);

            EmoticonsRexgexUtils.setContent(view.getContext(), mTvTitle, Html.fromHtml(mCirclePostModel.getRichText()).toString());

        } else {
            // Other types show the rich text unconverted, and use the first image as a thumbnail
            // when one exists.
            mTvSubTitle.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setMaxLines(2);
            mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
            mTvTitle.setText(mCirclePostModel.getRichText());

            if (mCirclePostModel.getImagesList() != null && mCirclePostModel.getImagesList().size() > 0) {
                PhotoInfo photoInfo = mCirclePostModel.getImagesList().get(0);
                // The display path comes from ImagePathCache, using the image id and the stored
                // file path.
                String localPath = ImagePathCache.resolvePath(photoInfo.getImageId(), photoInfo.getFilePath());

                // The thumbnail is requested at 70 by 70 dp.
                FrescoUtils.setResizedImage(mDraftTypeLeft, localPath, ScreenUtil.dpToPx(70), ScreenUtil.dpToPx(70));
            } else {
                mDraftTypeLeft.setImageResource(R.drawable.ic_draft_left_topic);
            }
        }

    }

    /**
     * Called by EventBus on the main thread. Every attached draft holder receives every status
     * event, so the first check drops events for other posts. After that, the row is redrawn from
     * this holder's own model status. Only statuses 2 and 3 change the row; any other status
     * leaves it as it is.
     */
    public void onEventMainThread(EventPublishStatusCirclePostModel event){
        if (mCirclePostModel != event.getCirclePostModel() && !checkIsTheSame(mCirclePostModel, event.getCirclePostModel())) {
            return;
        }

        if (mCirclePostModel.getPublishStatus() == 2) {
            mTvPublishStatus.setVisibility(View.VISIBLE);
            mTvPublishStatus.setText(R.string.publish_fail_republish);
            mBtnWrite.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the republish click set in refresh, this one shows a loading dialog
                    // and records no tracking event.
                    DialogUtil.showLoadingDialog(v.getContext());

                    mCirclePostModel.setAuthorID(SessionCache.getAccountKey());
                    PostActions.publishPost(mCirclePostModel, false, (ResultCallback) null);

                    mTvPublishStatus.setText(R.string.uploading);
                    view.setOnClickListener(null);

                    EventBus.getDefault().post(new EventRepublishModel(mCirclePostModel));
                }
            });
        } else if( mCirclePostModel.getPublishStatus() == 3 ){
            mTvPublishStatus.setText(R.string.uploading);
            mTvPublishStatus.setVisibility(View.VISIBLE);
            mBtnWrite.setVisibility(View.GONE);
            view.setOnClickListener(null);
        }
    }

    /**
     * Decides whether two posts are the same draft, using model1's type only. For a type-1 post
     * without a serial ID, the circle ID and id must both match. For a type-1 post with a serial
     * ID, the serial ID and id must match. For other types, only the id must match. For example,
     * two type-1 posts with id "a" in circles "c1" and "c2" are not the same. equals is called on
     * model1's fields, so those fields must not be null.
     */
    private boolean checkIsTheSame(CirclePostModel model1, CirclePostModel model2) {
        boolean isTheSame = true;
        if (model1.getType() == 1) {
            if (TextUtils.isEmpty(model1.getSerialID())) {
                if (!model1.getCircleID().equals(model2.getCircleID())) {
                    isTheSame = false;
                } else if (!model1.getId().equals(model2.getId())) {
                    isTheSame = false;
                }
            } else {
                if (!model1.getSerialID().equals(model2.getSerialID())) {
                    isTheSame = false;
                } else if (!model1.getId().equals(model2.getId())) {
                    isTheSame = false;
                }
            }
        } else {
            if (!model1.getId().equals(model2.getId())) {
                isTheSame = false;
            }
        }
        return isTheSame;
    }
}
