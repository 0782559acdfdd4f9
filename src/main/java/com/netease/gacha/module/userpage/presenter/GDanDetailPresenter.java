/*
 * Drives a screen that shows one collection (a gdan) and its posts in a load-more RecyclerView.
 * loadCollectInfo reads the gdan id and uid from the activity intent and fetches the collection
 * info. It then either pages in posts through requestPosts or, for a private collection viewed by
 * someone other than its owner, shows one blank row; it also fetches the owner's user details.
 * Fetched posts are kept in posts and turned into rows in items, which the shared adapter
 * displays; loadMore fetches further pages using the last post id as a cursor. EventBus events,
 * registered in onCreate and unregistered in onDestroy, delete posts or update author follow state
 * and post digests in place.
 */
package com.netease.gacha.module.userpage.presenter;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.FooterViewHolder;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.event.CirclePostEvent;
import com.netease.gacha.module.userpage.model.EventGDanPostRemoved;
import com.netease.gacha.module.userpage.activity.GDanDetailBaseFragment;
import com.netease.gacha.module.userpage.model.CollectInfoModel;
import com.netease.gacha.module.userpage.model.CollectPostModel;
import com.netease.gacha.module.userpage.model.DeleteGDanDetailPostEvent;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.request.CollectInfoRequest;
import com.netease.gacha.module.userpage.request.CollectSubListRequest;
import com.netease.gacha.module.userpage.request.DeleteCollectPostRequest;
import com.netease.gacha.module.userpage.request.UserDetailInfoRequest;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.module.userpage.viewholder.GDanDetailBlankViewHolder;
import com.netease.gacha.module.userpage.viewholder.GDanDetailPicVerticalViewHolder;
import com.netease.gacha.module.userpage.viewholder.GDanDetailPicViewHolder;
import com.netease.gacha.module.userpage.viewholder.GDanDetailViewHolder;
import com.netease.gacha.module.userpage.viewholder.GDanVerticalViewHolder;
import com.netease.gacha.module.userpage.viewholder.item.GDanDetailAdapterItem;
import com.netease.gacha.module.userpage.viewholder.item.GDanDetailBlankViewHolderItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GDanDetailPresenter<T extends GDanDetailBaseFragment> extends BasePresenter<T> implements UserPageView{

    /**
     * Maps view-type ids to ViewHolder classes for the adapter; it is static, shared by every
     * instance and filled once by the static block below.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    /**
     * Read from the "gdanId" intent extra, defaulting to 0, and sent with every info, page and
     * delete request.
     */
    private Long gdanId;
    /**
     * Stays null until the first info request succeeds; loadMorePosts checks it before paging.
     */
    private CollectInfoModel collectInfo;

    static {
        viewHolderTypes.put(8, FooterViewHolder.class);
        viewHolderTypes.put(28, GDanDetailViewHolder.class);
        viewHolderTypes.put(29, GDanDetailPicViewHolder.class);
        viewHolderTypes.put(30, GDanDetailBlankViewHolder.class);
        viewHolderTypes.put(41, GDanDetailPicVerticalViewHolder.class);
        viewHolderTypes.put(40, GDanVerticalViewHolder.class);
    }
    /**
     * Set to null by loadCollectInfo so that the first page replaces the list and clears the rows
     * instead of appending.
     */
    private ArrayList<CollectPostModel> posts;
    /**
     * A page shorter than this marks the end of the list.
     */
    private int pageSize=10;
    private boolean noMore = false;
    /**
     * True only when the collection is private and the current account is not its owner; while
     * true, no posts are requested.
     */
    private boolean isPrivate;
    private boolean loading = false;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * notify call to show up.
     */
    private List<RecyclerItem> items;
    private LoadMoreAdapter adapter;
    /**
     * Replaced by loadCollectInfo for the first page and by loadMorePosts with a cursor for later
     * pages; requestPosts sends whichever is current.
     */
    private CollectSubListRequest postsRequest;

    /**
     * Taken from the intent, or from the collection's owner when empty; onEvent compares it with
     * the account key to decide whether deletion is allowed.
     */
    private String uid;
    public GDanDetailPresenter(T view) {
        super(view);
        posts = new ArrayList<>();
        items = new ArrayList<>();
        adapter = new LoadMoreAdapter(this.view.getActivity(), viewHolderTypes, items) {
            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                setFullSpanIfLast(holder);
            }

            // Makes the holder at layout position items.size(), the first row past the data rows,
            // span every column of a staggered grid. With 6 rows in items, the holder at position
            // 6 is widened.
            public void setFullSpanIfLast(BaseViewHolder holder) {
                // The override above delegates entirely to this method, so the base attach
                // handling must still be called here.
                super.onViewAttachedToWindow(holder);
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                        && holder.getLayoutPosition() == GDanDetailPresenter.this.items.size()) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                    p.setFullSpan(true);
                }
            }
        };

    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void loadCollectInfo() {
        Intent intent = view.getActivity().getIntent();
        gdanId = intent.getLongExtra("gdanId", 0);
        Logger.logWarning("gdanid", gdanId + "");
        uid = intent.getStringExtra("uid");
        // Resetting both flags lets the first page start fresh even after an earlier load reached
        // the end.
        posts=null;
        noMore = false;
        view.setAdapter(adapter);
        postsRequest = new CollectSubListRequest(gdanId, pageSize);
        // Centres the dialog in the area below the header: y = header + (longSide − header) / 2.
        // For example, a long side of 1920 and a header of 400 give 400 + 760 = 1160.
        DialogUtil.showPositionedLoadingDialog(view.getActivity(), ScreenUtil.getScreenWidth() / 2, (ScreenUtil.getLongSide() - view.getHeaderHeight()) / 2 + view.getHeaderHeight(), R.style.loadingCenterDialog);
        CollectInfoRequest request = new CollectInfoRequest(gdanId, AppSettings.getPageFrom());
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                collectInfo = (CollectInfoModel) data;
                // The owner always sees the posts, so the private flag counts only for other
                // viewers.
                if(!collectInfo.getUid().equals(SessionCache.getAccountKey())){
                    isPrivate = collectInfo.isPrivate();
                } else{
                    isPrivate = false;
                }
                // State 1 is handled as deleted: the not-exist view is shown and the dialog is
                // dismissed here, because no user request follows.
                if(collectInfo.getState()==1){
                    ToastUtil.showErrorToast(R.string.gdan_has_been_deleted);
                    view.showNotExist();
                    DialogUtil.dismissLoadingDialog();
                } else{
                    view.showCollect(collectInfo, isPrivate);
                    if(!isPrivate){
                        requestPosts();
                    } else{
                        // A private collection shows one blank row whose flag is true, unlike the
                        // false flag used for an empty collection.
                        items.clear();
                        Rect rect= new Rect();
                        Window window=view.getActivity().getWindow();
                        View decorView=window.getDecorView();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        // The row fills the visible height: screen height minus the value from
                        // view.initNavigationBar() minus the top of the visible frame. For
                        // example, 1920 − 144 − 72 = 1704.
                        int usableHeight= ScreenUtil.getScreenHeight()-view.initNavigationBar()-rect.top;
                        items.add(new GDanDetailBlankViewHolderItem(usableHeight, true));
                        adapter.notifyDataSetChanged();
                    }
                    if(TextUtils.isEmpty(uid)){
                        uid = collectInfo.getUid();
                    }
                    // On this branch the loading dialog is dismissed only when this user request
                    // finishes, not when the posts arrive.
                    UserDetailInfoRequest userDetailInfoRequest = new UserDetailInfoRequest(uid);
                    userDetailInfoRequest.send(new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            view.bindUserInfo((ModifyUserInfoModel) data);
                            view.showNetError(false);
                            DialogUtil.dismissLoadingDialog();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.showToast(R.string.http_error);
                            DialogUtil.dismissLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showToast(R.string.http_error);
                view.showNetError(true);
                DialogUtil.dismissLoadingDialog();
            }
        });

    }

    public void loadMore() {
        // The loading flag is set here so that calls during the 500 ms delay are ignored;
        // requestPosts sets it again when the request is sent.
        if(!noMore && !loading){
            loading = true;
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    // The flag is cleared first so requestPosts can set it again; private
                    // collections clear it without paging.
                    if(!isPrivate){
                        loadMorePosts();
                    }

                }
            }, 500);
        }
    }

    /**
     * Pages from the id of the last fetched post, so posts must hold at least one post; nothing is
     * requested for a deleted collection.
     */
    private void loadMorePosts() {
        if(collectInfo!=null&&collectInfo.getState()!=1){
            postsRequest = new CollectSubListRequest(gdanId, posts.get(posts.size() - 1).getPost_id(), pageSize);
            requestPosts();
        }
    }

    private void requestPosts() {
        // Set before sending and cleared on both success and error, so loadMore ignores calls
        // while a page is in flight.
        loading = true;
        postsRequest.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<CollectPostModel> newPosts = (ArrayList<CollectPostModel>) data;
                for (int i = 0; i < newPosts.size(); i++) {
                    // Stamps each post with the current layout orientation; refreshPosts uses this
                    // to decide which posts to hide.
                    newPosts.get(i).setVertical(view.isVertical());
                }
                if (posts == null) {
                    posts = newPosts;
                    items.clear();
                } else
                    posts.addAll(newPosts);
                // Two conditions end paging: a short page, or the total reaching
                // view.getPostCount(). With a count of 20 and pages of 10, the second full page
                // brings posts.size() to 20 and sets noMore.
                if (newPosts.size() < pageSize) {
                    noMore = true;
                }
                if (posts.size() == view.getPostCount()) {
                    noMore = true;
                }
                // The vertical layout rebuilds every row from the full posts list. The grid appends
                // only the rows for the new page.
                if (view.isVertical()) {
                    GDanDetailPresenter.this.refreshPosts(posts);
                } else {
                    GDanDetailPresenter.this.appendPosts(newPosts);
                }
                loading = false;
            }

            @Override
            public void onError(int status, String message) {
                ToastUtil.showToast(R.string.http_error);
                loading = false;
            }
        });
    }

    /**
     * The parameter holds only the new page; this.posts, checked below, is the full list.
     */
    private void appendPosts(ArrayList<CollectPostModel> posts) {
        for(CollectPostModel model : posts){
            model.setUid(uid);
            items.add(new GDanDetailAdapterItem(model));
        }
        // Footer type 1 is shown while more pages remain and type 0 at the end.
        if (!noMore) {
            adapter.setFooterType(1);
        } else {
            adapter.setFooterType(0);
        }
        // When the collection has no posts at all, the page rows are dropped and one blank row
        // fills the visible height.
        if (this.posts.size() == 0) {
            items.clear();
            Window window = (view.getActivity().getWindow());
            View decorView = window.getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int top = rect.top;
            int usableHeight = ScreenUtil.getScreenHeight() - view.initNavigationBar() - top;
            items.add(new GDanDetailBlankViewHolderItem(usableHeight, false));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every row from the full list. In vertical mode it leaves out posts with state 1 or
     * shield 1.
     */
    public void refreshPosts(ArrayList<CollectPostModel> posts) {
        items.clear();
        for (CollectPostModel model : posts) {
            model.setUid(uid);
            if ((model.getState() == 1 && model.isVertical())||model.getShield()==1 && model.isVertical()) {
            } else {
                items.add(new GDanDetailAdapterItem(model));
            }
        }
        if (!noMore) {
            adapter.setFooterType(1);
        } else {
            adapter.setFooterType(0);
        }
        // This checks the fetched posts rather than the rows, so a blank row appears only when
        // nothing was fetched; if every post is left out, no rows remain.
        if (this.posts.size() == 0) {
            items.clear();
            Rect rect= new Rect();
            view.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int top=rect.top;
            int usableHeight= ScreenUtil.getScreenHeight()-view.initNavigationBar()-top;
            items.add(new GDanDetailBlankViewHolderItem(usableHeight, false));
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Only the owner, whose uid equals the account key, sends the delete request; for other
     * viewers the event is ignored.
     */
    public void onEvent(final DeleteGDanDetailPostEvent event) {
        if (uid.equals(SessionCache.getAccountKey())) {
            final DeleteCollectPostRequest deleteCollectPostRequest = new DeleteCollectPostRequest(event.getPostId(), gdanId);
            deleteCollectPostRequest.send(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    removePost(event.getPostId());
                    // An EventGDanPostRemoved carrying the gdan id is posted only after the server confirms
                    // the deletion.
                    EventBus.getDefault().post(new EventGDanPostRemoved(gdanId));
                }

                @Override
                public void onError(int status, String message) {
                    ToastUtil.showToast(R.string.http_error);
                }
            });
        }
    }

    /**
     * i counts every row scanned, including rows that are not posts, so it is the matching row's
     * index in items; the matching post is also removed from posts.
     */
    private void removePost(String postId) {
        int i=0;
        for(RecyclerItem item:items){
            if(item instanceof GDanDetailAdapterItem){
                CollectPostModel model = (CollectPostModel) item.getDataModel();
                if(postId.equals(model.getPost_id())){
                    posts.remove(model);
                    break;
                }
            }
            i++;
        }
        items.remove(i);
        view.initContentView();
        // If rows remain, fewer than the server's post count are loaded, and the last row is
        // visible, the next page is fetched to fill the gap. Otherwise, if the list is scrolled
        // but the first row is visible, the header is reset.
        if(items.size()>0&&items.size()<view.getPostCount()&&view.getLastVisiblePosition()==items.size()-1){
            loadMorePosts();
        } else if(view.getScrollOffset()!=0&&view.getFirstVisiblePosition()==0){
            view.resetHeader();
        }
        // Removing the last post leaves a single blank row built with the no-argument constructor.
        if(posts.size() == 0){
            items.clear();
            items.add(new GDanDetailBlankViewHolderItem());
        }
        adapter.notifyDataSetChanged();
    }

    public Long getGdanId() {
        return gdanId;
    }

    /**
     * Returns the live list, which is null between loadCollectInfo and the first page.
     */
    public ArrayList<CollectPostModel> getPosts() {
        return posts;
    }

    /**
     * Copies the new follow state to every post by the followed author; the loop condition skips
     * the update while posts is null.
     */
    public void onEventMainThread(EventRequestAddFocus event) {
        for (int i = 0; posts != null && i < posts.size(); i++) {
            if (posts.get(i).getAuthor().getUid().equals(event.getmFocusModel().getUid())) {
                posts.get(i).getAuthor().setInterestState(event.getmFocusModel().getInterestState());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventRequestRemoveFocus event) {
        for (int i = 0; posts != null && i < posts.size(); i++) {
            if (posts.get(i).getAuthor().getUid().equals(event.getmFocusModel().getUid())) {
                posts.get(i).getAuthor().setInterestState(event.getmFocusModel().getInterestState());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the digest of the first post whose id matches the edited post and refreshes only
     * when a match is found.
     */
    public void onEventMainThread(CirclePostEvent circlePostEvent) {
        CirclePostModel circlePostModel = circlePostEvent.getCirclePost();
        for (int i = 0; posts != null && i < posts.size(); i++) {
            if (posts.get(i).getPost_id().equals(circlePostModel.getId())) {
                posts.get(i).setDigest(circlePostModel.getRichText());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
