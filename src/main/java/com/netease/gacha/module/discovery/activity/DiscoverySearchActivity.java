/*
 * Runs the discovery search page: a search field placed in the navigation bar and a result list in
 * the content area, both driven by a DiscoverySearchPresenter2. Each edit stores the trimmed text
 * in keyWord and registers a main-thread idle handler. When that handler runs, it asks the
 * presenter either for its default data (empty keyword) or for circle and user results. The
 * presenter renders through setAdapter, showBlank, hideBlank and setListBackground, and a layout
 * listener records search history when the content view nearly fills the root height. The optional
 * "input" extra seeds the field, which starts the first search through the same text watcher.
 */
package com.netease.gacha.module.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.discovery.model.DiscoverySearchHistoryModel;
import com.netease.gacha.module.discovery.presenter.DiscoverySearchContract;
import com.netease.gacha.module.discovery.presenter.DiscoverySearchPresenter2;
import com.netease.gacha.module.discovery.viewholder.adapter.SearchCircleAndUsersAdapter;

/**
 * 发现-搜索页面
 */
public class DiscoverySearchActivity extends BaseActionBarActivity<DiscoverySearchContract> {
    //我是搜索框，我们一般放在标题的位置
    private ClearEditText searchEditText;
    private TextView cancelButton;
    //搜索栏
    private LinearLayout searchBar;
    //输入输入框后，递交数据的List
    RecyclerView resultList;
    //数据View为空的时候的提示View
    private LinearLayout blankLayout;
    private TextView blankTips;
    //搜索的关键字
    private String keyWord;
    //初始的输入信息
    private String initialInput;


