/*
 * Binds a CirclePostModel into a text-only search result row with a title, a digest and a like
 * toggle, and keeps the like display in step with other rows through EventUpdatePost events on the
 * default EventBus. inflate looks up the views and ties bus registration to window attachment.
 * refresh fills in the text, limits the digest by the title's line count and wires the clicks. A
 * like click sends SupportPostRequest, updates the clicked model on success and posts an event.
 * onEventMainThread applies events whose post id matches the current model and calls update to
 * redraw the heart and the count.
 */
package com.netease.gacha.module.tag.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_tag_search_result_post_nopic)
public class SearchResultNoPicViewHolder extends BaseViewHolder {

    private TextView mTitle;
    private TextView mDigest;
    private TextView mLikeTextview;
    private ImageView mLike;
    private View mLikeView;
    /**
     * Post bound by the last refresh; onEventMainThread compares incoming event ids against it.
     */
    private CirclePostModel model;

    public SearchResultNoPicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Drops the bus registration again when the holder is finalized, in addition to the detach
        // listener.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void inflate() {
        // Registered while the row is attached, so events reach it whichever post it currently shows.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The isRegistered guard avoids registering twice, which EventBus rejects with an
                // exception.
                if (!EventBus.getDefault().isRegistered(SearchResultNoPicViewHolder.this)) {
                    EventBus.getDefault().register(SearchResultNoPicViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SearchResultNoPicViewHolder.this);
            }
        });
        mTitle = (TextView) view.findViewById(R.id.tv_tagsearch_title);
        mDigest = (TextView) view.findViewById(R.id.tv_tagsearch_digest);
        mLikeTextview = (TextView) view.findViewById(R.id.tv_tag_search_like);
        mLike = (ImageView) view.findViewById(R.id.iv_tag_search_like);
        mLikeView = view.findViewById(R.id.ll_tagsearch_like);

    }

    @Override
    public void refresh(RecyclerItem item) {
        // Precondition: the item's data model is a CirclePostModel, otherwise this cast throws.
        model = (CirclePostModel) item.getDataModel();
        // the more lines the title takes, the fewer the digest may use
        mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Three title lines allow 6 digest lines and two allow 7; any other count,
                // including one line or a hidden title, allows 8.
                if (mTitle.getLineCount() == 3) {
                    mDigest.setMaxLines(6);
                } else if (mTitle.getLineCount() == 2) {
                    mDigest.setMaxLines(7);
                } else {
                    mDigest.setMaxLines(8);
                }
            }
        });
        if (TextUtils.isEmpty(model.getTitle())) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(model.getTitle());
        }
        if (!TextUtils.isEmpty(model.getSubTitle())) {
            // A subtitle is appended after two spaces; this sets the text even when the title view
            // was hidden above.
            mTitle.setText(model.getTitle() + "  " + model.getSubTitle());
        }
        // A non-empty digest is preferred; otherwise the rich text is stripped of HTML by
        // Html.fromHtml(...).toString() and rendered with emoticons, and with neither the digest
        // view is hidden.
        if (TextUtils.isEmpty(model.getDigest())) {
            if (TextUtils.isEmpty(model.getRichText())) {
                mDigest.setVisibility(View.GONE);
            } else {
                mDigest.setVisibility(View.VISIBLE);
                EmoticonsRexgexUtils.setContent(view.getContext(), mDigest, Html.fromHtml(model.getRichText()).toString());
            }
        } else {
            mDigest.setVisibility(View.VISIBLE);
            mDigest.setText(model.getDigest());
        }
        // Type 0 posts use black digest text; every other type uses gray_6.
        if (model.getType() == 0) {
            mDigest.setTextColor(0xff000000);
        } else {
            mDigest.setTextColor(ResourceUtil.getColor(R.color.gray_6));
        }
        // Draws the like state before the click listener is wired, so the row is correct before
        // any event arrives.
        update();
        mLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In default mode no request is sent; the user is shown the login dialog and the
                // trigger is tracked instead.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                } else {
                    // Captures the model now, so a callback that arrives after the row is rebound
                    // still updates the post that was clicked.
                    final CirclePostModel clickedModel = model;
                    // Requests the opposite of the current like state.
                    new SupportPostRequest(clickedModel.getId(), !clickedModel.isSupport()).send(new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The count is adjusted from the old state before the flag is flipped:
                            // a liked post with 5 likes becomes 4 and not liked.
                            if (clickedModel.isSupport()) {
                                clickedModel.setSupportCount(clickedModel.getSupportCount() - 1);
                            } else {
                                clickedModel.setSupportCount(clickedModel.getSupportCount() + 1);
                            }
                            clickedModel.setIsSupport(!clickedModel.isSupport());
                            // This row receives the event as well while it is registered, and
                            // redraws through onEventMainThread.
                            EventBus.getDefault().post(new EventUpdatePost(false, clickedModel));
                        }

                        @Override
                        public void onError(int code, String message) {
                            ToastUtil.showToast(R.string.http_error);
                        }
                    });
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A read record is saved only for type 1 posts, and only when a user database is
                // present.
                if (SessionCache.getUserDb() != null && model.getType() == 1) {
                    SessionCache.getUserDb().saveReadPost(model.getSerialID(), model.getId());
                }
                PostDetailAllActivity.start(v.getContext(), model.getId());
            }
        });
    }

    public void onEventMainThread(EventUpdatePost event) {
        // Only the event whose post id equals the bound model is applied; its count and flag are
        // copied into this row's model.
        if (event.getPostModel().getId().equals(model.getId())) {
            model.setSupportCount(event.getPostModel().getSupportCount());
            model.setIsSupport(event.getPostModel().isSupport());
            update();
        }
    }

    private void update() {
        if (model.isSupport()) {
            mLike.setImageResource(R.drawable.ic_search_loved);
        } else {
            mLike.setImageResource(R.drawable.ic_search_love);
        }
        // Zero or negative counts show empty text; otherwise the count is formatted into the
        // tag_search_love string.
        if (model.getSupportCount() <= 0) {
            mLikeTextview.setText("");
        } else {
            mLikeTextview.setText(StringUtil.getString(R.string.tag_search_love, new Object[]{model.getSupportCount()}));
        }
    }
}
