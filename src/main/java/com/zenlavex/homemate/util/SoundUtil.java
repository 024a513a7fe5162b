/*
 * Plays the alarm sound and vibration for push messages that count as alarms: property reports
 * with a non-zero isAlarm and camera alarms. playSound reads the notification settings from
 * MessagePushDao to choose the repeat count, the sound and whether to vibrate. It keeps the
 * Vibrator in a static field so stopVabrate can cancel it later. Both public methods are
 * synchronized on the class, so stopping cannot interleave with starting.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.os.Vibrator;

import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.model.push.InfoPushCameraAlarm;
import com.zenlavex.homemate.model.push.InfoPushMsg;

public class SoundUtil {

    private static Vibrator vibrator;

    /**
     * 当前消息是否要求有声音。
     *
     * @param infoPushMsg InfoPushMsg
     * @return 是true，否false
     */
    private static boolean isMustSound(InfoPushMsg infoPushMsg) {
        if (infoPushMsg != null && infoPushMsg instanceof InfoPushPropertyReportInfo) {
            InfoPushPropertyReportInfo infoPro = (InfoPushPropertyReportInfo) infoPushMsg;
            MyLogger.wlog().i("infoPro.getIsAlarm = " + infoPro.getIsAlarm());
            if (infoPro != null) {
                if (infoPro.getIsAlarm() != 0) {
                    return true;
                }
            }
        } else if (infoPushMsg != null && infoPushMsg instanceof InfoPushCameraAlarm) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the message was an alarm and was handled here, and true for any other
     * message, including null.
     */
    public synchronized static boolean playSound(Context mContext, InfoPushMsg infoPushMsg) {
        if (isMustSound(infoPushMsg)) {
            MessagePush voiceRepeat = new MessagePushDao().getParentsMessagePushByType(infoPushMsg.getUserId(), infoPushMsg.getFamilyId(), 22);//获取通知次数设置
            MessagePush messagePush = new MessagePushDao().getParentsMessagePushByType(infoPushMsg.getUserId(), infoPushMsg.getFamilyId(), 18);//获取声音选项设置
            // A type 22 setting with isPush 1 means an endless repeat (Integer.MAX_VALUE);
            // anything else, or no row, plays once with repeatCount 0.
            int repeatCount = 0;
            if (voiceRepeat != null && voiceRepeat.getIsPush() == 1) {
                repeatCount = Integer.MAX_VALUE;
            }
            // The sound is the type 18 isPush value when it is above 1, otherwise 2. For example,
            // isPush 3 plays sound 3, while 0, 1 or a missing row plays 2.
            SoundManager.getInstance()
                    .playDeviceArmSound((messagePush != null && messagePush.getIsPush() > 1) ? messagePush.getIsPush() : 2, repeatCount);
            MessagePush messagePushVibrate = new MessagePushDao().getParentsMessagePushByType(infoPushMsg.getUserId(), infoPushMsg.getFamilyId(), 20);//振动操作
            // Vibration is on by default. It runs when the type 20 setting is missing or its
            // isPush is 0, and only while SoundManager.isRead is true.
            if ((messagePushVibrate != null && messagePushVibrate.getIsPush() == 0) || (messagePushVibrate == null)) {
                if (SoundManager.isRead) {
                    vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    long[] pattern = {100, 400, 100, 400, 100, 400};   // 停止 开启 停止 开启
                    // Repeat index -1 vibrates the pattern once; 0 loops it from the start until
                    // cancelled, matching an endless sound.
                    vibrator.vibrate(pattern, repeatCount == 0 ? -1 : 0);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 停止震动
     */
    public synchronized static void stopVabrate() {
        if (vibrator != null)
            vibrator.cancel();
        else
            MyLogger.wulog().i("vibrator is null");
    }
}
