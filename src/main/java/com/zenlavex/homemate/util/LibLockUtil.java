/*
 * Computes the seconds left in an unlock authorization as its minutes times 60 minus the UTC
 * seconds elapsed since its start.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.AuthUnlockData;

public class LibLockUtil {

    /**
     * 计算剩余授权时间
     */
    public static int getAuthTimeLeft(AuthUnlockData authUnlockData){
        //已经经过的时间（秒）
        int second = DateUtil.getUTCTime()  - authUnlockData.getStartTime();
        //剩余时间
        int timeLeft  = authUnlockData.getTime() * 60 - second;
        // Example: time 5 with a start 120 s ago gives 300 − 120 = 180; after expiry the value is
        // negative.
        return timeLeft;
    }


}
