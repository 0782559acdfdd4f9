/*
 * Row model for the adapters: getViewType selects the holder class, and getDataModel exposes the
 * row's data.
 */
package com.netease.gacha.common.view.recycleview;

public interface RecyclerItem {
    int getViewType();

    Object getDataModel();
}
