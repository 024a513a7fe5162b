/*
 * Display helpers for carbon monoxide and formaldehyde sensor readings, plus two matching
 * brightness lookup tables. getRecodeByType takes a concentration from SensorData, clamps
 * negatives to 0 and passes it to getLevel. getLevel maps the value to a localized level string
 * using three thresholds per sensor type. getColorByValue uses the same thresholds plus a fourth
 * upper bound to blend a color from green to red. deleteEndZero trims numeric text to at most two
 * decimals.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.graphics.Color;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 甲醛传感器的参数工具类
 */

public class CoFormalinUtils {

    /**
     * getLevel resolves every level string through this static reference, which is read once when
     * the class is initialised.
     */
    private static Context context = ViHomeApplication.getContext();

    /**
     * 根据亮度改变透明度
     *
     * @param level 程度
     * @return 透明度
     */
    public static float getLightAlpha(int level) {
        float alpha;
        // Only the ten levels that getBrightness produces get their own alpha, from 0.1 for 0 up
        // to 1.0 for 15. Any other level, such as 5 or 7, falls to default and is fully opaque.
        switch (level) {
            case 0://1档
                alpha = 0.1f;
                break;
            case 1:
                alpha = 0.2f;
                break;
            case 2:
                alpha = 0.3f;
                break;
            case 3:
                alpha = 0.4f;
                break;
            case 4:
                alpha = 0.5f;
                break;
            case 6:
                alpha = 0.6f;
                break;
            case 8:
                alpha = 0.7f;
                break;
            case 10:
                alpha = 0.8f;
                break;
            case 12:
                alpha = 0.9f;
                break;
            case 15:
                alpha = 1.0f;
                break;
            default:
                alpha = 1.0f;
                break;

        }
        return alpha;
    }

    /**
     * 根据亮度百分比获取亮度等级
     *
     * @param brightness 百分比 0-100
     * @return 0-15
     */
    public static int getBrightness(int brightness) {
        int globaleBrightness;
        // Maps exact multiples of ten from 10 to 100 onto levels 0 to 4, then 6, 8, 10, 12 and 15,
        // the same keys getLightAlpha accepts. Any other input, such as 0 or 55, gives 15.
        switch (brightness) {
            case 10://1档
                globaleBrightness = 0;
                break;
            case 20:
                globaleBrightness = 1;
                break;
            case 30:
                globaleBrightness = 2;
                break;
            case 40:
                globaleBrightness = 3;
                break;
            case 50:
                globaleBrightness = 4;
                break;
            case 60:
                globaleBrightness = 6;
                break;
            case 70:
                globaleBrightness = 8;
                break;
            case 80:
                globaleBrightness = 10;
                break;
            case 90:
                globaleBrightness = 12;
                break;
            case 100:
                globaleBrightness = 15;
                break;
            default:
                globaleBrightness = 15;
                break;

        }
        return globaleBrightness;
    }

    /**
     * 除掉相应的数字中的多余的0和多余的点
     *
     * @param string
     * @return
     */
    public static String deleteEndZero(String string) {
        // Strings without a dot return unchanged, so integer text like "100" keeps its zeros; text
        // that is not a number makes parseFloat throw NumberFormatException.
        if (string.contains(".")) {
            int indexOf = string.indexOf(".");
            float tem = Float.parseFloat(string);
            String newData;
            // Adding 0.005 before the DOWN truncation below rounds the second decimal half up, and
            // values at or below 0.001 skip the nudge. Example: "1.2367" becomes 1.2417, which is
            // then cut to 1.24.
            if (tem > 0.001) {
                newData = tem + 0.005f + "";
            } else {
                newData = tem + "";
            }
            // The rounded value is cut to two decimals in plain notation. Inputs with two or
            // fewer decimals keep the original text.
            if (string.length() - indexOf > 3 && !Float.isInfinite(tem)) {
                string = new BigDecimal(newData).setScale(2, RoundingMode.DOWN).toPlainString();
            }
            // Trailing zeros and then the dot are stripped, so "1.50" becomes "1.5" and "2.00"
            // becomes "2".
            while (string.endsWith("0")) {
                string = string.substring(0, string.length() - 1);
            }
            if (string.endsWith(".")) {
                string = string.substring(0, string.length() - 1);
            }
        }
        return string;
    }

    /**
     * 获取一氧化碳或甲醛浓度对应的等级描述
     *
     * @param type 传感器类型, 1:一氧化碳, 2:甲醛
     */
    public static String getRecodeByType(int type, SensorData sensorData) {
        if (sensorData != null) {
            if (type == 1) {
                int coConcentration = sensorData.getCoConcentration();
                if (coConcentration < 0) {
                    coConcentration = 0;
                }
                // The clamped integer CO value is graded as is, with no scaling.
                String coLevle = getLevel(1, coConcentration);
                return coLevle + "";
            } else if (type == 2) {
                int hchoConcentration = sensorData.getHchoConcentration();
                if (hchoConcentration < 0) {
                    hchoConcentration = 0;
                }
                // The raw formaldehyde integer is divided by 100 before grading; a raw 9 becomes
                // 0.09, which falls in the band from 0.08 up to but not including 0.12.
                return getLevel(2, (float) hchoConcentration / 100);
            }
        }

        // A null sensorData, or a type other than 1 or 2, gives an empty string.
        return "";
    }

