/*
 * Builds the top section of the topic square from one TopicSquareTopRequest. Each success clears
 * the items shared with the MultiTypeAdapter and rebuilds them from the TopicSquareTopModel in a
 * fixed order, while the recommended tags go to the view separately. The presenter registers with
 * EventBus in onCreate and unregisters in onDestroy, and in between a TopicListItem event closes
 * the view's anonymous dialog.
 */
package com.netease.gacha.module.topic.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.mvp.BasePresenter;
import com.netease.gacha.module.topic.TopicSquareFragment;
import com.netease.gacha.module.topic.item.TopicListItem;
import com.netease.gacha.module.topic.model.TopicBannerModel;
import com.netease.gacha.module.topic.model.TopicHeadTitleModel;
import com.netease.gacha.module.topic.model.TopicSquareRecommendedModel;
import com.netease.gacha.module.topic.model.TopicSquareTopModel;
import com.netease.gacha.module.topic.model.TopicSubModuleModel;
import com.netease.gacha.module.topic.request.TopicSquareTopRequest;
import com.netease.gacha.module.topic.viewholder.TopicBannerViewHolder;
import com.netease.gacha.module.topic.viewholder.TopicPicViewHolder;
import com.netease.gacha.module.topic.viewholder.TopicSquareAnonymousViewHolder;
import com.netease.gacha.module.topic.viewholder.TopicSquareRecommendViewHolder;
import com.netease.gacha.module.topic.viewholder.TopicSubjectViewHolder;
import com.netease.gacha.module.topic.viewholder.TopicTitleViewHolder;
import com.netease.gacha.module.topic.viewholder.item.TopicAnonymousHolderItem;
import com.netease.gacha.module.topic.viewholder.item.TopicBannerViewHolderItem;
import com.netease.gacha.module.topic.viewholder.item.TopicHeadTitleViewHolderItem;
import com.netease.gacha.module.topic.viewholder.item.TopicPicViewHolderItem;
import com.netease.gacha.module.topic.viewholder.item.TopicSquareRecommendViewHolderItem;
import com.netease.gacha.module.topic.viewholder.item.TopicSubjectViewHolderItem;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicSquarePresenterImpl extends BasePresenter<TopicSquareFragment> implements TopicSquarePresenter {

    /**
     * Keys are the view types the row items must report; 3 and 6 have no holder in this map.
     */
    private static SparseArray<Class> viewHolderClasses = new SparseArray<>();

    static {
        viewHolderClasses.put(0, TopicBannerViewHolder.class);
        viewHolderClasses.put(1, TopicSubjectViewHolder.class);
        viewHolderClasses.put(2, TopicTitleViewHolder.class);
        viewHolderClasses.put(4, TopicPicViewHolder.class);
        viewHolderClasses.put(5, TopicSquareRecommendViewHolder.class);
        viewHolderClasses.put(7, TopicSquareAnonymousViewHolder.class);
    }

    private List<RecyclerItem> items;
    private MultiTypeAdapter adapter;

    public TopicSquarePresenterImpl(TopicSquareFragment fragment) {
        super(fragment);
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter(view.getActivity(), viewHolderClasses, items);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus accepts this subscriber because the class declares onEventMainThread; it must
        // be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // The same adapter is set again on each load, including refreshes.
        view.setTopAdapter(adapter);
        requestTop(isRefresh);
    }

    private void requestTop(final boolean isRefresh) {
        // No paging: each success replaces every row, so after two quick loads only the rows of
        // whichever response arrives last remain.
        new TopicSquareTopRequest().send(new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                // The refresh indicator stops before the rows are rebuilt.
                view.stopRefresh();
                // Cleared before rebuilding so a refresh does not duplicate rows.
                items.clear();
                TopicSquareTopModel model = (TopicSquareTopModel) data;
                List<TopicBannerModel> banner = model.getBanner();
                // The whole banner list becomes one row, not one row per banner.
                if (null != banner && banner.size() > 0) {
                    TopicBannerViewHolderItem bannerItem = new TopicBannerViewHolderItem(banner);
                    items.add(bannerItem);
                }
                List<TopicSubModuleModel> sModules = model.getModule();
                if (null != sModules && sModules.size() > 0) {
                    TopicSubjectViewHolderItem moduleItem = new TopicSubjectViewHolderItem(sModules);
                    items.add(moduleItem);
                }
                // This header is added even when recommendList is null or empty.
                TopicHeadTitleModel sHeadTitleModel = new TopicHeadTitleModel();
                sHeadTitleModel.setHasSper(true);
                sHeadTitleModel.setResId(R.drawable.topic_recommend);
                sHeadTitleModel.setTitle(ResourceUtil.getString(R.string.recommend_topic));
                TopicHeadTitleViewHolderItem recommendTitle = new TopicHeadTitleViewHolderItem(sHeadTitleModel);
                items.add(recommendTitle);

                List<TopicSquareRecommendedModel> recommendList = model.getRecommendList();
                if (null != recommendList && recommendList.size() > 0) {
                    // One row per recommended topic, in list order.
                    for (TopicSquareRecommendedModel item : recommendList) {
                        TopicSquareRecommendViewHolderItem recommendItem = new TopicSquareRecommendViewHolderItem(item);
                        items.add(recommendItem);
                    }
                }

                // Example: 2 banners, no modules, 3 recommended topics, an anonymous entry and no
                // middleAdv give 7 rows: banner, header, 3 recommended, anonymous, all-topics
                // header.
                if (null != model.getAnonymous()) {
                    TopicAnonymousHolderItem anonymousItem = new TopicAnonymousHolderItem(model.getAnonymous());
                    items.add(anonymousItem);
                }
                if (null != model.getMiddleAdv()) {
                    TopicPicViewHolderItem adv = new TopicPicViewHolderItem(model.getMiddleAdv());
                    items.add(adv);
                }
                // Always the last row, and the only header with hasSper false.
                TopicHeadTitleModel sAllHeadTitleModel = new TopicHeadTitleModel();
                sAllHeadTitleModel.setHasSper(false);
                sAllHeadTitleModel.setResId(R.drawable.topic_all);
                sAllHeadTitleModel.setTitle(ResourceUtil.getString(R.string.all_topic));
                TopicHeadTitleViewHolderItem sTopicHeadTitleViewHolderItem =
                        new TopicHeadTitleViewHolderItem(sAllHeadTitleModel);
                items.add(sTopicHeadTitleViewHolderItem);

                // The row list is complete before the adapter is told it changed.
                adapter.notifyDataSetChanged();
                // Tags skip the row list, and isRefresh is passed through unchanged.
                view.updateTags(model.getRecommendTags(), isRefresh);
            }

            @Override
            public void onError(int code, String msg) {
                // The refresh indicator stops on failure as on success; the network-error view
                // appears only for a refresh, while the toast shows every time.
                view.stopRefresh();
                if (isRefresh) {
                    view.showNetError();
                }
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted TopicListItem; the item itself is not
     * read.
     */
    public void onEventMainThread(TopicListItem item) {
        view.dismissAnonymousDialog();
    }
}
