/*
 * Runs a paged song search for MusicListActivity and feeds the results into one LoadMoreAdapter.
 * searchSongs resets state and starts from the first page. loadSongs sends the request and appends
 * each result to both songs and the adapter's items. loadNextPage advances offset by 10 while
 * fewer songs are held than the server total. onCreate must run before any search, since it
 * creates the adapter and the song list; it also registers for EventRefreshMusicList, which reruns
 * the last query, and onDestroy unregisters.
 */
package com.netease.gacha.module.publish.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.DisplayUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BaseListPresenter;
import com.netease.gacha.module.base.model.CommonNetErrorModel;
import com.netease.gacha.module.base.viewholder.CommonNetErrorViewHolder;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.CommonNetErrorAdapterItem;
import com.netease.gacha.module.publish.activity.MusicListActivity;
import com.netease.gacha.module.publish.model.EventRefreshMusicList;
import com.netease.gacha.module.publish.model.SongModel;
import com.netease.gacha.module.publish.model.SongsModel;
import com.netease.gacha.module.publish.request.SongsSearchRequest;
import com.netease.gacha.module.publish.viewholder.MusicListViewHolder;
import com.netease.gacha.module.publish.viewholder.item.MusicListiewHolderItem;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MusicListPresenter extends BaseListPresenter<MusicListActivity> implements FriendsSearchView {

  /**
   * Static map from view-type key to view-holder class, shared by every instance and handed to the
   * adapter.
   */
  private static SparseArray<Class> viewTypes = new SparseArray<>();

  static {
    viewTypes.put(6, MusicListViewHolder.class);
    viewTypes.put(CommonItemType.TYPE_NET_ERROR, CommonNetErrorViewHolder.class);
  }

  private List<RecyclerItem> items = new ArrayList<>();
  private LoadMoreAdapter adapter;
  private List<SongModel> songs;
  private int songCount;
  private SongsSearchRequest songSearcher;
  /**
   * Start position of the next page: 0 for a fresh query, plus 10 for each loadNextPage.
   */
  private int offset = 0;
  private String keyWord;

  public MusicListPresenter(MusicListActivity activity) {
    super(activity);
  }

  @Override public void onCreate() {
    super.onCreate();
    EventBus.getDefault().register(this);
    adapter = new LoadMoreAdapter(activity, viewTypes, items);
    songs = new LinkedList<>();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override public void init() {
    activity.setAdapter(adapter);
  }

  /**
   * An empty query only refreshes the now empty list and makes no request.
   */
  @Override public void searchSongs(String query) {
    items.clear();
    songs.clear();
    offset = 0;
    if (TextUtils.isEmpty(query)) {
      adapter.notifyDataSetChanged();
    } else {
      loadSongs(query);
    }
  }

  public void loadSongs(final String query) {
    // Read before sending. onSuccess compares it with the value at response time and drops the
    // whole response on a mismatch, so a reply to an older search never touches the list or the
    // views.
    final int requestRandom = AppSettings.getSearchMusicRandom();
    keyWord = query;
    songSearcher = new SongsSearchRequest(query, 1, offset, false);
    songSearcher.send(new ResultCallback() {
      @Override public void onSuccess(Object o) {
        SongsModel songsModel = (SongsModel) o;
        int nowRandom = AppSettings.getSearchMusicRandom();
        if (requestRandom == nowRandom) {        //请求序列一致
          if (songsModel != null) {
            List<SongModel> currentSongs = songsModel.getSongs();
            // songs accumulates across pages. songCount is the server total that loadNextPage compares
            // against.
            if (currentSongs != null) {
              songs.addAll(currentSongs);
            }
            songCount = songsModel.getSongCount();
            if (currentSongs != null && currentSongs.size() > 0) {
              activity.showResults();
              for (SongModel song : currentSongs) {
                song.setKeyWord(query);
                items.add(new MusicListiewHolderItem(song));
              }
            }
            // An empty page shows the blank view even while paging, when earlier results are still
            // in items.
            if (currentSongs == null || currentSongs.size() == 0) {
              activity.showBlank(query);
            }
          } else {
            activity.showBlank(query);
          }
          adapter.notifyDataSetChanged();
        }
      }

      @Override public void onError(int errorCode, String message) {
        Logger.logVerbose(message);
        ToastUtil.showToast(R.string.http_error);
        // The full-screen error item is added only when nothing is shown, so a failed next page
        // keeps the loaded results. Its height is the screen height minus 135 dp and the status
        // bar.
        if (items.size() == 0) {
          items.add(new CommonNetErrorAdapterItem(
              new CommonNetErrorModel(DisplayUtil.getScreenWidth(),
                  DisplayUtil.getScreenHeight() - DisplayUtil.dpToPx(135) - ScreenUtil.statusBarHeight,
                  new EventRefreshMusicList())));
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * Unlike searchSongs, this leaves offset and songCount at their current values.
   */
  @Override public void clearResults() {
    items.clear();
    songs.clear();
    activity.showTip();
    adapter.notifyDataSetChanged();
  }

  @Override public void loadNextPage() {
    // Example with 10 songs per page and songCount 25: holding 10 moves offset to 10, holding 20
    // moves it to 20, and holding 25 sends no request. Nothing loads while songs is empty.
    if (songs.size() > 0 && songs.size() < songCount) {
      MainThreadUtils.postDelayed(new Runnable() {
        @Override public void run() {
          offset += 10;
          loadSongs(keyWord);
        }
      }, 500);
    }
  }

  /**
   * Restarts the last keyword from offset 0. With no earlier search, keyWord is null and
   * searchSongs only clears the list.
   */
  public void onEventMainThread(EventRefreshMusicList event) {
    searchSongs(keyWord);
  }
}
