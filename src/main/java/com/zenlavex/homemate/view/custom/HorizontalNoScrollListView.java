/*
 * Both touch methods return false, so the list never claims a gesture. It does not intercept its
 * children's touches and does not consume its own, which lets drags go to the parent and leaves
 * scrolling to code.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Horizontal list (a RecyclerView) that the finger does not scroll; the code moves it with
 * scrollToPosition.
 */
public class HorizontalNoScrollListView extends RecyclerView {
    public HorizontalNoScrollListView(Context context) {
        super(context);
    }

    public HorizontalNoScrollListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalNoScrollListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
