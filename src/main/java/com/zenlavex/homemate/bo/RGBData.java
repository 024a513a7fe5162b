/*
 * Keeps a colour in two forms, an RGB array and an HSL array, and converts between them and to
 * brightness-adjusted values through ColorUtil. The two arrays are not kept in step: setHsl also
 * rewrites rgb, but setRgb leaves hsl as it was. getHsl is computed from rgb and brightness rather
 * than returning the stored hsl.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.ColorUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.io.Serializable;

/**
 * @description RGB指令
 */
public class RGBData implements Serializable{
    private static final long serialVersionUID = 2036144771012204644L;

    private static final String TAG = RGBData.class.getSimpleName();
    private int brightness = 255;
    private int[] rgb = new int[]{255, 255, 255, 100};
    /**
     * Null until setHsl is given a non-null array, so getBrightness, getRgbByHsl and
     * getRgbWithBrightnessByHsl need setHsl to have been called first.
     */
    private int[] hsl;

    public RGBData() {
    }

    public int getBrightness() {
        // Overwrites the stored brightness with the fourth element of the HSL conversion and caps
        // it at 255, so a value set through setBrightness does not survive this call.
        brightness = ColorUtil.hsl2RgbWithBrightness(hsl[0], hsl[1], hsl[2])[3];
        if (brightness > 255) {
            brightness = 255;
        }
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int[] getHsl() {
        return ColorUtil.rgb2HslWithBrightness(rgb[0], rgb[1], rgb[2], brightness);
    }

    public void setHsl(int[] hsl) {
        if (hsl != null){
            // The array is copied, so later changes to the caller's array do not reach the stored
            // hsl.
            this.hsl = hsl.clone();
            rgb = ColorUtil.hsl2RgbWithBrightness(hsl[0],hsl[1],hsl[2]);
        }
    }

    public void setRgb(int[] rgb) {
        if (rgb != null) {
            this.rgb = rgb.clone();
        }
    }

    public void setRgb(int color) {
        this.rgb = ColorUtil.colorToRgb(color);
        MyLogger.commLog().d("setRgb() - color = " + color
                + "rgb[0] = " + rgb[0] + "rgb[1] = " + rgb[1] + "rgb[2] = " + rgb[2]);
    }

    /**
     * 颜色 不包含亮度处理
     */
    public int[] getRgb() {
        // Returns a copy, so callers cannot change the stored colour through the returned array.
        return rgb == null ? null : rgb.clone();
    }

    /**
     * 颜色 不包含亮度处理
     */
    public int[] getRgbByHsl() {
        return ColorUtil.hsl2Rgb(hsl[0], hsl[1], hsl[2]);
    }

    /**
     * 按指定进度计算包含亮度的rgb值
     */
    public int[] getRgbWithBrightness(int progress) {
        // Uses the given progress instead of the stored brightness.
        return ColorUtil.rgb2RgbWithBrightness(rgb[0], rgb[1], rgb[2], progress);
    }

    /**
     * 包含亮度设置的最终计算rgb值
     */
    public int[] getRgbWithBrightness() {
        return ColorUtil.rgb2RgbWithBrightness(rgb[0], rgb[1], rgb[2], brightness);
    }

    /**
     * 包含亮度设置的最终计算rgb值
     */
    public int[] getRgbWithBrightnessByHsl() {
        return ColorUtil.hsl2RgbWithBrightness(hsl[0], hsl[1], hsl[2]);
    }

}
