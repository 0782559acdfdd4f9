/*
 * Runs the circle-picking step. fetchRecommendedCircles loads recommended circles, caches them in
 * SessionCache and shows them. A click on the complete button sends the picked circle ids for the
 * account; on success it opens the main page and finishes the host activity. onCreate registers
 * the presenter with the EventBus and onDestroy unregisters it. In between, each check mark change
 * arrives as an event that makes the fragment re-evaluate its complete button.
 */
package com.netease.gacha.module.firstin.presenter;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.RecommendedCirclesModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.firstin.request.AddCirclesRequest;
import com.netease.gacha.module.firstin.request.RecommendedCirclesRequest;
import com.netease.gacha.module.firstin.activity.FIPickCircleFragment;
import com.netease.gacha.module.firstin.model.AddCirclesModel;
import com.netease.gacha.module.firstin.model.EventPickMarkChangeModel;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class PickCirclePresenter extends BasePresenter<FIPickCircleFragment> implements
        PickCircleHandler {
    private AddCirclesRequest addCirclesRequest;
    private AddCirclesModel addCirclesModel = new AddCirclesModel();
    /**
     * Starts from the cached recommendation so the error path has a list to show.
     */
    private RecommendedCirclesModel recommendedCircles = SessionCache.getRecommendedCircles();
    private RecommendedCirclesRequest recommendedCirclesRequest = new RecommendedCirclesRequest();
    private ResultCallback recommendCallback = new ResultCallback() {
        @Override public void onSuccess(Object data) {
            recommendedCircles = (RecommendedCirclesModel) data;
            SessionCache.setRecommendedCircles(recommendedCircles);
            // The loading dialog is dismissed and the complete button enabled only on success; the
            // error path does neither.
            fragment.showCircles(recommendedCircles.getCirclesList(), true);
            DialogUtil.dismissLoadingDialog();
            fragment.enableCompleteButton();
        }

        @Override public void onError(int code, String msg) {
            Logger.logVerbose(msg);
            // Falls back to whatever list the field holds: the cached one, or the one from the
            // last successful fetch.
            fragment.showCircles(recommendedCircles.getCirclesList(), false);
        }
    };

    public PickCirclePresenter(FIPickCircleFragment fragment) {
        super(fragment);
    }

    @Override public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override public void onStart() {

    }

    @Override public void onStop() {

    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override public void fetchRecommendedCircles() {
        recommendedCirclesRequest.send(recommendCallback);
    }

    /**
     * enterMain selects whether success leads straight to the main page; onClick always passes
     * true. On success a fresh AddCirclesModel records the uid and ids sent. On failure only a
     * toast is shown and the user stays on this step.
     */
    public void addCircles(final String uid, final String[] circleIds, final boolean enterMain) {
        addCirclesRequest = new AddCirclesRequest(uid, circleIds);
        addCirclesRequest.send(new ResultCallback() {
            @Override public void onSuccess(Object data) {
                addCirclesModel = new AddCirclesModel();
                addCirclesModel.setUid(uid);
                addCirclesModel.setCircleIds(circleIds);

                if (enterMain) {
                    enterMainPage();
                }
            }

            @Override public void onError(int code, String msg) {
                ToastUtil.showToast(ResourceUtil.getString(R.string.http_error));
            }
        });
    }

    @Override public void onClick(View view) {
        // the tag tells whether at least one circle is picked
        boolean isPicked = (boolean) view.getTag();
        if (isPicked) {
            // The account key from SessionCache serves as the uid.
            addCircles(SessionCache.getAccountKey(), fragment.getPickedCircleIds(), true);
        } else {
            ToastUtil.showToast(R.string.pick_circle_no_circle_warn);
        }
    }

    /**
     * Opens the main page with the drag-open flag set, then finishes the first-run activity so
     * Back does not return to it.
     */
    private void enterMainPage() {
        MainPageActivity.startWithDragOpen(fragment.getActivity(), true);
        fragment.getActivity().finish();
    }

    /**
     * The name follows EventBus's convention, so this runs on the main thread, where the
     * fragment's views may be touched. The event's contents are not used.
     */
    public void onEventMainThread(EventPickMarkChangeModel eventModel) {
        fragment.updateCompleteButton();
    }
}
