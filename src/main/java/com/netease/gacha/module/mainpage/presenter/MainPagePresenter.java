/*
 * onCreate starts two independent requests, and their callbacks run in whichever order the network
 * answers. Circle results are written to SessionCache, and every path out of loadCircleList (guest
 * mode, success and error) ends in refreshCircleList, so the drawer redraws whatever happens. The
 * promotion path touches the view only while the activity is not finishing.
 */
package com.netease.gacha.module.mainpage.presenter;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.model.MySortedCircleListModel;
import com.netease.gacha.model.PromotionalActivitiesModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.request.MyCircleListRequest;
import com.netease.gacha.module.base.request.PromotionalActivitiesRequest;
import com.netease.gacha.module.global.dialog.PromotionalActivityDialog;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.network.ResultCallback;

/**
 * Keeps the main page's drawer of circles in step with the server: the joined circles are fetched
 * when the page opens and again on a forced refresh. When the page opens it also asks once for a
 * live promotion and shows it in a dialog.
 */
public class MainPagePresenter extends BasePresenter<MainPageActivity> implements MainPageView {

    /**
     * Holds only the request from the latest loadCircleList call; each call replaces it with a new
     * one.
     */
    private MyCircleListRequest circleListRequest;

    public MainPagePresenter(MainPageActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadCircleList();
        loadPromotion();
    }

    /**
     * The server answers null when no promotion is live; then no dialog is shown.
     */
    private void loadPromotion() {
        new PromotionalActivitiesRequest().send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The answer can arrive after the page began closing, so no dialog is opened over
                // a finishing activity.
                if (result != null && !view.isFinishing()) {
                    new PromotionalActivityDialog(view, (PromotionalActivitiesModel) result).show();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Guests have no circles of their own, so nothing is fetched for them.
     */
    public void loadCircleList() {
        if (AppSettings.isDefaultMode()) {
            // Guest mode skips the request but still tells the view to redraw.
            view.refreshCircleList();
            return;
        }
        circleListRequest = new MyCircleListRequest();
        circleListRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cache is written before the view is told to refresh.
                SessionCache.setSortedCircleList((MySortedCircleListModel) result);
                view.refreshCircleList();
            }

            @Override
            public void onError(int code, String msg) {
                // On error the cached list is left as it was, and the drawer still redraws from
                // it.
                view.refreshCircleList();
            }
        });
    }
}
