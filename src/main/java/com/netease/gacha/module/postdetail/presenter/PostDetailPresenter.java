/*
 * Drives a post detail screen in one of three modes chosen from the launching intent: a favourite
 * (collected) entry, a topic, or an ordinary circle post. Each mode fetches its model and then
 * rebuilds one shared itemList as header rows, then comment rows, then a single trailing footer
 * row. The MultiTypeAdapter renders that list through the type-to-ViewHolder table, and
 * headerItemCount marks where the headers end so that comment paging, insertion and deletion only
 * touch the tail. The presenter listens on EventBus from onCreate to onDestroy. It also posts
 * EventUpdatePost itself, so comment and like count changes reach other listeners and come back to
 * refresh this screen's support-user row.
 */
package com.netease.gacha.module.postdetail.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.bean.IntPair;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.model.SubTitleModel;
import com.netease.gacha.module.base.viewholder.item.SubTitleViewHolderItem;
import com.netease.gacha.module.collect.model.EventRefreshFavouriteStatus;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailBaseActivity;
import com.netease.gacha.module.postdetail.event.CirclePostEvent;
import com.netease.gacha.module.postdetail.event.CirclePostPosition;
import com.netease.gacha.module.postdetail.event.CommentPosition;
import com.netease.gacha.module.postdetail.model.Comment;
import com.netease.gacha.module.postdetail.model.EventFinish;
import com.netease.gacha.module.postdetail.model.ImgModel;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.postdetail.model.SupportUserModel;
import com.netease.gacha.module.postdetail.request.AddCommentRequest;
import com.netease.gacha.module.postdetail.request.CollectPostRequest;
import com.netease.gacha.module.postdetail.request.DeleteCommentRequest;
import com.netease.gacha.module.postdetail.request.PostCommentsRequest;
import com.netease.gacha.module.postdetail.request.PostDetailV2Request;
import com.netease.gacha.module.postdetail.request.SubjectDetailRequest;
import com.netease.gacha.module.postdetail.request.SupportUsersRequest;
import com.netease.gacha.module.postdetail.viewholder.DetailSupportUserViewHolder;
import com.netease.gacha.module.postdetail.viewholder.FavouriteDetailArticleViewHolder;
import com.netease.gacha.module.postdetail.viewholder.FavouriteDetailGDanBelongViewHolder;
import com.netease.gacha.module.postdetail.viewholder.FavouriteDetailNoPictureViewHolder;
import com.netease.gacha.module.postdetail.viewholder.FavouriteDetailOnePictureViewHolder;
import com.netease.gacha.module.postdetail.viewholder.FavouriteDetailTagViewHolder;
import com.netease.gacha.module.postdetail.viewholder.FavouriteDetailThreePictureViewHolder;
import com.netease.gacha.module.postdetail.viewholder.FavouriteDetailTwoPictureViewHolder;
import com.netease.gacha.module.postdetail.viewholder.MasterPostShieldViewHolder;
import com.netease.gacha.module.postdetail.viewholder.NewTopicHeaderViewHolder;
import com.netease.gacha.module.postdetail.viewholder.NewTopicTitleViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetaiCommentViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailBlankViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailDividerViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailHeaderViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailImgViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailLoadMoreViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailPlainTextViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailRankViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailRecommendPostViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailSeriesViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailShieldBlankViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailSingleViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailSofaViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailSubTitleViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailSwitchChapterViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailTagNewViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailTagViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailTopicWebViewViewHolder;
import com.netease.gacha.module.postdetail.viewholder.PostDetailWebViewViewHolder;
import com.netease.gacha.module.postdetail.viewholder.items.CommentViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.DetailSupportUserViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.FavouriteDetailGDanBelongViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.FavouriteDetailTagsViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.FavouriteDetailViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.LoadMoreViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.NewTopicHeaderViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.NewTopicTitleViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailBlankViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailDividerViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailHeaderViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailImgViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailPlainTextViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailRankViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailRecommendPostViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailSeriesViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailShieldBlankViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailSwitchChapterViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailTagNewViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailTagsViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailTopicWebViewViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailWebViewViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.SingleViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.SofaViewHolderItem;
import com.netease.gacha.module.postdetail.viewholder.items.ViewItemType;
import com.netease.gacha.module.publish.model.EventLoadWebFinished;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.SubjectFollowRequest;
import com.netease.gacha.module.web.WebViewCallLocalListener;
import com.netease.gacha.module.web.event.ScriptMarker;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class PostDetailPresenter<T extends PostDetailBaseActivity> extends BasePresenter<T> implements CommentListView {

    /**
     * Maps each ViewItemType to the ViewHolder class handed to MultiTypeAdapter for that row type.
     * It is shared by every instance and filled once in the static block below.
     */
    protected static SparseArray<Class> viewHolderClasses;
    private static String emptyText;

    static {
        viewHolderClasses = new SparseArray<>();
        viewHolderClasses.put(ViewItemType.POSAT_HEADER, PostDetailHeaderViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_DETAIL_TITLE, NewTopicTitleViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_DETAIL_NEW_HEAD, NewTopicHeaderViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_DETAIL_NEW_TAGS, PostDetailTagNewViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_DETAIL_MASTER_SHIELD, MasterPostShieldViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_TAG, PostDetailTagViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_DETAIL_DIVIDER, PostDetailDividerViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_PLAIN_TEXT, PostDetailPlainTextViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_IMG, PostDetailImgViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_SINGLE, PostDetailSingleViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_SERIES, PostDetailSeriesViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_SWITCH_CHAPTER, PostDetailSwitchChapterViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_SOFA, PostDetailSofaViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_COMMENT, PostDetaiCommentViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_LOAD_MORE, PostDetailLoadMoreViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_BLANK, PostDetailBlankViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_SHIELD_BLANK, PostDetailShieldBlankViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_DETAIL_SUB_TITLE, PostDetailSubTitleViewHolder.class);
        viewHolderClasses.put(ViewItemType.FAVOURITE_DETAIL_NO_PICTURE, FavouriteDetailNoPictureViewHolder.class);
        viewHolderClasses.put(ViewItemType.FAVOURITE_DETAIL_ONE_PICTURE, FavouriteDetailOnePictureViewHolder.class);
        viewHolderClasses.put(ViewItemType.FAVOURITE_DETAIL_TWO_PICTURE, FavouriteDetailTwoPictureViewHolder.class);
        viewHolderClasses.put(ViewItemType.FAVOURITE_DETAIL_THREE_PICTURE, FavouriteDetailThreePictureViewHolder.class);
        viewHolderClasses.put(ViewItemType.FAVOURITE_DETAIL_ARTICLE, FavouriteDetailArticleViewHolder.class);
        // This second put for POST_TAG replaces the PostDetailTagViewHolder entry above, because
        // SparseArray.put overwrites by key, so the table holds this class for POST_TAG in every
        // mode.
        viewHolderClasses.put(ViewItemType.POST_TAG, FavouriteDetailTagViewHolder.class);
        // Repeats the earlier POST_DETAIL_SUB_TITLE entry with the same class, so the table is
        // unchanged by it.
        viewHolderClasses.put(ViewItemType.POST_DETAIL_SUB_TITLE, PostDetailSubTitleViewHolder.class);
        viewHolderClasses.put(ViewItemType.FAVOURITE_DETAIL_G_DAN_BELONG, FavouriteDetailGDanBelongViewHolder.class);
        viewHolderClasses.put(ViewItemType.DETAIL_SUPPORT_USER, DetailSupportUserViewHolder.class);
        viewHolderClasses.put(ViewItemType.WEBVIEW, PostDetailWebViewViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_DETAIL_RANK, PostDetailRankViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_DETAIL_RECOMMEND_POST, PostDetailRecommendPostViewHolder.class);
        viewHolderClasses.put(ViewItemType.POST_DETAIL_TOPIC_WEBVIEW, PostDetailTopicWebViewViewHolder.class);
        emptyText = "";
    }

    public PostDetailPresenter(T activity) {
        super(activity);
    }

    /**
     * Each field holds the most recent request of its kind; every call that sends a new one
     * overwrites the reference.
     */
    protected PostDetailV2Request postRequest;
    protected CollectPostRequest dynamicRequest;
    protected SubjectDetailRequest topicRequest;
    protected PostCommentsRequest commentListRequest;
    protected AddCommentRequest commentSubmitRequest;
    protected DeleteCommentRequest commentDeleteRequest;
    protected AddInterestRequest followRequest;

    /**
     * Comments fetched so far. loadMoreComments uses the id of its last element as the paging
     * cursor, so it must be non-empty before a further page is requested.
     */
    protected List<Comment> commentList;
    /**
     * Holds the post in post and topic modes, first as passed in the intent and, in post mode,
     * replaced by the server response. dynamicModel is used only when isFavouriteDetail is true,
     * and newTopicModel only in topic mode.
     */
    protected CirclePostModel circlePost;
    protected DynamicModel dynamicModel;
    protected NewTopicModel newTopicModel;
    /**
     * The untyped topic response, kept alongside the parsed NewTopicModel because showTopic builds
     * the topic web row from this object.
     */
    protected Object rawTopicData;
    /**
     * One list object for the presenter's whole life. Support-user rows are built with it, and
     * loadSupportUsers and updateSupportUsers change its contents in place.
     */
    private List<SupportUserModel> supportUsers;
    /**
     * Adapter position of the support-user row, recorded when the row is appended so that
     * updateSupportUsers can refresh just that row.
     */
    private int supportUsersIndex;
    /**
     * The topic web row, kept so that PlayState events can reach its music listener. It stays null
     * until a topic is shown.
     */
    private PostDetailTopicWebViewViewHolderItem topicWebItem;

    /**
     * Laid out as headerItemCount header rows, then comment rows, then one footer row (load-more,
     * blank or sofa). The adapter is built over this same object.
     */
    protected List<RecyclerItem> itemList;
    protected MultiTypeAdapter adapter;
    protected boolean isFavouriteDetail = false;
    /**
     * True after a full page of 8 comments, or after a failed first page. It lets hideLoading
     * fetch the next page and stops submitComment from appending locally.
     */
    protected boolean hasMoreComments = false;
    /**
     * Set while a comment page request is in flight; hideLoading does nothing while it is true.
     */
    protected boolean isLoadingComments = false;
    /**
     * Gates CommentPosition handling, because the presenter stays registered on EventBus while
     * paused.
     */
    protected boolean isResumed = false;
    /**
     * Number of leading non-comment rows in itemList. Every load and show method resets it to 0
     * before rebuilding, and loadFirstComments keeps exactly this many rows.
     */
    private int headerItemCount = 0;
    /**
     * Stays -1 until content is shown. showTopic and showPost set a value from 0 to 4, which
     * getPostType returns.
     */
    private int displayType = -1;
    protected String typeLabel;
    /**
     * Read from the intent; the value 7 makes loadData load a topic instead of a post.
     */
    private int topicType = 0;
    /**
     * Intent flag. When set, the list scrolls to the bottom after the first comments arrive or the
     * web content finishes loading.
     */
    private boolean scrollToComment;

    @Override
    public int getPostType() {
        return displayType;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate() {
        // In favourite mode only the id of the passed CirclePostModel is copied into a fresh
        // DynamicModel; the full model arrives later from loadDynamic. Otherwise the passed post
        // is stored as circlePost, which loadData dereferences in both topic and post modes.
        Intent intent = activity.getIntent();
        isFavouriteDetail = intent.getBooleanExtra("com.netease.gacha.EXTRA_isFavouriteDetail", false);
        if (isFavouriteDetail) {
            CirclePostModel data = (CirclePostModel) intent.getSerializableExtra("com.netease.gacha.EXTRA_dynamic");
            dynamicModel = new DynamicModel();
            dynamicModel.setId(data.getId());
        } else {
            circlePost = (CirclePostModel) intent.getSerializableExtra("post");
        }
        topicType = intent.getIntExtra("mTopicType", 0);
        scrollToComment = intent.getBooleanExtra("isScrollToComment", false);
        itemList = new ArrayList<>();
        commentList = new ArrayList<>();
        supportUsers = new ArrayList<>();
        // The adapter wraps itemList itself, so the list is only ever mutated and never
        // reassigned, which lets the adapter see every change.
        adapter = new MultiTypeAdapter(activity, viewHolderClasses, itemList);
        // Registered here and unregistered in onDestroy, so events also arrive while the screen is
        // paused; handlers that must ignore a background screen check isResumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void submitComment(final String postId, final String content, final Comment replyTo) {
        // replyTo is dereferenced here for its id and in onSuccess for its user fields, so a
        // non-null Comment is required.
        commentSubmitRequest = new AddCommentRequest(postId, content, replyTo.getId(), emptyText);
        commentSubmitRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (TextUtils.isEmpty(replyTo.getAtUserId())) {
                }
                // The comment input is reset with true after success and with false in onError.
                activity.resetCommentInput(true);
                EventUpdatePost event;
                // The comment count is bumped on the current mode's model and broadcast with
                // isSupport false, so listeners refresh counts but not the support-user row.
                if (isFavouriteDetail) {
                    dynamicModel.setCommentCount(dynamicModel.getCommentCount() + 1);
                    event = new EventUpdatePost(false, dynamicModel);
                } else {
                    circlePost.setCommentCount(circlePost.getCommentCount() + 1);
                    event = new EventUpdatePost(false, circlePost);
                }
                EventBus.getDefault().post(event);
                // A new comment is appended locally only when every comment is already listed. It
                // is built from session data, with the request result cast to String as its id.
                if (!hasMoreComments) {
                    Comment comment = new Comment();
                    comment.setContent(content);
                    comment.setCreateTime(DeviceUtil.getServerTimeMillis());
                    comment.setUserID(SessionCache.getAccountKey());
                    comment.setAvatarID(SessionCache.getAvatarId());
                    comment.setNickname(SessionCache.getNickname());
                    comment.setAtUserId(replyTo.getUserID());
                    comment.setAtnickname(replyTo.getNickname());
                    comment.setId((String) result);
                    comment.setHasLiked(false);
                    // Inserted just before the trailing footer row. With 9 header rows, a list of
                    // 9 headers plus the sofa footer (10 rows) grows to 11 after the insert. That
                    // exceeds 9 + 1, so the footer is replaced with a blank one.
                    itemList.add(itemList.size() - 1, new CommentViewHolderItem(comment));
                    if (itemList.size() > headerItemCount + 1) {
                        itemList.remove(itemList.size() - 1);
                        itemList.add(new PostDetailBlankViewHolderItem());
                    }
                    adapter.notifyItemInserted(itemList.size());
                }
                ToastUtil.showSuccessToast(R.string.post_detail_submit_comment_success);
                TrackUtil.trackEventByIds(R.string.track_eventId_comment_post, R.string.track_category_postdetail,
                        R.string.track_post_click_postdetail_comment);
            }

            @Override
            public void onError(int code, String message) {
                activity.resetCommentInput(false);
                ToastUtil.showErrorToast(R.string.post_detail_submit_comment_failed);
            }
        });
    }

    private void loadMoreComments() {
        // Requests the next 8 comments after the last loaded comment id. commentList is non-empty
        // here because the load-more footer that triggers this call only appears after a full
        // first page.
        commentListRequest =
                new PostCommentsRequest(isFavouriteDetail ? dynamicModel.getId() : circlePost.getId(), commentList.get(commentList.size() - 1).getId(), 8);
        isLoadingComments = true;
        commentListRequest.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                isLoadingComments = false;
                List<Comment> comments = (List<Comment>) result;
                commentList.addAll(comments);
                if (comments != null && comments.size() > 0) {
                    for (Comment comment : comments) {
                        // Each comment goes before the last row, which is still the load-more
                        // footer at this point.
                        itemList.add(itemList.size() - 1, new CommentViewHolderItem(comment));
                    }
                    // A full page of 8 keeps the load-more footer. A shorter or empty page swaps
                    // it for a blank footer and stops paging; for example, a page of 5 ends with
                    // hasMoreComments false.
                    if (comments.size() >= 8) {
                        hasMoreComments = true;
                    } else {
                        itemList.remove(itemList.size() - 1);
                        hasMoreComments = false;
                        itemList.add(new PostDetailBlankViewHolderItem());
                    }
                } else {
                    itemList.remove(itemList.size() - 1);
                    hasMoreComments = false;
                    itemList.add(new PostDetailBlankViewHolderItem());
                }
                isLoadingComments = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                isLoadingComments = false;
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    private void loadPost(String postId) {
        // Reset before the response arrives; showPost rebuilds the count from zero in any case.
        headerItemCount = 0;
        // AppSettings.getPageFrom() is read here, synchronously, before loadData overwrites it
        // with "10".
        postRequest = new PostDetailV2Request(postId, AppSettings.getPageFrom());
        postRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                circlePost = (CirclePostModel) result;

                // For a post in a series, records the serial id together with the post id in the
                // user database when one exists.
                if (SessionCache.getUserDb() != null && circlePost != null
                        && !StringUtil.isEmpty(circlePost.getSerialID())) {
                    SessionCache.getUserDb().saveSeriesPost(circlePost.getSerialID(),
                            circlePost.getId());
                }
                showPost(circlePost);
                // Type 1 posts keep the loading view until a ScriptMarker is posted 200 ms later.
                // Its handler hides loading and collapses and restores the sticky nav. Other types
                // hide loading at once.
                if (circlePost.getType() != 1) {
                    activity.hideLoading();
                } else {
                    MainThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ScriptMarker());
                        }
                    },200);
                }
            }

            @Override
            public void onError(int code, String message) {
                activity.hideLoading();
                // Code 407 is shown as a deleted post: the comment box is hidden and a shield
                // placeholder row is added. Other codes only show a toast.
                if (code == 407) {
                    activity.hideCommentLayout();
                    itemList.add(new PostDetailShieldBlankViewHolderItem());
                    ToastUtil.showErrorToast(R.string.post_has_been_deleted);
                } else {
                    ToastUtil.showToast(R.string.http_error);
                }
            }
        });
    }

    private void loadTopic(String topicId) {
        headerItemCount = 0;
        topicRequest = new SubjectDetailRequest(topicId);
        topicRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response is serialised back to JSON with fastjson and parsed as
                // NewTopicModel, which gives a typed copy while rawTopicData keeps the original
                // object.
                newTopicModel = JSONObject.parseObject(JSONObject.toJSONString(result), NewTopicModel.class);
                activity.initPager(newTopicModel.getIsAnonymous());
                // Must be assigned before showTopic, which builds the topic web row from
                // rawTopicData.
                rawTopicData = result;
                showTopic(newTopicModel);
                activity.setMasterName(newTopicModel.getAuthor().getUsername());
                activity.setMasterPostName(newTopicModel.getTitle());
                activity.collapseStickyNav();
                activity.bindTopic(newTopicModel);
                activity.updateFollowNum(newTopicModel.getFollowPostNum());
                // When the topic has no content, loading is cleared by a ScriptMarker posted 200
                // ms later.
                if (TextUtils.isEmpty(newTopicModel.getContent())) {
                    MainThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ScriptMarker());
                        }
                    },200);
                }
            }

            @Override
            public void onError(int code, String message) {
                activity.hideLoading();
                if (code == 407) {
                    activity.hideCommentLayout();
                    itemList.add(new PostDetailShieldBlankViewHolderItem());
                    ToastUtil.showErrorToast(R.string.post_has_been_deleted);
                } else {
                    // On non-407 errors all topic controls are removed: the sticky nav is hidden,
                    // the bottom bar is switched to -1 and the comment box is hidden.
                    activity.hideStickyNav();
                    activity.switchBottomBar(-1);
                    activity.hideCommentLayout();
                    ToastUtil.showToast(R.string.http_error);
                }
            }
        });
    }

    private void loadDynamic(String dynamicId) {
        headerItemCount = 0;
        dynamicRequest = new CollectPostRequest(dynamicId);
        dynamicRequest.send(new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                activity.hideLoading();
                dynamicModel = (DynamicModel) result;
                // A shielded favourite is blocked for everyone except its author, who gets a toast
                // but still sees the content and comments below.
                if (dynamicModel.isShield() && !dynamicModel.getAuthorID().equals(SessionCache.getAccountKey())) {
                    ToastUtil.showErrorToast(R.string.post_detail_shield);
                    itemList.add(new PostDetailShieldBlankViewHolderItem());
                    headerItemCount++;
                    adapter.notifyDataSetChanged();
                } else {
                    if (SessionCache.getUserDb() != null && dynamicModel != null
                            && !StringUtil.isEmpty(dynamicModel.getSerialID())) {
                        SessionCache.getUserDb().saveSeriesPost(dynamicModel.getSerialID(),
                                dynamicModel.getId());
                    }
                    //set Header
                    itemList.add(new PostDetailHeaderViewHolderItem(dynamicModel));
                    headerItemCount++;
                    //main content
                    itemList.add(new FavouriteDetailViewHolderItem(dynamicModel));
                    headerItemCount++;
                    //tag list
                    itemList.add(new FavouriteDetailTagsViewHolderItem(dynamicModel.getCollectPost()));
                    headerItemCount++;
                    //divider
                    itemList.add(new PostDetailDividerViewHolderItem(0));
                    headerItemCount++;
                    //sub title1
                    itemList.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.FAVOURITE_DETAIL_G_DAN_bELONG)));
                    //add additional info
                    itemList.add(new FavouriteDetailGDanBelongViewHolderItem(dynamicModel.getFavorites()));
                    // Counts the subtitle and the belong row together. After the support row
                    // headerItemCount is 8, and it becomes 9 once the comment subtitle is added.
                    headerItemCount += 2;
                    //divider
                    itemList.add(new PostDetailDividerViewHolderItem(0));
                    headerItemCount++;
                    //support users
                    itemList.add(new DetailSupportUserViewHolderItem(supportUsers, dynamicModel));
                    // The support row's index is recorded at append time for later
                    // notifyItemChanged calls.
                    supportUsersIndex = itemList.size() - 1;
                    headerItemCount++;
                    // Notifies here so the header rows render before the comment request returns.
                    adapter.notifyDataSetChanged();
                    //Sub title2;
                    if (dynamicModel.isShield()) {
                        ToastUtil.showErrorToast(R.string.post_detail_shield);
                        if (SessionCache.getAccountKey().equals(dynamicModel.getAuthorID())) {
                            itemList.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.POST_DETAIL_COMMENT)));
                            headerItemCount++;
                            //comments
                            loadFirstComments(dynamicModel.getId(), dynamicModel.isShield());
                            loadSupportUsers(dynamicModel.getId());
                        }
                    } else {
                        itemList.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.POST_DETAIL_COMMENT)));
                        headerItemCount++;
                        //comments
                        loadFirstComments(dynamicModel.getId(), dynamicModel.isShield());
                        loadSupportUsers(dynamicModel.getId());
                    }
                }

                // Runs in both success branches, including the shielded placeholder case.
                activity.bindPost(dynamicModel);
            }

            @Override
            public void onError(int code, String message) {
                activity.hideLoading();
                // Same 407 handling as in loadPost.
                if (code == 407) {
                    activity.hideCommentLayout();
                    itemList.add(new PostDetailShieldBlankViewHolderItem());
                    ToastUtil.showErrorToast(R.string.post_has_been_deleted);
                } else {
                    ToastUtil.showToast(R.string.http_error);
                }
            }
        });
    }

    private void loadSupportUsers(String postId) {
        // Fetches up to 20 support users starting at offset 0. Errors are ignored, and the row
        // keeps its current list.
        new SupportUsersRequest(postId, null, 0, 20).sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<SupportUserModel> data = (List<SupportUserModel>) result;
                // The list is cleared and refilled rather than reassigned, because this same list
                // object was handed to the support-user row.
                supportUsers.clear();
                supportUsers.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void loadFirstComments(String postId, final boolean shielded) {
        // Keeps only the header rows and drops any comment rows and footer from an earlier load.
        // headerItemCount must not exceed itemList.size(), or subList throws.
        List<RecyclerItem> headerItems = new ArrayList<>();
        headerItems.addAll(itemList.subList(0, headerItemCount));
        itemList.clear();
        itemList.addAll(headerItems);
        // A null cursor with a page size of 8 requests the first page.
        commentListRequest =
                new PostCommentsRequest(postId, null, 8);
        isLoadingComments = true;
        commentListRequest.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<Comment> comments = (List<Comment>) result;
                if (comments != null && comments.size() > 0) {
                    commentList.addAll(comments);
                    for (Comment comment : comments) {
                        // Every comment carries the post's shield flag.
                        comment.setShield(shielded);
                        itemList.add(new CommentViewHolderItem(comment));
                    }
                    // The footer depends on the page size: 8 comments gives load-more, 1 to 7
                    // gives a blank footer, and none gives the sofa row. For example, 3 comments
                    // under 9 headers gives 9 + 3 + 1 = 13 rows.
                    if (comments.size() >= 8) {
                        hasMoreComments = true;
                        itemList.add(new LoadMoreViewHolderItem());
                    } else {
                        hasMoreComments = false;
                        itemList.add(new PostDetailBlankViewHolderItem());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    hasMoreComments = false;
                    itemList.add(new SofaViewHolderItem(SofaViewHolderItem.TYPE_NEWTOPIC_SOFA));
                    adapter.notifyDataSetChanged();
                }
                isLoadingComments = false;
                // The scroll base is the last header row, which is the comment subtitle wherever
                // one was added.
                activity.setScrollBaseIndex(headerItemCount - 1);
                if (scrollToComment) {
                    activity.scrollToBottom();
                }
            }

            @Override
            public void onError(int code, String message) {
                // After a failure hasMoreComments is true but no load-more footer exists.
                // hideLoading checks the last row's type before fetching, so no page is requested.
                hasMoreComments = true;
                isLoadingComments = false;
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override
    public void loadData() {
        // The adapter is attached before any request, so rows show as soon as they are added.
        activity.setAdapter(adapter);
        activity.showLoading();
        // Favourite mode wins first, then topicType 7, and every other case loads an ordinary
        // post.
        if (isFavouriteDetail) {
            loadDynamic(dynamicModel.getId());
        } else if (topicType == 7) {
            loadTopic(circlePost.getId());
            TrackUtil.trackEventByIds(R.string.track_eventId_invite_postdetail, R.string.track_category_postdetail, R.string.track_postdetail);
        } else {
            loadPost(circlePost.getId());
        }
        // Runs after the request is built, so a PostDetailV2Request still carries the previous
        // page-from value.
        AppSettings.setPageFrom("10");
    }

    public void onEventMainThread(CommentPosition event) {
        if (isResumed) {
            int position = event.getPosition();
            // EventBus reaches every registered presenter, so only the resumed screen reacts.
            // Position 0 opens the delete menu and position 1 sets the reply target.
            if (position == 0) {//delete
                activity.showDeleteMenu(event.getComment());
            } else if (position == 1) {//reply
                activity.setReplyTarget(event.getComment());
            }
        }
    }

    public void onEventMainThread(CirclePostPosition event) {
        // Position 1 clears the reply target, so the reply goes to the post itself, and scrolls to
        // the bottom.
        if (event.getPosition() == 1) {//common reply
            activity.setReplyTarget(null);
            activity.scrollToBottom();
        }
    }

    public void onEventMainThread(EventFinish event) {
        activity.finish();
    }

    public void onEventMainThread(EventLoadWebFinished event) {
        if (scrollToComment) {
            activity.scrollToBottom();
        }
    }

    public void onEventMainThread(ScriptMarker event) {
        // Ends the delayed loading that loadPost and loadTopic start with a posted ScriptMarker.
        activity.collapseStickyNav();
        activity.hideLoading();
        activity.restoreStickyNav();
    }

    public void onEventMainThread(IntPair event) {
        // Only re-lays out the sticky nav; the loading state is left alone.
        activity.collapseStickyNav();
        activity.restoreStickyNav();
    }

    public void onEventMainThread(EventUpdatePost event) {
        // Events about other posts are ignored by comparing ids; in favourite mode dynamicModel's
        // id is used. Events posted by updateSupport, including this presenter's own, carry
        // isSupport true and so also refresh the support-user avatars.
        if (event.getPostModel().getId().equals(isFavouriteDetail ? dynamicModel.getId() : circlePost.getId())) {
            activity.updatePostCounts(event.getPostModel());
            if (event.isSupport()) {
                if (event.getPostModel() != null) {
                    updateSupportUsers(event.getPostModel().isSupport());
                }
            }
        }
    }

    public void onEventMainThread(EventRefreshFavouriteStatus event) {
        if (isFavouriteDetail) {
            // In favourite mode the flag is stored on the collected post inside dynamicModel.
            dynamicModel.getCollectPost().setIsCollect(event.isFavourite());
            activity.setFavouriteSelected(dynamicModel.getCollectPost().isCollect());
        } else {
            circlePost.setIsCollect(event.isFavourite());
            activity.setFavouriteSelected(circlePost.isCollect());
        }
    }

    @Override
    public void deleteComment(final Comment comment) {
        // The delete request uses the comment's own post id.
        commentDeleteRequest = new DeleteCommentRequest(comment.getPostId(), comment.getId());
        commentDeleteRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                TrackUtil.trackEventByIds(R.string.track_eventId_comment_post, R.string.track_category_postdetail, R.string.track_delete_comment);
                ToastUtil.showSuccessToast(R.string.delete_comment_success);
                // Removes only the first row whose Comment id matches.
                for (int i = 0; i < itemList.size(); i++) {
                    RecyclerItem item = itemList.get(i);
                    if (item.getDataModel() instanceof Comment && ((Comment) item.getDataModel()).getId().equals(comment.getId())) {
                        itemList.remove(i);
                        break;
                    }
                }
                // When only the headers and the footer remain, the footer becomes the sofa row.
                // With 9 headers, 9 + 1 comment + blank = 11 rows drops to 10 after the removal,
                // which matches 9 + 1 and triggers the swap.
                if (itemList.size() == headerItemCount + 1) {
                    itemList.remove(itemList.size() - 1);
                    itemList.add(new SofaViewHolderItem(SofaViewHolderItem.TYPE_NEWTOPIC_SOFA));
                }
                adapter.notifyDataSetChanged();
                EventUpdatePost event;
                if (isFavouriteDetail) {
                    // The decremented count is broadcast with isSupport false, as in
                    // submitComment.
                    dynamicModel.setCommentCount(dynamicModel.getCommentCount() - 1);
                    event = new EventUpdatePost(false, dynamicModel);
                } else {
                    circlePost.setCommentCount(circlePost.getCommentCount() - 1);
                    event = new EventUpdatePost(false, circlePost);
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showErrorToast(R.string.delete_comment_fail);
            }
        });
    }

    @Override
    public void hideLoading() {
        // Does nothing while a comment page is in flight. After 200 ms, if more comments exist and
        // the last row is the load-more footer, the next page loads. If no more comments exist,
        // the bottom bar is animated in.
        if (!isLoadingComments) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasMoreComments) {
                        if (itemList.get(itemList.size() - 1).getViewType() == ViewItemType.POST_LOAD_MORE) {
                            loadMoreComments();
                        }
                    } else {
                        activity.animateBottomBar(true);
                    }
                }
            }, 200);
        }
    }

    public void sendSupportRequest(String postId, boolean support) {
        // The success callback does nothing, because updateSupport has already changed the local
        // state; a failure only shows a toast.
        PostActions.favouritePost(postId, support, emptyText, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showErrorToast(R.string.http_error);
            }
        });
    }

    @Override
    public void updateSupport(String postId, boolean support, int count) {
        EventUpdatePost event;
        if (isFavouriteDetail) {
            dynamicModel.setSupportCount(support ? (count - 1) : (count + 1));
            dynamicModel.setIsSupport(!(support));
            activity.updateLikeState(!(support), dynamicModel.getSupportCount(), true);
            event = new EventUpdatePost(false, dynamicModel);
        } else {
            circlePost.setSupportCount(support ? (count - 1) : (count + 1));
            circlePost.setIsSupport(!(support));
            activity.updateLikeState(!(support), circlePost.getSupportCount(), true);
            event = new EventUpdatePost(false, circlePost);
        }
        sendSupportRequest(postId, support ? false : true);
        // Marks the event as a like change, so the EventUpdatePost handler also updates the
        // support-user avatars.
        event.setIsSupport(true);
        EventBus.getDefault().post(event);
    }

    private void updateSupportUsers(boolean isSupported) {
        // On unlike, removes the current user's entry. The break right after remove is needed,
        // because continuing a for-each over a modified ArrayList throws
        // ConcurrentModificationException.
        if (!isSupported) {
            for (SupportUserModel model : supportUsers) {
                if (model.getUid().equals(SessionCache.getAccountKey())) {
                    supportUsers.remove(model);
                    break;
                }
            }
        } else {
            SupportUserModel model = new SupportUserModel();
            model.setUid(SessionCache.getAccountKey());
            model.setName(SessionCache.getNickname());
            model.setAvatarId(SessionCache.getAvatarId());
            // On like, prepends an entry built from session data for the current user.
            supportUsers.add(0, model);
        }
        // Refreshes only the support row at the index recorded when the list was built.
        adapter.notifyItemChanged(supportUsersIndex);
    }

    @Override
    public boolean isCollected() {
        // In favourite mode the collect flag is read from dynamicModel's collected post.
        return isFavouriteDetail ? dynamicModel.getCollectPost().isCollect() : circlePost.isCollect();
    }

    @Override
    public String getPostId() {
        // In favourite mode the id returned is the collected post's id, not dynamicModel's own id.
        return isFavouriteDetail ? dynamicModel.getCollectPost().getId() : circlePost.getId();
    }

    /**
     * Rebuilds the list for a topic. State 1 is shown as deleted, with one placeholder row, the
     * bars hidden and headerItemCount 1. Otherwise it adds five header rows (title, header, web,
     * tags, divider); comments are not requested here. A shield value of 1 only shows a toast, and
     * the content is still built.
     */
    public void showTopic(NewTopicModel newTopicModel) {
        itemList.clear();
        headerItemCount = 0;
        if (newTopicModel.getState() == 1) {
            activity.hideLoading();
            ToastUtil.showErrorToast(R.string.post_has_been_deleted);
            itemList.add(new PostDetailShieldBlankViewHolderItem());
            activity.switchBottomBar(-1);
            activity.hideCommentLayout();
            activity.hideStickyNav();
            headerItemCount++;
            adapter.notifyDataSetChanged();
        } else {
            activity.switchBottomBar(0);
            itemList.add(new NewTopicTitleViewHolderItem(newTopicModel));
            headerItemCount++;
            // Set only while unset, so a later rebuild keeps the earlier value.
            if (displayType == -1) {
                displayType = 0;
            }
            itemList.add(new NewTopicHeaderViewHolderItem(newTopicModel));
            headerItemCount++;
            topicWebItem = new PostDetailTopicWebViewViewHolderItem(rawTopicData);
            itemList.add(topicWebItem);
            headerItemCount++;
            if (newTopicModel.getShield() == 1) {
                ToastUtil.showErrorToast(R.string.post_detail_shield);
            }
            itemList.add(new PostDetailTagNewViewHolderItem(newTopicModel));
            headerItemCount++;
            itemList.add(new PostDetailDividerViewHolderItem(-1));
            headerItemCount++;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the header rows for a circle post, then requests its first comments and support
     * users. For example, a type 2 post with three images, rich text and tags, but no rank, link
     * or related posts, gives header 1 + text 1 + images 3 + tags 1 + divider 1 + support 1 +
     * subtitle 1 = 9 header rows.
     */
    public void showPost(CirclePostModel postModel) {
        itemList.clear();
        headerItemCount = 0;
        // A shielded post is blocked for non-authors with a single placeholder row. Its author
        // falls through and sees the content along with a toast.
        if (postModel.isShield() && !postModel.getAuthorID().equals(SessionCache.getAccountKey())) {
            ToastUtil.showErrorToast(R.string.post_detail_shield);
            itemList.add(new PostDetailShieldBlankViewHolderItem());
            activity.hideCommentLayout();
            headerItemCount++;
            adapter.notifyDataSetChanged();
        } else {
            //rank
            if (postModel != null && postModel.getRankInfo() != null) {
                itemList.add(new PostDetailRankViewHolderItem(postModel.getRankInfo()));
                headerItemCount++;
            }
            //header
            int type = postModel.getType();
            itemList.add(new PostDetailHeaderViewHolderItem(postModel));
            headerItemCount++;
            // A non-empty web link adds a web row, whose callback opens the activity's more
            // dialog.
            if (!TextUtils.isEmpty(postModel.getWebLink())) {
                itemList.add(new PostDetailWebViewViewHolderItem(postModel, new WebViewCallLocalListener() {
                    @Override
                    public void onCall() {
                        activity.showMoreDialog();
                    }
                }));
                headerItemCount++;
            }
            trackVisit(type);
            activity.switchBottomBar(type);
            // Cases 0, 2 and 3 fall through into the shared content code. displayType is only
            // written while it is -1, so the first case entered sets it: 0 gives 0, 2 gives 1 and
            // 3 gives 2. Type 1 always overwrites it, with 4 for a series and 3 otherwise. Types
            // not listed add no content rows.
            switch (type) {
                case 0:
                    if (displayType == -1) {
                        displayType = 0;
                    }
                case 2:
                    if (displayType == -1) {
                        displayType = 1;
                    }
                case 3:
                    if (displayType == -1) {
                        displayType = 2;
                    }
                    // When the post has images, a text row is added only for non-empty rich text.
                    // Then one row is added per image, and the first is flagged.
                    if (postModel.getImagesID() != null && postModel.getImagesID().length > 0) {//pictures
                        if (postModel.getRichText() != null && !postModel.getRichText().equals("")) {
                            itemList.add(new PostDetailPlainTextViewHolderItem(postModel));
                            headerItemCount++;
                        }
                        int count = postModel.getImagesID().length;
                        ImgModel imgModel;
                        for (int i = 0; i < count; i++) {
                            imgModel = new ImgModel(postModel, i);
                            imgModel.setIsFirstItem(i == 0);
                            itemList.add(new PostDetailImgViewHolderItem(imgModel));
                        }
                        headerItemCount += count;
                    } else {
                        PostDetailPlainTextViewHolderItem contentItem = new PostDetailPlainTextViewHolderItem(postModel);
                        itemList.add(contentItem);
                        headerItemCount++;
                    }
                    break;
                case 1:
                    // Type 1 adds its own tags row, which is why the generic tags row below skips
                    // type 1.
                    if (postModel.getSerialID() != null) {//is a series
                        displayType = 4;
                        PostDetailSeriesViewHolderItem seriesViewHolderItem = new PostDetailSeriesViewHolderItem(postModel);
                        itemList.add(seriesViewHolderItem);
                        typeLabel = ResourceUtil.getString(R.string.post_detail_type_article);
                        itemList.add(new PostDetailTagsViewHolderItem(postModel));
                        itemList.add(new PostDetailSwitchChapterViewHolderItem(postModel));
                        headerItemCount += 3;
                    } else {
                        displayType = 3;
                        SingleViewHolderItem viewHolderItem = new SingleViewHolderItem(postModel);
                        itemList.add(viewHolderItem);
                        typeLabel = ResourceUtil.getString(R.string.post_detail_type_article);
                        itemList.add(new PostDetailTagsViewHolderItem(postModel));
                        headerItemCount += 2;
                    }
                    break;
            }
            if (postModel.getTags() != null && type != 1) {
                itemList.add(new PostDetailTagsViewHolderItem(postModel));
                headerItemCount++;
            }
            // The divider height is 40 in every case except a series article, which gets 0.
            if (type != 1) {
                itemList.add(new PostDetailDividerViewHolderItem(40));
            } else if (TextUtils.isEmpty(postModel.getSerialID())) {
                itemList.add(new PostDetailDividerViewHolderItem(40));
            } else {
                itemList.add(new PostDetailDividerViewHolderItem(0));
            }
            headerItemCount++;
            itemList.add(new DetailSupportUserViewHolderItem(supportUsers, postModel));
            // Recorded before any recommend row is added, so removing that row on login leaves
            // this index valid.
            supportUsersIndex = itemList.size() - 1;
            headerItemCount++;
            //recommended feed
            if (circlePost.getRelatedPosts() != null && circlePost.getRelatedPosts().size() > 0) {
                itemList.add(new PostDetailRecommendPostViewHolderItem(circlePost.getRelatedPosts()));
                headerItemCount++;
            }
            //comments
            if (postModel.isShield()) {
                ToastUtil.showErrorToast(R.string.post_detail_shield);
                if (SessionCache.getAccountKey().equals(postModel.getAuthorID())) {
                    itemList.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.POST_DETAIL_COMMENT)));
                    headerItemCount++;
                    loadFirstComments(postModel.getId(), postModel.isShield());
                    loadSupportUsers(postModel.getId());
                }
            } else {
                itemList.add(new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.POST_DETAIL_COMMENT)));
                headerItemCount++;
                loadFirstComments(postModel.getId(), postModel.isShield());
                loadSupportUsers(postModel.getId());
            }
            // By this point loadFirstComments has already trimmed the list to the header rows.
            adapter.notifyDataSetChanged();
        }
        activity.bindPost(postModel);
    }

    private void trackVisit(int type) {
        // Only types 0 to 3 are tracked; any other type sends no visit event.
        switch (type) {
            case 0:
                TrackUtil.trackEventByIds(R.string.track_eventId_visit_post_detail, R.string.track_category_postdetail, R.string.track_topic);
                break;
            case 1:
                TrackUtil.trackEventByIds(R.string.track_eventId_visit_post_detail, R.string.track_category_postdetail, R.string.track_article);
                break;
            case 2:
                TrackUtil.trackEventByIds(R.string.track_eventId_visit_post_detail, R.string.track_category_postdetail, R.string.track_illustration);
                break;
            case 3:
                TrackUtil.trackEventByIds(R.string.track_eventId_visit_post_detail, R.string.track_category_postdetail, R.string.track_cos);
                break;
        }
    }

    public void onEventMainThread(CirclePostEvent circlePostEvent) {
        // Copies the edited text, tags, circle and shield state onto circlePost and rebuilds,
        // which also reloads the first comments and the support users. The circle name is cleared
        // when the circle id is empty, and kept when the new name is empty.
        CirclePostModel cp = circlePostEvent.getCirclePost();
        circlePost.setRichText(cp.getRichText());
        circlePost.setTags(cp.getTags());
        circlePost.setCircleID(cp.getCircleID());
        circlePost.setShield(cp.isShield());
        if (TextUtils.isEmpty(cp.getCircleID())) {
            circlePost.setCircleName("");
        } else if (!TextUtils.isEmpty(cp.getCircleName())) {
            circlePost.setCircleName(cp.getCircleName());
        }
        showPost(circlePost);
    }

    public void onEventMainThread(JsEvent event) {
        // Index 2 follows the user whose id is in the event's name. Index 5 follows the subject
        // named there, only once a topic is loaded, and marks it followed on success.
        if (event.getIndex() == 2) {
            followUser(event.getName());
        } else if (event.getIndex() == 5 && newTopicModel != null) {
            new SubjectFollowRequest(event.getName(), 0).send(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    newTopicModel.setHasFollow(true);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtil.showErrorToast(R.string.http_error);
                }
            });
        }
    }

    public void onEventMainThread(PlayState event) {
        // Forwards the playback state to the topic web row's listener, only when both the row and
        // its listener exist.
        OnPlayListener listener = topicWebItem == null ? null : topicWebItem.getMusicPlayListener();
        if (listener != null) {
            listener.onPlay(event.getPath(), event.isPlaying());
        }
    }

    public void followUser(String id) {
        followRequest = new AddInterestRequest(id, emptyText);
        followRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                // On success the interest state is set on circlePost, and the whole list is
                // redrawn.
                circlePost.setInterestState(1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                Logger.logVerbose(message);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    public void onEventMainThread(EventLoginSuccess event) {

        // When the logged-in user is the post's author, the recommended-posts row is removed.
        if (circlePost != null && !TextUtils.isEmpty(SessionCache.getAccountKey())
                && SessionCache.getAccountKey().equals(circlePost.getAuthorID())) {
            int index = 0;
            for (RecyclerItem item : itemList) {
                if (item instanceof PostDetailRecommendPostViewHolderItem) {
                    break;
                }
                index++;
            }
            // The loop leaves index equal to the list size when no recommend row exists, and
            // nothing is removed in that case.
            if (index < itemList.size()) {

                itemList.remove(index);
                // The recommend row counts as a header, so the count drops to keep the header
                // boundary correct for comment paging and deletion.
                headerItemCount--;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
