/*
 * Fixes the shared load-more row to view type 3, the key MsgLetterSubPresenter maps to its error
 * holder.
 */
package com.netease.gacha.module.message.recycleview.item;

/**
 * The row a message list shows after a failed load (view type 3); tapping it loads again.
 */
public class LoadMoreItem extends com.netease.gacha.common.view.recycleview.loadmore.LoadMoreItem {
    public LoadMoreItem() {
        super(3);
    }
}
