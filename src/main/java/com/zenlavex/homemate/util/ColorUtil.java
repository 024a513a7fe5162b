package com.zenlavex.homemate.util;

import android.graphics.Color;

import java.math.BigDecimal;

/**
 * 颜色工具类
 */
public class ColorUtil {
    private static final String TAG = ColorUtil.class.getSimpleName();

    /**
     * HSL components are scaled to 0-240 instead of 0-1.
     */
    private static int HSLMAX = 240;   /* H,L, and S vary over 0-HSLMAX */
    private static int RGBMAX = 255;   /* R,G, and B vary over 0-RGBMAX */
    private static int UNDEFINED = (HSLMAX * 2 / 3);   /* Hue is undefined if Saturation is 0 (grey-scale)  This value determines where the Hue scrollbar is initially set for achromatic colors */

    /**
     * 将RGB格式的颜色信息转换成HSL格式数据
     * 其中H、S、L的取值范围均为0-240
     *
     * @param r<br>The red color value
     * @param g<br>The green color value
     * @param b<br>The blue color value
     * @return int[]<br>HSL(0-2^32) in the H,S,L order
     */
    public static int[] rgb2Hsl(float r, float g, float b) {
        float fR, fG, fB;
        float fH, fS, fL;

        // The array has four slots, but only H, S and L are filled here and the fourth stays 0.
        int[] iRet = new int[4];

        fR = (float) (r / 255d);            //Where RGBMAX is 255
        fG = (float) (g / 255d);
        fB = (float) (b / 255d);

        float var_Min = Math.min(fR, Math.min(fG, fB));    //Min. value of RGB
        float var_Max = Math.max(fR, Math.max(fG, fB));    //Max. value of RGB
        float del_Max = var_Max - var_Min;             //Delta RGB value

        //第一步，计算L值
        fL = (float) ((var_Max + var_Min) / 2d);

        //第二步，计算H和S的值
        if (del_Max == 0) {                     //This is a gray, no chroma...
            fH = 0;                                //HSL results = From 0 to 1
            fS = 0;
        } else {                                    //Chromatic data...
            // Saturation is computed as in the standard HSL formula, with the form that depends on
            // whether lightness is below or above one half.
            if (fL < 0.5)
                fS = del_Max / (var_Max + var_Min);
            else
                fS = del_Max / (2 - var_Max - var_Min);

            float del_R = (float) ((var_Max - fR) / 6d + del_Max / 2d) / del_Max;
            float del_G = (float) ((var_Max - fG) / 6d + del_Max / 2d) / del_Max;
            float del_B = (float) ((var_Max - fB) / 6d + del_Max / 2d) / del_Max;

            if (fR == var_Max)
                fH = del_B - del_G;
            else if (fG == var_Max)
                fH = (1f / 3f) + del_R - del_B;
            else if (fB == var_Max)
                fH = (2f / 3f) + del_G - del_R;
            else
                fH = 0;

            // Hue is wrapped back into 0-1 before scaling.
            if (fH < 0)
                fH += 1;
            if (fH > 1)
                fH -= 1;
        }

        //第三步，统一比例变换 H、S、L * 240
        iRet[0] = round(HSLMAX * fH);
        iRet[1] = round(HSLMAX * fS);
        iRet[2] = round(HSLMAX * fL);

        //将结果中H、S、L的取值范围修正成 0-240
        iRet[0] = iRet[0] < HSLMAX ? iRet[0] : HSLMAX;
        iRet[1] = iRet[1] < HSLMAX ? iRet[1] : HSLMAX;
        iRet[2] = iRet[2] < HSLMAX ? iRet[2] : HSLMAX;

        return iRet;
    }