    /**
     * 根据一氧化碳或甲醛的值返回对应的等级
     *
     * @param mStyle 类型
     * @param value  值
     * @return str
     */
    public static String getLevel(int mStyle, double value) {
        double lev1, lev2, lev3;
        if (value < 0) {
            value = 0d;
        }
        // Bands are half-open. CO uses [0,30), [30,50), [50,100) and 100 upward; formaldehyde uses
        // [0,0.04), [0.04,0.08), [0.08,0.12) and 0.12 upward. Negatives were clamped to 0 above,
        // so every ordinary number lands in a band.
        if (mStyle == 1) {//一氧化碳
            lev1 = 30;
            lev2 = 50;
            lev3 = 100;
            if (value >= 0 && value < lev1) {
                return context.getString(R.string.co_levle1);
            } else if (value >= lev1 && value < lev2) {
                return context.getString(R.string.co_levle2);
            } else if (value >= lev2 && value < lev3) {
                return context.getString(R.string.co_levle3);
            } else if (value >= lev3) {
                return context.getString(R.string.co_levle4);
            }


        } else if (mStyle == 2) {
            lev1 = 0.04f;
            lev2 = 0.08f;
            lev3 = 0.12f;
            if (value >= 0 && value < lev1) {
                return context.getString(R.string.formalin_levle1_short);
            } else if (value >= lev1 && value < lev2) {
                return context.getString(R.string.formalin_levle2_short);
            } else if (value >= lev2 && value < lev3) {
                return context.getString(R.string.formalin_levle3_short);
            } else if (value >= lev3) {
                return context.getString(R.string.formalin_levle4_short);
            }
        }
        // Reached only for an mStyle other than 1 or 2, or for a NaN value, which fails every
        // comparison.
        return "";
    }


    /**
     * 根据单位的类型获取颜色
     *
     * @param mStyle 特征
     * @param value  数据
     * @return 颜色值
     */
    public static int getColorByValue(int mStyle, float value) {
        float lev1, lev2, lev3, lev4;
        // Any mStyle other than 1 uses the formaldehyde bounds, whereas getLevel returns an empty
        // string for unknown types.
        if (mStyle == 1) {
            lev1 = 30;
            lev2 = 50;
            lev3 = 100;
            lev4 = 1000;
        } else {
            lev1 = 0.04f;
            lev2 = 0.08f;
            lev3 = 0.12f;
            lev4 = 1f;
        }
        if (value < 0) {
            value = 0;
        }
        float radio;
        int mStartColor;
        int mEndColor;
        // Within each band, radio is the fraction of the way from its lower bound to its upper
        // bound. For example, CO 40 lies in [30,50), so radio is 0.5, halfway from #7ec241 to
        // #fea83a.
        if (value >= 0 && value < lev1) {
            radio = (value - 0) / (lev1);
            mStartColor = Color.parseColor("#48bb44");
            mEndColor = Color.parseColor("#7ec241");
        } else if (value >= lev1 && value < lev2) {
            radio = (value - lev1) / (lev2 - lev1);
            mStartColor = Color.parseColor("#7ec241");
            mEndColor = Color.parseColor("#fea83a");
        } else if (value >= lev2 && value < lev3) {
            radio = (value - lev2) / (lev3 - lev2);
            mStartColor = Color.parseColor("#fea83a");
            mEndColor = Color.parseColor("#f55e49");
        } else if (value >= lev3 && value < lev4) {
            radio = (value - lev3) / (lev4 - lev3);
            mStartColor = Color.parseColor("#f55e49");
            mEndColor = Color.parseColor("#d22a04");
        } else {
            // At or above lev4 (1000 for CO, 1 for formaldehyde), the color is fixed at #d22a04.
            radio = 1f;
            mStartColor = Color.parseColor("#d22a04");
            mEndColor = Color.parseColor("#d22a04");
        }
        int startR = Color.red(mStartColor);
        int startB = Color.blue(mStartColor);
        int startG = Color.green(mStartColor);
        int endR = Color.red(mEndColor);
        int endB = Color.blue(mEndColor);
        int endG = Color.green(mEndColor);
        // Adding 0.5 before the int cast rounds each channel to the nearest integer. For CO 40,
        // red goes from 126 toward 254, and 126 + 64 + 0.5 truncates to 190. Alpha is always 255.
        int red = (int) (startR + ((endR - startR) * radio + 0.5));
        int greed = (int) (startG + ((endG - startG) * radio + 0.5));
        int blue = (int) (startB + ((endB - startB) * radio + 0.5));
        return Color.argb(255, red, greed, blue);
    }


}
