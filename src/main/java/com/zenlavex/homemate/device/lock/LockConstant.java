/*
 * Holds the integer codes and the help URL template used for lock state, battery level, door
 * state, unlock mode, authorization and event reports. The constants are grouped by a name prefix,
 * and different groups reuse the same small values such as 0, 1 and 2. A raw number therefore
 * means something only when it is read alongside the field it came from.
 */
package com.zenlavex.homemate.device.lock;

public class LockConstant {
    /**
     * A format template: String.format fills the single %s with a language code, giving one help
     * page per language.
     */
    public static final String URL_LOCK_HELP = "http://help.example/html/access/help_lock.html?lang=%s";

    /**
     * 锁的状态：未全锁。
     */
    public static final int LOCK_STATUS_NOT_FULLY_LOCKED = 0;

    /**
     * 锁的状态：已锁。
     */
    public static final int LOCK_STATUS_LOCKED = 1;

    /**
     * 锁的状态：未锁。
     */
    public static final int LOCK_STATUS_NOT_LOCKED = 2;

    /**
     * 锁的电池状态：低电量。
     */
    public static final int LOCK_BATTERY_STATUS_LOW = 0;

    /**
     * 锁的电池状态：中电量。
     */
    public static final int LOCK_BATTERY_STATUS_MIDDLE = 1;

    /**
     * 锁的电池状态：高电量。
     */
    public static final int LOCK_BATTERY_STATUS_HIGH = 2;

    /**
     * 锁的状态：未反锁。
     */
    public static final int LOCK_STATUS_NOT_REVERSE = 0;

    /**
     * 锁的状态：已反锁。
     */
    public static final int LOCK_STATUS_REVERSED = 1;

    /**
     * 锁的防误操作模式：关。
     */
    public static final int LOCK_PROTECT_MODE_DISABLE = 0;

    /**
     * 锁的防误操作模式：开。
     */
    public static final int LOCK_PROTECT_MODE_ENABLE = 1;

    /**
     * 门的状态：未关门（开门了）。
     */
    public static final int DOOR_STATUS_OPEN = 0;

    /**
     * 门的状态：已关门
     */
    public static final int DOOR_STATUS_CLOSE = 1;

    /**
     * 开锁模式：普通开锁
     */
    public static final int UNLOCK_MODE_COMMON = 0;

    /**
     * 开锁模式：权限开锁
     */
    public static final int UNLOCK_MODE_AUTH_PASSWORD = 1;

    /**
     * 开锁模式：胁迫开锁（防劫持）
     */
    public static final int UNLOCK_MODE_COERCION = 2;

    /**
     * This value lies outside both the door user range 1 to 25 and the temporary user range 26 to
     * 30, so it cannot be mistaken for an ordinary user ID.
     */
    public static final int ALARM_AUTHORITED_ID = 65535;

    /**
     * 开锁授权状态：正常
     */
    public static final transient int AUTHORIZE_STATUS_NORMAL = 0;

    /**
     * 开锁授权状态：超期
     */
    public static final transient int AUTHORIZE_STATUS_OVERDUE = 1;

    /**
     * 开锁授权状态：超过最大使用次数
     */
    public static final transient int AUTHORIZE_STATUS_EXCEEDED_MAXIMUM = 2;

    /**
     * 开锁授权状态：手动取消
     */
    public static final transient int AUTHORIZE_STATUS_MANUAL_CANCELED = 3;

    /**
     * 开锁类型为指纹。
     */
    public static final int UNLOCK_TYPE_FINGERPRINT = 0;

    /**
     * 开锁类型为密码。
     */
    public static final int UNLOCK_TYPE_PASSWORD = 1;

    /**
     * 开锁类型为卡。
     */
    public static final int UNLOCK_TYPE_CARD = 2;

    /**
     * 门用户ID范围：1~25。
     */
    public static final int DOOR_USER_ID_MIN = 1;
    /**
     * The bounds are inclusive, so door users take 25 IDs (1 through 25).
     */
    public static final int DOOR_USER_ID_MAX = 25;

    /**
     * 临时用户ID范围：26~30。
     */
    public static final int TEMPORARY_USER_ID_MIN = 26;
    /**
     * The bounds are inclusive, giving 5 temporary IDs that start right after DOOR_USER_ID_MAX.
     */
    public static final int TEMPORARY_USER_ID_MAX = 30;

    /**
     * These three flags, 10, 11 and 12, have the same values as LOCK_EVENT_REPORT_ALARM,
     * LOCK_EVENT_REPORT_ADDED_AUTHORIZED and LOCK_EVENT_REPORT_CANCELED_AUTHORIZED, so a received
     * value matches one of each pair.
     */
    public static final int REPORT_FLAG_RESET = 10;
    public static final int REPORT_FLAG_AUTH_ARRIVED = 11;
    public static final int REPORT_FLAG_AUTH_CANCELED = 12;



    /**
     * 授权码有效时间：1小时有效。
     */
    public static final int AUTH_VALIDITY_1_HOUR = 1;

    /**
     * 授权码有效时间：4小时有效。
     */
    public static final int AUTH_VALIDITY_4_HOUR = 4;

    /**
     * 授权码有效时间：8小时有效。
     */
    public static final int AUTH_VALIDITY_8_HOUR = 8;

    /**
     * 授权码有效时间：24小时有效。
     */
    public static final int AUTH_VALIDITY_24_HOUR = 24;

    /**
     * 授权码使用模式：多次使用。
     */
    public static final int AUTH_MODE_REPEATEDLY = 0;

    /**
     * 授权码使用模式：一次性使用。
     */
    public static final int AUTH_MODE_ONCE = 1;

    /**
     * 锁事件上报：报警。
     */
    public static final int LOCK_EVENT_REPORT_ALARM = 10;

    /**
     * 锁事件上报：已授权。
     */
    public static final int LOCK_EVENT_REPORT_ADDED_AUTHORIZED = 11;

    /**
     * 锁事件上报：取消授权。
     */
    public static final int LOCK_EVENT_REPORT_CANCELED_AUTHORIZED = 12;
}
