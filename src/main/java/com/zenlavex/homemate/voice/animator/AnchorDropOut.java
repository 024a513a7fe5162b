/*
 * Moves a removed row by its distance to the anchor while fading it out, then puts its translation
 * and alpha back before reporting the end.
 */
package com.zenlavex.homemate.voice.animator;

import android.view.View;

/**
 * A removed row moves up to the anchor (above the list) while it fades out.
 */
public class AnchorDropOut extends ItemAnimation {

    public AnchorDropOut(View anchor) {
        super(anchor);
    }

    @Override
    public void prepare(View view) {
        view.setAlpha(1f);
    }

    @Override
    public void animate(final View view, long duration, final Runnable end) {
        view.animate().translationY(distanceToAnchor(view)).alpha(0f).setDuration(duration).setStartDelay(0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before end runs, so a reused view does not show up shifted and
                        // invisible when it is bound again.
                        view.setTranslationY(0);
                        view.setAlpha(1f);
                        end.run();
                    }
                }).start();
    }
}
