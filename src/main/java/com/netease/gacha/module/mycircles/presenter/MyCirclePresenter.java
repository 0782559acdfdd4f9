/*
 * Drives the my-circle post list. It keeps an in-memory CirclePostsModel, merges posts read from
 * the local CirclePostsLoader into it, and turns it into RecyclerItems that the fragment renders
 * through refreshAdapter. Network loads start in fetchCircle, reached from swipe refresh, refresh
 * events and refreshPosts. fetchCircle first resolves the circle from AppCircleCache and otherwise
 * requests circle info before posts, handing each request a callback object built with this
 * presenter. Edited or deleted posts go through refreshPosts, which rebuilds items from memory
 * when it can. onCreate must run before any post handling because it creates postsModel, and it
 * registers for the bus events that onDestroy unregisters.
 */
package com.netease.gacha.module.mycircles.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.AppCircleCache;
import com.netease.gacha.net.CircleRequest;
import com.netease.gacha.net.circle.CircleListRequest;
import com.netease.gacha.common.util.LogUtil;
import com.netease.gacha.common.util.ThreadUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.blur.BlurBehind;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.circlemanage.activity.CircleDetailsActivity;
import com.netease.gacha.module.circlemanage.request.CircleInfoRequest;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.mainpage.model.EventFirstInMyCicle;
import com.netease.gacha.module.mainpage.model.EventMyCircleBlank;
import com.netease.gacha.module.mainpage.model.EventRefreshMyCircle;
import com.netease.gacha.module.mainpage.model.EventSwitchMyCircle;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mainpage.model.EventUpdatePosts;
import com.netease.gacha.module.mainpage.model.EventWithoutPosts;
import com.netease.gacha.module.mycircles.db.CirclePostsLoader;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleFragment;
import com.netease.gacha.module.mycircles.request.CirclePostsRequest;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.CirclePostsModel;
import com.netease.gacha.module.mycircles.model.EventScrollRefreshMyCircle;
import com.netease.gacha.module.mycircles.viewholder.CircleBlankViewHolder;
import com.netease.gacha.module.mycircles.viewholder.CirclePostDoublePicViewHolder;
import com.netease.gacha.module.mycircles.viewholder.CirclePostSerialViewHolder;
import com.netease.gacha.module.mycircles.viewholder.CirclePostSinglePicViewHolder;
import com.netease.gacha.module.mycircles.viewholder.CirclePostTopicViewHolder;
import com.netease.gacha.module.mycircles.viewholder.CirclePostTriplePicViewHolder;
import com.netease.gacha.module.mycircles.viewholder.CircleRequestErrorViewHolder;
import com.netease.gacha.module.mycircles.viewholder.FakeCircleProfileViewHolder;
import com.netease.gacha.module.mycircles.viewholder.item.CircleViewHolderAdapterItem;
import com.netease.gacha.module.mycircles.viewholder.item.FakeCircleProfileViewHolderAdapterItem;
import com.netease.gacha.module.postdetail.model.EventSubscribe;
import com.netease.gacha.module.publish.article.model.EventPublishModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MyCirclePresenter extends BasePresenter<MyCircleFragment> implements IMyCirclePresenter {

    private final static int LOAD_COUNT = 20; //每次加载的数量
    /**
     * Maps each view-type key handed to refreshAdapter to its ViewHolder class; being static, it
     * is filled once and shared by every presenter instance.
     */
    static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(7, FakeCircleProfileViewHolder.class);
        viewHolderTypes.put(1, CirclePostTopicViewHolder.class);
        viewHolderTypes.put(2, CirclePostSerialViewHolder.class);
        viewHolderTypes.put(3, CirclePostSinglePicViewHolder.class);
        viewHolderTypes.put(4, CirclePostDoublePicViewHolder.class);
        viewHolderTypes.put(5, CirclePostTriplePicViewHolder.class);
        viewHolderTypes.put(6, CircleRequestErrorViewHolder.class);
        viewHolderTypes.put(8, CircleBlankViewHolder.class);

    }

    /**
     * Rebuilt from scratch by updateCircleItems on each render; addProfileHeader appends to this
     * same list, so a header added before a rebuild is cleared by it.
     */
    List<RecyclerItem> adapterItems = new ArrayList<>();
    CircleRequest circleRequest;
    Boolean loadingMore = false;
    /**
     * Circle resolved by the last fetchCircle call, null when the circle is not in the joined
     * cache; onClick reads its id when subscribing.
     */
    CircleModel circle;
    /**
     * Posts held in memory for the displayed circle; null until onCreate runs, which leaves it
     * with a non-null list.
     */
    CirclePostsModel postsModel;
    boolean refreshing = false;
    boolean subscribing = false;
    private RecyclerItem profileItem;
    /**
     * Local post store, bound at construction to the saved circle id, though loadPosts and
     * savePosts also take an explicit id.
     */
    private CirclePostsLoader postsLoader;

    public MyCirclePresenter(MyCircleFragment view) {
        super(view);
        String circleId = AppCircleCache.getSavedCircleId();
        postsLoader = new CirclePostsLoader(circleId);
    }

    @Override
    public void onCreate() {
        // Registration lets the onEventMainThread methods below receive bus events; onDestroy must
        // unregister it to release this presenter.
        EventBus.getDefault().register(this);
        postsModel = AppCircleCache.getCachedPosts(LOAD_COUNT);
        // A missing cache or list becomes an empty list, so later code can call
        // getPostsList().size() without null checks.
        if (postsModel == null || postsModel.getPostsList() == null) {
            postsModel = new CirclePostsModel();
            postsModel.setPostsList(new ArrayList<CirclePostModel>());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the adapter list from posts and pushes it to the fragment; returns true only when
     * both the circle and the post list are non-null.
     */
    private boolean updateCircleItems(CircleModel model, CirclePostsModel posts, boolean noMoreData) {
        adapterItems.clear();

        // Without a circle the screen switches to the blank view, but any posts are still turned
        // into items below.
        if (model != null) view.showCircle(model);
        else {
            view.resetActionBar();
            view.hideList();
            adapterItems.clear();
            view.showBlankView();
        }

        final String tagName = view.getTagName();
        List<CirclePostModel> postsList = (posts != null) ? posts.getPostsList() : null;
        // Load-more value sent to refreshAdapter: 0 when there is no post list, 1 when at least
        // LOAD_COUNT posts exist and noMoreData is false, otherwise 2; for example 20 posts with
        // noMoreData false give 1, and 12 posts give 2.
        int loadMoreValue = 2;
        if (postsList != null) {
            int index = 0;
            for (CirclePostModel post : postsList) {
                index++;
                // 当数据筛选的时候候，需要添加tagName过滤
                if (tagName != null) {
                    post.setFilterTag(tagName);
                }
                // Only post types 0 to 3 become list items; any other type is skipped, though its
                // filter tag was already set.
                switch (post.getType()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        if (model != null) {
                            post.setCircleName(model.getName());
                        }
                        CircleViewHolderAdapterItem item = new CircleViewHolderAdapterItem(post);
                        adapterItems.add(item);
                        break;
                }
            }
            if (postsList.size() >= LOAD_COUNT) {
                loadMoreValue = noMoreData ? 2 : 1;
            }
        } else {
            loadMoreValue = 0;
        }
        ((MyCircleFragment) view).refreshAdapter(viewHolderTypes, adapterItems, Integer.valueOf(loadMoreValue));

        getOldestPostTime();
        return model != null && postsList != null;
    }

    @Override
    public void addProfileHeader(CircleModel model) {
        profileItem = new FakeCircleProfileViewHolderAdapterItem(model);
        adapterItems.add(profileItem);
    }

    @Override
    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Saves a batch locally and returns whether the batch's last post was already stored, checked
     * before saving; an empty or null list saves nothing and returns false.
     */
    public boolean cachePosts(String circleId, CirclePostsModel posts) {
        List<CirclePostModel> postsList = posts.getPostsList();
        if (postsList != null && postsList.size() != 0) {
            CirclePostModel post = postsList.get(postsList.size() - 1);
            boolean noMoreData = postsLoader.containsPost(post.getId());
            postsLoader.savePosts(circleId, postsList, null);
            return noMoreData;
        }
        return false;
    }

    /**
     * Reads the next page older than the oldest post in memory from the local store, merges it and
     * renders; a circle missing from the joined cache or any exception, including from a null
     * loadPosts result, gives false.
     */
    private boolean loadCircleAndPosts(String circleId) {
        try {
            CircleModel circle = AppCircleCache.getJoinedCircle(circleId);
            if (circle != null) {
                long timestamp = getOldestPostTime();
                CirclePostsModel posts = postsLoader.loadPosts(circleId, timestamp, LOAD_COUNT);
                mergePosts(posts, circleId);
                // Fewer than LOAD_COUNT stored posts means the local store ran out; for example 7
                // posts give noMoreData true.
                boolean noMoreData = posts.getPostsList() != null && posts.getPostsList().size() < LOAD_COUNT;
                return updateCircleItems(circle, postsModel, noMoreData);
            }
        } catch (Exception e) {
            // 读取失败时返回false
        }
        return false;
    }


    /**
     * Loads the newest count posts from the network with the current time and refresh true; a
     * circle absent from the joined cache first needs a CircleInfoRequest, a known one goes
     * straight to the posts request. An empty id sends nothing and reports onResult(false) to a
     * non-null callback.
     */
    public void fetchCircle(String circleId, int count, LoadCallback callback) {

        refreshing = true;
        String userId = AppCircleCache.getCurrentCircleId();
        if (!TextUtils.isEmpty(circleId)) {
            // The caller's callback is wrapped together with AppCircleCache's current circle id.
            LoadCallback loadCallback = new CircleLoadCallback(this, userId, callback);

            circle = AppCircleCache.getJoinedCircle(circleId);
            if (circle == null) {
                requestCirclePosts(circleId, TimeUtil.getCurrentTime(), count, loadCallback, true, view.getTagName());
            } else {
                fetchCirclePosts(circleId, TimeUtil.getCurrentTime(), count, loadCallback, true, view.getTagName());
            }
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    @Override
    public void loadCirclePosts(String circleId, int count, LoadCallback callback) {
        // Clears refreshing and defers the load by 500 ms through DelayedLoadTask.
        refreshing = false;
        ThreadUtil.postDelayed(new DelayedLoadTask(this, circleId, callback), 500);
    }

    @Override
    public void refreshPosts() {
        String circleId = view.getCircleId();

        CircleModel model = null;
        // Reuses the circle from the last fetch only when its id matches the fragment's current
        // circle.
        if (circle != null && circle.getId() != null && circle.getId().equals(circleId)) {
            model = circle;
        } else {
            model = AppCircleCache.getJoinedCircle(circleId);
        }
        // Posts of another circle are dropped, judged by the circle id on the first post, which
        // mergePosts stamps on every post.
        if (postsModel.getPostsList().size() > 0) {
            CirclePostModel post = postsModel.getPostsList().get(0);
            String circleID = post.getCircleID();
            if (!circleId.equals(circleID)) {
                postsModel.getPostsList().clear();
            }
        }

        // Renders from memory when the id is set and posts exist, or when the id is empty; a set
        // id with no posts triggers fetchCircle with LOAD_COUNT and no callback.
        boolean circleNameSet = !TextUtils.isEmpty(circleId) && postsModel.getPostsList().size() > 0;
        boolean circleIdEmpty = TextUtils.isEmpty(circleId);
        if (circleNameSet || circleIdEmpty) {
            updateCircleItems(model, postsModel, false);
        } else {
            fetchCircle(circleId, LOAD_COUNT, null);
        }
    }

    /**
     * Returns the smallest createTime in memory, capped at the current time; posts at 100, 50 and
     * 80 with a current time of 1000 give 50, and no posts give the current time.
     */
    final long getOldestPostTime() {
        long min = TimeUtil.getCurrentTime();
        List<CirclePostModel> postsList = postsModel.getPostsList();
        if (postsList != null && postsList.size() > 0) {
            for (CirclePostModel post : postsList) {
                long date = post.getCreateTime();
                min = min > date ? post.getCreateTime() : min;
            }
        }
        return min;
    }

    final int logUpdateCount() {
        int postUpdateCount = 0;
        List<CirclePostModel> postsList = postsModel.getPostsList();
        if (postsList != null && postsList.size() > 0) {
            for (CirclePostModel post : postsList) {
                post.getCreateTime();
            }
        }
        LogUtil.debug("postUpdateCount:" + postUpdateCount);
        return postUpdateCount;
    }

    /**
     * Returns the createTime of the first post in list order, or 0 when there are none; posts at
     * 300 then 500 give 300.
     */
    final long getFirstPostTime() {
        long max = 0;
        List<CirclePostModel> postsList = postsModel.getPostsList();
        if (postsList != null && postsList.size() > 0) {
            for (CirclePostModel post : postsList) {
                max = post.getCreateTime();
                break;
            }
        }
        return max;
    }

    /**
     * Requests circle info first, handing every parameter to CircleRequestCallback; an empty id
     * sends nothing, so the callback is never invoked.
     */
    private void requestCirclePosts(String circleId, long timestamp, int count, LoadCallback callback, boolean refresh, String tagName) {
        if (!TextUtils.isEmpty(circleId)) {
            CircleInfoRequest request = new CircleInfoRequest(circleId);
            request.sendRequest(new CircleRequestCallback(this, circleId, timestamp, count, tagName, refresh, callback));
        }
    }

    /**
     * Keeps the request in circleRequest so it stays reachable; an empty id sends nothing and the
     * callback is never invoked.
     */
    final void fetchCirclePosts(String circleId, long timestamp, int count, LoadCallback callback, boolean refresh, String tagName) {
        if (!TextUtils.isEmpty(circleId)) {
            circleRequest = new CirclePostsRequest(circleId, timestamp, -1, count, tagName);
            circleRequest.sendRequest(new CircleFetchCallback(this, circleId, refresh, count, callback));
        }
    }

    /**
     * Reports whether posts holds fewer than count posts and, only in that case, hides the refresh
     * indicator as a side effect.
     */
    private boolean isPostCountBelow(int count, CirclePostsModel posts) {
        if (posts != null && posts.getPostsList() != null && posts.getPostsList().size() < count) {
            view.hideRefreshing();
            return true;
        }
        return false;
    }

    /**
     * Merges a new batch into postsModel, taking the post with the larger createTime first, so the
     * result is newest-first only if the held list already is. A post in both lists, matched by
     * id, appears once as the new copy, and ties in time favour the new post.
     */
    private void mergePosts(CirclePostsModel newPosts, String circleId) {
        if (newPosts == null || newPosts.getPostsList() == null || newPosts.getPostsList().size() == 0) {
            return;
        }

        PostTimeComparator comparator = new PostTimeComparator(this);
        Collections.sort(newPosts.getPostsList(), comparator);

        CirclePostModel post1 = null, post2 = null;
        List<CirclePostModel> postList = new ArrayList<>();
        Iterator<CirclePostModel> postsModelIterator = postsModel.getPostsList().iterator();
        Iterator<CirclePostModel> newPostsIterator = newPosts.getPostsList().iterator();
        // post1 and post2 keep each list's current head between rounds. Example: held [A 300, B
        // 100] and new [A' 300, C 200] give A' (same id), then C (100 is not above 200), then the
        // leftover B.
        while ((post1 != null || postsModelIterator.hasNext()) && (post2 != null || newPostsIterator.hasNext())) {
            if (post1 == null) post1 = postsModelIterator.next();
            if (post2 == null) post2 = newPostsIterator.next();

            String postId1 = post1.getId();
            String postId2 = post2.getId();
            if (postId1 != null && postId1.equals(postId2)) {
                postList.add(post2);
                post1 = null;
                post2 = null;
            } else if (post1.getCreateTime() > post2.getCreateTime()) {
                postList.add(post1);
                post1 = null;
            } else {
                postList.add(post2);
                post2 = null;
            }
        }
        // Heads already taken from an iterator are added before the remaining tails, so nothing is
        // lost when one side runs out.
        if (post1 != null) postList.add(post1);
        if (post2 != null) postList.add(post2);
        while (postsModelIterator.hasNext()) postList.add(postsModelIterator.next());
        while (newPostsIterator.hasNext()) postList.add(newPostsIterator.next());

        for (CirclePostModel post : postList) {
            post.setCircleID(circleId);
        }
        // Replaces the list object, so a reference kept to the previous list no longer reflects
        // postsModel.
        postsModel.setPostsList(postList);
    }

    @Override
    public void onClick(View v) {
        // The casts require a MyCircleActivity host when unjoined and a MainPageActivity host when
        // joined; any other host throws ClassCastException.
        switch (v.getId()) {
            case R.id.nav_left_container:
                if (view.isUnjoined()) {
                    ((MyCircleActivity) view.getActivity()).finish();
                } else {
                    MainPageActivity activity = (MainPageActivity) view.getActivity();
                    activity.openMenu(true);
                }
                break;
            case R.id.nav_right_container:
                if (view.isUnjoined()) {
                    // Relies on circle having been set by fetchCircle.
                    subscribeCircle(circle.getId());
                } else {
                    TrackUtil.track(R.string.track_click_publish);
                    showPublishBlur();
                }
                break;
            case R.id.img_mygroup_profile_head:
                // The profile head view must carry its CircleModel as its tag.
                CircleModel model = (CircleModel) v.getTag();
                openCircleDetails(model);
                break;
        }
    }

    private void showPublishBlur() {
        FragmentActivity activity = view.getActivity();
        // Skips the blur while the fragment has no activity.
        if (activity != null) {
            BlurBehind.a().a(activity, new BlurCallback(this, activity));
        }
    }

    /**
     * 订阅机关
     *
     * @param circleId 机关id
     */
    private void subscribeCircle(String circleId) {
        // Set before the request is sent; the request carries a one-element id array.
        subscribing = true;
        CircleListRequest request = new CircleListRequest(new String[]{circleId});
        request.sendRequest(new SubscribeCallback(this, circleId));
    }

    final void switchCircle(String circleId) {
        // Nothing happens for a circle that is not joined; otherwise the switch event is posted
        // and the screen navigates up.
        if (AppCircleCache.getJoinedCircle(circleId) != null) {
            EventSwitchMyCircle model = new EventSwitchMyCircle();
            model.setCircleId(circleId);
            EventBus.getDefault().post(model);
            navigateUp();
        }
    }

    private void navigateUp() {
        FragmentActivity activity = view.getActivity();
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        // Rebuilds the parent task stack when the up target is not in the current task; otherwise
        // returns to the existing parent, clearing activities above it.
        if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
            TaskStackBuilder.create(activity)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(activity, upIntent);
        }
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh reloads the fragment's circle, with RefreshCompleteCallback receiving
        // the result.
        LoadCallback callback = new RefreshCompleteCallback(this);
        fetchCircle(view.getCircleId(), LOAD_COUNT, callback);
    }

    public void onEventMainThread(EventPublishModel model) {
        ThreadUtil.postDelayed(new PublishDelayTask(this), 1000);
    }

    public void onEventMainThread(EventUpdatePost model) {
        updatePost(model.getPostModel(), model.isDelete());
    }

    public void onEventMainThread(EventUpdatePosts model) {
        // 20 equals LOAD_COUNT; no callback is passed, so nothing else hears the result.
        fetchCircle(view.getCircleId(), 20, null);
    }

    //帖子信息为空，显示空白界面
    public void onEventMainThread(EventWithoutPosts model) {
        List<CircleModel> list = AppCircleCache.getCircles().getCirclesList();
        // Only a non-null, empty joined list shows the blank view; a null list takes the branch
        // that shows the main view.
        if (list != null && list.size() == 0) {
            adapterItems.clear();
            view.resetActionBar();
            view.hideList();
            view.showBlankView();
        } else {
            view.showList();
            view.initActionBar();
            view.showMainView();
        }
    }

    //首次进入我的机关
    public void onEventMainThread(EventFirstInMyCicle model) {
        // The action bar is reset when the current circle is not in the joined cache, and set up
        // when it is.
        if (AppCircleCache.getJoinedCircle(AppCircleCache.getCurrentCircleId()) == null) {
            view.resetActionBar();
        } else {
            view.initActionBar();
        }
    }

    //帖子信息改变，刷新列表
    private void updatePost(CirclePostModel model, boolean isDelete) {
        // Matches by id; the break right after the change stops the for-each loop immediately
        // after remove, so it never advances over the modified list.
        for (CirclePostModel postModel : postsModel.getPostsList()) {
            if (postModel.getId().equals(model.getId())) {
                if (isDelete) {
                    postsModel.getPostsList().remove(postModel);
                } else {
                    // Only these display fields are copied onto the held post; all others keep
                    // their old values.
                    postModel.setCommentCount(model.getCommentCount());
                    postModel.setAuthorAvatar(model.getAuthorAvatar());
                    postModel.setIsSupport(model.isSupport());
                    postModel.setSubscribed(model.isSubscribed());
                    postModel.setSupportCount(model.getSupportCount());
                    postModel.setTitle(model.getTitle());
                    postModel.setSubTitle(model.getSubTitle());
                }
                refreshPosts();
                break;
            }
        }
    }

    public void openCircleDetails(CircleModel circle) {
        // Passes the name, the id and the joined state, recomputed from the joined cache at call
        // time.
        Intent intent = new Intent(view.getActivity(), CircleDetailsActivity.class);

        intent.putExtra("name", circle.getName());
        intent.putExtra("circleID", circle.getId());
        intent.putExtra("isJoined",
                AppCircleCache.getJoinedCircle(circle.getId()) != null);
        view.startActivity(intent);
    }

    public void onEventMainThread(EventScrollRefreshMyCircle model) {
        // Near the top the circle reloads; otherwise the list only scrolls to the top without
        // loading.
        if (view.isNearTop()) {
            refreshCircle(model.getCircleId());
        } else {
            view.scrollToTop();
        }
    }

    public void onEventMainThread(EventRefreshMyCircle model) {
        refreshCircle(model.getCircleId());
    }

    public void onEventMainThread(EventMyCircleBlank event) {
    }


    public void onEventMainThread(EventSubscribe subscribe) {
        if (!TextUtils.isEmpty(subscribe.getSerialID())) {
            for (CirclePostModel model : postsModel.getPostsList()) {
                // Each post of the matching serial gets the new subscribed state and triggers its
                // own rebuild from memory.
                if (subscribe.getSerialID().equals(model.getSerialID())) {
                    model.setSubscribed(subscribe.isSubscribed());
                    refreshPosts();
                }
            }
        }
    }

    private void refreshCircle(String circleId) {
        // Shows the refresh indicator before loading; RefreshCallback receives the result.
        view.showRefreshing();
        LoadCallback callback = new RefreshCallback(this);
        fetchCircle(circleId, 20, callback);
    }

    /**
     * Result hook for loads; fetchCircle calls it with false directly when the circle id is empty.
     */
    public interface LoadCallback {

        void onResult(boolean isFromNetwork);
    }

}
