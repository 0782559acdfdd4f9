/*
 * Runs a paged list of entries fetched by InterestListRequest and shown by
 * MyAttentionListFragment. onCreate registers on the event bus and builds a LoadMoreAdapter over
 * the shared items list. onAttach binds the adapter and fetches the first page, and reload fetches
 * later pages, using the number of models already held as the offset. Each successful page appends
 * to focusList and items; when the offset is 0, a header item carrying the server's total count is
 * placed first. Event-bus handlers remove a model, add one to the top or adjust the header count,
 * rebuilding items from focusList.
 */
package com.netease.gacha.module.userpage.presenter;

import android.os.Handler;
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
import com.netease.gacha.module.userpage.activity.MyAttentionListFragment;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestChangeFocusState;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FocusListModel;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.model.FocusOrFansListHeadModel;
import com.netease.gacha.module.userpage.request.InterestListRequest;
import com.netease.gacha.module.userpage.viewholder.AttentionHeaderViewHolder;
import com.netease.gacha.module.userpage.viewholder.MyAttentionViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.MyAttentionHeaderViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MyAttentionViewHolderItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyAttentionPresenter extends BasePresenter<MyAttentionListFragment> implements ListContract, View.OnClickListener {
    /**
     * 存储该列表下每种显示格式所对应的ViewHolder
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<Class>();

    static {
        viewHolderTypes.put(11, MyAttentionViewHolder.class);
        viewHolderTypes.put(13, AttentionHeaderViewHolder.class);
    }

    /**
     * 存储列表显示的item
     */
    private List<RecyclerItem> items = new ArrayList<>();
    private LoadMoreAdapter loadMoreAdapter;
    private ApiRequest request;
    private FocusOrFansListHeadModel headModel;

    /**
     * True only when the last page came back full (its size reached pageSize); reload does nothing
     * while it is false.
     */
    private boolean hasMore = false;
    /**
     * Set by loadMore and reload before they request and cleared in both callbacks, so a second
     * page request is not started while one is in flight.
     */
    private boolean loading = false;
    private int pageSize = 10;
    /**
     * Nothing here changes this value, so onAttach and loadMore always ask for offset 0, which
     * makes the callback rebuild items from the header.
     */
    private int pageOffset = 0;
    /**
     * Models received so far; its size is the offset that reload asks for next.
     */
    protected List<FocusModel> focusList = new LinkedList<>();

    /**
     * Posts the delayed footer update; it is nulled in onDestroy, which is how updateFooterState
     * knows to stop scheduling.
     */
    private Handler handler = new Handler();


    public MyAttentionPresenter(MyAttentionListFragment view) {
        super(view);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        // The adapter reads the same items list, so every change to items below must be followed
        // by a notify call to show up.
        loadMoreAdapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Passing null drops every pending footer runnable, so none touches the view after
            // teardown.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onAttach() {
        view.setAdapter(loadMoreAdapter);
        requestFocusList(pageOffset, pageSize);
    }

    @Override
    public void loadMore() {
        if (!loading) {
            // Emptying focusList before requesting offset 0 lets the fresh page replace the old
            // models; the offset-0 branch of the callback clears items as well.
            focusList.clear();
            loading = true;
            requestFocusList(pageOffset, pageSize);
        }
        // This runs even when a request is already in flight.
        loadMoreAdapter.setFooterType(0);
    }

    /**
     * The offset is final because the callback reads it to decide whether to rebuild the header.
     */
    public void requestFocusList(final int offset, int size) {
        request = new InterestListRequest(offset, size);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                FocusListModel focusListModel = (FocusListModel) response;
                if (focusListModel != null) {
                    List<FocusModel> interests = focusListModel.getInterests();
                    if (interests != null && interests.size() > 0) {
                        view.setEmptyViewVisible(false);
                        // Example: with pageSize 10, a first page of 10 leaves hasMore true and
                        // the next reload asks from offset 10; a second page of 7 sets hasMore
                        // false and paging ends.
                        if (interests.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        focusList.addAll(interests);
                        // Only the first page rebuilds items and the header; later pages append
                        // below the existing rows.
                        if (offset == 0) {
                            items.clear();
                            headModel = new FocusOrFansListHeadModel();
                            headModel.setCount(focusListModel.getInterestCount());
                            items.add(new MyAttentionHeaderViewHolderItem(headModel));
                        }
                        for (FocusModel model : interests) {
                            items.add(new MyAttentionViewHolderItem(model));
                        }
                        loadMoreAdapter.notifyDataSetChanged(view.getRecyclerView());
                        updateFooterState();
                    } else {
                        hasMore = false;
                        // An empty reply with nothing held switches to the empty view; an empty
                        // later page keeps the rows already shown.
                        if (focusList.size() == 0) {
                            items.clear();
                            view.setEmptyViewVisible(true);
                        }
                        loadMoreAdapter.setFooterType(0);
                    }
                    DialogUtil.dismissLoadingDialog();
                    loading = false;
                    view.stopRefresh();
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.logVerbose(message);
                ToastUtil.showToast(R.string.http_error);
                DialogUtil.dismissLoadingDialog();
                loading = false;
                view.stopRefresh();
            }
        });
    }

    @Override
    public void reload() {
        // Requires being idle, a full previous page and at least one held model.
        if (!loading && hasMore) {
            if (focusList.size() > 0) {
                loading = true;
                MainThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is read when the runnable runs, so models that events add or
                        // remove during the 500 ms delay change where the next page starts.
                        int offset = focusList.size();
                        requestFocusList(offset, pageSize);
                    }
                }, 500);
            }
        }
    }

    /**
     * 根据是否可滚动状态来更改加载更多是否可显示的状态
     */
    private void updateFooterState() {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Type 2 marks the end of the list and type 1 means more can load, but type 0
                // overrides both below when the content is shorter than the screen height minus
                // 130 dp.
                if (!hasMore) {
                    loadMoreAdapter.setFooterTypeAsy(2);
                } else {
                    loadMoreAdapter.setFooterTypeAsy(1);
                }
                if (RecyclerUtils.exceedsHeight(view.getRecyclerView(), ScreenUtil.screenHeight - ScreenUtil.dpToPx(130f))) {
                    view.setBottomFootVisible(false);
                } else {
                    view.setBottomFootVisible(true);
                    loadMoreAdapter.setFooterTypeAsy(0);
                }
                loadMoreAdapter.notifyDataSetChanged();

            }
        }, 500);

    }

    /**
     * Requires headModel to be non-null, which the event handler checks. The header sits at
     * position 0, so a last visible position equal to focusList.size() means the bottom row is on
     * screen. Example: after removing one of 10 held models, a last visible position of 9 with
     * hasMore true triggers reload to fill the gap.
     */
    public void removeFocusItem(FocusModel model) {
        focusList.remove(model);
        items.clear();
        int count = headModel.getCount() - 1;
        headModel.setCount(count);
        items.add(new MyAttentionHeaderViewHolderItem(headModel));
        for (FocusModel it : focusList) {
            items.add(new MyAttentionViewHolderItem(it));
        }
        loadMoreAdapter.notifyDataSetChanged();
        if (view.getLastVisiblePosition() == focusList.size() && hasMore == true) {
            reload();
        }
    }

    /**
     * 接收事件总线的事件
     */
    public void onEventMainThread(EventRequestRemoveFocus event) {
        // Ignored until the first page has created headModel.
        if (headModel == null) {
            return;
        }
        removeFocusItem(event.getmFocusModel());
    }

    public void onEventMainThread(EventRequestChangeFocusState event) {
        if (headModel == null) {
            return;
        }
        int count;
        // Only the header count changes; any type other than "remove" counts as an addition.
        if (event.getType().equals("remove")) {
            count = headModel.getCount() - 1;
        } else {
            count = headModel.getCount() + 1;
        }
        headModel.setCount(count);
        loadMoreAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventRequestAddFocus event) {
        addFocusItemToTop(event.getmFocusModel());
    }

    //实时添加新的关注的item到第一位
    public void addFocusItemToTop(FocusModel model) {
        // Removing first (by equals) keeps an already held model from appearing twice. The header
        // then shows the held size rather than the server total: with 10 held, a new model makes
        // it 11, while a re-added one keeps it at 10.
        focusList.remove(model);
        focusList.add(0, model);
        items.clear();
        int size = focusList.size();
        if (headModel == null) {
            headModel = new FocusOrFansListHeadModel();
        }
        headModel.setCount(size);
        items.add(new MyAttentionHeaderViewHolderItem(headModel));
        for (FocusModel it : focusList) {
            items.add(new MyAttentionViewHolderItem(it));
        }
        loadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
}
