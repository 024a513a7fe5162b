package com.zenlavex.homemate.util;

/**
 * 门锁记录的判断
 */
public class LockUtil {

    /**
     * 记录类型(value4)：5 多次验证失败，6 钥匙开锁，7 密码胁迫开锁，8 指纹胁迫开锁，9 布防时开锁，10 暴力开锁，11 卡胁迫开锁
     * (the danger problems of LockSafetyProblem). 1-4 are the ways a member opens the door.
     */
    private static final int ALARM_TYPE_MIN = 5;
    private static final int ALARM_TYPE_MAX = 11;

    /**
     * 是否告警记录
     *
     * @param authorizedId 记录中的用户编号(value2)，胁迫开锁时是被胁迫的用户；告警与否不取决于它
     * @param type         记录类型(value4)
     */
    public static boolean isAlarmRecord(int authorizedId, int type) {
        return type >= ALARM_TYPE_MIN && type <= ALARM_TYPE_MAX;
    }
}
