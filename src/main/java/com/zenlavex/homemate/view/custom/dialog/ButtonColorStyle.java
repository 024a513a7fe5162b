package com.zenlavex.homemate.view.custom.dialog;

/**
 * Colour style of a dialog button; AppSettingUtil.getButtonTextColorByStyle turns it into a colour.
 */
public enum ButtonColorStyle {
    COLOR_DEFAULT,
    COLOR_BLACK,
    COLOR_GREEN,
    COLOR_RED
}
