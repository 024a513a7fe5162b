package com.zenlavex.homemate.voice.animator;

import android.view.View;

/**
 * A new row rises from the anchor (below the list) into its place while it fades in; each row
 * waits animationDivider ms more than the one before.
 */
public class AnchorDropIn extends ItemAnimation {
    private long animationDivider = 100;
    private int count = 0;

    public AnchorDropIn(View anchor) {
        super(anchor);
    }

    public AnchorDropIn setAnimationDivider(long animationDivider) {
        this.animationDivider = animationDivider;
        return this;
    }

    @Override
    public void prepare(View view) {
        view.setTranslationY(distanceToAnchor(view));
        view.setAlpha(0f);
    }

    @Override
    public void animate(View view, long duration, final Runnable end) {
        view.animate().translationY(0).alpha(1f).setDuration(duration).setStartDelay(animationDivider * count++)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        count = Math.max(0, count - 1);
                        end.run();
                    }
                }).start();
    }
}
