/*
 * Loads the fans list page by page into a load-more adapter. loadData and refresh both fetch from
 * the stored offset and rebuild the rows as a count header followed by one row per fan. loadMore
 * requests the page at an offset equal to the number of fans held, and loadPage appends it without
 * a header. A loading flag is raised while any of these requests is out and is reported through
 * isLoading. Follow-state events copy the new interest state into the matching fan's model.
 * onCreate builds the adapter, so it must run before setupAdapter.
 */
package com.netease.gacha.module.userpage.presenter;

import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.userpage.activity.MyFansListActivity;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FanModel;
import com.netease.gacha.module.userpage.model.FansListModel;
import com.netease.gacha.module.userpage.model.FocusOrFansListHeadModel;
import com.netease.gacha.module.userpage.request.FansListRequest;
import com.netease.gacha.module.userpage.viewholder.FunsHeaderViewHolder;
import com.netease.gacha.module.userpage.viewholder.MyFanViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.MyAttentionHeaderViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MyFanViewHolderItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description 我的粉丝列表Presenter，包含了上拉下拉加载更多，粉丝关注/取消
 */
public class MyFansListPresenter extends BasePresenter<MyFansListActivity> implements View.OnClickListener, SettingsContract {
    /**
     * Maps view-type ids to holder classes: 12 for a fan row and 13 for the header. It is static
     * and shared by every instance.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    static {
        viewHolderTypes.put(12, MyFanViewHolder.class);
        viewHolderTypes.put(13, FunsHeaderViewHolder.class);
    }

    private LoadMoreAdapter adapter;
    private List<RecyclerItem> items = new ArrayList<>();

    /**
     * Used both as the request size and as the full-page threshold that sets hasMore.
     */
    private int pageSize = 10;
    /**
     * Never changed, so loadData and refresh always start at 0; loadMore computes its own offset
     * from fans.size().
     */
    private int offset = 0;
    private boolean hasMore = false;
    /**
     * True from the moment a request is sent until its callback runs, on both success and error.
     */
    private boolean loading = false;

    /**
     * Fans held so far, in page order; its size is the offset for the next page.
     */
    protected List<FanModel> fans = new LinkedList<>();
    private FocusOrFansListHeadModel headModel;

    private ApiRequest request;

