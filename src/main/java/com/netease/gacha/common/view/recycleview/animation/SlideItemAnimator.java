/*
 * ItemAnimator that turns removals and additions into horizontal slides over 500 ms: the removed
 * row slides out to the left while the row added at the same index of the queued lists slides in
 * from the right. animateRemove and animateAdd only queue holders. runPendingAnimations finishes
 * unmatched holders at once and starts every pair not yet started, and each pair leaves both lists
 * when its add animation ends. When both lists are empty, it reports all animations finished and
 * posts a ResetEvent on the default EventBus. Moves and changes return false and are not animated.
 */
package com.netease.gacha.common.view.recycleview.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.netease.gacha.module.dynamic.event.ResetEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SlideItemAnimator extends SimpleItemAnimator {


    /**
     * Added and removed holders are paired by index across these two lists.
     */
    List<RecyclerView.ViewHolder> addedHolders = new ArrayList<>();
    List<RecyclerView.ViewHolder> removedHolders = new ArrayList<>();
    // Started pairs always sit at the front of both lists, since new holders are appended.
    int startedPairs;

    /**
     * Example: three queued removals and one addition pair up index 0, while the removals at
     * indexes 1 and 2 are finished without any slide.
     */
    @Override
    public void runPendingAnimations() {
        // Removals or additions without a partner at the same index have nothing to slide with,
        // so they are finished at once.
        while (removedHolders.size() > addedHolders.size()) dispatchRemoveFinished(removedHolders.remove(addedHolders.size()));
        while (addedHolders.size() > removedHolders.size()) dispatchAddFinished(addedHolders.remove(removedHolders.size()));
        // After trimming, isRunning is false only when both lists are empty, so completion is
        // reported immediately when there is nothing to slide.
        if (!isRunning()) dispatchAnimationsFinished();
        // Pairs before startedPairs are already sliding from an earlier pass.
        for (int i = startedPairs; i < addedHolders.size(); i++) {
            if (i >= removedHolders.size()) break;
            final RecyclerView.ViewHolder removedHolder = removedHolders.get(i);
            final RecyclerView.ViewHolder addedHolder = addedHolders.get(i);
            final View viewToRemove = removedHolder.itemView;
            final View viewToAdd = addedHolder.itemView;
            AnimatorSet animatorSet = new AnimatorSet();
            // The row moves left by its full measured width; a width of 0 leaves it in place.
            animatorSet.playTogether(ObjectAnimator.ofFloat(viewToRemove, "translationX", 0, -viewToRemove.getMeasuredWidth()));
            animatorSet.setTarget(viewToRemove);
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restores the translation so the view is not left off screen when it is
                    // reused.
                    viewToRemove.setTranslationX(0);
                    // The removed holder stays in its list until its partner's add slide ends, so
                    // isRunning stays true in between.
                    dispatchRemoveFinished(removedHolder);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();

            AnimatorSet addAnimatorSet = new AnimatorSet();
            addAnimatorSet.playTogether(ObjectAnimator.ofFloat(viewToAdd, "translationX", viewToAdd.getMeasuredWidth(), 0));
            addAnimatorSet.setTarget(viewToAdd);
            addAnimatorSet.setDuration(500);
            addAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    dispatchAddFinished(addedHolder);
                    // Both holders are removed by identity, and startedPairs drops by one because
                    // this pair was among the started ones.
                    removedHolders.remove(removedHolder);
                    addedHolders.remove(addedHolder);
                    startedPairs--;
                    // Only the end of the last pair reports completion and posts the ResetEvent.
                    if (!isRunning()) {
                        dispatchAnimationsFinished();
                        EventBus.getDefault().post(new ResetEvent());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            addAnimatorSet.start();
        }
        // Every pair now in the lists has started, so the next pass begins after them.
        startedPairs = addedHolders.size();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {

    }

    @Override
    public void endAnimations() {

    }

    @Override
    public boolean isRunning() {
        // True while any holder is queued or still sliding.
        return !(addedHolders.isEmpty() && removedHolders.isEmpty());
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Returning true asks RecyclerView to call runPendingAnimations later.
        removedHolders.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        addedHolders.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        return false;
    }
}
