/*
 * Shared presenter for the hot picture rankings, daily or weekly, with the subclass-set type
 * choosing the category. initData attaches the adapter and then either requests the first page or,
 * for a weekly list off wifi, fills from a local cache; weekly results are written back to that
 * cache. A first page becomes a header, the top 3 or 10 as large ranked rows, a section title and
 * smaller ranked rows. Scrolling then appends pages of 10 until at least 53 pictures are held.
 * pictures holds the received models, items the rows, and a loading flag keeps page requests from
 * overlapping.
 */
package com.netease.gacha.module.discovery.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.FooterViewHolder;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.mvp.BasePresenter;
import com.netease.gacha.module.discovery.activity.DiscoveryHotImageBaseFragment;
import com.netease.gacha.module.discovery.data.HotPictureDataManager;
import com.netease.gacha.module.discovery.model.DiscoveryHotPictureModel;
import com.netease.gacha.module.discovery.request.DiscoveryHotPictureRequest;
import com.netease.gacha.module.discovery.request.WeekHotPictureRequest;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotImagesBigViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotImagesNetErrorViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotImagesTop3ViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotImagesViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryTitleViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotImagesBigHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotImagesHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotImagesNetErrorHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotImagesTop3HolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryTitleViewHolderItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.network.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryHotImagesBasePresenter<T extends DiscoveryHotImageBaseFragment> extends BasePresenter<T>
        implements View.OnClickListener,CirclePostListContract,Serializable {
    /**
     * Maps adapter view types to holders. Type 1 is the footer selected by setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE) while
     * the next page loads.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    /**
     * No further page is requested once pictures holds 53 or more; type 2's daily first page asks
     * for exactly this many.
     */
    public static final int MAX_SHOW_NUMBER = 53;
    /**
     * Static, so one value is seen by every instance of this class and its subclasses. initData
     * and refresh set it per type for the first page, and each success resets it to 10.
     */
    private static int pageSize = 10;
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * True from refresh until the next success, so the update banner follows only a refresh, not
     * paging.
     */
    private boolean refreshing = false;
    /**
     * Index of the first picture requested; 0 marks a first page, which replaces everything.
     */
    private int offset = 0;
    public static final int MSG_SHOW = 1;
    /**
     * Uses the looper of the thread that builds the presenter. MSG_SHOW shows the update-time
     * banner and hides it 2000 ms later; queued MSG_SHOW messages are removed first, so repeated
     * sends give one show.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_SHOW:
                    handler.removeMessages(MSG_SHOW);
                    fragment.setUpdateText(StringUtil.format(R.string.discovery_hot_update_time,
                            StringUtil.getCurrentTime())).showUpdateLayout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.hideUpdateLayout();
                        }
                    },2000);
            }
        }
    };
    /**
     * Models received so far in rank order; its size becomes the next offset and tells a first
     * page from an appended one.
     */
    ArrayList<DiscoveryHotPictureModel> pictures = new ArrayList<>();
    /**
     * initData overwrites it from the fragment's isWeek argument, so the constructor value holds
     * only until then.
     */
    protected boolean isWeek;
    protected HotPictureDataManager loader;
    private List<RecyclerItem> items = new ArrayList<>();
    /**
     * Shares the items list, so each change must be followed by a notifyDataSetChanged call.
     */
    private LoadMoreAdapter adapter = new LoadMoreAdapter(fragment.getActivity(),viewHolderTypes,items);

    /**
     * Category code set by subclass constructors (2 or 3); it picks the first page size, the
     * request, the cache rows and the section title.
     */
    protected int type;
    static{
        viewHolderTypes.put(0,DiscoveryHotImagesTop3ViewHolder.class);
        viewHolderTypes.put(1,FooterViewHolder.class);
        viewHolderTypes.put(3,DiscoveryHotImagesViewHolder.class);
        viewHolderTypes.put(4,DiscoveryHotImagesBigViewHolder.class);
        viewHolderTypes.put(5,DiscoveryHotImagesNetErrorViewHolder.class);
        viewHolderTypes.put(20,DiscoveryTitleViewHolder.class);
    }
    public DiscoveryHotImagesBasePresenter(T fragment) {
        super(fragment);
    }

    @Override
    public void initData() {
        fragment.setAdapter(adapter);
        // Read from the fragment arguments, replacing the value the subclass constructor set.
        isWeek = fragment.getArguments().getBoolean("isWeek");
        // First page size: daily type 2 asks for all 53 at once, other daily types for 23, weekly
        // lists for 30.
        if(type == 2){
            pageSize = isWeek?30:MAX_SHOW_NUMBER;
        }else{
            pageSize = isWeek?30:23;
        }
        loader = new HotPictureDataManager(fragment.getActivity(), SessionCache.getAccountKey(),type);
        if(!isWeek) {
            requestData();
        }else{
            // Off wifi or with no network, the weekly list tries the cache; on wifi, this type's
            // cached rows are dropped and fetched again.
            if(!NetworkUtil.isWifi(fragment.getActivity()) || !NetworkUtil.isNetworkAvailable(fragment.getActivity())){
                loadCache();
            }else {
                loader.deleteByType();
                requestData();
            }
        }
    }

    private void loadCache() {
        loader.queryItemsAsync(new HotPictureDataManager.QueryCallback() {
            @Override
            public void onItemsLoaded(List<DiscoveryHotPictureModel> list) {
                // Cached rows are shown as a first page, header plus ranked rows; an empty cache
                // falls through to the network request.
                if(list.size()>0) {
                    ArrayList<DiscoveryHotPictureModel> datas = new ArrayList<>(list);
                    DiscoveryHotImagesBasePresenter.this.pictures.clear();
                    DiscoveryHotImagesBasePresenter.this.pictures.addAll(datas);
                    items.clear();
                    items.add(new DiscoveryHotImagesTop3HolderItem());
                    addItems(datas);
                    adapter.notifyDataSetChanged(fragment.getRecyclerView());
                }else{
                    requestData();
                }
            }
        });
    }

    private void requestData(){
        loading = true;
        fragment.getRecyclerView().setEnabled(false);
        (!isWeek?new DiscoveryHotPictureRequest(type,offset,pageSize):new WeekHotPictureRequest(type,offset,pageSize)).sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The banner is shown only for a weekly list after a refresh; refreshing is
                // cleared on every success below.
                if(isWeek) {
                    if(refreshing)
                        handler.sendEmptyMessage(MSG_SHOW);
                }
                refreshing = false;
                ArrayList<DiscoveryHotPictureModel> data = (ArrayList) result;
                if(isWeek) {
                    // Each weekly page is written to the cache, so a later start off wifi can show
                    // it.
                    loader.updateItemsAsync(data,null);
                }
                // A short page ends paging, e.g. a weekly first page of 30 that returns 24 sets
                // hasMore false.
                if (data.size() < pageSize) {
                    hasMore = false;
                }
                // offset 0 means a first page or refresh, so old pictures and rows are dropped
                // first.
                if (offset == 0) {
                    pictures.clear();
                    items.clear();
                }
                applyType(data,type);
                // pictures is empty only on a first page, which builds the header and large rows;
                // later pages are appended as small rows.
                if (pictures.size() == 0) {
                    items.add(new DiscoveryHotImagesTop3HolderItem());
                    addItems(data);
                } else {
                    addMoreItems(data);
                }
                // Added after the rows are built, since the emptiness check above must see the
                // state before this page.
                pictures.addAll(data);
                fragment.stopRefreshing();
                loading = false;
                adapter.notifyDataSetChanged(fragment.getRecyclerView());
                // Only the first page uses the per-type size; each later page asks for 10.
                pageSize = 10;
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                fragment.stopRefreshing();
                loading = false;
                // The error row appears only when there are no pictures to keep on screen.
                if (pictures.size() == 0) {
                    items.add(new DiscoveryHotImagesNetErrorHolderItem());
                    adapter.notifyDataSetChanged(fragment.getRecyclerView());
                }
                fragment.stopRefreshing();
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    private void applyType(ArrayList<DiscoveryHotPictureModel> data,int type) {
        // Stamps each model with this presenter's category.
        for(DiscoveryHotPictureModel model:data){
            model.setType(type);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getItem() {
        // Counts rows, including the header and title rows, not pictures.
        return items.size();
    }

    public void scrollToBottom() {
        // Stops once 53 pictures are held, e.g. daily type 3: 23 first, then full pages of 10 give
        // 33, 43 and 53, after which nothing more is requested.
        if (hasMore && !loading  && pictures.size()<MAX_SHOW_NUMBER) {
            // Returns before loading is set, so a later scroll can try again.
            if(!NetworkUtil.isNetworkAvailable(fragment.getActivity()))
                return;
            loading = true;
            adapter.setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE);
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // offset is read when the delayed task runs, so it equals the number of
                    // pictures held then.
                    offset = pictures.size();
                    requestData();
                }
            },500);

        }
    }

    @Override
    public void refresh() {
        // Offline, a refresh only stops the spinner, though a weekly list with data still shows
        // the update banner.
        if(!NetworkUtil.isNetworkAvailable(fragment.getActivity())){
            fragment.stopRefreshing();
            if(isWeek && pictures.size()>0){
                handler.sendEmptyMessage(MSG_SHOW);
            }
            return;
        }
        loading = true;
        // Resets paging as for a first load; the request then clears the old rows because offset
        // is 0.
        offset = 0;
        hasMore = true;
        refreshing = true;
        if(type == 2){
            pageSize = isWeek?30: MAX_SHOW_NUMBER;
        }else{
            pageSize = isWeek?30:23;
        }
        if(isWeek) {
            // This type's weekly cache is cleared before refetching, and the new pages refill it.
            loader.deleteByType();
        }
        requestData();
    }

    private void addItems(ArrayList<DiscoveryHotPictureModel> data) {
        // Top rows: 10 for weekly, 3 for daily. E.g. a daily page of 23 gives ranks 1 to 3 as
        // large rows, a title, then ranks 4 to 23 as small rows.
        int maxTop = isWeek?10:3;
        for (int i = 0,size = data.size(); i < size && i < maxTop; i++) {
            DiscoveryHotPictureModel model = data.get(i);
            model.setTop(i + 1);
            model.setWeek(isWeek);
            items.add(new DiscoveryHotImagesBigHolderItem(model));
        }

        int size = data.size();
        if (size > maxTop) {
            // Types other than 2 and 3 get no title row.
            if(type == 2){
                items.add(new DiscoveryTitleViewHolderItem(DiscoveryTitleViewHolderItem.MORE_HOT_INSERT));
            }else if(type == 3){
                items.add(new DiscoveryTitleViewHolderItem(DiscoveryTitleViewHolderItem.MORE_HOT_COS));
            }
            for (int i = maxTop; i < size; i++) {
                DiscoveryHotPictureModel model = data.get(i);
                model.setTop(i + 1);
                model.setWeek(isWeek);
                items.add(new DiscoveryHotImagesHolderItem(model));
            }
        }
    }
    private void addMoreItems(ArrayList<DiscoveryHotPictureModel> data) {
        for (int i = 0,size = data.size(); i < size; i++) {
            DiscoveryHotPictureModel model = data.get(i);
            // Rank continues from the offset: offset 23 with 10 items gives ranks 24 to 33.
            model.setTop(offset + i + 1);
            items.add(new DiscoveryHotImagesHolderItem(model));
        }
    }

    @Override
    public void updateCirclePost(CirclePostModel post, boolean isDelete) {
        for (RecyclerItem item : items) {
            // Only picture rows carry a DiscoveryHotPictureModel; header and title rows are
            // skipped.
            if (item instanceof DiscoveryHotImagesBigHolderItem || item instanceof DiscoveryHotImagesHolderItem) {
                DiscoveryHotPictureModel model = (DiscoveryHotPictureModel) item.getDataModel();
                if (post.getId().equals(model.getPostID())) {
                    if (isDelete) {
                        // The break right after removal means the for-each iterator is never
                        // advanced over the changed list.
                        items.remove(item);
                    } else {
                        model.setCommentCount(post.getCommentCount());
                        model.setAuthorAvatar(post.getAuthorAvatar());
                        model.setIsSupported(post.isSupport());
                        model.setSupportCount(post.getSupportCount());
                        // The updated counts are also written to the cache.
                        loader.updateItem(model);
                    }
                    adapter.notifyDataSetChanged(fragment.getRecyclerView());
                    break;
                }
            }
        }
    }
}
