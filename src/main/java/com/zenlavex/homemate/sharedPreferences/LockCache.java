/*
 * Stores two values per user name in ViHome_SPF: an unlock retry count and a lock time supplied by
 * the caller. The count getter seeds 5 for a user with no stored count, so the first read returns
 * 5. The time getter returns 0 when none was saved.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 门锁
 */
public class LockCache {
    private static final String LOCK = "lock";

    private static final String CURRENT_TIME = "current_time";
    /***
     * 保存失败重试次数
     * @param context
     * @param userName
     * @param unlocktimes
     */
    public static void saveUnLockTimes(Context context, String userName, int unlocktimes) {
        // A negative count, a null context or an empty user name is ignored and nothing is
        // written, so this method can never store a count below 0.
        if (context != null && !StringUtil.isEmpty(userName) && unlocktimes >= 0) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(userName + LOCK, unlocktimes);
            editor.commit();
        }
    }
    /***
     *
     * @param context
     * @param userName
     * @return
     */
    public static int getUnLockTimes(Context context, String userName) {
        int unLockTimes = 0;
        if (context != null && !StringUtil.isEmpty(userName)) {
            boolean isSetMax = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).contains(userName + LOCK);
            if (!isSetMax) {
                saveUnLockTimes(context, userName, 5);
            }
            // After the seed above the key is present, so a first-time user reads 5 rather than
            // this 0 default.
            unLockTimes = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getInt(userName + LOCK, 0);

        }
        return unLockTimes;

    }

    /***
     * 记录当前时间
     * @param context
     * @param userName
     * @param locktime
     */
    public static void saveLockTime(Context context, String userName, long locktime) {
        // The stored value is the caller's locktime as given, not the current clock; negative
        // values are dropped without writing.
        if (context != null && !StringUtil.isEmpty(userName) && locktime >= 0) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            //现在的时间
            editor.putLong(userName + CURRENT_TIME, locktime);
            editor.commit();
        }

    }

    /***
     * 密码最后锁定的时间
     * @param context
     * @param userName
     * @return
     */
    public static long getLockTime(Context context, String userName) {
        // 0 is returned for a null context or empty user name and also for a user with no saved
        // lock time, so callers cannot tell these cases apart.
        long lockTime = 0;
        if (context != null && !StringUtil.isEmpty(userName)) {
            //上次停留时间
            lockTime = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getLong(userName + CURRENT_TIME, 0);
            MyLogger.jLog().d("lock time=" + lockTime);
        }
        return lockTime;

    }
}