    /**
     * 将RGB格式的颜色信息转换成HSL格式数据,结合亮度进行换算
     * 其中H、S、L的取值范围均为0-240
     *
     * @param r<br>The red color value
     * @param g<br>The green color value
     * @param b<br>The blue color value
     * @return int[]<br>HSL(0-2^32) in the H,S,L order
     */
    public static int[] rgb2HslWithBrightness(int r, int g, int b, int brightness) {
        int[] iRet;

        // Each channel is scaled by brightness/255 before conversion, so brightness 255 leaves the
        // colour unchanged and 0 gives black.
        iRet = rgb2Hsl((float) (r * (brightness / 255d)), (float) (g * (brightness / 255d)), (float) (b * (brightness / 255d)));

        return iRet;
    }

    /**
     * 将HSL格式的颜色信息转换成RGB格式的颜色信息
     * 其中H、S、L的取值范围均为0-240
     *
     * @param h<br>The hue degree
     * @param s<br>The saturation degree
     * @param l<br>The light degree
     * @return int[]<br>RGB(0-2^32) in the R,G,B order
     */
    public static int[] hsl2Rgb(float h, float s, float l) {
        // Inputs are expected on the 0-240 scale and are brought back to 0-1 here.
        h = (float) (h / 240d);
        s = (float) (s / 240d);
        l = (float) (l / 240d);


        float r = 0;
        float g = 0;
        float b = 0;
        float temp1, temp2, tempr, tempg, tempb;

        int rgb[] = new int[4];
        if (s == 0) {
            r = (float) (l * 255d);//亮度
            g = (float) (l * 255d);//亮度
            b = (float) (l * 255d);//亮度
        } else {
            if (l < 0.5)
                temp2 = l * (1f + s);
            else
                temp2 = (l + s) - (l * s);
            temp1 = 2.0f * l - temp2;

            tempr = h + 1.0f / 3.0f;
            // The red, green and blue hues are offset by +1/3, 0 and -1/3; HueToRGB wraps them
            // back into 0-1.
            r = 255f * HueToRGB(temp1, temp2, tempr);
            tempg = h;
            g = 255f * HueToRGB(temp1, temp2, tempg);
            tempb = h - 1.0f / 3.0f;
            b = 255f * HueToRGB(temp1, temp2, tempb);
        }

        MyLogger.commLog().d("hsl2Rgb() - r = " + r + "g = " + g + "b = " + b);

        rgb[0] = round(r);
        rgb[1] = round(g);
        rgb[2] = round(b);

        return rgb;
    }

    /**
     * 将HSL格式的颜色信息转换成RGB格式的颜色信息
     * 其中H、S、L的取值范围均为0-240
     *
     * @param h<br>The hue degree
     * @param s<br>The saturation degree
     * @param l<br>The light degree
     * @return int[]<br>RGB(0-2^32) in the R,G,B order
     */
    public static int[] hsl2RgbWithBrightness(float h, float s, float l) {

        MyLogger.commLog().d("hsl2RgbWithBrightness() - h = " + h + "s = " + s + "l = " + l);

        float iMax;

        int rgb[] = hsl2Rgb(h, s, l);

        MyLogger.commLog().d("hsl2RgbWithBrightness() - rgb[0] = " + rgb[0] + "rgb[1] = " + rgb[1] + "rgb[2] = " + rgb[2]);

        // The colour is stretched so its largest channel becomes 255, and the removed brightness
        // is returned in slot 3. For example, (100, 50, 0) gives light 100/255 and becomes (255,
        // 128, 0) with brightness 100.
        iMax = Math.max(rgb[0], Math.max(rgb[1], rgb[2]));

        float light = (float) (iMax / 255d);

        // Black has no hue to stretch, so it is returned as white with brightness 0.
        if (light == 0) {
            rgb[0] = 255;
            rgb[1] = 255;
            rgb[2] = 255;
        } else {
            rgb[0] = round((rgb[0] / light));
            rgb[1] = round((rgb[1] / light));
            rgb[2] = round((rgb[2] / light));
        }

        rgb[3] = round(255f * light);

        return rgb;
    }

