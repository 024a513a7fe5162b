package com.zenlavex.homemate.view.custom.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support SwipeRefreshLayout, also taking its spinner colours by the older name
 * setColorScheme.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param colorResIds colour resources the spinner cycles through
     */
    public void setColorScheme(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }
}
