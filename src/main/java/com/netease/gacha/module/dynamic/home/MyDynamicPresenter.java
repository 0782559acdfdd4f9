/*
 * Drives the home feed of the user's followed posts. It fetches pages with FeedListRequest, falls
 * back to the local DynamicRepository when the request fails, and turns posts into RecyclerItems
 * in the shared adapterItems list that backs a LoadMoreAdapter. A refresh rebuilds that list from
 * scratch with a pinned circle item at index 0. It interleaves hot-follow and weibo recommendation
 * cards by a running position counter, and caches the raw response in key-value storage so a later
 * start can show it at once. setRecyclerView must run before any load, since it creates the lists
 * and adapter every later step uses. EventBus handlers registered in onCreate patch the same lists
 * in place for uploads, edits, deletions, follow changes and id changes, then ask the adapter to
 * redraw.
 */
package com.netease.gacha.module.dynamic.home;

import android.content.Intent;
import android.os.MessageQueue;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PublishQueue;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.storage.KeyValueStorage;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.model.CommonNetErrorModel;
import com.netease.gacha.module.base.viewholder.CommonNetErrorViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonNetErrorAdapterItem;
import com.netease.gacha.module.collect.model.EventRefreshFavouriteStatus;
import com.netease.gacha.module.dynamic.activity.MyDynamicFragment;
import com.netease.gacha.module.dynamic.event.DynamicIdChangeEvent;
import com.netease.gacha.module.dynamic.event.RecommendUserEvent;
import com.netease.gacha.module.dynamic.event.RecommendUserStateEvent;
import com.netease.gacha.module.dynamic.event.RefreshEvent;
import com.netease.gacha.module.dynamic.event.ResetEvent;
import com.netease.gacha.module.dynamic.event.TagEvent;
import com.netease.gacha.module.dynamic.event.ToggleEvent;
import com.netease.gacha.module.dynamic.event.VisibilityEvent;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.dynamic.model.DynamicsModel;
import com.netease.gacha.module.dynamic.model.RecommendUserModel;
import com.netease.gacha.module.dynamic.request.FeedListRequest;
import com.netease.gacha.module.dynamic.storage.DynamicRepository;
import com.netease.gacha.module.dynamic.viewholder.BindWeiboViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicArticleViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicDetailedHotFollowViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteArticleViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteNewTopicViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteNoPictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteOnePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteThreePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteTwoPictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicHotFollowViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicNewTopicViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicNoPictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicOnePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicPermanentCircleViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicSubTitleViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicSupportAndCircleUpdateViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicThreePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicTwoPictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicWeiboBottomLineViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicWeiboDividerLineViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicWeiboSubtitleViewHolder;
import com.netease.gacha.module.dynamic.viewholder.item.BindWeiboAdapterItem;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicAdapterItem;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicDetailedHotFollowAdapterItem;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicFavouriteNewTopicViewHolderItem;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicNewTopicViewHolderItem;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicWeiboBottomLineItem;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicWeiboDividerItem;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicWeiboSubtitleItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.mainpage.model.EventExitCircles;
import com.netease.gacha.module.mainpage.model.EventMyCircleUnReadDotModel;
import com.netease.gacha.module.mainpage.model.EventScrollRefreshMyCircleFromOtherTabs;
import com.netease.gacha.module.mainpage.model.EventUpSidebar;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mobileRegister.MobileRegisterActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.EventScrollRefreshMyCircle;
import com.netease.gacha.module.mycircles.viewholder.item.DynamicPermanentCircleAdapterItem;
import com.netease.gacha.module.postdetail.event.CirclePostEvent;
import com.netease.gacha.module.publish.activity.DraftsActivity;
import com.netease.gacha.module.publish.entrance.PublishDialogFragment;
import com.netease.gacha.module.publish.model.EventDeleteUploadingPost;
import com.netease.gacha.module.publish.model.EventRefreshHasDraftStatus;
import com.netease.gacha.module.publish.model.EventRepublishModel;
import com.netease.gacha.module.publish.model.EventShowHasDraft;
import com.netease.gacha.module.publish.model.EventUpdateUploadingDynamicList;
import com.netease.gacha.module.publish.model.EventUploadingPost;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds all feed state for one MyDynamicFragment. The onEventMainThread handlers below follow the
 * greenrobot EventBus naming convention, so they are delivered on the main thread, where they edit
 * the lists the adapter reads.
 */
public class MyDynamicPresenter extends BasePresenter<MyDynamicFragment> implements DynamicView {

    /**
     * Static lookup from integer view-type key to view-holder class, handed to every
     * LoadMoreAdapter this class creates. It is filled once per class load by the static block
     * below.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    private RecyclerView recyclerView;
    private LoadMoreAdapter adapter;
    /**
     * Items currently shown, in display order. The adapter reads this same list, so a change
     * appears only after a notify call such as refreshAdapter.
     */
    private List<RecyclerItem> adapterItems;
    /**
     * Own-feed posts in display order, with uploading posts kept at the head. The createTime of
     * the last element is the cursor for loadMore, and the handlers search it by id.
     */
    private List<DynamicModel> dynamics;

    /**
     * Repository keyed by the account, used both to store fetched posts and as the offline
     * fallback when a request fails.
     */
    private DynamicRepository dynamicManager;
    private KeyValueStorage storage;

    private FeedListRequest dynamicRequest;

    /**
     * True while the latest load came from loadMore and false after refresh. The success callback
     * clears the unread dot only when this is false, so paging never clears it.
     */
    private boolean loadingMore;
    /**
     * hasInterest, hasJoinCircle and hasBindWeibo are read from the server only on refresh. They
     * choose the card spacing and whether weibo cards or a bind card are built.
     */
    private boolean hasInterest;
    private boolean hasJoinCircle;
    private boolean hasBindWeibo;
    /**
     * A card is inserted when the running item counter in buildItems, taken modulo 20, equals one
     * of these values.
     */
    private int hotFollowPeriod;
    private int weiboPeriod;

