/*
 * Lets the user choose the circle that a new post or series is published to, with a search over
 * circles. One of the two static starters packs the circle id, the post or series model and the
 * edit flag into the Intent, and onCreate reads them back. The presenter fills the list through
 * setListAdapter. List clicks arrive as EventBus events that replace circleId and circleName, and
 * the right bar button later reads both to publish. The search field drives the presenter through
 * a 500 ms delayed search. The first-use guide tip is dismissed through AppSettings by search,
 * publish, back and selection alike.
 */
package com.netease.gacha.module.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.model.EventPublishFinishedModel;
import com.netease.gacha.module.publish.model.EventSelectCircleHistoryModel;
import com.netease.gacha.module.publish.model.EventSelectCircleModel;
import com.netease.gacha.module.publish.model.NewSeriesModel;
import com.netease.gacha.module.publish.presenter.SelectCirclePresenter;
import com.netease.gacha.module.publish.presenter.SelectCircleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Bound to SelectCircleView, so the SelectCirclePresenter created in initPresenter calls back into
 * the public show/hide methods below.
 */
public class SelectCirclePublishActivity extends BaseActionBarActivity<SelectCircleView> {

  private ClearEditText searchTipEditText;
  private ClearEditText searchEditText;
  private TextView searchBlankTipsView;
  private RecyclerView circleRecyclerView;
  /**
   * Starts as the launch extra and is overwritten by each EventSelectCircleModel; when empty, the
   * right button reads "direct publish" and the model is published with that empty id.
   */
  private String circleId;
  private TextView publishGuideTipView;
  private CirclePostModel circlePostModel;
  private NewSeriesModel newSeriesModel;
  /**
   * Fixed at launch and never updated by later selections; only the search-tap tracking event
   * reads it.
   */
  private boolean circleIdEmpty;
  private TextView cancelSearchView;
  private LinearLayout searchGuideLayout;
  private LinearLayout searchBlankLayout;
  /**
   * Stays null until a circle is selected through an event or found in SessionCache on publish.
   */
  private String circleName;
  private boolean isEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Each starter puts only one of the two models, so the other extra is read back as null; that
    // decides which publish branch runs.
    Intent intent = getIntent();
    circleId = intent.getStringExtra("circleId");
    circleIdEmpty = TextUtils.isEmpty(circleId);
    circlePostModel = (CirclePostModel) intent.getSerializableExtra("circlePostModel");
    newSeriesModel = (NewSeriesModel) intent.getSerializableExtra("newSeriesModel");
    isEdit = intent.getBooleanExtra("isEdit", false);
    initActionBar();
    initViews();

