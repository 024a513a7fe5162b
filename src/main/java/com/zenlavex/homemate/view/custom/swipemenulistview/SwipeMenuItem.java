/*
 * Settings holder for one menu button. SwipeMenuLayout turns each item into a TextView, uses width
 * as the button's pixel width, and skips title size and background when they are left at 0 or
 * null.
 */
package com.zenlavex.homemate.view.custom.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: title, its size and colour, background and width.
 */
public class SwipeMenuItem {
    private final Context mContext;
    private String title;
    private int titleSize;
    /**
     * Colour int passed straight to setTextColor; left at 0 the text is fully transparent.
     */
    private int titleColor;
    private Drawable background;
    /**
     * Button width in pixels; the default 0 gives a button with no width that adds nothing to the
     * menu width, which limits how far a row slides.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        // The string is looked up through the Context given at construction.
        setTitle(mContext.getString(resId));
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * @param titleSize in sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
