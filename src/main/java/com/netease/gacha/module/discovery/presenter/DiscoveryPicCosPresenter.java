/*
 * Presents one discovery channel feed, illustration or cos depending on the fragment's "TYPE"
 * argument, as one RecyclerView list backed by a LoadMoreAdapter. loadChannel rebuilds the list
 * from scratch (gallery, button row, hot header, then posts), and loadNextPage appends further
 * pages after the last post id. The shared items list is the adapter's data, and the loading flag
 * lets only one of these requests run at a time. EventBus events drive refreshes, column-mode
 * switches and praise updates, so the register in onCreate must stay paired with the unregister in
 * onDestroy.
 */
package com.netease.gacha.module.discovery.presenter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.module.base.model.CommonNetErrorModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.viewholder.CommonNetErrorViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.CommonNetErrorAdapterItem;
import com.netease.gacha.module.discovery.activity.DiscoveryPicCosFragment;
import com.netease.gacha.module.discovery.model.EventRefreshDiscovery;
import com.netease.gacha.module.discovery.model.EventSwitchColumnMode;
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
import com.netease.gacha.module.discovery.viewholder.ArticlePicCosLoadmoreViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotheaderViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendHotHeadViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendPicViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryRecommendVerticalPicViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryThreeButtonViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryTwoButtonViewHolder;
import com.netease.gacha.module.discovery.viewholder.PicCosGalleryViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.ArticlePicCosLoadmoreViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryButtonViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendHotHeadViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendPicGridViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendPicVertialViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.PicCosGalleryViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DiscoveryPicCosPresenter extends BasePresenter<DiscoveryPicCosFragment> implements DiscoveryHeaderActions {

  /**
   * Kept so that a column-mode switch can push the new mode to the header's listener; stays null
   * until a channel load returns posts for type 2 or 3.
   */
  DiscoveryRecommendHotHeadViewHolderItem hotHeadItem;
  private DiscoveryChannelModel channelModel;
  // 2 = illustration channel, 3 = cos channel
  private int type;
  private List<DiscoveryBannerModel> bannerModels = new LinkedList<>();
  private List<DiscoveryRecommendPicCosAndArticleModel> postModels;
  /**
   * Sent with each channel request and replaced by the server's version on success; -1 means
   * nothing has loaded yet, which onError uses to decide on the full-page error item.
   */
  private long channelVersion = -1;
  /**
   * Server-time millis of the last successful channel response; starting at 0 makes the first
   * resume always reload.
   */
  private long lastRefreshTime = 0;
  /**
   * Number of next pages fetched since the last channel load: reset to 0 by loadChannel,
   * incremented by each loadNextPage success and reported by getPageCount.
   */
  private int pageIndex = 0;
  /**
   * Paging cursor: the id of the last post appended, sent with the next page request.
   */
  private String lastPostId;
  private boolean verticalMode = true;
  private boolean hasMore = false;
  /**
   * Shared by reload and loadMore, so a channel reload and a page fetch never overlap; both
   * callbacks clear it on success and on error.
   */
  private boolean loading = false;
  /**
   * The adapter holds this same list, so every change here must be followed by a notify call to
   * reach the screen.
   */
  private List<RecyclerItem> items = new ArrayList<RecyclerItem>();
  /**
   * Scratch list reused by the two switch methods to collect the items they take out.
   */
  private List<RecyclerItem> movedItems = new ArrayList<>();
  private LoadMoreAdapter adapter;
  private List<DiscoveryButtonModel> buttonModels;

  /**
   * Maps each view type id to the view holder class the adapter builds for it.
   */
  private static SparseArray<Class> viewHolderTypes = new SparseArray<Class>();
  static {
    viewHolderTypes.put(ViewItemType.ITEM_TWO_BUTTON, DiscoveryTwoButtonViewHolder.class);
    viewHolderTypes.put(ViewItemType.ITEM_THREE_BUTTON, DiscoveryThreeButtonViewHolder.class);
    viewHolderTypes.put(ViewItemType.ITEM_HOT_HEADER, DiscoveryHotheaderViewHolder.class);
    viewHolderTypes.put(ViewItemType.ITEM_BANNER, PicCosGalleryViewHolder.class);
    viewHolderTypes.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_PIC_VERTICAL, DiscoveryRecommendVerticalPicViewHolder.class);
    viewHolderTypes.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_PIC_GRID, DiscoveryRecommendPicViewHolder.class);
    viewHolderTypes.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_HOT_HRAD, DiscoveryRecommendHotHeadViewHolder.class);
    viewHolderTypes.put(ViewItemType.ITEM_ARTICLE_PIC_COS_LOADMORE, ArticlePicCosLoadmoreViewHolder.class);
    viewHolderTypes.put(CommonItemType.TYPE_NET_ERROR, CommonNetErrorViewHolder.class);
    }

  public DiscoveryPicCosPresenter(DiscoveryPicCosFragment view) {
    super(view);
    adapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, items) {
      @Override
      public void onViewAttachedToWindow(BaseViewHolder holder) {
        applyFullSpan(holder);
      }

      // Runs on every attach, so a recycled holder gets its span set again from its current view
      // type; super is called first so the base attach handling still runs.
      public void applyFullSpan(BaseViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams params =
            (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
          // only grid items share a row; everything else spans the full width
          if (viewHolder.getItemViewType() == ViewItemType.ITEM_DISCOVERY_RECOMMEND_PIC_GRID) {
            params.setFullSpan(false);
          } else {
            params.setFullSpan(true);
          }
        }
      }
    };
    buttonModels = new ArrayList<>();

  }

  @Override
  public void onCreate() {
    super.onCreate();
    // With no arguments, type stays 0, which matches neither channel: no hot header is built and
    // addButtons adds only its last button.
    if (view.getArguments() != null) {
      type = view.getArguments().getInt("TYPE");
    }
    EventBus.getDefault().register(this);
    // The saved mode applies, except on the first visit to each channel, where vertical mode is
    // chosen only on Wi-Fi, saved, and the first-visit flag cleared so later visits use the saved
    // value.
    verticalMode = AppSettings.isDiscoveryVertical();
    if (type == 2
        && AppSettings.isRecommendChannelFirstInPic()) {
      verticalMode = NetworkUtil.isWifi(view.getActivity());
      AppSettings.setDiscoveryVertical(verticalMode);
      AppSettings.setRecommendChannelFirstInPic(false);
    }
    if (type == 3
        && AppSettings.isRecommendChannelFirstInCos()) {
      verticalMode = NetworkUtil.isWifi(view.getActivity());
      AppSettings.setDiscoveryVertical(verticalMode);
      AppSettings.setRecommendChannelFirstInCos(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshIfStale();
  }

  private void refreshIfStale() {
    // Throttles reloads to one per 5000 ms: a resume 3 s after the last success does nothing, one
    // 6 s after reloads. Since lastRefreshTime only changes on success, a failed load is retried
    // on the next resume.
    if (DeviceUtil.getServerTimeMillis() - lastRefreshTime > 5000) {
      reload();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onClick(View view) {

  }

  @Override
  public void refresh() {
    // The adapter is attached before the request so the list is bound when the callback notifies
    // it.
    view.setAdapter(adapter);
    reload();
  }

  @Override
  public void loadMore() {
    // Without more pages nothing is requested; the shared loading flag also blocks paging while a
    // channel reload is running.
    if (hasMore && !loading) {
      loading = true;
      loadNextPage();
    }
  }

  @Override
  public void reload() {
    if (!loading) {
      loading = true;
      loadChannel();
    }
  }

  @Override
  public int getPageCount() {
    return pageIndex;
  }

  public void loadChannel() {
    DiscoveryChannelRequest request = new DiscoveryChannelRequest(type, channelVersion);
    request.send(new ResultCallback() {
      @Override public void onSuccess(Object result) {
        // The timestamp is taken before the null check, so even an empty response counts toward
        // the 5 s throttle.
        lastRefreshTime = DeviceUtil.getServerTimeMillis();
        channelModel = (DiscoveryChannelModel) result;
        if (channelModel != null) {
          channelVersion = channelModel.getVersion();
          // The list is cleared and paging restarted only when a model arrives; a null result
          // keeps the old content.
          items.clear();
          pageIndex = 0;
          if (channelModel.getRemAccounts() != null) {
            items.add(new PicCosGalleryViewHolderItem(channelModel.getRemAccounts(), type));
          }
          addButtons();
          if (channelModel.getChannelPost() != null) {
            postModels = channelModel.getChannelPost().getPosts();
            if (postModels != null) {
              if (type == 2) {
                hotHeadItem = new DiscoveryRecommendHotHeadViewHolderItem(
                    new DiscoveryHotHeaderModel(R.string.discovery_hot_illustration,
                        R.drawable.ic_hot_pic));
                items.add(hotHeadItem);
              } else if (type == 3) {
                hotHeadItem = new DiscoveryRecommendHotHeadViewHolderItem(
                    new DiscoveryHotHeaderModel(R.string.discovery_hot_cos,
                        R.drawable.ic_hot_cos_channal));
                items.add(hotHeadItem);
              }
              // hasMore is updated only when the response carries posts; otherwise the previous
              // value stays.
              hasMore = channelModel.getChannelPost().isHasMore();
              if (verticalMode) {
                addVerticalItems();
              } else {
                addGridItems();
              }
            }
          }
          adapter.notifyDataSetChanged();
        }
        // Both paths reset the flag, stop the pull-to-refresh indicator and close the loading
        // dialog, so the next reload or loadMore can start.
        loading = false;
        view.stopRefresh();
        DialogUtil.dismissLoadingDialog();
      }

      @Override public void onError(int errorCode, String message) {
        Logger.logVerbose(message);
        ToastUtil.showToast(R.string.http_error);
        // The full-page error item appears only when the list is empty and no channel has ever
        // loaded; later failures keep the old content and just show the toast. Its height is the
        // screen height less 135 dp and the status bar, and its refresh event carries this type,
        // handled in the EventArticlePicCosRefreshModel handler.
        if (items.size() == 0 && channelVersion == -1) {
          items.add(new CommonNetErrorAdapterItem(new CommonNetErrorModel(
              ScreenUtil.getScreenWidth(),
              ScreenUtil.getScreenHeight() - ScreenUtil.dpToPx(135) - ScreenUtil.statusBarHeight,
              new EventArticlePicCosRefreshModel(type))));
          // Attaching the adapter here makes the error item visible even when refresh was never
          // called.
          view.setAdapter(adapter);
        }
        loading = false;
        view.stopRefresh();
        DialogUtil.dismissLoadingDialog();
      }
    });
  }

  /**
   * Appends postModels as grid items. Each model's top value is set from its number, its channel
   * tag from type, and lastPostId moves to the last model so the next page continues after it.
   */
  private void addGridItems() {

    for (DiscoveryRecommendPicCosAndArticleModel model : postModels) {
      model.setTop(model.getNo());
      lastPostId = model.getPostId();
      if (type == 2) {
        model.setChannel(DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC);
      } else if (type == 3) {
        model.setChannel(DiscoveryRecommendPicCosAndArticleModel.CHANNEL_COS);
      }
      items.add(new DiscoveryRecommendPicGridViewHolderItem(model));
    }
    // The manual load-more item is added only when pageIndex equals 5 and more pages exist; its
    // event reaches loadMore through the EventArticlePicCosLoadmoreModel handler.
    if (pageIndex == 5 && hasMore) {
      items.add(
          new ArticlePicCosLoadmoreViewHolderItem(new EventArticlePicCosLoadmoreModel(type)));
    }
    // With no more pages, the adapter footer switches to the load-complete state.
    if (!hasMore) {
      adapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
    }
  }

  /**
   * Same steps as addGridItems but builds vertical items, and adds the load-more item once
   * pageIndex is 5 or more.
   */
  private void addVerticalItems() {

    for (DiscoveryRecommendPicCosAndArticleModel model : postModels) {
      model.setTop(model.getNo());
      if (type == 2) {
        model.setChannel(DiscoveryRecommendPicCosAndArticleModel.CHANNEL_PIC);
      } else if (type == 3) {
        model.setChannel(DiscoveryRecommendPicCosAndArticleModel.CHANNEL_COS);
      }
      lastPostId = model.getPostId();
      items.add(new DiscoveryRecommendPicVertialViewHolderItem(model));
    }
    if (pageIndex >= 5 && hasMore) {
      items.add(
          new ArticlePicCosLoadmoreViewHolderItem(new EventArticlePicCosLoadmoreModel(type)));
    }

    if (!hasMore) {
      adapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
    }
  }

  /**
   * Rebuilds the button models on every channel load: type 2 gets two buttons and type 3 one, both
   * ahead of the last button all types share; the whole row becomes one list item.
   */
  private void addButtons() {
    buttonModels.clear();
    if (type == 2) {
      buttonModels.add(new DiscoveryButtonModel("插画榜", R.drawable.ic_pic_rank_list));
      buttonModels.add(new DiscoveryButtonModel("人气画师", R.drawable.ic_pic_popularity_painter));
    } else if (type == 3) {
      buttonModels.add(new DiscoveryButtonModel("人气Coser", R.drawable.ic_coser_popularity_painter));
    }
    buttonModels.add(new DiscoveryButtonModel("专题精选", R.drawable.ic_discovery_features));
    items.add(new DiscoveryButtonViewHolderItem(buttonModels));
  }

  public void loadNextPage() {

    // Requests 20 posts following lastPostId for this channel type.
    NextPopularPostsRequest request = new NextPopularPostsRequest(type, lastPostId, 20);
    request.send(new ResultCallback() {

      @Override
      public void onSuccess(Object result) {
        NextPopularPostsModel nextPopularPostsModel = (NextPopularPostsModel) result;
        // A trailing load-more item is dropped before new posts are appended, so it never stays in
        // the middle of the list.
        if (items.get(items.size() - 1) instanceof ArticlePicCosLoadmoreViewHolderItem) {
          items.remove(items.size() - 1);
        }
        // The page counter advances even when the response is null.
        pageIndex++;
        if (nextPopularPostsModel != null) {
          postModels = nextPopularPostsModel.getPosts();
          hasMore = nextPopularPostsModel.isHasMore();
          if (verticalMode) {
            addVerticalItems();
          } else {
            addGridItems();
          }
          adapter.notifyDataSetChanged();
        } else {
          // A null response stops further paging.
          hasMore = false;
        }
        loading = false;
      }

      @Override
      public void onError(int errorCode, String message) {
        Logger.logVerbose(message);
        ToastUtil.showToast(R.string.http_error);
        loading = false;
      }
    });
  }

  /**
   * Refresh requests from elsewhere go through the same 5 s throttle as onResume.
   */
  public void onEventMainThread(EventRefreshDiscovery data) {
    refreshIfStale();
  }

  /**
   * Both channel presenters receive this event, so the type check keeps it to the matching
   * channel; startRefresh shows the indicator that the reload's callback later stops.
   */
  public void onEventMainThread(EventArticlePicCosRefreshModel model) {
    if (model.getType() == type) {
      view.startRefresh();
      reload();
    }
  }

  /**
   * Declared as onEvent, so EventBus calls it on the posting thread, not the main thread; the type
   * check filters out the other channel.
   */
  public void onEvent(EventArticlePicCosLoadmoreModel model) {
    if (model.getType() == type) {
      loadMore();
    }
  }

  /**
   * Records the new mode, which later pages also use.
   */
  public void onEventMainThread(EventSwitchColumnMode data) {
    verticalMode = data.isEnabled();
    //保证开关切换时hotItem与当前开关状态一致
    if (hotHeadItem != null && hotHeadItem.getListener() != null) {
      hotHeadItem.getListener().changeVertialOrGrid(verticalMode);
    }
    if (verticalMode) {
      switchToVertical();
    } else {
      switchToGrid();
    }
  }

  /**
   * Collects the data models of all grid items in list order into a fresh postModels, removes
   * those items and any load-more item so headers stay, then re-adds the posts as vertical items.
   * lastPostId ends on the same last post as before.
   */
  private void switchToVertical() {
    postModels = new ArrayList<>();
    movedItems.clear();
    for (RecyclerItem item : items) {
      if (item instanceof DiscoveryRecommendPicGridViewHolderItem) {
        postModels.add((DiscoveryRecommendPicCosAndArticleModel) item.getDataModel());
        movedItems.add(item);
      } else if (item instanceof ArticlePicCosLoadmoreViewHolderItem) {
        movedItems.add(item);
      }
    }
    items.removeAll(movedItems);
    adapter.notifyDataSetChanged();
    addVerticalItems();
  }

  /**
   * Mirror of switchToVertical: vertical post items become grid items, keeping their order and the
   * items above them.
   */
  private void switchToGrid() {
    postModels = new ArrayList<>();
    movedItems.clear();
    for (RecyclerItem item : items) {
      if (item instanceof DiscoveryRecommendPicVertialViewHolderItem) {
        postModels.add((DiscoveryRecommendPicCosAndArticleModel) item.getDataModel());
        movedItems.add(item);
      } else if (item instanceof ArticlePicCosLoadmoreViewHolderItem) {
        movedItems.add(item);
      }
    }
    items.removeAll(movedItems);
    adapter.notifyDataSetChanged();
    addGridItems();
  }

  /**
   * Deletions are ignored; otherwise only the first item whose post id matches gets the new praise
   * state, then the list is notified once and the search stops.
   */
  public void onEventMainThread(EventUpdatePost eventUpdatePost) {
    if (!eventUpdatePost.isDelete()) {
      for (RecyclerItem item : items) {
        if (item.getDataModel() instanceof DiscoveryRecommendPicCosAndArticleModel) {
          DiscoveryRecommendPicCosAndArticleModel dataModel =
              (DiscoveryRecommendPicCosAndArticleModel) item.getDataModel();
          if (eventUpdatePost.getPostModel().getId().equals(dataModel.getPostId())) {
            dataModel.setHasPraise(eventUpdatePost.getPostModel().isSupport());
            adapter.notifyDataSetChanged();
            return;
          }
        }
      }
    }
  }

  /**
   * Index 1 marks a praise whose post id travels in the event name. Only postModels is searched,
   * which after a load holds just the latest fetched page (20 posts after a next page) and after a
   * mode switch holds every post in the list.
   */
  public void onEventMainThread(JsEvent event) {
    if (event.getIndex() == 1 && postModels != null) {
      String articlId = event.getName();
      for (int i = 0; i < postModels.size(); i++) {
        if (postModels.get(i).getPostId().equals(articlId)) {
          postModels.get(i).setHasPraise(true);
          PostActions.favouritePost(articlId, true, "", null);
          adapter.notifyDataSetChanged();
          break;
        }
      }
    }
  }
}
