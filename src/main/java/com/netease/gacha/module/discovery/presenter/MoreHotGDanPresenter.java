/*
 * Loads the hot list with one request. The first model becomes a full-width item, the rest
 * alternate between left and right half items, and a footer carrying the model count closes the
 * list. setupAdapter must run first, because the callback appends to the items list and notifies
 * the adapter created there. The loading flag is true while the request is in flight, and
 * isLoading reports it.
 */
package com.netease.gacha.module.discovery.presenter;

import android.util.SparseArray;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.discovery.activity.MoreHotGDanActivity;
import com.netease.gacha.module.discovery.model.HotGListModel;
import com.netease.gacha.module.discovery.request.HotGListRequest;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotGDanFullViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotGDanHalfViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryMoreHotFooterViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotGDanFullViewHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotGDanHalfLeftViewHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotGDanHalfRightViewHoderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryMoreHotFooterViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MoreHotGDanPresenter extends BasePresenter<MoreHotGDanActivity> implements DiscoveryCircleContract {

    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(ViewItemType.ITEM_HOT_G_DAN_FULL, DiscoveryHotGDanFullViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_G_DAN_HALF_LEFT, DiscoveryHotGDanHalfViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_G_DAN_HALF_RIGHT, DiscoveryHotGDanHalfViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_MORE_HOT_G_DAN_FOOTER, DiscoveryMoreHotFooterViewHolder.class);
    }

    private LoadMoreAdapter adapter;
    private List<RecyclerItem> items;
    private boolean loading;

    public MoreHotGDanPresenter(MoreHotGDanActivity activity) {
        super(activity);
    }

    public void setupAdapter() {
        items = new ArrayList<>();
        // The adapter holds this items list, and addGDanItems later appends to the same list.
        adapter = new LoadMoreAdapter(target, viewHolderTypes, items);
        target.setAdapter(adapter);
        loadHotGDan();
    }

    public void loadHotGDan() {
        // Set before sending and cleared in both callbacks.
        loading = true;
        HotGListRequest request = new HotGListRequest();
        request.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                // The response is cast to a list of models. A null list adds no items and no
                // footer, but the adapter is still notified.
                List<HotGListModel> models = (List<HotGListModel>) data;
                addGDanItems(models);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                loading = false;
            }
        });
    }

    private void addGDanItems(List<HotGListModel> models) {
        // Returns before the footer is added, so a null response leaves the list empty.
        if (models == null) {
            return;
        }
        int length = models.size();
        RecyclerItem item;
        for (int i = 0; i < length; i++) {
            HotGListModel gListModel = models.get(i);
            // Indices after 0 alternate by parity. With 5 models, index 0 is full width, 1 and 3
            // are left halves, and 2 and 4 are right halves.
            if (i == 0) {
                item = new DiscoveryHotGDanFullViewHoderItem(gListModel);
            } else if (i % 2 == 1) {
                item = new DiscoveryHotGDanHalfLeftViewHoderItem(gListModel);
            } else {
                item = new DiscoveryHotGDanHalfRightViewHoderItem(gListModel);
            }
            items.add(item);
        }
        // The footer gets the model count and its own view type.
        items.add(new DiscoveryMoreHotFooterViewHolderItem(length, ViewItemType.ITEM_MORE_HOT_G_DAN_FOOTER));
    }

    /**
     * Reports whether the request from loadHotGDan is still in flight. It is false before the
     * first call and after either callback.
     */
    public boolean isLoading() {
        return loading;
    }
}
