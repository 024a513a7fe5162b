/*
 * Decodes a BLE lock's status report: bit fields of value2 become the door, bolt and anti-lock
 * states, and value4 becomes a battery level from 0 to 3.
 */
package com.zenlavex.homemate.ble.status;

import com.zenlavex.homemate.ble.utils.BleLockUtils;
import com.zenlavex.homemate.util.MathUtil;

/**
 * 解析蓝牙门锁上报的状态：value2的各个位（门、锁舌、反锁），value4的电量。
 * 位的序号同MathUtil.getIntByBinaryString：[30,32)是最低两位。
 */
public class BleStatusParser {

    /**
     * 门的状态，value2的[30,32)位
     *
     * @return 1:门开 其他:门关
     */
    public static int getDoorState(int value2) {
        return BleLockUtils.getLockStatus(value2);
    }

    /**
     * 锁舌的状态，value2的[27,28)位
     *
     * @return 1:锁舌已锁住 0:未锁
     */
    public static int getLockedState(int value2) {
        // Reads the single bit [27,28) directly, while the door and anti-lock states go through
        // BleLockUtils.
        return MathUtil.getIntByBinaryString(27, 28, value2);
    }

    /**
     * 反锁的状态，value2的[29,30)位
     *
     * @return 1:已反锁 0:未反锁
     */
    public static int getAntiLockState(int value2) {
        return BleLockUtils.getReverseLockStatus(value2);
    }

    /**
     * 电量等级：0 没电，1 低于20%，2 不超过50%，3 超过50%
     */
    public static int getBatteryLevel(int value4) {
        // Thresholds, traced: 0 or less gives 0, 19 gives 1, 20 and 50 give 2, 51 gives 3.
        if (value4 <= 0) {
            return 0;
        }
        if (value4 < 20) {
            return 1;
        }
        return value4 <= 50 ? 2 : 3;
    }
}
