/*
 * Shows the full paginated circle results for one keyword, driven by a SearchAllCirclesPresenter
 * through the SearchUsersContract view. onCreate reads the "keyWord" and "circleCounts" extras and
 * builds a search bar in the navigation container and a list in the content view. It then calls
 * presenter.init and makes the first searchUsers request. Later edits post a search 500 ms after
 * each change, or clear the items when the text is empty, and reaching the list's end while idle
 * asks the presenter for the next page. Cancel, back and keyboard-closing layouts post EventBus
 * events for the discovery main page, the bottom tabs and search history.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.discovery.model.EventRequestToDiscoveryMainPage;
import com.netease.gacha.module.discovery.model.EventUpdateDiscoverySearchHistory;
import com.netease.gacha.module.discovery.presenter.SearchAllCirclesPresenter;
import com.netease.gacha.module.discovery.presenter.SearchUsersContract;
import com.netease.gacha.module.mainpage.model.EventShowTabBottom;

import de.greenrobot.event.EventBus;

/**
 * 发现-搜索-all 页面
 */
public class DiscoverySearchAllCirclesActivity extends BaseActionBarActivity<SearchUsersContract> {

    private RecyclerView resultList;
    //我是搜索框，我们一般放在标题的位置
    private ClearEditText searchEditText;
    //取消的按钮
    private TextView cancelButton;
    //返回键
    private ImageView backButton;
    private TextView keywordAlphaTip;
    //没有结果时的提示View
    private LinearLayout blankLayout;
    private TextView blankTips;

    /**
     * User Data
     */
    //搜索的关键字
    private String keyWord;
    //当前输入的关键字
    private String currentKeyWord;
    //默认的分页的pageSize
    private int pageSize = 10;
    //默认起始的偏移量
    private int offset = 0;
    //搜索返回的Circle总数
    private int circleCounts;
    //recyclerView的状态
    private int scrollState;
    //最后一个可见item的位置
    private int lastVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place while the base class's onCreate
        // runs.
        setNeedNavigation(false);
        super.onCreate(savedInstanceState);
        // getExtras is dereferenced without a check, so the starting intent must carry extras; a
        // missing circleCounts reads as 0 and a missing keyWord as null.
        Bundle bundle = getIntent().getExtras();
        keyWord = bundle.getString("keyWord");
        circleCounts = bundle.getInt("circleCounts");
        // initActionBar writes keyWord into the field before attaching the text watcher, so
        // seeding the field starts no search; the explicit searchUsers call below makes the first
        // request.
        initActionBar();
        initRecyclerView();
        presenter.init();
        // Arguments are keyword, offset, pageSize (10), then fixed -1 and 0. offset is never
        // changed in this class, so every request here starts at 0, and further pages come only
        // from presenter.loadNextPage.
        presenter.searchUsers(keyWord, offset, pageSize, -1, 0);
        hideKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.resetInputWindowToken(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new SearchAllCirclesPresenter(this);
    }

