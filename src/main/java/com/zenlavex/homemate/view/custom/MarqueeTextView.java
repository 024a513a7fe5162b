/*
 * Each constructor sets one line, marquee ellipsizing and a repeat limit of -1, so the text
 * scrolls without end.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line TextView whose text runs along (marquee) when it is too long, focused or not.
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView runs a marquee only on a focused or selected view; always reporting focus lets it
     * run without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
