/*
 * Feeds the discovery search list in two modes chosen by mType. Mode 0 shows a hot-tag cloud row,
 * a history header and one row per saved search. Mode 1 shows matching tags, then circles, then
 * users. The two updateAdapter overloads replace the backing data and mode and then redraw, so the
 * list only reflects new data after one of them runs. getItemCount and getItemViewType map flat
 * positions onto these sections, and onBindViewHolder recomputes the same offsets to index each
 * array. Row taps open other screens and post EventBus events for the host to update search
 * history, while joining a circle goes through requestJoinCircle.
 */
package com.netease.gacha.module.discovery.viewholder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.HighlightUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.flowlayout.FlowLayout;
import com.netease.gacha.common.view.flowlayout.TagAdapter;
import com.netease.gacha.common.view.flowlayout.TagFlowLayout;
import com.netease.gacha.model.SearchCircleModel;
import com.netease.gacha.model.SearchUserInfoModel;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.circlemanage.database.CircleRepository;
import com.netease.gacha.module.circlemanage.model.EventDiscoverySearchHistory;
import com.netease.gacha.module.circlemanage.model.EventJoinCircle;
import com.netease.gacha.module.discovery.activity.DiscoverySearchAllCirclesActivity;
import com.netease.gacha.module.discovery.activity.DiscoverySearchAllUsersActivity;
import com.netease.gacha.module.discovery.model.DiscoverySearchHistoryModel;
import com.netease.gacha.module.discovery.model.EventUpdateDiscoverySearchHistory;
import com.netease.gacha.module.discovery.model.HotTagModel;
import com.netease.gacha.module.discovery.model.SearchCirclesAndUsersModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventRefreshCircleList;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SearchCircleAndUsersAdapter extends RecyclerView.Adapter {
    /**
     * Width in pixels given to each search-history chip: the screen width minus 39 dp, halved with
     * integer division and computed once when the class loads. For example, on a 1080 px screen
     * where dpToPx(39) returns 117, the width is (1080 - 117) / 2 = 481.
     */
    public static final int IMAGE_WIDTH = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(39)) / 2;

    /**
     * These limits do not cap how many rows are bound; they only decide whether the "more" link
     * shows, which happens when the total passed to updateAdapter exceeds them, e.g. 5 users found
     * against a limit of 2.
     */
    private int searchUsersLimit = 2;
    private int searchCirclesLimit = 2;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Result arrays come from the latest SearchCirclesAndUsersModel; mTagModels stays null until
     * the first result update, and counting and binding treat null as zero tags.
     */
    private SearchCirclesAndUsersModel mSearchCirclesAndUsersModel;
    private SearchCircleModel[] mCircleModels;
    private SearchUserInfoModel[] mSearchUserInfoModels;
    private TagModel[] mTagModels;
    /**
     * Saved searches for mode 0; the second updateAdapter overload swaps in the caller's list and
     * may set it to null, which getItemCount handles.
     */
    private LinkedList<DiscoverySearchHistoryModel> mSearchHistoryModels = new LinkedList<>();
    private SpannableString mspanString;
    /**
     * Holds the most recent join request; each join tap replaces it.
     */
    private AddCirclesRequest mPostJoinCircleHttpRequestTask;
    private Boolean mIsLeft = true;
    /**
     * Totals reported by the caller, which can exceed the array lengths; they drive the "more"
     * links and are forwarded to the see-all screens.
     */
    private int mCircleCounts;
    private int mUserCounts;
    private String mKeyWord;
    /**
     * 0: search history and hot tags, 1: search results
     */
    private int mType;
    /**
     * Rebuilt on every bind of the hot-tag row and used by the delayed pass to redraw tags with
     * their final colors.
     */
    private TagAdapter mTagAdapter;
    /**
     * Hot tags for mode 0; whether it is empty decides if row 0 is the tag cloud, which shifts
     * every history row by one.
     */
    private ArrayList<HotTagModel> mHotTagModels = new ArrayList<>();

    /**
     * Starts in mode 0 with circle and user arrays taken from an empty model created here, before
     * any search result arrives.
     */
    public SearchCircleAndUsersAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mSearchCirclesAndUsersModel = new SearchCirclesAndUsersModel();
        mCircleModels = mSearchCirclesAndUsersModel.getCircles();
        mSearchUserInfoModels = mSearchCirclesAndUsersModel.getUsers();
        mType = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not matched explicitly, including TYPE_HOT_TAGS, falls through to the
        // hot-tag row, so every type yields a holder.
        return viewType == ItemType.TYPE_SEARCH_HISTORY ? new SearchHistoryViewHolder(mLayoutInflater.inflate(R.layout.item_search_circle_history, parent, false)) :
                (viewType == ItemType.TYPE_SRAECH_CIRCLES ? new SearchCircleViewHolder(mLayoutInflater.inflate(R.layout.item_discovery_search_circles, parent, false)) :
                        (viewType == ItemType.TYPE_SRAECH_USERS ? new SearchUserViewHolder(mLayoutInflater.inflate(R.layout.item_discovery_search_users, parent, false)) :
                                (viewType == ItemType.TYPE_SRAECH_TAGS ? new SearchTagViewHolder(mLayoutInflater.inflate(R.layout.item_discovery_search_tags, parent, false)) :
                                        (viewType == ItemType.TYPE_SEARCH_HISTORY_HEAD ? new SearchHistoryHeadViewHolder(mLayoutInflater.inflate(R.layout.item_discovery_history_head, parent, false)) :
                                                new HotTagsViewHolder(mLayoutInflater.inflate(R.layout.item_discovery_hottags, parent, false))))));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Number of tag rows at the top of mode 1; circle and user indices below are offset by it,
        // and a null tag array counts as 0.
        int tagsLengthTemp = (mTagModels == null ? 0 : mTagModels.length);
        if (holder instanceof HotTagsViewHolder) {
            // Each tag is first drawn in transparent text so it takes its place in the flow
            // without being seen; once the delayed pass marks it processed, it is redrawn green if
            // hot and gray otherwise.
            mTagAdapter = new TagAdapter<HotTagModel>(mHotTagModels) {
                @Override
                public View getView(FlowLayout parent, int position, HotTagModel t) {
                    TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_hottag_textview,
                            ((HotTagsViewHolder) holder).tagFlowLayout, false);
                    if (t.isProcessed()) {
                        tv.setText(t.getName());
                        if (t.isHot()) {
                            tv.setTextColor(ResourceUtil.getColor(R.color.green_3c));
                        } else {
                            tv.setTextColor(ResourceUtil.getColor(R.color.gray_88));
                        }
                    } else {
                        tv.setText(t.getName());
                        tv.setTextColor(ResourceUtil.getColor(R.color.transparent));
                    }
                    return tv;
                }
            };

            ((HotTagsViewHolder) holder).tagFlowLayout.setAdapter(mTagAdapter);
            ((HotTagsViewHolder) holder).tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    TrackUtil.trackEventByIds(
                            R.string.track_eventId_discovery_search,
                            R.string.track_category_discover,
                            R.string.track_discovery_search_hottags_click);

                    // Here position is the tag's index inside the flow layout, not the
                    // RecyclerView position; fromHotTags marks the history entry as coming from
                    // the cloud.
                    String keyWordTemp = mHotTagModels.get(position).getName();
                    TagResultActivity.start(view.getContext(), keyWordTemp);
                    EventUpdateDiscoverySearchHistory eventUpdateDiscoverySearchHistory = new EventUpdateDiscoverySearchHistory();
                    eventUpdateDiscoverySearchHistory.setKeyWord(keyWordTemp);
                    eventUpdateDiscoverySearchHistory.setFromHotTags(true);
                    EventBus.getDefault().post(eventUpdateDiscoverySearchHistory);
                    return true;
                }
            });

            // After 10 ms on a Handler of the binding thread, decides which tags are hot, using
            // the count the flow layout reports rather than the list size. Below 8, every counted
            // tag is hot. Otherwise the counted tags are sorted by HotTagModel's own ordering and
            // reversed so the greatest come first. The first 8 of those are marked hot, matched
            // back by name, so duplicate names are all marked. For example, 12 tags give at least
            // 8 green and the rest gray.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int tagsLength = ((HotTagsViewHolder) holder).tagFlowLayout.getTotalNum();
                    if (tagsLength < 8) {
                        for (int i = 0; i < tagsLength; i++) {
                            mHotTagModels.get(i).setHot(true);
                        }
                    } else {
                        List<HotTagModel> tempList = new ArrayList<>();
                        for (int i = 0; i < tagsLength; i++) {
                            tempList.add(mHotTagModels.get(i));
                        }
                        Collections.sort(tempList);
                        Collections.reverse(tempList);
                        for (int i = 0; i < 8; i++) {
                            for (int j = 0; j < tagsLength; j++) {
                                if (tempList.get(i).getName().equals(mHotTagModels.get(j).getName())) {
                                    mHotTagModels.get(j).setHot(true);
                                }
                            }
                        }
                    }

                    // Every model is flagged processed, including any beyond the counted ones, and
                    // then the tag adapter redraws them with their final colors.
                    for (int j = 0; j < mHotTagModels.size(); j++) {
                        mHotTagModels.get(j).setProcessed(true);
                    }
                    mTagAdapter.notifyDataChanged();
                }
            }, 10);
        } else if (holder instanceof SearchTagViewHolder) {
            // In mode 1, tags occupy positions 0 to tagsLengthTemp - 1, so the position indexes
            // mTagModels directly.
            final String tagName = mTagModels[position].getTagName();
            HighlightUtil.highlightMatch(mContext, tagName,  ((SearchTagViewHolder) holder).mTv_name, mKeyWord);
            ((SearchTagViewHolder) holder).mTV_keyword.setText("\"" + mKeyWord + "\"");
            // Only the first tag row shows the section header with the quoted keyword; both
            // branches set visibility because recycled holders keep the previous row's state.
            if (position == 0) {
                ((SearchTagViewHolder) holder).mLl_alpha.setVisibility(View.VISIBLE);
            } else {
                ((SearchTagViewHolder) holder).mLl_alpha.setVisibility(View.GONE);
            }

            // The last tag row swaps the normal divider for the closing one; with 3 tags that is
            // position 2.
            if (position == tagsLengthTemp - 1) {
                ((SearchTagViewHolder) holder).mV_divider_last.setVisibility(View.VISIBLE);
                ((SearchTagViewHolder) holder).mV_divider.setVisibility(View.GONE);
            } else {
                ((SearchTagViewHolder) holder).mV_divider.setVisibility(View.VISIBLE);
                ((SearchTagViewHolder) holder).mV_divider_last.setVisibility(View.GONE);
            }

            ((SearchTagViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.trackEventByIds(
                            R.string.track_eventId_discovery_search,
                            R.string.track_category_discover,
                            R.string.track_discovery_search_tags_click);

                    // The tag's own name is used both to open its results and as the keyword saved
                    // to history.
                    TagResultActivity.start(v.getContext(), tagName);
                    EventUpdateDiscoverySearchHistory eventUpdateDiscoverySearchHistory = new EventUpdateDiscoverySearchHistory();
                    eventUpdateDiscoverySearchHistory.setKeyWord(tagName);
                    EventBus.getDefault().post(eventUpdateDiscoverySearchHistory);
                }
            });

        } else if (holder instanceof SearchCircleViewHolder) {
            // Circles follow the tags, so with 2 tags, position 2 maps to mCircleModels[0].
            final SearchCircleModel model = mCircleModels[position - tagsLengthTemp];
            ((SearchCircleViewHolder) holder).mLayout_post.setVisibility(View.GONE);
            ((SearchCircleViewHolder) holder).mTv_divider.setVisibility(View.GONE);
            ((SearchCircleViewHolder) holder).mTv_member_count.setVisibility(View.GONE);

            // The first circle row carries the header; with 2 tags and 3 circles, the last circle
            // row, at 2 + 3 - 1 = 4, gets the closing divider below.
            if (position == tagsLengthTemp + 0) {
                ((SearchCircleViewHolder) holder).mLl_alpha.setVisibility(View.VISIBLE);
                ((SearchCircleViewHolder) holder).mTV_keyword_alpha.setText("\"" + mKeyWord + "\"");
            } else {
                ((SearchCircleViewHolder) holder).mLl_alpha.setVisibility(View.GONE);
            }
            if (position == tagsLengthTemp + mCircleModels.length - 1) {
                ((SearchCircleViewHolder) holder).mV_divider.setVisibility(View.GONE);
                ((SearchCircleViewHolder) holder).mV_divider_last.setVisibility(View.VISIBLE);
            } else {
                ((SearchCircleViewHolder) holder).mV_divider.setVisibility(View.VISIBLE);
                ((SearchCircleViewHolder) holder).mV_divider_last.setVisibility(View.GONE);
            }
            // Requests a 45 by 45 thumbnail of the circle image.
            Uri imageUri = ImageUrlBuilder.getScaledThumbnailUri(model.getImageID(), 45, 45);
            ((SearchCircleViewHolder) holder).mSdv_circle_image.setImageURI(imageUri);

            String name = model.getName();
            HighlightUtil.highlightMatch(mContext, name, ((SearchCircleViewHolder) holder).mTv_name, mKeyWord);
            ((SearchCircleViewHolder) holder).mTv_default.setText(model.getIntro());

            ((SearchCircleViewHolder) holder).mBtn_join_circle.setVisibility(View.VISIBLE);

            // The join button follows model.isJoined(). A joined circle gets an unselected gray
            // button that opens the circle, and an unjoined one gets a selected green button that
            // tries to join. Both branches reset the text, color, background and listener so a
            // recycled holder shows the right state.
            if (model.isJoined()) {
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setSelected(false);
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setText(R.string.btn_joined_circle);
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_disable));
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCircleActivity.start(mContext, model.getCid());
                    }
                });
            } else {
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setSelected(true);
                SpannableString sp2 = new SpannableString(mContext.getString(R.string.btn_join_circle));
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_common_pressed));

                sp2.setSpan(new StyleSpan(Typeface.BOLD), 0, 0,

                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setText(sp2);
                ((SearchCircleViewHolder) holder).mBtn_join_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In default mode, the login dialog is shown with this circle's id instead
                        // of sending the join request.
                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialogWithMessage(v.getContext(), model.getCid(), 0);
                            TrackUtil.trackEventByIds(R.string.track_login_trigger,
                                    R.string.track_login_category,
                                    R.string.track_login_add_circle);
                        } else {
                            requestJoinCircle(model);
                        }
                    }
                });
            }

            ((SearchCircleViewHolder) holder).mRl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.trackEventByIds(
                            R.string.track_eventId_discovery_search,
                            R.string.track_category_discover,
                            R.string.track_discovrey_circles);
                    // Opening the circle saves the circle's name, not the typed keyword, as the
                    // history entry.
                    MyCircleActivity.start(mContext, model.getCid());
                    EventUpdateDiscoverySearchHistory eventUpdateDiscoverySearchHistory = new EventUpdateDiscoverySearchHistory();
                    eventUpdateDiscoverySearchHistory.setKeyWord(model.getName());
                    EventBus.getDefault().post(eventUpdateDiscoverySearchHistory);
                }
            });

            // When the total exceeds the limit, the link is shown on every circle row, not only
            // the last; its extras carry the keyword and total to the all-circles screen.
            if (mCircleCounts > searchCirclesLimit) {
                ((SearchCircleViewHolder) holder).mTv_more_circles.setVisibility(View.VISIBLE);
                ((SearchCircleViewHolder) holder).mTv_more_circles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DiscoverySearchAllCirclesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("keyWord", mKeyWord);
                        bundle.putInt("circleCounts", mCircleCounts);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                ((SearchCircleViewHolder) holder).mTv_more_circles.setVisibility(View.GONE);
            }
        } else if (holder instanceof SearchHistoryHeadViewHolder) {
            // In default mode the header is made INVISIBLE, keeping its space, and gets no
            // listener; otherwise clear-all posts a history event of type 2.
            if (AppSettings.isDefaultMode()) {
                ((SearchHistoryHeadViewHolder) holder).mRlayout.setVisibility(View.INVISIBLE);
            } else {
                ((SearchHistoryHeadViewHolder) holder).mTvCleanAlLHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventDiscoverySearchHistory eventDiscoverySearchHistory = new EventDiscoverySearchHistory();
                        eventDiscoverySearchHistory.setType(2);
                        EventBus.getDefault().post(eventDiscoverySearchHistory);
                    }
                });
            }
        } else if (holder instanceof SearchHistoryViewHolder) {
            // In default mode history rows are hidden entirely; otherwise each row is given the
            // fixed IMAGE_WIDTH.
            if (AppSettings.isDefaultMode()) {
                ((SearchHistoryViewHolder) holder).mLl_item.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = ((SearchHistoryViewHolder) holder).mLl_item.getLayoutParams();
                layoutParams.width = IMAGE_WIDTH;
                ((SearchHistoryViewHolder) holder).mLl_item.setLayoutParams(layoutParams);
                DiscoverySearchHistoryModel discoverySearchHistoryModel = null;
                // History rows start after the tag row and the header when hot tags exist, and
                // after the header alone otherwise: with hot tags, position 2 reads entry 0;
                // without them, position 1 does. Earlier positions leave the model null and the
                // row is hidden. An example is the filler row at position 1 when hot tags exist
                // but history is empty.
                if (position > 1 && mHotTagModels.size() > 0) {
                    discoverySearchHistoryModel = mSearchHistoryModels.get(position - 2);
                } else if (position > 0 && mHotTagModels.size() == 0) {
                    discoverySearchHistoryModel = mSearchHistoryModels.get(position - 1);
                }

                if (discoverySearchHistoryModel != null) {
                    ((SearchHistoryViewHolder) holder).mLl_item.setVisibility(View.VISIBLE);
                    ((SearchHistoryViewHolder) holder).mTv_search_history.setText(discoverySearchHistoryModel.getSearchStr());

                    // Copied into a final local so the click listeners can capture it.
                    final DiscoverySearchHistoryModel finalDiscoverySearchHistoryModel = discoverySearchHistoryModel;
                    ((SearchHistoryViewHolder) holder).mLl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrackUtil.trackEventByIds(
                                    R.string.track_eventId_discovery_search,
                                    R.string.track_category_discover,
                                    R.string.track_discovery_search_history_click);
                            // Type 0 marks a tap on the entry itself, as opposed to 1 for delete
                            // and 2 for clear-all.
                            EventDiscoverySearchHistory eventDiscoverySearchHistory = new EventDiscoverySearchHistory();
                            eventDiscoverySearchHistory.setSearchHistoryModel(finalDiscoverySearchHistoryModel);
                            eventDiscoverySearchHistory.setType(0);
                            EventBus.getDefault().post(eventDiscoverySearchHistory);
                        }
                    });

                    ((SearchHistoryViewHolder) holder).mIv_delete_history.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 1 asks the receiver to delete just this entry.
                            EventDiscoverySearchHistory eventDiscoverySearchHistory = new EventDiscoverySearchHistory();
                            eventDiscoverySearchHistory.setSearchHistoryModel(finalDiscoverySearchHistoryModel);
                            eventDiscoverySearchHistory.setType(1);
                            EventBus.getDefault().post(eventDiscoverySearchHistory);
                        }
                    });
                } else {
                    ((SearchHistoryViewHolder) holder).mLl_item.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof SearchUserViewHolder) {
            // Users follow tags and circles: with 2 tags and 2 circles, position 4 maps to
            // mSearchUserInfoModels[0], and that row shows the keyword header.
            final SearchUserInfoModel searchUserInfoModel = mSearchUserInfoModels[position - mCircleModels.length - tagsLengthTemp];
            if (position == mCircleModels.length + tagsLengthTemp) {
                ((SearchUserViewHolder) holder).mLl_user_alpha.setVisibility(View.VISIBLE);
                ((SearchUserViewHolder) holder).mTv_user_keyword_alpha.setText("\"" + mKeyWord + "\"");
            } else {
                ((SearchUserViewHolder) holder).mLl_user_alpha.setVisibility(View.GONE);
            }

            // The last user row, at tags + circles + users - 1, gets the closing divider.
            if (position == tagsLengthTemp + +mCircleModels.length + mSearchUserInfoModels.length - 1) {
                ((SearchUserViewHolder) holder).mV_divider.setVisibility(View.GONE);
                ((SearchUserViewHolder) holder).mV_divider_last.setVisibility(View.VISIBLE);
            } else {
                ((SearchUserViewHolder) holder).mV_divider.setVisibility(View.VISIBLE);
                ((SearchUserViewHolder) holder).mV_divider_last.setVisibility(View.GONE);
            }
            Uri imageUri = ImageUrlBuilder.getScaledThumbnailUri(searchUserInfoModel.getAvatarID(), 45, 45);
            ((SearchUserViewHolder) holder).mSdv_user_image.setImageURI(imageUri);

            String nickname = searchUserInfoModel.getNickname();
            HighlightUtil.highlightMatch(mContext, nickname, ((SearchUserViewHolder) holder).mTv_user_name, mKeyWord);
            ((SearchUserViewHolder) holder).mTv_post_count.setText(StringUtil.formatCount(searchUserInfoModel.getPostCount()));
            ((SearchUserViewHolder) holder).mTv_liked_count.setText(StringUtil.formatCount(searchUserInfoModel.getGetSupportCount()));

            // Same rule as for circles: a total above the limit shows the link on each user row
            // and passes the keyword and total on.
            if (mUserCounts > searchUsersLimit) {
                ((SearchUserViewHolder) holder).mTv_more_users.setVisibility(View.VISIBLE);
                ((SearchUserViewHolder) holder).mTv_more_users.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DiscoverySearchAllUsersActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("keyWord", mKeyWord);
                        bundle.putInt("userCounts", mUserCounts);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                ((SearchUserViewHolder) holder).mTv_more_users.setVisibility(View.GONE);
            }
            ((SearchUserViewHolder) holder).mRl_user_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.trackEventByIds(
                            R.string.track_eventId_discovery_search,
                            R.string.track_category_discover,
                            R.string.track_discovrey_users);
                    Intent intent = new Intent(mContext, UserPageActivity.class);
                    intent.putExtra("uid", searchUserInfoModel.getUid());
                    mContext.startActivity(intent);
                    // Compares the opened uid with the logged-in account key to log either an
                    // own-page view or another user's page view.
                    if (searchUserInfoModel.getUid().equals(SessionCache.getAccountKey())) {
                        TrackUtil.trackEventByIds(
                                R.string.track_eventId_view_my_page,
                                R.string.track_category_userpage,
                                R.string.track_blank);
                    } else {
                        TrackUtil.trackEventByIds(
                                R.string.track_eventId_view_otherpage,
                                R.string.track_category_other,
                                R.string.track_homepage_otherpage);
                    }
                    EventUpdateDiscoverySearchHistory eventUpdateDiscoverySearchHistory = new EventUpdateDiscoverySearchHistory();
                    // The nickname, not the typed keyword, is saved to history.
                    eventUpdateDiscoverySearchHistory.setKeyWord(searchUserInfoModel.getNickname());
                    EventBus.getDefault().post(eventUpdateDiscoverySearchHistory);
                }
            });
        }
    }

    /**
     * Mode 0 counts one hot-tag row and one header row ahead of the history entries: 3 entries
     * with hot tags give 5 rows, and without hot tags give 4. With hot tags and a null history
     * only the tag row counts, and with neither the count is 0. Other modes count tags, circles
     * and users together.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (mType == 0) {
            if (mHotTagModels.size() > 0 && mSearchHistoryModels != null) {
                size = mSearchHistoryModels.size() + 2;
            } else if (mHotTagModels.size() > 0 && mSearchHistoryModels == null) {
                size = 1;
            } else if (mHotTagModels.size() == 0 && mSearchHistoryModels != null) {
                size = mSearchHistoryModels.size() + 1;
            }
        } else if (mCircleModels != null || mSearchUserInfoModels != null) {
            size = mCircleModels.length + mSearchUserInfoModels.length;
            if (mTagModels != null) {
                size += mTagModels.length;
            }
        }
        return size;
    }

    /**
     * Only the special rows get an explicit type; every other position returns mType itself. This
     * works because mode 1 equals TYPE_SRAECH_CIRCLES and mode 0 equals TYPE_SEARCH_HISTORY.
     */
    @Override
    public int getItemViewType(int position) {
        if (mType == 1) {
            int tagsLengthTemp = (mTagModels == null ? 0 : mTagModels.length);

            // Mode 1 order is tags, circles, users: with 2 tags and 3 circles, positions 0-1 are
            // tags, 2-4 are circles and 5 onward are users.
            if (position < tagsLengthTemp) {
                return ItemType.TYPE_SRAECH_TAGS;
            } else if (position >= tagsLengthTemp + mCircleModels.length) {
                return ItemType.TYPE_SRAECH_USERS;
            }
        } else if (mType == 0) {
            // With hot tags, row 0 is the cloud and row 1 is the header only if history is
            // non-empty; without hot tags, row 0 is the header when history exists.
            if (mHotTagModels.size() > 0) {
                if (position < 1) {
                    return ItemType.TYPE_HOT_TAGS;
                } else if (position == 1 && mSearchHistoryModels.size() > 0) {
                    return ItemType.TYPE_SEARCH_HISTORY_HEAD;
                }
            } else if (mSearchHistoryModels.size() > 0 && position == 0) {
                return ItemType.TYPE_SEARCH_HISTORY_HEAD;
            }
        }
        return mType;
    }

    public int getType() {
        return mType;
    }

    /**
     * Changes the mode without notifying the RecyclerView; the caller has to trigger a refresh, as
     * both updateAdapter overloads do.
     */
    public void setType(int type) {
        mType = type;
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * The new keyword is used for highlighting and headers on the next bind only; nothing is
     * redrawn here.
     */
    public void setmKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    /**
     * Replaces all result arrays, including tags, along with mode, totals and keyword, then
     * redraws every row. The totals only feed the "more" links and their extras, independent of
     * the array lengths.
     */
    public void updateAdapter(SearchCirclesAndUsersModel searchCirclesAndUsersModel, int type, String keyWord, int circleCounts, int userCounts) {
        mSearchCirclesAndUsersModel = searchCirclesAndUsersModel;
        mCircleModels = mSearchCirclesAndUsersModel.getCircles();
        mSearchUserInfoModels = mSearchCirclesAndUsersModel.getUsers();
        mTagModels = mSearchCirclesAndUsersModel.getTags();
        mType = type;
        mCircleCounts = circleCounts;
        mUserCounts = userCounts;
        mKeyWord = keyWord;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's history list itself rather than a copy, so changes the caller makes
     * appear on the next redraw. Hot tags are cleared and refilled in place only when isAllHotTags
     * is true; otherwise the earlier tags stay.
     */
    public void updateAdapter(LinkedList<DiscoverySearchHistoryModel> mSearchHistoryModels, ArrayList<HotTagModel> allHotTags, int type, boolean isAllHotTags) {
        if (isAllHotTags) {
            mHotTagModels.clear();
            mHotTagModels.addAll(allHotTags);
        }
        this.mSearchHistoryModels = mSearchHistoryModels;
        mType = type;
        notifyDataSetChanged();
    }

    /**
     * Sends a join request for a single circle id. On success it marks the model joined and
     * redraws so the button flips to its joined state. It then posts EventJoinCircle and a forced
     * EventRefreshCircleList, and records the joined state in the local CircleRepository for the
     * current account. On error it shows a toast and logs the message, leaving the model
     * unchanged.
     */
    private void requestJoinCircle(final SearchCircleModel model) {
        String[] cids = new String[1];
        cids[0] = model.getCid();
        mPostJoinCircleHttpRequestTask = new AddCirclesRequest(cids);
        mPostJoinCircleHttpRequestTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                ToastUtil.showSuccessToast(R.string.join_succuss);
                model.setIsJoined(true);
                notifyDataSetChanged();
                EventBus eventBus = EventBus.getDefault();
                EventJoinCircle eventJoinCircle = new EventJoinCircle(false);
                eventBus.post(eventJoinCircle);
                EventRefreshCircleList refreshCircleListEvent = new EventRefreshCircleList();
                refreshCircleListEvent.setIsForceRefreshCircleList(true);
                eventBus.post(refreshCircleListEvent);
                new CircleRepository(AppContext.getContext(), SessionCache.getAccountKey()).updateJoinedState(model.getCid(), true);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtil.showErrorToast(R.string.join_failure);
                Logger.logVerbose(errorMessage);
            }
        });
    }

    /**
     * Colors the first case-insensitive match of mKeyWord in str. Both strings are folded to upper
     * case when the keyword starts with a lowercase letter, and to lower case otherwise. For
     * example, keyword "abc" and text "xABCx" become "ABC" and "XABCX", giving a span from 1 to 4.
     * The keyword must be non-empty and present in str, and offsets from the folded text line up
     * with str only when folding keeps its length.
     */
    private void addForeColorSpan(String str, TextView tv) {
        // Clears the view first so the colored text replaces its earlier content rather than
        // following it.
        tv.setText("");
        mspanString = new SpannableString(str);

        String keyword;
        String target;
        if (Character.isLowerCase(mKeyWord.charAt(0))) {
            keyword = mKeyWord.toUpperCase();
            target = str.toUpperCase();
        } else {
            keyword = mKeyWord.toLowerCase();
            target = str.toLowerCase();
        }
        int pos = target.indexOf(keyword);

        int len = keyword.length();

        int start = pos;
        int end = pos + len;

        ForegroundColorSpan sp3 = new ForegroundColorSpan(mContext.getResources()
                .getColor(R.color.edit_tags_green));

        mspanString.setSpan(sp3, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(mspanString);
    }

    /**
     * View type codes; 0 and 1 double as the mode values that getItemViewType returns as its
     * fallback.
     */
    public interface ItemType {
        int TYPE_SEARCH_HISTORY = 0;
        int TYPE_SRAECH_CIRCLES = 1;
        int TYPE_SRAECH_USERS = 2;
        int TYPE_SRAECH_TAGS = 3;
        int TYPE_HOT_TAGS = 4;
        int TYPE_SEARCH_HISTORY_HEAD = 5;
    }

    /**
     * One saved-search chip: binding uses mLl_item for width, visibility and taps, the text view
     * for the search string and the icon for deletion.
     */
    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView mTv_search_history;
        private LinearLayout mLl_item;
        private ImageView mIv_delete_history;
        private RelativeLayout mLl_alpha;
        private RelativeLayout mRl_search_history;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);

            mLl_alpha = (RelativeLayout) itemView.findViewById(R.id.ll_tag_alpha);
            mRl_search_history = (RelativeLayout) itemView.findViewById(R.id.rl_search_history);
            mTv_search_history = (TextView) itemView.findViewById(R.id.tv_search_history);
            mIv_delete_history = (ImageView) itemView.findViewById(R.id.iv_delete_history);
            mLl_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Views of a user result row, which binding fills with the header, dividers, avatar,
     * highlighted nickname, post and liked counts and the "more users" link.
     */
    public class SearchUserViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mLl_user_alpha;
        private RelativeLayout mRl_user_content;
        private TextView mTv_user_keyword_alpha;
        private TextView mTv_user_alpha;
        private View mV_divider, mV_divider_last;
        private TextView mTv_more_users;
        private SimpleDraweeView mSdv_user_image;
        private TextView mTv_user_name;
        private LinearLayout mLayout_user;
        private LinearLayout mLayout_liked;
        private TextView mTv_post_count;
        private TextView mTv_divider;
        private TextView mTv_liked_count;

        public SearchUserViewHolder(View itemView) {
            super(itemView);
            mLl_user_alpha = (RelativeLayout) itemView.findViewById(R.id.ll_user_alpha);//placeholder
            mTv_user_alpha = (TextView) itemView.findViewById(R.id.tv_user_alpha);//placeholder
            mTv_user_keyword_alpha = (TextView) itemView.findViewById(R.id.tv_user_keyword_alpha);//the keyword we search
            mTv_more_users = (TextView) itemView.findViewById(R.id.tv_more_users);//more user
            mRl_user_content = (RelativeLayout) itemView.findViewById(R.id.rl_user_content);//content
            mSdv_user_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_image);
            mTv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            mLayout_user = (LinearLayout) itemView.findViewById(R.id.layout_user);
            mTv_post_count = (TextView) itemView.findViewById(R.id.tv_post_count);
            mTv_divider = (TextView) itemView.findViewById(R.id.tv_divider);
            mLayout_liked = (LinearLayout) itemView.findViewById(R.id.layout_liked);//get liked count
            mTv_liked_count = (TextView) itemView.findViewById(R.id.tv_liked_count);
            mV_divider = itemView.findViewById(R.id.v_divider);
            mV_divider_last = itemView.findViewById(R.id.v_divider_last);
        }
    }

    /**
     * Views of a circle result row; binding always hides the post layout, the text divider and the
     * member count, and fills the header, dividers, image, name, intro, join button and "more
     * circles" link.
     */
    public class SearchCircleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLl_placeHolder;

        private TextView mTv_alpha;
        private RelativeLayout mLl_alpha;
        private TextView mTV_keyword_alpha;
        private View mV_divider, mV_divider_last;
        private TextView mBtn_join_circle;
        private RelativeLayout mRl_content;
        private TextView mTv_more_circles;
        private SimpleDraweeView mSdv_circle_image;
        private TextView mTv_name;
        private TextView mTv_default;
        private LinearLayout mLayout_member;
        private LinearLayout mLayout_post;
        private TextView mTv_post_count;
        private TextView mTv_divider;
        private TextView mTv_member_count;

        public SearchCircleViewHolder(View itemView) {
            super(itemView);
            mLl_alpha = (RelativeLayout) itemView.findViewById(R.id.ll_alpha);//placeholder
            mLl_placeHolder = (LinearLayout) itemView.findViewById(R.id.ll_placeholder);
            mTv_alpha = (TextView) itemView.findViewById(R.id.tv_alpha);//placeholder
            mTV_keyword_alpha = (TextView) itemView.findViewById(R.id.tv_keyword_alpha);//the keyword we search
            mV_divider = itemView.findViewById(R.id.v_divider);
            mV_divider_last = itemView.findViewById(R.id.v_divider_last);
            mRl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);//content
            mBtn_join_circle = (TextView) itemView.findViewById(R.id.btn_join_circle);
            mSdv_circle_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_circle_image);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mTv_default = (TextView) itemView.findViewById(R.id.tv_default);
            mLayout_member = (LinearLayout) itemView.findViewById(R.id.layout_member);
            mTv_member_count = (TextView) itemView.findViewById(R.id.tv_member_count);
            mTv_divider = (TextView) itemView.findViewById(R.id.tv_divider);
            mLayout_post = (LinearLayout) itemView.findViewById(R.id.layout_post);//get post count
            mTv_post_count = (TextView) itemView.findViewById(R.id.tv_post_count);
            mTv_more_circles = (TextView) itemView.findViewById(R.id.tv_more_circles);//more circles
        }
    }

    /**
     * Header above the history list; mRlayout is the part hidden in default mode and is found by
     * the same id as the alpha layout in history rows.
     */
    public class SearchHistoryHeadViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRlayout;
        private TextView mTvCleanAlLHistory;
        private LinearLayout mLlPlaceHolder;

        public SearchHistoryHeadViewHolder(View item) {
            super(item);
            mRlayout = (RelativeLayout) item.findViewById(R.id.ll_tag_alpha);
            mTvCleanAlLHistory = (TextView) item.findViewById(R.id.tv_clean_all_history);
        }
    }

    /**
     * A tag result row; mView is the whole item view, so the click listener covers the full row.
     */
    public class SearchTagViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv_name;
        private LinearLayout mLl_alpha;
        private View mV_divider, mV_divider_last;
        private View mView;
        private TextView mTV_keyword;

        public SearchTagViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mLl_alpha = (LinearLayout) itemView.findViewById(R.id.ll_tag_alpha);
            mV_divider = itemView.findViewById(R.id.v_divider);
            mV_divider_last = itemView.findViewById(R.id.v_divider_last);
            mTV_keyword = (TextView) itemView.findViewById(R.id.tv_tag_keyword_alpha);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_search_tag);
        }
    }

    /**
     * The single row that hosts the hot-tag flow layout filled in onBindViewHolder.
     */
    public class HotTagsViewHolder extends RecyclerView.ViewHolder {
        private TagFlowLayout tagFlowLayout;

        public HotTagsViewHolder(View itemView) {
            super(itemView);
            tagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.flowlayout);
        }
    }

}
