/*
 * Shows the full paginated user results for one keyword through a SearchAllUsersPresenter.
 * onCreate reads the "keyWord" and "userCounts" extras and builds the search bar and list. It then
 * calls presenter.bindAdapter and makes a first searchUsers request whose last two arguments are
 * offset and pageSize. Each later edit posts a search delayed 500 ms, or clears the items when the
 * text is empty, and an idle scroll that ends at the last item requests the next page. Cancel,
 * back and keyboard-closing layouts post EventBus events for the discovery main page, the bottom
 * tabs and search history.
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
import com.netease.gacha.module.discovery.presenter.SearchAllUsersContract;
import com.netease.gacha.module.discovery.presenter.SearchAllUsersPresenter;
import com.netease.gacha.module.mainpage.model.EventShowTabBottom;

import de.greenrobot.event.EventBus;

/**
 * 发现-搜索-all 页面
 */
public class DiscoverySearchAllUsersActivity extends BaseActionBarActivity<SearchAllUsersContract> {
    private RecyclerView resultList;
    //我是搜索框，我们一般放在标题的位置
    private ClearEditText searchEditText;
    //取消的按钮
    private TextView cancelButton;
    //返回键
    private ImageView backButton;
    //没有结果时的提示View
    private LinearLayout blankLayout;
    private TextView blankTips;

    /**
     * User Data
     */
    //搜索的关键字
    private String keyWord;
    //默认的分页的pageSize
    private int pageSize = 10;
    //默认起始的偏移量
    private int offset = 0;
    //搜索返回的User总数
    private int userCounts;
    //recyclerView的状态
    private int scrollState;
    //当前输入的关键字
    private String currentKeyWord;
    //最后一个可见item的位置
    private int lastVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class's onCreate runs with it already in place.
        setNeedNavigation(false);
        super.onCreate(savedInstanceState);
        //all user mode
        Bundle bundle = getIntent().getExtras();
        // Extras are read without a null check, so the starting intent must carry them; a missing
        // keyWord gives null and a missing userCounts gives 0.
        keyWord = bundle.getString("keyWord");
        userCounts = bundle.getInt("userCounts");
        // initActionBar writes keyWord into the field before adding its text watcher, so the seed
        // starts no request; the first request comes from the searchUsers call below.
        initActionBar();
        initRecyclerView();
        // initRecyclerView has already assigned resultList, which setAdapter dereferences, before
        // the presenter is asked to bind.
        presenter.bindAdapter();
        // Here -1 and 0 come first and offset and pageSize last, the reverse of the circles page's
        // order. offset is never changed in this class, so each request starts at 0 with 10 per
        // page, and later pages come from presenter.loadNextPage.
        presenter.searchUsers(keyWord, -1, 0, offset, pageSize);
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
        presenter = new SearchAllUsersPresenter(this);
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
        //输入框焦点变化时显示输入法
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // showKeyboard runs on every focus change, gained or lost, since the flag is not
            // checked.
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
                // currentKeyWord holds the trimmed text, read right after this and later by the
                // delayed runnable.
                currentKeyWord = searchEditText.getText().toString().trim();
            }

            // Each change posts a fresh runnable, and earlier ones are not cancelled; they read
            // currentKeyWord only when they run, so quickly typing "ab" sends two requests, both
            // for "ab".
            @Override
            public void afterTextChanged(Editable editable) {
                // Limits the field to 30 via StringUtil.limitLength first.
                StringUtil.limitLength(searchEditText, 30);
                //搜索关键字非null
                if (!TextUtils.isEmpty(currentKeyWord)) {
                    //延迟0.5s发请求
                    MainThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.searchUsers(currentKeyWord, -1, 0, offset, pageSize);
                        }
                    }, 500L);
                } else {
                    // Text that is empty after trimming clears the list immediately.
                    presenter.clearItems();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires the watcher, which clears the items; the page then
                // finishes and posts events to the discovery main page and for the bottom tabs.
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
                // onBackPressed posts this same EventShowTabBottom(false) again before the default
                // back handling, and finish follows it.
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
        // Inflated without a parent and added to contentView; its child views are found on this
        // tree.
        final View view = getLayoutInflater().inflate(R.layout.activity_discovery_search_all_users, null);
        resultList = (RecyclerView) view.findViewById(R.id.rv_search_all_users);
        //没有找到相应的用户时的提示信息
        blankLayout = (LinearLayout) view.findViewById(R.id.search_users_blank);
        blankTips = (TextView) view.findViewById(R.id.search_blank_tips);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(linearLayoutManager);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                // Example: with 25 items, last visible 24 and an idle state, 24 >= 24 holds, so
                // loadNextPage runs; an empty list has no children and never triggers.
                // lastVisiblePosition is 0 until the first scroll, so a one-item list triggers on
                // any change to idle.
                int totalItemCount = layoutManager.getItemCount();
                //List滚动到到底部时加载下一页
                if ((visibleItemCount > 0)
                        && (scrollState == RecyclerView.SCROLL_STATE_IDLE)
                        && (lastVisiblePosition >= totalItemCount - 1)) {
                    presenter.loadNextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps lastVisiblePosition current for the idle check; dy is an int, so any
                // vertical movement also hides the keyboard.
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                if (Math.abs(dy) > 0.2)
                    hideKeyboard();
            }
        });
        contentView.addView(view);
        //软键盘收起时，通知更新搜索历史
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Runs on every layout pass. A gap of 100 px or less between root and view height
                // counts as the keyboard being closed; for example, 1920 and 1850 give 70. A
                // non-empty trimmed keyword is then posted as EventUpdateDiscoverySearchHistory,
                // once per such pass.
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
        // A system back press posts the same event as the back button before the default handling.
        EventBus.getDefault().post(new EventShowTabBottom(false));
        super.onBackPressed();
    }
}
