/*
 * Provides rounding, temperature conversion and bit-packing helpers. Rounding builds a BigDecimal
 * from Float.toString, so the float's shortest decimal form, not its exact binary value, is
 * rounded half up. The getIntByBinaryString overloads build a string of '0' and '1' characters and
 * parse it in base 2, logging the error and returning 0 when parsing fails.
 */
package com.zenlavex.homemate.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MathUtil {

    public static final int BITS_ONE = 1;
    public static final int BITS_TWO = 2;
    public static final int BITS_THREE = 3;
    /**
     * 获取四舍五入后的数值（先除以100）
     */
    public static int getRoundData(int data) {
        // Divides by 100 first: 2550 becomes 25.5 and rounds to 26, while -2550 becomes -26
        // because HALF_UP rounds away from zero.
        float value = data / 100.0F;
        BigDecimal dataDecimal = new BigDecimal(Float.toString(value));
        return dataDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static int getRoundData(String data) {
        // parseFloat is not guarded, so bad text throws NumberFormatException and null throws
        // NullPointerException; "2.5" gives 3.
        float value = Float.parseFloat(data);
        BigDecimal dataDecimal = new BigDecimal(Float.toString(value));
        return dataDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static int getRoundData(float data) {
        // Building from the decimal string keeps 2.5F exact, so it gives 3; NaN or infinity make
        // the BigDecimal constructor throw NumberFormatException.
        BigDecimal dataDecimal = new BigDecimal(Float.toString(data));
        return dataDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static String getRoundDataFloat(float data, int bits) {
        String resultStr = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();

            // The pattern is "0" followed by "." and bits zeros: bits 2 gives "0.00", so 3.14159F
            // formats as "3.14"; bits 0 or less gives "0" and a whole number. Output follows the
            // default locale's symbols, and any exception leaves "".
            if (bits > 0) {
                stringBuffer.append(".");
            }
            for (int i = 1; i <= bits; i++) {
                stringBuffer.append("0");
            }

            DecimalFormat fnum = new DecimalFormat(String.format("0%s", stringBuffer.toString()));
            fnum.setRoundingMode(RoundingMode.HALF_UP);
            resultStr = fnum.format(data);
        } catch (Exception e) {
            MyLogger.hlog().e(e);
        }


        return resultStr;
    }

    public static int geFahrenheitData(int data) {
        // Celsius to Fahrenheit in double, then rounded: 25 gives 77, and 37 gives 98.6, which
        // rounds to 99.
        return getRoundData((float) (data * 1.8 + 32));
    }

    /**
     * Fahrenheit to Celsius; because 1.8 is a double, integer division is avoided, so 100 gives
     * 37.77… and rounds to 38.
     */
    public static int getCelsiusData(int data) {
        // (华氏度-32)/1.8
        return getRoundData((float) ((data - 32) / 1.8));
    }

    /**
     * 取data的32位二进制串中[from, to)的位，转为Int
     */
    public static int getIntByBinaryString(int from, int to, int data) {
        int result = 0;
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 32; i++) {
                // Bit 31 comes first, so the string is the 32-bit form with the sign bit at index
                // 0; from and to count from the left, so data 6 with from 29 and to 32 gives
                // "110", which is 6.
                int one = (data >> (31 - i)) & 1;
                builder.append(one);
            }

            //截取指定位数的Int
            String theData = builder.toString().substring(from, to);
            // A range of all 32 bits that starts with 1 overflows parseInt and returns 0, and an
            // empty range also fails to 0; out-of-range indexes throw
            // StringIndexOutOfBoundsException, which is not caught.
            result = Integer.parseInt(theData, 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        return result;
    }

    /**
     * 按指定位数依次拼接各值的低位二进制，转为Int
     */
    public static int getIntByBinaryString(int iValue1, int iValue1Bits, int iValue2, int iValue2Bits) {
        int result = 0;
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < iValue1Bits; i++) {
                // Appends the low iValue1Bits bits of the value, highest first, then does the same
                // for the next value; (2,2,1,1) gives "10" + "1" = 5, and bits above each width
                // are dropped.
                int one = (iValue1 >> (iValue1Bits - 1 - i)) & 1;
                builder.append(one);
            }

            for (int i = 0; i < iValue2Bits; i++) {
                int one = (iValue2 >> (iValue2Bits - 1 - i)) & 1;
                builder.append(one);
            }

            // A total width of 0 gives an empty string and 0; more than 31 bits with a leading 1
            // overflows and also returns 0 after logging.
            result = Integer.parseInt(builder.toString(), 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        return result;
    }

    /**
     * The three-field form of the same packing; the first value lands in the highest bits.
     */
    public static int getIntByBinaryString(int iValue1, int iValue1Bits, int iValue2, int iValue2Bits, int iValue3, int iValue3Bits) {
        int result = 0;
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < iValue1Bits; i++) {
                int one = (iValue1 >> (iValue1Bits - 1 - i)) & 1;
                builder.append(one);
            }

            for (int i = 0; i < iValue2Bits; i++) {
                int one = (iValue2 >> (iValue2Bits - 1 - i)) & 1;
                builder.append(one);
            }

            for (int i = 0; i < iValue3Bits; i++) {
                int one = (iValue3 >> (iValue3Bits - 1 - i)) & 1;
                builder.append(one);
            }

            result = Integer.parseInt(builder.toString(), 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        return result;
    }


    /**
     * The six-field form; parseInt succeeds only if the widths add up to at most 31 bits, or 32
     * when the leading bit is 0.
     */
    public static int getIntByBinaryString(int iValue1, int iValue1Bits, int iValue2, int iValue2Bits, int iValue3, int iValue3Bits, int iValue4, int iValue4Bits, int iValue5, int iValue5Bits, int iValue6, int iValue6Bits) {
        int result = 0;
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < iValue1Bits; i++) {
                int one = (iValue1 >> (iValue1Bits - 1 - i)) & 1;
                builder.append(one);
            }

            for (int i = 0; i < iValue2Bits; i++) {
                int one = (iValue2 >> (iValue2Bits - 1 - i)) & 1;
                builder.append(one);
            }

            for (int i = 0; i < iValue3Bits; i++) {
                int one = (iValue3 >> (iValue3Bits - 1 - i)) & 1;
                builder.append(one);
            }

            for (int i = 0; i < iValue4Bits; i++) {
                int one = (iValue4 >> (iValue4Bits - 1 - i)) & 1;
                builder.append(one);
            }

            for (int i = 0; i < iValue5Bits; i++) {
                int one = (iValue5 >> (iValue5Bits - 1 - i)) & 1;
                builder.append(one);
            }

            for (int i = 0; i < iValue6Bits; i++) {
                int one = (iValue6 >> (iValue6Bits - 1 - i)) & 1;
                builder.append(one);
            }

            result = Integer.parseInt(builder.toString(), 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        return result;
    }
}
