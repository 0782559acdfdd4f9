/*
 * Pages a list of popular accounts into a RecyclerView through a LoadMoreAdapter that shares the
 * presenter's items list. initAdapter must run before any load or event, because it creates items
 * and loadMoreAdapter. loadAccounts sends a request with the last seen uid as a cursor. Its
 * callback appends one row per account, or adds a blank or network-error placeholder when nothing
 * is loaded, then onLoadFinished redraws the list and clears the loading flags. The constructor
 * registers with EventBus, so the onEventMainThread methods drive refresh, touch-to-load-more,
 * follow-state updates and follow requests from JS.
 */
package com.netease.gacha.module.discovery.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.module.base.model.CommonBlankModel;
import com.netease.gacha.module.base.model.CommonNetErrorModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.viewholder.CommonBlankViewHolder;
import com.netease.gacha.module.base.viewholder.CommonNetErrorViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonBlankAdapterItem;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.CommonNetErrorAdapterItem;
import com.netease.gacha.module.discovery.activity.PopularActivity;
import com.netease.gacha.module.discovery.model.AccountsModel;
import com.netease.gacha.module.discovery.model.EventRefreshPopular;
import com.netease.gacha.module.discovery.model.EventTouchLoadMore;
import com.netease.gacha.module.discovery.model.PopularAccountsModel;
import com.netease.gacha.module.discovery.request.PopularAccountsRequest;
import com.netease.gacha.module.discovery.viewholder.ArticleOneViewHolder;
import com.netease.gacha.module.discovery.viewholder.ArticleTwoViewHolder;
import com.netease.gacha.module.discovery.viewholder.TouchLoadMoreViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.PopularViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.TouchLoadMoreHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.request.AddInterestRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PopularPresenter extends BasePresenter<PopularActivity> implements DiscoveryUserContract {

	/**
	 * Uid of the last account in the newest page, sent as the paging cursor; reset to "" on reload
	 * or refresh.
	 */
	private String lastUid;
	/**
	 * Counts successful responses since the last reset; it is not sent with the request.
	 */
	private int pageNumber = 0;
	/**
	 * Presenter-side paging guard, set by loadMoreIfNeeded or showTouchLoadMore and cleared when a
	 * load finishes or the touch prompt is tapped.
	 */
	private boolean loadingMore = false;
	
	public boolean isHasMore() {
		return hasMore;
	}

	/**
	 * Copied from the latest response; false until the first success.
	 */
	private boolean hasMore = false;
	
	/**
	 * All accounts loaded so far; when its size is zero, a failure or empty result shows a
	 * full-screen placeholder instead of a toast.
	 */
	private ArrayList<AccountsModel> accounts = new ArrayList<AccountsModel>();

	/**
	 * Maps each item type to its view holder class, shared by every instance.
	 */
	private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
	
	List<RecyclerItem> items;
	
	LoadMoreAdapter loadMoreAdapter;

	static {
		viewHolderTypes.put(ViewItemType.ITEM_POPULAR_ONE, ArticleOneViewHolder.class);
		viewHolderTypes.put(ViewItemType.ITEM_POPULAR_TWO, ArticleTwoViewHolder.class);
		viewHolderTypes.put(CommonItemType.TYPE_BLANK, CommonBlankViewHolder.class);
		viewHolderTypes.put(CommonItemType.TYPE_NET_ERROR, CommonNetErrorViewHolder.class);
		viewHolderTypes.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_LOAD_MORE, TouchLoadMoreViewHolder.class);
	}
	public PopularPresenter(PopularActivity popularActivity) {
		super(popularActivity);
		EventBus.getDefault().register(this);
	}

	public void loadAccounts(final int page){
		// A full reload or a pull refresh restarts paging from an empty cursor. Only a reload
		// clears the list at once and shows a dialog; a refresh keeps the old rows until onSuccess
		// replaces them.
		if(view.isNeedReload() || view.isLoadingMore()){
			lastUid = "";
			pageNumber = 0;
			view.setBottomFootVisible(false);
			loadMoreAdapter.setFooterTypeAsy(LoadMoreAdapter.FOOTER_NO);
			if(view.isNeedReload()){
				accounts.clear();
				items.clear();
				loadMoreAdapter.notifyDataSetChanged();
				DialogUtil.showLoadingDialog(view);
			}
		}
		// Callers pass the view's content type as the first argument.
		new PopularAccountsRequest(page,lastUid).send(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				// Pull refresh: drop the old rows only now that the new data has arrived.
				if(view.isLoadingMore()){
					accounts.clear();
					items.clear();
				}
				pageNumber ++;
				PopularAccountsModel model = (PopularAccountsModel) result;
				if(model != null){
					hasMore = model.isHasMore();
					List<AccountsModel> list = model.getAccounts();
					if(list != null && list.size() >0){
						accounts.addAll(list);
						for(int i = 0;i < list.size() ;i++){
							AccountsModel accountsModelItem = list.get(i);
							items.add(new PopularViewHolderItem(accountsModelItem));
							// Only the last account of the page sets the cursor for the next
							// request.
							if(i == list.size() - 1){
								lastUid = accountsModelItem.getAuthor().getUid();
							}
						}
					}
				}
				// Still empty after merging, so show a blank item 40dp shorter than the content
				// height.
				if (accounts.size() == 0) {
					items.add(new CommonBlankAdapterItem(new CommonBlankModel(ScreenUtil.screenWidth, ScreenUtil.contentHeight-ScreenUtil.dpToPx(40.0F))));
				}else{
					updateFooterState();
				}
				onLoadFinished();
			}
			@Override
			public void onError(int errorCode, String errorInfo) {
				// With nothing on screen, show a full-screen error row whose retry posts
				// EventRefreshPopular; otherwise keep the rows and just toast.
				if(accounts.size()==0){
					items.add(new CommonNetErrorAdapterItem(new CommonNetErrorModel(ScreenUtil.screenWidth, ScreenUtil.contentHeight,new EventRefreshPopular())));
				}else{
					ToastUtil.showToast(R.string.http_error);
				}
				onLoadFinished();
			}
		});
	}

	/**
	 * Ignored while a refresh is already running, so two refresh requests don't race.
	 */
	public void onEventMainThread(EventRefreshPopular eventRefreshPopular) {
		if(view.isLoadingMore()){
			return;
		}
		view.setLoadingMore(true);
		loadAccounts(view.getContentType());
	}

	/**
	 * Waits 300 ms so the RecyclerView has laid out the new rows. Only when there are no more
	 * pages: if the content is taller than the screen minus 90dp, the adapter footer shows
	 * "complete"; otherwise the view's bottom footer is shown instead. With more pages, nothing
	 * changes.
	 */
	private void updateFooterState() {
		MainThreadUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!hasMore) {
					if (RecyclerUtils.exceedsHeight(view.getRecyclerView(), ScreenUtil.screenHeight-ScreenUtil.dpToPx(90.0F))) {
						view.setBottomFootVisible(false);
						loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
					} else {
						view.setBottomFootVisible(true);
						loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
					}
				}
			}
		},300L);
	}
	
	/**
	 * Removes the row at the last visible position, expected to be the prompt added by
	 * showTouchLoadMore. It clears the flag that showTouchLoadMore set so loadMoreIfNeeded can
	 * send the request. The tracking id follows the content type: 3 is coser, 1 is writer, any
	 * other value is painter.
	 */
	public void onEventMainThread(EventTouchLoadMore eventTouchLoadMore){
		int loadType = eventTouchLoadMore.getLoadType();
		if(loadType == TouchLoadMoreHolderItem.LOADPOPULAR){
			items.remove(view.getLastVisiblePosition());
			loadingMore = false;
			loadMoreIfNeeded();
			
			int eventId=R.string.track_eventId_popular_painter;
			if(view.getContentType()==3){
				eventId=R.string.track_eventId_popular_coser;
			}else if(view.getContentType()==1){
				eventId=R.string.track_eventId_popular_writer;
			}
			TrackUtil.trackEventByIds(eventId, R.string.track_category_discover,R.string.track_popular_touch_loadmore);
		}
		
	}
	
	/**
	 * Finds the first row whose author uid matches, copies the new interest state and redraws only
	 * that row.
	 */
	public void onEventMainThread(EventRequestAddFocus eventRequestAddFocus) {
		for (int i=0;i<items.size();i++) {
			RecyclerItem item = items.get(i);
			if (item != null && item.getDataModel() instanceof AccountsModel) {
				AccountsModel accountsModel = (AccountsModel) item.getDataModel();
				if (eventRequestAddFocus.getmFocusModel().getUid().equals(accountsModel.getAuthor().getUid())) {
					accountsModel.getAuthor().setInterestState(eventRequestAddFocus.getmFocusModel().getInterestState());
					loadMoreAdapter.notifyItemChanged(i);
					break;
				}
			}
		}
	}

	public void onEventMainThread(EventRequestRemoveFocus eventRequestRemoveFocus) {
		for (int i=0;i<items.size();i++) {
			RecyclerItem item = items.get(i);
			if (item != null && item.getDataModel() instanceof AccountsModel) {
				AccountsModel accountsModel = (AccountsModel) item.getDataModel();
				if (eventRequestRemoveFocus.getmFocusModel().getUid().equals(accountsModel.getAuthor().getUid())) {
					accountsModel.getAuthor().setInterestState(eventRequestRemoveFocus.getmFocusModel().getInterestState());
					loadMoreAdapter.notifyItemChanged(i);
					break;
				}
			}
		}
	}
	
	/**
	 * If both flags are set, the reload branch clears the view's loading flag first, so the
	 * refresh indicator is not hidden in that case.
	 */
	private void onLoadFinished() {
		loadingMore = false;
		loadMoreAdapter.notifyDataSetChanged();
		if(view.isNeedReload()){
			view.setLoadingMore(false);
			DialogUtil.dismissLoadingDialog();
		}
		if(view.isLoadingMore()){
			view.hideRefresh();
			view.setRefreshing(false);
		}
	}
	
	public int getPageNumber(){
		return pageNumber;
	}
	
	
	/**
	 * Must be called before loadAccounts or any event, since every other method uses items and
	 * loadMoreAdapter.
	 */
	public void initAdapter(){
		items = new ArrayList<RecyclerItem>();
		loadMoreAdapter = new LoadMoreAdapter(view, viewHolderTypes, items);
		view.setAdapter(loadMoreAdapter);
	}
	
	/**
	 * Skips when the last response said no more pages, nothing is loaded yet, or a load or touch
	 * prompt is pending.
	 */
	public void loadMoreIfNeeded() {
		if (!hasMore || accounts.size() <= 0 || loadingMore) {
			return;
		}
		loadingMore = true;
		loadAccounts(view.getContentType());
	}

	/**
	 * Index 2 asks to follow the uid carried in the event's name. On success it marks the matching
	 * account as followed and notifies the adapter at that account's index; an error changes
	 * nothing.
	 */
	public void onEventMainThread(final JsEvent jsEvent) {
		if(jsEvent.getIndex() == 2){
			new AddInterestRequest(jsEvent.getName()).send(new ResultCallback() {
				@Override
				public void onSuccess(Object result) {
					for (int i=0;i<accounts.size();i++) {
						if(accounts.get(i).getAuthor().getUid().equals(jsEvent.getName())){
							accounts.get(i).getAuthor().setHasFollow(true);
							loadMoreAdapter.notifyItemChanged(i);
							break;
						}		
					}
				}

				@Override
				public void onError(int errorCode, String errorInfo) {

				}
			});
		}
	}

	/**
	 * Appends a tap-to-load row instead of loading at once. Setting loadingMore stops further
	 * calls from adding a second prompt until the tap event clears it.
	 */
	public void showTouchLoadMore(){
		if (!hasMore || accounts.size() <= 0 || loadingMore) {
			return;
		}
		loadingMore = true;
		items.add(new TouchLoadMoreHolderItem(TouchLoadMoreHolderItem.LOADPOPULAR));
		loadMoreAdapter.notifyDataSetChanged();
	}
}
