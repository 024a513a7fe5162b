package com.zenlavex.homemate.util;

/**
 * 公共的工具类，比较
 *
 */
public class CompareUtils {
    /**
     * 最小的精度
     */
    private static final float MIN_PERCISION = 0.0000001f;

    /**
     * 比较两个int值的大小
     *
     * @param x
     * @param y
     * @return
     */
    public static int compare(int x, int y) {
        // This returns exactly -1, 0 or 1, the same result as Integer.compare.
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * 比较两个浮点数的值是否相等
     *
     * @param x 浮点数1
     * @param y 浮点数2
     * @return 是否相等
     */
    public static boolean isEqual(float x, float y) {
        // The fixed tolerance of 1e-7 is absolute, so for large magnitudes only identical values
        // count as equal.
        return Math.abs(x - y) < MIN_PERCISION;
    }

    /**
     * 比较两个浮点数的值是否相等
     *
     * @param x 浮点数1
     * @param y 浮点数2
     * @return 是否相等
     */
    public static boolean isEqual(double x, double y) {
        // The double version uses the same float tolerance.
        return Math.abs(x - y) < MIN_PERCISION;
    }
}
