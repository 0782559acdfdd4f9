/*
 * Fills a staggered grid with the posts found for a tag, page by page, and keeps a separate cache
 * for each of two sort tabs so that switching tabs can redraw without reloading. Requests go out
 * with the tag name, a cursor holding the id of the last post held, and the current tab position.
 * A post request or a subject request is chosen by the view type. Each answer is appended to the
 * cache of the current tab and turned into rows, a total count decides whether more pages remain,
 * and the first page of a tab shows a short tip with that total. A blank placeholder row fills the
 * grid when a tab has no posts.
 */
package com.netease.gacha.module.tag.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BaseFragmentPresenter;
import com.netease.gacha.module.base.model.CommonBlankModel;
import com.netease.gacha.module.base.viewholder.CommonBlankViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonBlankAdapterItem;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.tag.activity.TagResultFragment;
import com.netease.gacha.module.tag.model.TagPostsResultModel;
import com.netease.gacha.module.tag.request.TagPostsRequest;
import com.netease.gacha.module.tag.request.TagSubjectRequest;
import com.netease.gacha.module.tag.viewholder.SearchResultNewTopicViewHolder;
import com.netease.gacha.module.tag.viewholder.SearchResultNoPicViewHolder;
import com.netease.gacha.module.tag.viewholder.SearchResultViewHolder;
import com.netease.gacha.module.tag.viewholder.item.SearchResultNewTopicViewHolderItem;
import com.netease.gacha.module.tag.viewholder.item.SearchResultViewHolderItem;
import com.netease.gacha.module.tag.viewholder.item.TagSearchItemType;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TagPostsPresenter extends BaseFragmentPresenter<TagResultFragment>
    implements TagPostsView {

  /**
   * Static and shared by all instances. It maps the item types for a post without a picture, a
   * post with a picture, a new topic and the blank placeholder to their view holders.
   */
  private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
  private boolean hasMore = false;

  /**
   * The rows the adapter shows. They are rebuilt from a cache whenever the tab changes.
   */
  private List<RecyclerItem> items;
  /**
   * The cache for tab position 0. topicPosts is the cache for tab position 1. Both grow by pages
   * and are cleared only by a refresh load.
   */
  private List<CirclePostModel> searchPosts;
  private List<CirclePostModel> topicPosts;
  private LoadMoreAdapter adapter;

  /**
   * The total post count the server reports for each tab. It is set only from a tab's first page
   * and compared with the cache size to decide hasMore.
   */
  private int searchPostCount;
  private int topicPostCount;
  private Handler handler;

  private int tabType;

  /**
   * The paging cursor: the id of the last post in the latest list turned into rows. An empty
   * string asks for the first page.
   */
  private String lastPostId;

  static {
    viewHolderTypes.put(TagSearchItemType.POST_NOPIC, SearchResultNoPicViewHolder.class);
    viewHolderTypes.put(TagSearchItemType.POST_PIC, SearchResultViewHolder.class);
    viewHolderTypes.put(TagSearchItemType.NEWTOPIC, SearchResultNewTopicViewHolder.class);
    viewHolderTypes.put(CommonItemType.TYPE_BLANK, CommonBlankViewHolder.class);
  }

  public TagPostsPresenter(TagResultFragment view) {
    super(view);

    items = new ArrayList<>();
    searchPosts = new ArrayList<>();
    topicPosts = new ArrayList<>();
    // Built without a looper argument, so it runs on the looper of the thread that constructs the
    // presenter. Message 1 carries a post count to show as the tip.
    handler = new Handler() {
      @Override public void handleMessage(Message msg) {
        switch (msg.what) {
          case 1:
            try {
              // Drops any other pending tip, so tips that arrive close together show only the
              // latest count.
              handler.removeMessages(1);
              int count = (Integer) msg.obj;
              TagPostsPresenter.this.view
                  .setTipText(StringUtil.format(R.string.tag_search_post, new Object[]{count}))
                  .showUpdateView();
              // Hides the tip 2000 ms after it is shown.
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  TagPostsPresenter.this.view.hideUpdateView();
                }
              }, 2000);
            } catch (Exception e) {
              // failures while showing the tip are ignored
            }
            break;
        }
      }
    };

    // When a row is attached, a blank placeholder at position 0 in a staggered grid is made to
    // span every column, so the empty-result image fills the width.
    adapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, items) {
      @Override public void onViewAttachedToWindow(BaseViewHolder holder) {
        setFullSpanIfBlank(holder);
      }

      public void setFullSpanIfBlank(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (holder.getLayoutPosition() == 0 && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
            && items.get(holder.getAdapterPosition()) instanceof CommonBlankAdapterItem) {
          StaggeredGridLayoutManager.LayoutParams p =
              (StaggeredGridLayoutManager.LayoutParams) layoutParams;
          p.setFullSpan(true);
        }
      }
    };
  }

  @Override public boolean hasMore() {
    return this.hasMore;
  }

  @Override public void onTabChanged(int tabType) {
    // Choosing the tab that is already selected does nothing. Otherwise the rows are rebuilt from
    // the cache of the new tab, or loaded from the first page if that cache is empty.
    if (this.tabType != tabType) {
      this.tabType = tabType;
      items.clear();

      // tabType 1 uses topicPosts and any other value uses searchPosts, which matches tab
      // positions 1 and 0 elsewhere.
      if (tabType == 1) {
        if (topicPosts.size() == 0) {
          lastPostId = "";
          loadPosts(false);
        } else if (topicPosts.size() > 0) {
          addPostItems(topicPosts);
          updateHasMore(topicPosts.size(), topicPostCount);
          adapter.notifyDataSetChanged();
        }
      } else {
        if (searchPosts.size() == 0) {
          lastPostId = "";
          loadPosts(false);
        } else if (searchPosts.size() > 0) {
          addPostItems(searchPosts);
          updateHasMore(searchPosts.size(), searchPostCount);
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Types 1, 2 and 3 become search-result rows, and type 7 becomes a new-topic row. Posts of other
   * types get no row.
   */
  private void addPostItems(List<CirclePostModel> posts) {
    int length = posts.size();
    for (int i = 0; i < posts.size(); i++) {
      CirclePostModel post = posts.get(i);
      if (post.getType() == 7) {
        items.add(new SearchResultNewTopicViewHolderItem(post));
      } else if (post.getType() == 3
          || post.getType() == 2
          || post.getType() == 1) {
        items.add(new SearchResultViewHolderItem(post));
      }
      // The cursor moves to the last post of the list even if that post has a type that gets no
      // row.
      if (i == length - 1) {
        this.lastPostId = post.getId();
      }
    }
  }

  /**
   * Attaches the adapter and loads the first page with a refresh, which clears both caches.
   */
  @Override public void selectTab(int tabType) {
    this.tabType = tabType;
    this.view.setAdapter(adapter);

    loadPosts(true);
  }

  private boolean loadingMore = false;

  @Override public void loadMore() {
    // Ignored while a page is already loading, or once the cache size has reached the reported
    // total.
    if (!hasMore || loadingMore) {
      return;
    }

    loadingMore = true;
    loadPosts(false);
  }

  private void loadPosts(final boolean refresh) {
    // A refresh resets the cursor and empties both caches and the rows, so both tabs reload from
    // their first page.
    if (refresh) {
      lastPostId = "";

      searchPosts.clear();
      topicPosts.clear();
      items.clear();
    }

    // The view type picks the post or subject request. Both use pages of 20 and the same result
    // handling. An answer that comes after its sort tab was left is dropped; that tab asks again
    // when it is chosen.
    final int tabPosition = this.view.getTabPosition();
    if (this.view.getType() == 1) {
      new TagPostsRequest(this.view.getTagName(), lastPostId, 20,
          this.view.getTabPosition())
          .send(new ResultCallback() {
            @Override public void onSuccess(Object result) {
              // A dropped answer still resets loadingMore, and for a refresh still restores the
              // header, so the screen is not left in a loading state.
              if (tabPosition != view.getTabPosition()) {
                finishLoading(refresh);
                loadingMore = false;
                return;
              }
              TagPostsResultModel model = (TagPostsResultModel) result;
              if (model != null) {
                handlePostsResult(model, refresh);
              }
              // Runs after every successful answer, even a null one, so an empty tab always gets
              // its placeholder.
              addEmptyPlaceholder();
              loadingMore = false;
            }

            // The caches, rows and hasMore stay as they were, so the same page can be asked for
            // again.
            @Override public void onError(int code, String errorMessage) {
              ToastUtil.showToast(R.string.http_error);
              finishLoading(refresh);
              loadingMore = false;
            }
          });
    } else {
      new TagSubjectRequest(this.view.getTagName(), lastPostId, 20,
          this.view.getTabPosition())
          .send(new ResultCallback() {
            @Override public void onSuccess(Object result) {
              if (tabPosition != view.getTabPosition()) {
                finishLoading(refresh);
                loadingMore = false;
                return;
              }
              TagPostsResultModel model = (TagPostsResultModel) result;
              if (model != null) {
                handlePostsResult(model, refresh);
              }
              addEmptyPlaceholder();
              loadingMore = false;
            }

            @Override public void onError(int code, String errorMessage) {
              ToastUtil.showToast(R.string.http_error);
              finishLoading(refresh);
              loadingMore = false;
            }
          });
    }
  }

  /**
   * Only refresh loads change the activity header, so only they restore it.
   */
  private void finishLoading(boolean refresh) {
    if (refresh) {
      view.restoreActivityHeader();
    }
  }

  private void handlePostsResult(TagPostsResultModel model, boolean refresh) {
    // The tip shows only for a tab's first page, when its cache is still empty and the server
    // reports at least one post.
    if (view.getTabPosition() == 0 && searchPosts.size() == 0 && model.getPostCount() > 0) {
      searchPostCount = model.getPostCount();
      Message message = new Message();
      message.what = 1;
      message.obj = searchPostCount;
      handler.sendMessage(message);
    } else if (view.getTabPosition() == 1 && topicPosts.size() == 0 && model.getPostCount() > 0) {
      topicPostCount = model.getPostCount();
      Message message = new Message();
      message.what = 1;
      message.obj = topicPostCount;
      handler.sendMessage(message);
    }

    List<CirclePostModel> postList = model.getPostsList();
    // An empty page leaves hasMore unchanged. With a total of 45, pages of 20 give hasMore true at
    // 20 and 40 posts, and false at 45.
    if (postList != null && postList.size() > 0) {
      addPostItems(postList);

      if (view.getTabPosition() == 0) {
        searchPosts.addAll(postList);
        updateHasMore(searchPosts.size(), searchPostCount);
      } else {
        topicPosts.addAll(postList);
        updateHasMore(topicPosts.size(), topicPostCount);
      }
    }

    adapter.notifyDataSetChanged();
    finishLoading(refresh);
  }

  /**
   * The placeholder is the size of the screen width by the content height. It is added only when
   * the cache for the current tab position is empty.
   */
  public void addEmptyPlaceholder() {
    CommonBlankModel model =
        new CommonBlankModel(ScreenUtil.screenWidth, ScreenUtil.contentHeight);
    model.setResId(R.drawable.topic_tag_no_result);

    if (view.getTabPosition() == 0) {
      if (searchPosts.size() == 0) {
        items.add(new CommonBlankAdapterItem(model));
      }
    } else {
      if (topicPosts.size() == 0) {
        items.add(new CommonBlankAdapterItem(model));
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unregisters the row items from the event bus so that the bus drops its references to them
    // when the presenter ends.
    unregisterAudioItems();
  }

  private void unregisterAudioItems() {
    if (items != null && items.size() > 0) {
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i) instanceof SearchResultNewTopicViewHolderItem) {
          SearchResultNewTopicViewHolderItem item =
              (SearchResultNewTopicViewHolderItem) items.get(i);
          // Only new-topic rows whose post carries audio are unregistered.
          if (item.getDataModel() instanceof CirclePostModel
              && ((CirclePostModel) item.getDataModel()).getAudio() != null) {
            EventBus.getDefault().unregister(item);
          }
        }
      }
    }
  }

  /**
   * hasMore is true only while fewer posts are held than the total. A total of 0 gives false.
   */
  private void updateHasMore(int updated, int count) {
    if (updated >= count) {
      hasMore = false;
    } else {
      hasMore = true;
    }
  }
}
