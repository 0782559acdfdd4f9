/*
 * Loads and shows the anonymous topic list page by page. init() hands the LoadMoreAdapter to the
 * view. loadData(true) first draws the page cached under anonymousTopicSquare and about 400 ms
 * later requests a fresh first page, while loadMore() fetches the page after lastEditTime. Every
 * response goes through updateList, which maps topics to typed rows in the items list shared with
 * the adapter and then calls finishLoading.
 */
package com.netease.gacha.module.topic.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.storage.KeyValueStorage;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.mvp.BasePresenter;
import com.netease.gacha.module.topic.AnonymousActivity;
import com.netease.gacha.module.topic.model.AnonymousTopicListModel;
import com.netease.gacha.module.topic.model.AnonymousTopicModel;
import com.netease.gacha.module.topic.request.AnonymousTopicListRequest;
import com.netease.gacha.module.topic.viewholder.AnonymousTopicMediaViewHolder;
import com.netease.gacha.module.topic.viewholder.AnonymousTopicMediasViewHolder;
import com.netease.gacha.module.topic.viewholder.AnonymousTopicMusicViewHolder;
import com.netease.gacha.module.topic.viewholder.AnonymousTopicNoMediaViewHolder;
import com.netease.gacha.module.topic.viewholder.item.AnonymousTopicViewHolderItem;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnonymousPresenter extends BasePresenter<AnonymousActivity> implements AnonymousListView {

    /**
     * Maps the view types chosen in updateList to holder classes; type 8 serves both single-image
     * and video topics.
     */
    private static SparseArray<Class> viewHolderClasses = new SparseArray<>();

    static {
        viewHolderClasses.put(8, AnonymousTopicMediaViewHolder.class);
        viewHolderClasses.put(9, AnonymousTopicMediasViewHolder.class);
        viewHolderClasses.put(10, AnonymousTopicNoMediaViewHolder.class);
        viewHolderClasses.put(7, AnonymousTopicMusicViewHolder.class);
    }

    /**
     * Paging cursor: -1 asks for the first page, each response replaces it with its own
     * lastEditTime, and a refresh resets it to -1.
     */
    private long lastEditTime = -1;
    private boolean hasMore = false;
    /**
     * Set only by loadMore and cleared by finishLoading or a failed load-more, so at most one
     * load-more request is in flight.
     */
    private boolean isLoading = false;
    private List<RecyclerItem> items;
    private LoadMoreAdapter adapter;
    private int[] colorTypes = new int[]{1, 2, 3, 2, 4, 2, 5, 2};
    private KeyValueStorage storage;
    private ArrayList<AnonymousTopicModel> topicModels;

    public AnonymousPresenter(AnonymousActivity activity) {
        super(activity);
        storage = KeyValueStorage.getInstance(view);
        items = new ArrayList<>();
        topicModels = new ArrayList<>();
        // The adapter keeps the same items list, so updateList edits it in place and then calls
        // notifyDataSetChanged.
        adapter = new LoadMoreAdapter(view, viewHolderClasses, items);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            // Show the cached list first, then refresh from the server
            final String data = storage.getString("anonymousTopicSquare");
            // With no cache the model is null, and updateList then only runs finishLoading.
            AnonymousTopicListModel model = data == null
                    ? null : JSONObject.parseObject(data, AnonymousTopicListModel.class);
            updateList(model, view.isRefreshing());
            // The fresh first page is requested about 400 ms after the cached one is drawn, and it
            // replaces the cached rows on success.
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestList(true);
                }
            }, 400L);
        } else {
            // A load during a pull-to-refresh counts as a refresh, so it resets the cursor and
            // replaces the list.
            requestList(view.isRefreshing());
        }
    }

    private void requestList(final boolean isRefresh) {
        if (isRefresh) {
            hasMore = false;
            lastEditTime = -1;
        }
        new AnonymousTopicListRequest(lastEditTime, 20).send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                AnonymousTopicListModel model = (AnonymousTopicListModel) data;
                updateList(model, isRefresh);
                if (isRefresh) {
                    // Only a refreshed first page is cached, so the cache never holds load-more
                    // pages.
                    storage.putString("anonymousTopicSquare", JSONObject.toJSONString(model));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed refresh only runs finishLoading, with no toast; a failed load-more
                // clears isLoading so it can run again, and shows a toast.
                if (isRefresh) {
                    finishLoading();
                } else {
                    isLoading = false;
                    ToastUtil.showToast(R.string.http_error);
                }
            }
        });
    }

    private void updateList(AnonymousTopicListModel model, boolean isRefresh) {
        if (model != null) {
            if (!TextUtils.isEmpty(model.getFunTxt())) {
                view.setSummary(model.getFunTxt());
            }
            // Taken even when the page has no topics, so the cursor still moves on.
            hasMore = model.isHasMore();
            lastEditTime = model.getLastEditTime();
            List<AnonymousTopicModel> topicList = model.getTopicList();
            // A null or empty page leaves the rows as they are, even on a refresh.
            if (topicList != null && topicList.size() > 0) {
                // Read before any clear, so colours continue from the earlier count: with 20 rows
                // shown, i = 2 picks colorTypes[(20 + 2) % 8] = colorTypes[6] = 5.
                int pos = items.size();
                if (isRefresh) {
                    topicModels.clear();
                    items.clear();
                }
                for (int i = 0; i < topicList.size(); i++) {
                    AnonymousTopicModel item = topicList.get(i);
                    AnonymousTopicViewHolderItem holderItem;
                    // Audio comes before every other media: a topic with audio and three images
                    // gets type 7.
                    if (item.getAudio() != null) {
                        holderItem = new AnonymousTopicViewHolderItem(item, 7);
                    } else if (item.getImgInfos() != null && item.getImgInfos().size() > 0) {
                        if (item.getImgInfos().size() == 1) {
                            holderItem = new AnonymousTopicViewHolderItem(item, 8);
                        } else {
                            holderItem = new AnonymousTopicViewHolderItem(item, 9);
                        }
                    } else if (item.getVideo() != null) {
                        holderItem = new AnonymousTopicViewHolderItem(item, 8);
                    } else {
                        holderItem = new AnonymousTopicViewHolderItem(item, 10);
                    }
                    if (holderItem != null) {
                        holderItem.setColorType(colorTypes[(pos + i) % 8]);
                        items.add(holderItem);
                    }
                }
                adapter.notifyDataSetChanged();
                // Stored after the rows; loadMore only checks that this list is non-empty.
                topicModels.addAll(topicList);
            }
        }
        finishLoading();
    }

    private void finishLoading() {
        isLoading = false;
        if (view.isRefreshing()) {
            view.setRefreshing(false);
            view.stopRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterAudioItems();
    }

    /**
     * Walks every row and unregisters from EventBus only the rows whose topic has audio.
     */
    private void unregisterAudioItems() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof AnonymousTopicViewHolderItem) {
                    AnonymousTopicViewHolderItem item = (AnonymousTopicViewHolderItem) items.get(i);
                    if (item.getDataModel() instanceof AnonymousTopicModel) {
                        AnonymousTopicModel model = (AnonymousTopicModel) item.getDataModel();
                        if (model.getAudio() != null) {
                            EventBus.getDefault().unregister(item);
                        }
                    }
                }
            }
        }
    }

    public void init() {
        view.setAdapter(adapter);
    }

    /**
     * Does nothing until a first page has stored topics, or while a load-more is pending; it does
     * not check hasMore, which hasMore() exposes to callers.
     */
    public void loadMore() {
        if (topicModels.size() > 0) {
            if (!isLoading) {
                isLoading = true;
                requestList(false);
            }
        }
    }
}
