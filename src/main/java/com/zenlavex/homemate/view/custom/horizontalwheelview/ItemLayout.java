/*
 * Row container that resizes and tints its first child, a MyTextView, from two 0-to-1 factors that
 * MyRecycleView passes while scrolling. A size factor of 0 gives MIN_TEXT_SIZE and 1 gives
 * MAX_TEXT_SIZE. A colour factor of 0 gives the gray_shallow colour and 1 gives black.
 */
package com.zenlavex.homemate.view.custom.horizontalwheelview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;

/**
 * 控件封装item布局，用作当滑动距离改变时缩放它里面的MyTextView。
 */

public class ItemLayout extends LinearLayout {

    /**
     * Ends of the size range; init shrinks both on narrow screens.
     */
    private float MAX_TEXT_SIZE = 140;
    private float MIN_TEXT_SIZE = 60;
    private float factor = (float) 7 / 3;
    //基准屏幕
    private int BASE_SCREEN_WIDTH = 1080;

    public ItemLayout(Context context) {
        super(context);
        init();
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //屏幕宽度小于基准屏幕时按比例缩小字体
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        // For example, a 720-pixel-wide screen gives MAX = 140/1080*720 ≈ 93.3 and MIN = 93.3*3/7
        // = 40, which keeps the 3:7 ratio of the 60:140 defaults.
        if (width < BASE_SCREEN_WIDTH) {
            MAX_TEXT_SIZE = MAX_TEXT_SIZE / BASE_SCREEN_WIDTH * width;
            MIN_TEXT_SIZE = MAX_TEXT_SIZE * 3 / 7;
        }
    }

    public void setTextSize(float scale, float scaleTextColor) {
        // Only the first child is resized, and only if it is a MyTextView.
        View view = getChildAt(0);
        if (view instanceof MyTextView) {
            MyTextView textView = (MyTextView) view;
            float scaleTextSize = textSize(scale);
            textView.setTextSize(scaleTextSize, textColor(scaleTextColor));
        }
    }

    private float textSize(float scale) {
        // Linear interpolation; with the default bounds, a scale of 0.5 gives 60 + 80*0.5 = 100.
        return MIN_TEXT_SIZE + (MAX_TEXT_SIZE - MIN_TEXT_SIZE) * scale;
    }

    private int textColor(float scale) {
        int GRAY_TEXT_COLOR = getResources().getColor(R.color.gray_shallow);
        int BLACK_TEXT_COLOR = getResources().getColor(R.color.black);
        // Each channel is interpolated separately between gray and black, and the result is always
        // fully opaque.
        int red = (int) (Color.red(GRAY_TEXT_COLOR) + (Color.red(BLACK_TEXT_COLOR) - Color.red(GRAY_TEXT_COLOR)) * scale);
        int green = (int) (Color.green(GRAY_TEXT_COLOR) + (Color.green(BLACK_TEXT_COLOR) - Color.green(GRAY_TEXT_COLOR)) * scale);
        int blue = (int) (Color.blue(GRAY_TEXT_COLOR) + (Color.blue(BLACK_TEXT_COLOR) - Color.blue(GRAY_TEXT_COLOR)) * scale);
        return Color.argb(255, red, green, blue);
    }
}