    /**
     * 将RGB格式的颜色信息结合亮度进行换算
     *
     * @param r<br>The red color value
     * @param g<br>The green color value
     * @param b<br>The blue color value
     * @param brightness<br>亮度 0-255
     * @return int[]<br>RGB in the R,G,B,brightness order
     */
    public static int[] rgb2RgbWithBrightness(int r, int g, int b, int brightness) {

        int rgb[] = new int[4];

        float light = (float) (brightness / 255d);

        // Brightness 0 gives white in the colour slots, not black; slot 3 still holds 0.
        if (light == 0) {
            rgb[0] = 255;
            rgb[1] = 255;
            rgb[2] = 255;
        } else {
            rgb[0] = round(r * light);
            rgb[1] = round(g * light);
            rgb[2] = round(b * light);
        }

        rgb[3] = brightness;

        return rgb;
    }


    /**
     * HSL转换成设备使用的RGB格式颜色信息
     * 其中H、S、L的取值范围均为0-240
     *
     * @param h<br>The hue degree
     * @param s<br>The saturation degree
     * @param l<br>The light degree
     * @return int[]<br>RGB in the R,G,B order
     */
    public static int[] hsl2DeviceRgb(float h, float s, float l) {

        float l1;

        // The value passed in as l is mirrored against 255 and clamped to 121-170 before it is
        // used as lightness. For example, 0 gives 170 and 200 gives 121.
        l1 = 255f - l;

        if (l1 < 121)
            l1 = 121;
        else if (l1 > 170)
            l1 = 170;


        int rgb[] = hsl2Rgb(h, s, l1);
        return rgb;
    }

    /**
     * 颜色值转换成HSL
     *
     * @param colorIndex 颜色值
     * @return int[] 0-2^32, 0-240 in the h,s,l order
     */
    public static int[] colorToHsl(int colorIndex) {
        int A = Color.alpha(colorIndex);
        int R = Color.red(colorIndex);
        int G = Color.green(colorIndex);
        int B = Color.blue(colorIndex);

        return rgb2Hsl(R, G, B);
    }


    /**
     * 颜色值转换成HSL 结合亮度转换比率
     *
     * @param colorIndex 颜色索引
     * @return int[0-4] 0-255, 0-240 in the h,s,l order
     */
    public static int[] colorToHslWithBrightness(int colorIndex, int brightness) {
        int A = Color.alpha(colorIndex);
        int R = Color.red(colorIndex);
        int G = Color.green(colorIndex);
        int B = Color.blue(colorIndex);

        // Unlike rgb2HslWithBrightness, the scaled channels are truncated to whole values before
        // conversion.
        return rgb2Hsl((int) (R * (brightness / 255d)), (int) (G * (brightness / 255d)), (int) (B * (brightness / 255d)));
    }


    public static float getBrightness(int colorIndex) {
        int A = Color.alpha(colorIndex);
        int R = Color.red(colorIndex);
        int G = Color.green(colorIndex);
        int B = Color.blue(colorIndex);
        return getBrightness(R, G, B);
    }

    public static float getBrightness(int r, int g, int b) {
        // Brightness is the largest channel divided by 255, so it lies in 0-1.
        return (float) (Math.max(r, Math.max(g, b)) / 255d);
    }


    /**
     * 颜色转换
     *
     * @param colorIndex 颜色索引
     * @return int[] 0-255, in the R,G,B order
     */
    public static int[] colorToRgb(int colorIndex) {

        int rgb[] = new int[4];
        int R = Color.red(colorIndex);
        int G = Color.green(colorIndex);
        int B = Color.blue(colorIndex);
        rgb[0] = R;
        rgb[1] = G;
        rgb[2] = B;

        return rgb;
    }

    /**
     * Standard HSL helper: n1 and n2 are the lower and upper lightness bounds, and hue is wrapped
     * into 0-1 first.
     */
    private static float HueToRGB(float n1, float n2, float hue) {
        if (hue < 0)                  //?:转换修正系数
            hue = hue + 1.0f;

        if (hue > 1)                  //?:转换修正系数
            hue = hue - 1.0f;

        float result;

        if ((6d * hue) < 1)  //线性插值
            result = (float) (n1 + (n2 - n1) * 6d * hue);
        else if ((2d * hue) < 1)
            result = n2;
        else if ((3d * hue) < 2) {
            result = (float) (n1 + (n2 - n1) * ((2d / 3d) - hue) * 6d);
        } else
            result = n1;

        return result;
    }


