/*
 * Exposes the app-wide settings object ViHomeApplication.sAppSetting through static getters and
 * turns its font color into button text colors. Every getter checks the shared static field at
 * call time, so its results change once the application sets that field. Three color getters
 * instead return fixed values when Constant.SOURCE equals a particular source name.
 * getButtonTextColorByStyle builds on getFontColor and color resources, and setFontColor applies
 * its result to a TextView, skipping the value 0 that marks failure.
 */
package com.zenlavex.homemate.util;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.view.custom.dialog.ButtonColorStyle;

/**
 * 应用配置项
 */
public class AppSettingUtil extends BaseBo {

    /**
     * Sentinel for no usable color. An ARGB int of 0 is also fully transparent black, so parsing
     * "#00000000" gives 0, and setFontColor then logs it as illegal instead of applying it.
     */
    private static final int ILLEGAL_COLOR = 0;

    /**
     * Each getter reads ViHomeApplication.sAppSetting and falls back to "" or 0 while it is null. It
     * does not fall back when the setting object itself returns null.
     */
    public static String getId() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getId() : "";
    }

    public static String getFactoryId() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getFactoryId() : "";
    }

    public static String getPlatform() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getPlatform() : "";
    }

    public static String getBgColor() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getBgColor() : "";
    }

    public static String getFontColor() {
        // For the fixed source value, the settings object is ignored even when sAppSetting is set.
        // Otherwise, a null sAppSetting falls back to the same "#F18F00" rather than to "".
        if (Constant.SOURCE.equals("ZhiJia365")) {
            return "#F18F00";
        }
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getFontColor() : "#F18F00";
    }

    /**
     * 弹框主题文字颜色
     */
    public static String getTopicColor() {
        // Same source override as getFontColor, but here a null sAppSetting yields "" instead of a
        // color string.
        if (Constant.SOURCE.equals("ZhiJia365")) {
            return "#F18F00";
        }
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getTopicColor() : "";
    }

    /**
     * 获取布防文字背景
     */
    public static String getSecurityBgColor() {
        if (Constant.SOURCE.equals("ZhiJia365")) {
            return "#7c6f68";
        }
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getSecurityBgColor() : "";
    }

    public static int getStartSec() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getStartSec() : 0;
    }

    public static int getScanBarEnable() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getScanBarEnable() : 0;
    }

    public static String getQqAuth() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getQqAuth() : "";
    }

    public static String getWechatAuth() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getWechatAuth() : "";
    }

    public static String getWeiboAuth() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getWeiboAuth() : "";
    }

    public static String getXiaoFAuthority() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getXiaoFAuthority() : "";
    }

    public static String getDaLaCoreCode() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getDaLaCoreCode() : "";
    }

    public static int getSmsRegisterEnable() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getSmsRegisterEnable() : 0;
    }

    public static int getEmailRegisterEnable() {
        return ViHomeApplication.sAppSetting != null ? ViHomeApplication.sAppSetting.getEmailRegisterEnable() : 0;
    }

    /**
     * 根据ButtonColorStyle获取按钮文字颜色
     *
     * @return int类型的colorValue 0表示颜色值不合法
     */
    public static int getButtonTextColorByStyle(ButtonColorStyle buttonColorStyle) {
        // Starts at the sentinel, so a style handled by the default branch returns 0.
        int buttonColorValue = ILLEGAL_COLOR;
        // Read once before the switch, even for black and red, which ignore it.
        String fontColor = getFontColor();
        // A null style throws NullPointerException here, because a Java switch on an enum
        // dereferences the value.
        switch (buttonColorStyle) {
            case COLOR_BLACK:
                buttonColorValue = ContextCompat.getColor(ViHomeApplication.getContext(), R.color.black);
                break;
            case COLOR_RED:
                buttonColorValue = ContextCompat.getColor(ViHomeApplication.getContext(), R.color.red);
                break;
            case COLOR_GREEN:
                // TextUtils.isEmpty treats "" and a null returned by the settings object alike,
                // and both fall back to R.color.green. Example: "#F18F00" parses to 0xFFF18F00,
                // since parseColor adds full alpha to #RRGGBB.
                if (!TextUtils.isEmpty(fontColor)) {
                    try {
                        // parseColor throws IllegalArgumentException for text it cannot read, such
                        // as "F18F00" without the leading #. The catch logs the error and uses
                        // green, so the button still gets a color.
                        buttonColorValue = Color.parseColor(fontColor);
                    } catch (Exception e) {
                        MyLogger.hlog().e(e);
                        buttonColorValue = ContextCompat.getColor(ViHomeApplication.getContext(), R.color.green);
                    }
                } else {
                    buttonColorValue = ContextCompat.getColor(ViHomeApplication.getContext(), R.color.green);
                }
                break;
            // Same logic as COLOR_GREEN: both styles resolve to the configured font color, with
            // green as the fallback.
            case COLOR_DEFAULT:
                if (!TextUtils.isEmpty(fontColor)) {
                    try {
                        buttonColorValue = Color.parseColor(fontColor);
                    } catch (Exception e) {
                        MyLogger.hlog().e(e);
                        buttonColorValue = ContextCompat.getColor(ViHomeApplication.getContext(), R.color.green);
                    }
                } else {
                    buttonColorValue = ContextCompat.getColor(ViHomeApplication.getContext(), R.color.green);
                }
                break;
            default:
                break;
        }
        return buttonColorValue;
    }

    /**
     * 根据ButtonColorStyle设置按钮文字颜色
     *
     * @param button 按钮
     */
    public static void setFontColor(TextView button) {
        // The one-argument form always uses COLOR_DEFAULT, meaning the configured font color or
        // green.
        setFontColor(button, ButtonColorStyle.COLOR_DEFAULT);
    }

    /**
     * 根据ButtonColorStyle设置按钮文字颜色
     */
    public static void setFontColor(TextView button, ButtonColorStyle buttonColorStyle) {
        // A null view is logged and ignored rather than thrown on.
        if (button == null) {
            MyLogger.hlog().e("the param can not be null");
            return;
        }
        int themeColor = getButtonTextColorByStyle(buttonColorStyle);
        // Only the sentinel 0 is skipped; resource colors and parsed colors are applied as they
        // are.
        if (themeColor != ILLEGAL_COLOR) {
            button.setTextColor(themeColor);
        } else {
            MyLogger.hlog().e("the theme color is illegal.");
        }
    }

}