    hideKeyboard();
    // Fills the list with circles before any search is typed.
    presenter.showCircles();
  }

  private void initViews() {
    setContentView(R.layout.activity_select_circle_publish);
    circleRecyclerView =
        (RecyclerView) findViewById(R.id.rv_select_circle_joined_circles);
    cancelSearchView = (TextView) findViewById(R.id.tv_cancel_search);
    searchTipEditText = (ClearEditText) findViewById(R.id.et_search_tip);
    searchEditText = (ClearEditText) findViewById(R.id.et_search);
    searchGuideLayout = (LinearLayout) findViewById(R.id.ll_select_search_guide);
    searchBlankLayout = (LinearLayout) findViewById(R.id.ll_select_circle_search_blank);

    publishGuideTipView = (TextView) findViewById(R.id.tv_publish_guide_tip);
    searchBlankTipsView = (TextView) findViewById(R.id.search_blank_tips);

    // The tip shows only while the AppSettings flag is set; every path that clears the flag also
    // hides the tip, so it appears until the first interaction.
    if (AppSettings.isSelectCircleGuide()) {
      publishGuideTipView.setVisibility(View.VISIBLE);
    }

    searchEditText.setImeActionLabel(ResourceUtil.getString(R.string.search),
        KeyEvent.KEYCODE_ENTER);
    searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

    // Caps the input at maxLength as measured by StringUtil.getLength, never splitting a surrogate pair
    searchEditText.setFilters(new InputFilter[] { new InputFilter() {
      private int maxLength = 30;

      @Override public CharSequence filter(CharSequence source, int start, int end,
          Spanned dest, int dstart, int dend) {
        // Room left after the replaced range is freed, e.g. maxLength 30, dest measuring 28,
        // nothing selected: keep = 30 - (28 - 0) = 2.
        int keep = maxLength - (StringUtil.getLength(dest.toString()) - (dend - dstart));

        // The field is already full, so the whole insertion is dropped.
        if (keep <= 0) {
          return "";
        } else if (keep >= end - start) {
          // Returning null tells the framework to accept the source unchanged.
          return null;
        } else {
          // Pasting "abcde" with keep 2 gives subEnd 2 and keeps "ab"; if the char at index 1 were
          // a high surrogate, subEnd becomes 1 and only "a" is kept.
          int subEnd = start + keep;
          if (Character.isHighSurrogate(source.charAt(subEnd - 1))) {
            subEnd--;
            if (subEnd == start) {
              return "";
            }
          }
          return source.subSequence(start, subEnd);
        }
      }
    } });

    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every edit, so the list is made visible even while the delayed search is
        // pending.
        showSearchResults();
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // A blank or all-space keyword returns to history instead of searching, and hides any
        // earlier "no results" tip.
        if (TextUtils.isEmpty(s.toString().trim())) {
          showSearchHistory();
          hideSearchBlankTips();
        } else {
          final String keyword = s.toString().trim();
          // The keyword is captured now and searched 500 ms later, only if the field still holds it.
          // Each edit posts its own delayed search.
          MainThreadUtils.postDelayed(new Runnable() {
            @Override public void run() {
              if (!keyword.equals(searchEditText.getText().toString().trim())) {
                return;
              }
              onSearchBegin();
              showSearchResults();
              presenter.search(keyword);
            }
          }, 500L);
        }
      }
    });

    searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to its default handling after the keyboard is
        // hidden.
        hideKeyboard();
        return false;
      }
    });

    searchTipEditText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View searchTipView) {
        // Swaps the read-only placeholder for the real search field; setText("") also fires the
        // watcher, which shows history for the empty text.
        searchTipView.setVisibility(View.GONE);
        cancelSearchView.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setText("");
        searchEditText.requestFocus();
        publishGuideTipView.setVisibility(View.GONE);
        AppSettings.setSelectCircleGuide(false);
        showSearchHistory();
        showKeyboard();

        // The event id depends on the launch-time circle id, not on any circle picked since.
        TrackUtil.trackEventByIds(
            isCircleIdEmpty() ? R.string.track_eventId_global_publish : R.string.track_eventId_within_circle_publish,
            R.string.track_category_publish, R.string.track_click_circle_search);
      }
    });

    cancelSearchView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Reverses the placeholder tap and reloads the full circle list in place of search results
        // or history.
        cancelSearchView.setVisibility(View.GONE);
        searchEditText.setVisibility(View.GONE);
        searchTipEditText.setVisibility(View.VISIBLE);
        presenter.showCircles();
        hideKeyboard();
        hideSearchGuide();
        hideSearchBlankTips();
        showRecyclerView();
      }
    });

    LinearLayoutManager llm = new LinearLayoutManager(this);
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    circleRecyclerView.setLayoutManager(llm);
  }

  private void initActionBar() {
    navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
    navigationBar.setTitle(R.string.select_circle);
    navigationBar.setTitleColor(getResources().getColor(R.color.black));
    if (TextUtils.isEmpty(circleId)) {
      navigationBar.setRightText(R.string.direct_publish);
    } else {
      navigationBar.setRightText(R.string.publish);
    }
    navigationBar.setRightTextColor(R.color.green_3c);
    navigationBar.setRightButtonClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The button stays disabled after this tap unless something calls
        // setRightButtonEnabled(true).
        setRightButtonEnabled(false);
        CircleModel circle = SessionCache.findCircleById(circleId);
        // Moves the chosen circle to the front of the recent list, removing its old entry first so
        // it appears once: [A, B, C] with B chosen becomes [B, A, C].
        if (circle != null && !TextUtils.isEmpty(circleId)) {
          ArrayList<CircleModel> models = presenter.getFrequentCircles();
          if (models.indexOf(circle) != -1) {
            models.remove(models.indexOf(circle));
          }
          models.add(0, circle);
          SessionCache.setRecentCircles(models);
          circleName = circle.getName();
        }

        // Post path: publishes, posts EventPublishFinishedModel (which makes SeriesArticleActivity
        // finish too) and closes this screen.
        if (circlePostModel != null) {
          circlePostModel.setCircleID(circleId);
          // The post's own circle name is kept unless a circle id is set and a name was resolved.
          if (!TextUtils.isEmpty(circleId) && circleName != null) {
            circlePostModel.setCircleName(circleName);
          }
          presenter.publishPost(circlePostModel, isEdit);
          publishGuideTipView.setVisibility(View.GONE);
          AppSettings.setSelectCircleGuide(false);
          EventBus.getDefault().post(new EventPublishFinishedModel());
          hideKeyboard();
          finish();
        } else if (newSeriesModel != null) {
          newSeriesModel.setCircleID(circleId);
          newSeriesModel.setCircleName(circleName);
          presenter.publishSeries(newSeriesModel, isEdit);
          publishGuideTipView.setVisibility(View.GONE);
          AppSettings.setSelectCircleGuide(false);
          hideKeyboard();
        }
      }
    });

    navigationBar.setLeftButtonClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Same cleanup as the back key, so the guide is dismissed whichever way the screen is
        // left.
        publishGuideTipView.setVisibility(View.GONE);
        AppSettings.setSelectCircleGuide(false);
        hideKeyboard();
        finish();
      }
    });
    navigationBar.setSepLineVisible(true);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean success = false;

    switch (keyCode) {
      // Back is fully handled here and returns true; other keys go to the superclass.
      case KeyEvent.KEYCODE_BACK:
        publishGuideTipView.setVisibility(View.GONE);
        AppSettings.setSelectCircleGuide(false);
        hideKeyboard();
        finish();
        success = true;
        break;
      default:
        success = super.onKeyDown(keyCode, event);
        break;
    }

    return success;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    KeyboardUtils.resetInputWindowToken(this);
  }

  /**
   * Puts no newSeriesModel, so publishing takes the post branch.
   */
  public static void startWithCirclePost(Context context, String currentCircleId,
      CirclePostModel circlePostModel, boolean isEdit) {
    Intent intent = new Intent(context, SelectCirclePublishActivity.class);
    intent.putExtra("circleId", currentCircleId);
    intent.putExtra("circlePostModel", circlePostModel);
    intent.putExtra("isEdit", isEdit);
    context.startActivity(intent);
  }

  /**
   * Puts no circlePostModel, so publishing takes the series branch.
   */
  public static void startWithNewSeries(Context context, String circleID,
      NewSeriesModel newSeriesModel, boolean isEdit) {
    Intent intent = new Intent(context, SelectCirclePublishActivity.class);
    intent.putExtra("circleId", circleID);
    intent.putExtra("newSeriesModel", newSeriesModel);
    intent.putExtra("isEdit", isEdit);
    context.startActivity(intent);
  }

  @Override protected void initPresenter() {
    presenter = new SelectCirclePresenter(this);
  }

  public String getCircleId() {
    return this.circleId;
  }

  public boolean isCircleIdEmpty() {
    return circleIdEmpty;
  }

  public void setListAdapter(LoadMoreAdapter adapter) {
    circleRecyclerView.setAdapter(adapter);
  }

  public void showSearchGuide() {
    searchGuideLayout.setVisibility(View.VISIBLE);
  }

  public void hideSearchGuide() {
    searchGuideLayout.setVisibility(View.GONE);
  }

  public void showRecyclerView() {
    circleRecyclerView.setVisibility(View.VISIBLE);
  }

  public void hideRecyclerView() {
    circleRecyclerView.setVisibility(View.GONE);
  }

  public void showSearchHistory() {
    presenter.showHistory();
  }

  public void onSearchBegin(){

  }

  /**
   * Only makes the list visible; its content comes from the presenter through setListAdapter.
   */
  public void showSearchResults() {
    circleRecyclerView.setVisibility(View.VISIBLE);
  }

  private void showKeyboard() {
    KeyboardUtils.showKeyboard(searchEditText);
  }

  private void hideKeyboard() {
    KeyboardUtils.hideKeyboard(searchEditText);
  }

  /**
   * Over 15 chars, the keyword is cut to its first 15 chars plus "...". A 20-char keyword shows 15
   * chars. This counts chars, not StringUtil.getLength.
   */
  public void showSearchBlankTips() {
    String keyword = searchEditText.getText().toString();
    if (keyword.length() > 15) {
      searchBlankTipsView.setText(ResourceUtil.getString(R.string.discovery_search_all_begin)
          + "\"" + keyword.substring(0, 15) + "...\"" + ResourceUtil.getString(
          R.string.discovery_search_circles));
    } else {
      searchBlankTipsView.setText(ResourceUtil.getString(R.string.discovery_search_all_begin)
          + "\"" + keyword + "\"" + ResourceUtil.getString(R.string.discovery_search_circles));
    }
    searchBlankLayout.setVisibility(View.VISIBLE);
  }

  public void hideSearchBlankTips() {
    searchBlankLayout.setVisibility(View.GONE);
  }

  public void showBlankView(){
    findViewById(R.id.ll_select_blank).setVisibility(View.VISIBLE);
  }

  public void hideBlankView(){
    findViewById(R.id.ll_select_blank).setVisibility(View.GONE);
  }

  /**
   * Sent when a circle is picked from the list; the right button label follows whether the new id
   * is empty.
   */
  public void onEventMainThread(EventSelectCircleModel circleModel) {
    if (publishGuideTipView.getVisibility() == View.VISIBLE) {
      publishGuideTipView.setVisibility(View.GONE);
      AppSettings.setSelectCircleGuide(false);
    }
    circleId = circleModel.getCircleId();
    circleName = circleModel.getCircleName();
    if (TextUtils.isEmpty(circleId)) {
      navigationBar.setRightText(R.string.direct_publish);
    } else {
      navigationBar.setRightText(R.string.publish);
    }
    // Only picks made from search results are added to the search history.
    if (circleModel.isSearch()) {
      presenter.updateHistory(circleModel.getCircleName(), false);
    }
  }

  public void onEventMainThread(EventSelectCircleHistoryModel historyModel) {
    // A delete only updates history; any other tap fills the field, which fires the watcher and
    // searches that keyword after 500 ms, with the cursor placed at the end.
    if (historyModel.isDelete()) {
      presenter.updateHistory(historyModel.getKeyword(), true);
    } else {
      searchEditText.setText(historyModel.getKeyword());
      searchEditText.setSelection(historyModel.getKeyword().length());
      presenter.updateHistory(historyModel.getKeyword(), false);
    }
  }

  public void setRightButtonEnabled(boolean enabled) {
    navigationBar.setRightViewEnable(enabled);
  }

  public String getSearchText(){
    return searchEditText.getText().toString();
  }
}
