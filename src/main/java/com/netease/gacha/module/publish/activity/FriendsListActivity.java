/*
 * Lets the user choose a friend's name from an alphabetical friends list with a letter side bar,
 * or type a name into a search field placed in the action bar. As soon as anything is typed, the
 * search field swaps that list for a search-result list. FriendsListPresenter receives this
 * activity in initPresenter and answers init, search, getSectionPosition and loadFriends. The
 * public show, hide and set-adapter methods switch which panels are visible and attach the two
 * adapters. Tapping the tip row returns the shown text, with every @ removed, to the caller under
 * the "friendName" extra with RESULT_OK.
 */
package com.netease.gacha.module.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.circlemanage.view.SideBar;
import com.netease.gacha.module.publish.presenter.FriendsListPresenter;
import com.netease.gacha.module.publish.presenter.FriendsListView;
import com.netease.gacha.module.publish.viewholder.adapter.PublishFriendsListAdapter;
import com.netease.gacha.module.publish.viewholder.adapter.SearchFriendsListAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendsListActivity extends BaseActionBarActivity<FriendsListView> implements View.OnClickListener {


    /**
     * Every field from here down to mBtnRequestError is assigned by ButterKnife.bind in initViews,
     * so none of them may be used before that call.
     */
    @Bind(R.id.rv_publish_at_friends_list)
    RecyclerView mRvFriendsList;
    @Bind(R.id.rv_search_list)
    RecyclerView mRvSearchList;
    @Bind(R.id.v_search_bar)
    View mVPublishFriendSBar;
    @Bind(R.id.et_friends_search_tip)
    ClearEditText mEtClearTip;
    @Bind(R.id.tv_letter_center)
    TextView mTvLetterCenter;
    @Bind(R.id.sb_friends_bar)
    SideBar mSbFriendsListBar;
    @Bind(R.id.ll_search_tips)
    LinearLayout mLlSearchTips;
    @Bind(R.id.tv_search_word_tips)
    TextView mTvSearchWordTips;
    @Bind(R.id.v_search_blank)
    View mVSearchBlank;
    @Bind(R.id.search_blank_tips)
    TextView mTvSearchBlankTips;
    @Bind(R.id.v_cover)
    View mVcover;
    @Bind(R.id.v_divide)
    View mVdivide;
    @Bind(R.id.ll_common_net_error)
    LinearLayout mLlCommonNetError;
    @Bind(R.id.btn_request_error)
    Button mBtnRequestError;

    /**
     * These three views belong to the search bar inflated into the navigation container, so they
     * are looked up by hand in initSearchBar instead of being bound.
     */
    private LinearLayout mLlSearchBar;
    private TextView mTvCancelSearch;
    private ClearEditText mEtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSearchBar must run before initViews, because initViews configures mEtSearch and sets
        // a listener on mTvCancelSearch, and both are only looked up in initSearchBar.
        initSearchBar();
        initViews();
        // The loading dialog is put up before presenter.init so it is already showing while the
        // first load begins.
        DialogUtil.showLoadingDialog(this);
        presenter.init();
    }

    private void initViews() {
        setContentView(R.layout.activity_publish_at_friends);
        ButterKnife.bind(this);
        // The keyboard's action key is labelled and typed as search. The editor-action listener
        // further down only hides the keyboard, because each text change already starts a search.
        mEtSearch.setImeActionLabel(ResourceUtil.getString(R.string.search), KeyEvent.KEYCODE_ENTER);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mSbFriendsListBar.setTextView(mTvLetterCenter);

        // Each RecyclerView needs its own layout manager. This one is also captured by the
        // side-bar listener so it can scroll the friends list.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvFriendsList.setLayoutManager(linearLayoutManager);

        final LinearLayoutManager linearLayoutManagerSearch = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSearchList.setLayoutManager(linearLayoutManagerSearch);
        mEtClearTip.setOnClickListener(this);
        mLlSearchTips.setOnClickListener(this);
        mBtnRequestError.setOnClickListener(this);
        mTvCancelSearch.setOnClickListener(this);
        mSbFriendsListBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (s == "search" || s == "*") {
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    // Any other letter scrolls the friends list so that the first entry of that
                    // section, as reported by presenter.getSectionPosition, sits flush at the top.
                    int position = presenter.getSectionPosition(s);
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit. Empty text restores the full friends list and the side bar, and
            // hides every search panel. Any other text hides the friends list, shows the tip row
            // with the keyword, and asks the presenter to search.
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                StringUtil.limitInputLength(mEtSearch, 30);
                String keyword = mEtSearch.getText().toString().trim();
                // The emptiness test checks the raw text s, while keyword is trimmed. So a field
                // holding only "   " takes the else branch and calls presenter.search with "".
                if (TextUtils.isEmpty(s.toString())) {
                    mLlSearchTips.setVisibility(View.GONE);
                    mTvSearchWordTips.setText("");
                    mVSearchBlank.setVisibility(View.GONE);
                    mRvSearchList.setVisibility(View.GONE);
                    mVcover.setVisibility(View.VISIBLE);
                    mSbFriendsListBar.setVisibility(View.VISIBLE);
                    mRvFriendsList.setVisibility(View.VISIBLE);
                } else {
                    mLlSearchTips.setVisibility(View.VISIBLE);
                    hideFriendsList();
                    // This formatted text is exactly what a click on the tip row later reads back
                    // and returns, after removeAtSymbol.
                    mTvSearchWordTips.setText(StringUtil.formatString(R.string.publish_search_friends_input, keyword));

                    presenter.search(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                return false;
            }
        });

        // Any vertical movement of the list closes the keyboard. dy is an int, so the 0.001 test
        // holds for every nonzero dy.
        mRvFriendsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) > 0.001) {
                    hideKeyboard();
                }
            }
        });

        // The same keyboard rule applies to the search-result list.
        mRvSearchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) > 0.001) {
                    hideKeyboard();
                }
            }
        });

    }

    /**
     * Colours and titles the navigation bar, then inflates the search bar layout into
     * navigationBarContainer. findViewById runs only after addView, so the inflated views can be
     * found. The search bar's own visibility is left alone here; the onClick branches show and
     * hide it.
     */
    private void initSearchBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle(R.string.publish_at_friends);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button in the bar closes the screen without setting a result and then
                // hides the keyboard.
                finish();
                hideKeyboard();
            }
        });
        navigationBar.setSepLineVisible(true);

        LinearLayout viewSearchBar = (LinearLayout) getLayoutInflater().inflate(R.layout.view_search_bar, null, false);
        navigationBarContainer.addView(viewSearchBar);
        mLlSearchBar = (LinearLayout) findViewById(R.id.ll_search_bar);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        mTvCancelSearch = (TextView) findViewById(R.id.tv_cancel_search);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without calling setResult, so the caller receives RESULT_CANCELED
        // and no "friendName" extra.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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


    public void setFriendsAdapter(PublishFriendsListAdapter adapter) {
        mRvFriendsList.setAdapter(adapter);
    }

    public void setSearchAdapter(SearchFriendsListAdapter adapter) {
        mRvSearchList.setAdapter(adapter);
    }

    /**
     * Removes the cover first, then switches to the empty-result state for keyword.
     */
    public void showNoSearchResult(String keyword) {
        mVcover.setVisibility(View.GONE);
        showSearchBlank(keyword);
    }


    public void showSearchList() {
        mRvSearchList.setVisibility(View.VISIBLE);
        mTvSearchBlankTips.setText("");
        mVSearchBlank.setVisibility(View.GONE);
    }

    /**
     * Hides the result list, the search strip and the side bar, and shows the blank view with a
     * message built around keyword. showSearchList undoes the list and blank parts.
     */
    public void showSearchBlank(String keyword) {
        mRvSearchList.setVisibility(View.GONE);
        mVSearchBlank.setVisibility(View.VISIBLE);
        mVPublishFriendSBar.setVisibility(View.GONE);
        mSbFriendsListBar.setVisibility(View.GONE);
        mTvSearchBlankTips.setText(StringUtil.formatString(R.string.publish_search_blank_tips,keyword));
    }

    /**
     * Brings back the mVPublishFriendSBar strip that showSearchBlank and showNetError hide, then
     * shows the result list.
     */
    public void showSearchBar() {
        mVPublishFriendSBar.setVisibility(View.VISIBLE);
        showSearchList();
    }

    /**
     * Called from onTextChanged whenever the field is not empty, so typed results are not shown on
     * top of the friends list.
     */
    public void hideFriendsList() {
        mVcover.setVisibility(View.GONE);
        mRvFriendsList.setVisibility(View.GONE);
        mSbFriendsListBar.setVisibility(View.GONE);
    }

    /**
     * true swaps the divider, side bar and search strip for the network-error panel, whose retry
     * button calls presenter.loadFriends. false restores them and hides the panel.
     */
    public void showNetError(boolean isNoInternet) {
        if (isNoInternet) {
            mVdivide.setVisibility(View.GONE);
            mLlCommonNetError.setVisibility(View.VISIBLE);
            mSbFriendsListBar.setVisibility(View.GONE);
            mVPublishFriendSBar.setVisibility(View.GONE);
        } else {
            mVdivide.setVisibility(View.VISIBLE);
            mLlCommonNetError.setVisibility(View.GONE);
            mSbFriendsListBar.setVisibility(View.VISIBLE);
            mVPublishFriendSBar.setVisibility(View.VISIBLE);
        }
    }

    public String removeAtSymbol(String keyword) {
        String regEx="[@]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(keyword);
        return m.replaceAll("").trim();
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(mEtSearch);
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(mEtSearch);
    }

    @Override
    protected void initPresenter() {
        presenter = new FriendsListPresenter(this);
    }

    /**
     * Opens the picker for a result. The caller finds the chosen name in the "friendName" extra in
     * onActivityResult under the same requestCode.
     */
    public static void start(BaseActivity fromActivity, int requestCode) {
        Intent intent = new Intent(fromActivity, FriendsListActivity.class);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tip row: returns its text, stripped of @ and outer spaces, as the picked name and
            // closes the screen.
            case R.id.ll_search_tips: {
                String keyword = mTvSearchWordTips.getText().toString().trim();
                keyword = removeAtSymbol(keyword);
                Intent intent = new Intent();
                intent.putExtra("friendName", keyword);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            // Retry on the network-error panel reloads the friends through the presenter.
            case R.id.btn_request_error:
                presenter.loadFriends();
                break;
            // Cancel: setText("") fires the empty branch of onTextChanged, which makes mVcover
            // visible. That is why the cover is hidden again afterwards, before the remaining
            // panels go back to the plain friends list and the search bar is hidden.
            case R.id.tv_cancel_search:
                hideKeyboard();
                mEtSearch.clearFocus();
                mEtSearch.setText("");
                mVcover.setVisibility(View.GONE);
                mLlSearchBar.setVisibility(View.GONE);
                mRvSearchList.setVisibility(View.GONE);
                mLlSearchTips.setVisibility(View.GONE);
                mSbFriendsListBar.setVisibility(View.VISIBLE);
                mRvFriendsList.setVisibility(View.VISIBLE);
                mVPublishFriendSBar.setVisibility(View.VISIBLE);
                mVSearchBlank.setVisibility(View.GONE);
                break;
            // The search tip in the layout only opens the real search bar. It shows the cover and
            // the cancel text, hides the strip, and moves focus and the keyboard to mEtSearch.
            case R.id.et_friends_search_tip:
                mVcover.setVisibility(View.VISIBLE);
                mTvCancelSearch.setVisibility(View.VISIBLE);
                mLlSearchBar.setVisibility(View.VISIBLE);
                mVPublishFriendSBar.setVisibility(View.GONE);
                mEtSearch.requestFocus();
                showKeyboard();
                break;
        }

    }
}