    /**
     * Users placed in hot-follow cards. onHotFollowChanged may set an entry to null instead of
     * removing it, so later loops skip nulls. setRecyclerView replaces the initial null with an
     * empty list.
     */
    private List<RecommendUserModel> hotFollowUsers = null;
    /**
     * weiboUsers holds every weibo recommendation since the last refresh. Up to three of them go
     * to weiboShownUsers, and the rest wait in weiboSpareUsers to replace a shown user.
     */
    private List<RecommendUserModel> weiboUsers = new ArrayList<>();
    private List<RecommendUserModel> weiboSpareUsers = new ArrayList<>();
    private List<RecommendUserModel> weiboShownUsers = new ArrayList<>();

    static {
        viewHolderTypes.put(43, DynamicFavouriteNewTopicViewHolder.class);
        viewHolderTypes.put(42, DynamicNewTopicViewHolder.class);
        viewHolderTypes.put(0, DynamicPermanentCircleViewHolder.class);
        viewHolderTypes.put(6, DynamicFavouriteNoPictureViewHolder.class);
        viewHolderTypes.put(7, DynamicFavouriteArticleViewHolder.class);
        viewHolderTypes.put(8, DynamicFavouriteOnePictureViewHolder.class);
        viewHolderTypes.put(9, DynamicFavouriteTwoPictureViewHolder.class);
        viewHolderTypes.put(10, DynamicFavouriteThreePictureViewHolder.class);
        viewHolderTypes.put(1, DynamicNoPictureViewHolder.class);
        viewHolderTypes.put(2, DynamicArticleViewHolder.class);
        viewHolderTypes.put(3, DynamicOnePictureViewHolder.class);
        viewHolderTypes.put(4, DynamicTwoPictureViewHolder.class);
        viewHolderTypes.put(5, DynamicThreePictureViewHolder.class);
        viewHolderTypes.put(11, DynamicDetailedHotFollowViewHolder.class);
        viewHolderTypes.put(12, DynamicHotFollowViewHolder.class);
        viewHolderTypes.put(13, DynamicSupportAndCircleUpdateViewHolder.class);
        viewHolderTypes.put(999, DynamicSubTitleViewHolder.class);
        viewHolderTypes.put(404, CommonNetErrorViewHolder.class);
        viewHolderTypes.put(14, BindWeiboViewHolder.class);
        viewHolderTypes.put(15, DynamicWeiboDividerLineViewHolder.class);
        viewHolderTypes.put(16, DynamicWeiboSubtitleViewHolder.class);
        viewHolderTypes.put(17, DynamicWeiboBottomLineViewHolder.class);
    }

    /**
     * Set when a request starts and cleared on success or error. loadMore refuses to start while
     * it is true.
     */
    private boolean loading = false;
    /**
     * Starts true so the first loadMore is allowed. After that it mirrors the server's answer for
     * the latest page and picks the footer type.
     */
    private boolean hasMore = true;

    /**
     * Both lists are created lazily. uploadingPosts holds posts still being sent, newest first,
     * mirrored at the head of dynamics. recommendedDynamics gathers recommended posts across pages
     * so updatePost and TagEvent can find them.
     */
    private List<DynamicModel> uploadingPosts;
    private List<DynamicModel> recommendedDynamics;

