/*
 * Lengthens a timeout in milliseconds according to NetUtil.judgeNet: types 2 and 5 add 1000 ms and
 * type 4 adds 3000 ms, so 5000 with type 4 returns 8000; any other type or a null context leaves
 * it unchanged.
 */
package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.util.NetUtil;

public class TimeoutManager {
    public static int getTimeout(Context context, int time) {
        if (context != null) {
            int netType;
            netType = NetUtil.judgeNet(context);
            switch (netType) {
                case 2:
                    time += 1 * 1000;
                    break;

                case 4:
                    time += 3 * 1000;
                    break;

                case 5:
                    time += 1 * 1000;
                    break;

                default:
                    break;
            }
        }
        
        return time;
    }
}
