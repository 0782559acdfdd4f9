/*
 * Drives the current user's subscribed-series list. showContent fetches the user's details, then
 * showSubscriptions resets state and shows either a header plus the first page of series or one
 * empty-state row when the subscription count is zero. Pages of 10 arrive through requestSeries,
 * which appends to seriesList and to the rows in items. refresh, guarded by hasMore and loading,
 * asks for the next page after 500 ms, using the number of series already held as the page
 * argument. bindSeries drops one series, lowers the count and rebuilds the rows. Footer updates
 * are posted on a Handler that onDestroy clears and nulls, which stops later updates.
 */
package com.netease.gacha.module.userpage.presenter;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.FooterViewHolder;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.userpage.activity.MySubscribeActivity;
import com.netease.gacha.module.userpage.request.SubscribedSerialsRequest;
import com.netease.gacha.module.userpage.request.UserDetailInfoRequest;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.module.userpage.viewholder.My0SubscribeCenterViewHolder;
import com.netease.gacha.module.userpage.viewholder.MySubscribeNetErrorViewHolder;
import com.netease.gacha.module.userpage.viewholder.MySubscribeViewHolder;
import com.netease.gacha.module.userpage.viewholder.SubscribeHeaderViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.My0SubscribeCenterViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.MySubscribeAdapterItem;
import com.netease.gacha.module.userpage.viewholder.item.MySubscribeNetErrorAdapterItem;
import com.netease.gacha.module.userpage.viewholder.item.SubscribeHeaderAdapterItem;

import java.util.LinkedList;
import java.util.List;

public class MySubscribePresenter extends BasePresenter<MySubscribeActivity> implements SeriesContentContract {
    /**
     * Series fetched so far; its size is the page argument for each later request.
     */
    protected List<SeriesContentModel> seriesList;
    /**
     * Both 1 and 10000 map to FooterViewHolder.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    public static enum ItemType{
        SESSION
    }

    static {
        viewHolderTypes.put(0, MySubscribeViewHolder.class);
        viewHolderTypes.put(1, FooterViewHolder.class);
        viewHolderTypes.put(2, SubscribeHeaderViewHolder.class);
        viewHolderTypes.put(3, MySubscribeNetErrorViewHolder.class);
        viewHolderTypes.put(4, My0SubscribeCenterViewHolder.class);
        viewHolderTypes.put(10000, FooterViewHolder.class);
    }
    private List<RecyclerItem> items;
    private LoadMoreAdapter adapter;
    /**
     * Not changed anywhere here, so the request from showSubscriptions always asks for page 0.
     */
    private int page=0;
    private boolean hasMore=true;
    private boolean loading=false;
    /**
     * Null until the details request succeeds; refresh checks it before paging.
     */
    private ModifyUserInfoModel userInfo;

