/*
 * Runs a song search screen whose query field sits in a bar inflated into the action bar. Each
 * edit schedules a search that runs once the main thread goes idle. Results appear in a paged
 * RecyclerView, which asks the presenter for the next page when scrolling stops on the last item.
 * MusicListPresenter receives this activity in initPresenter and is driven through searchSongs,
 * clearResults and loadNextPage. showResults, showBlank, showTip and setAdapter are the public
 * methods that change what is shown. A RESULT_OK result for request code 15 is passed on to this
 * screen's own caller as the "songModel" extra.
 */
package com.netease.gacha.module.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.publish.model.SongModel;
import com.netease.gacha.module.publish.presenter.FriendsSearchView;
import com.netease.gacha.module.publish.presenter.MusicListPresenter;

import java.util.Random;

public class MusicListActivity extends BaseActionBarActivity<FriendsSearchView> {

    @Bind(R.id.rv_music_list)
    RecyclerView mRvMusicList;
    @Bind(R.id.bottom_foot)
    View mBottomFoot;
    @Bind(R.id.ll_search_blank)
    LinearLayout mLlMusicBlank;
    @Bind(R.id.search_blank_tips)
    TextView mTvBlankTips;
    @Bind(R.id.iv_search_music_list_tip)
    ImageView mIvMusicListTip;

    private LinearLayout mLlSearchBar;
    private TextView mTvCancelSearch;
    private ClearEditText mEtSearch;
    /**
     * Trimmed text of the search field, refreshed in onTextChanged and read later by the idle
     * handler. A search therefore uses the text as it stands when the queue goes idle, not when
     * the handler was added.
     */
    private String mSearchKeyword;
    private SongModel mSongModel;
    /**
     * Last visible adapter position, updated in onScrolled and compared against the last index in
     * onScrollStateChanged to decide paging. It stays 0 until the list first scrolls.
     */
    private int mLastVisiblePosition;
    private int mScrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActionBar must come before initViews, because initViews configures mEtSearch, which
        // only initActionBar looks up.
        super.onCreate(savedInstanceState);
        initActionBar();
        initViews();
        presenter.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    private void initViews() {
        setContentView(R.layout.activity_music_list);
        ButterKnife.bind(this);
        mEtSearch.setImeActionLabel(ResourceUtil.getString(R.string.search), KeyEvent.KEYCODE_ENTER);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMusicList.setLayoutManager(linearLayoutManager);

        // This is the manager set just above, read back so that onScrolled can call
        // findLastVisibleItemPosition.
        final LinearLayoutManager musicListLayoutManager = (LinearLayoutManager) mRvMusicList.getLayoutManager();

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                mSearchKeyword = mEtSearch.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppSettings.setSearchMusicRandom(new Random(1000).nextInt(100));
                StringUtil.limitInputLength(mEtSearch, 30);
                {
                    // run the search once the main thread is idle
                    MainThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            // Quick typing can queue several handlers, and each one reads the
                            // latest mSearchKeyword. They all search the current text rather than
                            // the text at their own edit. Empty text clears the results instead of
                            // searching and leaves the tip image as it is.
                            if (TextUtils.isEmpty(mSearchKeyword)) {
                                presenter.clearResults();
                            } else {
                                mIvMusicListTip.setVisibility(View.GONE);
                                presenter.searchSongs(mSearchKeyword);
                            }
                            // Returning false tells the message queue to drop this handler after
                            // it has run once.
                            return false;
                        }
                    });
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                return false;
            }
        });

        mRvMusicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                // Converts the count to the last index. With 20 items, idle scrolling with
                // position 19 visible triggers loadNextPage.
                totalCount--;
                // Paging needs at least one child on screen, an idle scroll state and a last
                // visible position at or past the last index. With a single item, totalCount
                // becomes 0, so the initial mLastVisiblePosition of 0 already meets the test.
                if (visibleItemCount > 0 && mScrollState == RecyclerView.SCROLL_STATE_IDLE && mLastVisiblePosition >= totalCount) {
                    presenter.loadNextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is an int, so any nonzero vertical scroll hides the keyboard.
                if (Math.abs(dy) > 0.001) {
                    hideKeyboard();
                }
                mLastVisiblePosition =musicListLayoutManager.findLastVisibleItemPosition();
            }
        });

        showKeyboard();
    }

    /**
     * Inflates the music search bar into navigationBarContainer, makes it visible, focuses its
     * field and opens the keyboard. The cancel text closes the screen without setting a result.
     */
    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        LinearLayout viewSearchBar = (LinearLayout) getLayoutInflater().inflate(R.layout.view_search_music_bar, null, false);
        navigationBarContainer.addView(viewSearchBar);
        mLlSearchBar = (LinearLayout) findViewById(R.id.ll_search_bar);
        mLlSearchBar.setVisibility(View.VISIBLE);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        mTvCancelSearch = (TextView) findViewById(R.id.tv_cancel_search);
        mEtSearch.requestFocus();
        showKeyboard();
        mTvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        navigationBar.setSepLineVisible(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without a result, so the caller gets RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        // mEtSearch is looked up by hand and is not among the fields unbind clears, so
        // hideKeyboard can still use it here. ButterKnife.unbind runs last.
        super.onDestroy();
        KeyboardUtils.resetInputWindowToken(this);
        hideKeyboard();
        ButterKnife.unbind(this);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRvMusicList.setAdapter(adapter);
    }


    private void showKeyboard() {
        KeyboardUtils.showKeyboard(mEtSearch);
    }

    /**
     * Hides the keyboard twice, once through the field and once through the activity.
     */
    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(mEtSearch);
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * The parameter shadows the mSearchKeyword field, so the message is built from the argument.
     * showResults reverses these changes.
     */
    public void showBlank(String mSearchKeyword) {
        mRvMusicList.setVisibility(View.GONE);
        mLlMusicBlank.setVisibility(View.VISIBLE);
        mTvBlankTips.setText(StringUtil.formatString(R.string.publish_search_music_blank_tips,mSearchKeyword));
    }

    public void showResults() {
        mRvMusicList.setVisibility(View.VISIBLE);
        mTvBlankTips.setText("");
        mLlMusicBlank.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, data must carry a "songModel" extra. It is handed on unchanged to this
        // activity's caller, and then the screen closes.
        if (requestCode == 15 && resultCode == RESULT_OK) {
            mSongModel = (SongModel) data.getSerializableExtra("songModel");
            Intent intent = new Intent();
            intent.putExtra("songModel", mSongModel);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MusicListPresenter(this);
    }

    /**
     * Opens the song search for a result. The caller gets the chosen song in the "songModel" extra
     * under requestCode.
     */
    public static void start(BaseActivity fromActivity, int requestCode) {
        Intent intent = new Intent(fromActivity, MusicListActivity.class);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the tip image that the idle-handler search hides whenever it searches a non-empty
     * keyword.
     */
    public void showTip() {
        mIvMusicListTip.setVisibility(View.VISIBLE);
    }
}
