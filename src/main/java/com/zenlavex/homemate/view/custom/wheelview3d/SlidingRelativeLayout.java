/*
 * Slides this layout vertically by a fraction of its own height, so an animation can drive it
 * through the yFraction property. If the view has no height yet, the fraction is stored and
 * applied again from a one-shot pre-draw listener.
 */
package com.zenlavex.homemate.view.custom.wheelview3d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class SlidingRelativeLayout extends RelativeLayout {

    private float yFraction = 0;

    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setYFraction(float fraction) {
        this.yFraction = fraction;

        // At zero height any fraction would give 0 px, so the value is deferred; the null check
        // keeps repeated early calls from adding more than one listener.
        if (getHeight() == 0) {
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself before reapplying, and it reads the stored
                        // yFraction, so only the last fraction set before layout takes effect.
                        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                        setYFraction(yFraction);
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }

        // Example: height 800 and fraction 0.5 give translationY 400, while -1 moves the view up
        // by its full height.
        float translationY = getHeight() * fraction;
        setTranslationY(translationY);
    }

    public float getYFraction() {
        return this.yFraction;
    }
}
