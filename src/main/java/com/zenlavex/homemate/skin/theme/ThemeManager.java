package com.zenlavex.homemate.skin.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.AppSettingUtil;

/**
 * Skin colours of the app: the theme colour is the font colour of the app setting (green when it
 * is missing or not a colour), and drawables get tinted with it.
 */
public class ThemeManager {
    private static volatile ThemeManager sInstance;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        if (sInstance == null) {
            synchronized (ThemeManager.class) {
                if (sInstance == null) {
                    sInstance = new ThemeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @return the theme colour
     */
    public int getPrimaryColor() {
        return parseColor(AppSettingUtil.getFontColor());
    }

    private int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // falls back to green below
            }
        }
        return ContextCompat.getColor(ViHomeApplication.getContext(), R.color.green);
    }

    /**
     * Tints a copy of drawable (mutated, so the shared resource keeps its colour) with color.
     */
    private Drawable tintWith(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    public Drawable applyTheme(Drawable drawable) {
        return tintWith(drawable, getPrimaryColor());
    }

    public Drawable applyThemeColor(Drawable drawable) {
        return applyTheme(drawable);
    }

    public Drawable getThemeDrawable(Drawable drawable) {
        return applyTheme(drawable);
    }

    public Drawable tint(Drawable drawable) {
        return applyTheme(drawable);
    }

    public Drawable tintDrawable(Drawable drawable) {
        return applyTheme(drawable);
    }

    /**
     * @param color a colour string such as "#4a4a4a"
     */
    public Drawable applyColor(String color, Drawable drawable) {
        return tintWith(drawable, parseColor(color));
    }

    public void setDrawableColor(String color, Drawable drawable) {
        applyColor(color, drawable);
    }

    public Drawable getDrawable(Context context, int resId) {
        return applyTheme(ContextCompat.getDrawable(context, resId));
    }

    /**
     * @return a selector showing normalDrawable, tinted with the theme colour when checked,
     * selected or pressed
     */
    public StateListDrawable getThemedSelector(Drawable normalDrawable) {
        StateListDrawable selector = new StateListDrawable();
        Drawable.ConstantState state = normalDrawable.getConstantState();
        Drawable themed = applyTheme(state != null ? state.newDrawable().mutate() : normalDrawable);
        selector.addState(new int[]{android.R.attr.state_checked}, themed);
        selector.addState(new int[]{android.R.attr.state_selected}, themed);
        selector.addState(new int[]{android.R.attr.state_pressed}, themed);
        selector.addState(new int[]{}, normalDrawable);
        return selector;
    }

    /**
     * @return a rounded button background in the theme colour
     */
    public Drawable getButtonDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        drawable.setColor(getPrimaryColor());
        return drawable;
    }

    public int getButtonTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }

    /**
     * @return the theme font colour (the theme colour)
     */
    public int getFontColor() {
        return getPrimaryColor();
    }

    /**
     * @param color  colour string, e.g. "#4a4a4a"; the theme colour when it is not a colour
     * @param mutate tints a mutated copy, so other users of the resource keep its colour
     */
    public Drawable getTintedDrawable(Context context, String color, int resId, boolean mutate) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        if (mutate) {
            drawable = drawable.mutate();
        }
        drawable.setColorFilter(parseColor(color), PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
