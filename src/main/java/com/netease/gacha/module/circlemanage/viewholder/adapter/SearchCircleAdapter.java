/*
 * Feeds a RecyclerView that shows either the user's search history or a list of circle search
 * results, choosing between them with the single mode value in mType. That mode sets both the row
 * count and the view type of every row, so one pass never mixes the two kinds, and the
 * updateAdapter overloads swap data and mode together before redrawing. History rows post EventBus
 * events to pick or delete an entry, while result rows open the circle page and post an event
 * recording the circle name. A join tap sends an add request, and on success the model is marked
 * joined, saved to the local CircleRepository and the list redrawn.
 */
package com.netease.gacha.module.circlemanage.viewholder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.base.request.DeleteCirclesRequest;
import com.netease.gacha.module.circlemanage.database.CircleRepository;
import com.netease.gacha.module.circlemanage.model.AllCirclesModel;
import com.netease.gacha.module.circlemanage.model.EventAddSearchHistory;
import com.netease.gacha.module.circlemanage.model.EventJoinCircle;
import com.netease.gacha.module.circlemanage.model.EventSearchHistory;
import com.netease.gacha.module.circlemanage.model.SearchHistoryModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventRefreshCircleList;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class SearchCircleAdapter extends RecyclerView.Adapter {
    /**
     * These values double as the adapter mode and as the view type: 0 lists search history, 1
     * lists circle results.
     */
    public interface ItemType {
        public static final int TYPE_SEARCH_HISTORY = 0;
        public static final int TYPE_FILTERED_CIRCLES = 1;
    }

    /**
     * Current mode, one of the ItemType values; as an int field it starts at 0, so a new adapter
     * shows history until told otherwise.
     */
    private int mType;
    private LayoutInflater mLayoutInflater;
    private AllCirclesModel mAllCirclesModel;
    /**
     * Array read out of mAllCirclesModel; it is re-read each time that model is replaced, so the
     * two stay in step.
     */
    private CircleModel[] mCircleModels;
    /**
     * Taken from SessionCache at construction and replaced only by the history overload of
     * updateAdapter.
     */
    private LinkedList<SearchHistoryModel> mSearchHistoryModels;
    /**
     * Holds the most recent join request; each join tap replaces it with a new one.
     */
    private AddCirclesRequest mPostJoinCircleHttpRequestTask;
    private DeleteCirclesRequest mPostQuitCircleHttpRequestTask;
    private Context mContext;

    /**
     * Starts in history mode with the session's history and a fresh AllCirclesModel, whose circles
     * array getItemCount tolerates being null.
     */
    public SearchCircleAdapter(Context context) {
        mSearchHistoryModels = SessionCache.getSearchHistory();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mAllCirclesModel = new AllCirclesModel();
        mCircleModels = mAllCirclesModel.getCircles();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is always mType, so any value other than 0 inflates a circle result row.
        return viewType == ItemType.TYPE_SEARCH_HISTORY ?
                new SearchHistoryViewHolder(mLayoutInflater.inflate(R.layout.item_all_circle_search_history, parent, false)) : new SearchCircleViewHolder(mLayoutInflater.inflate(R.layout.item_all_circles_details, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class; the position then indexes the list that matches that
        // kind, which getItemCount sized for the current mode.
        if (holder instanceof SearchHistoryViewHolder) {
            // Final so the two click listeners below post the entry bound at this moment, not
            // whatever the holder shows later.
            final SearchHistoryModel searchHistoryModel = mSearchHistoryModels.get(position);
            ((SearchHistoryViewHolder) holder).mLl_alpha.setVisibility(View.GONE);
            ((SearchHistoryViewHolder) holder).mRl_clean_history.setVisibility(View.GONE);
            ((SearchHistoryViewHolder) holder).mLl_search_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 is sent when the row itself is tapped and type 1 when the delete icon
                    // is tapped; subscribers tell the two actions apart only by this value.
                    EventSearchHistory eventSearchHistory = new EventSearchHistory();
                    eventSearchHistory.setSearchHistoryModel(searchHistoryModel);
                    eventSearchHistory.setType(0);
                    EventBus.getDefault().post(eventSearchHistory);
                }
            });

            ((SearchHistoryViewHolder) holder).mTv_search_history.setText(searchHistoryModel.getSearchStr());
            ((SearchHistoryViewHolder) holder).mIv_delete_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventSearchHistory eventSearchHistory = new EventSearchHistory();
                    eventSearchHistory.setSearchHistoryModel(searchHistoryModel);
                    eventSearchHistory.setType(1);
                    EventBus.getDefault().post(eventSearchHistory);
                }
            });
        } else if (holder instanceof SearchCircleViewHolder) {
            // In result mode getItemCount returned the array length, so position is always a valid
            // index here.
            final CircleModel circleModel = mCircleModels[position];
            // Requests a thumbnail scaled to 45 by 45 for the circle image.
            Uri uri = ImageUrlBuilder.getScaledThumbnailUri(
                    circleModel.getImageID(), 45, 45);
            ((SearchCircleViewHolder) holder).mSdv_circle_image.setImageURI(uri);
            ((SearchCircleViewHolder) holder).mTv_name.setText(circleModel.getName());
            ((SearchCircleViewHolder) holder).mTv_circle_desc.setText(circleModel.getIntro());
            ((SearchCircleViewHolder) holder).mBtn_join_circle.setVisibility(View.VISIBLE);
            // Joined circles get a grey, unclickable button; the listener is cleared because a
            // recycled holder may still carry the join listener from an unjoined circle bound
            // earlier.
            if (circleModel.isJoined()) {
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setSelected(false);
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setText(R.string.btn_joined_circle);
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_disable));
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setOnClickListener(null);
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setClickable(false);
            } else {
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setSelected(true);
                SpannableString spannableString = new SpannableString(mContext.getString(R.string.btn_join_circle));
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_common_pressed));
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setText(spannableString);

                ((SearchCircleViewHolder) holder).mBtn_join_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users still in default mode get the login dialog plus a tracking event
                        // instead of a join request.
                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialog(v.getContext());
                            TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                                    R.string.track_login_add_circle);
                        } else {
                            // The captured model is passed on so the success callback can flag and
                            // save this exact circle.
                            requestJoinCircle(circleModel);
                        }
                    }
                });
            }
            ((SearchCircleViewHolder) holder).mRl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the circle's page and then posts the circle name so it can be added to
                    // search history.
                    MyCircleActivity.start(mContext, circleModel.getId());
                    EventBus.getDefault().post(new EventAddSearchHistory(circleModel.getName()));
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Stays 0 when the list for the current mode is null, which gives an empty list rather
        // than a crash.
        int counts = 0;
        // Only the list for the current mode is counted; for example mode 1 with 12 circles gives
        // 12 rows even if history holds 5 entries.
        if (mType == ItemType.TYPE_SEARCH_HISTORY) {
            if (mSearchHistoryModels != null) {
                counts = mSearchHistoryModels.size();
            }
        } else {
            if (mCircleModels != null) {
                counts = mCircleModels.length;
            }
        }
        return counts;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so all rows in a pass are history rows or all are
        // result rows.
        return mType;
    }

    public int getType() {
        return mType;
    }

    /**
     * Changes only the mode; rows are not redrawn until the caller notifies the adapter or uses
     * updateAdapter.
     */
    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Replaces the circle results, switches mode and redraws every row. allCirclesModel must not be null, since
     * its circles are read at once.
     */
    public void updateAdapter(AllCirclesModel allCirclesModel, int type) {
        mAllCirclesModel = allCirclesModel;
        mCircleModels = mAllCirclesModel.getCircles();
        mType = type;
        notifyDataSetChanged();
    }

    /**
     * Replaces the history list reference, switches mode and redraws; a null list yields zero rows
     * through getItemCount.
     */
    public void updateAdapter(LinkedList<SearchHistoryModel> mSearchHistoryModel, int type) {
        mSearchHistoryModels = mSearchHistoryModel;
        mType = type;
        notifyDataSetChanged();
    }

    /**
     * Caches the history row's views once per inflated row; as an inner class its private fields
     * are read directly by onBindViewHolder.
     */
    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLl_search_history;
        private TextView mTv_search_history;
        private ImageView mIv_delete_history;
        private LinearLayout mLl_alpha;
        private RelativeLayout mRl_clean_history;


        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            mLl_search_history = (LinearLayout) itemView.findViewById(R.id.ll_search_history);
            mTv_search_history = (TextView) itemView.findViewById(R.id.tv_search_history);
            mIv_delete_history = (ImageView) itemView.findViewById(R.id.iv_delete_history);
            mLl_alpha = (LinearLayout) itemView.findViewById(R.id.ll_tag_alpha);
            mRl_clean_history = (RelativeLayout) itemView.findViewById(R.id.rl_clean_history);
        }
    }

    /**
     * Caches the result row's views once per inflated row so each bind avoids repeated
     * findViewById lookups.
     */
    public class SearchCircleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLl_alpha;
        private TextView mTv_alpha;
        private RelativeLayout mRl_content;
        private SimpleDraweeView mSdv_circle_image;
        private TextView mTv_name;
        private TextView mTv_divider;
        private LinearLayout mLayout_member;
        private LinearLayout mLayout_post;
        private TextView mTv_circle_desc;
        private TextView mBtn_join_circle;
        private View mV_divider;

        public SearchCircleViewHolder(View itemView) {
            super(itemView);
            mLl_alpha = (LinearLayout) itemView.findViewById(R.id.ll_alpha);
            mTv_alpha = (TextView) itemView.findViewById(R.id.tv_alpha);
            mRl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            mSdv_circle_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_circle_image);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mTv_divider = (TextView) itemView.findViewById(R.id.tv_divider);
            mLayout_post = (LinearLayout) itemView.findViewById(R.id.layout_post);
            mTv_circle_desc = (TextView) itemView.findViewById(R.id.tv_circle_desc);
            mBtn_join_circle = (TextView) itemView.findViewById(R.id.btn_join_circle);
            mV_divider = itemView.findViewById(R.id.v_divider);
        }
    }


    /**
     * Sends an add request carrying a single circle id; the callback runs later, after the user
     * may have scrolled, so it works on the captured model rather than a position.
     */
    private void requestJoinCircle(final CircleModel circleModel) {
        mPostJoinCircleHttpRequestTask = new AddCirclesRequest(new String[]{circleModel.getId()});
        mPostJoinCircleHttpRequestTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showSuccessToast(R.string.join_succuss);
                // Three events follow: a join notice, the new joined status for this circle id,
                // and a forced refresh of the circle list.
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventJoinCircle(false));
                eventBus.post(new EventRefreshJoinStatus(circleModel.getId(), true));
                EventRefreshCircleList e = new EventRefreshCircleList();
                e.setIsForceRefreshCircleList(true);
                eventBus.post(e);

                // The model is flagged first so the repository stores it as joined under the
                // current account key, and the redraw then shows the disabled button.
                circleModel.setIsJoined(true);
                new CircleRepository(AppContext.getContext(), SessionCache.getAccountKey()).updateCircle(circleModel);
                notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only a toast and a log entry follow; the model stays unjoined, so the
                // button keeps its join listener for another try.
                ToastUtil.showErrorToast(R.string.join_failure);
                Logger.logVerbose(msg);
            }
        });
    }

}
