/*
 * Shows a search box above a tabbed ViewPager of four channel fragments, plus a search list that
 * replaces the pager while a search is open. The view is inflated once and reused through
 * contentViewRef, and presenter.initView() runs only on first creation. The searchMode flag
 * records which half is shown: focusing or clicking the box enters search mode, and exitSearchMode
 * leaves it, while back and login clicks go to the presenter. In search mode every text change
 * goes to the presenter, as loadHistory for an empty box or searchAll for a keyword, and the
 * presenter answers through setSearchAdapter, showSearchList, showSearchTips and
 * setSearchListBackground.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.discovery.model.DiscoverySearchHistoryModel;
import com.netease.gacha.module.discovery.presenter.DiscoverySearchPresenter;
import com.netease.gacha.module.discovery.presenter.SearchTabContract;
import com.netease.gacha.module.discovery.viewholder.adapter.SearchCircleAndUsersAdapter;

import java.lang.ref.WeakReference;

/**
 * 发现页（主页第二个标签）：上方搜索框，下方推荐、插画、COS、文章四个子页面。
 * Tapping the search box switches the tab into search mode: the pager is hidden and the search list
 * (history and hot tags while the box is empty, circles, users and tags while typing) takes its
 * place, until back is tapped.
 */
public class DiscoveryParentFragment extends BaseFragment<SearchTabContract> {

    /**
     * Search parameters: two circles, two users and two tags, from the first of each. Type 1 marks
     * the tips of a search that found nothing.
     */
    private static final int SEARCH_TYPE_ALL = 1;
    /**
     * Every searchAll call in this class passes this value, both from the text watcher and from
     * enterSearchMode, so changing it changes both.
     */
    private static final int SEARCH_LIMIT = 2;

