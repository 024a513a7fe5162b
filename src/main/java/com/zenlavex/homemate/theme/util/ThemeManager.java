/*
 * Creates new drawables and colour lists from colours the caller passes. The shared instance keeps
 * no state, and each call returns fresh objects.
 */
package com.zenlavex.homemate.theme.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds button backgrounds and text colour lists from given colours.
 */
public class ThemeManager {
    private static final ThemeManager sInstance = new ThemeManager();

    public static ThemeManager getInstance() {
        return sInstance;
    }

    /**
     * @return a rounded background: filled with color, only outlined in it while pressed
     */
    public Drawable getButtonBackground(Context context, int color) {
        // Density turns dp into pixels: at density 3.0 the corners are 12 px. The stroke is the
        // density rounded down but at least 1 px, so density 0.75 gives 1 px.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadius(4 * density);
        pressed.setColor(android.graphics.Color.WHITE);
        pressed.setStroke((int) Math.max(1, density), color);
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(4 * density);
        normal.setColor(color);
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The pressed entry must come
        // before the empty set, which matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    /**
     * @return text colours for the pressed, normal, focused and disabled states
     */
    public ColorStateList getTextColorStateList(int pressedColor, int normalColor, int focusedColor, int unableColor) {
        // ColorStateList also takes the first matching row. Pressed wins over focused, and both
        // need the view to be enabled. A disabled view shows unableColor even while pressed, and
        // the empty last row catches every other state.
        int[][] states = new int[][]{
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_focused, android.R.attr.state_enabled},
                {-android.R.attr.state_enabled},
                {}
        };
        // Colours follow the order of the state rows, not the parameters, so normalColor goes
        // last.
        int[] colors = new int[]{pressedColor, focusedColor, unableColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
