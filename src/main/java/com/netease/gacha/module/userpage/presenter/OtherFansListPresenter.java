/*
 * Loads another user's fan list into a load-more adapter, with three request paths sharing one
 * items list and one fanList. unfollow and block both clear the lists and fetch the first page at
 * pageOffset, adding a header row that carries the total fan count and showing the blank view when
 * nothing comes back; block also stops the pull-to-refresh indicator when the response arrives.
 * follow waits 500 ms and then calls loadPage with the size of fanList as the offset, and loadPage
 * appends entry rows with no header. onCreate must run before any of these because they all use
 * loadMoreAdapter, and the EventBus handlers update the rows whose uid matches an add or remove
 * event.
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
import com.netease.gacha.module.userpage.activity.OtherFansListActivity;
import com.netease.gacha.module.userpage.model.EventNotifyFocusOrFansList;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FanModel;
import com.netease.gacha.module.userpage.model.FansListModel;
import com.netease.gacha.module.userpage.model.FocusOrFansListHeadModel;
import com.netease.gacha.module.userpage.request.OtherFansListRequest;
import com.netease.gacha.module.userpage.viewholder.FunsHeaderViewHolder;
import com.netease.gacha.module.userpage.viewholder.OtherFanViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.MyAttentionHeaderViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MyFanViewHolderItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 他人粉丝列表presenter
 */
