/*
 * Shows the series a user subscribes to, two per row. `loadSubscribes` pages through the server by
 * numeric offset, and `appendSubscribes` pairs each page into rows followed by a spacer and a
 * footer. An EventBus handler registered between `onCreate` and `onDestroy` answers removal
 * requests with a confirm dialog. On confirm, `unsubscribe` runs, posts subscription and
 * title-count events, and refreshes the list.
 */
package com.netease.gacha.module.userpage.tab.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.loadmore.LoadCompleteItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreItem;
import com.netease.gacha.module.mycircles.request.SubscribeSerialRequest;
import com.netease.gacha.module.postdetail.model.EventSubscribe;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.userpage.model.ContentSpacerModel;
import com.netease.gacha.module.userpage.model.ContentSubscribeModel;
import com.netease.gacha.module.userpage.model.RemoveSubscribeEventModel;
import com.netease.gacha.module.userpage.model.TitleCountChangedEventModel;
import com.netease.gacha.module.userpage.request.SubscribedSerialsRequest;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;
import com.netease.gacha.module.userpage.tab.TabSubscribeFragment;
import com.netease.gacha.module.userpage.viewholder.item.ContentSubscribeViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.My0SubscribeViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.SpacerViewHolderItem;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class SubscribeTabPresenter extends TabBasePresenter<TabSubscribeFragment> implements TabPresenter {

    /**
     * Every series loaded since the last `refresh`; its size becomes the offset of the next
     * request.
     */
    protected List<SeriesContentModel> subscribes = new LinkedList<>();
    protected int loadedCount;
    /**
     * Becomes true once any loaded series reports a recent unread item, and is reset only by
     * `refresh`.
     */
    protected boolean hasUnread = false;

    public SubscribeTabPresenter(TabSubscribeFragment fragment) {
        super(fragment);
        dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        dialogBuilder.setTitle(fragment.getResources().getString(R.string.remove_subscribe_dialog_title));
        dialogBuilder.setMessage(fragment.getResources().getString(R.string.remove_subscribe_dialog_message));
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

    @Override
    public void refresh(final LoadCallback callback) {
        super.refresh(callback);
        // Clearing `subscribes` and zeroing the offset makes the next response count as the first
        // page, which rebuilds the rows from a leading spacer.
        subscribes.clear();
        loadedCount = 0;
        isLastPage = false;
        hasUnread = false;
        TabBaseFragment.loadingMore = true;
        loadSubscribes(userInfo.getUid(), loadedCount, callback);
    }

    @Override
    public void loadMore(final LoadCallback callback) {
        if (!isLastPage) {
            loadSubscribes(userInfo.getUid(), loadedCount, callback);
        } else {
            callback.onLoadComplete(false);
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Requests 10 series from `offset`. A page shorter than 10 marks the last page, so an exactly
     * full final page costs one more empty request. The first page replaces all rows with a spacer
     * of `startPage` height. Errors only complete the callback and leave paging state as it was.
     */
    private void loadSubscribes(String uid, int offset, final LoadCallback callback) {
        SubscribedSerialsRequest request = new SubscribedSerialsRequest(uid, offset, 10);
        request.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<SeriesContentModel> models = (List<SeriesContentModel>) result;
                if (models.size() < 10) {
                    isLastPage = true;
                }

                if (subscribes.isEmpty()) {
                    items.clear();
                    items.add(new SpacerViewHolderItem(new ContentSpacerModel(startPage)));
                }
                subscribes.addAll(models);
                appendSubscribes(models);
                if (callback != null) {
                    callback.onLoadComplete(false);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                switch (errorCode) {
                    case 400:
                        ToastUtil.showErrorToast(R.string.http_error);
                        break;
                }

                if (callback != null) {
                    callback.onLoadComplete(false);
                }
            }
        });
    }

    private void unsubscribe(final int index, final String serialsId) {
        SubscribeSerialRequest subscribeRequest = new SubscribeSerialRequest(serialsId, false);
        subscribeRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Other listeners learn of the unsubscription; the title event carries 1 where
                // post deletion sends 0.
                EventSubscribe subscribe = new EventSubscribe(serialsId, false, true);
                EventBus.getDefault()
                        .post(subscribe);

                TitleCountChangedEventModel event = new TitleCountChangedEventModel(1);
                EventBus.getDefault()
                        .post(event);

                refresh(new LoadCallback() {
                    @Override
                    public void onLoadComplete(boolean hasContent) {
                        TabBaseFragment.loadingMore = hasContent;
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtil.showErrorToast(R.string.http_error);
            }
        });
    }

    /**
     * Drops a trailing `LoadMoreItem`, then pairs the page's series. For 7 series, rows 0–2 hold
     * (0,1), (2,3) and (4,5), and row 3 holds series 6 alone: the one-argument form if it is the
     * only series loaded, otherwise with a null partner. Pair indices restart at 0 on each page.
     * No series at all gives the empty-state row.
     */
    private void appendSubscribes(List<SeriesContentModel> list) {
        if (items.get(items.size() - 1) instanceof LoadMoreItem) {
            items.remove(items.size() - 1);
        }
        int nums = list.size();
        loadedCount = subscribes.size();

        if (loadedCount > 0) {
            for (int i = 0; i < nums / 2; i++) {
                ContentSubscribeModel model = new ContentSubscribeModel(i, list.get(2 * i), list.get(2 * i + 1));
                items.add(new ContentSubscribeViewHolderItem(model));
                if (list.get(2 * i)
                        .isUnreadRecently() || list.get(2 * i + 1)
                                .isUnreadRecently()) {
                    if (!hasUnread) {
                        hasUnread = true;
                    }
                }
            }
            if (nums % 2 == 1) {
                SeriesContentModel lastSubscribesContentModel = list.get(nums - 1);
                ContentSubscribeModel lastModel;
                if (loadedCount == 1) {
                    lastModel = new ContentSubscribeModel(nums / 2, lastSubscribesContentModel);
                } else {
                    lastModel = new ContentSubscribeModel(nums / 2, lastSubscribesContentModel, null);
                }
                items.add(new ContentSubscribeViewHolderItem(lastModel));
                if (lastSubscribesContentModel.isUnreadRecently())
                    if (!hasUnread) {
                        hasUnread = true;
                    }
            }
        }else{
            items.add(new My0SubscribeViewHolderItem());
        }

        // Estimates content height as status bar + 84dp + half the screen width for each row but
        // one + 45px. For example, a first page of 3 series gives a spacer plus 2 rows: 72 + 252 +
        // 540×2 + 45 = 1449px on a 1080×1920 screen, so the spacer fills `pxToDp(471)`.
        int headerHeight = ScreenUtil.getStatusBarHeight(fragment.getActivity()) + ScreenUtil.dpToPx(84.0F) + ScreenUtil.screenWidth / 2 * (items.size() - 1) + 45;
        if (headerHeight < ScreenUtil.screenHeight) {
            items.add(new SpacerViewHolderItem(new ContentSpacerModel(ScreenUtil.pxToDp(ScreenUtil.screenHeight - headerHeight))));
        }
        // The footer follows the same short-page test as `isLastPage` in `loadSubscribes`.
        if (nums < 10) {//数量不足一页，加载完成
            items.add(new LoadCompleteItem(8));
        } else {//数量满一页，可继续加载
            items.add(new LoadMoreItem(9));
        }
        adapter.notifyDataSetChanged();
    }

    public void onEvent(final RemoveSubscribeEventModel event) {
        dialogBuilder.setNegativeButton(fragment.getResources().getString(R.string.cancel), null);
        // Set for each event so the listener captures that event's series id.
        dialogBuilder.setPositiveButton(fragment.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unsubscribe(event.getIndex(), event.getSerialsID());
                dialog.dismiss();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
}
