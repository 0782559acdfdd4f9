/*
 * Presenter for the illustration rank list activity: a click on the navigation bar's right
 * container asks that activity to show its popup menu.
 */
package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.discovery.activity.IllustrationRankListActivity;

/**
 * Presenter of the rank list screen. Its only job is the navigation bar's right button, which
 * opens the menu with the ranking rules.
 */
public class RankListActivityPresenterImpl extends BasePresenter<IllustrationRankListActivity> implements DiscoveryTipClickable {
    public RankListActivityPresenterImpl(IllustrationRankListActivity view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id match no case and are ignored.
        switch (v.getId()) {
            case R.id.nav_right_container:
                view.showPopupMenu();
                break;
        }
    }
}
