/*
 * Drives the article tab of the discovery screen. It fetches a channel payload and flattens it
 * into one list of recycler items: a banner gallery, two fixed buttons, a hot header and article
 * rows. Further articles are paged onto the end, using the last article's id as a cursor. One
 * loading flag covers both the channel load and the next-page load, so at most one request runs at
 * a time; refresh, resume, the stale check and EventBus events all lead into these two loads. Like
 * and favourite events patch the shown models in place and redraw the adapter.
 */
package com.netease.gacha.module.discovery.presenter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.model.CommonNetErrorModel;
import com.netease.gacha.module.base.mvp.BasePresenter;
import com.netease.gacha.module.base.viewholder.CommonNetErrorViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.CommonNetErrorAdapterItem;
import com.netease.gacha.module.discovery.activity.DiscoveryArticleFragment;
import com.netease.gacha.module.discovery.model.EventRefreshDiscovery;
import com.netease.gacha.module.discovery.model.DiscoveryBannerModel;
import com.netease.gacha.module.discovery.model.DiscoveryButtonModel;
import com.netease.gacha.module.discovery.model.DiscoveryChannelModel;
import com.netease.gacha.module.discovery.model.DiscoveryHotHeaderModel;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.discovery.model.EventArticlePicCosLoadmoreModel;
import com.netease.gacha.module.discovery.model.EventArticlePicCosRefreshModel;
import com.netease.gacha.module.discovery.model.NextPopularPostsModel;
import com.netease.gacha.module.discovery.request.DiscoveryChannelRequest;
import com.netease.gacha.module.discovery.request.NextPopularPostsRequest;
import com.netease.gacha.module.discovery.viewholder.ArticleGalleryViewHolder;
import com.netease.gacha.module.discovery.viewholder.ArticlePicCosLoadmoreViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotheaderViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendVerticalArticleViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryTwoButtonViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.ArticleGalleryViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ArticlePicCosLoadmoreViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryButtonViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotHeaderViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendArticleVertialViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Discovery文章
 */
public class DiscoveryArticlePresenter extends BasePresenter<DiscoveryArticleFragment> implements DiscoveryItemActions {

    /**
     * Static map from adapter view type to holder class, filled once in the static block and
     * shared by every instance.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    /**
     * Built over the same items list that every load rebuilds, so each change to items shows only
     * after a notifyDataSetChanged call.
     */
    private LoadMoreAdapter adapter;
    private List<DiscoveryButtonModel> buttons;
    private DiscoveryChannelModel channel;
    /**
     * Count of successful next-page loads since the last channel load. loadChannel resets it to 0
     * and loadMorePosts raises it before appending, so it also decides when addPosts adds the
     * load-more item.
     */
    private int page = 0;
    private List<DiscoveryBannerModel> banners = new LinkedList<>();
    /**
     * Holds only the most recently received batch: first the channel posts, then each next page
     * replaces it. addPosts iterates it and the JsEvent handler searches it.
     */
    private List<DiscoveryRecommendPicCosAndArticleModel> posts;
    /**
     * Channel version sent with each channel request. It stays -1 until the first successful load,
     * which lets onError tell a never-loaded screen from one already showing content.
     */
    private long version = -1;
    /**
     * Overwritten by addPosts for every post appended, so it holds the last shown article's id.
     */
    private String postId; //用于获取下一页的文章ID
    /**
     * Server-time millis of the last successful channel load; the starting 0 makes the first stale
     * check always load.
     */
    private long lastRefreshTime = 0;
    /**
     * Set before a request is sent and cleared in both callbacks; while true, reload, the stale
     * check and loadNextPage do nothing.
     */
    private boolean loading = false;
    /**
     * Taken from the server on each load; it gates loadNextPage and, when false, switches the
     * footer to load-complete.
     */
    private boolean hasMore = false;

    private List<RecyclerItem> items = new ArrayList<>();


    static {
        viewHolderTypes.put(ViewItemType.ITEM_TWO_BUTTON, DiscoveryTwoButtonViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_HEADER, DiscoveryHotheaderViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_BANNER, ArticleGalleryViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_ARTICLE_VERTICAL, DiscoveryRecommendVerticalArticleViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_ARTICLE_PIC_COS_LOADMORE, ArticlePicCosLoadmoreViewHolder.class);
        viewHolderTypes.put(CommonItemType.TYPE_NET_ERROR, CommonNetErrorViewHolder.class);
    }

