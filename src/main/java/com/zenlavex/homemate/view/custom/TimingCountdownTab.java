/*
 * Centres a TextView's text and offers setters for its name, its size in sp and its colours.
 * setSelected and setUnselected switch both the view's selected state, which a state-list
 * background can follow, and the text colour between the fixed selected colour and black.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of a ThreeTabView: its name, and the look of the selected or unselected tab.
 */
public class TimingCountdownTab extends TextView {
    private static final int SELECTED_COLOR = 0xff40c4a0;

    public TimingCountdownTab(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public TimingCountdownTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setName(String name) {
        setText(name);
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(int textSize) {
        // An int argument picks this overload, which sizes in sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextColorAndBackDrawable(int textColor, Drawable background) {
        setTextColor(textColor);
        setBackground(background);
    }

    public void setSelected() {
        // Replaces the text colour given to setTextColorAndBackDrawable; the background stays.
        setSelected(true);
        setTextColor(SELECTED_COLOR);
    }

    public void setUnselected() {
        setSelected(false);
        setTextColor(Color.BLACK);
    }
}
