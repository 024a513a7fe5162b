/*
 * Hour-history chart that always draws the AVERAGE series, with 7 columns per screen and 3 filler
 * columns at each end, and labels each column with the time part of its entry's hour string.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationHour;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;

import java.util.List;

/**
 * 小时历史界面适配器
 */
public class ChartHourAdapter extends ChartBaseAdapter {


    private static final int countScreen = 7;

    public ChartHourAdapter(Context context, int mStyle, List<? extends BaseAvgConcentration> concentrationList, int gradientHeight) {
        // The fill counts are set after super() because the base constructor does not read them.
        super(context, 0, countScreen, mStyle, concentrationList, gradientHeight);
        HEARD_FILL = 3;
        END_FILL = 3;
    }


    @Override
    public String calcuteDataText(List<? extends BaseAvgConcentration> listData, int position) {
        if (listData != null) {
            int size = listData.size();
            if (position < size) {
                BaseAvgConcentration baseAvgConcentration = listData.get(position);
                if (baseAvgConcentration instanceof AvgConcentrationHour) {
                    String hour = ((AvgConcentrationHour) baseAvgConcentration).getHour();
                    if (hour != null) {
                        if (hour.contains("-")) {
                            int fistLocation = hour.lastIndexOf(" ");
                            return hour.substring(fistLocation, fistLocation + 6);
                        }
                    }
                }
            }
        }
        return "";
    }
}