    public MyDynamicPresenter(MyDynamicFragment view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Storage and repository need the activity, so this must run after the fragment is
        // attached. The repository is scoped to the current account key.
        storage = KeyValueStorage.getInstance(view.getActivity());
        dynamicManager = new DynamicRepository(view.getActivity(), SessionCache.getAccountKey());
        // Registration starts delivery of every onEventMainThread handler below, so a handler can
        // fire before setRecyclerView has created the lists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs after this presenter leaves the bus and walks adapterItems to unregister the audio
        // topic items.
        unregisterAudioItems();
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        // Creates fresh lists and a new adapter on each call, so anything shown before is dropped.
        // hotFollowUsers becomes non-null here.
        this.recyclerView = recyclerView;

        adapterItems = new ArrayList<>();
        dynamics = new ArrayList<>();
        hotFollowUsers = new ArrayList<>();
        adapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, adapterItems);
        view.setAdapter(adapter);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.nav_right_container: {
                // The button stays disabled for 1000 ms, so a quick second tap cannot stack
                // another publish dialog on the first.
                v.setEnabled(false);
                FragmentTransaction ft = view.getFragmentManager().beginTransaction();
                PublishDialogFragment imageList = PublishDialogFragment.newInstance("", true);
                imageList.show(ft, "publishDialog");
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);
                break;
            }
            case R.id.nav_left_container:
                FragmentActivity context = view.getActivity();
                // The drawer is opened only when hosted by MainPageActivity; in any other activity
                // the tap does nothing.
                if (context instanceof MainPageActivity) {
                    view.initNavigationBar();
                    ((MainPageActivity) context).toggleLeftDrawer(true);
                }
                break;
            case R.id.ll_has_draft:
                DraftsActivity.start(v.getContext());

                // Opening drafts clears both the has-draft and circle flags, and the hint is then
                // redrawn from SessionCache.
                SessionCache.setShowHasDraft(false);
                SessionCache.setAllCircleFlags(false);

                view.updateDraftHintVisibility();

                TrackUtil.trackEventByIds(R.string.track_eventId_publish_click_has_draft, R.string.track_category_publish_fail, R.string.track_blank);
                break;
            case R.id.register_button:
                MobileRegisterActivity.start(view.getContext(), "register");
                TrackUtil.trackEventByIds(R.string.track_login_mainpage, R.string.track_login_category, R.string.track_login_register);
                break;
            case R.id.login_button:
                Intent intent = new Intent(view.getActivity(), LoginActivity.class);
                // Asks LoginActivity to open in floating mode through the extra key it reads.
                intent.putExtra("com.netease.gacha.EXTRA_isFloatingMode", true);
                view.getActivity().startActivity(intent);
                TrackUtil.trackEventByIds(R.string.track_login_mainpage, R.string.track_login_category, R.string.track_login);
                break;
            default:
                break;
        }
    }

    private void loadDynamics(final long lastTime, final int count, final boolean refresh) {
        // A refresh is refused while a post is uploading, which keeps the uploading items from
        // being wiped by the rebuild. Only the spinner is stopped.
        if (refresh) {
            if (PublishQueue.hasUploading()) {
                view.setRefreshing(false);
                return;
            }
            PublishQueue.removeFailedTasks();

            // Uploading posts are taken out of dynamics before a refresh, because the rebuilt list
            // comes only from the server.
            if (uploadingPosts != null && uploadingPosts.size() > 0) {
                dynamics.removeAll(uploadingPosts);
                uploadingPosts.clear();
            }
        }

        loading = true;

        // lastTime 0 asks for the newest page. loadMore passes the createTime of the oldest post
        // shown to get the page after it.
        dynamicRequest = new FeedListRequest(lastTime, count);
        dynamicRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                DynamicsModel dynamicsModel = (DynamicsModel) response;
                // Only first-page loads clear the stored unread dot and tell other screens through
                // EventMyCircleUnReadDotModel.
                if (!loadingMore) {
                    AppSettings.setMyCircleUnreadDot(SessionCache.getAccountKey(), false);
                    EventBus.getDefault().post(new EventMyCircleUnReadDotModel(false));
                }
                // Only a refreshed first page is cached. It is written as JSON by fastjson and
                // read back by Gson in refresh.
                if (refresh) {
                    storage.putString("dynamicHome", JSONObject.toJSONString(dynamicsModel));
                }
                showDynamics(dynamicsModel, refresh);
            }

            @Override
            public void onError(int code, String msg) {
                loading = false;
                if (refresh) {
                    // On a failed refresh the old posts are dropped. The local results below then
                    // become the whole feed through buildItems.
                    dynamics.clear();
                    view.setRefreshing(false);
                }
                Logger.logDebug("uploadpost", "http request fail and getDynamicFromDatabase");

                // Offline fallback: a first-page load asks the repository for posts before the
                // current server time, and a page load keeps its own cursor. Example: lastTime 0
                // becomes DeviceUtil.getServerTimeMillis().
                loadLocalDynamics(lastTime == 0 ? DeviceUtil.getServerTimeMillis() : lastTime, count, new DynamicRepository.QueryCallback() {
                    @Override
                    public void onResult(List<DynamicModel> dynamicModels) {
                        // Local posts are shown without recommendations or users, so no hot-follow
                        // card can appear. When nothing is stored, a failed refresh shows the
                        // full-screen network error instead.
                        if (dynamicModels != null && dynamicModels.size() != 0) {
                            buildItems(dynamicModels, null, null, refresh);
                        } else if (refresh) {
                            adapter.setFooterType(0);
                            showNetError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies one server response. On refresh it resets flags, spacing and all recommendation
     * lists before appending, so a page load only adds to them.
     */
    protected void showDynamics(DynamicsModel models, boolean refresh) {
        loading = false;
        // This local list shadows the field this.dynamics, so buildItems receives only the new
        // page, and buildItems appends it to the field.
        List<DynamicModel> dynamics = models.getPostsList();

        List<DynamicModel> recommendedDynamics = models.getRecommendPost();

        List<RecommendUserModel> users = models.getRecUser();

        this.hasMore = models.isHasMore();

        if (refresh) {
            hasInterest = models.isHasInterest();
            hasJoinCircle = models.isHasJoinCircle();
            hasBindWeibo = models.isHasBindWeibo();
            updateIntervals();

            this.dynamics.clear();
            hotFollowUsers.clear();
            weiboUsers.clear();
            weiboShownUsers.clear();
            weiboSpareUsers.clear();

            view.setRefreshing(false);
        }

        // Weibo users arrive with every response but are kept only when the account has weibo
        // bound.
        if (hasBindWeibo) {
            if (models.getWeiboRecUser() != null && models.getWeiboRecUser().size() > 0)
                weiboUsers.addAll(models.getWeiboRecUser());
        }

        // New posts are written to the repository before display, so they can later serve as the
        // offline fallback.
        cacheDynamics(dynamics);

        buildItems(dynamics, recommendedDynamics, users, refresh);
    }

    /**
     * hotFollowPeriod is 10 in all four cases. weiboPeriod is 15 when hasInterest is true and 3
     * when it is false, whatever hasJoinCircle is.
     */
    private void updateIntervals() {
        if (hasJoinCircle && hasInterest) {
            hotFollowPeriod = 10;
            weiboPeriod = 15;
            return;
        }
        if (hasJoinCircle && !hasInterest) {
            hotFollowPeriod = 10;
            weiboPeriod = 3;
            return;
        }
        if (!hasJoinCircle && hasInterest) {
            hotFollowPeriod = 10;
            weiboPeriod = 15;
            return;
        }
        if (!hasJoinCircle && !hasInterest) {
            hotFollowPeriod = 10;
            weiboPeriod = 3;
        }
    }

    /**
     * permanentCircleItem is the pinned item at index 0, recreated on each refresh; the
     * RefreshEvent and EventExitCircles handlers call its listeners. currentAdapterItem is the
     * last DynamicAdapterItem built.
     */
    DynamicPermanentCircleAdapterItem permanentCircleItem;
    DynamicAdapterItem currentAdapterItem;

    /**
     * The counter lasting starts at 0 on each call and rises by one per post and by one per
     * inserted card slot. Example with weiboPeriod 3: the third post lifts it to 3, so weibo cards
     * are inserted and it becomes 4. Later the counter reaches 10, a hot-follow card goes in, and
     * it becomes 11.
     */
    private void buildItems(List<DynamicModel> dynamics, List<DynamicModel> recommendedDynamics, List<RecommendUserModel> users, boolean refresh) {
        int lasting = 0;
        if (refresh) {
            adapterItems.clear();
            // Index 0 is always the pinned circle item after a refresh; EventUploadingPost relies
            // on this and inserts at index 1.
            permanentCircleItem = new DynamicPermanentCircleAdapterItem();
            adapterItems.add(permanentCircleItem);
        }

        if (dynamics != null && dynamics.size() > 0) {
            for (int i = 0; i < dynamics.size(); i ++) {
                lasting++;

                lasting = insertWeiboCards(lasting, refresh);
                lasting = insertHotFollow(lasting, users);
                dynamics.get(i).setFromRecommand(false);
                // The post's type value and its topic post choose between the two topic item
                // classes and the general DynamicAdapterItem.
                if (dynamics.get(i).getType() == 7){
                    adapterItems.add(new DynamicNewTopicViewHolderItem(dynamics.get(i)));
                }else if (dynamics.get(i).getType() == 8){
                    adapterItems.add(new DynamicFavouriteNewTopicViewHolderItem(dynamics.get(i)));
                }else if (dynamics.get(i).getType() == 0 && dynamics.get(i).getTopicPost()!=null){
                    adapterItems.add(new DynamicFavouriteNewTopicViewHolderItem(dynamics.get(i)));
                }else {
                    currentAdapterItem = new DynamicAdapterItem(dynamics.get(i));
                    adapterItems.add(currentAdapterItem);
                }
            }

            // The page is appended to the field only after its items are built, keeping both lists
            // in the same order.
            this.dynamics.addAll(dynamics);
        }

        if (recommendedDynamics != null && recommendedDynamics.size() > 0) {
            for (int i = 0; i < recommendedDynamics.size(); i ++) {
                // Recommended posts continue the same counter after the own posts, so cards can
                // fall among them as well. Each one is marked as recommended.
                lasting++;

                lasting = insertWeiboCards(lasting, refresh);
                lasting = insertHotFollow(lasting, users);
                recommendedDynamics.get(i).setFromRecommand(true);
                if (recommendedDynamics.get(i).getType() == 7){
                    adapterItems.add(new DynamicNewTopicViewHolderItem(recommendedDynamics.get(i)));
                }else if (recommendedDynamics.get(i).getType() == 8){
                    adapterItems.add(new DynamicFavouriteNewTopicViewHolderItem(recommendedDynamics.get(i)));
                }else if (recommendedDynamics.get(i).getType() == 0 && recommendedDynamics.get(i).getTopicPost()!=null){
                    adapterItems.add(new DynamicFavouriteNewTopicViewHolderItem(recommendedDynamics.get(i)));
                }else {
                    currentAdapterItem = new DynamicAdapterItem(recommendedDynamics.get(i));
                    adapterItems.add(currentAdapterItem);
                }
            }
            if (this.recommendedDynamics == null) {
                this.recommendedDynamics = new ArrayList<>();
            }
            this.recommendedDynamics.addAll(recommendedDynamics);
        }

        // The footer type is chosen from the latest hasMore value and shown by the full refresh
        // that follows.
        if (hasMore) {
            adapter.setFooterType(1);
        } else {
            adapter.setFooterType(2);
        }

        refreshAdapter();
    }

    private void cacheDynamics(List<DynamicModel> models) {
        // Passes null as the second argument; what that means is decided by DynamicRepository.
        dynamicManager.updateDynamicModels(models, null);
    }

    private void loadLocalDynamics(long lastTime, int count, DynamicRepository.QueryCallback callback) {
        dynamicManager.queryDynamicModels(lastTime, count, callback);
    }

    @Override
    public void refresh(boolean update, boolean cache) {
        // Marks the next load as a first-page load, so its success clears the unread dot.
        loadingMore = false;
        // With cache, the stored feed is drawn at once and a network refresh follows 400 ms later
        // without showing the spinner. Without cache, the spinner shows and the request starts
        // right away.
        if (cache) {
            PublishQueue.removeFailedTasks();
            try {
                DynamicsModel models = new Gson().fromJson(storage.getString("dynamicHome"), DynamicsModel.class);
                showDynamics(models, true);
            } catch (Exception e) {
                // a missing or unreadable cached feed is ignored
            }

            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadDynamics(0, 20, true);
                }
            }, 400);
        } else {
            view.setRefreshing(true);
            loadDynamics(0, 20, true);
        }
    }

    @Override
    public void loadMore() {
        // The guard runs after the 500 ms delay, so it checks the state at that time. Nothing
        // happens while a load is in flight, when the server said no more, or when the feed is
        // empty.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading() && hasMore && dynamics != null && dynamics.size() > 0) {
                    Logger.logWarning("loadmore", "loadmore dynamic");
                    loadingMore = true;
                    // Pages are requested 20 at a time, keyed by the createTime of the last post
                    // in dynamics.
                    loadDynamics(dynamics.get(dynamics.size() - 1).getCreateTime(), 20, false);
                }
            }
        }, 500);
    }

    /**
     * Whether a feed request is in flight; the server's "more pages" answer is the hasMore field.
     */
    @Override
    public boolean isLoading() {
        return loading;
    }

    private void refreshAdapter() {
        // Redraws the whole list through the adapter's RecyclerView overload; callers first edit
        // adapterItems, then call this.
        adapter.notifyDataSetChanged(recyclerView);
    }

    /**
     * Fires when lasting % 20 equals hotFollowPeriod, for example at counter 10, 30 or 50 with
     * period 10. Each hit shows the first user of the response again and adds one slot. With no
     * users, nothing is added and the counter is left alone.
     */
    private int insertHotFollow(int lasting, List<RecommendUserModel> users) {
        if (lasting % 20 == hotFollowPeriod) {
            if (users != null && users.size() > 0) {
                RecommendUserModel model = users.get(0);
                adapterItems.add(new DynamicDetailedHotFollowAdapterItem(model, true, false));
                hotFollowUsers.add(model);
                lasting++;
            }
        }
        return lasting;
    }

    /**
     * Weibo cards appear only while a refresh is being built and only at the one slot below 20.
     * Example: period 3 fires at counter 3, and page loads never add them. The counter gains one
     * at that slot even when nothing is inserted.
     */
    private int insertWeiboCards(int lasting, boolean refresh) {
        if (!refresh) return lasting;
        if (lasting % 20 == weiboPeriod && lasting < 20) {
            if (hasBindWeibo) {
                // The account- and app-version-scoped preference flag gates both the weibo block
                // and the bind card.
                if (AppSettings.getPreferenceFlag(SessionCache.getAccountKey(), DeviceUtil.getAppVersionName(AppContext.getContext()))) {
                    // The first three users are shown and the rest become spares. Example: with 5
                    // users, shown holds users 0 to 2 and spare holds users 3 and 4.
                    if (weiboUsers.size() > 3) {
                        weiboSpareUsers.addAll(weiboUsers.subList(3, weiboUsers.size()));
                        weiboShownUsers.addAll(weiboUsers.subList(0, 3));
                    } else
                        weiboShownUsers.addAll(weiboUsers);
                    // The block built is subtitle, then users joined by dividers, then the bottom
                    // line. Example with 2 users: subtitle, user 0, divider, user 1, bottom line.
                    // A null user adds no card, no divider and no subtitle.
                    int i = 0;
                    for ( ; i < 3; i ++) {
                        if (i >= weiboShownUsers.size())
                            break;
                        RecommendUserModel model = weiboShownUsers.get(i);
                        if (model != null) {
                            if (i == 0) {
                                adapterItems.add(new DynamicWeiboSubtitleItem(ResourceUtil.getString(R.string.hot_from_weibo_subtitle)));
                            }
                            adapterItems.add(new DynamicDetailedHotFollowAdapterItem(model, false, true));
                            if (i + 1 < 3 && i + 1 < weiboShownUsers.size()) {
                                adapterItems.add(new DynamicWeiboDividerItem());
                            }
                        }
                    }
                    // i equals the shown count after a full run, so the bottom line is added; with
                    // no shown users that means a bottom line alone.
                    if (i == 3 || i == weiboShownUsers.size()) {
                        adapterItems.add(new DynamicWeiboBottomLineItem());
                    }
                }
            } else {
                if (AppSettings.getPreferenceFlag(SessionCache.getAccountKey(), DeviceUtil.getAppVersionName(AppContext.getContext()))) {
                    // An unbound account sees a bind-weibo card in the slot instead;
                    // VisibilityEvent removes it.
                    adapterItems.add(new BindWeiboAdapterItem());
                }
            }
            lasting++;
        }
        return lasting;
    }

    private void showNetError() {
        // Replaces everything with one error item. Its ToggleEvent(false) is carried in the model,
        // and the ToggleEvent handler below reloads the feed when such an event arrives.
        adapterItems.clear();
        adapterItems.add(new CommonNetErrorAdapterItem(
                new CommonNetErrorModel(ScreenUtil.screenWidth, ScreenUtil.contentHeight,
                        new ToggleEvent(false))));
        adapter.notifyDataSetChanged(recyclerView);
    }

    private void updatePost(CirclePostModel model, boolean isDelete) {
        // Own posts are searched first, and the first match ends the method. The return right
        // after the removal is required, since continuing a for-each over a list just changed
        // would throw ConcurrentModificationException.
        if (dynamics != null && dynamics.size() > 0) {
            for (DynamicModel post: dynamics) {
                if (post.getId().equals(model.getId())) {
                    if (isDelete) {
                        // A deletion removes the post from dynamics, from adapterItems and from
                        // the repository, so it also stays gone offline.
                        dynamics.remove(post);
                        removeItemById(post.getId());
                        dynamicManager.deleteDynamicModel(post.getId());
                    } else {
                        post.setCommentCount(model.getCommentCount());
                        post.setAuthorAvatar(model.getAuthorAvatar());
                        post.setIsSupport(model.isSupport());
                        post.setSubscribed(model.isSubscribed());
                        post.setSupportCount(model.getSupportCount());
                        post.setTitle(model.getTitle());
                        post.setSubTitle(model.getSubTitle());
                    }
                    refreshAdapter();
                    return;
                }
            }
        }
        // Recommended posts are only updated, never removed. Every match is updated, and each one
        // triggers a plain notifyDataSetChanged.
        if (recommendedDynamics != null && recommendedDynamics.size() > 0) {
            for (DynamicModel post: recommendedDynamics) {
                if (post != null && post.getId().equals(model.getId())) {
                    post.setCommentCount(model.getCommentCount());
                    post.setAuthorAvatar(model.getAuthorAvatar());
                    post.setIsSupport(model.isSupport());
                    post.setSubscribed(model.isSubscribed());
                    post.setSupportCount(model.getSupportCount());
                    post.setTitle(model.getTitle());
                    post.setSubTitle(model.getSubTitle());

                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Removes items whose data model is a DynamicModel with this id. It does not notify the
     * adapter, so callers redraw afterwards.
     */
    private void removeItemById(String id) {
        for (int i = 0; i < adapterItems.size(); i ++) {
            Object model = adapterItems.get(i).getDataModel();
            if (model instanceof DynamicModel && id.equals(((DynamicModel) model).getId())) {
                adapterItems.remove(i);
            }
        }
    }

    public void onEventMainThread(EventUpdatePost updatePost) {
        updatePost(updatePost.getPostModel(), updatePost.isDelete());
    }

    public void onEventMainThread(EventNotifyFocusOrFansList notifyModel) {
        adapter.notifyDataSetChanged(recyclerView);
    }

    /**
     * Scrolls up and reloads the first page with the spinner.
     */
    public void onEventMainThread(EventScrollRefreshMyCircle model) {
        view.smoothScrollToTop();
        refresh(true, false);
    }

    public void onEventMainThread(EventScrollRefreshMyCircleFromOtherTabs model) {
        // A refresh requested from another tab runs only when this list is already at the top.
        if (view.isAtTop()) refresh(true, false);
    }

    public void onEventMainThread(final ToggleEvent event) {
        // An enabled toggle reloads after 1000 ms; a disabled one reloads at once. Both are full
        // first-page refreshes.
        if (event.isEnabled()) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadDynamics(0, 20, true);
                }
            }, 1000);
        } else {
            loadDynamics(0, 20, true);
        }
    }

    public void onEventMainThread(final RecommendUserStateEvent event) {
        // A follow is applied 1000 ms later. Any other change waits until the main queue is idle,
        // and returning false makes that idle handler run only once.
        if (event.isFollowing()) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onHotFollowChanged(event);
                }
            }, 1000);
        } else {
            MainThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    onHotFollowChanged(event);
                    return false;
                }
            });
        }
    }

    public void onEventMainThread(EventShowHasDraft event) {
        view.updateDraftHintVisibility();
    }

    public void onEventMainThread(EventUpSidebar event) {
        if (event.isShow()) {
            view.initContentView();
        }
    }

    /**
     * A new upload is put at the head of uploadingPosts and of dynamics, keeping matching indices
     * in both, and is shown at index 1 just below the pinned circle item.
     */
    public void onEventMainThread(EventUploadingPost event) {
        Logger.logDebug("uploadpost", "EventUploadingPost");
        if (uploadingPosts == null) {
            uploadingPosts = new ArrayList<>();
        }
        DynamicModel model = event.getUploadintPost().toDynamicModel();
        uploadingPosts.add(0, model);
        dynamics.add(0, model);

        view.scrollToTop();
        if (model.getType() == 7){
            adapterItems.add(1, new DynamicNewTopicViewHolderItem(model));
        }else if (model.getType() == 8){
            adapterItems.add(1, new DynamicFavouriteNewTopicViewHolderItem(model));
        }else if (model.getType() == 0 && model.getTopicPost()!=null){
            adapterItems.add(1, new DynamicFavouriteNewTopicViewHolderItem(model));
        }else {
            adapterItems.add(1, new DynamicAdapterItem(model));
        }
        refreshAdapter();
    }

    public void onEventMainThread(EventDeleteUploadingPost event) {
        if (uploadingPosts == null) {
            uploadingPosts = new ArrayList<>();
        }
        // Delete-all drops every uploading post from dynamics and from the screen and removes
        // failed tasks from the queue.
        if (event.isDeleteAll()) {
            PublishQueue.removeFailedTasks();
            dynamics.removeAll(uploadingPosts);

            for (int i = 0; i < uploadingPosts.size(); i ++) {
                removeItemById(uploadingPosts.get(i).getId());
            }

            uploadingPosts.clear();
            refreshAdapter();
        } else {
            String id = event.getPostID();
            if (!TextUtils.isEmpty(id)) {
                PublishQueue.removeTask(id);
                // A single delete takes all uploading posts out, removes the one with this id,
                // then puts the rest back at the head of dynamics, so the uploads stay first and
                // in the same order.
                dynamics.removeAll(uploadingPosts);
                removeItemById(id);
                for (Iterator<DynamicModel> iterator = uploadingPosts.iterator(); iterator.hasNext();) {
                    DynamicModel model = iterator.next();
                    if (model.getId().equals(id)) {
                        iterator.remove();
                    }
                }

                dynamics.addAll(0, uploadingPosts);
                refreshAdapter();
            }
        }
    }

    public void onEventMainThread(EventRefreshHasDraftStatus event) {
        // The draft hint is cleared only when the publish queue holds no posts at all.
        if (PublishQueue.getAllDynamics().size() == 0) {
            SessionCache.setShowHasDraft(false);
            SessionCache.setAllCircleFlags(false);

            view.updateDraftHintVisibility();
        }
    }

    public void onEventMainThread(EventUpdateUploadingDynamicList event) {
        // Index i is used in both uploadingPosts and dynamics, which rests on uploads being
        // mirrored at the head of dynamics. The server copy replaces the local one and is marked
        // as a dynamic with its circle tag shown.
        if (uploadingPosts != null && uploadingPosts.size() > 0) {
            for (int i = 0; i < uploadingPosts.size(); i ++) {
                if (uploadingPosts.get(i).getId().equals(event.getDynamicModel().getId())) {
                    uploadingPosts.set(i, event.getDynamicModel());
                    uploadingPosts.get(i).setIsDynamic(true);
                    uploadingPosts.get(i).setShowCircleTag(true);
                }

                if (dynamics.get(i).getId().equals(event.getDynamicModel().getId())) {
                    dynamics.set(i, event.getDynamicModel());
                    dynamics.get(i).setIsDynamic(true);
                    uploadingPosts.get(i).setShowCircleTag(true);
                    refreshAdapter();
                }
            }
        }
    }

    private void onHotFollowChanged(RecommendUserStateEvent event) {
        // A mutual follow clears every hot-follow user. Otherwise only that user's slot is set to
        // null, so other indices stay in place.
        if (event.isMutual()) {
            hotFollowUsers.clear();
        } else {
            int index = hotFollowUsers.indexOf(event.getUser());
            if (index >= 0) {
                hotFollowUsers.set(index, null);
            }
        }

        refreshAdapter();
    }

    public void onEventMainThread(CirclePostEvent event) {
        CirclePostModel model = event.getCirclePost();
        // Only the first post with the same id is updated; the break follows both the update and
        // the first match.
        for (int i = 0; i < dynamics.size(); i ++) {
            if (!dynamics.get(i).getId().equals(model.getId()))
                continue;
            else {
                dynamics.get(i).setTags(model.getTags());
                dynamics.get(i).setRichText(model.getRichText());
                dynamics.get(i).setCircleID(model.getCircleID());
                dynamics.get(i).setCircleName(model.getCircleName());
                refreshAdapter();
            }
            break;
        }

    }

    public void onEventMainThread(EventLoginSuccess event) {
        // A new login makes the fragment reset its content.
        this.view.resetContent();
    }

    /**
     * The event tag is matched against author ids and user ids, and its position value is stored
     * as the new interest state or relation.
     */
    public void onEventMainThread(TagEvent event) {
        if (recommendedDynamics != null && recommendedDynamics.size() > 0) {
            for (DynamicModel model: recommendedDynamics) {
                if (model != null && model.getAuthorID().equals(event.getTag())) {
                    model.setInterestState(event.getPosition());
                }
            }
        }

        if (hotFollowUsers != null && hotFollowUsers.size() > 0) {
            for (RecommendUserModel model: hotFollowUsers) {
                if (model != null && model.getUid().equals(event.getTag())) {
                   model.setRelation(event.getPosition());
                }
            }
        }

        // A followed weibo user is swapped for a spare, or removed when no spare is left, through
        // updateHotFollowUser without the remove-then-insert notifications.
        if (weiboShownUsers != null && weiboShownUsers.size() > 0) {
            for (RecommendUserModel model: weiboShownUsers) {
                if (model != null && model.getUid().equals(event.getTag())) {
                    updateHotFollowUser(model.getUid(), false);
                    break;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(VisibilityEvent event) {
        // Visible removes the first bind-weibo card. The break right after the removal keeps the
        // for-each from going on over a changed list.
        if (event.isVisible()) {
            for (RecyclerItem item: adapterItems) {
                if (item instanceof BindWeiboAdapterItem) {
                    adapterItems.remove(item);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            // Hidden collects the weibo subtitle, dividers and type-1 user cards up to the bottom
            // line, then removes them all together. Nothing is removed unless a bottom line is
            // found.
            List<RecyclerItem> removedItems = new ArrayList<>();
            for (int i = 0; i < adapterItems.size(); i ++) {
                RecyclerItem item = adapterItems.get(i);
                if (item instanceof DynamicWeiboSubtitleItem) {
                   removedItems.add(item);
                } else if (item instanceof DynamicWeiboDividerItem) {
                    removedItems.add(item);
                } else if (item instanceof DynamicDetailedHotFollowAdapterItem) {
                    RecommendUserModel model = (RecommendUserModel) item.getDataModel();
                    if (model.getType() == 1) {
                        removedItems.add(item);
                    }
                } else if (item instanceof DynamicWeiboBottomLineItem) {
                    removedItems.add(item);
                    adapterItems.removeAll(removedItems);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void onEventMainThread(RecommendUserEvent event) {
        // A recommended user event swaps that weibo user using the animated remove-then-insert
        // notifications.
        updateHotFollowUser(event.getUser().getUid(), true);
    }

    /**
     * Finds the first user card with this uid. When spares are used up, that card and the first
     * divider are removed, along with the subtitle and bottom line once no shown user is left.
     * Otherwise the first spare takes the card's position and leaves the spare list. Each path
     * ends in break, because adapterItems is being iterated.
     */
    public void updateHotFollowUser(String uid, boolean isUpdate) {
        for (RecyclerItem item: adapterItems) {
            int position = adapterItems.indexOf(item);
            if (item instanceof DynamicDetailedHotFollowAdapterItem) {
                RecommendUserModel model = (RecommendUserModel) item.getDataModel();
                if (model.getUid().equals(uid)) {
                    // The check is made before weiboShownUsers is searched, so the spare branches
                    // below call indexOf only when a spare exists.
                    if (weiboUsers.size() <= 3 || weiboSpareUsers.size() <= 0) {
                        List<RecyclerItem> removedItems = new ArrayList<>();
                        weiboShownUsers.remove(model);
                        for (int i = 0; i < adapterItems.size(); i ++) {
                            RecyclerItem divider = adapterItems.get(i);
                            if (divider instanceof DynamicWeiboDividerItem) {
                                removedItems.add(divider);
                                break;
                            }
                        }
                        RecyclerItem bottom = null;
                        for (int i = 0; i < adapterItems.size(); i ++) {
                            RecyclerItem divider = adapterItems.get(i);
                            if (divider instanceof DynamicWeiboBottomLineItem) {
                                bottom = adapterItems.get(i);
                                break;
                            }
                        }
                        RecyclerItem weiboTitle = null;
                        for (int i = 0; i < adapterItems.size(); i ++) {
                            RecyclerItem weiboTitleItem = adapterItems.get(i);
                            if (weiboTitleItem instanceof DynamicWeiboSubtitleItem) {
                                weiboTitle = adapterItems.get(i);
                                break;
                            }
                        }
                        if (weiboShownUsers.size() == 0) {
                            removedItems.add(weiboTitle);
                            removedItems.add(bottom);
                        }
                        removedItems.add(item);
                        adapterItems.removeAll(removedItems);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    if (isUpdate) {
                        // With isUpdate, the old card's position is reported as removed and then
                        // as inserted, so the adapter can animate the swap in place.
                        weiboShownUsers.set(weiboShownUsers.indexOf(model), weiboSpareUsers.get(0));
                        adapter.notifyItemRemoved(position);
                        adapterItems.remove(position);
                        adapterItems.add(position, new DynamicDetailedHotFollowAdapterItem(weiboSpareUsers.get(0), false, true));
                        adapter.notifyItemInserted(position);
                        weiboSpareUsers.remove(0);
                    } else {
                        // Without isUpdate, the card is replaced in place and the whole list is
                        // redrawn.
                        weiboShownUsers.set(weiboShownUsers.indexOf(model), weiboSpareUsers.get(0));
                        adapterItems.set(position, new DynamicDetailedHotFollowAdapterItem(weiboSpareUsers.get(0), false, true));
                        adapter.notifyDataSetChanged();
                        weiboSpareUsers.remove(0);
                    }
                    break;
                }
            }
        }
    }

    public void onEventMainThread(ResetEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(RefreshEvent event) {
        // The listeners are null-checked because the pinned item may not have set them yet.
        if (permanentCircleItem != null && permanentCircleItem.getListener() != null) {
            permanentCircleItem.getListener().refreshDynamicPermanent();
        }
    }

    public void onEventMainThread(EventExitCircles event) {
        if (permanentCircleItem != null && permanentCircleItem.getExitCirclesListener() != null) {
            permanentCircleItem.getExitCirclesListener().exitCircles();
        }
    }

    public void onEventMainThread(EventRefreshFavouriteStatus event) {
        // Only DynamicAdapterItems are checked. The loop stops at the first matching item that has
        // a listener, and only then is the model's collect flag updated.
        for (RecyclerItem item: adapterItems) {
            if (!(item instanceof DynamicAdapterItem)) {
                continue;
            }
            DynamicAdapterItem dynamicItem = (DynamicAdapterItem)item;
            DynamicModel model = (DynamicModel)dynamicItem.getDataModel();
            if (event.getPostID().equals(postIdOf(model))) {
                if (dynamicItem != null && dynamicItem.getRefreshFavouriteStatusListener() != null) {
                    dynamicItem.getRefreshFavouriteStatusListener().refreshFavouriteStatus(event.getPostID(), event.isFavourite());
                    model.setIsCollect(event.isFavourite());
                    break;
                }
            }
        }
    }

    public void onEventMainThread(EventRepublishModel event) {
        // Hands the edited post to the first matching DynamicAdapterItem that has a republish
        // listener.
        for (RecyclerItem item: adapterItems) {
            if (!(item instanceof DynamicAdapterItem)) {
                continue;
            }
            DynamicAdapterItem dynamicItem = (DynamicAdapterItem)item;
            DynamicModel model = (DynamicModel)dynamicItem.getDataModel();
            if (event.getCirclePostModel().getId().equals(model.getId())) {
                if (dynamicItem != null && dynamicItem.getRepublishModelListener() != null) {
                    dynamicItem.getRepublishModelListener().republishModel(event.getCirclePostModel());
                    break;
                }
            }
        }
    }
    /**
     * Every item holding the old id is moved to the new id. Topic items also get publish status 1
     * and trigger a redraw, while DynamicAdapterItem ids change without a redraw.
     */
    public void onEventMainThread(DynamicIdChangeEvent event) {
        for (RecyclerItem item: adapterItems) {
            if (item instanceof DynamicAdapterItem) {
                DynamicModel model = (DynamicModel) ((DynamicAdapterItem)item).getDataModel();
                if (event.getOldId().equals(model.getId())){
                    model.setId(event.getNewId());
                }
            } else if (item instanceof DynamicNewTopicViewHolderItem || item instanceof DynamicFavouriteNewTopicViewHolderItem){
                DynamicModel model = (DynamicModel) item.getDataModel();
                if (event.getOldId().equals(model.getId())){
                    model.setId(event.getNewId());
                    model.setPublishStatus(1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Gives the post id matched against favourite events; local and server posts both yield
     * getId().
     */
    private String postIdOf(DynamicModel model) {
        if (model.isLocalData()) {
            return model.getId();
        } else {
            return model.getId();
        }
    }
    /**
     * On destroy, removes from EventBus any topic item whose DynamicModel carries audio, checking
     * both topic item classes.
     */
    private void unregisterAudioItems(){
        if (adapterItems!=null && adapterItems.size()>0){
            for (int i = 0; i < adapterItems.size(); i++) {
                if (adapterItems.get(i) instanceof DynamicNewTopicViewHolderItem){
                    DynamicNewTopicViewHolderItem model = (DynamicNewTopicViewHolderItem) adapterItems.get(i);
                    if (model.getDataModel() instanceof DynamicModel && ((DynamicModel) model.getDataModel()).getAudio()!=null) {
                        EventBus.getDefault().unregister(model);
                    }
                }

                if (adapterItems.get(i) instanceof DynamicFavouriteNewTopicViewHolderItem){
                    DynamicFavouriteNewTopicViewHolderItem model = (DynamicFavouriteNewTopicViewHolderItem) adapterItems.get(i);
                    if (model.getDataModel() instanceof DynamicModel && ((DynamicModel) model.getDataModel()).getAudio()!=null) {
                        EventBus.getDefault().unregister(model);
                    }
                }
            }
        }
    }
}
