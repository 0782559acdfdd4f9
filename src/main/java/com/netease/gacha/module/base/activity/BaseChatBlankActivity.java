/*
 * Chat variant without navigation: after the BaseActivity setup it installs activity_ecychat_blank
 * and looks up the keyboard bar at root_view and the content frame.
 */
package com.netease.gacha.module.base.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.netease.gacha.R;
import com.netease.gacha.module.base.mvp.BaseView;

public abstract class BaseChatBlankActivity<T extends BaseView> extends BaseActivity<T> {

    protected XhsEmoticonsKeyBoardBar keyboardBar;
    protected FrameLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecychat_blank);
        initViews();
    }

    private void initViews() {
        // Both fields stay null until this runs, which includes the whole of the presenter's
        // onCreate.
        keyboardBar = (XhsEmoticonsKeyBoardBar) findViewById(R.id.root_view);
        contentView = (FrameLayout) findViewById(R.id.content_view);
    }

}