    public MyFansListPresenter(MyFansListActivity activity) {
        super(activity);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        // The adapter is created here rather than in the constructor, so setupAdapter before
        // onCreate would hand over null.
        adapter = new LoadMoreAdapter(fragment, viewHolderTypes, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setupAdapter() {
        fragment.setAdapter(adapter);
    }

    /**
     * Appends one page and adds no header. The pageSize parameter shadows the field, so hasMore is
     * judged against the field: a call with (10, 10) that gets 10 fans back sets hasMore.
     */
    public void loadPage(int offset, int pageSize) {
        loading = true;
        request = new FansListRequest(offset, pageSize);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                FansListModel wrapModel = (FansListModel) data;
                // A null response leaves hasMore, the rows and the footer as they were.
                if (wrapModel != null) {
                    List<FanModel> remoteList = wrapModel.getFans();
                    if (remoteList != null && remoteList.size() > 0) {
                        if (remoteList.size() < MyFansListPresenter.this.pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        fans.addAll(remoteList);
                        for (FanModel model : remoteList) {
                            items.add(new MyFanViewHolderItem(model));
                        }
                        adapter.notifyDataSetChanged();
                        updateFooter();
                    } else {
                        // An empty page ends paging; updateFooter then shows type 2, or type 0
                        // when the rows fit on one screen.
                        hasMore = false;
                        adapter.notifyDataSetChanged();
                        updateFooter();
                    }
                }
            }

            @Override
            public void onError(int code, String rawMessage) {
                loading = false;
                Logger.logVerbose(rawMessage);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    /**
     * Runs 500 ms later on the main thread. It sets footer 1 while more pages are expected and 2
     * otherwise; if the rows do not exceed the screen height minus 90 dp, the bottom footer is
     * shown instead and the in-list footer becomes type 0.
     */
    private void updateFooter() {
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore) {
                    adapter.setFooterType(1);
                } else {
                    adapter.setFooterType(2);
                }
                // For example, at density 3 on a 1920 px screen, 90 dp is 270 px, so the rows must
                // exceed 1650 px to count as more than one screen.
                boolean moreThanOneScreen = RecyclerUtils.exceedsHeight(fragment.getRecyclerView(),ScreenUtil.screenHeight-ScreenUtil.dpToPx(90f));
                if (moreThanOneScreen){
                    fragment.setBottomFootVisible(false);
                }else{
                    fragment.setBottomFootVisible(true);
                    adapter.setFooterType(0);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 500);
    }

    @Override
    public void loadMore() {
        // Only runs when the last page was full and at least one fan is loaded. The offset is read
        // when the delayed task runs; with 20 fans held, it requests offset 20.
        if (hasMore && fans.size() > 0) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int offset = fans.size();
                    MyFansListPresenter.this.loadPage(offset, pageSize);
                }
            }, 500);
        }
    }

    @Override
    public void loadData() {
        loading = true;
        request = new FansListRequest(offset, pageSize);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                fans.clear();
                items.clear();
                FansListModel wrapModel = (FansListModel) data;
                if (wrapModel != null) {
                    List<FanModel> remoteList = wrapModel.getFans();
                    if (remoteList!=null&&remoteList.size()>0){
                        fragment.setBlankVisible(false);
                        if (remoteList.size()<pageSize){
                            hasMore = false;
                        }else{
                            hasMore = true;
                        }
                        fans.addAll(remoteList);
                        headModel = new FocusOrFansListHeadModel();
                        // The header shows the total fan count from the response, not the size of
                        // this page.
                        headModel.setCount(wrapModel.getFansCount());
                        items.add(new MyAttentionHeaderViewHolderItem(headModel));
                        for (FanModel model:remoteList){
                            items.add(new MyFanViewHolderItem(model));
                        }
                        adapter.notifyDataSetChanged();
                        updateFooter();
                    }else{
                        hasMore = false;
                        // fans was cleared above, so an empty response shows the blank view and
                        // sets footer type 0.
                        if (fans.size()==0){
                            items.clear();
                            fragment.setBlankVisible(true);
                            adapter.setFooterType(0);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                DialogUtil.dismissLoadingDialog();
            }
            @Override
            public void onError(int code, String rawMessage) {
                loading = false;
                Logger.logVerbose(rawMessage);
                ToastUtil.showToast(R.string.http_error);
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void refresh() {
        loading = true;
        request = new FansListRequest(offset, pageSize);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                fans.clear();
                items.clear();
                FansListModel wrapModel = (FansListModel) data;
                if (wrapModel != null) {
                    List<FanModel> remoteList = wrapModel.getFans();
                    if (remoteList!=null&&remoteList.size()>0){
                        fragment.setBlankVisible(false);
                        if (remoteList.size()<pageSize){
                            hasMore = false;
                        }else{
                            hasMore = true;
                        }
                        fans.addAll(remoteList);
                        headModel = new FocusOrFansListHeadModel();
                        headModel.setCount(wrapModel.getFansCount());
                        items.add(new MyAttentionHeaderViewHolderItem(headModel));
                        for (FanModel model:remoteList){
                            items.add(new MyFanViewHolderItem(model));
                        }
                        adapter.notifyDataSetChanged();
                        updateFooter();
                    }else{
                        hasMore = false;
                        if (fans.size()==0){
                            items.clear();
                            fragment.setBlankVisible(true);
                            adapter.setFooterType(0);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                fragment.stopRefreshing();
            }
            @Override
            public void onError(int code, String rawMessage) {
                loading = false;
                fragment.stopRefreshing();
                Logger.logVerbose(rawMessage);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void onEventMainThread(EventNotifyFocusOrFansList event){
        // Only redraws; no data changes here.
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventRequestAddFocus event){
        // Finds the first row whose fan uid equals the uid of the event's focus model and copies
        // that model's interest state into it.
        for (RecyclerItem item:items){
            if (!(item instanceof MyFanViewHolderItem)){
                continue;
            }
            FanModel model = (FanModel) item.getDataModel();
            if (model.getUid().equals(event.getmFocusModel().getUid())){
                model.setInterestState(event.getmFocusModel().getInterestState());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Uses the same matching as the add handler; the new state comes from the event in both cases.
     */
    public void onEventMainThread(EventRequestRemoveFocus event){
        for (RecyclerItem item:items){
            if (!(item instanceof MyFanViewHolderItem)){
                continue;
            }
            FanModel model = (FanModel) item.getDataModel();
            if (model.getUid().equals(event.getmFocusModel().getUid())){
                model.setInterestState(event.getmFocusModel().getInterestState());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
