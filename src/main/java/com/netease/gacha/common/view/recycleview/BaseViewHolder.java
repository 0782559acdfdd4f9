package com.netease.gacha.common.view.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Subclasses do not inherit this annotation; each needs its own.
 */
@LayoutId
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * view for subclass ViewHolder to operate
     */
    protected View view;
    protected boolean bindEvent;

    /**
     * constructor
     *
     * @param view the item root view, set to be {@link #itemView} and {@link #view}
     */
    public BaseViewHolder(View view) {
        super(view);
        this.view = view;
        // Runs before the subclass's field initializers. A subclass field that has an initializer
        // is reset after inflate() sets it.
        inflate();
    }

    /**
     * called when needs to refresh the viewHolder
     *
     * @param recyclerItem the item which viewHolder should reload the data
     */
    public abstract void refresh(RecyclerItem recyclerItem);

    /**
     * called from the constructor to set up the item views.
     */
    public abstract void inflate();

    public boolean isBindEvent() {
        return bindEvent;
    }
}