public class OtherFansListPresenter extends BasePresenter<OtherFansListActivity> implements View.OnClickListener, ShareContract {
    /**
     * Rows in display order: a header at index 0 when a first page had entries, then one row per
     * fan.
     */
    private List<RecyclerItem> items = new ArrayList<>();
    private LoadMoreAdapter loadMoreAdapter;
    private FocusOrFansListHeadModel headModel;
    /**
     * Used both as the requested page length and as the threshold for hasMore.
     */
    private int pageSize = 10;
    /**
     * The offset for the first-page requests in unfollow and block; nothing here changes it, so
     * those requests start from 0.
     */
    private int pageOffset = 0;
    /**
     * Only responses set this. It stays false until a page of pageSize entries arrives, so follow
     * does nothing before that.
     */
    private boolean hasMore = false;
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        // Maps the adapter's view-type keys to holder classes and is shared by every instance.
        viewHolderTypes.put(12, OtherFanViewHolder.class);
        viewHolderTypes.put(13, FunsHeaderViewHolder.class);
    }

    public OtherFansListPresenter(OtherFansListActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        // The adapter reads items by reference, so items must keep the same list object.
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
    public void reset() {
        // Attaches the adapter to the activity's list; onCreate must have run first.
        activity.setAdapter(loadMoreAdapter);
    }


    /**
     * Holds every fan received; its size is the next offset that follow requests.
     */
    protected List<FanModel> fanList = new LinkedList<>();
    private ApiRequest request;

    public void loadPage(String accountKey, int offset, int length) {
        // The refresh indicator is stopped when the request is sent, not when the answer arrives.
        activity.stopRefresh();
        request = new OtherFansListRequest(accountKey, offset, length);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                FansListModel model = (FansListModel) responseObject;
                if (model != null) {
                    List<FanModel> tempList = model.getFans();
                    if (tempList != null && tempList.size() > 0) {
                        // With pageSize 10, a page of 10 fans sets hasMore to true and a page of 4
                        // sets it to false.
                        if (tempList.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        fanList.addAll(tempList);
                        // No header row is added here; appended pages extend the list under the
                        // header that unfollow or block added.
                        for (FanModel fanModel : tempList) {
                            items.add(new MyFanViewHolderItem(fanModel));
                        }
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        loadMoreAdapter.setFooterType(1);
                    } else {
                        loadMoreAdapter.setFooterType(0);
                    }
                    // When the model is null, the footer and the view are left as they were.
                    loadMoreAdapter.notifyDataSetChanged(activity.getRecyclerView());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors leave fanList, items and hasMore untouched, so the next follow requests
                // the same offset again.
                Logger.logVerbose(msg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override
    public void follow(final String accountKey) {
        if (!hasMore) {
            return;
        }
        if (fanList.size() > 0) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override public void run() {
                    // Read when the task runs. After pages of 10 and 10 fans the next request
                    // starts at 20.
                    int offset = fanList.size();
                    int length = pageSize;
                    loadPage(accountKey, offset, length);
                }
            }, 500);
        }
    }

    @Override
    public void unfollow(final String accountKey) {
        // Both lists are emptied before sending, so the old rows are gone from the data while the
        // request is pending; the view only redraws on success.
        fanList.clear();
        items.clear();
        request = new OtherFansListRequest(accountKey, pageOffset, pageSize);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                FansListModel model = (FansListModel) responseObject;
                if (model != null) {
                    List<FanModel> tempList = model.getFans();
                    if (tempList != null && tempList.size() > 0) {
                        if (tempList.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        fanList.addAll(tempList);
                        // The header shows the response's total fan count, not the number of
                        // entries in this page.
                        headModel = new FocusOrFansListHeadModel();
                        headModel.setCount(model.getFansCount());
                        items.add(new MyAttentionHeaderViewHolderItem(headModel));
                        for (FanModel fanModel : tempList) {
                            items.add(new MyFanViewHolderItem(fanModel));
                        }
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        loadMoreAdapter.setFooterType(1);
                    } else {
                        loadMoreAdapter.setFooterType(0);
                    }
                    // When nothing was received, the rows are dropped and the blank view is shown.
                    if (fanList.size() == 0) {
                        hasMore = false;
                        items.clear();
                        activity.setBlankVisible(true);
                    }
                    loadMoreAdapter.notifyDataSetChanged(activity.getRecyclerView());
                    DialogUtil.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The lists stay empty because they were cleared before sending; only the toast
                // and the dialog dismissal happen here.
                Logger.logVerbose(msg);
                ToastUtil.showToast(R.string.http_error);
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void block(final String accountKey) {
        fanList.clear();
        items.clear();
        // Sends the same first-page request as unfollow. It differs by hiding the blank view when
        // entries arrive and by stopping the refresh indicator on both outcomes instead of
        // dismissing the loading dialog.
        request = new OtherFansListRequest(accountKey, pageOffset, pageSize);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                FansListModel model = (FansListModel) responseObject;
                if (model != null) {
                    List<FanModel> tempList = model.getFans();
                    if (tempList != null && tempList.size() > 0) {
                        activity.setBlankVisible(false);
                        if (tempList.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        fanList.addAll(tempList);
                        headModel = new FocusOrFansListHeadModel();
                        headModel.setCount(model.getFansCount());
                        items.add(new MyAttentionHeaderViewHolderItem(headModel));
                        for (FanModel fanModel : tempList) {
                            items.add(new MyFanViewHolderItem(fanModel));
                        }
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        loadMoreAdapter.setFooterType(1);
                    } else {
                        loadMoreAdapter.setFooterType(0);
                    }
                    if (fanList.size() == 0) {
                        hasMore = false;
                        items.clear();
                        activity.setBlankVisible(true);
                    }
                    loadMoreAdapter.notifyDataSetChanged(activity.getRecyclerView());
                }
                // This runs even when the model is null, so the refresh indicator stops on every
                // successful response.
                activity.stopRefresh();
            }

            @Override
            public void onError(int code, String msg) {
                activity.stopRefresh();
                Logger.logVerbose(msg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    public void onEventMainThread(EventNotifyFocusOrFansList eventNotifyFocusOrFansList) {
        loadMoreAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventRequestAddFocus eventRequestAddFocus) {
        // Scans only fan rows and updates the first one whose uid matches the event's model, then
        // stops.
        for (RecyclerItem item : items) {
            if (item instanceof MyFanViewHolderItem) {
                FanModel fanModel = (FanModel) item.getDataModel();
                if (fanModel.getUid().equals(eventRequestAddFocus.getmFocusModel().getUid())) {
                    fanModel.setInterestState(eventRequestAddFocus.getmFocusModel().getInterestState());
                    loadMoreAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Same scan as for add events, taking the interest state from the removal event's model.
     */
    public void onEventMainThread(EventRequestRemoveFocus eventRequestRemoveFocus) {
        for (RecyclerItem item : items) {
            if (item instanceof MyFanViewHolderItem) {
                FanModel fanModel = (FanModel) item.getDataModel();
                if (fanModel.getUid().equals(eventRequestRemoveFocus.getmFocusModel().getUid())) {
                    fanModel.setInterestState(eventRequestRemoveFocus.getmFocusModel().getInterestState());
                    loadMoreAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
