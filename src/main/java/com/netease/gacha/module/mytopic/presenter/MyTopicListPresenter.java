/*
 * Drives one paged topic list for a fragment: the user's own topics (request type 0) or followed
 * topics (any other type, 1 in practice), taken from the fragment's position in start. refresh
 * resets the paging cursors and loadMore keeps them; both go through requestData, whose callback
 * replaces or appends entries in the items list that the LoadMoreAdapter displays. The loading
 * flag keeps at most one request in flight. Event-bus handlers registered in onCreate remove rows
 * when a followed topic is unfollowed or a post is deleted, falling back to a placeholder when
 * only the header remains. onCreate must run before start, because start hands the adapter to the
 * fragment.
 */
package com.netease.gacha.module.mytopic.presenter;

import android.util.SparseArray;

import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.model.CommonNetErrorModel;
import com.netease.gacha.module.base.viewholder.CommonNetErrorViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonNetErrorAdapterItem;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mytopic.activity.MyTopicFragment;
import com.netease.gacha.module.mytopic.api.FollowedTopicListRequest;
import com.netease.gacha.module.mytopic.api.SearchMainTopicListRequest;
import com.netease.gacha.module.mytopic.model.EventRefreshMyTopic;
import com.netease.gacha.module.mytopic.model.EventTopicFollowStatusModel;
import com.netease.gacha.module.mytopic.model.NoTopicModel;
import com.netease.gacha.module.mytopic.model.TopicListModel;
import com.netease.gacha.module.mytopic.model.TopicModel;
import com.netease.gacha.module.mytopic.viewholder.AnonymousTopicViewHolder;
import com.netease.gacha.module.mytopic.viewholder.MyAttentionTopicViewHolder;
import com.netease.gacha.module.mytopic.viewholder.MyTopicViewHeaderHolder;
import com.netease.gacha.module.mytopic.viewholder.MyTopicViewHolder;
import com.netease.gacha.module.mytopic.viewholder.NoMyAttentionTopicViewHolder;
import com.netease.gacha.module.mytopic.viewholder.NoMyTopicViewHolder;
import com.netease.gacha.module.mytopic.viewholder.item.MyTopicHeaderViewHolderItem;
import com.netease.gacha.module.mytopic.viewholder.item.MyTopicViewHolderItem;
import com.netease.gacha.module.mytopic.viewholder.item.NoTopicViewHolderItem;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyTopicListPresenter extends BasePresenter<MyTopicFragment> implements MyTopicPresenter {

    /**
     * Created in onCreate over items and null before that.
     */
    private LoadMoreAdapter adapter;

    /**
     * Last page received. hasMore reads it, and onError shows the error row only while it is still
     * null, that is, before any response has arrived.
     */
    private TopicListModel topicListModel;

    /**
     * The adapter reads this list directly, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<RecyclerItem> items;

    private ApiRequest request;

    /**
     * Set before each request and cleared on every exit of both callbacks; while it is true,
     * refresh and loadMore do nothing.
     */
    private boolean loading = false;

    /**
     * Paging cursors: the creation time is used for type 0 and the pid for the other type. Their
     * reset values (0 and null) mark the next response as a first page. Each page moves both
     * cursors to its last post, including posts that are filtered out.
     */
    private long lastCreateTimeMills = 0L;
    private String lastPid = null;

    /**
     * Read from view.getPosition() in start. It selects the request class, which cursor is used,
     * and the placeholder model.
     */
    private int requestType;

    /**
     * Static table of key to holder class, shared by every presenter and handed to each
     * LoadMoreAdapter.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        viewHolderTypes.put(0, MyTopicViewHolder.class);
        viewHolderTypes.put(1, MyAttentionTopicViewHolder.class);
        viewHolderTypes.put(2, AnonymousTopicViewHolder.class);
        viewHolderTypes.put(3, NoMyTopicViewHolder.class);
        viewHolderTypes.put(4, NoMyAttentionTopicViewHolder.class);
        viewHolderTypes.put(5, MyTopicViewHeaderHolder.class);
        viewHolderTypes.put(404, CommonNetErrorViewHolder.class);
    }


    public MyTopicListPresenter(MyTopicFragment view) {
        super(view);
        items = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        adapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        // Clearing both cursors makes onSuccess treat the response as a first page and clear the
        // old rows.
        if (!loading) {
            loading = true;
            lastCreateTimeMills = 0L;
            lastPid = null;
            requestData();
        }
    }


    /**
     * 请求数据
     */
    private void requestData() {
        // Pages hold 50 topics. Type 0 pages by the last creation time and any other type by the
        // last pid.
        if (requestType == 0) {
            request = new SearchMainTopicListRequest(this.lastCreateTimeMills, 50);
        } else {
            request = new FollowedTopicListRequest(this.lastPid, 50);
        }

        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                topicListModel = (TopicListModel) object;
                // First-page test: the cursor for this type still holds its reset value. For
                // example, after a loadMore the creation time is nonzero, so the rows are kept and
                // the new page is appended below them.
                if (((requestType == 0 && lastCreateTimeMills == 0) || (requestType == 1 && lastPid == null))) {
                    items.clear();
                    // An empty first page shows only the placeholder, with no header. Returning
                    // early skips appendTopics, which would otherwise add the header.
                    if (topicListModel != null && (topicListModel.getPostList() == null || topicListModel.getPostList().size() == 0)) {
                        items.add(new NoTopicViewHolderItem(new NoTopicModel(requestType)));
                        adapter.notifyDataSetChanged();
                        // Every callback path stops the refresh spinner, closes the loading dialog
                        // and clears loading; if loading stayed true, later requests would be
                        // blocked.
                        view.stopRefresh();
                        DialogUtil.dismissLoadingDialog();
                        loading = false;
                        return;
                    }
                }
                appendTopics(topicListModel.getPostList());
                view.stopRefresh();
                DialogUtil.dismissLoadingDialog();
                loading = false;
            }

            @Override
            public void onError(int i, String s) {
                // The error row replaces the list only when no response has arrived yet; later
                // failures keep the rows already shown. It fills the screen width and the screen
                // height minus 110dp.
                if (topicListModel == null) {
                    items.clear();
                    items.add(new CommonNetErrorAdapterItem(new CommonNetErrorModel(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight() - ScreenUtil.dpToPx(110), new EventRefreshMyTopic(requestType))));
                    adapter.notifyDataSetChanged();
                }
                view.stopRefresh();
                DialogUtil.dismissLoadingDialog();
                loading = false;
            }
        });

    }


    @Override
    public void start() {
        // requestType must be set before refresh, because requestData branches on it.
        requestType = view.getPosition();
        view.setAdapter(adapter);
        refresh();
    }

    @Override
    public void loadMore() {
        if (!loading) {
            loading = true;
            requestData();
        }
    }

    @Override
    public boolean hasMore() {
        // Returns false until a first page has arrived.
        return (topicListModel != null && topicListModel.isHasMore());
    }

    @Override
    public void clear() {
        // Empties the rows only; the cursors and topicListModel keep their values.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 排除已删除的帖子
     *
     * @param posts
     */
    private void appendTopics(List<TopicModel> posts) {
        // The header goes only into an empty list, so it appears once at the top after a refresh
        // clears the rows. Example: a first page of 3 posts, one with a nonzero state, gives
        // header plus 2 rows, and the cursors come from the third post.
        if (this.items.size() == 0) {
            this.items.add(new MyTopicHeaderViewHolderItem());
        }
        if (posts == null || posts.size() <= 0) {
            return;
        }
        for (TopicModel postModel : posts) {
            // Only state 0 posts get a row. Others are skipped but still advance the cursors
            // below, so paging continues past them.
            if (postModel.getState() == 0) {
                // This tag lets the unfollow handler touch only rows of a followed list (type 1).
                postModel.setRequestType(this.requestType);
                if (this.requestType == 0) {
                    //我的帖子
                    this.items.add(new MyTopicViewHolderItem(postModel));
                } else {
                    //我关注的帖子
                    this.items.add(new MyTopicViewHolderItem(postModel));
                }
            }
            this.lastCreateTimeMills = postModel.getCreateTimeMills();
            this.lastPid = postModel.getPid();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 帖子关注状态修改
     *
     * @param model
     */
    public void onEventMainThread(EventTopicFollowStatusModel model) {
        // The scan stops at the first matching row; if none matches, index ends equal to
        // items.size() and nothing is removed. Example: with rows [header, A, B], unfollowing B
        // stops at index 2 and leaves [header, A].
        if (!model.getIsFollowed()) {
            //如果是取消关注，则从列表中移除该item，如果是关注根本没有item
            int index = 0;
            for (RecyclerItem item : items) {
                if (item instanceof MyTopicViewHolderItem) {
                    TopicModel topic = (TopicModel) item.getDataModel();
                    if (topic.getRequestType() == 1 && model.getPid().equals(topic.getPid())) {
                        break;
                    }
                }
                index++;
            }
            if (index < items.size()) {
                items.remove(index);
                // A size of 1 means only the header is left, so the list switches to the empty
                // placeholder.
                if (items.size() == 1) {
                    items.clear();
                    items.add(new NoTopicViewHolderItem(new NoTopicModel(requestType)));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 帖子删除
     *
     * @param eventUpdatePost
     */
    public void onEventMainThread(EventUpdatePost eventUpdatePost) {
        // Matches the post id against the topic pid in either list type; the first match is
        // removed, and the list falls back to the placeholder when only the header remains, as in
        // the unfollow handler.
        if (eventUpdatePost.isDelete()) {
            int index = 0;
            for (RecyclerItem item : items) {
                if (item instanceof MyTopicViewHolderItem) {
                    TopicModel topic = (TopicModel) item.getDataModel();
                    if (eventUpdatePost.getPostModel().getId().equals(topic.getPid())) {
                        break;
                    }
                }
                index++;
            }
            if (index < items.size()) {
                items.remove(index);
                if (items.size() == 1) {
                    items.clear();
                    items.add(new NoTopicViewHolderItem(new NoTopicModel(requestType)));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


}
