/*
 * Drives the circle picker shown before publishing by switching one list between three adapters.
 * frequentAdapter shows the session's recent and joined circles, historyAdapter shows saved search
 * keywords, and searchAdapter shows server search results. Each adapter wraps its own item list,
 * and all three share the static viewTypes map. A row is marked selected when its circle id equals
 * the activity's circle id. The same presenter sends the final post or series through PostActions,
 * records tracking for posts without a circle, and routes to the next screen after a series is
 * saved.
 */
package com.netease.gacha.module.publish.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.presenter.BaseListPresenter;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.publish.activity.ContinueSeriesActivity;
import com.netease.gacha.module.publish.activity.SelectCirclePublishActivity;
import com.netease.gacha.module.publish.model.CircleSearchModel;
import com.netease.gacha.module.publish.model.EventUpdateSeries;
import com.netease.gacha.module.publish.model.NewSeriesModel;
import com.netease.gacha.module.publish.request.CircleSearchRequest;
import com.netease.gacha.module.publish.viewholder.FrequentlyUsedCircleHeaderViewHolder;
import com.netease.gacha.module.publish.viewholder.MyJoinedCircleHeaderViewholder;
import com.netease.gacha.module.publish.viewholder.SelectCircleHistoryViewHolder;
import com.netease.gacha.module.publish.viewholder.SelectCircleViewHolder;
import com.netease.gacha.module.publish.viewholder.item.FrequentlyUsedCircleHeaderViewHolderItem;
import com.netease.gacha.module.publish.viewholder.item.MyJoinedCircleHeaderViewholderItem;
import com.netease.gacha.module.publish.viewholder.item.SelectCircleHistoryViewHolderItem;
import com.netease.gacha.module.publish.viewholder.item.SelectCircleViewHolderItem;
import com.netease.gacha.module.userpage.model.EventRefreshMySeries;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectCirclePresenter extends BaseListPresenter<SelectCirclePublishActivity>
        implements SelectCircleView {
    /**
     * Keys 0 to 3 map to the two section headers, the circle row and the history row; all three
     * adapters share this map.
     */
    private static SparseArray<Class> viewTypes = new SparseArray<>();
    /**
     * Backs frequentAdapter and holds both sections, recent circles and joined circles, each
     * behind its own header.
     */
    private List<RecyclerItem> frequentItems = new ArrayList<>(20);
    /**
     * Backs searchAdapter and holds search results only.
     */
    private List<RecyclerItem> joinedItems = new ArrayList<>(20);
    private List<RecyclerItem> historyItems = new ArrayList<>();
    /**
     * Built during construction after super(activity) has run, so these adapters see the activity
     * field as the superclass set it.
     */
    private LoadMoreAdapter frequentAdapter = new LoadMoreAdapter(activity, viewTypes, frequentItems);
    private LoadMoreAdapter searchAdapter = new LoadMoreAdapter(activity, viewTypes, joinedItems);
    private LoadMoreAdapter historyAdapter = new LoadMoreAdapter(activity, viewTypes, historyItems);
    private ArrayList<CircleModel> frequentCircles;
    private List<CircleModel> joinedCircles;
    private ArrayList<String> searchHistory;
    private CircleSearchRequest searchTask;

    static {
        viewTypes.put(0, FrequentlyUsedCircleHeaderViewHolder.class);
        viewTypes.put(1, MyJoinedCircleHeaderViewholder.class);
        viewTypes.put(2, SelectCircleViewHolder.class);
        viewTypes.put(3, SelectCircleHistoryViewHolder.class);
    }


    public SelectCirclePresenter(SelectCirclePublishActivity activity) {
        super(activity);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The joined list holds active circles first, with inactive ones appended to the same list
        // object.
        frequentCircles = SessionCache.getRecentCircles();
        joinedCircles = SessionCache.getActiveCircles();
        joinedCircles.addAll(SessionCache.getUnactiveCircles());
    }

    @Override
    public void showCircles() {
        activity.setListAdapter(frequentAdapter);
        // Items are built only once. Later calls reattach the adapter and refresh it, so the list
        // content and the blank or recycler visibility come from the first call.
        if (frequentItems.size() > 0) {
            frequentAdapter.notifyDataSetChanged();
        } else {
            //分别显示常用圈子 和 我加入的圈子
            if (frequentCircles != null && frequentCircles.size() > 0) {
                frequentItems.add(new FrequentlyUsedCircleHeaderViewHolderItem());
                // index counts from 1 so that only the final row gets the last-item flag: with 3
                // circles, only the third has size() == index.
                int index = 0;

                for (CircleModel circleModel : frequentCircles) {
                    index++;
                    // Selected when the circle id equals the activity's circle id; the global flag
                    // follows whether that id is empty.
                    SelectCircleViewHolderItem item = new SelectCircleViewHolderItem(circleModel,circleModel.getId().equals(activity.getCircleId()),frequentCircles.size() == index, false, true);
                    item.setIsGlobal(activity.isCircleIdEmpty());
                    frequentItems.add(item);
                }
            }

            if (joinedCircles != null && joinedCircles.size() > 0) {
                frequentItems.add(new MyJoinedCircleHeaderViewholderItem());
                int index = 0;
                for (CircleModel circleModel : joinedCircles) {
                    index++;
                    SelectCircleViewHolderItem item=new SelectCircleViewHolderItem(circleModel,circleModel.getId().equals(activity.getCircleId()),joinedCircles.size() == index);
                    item.setIsGlobal(activity.isCircleIdEmpty());
                    frequentItems.add(item);
                }
            }

            // Example: 2 recent and 3 joined circles give 7 items (header, 2 rows, header, 3
            // rows). With neither, the list is hidden and the blank view is shown.
            if (frequentItems.size() == 0) {
                activity.hideRecyclerView();
                activity.showBlankView();
            } else {
                activity.showRecyclerView();
                activity.hideBlankView();
            }
            frequentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void publishPost(CirclePostModel post, boolean hasDraftId) {
        // The banner flag is set only for publishes without a circle id. It stays set while
        // PostActions.publishPost runs and is then reset to false in every case.
        if(activity.isCircleIdEmpty()){
            SessionCache.setBannerShown(true);
        }
        // The author is stamped from the session account key before publishing, replacing any
        // value already on the post.
        post.setAuthorID(SessionCache.getAccountKey());
        PostActions.publishPost(post, hasDraftId,null);
        SessionCache.setBannerShown(false);
        trackPublish(post);
    }

    private void trackPublish(CirclePostModel post) {
        // Example: with no activity circle id and a post whose circle ID is empty, the global
        // publish event is tracked with the publish-directly label. A post with a circle ID tracks
        // nothing.
        int eventId = activity.isCircleIdEmpty() ? R.string.track_eventId_global_publish :
                R.string.track_eventId_within_circle_publish;
        if (TextUtils.isEmpty(post.getCircleID())) {
            TrackUtil.trackEventByIds(eventId,R.string.track_category_publish,
                    R.string.track_publish_directly);
        }
    }

    @Override
    public void showHistory() {
        // Keywords are reread from the session each time and the list is rebuilt from scratch. A
        // null result counts as empty and shows the search guide.
        searchHistory = SessionCache.getRecentKeywords();
        activity.setListAdapter(historyAdapter);
        historyItems.clear();
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        for (String s : searchHistory) {
            historyItems.add(new SelectCircleHistoryViewHolderItem(s));
        }
        historyAdapter.notifyDataSetChanged();
        if (historyItems.size() == 0) {
            activity.showSearchGuide();
        } else {
            activity.hideSearchGuide();
            activity.hideBlankView();
        }
    }

    /**
     * Never returns null; the returned list is the field itself, not a copy.
     */
    @Override public ArrayList<CircleModel> getFrequentCircles() {
        if(frequentCircles == null){
            frequentCircles = new ArrayList<>();
        }
        return frequentCircles;
    }

    @Override
    public void updateHistory(String query, boolean isDeleteAll) {
        if(searchHistory == null){
            searchHistory = new ArrayList<>();
        }
        if (isDeleteAll) {
            searchHistory.remove(query);
            activity.setListAdapter(historyAdapter);
            historyItems.clear();
            for (String s : searchHistory) {
                historyItems.add(new SelectCircleHistoryViewHolderItem(s));
            }
            historyAdapter.notifyDataSetChanged();
            if (historyItems.size() == 0) {
                activity.showSearchGuide();
            } else {
                activity.hideSearchGuide();
                activity.hideBlankView();
            }
            SessionCache.setRecentKeywords(searchHistory);
        } else {
            // Removing before inserting keeps one entry per keyword: [a, b, c] with query c
            // becomes [c, a, b]. A new keyword is simply prepended, and there is no length limit
            // here.
            searchHistory.remove(query);
            searchHistory.add(0, query);
            SessionCache.setRecentKeywords(searchHistory);
        }
    }

    @Override
    public void search(String query) {
        searchCircles(query);
    }

    public void searchCircles(String query) {
        searchTask = new CircleSearchRequest(query);
        searchTask.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                CircleSearchModel circleSearchModel = (CircleSearchModel) o;
                // A response is applied only while the search box still has text, so a late reply
                // does not replace the history list after the box is cleared.
                if (!TextUtils.isEmpty(activity.getSearchText())) {
                    activity.setListAdapter(searchAdapter);
                    joinedItems.clear();
                    int index=0;
                    List<CircleModel> circleModels=circleSearchModel.getCircles();
                    for (CircleModel circleModel : circleModels) {
                        index++;
                        // Search results carry the id in cid; copying it into id lets the
                        // selection check compare the same field as it does for session circles.
                        circleModel.setId(circleModel.getCid());
                        joinedItems.add(new SelectCircleViewHolderItem(circleModel,circleModel.getId().equals(activity.getCircleId()),circleModels.size() == index,true));
                    }
                    if (joinedItems.size() == 0) {
                        activity.showSearchBlankTips();
                    } else {
                        activity.hideSearchBlankTips();
                        activity.hideSearchGuide();
                    }
                    searchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Logger.logVerbose(message);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override public void publishSeries(final NewSeriesModel newSeriesModel,final boolean isEdit) {
        PostActions.publishSeries(newSeriesModel,isEdit,new ResultCallback() {
            @Override public void onSuccess(Object o) {
                // Editing opens the series content screen and posts update and refresh events.
                // Creating takes the series id and title from the server's returned model, and the
                // circle, cover and tags from the local one.
                if(isEdit){
                    SeriesContentActivity.launchWithCircle(activity,newSeriesModel.getSeriesID(),
                            newSeriesModel.getCircleName(),false,SessionCache.getAccountKey());
                    EventBus.getDefault().post(new EventUpdateSeries(newSeriesModel));
                    EventBus.getDefault().post(new EventRefreshMySeries(newSeriesModel.getSeriesID()));
                }else{
                    NewSeriesModel newSeries=(NewSeriesModel) o;
                    Intent intent=new Intent(activity,ContinueSeriesActivity.class);
                    intent.putExtra("circleID",newSeriesModel.getCircleID());
                    intent.putExtra("seriesID",newSeries.getSeriesID());
                    intent.putExtra("coverID",newSeriesModel.getImageId());
                    intent.putExtra("seriesName",newSeries.getTitle());
                    intent.putExtra("tagNames",newSeriesModel.getTagNames());
                    intent.putExtra("circleName",newSeriesModel.getCircleName());
                    intent.putExtra("afterCreateSeries",true);
                    activity.startActivity(intent);
                }
                activity.finish();
            }
            @Override public void onError(int errorCode, String message) {
                // On failure the picker stays open and its right button is enabled again, so
                // another attempt can be made.
                activity.setRightButtonEnabled(true);
            }
        });
    }


}
