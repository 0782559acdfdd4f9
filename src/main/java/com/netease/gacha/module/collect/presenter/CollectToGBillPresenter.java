/*
 * Drives the screen that adds a post to one of the user's bills. onCreate registers on EventBus
 * and builds the adapter over the shared items list, and initPresenter hands that adapter to the
 * activity, so onCreate must run first. loadBills fetches the bills, marks one as selected and
 * fills items. Selection events then keep exactly one bill selected and update selectedBillId.
 * collectToBill sends the post to that bill.
 */
package com.netease.gacha.module.collect.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.collect.activity.CollectToGBillActivity;
import com.netease.gacha.module.collect.model.CollectBillModel;
import com.netease.gacha.module.collect.model.EventNotifyCollectList;
import com.netease.gacha.module.collect.model.EventRefreshFavouriteStatus;
import com.netease.gacha.module.collect.model.EventRequestRefreshCollect;
import com.netease.gacha.module.collect.request.AddToCollectRequest;
import com.netease.gacha.module.collect.request.CollectPopInfoRequest;
import com.netease.gacha.module.collect.viewholder.CollectToGBillListViewHolder;
import com.netease.gacha.module.collect.viewholder.items.CollectToBillListViewHolderItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CollectToGBillPresenter extends BasePresenter<CollectToGBillActivity> implements CollectToGBillView {

    private ApiRequest loadBillsCall;
    private ApiRequest saveBillCall;
    /**
     * Static and filled once in the static block, so every presenter instance gives its adapter
     * the same view type map.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();// view holder类型
    /**
     * Shared with the adapter, which is built over this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<RecyclerItem> items = new ArrayList<>();// 列表项
    private MultiTypeAdapter adapter;
    /**
     * Set on load and on each selection event; collectToBill sends it as the target bill, and it
     * stays null if no bill has loaded yet.
     */
    private String selectedBillId;
    List<CollectBillModel> bills = new LinkedList<>();

    static {
        viewHolderTypes.put(18, CollectToGBillListViewHolder.class);
    }
    /**
     * Counts items across loads; only the list-refresh event handler resets it to zero, and the
     * first item gets selected only in a pass where the count reaches 1.
     */
    private int processedCount = 0;
    public CollectToGBillPresenter(CollectToGBillActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        // Registration pairs with the unregister in onDestroy; the onEventMainThread methods below
        // receive events only while registered.
        EventBus.getDefault().register(this);
        adapter = new MultiTypeAdapter(activity, viewHolderTypes, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initPresenter() {
        activity.setAdapter(adapter);
    }

    @Override
    public void loadBills() {
        loadBillsCall = new CollectPopInfoRequest();

        loadBillsCall.executeWithLoading(new ResultCallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                // The response entity is cast straight to the bill list and replaces the previous
                // one.
                CollectToGBillPresenter.this.bills = (List<CollectBillModel>) responseEntity;
                // Computed before the null check, so a null response reports 0 to the activity's
                // add-entry update.
                int size = bills != null ? bills.size() : 0;
                if (CollectToGBillPresenter.this.bills != null && bills.size() >= 0) {
                    items.clear();
                    for (CollectBillModel collectBillModel : CollectToGBillPresenter.this.bills) {
                        processedCount++;
                        // For example, with the counter at 0 and bills A, B, C: A gets count 1 and
                        // is selected, while B and C are deselected.
                        if (processedCount == 1) {
                            collectBillModel.setIsSelected(true);
                            selectedBillId = collectBillModel.getId();
                            // Passes the first bill's isPrivate value to the activity's setPublic,
                            // the same call the selection handler makes.
                            activity.setPublic(collectBillModel.isPrivate());
                        }else {
                            collectBillModel.setIsSelected(false);
                        }
                        items.add(new CollectToBillListViewHolderItem(collectBillModel));

                    }
                    // One notify after the whole loop, since the adapter reads the shared items
                    // list.
                    adapter.notifyDataSetChanged();
                    activity.updateAddCollectEntry(size);
                }
                DialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Logger.logVerbose(errorDesc);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override
    public void collectToBill(final String postId,String comment,boolean isSync) {
        String fromType = AppSettings.getPageFrom();
        // The page-from value read here is cleared only on success, so a failed call leaves it for
        // a retry.
        saveBillCall = new AddToCollectRequest(postId, selectedBillId, comment, isSync, fromType);
        saveBillCall.execute(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showSuccessToast(ResourceUtil.getString(R.string.collect_success));
                // Tells other screens this post is now a favourite, before this screen closes.
                EventBus.getDefault().post(new EventRefreshFavouriteStatus(true,postId));
                activity.finish();
                AppSettings.clearPageFrom();
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Logger.logVerbose(errorDesc);
                // Only codes 201 and 400 show a toast; any other failure is only logged.
                switch (errorCode) {
                    case 201:
                        ToastUtil.showErrorToast(ResourceUtil.getString(R.string.collect_repeat));
                        break;
                    case 400:
                        ToastUtil.showErrorToast(ResourceUtil.getString(R.string.collect_failed));
                        break;
                }
            }
        });
    }

    /**
     * Posted when a bill is created elsewhere; the counter reset makes the reload select the first
     * bill again.
     */
    public void onEventMainThread(EventNotifyCollectList eventNotifyCollectList) {
        processedCount = 0;
        loadBills();
    }

    /**
     * 更新选中状态
     */
    public void onEventMainThread(EventRequestRefreshCollect eventSelectBill) {
        // Example: with items A, B, C and an event for B marked selected, A and C become
        // unselected, B selected, and selectedBillId becomes B.
        for (RecyclerItem recyclerItem : items) {
            if (recyclerItem instanceof CollectToBillListViewHolderItem) {
                CollectBillModel collectBillModel = (CollectBillModel) recyclerItem.getDataModel();
                if (collectBillModel.getId().equals(eventSelectBill.getmCollectBillModel().getId())) {// 选中项只有一个
                    collectBillModel.setIsSelected(eventSelectBill.getmCollectBillModel().isSelected());
                    // Updated whenever the ids match, even if the event carries an unselected
                    // flag.
                    selectedBillId = collectBillModel.getId();
                    activity.setPublic(collectBillModel.isPrivate());
                }else {
                    collectBillModel.setIsSelected(false);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

}
