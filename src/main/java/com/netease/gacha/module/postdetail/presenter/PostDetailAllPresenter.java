/*
 * Loads a series catalog and shows its chapters in a list on the post detail screen, marking the
 * chapter whose id matches the current post. loadSeriesContent builds a fresh item list and
 * adapter, gives the adapter to the activity, and then sends the catalog request. The callback
 * fills that same list, so the adapter must exist before the response arrives. The list is framed
 * by a fake item built with false at the start and one built with true at the end. The activity
 * receives the selected chapter's position in that framed list, and openSeriesContent passes the
 * last loaded catalog on to the series content screen.
 */
package com.netease.gacha.module.postdetail.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.postdetail.model.ChapterModel;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.postdetail.request.SeriesCatalogRequest;
import com.netease.gacha.module.postdetail.viewholder.PostDetailChapterFakeViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailChapterViewHolder;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailChapterFakeViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailChapterViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ViewItemType;
import com.netease.gacha.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAllPresenter extends PostDetailPresenter<PostDetailAllActivity> implements PostDetailView {
    private List<RecyclerItem> items;
    /**
     * Maps each item view type to its view holder class. It is shared by all instances and filled
     * once in the static block below.
     */
    protected static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    private MultiTypeAdapter chapterAdapter;
    private SeriesCatalogRequest seriesRequest;
    /**
     * Catalog from the last successful response, or null before one arrives. openSeriesContent
     * passes it on as it is.
     */
    private SeriesContentModel seriesContent;

    static {
        viewHolderTypes.put(ViewItemType.POST_DETAIL_CHAPTER, PostDetailChapterViewHolder.class);
        viewHolderTypes.put(ViewItemType.POST_DETAIL_CHAPTER_FAKE, PostDetailChapterFakeViewHolder.class);
    }

    public PostDetailAllPresenter(PostDetailAllActivity activity) {
        super(activity);
    }

    @Override
    public void loadSeriesContent(String seriesId) {
        // Each call makes a new list and adapter, so a repeated call drops the earlier rows
        // instead of appending to them.
        items = new ArrayList<>();
        chapterAdapter = new MultiTypeAdapter(activity, viewHolderTypes, items);
        activity.setChapterAdapter(chapterAdapter);
        loadSeriesCatalog(seriesId);
    }

    private void loadSeriesCatalog(String seriesId) {
        seriesRequest = new SeriesCatalogRequest(seriesId);
        seriesRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                seriesContent = (SeriesContentModel) data;
                // Adapter position of the selected chapter. It stays 0 when no chapter matches or
                // when the catalog is null.
                int index = 0;
                if (seriesContent != null) {
                    List<ChapterModel> chapters = seriesContent.getChapters();
                    items.add(new PostDetailChapterFakeViewHolderItem(false));

                    for (int i = 0; i < chapters.size(); i++) {
                        ChapterModel chapter = chapters.get(i);
                        // Example: with chapters A, B and C, and the post's id equal to C's, index
                        // becomes 3, because position 0 holds the leading fake item.
                        if (chapter.getId().equals(circlePost.getId())) {
                            chapter.setSelected(true);
                            index = i + 1;
                        } else {
                            chapter.setSelected(false);
                        }
                        PostDetailChapterViewHolderItem item = new PostDetailChapterViewHolderItem(chapter);
                        item.setSeriesId(seriesContent.getSerialID());
                        items.add(item);
                    }
                    items.add(new PostDetailChapterFakeViewHolderItem(true));
                }
                // This also runs for a null catalog, so the activity is still bound, with null and
                // index 0.
                chapterAdapter.notifyDataSetChanged();
                activity.bindSeriesContent(seriesContent, index);
            }

            @Override
            public void onError(int code, String msg) {
                // Only a toast is shown; items and the adapter stay as they were.
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override
    public void openSeriesContent() {
        SeriesContentActivity.launchWithSeries(activity, circlePost, seriesContent);
    }
}
