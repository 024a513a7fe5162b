/*
 * Styles a selectable option label: selected labels take the given font colour in bold, unselected
 * ones fall back to dark grey in normal weight; a null view is ignored.
 */
package com.zenlavex.homemate.device.bind;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 选项文字的选中样式：选中时用主题字体颜色并加粗，未选中时恢复普通样式
 */
public class SelectionTextStyler {

    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    public static void setSelectedStyle(boolean selected, TextView textView, String fontColor, Typeface font) {
        if (textView == null) {
            return;
        }
        textView.setSelected(selected);
        // An empty colour leaves a selected label grey; a non-empty one must be a colour
        // Color.parseColor accepts, or it throws.
        if (selected && !TextUtils.isEmpty(fontColor)) {
            textView.setTextColor(Color.parseColor(fontColor));
        } else {
            textView.setTextColor(NORMAL_COLOR);
        }
        textView.setTypeface(font, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
