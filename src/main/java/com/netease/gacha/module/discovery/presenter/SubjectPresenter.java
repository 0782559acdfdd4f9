/*
 * Shows a paged list of subjects for the view's chosen subject type. setupAdapter must run first
 * to create the rows and adapter. loadSubjects resets paging when the view reports enabled content
 * or a refresh, then requests the page after lastId. On success it appends rows and stores the id
 * of the newest item as the next cursor. An empty list gives a blank row, and a failure gives an
 * error row or a toast. Paging works through a tap-to-load row: addLoadMoreItem adds it, and its
 * event removes it and calls loadMore.
 */
package com.netease.gacha.module.discovery.presenter;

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
import com.netease.gacha.module.base.model.CommonBlankModel;
import com.netease.gacha.module.base.model.CommonNetErrorModel;
import com.netease.gacha.module.base.viewholder.CommonBlankViewHolder;
import com.netease.gacha.module.base.viewholder.CommonNetErrorViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonBlankAdapterItem;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.CommonNetErrorAdapterItem;
import com.netease.gacha.module.discovery.activity.SubjectActivity;
import com.netease.gacha.module.discovery.model.EventRefreshSubject;
import com.netease.gacha.module.discovery.model.EventTouchLoadMore;
import com.netease.gacha.module.discovery.model.GdanSubListModel;
import com.netease.gacha.module.discovery.model.GdanSubModel;
import com.netease.gacha.module.discovery.request.GdanSubListRequest;
import com.netease.gacha.module.discovery.viewholder.SubPicViewHolder;
import com.netease.gacha.module.discovery.viewholder.TouchLoadMoreViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.GdanSubjectViewHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.TouchLoadMoreHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubjectPresenter extends BasePresenter<SubjectActivity> implements DiscoveryDetailContract {
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(ViewItemType.ITEM_SUBJECT_PIC, SubPicViewHolder.class);
        viewHolderTypes.put(CommonItemType.TYPE_BLANK, CommonBlankViewHolder.class);
        viewHolderTypes.put(CommonItemType.TYPE_NET_ERROR, CommonNetErrorViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_DISCOVERY_RECOMMEND_LOAD_MORE, TouchLoadMoreViewHolder.class);
    }

    /**
     * Counts successful replies since the last reset.
     */
    private int page = 0;
    /**
     * Taken from the last reply; loadMore and addLoadMoreItem both require it.
     */
    private boolean hasMore = false;
    private boolean loading = false;
    private String lastId;
    /**
     * Models loaded so far; its size decides between a blank or error row and gates paging.
     */
    private ArrayList<GdanSubModel> subjects = new ArrayList();

    LoadMoreAdapter adapter;
    List<RecyclerItem> items;

    public boolean isHasMore() {
        return hasMore;
    }

    public int getPage() {
        return page;
    }

    public SubjectPresenter(SubjectActivity view) {
        super(view);

        // Registered at construction rather than in onCreate, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void loadSubjects(int subjectType) {
        // A reset happens on a first load with enabled content or on a pull refresh; otherwise the
        // request continues from the stored lastId.
        if (view.isContentEnabled() || view.isRefreshing()) {
            page = 0;
            lastId = "";
            view.setBottomFootVisible(false);
            adapter.setFooterTypeAsy(LoadMoreAdapter.FOOTER_NO);

            // Only the enabled-content path clears rows at once and shows the dialog; a refresh
            // keeps old rows until its reply arrives.
            if (view.isContentEnabled()) {
                subjects.clear();
                items.clear();
                adapter.notifyDataSetChanged();
                DialogUtil.showLoadingDialog(view);
            }
        }
        GdanSubListRequest request = new GdanSubListRequest(subjectType, lastId);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // On refresh, the old rows are discarded only once new data is in hand.
                if (view.isRefreshing()) {
                    subjects.clear();
                    items.clear();
                }
                // Counted even if the reply is null.
                page++;
                GdanSubListModel gdanSubModels = (GdanSubListModel) result;
                if (gdanSubModels != null) {
                    hasMore = gdanSubModels.isHasMore();
                    List<GdanSubModel> subList = gdanSubModels.getData();
                    if (subList != null && subList.size() > 0) {
                        subjects.addAll(subList);
                        for (int i = 0; i < subList.size(); i++) {
                            GdanSubModel subModel = subList.get(i);
                            items.add(new GdanSubjectViewHoderItem(subModel));
                            // The last model's id becomes the cursor. Example: a reply of three
                            // models stores the third one's id, and the next loadMore asks for the
                            // page after it.
                            if (i == (subList.size() - 1)) {
                                lastId = subModel.getId();
                            }
                        }
                    }
                }
                // A full-width blank row, as tall as the content area minus 45 dp.
                if (subjects.size() == 0)
                    items.add(new CommonBlankAdapterItem(new CommonBlankModel(ScreenUtil.screenWidth, ScreenUtil.contentHeight - ScreenUtil.dpToPx(45))));
                updateFooter();
                finishLoading();
            }

            @Override
            public void onError(int errorCode, String errorString) {
                // With no rows, the error model carries an EventRefreshSubject, the event this
                // presenter reloads on; with rows already shown, only a toast appears.
                if (subjects.size() == 0)
                    items.add(new CommonNetErrorAdapterItem(new CommonNetErrorModel(ScreenUtil.screenWidth, ScreenUtil.contentHeight - ScreenUtil.dpToPx(45), new EventRefreshSubject())));
                else
                    ToastUtil.showToast(R.string.http_error);
                finishLoading();
            }
        });
    }

    private void updateFooter() {
        // updateFooter is called just before finishLoading, and this runs 300 ms later, after
        // finishLoading's notifyDataSetChanged.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasMore) {
                    // Only show the footer when the list does not fill the visible area
                    int vh = ScreenUtil.screenHeight - ScreenUtil.dpToPx(90);
                    if (view.getSubTypeLayout().getVisibility() == View.VISIBLE) {
                        vh = ScreenUtil.screenHeight - ScreenUtil.dpToPx(90 + 35);
                    }
                    if (RecyclerUtils.exceedsHeight(view.getSubjectView(), vh)) {
                        view.setBottomFootVisible(false);
                        // A list taller than vh gets the adapter's load-complete footer and hides
                        // the view's bottom footer; a shorter list gets the reverse.
                        adapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
                    } else {
                        view.setBottomFootVisible(true);
                        adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                    }
                }
            }
        }, 300);
    }


    public void onEventMainThread(EventRefreshSubject event) {
        // Ignored during a refresh; enabling content makes loadSubjects take the full reset path
        // with its dialog.
        if (!view.isRefreshing()) {
            view.setContentEnabled(true);
            loadSubjects(view.getSubjectType());
        }
    }

    /**
     * LOADSUBJECT matches the row added by addLoadMoreItem, which is assumed to sit at the last visible
     * position. loading is cleared because addLoadMoreItem set it, and loadMore would refuse
     * otherwise.
     */
    public void onEventMainThread(EventTouchLoadMore event) {
        if (event.getLoadType() == TouchLoadMoreHolderItem.LOADSUBJECT) {
            items.remove(view.getLastVisiblePosition());
            loading = false;
            loadMore();
        }
    }

    private void finishLoading() {
        loading = false;
        adapter.notifyDataSetChanged();
        // Enabled content marks a first load with a dialog; it is cleared here so later page loads
        // skip the reset.
        if (view.isContentEnabled()) {
            view.setContentEnabled(false);
            DialogUtil.dismissLoadingDialog();
        }
        if (view.isRefreshing()) {
            view.stopRefresh();
            view.setRefreshing(false);
        }
    }

    public void setupAdapter() {
        // Must run before loadSubjects, loadMore or addLoadMoreItem, which all use items and
        // adapter.
        items = new ArrayList<>();
        adapter = new LoadMoreAdapter(view, viewHolderTypes, items);
        view.setSubjectAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void loadMore() {
        // Sets loading before the request, so a second call while it is pending does nothing.
        if (hasMore && subjects.size() > 0 && !loading) {
            loading = true;
            loadSubjects(view.getSubjectType());
        }
    }

    public void addLoadMoreItem() {
        // Sets loading as well, so only one tap-to-load row is added and loadMore refuses until
        // the tap event clears the flag.
        if (hasMore && subjects.size() > 0 && !loading) {
            loading = true;
            items.add(new TouchLoadMoreHolderItem(TouchLoadMoreHolderItem.LOADSUBJECT));
            adapter.notifyDataSetChanged();
        }
    }
}
