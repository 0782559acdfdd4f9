/*
 * Loads the series of a circle and binds them to SeriesArticleActivity's list, and opens
 * NewSeriesActivity to create a new one. loadArticles sends the request. On success, the response
 * becomes one adapter item per series, which is handed to the activity together with the static
 * viewTypes map, and the activity's no-series view is toggled. Both outcomes dismiss the loading
 * dialog.
 */
package com.netease.gacha.module.publish.presenter;

import android.content.Intent;
import android.util.SparseArray;

import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.publish.activity.NewSeriesActivity;
import com.netease.gacha.module.publish.activity.SeriesArticleActivity;
import com.netease.gacha.module.publish.model.SeriesArticleModel;
import com.netease.gacha.module.publish.model.SeriesArticlesModel;
import com.netease.gacha.module.publish.request.SeriesArticlesRequest;
import com.netease.gacha.module.publish.viewholder.SeriesArticleViewHolder;
import com.netease.gacha.module.publish.viewholder.SeriesArticleViewHolderAdapterItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SeriesArticlePresenter extends BasePresenter<SeriesArticleActivity> implements SeriesArticleView {
    private static SparseArray<Class> viewTypes = new SparseArray<>();

    static {
        viewTypes.put(SeriesArticleViewHolderAdapterItem.ItemType.BASE, SeriesArticleViewHolder.class);
    }

    private ApiRequest articleLoader;
    /**
     * Reused across loads: bindArticles clears and refills it, then passes it to the activity each
     * time.
     */
    List<RecyclerItem> articleItems = new ArrayList<>();

    public SeriesArticlePresenter(SeriesArticleActivity activity) {
        super(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadArticles(final String circleId, final LoadCallback callback) {
        requestArticles(circleId, callback);
        // onFinished runs right after the request is sent, before any response arrives; the list
        // is bound later in onSuccess.
        if (callback != null) callback.onFinished();
    }

    private void requestArticles(String circleId, final LoadCallback callback) {
        articleLoader = new SeriesArticlesRequest(circleId);
        articleLoader.send(new ResultCallback() {
            @Override
            public void onSuccess(Object model) {
                DialogUtil.dismissLoadingDialog();
                bindArticles((SeriesArticlesModel) model);
            }

            @Override
            public void onError(int errorCode, String message) {
                DialogUtil.dismissLoadingDialog();
                Logger.logVerbose(message);
            }
        });
    }

    private boolean bindArticles(SeriesArticlesModel articles) {
        // A null model shows the no-series view and leaves the previous items bound. An empty list
        // shows that view too but still binds, so old rows are cleared: 0 series give 0 items, and
        // 3 give 3.
        if (articles == null) {
            activity.setNoSeriesVisible(true);
            return false;
        } else {
            List<SeriesArticleModel> serials = articles.getSerials();
            if (serials.size() > 0) {
                activity.setNoSeriesVisible(false);
            } else {
                activity.setNoSeriesVisible(true);
            }
            articleItems.clear();
            for (SeriesArticleModel model : serials) {
                SeriesArticleViewHolderAdapterItem item = new SeriesArticleViewHolderAdapterItem(model);
                articleItems.add(item);
            }
            activity.setSeriesItems(viewTypes, articleItems);
            return true;
        }
    }

    @Override
    public void createSeries() {
        Intent intent = new Intent(activity, NewSeriesActivity.class);
        // Passes the circle under the circleID extra.
        intent.putExtra("circleID", activity.getCircleId());
        activity.startActivity(intent);
    }


    public interface LoadCallback {
        void onFinished();
    }
}
