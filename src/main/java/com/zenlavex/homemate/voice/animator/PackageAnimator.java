/*
 * Plugs two ItemAnimation objects into the RecyclerView item animator. For an add or a remove, it
 * places the view with prepare, reports the start, runs the animation, and reports the finish from
 * the animation's end callback. A null animation falls back to the DefaultItemAnimator behaviour
 * for that kind of change.
 */
package com.zenlavex.homemate.voice.animator;

import android.support.v7.widget.RecyclerView;

import com.zenlavex.homemate.voice.adapters.BaseItemAnimator;

/**
 * Item animator made of an add animation and a remove animation (e.g. tips drop in from below
 * and leave at the top).
 */
public class PackageAnimator extends BaseItemAnimator {
    private final ItemAnimation addAnimation;
    private final ItemAnimation removeAnimation;

    public PackageAnimator(ItemAnimation addAnimation, ItemAnimation removeAnimation) {
        this.addAnimation = addAnimation;
        this.removeAnimation = removeAnimation;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        if (addAnimation == null) {
            return super.animateAdd(holder);
        }
        addAnimation.prepare(holder.itemView);
        // The start is reported before the animation begins, because its end callback reports the
        // finish.
        dispatchAddStarting(holder);
        addAnimation.animate(holder.itemView, getAddDuration(), new Runnable() {
            @Override
            public void run() {
                dispatchAddFinished(holder);
            }
        });
        // false tells RecyclerView that no runPendingAnimations call is needed, since the
        // animation has already started here.
        return false;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        if (removeAnimation == null) {
            return super.animateRemove(holder);
        }
        removeAnimation.prepare(holder.itemView);
        dispatchRemoveStarting(holder);
        removeAnimation.animate(holder.itemView, getRemoveDuration(), new Runnable() {
            @Override
            public void run() {
                dispatchRemoveFinished(holder);
            }
        });
        return false;
    }
}
