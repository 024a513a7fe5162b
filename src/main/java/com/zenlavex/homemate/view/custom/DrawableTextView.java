/*
 * Lets the right-hand compound drawable of a text view act as its own button: onTouchEvent checks
 * where a finger lifts and, inside the drawable's area, calls the listener set through
 * setDrawableRightClick instead of the normal TextView handling.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose right compound drawable is a button: a tap on it tells the
 * DrawableRightClickListener.
 */
public class DrawableTextView extends TextView {
    private DrawableRightClickListener drawableRightClickListener;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightClick(DrawableRightClickListener listener) {
        this.drawableRightClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compound drawables come in the order left, top, right, bottom, so index 2 is the right
        // one.
        Drawable right = getCompoundDrawables()[2];
        // The hit area runs from the drawable's left edge to the right border: with width 300,
        // right padding 10 and a 40 px drawable, any x of 250 or more counts. Only ACTION_UP is
        // taken here; every other event goes to super.
        if (right != null && drawableRightClickListener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            drawableRightClickListener.onDrawableRightClickListener(this);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableRightClickListener {
        void onDrawableRightClickListener(android.view.View view);
    }
}
