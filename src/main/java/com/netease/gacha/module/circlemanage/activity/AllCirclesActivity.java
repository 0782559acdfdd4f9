/*
 * Shows the list of all circles and, over it, an animated search panel attached to the action bar.
 * The search icon makes the search bar visible, and the LayoutTransition on the navigation bar
 * container slides it in. That animator's end listener then reveals the results list, grows it
 * with showAnimator, focuses the field and opens the keyboard. Typing sends either a query or a
 * history request to the presenter. Cancel runs the reverse: hideAnimator shrinks the list, then
 * hides the bar and clears the text. The public setters accept the two adapters, and
 * showSearchBlank toggles the no-result tip.
 */
package com.netease.gacha.module.circlemanage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.animationviewwrapper.ViewWrapper;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.circlemanage.model.SearchHistoryModel;
import com.netease.gacha.module.circlemanage.presenter.AllCirclesContract;
import com.netease.gacha.module.circlemanage.presenter.AllCirclesPresenter;
import com.netease.gacha.module.circlemanage.viewholder.adapter.AllCirclesAdapter;
import com.netease.gacha.module.circlemanage.viewholder.adapter.SearchCircleAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public class AllCirclesActivity extends BaseActionBarActivity<AllCirclesContract> {

    private ClearEditText searchEditText;
    private LinearLayout searchBarLayout;
    private TextView cancelSearchView;
    private RecyclerView allCirclesList;
    private RecyclerView searchCircleList;
    private LinearLayout searchBlankLayout;
    private TextView searchBlankTips;
    private LayoutTransition layoutTransition;
    /**
     * Cached in onCreate: the width is the distance the search bar slides, and the height sizes
     * the results list.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * These nineoldandroids animators grow and shrink the results list's layout height, while the
     * bar's slide uses framework animators.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * True only between the end of showAnimator and the end of hideAnimator.
     */
    private boolean searchShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenWidth = ScreenUtil.getScreenWidth();
        this.screenHeight = ScreenUtil.getScreenHeight();
        // initViews and initSearchList must run before initAnimators, because the animators
        // capture navigationBarContainer and searchCircleList when they are built.
        initViews();
        initSearchList();
        AppSettings.setPageFrom("7");
        initAnimators();
        // The presenter is started last, once every view and animator exists.
        presenter.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.resetInputWindowToken(this);
    }

    private void initViews() {

        this.navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle(getResources().getString(R.string.title_all_circles));
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setRightImageResource(R.drawable.ic_search);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only makes the bar visible; the rest of the opening runs from the APPEARING
                // animator's end listener set in initAnimators.
                searchBarLayout.setVisibility(View.VISIBLE);
            }
        });
        LinearLayout searchBarContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.view_search_bar
                , null, false);
        navigationBarContainer.addView(searchBarContainer);
        searchBarLayout = (LinearLayout) findViewById(R.id.ll_search_bar);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        cancelSearchView = (TextView) findViewById(R.id.tv_cancel_search);
        cancelSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list starts shrinking first, then focus and keyboard go and the no-result
                // tip hides; the bar itself is hidden only when hideAnimator ends.
                startHideAnimation();
                searchEditText.clearFocus();
                hideKeyboard();
                showSearchBlank(false, null);
            }
        });
        // The keyboard's action key shows the search label and sends IME_ACTION_SEARCH to the
        // editor listener below.
        searchEditText.setImeActionLabel(ResourceUtil.getString(R.string.search), KeyEvent.KEYCODE_ENTER);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text, including the clear done by hideAnimator's end listener, asks for
                // search history instead of running a search.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    presenter.loadSearchHistory();
                } else {
                    // Whitespace-only text, such as two spaces, is neither empty nor searchable,
                    // so nothing is requested at all.
                    if (!TextUtils.isEmpty(searchEditText.getText().toString().trim()))
                        presenter.searchCircles(searchEditText.getText().toString().trim());
                    // Keeps the caret at the end, which matters when the text is set in code, as
                    // applySearchHistory does.
                    searchEditText.setSelection(charSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search and done keys both commit: non-blank text is stored in history and
                // the keyboard is closed, and blank text shows a toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    String searchText = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchText)) {
                        presenter.addSearchHistory(searchText);
                        hideKeyboard();
                    } else {
                        ToastUtil.showErrorToast(R.string.search_tip);
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void initAnimators() {

        // The transition lives on the navigation bar container, so it animates the search bar
        // appearing and disappearing inside it.
        layoutTransition = new LayoutTransition();
        navigationBarContainer.setLayoutTransition(layoutTransition);
        // The target is null because LayoutTransition applies the animator to each appearing
        // child; the child slides in from screenWidth to 0.
        android.animation.ObjectAnimator showObjectAnimator = android.animation.ObjectAnimator.ofFloat(null,
                "translationX", screenWidth, 0).setDuration(layoutTransition.getDuration(1000));
        showObjectAnimator.setInterpolator(new DecelerateInterpolator());
        layoutTransition.setAnimator(LayoutTransition.APPEARING, showObjectAnimator);
        showObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                searchCircleList.setVisibility(View.VISIBLE);
                startShowAnimation();
                searchEditText.requestFocus();
                showKeyboard();
            }
        });
        android.animation.ObjectAnimator hideObjectAnimator = android.animation.ObjectAnimator.ofFloat(null,
                "translationX", 0, screenWidth).setDuration(layoutTransition.getDuration(1000));
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, hideObjectAnimator);
        hideObjectAnimator.setInterpolator(new AccelerateInterpolator());

        // The list's full height is the screen minus a 45dp navigation bar and the status bar. For
        // example, on a 1920 px screen where 45dp is 135 px and the status bar is 75 px, that
        // gives 1920 - 135 - 75 = 1710 px.
        int navigationBarHeight = ScreenUtil.dpToPx(45.0F);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        showAnimator = ObjectAnimator.ofInt(searchCircleList, ViewWrapper.VIEW_LAYOUT_HEIGHT, 0,
                (screenHeight - navigationBarHeight - statusBarHeight));
        showAnimator.setInterpolator(new AccelerateInterpolator());
        showAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // History is requested once the panel is fully open, and only then does
                // searchShown become true.
                presenter.loadSearchHistory();
                searchShown = true;
            }
        });

        hideAnimator = ObjectAnimator.ofInt(searchCircleList, ViewWrapper.VIEW_LAYOUT_HEIGHT, (screenHeight
                - navigationBarHeight - statusBarHeight), 0);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Teardown runs after the list has shrunk to 0; clearing the text fires the
                // watcher's empty branch, which requests history.
                searchBarLayout.setVisibility(View.GONE);
                searchCircleList.setVisibility(View.GONE);
                searchEditText.setText("");
                searchShown = false;
            }
        });
    }

    private void startShowAnimation() {
        showAnimator.start();
    }

    private void startHideAnimation() {
        hideAnimator.start();
    }

    /**
     * 所有圈子布局
     */
    private void initSearchList() {
        // This local contentView shadows the base class field of the same name, which is the
        // container it is added to at the end.
        View contentView = getLayoutInflater().inflate(R.layout.activity_all_circles, null);
        allCirclesList = (RecyclerView) contentView.findViewById(R.id.rv_all_circles);
        searchBlankLayout = (LinearLayout) contentView.findViewById(R.id.ll_search_blank);
        searchBlankTips = (TextView) contentView.findViewById(R.id.search_blank_tips);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        allCirclesList.setLayoutManager(layoutManager);
        searchCircleList = (RecyclerView) contentView.findViewById(R.id.rv_search_circle);
        RecyclerView.LayoutManager searchLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        searchCircleList.setLayoutManager(searchLayoutManager);
        searchCircleList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls of more than 10 px in either direction close the keyboard; smaller
                // movements, for example dy = 6, leave it open.
                if (Math.abs(dy) > 10)
                    hideKeyboard();
            }
        });
        this.contentView.addView(contentView);
    }

    public void setAllCirclesAdapter(AllCirclesAdapter allCirclesAdapter) {
        allCirclesList.setAdapter(allCirclesAdapter);
    }

    public void setSearchCircleAdapter(SearchCircleAdapter searchAdapter) {
        searchCircleList.setAdapter(searchAdapter);
    }

    public void applySearchHistory(SearchHistoryModel model) {
        // setText also fires the text watcher, which already searches non-blank text, so the
        // presenter receives searchCircles twice for the same trimmed string.
        searchEditText.setText(model.getSearchStr());
        presenter.searchCircles(searchEditText.getText().toString().trim());
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(searchEditText);
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(searchEditText);
    }

    /**
     * Reads the flag set by the animators' end listeners: it is still false while the open
     * animation runs and still true while the close animation runs.
     */
    public boolean isSearchShown() {
        return searchShown;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AllCirclesActivity.class);
        context.startActivity(intent);
    }

    public void showSearchBlank(boolean show, String searchStr) {
        if (show) {
            searchBlankLayout.setVisibility(View.VISIBLE);
            // The query is quoted between two string resources; a null searchStr would print as
            // null, and searchStr is ignored when hiding.
            searchBlankTips.setText(getResources().getString(R.string.discovery_search_all_begin) + "\"" + searchStr
                    + "\"" + getResources().getString(R.string.discovery_search_all_end));
        } else {
            searchBlankLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new AllCirclesPresenter(this);
    }
}
