/*
 * Drives the classified-circle fragment by routing clicks on its profile head, share, publish and
 * draft views, and by answering bus events that switch its action bar, blank layout and draft
 * view. It registers on the default EventBus in onCreate and unregisters in onDestroy, so the
 * onEventMainThread handlers run only between those two calls. The object returned by the
 * fragment's initNavigationBar() supplies the circle id through getId(). Joining a circle sends
 * AddCirclesRequest, and on success reloads the sorted circle list, caches it in SessionCache and
 * posts refresh and join-status events.
 */
package com.netease.gacha.module.mycircles.presenter;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PublishQueue;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.MySortedCircleListModel;
import com.netease.gacha.module.base.request.AddCirclesRequest;
import com.netease.gacha.module.base.request.MyCircleListRequest;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.circlemanage.activity.CircleDetailsActivity;
import com.netease.gacha.module.circlemanage.database.CircleRepository;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventFirstInMyCicle;
import com.netease.gacha.module.mainpage.model.EventRefreshCircleList;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.module.mainpage.model.EventWithoutPosts;
import com.netease.gacha.module.mycircles.activity.MyClassifiedCircleFragment;
import com.netease.gacha.module.publish.activity.DraftsActivity;
import com.netease.gacha.module.publish.entrance.PublishDialogFragment;
import com.netease.gacha.module.publish.model.EventRefreshHasDraftStatus;
import com.netease.gacha.module.publish.model.EventShowHasDraft;
import com.netease.gacha.module.share.ShareUtil;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyClassifiedCirclePresenter extends BasePresenter<MyClassifiedCircleFragment> implements MyCircleClickPresenter {
    public MyClassifiedCirclePresenter(MyClassifiedCircleFragment fragment) {
        super(fragment);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This registration must stay paired with the unregister in onDestroy, or the bus keeps
        // delivering events to a presenter whose fragment is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    boolean isJoining = false;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id reaches default and does nothing.
        switch (v.getId()) {
            case R.id.img_mygroup_profile_head:
                // The profile head view is expected to carry its CircleModel as its tag.
                CircleDetailsActivity.start(fragment.getActivity(), (CircleModel) v.getTag());
                break;
            case R.id.iv_share:
                // The invite dialog opens only when the fragment returns a navigation-bar object
                // to pass to it.
                if (fragment.initNavigationBar() != null) {
                    ShareUtil.showInviteDialog(fragment.getContext(), fragment.initNavigationBar());
                }
                break;
            case R.id.iv_circle_publish:
                // When initContentView() is true, tapping publish leads to joining the circle, or
                // to a login dialog tied to that circle id, instead of the publish dialog.
                if (fragment.initContentView()) {
                    if (fragment.initNavigationBar() == null) {
                        break;
                    }
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialogWithMessage(v.getContext(), fragment.initNavigationBar().getId(), 0);
                        TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_post);
                    } else {
                        joinCircle(fragment.initNavigationBar().getId());
                    }
                } else if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(v.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_post);
                } else {
                    if (fragment.initNavigationBar() == null) {
                        break;
                    }
                    final View view = v;
                    // The button is disabled while the dialog opens and re-enabled 1000 ms later,
                    // so a second tap within that second cannot open another publish dialog.
                    view.setEnabled(false);
                    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                    PublishDialogFragment.newInstance(fragment.initNavigationBar().getId(), false).show(transaction, "publishDialog");
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    }, 1000);
                }
                break;
            case R.id.ll_has_draft:
                // Opening drafts clears both the single draft flag and the all-circle flags, then
                // has the fragment update its draft visibility.
                DraftsActivity.start(v.getContext());
                SessionCache.setShowHasDraft(false);
                SessionCache.setAllCircleFlags(false);
                fragment.updateDraftVisibility();
                TrackUtil.trackEventByIds(R.string.track_eventId_publish_click_has_draft, R.string.track_category_publish_fail, R.string.track_info_flow);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the action bar by whether SessionCache finds the current circle id: if it finds no
     * circle, the bar is reset, otherwise it is initialised.
     */
    public void onEventMainThread(EventFirstInMyCicle event) {
        if (SessionCache.findCircleById(SessionCache.getCurrentCircleId()) == null) {
            fragment.resetActionBar();
        } else {
            fragment.initActionBar();
        }
    }

    /**
     * Chains two requests: add the circle, then on success reload the sorted circle list. Only a
     * failed add shows an error toast. A failed reload does nothing, and an exception while
     * applying the reload is only logged.
     */
    private void joinCircle(final String circleId) {
        isJoining = true;
        AddCirclesRequest request = new AddCirclesRequest(new String[]{circleId});
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showSuccessToast(R.string.join_succuss);
                MyCircleListRequest myCircleListRequest = new MyCircleListRequest();
                myCircleListRequest.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            // The cache is written before the events are posted, so a handler that
                            // reads SessionCache while handling them already sees the new list; a
                            // wrong data type throws here and lands in the catch.
                            SessionCache.setSortedCircleList((MySortedCircleListModel) data);
                            EventBus eventBus = EventBus.getDefault();
                            EventRefreshCircleList refreshEvent = new EventRefreshCircleList();
                            // The force-refresh flag is set on the event before it is posted,
                            // because receivers see the event only as it was when posted.
                            refreshEvent.setIsForceRefreshCircleList(true);
                            eventBus.post(refreshEvent);
                            // Receivers are told this circle id is now joined, and the circle
                            // repository for the current account key records the same joined
                            // state.
                            eventBus.post(new EventRefreshJoinStatus(circleId, true));
                            new CircleRepository(AppContext.getContext(), SessionCache.getAccountKey()).updateJoinedState(circleId, true);
                        } catch (Exception e) {
                            Logger.logVerbose(e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtil.showErrorToast(R.string.join_failure);
            }
        });
    }

    /**
     * Shows the blank layout under a reset action bar only when the cached list is non-null, empty
     * and the fragment is not hosted by a single-fragment activity; a null list, any circles or
     * that host all take the else branch.
     */
    public void onEventMainThread(EventWithoutPosts event) {
        List<CircleModel> models = SessionCache.getCircleList();
        if (models != null && models.size() == 0 && !fragment.isFromSingleFragmentActivity()) {
            fragment.resetActionBar();
            fragment.showBlankLayout();
        } else {
            fragment.initActionBar();
            fragment.hideBlankLayout();
        }
    }

    public void onEventMainThread(EventShowHasDraft event) {
        fragment.updateDraftVisibility();
    }

    /**
     * Clears this circle's draft flag and updates the view only when the publish queue holds no
     * items for the circle; otherwise nothing changes. Unlike onClick, this handler calls getId()
     * without a null check, so initNavigationBar() must return non-null here.
     */
    public void onEventMainThread(EventRefreshHasDraftStatus event) {
        if (PublishQueue.getDynamicsByCircle(fragment.initNavigationBar().getId()).size() == 0) {
            SessionCache.setCircleFlag(false, fragment.initNavigationBar().getId());
            fragment.updateDraftVisibility();
        }
    }

    /**
     * The event's name is used as the circle id to join.
     */
    public void onEventMainThread(JsEvent event) {
        joinCircle(event.getName());
    }
}
