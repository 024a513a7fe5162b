/*
 * Samples a multi-stop color gradient at a fraction: getColor finds the two stops around the
 * fraction and blends each ARGB channel linearly between them with mix. colors needs at least as
 * many entries as positions, and positions should ascend for the segment search to hold.
 */
package com.zenlavex.homemate.util;

import android.graphics.Color;

/**
 * 多段渐变色取色：与LinearGradient使用相同的颜色和比例，按百分比取渐变上的颜色
 */
public class ColorGradient {
    private final int[] colors;
    private final float[] positions;

    public ColorGradient(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    /**
     * @param percent 0~1，超出范围时取两端的颜色
     */
    public int getColor(float percent) {
        if (percent <= positions[0]) {
            return colors[0];
        }
        int last = positions.length - 1;
        if (percent >= positions[last]) {
            return colors[last];
        }
        for (int i = 1; i <= last; i++) {
            if (percent <= positions[i]) {
                float span = positions[i] - positions[i - 1];
                // f is how far percent lies through the segment, and a zero-width segment takes
                // the end color instead of dividing by zero; e.g. stops 0.2 and 0.6 with percent
                // 0.5 give f = 0.3 / 0.4 = 0.75.
                float f = span <= 0 ? 1f : (percent - positions[i - 1]) / span;
                int start = colors[i - 1];
                int end = colors[i];
                return Color.argb(mix(Color.alpha(start), Color.alpha(end), f),
                        mix(Color.red(start), Color.red(end), f),
                        mix(Color.green(start), Color.green(end), f),
                        mix(Color.blue(start), Color.blue(end), f));
            }
        }
        return colors[last];
    }

    private static int mix(int start, int end, float f) {
        // Rounds to the nearest whole value; for f between 0 and 1 the result stays between start
        // and end, so it remains a valid 0..255 channel.
        return Math.round(start + (end - start) * f);
    }
}
