/*
 * Shows a paged list of recommended Weibo users for a WeiboFriendsListFragment and lets an unbound
 * user bind a Weibo account. onCreate must run first, because it builds the adapter and Handler
 * that attachAdapter, reloadList and the footer update use. A page request fills adapterItems with
 * a header row plus one row per user. It also keeps the models in recommendUsers, whose size is
 * the offset of the next page, until it reaches the server total. The loading flag keeps
 * reloadList and loadMore from overlapping requests. The bind button starts a Sina Weibo login
 * with this as listener, and onComplete binds the account and reloads. Follow events from EventBus
 * are passed to the matching row.
 */
package com.netease.gacha.module.userpage.presenter;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.presenter.LoginHelper;
import com.netease.gacha.module.settings.request.BindWeiboRequest;
import com.netease.gacha.module.userpage.activity.WeiboFriendsListFragment;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.model.FocusOrFansListHeadModel;
import com.netease.gacha.module.userpage.model.WeiBoRecommendUserListModel;
import com.netease.gacha.module.userpage.model.WeiBoRecommendUserModel;
import com.netease.gacha.module.userpage.request.WeiBoRecommendRequest;
import com.netease.gacha.module.userpage.viewholder.WeiBoFriendsListHeaderViewHolder;
import com.netease.gacha.module.userpage.viewholder.WeiBoFriendsListViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.MyAttentionHeaderViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.WeiBoFriendsListViewHolderItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WeiboFriendsListPresenter extends BasePresenter<WeiboFriendsListFragment> implements PlatformActionListener, WeiboFriendsContract {

    // view type -> view holder class
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    static {
        viewHolderTypes.put(40, WeiBoFriendsListViewHolder.class);
        viewHolderTypes.put(13, WeiBoFriendsListHeaderViewHolder.class);
    }

    /**
     * The same list object is handed to LoadMoreAdapter in onCreate; this class mutates it in
     * place and then calls notifyDataSetChanged.
     */
    private List<RecyclerItem> adapterItems = new ArrayList<>();
    private FocusOrFansListHeadModel attentionHeadModel;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Number of users requested per page.
     */
    private int pageSize = 9;
    /**
     * Set before reloadList or loadMore sends a request, and cleared when a bound response or an
     * error arrives.
     */
    private boolean loading = false;
    private Handler handler;
    /**
     * Server total from the first page, reset to 0 by reloadList; more pages are fetched only
     * while recommendUsers.size() is below it.
     */
    private int totalCount = 0;
    /**
     * Never changed in this class, so reloadList and bindWeibo always request from offset 0.
     */
    private int startOffset = 0;
    private ApiRequest recommendRequest;
    /**
     * Every user model received since the last reload; its size is the next page's offset.
     */
    protected List<WeiBoRecommendUserModel> recommendUsers = new LinkedList<>();
    /**
     * The user rows without the header, searched by the follow-event handlers.
     */
    private List<WeiBoFriendsListViewHolderItem> friendItems = new ArrayList<>();
    WeiBoFriendsListViewHolderItem latestItem;

    public WeiboFriendsListPresenter(WeiboFriendsListFragment v) {
        super(v);
    }

    @Override
    public void onCreate() {
        // Registration lets the onEventMainThread handlers below receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        loadMoreAdapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, adapterItems);
        // A Handler created with no arguments posts to the looper of the thread that calls
        // onCreate; scheduleFooterUpdate runs there.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void attachAdapter() {
        view.setAdapter(loadMoreAdapter);
        reloadList();
    }

    @Override
    public void reloadList() {
        // These resets happen even when a load is already running, in which case no new request is
        // sent.
        recommendUsers.clear();
        totalCount = 0;
        loadMoreAdapter.setFooterType(0);
        if (!loading) {
            loading = true;
            loadRecommendUsers(startOffset, pageSize);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // Only action code 8 is handled; other completions are ignored.
        if (i == 8) {
            PlatformDb platformDb = platform.getDb();
            String openId = platformDb.getUserId();
            String accessToken = platformDb.getToken();
            if (SinaWeibo.NAME.equals(platformDb.getPlatformNname())) {
                // Binding happens only for Sina Weibo. It passes the Weibo user id, the result
                // map's "name" entry and the access token.
                bindWeibo(openId, stringObjectHashMap.get("name").toString(), accessToken);
            }

        }
    }

    /**
     * Login errors and cancellations are ignored, with no message to the user.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * The parameters shadow the startOffset field, so each page uses the offset its caller passes.
     */
    public void loadRecommendUsers(final int startOffset, final int limit) {
        recommendRequest = new WeiBoRecommendRequest(startOffset, limit);
        recommendRequest.send(new ResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                WeiBoRecommendUserListModel listModel = (WeiBoRecommendUserListModel) obj;
                // When the account is not bound, only the unbind control and the refresh indicator
                // change; the list stays as it was.
                view.setUnbindVisible(listModel.isBindWeibo());
                if (listModel.isBindWeibo()) {
                    List<WeiBoRecommendUserModel> rspItems = listModel.getWeiboRecommends();
                    if (rspItems != null && rspItems.size() > 0) {
                        view.setBlankVisible(false);
                        recommendUsers.addAll(rspItems);
                        // Offset 0 marks a fresh first page: old rows are dropped and a header
                        // carrying the server total is rebuilt. With total 20 and page size 9, the
                        // adapter then holds 1 header plus 9 user rows.
                        if (startOffset == 0) {
                            adapterItems.clear();
                            friendItems.clear();
                            attentionHeadModel = new FocusOrFansListHeadModel();
                            attentionHeadModel.setCount(listModel.getTotal());
                            totalCount = listModel.getTotal();
                            adapterItems.add(new MyAttentionHeaderViewHolderItem(attentionHeadModel));

                        }
                        // Each user gets one row object, shared by adapterItems and friendItems so
                        // later events reach the row on screen.
                        for(WeiBoRecommendUserModel recommendUserModel : rspItems){
                            latestItem = new WeiBoFriendsListViewHolderItem(recommendUserModel);
                            adapterItems.add(latestItem);
                            friendItems.add(latestItem);
                        }
                        loadMoreAdapter.notifyDataSetChanged(view.getRecyclerView());
                        if (rspItems != null) {
                            scheduleFooterUpdate(rspItems.size(), startOffset);
                        }
                    }
                    // After a reload, a first response with no users leaves totalCount at 0, so
                    // the rows are cleared and the blank view is shown.
                    if (totalCount == 0) {
                        adapterItems.clear();
                        view.setBlankVisible(true);
                        loadMoreAdapter.notifyDataSetChanged(view.getRecyclerView());
                    }
                    DialogUtil.dismissLoadingDialog();
                    loading = false;
                    view.stopRefresh();
                } else {
                    view.stopRefresh();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.logVerbose(msg);
                ToastUtil.showToast(R.string.http_error);
                DialogUtil.dismissLoadingDialog();
                loading = false;
                view.stopRefresh();
            }
        });
    }

    @Override
    public void loadMore() {
        // Example with total 20: after 9 users the next offset is 9, after 18 it is 18, and the
        // call that brings the count to 20 stops further loads.
        if (!loading) {
            if (recommendUsers.size() < totalCount) {
                loading = true;
                MainThreadUtils.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The offset is read when the runnable runs, 500 ms after the call, not
                        // when loadMore is called.
                        int nextStartOffset = recommendUsers.size();
                        loadRecommendUsers(nextStartOffset, pageSize);
                    }
                }, 500);
            }
        }
    }

    private void scheduleFooterUpdate(final int rspSize, final int offset) {
        // Runs 300 ms after a page arrives. It sets footer type 1 while users remain, otherwise 2.
        // If the list is not taller than the screen height minus 130 dp, it switches to the view's
        // own bottom footer with adapter footer type 0.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //如果有更多用户
                if (recommendUsers.size() < totalCount) {
                    loadMoreAdapter.setFooterType(1);
                } else {
                    loadMoreAdapter.setFooterType(2);
                }
                if (RecyclerUtils.exceedsHeight(view.getRecyclerView(), ScreenUtil.screenHeight - ScreenUtil.dpToPx(130))) {
                    view.setBottomFootVisible(false);
                } else {
                    view.setBottomFootVisible(true);
                    loadMoreAdapter.setFooterType(0);
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }
        }, 300);
    }
    /**
     * Empty hook, called before a remove-follow event is passed to the matching row.
     */
    public void onFocusRemoved(FocusModel mFocusModel) {

    }

    /**
     * On success the first page is requested again; the offset-0 branch then rebuilds the adapter
     * rows.
     */
    public void bindWeibo(final String openId, String name, String accessToken) {
        new BindWeiboRequest(openId, name, accessToken).send(new ResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                ToastUtil.showSuccessToast(R.string.weibo_bind_success);
                loadRecommendUsers(startOffset, pageSize);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Error codes 400 and 408 each get their own message; every other code shows the
                // generic network error.
                if (errorCode == 400) {
                    ToastUtil.showErrorToast(R.string.bind_account_error);
                } else if (errorCode == 408) {
                    ToastUtil.showErrorToast(R.string.bind_account_exist_weibo);
                } else {
                    ToastUtil.showErrorToast(R.string.http_error);
                }

            }
        });
    }
    /**
     * Passes the event only to the first row whose user id matches and which has a remove
     * listener.
     */
    public void onEventMainThread(EventRequestRemoveFocus event) {
        onFocusRemoved(event.getmFocusModel());
        for (WeiBoFriendsListViewHolderItem item : friendItems) {
            WeiBoRecommendUserModel model = (WeiBoRecommendUserModel) item.getDataModel();
            if (event.getmFocusModel().getUid().equals(model.getUid()) && item != null
                    && item.getRequestRemoveFocusListener() != null) {
                item.getRequestRemoveFocusListener().requestRemoveFocus(event.getmFocusModel());
                break;
            }
        }
    }

    /**
     * Same matching as for removal, but with the add-follow listener of the first matching row.
     */
    public void onEventMainThread(EventRequestAddFocus event) {
        onFocusAdded(event.getmFocusModel());
        for (WeiBoFriendsListViewHolderItem item : friendItems) {
            WeiBoRecommendUserModel model = (WeiBoRecommendUserModel) item.getDataModel();
            if (event.getmFocusModel().getUid().equals(model.getUid()) && item != null
                    && item.getRequestAddFocusListener() != null) {
                item.getRequestAddFocusListener().requestAddFocus(event.getmFocusModel());
                break;
            }
        }
    }

    /**
     * Empty hook, called before an add-follow event is passed to the matching row.
     */
    public void onFocusAdded(FocusModel mFocusModel) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_weibo:
                TrackUtil.trackEventByIds(R.string.track_eventId_my_favourite,
                        R.string.track_category_userpage,
                        R.string.track_userpage_myattention_tobind_weibo);
                // This presenter is the PlatformActionListener, so a completed login comes back
                // through onComplete.
                LoginHelper.loginSinaWeibo(this);
                break;
        }
    }
}
