/*
 * Shows the user's joined circles in two groups, an active list and an inactive list, each under a
 * subtitle row, and lets the user reorder them by dragging. fetchMyCircles loads the sorted list,
 * caches it in SessionCache and rebuilds adapterItems. onItemMoved maps adapter positions back
 * into the two lists, posts subtitle events and, at most once per five seconds, sends the new
 * order to the server. onStop sends the order again and on success saves it locally and posts
 * refresh events; onCreate registers with EventBus and creates the lists, so it must run before
 * loading or events.
 */
package com.netease.gacha.module.circlemanage.presenter;

import android.content.Intent;
import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.MySortedCircleListModel;
import com.netease.gacha.module.base.request.MyCircleListRequest;
import com.netease.gacha.module.base.presenter.BaseLifecyclePresenter;
import com.netease.gacha.module.base.model.CommonBlankModel;
import com.netease.gacha.module.base.viewholder.CommonBlankViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonBlankAdapterItem;
import com.netease.gacha.module.circlemanage.activity.AllCirclesActivity;
import com.netease.gacha.module.circlemanage.activity.MyJoinedCircleActivity;
import com.netease.gacha.module.circlemanage.request.ResetCircleListRequest;
import com.netease.gacha.module.circlemanage.model.EventCircleDetails;
import com.netease.gacha.module.circlemanage.model.EventJoinCircle;
import com.netease.gacha.module.circlemanage.model.EventRefreshLeftDrawer;
import com.netease.gacha.module.circlemanage.model.EventRefreshOtherSubtitle;
import com.netease.gacha.module.circlemanage.model.EventRefreshPermanentSubtitle;
import com.netease.gacha.module.circlemanage.viewholder.MyJoinedCircleViewHolder;
import com.netease.gacha.module.circlemanage.viewholder.OtherCircleSubtitleViewHolder;
import com.netease.gacha.module.circlemanage.viewholder.PermanentCircleSubtitileViewHolder;
import com.netease.gacha.module.circlemanage.viewholder.item.MyJoinedCircleViewHolderAdapterItem;
import com.netease.gacha.module.circlemanage.viewholder.item.OtherCircleSubtitleViewHolderAdapterItem;
import com.netease.gacha.module.circlemanage.viewholder.item.PermanentCircleSubtitleViewHolderAdapterItem;
import com.netease.gacha.module.dynamic.event.RefreshEvent;
import com.netease.gacha.module.mainpage.model.EventExitCircles;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyJoinedCirclePresenter extends BaseLifecyclePresenter<MyJoinedCircleActivity> implements MyJoinedCircleContract {


    /**
     * Maps view types to holders: 0 and 2 are the two subtitle rows, 1 and 3 both use
     * MyJoinedCircleViewHolder, and -1 is the blank state.
     */
    private static  SparseArray<Class> viewHolderTypes = new SparseArray<>();
    static{
        viewHolderTypes.put(0, PermanentCircleSubtitileViewHolder.class);
        viewHolderTypes.put(1, MyJoinedCircleViewHolder.class);
        viewHolderTypes.put(2, OtherCircleSubtitleViewHolder.class);
        viewHolderTypes.put(3, MyJoinedCircleViewHolder.class);
        viewHolderTypes.put(-1, CommonBlankViewHolder.class);

    }

    /**
     * Rows in display order: permanent subtitle, active circles, other subtitle, inactive circles;
     * or a single blank row when both lists are empty.
     */
    private List<RecyclerItem> adapterItems = new ArrayList<>();

    private List<CircleModel> activeCircles;

    private List<CircleModel> inactiveCircles;

    /**
     * Id buffers cleared and refilled by refreshCircles for each upload.
     */
    private List<String> activeCircleIds;

    private List<String> inactiveCircleIds;

    /**
     * Time of the last order upload; it starts at onCreate, so a drag within five seconds of
     * opening does not upload.
     */
    private long lastRefreshTime = 0;

    /**
     * Minimum gap in milliseconds between uploads triggered by drags.
     */
    private final int refreshInterval = 5 * 1000;


    public MyJoinedCirclePresenter(MyJoinedCircleActivity mActivity) {
        super(mActivity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        activeCircles = new ArrayList<>();
        inactiveCircles = new ArrayList<>();
        activeCircleIds = new ArrayList<>();
        inactiveCircleIds = new ArrayList<>();
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen uploads the current order regardless of the five-second gap and, on
        // success, saves it locally.
        refreshCircles(true);
    }

    @Override
    public void openAllCircles() {
        Intent intent = new Intent(activity, AllCirclesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void loadCircles(LoadFinishListener listener) {
        fetchMyCircles(listener);
    }

    public void fetchMyCircles(final LoadFinishListener listener){
        new MyCircleListRequest().send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                MySortedCircleListModel model = (MySortedCircleListModel) data;
                // The server list is cached before the rows are rebuilt.
                SessionCache.setSortedCircleList(model);
                updateAdapterItems(model);
                // The listener is called on both success and failure, so callers are notified
                // either way.
                if(listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onError(int errCode, String serverErrorDesc) {
                ToastUtil.showToast(R.string.http_error);
                Logger.logVerbose(serverErrorDesc);
                if(listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    /**
     * Returns false only for a null model; an empty model still shows the blank row and returns
     * true. Existing lists are cleared and refilled rather than replaced.
     */
    private boolean updateAdapterItems(MySortedCircleListModel model){
        if(model == null){
            showEmptyState();
            return false;
        }
        else {
            if(activeCircles == null){
                activeCircles = model.getActiveCircleList();
            }else {
                activeCircles.clear();
                activeCircles.addAll(model.getActiveCircleList());
            }
            if(inactiveCircles == null){
                inactiveCircles = model.getUnactiveCircleList();
            }else {
                inactiveCircles.clear();
                inactiveCircles.addAll(model.getUnactiveCircleList());

            }
            // With both lists empty no subtitles are shown, only the blank row.
            if(activeCircles.size() == 0 && inactiveCircles.size() == 0) {
                showEmptyState();
                return true;
            }

            adapterItems.clear();
            RecyclerItem permanentHeader = new PermanentCircleSubtitleViewHolderAdapterItem();
            adapterItems.add(permanentHeader);

            for (CircleModel circleModel : activeCircles){
                RecyclerItem item = new MyJoinedCircleViewHolderAdapterItem(circleModel);
                adapterItems.add(item);
            }


            RecyclerItem otherHeader = new OtherCircleSubtitleViewHolderAdapterItem();
            adapterItems.add(otherHeader);

            for(CircleModel circleModel : inactiveCircles){
                RecyclerItem item = new MyJoinedCircleViewHolderAdapterItem(circleModel);
                adapterItems.add(item);
            }
           activity.showCircles(viewHolderTypes, adapterItems);
        }
        return true;
    }

    private void showEmptyState() {
        adapterItems.clear();
        // The blank row is sized to ScreenUtil's screen width and content height.
        RecyclerItem blankAdapterItem = new CommonBlankAdapterItem(new CommonBlankModel(ScreenUtil.screenWidth, ScreenUtil.contentHeight));
        adapterItems.add(blankAdapterItem);
        activity.showCircles(viewHolderTypes, adapterItems);
    }

    @Override
    public void onItemMoved(int src, int target){
        // Positions include the subtitle rows: 0 is the permanent subtitle, 1 to activeSize are
        // active circles, activeSize+1 is the other subtitle, and inactive circles follow. Example
        // with 3 active and 2 inactive: 1-3 active, 4 subtitle, 5-6 inactive.
        int activeSize = activeCircles.size();
        int unactiveSize = inactiveCircles.size();

        // Within the active group a swap is enough; e.g. moving 1 to 3 swaps indexes 0 and 2.
        if(src >= 1 && src < 1 + activeSize && target >= 1 && target < 1 + activeSize) {
            Collections.swap(activeCircles, src - 1, target - 1);

        }else if(src >= 1 && src < 1 + activeSize && target >= 1 + activeSize && target < 1 + activeSize + unactiveSize + 1){
            CircleModel model = activeCircles.get(src - 1);
            activeCircles.remove(src - 1);
            inactiveCircles.add(target - activeSize - 1, model);

        }else if(src >= 1 +activeSize + 1 && src < 1 + activeSize + unactiveSize + 1 && target >= 1 && target <= 1 + activeSize){
            CircleModel model = inactiveCircles.get(src - 1 - activeSize - 1);
            inactiveCircles.remove(src - 1 - activeSize - 1);
            activeCircles.add(target - 1, model);
        }else if(src >= 1 + activeSize + 1 && src < 1 + activeSize + unactiveSize + 1 && target >= 1 + activeSize + 1 && target < 1 + unactiveSize + activeSize + 1){
            Collections.swap(inactiveCircles, src - 1 - activeSize - 1, target - 1 - activeSize - 1);
        }
        Logger.logDebug("sort", "onItemSwap调用,mActiveCircleList.size()=" + activeCircles.size() +"mUnactiveCircleList.size()="+ inactiveCircles.size());
        // Six or more active circles mark the permanent group as full in SessionCache.
        SessionCache.setPermanentCircleLimited(activeCircles.size()>=6);
        //事件通知，刷新圈子分组标题
        EventRefreshPermanentSubtitle event = new EventRefreshPermanentSubtitle( activeCircles.size() > 0 ?  false : true);
        EventBus.getDefault().post(event);
        EventRefreshOtherSubtitle event2 = new EventRefreshOtherSubtitle( inactiveCircles.size() > 0 ?  false : true);
        EventBus.getDefault().post(event2);


        long now = System.currentTimeMillis();
        // Drags upload with saveAfterRefresh false, so the local cache and drawer are left for
        // onStop to update.
        if(now - lastRefreshTime >= refreshInterval)
        {
            lastRefreshTime = now;
            refreshCircles(false);
        }
    }

    @Override
    public void onItemRemoved(int position){
    }

    /**
     * Stores the current lists in SessionCache as the sorted list and tells the side drawer to
     * refresh.
     */
    private void saveCircles() {
        MySortedCircleListModel localModel = new MySortedCircleListModel();
        localModel.setActiveCircleList(activeCircles);
        localModel.setUnactiveCircleList(inactiveCircles);
        SessionCache.setSortedCircleList(localModel);
        // 事件通知，刷新侧边栏圈子列表
        EventRefreshLeftDrawer eventRefresh = new EventRefreshLeftDrawer();
        EventBus.getDefault().post(eventRefresh);
    }

    private void refreshCircles(final boolean saveAfterRefresh){
        activeCircleIds.clear();
        inactiveCircleIds.clear();
        for(CircleModel circleModel : activeCircles){
            activeCircleIds.add(circleModel.getId());
        }
        for(CircleModel circleModel : inactiveCircles){
            inactiveCircleIds.add(circleModel.getId());
        }
        // No request is sent when both lists are empty.
        if(activeCircleIds.size() > 0 || inactiveCircleIds.size() > 0) {
            new ResetCircleListRequest(activeCircleIds, inactiveCircleIds).send(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Only onStop passes true, so the local save and refresh events happen after
                    // the server accepts the order on leaving.
                    if (saveAfterRefresh) {
                        saveCircles();
                        //事件通知，刷新动态列表
                        EventBus.getDefault().post(new RefreshEvent());
                    }
                }

                @Override
                public void onError(int errCode, String serverErrorDesc) {
                }
            });
        }
    }


    /**
     * Callback fired when fetchMyCircles ends, whether it succeeded or failed.
     */
    public interface LoadFinishListener {
        public void onFinished();
    }

    /**
     * Removes exited circles from the rows and both lists without a new load; each id removes
     * every matching row but at most one model per list, because of the break.
     */
    public void onEventMainThread(EventExitCircles event) {

        List<String> circleIds = new ArrayList<>();
        List<CircleModel> circleModelList = new ArrayList<>();
        circleIds.addAll(event.getCircleIds());
        List<RecyclerItem> items = new ArrayList<>();
        for (String id : circleIds) {
            for (RecyclerItem item:adapterItems){
                if(item instanceof MyJoinedCircleViewHolderAdapterItem){
                    CircleModel model = (CircleModel)item.getDataModel();
                    if(id.equals(model.getId())){
                        items.add(item);
                    }
                }
            }
            for(CircleModel model:activeCircles){
                if(model.getId().equals(id)){
                    circleModelList.add(model);
                    break;
                }
            }
            for(CircleModel model:inactiveCircles){
                if(model.getId().equals(id)){
                    circleModelList.add(model);
                    break;
                }
            }
        }
        adapterItems.removeAll(items);
        activeCircles.removeAll(circleModelList);
        inactiveCircles.removeAll(circleModelList);
        // Subtitle rows are kept even when a group becomes empty.
        activity.showCircles(viewHolderTypes, adapterItems);
    }

    public void onEventMainThread(EventJoinCircle event) {
        // Joining a circle elsewhere asks the activity to load the circles again.
        activity.loadCircles();
    }

    public void onEventMainThread(EventCircleDetails event) {
        // Opens the circle screen for the id the event carries.
        MyCircleActivity.start(activity,event.getCircleID());

    }

}
