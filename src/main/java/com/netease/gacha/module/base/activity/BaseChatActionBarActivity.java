/*
 * Base chat activity that installs the chat navigation layout after the BaseActivity setup, adds a
 * NavigationBar and looks up the emoticon keyboard bar and the content frame.
 */
package com.netease.gacha.module.base.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.netease.gacha.R;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.view.navigationbar.NavigationBar;
import com.netease.gacha.module.base.mvp.BaseView;

public abstract class BaseChatActionBarActivity<T extends BaseView> extends BaseActivity<T> {

    protected FrameLayout navigationBarContainer;
    protected NavigationBar navigationBar;
    protected XhsEmoticonsKeyBoardBar keyboardBar;
    protected FrameLayout contentView;
    protected boolean emoticonVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecychat_with_navigation);
        initNavigationBar();
        initViews();
    }

    private void initNavigationBar() {
        navigationBarContainer = (FrameLayout) findViewById(R.id.navigation_bar_container);
        // The bar gets no click handlers here, so subclasses attach any back action themselves.
        navigationBar = new NavigationBar(this);
        navigationBarContainer.addView(navigationBar);
    }

    private void initViews() {
        // The layout's root_view must be an XhsEmoticonsKeyBoardBar, or the cast fails.
        keyboardBar = (XhsEmoticonsKeyBoardBar) findViewById(R.id.root_view);
        contentView = (FrameLayout) findViewById(R.id.content_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown has already unregistered from EventBus and popped the
        // ActivityStack entry.
        KeyboardUtils.resetInputWindowToken(this);
    }

}
