package com.zenlavex.homemate.theme.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenlavex.homemate.R;

/**
 * Theme colour and themed icons for some screens; the skin ThemeManager does the work.
 */
public class ThemeManager {
    private static final ThemeManager sInstance = new ThemeManager();

    public static ThemeManager getInstance() {
        return sInstance;
    }

    /**
     * @return the drawable resId tinted with the theme colour
     */
    public Drawable getDrawable(Context context, int resId) {
        return com.zenlavex.homemate.skin.theme.ThemeManager.getInstance().getDrawable(context, resId);
    }

    /**
     * @return the theme colour
     */
    public int getPrimaryColor() {
        return com.zenlavex.homemate.skin.theme.ThemeManager.getInstance().getPrimaryColor();
    }

    /**
     * @return the "chosen" tick in the theme colour
     */
    public Drawable getChoiceDrawable(Context context) {
        return getDrawable(context, R.drawable.icon_choice);
    }
}
