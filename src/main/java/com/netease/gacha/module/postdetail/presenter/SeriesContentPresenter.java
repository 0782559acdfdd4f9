/*
 * Drives the series content screen: a digest of the series, a chapter header, up to ten chapter
 * items, and a fold item for longer series. onCreate registers with EventBus and reads the post
 * and the series from the intent. loadContent gives the adapter to the activity and loads the
 * catalog. Each successful catalog load replaces series, copies its ids into post, rebuilds the
 * list in bindSeries and decides whether the bottom bar shows. Subscribing updates a local
 * subscription count and the activity, then posts events with the new count and state; refresh
 * events for this series reload the catalog after a delay.
 */
package com.netease.gacha.module.postdetail.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.request.SubscribeSerialRequest;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.postdetail.event.ChapterEvent;
import com.netease.gacha.module.postdetail.event.IndexEvent;
import com.netease.gacha.module.postdetail.model.ChapterModel;
import com.netease.gacha.module.postdetail.model.EventSubscribe;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.postdetail.request.SeriesCatalogRequest;
import com.netease.gacha.module.postdetail.viewholder.ContentChapterViewHolder;
import com.netease.gacha.module.postdetail.viewholder.ContentDigestViewHolder;
import com.netease.gacha.module.postdetail.viewholder.ContentFooterViewHolder;
import com.netease.gacha.module.postdetail.viewholder.DirectoryViewHolder;
import com.netease.gacha.module.postdetail.viewholder.items.ContentChapterViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ContentDigestViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ContentFoldViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ContentHeaderViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ContentViewItemType;
import com.netease.gacha.module.publish.activity.ContinueSeriesActivity;
import com.netease.gacha.module.publish.activity.NewSeriesActivity;
import com.netease.gacha.module.userpage.model.EventRefreshMySeries;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SeriesContentPresenter extends BasePresenter<SeriesContentActivity> implements PostInfoView {

    /**
     * Rows shown by the adapter. They are cleared and rebuilt on each bindSeries.
     */
    private List<RecyclerItem> items;
    private SeriesContentModel series;
    private MultiTypeAdapter adapter;
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    private CirclePostModel post;
    private SeriesCatalogRequest seriesRequest;
    /**
     * Set to true in bindSeries when the account key matches the author. Nothing in this presenter
     * sets it back to false.
     */
    private boolean isAuthor = false;
    /**
     * Chapter list of the last bound series. While it is null, chapter events do nothing.
     */
    private List<ChapterModel> chapters;
    /**
     * Taken from the catalog and passed to the continue-series screen.
     */
    private String nextSubtitle;
    /**
     * Starts from the catalog's count and moves by one on each successful subscribe or
     * unsubscribe.
     */
    private int subscriptionCount;

    static {
        viewHolderTypes.put(ContentViewItemType.DIGEST, ContentDigestViewHolder.class);
        viewHolderTypes.put(ContentViewItemType.DIRECTORY, DirectoryViewHolder.class);
        viewHolderTypes.put(ContentViewItemType.CHAPTER, ContentChapterViewHolder.class);
        viewHolderTypes.put(ContentViewItemType.FOLD, ContentFooterViewHolder.class);
    }

    public SeriesContentPresenter(SeriesContentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        post = (CirclePostModel) activity.getIntent().getSerializableExtra("post");
        series = (SeriesContentModel) activity.getIntent().getSerializableExtra("seriesContent");
        items = new ArrayList<RecyclerItem>();
        adapter = new MultiTypeAdapter(activity, viewHolderTypes, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadContent(String seriesId) {
        activity.setContentAdapter(adapter);
        loadCatalog(seriesId);
    }

    /**
     * Only refresh events for the displayed series trigger a reload. The reload runs 800 ms later
     * on the main thread, with the id of the series loaded at that time.
     */
    public void onEventMainThread(EventRefreshMySeries event) {
        if (series.getSerialID().equals(event.getSeriesId())) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCatalog(series.getSerialID());
                }
            }, 800L);
        }
    }

    /**
     * Finds the chapter by equals, then by id. Only non-authors get the operate text changed to
     * continue reading, and that happens whether or not a chapter matched.
     */
    public void onEventMainThread(ChapterEvent event) {
        if (chapters != null && event.getChapter() != null) {
            int indexOf = chapters.indexOf(event.getChapter());
            if (indexOf == -1) {
                for (ChapterModel chapterModel : chapters) {
                    if (chapterModel.getId().equals(event.getChapter().getId())) {
                        chapterModel.setUnreadRecently(false);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                chapters.get(indexOf).setUnreadRecently(false);
                adapter.notifyDataSetChanged();
            }
            if (!isAuthor) {
                activity.updateOperateText(R.string.continue_to_read);
            }
        }
    }

    @Override
    public void loadCatalog(String seriesId) {
        // Hides the blank layout before each request; onError shows it again.
        activity.setBlankVisible(false);
        seriesRequest = new SeriesCatalogRequest(seriesId);
        seriesRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                series = (SeriesContentModel) data;
                // The requested id is written into the response, so later reads of
                // series.getSerialID return the id that was asked for.
                series.setSerialID(seriesId);
                // Copies catalog values into post, because continueSeries and the subscribe events
                // read them from post.
                post.setSerialID(series.getSerialID());
                post.setCoverImage(series.getCoverID());
                post.setCircleID(series.getCircleID());
                if (series != null && !series.isDelete()) {
                    activity.bindSeries(series);
                    bindSeries(series);
                    // Bottom bar rules: hidden for the author of a finished series, hidden for a
                    // reader when the series has no chapters, and shown otherwise. Example: a
                    // reader of a series with 3 chapters sees the bar, and so does the author of
                    // an unfinished series.
                    if (isAuthor && series.isEnd()) {
                        activity.setBottomVisible(false);
                    } else if (!isAuthor && (series.getChapters() == null || series.getChapters().size() == 0)) {
                        activity.setBottomVisible(false);
                    } else {
                        activity.setBottomVisible(true);
                    }
                } else if (series.isDelete()) {
                    activity.showDeleteLayout();
                }
                // The loading dialog is dismissed after any successful response, whichever branch
                // ran.
                DialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(int errorId, String msg) {
                // On failure, series, post and the rows keep their previous values.
                DialogUtil.dismissLoadingDialog();
                activity.setBlankVisible(true);
                Logger.logVerbose(msg);
            }
        });
    }

    /**
     * Works on its parameter, but the fold item and each chapter item's series id read the field.
     * loadCatalog has set both to the same object before calling this.
     */
    private void bindSeries(SeriesContentModel series) {
        subscriptionCount = series.getSubscriptionCount();
        nextSubtitle = series.getNextAutoSubtitle();
        items.clear();
        // Checked before the rows are built, so the first bind already creates author items.
        if (SessionCache.getAccountKey() != null && SessionCache.getAccountKey().equals(series.getAuthorID())) {
            isAuthor = true;
        }
        ContentDigestViewHolderItem adapterItem = new ContentDigestViewHolderItem(series);
        items.add(adapterItem);
        chapters = series.getChapters();
        // A series with no chapters yields only the digest row.
        if (chapters != null && chapters.size() > 0) {
            int size = chapters.size();
            ContentHeaderViewHolderItem item = new ContentHeaderViewHolderItem(size);
            items.add(item);
            // Only the first ten chapters are listed; the rest sits behind a fold item.
            if (size > 10) {
                // Example: 25 chapters give the digest, a header with 25, chapters 0 to 9 and the
                // fold item, which is 13 rows in all.
                for (int i = 0; i < 10; i++) {
                    addChapterItem(isAuthor, chapters.get(i));
                }
                items.add(new ContentFoldViewHolderItem(this.series));
            } else {
                for (ChapterModel model : chapters) {
                    addChapterItem(isAuthor, model);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addChapterItem(boolean isAuthor, ChapterModel chapter) {
        ContentChapterViewHolderItem item = new ContentChapterViewHolderItem(chapter);
        item.setIsAuthor(isAuthor);
        item.setSeriesId(series.getSerialID());
        items.add(item);
    }

    @Override
    public void setSubscribed(String seriesId, final boolean subscribed) {
        new SubscribeSerialRequest(seriesId, subscribed).send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The count changes only after the server accepts. A failure only shows a toast
                // and leaves the count, post and view unchanged.
                IndexEvent event = new IndexEvent();
                if (subscribed) {
                    subscriptionCount = subscriptionCount + 1;
                    event.setIndex(subscriptionCount);
                    ToastUtil.showSuccessToast(R.string.subscribe_success);
                } else {
                    subscriptionCount = subscriptionCount - 1;
                    event.setIndex(subscriptionCount);
                    ToastUtil.showSuccessToast(R.string.unsubscribe_success);
                }
                activity.updateSubscribeState(subscribed);
                post.setSubscribed(subscribed);
                EventBus.getDefault().post(event);
                // Uses the serial id that loadCatalog copied into post.
                EventSubscribe subscribe = new EventSubscribe(post.getSerialID(), subscribed);
                EventBus.getDefault().post(subscribe);
            }

            @Override
            public void onError(int errorId, String msg) {
                if (subscribed) {
                    ToastUtil.showErrorToast(R.string.subscribe_fail);
                } else {
                    ToastUtil.showErrorToast(R.string.unsubscribe_fail);
                }
            }
        });
    }

    @Override
    public void continueSeries(String circleId, List<String> tagNames) {
        // The title and next subtitle come from the last loaded catalog. The circle id comes from
        // the caller, not from post.
        ContinueSeriesActivity.startActivity(activity, circleId,
                post.getCircleName(), post.getSerialID(), post.getCoverImage(), series.getTitle(), tagNames, nextSubtitle, false);
    }

    @Override
    public void editSeries(String circleId) {
        NewSeriesActivity.startEdit(activity, series, circleId);
    }
}
