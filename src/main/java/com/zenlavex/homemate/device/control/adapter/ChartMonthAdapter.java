/*
 * Builds the month-axis labels for a bar chart built on ChartBaseAdapter, where each item's time
 * string has the form year-month. calcuteDataText hands each item to decodeDate. decodeDate picks
 * one of three labels: the localized this-month text, a plain month name, or a month name with the
 * year on a second line. getMonth turns the month number into a name through the month_array
 * string resource.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 代表一年的柱状图
 */
public class ChartMonthAdapter extends ChartBaseAdapter {
    private static final int countScreen = 3;


    /**
     * Month names are loaded once in the constructor. getMonth uses them only when the array holds
     * exactly 12 entries, with index 0 standing for month 1.
     */
    private String[] month_array;

    public ChartMonthAdapter(Context context, int mStyle, List<? extends BaseAvgConcentration> list, int gradientHeight) {
        super(context, 3, countScreen, mStyle, list, gradientHeight);
        HEARD_FILL = 1;
        END_FILL = 1;
        month_array = mContext.getResources().getStringArray(R.array.month_array);
    }

    @Override
    public String calcuteDataText(List<? extends BaseAvgConcentration> list, int position) {
        return decodeDate(list, position);
    }

    /**
     * 时间转换 2015-8 -> 8 8月 八月 this_month 等
     *
     * @param position
     */
    private String decodeDate(List<? extends BaseAvgConcentration> list, int position) {
        if (list != null) {
            int dateSize = list.size();

            if (position < dateSize) {
                //getTime返回的时间类似这样2015-8
                String data = list.get(position).getTime();
                MyLogger.wulog().v("devoceDate " + data);
                if (data != null && data.contains("-")) {
                    String[] time = data.split("-");
                    Calendar c = Calendar.getInstance();
                    // Calendar.MONTH counts from zero, so the comparison below adds 1 to match the
                    // one-based month in the data.
                    int month_index = c.get(Calendar.MONTH);
                    int year = c.get(Calendar.YEAR);
                    //关于日期的循环 也是 如果和上一个不一样
                    if (("" + year).equals(time[0])) {
                        //当前年 本年本月都显示this_month
                        if (month_index + 1 == Integer.parseInt(time[1])) {
                            return mContext.getString(R.string.this_month);
                        }
                    } else {//过年
                        // A year other than the current one shows its year on a second line, but
                        // only at the first item or where the year differs from the previous item.
                        // For example, '2015-8' after a '2014-12' item gives the month name, a
                        // newline, then 2015.
                        if (position <= 0) {//第一个item
                            String date = getMonth(data);
                            date = date + "\n";
                            return date + time[0];
                        }
                        if (!list.get(position - 1).getTime().split("-")[0].equals(time[0])) {
                            String date = getMonth(data);
                            date = date + "\n";
                            return date + time[0];
                        }
                    }
                    return getMonth(data);
                }
            }
        }
        return "";
    }


    /**
     * 月份转换成中文提示 2015-8-23  返回 八月  注意只取中间的
     *
     * @param date
     * @return
     */
    private String getMonth(String date) {
        if (!StringUtil.isEmpty(date) && date.contains("-")) {
            String[] time = date.split("-");
            if (month_array != null && month_array.length == 12) {
                // Integer.parseInt throws NumberFormatException if the part after the first dash
                // is not a number. For '2015-8' the index is 8, so month_array[7] is returned.
                int index = Integer.parseInt(time[1]);
                if (index > 0 && index <= month_array.length) {
                    return month_array[index - 1];
                }
            }
            // The raw month text is returned when the array does not hold 12 names or the month
            // falls outside 1 to 12.
            return time[1];

        }
        return "";
    }


}
