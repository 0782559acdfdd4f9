/*
 * Loads the hot circle list with one request and shows one card per circle, followed by a footer
 * that carries the circle count. setupAdapter must run before the response arrives, because the
 * callback writes into the items list and notifies the adapter it created. The circles field keeps
 * the model list the cards were built from. A JsEvent delivered on the main thread sends a join
 * request using the event name, and on success it marks the matching circle as joined and redraws
 * the list.
 */
package com.netease.gacha.module.discovery.presenter;

import android.util.SparseArray;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.discovery.activity.MoreHotCircleActivity;
import com.netease.gacha.module.discovery.model.HotCircleListModel;
import com.netease.gacha.module.discovery.model.HotCircleModel;
import com.netease.gacha.module.discovery.request.HotCircleListRequest;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotCircleCardViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryMoreHotFooterViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotCircleCardViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryMoreHotFooterViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MoreHotCirclePresenter extends BasePresenter<MoreHotCircleActivity> implements DiscoveryFollowContract {

    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(ViewItemType.ITEM_HOT_CIRCLE_INNER_CIRCLE, DiscoveryHotCircleCardViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_MORE_HOT_CIRCLE_FOOTER, DiscoveryMoreHotFooterViewHolder.class);
    }

    private LoadMoreAdapter adapter;
    private List<RecyclerItem> items;
    /**
     * Starts empty, so a join that succeeds before the list has loaded matches no circle.
     */
    private List<HotCircleModel> circles = new ArrayList<>();

    public MoreHotCirclePresenter(MoreHotCircleActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setupAdapter() {
        items = new ArrayList<>();
        // The adapter holds this items list, and addCircleItems later appends to the same list.
        adapter = new LoadMoreAdapter(target, viewHolderTypes, items);
        target.setAdapter(adapter);
        loadHotCircles();
    }

    public void loadHotCircles() {
        HotCircleListRequest request = new HotCircleListRequest();
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                HotCircleListModel model = (HotCircleListModel) data;
                // getList() must not be null, because addCircleItems reads its size.
                circles = model.getList();
                addCircleItems(model);
                adapter.notifyDataSetChanged();
            }

            // On error the list stays as it is, with no footer.
            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void addCircleItems(HotCircleListModel model) {
        List<HotCircleModel> circleModels = model.getList();
        int length = circleModels.size();
        DiscoveryHotCircleCardViewHolderItem item;
        for (int i = 0; i < length; i++) {
            HotCircleModel circle = circleModels.get(i);
            item = new DiscoveryHotCircleCardViewHolderItem(circle);
            items.add(item);
        }
        // The footer comes after the cards and receives the card count. With 4 circles, the list
        // holds 5 items.
        items.add(new DiscoveryMoreHotFooterViewHolderItem(length,ViewItemType.ITEM_MORE_HOT_CIRCLE_FOOTER));
    }

    public void onEventMainThread(final JsEvent event) {
        // The event name is used both as the circle id to join and as the key for finding the
        // circle to mark.
        AddCirclesRequest request = new AddCirclesRequest(new String[]{event.getName()});
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                int size = circles.size();
                HotCircleModel circle;
                for (int i = 0; i < size; i++) {
                    circle = circles.get(i);
                    // Only the first circle whose id equals the event name is marked, and the loop
                    // then stops.
                    if (!circle.getCircleId().equals(event.getName())) {
                        continue;
                    }
                    circle.setHasJoined(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

}
