/*
 * Loads one circle's details and joins or quits it through network requests, keeping the local
 * circle repository and the activity's joined state in step. A successful join posts EventBus
 * events at once so other screens refresh. A successful quit only records the ids and sets
 * hasQuit, and onDestroy posts the exit and join-status events when the screen closes. quitCircles
 * updates the model stored by loadCircleDetails, so details must have loaded before a quit
 * succeeds.
 */
package com.netease.gacha.module.circlemanage.presenter;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.base.request.DeleteCirclesRequest;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.circlemanage.activity.CircleDetailsActivity;
import com.netease.gacha.module.circlemanage.request.CircleRequest;
import com.netease.gacha.module.circlemanage.database.CircleRepository;
import com.netease.gacha.module.circlemanage.model.EventJoinCircle;
import com.netease.gacha.module.mainpage.model.EventExitCircles;
import com.netease.gacha.module.mainpage.model.EventRefreshCircleList;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CircleDetailsPresenter extends BasePresenter<CircleDetailsActivity>
        implements CircleDetailsContract {

    private CircleRequest circleRequest;

    private DeleteCirclesRequest quitRequest;

    private AddCirclesRequest joinRequest;

    /**
     * Ids from the last successful quit, read by onDestroy to build its events.
     */
    private List<String> quitCircleIds;

    /**
     * Set by a successful quit and cleared by a later successful join, so rejoining before leaving
     * cancels the exit events.
     */
    private boolean hasQuit = false;

    /**
     * Set when details load; a successful quit marks this model as not joined and saves it.
     */
    private CircleModel mCircleModel;

    public CircleDetailsPresenter(CircleDetailsActivity mActivity) {
        super(mActivity);
    }

    @Override
    public void loadCircleDetails(String circleId) {
        circleRequest = new CircleRequest(circleId);
        circleRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                CircleModel circleModel = (CircleModel) data;
                mCircleModel = circleModel;
                // The activity is bound as soon as the circle arrives.
                activity.bindCircle(circleModel);
                List<String> userIDs = circleModel.getStarUserIDs();
                String display = userIDs.get(0);
                for (int i = 1; i < userIDs.size(); i++) {
                    display += "," + userIDs.get(i);
                }
            }

            @Override
            public void onError(int errCode, String serverErrorDesc) {
                Logger.logVerbose(serverErrorDesc);
            }
        });
    }

    @Override
    public void quitCircles(final List<String> circleIds) {
        quitRequest = new DeleteCirclesRequest(circleIds);
        quitRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showSuccessToast(R.string.quit_success);
                // Ids are stored instead of posted now; onDestroy posts them when the screen
                // closes.
                quitCircleIds = circleIds;
                mCircleModel.setIsJoined(false);
                new CircleRepository(AppContext.getContext(), SessionCache.getAccountKey()).updateCircle(mCircleModel);
                activity.setJoined(false);
                hasQuit = true;
            }

            @Override
            public void onError(int errCode, String serverErrorDesc) {
                ToastUtil.showErrorToast(R.string.quit_failure);
                Logger.logVerbose(serverErrorDesc);
            }
        });
    }

    @Override
    public void joinCircles(final String[] circleIds) {
        joinRequest = new AddCirclesRequest(circleIds);
        joinRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showSuccessToast(R.string.join_succuss);
                EventBus eb = EventBus.getDefault();
                eb.post(new EventJoinCircle(true));
                EventRefreshCircleList list = new EventRefreshCircleList();
                list.setIsForceRefreshCircleList(true);
                eb.post(list);
                // Join-status and repository updates use only circleIds[0], so a call with several
                // ids reports just the first.
                eb.post(new EventRefreshJoinStatus(circleIds[0], true));
                activity.setJoined(true);
                hasQuit = false;
                // Join writes the joined state by id, so unlike quit it does not need
                // mCircleModel.
                new CircleRepository(AppContext.getContext(), SessionCache.getAccountKey()).updateJoinedState(circleIds[0], true);
            }

            @Override
            public void onError(int errCode, String serverErrorDesc) {
                ToastUtil.showErrorToast(R.string.join_failure);
                Logger.logVerbose(serverErrorDesc);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Events go out before super.onDestroy; the join-status event carries only the first quit
        // id.
        if (hasQuit) {
            EventBus eventBus = EventBus.getDefault();
            EventExitCircles event = new EventExitCircles();
            event.setShouldRefresh(true);
            event.setCircleIds(quitCircleIds);
            eventBus.post(event);
            eventBus.post(new EventRefreshJoinStatus(quitCircleIds.get(0), false));
        }
        super.onDestroy();
    }
}
