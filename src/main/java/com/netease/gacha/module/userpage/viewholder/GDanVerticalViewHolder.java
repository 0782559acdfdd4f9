/*
 * Binds one collected post (CollectPostModel) into a vertical list card showing its title,
 * content, collect reason and the author's avatar, name and follow state. refresh reads the model
 * and its author, hides parts of the card for deleted or blocked posts, and wires listeners that
 * open the post detail or the author's page. When the post's uid matches the signed-in account, a
 * long press confirms removal and posts a DeleteGDanDetailPostEvent on the default EventBus. The
 * follow button sends an AddInterestRequest and, on success, updates the author's interest state
 * and broadcasts two events. The listeners read the model and authorModel fields when they fire,
 * so they act on whatever the last refresh bound.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DensityUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.model.AuthorModel;
import com.netease.gacha.module.userpage.model.CollectPostModel;
import com.netease.gacha.module.userpage.model.DeleteGDanDetailPostEvent;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_gdandetail_vertical)
public class GDanVerticalViewHolder extends BaseViewHolder {

    /**
     * Page-source marker stored through AppSettings.setPageFrom just before the post detail screen
     * is opened from this card.
     */
    private static final String PAGE_FROM_GDAN = "9";
    /**
     * Source value passed to AddInterestRequest when the follow button is tapped.
     */
    private static String PAGE_FROM_POSTDETAIL = "10";

    private RelativeLayout rlReanson, rlUser, rlHasConcern, rlConcern;
    private SimpleDraweeView sdAvatar;
    private TextView tvName, tvTitle, tvContent, tvReason, tvConcern;
    /**
     * Item bound by the latest refresh; set before any listener can fire, and read by every
     * listener below at click time.
     */
    private CollectPostModel model;
    private AuthorModel authorModel;
    protected AddInterestRequest mAddMyAttentionRequestTask;
    /**
     * Built once per holder with a fixed message; its buttons are set again on each long press
     * before a dialog is created from it.
     */
    private AlertDialog.Builder mDialogBuilder;


    public GDanVerticalViewHolder(View view) {
        super(view);
        mDialogBuilder = new AlertDialog.Builder(view.getContext());
        mDialogBuilder.setMessage(R.string.remove_gdan_dialog_message);
    }

    /**
     * Caches the child views; must run before refresh, which uses each of these fields without
     * null checks.
     */
    @Override
    public void inflate() {

        rlReanson = (RelativeLayout) view.findViewById(R.id.rl_reason);
        rlUser = (RelativeLayout) view.findViewById(R.id.rl_user);

        tvReason = (TextView) view.findViewById(R.id.tv_reason);

        sdAvatar = (SimpleDraweeView) view.findViewById(R.id.img_gdandetail_head);

        rlHasConcern = (RelativeLayout) view.findViewById(R.id.hasconcern);
        rlConcern = (RelativeLayout) view.findViewById(R.id.concern);

        tvName = (TextView) view.findViewById(R.id.gdan_detail_username);

        tvTitle = (TextView) view.findViewById(R.id.artical_title);

        tvContent = (TextView) view.findViewById(R.id.artical_content);

        tvConcern = (TextView) view.findViewById(R.id.tv_concern);

    }

    @Override
    public void refresh(RecyclerItem item) {
        // The item's data model must be a CollectPostModel or the cast throws; authorModel may be
        // null and is checked further down.
        model = (CollectPostModel) item.getDataModel();
        authorModel = model.getAuthor();
        // A deleted state (1) wins over a shield flag (1); both hide the reason and user rows and
        // put a fixed notice in the title. The else branch restores the user row and content,
        // since a recycled holder may still have them hidden.
        if (model.getState() == 1) {
            rlReanson.setVisibility(View.GONE);
            rlUser.setVisibility(View.GONE);
            tvTitle.setText("帖子已被删除");
            tvContent.setVisibility(View.GONE);
        } else if (model.getShield() == 1) {
            rlReanson.setVisibility(View.GONE);
            rlUser.setVisibility(View.GONE);
            tvTitle.setText("帖子已被屏蔽");
            tvContent.setVisibility(View.GONE);
        } else {
            rlUser.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
        }
        // Runs after the state check, so it can show the reason row again even for a deleted or
        // blocked post. getReason must be non-null; the fixed default collect reason hides the
        // row, and any other text is shown as is.
        if (model.getReason().equals("收藏帖子")) {
            rlReanson.setVisibility(View.GONE);
        } else {
            rlReanson.setVisibility(View.VISIBLE);
            tvReason.setText(model.getReason());
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // State is checked again at click time, so a deleted or blocked post shows an
                // error toast instead of opening the detail screen.
                if (model.getState() == 1) {
                    ToastUtil.showErrorToast("帖子已被删除");
                } else if (model.getShield() == 1) {
                    ToastUtil.showErrorToast("帖子已被屏蔽");
                } else {
                    AppSettings.setPageFrom(PAGE_FROM_GDAN);
                    TrackUtil.trackEventByIds(R.string.track_eventId_invite_postdetail,
                            R.string.track_category_postdetail, R.string.track_blank);
                    PostDetailAllActivity.start(view.getContext(), model.getPost_id());
                }
            }
        });

        // getUid must be non-null. For the account's own post, the follow controls are hidden and
        // long press offers removal.
        if (model.getUid().equals(SessionCache.getAccountKey())) {
            rlHasConcern.setVisibility(View.GONE);
            rlConcern.setVisibility(View.GONE);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Buttons are set again on every long press because the builder is shared. A
                    // null cancel listener lets the dialog close with no other action.
                    mDialogBuilder.setNegativeButton(v.getContext().getResources()
                            .getString(R.string.cancel), null);
                    mDialogBuilder.setPositiveButton("确定移除",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the post id travels with the event; actual removal is
                                    // left to whichever subscriber receives it.
                                    EventBus.getDefault().post(new DeleteGDanDetailPostEvent(model.getPost_id()));
                                    dialog.dismiss();
                                }
                            });
                    mDialogBuilder.create().show();
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });
        } else {
            // Clears any removal handler a recycled holder kept from an own post.
            view.setOnLongClickListener(null);
        }

        if (authorModel != null) {
            // TextUtils.isEmpty treats null and "" alike, so either falls back to the default
            // avatar; otherwise a 30dp by 30dp thumbnail URI is loaded.
            if (!TextUtils.isEmpty(authorModel.getAvatarID())) {
                Uri uri = ImageUrlBuilder.getRawThumbnailUri(authorModel.getAvatarID(), DensityUtil.dpToPx(30), DensityUtil.dpToPx(30));
                sdAvatar.setImageURI(uri);
            } else {
                sdAvatar.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_user_default_avatar));
            }

            tvName.setText(authorModel.getNickname());
            // States 0 and 2 show the follow button. Any other value shows the followed row,
            // labelled with the single-follow text for 1 and the mutual text for anything else,
            // such as 3.
            if (authorModel.getInterestState() == 0 || authorModel.getInterestState() == 2) {
                // 未关注 显示加关注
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

            // Name and avatar both open the author's user page with the same tracking event.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page,
                            R.string.track_category_userpage, R.string.track_blank);
                    UserPageActivity.startUserPage(v.getContext(), authorModel.getUid());
                }
            });
            sdAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page,
                            R.string.track_category_userpage, R.string.track_blank);
                    UserPageActivity.startUserPage(v.getContext(), authorModel.getUid());
                }
            });

            // Runs after the state branch above, hiding both follow controls when the author is
            // the signed-in account.
            if (authorModel.getUid().equals(SessionCache.getAccountKey())){
                rlHasConcern.setVisibility(View.GONE);
                rlConcern.setVisibility(View.GONE);
            }
        }

        // Joins title and subtitle and skips null parts; title "A" with subtitle "B" gives "AB",
        // and both null gives "", which hides the title.
        String tempTitle = "";
        if (model.getTitle() != null) {
            tempTitle = model.getTitle();
        }
        if (model.getSubtitle() != null) {
            tempTitle += model.getSubtitle();
        }
        // Deleted and blocked posts keep the notice text set earlier, so only visibility is forced
        // here.
        if (model.getState() == 1 || model.getShield() == 1) {
            tvTitle.setVisibility(View.VISIBLE);
        } else if (!StringUtil.isEmpty(tempTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(tempTitle);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // Content text is set even when the content view is hidden.
        tvContent.setText(model.getContent());

        // Rebound on every refresh; it does nothing when the post has no author model.
        rlConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorModel == null) {
                    return;
                }
                mAddMyAttentionRequestTask = new AddInterestRequest(authorModel.getUid(), PAGE_FROM_POSTDETAIL);
                mAddMyAttentionRequestTask.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                        TrackUtil.trackEventByIds(R.string.track_userpage_focus_other,
                                R.string.track_category_other, R.string.track_gdan_vertical);
                        // Swaps the follow controls in place without waiting for a rebind.
                        rlConcern.setVisibility(View.GONE);
                        rlHasConcern.setVisibility(View.VISIBLE);
                        EventBus eventBus = EventBus.getDefault();

                        // Tells follow and fans lists to refresh.
                        EventNotifyFocusOrFansList event = new EventNotifyFocusOrFansList();
                        eventBus.post(event);

                        EventRequestAddFocus addFocusEvent = new EventRequestAddFocus();
                        FocusModel focusModel = new FocusModel();
                        focusModel.setUid(authorModel.getUid());
                        focusModel.setAvatarID(authorModel.getAvatarID());
                        // Moves 0 to 1 and 2 to 3 on the shared author model, so the next refresh
                        // shows the followed state; other values are left as they are.
                        if (authorModel.getInterestState() == 0) {
                            authorModel.setInterestState(1);
                        } else if (authorModel.getInterestState() == 2) {
                            authorModel.setInterestState(3);
                        }

                        focusModel.setInterestState(authorModel.getInterestState());
                        focusModel.setNickName(authorModel.getNickname());

                        // The add-focus event carries a FocusModel copy of uid, avatar id, the
                        // updated state and nickname.
                        addFocusEvent.setmFocusModel(focusModel);
                        eventBus.post(addFocusEvent);
                    }

                    @Override
                    public void onError(int statusCode, String msg) {
                        // On failure the message is only logged, a generic network-error toast is
                        // shown, and the card stays unchanged.
                        Logger.logVerbose(msg);
                        ToastUtil.showToast(R.string.http_error);
                    }
                });
            }
        });

    }

    /**
     * Runs the superclass finalizer first, then unregisters this holder from the default EventBus
     * when it is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

}
