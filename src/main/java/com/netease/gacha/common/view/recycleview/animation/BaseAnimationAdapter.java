/*
 * Wraps a MultiTypeAdapter built from the same arguments and adds two features: an optional
 * trailing footer row and an entry animation for each position. When loadMoreState is 1 or 2 and
 * the list is not empty, one extra row at index innerAdapter.getItemCount() shows a loading or
 * load-complete item. Item count, id, view type, holder creation and binding all treat that index
 * the same way. Every other position is delegated to the inner adapter, after which the animators
 * from createAnimators run once for each position beyond the last one animated. Data observers are
 * registered on both adapters, so notifications from either one reach the RecyclerView.
 */
package com.netease.gacha.common.view.recycleview.animation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.LayoutIdReader;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.FooterViewHolder;
import com.netease.gacha.common.view.recycleview.loadmore.LoadCompleteItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreViewHolder;
import com.nineoldandroids.animation.Animator;

import java.util.List;

/**
 * item加载的动画
 */

public abstract class BaseAnimationAdapter extends RecyclerView.Adapter {
    /**
     * 0 means no footer row; 1 shows loadMoreItem and 2 shows footerItem after the last item.
     */
    private int loadMoreState = 0;
    /**
     * LOADING_MORE_TYPE and LOAD_COMPLETE_TYPE are reserved view types. Inner items using them
     * would get these holders.
     */
    private LoadMoreItem loadMoreItem = new LoadMoreItem(LoadMoreAdapter.LOADING_MORE_TYPE);
    private LoadCompleteItem footerItem = new LoadCompleteItem(LoadMoreAdapter.LOAD_COMPLETE_TYPE);
    /**
     * -1 lets position 0 slide in on its first bind.
     */
    private int lastTranslatedPosition = -1;
    private boolean loadingFlag = false;
    /**
     * Returns the animators to start on a row's view each time that row animates.
     */
    protected abstract Animator[] createAnimators(View view);
    /**
     * Animator duration in milliseconds.
     */
    private int animDuration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Highest position that has run its animators; rows at or below it are reset instead, so
     * scrolling back does not replay the animation.
     */
    private int lastAnimatedItem = -1;
    private boolean animateEnabled = true;
    /**
     * Slide-in from below the screen is off by default.
     */
    private boolean translateEnabled = false;

    private MultiTypeAdapter innerAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachViewHolder((BaseViewHolder) holder);
    }

    public BaseAnimationAdapter(Context context, SparseArray<Class> viewHolderClasses, List<? extends RecyclerItem> items) {
        innerAdapter = new MultiTypeAdapter(context, viewHolderClasses, items);
    }

    public BaseViewHolder createTypedViewHolder(ViewGroup parent, int viewType) {
        // The reserved footer types are checked before asking the inner adapter, which has no
        // class for them.
        if (viewType == LoadMoreAdapter.LOADING_MORE_TYPE) {
            return createViewHolderFromClass(parent, LoadMoreViewHolder.class);
        } else if (viewType == LoadMoreAdapter.LOAD_COMPLETE_TYPE) {
            return createViewHolderFromClass(parent, FooterViewHolder.class);
        }
        return innerAdapter.createItemViewHolder(parent, viewType);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The footer test must come first, because the inner list has no item at this index.
        if (position == innerAdapter.getItemCount()) {
            if (loadMoreState == 1) {
                holder.refresh(loadMoreItem);
                return;
            } else if (loadMoreState == 2) {
                holder.refresh(footerItem);
                return;
            }
        }
        // This goes through RecyclerView.Adapter.bindViewHolder on the inner adapter, which ends
        // in its onBindViewHolder and so in the holder's refresh.
        innerAdapter.bindViewHolder(holder, position);
        View view = holder.itemView;
        animateEntry(view, position);
        // Example: after positions 0 to 7 have animated, lastAnimatedItem is 7, so rebinding
        // position 5 on a scroll back only resets the view.
        if (!animateEnabled || position <= lastAnimatedItem) {
            ViewResetHelper.reset(holder.itemView);
        } else {
            for (Animator anim : createAnimators(holder.itemView)) {
                anim.setDuration(animDuration).start();
                anim.setInterpolator(interpolator);
            }
            lastAnimatedItem = position;
        }
    }

    /**
     * Each position slides in once, starting one screen height below; the start delay grows by 100
     * ms per position, so position 3 waits 300 ms before its 700 ms decelerating slide.
     */
    private void animateEntry(View view, int position) {
        if (translateEnabled) {
            if (position > lastTranslatedPosition) {
                lastTranslatedPosition = position;
                view.setTranslationY(ScreenUtil.screenHeight);
                view.animate().translationY(0)
                        .setInterpolator(new DecelerateInterpolator(3.f))
                        .setDuration(700)
                        .setStartDelay(position * 100)
                        .start();
            }
        }
    }

    /**
     * Runs the base detach hook, then clears any view Animation left on the row.
     */
    public void detachViewHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        int count = innerAdapter.getItemCount();
        // Example: 10 items with state 1 give 11 rows, with the footer at index 10; an empty list
        // stays at 0, so no footer appears alone.
        return loadMoreState != 0 && count != 0 ? count + 1 : count;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // The footer's id comes from its item's hashCode, following the same index rule as
        // getItemViewType.
        if (position == innerAdapter.getItemCount()) {
            if (loadMoreState == 1) {
                return loadMoreItem.hashCode();
            } else if (loadMoreState == 2) {
                return footerItem.hashCode();
            }
        }
        return innerAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == innerAdapter.getItemCount()) {
            if (loadMoreState == 1) {
                return LoadMoreAdapter.LOADING_MORE_TYPE;
            } else if (loadMoreState == 2) {
                return LoadMoreAdapter.LOAD_COMPLETE_TYPE;
            }
        }
        return innerAdapter.getItemViewType(position);
    }

    /**
     * Same reflective creation as the inner adapter, but a failure is only logged at verbose level
     * and null is returned.
     */
    private BaseViewHolder createViewHolderFromClass(ViewGroup parent, Class cls) {
        BaseViewHolder holder = null;
        try {
            int resId = LayoutIdReader.layoutOf(cls);
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    resId,
                    parent,
                    false
            );
            holder = (BaseViewHolder) cls.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            Logger.logVerbose(e.toString());
            holder = null;
        }
        return holder;
    }

    /**
     * Turning animation off resets rows as they bind; lastAnimatedItem stays the same, so turning
     * it back on only animates positions above it.
     */
    public void setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering the observer on the inner adapter as well means notify calls made on it
        // update the same RecyclerView; its positions match this adapter's because the footer
        // always sits at the end.
        super.registerAdapterDataObserver(observer);
        innerAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        innerAdapter.unregisterAdapterDataObserver(observer);
    }
}
