/*
 * Holds one frequency and a comma-separated pulse string. The pulse count is worked out from that
 * string on each call instead of being stored.
 */
package com.zenlavex.homemate.data;

import android.text.TextUtils;

public class AlloneControlData {
    private int pluseNum;

    private int freq;

    private String pluseData;

    public AlloneControlData(int freq, String pluseData) {
        this.freq = freq;
        this.pluseData = pluseData;
    }

    public int getFreq() {
        return freq;
    }

    public String getPluseData() {
        return pluseData;
    }

    public int getPluseNum() {
        // "10,20,30" gives 3. A null string gives 0, while an empty string still splits into one
        // element.
        return pluseData != null ? pluseData.split(",").length : 0;
    }

    public boolean isPluseEmpty() {
        return TextUtils.isEmpty(pluseData);
    }
}
