/*
 * Calls the fragment makes on its presenter: hand over the list, refresh, check whether a load is
 * in progress and fetch the next page. It also receives view clicks.
 */
package com.netease.gacha.module.dynamic.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.module.base.mvp.BaseView;

public interface DynamicView extends View.OnClickListener, BaseView {

    void setRecyclerView(RecyclerView recyclerView);

    void refresh(boolean forced, boolean isLoadingFirstPage);

    boolean isLoading();

    void loadMore();
}
