/*
 * Base activity that installs activity_blank after the BaseActivity setup and exposes its
 * content_view frame as contentView.
 */
package com.netease.gacha.module.base.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.netease.gacha.R;
import com.netease.gacha.module.base.mvp.BaseView;

public abstract class BaseBlankActivity<T extends BaseView> extends BaseActivity<T> {

    protected FrameLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the presenter's onCreate sees no layout yet.
        setContentView(R.layout.activity_blank);
        initContentView();
    }

    private void initContentView() {
        contentView = (FrameLayout) findViewById(R.id.content_view);
    }

}
