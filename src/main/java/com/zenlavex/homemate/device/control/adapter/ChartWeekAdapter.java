/*
 * Builds the week-axis labels for a bar chart built on ChartBaseAdapter, where each item's time
 * string has the form year_week. Weeks start on Monday, and week 1 is the week that holds the
 * first day of the year. An item matching the current week is labelled with the this_week string.
 * Any other week is labelled with its Monday-to-Sunday range in M/d form. Weeks from a year other
 * than the current one also get the year on a second line, at the first item or where the year
 * changes from the previous item.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartWeekAdapter extends ChartBaseAdapter {
    private static final int countScreen = 4;

    public ChartWeekAdapter(Context context, int mStyle, List<? extends BaseAvgConcentration> list, int gradientHeight) {
        super(context, 2, countScreen, mStyle, list, gradientHeight);
        HEARD_FILL = 2;
        END_FILL = 1;
    }

    /**
     * 周统计数据的text如下
     * 5/25~5/31
     * 6/1~6/7 年
     *
     * @param position
     */
    @Override
    public String calcuteDataText(List<? extends BaseAvgConcentration> list, int position) {
        return decodeData(list, position);
    }

    /**
     * 把"年_周"格式的时间转换成显示的文字
     */
    private String decodeData(List<? extends BaseAvgConcentration> list, int position) {
        if (list != null) {
            int dateSize = list.size();

            if (position < dateSize) {
                String data = list.get(position).getTime();
                // Positions past the end of the list, and times that are null or lack an
                // underscore, get an empty label.
                if (data != null && data.contains("_")) {
                    StringBuffer stringBuffer = new StringBuffer();
                    String[] time = data.split("_");
                    SimpleDateFormat sdf = new SimpleDateFormat("M/d");
                    Calendar c = Calendar.getInstance();
                    // The Monday-first setting and a minimum of one day in the first week decide
                    // both today's WEEK_OF_YEAR and which dates a given week number maps to. Both
                    // settings survive the later setTime call.
                    c.setFirstDayOfWeek(Calendar.MONDAY);
                    c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    c.setMinimalDaysInFirstWeek(1);
                    c.setTime(new Date());

                    int week_index = -1;
                    int year = c.get(Calendar.YEAR);
                    // The week number is compared only within the current year. The same week
                    // number in another year still gets a date range.
                    if (("" + year).equals(time[0])) {
                        week_index = c.get(Calendar.WEEK_OF_YEAR);
                        if (week_index == Integer.parseInt(time[1])) {
                            stringBuffer.append(mContext.getString(R.string.this_week));
                            return stringBuffer.toString();
                        } else {
                            // Setting YEAR, DAY_OF_WEEK and WEEK_OF_YEAR in this order makes the
                            // calendar resolve to the Monday of that week. Switching DAY_OF_WEEK
                            // to SUNDAY then moves to the last day of the same Monday-first week,
                            // giving a label such as '5/25~5/31'.
                            c.setFirstDayOfWeek(Calendar.MONDAY);
                            c.set(Calendar.YEAR, Integer.parseInt(time[0]));
                            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                            c.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(time[1]));
                            stringBuffer.append(sdf.format(c.getTime()));
                            c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                            stringBuffer.append("~");
                            stringBuffer.append(sdf.format(c.getTime()));
                            return stringBuffer.toString();
                        }
                    } else {
                        c.setFirstDayOfWeek(Calendar.MONDAY);
                        c.set(Calendar.YEAR, Integer.parseInt(time[0]));
                        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        c.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(time[1]));
                        stringBuffer.append(sdf.format(c.getTime()));
                        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        stringBuffer.append("~");
                        stringBuffer.append(sdf.format(c.getTime()));
                        //判断是否跨年
                        if (position > 0) {
                            if (!list.get(position - 1).getTime().split("_")[0].equals(time[0])) {
                                stringBuffer.append("\n");
                                stringBuffer.append(time[0]);
                            }
                        } else {
                            stringBuffer.append("\n");
                            stringBuffer.append(time[0]);
                        }
                        return stringBuffer.toString();
                    }
                }
            }
        }
        return "";
    }
}
