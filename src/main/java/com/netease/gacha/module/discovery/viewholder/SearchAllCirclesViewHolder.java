/*
 * Binds one circle search result to a list row. refresh fills the thumbnail, name and intro from a
 * SearchCircleModel, then styles the join button as either a disabled joined button or an active
 * join button. Tapping the join button shows the login dialog in default mode; otherwise it calls
 * requestJoinCircle, which sends the request and, on success, marks the model joined, posts events
 * and updates the local circle store. Tapping the row body opens that circle's page.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.SearchCircleModel;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.circlemanage.database.CircleRepository;
import com.netease.gacha.module.circlemanage.model.EventJoinCircle;
import com.netease.gacha.module.discovery.model.EventSearchCircleJoined;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventRefreshCircleList;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_discovery_search_all_circles)
public class SearchAllCirclesViewHolder extends BaseViewHolder {

    /**
     * Model from the latest refresh; both click listeners read this field when tapped, so they act
     * on the circle the row currently shows.
     */
    private SearchCircleModel mSearchCircleModel;

    private SimpleDraweeView mSdv_circle_image;

    private TextView mTv_name;

    private LinearLayout mLayout_member;

    private TextView mTv_member_count;

    private LinearLayout mLayout_post;

    private TextView mTv_post_count;

    private TextView mBtn_join_circle;

    private TextView mTv_alpha;

    private LinearLayout mLl_alpha;

    private RelativeLayout mRl_content;

    private View mV_divider;

    private TextView mTv_divider;
    private TextView mTv_default;
    /**
     * Last join request sent from this row; each join tap replaces it with a new request.
     */
    private AddCirclesRequest mPostJoinCircleHttpRequestTask;

    public SearchAllCirclesViewHolder(View view) {
        super(view);
    }

    /**
     * Looks up the row's child views once per holder, before any refresh writes to them.
     */
    @Override
    public void inflate() {
        mLl_alpha = (LinearLayout) view.findViewById(R.id.ll_alpha);
        mTv_alpha = (TextView) view.findViewById(R.id.tv_alpha);
        mRl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        mSdv_circle_image = (SimpleDraweeView) view.findViewById(R.id.sdv_circle_image);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mLayout_member = (LinearLayout) view.findViewById(R.id.layout_member);
        mTv_member_count = (TextView) view.findViewById(R.id.tv_member_count);
        mTv_divider = (TextView) view.findViewById(R.id.tv_divider);
        mLayout_post = (LinearLayout) view.findViewById(R.id.layout_post);
        mTv_post_count = (TextView) view.findViewById(R.id.tv_post_count);
        mBtn_join_circle = (TextView) view.findViewById(R.id.btn_join_circle);
        mV_divider = view.findViewById(R.id.v_divider);
        mTv_default = (TextView) itemView.findViewById(R.id.tv_default);

    }

    @Override
    public void refresh(RecyclerItem item) {
        mSearchCircleModel = (SearchCircleModel) item.getDataModel();

        // Post count, its divider and member count are hidden on every bind, so this row never
        // shows them whatever the model holds.
        mLayout_post.setVisibility(View.GONE);
        mTv_divider.setVisibility(View.GONE);
        mTv_member_count.setVisibility(View.GONE);

        // Requests a 45 by 45 thumbnail of the circle image, the same size the user rows use.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mSearchCircleModel.getImageID(), 45, 45);
        mSdv_circle_image.setImageURI(uri);
        mTv_name.setText(mSearchCircleModel.getName());
        mTv_default.setText(mSearchCircleModel.getIntro());

        // The button is made visible on each bind and then styled by joined state; both branches
        // set selection, text, colour, background and enabled state, so no style carries over from
        // an earlier model.
        mBtn_join_circle.setVisibility(View.VISIBLE);
        if (mSearchCircleModel.isJoined()) {
            mBtn_join_circle.setSelected(false);
            mBtn_join_circle.setText(R.string.btn_joined_circle);
            mBtn_join_circle.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
            mBtn_join_circle.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_disable));
            // Disabled, so a listener this recycled row may still hold from a not-joined bind
            // cannot fire.
            mBtn_join_circle.setEnabled(false);
        } else {
            mBtn_join_circle.setSelected(true);
            // a recycled holder may still carry the disabled state of a joined circle
            mBtn_join_circle.setEnabled(true);
            SpannableString spannableString = new SpannableString(view.getResources().getString(R.string.btn_join_circle));
            mBtn_join_circle.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
            mBtn_join_circle.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_common_pressed));
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 0,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mBtn_join_circle.setText(spannableString);
            mBtn_join_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In default mode the user gets the login dialog and a login trigger is
                    // tracked instead of a join; otherwise the join request goes out.
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialog(v.getContext());
                        TrackUtil.trackEventByIds(R.string.track_login_trigger,
                                R.string.track_login_category, R.string.track_login_add_circle);
                    } else {
                        requestJoinCircle(mSearchCircleModel);
                    }
                }
            });
        }
        // The row body opens the circle page by cid whether or not the circle is joined.
        mRl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCircleActivity.start(v.getContext(), mSearchCircleModel.getCid());
            }
        });

    }

    /**
     * Sends a join request for the single cid of model; the callback updates model itself, the
     * object taken from the list item, not whatever the holder field points to by the time the
     * reply arrives.
     */
    private void requestJoinCircle(SearchCircleModel model) {
        mPostJoinCircleHttpRequestTask = new AddCirclesRequest(
                new String[]{model.getCid()});
        mPostJoinCircleHttpRequestTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.showSuccessToast(R.string.join_succuss);
                // Setting the flag does not redraw the button here; the joined look appears only
                // when refresh next runs for this model.
                model.setIsJoined(true);
                // Three events go out in order: a search-join notice, a join event built with
                // false, and a circle list refresh with the force flag set.
                EventBus.getDefault().post(new EventSearchCircleJoined());
                EventBus.getDefault().post(new EventJoinCircle(false));
                EventRefreshCircleList eventRefreshCircleList = new EventRefreshCircleList();
                eventRefreshCircleList.setIsForceRefreshCircleList(true);
                EventBus.getDefault().post(eventRefreshCircleList);
                // Records the joined state in the local circle store opened for the session
                // account key, so stored state matches the join just confirmed.
                new CircleRepository(AppContext.getContext(), SessionCache
                        .getAccountKey()).updateJoinedState(model.getCid(), true);
            }

            @Override
            public void onError(int i, String s) {
                // On failure there is only a toast and a verbose log of the message; the model
                // stays not joined, so the button still offers another try.
                ToastUtil.showErrorToast(R.string.join_failure);
                Logger.logVerbose(s);
            }
        });
    }

}
