/*
 * Loads the users active under a tag into a load-more list, one page at a time, and lets the user
 * follow one of them from the list. activeUsers holds the user models and items holds one list row
 * per user, in the same order, and both lists feed the adapter built in onCreate. A refresh
 * replaces both lists with the first page. A load-more asks for the page that starts after the
 * users already held. A JsEvent from the bus follows a user, and on success marks that user as
 * followed in the list.
 */
package com.netease.gacha.module.tag.presenter;

import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.tag.activity.ActiveUserActivity;
import com.netease.gacha.module.tag.model.ActiveUserModel;
import com.netease.gacha.module.tag.model.ActiveUserResultModel;
import com.netease.gacha.module.tag.model.EventNotifyActiveUserList;
import com.netease.gacha.module.tag.request.ActiveUserListRequest;
import com.netease.gacha.module.tag.viewholder.ActiveUserViewHolder;
import com.netease.gacha.module.tag.viewholder.item.ActiveUserViewHolderItem;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActiveUserPresenter extends BasePresenter<ActiveUserActivity>
    implements ActiveUserView {

  /**
   * Static, so every presenter shares one map, filled once when the class loads. It ties view type
   * 39 to ActiveUserViewHolder.
   */
  private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

  private ApiRequest request;
  private AddInterestRequest followRequest;

  /**
   * One row per entry of activeUsers, in the same order. The adapter reads this list directly, so
   * changes show only after a notify call.
   */
  private List<RecyclerItem> items = new ArrayList<>();

  private int pageSize = 10;
  /**
   * Never reassigned here, so every refresh asks for offset 0, the first page.
   */
  private int offset = 0;
  private boolean hasMore = false;
  /**
   * True from the start of a refresh until its answer or error comes back. While it is set,
   * load-more calls are ignored.
   */
  private boolean loading = false;
  /**
   * True from an accepted load-more call until its page or error arrives, so at most one load-more
   * runs at a time.
   */
  private boolean loadingMore = false;

  private LoadMoreAdapter adapter;

  static {
    viewHolderTypes.put(39, ActiveUserViewHolder.class);
  }

  public ActiveUserPresenter(ActiveUserActivity view) {
    super(view);
  }

  /**
   * The adapter is created here, so onCreate must run before bindAdapter. The bus registration is
   * undone in onDestroy.
   */
  @Override public void onCreate() {
    EventBus.getDefault().register(this);
    adapter = new LoadMoreAdapter(view, viewHolderTypes, items);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * 绑定RecyclerView的Adapter
   */
  @Override public void bindAdapter() {
    view.setAdapter(adapter);
  }

  /**
   * 加载活跃用户列表
   */
  @Override public void loadActiveUsers(final String tagName, final int offset, int limit) {
    // Each call replaces the stored request, so the field refers only to the latest list request.
    request = new ActiveUserListRequest(tagName, offset, limit);
    request.send(new ResultCallback() {
      @Override public void onSuccess(Object object) {
        loadingMore = false;
        ActiveUserResultModel resultModel = (ActiveUserResultModel) object;
        // A null result counts as no further pages, and the footer is set to none.
        hasMore = resultModel != null && resultModel.isHasMore();

        if (hasMore) {
          adapter.setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE);
        } else {
          adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
        }

        if (resultModel != null) {
          List<ActiveUserModel> users = resultModel.getActiveUser();
          if (users != null && users.size() > 0) {
            // Pages are appended, so activeUsers.size() is the offset of the next page. For
            // example, two pages of 10 give 20.
            activeUsers.addAll(users);
            for (ActiveUserModel user : users) {
              items.add(new ActiveUserViewHolderItem(user));
            }
          }
          // With no users at all, the row list is forced empty, so no stale rows remain.
          if (activeUsers.size() == 0) {
            items.clear();
          }
        }
        adapter.notifyDataSetChanged(view.getRecyclerView());
      }

      // Only loadingMore is reset. The list and footer stay as they were, so a later load-more can
      // ask for the same offset again.
      @Override public void onError(int code, String errorMessage) {
        loadingMore = false;
        ToastUtil.showToast(R.string.http_error);
        Logger.logVerbose(errorMessage);
      }
    });
  }

  /**
   * 刷新活跃用户列表
   */
  @Override public void refreshActiveUsers(final String tagName) {
    loading = true;
    request = new ActiveUserListRequest(tagName, offset, pageSize);
    request.send(new ResultCallback() {
      @Override public void onSuccess(Object object) {
        // The old list is cleared only when the answer arrives, so it stays on screen while the
        // refresh runs.
        activeUsers.clear();
        items.clear();

        ActiveUserResultModel resultModel = (ActiveUserResultModel) object;
        hasMore = resultModel != null && resultModel.isHasMore();

        if (hasMore) {
          adapter.setFooterType(LoadMoreAdapter.FOOTER_LOADING_MORE);
        } else {
          adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
        }

        if (resultModel != null) {
          List<ActiveUserModel> users = resultModel.getActiveUser();
          if (users != null && users.size() > 0) {
            activeUsers.addAll(users);
            for (ActiveUserModel user : users) {
              items.add(new ActiveUserViewHolderItem(user));
            }
          }
          if (activeUsers.size() == 0) {
            items.clear();
          }
          adapter.notifyDataSetChanged(view.getRecyclerView());
        } else {
          adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
          adapter.notifyDataSetChanged(view.getRecyclerView());
        }
        view.stopRefresh();

        loading = false;
      }

      @Override public void onError(int code, String errorMessage) {
        // The flag is cleared so load-more works again. view.stopRefresh is called only on
        // success.
        loading = false;
        ToastUtil.showToast(R.string.http_error);
        Logger.logVerbose(errorMessage);
      }
    });
  }

  @Override public void loadMoreActiveUsers(final String tagName) {
    // A running refresh will replace the whole list and reset the offset, so load-more waits for
    // it to finish.
    if (loading) {
      return;
    }
    if (!hasMore || loadingMore) {
      return;
    }
    loadingMore = true;

    // The offset is read when the delayed task runs, 500 ms later, not when load-more is called.
    // With 10 users held, it asks for offset 10 and limit 10.
    MainThreadUtils.postDelayed(new Runnable() {
      @Override public void run() {
        int offset = activeUsers.size();
        loadActiveUsers(tagName, offset, pageSize);
      }
    }, 500L);
  }

  /**
   * Redraws only. No data is reloaded.
   */
  public void onEventMainThread(EventNotifyActiveUserList event) {
    adapter.notifyDataSetChanged();
  }

  public void onEventMainThread(final JsEvent event) {
    // Only index 2 triggers a follow. The event name is sent as the follow target and is then
    // matched against each user's uid.
    if (event.getIndex() == 2) {
      followRequest = new AddInterestRequest(event.getName());
      followRequest.send(new ResultCallback() {
        @Override public void onSuccess(Object object) {
          ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
          // Only the first user with a matching uid is marked with interest state 1, and the list
          // is redrawn once.
          for (int i = 0; i < activeUsers.size(); i++) {
            if (activeUsers.get(i).getUid().equals(event.getName())) {
              activeUsers.get(i).setInterestState(1);
              adapter.notifyDataSetChanged();
              break;
            }
          }
        }

        @Override public void onError(int code, String errorMessage) {
          Logger.logVerbose(errorMessage);
          ToastUtil.showToast(R.string.http_error);
        }
      });
    }
  }

  /**
   * The user models behind the rows in items. Its size is the paging offset for load-more.
   */
  protected List<ActiveUserModel> activeUsers = new LinkedList<>();
}
