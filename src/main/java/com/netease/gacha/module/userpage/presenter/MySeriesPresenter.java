/*
 * Drives the series list screen. onShow first fetches the user's series total and puts a count
 * header at the top of adapterItems, or a blank placeholder when the total is zero. It then calls
 * loadPage, which fetches series in batches of 10 and appends one adapter item per series.
 * seriesList and adapterItems are kept in step, with adapter position i holding series i-1 behind
 * the header, and the loading flag lets only one request run at a time. EventBus events refresh
 * the whole list or delete or patch single series, and onHide schedules the next batch while
 * hasMore is set.
 */
package com.netease.gacha.module.userpage.presenter;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.publish.model.EventUpdateSeries;
import com.netease.gacha.module.userpage.activity.MySeriesActivity;
import com.netease.gacha.module.userpage.model.EventMySeriesNotifyDataSetChanged;
import com.netease.gacha.module.userpage.model.EventRefreshMySeries;
import com.netease.gacha.module.userpage.model.MySeriesCountModel;
import com.netease.gacha.module.userpage.model.MySeriesModel;
import com.netease.gacha.module.userpage.request.SerialListRequest;
import com.netease.gacha.module.userpage.request.UserSerialCountRequest;
import com.netease.gacha.module.userpage.viewholder.MySeriesBlankViewHolder;
import com.netease.gacha.module.userpage.viewholder.MySeriesCountViewHolder;
import com.netease.gacha.module.userpage.viewholder.MySeriesNetErrorViewHolder;
import com.netease.gacha.module.userpage.viewholder.MySeriesViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.MySeriesAdapterItem;
import com.netease.gacha.module.userpage.viewholder.item.MySeriesBlankViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MySeriesCountAdapterItem;
import com.netease.gacha.module.userpage.viewholder.item.MySeriesNetErrorAdapterItem;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MySeriesPresenter extends BasePresenter<MySeriesActivity> implements ProfileClickContract {
    //------ presenter data ------------
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    private LoadMoreAdapter loadMoreAdapter;
    private List<MySeriesModel> seriesList;
    private List<RecyclerItem> adapterItems;
    private int pageIndex = 0;
    /**
     * Set while a count or list request is in flight; each request path checks it first and clears
     * it in both callbacks, so no new load starts until a callback has run.
     */
    private boolean loading = false;
    /**
     * True when the last batch was full (10 items) or the last request failed, which lets onHide
     * fetch again.
     */
    private boolean hasMore = false;
    /**
     * Posts delayed footer updates; it is nulled in onDestroy so that updateFooter stops
     * scheduling after teardown.
     */
    private Handler handler = new Handler();

    static {
        viewHolderTypes.put(0, MySeriesCountViewHolder.class);
        viewHolderTypes.put(1, MySeriesViewHolder.class);
        viewHolderTypes.put(2, MySeriesBlankViewHolder.class);
        viewHolderTypes.put(3, MySeriesNetErrorViewHolder.class);
    }

    public MySeriesPresenter(MySeriesActivity context) {
        super(context);
    }

    @Override
    public boolean isSelected() {
        return loading;
    }

    //------ life cycle ------------
    @Override
    public void onCreate() {
        super.onCreate();
        // Pairs with the unregister in onDestroy; the onEventMainThread methods below receive
        // events only between the two calls.
        EventBus.getDefault().register(this);
        seriesList = new ArrayList<>();
        adapterItems = new ArrayList<>();
        // The adapter is given adapterItems itself, so the list is changed in place and then
        // notified rather than replaced.
        loadMoreAdapter = new LoadMoreAdapter(activity, viewHolderTypes, adapterItems);
        DialogUtil.showLoadingDialog(activity);
    }

    @Override
    public void onRefresh() {
        // Attaches the adapter before onShow so it is in place when the request callbacks notify
        // it.
        activity.setAdapter(loadMoreAdapter);
        onShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Dropping pending callbacks keeps a delayed footer update from touching the activity
            // after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_left_container:
                activity.finish();
                break;
        }

    }


    //------ ProfileClickContract ------------
    @Override
    public void onShow() {
        //get user serialCount
        if (!loading) {
            loading = true;
            // Footer type 0 is set before the count request; updateFooter later switches it to 1
            // or 2 from hasMore.
            loadMoreAdapter.setFooterType(0);
            UserSerialCountRequest request = new UserSerialCountRequest();
            request.send(new ResultCallback() {
                @Override
                public void onSuccess(Object model) {
                    // Cleared before the loadPage call below, since loadPage does nothing while
                    // loading is set.
                    loading = false;
                    MySeriesCountModel countModel = (MySeriesCountModel) model;
                    // Both lists are emptied so a refresh rebuilds from the start, and the
                    // loadPage call then receives 0 as the current count.
                    seriesList.clear();
                    adapterItems.clear();
                    if (countModel.getTotal() == 0) {
                        adapterItems.add(new MySeriesBlankViewHolderItem());
                        loadMoreAdapter.notifyDataSetChanged(activity.getRecyclerView());
                        hasMore = false;
                        activity.stopRefresh();
                        DialogUtil.dismissLoadingDialog();
                    } else {
                        adapterItems.add(new MySeriesCountAdapterItem(countModel));
                    }
                    // Runs in both branches, so a zero total still requests one batch; if that
                    // reply is empty, only the blank item remains and hasMore is set false.
                    loadPage(seriesList.size());
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The error item replaces the list only if no series were loaded; otherwise
                    // the existing rows stay and only the toast shows.
                    if (seriesList.size() == 0) {
                        adapterItems.clear();
                        adapterItems.add(new MySeriesNetErrorAdapterItem());
                        loadMoreAdapter.notifyDataSetChanged(activity.getRecyclerView());
                    }
                    ToastUtil.showToast(R.string.http_error);
                    loading = false;
                    // Leaving hasMore true keeps a later onHide able to try again.
                    hasMore = true;
                    activity.stopRefresh();
                    DialogUtil.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * The argument is the number of series already held, not a page counter: after two full
     * batches it is 20, sent with a size of 10.
     */
    private void loadPage(int page) {
        if (!loading) {
            loading = true;
            SerialListRequest request = new SerialListRequest(page, 10);
            request.sendList(new ResultCallback() {
                @Override
                public void onSuccess(Object list) {
                    ArrayList<MySeriesModel> modelList = (ArrayList<MySeriesModel>) list;
                    loading = false;
                    if (modelList != null && modelList.size() > 0) {
                        // A short batch ends paging: 7 results set hasMore false. Exactly 10
                        // results leave it true, so one more request is made, which may come back
                        // empty.
                        if (modelList.size() < 10) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        seriesList.addAll(modelList);
                        for (MySeriesModel model : modelList) {
                            adapterItems.add(new MySeriesAdapterItem(model));
                        }
                    } else {
                        hasMore = false;
                    }
                    loadMoreAdapter.notifyDataSetChanged(activity.getRecyclerView());
                    activity.stopRefresh();
                    DialogUtil.dismissLoadingDialog();
                    // Only the success path schedules updateFooter; the error path sets footer
                    // type 0 itself when rows already exist.
                    updateFooter();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (seriesList.size() == 0) {
                        adapterItems.clear();
                        adapterItems.add(new MySeriesNetErrorAdapterItem());
                    } else {
                        ToastUtil.showToast(R.string.http_error);
                        loadMoreAdapter.setFooterType(0);
                    }
                    loadMoreAdapter.notifyDataSetChanged(activity.getRecyclerView());
                    loading = false;
                    hasMore = true;
                    activity.stopRefresh();
                    DialogUtil.dismissLoadingDialog();
                }
            });
        }
    }

    private void updateFooter() {
        // Null after onDestroy, so nothing is posted once the presenter is torn down.
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Footer type 2 when nothing more is expected, 1 otherwise; this runs 300 ms after
                // the batch was notified.
                if (!hasMore) {
                    MySeriesPresenter.this.loadMoreAdapter.setFooterType(2);
                } else {
                    MySeriesPresenter.this.loadMoreAdapter.setFooterType(1);
                }
                // When the list content is taller than the screen minus 90 dp, the activity's
                // bottom foot view is hidden. Otherwise the bottom foot is shown and the adapter
                // footer is reset to type 0.
                if (RecyclerUtils.exceedsHeight(activity.getRecyclerView(), ScreenUtil.screenHeight - ScreenUtil.dpToPx(90.0F))) {
                    activity.setBottomFootVisible(false);
                } else {
                    activity.setBottomFootVisible(true);
                    MySeriesPresenter.this.loadMoreAdapter.setFooterType(0);
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }
        }, 300);
    }

    @Override
    public void onHide() {
        // Loads the next batch after 500 ms, and only when more remain, no request is running and
        // at least one series is held, so an empty or error state never pages.
        if (hasMore && !loading && seriesList.size() > 0) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextPage();
                }
            }, 500);
        }

    }

    private void loadNextPage() {
        loadPage(seriesList.size());
    }

    //------ events handlers ------------
    public void onEventMainThread(EventRefreshMySeries event) {
        onShow();
    }

    public void onEventMainThread(EventMySeriesNotifyDataSetChanged event) {
        if (event.isDelete()) {
            if (adapterItems.size() >= 1) {
                // Starts at 1 because position 0 holds the count header; adapter position i maps
                // to seriesList index i-1, so position 3 is seriesList[2].
                for (int i = 1; i < adapterItems.size(); i++) {
                    MySeriesModel model = (MySeriesModel) adapterItems.get(i).getDataModel();
                    if (event.getSeriesID().equals(model.getSerialID())) {
                        adapterItems.remove(i);
                        seriesList.remove(i-1);
                        // The header's total is decremented in place. When it drops from 1 to 0
                        // with no series left, the list becomes the blank placeholder alone and
                        // paging stops.
                        MySeriesCountModel countModel = (MySeriesCountModel) adapterItems.get(0).getDataModel();
                        countModel.setTotal(countModel.getTotal()-1);
                        if (countModel.getTotal() == 0 && seriesList.size() == 0) {
                            hasMore = false;
                            adapterItems.clear();
                            adapterItems.add(new MySeriesBlankViewHolderItem());
                            loadMoreAdapter.setFooterType(0);
                        }

                        // Stops after the first match, so at most one row is removed per event.
                        break;
                    }
                }
            }
        } else {
            // Non-delete events only copy the end flag onto each series with the matching ID.
            for (MySeriesModel model : seriesList) {
                if (model.getSerialID().equals(event.getSeriesID())) {
                    model.setIsEnd(event.isEnd());
                }
            }
        }

        loadMoreAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventUpdateSeries event) {
        // Each series whose ID matches the edited one gets its title, circle name, cover, tags and
        // digest overwritten from the event's model; if no ID matches, nothing changes.
        for (MySeriesModel model : seriesList) {
            if (event.getNewSeriesModel().getSeriesID().equals(model.getSerialID())) {
                model.setCoverID(event.getNewSeriesModel().getCircleID());
                model.setTitle(event.getNewSeriesModel().getTitle());
                model.setCircleName(event.getNewSeriesModel().getCircleName());
                model.setCoverID(event.getNewSeriesModel().getImageId());
                model.setTagNames(event.getNewSeriesModel().getTagNames());
                model.setDigest(event.getNewSeriesModel().getBriefIntroduction());
            }
        }
        loadMoreAdapter.notifyDataSetChanged();
    }

}
