package com.zenlavex.homemate.voice.animator;

import android.view.View;

/**
 * How one row of a list comes in or goes, relative to an anchor view.
 */
public abstract class ItemAnimation {
    protected final View anchor;

    protected ItemAnimation(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Puts view where the animation starts.
     */
    public abstract void prepare(View view);

    /**
     * Runs the animation on view, then end.
     */
    public abstract void animate(View view, long duration, Runnable end);

    /**
     * Distance on screen from view to the anchor, in pixels (positive: anchor below).
     */
    protected float distanceToAnchor(View view) {
        if (anchor == null) {
            return 0;
        }
        int[] viewLocation = new int[2];
        int[] anchorLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        anchor.getLocationOnScreen(anchorLocation);
        return anchorLocation[1] - viewLocation[1];
    }
}
