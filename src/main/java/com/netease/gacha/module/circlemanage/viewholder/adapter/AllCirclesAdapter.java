/*
 * Lists the circles from an AllCirclesModel as one alphabetical RecyclerView list, grouping rows
 * under a letter header and letting the user open or join each circle. The SectionIndexer methods
 * map each row to the char code of its sort letter. Binding compares a row's section with its
 * neighbours' sections to decide where headers and dividers appear. A join tap either shows the
 * login dialog for default-mode users or sends an AddCirclesRequest. On success it posts bus
 * events, marks the model joined, saves it to CircleRepository and rebinds. Hot circles are handed
 * on to a HotCirclesAdapter.
 */
package com.netease.gacha.module.circlemanage.viewholder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.base.request.DeleteCirclesRequest;
import com.netease.gacha.module.circlemanage.database.CircleRepository;
import com.netease.gacha.module.circlemanage.model.AllCirclesModel;
import com.netease.gacha.module.circlemanage.model.EventJoinCircle;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventRefreshCircleList;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllCirclesAdapter extends RecyclerView.Adapter implements SectionIndexer {
    private Context mContext;
    /**
     * Rows index this array directly. It is re-read from mAllCirclesModel on each updateAdapter,
     * and when it is null getItemCount reports 0.
     */
    private CircleModel[] mCircleModels;
    /**
     * Replaced by requestJoinCircle on every join tap.
     */
    private AddCirclesRequest mPostJoinCircleHttpRequestTask;
    private DeleteCirclesRequest mPostQuitCircleHttpRequestTask;
    private LayoutInflater mLayoutInflater;
    private AllCirclesModel mAllCirclesModel;
    private HotCirclesAdapter mHotCirclesAdapter;
    /**
     * Owned by this adapter and passed to mHotCirclesAdapter. updateAdapter clears and refills
     * this same instance rather than replacing it.
     */
    private List<CircleModel> mHotCircleModels;
    /**
     * Written to AppSettings.setPageFrom before a circle page is opened from this list.
     */
    private static final String PAGE_FROM = "7";

    public class HotCirclesHeaderViewHolder extends RecyclerView.ViewHolder {

        public HotCirclesHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One circle row: an optional letter header (mLl_alpha and mTv_alpha), the tappable content
     * area, the image, name and intro, a join button and a bottom divider.
     */
    public class AllCirlcesCircleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLl_alpha;
        private TextView mTv_alpha;
        private RelativeLayout mRl_content;
        private SimpleDraweeView mSdv_circle_image;
        private TextView mTv_name;
        private LinearLayout mLayout_member;
        private TextView mTv_circle_desc;
        private TextView mBtn_join_circle;
        private View mV_divider;

        public AllCirlcesCircleViewHolder(View itemView) {
            super(itemView);
            mLl_alpha = (LinearLayout) itemView.findViewById(R.id.ll_alpha);
            mTv_alpha = (TextView) itemView.findViewById(R.id.tv_alpha);
            mRl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            mSdv_circle_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_circle_image);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mLayout_member = (LinearLayout) itemView.findViewById(R.id.layout_member);

            mTv_circle_desc = (TextView) itemView.findViewById(R.id.tv_circle_desc);
            mBtn_join_circle = (TextView) itemView.findViewById(R.id.btn_join_circle);
            mV_divider = itemView.findViewById(R.id.v_divider);
        }
    }

    public class HotCircleViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRv_hot_circles;

        public HotCircleViewHolder(View itemView) {
            super(itemView);
            mRv_hot_circles = (RecyclerView) itemView.findViewById(R.id.rv_hot_circles);
        }
    }

    public AllCirclesAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mAllCirclesModel = new AllCirclesModel();
        mCircleModels = mAllCirclesModel.getCircles();

        mHotCirclesAdapter = new HotCirclesAdapter(context);
        mHotCircleModels = new ArrayList<CircleModel>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns TYPE_CIRLCE. The fallback return below also inflates a
        // circle row, so every created holder is an AllCirlcesCircleViewHolder.
        switch (viewType) {
            case ItemType.TYPE_CIRLCE:
                return new AllCirlcesCircleViewHolder(mLayoutInflater.inflate(
                        R.layout.item_all_circles_details, parent, false));
        }
        return new AllCirlcesCircleViewHolder(mLayoutInflater.inflate(
                R.layout.item_all_circles_details, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof HotCirclesHeaderViewHolder) {

        } else if (viewHolder instanceof HotCircleViewHolder) {
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((HotCircleViewHolder) viewHolder).mRv_hot_circles.setLayoutManager(linearLayoutManager);
            ((HotCircleViewHolder) viewHolder).mRv_hot_circles.setAdapter(mHotCirclesAdapter);
        } else if (viewHolder instanceof AllCirlcesCircleViewHolder) {
            // The adapter position is used directly as the array index, with no offset for header
            // rows.
            final CircleModel circleModel = mCircleModels[position];
            // Requests a 45x45 thumbnail for the row image.
            Uri uri = ImageUrlBuilder.getScaledThumbnailUri(circleModel.getImageID(), 45, 45);
            ((AllCirlcesCircleViewHolder) viewHolder).mSdv_circle_image.setImageURI(uri);
            ((AllCirlcesCircleViewHolder) viewHolder).mTv_name.setText(circleModel.getName());
            ((AllCirlcesCircleViewHolder) viewHolder).mTv_circle_desc.setText(circleModel.getIntro());

            // Show the letter header only on the first item of each section
            int section = getSectionForPosition(position);
            // The header is shown only when this row is the first one whose section matches. For
            // sort letters "A","A","B", rows 0 and 2 show a header and row 1 hides it.
            if (position == getPositionForSection(section)) {
                ((AllCirlcesCircleViewHolder) viewHolder).mLl_alpha.setVisibility(View.VISIBLE);
                ((AllCirlcesCircleViewHolder) viewHolder).mTv_alpha.setText(circleModel.getSortLetters());
            } else {
                ((AllCirlcesCircleViewHolder) viewHolder).mLl_alpha.setVisibility(View.GONE);
            }
            // The last row keeps its divider. Any other row shows a divider only if the next row
            // is in the same section. For "A","B", row 0 hides its divider because a header
            // follows it.
            if (position == getItemCount() - 1) {
                ((AllCirlcesCircleViewHolder) viewHolder).mV_divider.setVisibility(View.VISIBLE);
            } else {
                int nextSection = getSectionForPosition(position + 1);
                if (section == nextSection) {
                    ((AllCirlcesCircleViewHolder) viewHolder).mV_divider.setVisibility(View.VISIBLE);
                } else {
                    ((AllCirlcesCircleViewHolder) viewHolder).mV_divider.setVisibility(View.GONE);
                }
            }

            ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setVisibility(View.VISIBLE);
            // A joined circle gets an unselected grey button on a disabled-style border, and
            // tapping it opens the circle page instead of joining.
            if (circleModel.isJoined()) {
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setSelected(false);
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setText(R
                        .string.btn_joined_circle);
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setTextColor(ResourceUtil
                        .getColor(R.color.gray_ac));
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setBackgroundDrawable(ResourceUtil
                        .getDrawable(R.drawable.shape_border_disable));
                // In this branch the page-from value is set while binding, not when the button is
                // clicked.
                AppSettings.setPageFrom(PAGE_FROM);
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCircleActivity.start(mContext, circleModel.getId());
                    }
                });
            } else {
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setSelected(true);
                // A circle that is not joined gets a selected green button showing the join text.
                SpannableString spannableString = new SpannableString(mContext.getString(R.string.btn_join_circle));
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setTextColor(ResourceUtil
                        .getColor(R.color.text_green_3c));
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setBackgroundDrawable(ResourceUtil
                        .getDrawable(R.drawable.selector_common_pressed));
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setText(spannableString);
                ((AllCirlcesCircleViewHolder) viewHolder).mBtn_join_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In default mode no request is sent; the tap shows the login dialog and
                        // records a login-trigger tracking event.
                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialog(v.getContext());
                            TrackUtil
                                    .trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_add_circle);
                        } else {
                            requestJoinCircle(circleModel);
                        }
                    }
                });
            }
            ((AllCirlcesCircleViewHolder) viewHolder).mRl_content.setOnClickListener(new View.OnClickListener() {
                // Tapping the content area opens the circle whether or not it is joined, after
                // setting page-from.
                @Override
                public void onClick(View v) {
                    AppSettings.setPageFrom(PAGE_FROM);
                    MyCircleActivity.start(mContext, circleModel.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCircleModels != null ? mCircleModels.length : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.TYPE_CIRLCE;
    }

    /**
     * Replaces the circle array and refreshes this list, then copies hotCircles into the shared
     * list and refreshes the inner adapter. hotCircles must be non-null, because List.addAll
     * throws on null.
     */
    public void updateAdapter(AllCirclesModel model, List<CircleModel> hotCircles) {
        mAllCirclesModel = model;
        mCircleModels = mAllCirclesModel.getCircles();
        notifyDataSetChanged();

        mHotCircleModels.clear();
        mHotCircleModels.addAll(hotCircles);
        mHotCirclesAdapter.updateAdapter(mHotCircleModels);
    }

    /**
     * Replaces only the circle list; the hot-circle list and its adapter are left as they were.
     */
    public void updateAdapter(AllCirclesModel model) {
        mAllCirclesModel = model;
        mCircleModels = mAllCirclesModel.getCircles();
        notifyDataSetChanged();
    }

    /**
     * View type constants. Only TYPE_CIRLCE is ever returned by getItemViewType.
     */
    public interface ItemType {
        int TYPE_HOT_CIRCLES_HEADER = 0;
        int TYPE_HOT_CIRCLE = 1;
        int TYPE_CIRLCE = 2;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Scans rows in order and returns the first one whose uppercased first sort letter has the
     * char code sectionIndex, or -1 if there is none. For example, sectionIndex 66 matches the
     * first row starting with "B". An empty sort string throws from charAt(0).
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mCircleModels[i].getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the raw char code of the first sort letter, without case folding, so "a"
        // gives 97.
        return mCircleModels[position].getSortLetters().charAt(0);
    }

    /**
     * Takes the first character after trimming and uppercases it. It returns that letter when it
     * is A to Z and "#" otherwise, so " b" gives "B" and "1x" gives "#". A blank string throws
     * from substring.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    private void requestJoinCircle(final CircleModel circleModel) {
        mPostJoinCircleHttpRequestTask = new AddCirclesRequest(new String[]{circleModel.getId()});
        mPostJoinCircleHttpRequestTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Announces the join on the default EventBus, then posts a refresh event that
                // forces the circle list to reload.
                EventBus.getDefault().post(new EventJoinCircle(false));
                EventRefreshCircleList event = new EventRefreshCircleList();
                event.setIsForceRefreshCircleList(true);
                EventBus.getDefault().post(event);

                // The local model becomes joined only after the server succeeds, so the button
                // keeps its join state until then. The change is saved to the repository for the
                // current account key.
                circleModel.setIsJoined(true);
                CircleRepository circleRepository = new CircleRepository(AppContext.getContext(), SessionCache.getAccountKey());
                circleRepository.updateCircle(circleModel);

                // A full rebind redraws the button of the row that was joined.
                AllCirclesAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure a toast is shown and the message is logged; the model and the button
                // stay unchanged.
                ToastUtil.showToast("加入失败");
                Logger.logVerbose(errorMessage);
            }
        });
    }
}
