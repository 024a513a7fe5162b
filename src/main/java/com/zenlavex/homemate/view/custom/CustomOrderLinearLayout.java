/*
 * Draws its children in swapped order so that, with two children, the second is painted first and
 * the first ends up on top of it.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomOrderLinearLayout extends LinearLayout {
    public CustomOrderLinearLayout(Context context) {
        super(context);
        init();
    }

    public CustomOrderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomOrderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setChildrenDrawingOrderEnabled(true); //开启自定义顺序
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // i is the drawing pass and the return value is the child index drawn in it; pass 0 draws
        // child 1 and every later pass draws child 0.
        if (i == 0) {
            return 1; //将第二个View放到第一位
        } else {
            return 0; //将第一个View放到第二位
        }
    }
}
