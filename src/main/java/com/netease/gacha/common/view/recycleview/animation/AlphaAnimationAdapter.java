/*
 * Animation adapter whose entry animation fades each row from the given alpha to fully opaque;
 * BaseAnimationAdapter decides which positions animate and sets the duration and interpolator.
 */
package com.netease.gacha.common.view.recycleview.animation;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

/**
 * 加载条目时,条目从透明渐变显示的动画
 */
public class AlphaAnimationAdapter extends BaseAnimationAdapter {

    private final float alpha;

    /**
     * alpha is the starting opacity, from 0 for invisible up to 1.
     */
    public AlphaAnimationAdapter(Context context, SparseArray<Class> viewHolderClasses, List<? extends RecyclerItem> items, float alpha) {
        super(context, viewHolderClasses, items);
        this.alpha = alpha;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        // A new animator is built for each animated bind; with alpha 0.3 the row goes from 0.3 to
        // 1.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", alpha, 1f)
        };
    }

}
