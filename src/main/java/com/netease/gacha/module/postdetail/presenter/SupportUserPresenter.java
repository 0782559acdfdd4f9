/*
 * Lists the users who supported one post, page by page, with a load-more footer. onCreate reads
 * the post id from the intent, creates the items and a parallel list of user models, and shows a
 * loading dialog. showUsers attaches the adapter and loads the first page. The loading flag lets
 * only one request run at a time. hasMore, set from the size of the last page, decides the footer
 * and whether requestNextPage asks for more. A reload replaces both lists when its response
 * arrives, while a next-page load appends to them.
 */
package com.netease.gacha.module.postdetail.presenter;

import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.postdetail.activity.SupportUserActivity;
import com.netease.gacha.module.postdetail.model.SupportUserModel;
import com.netease.gacha.module.postdetail.request.SupportUsersRequest;
import com.netease.gacha.module.postdetail.viewholder.SupportUserViewHolder;
import com.netease.gacha.module.postdetail.viewholder.items.SupportUserViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ViewItemType;
import com.netease.gacha.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SupportUserPresenter extends BasePresenter<SupportUserActivity> implements PostBarView {

    private SupportUsersRequest userRequest;
    private String postId;
    private List<RecyclerItem> items;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Set before a request is sent and cleared in both callbacks; isLoading exposes it.
     */
    private boolean loading = false;
    /**
     * True only when the last successful page held exactly 10 users.
     */
    private boolean hasMore = false;
    /**
     * Kept alongside items so that the last user's uid can serve as the paging cursor.
     */
    private List<SupportUserModel> users;
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(ViewItemType.SUPPORT_USER, SupportUserViewHolder.class);
    }

    public SupportUserPresenter(SupportUserActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        items = new ArrayList<>();
        users = new ArrayList<>();
        postId = activity.getIntent().getStringExtra("postID");
        loadMoreAdapter = new LoadMoreAdapter(activity, viewHolderTypes, items);
        // Dismissed by a reload's non-null response or by any error.
        DialogUtil.showLoadingDialog(activity);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the left navigation container is handled, and it closes the screen.
            case R.id.nav_left_container:
                activity.finish();
                break;
        }
    }

    @Override
    public void showUsers() {
        activity.setAdapter(loadMoreAdapter);
        loadUsers(true);
    }

    @Override
    public void loadUsers(final boolean reload) {
        // A call made while a request is running is dropped, not queued.
        if (!loading) {
            loading = true;
            // reload starts again from the start with a null cursor. Otherwise the last loaded
            // user's uid is the cursor, so users must not be empty; requestNextPage checks that.
            userRequest = new SupportUsersRequest(postId, reload ? null : users.get(users.size() - 1).getUid(), 0, 10);
            // The request built above asks for pages of 10, the same size the callback compares
            // against.
            userRequest.sendList(new ResultCallback() {

                @Override
                public void onSuccess(Object data) {
                    loading = false;
                    List<SupportUserModel> supportUsers = (List<SupportUserModel>) data;
                    // A null list returns after loading is cleared and before any change to the
                    // lists, the dialog or the footer.
                    if (supportUsers == null) return;
                    if (supportUsers.size() >= 0) {
                        if (reload) {
                            // Clearing happens when the response arrives, not before the request,
                            // so the old rows stay visible while a reload runs.
                            items.clear();
                            users.clear();
                            DialogUtil.dismissLoadingDialog();
                            activity.stopRefreshing();
                        }
                        // A full page of 10 means more may follow. With exactly 20 users, a third
                        // request returns 0 users and sets FOOTER_NO.
                        hasMore = supportUsers.size() == 10;
                        // Example: a first page of 10 sets hasMore and the loading footer. A next
                        // page of 4 brings both lists to 14 and switches the footer to FOOTER_NO.
                        users.addAll(supportUsers);
                        for (SupportUserModel user : supportUsers) {
                            items.add(new SupportUserViewHolderItem(user));
                        }
                        if (hasMore) {
                            loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE);
                        } else {
                            loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                        }
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int errorId, String msg) {
                    DialogUtil.dismissLoadingDialog();
                    activity.stopRefreshing();
                    loading = false;
                    // The footer changes here, but hasMore keeps its value from the last success.
                    loadMoreAdapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
                }
            });
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void requestNextPage() {
        // The next page is requested only when the last page was full, nothing is loading and a
        // cursor exists. It is sent after 500 ms, and loadUsers checks loading again at that
        // point.
        if (hasMore && !loading && users.size() > 0) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextPage();
                }
            }, 500L);
        }
    }

    /**
     * Always a next-page load, which uses the last user's uid as the cursor.
     */
    private void loadNextPage() {
        loadUsers(false);
    }
}