    public DiscoveryArticlePresenter(DiscoveryArticleFragment fragment) {
        super(fragment);
        // The adapter is given the items list that every load mutates.
        adapter = new LoadMoreAdapter(fragment.getActivity(), viewHolderTypes, items);
        buttons = new ArrayList<>();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for the onEvent and onEventMainThread handlers below; the unregister in onDestroy
        // must pair with it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void refresh() {
        // Attaches the adapter before loading, so the rows appear once the success callback
        // notifies it.
        fragment.setAdapter(adapter);
        reload();
    }

    @Override
    public void reload() {
        // Ignored while any load is running, so a second channel request is never sent in
        // parallel.
        if (!loading) {
            loading = true;
            loadChannel();
        }
    }




    @Override
    public void onResume() {
        super.onResume();
        refreshIfStale();
    }


    /**
     * 根据刷新时间判断是否需要刷新
     */
    private void refreshIfStale() {
        // Loads only if more than 5000 ms have passed since the last success, e.g. a load finished
        // at t: a resume at t+3000 does nothing, one at t+6000 reloads.
        if (DeviceUtil.getServerTimeMillis() - lastRefreshTime > 5000L && !loading) {
            loading = true;
            loadChannel();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadNextPage() {
        if (hasMore && !loading) {  //如果文章可以继续加载
            loading = true;
            loadMorePosts();
        }
    }

    @Override
    public int getPageCount() {
        return page;
    }

    /**
     * 文章频道信息请求
     */
    public void loadChannel() {
        // Sends the stored version, which is -1 on the first call.
        DiscoveryChannelRequest channelRequest = new DiscoveryChannelRequest(1, version);
        channelRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // A fresh channel restarts the page count, so the load-more cap in addPosts counts
                // from here.
                page = 0;
                channel = (DiscoveryChannelModel) result;
                // On a null result the old rows stay, but the dialog, loading flag, spinner and
                // refresh time are still reset below.
                if (channel != null) {
                    version = channel.getVersion();
                    // The list is rebuilt in display order: gallery, buttons, then hot header and
                    // posts.
                    items.clear();
                    if (channel.getRemNovels() != null) {
                        items.add(new ArticleGalleryViewHolderItem(channel.getRemNovels()));
                    }
                    addButtons();
                    if (channel.getChannelPost() != null) {
                        posts = channel.getChannelPost().getPosts();
                        if (posts != null) {
                            items.add(new DiscoveryHotHeaderViewHolderItem(new DiscoveryHotHeaderModel(R.string.discovery_hot_article, R.drawable.ic_dicovery_hot_article)));
                            // hasMore must be set before addPosts, which reads it to place the
                            // load-more item and the footer.
                            hasMore = channel.getChannelPost().isHasMore();
                            addPosts();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                DialogUtil.dismissLoadingDialog();
                loading = false;
                fragment.stopRefresh();
                // Only a success stamps the time, so after a failure the next resume or refresh
                // event may retry at once.
                lastRefreshTime = DeviceUtil.getServerTimeMillis();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.logVerbose(errorMsg);
                ToastUtil.showToast(R.string.http_error);
                DialogUtil.dismissLoadingDialog();
                // The full-screen error row is added only when nothing was ever loaded; otherwise
                // old rows stay and only the toast shows. Its height is the screen height less
                // 135dp and the status bar, and it carries a refresh model of type 1, the type the
                // refresh handler acts on.
                if (items.size() == 0 && version == -1) {
                    items.add(new CommonNetErrorAdapterItem(new CommonNetErrorModel(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight() - ScreenUtil.dpToPx(135) - ScreenUtil.statusBarHeight, new EventArticlePicCosRefreshModel(1))));
                    fragment.setAdapter(adapter);
                }
                loading = false;
                fragment.stopRefresh();
            }

        });

    }

    /**
     * 添加频道内容
     */
    private void addPosts() {
        // postId is overwritten on every pass, so after the loop it is the cursor loadMorePosts
        // sends.
        for (DiscoveryRecommendPicCosAndArticleModel post : posts) {
            postId = post.getPostId();
            // Models that arrive with only imgId get it copied into imageId.
            if (TextUtils.isEmpty(post.getImageId())) {
                post.setImageId(post.getImgId());
            }
            post.setChannel(DiscoveryRecommendPicCosAndArticleModel.CHANNEL_ARTILE);
            items.add(new DiscoveryRecommendArticleVertialViewHolderItem(post));
        }
        // After 5 automatic page loads, more posts need a tap on the load-more item, whose event
        // calls loadNextPage().
        if (page == 5 && hasMore) {
            items.add(new ArticlePicCosLoadmoreViewHolderItem(new EventArticlePicCosLoadmoreModel(1)));
        }
        // Once the server reports no more posts, the footer shows load-complete.
        if (!hasMore) {
            adapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
        }

    }

    /**
     * 添加按钮
     */
    private void addButtons() {
        // Clearing first keeps repeated channel loads from growing the list; the holder item is
        // given this same list instance.
        buttons.clear();
        buttons.add(new DiscoveryButtonModel("\u4eba\u6c14\u5199\u624b", R.drawable.ic_article_popularity_writer));
        buttons.add(new DiscoveryButtonModel("\u4e13\u9898\u7cbe\u9009", R.drawable.ic_discovery_features));
        items.add(new DiscoveryButtonViewHolderItem(buttons));
    }

    /**
     * 获取下一页文章
     */
    public void loadMorePosts() {
        // Requests the page after postId, the last article appended by addPosts.
        NextPopularPostsRequest request = new NextPopularPostsRequest(1, postId, 20);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // page is raised before addPosts so its page == 5 check includes this load: the
                // fifth successful next page appends the load-more item if more remain.
                page++;
                NextPopularPostsModel postModel = (NextPopularPostsModel) result;
                // Drops the trailing load-more item, if present, so new articles follow the last
                // one directly; addPosts only ever adds it at the end.
                if (items.get(items.size() - 1) instanceof ArticlePicCosLoadmoreViewHolderItem) {
                    items.remove(items.size() - 1);
                }
                if (postModel != null) {
                    posts = postModel.getPosts();
                    hasMore = postModel.isHasMore();
                    addPosts();
                    adapter.notifyDataSetChanged();
                } else {
                    // A null body ends paging, so later loadNextPage calls do nothing.
                    hasMore = false;
                }
                loading = false;
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.logVerbose(errorMsg);
                ToastUtil.showToast(R.string.http_error);
                // page and hasMore are left as they were, so the next loadNextPage call asks for
                // the same page again.
                loading = false;
            }
        });

    }





    /**
     * Any EventRefreshDiscovery event triggers the stale check.
     */
    public void onEventMainThread(EventRefreshDiscovery myEventObject) {
        refreshIfStale();
    }


    /**
     * 文章刷新
     */
    public void onEventMainThread(EventArticlePicCosRefreshModel articleRefreshModel) {
        // Only type 1 belongs to this tab. Shows the pull indicator, then reloads unless a load is
        // already running.
        if (articleRefreshModel.getType() == 1) {
            fragment.startRefresh();
            reload();
        }
    }

    /**
     * 拉取下一页
     */
    public void onEvent(EventArticlePicCosLoadmoreModel loadmoreModel) {
        // Plain onEvent, so it runs on the posting thread, unlike the main-thread handlers here;
        // type 1 asks for the next page, subject to the hasMore and loading checks.
        if (loadmoreModel.getType() == 1) {
            loadNextPage();
        }
    }


    /**
     * 更新赞
     */
    public void onEventMainThread(EventUpdatePost event) {
        // Delete events are ignored; otherwise the first row whose model has the post's id gets
        // the new like state and the scan stops.
        if (!event.isDelete()) {
            for (RecyclerItem item : items) {
                if (item.getDataModel() instanceof DiscoveryRecommendPicCosAndArticleModel) {
                    DiscoveryRecommendPicCosAndArticleModel model  = (DiscoveryRecommendPicCosAndArticleModel) item.getDataModel();
                    if (event.getPostModel().getId().equals(model.getPostId())) {
                        model.setHasPraise(event.getPostModel().isSupport());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(JsEvent jsEvent) {
        // Handles index 1 only; the event name is compared with the post ids of the batch
        // currently in posts.
        if (jsEvent.getIndex() == 1 && posts != null) {
            for (int i = 0; i < posts.size(); i++) {
                if (posts.get(i).getPostId().equals(jsEvent.getName())) {
                    posts.get(i).setHasPraise(true);
                    // The model is marked liked locally before the favourite call is sent.
                    PostActions.favouritePost(jsEvent.getName(), true, "", null);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


}