    private EditText searchEditText;
    private ImageView backButton;
    private TextView loginButton;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private View searchContent;
    private RecyclerView searchList;
    private LinearLayout searchBlank;
    private TextView searchBlankTips;
    /**
     * False while the pager is shown. Only enterSearchMode sets it and only exitSearchMode clears
     * it. The focus, click and text listeners check it, so search mode is entered only once and
     * typing while the pager is shown starts no search.
     */
    private boolean searchMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only when none is held; otherwise the held view is detached from its
        // old parent and reused, and initView does not run again.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            View contentView = createContentView(inflater, container);
            contentViewRef = new WeakReference<>(contentView);
            presenter.initView();
        } else {
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        return contentViewRef.get();
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_discovery_parent, container, false);
        searchEditText = (EditText) contentView.findViewById(R.id.et_search);
        backButton = (ImageView) contentView.findViewById(R.id.iv_back);
        loginButton = (TextView) contentView.findViewById(R.id.tv_login);
        tabLayout = (SlidingTabLayout) contentView.findViewById(R.id.stl_discovery);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_discovery);
        searchContent = contentView.findViewById(R.id.fl_search_content);
        searchList = (RecyclerView) contentView.findViewById(R.id.rv_search);
        searchBlank = (LinearLayout) contentView.findViewById(R.id.search_blank);
        searchBlankTips = (TextView) contentView.findViewById(R.id.search_blank_tips);

        // The children live as long as this page, so all four are kept.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new DiscoveryPagerAdapter(getChildFragmentManager()));
        tabLayout.setCustomTabView(R.layout.view_user_page_tab, R.id.txt_tab_title);
        tabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);

        searchList.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The keyboard is hidden as soon as the search list moves vertically, while a
                // purely horizontal move (dy 0) leaves it open.
                if (dy != 0) {
                    hideKeyboard();
                }
            }
        });
        // The presenter implements View.OnClickListener and gets both the back and the login
        // click, so it must tell them apart by the view.
        backButton.setOnClickListener(presenter);
        loginButton.setOnClickListener(presenter);
        // The login state is read once here; later changes arrive through updateLoginState.
        updateLoginState(AppSettings.isLoggedIn());

        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both the focus and the click path are needed: a box that already has focus gets
                // no new focus change, so only the click can enter search mode then, and the
                // searchMode check keeps a tap that triggers both from entering twice.
                if (hasFocus && !searchMode) {
                    enterSearchMode();
                }
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchMode) {
                    enterSearchMode();
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes outside search mode are ignored, including the setText("") in
                // exitSearchMode, which runs after searchMode has been cleared.
                if (!searchMode) {
                    return;
                }
                String keyWord = getSearchText();
                // Example: typing "ab" calls searchAll("ab", 0, 2, 0, 2, 2). Deleting back to
                // empty, or to spaces only since the text is trimmed, loads the history again.
                if (TextUtils.isEmpty(keyWord)) {
                    presenter.loadHistory(true);
                } else {
                    presenter.searchAll(keyWord, 0, SEARCH_LIMIT, 0, SEARCH_LIMIT, SEARCH_LIMIT);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The typed keyword goes into the history; the list already shows its results.
                String keyWord = getSearchText();
                if (!TextUtils.isEmpty(keyWord)) {
                    presenter.addHistory(keyWord, true);
                }
                hideKeyboard();
                // Returning true marks the IME action as handled; an empty keyword is not added to
                // the history.
                return true;
            }
        });
        showPager();
        return contentView;
    }

    private void enterSearchMode() {
        searchMode = true;
        backButton.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        searchContent.setVisibility(View.VISIBLE);
        // If the box already holds a keyword, its results are requested at once instead of the
        // history.
        String keyWord = getSearchText();
        if (TextUtils.isEmpty(keyWord)) {
            presenter.loadHistory(true);
        } else {
            presenter.searchAll(keyWord, 0, SEARCH_LIMIT, 0, SEARCH_LIMIT, SEARCH_LIMIT);
        }
    }

    private void showPager() {
        backButton.setVisibility(View.GONE);
        searchContent.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    /**
     * Leaves search mode: the box is emptied and the pager comes back.
     */
    public void exitSearchMode() {
        // Returns before touching anything when no view has been built, so a call before
        // onCreateView leaves searchMode unchanged as well.
        if (searchEditText == null) {
            return;
        }
        // Cleared before setText("") so that the text watcher ignores the change and does not load
        // the history again.
        searchMode = false;
        hideKeyboard();
        searchEditText.setText("");
        searchEditText.clearFocus();
        showPager();
    }

    public void setSearchAdapter(SearchCircleAndUsersAdapter adapter) {
        searchList.setAdapter(adapter);
    }

    /**
     * The list starts empty, with no tips shown.
     */
    public void showSearchBlank() {
        searchBlank.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
    }

    public String getSearchText() {
        // Trimmed, so a box of spaces counts as empty; returns "" before the view exists.
        return searchEditText == null ? "" : searchEditText.getText().toString().trim();
    }

    public void setSearchListBackground(boolean isWhite) {
        searchList.setBackgroundColor(getResources().getColor(isWhite ? R.color.white : R.color.bg_grey_light));
    }

    /**
     * searchType 1 quotes the keyword between the "no result" texts; any other type shows the text
     * as it is.
     */
    public void showSearchTips(String content, int searchType) {
        searchBlank.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);
        // Example: content "abc" shows the discovery_search_all_begin text, then "abc" in double
        // quotes, then the discovery_search_all_end text.
        if (searchType == SEARCH_TYPE_ALL) {
            searchBlankTips.setText(getResources().getString(R.string.discovery_search_all_begin)
                    + "\"" + content + "\"" + getResources().getString(R.string.discovery_search_all_end));
        } else {
            searchBlankTips.setText(content);
        }
    }

    public void showSearchList() {
        searchBlank.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
    }

    /**
     * Runs a search from a history entry; the text watcher starts the search.
     */
    public void fillSearchText(DiscoverySearchHistoryModel model) {
        // setText fires afterTextChanged, which searches only while searchMode is true;
        // setSelection then puts the cursor after the filled text.
        searchEditText.setText(model.getSearchStr());
        searchEditText.setSelection(searchEditText.getText().length());
    }

    /**
     * The login entry is shown only to a visitor who has not logged in.
     */
    public void updateLoginState(boolean loggedIn) {
        // loginButton is null before the view is built, and createContentView reads the login
        // state again when it builds the view.
        if (loginButton != null) {
            loginButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The new-user guide ends by opening discovery: the first page is shown.
     */
    public void dismissNewGuide() {
        // Before the view exists, both exitSearchMode and the null check below do nothing.
        exitSearchMode();
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    private void hideKeyboard() {
        if (getActivity() == null || searchEditText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    protected void initPresenter() {
        presenter = new DiscoverySearchPresenter(this);
    }

    /**
     * Recommend, illustration (TYPE 2), cos (TYPE 3) and article.
     */
    static class DiscoveryPagerAdapter extends FragmentPagerAdapter {
        /**
         * The string array sets the tab count. getItem handles positions 1 to 3 and sends every
         * other position to RecommendFragment, so the array and the switch must stay in step.
         */
        private final String[] titles = ResourceUtil.getStringArray(R.array.discovery_tabs);

        DiscoveryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Example: position 1 gives newInstance(2), the illustration channel, and position 0
            // falls through to the recommend page.
            switch (position) {
                case 1:
                    return DiscoveryPicCosFragment.newInstance(2);
                case 2:
                    return DiscoveryPicCosFragment.newInstance(3);
                case 3:
                    return new DiscoveryArticleFragment();
                default:
                    return new RecommendFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
