/*
 * Renders the previous/next chapter buttons and the subscribe row shown under a serialized post,
 * bound from a CirclePostModel. refresh stores the model, then wires each chapter button: it
 * navigates when the model has an adjacent serial ID, and otherwise it is greyed out and shows an
 * error toast when tapped. refresh then calls refreshSubscribeStatus, which decides which
 * subscribe views are visible. The holder is registered on the default EventBus only while its
 * item view is attached, so onEventMainThread redraws the subscribe row when an EventSubscribe
 * arrives. refreshSubscribeStatus reads mCirclePostModel, so it depends on refresh having run
 * first.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.callback.SubscribeSerialListener;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.event.ChapterEvent;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.model.ChapterModel;
import com.netease.gacha.module.postdetail.model.EventFinish;
import com.netease.gacha.module.postdetail.model.EventSubscribe;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_post_detail_switch_chapter)
public class PostDetailSwitchChapterViewHolder extends BaseViewHolder {

    private Button            mBtn_prev;
    private Button            mBtn_next;
    private View              mV_separation;
    private LinearLayout      mLl_not_subscribe;
    private LinearLayout      mLl_subscribe;
    private View              mV_divider;
    private TextView          mTv_subscribe;
    private TextView          mTv_subscribed;
    /**
     * The post from the latest refresh. It stays null until the first bind, which is why the
     * attach listener checks it before redrawing the subscribe row.
     */
    protected CirclePostModel mCirclePostModel;

    public PostDetailSwitchChapterViewHolder(View itemview) {
        super(itemview);
        // Registered while attached so that an EventSubscribe re-reads the subscribe state of the bound post.
        itemview.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(PostDetailSwitchChapterViewHolder.this);
                // An EventSubscribe posted while detached was not heard, so the row re-reads it.
                if (mCirclePostModel != null) {
                    refreshSubscribeStatus();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering on detach stops EventSubscribe events from reaching a row that is
                // off screen.
                EventBus.getDefault().unregister(PostDetailSwitchChapterViewHolder.this);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void inflate() {
        mBtn_prev = ((Button) view.findViewById(R.id.btn_prev));
        mV_separation = view.findViewById(R.id.v_separation);
        mBtn_next = (Button) view.findViewById(R.id.btn_next);

        mLl_not_subscribe = (LinearLayout) view.findViewById(R.id.ll_not_subscribe);
        mLl_subscribe = (LinearLayout) view.findViewById(R.id.ll_subscribe);
        mV_divider = view.findViewById(R.id.v_divider);

        mTv_subscribe = (TextView) view.findViewById(R.id.tv_subscribe);
        mTv_subscribed = (TextView) view.findViewById(R.id.tv_subscribed);

    }

    @Override
    public void refresh(RecyclerItem item) {
        mCirclePostModel = (CirclePostModel) item.getDataModel();
        // A non-empty previous serial ID enables navigation. Null or "" takes the greyed-out
        // branch below.
        if (!TextUtils.isEmpty(mCirclePostModel.getPrevSerialID())) {
            mBtn_prev.setEnabled(true);
            mBtn_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The recorder is optional. When the session has one, it records the switch
                    // from the current serial ID to the previous one before the new screen opens.
                    if (SessionCache.getChapterSwitchRecorder() != null) {
                        SessionCache.getChapterSwitchRecorder().record(mCirclePostModel.getSerialID(), mCirclePostModel.getPrevSerialID());
                    }

                    // Opens the previous chapter, then posts a ChapterEvent carrying that ID,
                    // followed by an EventFinish, on the default bus.
                    PostDetailAllActivity.start(PostDetailSwitchChapterViewHolder.this.view.getContext(),
                            mCirclePostModel.getPrevSerialID());
                    ChapterModel model = new ChapterModel();
                    model.setId(mCirclePostModel.getPrevSerialID());
                    EventBus.getDefault().post(new ChapterEvent(model));
                    EventBus.getDefault().post(new EventFinish());
                }
            });
        } else {
            // With no previous chapter the button is restyled grey instead of disabled, so a tap
            // still reaches the listener and shows the "no previous" toast.
            mBtn_prev.setBackgroundResource(R.drawable.shape_round_19dp_white_border_grey_88);
            mBtn_prev.setTextColor(ResourceUtil.getColor(R.color.gray_88));
            mBtn_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showErrorToast(R.string.series_no_pre);
                }
            });
        }
        // Mirrors the previous-chapter rules for the next chapter: a non-empty next serial ID
        // navigates, and null or "" greys the button out and shows a toast on tap.
        if (!TextUtils.isEmpty(mCirclePostModel.getNextSerialID())) {
            mBtn_next.setEnabled(true);
            mBtn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SessionCache.getChapterSwitchRecorder() != null) {
                        SessionCache.getChapterSwitchRecorder().record(mCirclePostModel.getSerialID(), mCirclePostModel.getNextSerialID());
                    }

                    PostDetailAllActivity.start(PostDetailSwitchChapterViewHolder.this.view.getContext(),
                            mCirclePostModel.getNextSerialID());

                    ChapterModel model = new ChapterModel();
                    model.setId(mCirclePostModel.getNextSerialID());
                    EventBus.getDefault().post(new ChapterEvent(model));
                    EventBus.getDefault().post(new EventFinish());
                }
            });
        } else {
            mBtn_next.setTextColor(ResourceUtil.getColor(R.color.gray_88));
            mBtn_next.setBackgroundResource(R.drawable.shape_round_19dp_white_border_grey_88);
            mBtn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showErrorToast(R.string.series_no_next);
                }
            });
        }

        // The subscribe row is redrawn last, after mCirclePostModel holds the newly bound post.
        refreshSubscribeStatus();
    }

    private void refreshSubscribeStatus() {
        // equals is called on getAuthorID(), so the author ID must be non-null. When it matches
        // the session's account key, the divider, the subscribe prompt and the subscribed label
        // are all hidden.
        if ((mCirclePostModel.getAuthorID()).equals(SessionCache.getAccountKey())) {
            mV_divider.setVisibility(View.GONE);
            mLl_not_subscribe.setVisibility(View.GONE);
            mTv_subscribed.setVisibility(View.GONE);
        } else {
            mV_divider.setVisibility(View.VISIBLE);
            // For any other viewer, exactly one of the prompt and the "subscribed" label is
            // visible, chosen by isSubscribed().
            if (mCirclePostModel.isSubscribed()) {
                mLl_not_subscribe.setVisibility(View.GONE);
                mTv_subscribed.setVisibility(View.VISIBLE);
            } else {
                mLl_not_subscribe.setVisibility(View.VISIBLE);
                mTv_subscribed.setVisibility(View.GONE);
                mLl_subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While AppSettings.isDefaultMode() is true, a tap shows the login dialog
                        // and tracks a login-trigger event instead of subscribing.
                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialog(mLl_subscribe.getContext());
                            TrackUtil.trackEventByIds(R.string.track_login_trigger,
                                    R.string.track_login_category,
                                    R.string.track_login_subscribe);
                        } else {
                            // Passes the negation of isSubscribed() as read at tap time, with no
                            // listener. The row is redrawn only when an EventSubscribe later
                            // arrives or the row is bound again.
                            PostActions.subscribeSerial(mCirclePostModel, !mCirclePostModel.isSubscribed(),
                                    (SubscribeSerialListener) null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Called by EventBus on the main thread for each EventSubscribe posted while the row is
     * attached. It redraws from the flags currently held by the bound model.
     */
    public void onEventMainThread(EventSubscribe event) {
        refreshSubscribeStatus();
    }
}
