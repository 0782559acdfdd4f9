/*
 * Drives a fragment that lists the posts of one circle, optionally narrowed to one post type, as a
 * profile header followed by one item per post, or by an error or blank placeholder. Posts arrive
 * from three sources: the SessionCache snapshot read in onCreate, the per-account PostRepository,
 * and network requests. Each source is merged into the shared postsModel, which mergePosts orders
 * newest first, and fillAdapter rebuilds the recycler items from it. The loading flag stops the
 * two network paths from sending overlapping post-list requests. onCreate must run first, because
 * it sets the parent fragment, the post type and the posts list, and registers the EventBus
 * handlers that patch posts and re-render.
 */
package com.netease.gacha.module.mycircles.presenter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PublishQueue;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.reflect.ModelConverter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.circlemanage.request.CircleRequest;
import com.netease.gacha.module.collect.model.EventRefreshFavouriteStatus;
import com.netease.gacha.module.dynamic.event.DynamicIdChangeEvent;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.dynamic.viewholder.DynamicArticleViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicNoPictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicOnePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicThreePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicTwoPictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicAdapterItem;
import com.netease.gacha.module.mainpage.model.EventMyCircleBlank;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mainpage.model.EventUpdatePosts;
import com.netease.gacha.module.mainpage.model.EventWithoutPosts;
import com.netease.gacha.module.mycircles.activity.MyCircleBaseFragment;
import com.netease.gacha.module.mycircles.activity.MyClassifiedCircleFragment;
import com.netease.gacha.module.mycircles.data.PostRepository;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.CirclePostsModel;
import com.netease.gacha.module.mycircles.model.EventScrollRefreshMyCircle;
import com.netease.gacha.module.mycircles.request.CirclePostListRequest;
import com.netease.gacha.module.mycircles.viewholder.CircleBlankViewHolder;
import com.netease.gacha.module.mycircles.viewholder.CircleRequestErrorViewHolder;
import com.netease.gacha.module.mycircles.viewholder.FakeCircleProfileViewHolder;
import com.netease.gacha.module.mycircles.viewholder.item.CircleBlankViewHolderAdapterItem;
import com.netease.gacha.module.mycircles.viewholder.item.CircleRequestErrorViewHolderAdapterItem;
import com.netease.gacha.module.mycircles.viewholder.item.FakeCircleProfileViewHolderAdapterItem;
import com.netease.gacha.module.postdetail.model.EventSubscribe;
import com.netease.gacha.module.publish.model.EventDeleteUploadingPost;
import com.netease.gacha.module.publish.model.EventRepublishModel;
import com.netease.gacha.module.publish.model.EventUpdateUploadingDynamicList;
import com.netease.gacha.module.publish.model.EventUploadingPost;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MyCircleBasePresenter extends BasePresenter<MyCircleBaseFragment> implements IMyCircleBasePresenter{
    /**
     * Last post-list request built; queryPosts checks whether it is still null to pick which
     * CirclePostListRequest constructor to use.
     */
    private ApiRequest circleRequest;
    /**
     * Current circle, copied from SessionCache by updateCircleStatus and overwritten by the
     * asynchronous responses of queryCircle and loadCircleInfo; it is null when the copy throws.
     */
    private CircleModel circleModel;
    /**
     * Posts held for this fragment and the only input fillAdapter renders; onCreate guarantees
     * that it and its list are non-null.
     */
    private CirclePostsModel postsModel;
    /**
     * Local post store keyed by the account key taken at construction; responses are written here
     * and read back by loadCachedCircle when the network fails or nothing is in memory.
     */
    private PostRepository postCache;

    /**
     * Items handed to the fragment's adapter; index 0 holds the profile header once addProfileItem
     * has run, and fillAdapter keeps whatever sits there.
     */
    private List<RecyclerItem> adapterItems = new ArrayList<>();
    /**
     * Set from each successful response's isHasMore and forced to true on any request error.
     */
    private Boolean hasMore = false;
    /**
     * Set only by queryPosts callbacks; while true, an empty posts list renders the request-error
     * item instead of the blank item.
     */
    private Boolean requestFailed = false;

    /**
     * Only the per-post items, cleared and refilled together with adapterItems.
     */
    private List<DynamicAdapterItem> dynamicItems = new ArrayList<>();
    /**
     * True after a visible updateCircleStatus and false after a paging load, so the new-post tip
     * in queryPosts appears only for first or refresh loads.
     */
    private boolean firstLoad = false;
    /**
     * True while a post-list request sent from here is in flight; both queryCircle and queryPosts
     * send nothing while it is set.
     */
    private boolean loading = false;

    /**
     * 上传中的帖子
     */
    private List<DynamicModel> uploadingModels;
    /**
     * Post type from the fragment arguments, -1 meaning all types; only the -1 tab binds the
     * circle into the parent and handles upload placeholders.
     */
    private int postType;

    private static String defaultTag = "1";

    /**
     * Item created for the last convertible post in the most recent fillAdapter pass.
     */
    DynamicAdapterItem lastAdapterItem;
    private RecyclerItem profileItem;

    /**
     * Parent fragment, assigned in onCreate; every method that touches it needs onCreate to have
     * run.
     */
    private MyClassifiedCircleFragment classifiedFragment;

    /**
     * The repository is bound to the account key current at construction, so a later account
     * change does not re-key it.
     */
    public MyCircleBasePresenter(MyCircleBaseFragment fragment) {
        super(fragment);
        String userId = SessionCache.getAccountKey();
        postCache = new PostRepository(userId);
    }

    /**
     * Returns the in-flight flag: true only while a post-list request started here has not yet
     * called back.
     */
    @Override
    public boolean isCircleListEmpty(){
        return loading;
    }

    /**
     * Maps a post type to the tab index compared with SessionCache.getTabIndex in queryPosts: 0→1,
     * 1→4, 2→2, 3→3, and anything else, including the all-types value -1, →0.
     */
    public static int toRequestType(int requestType) {
        int type = 0;
        switch (requestType) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 4;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
        }
        return type;
    }

    /**
     * View-type ids mapped to view holder classes; the same table goes to fragment.setupAdapter on
     * every render.
     */
    private static SparseArray<Class> viewHolderTypes;

    static {
        viewHolderTypes = new SparseArray<>();
        viewHolderTypes.put(7,
                FakeCircleProfileViewHolder.class);
        viewHolderTypes.put(1,
                DynamicNoPictureViewHolder.class);
        viewHolderTypes.put(2,
                DynamicArticleViewHolder.class);
        viewHolderTypes.put(3,
                DynamicOnePictureViewHolder.class);
        viewHolderTypes.put(4,
                DynamicTwoPictureViewHolder.class);
        viewHolderTypes.put(5,
                DynamicThreePictureViewHolder.class);
        viewHolderTypes.put(6,
                CircleRequestErrorViewHolder.class);
        viewHolderTypes.put(8,
                CircleBlankViewHolder.class);
    }

    /**
     * Reads this tab's post type, takes up to 20 posts from SessionCache as the starting list, and
     * registers for events last, so no handler runs before postsModel exists.
     */
    @Override
    public void onCreate() {
        classifiedFragment = (MyClassifiedCircleFragment) fragment.getParentFragment();
        // Throws if the fragment has no arguments; a missing key yields -1, the all-types tab.
        postType = fragment.getArguments().getInt("REQUEST_POST_TYPE", -1);
        postsModel = SessionCache.getCirclePosts(postType, 20);

        // Substitutes an empty list so later code can call getPostsList() without null checks.
        if (postsModel == null || postsModel.getPostsList() == null) {
            postsModel = new CirclePostsModel();
            postsModel.setPostsList(new ArrayList<CirclePostModel>());
        }
        // With greenrobot EventBus, the onEventMainThread methods below are delivered on the main
        // thread from here on.
        EventBus.getDefault().register(this);
    }

    /**
     * Pairs with the register in onCreate; without it the bus keeps delivering to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * With a circle, installs its profile header; with null, empties both item lists and lets the
     * parent show its blank layout.
     */
    private void refreshCircle(CircleModel circleModel) {
        if (circleModel != null) {
            bindCircle(circleModel);
        } else {
            classifiedFragment.resetActionBar();
            fragment.hideRefreshLayout();
            adapterItems.clear();
            dynamicItems.clear();
            classifiedFragment.showBlankLayout();
        }
    }

    /**
     * Rebuilds every item after the header from postsModel, picks the footer status, and pushes
     * both to the fragment. Returns true when circleModel and the posts list are both non-null,
     * even if no item was added.
     */
    private boolean fillAdapter(CircleModel circleModel, CirclePostsModel postsModel,
            boolean noMoreData, boolean isFlow) {
        // Keeps whatever item is at index 0, normally the profile header, and drops everything
        // after it.
        if (adapterItems.size() >= 1) {
            RecyclerItem headerItem = adapterItems.get(0);
            adapterItems.clear();
            dynamicItems.clear();
            adapterItems.add(headerItem);
        }

        // footer status for the adapter: 0 normal, 1 loading, 2 no footer / no more data
        int adapterStatus = 0;
        // A non-null tag name is stamped on every post before conversion.
        String filterTag = fragment.getTagName();
        List<CirclePostModel> postsModelList =
                postsModel != null ? postsModel.getPostsList() : null;
        if (postsModelList != null) {
            // An empty list adds at most one placeholder, the error item after a failed
            // queryPosts, otherwise the blank item only when isFlow is true. Both branches call
            // setFakeHeight, so circleModel must be non-null here.
            if (postsModelList.size() == 0) {
                if (requestFailed) {
                    circleModel.setFakeHeight(classifiedFragment.getScrollLimit());
                    CircleRequestErrorViewHolderAdapterItem item =
                            new CircleRequestErrorViewHolderAdapterItem(circleModel);
                    adapterItems.add(item);
                } else if (isFlow) {
                    circleModel.setFakeHeight(classifiedFragment.getScrollLimit());
                    CircleBlankViewHolderAdapterItem item =
                            new CircleBlankViewHolderAdapterItem(circleModel);
                    adapterItems.add(item);

                }
            } else {
                for (CirclePostModel model : postsModelList) {
                    if (filterTag != null) {
                        model.setFilterTag(filterTag);
                    }
                    // Only types 0 to 3 become items; other types are skipped but still count
                    // toward the size checks below.
                    switch (model.getType()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:

                            if (circleModel != null) {
                                model.setCircleName(circleModel.getName());
                            }
                            DynamicModel postModel = new DynamicModel();
                            // A failed copy is only printed, and the item is still added with
                            // whatever fields were copied.
                            try {
                                ModelConverter.copy(model, postModel,
                                        CirclePostModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            postModel.setIsDynamic(false);
                            postModel.setShowCircleTag(false);
                            lastAdapterItem = new DynamicAdapterItem(postModel);
                            dynamicItems.add(lastAdapterItem);
                            adapterItems.add(lastAdapterItem);
                            break;
                        default:
                            break;
                    }
                }

                // Footer choice, with the standalone activity always getting 0: 15 posts gives 2,
                // 20 posts with noMoreData gives 2, and 20 posts with more expected gives 1
                // (loading footer).
                if (postsModelList.size() < 20) {
                    if (classifiedFragment.isFromSingleFragmentActivity()) {
                        adapterStatus = 0;
                    } else {
                        adapterStatus = 2;
                    }
                } else if (noMoreData) {
                    if (classifiedFragment.isFromSingleFragmentActivity()) {
                        adapterStatus = 0;
                    }else {
                        adapterStatus = 2;
                    }
                } else {
                    adapterStatus = 1;
                }
            }
        }

        fragment.setupAdapter(viewHolderTypes, adapterItems, adapterStatus);
        getOldestCreateTime();

        return circleModel != null && postsModelList != null;
    }

    /**
     * Only the all-types tab (postType -1) pushes the circle into the parent; every tab sets the
     * header height from the parent's scroll limit and replaces its profile header.
     */
    private void bindCircle(CircleModel circleModel) {
        if (postType == -1) {
            classifiedFragment.bindCircle(circleModel);
        }
        circleModel.setFakeHeight(classifiedFragment.getScrollLimit());
        addProfileItem(circleModel);
    }

    /**
     * Replaces an existing profile header at index 0, or inserts one in front of the current
     * items; nothing is re-rendered until the next setupAdapter call.
     */
    public void addProfileItem(CircleModel circleModel){
        if (adapterItems.size() >= 1) {
            RecyclerItem headerItem = adapterItems.get(0);
            if(headerItem instanceof FakeCircleProfileViewHolderAdapterItem) {
                adapterItems.remove(0);
            }
        }

        profileItem = new FakeCircleProfileViewHolderAdapterItem(circleModel);
        adapterItems.add(0, profileItem);
    }

    @Override
    public boolean hasMoreData() {
        return hasMore;
    }

    /**
     * Looks up the response's last post in the repository before saving, so the result tells
     * whether that post was already stored. A null or empty list saves nothing and returns false.
     */
    public boolean saveCachedPosts(final String circleID, CirclePostsModel model) {
        List<CirclePostModel> list = model.getPostsList();
        boolean hasLastPost = false;

        if (list != null && list.size() != 0) {
            // The list is still in response order here, because queryPosts calls this before
            // mergePosts sorts it.
            CirclePostModel lastPost = list.get(list.size() - 1);
            hasLastPost = postCache.hasPost(lastPost.getId());

            postCache.savePosts(circleID, list,
                    null);
        }

        return hasLastPost;
    }

    /**
     * Shows stored posts for a circle known to SessionCache: reads up to 20 posts older than the
     * server clock, merges them into postsModel and renders them with isFlow false. Any exception
     * is swallowed and reported as false, which makes callers fall back to rendering the header
     * only.
     */
    private boolean loadCachedCircle(String circleId) {

        boolean filled = false;

        try {
            CircleModel circleModel = SessionCache.findCircleById(circleId);
            if (circleModel != null) {
                long time = DeviceUtil.getServerTimeMillis();
                // The all-types tab passes null so the repository does not filter by type.
                Integer type = postType == -1 ? null : postType;
                CirclePostsModel posts =
                        postCache.getPosts(circleId, time, type, 20);

                mergePosts(posts, circleId);

                // Fewer than 20 stored posts is treated as the end of data for the footer.
                boolean hasFewerPosts = posts.getPostsList() != null && posts.getPostsList().size() < 20;
                filled = fillAdapter(circleModel, postsModel, hasFewerPosts, false);
            }
        } catch (Exception e) {

        }
        return filled;
    }

    /**
     * Full reload, done only while the parent fragment is visible. An empty id just stops the
     * spinner. When the circle cannot be copied from SessionCache, queryCircle fetches the circle
     * and then its posts; otherwise the header is bound at once, circle info is refreshed in the
     * background and the posts are queried from time 0 as a flow, replacing the list.
     */
    @Override
    public void updateCircleStatus(final String circleId, final int page) {
        if (classifiedFragment.getUserVisibleHint()) {
            // Marks this as a first load so queryPosts may show the new-post tip.
            firstLoad = true;

            SessionCache.getCurrentCircleId();

            if (TextUtils.isEmpty(circleId)) {
                fragment.hideRefreshing();
            } else {
                circleModel = new CircleModel();
                try {
                    ModelConverter.copy(SessionCache.findCircleById(circleId), circleModel,
                            CircleModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    circleModel = null;
                }

                if (circleModel == null) {
                    queryCircle(circleId, 0, postType, page, true,
                            fragment.getTagName());
                } else {
                    bindCircle(circleModel);
                    // Uses the fragment's circle id, not the circleId parameter; the two can
                    // differ when refreshCircleById passes an event's id.
                    loadCircleInfo(fragment.getCircleId());
                    queryPosts(circleId, 0, postType, page, true,
                            fragment.getTagName());
                }
            }
        }
    }

    /**
     * Paging load: after 500 ms it asks for 20 posts older than the oldest one held, with isFlow
     * false so they merge into the list instead of replacing it.
     */
    @Override
    public void updateCircleSubscription(final String circleId, final int page) {
        firstLoad = false;
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cursor is computed when the runnable runs, so posts merged during the delay
                // are taken into account.
                final long time = getOldestCreateTime();
                queryPosts(circleId, time,
                        postType, 20, false, fragment.getTagName());
            }
        }, 500);
    }

    /**
     * Renders what is available for the fragment's circle. It reuses this.circleModel when its id
     * matches and otherwise looks the circle up in SessionCache. Only an empty list with a
     * non-empty id triggers loading: stored posts first (when no tag filter is set), then a
     * network reload.
     */
    @Override
    public void loadCircleList() {
        String circleId = fragment.getCircleId();
        CircleModel circleModel = this.circleModel != null &&
                this.circleModel.getId() != null && this.circleModel.getId().equals(
                circleId) ? this.circleModel : SessionCache.findCircleById(circleId);

        // Drops posts from another circle, which mergePosts' circle-id stamp makes detectable:
        // with circle A's posts held and circleId B, the list is cleared and a load starts.
        // circleId must be non-null here when the list is non-empty.
        if (postsModel.getPostsList().size() > 0 && !circleId.equals(
                postsModel.getPostsList().get(0).getCircleID())) {
            postsModel.getPostsList().clear();
        }

        boolean hasCachedPosts =
                !TextUtils.isEmpty(circleId) && postsModel.getPostsList().size() > 0;

        boolean emptyCircleId = TextUtils.isEmpty(circleId);

        if (!hasCachedPosts && !emptyCircleId) {
            if (TextUtils.isEmpty(fragment.getTagName())) {
                loadCachedCircle(circleId);
            }
            updateCircleStatus(circleId, 20);
        } else {
            // Reached with posts in memory or with an empty id; a null circle here leads
            // refreshCircle to the blank layout.
            refreshCircle(circleModel);
            fillAdapter(circleModel, postsModel, false, false);
        }
    }

    /**
     * Smallest createTime among held posts, capped at the server clock; with times 100, 80 and 90
     * and the clock at 1000 it returns 80, and an empty list returns the clock.
     */
    private long getOldestCreateTime() {
        long time = DeviceUtil.getServerTimeMillis();
        List<CirclePostModel> postModels = postsModel.getPostsList();
        if (postModels != null && postModels.size() > 0) {
            for (CirclePostModel model : postModels) {
                time = time > model.getCreateTime() ? model.getCreateTime() : time;
            }
        }
        return time;
    }

    /**
     * Stores the first post's createTime, the newest after mergePosts, as the read marker for this
     * tab under the account and SessionCache's current circle; the all-types tab writes all five
     * markers. An empty list writes nothing and returns 0.
     */
    private long saveLastReadTime() {
        List<CirclePostModel> postModels = postsModel.getPostsList();
        long latestTime = 0;
        if (postModels != null && postModels.size() > 0) {
            for (CirclePostModel model : postModels) {
                latestTime = model.getCreateTime();
                break;
            }

            switch (postType) {
                case -1:// all
                    SessionCache.putSyncTime(SessionCache.getAccountKey(),
                            SessionCache.getCurrentCircleId(), latestTime,
                            -1);
                    SessionCache.putViewTime(SessionCache.getAccountKey(),
                            SessionCache.getCurrentCircleId(), latestTime,
                            0);
                    SessionCache.putReplyTime(SessionCache.getAccountKey(),
                            SessionCache.getCurrentCircleId(), latestTime,
                            1);
                    SessionCache.putPostTime(SessionCache.getAccountKey(),
                            SessionCache.getCurrentCircleId(), latestTime,
                            2);
                    SessionCache.putReadTime(SessionCache.getAccountKey(),
                            SessionCache.getCurrentCircleId(), latestTime,
                            3);

                    break;
                case 0:
                    SessionCache.putViewTime(SessionCache.getAccountKey(),
                            SessionCache.getCurrentCircleId(), latestTime,
                            0);
                    break;
                case 1:
                    SessionCache.putReplyTime(SessionCache.getAccountKey(),
                            SessionCache.getCurrentCircleId(), latestTime,
                            1);
                    break;
                case 2:
                    SessionCache.putPostTime(SessionCache.getAccountKey(),
                            SessionCache.getCurrentCircleId(), latestTime,
                            2);
                    break;
                case 3:
                    SessionCache.putReadTime(SessionCache.getAccountKey(),
                            SessionCache.getCurrentCircleId(), latestTime,
                            3);
                    break;
            }
        }
        return latestTime;
    }

    /**
     * Counts posts newer than this tab's stored marker, fetching the marker once per post; an
     * unrecognised postType counts none. queryPosts calls it before saveLastReadTime, so it
     * compares against the previous load's marker.
     */
    private int countNewPosts() {
        List<CirclePostModel> postModels = postsModel.getPostsList();
        int newPostCount = 0;
        if (postModels != null && postModels.size() > 0) {
            for (CirclePostModel model : postModels) {
                long createTime = model.getCreateTime();
                switch (postType) {
                    case -1:// all
                        if (createTime > SessionCache.getSyncTime(SessionCache.getAccountKey(),
                                SessionCache.getCurrentCircleId(),
                                -1)) {
                            newPostCount += 1;
                        }
                        break;
                    case 0:
                        if (createTime > SessionCache.getViewTime(SessionCache.getAccountKey(),
                                SessionCache.getCurrentCircleId(),
                                0)) {
                            newPostCount += 1;
                        }
                        break;
                    case 1:
                        if (createTime > SessionCache.getReplyTime(SessionCache.getAccountKey(),
                                SessionCache.getCurrentCircleId(),
                                1)) {
                            newPostCount += 1;
                        }
                        break;
                    case 2:
                        if (createTime > SessionCache.getPostTime(SessionCache.getAccountKey(),
                                SessionCache.getCurrentCircleId(),
                                2)) {
                            newPostCount += 1;
                        }
                        break;
                    case 3:
                        if (createTime > SessionCache.getReadTime(SessionCache.getAccountKey(),
                                SessionCache.getCurrentCircleId(),
                                3)) {
                            newPostCount += 1;
                        }
                        break;
                }
            }

            // A count of exactly 20, a full page of new posts, is reported as 21; 19 stays 19.
            newPostCount = (newPostCount == 20) ? 21 : newPostCount;
        }
        return newPostCount;
    }

    /**
     * Fetches the circle, then its first posts. Each step runs only after the previous one
     * succeeds, and the post step runs only when no request is in flight. Unlike queryPosts,
     * results are not written to the repository, no new-post tip is evaluated and requestFailed is
     * left untouched. A failed circle fetch only resets the fragment's loading state.
     */
    private void queryCircle(final String circleId, long time, final int postType,
            final int page, final boolean isFlow, final String tag) {
        if (!TextUtils.isEmpty(circleId)) {
            CircleRequest circleRequest = new CircleRequest(circleId);
            circleRequest.send(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    circleModel = (CircleModel) result;
                    refreshCircle(circleModel);
                    if (!loading) {
                        loading = true;
                        fragment.setLoading(false);
                        // Built with the page-from setting, the same constructor queryPosts uses
                        // for its first flow request.
                        MyCircleBasePresenter.this.circleRequest =
                                new CirclePostListRequest(circleId, time, postType, page, tag,
                                        AppSettings.getPageFrom());
                        Logger.logDebug("circleinfo", "query!!!!");

                        MyCircleBasePresenter.this.circleRequest.send(new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                fragment.setLoading(true);
                                loading = false;
                                CirclePostsModel model = (CirclePostsModel) result;
                                hasMore = model.isHasMore();
                                Logger.logDebug("circleinfo", "hasMore = " + String.valueOf(hasMore));
                                // A flow load clears the held posts before merging, so the
                                // response replaces them.
                                if (isFlow) {
                                    postsModel.getPostsList().clear();
                                }
                                mergePosts(model, circleId);

                                boolean noMoreData = hasFewerPosts(page, model);
                                // Reads the field, which this callback's outer onSuccess has just
                                // set.
                                if (circleModel != null) {
                                    fillAdapter(circleModel, postsModel, noMoreData, true);
                                }
                                fragment.showRefreshLayout();
                                fragment.hideRefreshing();
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                fragment.setLoading(true);
                                loading = false;
                                hasMore = true;
                                Logger.logDebug("circleinfo", "hasMore = " + String.valueOf(hasMore));
                                if (isFlow) {
                                    postsModel.getPostsList().clear();
                                }
                                Logger.logVerbose(message);
                                // Falls back to stored posts only when no tag filter is set; if
                                // that also fails, the circle header alone is rendered with footer
                                // status 0.
                                if (TextUtils.isEmpty(fragment.getTagName())) {
                                    if (!loadCachedCircle(circleId)) {
                                        CircleModel circleModel =
                                                SessionCache.findCircleById(circleId);
                                        if (circleModel != null) {
                                            bindCircle(circleModel);
                                        }

                                        fragment.setupAdapter(viewHolderTypes, adapterItems,
                                                0);
                                    }
                                }
                                fragment.hideRefreshing();
                            }
                        });
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    fragment.setLoading(true);
                    Logger.logVerbose(message);
                }
            });
        }
    }

    /**
     * Post-list load. A flow (refresh) load is skipped while any upload is pending; otherwise it
     * first clears this circle's queued tasks and removes upload placeholders from the list. The
     * request then goes out only when none is in flight and the id is non-empty.
     */
    private void queryPosts(final String circleId, final long time, final int postType,
            final int page, final boolean isFlow, final String tag) {
        if (isFlow){
            if (PublishQueue.hasUploading()){
                fragment.hideRefreshing();
                return;
            } else {
                PublishQueue.removeTasksByCircle(circleId);
                if (uploadingModels != null && uploadingModels.size()>0){
                    postsModel.getPostsList().removeAll(uploadingModels);
                    uploadingModels.clear();
                }
            }
        }

        if (!loading) {
            fragment.setLoading(false);
            loading = true;
            if (!TextUtils.isEmpty(circleId)) {

                // Only the first flow request uses the page-from constructor; once circleRequest
                // is set, every later request, flow or paging, uses the other one.
                if (isFlow && circleRequest == null) {
                    circleRequest = new CirclePostListRequest(circleId, time, postType, page, tag,
                            AppSettings.getPageFrom());
                }else{
                    circleRequest = new CirclePostListRequest(circleId, time, postType, page, tag);
                }
                Logger.logDebug("circleinfo", "query!!!!");

                circleRequest.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        fragment.setLoading(true);
                        loading = false;
                        requestFailed = false;
                        fragment.setRefreshEnabled(false);
                        CirclePostsModel model = (CirclePostsModel) result;
                        hasMore = model.isHasMore();
                        Logger.logDebug("circleinfo", "hasMore = " + String.valueOf(hasMore));
                        // Persists the response before it is sorted or merged, so loadCachedCircle
                        // can show it when later requests fail.
                        saveCachedPosts(circleId, model);
                        if (isFlow) {
                            postsModel.getPostsList().clear();
                        }
                        mergePosts(model, circleId);

                        boolean noMoreData = hasFewerPosts(page, model);
                        fillAdapter(circleModel, postsModel, noMoreData, true);
                        // The tip and read markers are handled only when the parent's selected tab
                        // matches this fragment's type; with postType -1 that is tab 0.
                        if (SessionCache.getTabIndex() == toRequestType(
                                MyCircleBasePresenter.this.postType)) {
                            int newCount = countNewPosts();
                            // Paging loads clear firstLoad, so only first or refresh loads can
                            // show a count.
                            if (newCount > 0 && firstLoad) {
                                classifiedFragment.showUpdateTip(true, newCount);
                            } else {
                                classifiedFragment.showUpdateTip(false, 0);
                            }
                            // Saved after counting, so the next count measures against the newest
                            // post of this load.
                            saveLastReadTime();
                        }
                        fragment.showRefreshLayout();
                        fragment.hideRefreshing();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        fragment.setLoading(true);
                        // Cleared before the fallback so loadCachedCircle fills an empty list
                        // instead of merging into stale posts.
                        if (isFlow) {
                            postsModel.getPostsList().clear();
                        }
                        loading = false;
                        fragment.setRefreshEnabled(false);
                        hasMore = true;
                        Logger.logDebug("circleinfo", "hasMore = " + String.valueOf(hasMore));
                        // Set before the fallback renders, so an empty result shows the
                        // request-error item.
                        requestFailed = true;
                        if (TextUtils.isEmpty(fragment.getTagName())) {
                            if (!loadCachedCircle(circleId)) {
                                CircleModel circle =
                                        SessionCache.findCircleById(circleId);
                                if (circle != null) {
                                    bindCircle(circle);
                                }
                                fragment.setupAdapter(viewHolderTypes, adapterItems,
                                        0);
                            }
                        }
                        fragment.hideRefreshing();
                    }
                });
            }
        }
    }


    /**
     * Refreshes circle details in the background: stores the response in the field, passes it to
     * the parent and adds it to SessionCache; errors are ignored. The overwritten field is what
     * later fillAdapter calls render.
     */
    private void loadCircleInfo(final String circleId) {
        CircleRequest circleRequest = new CircleRequest(circleId);
        circleRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                circleModel = (CircleModel) result;
                classifiedFragment.bindCircleInfo(circleModel);
                SessionCache.addCircle(circleModel);
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }
    /**
     * A response shorter than the requested page means no more data and tells the fragment its
     * scrolling is idle: page 20 with 12 posts gives true. A null model or list gives false.
     */
    private boolean hasFewerPosts(int page, CirclePostsModel model) {
        boolean noMoreData = false;
        if (model != null && model.getPostsList() != null) {
            if (model.getPostsList().size() < page) {
                fragment.onScrollIdle();
                noMoreData = true;
            }
        }

        return noMoreData;
    }

    /**
     * Merges the response into the current posts, newest first; a post present in both keeps the response's copy.
     */
    private void mergePosts(CirclePostsModel responseModel, String circleId) {
        // A null or empty response leaves postsModel as it is, so a flow load that cleared the
        // list and received nothing keeps it empty.
        if (responseModel != null && responseModel.getPostsList() != null
                && responseModel.getPostsList().size() != 0) {
            Comparator<CirclePostModel> comparator = new Comparator<CirclePostModel>() {
                @Override
                public int compare(CirclePostModel model1, CirclePostModel model2) {
                    return model1.getCreateTime() > model2.getCreateTime() ? -1
                            : (model1.getCreateTime() == model2.getCreateTime() ? 0 : 1);
                }
            };

            // Sorts the response in place, newest first; the held list must already be newest
            // first for the merge walk below to keep that order.
            Collections.sort(responseModel.getPostsList(), comparator);

            Iterator<CirclePostModel> iterator1 = postsModel.getPostsList().iterator();
            Iterator<CirclePostModel> iterator2 = responseModel.getPostsList().iterator();

            List<CirclePostModel> sortedList = new ArrayList<>();
            CirclePostModel model1 = null, model2 = null;

            // Keeps going while both lists have posts, or while one list still has posts and the
            // other side has a post waiting to be compared.
            while ((iterator1.hasNext() && iterator2.hasNext()) || (iterator1.hasNext()
                    && !iterator2.hasNext() && model2 != null)
                    || (!iterator1.hasNext() && model1 != null && iterator2.hasNext())) {

                if (model1 == null) {
                    model1 = iterator1.next();
                }

                if (model2 == null) {
                    model2 = iterator2.next();
                }

                String id1 = model1.getId();
                String id2 = model2.getId();

                // Matching ids take the response copy and advance both sides. Held [A 90, B 50]
                // merged with response [C 70, B' 50] gives A, then C, then B'. With equal times
                // and different ids the response post goes first.
                if (id1 != null && id1.equals(id2)) {
                    sortedList.add(model2);
                    model1 = null;
                    model2 = null;
                } else if (model1.getCreateTime() > model2.getCreateTime()) {
                    sortedList.add(model1);
                    model1 = null;
                } else {
                    sortedList.add(model2);
                    model2 = null;
                }
            }

            // A post taken from an iterator but not yet placed is appended before the leftovers.
            if (model1 != null) {
                sortedList.add(model1);
            }

            if (model2 != null) {
                sortedList.add(model2);
            }

            while (iterator1.hasNext()) {
                sortedList.add(iterator1.next());
            }

            while (iterator2.hasNext()) {
                sortedList.add(iterator2.next());
            }

            // Stamping every post with the circle id is what lets loadCircleList detect posts from
            // another circle.
            for (CirclePostModel postModel : sortedList) {
                postModel.setCircleID(circleId);
            }

            // Replaces the list instance, so a reference to the old list taken earlier does not
            // see the merge.
            postsModel.setPostsList(sortedList);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Pull-to-refresh does the same full reload as updateCircleStatus with a 20-post page.
     */
    @Override
    public void onRefresh() {
        updateCircleStatus(fragment.getCircleId(), 20);
    }
    
    /**
     * Forwards the favourite change to the first matching post item that has a listener, then
     * stops. The event's post id must be non-null.
     */
    public void onEventMainThread(EventRefreshFavouriteStatus event) {
        for (RecyclerItem item : this.adapterItems) {
            if (item instanceof DynamicAdapterItem) {
                DynamicAdapterItem dynamicAdapterItem = (DynamicAdapterItem) item;
                DynamicModel dynamicModel = (DynamicModel) dynamicAdapterItem.getDataModel();
                if (event.getPostID().equals(getPostId(dynamicModel))) {
                    if (dynamicAdapterItem != null
                            && dynamicAdapterItem.getRefreshFavouriteStatusListener() != null) {
                        dynamicAdapterItem.getRefreshFavouriteStatusListener()
                                .refreshFavouriteStatus(event.getPostID(), event.isFavourite());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same search as the favourite handler, keyed by the republished post's id, which must be
     * non-null.
     */
    public void onEventMainThread(EventRepublishModel model) {
        for(RecyclerItem item : adapterItems) {
            if(item instanceof DynamicAdapterItem) {
                DynamicAdapterItem adapterItem = (DynamicAdapterItem) item;
                DynamicModel dynamicModel = (DynamicModel) adapterItem.getDataModel();
                if(model.getCirclePostModel().getId().equals(dynamicModel.getId())) {
                    if(adapterItem != null && adapterItem.getRepublishModelListener() != null) {
                        adapterItem.getRepublishModelListener().republishModel(model.getCirclePostModel());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rewrites the id on every matching item's DynamicModel. These are the copies made in
     * fillAdapter; postsModel keeps its own entries, and the next rebuild converts from those.
     */
    public void onEventMainThread(DynamicIdChangeEvent event) {
        for (RecyclerItem item : adapterItems) {
            if (item instanceof DynamicAdapterItem) {
                DynamicModel dynamicModel = (DynamicModel) ((DynamicAdapterItem) item).getDataModel();
                if (event.getOldId().equals(dynamicModel.getId())) {
                    dynamicModel.setId(event.getNewId());
                }
            }
        }
    }

    private String getPostId(DynamicModel dynamicModel) {
        return dynamicModel.isLocalData() ? dynamicModel.getId() : dynamicModel.getId();
    }

    public void onEventMainThread(EventUpdatePost model) {
        updatePost(model.getPostModel(), model.isDelete());
    }

    /**
     * Any bulk post update triggers a full reload of the fragment's circle.
     */
    public void onEventMainThread(EventUpdatePosts model) {
        updateCircleStatus(fragment.getCircleId(), 20);
    }

    /**
     * With an empty circle list outside the standalone activity, the items are cleared and the
     * refresh layout hidden; a null list or any circles keep it shown.
     */
    public void onEventMainThread(EventWithoutPosts model) {
        List<CircleModel> list = SessionCache.getCircleList();
        if (list != null && list.size() == 0 && classifiedFragment.isFromSingleFragmentActivity() == false) {
            adapterItems.clear();
            fragment.hideRefreshLayout();
        } else {
            fragment.showRefreshLayout();
        }
    }

    /**
     * Applies one post change to the first post with the same id, then re-renders through
     * loadCircleList. A delete also removes the post from the repository.
     */
    private void updatePost(CirclePostModel postModel, boolean isDelete) {
        for (CirclePostModel model : postsModel.getPostsList()) {
            if (model.getId().equals(postModel.getId())) {
                if (isDelete) {
                    postsModel.getPostsList().remove(model);
                    postCache.deletePost(model.getId());
                } else {
                    model.setCommentCount(postModel.getCommentCount());
                    model.setAuthorAvatar(postModel.getAuthorAvatar());
                    model.setIsSupport(postModel.isSupport());
                    model.setSubscribed(postModel.isSubscribed());
                    model.setSupportCount(postModel.getSupportCount());
                    model.setTitle(postModel.getTitle());
                    model.setSubTitle(postModel.getSubTitle());
                }
                loadCircleList();
                // Leaving the for-each right after a removal keeps its iterator from throwing
                // ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Only the visible fragment reacts: near the top it refreshes the event's circle, otherwise it
     * scrolls up and a later event triggers the refresh.
     */
    public void onEventMainThread(EventScrollRefreshMyCircle event) {
        if (classifiedFragment.getUserVisibleHint()) {
            if (fragment.isNearTop()) {
                refreshCircleById(event.getCircleId());
            } else {
                fragment.scrollToTop();
            }
        }
    }

    public void onEventMainThread(EventMyCircleBlank model) {
    }

    /**
     * Updates the subscription flag on every post of the serial and re-renders once per matching
     * post; an empty serial id is ignored.
     */
    public void onEventMainThread(EventSubscribe model) {
        if (!TextUtils.isEmpty(model.getSerialID())) {
            for (CirclePostModel postModel : postsModel.getPostsList()) {
                if (model.getSerialID().equals(postModel.getSerialID())) {
                    postModel.setSubscribed(model.isSubscribed());
                    loadCircleList();
                }
            }
        }
    }

    /**
     * Scrolls to the top and, on the all-types tab, records the placeholder first in
     * uploadingModels. It goes into the visible list only when the upload's circle is the one on
     * screen. The list is then re-rendered with isFlow false.
     */
    public void onEventMainThread(EventUploadingPost model) {
        fragment.scrollToTop();
        if (postType == -1) {
            if (uploadingModels == null) {
                uploadingModels = new ArrayList<>();
            }
            DynamicModel uploadingModel = model.getUploadintPost().toDynamicModel();
            uploadingModels.add(0, uploadingModel);
            if(model.getUploadintPost().getCircleId().equals(fragment.getCircleId())) {
                postsModel.getPostsList().add(0, uploadingModel);
            }
            boolean hasFewerData = postsModel.getPostsList() != null && postsModel.getPostsList().size() < 20;
            fillAdapter(circleModel, postsModel, hasFewerData, false);
        }
    }

    /**
     * A single delete removes every placeholder and re-adds the survivors that were shown at the
     * top in their previous order.
     */
    public void onEventMainThread(EventDeleteUploadingPost model) {
        if (postType == -1) {
            if (uploadingModels == null) {
                uploadingModels = new ArrayList<>();
            }
            // Delete-all drops the failed queue tasks and every placeholder from the list.
            if(model.isDeleteAll()) {
                PublishQueue.removeFailedTasks();
                postsModel.getPostsList().removeAll(uploadingModels);
                uploadingModels.clear();
                boolean hasFewerData = postsModel.getPostsList() != null && postsModel.getPostsList().size() < 20;
                fillAdapter(circleModel, postsModel, hasFewerData, true);
            } else {
                String postId = model.getPostID();
                if (!TextUtils.isEmpty(postId)) {
                    PublishQueue.removeTask(model.getPostID());
                    // Placeholders currently in the list, in uploadingModels order; with
                    // uploadingModels [U3, U2, U1] and only U3 and U1 shown, deleting U1 leaves
                    // [U3] to re-add and uploadingModels [U3, U2].
                    List<DynamicModel> shownModels = new ArrayList<>(uploadingModels);
                    shownModels.retainAll(postsModel.getPostsList());
                    postsModel.getPostsList().removeAll(uploadingModels);
                    Iterator<DynamicModel> iterator = uploadingModels.iterator();
                    while (iterator.hasNext()) {
                        DynamicModel dynamicModel = iterator.next();
                        if (dynamicModel.getId().equals(postId)) {
                            iterator.remove();
                            shownModels.remove(dynamicModel);
                        }
                    }
                    postsModel.getPostsList().addAll(0, shownModels);
                    boolean hasFewerData = postsModel.getPostsList() != null && postsModel.getPostsList().size() < 20;
                    fillAdapter(circleModel, postsModel, hasFewerData, true);
                }
            }
        }
    }

    /**
     * The posts list is searched for the matching placeholder itself, since it may hold only the
     * placeholders of the circle on screen.
     */
    public void onEventMainThread(EventUpdateUploadingDynamicList model) {
        // Swaps the updated model in for the placeholder with the same id, both in uploadingModels
        // and in the visible list; nothing is re-rendered here, so the change shows on the next
        // fillAdapter.
        if (postType == -1) {
            if (uploadingModels != null && uploadingModels.size() > 0) {
                for (int i = 0; i < uploadingModels.size(); i++) {
                    if(uploadingModels.get(i).getId().equals(model.getDynamicModel().getId())) {
                        // The index is read before the set because afterwards uploadingModels
                        // holds the new object, which the list does not contain.
                        int index = postsModel.getPostsList().indexOf(uploadingModels.get(i));
                        uploadingModels.set(i, model.getDynamicModel());
                        if(index >= 0) {
                            postsModel.getPostsList().set(index, model.getDynamicModel());
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the spinner before the reload so the user sees the refresh start even if
     * updateCircleStatus returns early.
     */
    private void refreshCircleById(String circleId) {
        fragment.showRefreshing();
        updateCircleStatus(circleId, 20);
    }
}
