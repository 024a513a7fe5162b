package com.zenlavex.homemate.view.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Device list of the home page. While setNoInterception(true) it leaves every touch to its
 * children and the pull-to-extend layout around it instead of scrolling itself.
 */
public class HomeRecycleView extends RecyclerView {
    private boolean noInterception = false;

    public HomeRecycleView(Context context) {
        super(context);
    }

    public HomeRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoInterception(boolean noInterception) {
        this.noInterception = noInterception;
    }

    public boolean isNoInterception() {
        return noInterception;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (noInterception) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