    /**
     * 初始化Toolbar
     */
    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        LinearLayout searchBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_discovery_search_all_bar, null, false);
        navigationBarContainer.addView(searchBar);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        searchEditText.setText(keyWord);
        cancelButton = (TextView) findViewById(R.id.tv_cancel_search);
        backButton = (ImageView) findViewById(R.id.iv_back);
        cancelButton = (TextView) findViewById(R.id.tv_cancel_search);
        //输入框焦点变化时显示输入法
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The focus flag is ignored, so both gaining and losing focus call showKeyboard.
            @Override
            public void onFocusChange(View view, boolean b) {
                showKeyboard();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The trimmed text saved here is read right after in afterTextChanged and later by
                // the delayed runnable.
                currentKeyWord = searchEditText.getText().toString().trim();
            }

            // Every change posts its own runnable and none are cancelled. Typing "abc" quickly
            // queues three; because each reads currentKeyWord only when it runs, all three request
            // "abc".
            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the field at 30 per StringUtil.limitLength before the emptiness check
                // below.
                StringUtil.limitLength(searchEditText, 30);
                //搜索关键字非null
                if (!TextUtils.isEmpty(currentKeyWord)) {
                    //延迟0.5s发请求
                    MainThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.searchUsers(currentKeyWord, offset, pageSize, -1, 0);
                        }
                    }, 500L);
                } else {
                    // Text that is empty after trimming clears the list at once instead of
                    // searching.
                    presenter.clearItems();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field fires the watcher, which clears the items before the page
                // finishes; the two events then go to the discovery main page and ask for the
                // bottom tabs.
                searchEditText.setText("");
                hideKeyboard();
                finish();
                //通知发现主页
                EventBus.getDefault().post(new EventRequestToDiscoveryMainPage());
                //通知显示TabBottom
                EventBus.getDefault().post(new EventShowTabBottom(true));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts EventShowTabBottom(false); onBackPressed below posts it again before the
                // default back handling, and finish follows.
                EventBus.getDefault().post(new EventShowTabBottom(false));
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * 初始化Recycler View
     */
    private void initRecyclerView() {
        // Inflated without a parent and added to contentView; its children are looked up on this
        // inflated tree.
        final View view = getLayoutInflater().inflate(R.layout.activity_discovery_search_all_circles, null);
        resultList = (RecyclerView) view.findViewById(R.id.rv_search_all_circles);
        //没有找到相应的圈子时的提示信息
        blankLayout = (LinearLayout) view.findViewById(R.id.search_circles_blank);
        keywordAlphaTip = (TextView) view.findViewById(R.id.tv_keyword_alpha);
        blankTips = (TextView) view.findViewById(R.id.search_blank_tips);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(linearLayoutManager);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //保存当前的滚动状态
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                // Example: with 10 items, lastVisiblePosition 9 and an idle state, 9 >= 9 holds,
                // so the next page loads; an empty list has no children and never triggers.
                // lastVisiblePosition stays 0 until the first scroll, so a one-item list triggers
                // on any change to idle.
                int totalItemCount = layoutManager.getItemCount();
                //List滚动到到底部时的操作
                if ((visibleItemCount > 0)
                        && (scrollState == RecyclerView.SCROLL_STATE_IDLE)
                        && (lastVisiblePosition >= totalItemCount - 1)) {
                    presenter.loadNextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps lastVisiblePosition current for the idle check in onScrollStateChanged.
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // dy is an int, so any vertical movement hides the keyboard.
                if (Math.abs(dy) > 0.2)
                    hideKeyboard();
            }
        });
        contentView.addView(view);
        //软键盘收起时，通知更新搜索历史
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Runs on every layout pass. A root-to-view gap of 100 px or less counts as the
                // keyboard being closed, and a non-empty trimmed keyword is then posted as
                // EventUpdateDiscoverySearchHistory, possibly many times for one keyword.
                if (view.getRootView().getHeight() - view.getHeight() <= 100) {
                    String keyWord = searchEditText.getText().toString().trim();
                    if (!keyWord.equals("")) {
                        EventBus bus = EventBus.getDefault();
                        EventUpdateDiscoverySearchHistory history = new EventUpdateDiscoverySearchHistory();
                        history.setKeyWord(keyWord);
                        bus.post(history);
                    }
                }
            }
        });
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        resultList.setAdapter(adapter);
    }

    /**
     * 刷新recyclerview
     **/
    public void refreshList() {
        if (resultList != null) {
            // Only resultList is null-checked; an adapter must already be set through setAdapter,
            // or getAdapter returns null here.
            resultList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 自动弹出虚拟键盘
     */
    private void showKeyboard() {
        KeyboardUtils.showKeyboard(searchEditText);
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(searchEditText);
    }

    /**
     * 显示空白页
     */
    public void showBlank(String input) {
        blankLayout.setVisibility(View.VISIBLE);
        // Wraps the input in double quotes between the discovery_search_all_begin and
        // discovery_search_all_end strings.
        blankTips.setText(getResources().getString(R.string.discovery_search_all_begin)
                + "\"" + input + "\"" + getResources().getString(R.string.discovery_search_all_end));
    }

    /**
     * 隐藏空白页
     */
    public void hideBlank() {
        blankLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Posts EventShowTabBottom(false) before the default back handling, so a system back press
        // sends the same event as the back button.
        EventBus.getDefault().post(new EventShowTabBottom(false));
        super.onBackPressed();

    }
}
