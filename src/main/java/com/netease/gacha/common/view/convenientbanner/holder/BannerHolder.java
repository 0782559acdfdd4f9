/*
 * CBPageAdapter calls createView with the container's context, then calls UpdateUI with that view,
 * the real position and its item.
 */
package com.netease.gacha.common.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One page of a ConvenientBanner: builds its view once, then shows the item at a real position.
 */
public interface BannerHolder<T> {

    View createView(Context context);

    void UpdateUI(View view, int position, T data);
}
