/*
 * Formats a push time window from the stored start and end strings by parsing each into hour and
 * minute and passing them to TimeUtil.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.bo.MessagePush;

/**
 * 消息推送设置的显示
 */
public class MessagePushUtil {

    /**
     * 推送时间段，例如开始时间"08:30:00"、结束时间"20:00:00"显示为"08:30-20:00"（按手机12/24小时制）
     */
    public static String getTimeInterval(Context context, MessagePush messagePush) {
        // messagePush must not be null; null or malformed times do not fail but become 0 in
        // parseTime.
        int[] start = parseTime(messagePush.getStartTime());
        int[] end = parseTime(messagePush.getEndTime());
        return TimeUtil.getTime24(context, start[0], start[1]) + "-" + TimeUtil.getTime24(context, end[0], end[1]);
    }

    /**
     * "HH:mm:ss"或"HH:mm"转{小时, 分钟}，无法解析的部分为0
     */
    private static int[] parseTime(String time) {
        int[] hourMinute = new int[2];
        if (time != null) {
            String[] parts = time.split(":");
            // Seconds and anything after them are ignored; e.g. "8" gives {8, 0} and "ab:15" gives
            // {0, 15}.
            for (int i = 0; i < 2 && i < parts.length; i++) {
                try {
                    hourMinute[i] = Integer.parseInt(parts[i].trim());
                } catch (NumberFormatException e) {
                    hourMinute[i] = 0;
                }
            }
        }
        return hourMinute;
    }
}
