/*
 * Applies the shared PopupWindow settings in one call: background, focus and outside-touch
 * dismissal, plus an input method mode in the overload.
 */
package com.zenlavex.homemate.util;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

/**
 * 弹出窗口的通用设置：背景、点外部可关闭、可获取焦点
 */
public class PopupWindowUtil {

    public static void initPopup(PopupWindow popupWindow, Drawable background) {
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * @param inputMethodMode 输入法模式，如{@link PopupWindow#INPUT_METHOD_NEEDED}
     */
    public static void initPopup(PopupWindow popupWindow, Drawable background, int inputMethodMode) {
        // The common settings are applied first, then the input method mode.
        initPopup(popupWindow, background);
        popupWindow.setInputMethodMode(inputMethodMode);
    }
}
