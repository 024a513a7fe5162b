/*
 * Builds its two children in code: a centred ImageView whose picture the caller sets, and an 8 dp
 * red oval in the top end corner that starts GONE and is switched by setHintViewVisible.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.View;

/**
 * Message icon of the home title bar with a red dot while there are unread messages.
 */
public class InfoPushTopView extends FrameLayout {
    private final ImageView imageView;
    private final View hintView;

    public InfoPushTopView(Context context) {
        this(context, null);
    }

    public InfoPushTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 8 dp converted to pixels and cut to an int; for example, a density of 3 gives 24 px and
        // 1.5 gives 12 px.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        hintView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        hintView.setBackground(dot);
        hintView.setVisibility(GONE);
        // Added after the image, so the FrameLayout draws the dot on top of the icon.
        addView(hintView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public void setImageViewRes(int resId) {
        imageView.setImageResource(resId);
    }

    public void setHintViewVisible(boolean visible) {
        hintView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isHintViewVisible() {
        return hintView.getVisibility() == VISIBLE;
    }
}
