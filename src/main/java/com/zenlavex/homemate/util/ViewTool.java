/*
 * Toggles a view group's enabled state and dims it to 40% opacity when disabled, restoring full
 * opacity when enabled; null is ignored.
 */
package com.zenlavex.homemate.util;

import android.view.ViewGroup;

/**
 * @Description :点击特效
 */
public class ViewTool {
    /**
     * 按键停用
     */
    public static void setButtonEnable(ViewGroup button, boolean enable) {
        if (button != null) {
            button.setEnabled(enable);
            if (enable) {
                button.setAlpha(1.0f);
            } else {
                button.setAlpha(0.4f);
            }
        }
    }

}
