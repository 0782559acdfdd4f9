/*
 * Drives a tag search screen shown in a staggered grid: it fetches results in two sort orders with
 * TagSearchRequest, turns them into adapter rows and pages in further posts. refreshView resets
 * paging and sends both first-page requests at once. Each response is cached per sort order, and
 * the one matching the view's sort type goes through setSearchType, while loadMore sends cursor
 * requests whose pages go through onResultLoaded. Both paths share the items list, the lastPostId
 * cursor, hasMore, firstLoad and the loading flag, and both end with view.onLoadFinished.
 */
package com.netease.gacha.module.tag.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.viewholder.PostDetailWebViewViewHolder;
import com.netease.gacha.module.tag.activity.TagSearchResultActivity;
import com.netease.gacha.module.tag.model.TagSearchResultModel;
import com.netease.gacha.module.tag.request.TagSearchRequest;
import com.netease.gacha.module.tag.viewholder.SearchResultHeaderViewHolder;
import com.netease.gacha.module.tag.viewholder.SearchResultNoPicViewHolder;
import com.netease.gacha.module.tag.viewholder.SearchResultTopicViewHolder;
import com.netease.gacha.module.tag.viewholder.SearchResultViewHolder;
import com.netease.gacha.module.tag.viewholder.item.SearchResultHeaderHolderItem;
import com.netease.gacha.module.tag.viewholder.item.SearchResultViewHolderItem;
import com.netease.gacha.module.tag.viewholder.item.TagSearchItemType;
import com.netease.gacha.module.tag.viewholder.item.TagSearchResultWebViewAdapterItem;
import com.netease.gacha.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TagSearchResultPresenter extends BasePresenter<TagSearchResultActivity> implements TagSearchView {
    /**
     * Maps each TagSearchItemType value to the view holder class built for it; it is filled once
     * in the static block and shared by every presenter instance.
     */
    private static SparseArray<Class> viewHolderClasses = new SparseArray<>();

    private TagSearchResultModel firstTabResult;
    private TagSearchResultModel secondTabResult;
    private TagSearchResultModel currentResult;
    /**
     * The list handed to the adapter: header rows first, then one row per post. It is cleared and
     * refilled in place, never reassigned; displayItems holds the kept rows in between.
     */
    private List<RecyclerItem> items = new ArrayList<>();
    private List<RecyclerItem> displayItems = new ArrayList<>();
    /**
     * refreshView raises this to 20 for the two first-page requests, and each handled result sets
     * it back to 10 for later pages.
     */
    private int pageSize = 10;
    private String lastPostId;
    /**
     * Stays true until the first result is handled. While it is true, a result builds the header
     * rows, adds to totalHeight and shows either the blank view or the banner, circle info and
     * active users. refreshView does not reset it.
     */
    private boolean firstLoad = true;
    private boolean hasMore = true;
    private int loadedPostCount = 0;
    /**
     * Header height in dp, added to only on the first build: 74 when there are at least three
     * active users and 146 when a circle detail exists, so both together give 220. getHeaderHeight
     * returns this dp value, while the header row gets it converted to pixels.
     */
    private int totalHeight = 0;
    /**
     * With a web link this is 2, so rows 0 to 2 all span the full width; without one it is 0,
     * which adds nothing to rows 0 and 1.
     */
    private int webViewPosition = 0;
    private boolean loading = false;

    static {
        viewHolderClasses.put(TagSearchItemType.POST_HEADER, SearchResultHeaderViewHolder.class);
        viewHolderClasses.put(TagSearchItemType.POST_NOPIC, SearchResultNoPicViewHolder.class);
        viewHolderClasses.put(TagSearchItemType.POST_PIC, SearchResultViewHolder.class);
        viewHolderClasses.put(TagSearchItemType.POST_TOPIC, SearchResultTopicViewHolder.class);
        viewHolderClasses.put(TagSearchItemType.WEBVIEW, PostDetailWebViewViewHolder.class);
    }

    private LoadMoreAdapter adapter = new LoadMoreAdapter(view, viewHolderClasses, items) {
        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            onViewAttached(holder);
        }

        public void onViewAttached(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Headers, the web view item and the footer span the whole grid width
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (holder.getLayoutPosition() == TagSearchResultPresenter.this.items.size() || holder.getLayoutPosition() == 0)
                    || holder.getLayoutPosition() == 1 || holder.getLayoutPosition() == TagSearchResultPresenter.this.webViewPosition) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    };
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the presenter. Message 1 shows currentResult's post count in the update view and hides it
     * 2000 ms later.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    uiHandler.removeMessages(1);
                    view.setUpdateText(StringUtil.getString(R.string.tag_search_post, new Object[]{currentResult.getPostCount()})).showUpdateView();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideUpdateView();
                        }
                    }, 2000);
                    break;
            }
        }
    };

    public TagSearchResultPresenter(TagSearchResultActivity view) {
        super(view);
    }

    @Override
    public void refreshView() {
        lastPostId = "";
        hasMore = true;
        loadedPostCount = 0;
        // The cursor, hasMore and post count are cleared, but items and firstLoad are kept, so
        // later results take the rebuild branch instead of creating header rows again.
        pageSize = 20;
        if (currentResult == null) {
            view.setAdapter(adapter);
        }
        requestHeaders();
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            requestPosts();
        }
    }

    @Override
    public int getHeaderHeight() {
        return totalHeight;
    }

    private void requestPosts() {
        // Stays true until a callback clears it; isLoading reports this flag.
        loading = true;
        // Sort type 0 sends sort argument 0 and any other type sends 1; the two branches differ
        // only there, and each continues from the lastPostId cursor.
        if (view.getSortType() == 0) {
            new TagSearchRequest(view.getTagName(), lastPostId, pageSize, 0).send(new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    onResultLoaded((TagSearchResultModel) response);
                }

                @Override
                public void onError(int errorCode, String errorObj) {
                    ToastUtil.showToast(R.string.http_error);
                    view.onLoadFinished();
                    loading = false;
                }
            });
        } else {
            new TagSearchRequest(view.getTagName(), lastPostId, pageSize, 1).send(new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    onResultLoaded((TagSearchResultModel) response);
                }

                @Override
                public void onError(int errorCode, String errorObj) {
                    ToastUtil.showToast(R.string.http_error);
                    view.onLoadFinished();
                    loading = false;
                }
            });
        }
    }

    private void requestHeaders() {
        loading = true;
        // Sends both sort orders at once with an empty cursor, and they may complete in either
        // order. Each response is cached, but only the one matching the view's current sort type
        // is shown. An error on either request clears loading and ends the load.
        new TagSearchRequest(view.getTagName(), "", pageSize, 0).send(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                firstTabResult = (TagSearchResultModel) response;
                if (view.getSortType() == 0) {
                    setSearchType(0);
                }
            }

            @Override
            public void onError(int errorCode, String errorObj) {
                ToastUtil.showToast(R.string.http_error);
                view.onLoadFinished();
                loading = false;
            }
        });
        new TagSearchRequest(view.getTagName(), "", pageSize, 1).send(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                secondTabResult = (TagSearchResultModel) response;
                if (view.getSortType() == 1) {
                    setSearchType(1);
                }
            }

            @Override
            public void onError(int errorCode, String errorObj) {
                ToastUtil.showToast(R.string.http_error);
                view.onLoadFinished();
                loading = false;
            }
        });
    }

    private void appendPosts(TagSearchResultModel result) {
        // Appends one SearchResultViewHolderItem per post and leaves lastPostId on the last post's
        // id; an empty page keeps the old cursor. The footer follows hasMore, so callers update
        // hasMore first.
        List<CirclePostModel> posts = result.getPostsList();
        SearchResultViewHolderItem adapterItem;
        for (CirclePostModel post : posts) {
            adapterItem = new SearchResultViewHolderItem(post);
            items.add(adapterItem);
            lastPostId = post.getId();
        }
        loadedPostCount += posts.size();
        if (hasMore) {
            adapter.setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE);
        } else {
            adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setSearchType(int type) {
        // Shows a cached first page: type 0 picks the sort-0 result and any other type the sort-1
        // result.
        if (type == 0) {
            currentResult = firstTabResult;
        } else {
            currentResult = secondTabResult;
        }
        pageSize = 10;
        // Rows already exist, as after a refresh or sort switch: keep the top header, rebuild the
        // web-view row from this result, carry over the row at index 2 or 1, and drop all posts so
        // this result's posts are appended fresh.
        if (items.size() > 0) {
            displayItems.clear();
            displayItems.add(items.get(0));
            if (!TextUtils.isEmpty(currentResult.getWebLink())) {
                webViewPosition = 2;
                // setHeight changes the cached tab result itself.
                currentResult.setHeight(view.getWebviewSizeOffset());
                TagSearchResultWebViewAdapterItem model = new TagSearchResultWebViewAdapterItem(currentResult);
                displayItems.add(model);
                displayItems.add(items.get(2));
            } else {
                webViewPosition = 0;
                displayItems.add(items.get(1));
            }
            items.clear();
            for (RecyclerItem item : displayItems) {
                items.add(item);
            }
        }
        // First build: a top header of totalHeight dp, the web-view row when there is a web link,
        // then a 50 dp spacer, which lands at index 2 with a web link and at index 1 without one.
        if (items.size() == 0 && firstLoad) {
            if (currentResult.getActiveUser() != null && currentResult.getActiveUser().size() >= 3) {
                totalHeight += 74;
            }
            if (currentResult.getCircleDetail() != null) {
                totalHeight += 146;
            }
            items.add(new SearchResultHeaderHolderItem(ScreenUtil.dpToPx(totalHeight)));
            if (!TextUtils.isEmpty(currentResult.getWebLink())) {
                webViewPosition = 2;
                currentResult.setHeight(view.getWebviewSizeOffset());
                TagSearchResultWebViewAdapterItem model = new TagSearchResultWebViewAdapterItem(currentResult);
                items.add(model);
            } else {
                webViewPosition = 0;
            }
            items.add(new SearchResultHeaderHolderItem(ScreenUtil.dpToPx(50)));
        }
        // Compares this page's size with the total: a first page of 8 out of 8 posts ends paging,
        // while 20 out of 25 leaves it on.
        if (currentResult.getPostsList().size() >= currentResult.getPostCount()) {
            hasMore = false;
        }
        if (currentResult.getPostCount() == 0
                || currentResult.getPostsList().size() == 0) {
            if (firstLoad) {
                view.showBlankView();
            } else {
                appendPosts(currentResult);
            }
        } else {
            if (firstLoad) {
                uiHandler.sendEmptyMessage(1);
                view.setCircleInfo(currentResult.getCircleDetail());
                view.setActiveUsers(currentResult.getActiveUser());
            }
            appendPosts(currentResult);
        }
        // firstLoad is cleared last, so every check above sees the first-load value.
        view.onLoadFinished();
        loading = false;
        firstLoad = false;
    }

    /**
     * Handles a page from requestPosts; it replaces currentResult but leaves both per-sort caches
     * unchanged. An empty cursor with rows present means a first page after a refresh, so the
     * header rows are rebuilt as in setSearchType.
     */
    private void onResultLoaded(TagSearchResultModel result) {
        currentResult = result;
        pageSize = 10;
        if (TextUtils.isEmpty(lastPostId) && items.size() > 0) {
            displayItems.clear();
            displayItems.add(items.get(0));
            if (!TextUtils.isEmpty(currentResult.getWebLink())) {
                webViewPosition = 2;
                currentResult.setHeight(view.getWebviewSizeOffset());
                TagSearchResultWebViewAdapterItem model = new TagSearchResultWebViewAdapterItem(currentResult);
                displayItems.add(model);
                displayItems.add(items.get(2));
            } else {
                webViewPosition = 0;
                displayItems.add(items.get(1));
            }
            items.clear();
            for (RecyclerItem item : displayItems) {
                items.add(item);
            }
        }

        if (items.size() == 0 && firstLoad) {
            if (currentResult.getActiveUser() != null && currentResult.getActiveUser().size() >= 3) {
                totalHeight += 74;
            }
            if (currentResult.getCircleDetail() != null) {
                totalHeight += 146;
            }
            items.add(new SearchResultHeaderHolderItem(ScreenUtil.dpToPx(totalHeight)));
            if (!TextUtils.isEmpty(currentResult.getWebLink())) {
                webViewPosition = 2;
                currentResult.setHeight(view.getWebviewSizeOffset());
                TagSearchResultWebViewAdapterItem model = new TagSearchResultWebViewAdapterItem(currentResult);
                items.add(model);
            } else {
                webViewPosition = 0;
            }
            items.add(new SearchResultHeaderHolderItem(ScreenUtil.dpToPx(50)));
        }
        // Paging also stops on an empty page: with a total of 25, pages of 10, 10 and 5 each stay
        // below 25, so paging ends only on the following empty page.
        if (currentResult.getPostsList().size() >= currentResult.getPostCount()
                || currentResult.getPostsList().isEmpty()) {
            hasMore = false;
        }

        // Unlike setSearchType, only a zero total on the first load shows the blank view; any
        // other empty page still goes to appendPosts so the footer updates.
        if (currentResult.getPostCount() == 0 && firstLoad) {
            view.showBlankView();
        } else {
            if (firstLoad) {
                uiHandler.sendEmptyMessage(1);
                view.setCircleInfo(currentResult.getCircleDetail());
                view.setActiveUsers(currentResult.getActiveUser());
            }
            appendPosts(currentResult);
        }
        view.onLoadFinished();
        loading = false;
        firstLoad = false;
    }

    /**
     * Returns the cached sort-0 first page from requestHeaders, which is null until that request
     * succeeds; later pages are not stored here.
     */
    @Override
    public TagSearchResultModel getPostResult() {
        return firstTabResult;
    }

    /**
     * Returns the cached sort-1 first page, on the same terms.
     */
    @Override
    public TagSearchResultModel getTopicResult() {
        return secondTabResult;
    }
}