    /**
     * 根据{@link ColorMain#value3}转换成对应的colorTemperture
     *
     * @param value3
     * @return 实际上将value3坐标转换成一条线性的对应的colorTemperature
     */
    public static int colorToColorTemperture(int value3) {
        // value3 is mapped linearly from 154-370 onto 6500-2700 K, so larger values give warmer
        // temperatures. For example, 262 gives 4600. Integer division truncates, and inputs
        // outside 154-370 go beyond the range; colorTemperatureToRGB clamps them.
        int minColorTemperture = 154;
        int maxColorTemperture = 370;

        //PS:使用最小的坐标轴的原点作为坐标轴,然后获取实际的colorTemperature,value3在154~370之间时结果在(2700K~6500K)的范围内
        return 6500 - (((value3 - minColorTemperture) * (6500 - 2700)) / (maxColorTemperture - minColorTemperture));
    }

    public static double[] colorTemperatureValue3ToRGB(int value3) {
        return colorTemperatureToRGB(colorToColorTemperture(value3));
    }


    /**
     * 根据色温计算RGB颜色值
     *
     * @param kelvin k大小
     * @return RGB颜色值
     */
    public static double[] colorTemperatureToRGB(int kelvin) {
        double[] temperatureRGB = new double[3];

        double red;
        double green;
        double blue;

        // The temperature is clamped to 2700-6500 K, so tmpKelvin is at most 65 and the branches
        // for values above 66 are never taken.
        if (kelvin > 6500) {
            kelvin = 6500;
        } else if (kelvin < 2700) {
            kelvin = 2700;
        }

        double tmpKelvin = kelvin / 100d;

        // Calculate red
        if (tmpKelvin <= 66) {
            // Red is fixed at 233 throughout the clamped range.
            red = 233d;
        } else {
            red = tmpKelvin - 60;
            red = 329.698727446 * Math.pow(red, -0.1332047592);
        }

        // Calculate green
        if (tmpKelvin <= 66) {
            green = tmpKelvin;
            green = 99.4708025861 * Math.log(green) - 161.1195681661;
        } else {
            green = tmpKelvin - 60;
            green = 288.1221695283 * Math.pow(green, -0.0755148492);
        }

        // Calculate blue
        if (tmpKelvin >= 66) {
            blue = 255;
        } else if (tmpKelvin <= 19) {
            blue = 0;
        } else {
            blue = tmpKelvin - 10;
            blue = 138.5177312231 * Math.log(blue) - 305.0447927307;
        }

        // RGB values valid between  [1..255]
        red = (red > 0) ? red : 1;
        green = (green > 0) ? green : 1;
        blue = (blue > 0) ? blue : 1;

        temperatureRGB[0] = red;
        temperatureRGB[1] = green;
        temperatureRGB[2] = blue;

        return temperatureRGB;
    }


    /**
     * 修正的四舍五入（科学计数计算下 四舍五入得到正确结果）
     * 注意：该接口为int类型接口，当数值超出int取值范围时，结果将溢出，得到未知数值。
     *
     * @param i<br>原始数据
     * @return int<br>计算结果
     */
    public static int round(float i) {
        // The float is rounded half up from its decimal text, so 2.5 gives 3. Zero, negative
        // numbers and NaN give 0, and values beyond the int range throw ArithmeticException from
        // intValueExact.
        return i > 0 ? new BigDecimal("" + i).setScale(0, BigDecimal.ROUND_HALF_UP).intValueExact() : 0;
    }

    public static int getColorByAlaph(int alaph, int color){
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return  Color.argb(alaph, red, green, blue);
    }
}
