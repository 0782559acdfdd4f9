/*
 * Shows a user's published posts in a paged list on the user page. `loadPosts` fetches pages keyed
 * by the last post id, and `appendPosts` turns each post into a row in the inherited `items` list
 * along with header, empty-state, spacer and footer rows. Handlers registered on EventBus between
 * `onCreate` and `onDestroy` react to removal requests (confirm, then `deletePost`, then
 * `refresh`), post updates and circle-post edits. The `posts`, `lastPostId` and `loadOffset`
 * fields carry paging state across calls. The static `TabBaseFragment.loadingMore` flag is raised
 * by `refresh` and cleared when a load finishes.
 */
package com.netease.gacha.module.userpage.tab.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicFavouriteNewTopicViewHolderItem;
import com.netease.gacha.module.dynamic.viewholder.item.DynamicNewTopicViewHolderItem;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.event.CirclePostEvent;
import com.netease.gacha.module.userpage.model.ContentSpacerModel;
import com.netease.gacha.module.userpage.model.RemovePostEventModel;
import com.netease.gacha.module.userpage.model.TitleCountChangedEventModel;
import com.netease.gacha.module.userpage.model.UserPagePostModel;
import com.netease.gacha.module.userpage.model.UserPagePostsModel;
import com.netease.gacha.module.userpage.request.PostRequest;
import com.netease.gacha.module.userpage.request.UserPagePostsRequest;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;
import com.netease.gacha.module.userpage.tab.TabPostFragment;
import com.netease.gacha.module.userpage.viewholder.item.DynamicAdapterItem;
import com.netease.gacha.module.userpage.viewholder.item.My0PostViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.Other0PostViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.SpacerViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.TabHeaderViewHolderItem;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class PostTabPresenter extends TabBasePresenter<TabPostFragment> implements TabPresenter {

    /**
     * Loaded post models in server order, apart from the header, placeholder and spacer rows that
     * `items` also holds; its emptiness tells `loadPosts` whether a response is the first page.
     */
    protected List<UserPagePostModel> posts = new LinkedList<>();
    private boolean isMyPage;
    /**
     * One-shot page size. While nonzero, the next request asks for this many posts instead of 10.
     * `deletePost` sets it to one less than the loaded count (23 loaded gives 22), so the refresh
     * refills about what was shown; each successful load puts it back to 0.
     */
    private int loadOffset = 0;
    /**
     * Paging cursor: the id of the last post in the latest non-empty page, sent with `loadMore`;
     * `refresh` starts the first page with null instead.
     */
    protected String lastPostId;

    public PostTabPresenter(TabPostFragment fragment, Boolean isMine) {
        super(fragment, isMine);
        isMyPage = isMine;
        // Built once with title and message only; `onEvent` sets the buttons again before each
        // dialog is created.
        dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        dialogBuilder.setTitle(fragment.getResources().getString(R.string.remove_post_dialog_title));
        dialogBuilder.setMessage(fragment.getResources().getString(R.string.remove_post_dialog_message));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration the `onEvent` and `onEventMainThread` handlers below get no
        // events; `onDestroy` undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also drops the EventBus registrations of audio rows, so they stop getting events once
        // the tab is destroyed.
        unregisterAudioItems();
    }

    @Override
    public void refresh(final LoadCallback callback) {
        super.refresh(callback);

        // Clearing `posts` makes the coming success callback treat the response as the first page
        // and rebuild the header row.
        posts.clear();
        lastPostId = "";

        isLastPage = false;
        TabBaseFragment.loadingMore = true;
        loadPosts(userInfo.getUid(), null, callback);
    }

    @Override
    public void loadMore(final LoadCallback callback) {
        super.loadMore(callback);
        // With pages left, it fetches after the cursor. Otherwise it completes at once, and if
        // nothing was ever loaded it swaps the rows for an empty header plus the own-page or
        // other-user placeholder, chosen by `isSelf`.
        if (!isLastPage) {
            loadPosts(userInfo.getUid(), lastPostId, callback);
        } else {
            if (callback != null) {
                callback.onLoadComplete(false);
            }
            if (posts.size() == 0) {
                items.clear();
                items.add(new TabHeaderViewHolderItem(""));
                if (isSelf) {
                    items.add(new My0PostViewHolderItem());
                } else {
                    items.add(new Other0PostViewHolderItem(userInfo));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Page size is 10 unless a deletion left a `loadOffset`. On success it sets `isLastPage` from
     * `hasMore`, rebuilds the header for a first page, appends the posts and finishes the
     * callback. On error it finishes the callback the same way.
     */
    private void loadPosts(String tar, String lastId, final LoadCallback callback) {
        UserPagePostsRequest request;
        if (loadOffset != 0) {
            request = new UserPagePostsRequest(tar, lastId, loadOffset);
        } else {
            request = new UserPagePostsRequest(tar, lastId, 10);
        }

        Logger.logDebug("userpostsinfo", "query!!!");
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                UserPagePostsModel model = (UserPagePostsModel) result;
                List<UserPagePostModel> newPosts = model.getPosts();

                isLastPage = !model.isHasMore();

                Logger.logDebug("userpostsinfo", "mNoMore = " + isLastPage);

                // The header shows the published count followed by a label; it is only rebuilt for
                // a first page, so later pages append under the rows already present.
                if (posts.isEmpty() && userInfo.getPublishedPostCount() > 0) {
                    items.clear();
                    items.add(new TabHeaderViewHolderItem(userInfo.getPublishedPostCount() + "个帖子"));
                }

                //没有已发布的帖子时只保留空标题
                if (userInfo.getPublishedPostCount() == 0) {
                    items.clear();
                    items.add(new TabHeaderViewHolderItem(""));

                }

                posts.addAll(newPosts);
                appendPosts(newPosts);

                // Reset so that later `loadMore` pages go back to the default size of 10.
                loadOffset = 0;
                if (callback != null) {
                    callback.onLoadComplete(false);
                }
                TabBaseFragment.loadingMore = false;//加载完成
            }

            @Override
            public void onError(int errorCode, String message) {
                switch (errorCode) {
                    case 400:
                        ToastUtil.showErrorToast(R.string.http_error);
                        break;
                }
                // Only code 400 shows a toast. Keeping `isLastPage` false lets the next `loadMore`
                // retry the same cursor.
                isLastPage = false;
                Logger.logDebug("userpostsinfo", "mNoMore = " + isLastPage);
                if (callback != null) {
                    callback.onLoadComplete(false);
                }
                TabBaseFragment.loadingMore = false;//加载完成
            }
        });
    }

    /**
     * `index` must be a valid position in `posts`: on success the model at that index goes into an
     * `EventUpdatePost` with the delete flag, which this presenter also receives. The whole list
     * is then refreshed.
     */
    private void deletePost(final int index, String postID) {
        PostRequest deleteRequest = new PostRequest(postID);
        deleteRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showSuccessToast(R.string.remove_success);
                if (posts.size() > 0) {
                    // Computed before `refresh` clears `posts`; afterwards the size would be 0.
                    loadOffset = posts.size() - 1;
                }
                EventUpdatePost event = new EventUpdatePost(true, posts.get(index), true);
                EventBus.getDefault().post(event);

                TitleCountChangedEventModel titleEvent = new TitleCountChangedEventModel(0);
                EventBus.getDefault().post(titleEvent);

                // `loadPosts` always reports false, so this callback leaves `loadingMore` false
                // after the reload.
                refresh(new LoadCallback() {
                    @Override
                    public void onLoadComplete(boolean hasContent) {
                        TabBaseFragment.loadingMore = hasContent;
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtil.showErrorToast(R.string.http_error);
                TabBaseFragment.loadingMore = false;
            }
        });
    }

    /**
     * Row type is picked per post. Type 7 goes to `DynamicNewTopicViewHolderItem`. Type 8, or type
     * 0 with a topic post, goes to `DynamicFavouriteNewTopicViewHolderItem`. Everything else goes
     * to `DynamicAdapterItem`, the only kind `onEventMainThread(EventUpdatePost)` updates.
     */
    private void appendPosts(List<UserPagePostModel> list) {
        for (UserPagePostModel post : list) {
            post.setDynamicType(1);
            if (post.getType() == 7) {
                DynamicNewTopicViewHolderItem item = new DynamicNewTopicViewHolderItem(post);
                items.add(item);
            } else if (post.getType() == 8) {
                DynamicFavouriteNewTopicViewHolderItem item = new DynamicFavouriteNewTopicViewHolderItem(post);
                items.add(item);
            } else if (post.getType() == 0 && post.getTopicPost() != null) {
                DynamicFavouriteNewTopicViewHolderItem item = new DynamicFavouriteNewTopicViewHolderItem(post);
                items.add(item);
            } else {
                DynamicAdapterItem item = new DynamicAdapterItem(post);
                items.add(item);
            }
        }
        // An empty page keeps the previous cursor.
        if (list.size() > 0) {
            lastPostId = list.get(list.size() - 1)
                                  .getId();
        }

        // On the last page, an empty list gets a placeholder row, and a short list may get a
        // spacer. The footer type then follows `isLastPage`, and the adapter is told about the
        // changes in either case.
        if (isLastPage) {
            if (posts.size() == 0) {
                if (isSelf) {
                    items.add(new My0PostViewHolderItem());
                } else {
                    items.add(new Other0PostViewHolderItem(userInfo));
                }
            }

            int headerHeight = ScreenUtil.getStatusBarHeight(fragment.getActivity()) + ScreenUtil.dpToPx(84.0F);
            // A spacer is added when posts at about 100dp each don't fill the screen, the header
            // area is shorter than the screen, and fewer than 3 posts are published. For example,
            // on a 1920px screen with a 72px status bar and 84dp = 252px, the header is 324px and
            // the spacer is `pxToDp(1596)`.
            if (posts.size() > 0 && posts.size() * ScreenUtil.dpToPx(100) < ScreenUtil.getScreenHeight() && headerHeight < ScreenUtil.screenHeight && userInfo.getPublishedPostCount() < 3)
                items.add(new SpacerViewHolderItem(new ContentSpacerModel(ScreenUtil.pxToDp(ScreenUtil.screenHeight - headerHeight))));

            adapter.setFooterType(0);
        } else {
            adapter.setFooterType(1);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * The positive-button listener is set anew for each event so it captures that event's index
     * and id. Deletion only happens when the event has no series id; in both cases the dialog is
     * dismissed.
     */
    public void onEvent(final RemovePostEventModel event) {
        dialogBuilder.setNegativeButton(fragment.getResources().getString(R.string.cancel), null);
        dialogBuilder.setPositiveButton(fragment.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (event.getSerialsID() == null) {
                    deletePost(event.getIndex(), event.getPostID());
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Copies support, comment, support-state and subscription values onto the first
     * `DynamicAdapterItem` whose post id matches. `lastItem` is read before any row is removed, so
     * the spacer check sees the list's old tail.
     */
    public void onEventMainThread(final EventUpdatePost event) {

        RecyclerItem lastItem = items.get(items.size() - 1);
        for (RecyclerItem item : items) {
            if (item instanceof DynamicAdapterItem) {
                UserPagePostModel model = (UserPagePostModel) item.getDataModel();
                if (model.getId()
                         .equals(event.getPostModel()
                                      .getId())) {
                    model.setSupportCount(event.getPostModel()
                                                   .getSupportCount());
                    model.setCommentCount(event.getPostModel()
                                                   .getCommentCount());
                    model.setIsSupport(event.getPostModel()
                                            .isSupport());
                    model.setSubscribed(event.getPostModel()
                                             .isSubscribed());

                    // Removes the row and the model and decrements the published count. It tops up
                    // with an asynchronous `loadMore` when fewer than 5 posts remain and more
                    // exist, replaces the header at position 0 with the new count, and may add a
                    // spacer. A count of 0 replaces everything with the empty state.
                    if (event.isDelete()) {
                        items.remove(item);
                        posts.remove(model);
                        userInfo.setPublishedPostCount(userInfo.getPublishedPostCount() - 1);
                        if (posts.size() < 5 && !isLastPage) {
                            loadMore(null);
                        }
                        items.remove(0);
                        items.add(0, new TabHeaderViewHolderItem(userInfo.getPublishedPostCount() + "个帖子"));
                        //提供占位item
                        if (!(lastItem instanceof SpacerViewHolderItem) && posts.size() * ScreenUtil.dpToPx(100) < ScreenUtil.getScreenHeight() && userInfo.getPublishedPostCount() < 3)

                            items.add(new SpacerViewHolderItem(new ContentSpacerModel(ScreenUtil.pxToDp(ScreenUtil.getScreenHeight()))));
                        if (userInfo.getPublishedPostCount() == 0) {
                            items.clear();
                            items.add(new TabHeaderViewHolderItem(""));
                            if (isSelf) {
                                items.add(new My0PostViewHolderItem());
                            } else {
                                items.add(new Other0PostViewHolderItem(userInfo));
                            }

                        }
                        // Leaves the for-each right after `items` was changed, since going on
                        // would iterate a list altered under it.
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies tags, rich text and circle id and name from the edited post onto the first loaded
     * model with the same id, then redraws the list.
     */
    public void onEventMainThread(final CirclePostEvent event) {
        CirclePostModel circlePostModel = event.getCirclePost();
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i)
                     .getId()
                     .equals(circlePostModel.getId())) {
                posts.get(i)
                     .setTags(circlePostModel.getTags());
                posts.get(i)
                     .setRichText(circlePostModel.getRichText());

                posts.get(i)
                     .setCircleID(circlePostModel.getCircleID());
                posts.get(i)
                     .setCircleName(circlePostModel.getCircleName());

                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Scans every row and unregisters from EventBus each new-topic or favourite-new-topic row
     * whose data model is a `DynamicModel` carrying audio; other rows are left alone.
     */
    private void unregisterAudioItems() {
        if (items != null && items.size() > 0) {
            for (int position = 0; position < items.size(); position++) {

                if (items.get(position) instanceof DynamicNewTopicViewHolderItem) {
                    DynamicNewTopicViewHolderItem item = (DynamicNewTopicViewHolderItem) items.get(position);

                    if (item.getDataModel() instanceof DynamicModel && ((DynamicModel) item.getDataModel()).getAudio() != null) {
                        EventBus.getDefault()
                                .unregister(item);
                    }
                }

                if (items.get(position) instanceof DynamicFavouriteNewTopicViewHolderItem) {
                    DynamicFavouriteNewTopicViewHolderItem item = (DynamicFavouriteNewTopicViewHolderItem) items.get(position);

                    if (item.getDataModel() instanceof DynamicModel && ((DynamicModel) item.getDataModel()).getAudio() != null) {
                        EventBus.getDefault()
                                .unregister(item);
                    }
                }
            }
        }
    }

}