    /**
     * 搜索的默认参数
     */
    private int circleLimit = 2;
    /**
     * userLimit, pageSize and circleLimit go unchanged to presenter.searchCircles from the text
     * watcher; searchFromHistory passes literal 2s instead, so editing these fields does not
     * change searches started from history.
     */
    private int userLimit = 2;
    private int pageSize = 2;
    //搜索ALL结果时，为特定的cirlce和user的offset
    private int circleOffset = 0;
    /**
     * Both offsets stay 0 in this class, so every search from the watcher asks for the first
     * results.
     */
    private int userOffset = 0;
    //全部搜索的类型
    private int searchTypeAll = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initSearchBar must run first: showKeyboard and the text watcher both use searchEditText,
        // which it assigns.
        super.onCreate(savedInstanceState);
        initSearchBar();
        showKeyboard();
        // Assigns resultList and the blank views; setAdapter, showBlank and hideBlank dereference
        // them, so this precedes presenter.initView.
        initRecyclerView();
        presenter.initView();
        initialInput = getIntent().getStringExtra("input");
        // Example: "@abcdefghijklmnopqrs" loses its "@" and is then cut to its first 15
        // characters, "abcdefghijklmno"; setText then fires the watcher added in initSearchBar,
        // which queues the search.
        if (!TextUtils.isEmpty(initialInput)) {
            if (initialInput.startsWith("@"))
                initialInput = initialInput.substring(1);
            if (initialInput.length() > 15)
                initialInput = initialInput.substring(0, 15);
            searchEditText.setText(initialInput);
            // Puts the caret after the seeded text.
            searchEditText.setSelection(initialInput.length());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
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
    public void finish() {
        super.finish();
    }

    @Override
    protected void initPresenter() {
        presenter = new DiscoverySearchPresenter2(this);
    }

    /**
     * init the search bar
     */
    private void initSearchBar() {
        // Styles the shared navigation bar without a back button, then attaches the inflated
        // search bar; the ids below are looked up only after addView, so the bar is already in the
        // hierarchy that findViewById searches.
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setShowBackButton(false);
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        LinearLayout searchBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_discovery_search_bar, null, false);
        navigationBarContainer.addView(searchBar);
        this.searchBar = (LinearLayout) findViewById(R.id.ll_search_bar);
        this.searchBar.setVisibility(View.VISIBLE);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        // The field takes focus at creation, so the keyboard opened in onCreate targets it.
        searchEditText.requestFocus();

        cancelButton = (TextView) findViewById(R.id.tv_cancel_search);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.clearFocus();
                hideKeyboard();
                finish();
            }
        });

        //set listener
        searchEditText.setImeActionLabel(ResourceUtil.getString(R.string.search), KeyEvent.KEYCODE_ENTER);
        // Shows a search action on the keyboard; pressing it reaches the editor action listener
        // set at the end of this method.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // keyWord always holds the trimmed current text; the idle handler and getKeyWord
                // read it later, not at the moment of the edit.
                keyWord = searchEditText.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString().trim();
                // Length comes from StringUtil.getCharLength, not String.length. Over 15, one
                // trailing char is cut from the trimmed input; setText re-enters this watcher, so
                // the check runs again on the shorter text.
                int length = StringUtil.getCharLength(input);
                if (length > 15) {
                    searchEditText.setText(input.substring(0, input.length() - 1));
                    searchEditText.setSelection(searchEditText.length());
                }

                //主线程空闲时再调用搜索
                MainThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
                    // A new idle handler is added on every afterTextChanged call, including the
                    // nested call caused by the trimming setText. None are removed early, and each
                    // reads keyWord only when the queue goes idle, so all of them search the
                    // latest text; returning false drops each handler after one run.
                    @Override
                    public boolean queueIdle() {
                        //加载search_list
                        if (TextUtils.isEmpty(keyWord)) {
                            // Empty or all-space text loads the presenter's default list instead
                            // of searching.
                            presenter.loadSearchData(false);
                        } else {
                            presenter.searchCircles(keyWord, circleOffset, circleLimit, userOffset, userLimit, pageSize);
                        }
                        return false;
                    }
                });

            }
        });

        searchEditText.setOnEditorActionListener (new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, including search, only hides the keyboard; returning false
                // leaves the field's default handling in place.
                hideKeyboard();
                return false;
            }
        });
    }

    /**
     * init the recyclerview which will render the search result
     */
    private void initRecyclerView() {
        // Inflated without a parent and added to contentView below; the result and blank views are
        // found on this inflated tree rather than through the activity.
        final View view = getLayoutInflater().inflate(R.layout.activity_discovery_search, null);
        resultList = (RecyclerView) view.findViewById(R.id.rv_search_circle);
        //空白的提示信息
        blankLayout = (LinearLayout) view.findViewById(R.id.search_blank);
        blankTips = (TextView) view.findViewById(R.id.search_blank_tips);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(manager);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is an int, so this hides the keyboard on any vertical movement.
                if (Math.abs(dy) > 0.001)
                    hideKeyboard();
            }
        });
        contentView.addView(view);
        //软键盘收起时，记录搜索历史
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Fires on every layout pass. A root-to-view height gap of 200 px or less counts
                // as the keyboard being closed: with a root of 1920 and a view of 1800 the gap is
                // 120, so a non-empty keyword goes to addSearchHistory, possibly once per pass.
                if (view.getRootView().getHeight() - view.getHeight() <= 200) {
                    String keyWord = searchEditText.getText().toString().trim();
                    if (!keyWord.equals(""))
                        presenter.addSearchHistory(keyWord, true);
                }
            }
        });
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
     * 从搜索历史搜索
     */
    public void searchFromHistory(DiscoverySearchHistoryModel model) {
        // setText also fires the watcher, which queues an idle search; this direct call searches
        // at once with offsets 0 and limits 2.
        searchEditText.setText(model.getSearchStr());
        presenter.searchCircles(searchEditText.getText().toString().trim(), 0,
                2, 0, 2, 2);
        // The caret position uses the trimmed length, so text with leading or trailing spaces puts
        // the caret before its real end.
        searchEditText.setSelection(searchEditText.getText().toString().trim().length());
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(SearchCircleAndUsersAdapter adapter) {
        resultList.setAdapter(adapter);
    }

    /**
     * show the view of blank
     */
    public void showBlank(String input, int searchType) {
        // When searchType equals searchTypeAll (1), the input is wrapped in quotes between the
        // discovery_search_all_begin and _end strings; any other type shows the input as given.
        blankLayout.setVisibility(View.VISIBLE);
        if (searchType == searchTypeAll)
            blankTips.setText(getResources().getString(R.string.discovery_search_all_begin)
                    + "\"" + input + "\"" + getResources().getString(R.string.discovery_search_all_end));
        else
            blankTips.setText(input);
    }

    /**
     * hide the view of blank
     */
    public void hideBlank() {
        blankLayout.setVisibility(View.GONE);
    }

    //设置结果列表的背景
    public void setListBackground(boolean isWhite) {
        // true gives a white list background, false a light grey one.
        if (isWhite)
            resultList.setBackgroundColor(getResources().getColor(R.color.white));
        else
            resultList.setBackgroundColor(getResources().getColor(R.color.bg_grey_light));
    }

    /**
     * Null until the first edit, otherwise the trimmed current text.
     */
    public String getKeyWord() {
        return keyWord;
    }

    /**
     * 跳转到搜索页面
     *
     * @param initialInput 初始的输入信息
     */
    public static void start(Context context, String initialInput) {
        // The given text becomes the "input" extra, which onCreate strips of a leading "@" and
        // cuts to 15 characters.
        Intent intent = new Intent(context, DiscoverySearchActivity.class);
        intent.putExtra("input", initialInput);
        context.startActivity(intent);
    }
}
