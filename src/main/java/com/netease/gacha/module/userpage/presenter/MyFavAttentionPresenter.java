/*
 * Builds the list of followed MyFavAttentionModel entries for MyAttentionFragment under a count
 * header, paging by cursor: the first request sends only PAGE_SIZE, and later ones pass the id of
 * the last held model. showLoading fetches the count, adds a header when the count is positive,
 * then calls fetchGDanPage to append a page. hideLoading fetches the next page after 500 ms while
 * hasMore holds. showEmpty refetches the count and reloadGDanList rebuilds items from a fresh
 * first page. items feeds the LoadMoreAdapter and gdanList holds the models; an
 * EventGDanUnfollowed event removes the matching model and rebuilds items.
 */
package com.netease.gacha.module.userpage.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.userpage.activity.MyAttentionFragment;
import com.netease.gacha.module.userpage.model.EventGDanUnfollowed;
import com.netease.gacha.module.userpage.model.MyFavAttentionModel;
import com.netease.gacha.module.userpage.model.MyGDanCountModel;
import com.netease.gacha.module.userpage.request.FollowCountRequest;
import com.netease.gacha.module.userpage.request.MyFavAttentionRequest;
import com.netease.gacha.module.userpage.viewholder.MyFavAttGDanBlankViewHolder;
import com.netease.gacha.module.userpage.viewholder.MyFavAttentionGBillListViewHolder;
import com.netease.gacha.module.userpage.viewholder.MyFavCreationHeaderViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.MyAttentionGBillListViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MyFavAttGDanBlankViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MyFavCreationHeaderViewHolderItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyFavAttentionPresenter extends BasePresenter<MyAttentionFragment> implements FriendsListContract {

    /**
     * Shared by the count requests and reloadGDanList; each call replaces the reference.
     */
    private ApiRequest request;
    /**
     * True only when the last page returned PAGE_SIZE entries; hideLoading does nothing while it
     * is false.
     */
    private boolean hasMore = false;
    /**
     * 存储该列表下每种显示格式所对应的ViewHolder
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<Class>();

    static {
        viewHolderTypes.put(14, MyFavCreationHeaderViewHolder.class);
        viewHolderTypes.put(16, MyFavAttentionGBillListViewHolder.class);
        viewHolderTypes.put(31, MyFavAttGDanBlankViewHolder.class);
    }

    /**
     * A page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Created by showLoading or showEmpty; every header item built here wraps this same object.
     */
    private MyGDanCountModel countModel;
    //所有的cell展示的数据
    private List<RecyclerItem> items = new ArrayList<>();
    //我的关注的哥单列表的展示数据
    private List<MyFavAttentionModel> gdanList = new ArrayList<>();
    /**
     * Holds only the page request made by fetchGDanPage.
     */
    private ApiRequest gdanPageRequest;
    private LoadMoreAdapter loadMoreAdapter;

    public MyFavAttentionPresenter(MyAttentionFragment myAttentionFragmentView) {
        super(myAttentionFragmentView);
        // Field initializers have already run, so items is the non-null list this adapter
        // observes.
        loadMoreAdapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, items);
    }

    @Override
    public void showError() {
        // Binding the adapter is all this does; the list content comes from showLoading.
        view.setAdapter(loadMoreAdapter);
    }

    @Override
    public void showEmpty() {
        // Updates the countModel from showLoading, or creates it when showLoading did not.
        String siteKey = SessionCache.getAccountKey();
        request = new FollowCountRequest(siteKey);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    // The response carries the follow count as an Integer.
                    int gdanCount = (int) response;
                    if (countModel == null) {
                        countModel = new MyGDanCountModel();
                    }
                    countModel.setCount(gdanCount);
                    // Reloading after setCount makes the rebuilt header show the new number.
                    reloadGDanList();
                } else {
                    // A null response only stops the refresh; the current rows stay.
                    view.stopRefresh();
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(R.string.http_error);
                view.stopRefresh();
            }
        });
    }

    public void reloadGDanList() {
        String siteKey = SessionCache.getAccountKey();
        // Snapshot that onError restores, so a failed reload keeps the old models.
        final List<MyFavAttentionModel> previousGdanList = new ArrayList<>(gdanList);
        gdanList.clear();
        if (gdanList.size() == 0) {
            // Because gdanList was just cleared, the reload asks for the first PAGE_SIZE entries
            // with no cursor.
            request = new MyFavAttentionRequest(siteKey, PAGE_SIZE);
        } else {
            MyFavAttentionModel lastItemModel = gdanList.get(gdanList.size() - 1);
            request = new MyFavAttentionRequest(siteKey, lastItemModel.getId(), PAGE_SIZE);
        }
        request.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // items is cleared only when the reply arrives, so the old rows stay visible until
                // then.
                items.clear();
                ArrayList<MyFavAttentionModel> attentionModels = (ArrayList<MyFavAttentionModel>) response;
                if (attentionModels != null && attentionModels.size() > 0) {
                    //有哥单列表数据返回
                    if (attentionModels.size() < PAGE_SIZE) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    //先放头模块（显示哥单数）
                    items.add(new MyFavCreationHeaderViewHolderItem(countModel));
                    gdanList.addAll(attentionModels);
                    for (MyFavAttentionModel it : attentionModels) {
                        items.add(new MyAttentionGBillListViewHolderItem(it));
                    }
                    loadMoreAdapter.notifyDataSetChanged();
                    updateFooterDelayed();
                } else {
                    //没有哥单列表数据返回
                    hasMore = false;
                    //列表为空时显示空白页
                    if (gdanList.size() == 0) {
                        // Since gdanList was cleared before the request, an empty reply always
                        // ends with only the blank item.
                        items.add(new MyFavAttGDanBlankViewHolderItem());
                    }
                    loadMoreAdapter.setFooterTypeAsy(0);
                    loadMoreAdapter.notifyDataSetChanged();
                }
                view.stopRefresh();
            }

            @Override
            public void onError(int code, String message) {
                Logger.logVerbose(message);
                ToastUtil.showToast(R.string.http_error);
                // items was not touched on this path, so restoring the models keeps the list and
                // its rows consistent.
                gdanList.addAll(previousGdanList);
                view.stopRefresh();
                loadMoreAdapter.notifyDataSetChanged(view.getRecyclerView());
            }
        });
    }

    @Override
    public void showLoading() {
        //请求哥单数目
        String siteKey = SessionCache.getAccountKey();
        request = new FollowCountRequest(siteKey);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    int gdanCount = (int) response;
                    // A new model replaces any earlier one, so headers built before still wrap the
                    // old object.
                    countModel = new MyGDanCountModel();
                    countModel.setCount(gdanCount);
                    // With a count of 0 no header is added, and an empty first page then leaves
                    // only the blank item.
                    if (countModel.getCount() > 0) {
                        items.add(new MyFavCreationHeaderViewHolderItem(countModel));
                    }
                    //请求哥单列表数据
                    fetchGDanPage();
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    private void fetchGDanPage() {
        String siteKey = SessionCache.getAccountKey();
        if (gdanList.size() == 0) {
            //刚开始加载的时候
            gdanPageRequest = new MyFavAttentionRequest(siteKey, PAGE_SIZE);
        } else {
            // Example: with 10 models held, the next request passes the id of the 10th as its
            // cursor.
            MyFavAttentionModel lastItemModel = gdanList.get(gdanList.size() - 1);
            gdanPageRequest = new MyFavAttentionRequest(siteKey, lastItemModel.getId(), PAGE_SIZE);
        }
        gdanPageRequest.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                ArrayList<MyFavAttentionModel> attentionModels = (ArrayList<MyFavAttentionModel>) response;
                if (attentionModels != null && attentionModels.size() > 0) {
                    //有哥单列表数据返回
                    if (attentionModels.size() < PAGE_SIZE) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    gdanList.addAll(attentionModels);
                    for (MyFavAttentionModel it : attentionModels) {
                        items.add(new MyAttentionGBillListViewHolderItem(it));
                    }
                    loadMoreAdapter.notifyDataSetChanged();
                    updateFooterDelayed();
                } else {
                    //没有哥单列表数据返回
                    hasMore = false;
                    //列表为空时显示空白页
                    if (gdanList.size() == 0) {
                        // Clearing drops the header that showLoading may have added, so only the
                        // blank item shows.
                        items.clear();
                        items.add(new MyFavAttGDanBlankViewHolderItem());
                    }
                    loadMoreAdapter.setFooterTypeAsy(0);
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.logVerbose(message);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    //延迟更新底部加载更多的状态
    private void updateFooterDelayed() {
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Type 1 means more can load and type 2 marks the end, but type 0 overrides both
                // when the content is shorter than the screen height minus 130 dp.
                if (hasMore) {
                    loadMoreAdapter.setFooterTypeAsy(1);
                } else {
                    loadMoreAdapter.setFooterTypeAsy(2);
                }
                if (RecyclerUtils.exceedsHeight(view.getRecyclerView(), ScreenUtil.screenHeight - ScreenUtil.dpToPx(130f))) {
                    view.setBottomFootVisible(false);
                } else {
                    view.setBottomFootVisible(true);
                    loadMoreAdapter.setFooterTypeAsy(0);
                }
                loadMoreAdapter.notifyDataSetChanged();
            }
        }, 300);
    }

    @Override
    public void hideLoading() {
        if (hasMore) {
            // A held model is needed because its id becomes the cursor for fetchGDanPage.
            if (gdanList.size() > 0) {
                MainThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchGDanPage();
                    }
                }, 500);
            }
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        // Registration lets onEventMainThread receive unfollow events until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventGDanUnfollowed eventHolder) {
        // The event value is compared with the model id as a string. The count drops by one (never
        // below 0) for a matching id even when gdanList no longer holds that model. The break
        // right after the rebuild stops the for-each loop, whose iterator would otherwise fail on
        // the next step because items has just been cleared and refilled.
        for (RecyclerItem item : items) {
            if (item instanceof MyAttentionGBillListViewHolderItem) {
                MyFavAttentionModel model = (MyFavAttentionModel) item.getDataModel();
                if (eventHolder.getValue().equals(model.getId() + "")) {
                    countModel.setCount(countModel.getCount() >= 1 ? countModel.getCount() - 1 : 0);
                    if (gdanList.contains(model)) {
                        gdanList.remove(model);
                        items.clear();
                        // With no models left, only the blank item remains, without the header.
                        if (gdanList.size() > 0) {
                            items.add(new MyFavCreationHeaderViewHolderItem(countModel));
                            for (MyFavAttentionModel it : gdanList) {
                                items.add(new MyAttentionGBillListViewHolderItem(it));
                            }
                        } else {
                            items.add(new MyFavAttGDanBlankViewHolderItem());
                        }
                        loadMoreAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

}
