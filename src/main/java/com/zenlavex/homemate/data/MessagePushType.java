/*
 * Int codes for kinds of push message and reminder setting, which per the field comments are
 * mostly timer, voice and vibration reminders. Each value from 0 to 23 appears at most once. 13,
 * 14 and 16 have no constant, and the declarations are out of numeric order, with 17 before 15 and
 * 20 before 19.
 */
package com.zenlavex.homemate.data;

/**
 * 消息推送类型
 */

public class MessagePushType {
    public static final int All_TIMER_TYPE = 0;// 所有定时
    public static final int SINGLE_TIMER_TYPE = 1;//单个定时提醒
    public static final int ALL_SENSOR_TYPE = 2;

    public static final int SINGLE_SENSOR_TYPE = 3;

    public static final int DEVICE_SMART_LOCK = 4;//智能锁模式切换语音提醒

    public static final int DEVICE_LOCK_REMIND = 5;//锁定语音提醒

    public static final int DEVICE_LOCKED_REMIND = 6;//解锁语音提醒

    public static final int DEVICE_LOCK_OPEN_REMIND = 7;//开锁语音提醒

    public static final int DISTRIBUTION_BOX_REMIND = 8;//配电箱语音提醒

    public static final int CO_OR_FORMALIN_REMIND = 9;//CO或甲醛语音提醒

    public static final int DEVICE_ALLONE_STB_REMIND = 10;//全一电信语音提醒

    /**
     * All_ENERGY_REMIND_TYPE (11) and SINGLE_ENERGY_REMIND_TYPE (12) pair as all-then-single, like
     * the timer codes 0 and 1 and the sensor codes 2 and 3.
     */
    public static final int All_ENERGY_REMIND_TYPE = 11;//所有用电语音提醒

    public static final int SINGLE_ENERGY_REMIND_TYPE = 12;//单个用电提醒

    public static final int XIAOOU_PUSH_REMINDER = 17;//小欧音箱警报类推送声音控制

    public static final int SECURITY_TIMING_REMINDER = 15;//撤布防定时提醒

    public static final int DEVICE_ARM_VOICE_SET = 18;//安防布防撤防语音提醒

    public static final int DEVICE_ARM_VIBRATION_SET = 20;//安防布防撤防震动提醒

    public static final int ARM_DISARM_VOICE_SET = 19;//安防布撤防语音播放

    public static final int DRINK_WATER_REMIND_TYPE = 21;//喝水提醒

    public static final int SECURITY_VOICE_REPEAT = 22;//告警声音重复间隔

    public static final int T1_MAGENTIC_DETECT = 23;//T1磁检报警

}
