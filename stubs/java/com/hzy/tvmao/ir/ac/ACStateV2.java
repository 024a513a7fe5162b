// Stand-in for the Kookong IR SDK (com.hzy.tvmao, not served by Maven Central):
// the state of an air conditioner remote (power, mode, temperature, wind speed, up-down wind).
package com.hzy.tvmao.ir.ac;

import java.io.Serializable;

public class ACStateV2 implements Serializable {
    /** 0 = on, 1 = off (as the callers read getPowerState() == 1 as "off"). */
    public int powerState = 1;
    /** 0 cool, 1 heat, 2 auto, 3 fan, 4 dry. */
    public int modelType = 0;
    public int temp = 26;
    /** 0 auto, 1 low, 2 middle, 3 high. */
    public int windSpeed = 0;
    /** 0 = swinging, 1 = fixed. */
    public int udDirect = 0;

    public enum UDWindDirectKey {
        UDDIRECT_KEY_SWING,
        UDDIRECT_KEY_FIX
    }

    public enum UDWindDirectType {
        UDDIRECT_ONLY_SWING,
        UDDIRECT_ONLY_FIX,
        UDDIRECT_FULL
    }
}
