/*
 * Integer codes for binding action kinds, each defined as the one before plus one, so TIMING is 0
 * and BIND_AUTOMATIC is 9. Adding a constant in the middle shifts every value after it. Two static
 * checks classify a code by whether it is TIMING or COUNTDOWN.
 */
package com.zenlavex.homemate.data;

public class BindActionType {

    /**
     * 指定时间点.
     */
    public static final int TIMING = 0;
    /**
     * 倒计时
     */
    public static final int COUNTDOWN = TIMING + 1;
    /**
     * 场景
     */
    public static final int SCENE = COUNTDOWN + 1;
    /**
     * 联动
     */
    public static final int LINKAGE = SCENE + 1;
    /**
     * 魔法遥控器
     */
    public static final int REMOTE = LINKAGE + 1;
    /**
     * 普通设备
     */
    public static final int COMMON = REMOTE + 1;
    /**
     * 设置小窗口
     */
    public static final int SET_WIDGET = COMMON + 1;

    /**
     * 安防
     */
    public static final int BIND_SECURITY = SET_WIDGET + 1;

    /**
     * 音乐
     */
    public static final int BIND_MUSIC = BIND_SECURITY + 1;
    /**
     * 自动触发
     */
    public static final int BIND_AUTOMATIC = BIND_MUSIC + 1;

    /**
     * 最大绑定数量(16)
     */
    public static final int MAX_BIND_COUNT = 16;

    /**
     * 判断操作类型是否相反.<br/>
     *
     * @param actionType 操作类型.
     * @return {@code true}操作类型是相反.{@code false}操作类型不相反
     */
    public static boolean isOppositeAction(int actionType) {
        // True only for codes 0 and 1.
        return actionType == BindActionType.TIMING || actionType == BindActionType.COUNTDOWN;
    }

    /**
     * 指定操作类型是否支持切换.<br/>
     *
     * @param actionType 操作类型.
     * @return {@code true}支持切换.{@code false}不支持切换.
     */
    public static boolean isSupportToggle(int actionType) {
        // The exact complement of isOppositeAction, so any other value, including one outside 0 to
        // 9, returns true.
        return actionType != TIMING && actionType != COUNTDOWN;
    }
}
