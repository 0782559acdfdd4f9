/*
 * Builds and maintains the item list behind a staggered-grid discovery screen: banner, hot
 * G-lists, a user section, hot circles, and a paged recommend feed. refresh() fetches the whole
 * screen and rebuilds items from the typed sections in the response, and loadMoreRecommend()
 * appends further feed pages using cursor ids from the previous page. The feed is drawn as
 * full-width vertical rows or as two-column grid cells; every model received is kept in
 * recommendModels so the feed can be rebuilt in the other mode. EventBus handlers, registered
 * between onCreate and onDestroy, change the shared items list in place and then notify the
 * adapter.
 */
package com.netease.gacha.module.discovery.presenter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.DisplayUtil;
import com.netease.gacha.common.util.HandlerUtil;
import com.netease.gacha.common.util.LogUtil;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.ViewUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.FooterViewHolder;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.model.CommonNetErrorModel;
import com.netease.gacha.module.base.model.SubTitleModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.base.viewholder.CommonNetErrorViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.CommonNetErrorAdapterItem;
import com.netease.gacha.module.base.viewholder.item.SubTitleViewHolderItem;
import com.netease.gacha.module.discovery.activity.RecommendFragment;
import com.netease.gacha.module.discovery.model.EventRefreshDiscovery;
import com.netease.gacha.module.discovery.model.EventSwitchDaDaList;
import com.netease.gacha.module.discovery.model.EventSwitchColumnMode;
import com.netease.gacha.module.discovery.model.DaDaListModel;
import com.netease.gacha.module.discovery.model.DaDaModel;
import com.netease.gacha.module.discovery.model.DiscoveryBannerModel;
import com.netease.gacha.module.discovery.model.DiscoveryContentModel;
import com.netease.gacha.module.discovery.model.DiscoveryModel;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.discovery.model.EventRequestLoadMoreRecommendHot;
import com.netease.gacha.module.discovery.model.HotCircleListModel;
import com.netease.gacha.module.discovery.model.HotCircleModel;
import com.netease.gacha.module.discovery.model.HotGListModel;
import com.netease.gacha.module.discovery.model.RecommendContentModel;
import com.netease.gacha.module.discovery.request.NextNewRecommendRequest;
import com.netease.gacha.module.discovery.viewholder.AdViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotCircleViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotGDanFullViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotGDanHalfViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotMasterViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendArticleViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendHotHeadViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendLoadMoreViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendMoreViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendPicViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendSwitchUserViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendVerticalArticleViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendVerticalPicViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoverySubtitleViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.BannerViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotCircleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotGDanFullViewHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotGDanHalfLeftViewHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotGDanHalfRightViewHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotMasterViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendArticleGridViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendArticleVertialViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendHotHeadViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendHotLoadMoreHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendMoreHotCircleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendMoreHotGDanViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendPicGridViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendPicVertialViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendSwitchUserViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecommendPresenter extends BasePresenter<RecommendFragment> implements DiscoveryListContract {
    /**
     * Set from each refresh's user section and replaced when a different user list arrives.
     */
    private DaDaListModel daDaList;
    /**
     * Number of feed pages received since the last full refresh; a page counts even when it holds
     * no models.
     */
    private int pageCount = 0;
    /**
     * Size of the most recent non-empty feed page; an empty page leaves it unchanged.
     */
    private int lastPageSize = 0;
    /**
     * Lets appendLoadMoreFooter add its item at most once per reset; only the column-mode switch
     * event sets it back to true.
     */
    private boolean canLoadMore = true;
    private boolean isVerticalMode = true;
    private boolean loading;
    private String endPicId;
    private String endCosId;
    private String endNovelId;
    /**
     * Taken from the server on each feed page; while false, loadMoreRecommend sends nothing and
     * updateFooterState decides the footer.
     */
    private boolean hasMore;

    /**
     * Cleared while a next-page request is in flight and set back when it succeeds or fails.
     */
    private boolean canRequestMore = true;
    private int loadMoreCount = 0;

    /**
     * Replaced with the circle list on every refresh that contains a hotCircle section; the join
     * handlers search it.
     */
    private List<HotCircleModel> hotCircles = new ArrayList<>();

    /**
     * -1 means no successful load yet, or reset on login; otherwise the version from the last
     * response, sent with the next DiscoveryRequest.
     */
    private long version = -1;
    public int getLastPageSize() {
        return lastPageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Time of the last successful refresh response, used by refresh() to skip requests within its
     * window; 0 lets the next refresh through.
     */
    private long lastRefreshTime = 0;

    //data source
    private List<RecyclerItem> items = new LinkedList<>();
    /**
     * Scratch list for the items a layout switch removes; cleared at the start of each switch.
     */
    private List<RecyclerItem> tempItems = new ArrayList<>();
    /**
     * The user rows currently in items, kept as a group so EventSwitchDaDaList can find their
     * position and replace them.
     */
    private List<RecyclerItem> daDaItems = new ArrayList<>();

    //request cache
    private List<DiscoveryRecommendPicCosAndArticleModel> recommendModels = new ArrayList<>();

    public RecommendPresenter(RecommendFragment fragment) {
        super(fragment);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps each view type the screen can show to the holder class the adapter builds for it; a
     * type missing here has no holder.
     */
    private static SparseArray<Class> viewHolderClasses = new SparseArray<Class>();

    // view type -> view holder class
    static {
        viewHolderClasses.put(ViewItemType.ITEM_BANNER, AdViewHolder.class);
        viewHolderClasses.put(CommonItemType.TYPE_SUBTITLE, DiscoverySubtitleViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_G_DAN_FULL, DiscoveryHotGDanFullViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_G_DAN_HALF_LEFT, DiscoveryHotGDanHalfViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_G_DAN_HALF_RIGHT, DiscoveryHotGDanHalfViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_USER_FIRST, DiscoveryHotMasterViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_USER_LAST, DiscoveryHotMasterViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_USER, DiscoveryHotMasterViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_USER_SWITCH, DiscoveryRecommendSwitchUserViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_CIRCLE, DiscoveryHotCircleViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_G_DAN_MORE, DiscoveryRecommendMoreViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_HOT_CIRCLE_MORE, DiscoveryRecommendMoreViewHolder.class);

        viewHolderClasses.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_HOT_HRAD, DiscoveryRecommendHotHeadViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_PIC_VERTICAL, DiscoveryRecommendVerticalPicViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_ARTICLE_VERTICAL, DiscoveryRecommendVerticalArticleViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_PIC_GRID, DiscoveryRecommendPicViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_ARTICLE_GRID, DiscoveryRecommendArticleViewHolder.class);
        viewHolderClasses.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_LOAD_MORE, DiscoveryRecommendLoadMoreViewHolder.class);
        viewHolderClasses.put(LoadMoreAdapter.LOAD_COMPLETE_TYPE, FooterViewHolder.class);
        viewHolderClasses.put(CommonItemType.TYPE_NET_ERROR, CommonNetErrorViewHolder.class);
    }
    /**
     * The adapter renders the items list itself, so each change to items must be followed by a
     * notify call. It is built in a field initializer that reads target, so target is already set
     * when it runs.
     */
    private LoadMoreAdapter adapter = new LoadMoreAdapter(target.getActivity(),viewHolderClasses,items){
        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            // Span is decided when a holder is attached, because a reused holder may now show a
            // row of a different type.
            applyFullSpan(holder);
        }

        public void applyFullSpan(BaseViewHolder holder){
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                // The half-width G-list types and the grid recommend types are the only ones laid
                // out as single-column cells in the staggered grid; all other types take the full
                // row. A new side-by-side type must be added both here and in viewHolderClasses.
                if (holder.getItemViewType() != ViewItemType.ITEM_HOT_G_DAN_HALF_LEFT &&
                        holder.getItemViewType() != ViewItemType.ITEM_HOT_G_DAN_HALF_RIGHT &&
                        holder.getItemViewType() != ViewItemType.ITEM_DISCOVERY_RECOMMEND_PIC_GRID &&
                        holder.getItemViewType() != ViewItemType.ITEM_DISCOVERY_RECOMMEND_ARTICLE_GRID) {
                    p.setFullSpan(true);
                } else {
                    p.setFullSpan(false);
                }
            }
        }
    };

    /**
     * Must run before the list shows anything; it attaches the adapter and loads the saved column
     * mode.
     */
    public void initAdapter(){
        target.setAdapter(adapter);
        isVerticalMode = AppSettings.isDiscoveryVertical();
    }

    /**
     * Unless ignoreTime is set, a request is skipped when at most 300000 of TimeUtil's time units
     * have passed since lastRefreshTime. On success, the screen is rebuilt from scratch in the
     * order the sections arrive.
     */
    public void refresh(boolean ignoreTime) {
        // The refresh spinner is still stopped when the request is skipped, so a pull-to-refresh
        // inside the window ends at once.
        if (!ignoreTime && TimeUtil.getCurrentTime() - lastRefreshTime <= 300000) {
            target.setRefreshing(false);
            return;
        }
        loading = true;
        target.setLoadMoreDisabled(false);
        // The footer is hidden while the new data loads; updateFooterState decides it again after
        // the first feed page.
        adapter.setFooterTypeAsy(LoadMoreAdapter.FOOTER_NO);
        new DiscoveryRequest(version).send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                target.setRefreshing(false);
                // The time is recorded before the empty check, so an empty response also starts
                // the window and leaves the old items on screen.
                lastRefreshTime = TimeUtil.getCurrentTime();
                DiscoveryModel model = (DiscoveryModel) data;
                if (model == null || model.getDiscoverInfos() == null || model.getDiscoverInfos().size() <= 0) {
                  return;
                }
                version = model.getVersion();
                // All page state is cleared only once a non-empty response has arrived, so a
                // failed or empty refresh keeps the current content.
                recommendModels.clear();
                pageCount = 0;
                items.clear();
                tempItems.clear();
                List<DiscoveryContentModel> dataList = model.getDiscoverInfos();
                if(dataList != null && dataList.size() > 0){
                    for (DiscoveryContentModel item:dataList) {
                        switch (item.getItemType())
                        {
                            case "banner":
                                List<DiscoveryBannerModel> list = (List<DiscoveryBannerModel>) item.getDataModel();
                                if(list != null && list.size() > 0){
                                    addBanner(list);
                                }
                                break;
                            case "hotGList":
                                List<HotGListModel> gList = (List<HotGListModel>) item.getDataModel();
                                addHotGList(gList);
                                break;
                            case "dadaList":
                                DaDaListModel daDas = (DaDaListModel) item.getDataModel();
                                addDaDaList(daDas);
                                break;
                            case "hotCircle":
                                HotCircleListModel circles = (HotCircleListModel) item.getDataModel();
                                // Stored separately from the item list so the join handlers can
                                // update the circles later.
                                hotCircles = circles.getList();
                                addHotCircles(circles);
                                break;
                            case "recommendList":
                                RecommendContentModel recommendContentModel = (RecommendContentModel) item.getDataModel();
                                // The hot head row goes in before the feed items; the threshold
                                // passed to the fragment is its position plus one more row, e.g.
                                // head at index 9 gives items.size() of 10 and threshold 12.
                                items.add(new DiscoveryRecommendHotHeadViewHolderItem());
                                target.setInvalidateThreshold(items.size() + 2);
                                addRecommendContent(recommendContentModel);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // One notify covers the whole rebuild; addRecommendContent has already notified
                // once during the loop.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(final int errorCode, final String errorReason) {
                loading = false;
                target.setRefreshing(false);
                // The full-screen error row appears only if nothing has ever loaded; after one
                // success, a failed refresh keeps the old items. Its height is the screen height
                // minus 135dp and the status bar, and the EventRefreshDiscovery(true) it carries
                // comes back to the handler below as a retry.
                if(items.size() == 0 && version == -1){
                    items.add(new CommonNetErrorAdapterItem(new CommonNetErrorModel(ScreenUtil.getScreenWidth(),ScreenUtil.getScreenHeight()- DisplayUtil.dp2px(135f) - DisplayUtil.statusBarHeight,new EventRefreshDiscovery(true))));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Puts the whole banner list in one row.
     */
    private void addBanner(List<DiscoveryBannerModel> model){
        items.add(new BannerViewHolderItem(model));
    }

    /**
     * At most three G-lists are shown: the first full width, the second and third as the left and
     * right half cells of one grid row. For example, five models give subtitle, full, left, right
     * and the more item.
     */
    private void addHotGList(List<HotGListModel> models){
        if(models != null){
            int num = models.size() > 3 ? 3 : models.size();
            items.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.HOT_G_DAN)));
            for (int i = 0; i < num; i++) {
                HotGListModel model = models.get(i);
                if (i == 0) {
                    items.add(new DiscoveryHotGDanFullViewHoderItem(model));
                } else if (i == 1) {
                    items.add(new DiscoveryHotGDanHalfLeftViewHoderItem(model));
                } else if (i == 2) {
                    items.add(new DiscoveryHotGDanHalfRightViewHoderItem(model));
                }
            }
        }
        // The "more" item is added even when models is null; the subtitle is not.
        items.add(new DiscoveryRecommendMoreHotGDanViewHolderItem());
    }

    /**
     * The model is stored even when the section is hidden by the setting or is null; the subtitle,
     * user rows and switch item are added only when it is shown.
     */
    private void addDaDaList(DaDaListModel model){
        daDaList = model;
        if (!AppSettings.isDaDaHidden() && model != null) {
            List<DaDaModel> daDas = model.getList();
            items.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.HOT_USER)));
            daDaItems.clear();
            addDaDaItems(daDas);
            items.addAll(daDaItems);
            // Kept in a field so EventSwitchDaDaList can find and replace it at the same position.
            switchUserItem = new DiscoveryRecommendSwitchUserViewHolderItem(model);
            items.add(switchUserItem);
        }
    }

    /**
     * Appends one row per user, flagging the first and the last. With four users the flags are
     * (true,false), (false,false), (false,false), (false,true); a single user gets only the first
     * flag, because i == 0 is checked first.
     */
    private void addDaDaItems(List<DaDaModel> model){
        int size = model.size();
        for (int i=0; i <size;i++) {
            DaDaModel daDa = model.get(i);
            if (i == 0) {
                daDaItems.add(new DiscoveryHotMasterViewHolderItem(daDa, true, false));
            } else if (i == size - 1) {
                daDaItems.add(new DiscoveryHotMasterViewHolderItem(daDa, false, true));
            } else {
                daDaItems.add(new DiscoveryHotMasterViewHolderItem(daDa,false,false));
            }
        }
    }

    /**
     * The subtitle, a single row holding the circle list, and the more item are always added as a
     * group of three.
     */
    private void addHotCircles(HotCircleListModel model){
        items.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.HOT_CIRCLE)));
        items.add(new DiscoveryHotCircleViewHolderItem(model));
        items.add(new DiscoveryRecommendMoreHotCircleViewHolderItem());
    }

    /**
     * Handles both the first page (from refresh) and each later page (from loadMoreRecommend). It
     * saves the cursor ids the next request needs, counts the page, appends rows in the current
     * mode, and rechecks the footer.
     */
    public void addRecommendContent(RecommendContentModel recommendContentModel) {
        if (recommendContentModel != null) {
            List<DiscoveryRecommendPicCosAndArticleModel> pageModels = recommendContentModel.getData();
            if (pageModels != null) {
                // Every model is kept across pages, so a layout switch can rebuild the whole feed,
                // not only the last page.
                recommendModels.addAll(pageModels);
            }
            pageCount++;
            hasMore = recommendContentModel.isHasMore();
            endCosId = recommendContentModel.getEndCosId();
            endPicId = recommendContentModel.getEndPicId();
            endNovelId = recommendContentModel.getEndNovelId();
            if (pageModels != null && pageModels.size() > 0) {
                lastPageSize = pageModels.size();
                for (DiscoveryRecommendPicCosAndArticleModel picModel : pageModels) {
                    // While the first-in setting holds, the network type picks the mode on each
                    // model: Wi-Fi gives vertical rows, anything else gives grid cells, and the
                    // choice is saved for later pages and sessions.
                    if (AppSettings.isRecommendHotFirstIn()) {
                        if (NetworkUtil.isWifi(target.getActivity())) {
                            addVerticalItem(picModel);
                            AppSettings.setDiscoveryVertical(true);
                        } else {
                            addGridItem(picModel);
                            AppSettings.setDiscoveryVertical(false);
                        }
                        isVerticalMode = AppSettings.isDiscoveryVertical();
                    } else {
                        isVerticalMode = AppSettings.isDiscoveryVertical();
                        if (isVerticalMode) {
                            addVerticalItem(picModel);
                        } else {
                            addGridItem(picModel);
                        }
                    }
                }
            }
            updateFooterState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 1 becomes an article row; every other type, 2 included, becomes a picture row.
     */
    public void addVerticalItem(DiscoveryRecommendPicCosAndArticleModel model) {
        if (model.getType() == 1) {
            items.add(new DiscoveryRecommendArticleVertialViewHolderItem(model));
        } else if (model.getType() == 2) {
            items.add(new DiscoveryRecommendPicVertialViewHolderItem(model));
        } else {
            items.add(new DiscoveryRecommendPicVertialViewHolderItem(model));
        }
    }

    /**
     * Same type rule as addVerticalItem, with the half-width grid cells that the adapter leaves
     * out of full span.
     */
    public void addGridItem(DiscoveryRecommendPicCosAndArticleModel model) {
        if (model.getType() == 1) {
            items.add(new DiscoveryRecommendArticleGridViewHolderItem(model));
        } else if (model.getType() == 2) {
            items.add(new DiscoveryRecommendPicGridViewHolderItem(model));
        } else {
            items.add(new DiscoveryRecommendPicGridViewHolderItem(model));
        }
    }

    /**
     * Removes every grid feed item and any load-more item, then rebuilds the feed as vertical rows
     * from recommendModels. Rows rebuilt this way are appended at the end of items, after the
     * sections that stay.
     */
    public void showVerticalLayout() {
        tempItems.clear();
        canLoadMore = true;
        loadMoreCount = 0;
        for (int i = 0; i < items.size(); i++) {
            for (RecyclerItem item : items) {
                if (item instanceof DiscoveryRecommendPicGridViewHolderItem
                        || item instanceof DiscoveryRecommendArticleGridViewHolderItem
                        || item instanceof DiscoveryRecommendHotLoadMoreHolderItem) {
                    tempItems.add(item);
                }
            }
            items.removeAll(tempItems);
        }
        if (recommendModels != null && recommendModels.size() > 0) {
            for (DiscoveryRecommendPicCosAndArticleModel model : recommendModels) {
                model.setVertical(false);
                addVerticalItem(model);
            }
        }
        // Left false; only the column-mode event handler sets canLoadMore back to true after
        // calling this.
        canLoadMore = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of showVerticalLayout: drops the vertical feed rows and load-more item, then rebuilds
     * the feed as grid cells from recommendModels.
     */
    public void showGridLayout() {
        tempItems.clear();
        canLoadMore = true;
        loadMoreCount = 0;
        for (int i = 0; i < items.size(); i++) {
            for (RecyclerItem item : items) {
                if (item instanceof DiscoveryRecommendPicVertialViewHolderItem
                        || item instanceof DiscoveryRecommendArticleVertialViewHolderItem
                        || item instanceof DiscoveryRecommendHotLoadMoreHolderItem) {
                    tempItems.add(item);
                }
            }
            items.removeAll(tempItems);
        }
        if (recommendModels != null && recommendModels.size() > 0) {
            for (DiscoveryRecommendPicCosAndArticleModel model : recommendModels) {
                model.setVertical(true);
                addGridItem(model);
            }
        }
        canLoadMore = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * canRequestMore keeps requests from overlapping. It is set back to true when the request finishes.
     */
    public void loadMoreRecommend() {
        // The cursor is the three end ids saved from the last page; when hasMore is false this
        // does nothing.
        if (hasMore && canRequestMore) {
            canRequestMore = false;
            new NextNewRecommendRequest(endCosId, endPicId, endNovelId).send(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    RecommendContentModel recommendContentModel = (RecommendContentModel) data;
                    // addRecommendContent appends the page and notifies the adapter;
                    // canRequestMore is set back only after that has run.
                    addRecommendContent(recommendContentModel);
                    canRequestMore = true;
                }

                @Override
                public void onError(int errorCode, String errorReason) {
                    canRequestMore = true;
                }
            });

        }
    }

    /**
     * Adds the fragment's load-more item only when exactly six pages have loaded (the first page
     * plus five more), more remain, no request is pending and canLoadMore is set. Whether or not
     * it adds, it ends by clearing canLoadMore, so a second call does nothing until the
     * column-mode handler resets it.
     */
    public void appendLoadMoreFooter() {
        if (hasMore && canLoadMore && pageCount == 6 && loadMoreCount < 1 && canRequestMore) {
            items.add(target.getLoadMoreItem());
            loadMoreCount++;
            adapter.notifyDataSetChanged();
        }
        loadMoreCount = 0;
        canLoadMore = false;
    }

    /**
     * Runs 300 ms later so the RecyclerView has laid out the newly added rows before its content
     * height is measured. It acts only once the server reports no more pages.
     */
    private void updateFooterState(){
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!hasMore){

                    //计算所有item的高度  如果小于recyclerview的高度不允许加载更多
                    if(ViewUtil.isContentTallerThan(target.getRecyclerView(), DisplayUtil.windowHeight - DisplayUtil.dp2px(90.0F))){//误差
                        // Content taller than the window less 90dp gets the load-complete footer;
                        // shorter content gets no footer, and load more is turned off.
                        target.setLoadMoreDisabled(false);
                        adapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
                    }
                    else
                    {
                        target.setLoadMoreDisabled(true);
                        adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                    }
                }
            }
        },300);
    }
    /**
     * An enabled event means vertical mode. The flags are reset after the rebuild so
     * appendLoadMoreFooter can add its item once more.
     */
    public void onEventMainThread(EventSwitchColumnMode enabledHolder) {
        if (enabledHolder.isEnabled()) {
            showVerticalLayout();
        } else {
            showGridLayout();
        }
        canLoadMore = true;
        loadMoreCount = 0;
    }

    /**
     * The load-more item is removed without a notify; the adapter is notified when the next page
     * arrives through addRecommendContent.
     */
    public void onEventMainThread(EventRequestLoadMoreRecommendHot loadMoreItem) {
        items.remove(target.getLoadMoreItem());
        loadMoreRecommend();
    }

    /**
     * Needs the user section to be on screen: daDaItems.get(0) is read first. The new users go in
     * at the old first row's index, and the switch item is swapped at its own index, found after
     * the reinsert.
     */
    public void onEventMainThread(EventSwitchDaDaList event) {
        int index = items.indexOf(daDaItems.get(0));
        items.removeAll(daDaItems);
        daDaItems.clear();
        DaDaListModel model = event.getModel();
        daDaList = model;
        addDaDaItems(model.getList());
        items.addAll(index,daDaItems);
        int listIndex = items.indexOf(switchUserItem);
        items.remove(switchUserItem);
        switchUserItem = new DiscoveryRecommendSwitchUserViewHolderItem(model);
        items.add(listIndex,switchUserItem);
        adapter.notifyDataSetChanged();
        // index - 1 is the user section's subtitle, added just before the first user row.
        target.scrollToPosition(index-1);
    }

    /**
     * Resetting both fields makes refresh(false) pass the time window and send a version of -1, so
     * the screen is fetched again for the new account.
     */
    public void onEventMainThread(EventLoginSuccess success) {
        version = -1;
        lastRefreshTime = 0;
        refresh(false);
    }

    /**
     * Sent by the error row's retry; refresh(false) still applies the time window, which
     * lastRefreshTime left at 0 lets through if nothing has loaded yet.
     */
    public void onEventMainThread(EventRefreshDiscovery booleanFlagHolder) {
        if (booleanFlagHolder.isEnabled()) {
            target.setRefreshing(true);
        }
        refresh(false);
    }

    /**
     * Index 0 asks to join the circle whose id is in getName(); index 1 marks the post with that
     * id as praised. Both update local state 500 ms later and notify the adapter.
     */
    public void onEventMainThread(final JsEvent event) {
        if (event.getIndex() == 0) {
            new AddCirclesRequest(new String[] { event.getName() }).send(new ResultCallback() {

                @Override
                public void onSuccess(Object data) {
                    // refresh after a short delay
                    HandlerUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first six circles are searched, and the first match is
                            // marked joined.
                            int num = hotCircles.size() > 6 ? 6 : hotCircles.size();
                            for (int i = 0; i < num; i++) {
                                HotCircleModel model = hotCircles.get(i);
                                if (model.getCircleId().equals(event.getName())) {
                                    model.setHasJoined(true);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    },500);
                }

                @Override
                public void onError(int errorCode, String errorReason) {
                    ToastUtil.showToast("加入失败");
                    LogUtil.log(errorReason);
                }
            });
        } else if (event.getIndex() == 1) {
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The first model with the matching post id is marked praised in memory, and
                    // PostActions.favouritePost is called for the same id.
                    for (int i = 0; i < recommendModels.size(); i++) {
                        if (recommendModels.get(i).getPostId().equals(event.getName())) {
                            recommendModels.get(i).setHasPraise(true);
                            PostActions.favouritePost(event.getName(), true, "", null);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            },500);
        }
    }

    /**
     * Every circle with the matching id takes the new join state, and the adapter is notified even
     * when nothing matched.
     */
    public void onEventMainThread(EventRefreshJoinStatus eventRefreshJoinStatus) {
        for (HotCircleModel model : hotCircles) {
            if (model.getCircleId().equals(eventRefreshJoinStatus.getCircleID())) {
                model.setHasJoined(eventRefreshJoinStatus.isJoined());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the first user row whose author uid matches the followed user, copies the new interest
     * state into it, and refreshes only that position.
     */
    public void onEventMainThread(EventRequestAddFocus event) {
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            if (item instanceof DiscoveryHotMasterViewHolderItem) {
                DaDaModel model = (DaDaModel) item.getDataModel();
                if (event.getmFocusModel().getUid().equals(model.getAuthor().getUid())) {
                    model.getAuthor().setInterestState(event.getmFocusModel().getInterestState());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Same as the follow handler: copies the new interest state into the first matching user row
     * and refreshes only that position.
     */
    public void onEventMainThread(EventRequestRemoveFocus event) {
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            if (item instanceof DiscoveryHotMasterViewHolderItem) {
                DaDaModel model = (DaDaModel) item.getDataModel();
                if (event.getmFocusModel().getUid().equals(model.getAuthor().getUid())) {
                    model.getAuthor().setInterestState(event.getmFocusModel().getInterestState());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Holds the current switch-user row, replaced in addDaDaList and in the EventSwitchDaDaList
     * handler.
     */
    private RecyclerItem switchUserItem;
    /**
     * Delete events are ignored here. For other updates, the first feed item with the same post id
     * takes the post's support state as its praise state, and the search stops there.
     */
    public void onEventMainThread(EventUpdatePost event) {
        if (!event.isDelete()){
            for (RecyclerItem recyclerItem:items ) {
                if (recyclerItem.getDataModel()instanceof DiscoveryRecommendPicCosAndArticleModel) {
                    DiscoveryRecommendPicCosAndArticleModel model = (DiscoveryRecommendPicCosAndArticleModel) recyclerItem.getDataModel();
                    if (event.getPostModel().getId().equals(model.getPostId())) {
                        model.setHasPraise(event.getPostModel().isSupport());
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

    }
}
