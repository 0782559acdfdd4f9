/*
 * Wraps a CircleModel with display flags for the circle chooser and always reports view type 2.
 * The flags are fixed at construction, except isGlobal, which only setIsGlobal can change after
 * the item is built.
 */
package com.netease.gacha.module.publish.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;

/**
 * A circle to publish in (view type 2): whether it is the selected one, the last of its group, a
 * search result or a frequently used circle, and whether the publish is a global one.
 */
public class SelectCircleViewHolderItem implements RecyclerItem {
    private CircleModel circle;
    private boolean select;
    private boolean last;
    private boolean search;
    private boolean frequently;
    /**
     * No constructor sets it, so it starts false; call setIsGlobal after building the item when
     * the publish is global.
     */
    private boolean isGlobal;

    /**
     * The shorter constructors chain down to the five-argument one and default search and
     * frequently to false. For example, (c, true, false) yields select true, last false, search
     * false and frequently false.
     */
    public SelectCircleViewHolderItem(CircleModel circle, boolean select, boolean last) {
        this(circle, select, last, false);
    }

    public SelectCircleViewHolderItem(CircleModel circle, boolean select, boolean last, boolean search) {
        this(circle, select, last, search, false);
    }

    public SelectCircleViewHolderItem(CircleModel circle, boolean select, boolean last, boolean search, boolean frequently) {
        this.circle = circle;
        this.select = select;
        this.last = last;
        this.search = search;
        this.frequently = frequently;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public Object getDataModel() {
        return circle;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isSearch() {
        return search;
    }

    public boolean isFrequently() {
        return frequently;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(boolean isGlobal) {
        this.isGlobal = isGlobal;
    }
}
