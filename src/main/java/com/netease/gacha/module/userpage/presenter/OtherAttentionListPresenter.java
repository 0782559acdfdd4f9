/*
 * Pages through another user's interest list and feeds it into a load-more recycler adapter.
 * onCreate registers on the EventBus and builds the adapter over the shared items list; clear and
 * every page callback use that adapter, so onCreate has to run first, and onDestroy unregisters.
 * loadPage requests one page, appends the models to focusList and wrapped rows to items (plus a
 * header row when the offset is 0), and sets the footer from whether the page was full. search
 * asks for the next page after a 500 ms delay, using the size of focusList as the offset. The
 * event handlers update the row whose uid matches an event's model.
 */
package com.netease.gacha.module.userpage.presenter;

import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.userpage.activity.OtherAttentionListActivity;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FocusListModel;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.model.FocusOrFansListHeadModel;
import com.netease.gacha.module.userpage.request.OtherInterestListRequest;
import com.netease.gacha.module.userpage.viewholder.AttentionHeaderViewHolder;
import com.netease.gacha.module.userpage.viewholder.OtherAttentionViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.MyAttentionHeaderViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MyAttentionViewHolderItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 他人关注列表presenter
 */
public class OtherAttentionListPresenter extends BasePresenter<OtherAttentionListActivity> implements View.OnClickListener, CommentListContract {

    /**
     * Maps the adapter's view-type keys to view holder classes; it is static, so every instance of
     * this presenter shares it.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(11, OtherAttentionViewHolder.class);
        viewHolderTypes.put(13, AttentionHeaderViewHolder.class);
    }

    /**
     * The adapter reads these rows by reference, so the list changes on screen by appending or
     * clearing here and then notifying the adapter.
     */
    private List<RecyclerItem> items = new ArrayList<>();
    private LoadMoreAdapter loadMoreAdapter;
    private FocusOrFansListHeadModel headModel;
    private boolean hasMore = false;
    private boolean loading = false;
    private int pageOffset = 0;
    /**
     * Used as the request length in search and as the threshold each response is compared against
     * to set hasMore.
     */
    private int pageSize = 10;

    public OtherAttentionListPresenter(OtherAttentionListActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        // The adapter is given this same items list, so items must never be reassigned after this
        // point.
        loadMoreAdapter = new LoadMoreAdapter(activity, viewHolderTypes, items);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void clear() {
        // Attaches the adapter to the activity's list; if onCreate has not run yet, a null adapter
        // is passed.
        activity.setAdapter(loadMoreAdapter);
    }


    /**
     * Holds every model received so far; its size is the offset that search requests next.
     */
    protected List<FocusModel> focusList = new LinkedList<>();
    private ApiRequest request;


    @Override
    public void loadPage(String accountKey, final int offset, int length) {
        this.request = new OtherInterestListRequest(accountKey, offset, length);
        this.request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                // Done first so the load-more spinner stops on every success path, including the
                // one where the model is null.
                activity.setLoadingMore(false);
                FocusListModel model = (FocusListModel) responseObject;
                if (model != null) {
                    List<FocusModel> tempList = model.getInterests();
                    if (tempList != null && tempList.size() > 0) {
                        activity.setBlankVisible(false);
                        // A short page ends paging. With pageSize 10, a response of 7 entries sets
                        // hasMore to false and one of 10 sets it to true, so the footer keeps
                        // offering more.
                        if (tempList.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        focusList.addAll(tempList);
                        // the header is only added with the first page
                        if (offset == 0) {
                            headModel = new FocusOrFansListHeadModel();
                            headModel.setCount(model.getInterestCount());
                            items.add(new MyAttentionHeaderViewHolderItem(headModel));
                        }
                        if (tempList != null && tempList.size() > 0) {
                            for (FocusModel focusModel:tempList) {
                                items.add(new MyAttentionViewHolderItem(focusModel));
                            }
                        }
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        loadMoreAdapter.setFooterType(1);
                    } else {
                        loadMoreAdapter.setFooterType(0);
                    }
                    // Nothing has arrived across all pages so far, so any rows are dropped and the
                    // blank view is shown instead of an empty list.
                    if (focusList.size() == 0) {
                        hasMore = false;
                        items.clear();
                        activity.setBlankVisible(true);
                    }
                    // Redraws only after both the header and the entry rows have been appended, so
                    // the whole page appears in one refresh.
                    loadMoreAdapter.notifyDataSetChanged(activity.getRecyclerView());
                    DialogUtil.dismissLoadingDialog();
                } else {
                    loadMoreAdapter.setFooterType(0);
                    loadMoreAdapter.notifyDataSetChanged(activity.getRecyclerView());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the spinner stops and an error toast appears; items, hasMore and the
                // footer stay as they were, so the next search asks for the same offset again.
                activity.setLoadingMore(false);
                Logger.logVerbose(msg);
                ToastUtil.showToast(R.string.http_error);
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void search(final String accountKey) {
        // No request once a page has reported the end. Nothing is sent while focusList is empty,
        // so the first page has to come from loadPage.
        if (!hasMore) {
            return;
        }
        if (focusList.size() > 0) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override public void run() {
                    // The offset is read when the delayed task runs, not when search is called.
                    // After two pages of 10 it is 20.
                    int offset = focusList.size();
                    int length = pageSize;
                    loadPage(accountKey, offset, length);
                }
            }, 500);
        }
    }

    /**
     * Redraws every row without changing the data, for models that were edited elsewhere.
     */
    public void onEventMainThread(EventNotifyFocusOrFansList eventNotifyFocusOrFansList) {
        loadMoreAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventRequestAddFocus eventRequestAddFocus) {
        // Scans items in a straight line. Only entry rows carry a FocusModel, and only the first
        // row with a matching uid is updated before the loop stops.
        for (RecyclerItem item: items) {
            if (item instanceof MyAttentionViewHolderItem) {
                FocusModel focusModel = (FocusModel)item.getDataModel();
                if (focusModel.getUid().equals(eventRequestAddFocus.getmFocusModel().getUid())) {
                    focusModel.setInterestState(eventRequestAddFocus.getmFocusModel().getInterestState());
                    loadMoreAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * Same scan as for add events, copying the interest state from the removal event's model.
     */
    public void onEventMainThread(EventRequestRemoveFocus eventRequestRemoveFocus) {
        for (RecyclerItem item: items) {
            if (item instanceof MyAttentionViewHolderItem) {
                FocusModel focusModel = (FocusModel)item.getDataModel();
                if (focusModel.getUid().equals(eventRequestRemoveFocus.getmFocusModel().getUid())) {
                    focusModel.setInterestState(eventRequestRemoveFocus.getmFocusModel().getInterestState());
                    loadMoreAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
