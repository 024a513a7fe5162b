/*
 * Lists integer codes for lock pop-up dialog types. The codes are not consecutive, so they must be
 * compared one by one rather than as a range.
 */
package com.zenlavex.homemate.device.lock;

/**
 * 锁弹框类型定义
 */
public class LockType {
    public static final int LOCK_PRYOPEN = 12;
    public static final int FINGERPRINT_ERROR = 15;
    public static final int UNLOCK_ELECTRICITY_LOCK_BY_KEY = 19;//电机锁关锁模式， 需要使用钥匙打开
    public static final int NO_AUTH_ON_PROTECT = 20;//有未授权尝试打开锁
    public static final int PASSWORD_ERROR = 6;//密码错误
}
