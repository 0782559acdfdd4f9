/*
 * Presents a paged list of follow posts for one topic inside FollowCommentFragment. loadPage
 * fetches the first page and rebuilds the list. loadMore appends further pages, using the last
 * loaded post's id as the cursor. EventBus handlers keep the list in step with changes made
 * elsewhere: support and comment counts, deleted posts, newly posted topics, and order or sort
 * changes. Three lists are shared: items is what the adapter renders, posts holds the models in
 * list order for id lookups and the cursor, and allPosts tracks everything fetched. onCreate must
 * run before any event can arrive, and onDestroy unregisters from EventBus.
 */
package com.netease.gacha.module.postdetail.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.event.CommentSupportEvent;
import com.netease.gacha.module.postdetail.event.CommentUpdateEvent;
import com.netease.gacha.module.postdetail.event.EmptyEvent;
import com.netease.gacha.module.postdetail.event.FlagEvent;
import com.netease.gacha.module.postdetail.event.NewTopicEvent;
import com.netease.gacha.module.postdetail.event.PositionStateEvent;
import com.netease.gacha.module.postdetail.event.PostOrderRequestEvent;
import com.netease.gacha.module.postdetail.event.TextEvent;
import com.netease.gacha.module.postdetail.fragment.FollowCommentFragment;
import com.netease.gacha.module.postdetail.model.FollowPostModel;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.postdetail.request.FollowPostListRequest;
import com.netease.gacha.module.postdetail.viewholder.FollowPostViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailDividerViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailSofaViewHolder;
import com.netease.gacha.module.postdetail.viewholder.items.FollowPostViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailDividerViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.SofaViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ViewItemType;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FollowCommentPresenter extends BasePresenter<FollowCommentFragment> implements FollowCommentView {

    /**
     * Post models in display order. Handlers search this list by id, and loadMore reads its last
     * element as the page cursor.
     */
    private ArrayList<NewTopicModel> posts = new ArrayList<>();
    /**
     * Holds only the most recent request; each page load replaces it.
     */
    private FollowPostListRequest followPostRequest;
    /**
     * Updated by every PostOrderRequestEvent, even one for another tab. NewTopicEvent reads it: 0
     * inserts a new topic at the top, and any other value appends it.
     */
    public int orderType =1;

    /**
     * Maps each item view type to its holder class for LoadMoreAdapter. It is static and filled
     * once by the static block below.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
    /**
     * Renders the same items list object, so handlers change items and then call
     * notifyDataSetChanged to refresh the screen.
     */
    private LoadMoreAdapter adapter;
    /**
     * Counts successful loadMore pages. NewTopicEvent inserts a new topic only while this is 0.
     */
    private int loadCount = 0;
    private List<RecyclerItem> items = new ArrayList<>();
    /**
     * The server's flag from the latest page. When it is false, loadMore sends nothing.
     */
    private boolean hasMore;
    /**
     * Collects every post fetched since the last loadPage, plus new topics. This class only checks
     * whether it is empty.
     */
    private List<NewTopicModel> allPosts = new ArrayList<>();
    static {

        viewHolderTypes.put(ViewItemType.POST_DETAIL_FOLLOW_ITEM,FollowPostViewHolder.class);
        viewHolderTypes.put(ViewItemType.POST_DETAIL_DIVIDER,PostDetailDividerViewHolder.class);
        viewHolderTypes.put(ViewItemType.POST_SOFA,PostDetailSofaViewHolder.class);
    }




    public FollowCommentPresenter(FollowCommentFragment view) {
        super(view);
        // The adapter is created once and kept for the presenter's lifetime; attachAdapter hands
        // it to the view.
        adapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, items);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Handlers run only after registration. onDestroy undoes it so events stop reaching a dead
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseAudioItems();
    }

    @Override
    public void loadPage(int type, String pid, int order) {

        // A null followPostId asks for the first page.
        followPostRequest = new FollowPostListRequest(pid, null, type, order);
        followPostRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The lists are cleared inside the callback, so the old list stays on screen until
                // a response arrives. After an error it is left untouched.
                items.clear();
                posts.clear();
                allPosts.clear();
                FollowPostModel data = (FollowPostModel) result;
                allPosts.addAll(data.getFollowPostList());
                hasMore = data.isHasMore();

                 int size = data.getFollowPostList().size();
               if (size==0){
                   // The anonymous sofa variant is used when view.getIsAnonymous() is 1; any other
                   // value selects the new-topic variant.
                   items.add(new SofaViewHolderItem(view.getIsAnonymous()==1?SofaViewHolderItem.TYPE_ANNOYMOUS_SOFA:SofaViewHolderItem.TYPE_NEWTOPIC_SOFA));
               }else {
                   for (int i=0;i<size;i++){
                       items.add(new FollowPostViewHolderItem(data.getFollowPostList().get(i)));
                       items.add(new PostDetailDividerViewHolderItem(-1));
                   }
               }

                posts.addAll(data.getFollowPostList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String reason) {
                // On error only a toast is shown; the lists and hasMore are unchanged.
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }


    @Override
    public void attachAdapter() {

        view.setAdapter(adapter);
    }

    @Override
    public void loadMore() {
        // This branch needs posts to be non-empty, because the cursor is the id of the last post.
        if (hasMore == true){
            String id = posts.get(posts.size()-1).getId();
            // Uses the view's current topic, order type and sort mode so the next page continues
            // the same ordering.
            followPostRequest = new FollowPostListRequest(view.getTopicId(), id, view.getLastType(), view.getSortMode());
            followPostRequest.send(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    loadCount++;
                    FollowPostModel data = (FollowPostModel) result;
                    allPosts.addAll(data.getFollowPostList());
                    hasMore = data.isHasMore();
                    int size = data.getFollowPostList().size();
                    // Appends post and divider pairs as loadPage does. An empty page adds nothing,
                    // and no sofa item is added here.
                    for (int i=0;i<size;i++){
                        items.add(new FollowPostViewHolderItem(data.getFollowPostList().get(i)));
                        items.add(new PostDetailDividerViewHolderItem(-1));
                    }

                    posts.addAll(data.getFollowPostList());
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onError(int errorCode, String reason) {
                    ToastUtil.showToast(R.string.http_error);
                }
            });
        }


    }
    /**
     * Only reacts when the event's index equals this fragment's type and the order type actually
     * changes. For example, with lastType 1, an event of type 0 scrolls to the top, reloads with
     * order 0 and sets lastType to 0; another event of type 1 does nothing.
     */
    public void onEventMainThread(PostOrderRequestEvent event){
        int i = event.getIndex();
        int type = event.getOrderType();
        orderType = type;
        if (i==view.getType()&&type!=view.getLastType()){
            view.getRecyclerView().scrollToPosition(0);
            loadPage(type,view.getTopicId(),view.getSortMode());
            view.setLastType(type);
        }
    }

    /**
     * A true flag selects sort mode 1 and false selects 0, then the first page reloads with the
     * current order type.
     */
    public void onEventMainThread(FlagEvent event) {
        view.setSortMode(event.getFlag() ? 1 : 0);
        loadPage(view.getLastType(),view.getTopicId(),view.getSortMode());
    }

    /**
     * Unregisters from EventBus each follow-post item whose NewTopicModel has audio. onDestroy
     * calls it after the presenter itself is unregistered.
     */
    private void releaseAudioItems() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                if (items.get(i) instanceof FollowPostViewHolderItem) {
                    FollowPostViewHolderItem item = (FollowPostViewHolderItem) items.get(i);
                    if (item.getDataModel() instanceof NewTopicModel) {
                        NewTopicModel model = (NewTopicModel)item.getDataModel();
                        if (model.getAudio() != null) {
                            EventBus.getDefault().unregister(item);
                        }
                    }
                }
            }
        }
    }
    /**
     * Only index 6 is handled, and the event's name is used as the post id. On success the first
     * matching post is marked supported and its count rises by one, for example 12 to 13.
     */
    public void onEventMainThread(final JsEvent event){
        if (event.getIndex() == 6){
            new SupportPostRequest(event.getName(),true).send(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    for (int i=0;i<posts.size();i++){
                        if (posts.get(i).getId().equals(event.getName())){
                            posts.get(i).setHasSupport(true);
                            int supportNum = posts.get(i).getSupportNum();
                            supportNum = supportNum + 1;
                            posts.get(i).setSupportNum(supportNum);
                            break;
                        }

                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int errorCode, String reason) {
                    ToastUtil.showToast(R.string.http_error);
                }
            });
        }
    }
    /**
     * If fewer than 20 posts are loaded, the first page reloads after a 1000 ms delay. With 20 or
     * more, nothing happens.
     */
    public void onEventMainThread(EmptyEvent event){
        if (posts.size()<20){
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPage(view.getLastType(),view.getTopicId(),view.getSortMode());

                }
            },1000L);

        }
    }

    /**
     * FollowPostPresenter posts this after a like succeeds. Only the first post with that id
     * changes, and the adapter refreshes only when a match is found.
     */
    public void onEventMainThread(CommentSupportEvent event) {
        int size = posts.size();

        for (int i = 0; i < size; i++) {
            if (posts.get(i).getId().equals(event.getId())) {
                posts.get(i).setSupportNum(event.getSupportNum());
                posts.get(i).setHasSupport(event.isHasSupport());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Carries the new comment count after a comment is added or deleted on the detail screen. The
     * first matching post takes that count.
     */
    public void onEventMainThread(CommentUpdateEvent event) {
        int size = posts.size();

        for (int i = 0; i < size; i++) {
            if (posts.get(i).getId().equals(event.getId())) {
                posts.get(i).setCommentNum(event.getCommentNum());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * The event text is the id of the post to remove from both items and posts.
     */
    public void onEventMainThread(TextEvent event) {
        int size = posts.size();
        for (RecyclerItem item : items) {
            if (item instanceof FollowPostViewHolderItem) {
                if (((NewTopicModel)item.getDataModel()).getId().equals(event.getText())) {
                    // Removing during the for-each is followed at once by break, so the iterator
                    // is never advanced after the list changes.
                    items.remove(item);
                    break;
                }
            }
        }

        for (int i = 0; i < size; i++) {
            if (posts.get(i).getId().equals(event.getText())) {
                posts.remove(i);
                break;
            }
        }
        // Broadcasts how many posts remain after the removal.
        PositionStateEvent positionStateEvent =  new PositionStateEvent(posts.size(),false);
        EventBus.getDefault().post(positionStateEvent);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null topic only refreshes the adapter.
     */
    public void onEventMainThread(NewTopicEvent event){
        if (event.getNewTopic() != null){

            if (allPosts.size()==0){
                // With nothing fetched, items holds at most the sofa placeholder, so clearing it
                // lets the new topic show alone.
                items.clear();
            }
            // A new topic is added only before any extra page has loaded. With orderType 0 its
            // post and divider items go to indexes 0 and 1; otherwise they are appended at the
            // end.
            if (loadCount == 0){
                if (orderType == 0){
                    items.add(0,new FollowPostViewHolderItem(event.getNewTopic()));
                    items.add(1,new PostDetailDividerViewHolderItem(-1));
                    allPosts.add(event.getNewTopic());
                }else {
                    items.add(new FollowPostViewHolderItem(event.getNewTopic()));
                    items.add(new PostDetailDividerViewHolderItem(-1));
                    allPosts.add(event.getNewTopic());
                }
                // At the front of posts, so its support, comment and delete events find it and
                // the last loaded post stays the cursor for the next page.
                posts.add(0, event.getNewTopic());
            }

        }
        adapter.notifyDataSetChanged();
    }
}
