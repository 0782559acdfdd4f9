package com.netease.gacha.common.view.recycleview;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.greenrobot.event.EventBus;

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

    private Object busItem;
    private boolean busItemFollowsAttach;

    /**
     * Keeps the given item (none with null) on the default EventBus only while this row is
     * attached, so the bus holds no item of a row that is gone or shows another one. A rebind
     * while attached takes the previous item off the bus.
     */
    protected void keepOnBusWhileAttached(Object item) {
        EventBus bus = EventBus.getDefault();
        if (busItem != null && bus.isRegistered(busItem)) {
            bus.unregister(busItem);
        }
        busItem = item;
        if (!busItemFollowsAttach) {
            busItemFollowsAttach = true;
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (busItem != null && !EventBus.getDefault().isRegistered(busItem)) {
                        EventBus.getDefault().register(busItem);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (busItem != null && EventBus.getDefault().isRegistered(busItem)) {
                        EventBus.getDefault().unregister(busItem);
                    }
                }
            });
        }
        if (busItem != null && ViewCompat.isAttachedToWindow(view) && !bus.isRegistered(busItem)) {
            bus.register(busItem);
        }
    }
}
