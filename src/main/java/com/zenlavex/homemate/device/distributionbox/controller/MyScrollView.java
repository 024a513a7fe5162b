/*
 * A ScrollView subclass that adds no behaviour: each constructor passes its arguments to the
 * matching platform constructor, so it can be created in code or from layout XML.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 控制器页面的滚动区域
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
