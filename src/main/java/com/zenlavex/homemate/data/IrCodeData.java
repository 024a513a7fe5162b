/*
 * Holds one infrared code as a carrier frequency and a comma-separated pulse string.
 */
package com.zenlavex.homemate.data;

/**
 * 一个红外码：频率和逗号分隔的脉冲，长度为脉冲的个数
 */
public class IrCodeData {
    private final int freq;
    private final String pulse;

    public IrCodeData(int freq, String pulse) {
        this.freq = freq;
        this.pulse = pulse;
    }

    public int getFreq() {
        return freq;
    }

    public String getPulse() {
        return pulse;
    }

    /**
     * 脉冲的个数；没有脉冲时为0
     */
    public int getLength() {
        if (pulse == null || pulse.trim().isEmpty()) {
            return 0;
        }
        // Counts the comma-separated parts: "100,200,300" gives 3.
        return pulse.split(",").length;
    }
}
