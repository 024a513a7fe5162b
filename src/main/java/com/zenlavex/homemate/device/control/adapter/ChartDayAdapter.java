/*
 * Builds the label under each day's bar from that entry's date string, comparing it with the
 * device clock for "today" and with the previous entry for a change of year.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;

import java.util.Calendar;
import java.util.List;

/**
 * 日历史界面适配器：一屏七天，时间"2015-08-25"显示为"8/25"，今天显示为"今天"；与上一天不同年时
 * 在日期下面加上年份。
 */
public class ChartDayAdapter extends ChartBaseAdapter {

    private static final int countScreen = 7;

    public ChartDayAdapter(Context context, int mStyle, List<? extends BaseAvgConcentration> list, int gradientHeight) {
        super(context, 1, countScreen, mStyle, list, gradientHeight);
        HEARD_FILL = 3;
        END_FILL = 3;
    }

    @Override
    public String calcuteDataText(List<? extends BaseAvgConcentration> list, int position) {
        // A missing entry, a missing time, a date not in year-month-day form or a non-numeric part
        // each gives an empty label.
        if (list == null || position >= list.size()) {
            return "";
        }
        String data = list.get(position).getTime();
        if (data == null) {
            return "";
        }
        // A time may carry a clock part after a space, e.g. "2015-08-25 00:00:00".
        String date = data.trim().split(" ")[0];
        String[] time = date.split("-");
        if (time.length != 3) {
            return "";
        }
        try {
            int year = Integer.parseInt(time[0]);
            int month = Integer.parseInt(time[1]);
            int day = Integer.parseInt(time[2]);
            Calendar c = Calendar.getInstance();
            // Calendar months start at 0, hence the +1 before comparing with the parsed month.
            if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.DAY_OF_MONTH) == day) {
                return mContext.getString(R.string.chart_today);
            }
            String text = month + "/" + day;
            boolean yearChanged;
            // The year is added when this time does not start with the previous entry's year text.
            // For the first entry, or one after a null time, it is added when the year is not the
            // current year. E.g. "2015-08-25" after "2015-08-24" gives "8/25", and after
            // "2014-12-31" gives "8/25" with "2015" on the next line.
            if (position > 0 && list.get(position - 1).getTime() != null) {
                yearChanged = !list.get(position - 1).getTime().trim().startsWith(time[0]);
            } else {
                yearChanged = c.get(Calendar.YEAR) != year;
            }
            return yearChanged ? text + "\n" + year : text;
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