    public MySubscribePresenter(MySubscribeActivity view) {
        super(view);
        seriesList = new LinkedList<>();
        items = new LinkedList<>();
        adapter = new LoadMoreAdapter(this.view, viewHolderTypes, items);
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.nav_left_container:
                view.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showContent() {
        UserDetailInfoRequest userDetailInfoRequest = new UserDetailInfoRequest(SessionCache.getAccountKey());
        userDetailInfoRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                userInfo = (ModifyUserInfoModel) data;
                MySubscribePresenter.this.showSubscriptions();
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logVerbose(msg);
                ToastUtil.showToast(R.string.http_error);
                // The network-error row is added only when no rows exist yet, so content already
                // on screen stays.
                if(items.size()==0){
                    items.add(new MySubscribeNetErrorAdapterItem());
                    adapter.notifyDataSetChanged(view.getRecyclerView());
                }
                view.stopRefresh();
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    protected void showSubscriptions() {
        view.setAdapter(adapter);
        items.clear();
        seriesList.clear();
        hasMore=true;
        // Set before the first request so refresh cannot start a second request while the first
        // page is pending.
        loading=true;
        // A zero count shows the empty-state row with no footer and sends no series request.
        if(userInfo.getSubscribedSerialCount()!=0){
            items.add(new SubscribeHeaderAdapterItem(userInfo));
            requestSeries(page);
        } else{
            items.add(new My0SubscribeCenterViewHolderItem());
            hasMore = false;
            adapter.setFooterType(0);
            view.stopRefresh();
            adapter.notifyDataSetChanged(view.getRecyclerView());
            DialogUtil.dismissLoadingDialog();
        }



    }

    private void requestSeries(int page) {
        SubscribedSerialsRequest subscribedSerialsRequest = new SubscribedSerialsRequest(SessionCache.getAccountKey(), page, 10);
        subscribedSerialsRequest.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                List<SeriesContentModel> list = (List<SeriesContentModel>) data;
                seriesList.addAll(list);
                // A page of fewer than 10 series marks the end.
                if(list.size() < 10)
                    hasMore = false;
                for(SeriesContentModel model : list){
                    items.add(new MySubscribeAdapterItem(model));
                }
                adapter.notifyDataSetChanged(view.getRecyclerView());
                DialogUtil.dismissLoadingDialog();
                loading = false;
                view.stopRefresh();
                // The footer is decided after the rows are laid out, so the height check sees the
                // new content.
                updateFooterDelayed();
            }

            @Override
            public void onError(int status, String message) {
                switch (status){
                    case 400:
                        ToastUtil.showToast(R.string.http_error);
                        break;
                    default:
                        break;
                }
                // A single row means only the header is present, so the first page failed and the
                // error row is added below it.
                if(items.size()==1){
                    items.add(new MySubscribeNetErrorAdapterItem());
                    adapter.notifyDataSetChanged(view.getRecyclerView());
                }
                DialogUtil.dismissLoadingDialog();
                loading = false;
                view.stopRefresh();
            }
        });

    }

    /**
     * After 500 ms, sets footer 2 when no more pages remain and 1 otherwise. If the list is not
     * taller than the screen minus 90 dp, the footer is hidden (type 0) and the view's bottom foot
     * is shown instead. Returns at once after onDestroy has nulled the handler.
     */
    private void updateFooterDelayed() {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!hasMore){
                    adapter.setFooterType(2);
                } else{
                    adapter.setFooterType(1);

                }
                if (RecyclerUtils.exceedsHeight(view.getRecyclerView(),ScreenUtil.screenHeight-ScreenUtil.dpToPx(90.0F))) {
                    view.setBottomFootVisible(false);
                } else {
                    view.setBottomFootVisible(true);
                    adapter.setFooterType(0);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 500);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    private Handler handler;
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    @Override
    public void loadMore() {
        // Reruns the whole load, from user details through the first page.
        showContent();
    }

    @Override
    public void refresh() {
        // Pages only when details are loaded, subscriptions exist, more remain and no request is
        // pending.
        if(userInfo!=null&&userInfo.getSubscribedSerialCount()!=0 && hasMore && !loading){
            loading = true;
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNextPage();
            }
        }, 500);
        }
    }

    private void loadNextPage() {
        // The page argument is the number of series held, so with 20 series loaded it passes 20.
        requestSeries(seriesList.size());
    }

    @Override
    public void bindSeries(SeriesContentModel model) {
        seriesList.remove(model);
        userInfo.setSubscribedSerialCount(userInfo.getSubscribedSerialCount()-1);
        items.clear();
        items.add(new SubscribeHeaderAdapterItem(userInfo));
        for(SeriesContentModel model2:seriesList){
            items.add(new MySubscribeAdapterItem(model2));
        }
        if(seriesList.size() < userInfo.getSubscribedSerialCount()){
            adapter.setFooterType(1);
        } else{
            adapter.setFooterType(0);
        }        if(userInfo.getSubscribedSerialCount()==0) {
            items.clear();
            items.add(new My0SubscribeCenterViewHolderItem());
            adapter.setFooterType(0);
        }
        adapter.notifyDataSetChanged(view.getRecyclerView());
        // While more pages remain, the next page is fetched at once to refill the list.
        if(hasMore){
            loadNextPage();
        }
    }
}
