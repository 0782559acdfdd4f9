/*
 * Shows the full chapter list of one series: a header item with the chapter count, then one item
 * per chapter, in stored or reversed order. onCreate reads the series from the intent and decides
 * whether the signed-in account is its author. It also registers with EventBus and creates the
 * list and adapter that the other methods fill. showChapters does the first fill.
 * changeChapterOrder rebuilds the list and, when a user database exists, saves the chosen order
 * for the series. Chapter events clear a chapter's recently-unread flag, and onDestroy unregisters
 * from EventBus to pair with the register in onCreate.
 */
package com.netease.gacha.module.postdetail.presenter;

import android.util.SparseArray;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.postdetail.activity.SeriesChaptersActivity;
import com.netease.gacha.module.postdetail.event.ChapterEvent;
import com.netease.gacha.module.postdetail.model.ChapterModel;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.postdetail.viewholder.ContentChapterViewHolder;
import com.netease.gacha.module.postdetail.viewholder.items.ContentChapterViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ContentHeaderViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ContentViewItemType;
import com.netease.gacha.module.postdetail.viewholder.items.DirectoryHeadViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeriesChaptersPresenter extends BasePresenter<SeriesChaptersActivity> implements PostToolbarView {

    /**
     * View type to view holder map shared by every instance. Here the directory type maps to
     * DirectoryHeadViewHolder.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    private SeriesContentModel series;
    private List<RecyclerItem> items;
    private MultiTypeAdapter adapter;
    /**
     * True only when the account key equals the series' author id. It is copied into each chapter
     * item.
     */
    private boolean isAuthor;

    static {
        viewHolderTypes.put(ContentViewItemType.DIRECTORY, DirectoryHeadViewHolder.class);
        viewHolderTypes.put(ContentViewItemType.CHAPTER, ContentChapterViewHolder.class);
    }

    public SeriesChaptersPresenter(SeriesChaptersActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (activity.getIntent() != null) {
            series = (SeriesContentModel) activity.getIntent().getSerializableExtra("data");
            // A null account key leaves isAuthor false.
            if (SessionCache.getAccountKey() != null && SessionCache.getAccountKey().equals(series.getAuthorID())) {
                isAuthor = true;
            }
        }
        // Registered here so that onEventMainThread receives ChapterEvent posts until onDestroy.
        EventBus.getDefault().register(this);
        items = new ArrayList<RecyclerItem>();
        adapter = new MultiTypeAdapter(activity, viewHolderTypes, items);
    }


    @Override
    public void showChapters(boolean isPositive) {
        // Appends to items without clearing them, so this suits only the first fill.
        // changeChapterOrder clears and rebuilds.
        activity.setChapterAdapter(adapter);
        int size = series.getChapters().size();
        ContentHeaderViewHolderItem item = new ContentHeaderViewHolderItem(size);
        items.add(item);
        addChapters(isPositive);
        activity.scrollToCurrentChapter();
    }

    @Override
    public void changeChapterOrder(boolean isPositive) {
        items.clear();
        int size = series.getChapters().size();
        ContentHeaderViewHolderItem item = new ContentHeaderViewHolderItem(size);
        items.add(item);
        addChapters(isPositive);
        if (null != SessionCache.getUserDb()) {
            SessionCache.getUserDb().saveChapterOrder(series.getSerialID(), isPositive);
        }
    }

    /**
     * true keeps the stored order and false lists the chapters from last to first. The series' own
     * list is never reordered, because the reversal works on a copy.
     */
    private void addChapters(boolean isPositive) {
        if (isPositive) appendChapterItems(series.getChapters());
        else {
            ArrayList<ChapterModel> reversed = new ArrayList<ChapterModel>();
            // Collections.copy needs a destination at least as long as the source, so the copy is
            // first padded with nulls to the same size. Example: for chapters A, B and C, the copy
            // gives A, B, C and the reverse gives C, B, A.
            Collections.addAll(reversed, new ChapterModel[series.getChapters().size()]);
            Collections.copy(reversed, series.getChapters());
            Collections.reverse(reversed);
            appendChapterItems(reversed);
        }
    }

    /**
     * The event's chapter may be a different object from the one in this list. indexOf uses
     * equals, and when that finds nothing the loop matches on id instead. The adapter is refreshed
     * even when no chapter matched.
     */
    public void onEventMainThread(ChapterEvent event) {
        List<ChapterModel> chapters = series.getChapters();
        if (chapters != null && event.getChapter() != null) {
            int indexOf = chapters.indexOf(event.getChapter());
            if (indexOf == -1) {
                for (ChapterModel chapterModel : chapters) {
                    if (chapterModel.getId().equals(event.getChapter().getId())) {
                        chapterModel.setUnreadRecently(false);
                        break;
                    }
                }
            } else {
                chapters.get(indexOf).setUnreadRecently(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each item gets the author flag and the series id. The adapter is notified once, after all
     * items are added.
     */
    private void appendChapterItems(List<ChapterModel> chapters) {
        for (ChapterModel model : chapters) {
            ContentChapterViewHolderItem item = new ContentChapterViewHolderItem(model);
            item.setIsAuthor(isAuthor);
            item.setSeriesId(series.getSerialID());
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }
}
