/*
 * Loads recommended circles for the launch fragment and shows them. The request object and its
 * callback are built once per presenter and reused on each loadRecommendedCircles call. A success
 * stores the result both in this field and in SessionCache before showing it with a true flag. A
 * failure shows the last known model with a false flag.
 */
package com.netease.gacha.module.launch.presenter;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.model.RecommendedCirclesModel;
import com.netease.gacha.module.base.request.RecommendedCirclesRequest;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.launch.activity.LaunchSlidePickCircleFragment;
import com.netease.gacha.network.ResultCallback;

public class SlidePickCirclePresenterImpl extends BasePresenter<LaunchSlidePickCircleFragment> implements SlidePickCirclePresenter {

    /**
     * Seeded from SessionCache, so the error path shows the cached copy unless an earlier success
     * in this presenter replaced it.
     */
    private RecommendedCirclesModel recommendedCircles = SessionCache.getRecommendedCircles();
    private RecommendedCirclesRequest circlesRequest = new RecommendedCirclesRequest();
    private ResultCallback circlesCallback =new ResultCallback() {
        @Override
        public void onSuccess(Object model) {
            recommendedCircles = (RecommendedCirclesModel) model;
            SessionCache.setRecommendedCircles(recommendedCircles);
            fragment.showCircles(recommendedCircles.getCirclesList(),true);
        }

        @Override
        public void onError(int errorCode, String msg) {
            Logger.logVerbose(msg);
            // Logs the message and shows the previous circles, marking them as not freshly loaded.
            fragment.showCircles(recommendedCircles.getCirclesList(), false);
        }
    };
    public SlidePickCirclePresenterImpl(LaunchSlidePickCircleFragment fragment) {
        super(fragment);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
    @Override
    public void loadRecommendedCircles(){
        circlesRequest.send(circlesCallback);
    }
}
