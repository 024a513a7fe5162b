/*
 * setCheck is only another name for setSelected, so the checked state is whatever isSelected
 * reports. No separate field has to be kept in step with it.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 三态图标：普通、按下、选中。选中态用View的selected状态表示，图片用state_selected选择器区分。
 */
public class ThreeStateImageView extends ImageView {

    public ThreeStateImageView(Context context) {
        super(context);
    }

    public ThreeStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheck(boolean check) {
        setSelected(check);
    }
}
