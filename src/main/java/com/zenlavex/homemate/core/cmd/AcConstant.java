/*
 * Groups the string codes for an air conditioner's power state, run mode and fan speed; mode and
 * speed codes are three binary-digit strings, while power is one digit.
 */
package com.zenlavex.homemate.core.cmd;

/***
 * AC的常量
 */
public class AcConstant {
    /**
     * 开关
     */
    public static class Power {
        public static final String ON = "1";
        public static final String OFF = "0";
    }

    /**
     * 运行模式
     */
    public static class RunMode {
        /**
         * This AUTO uses the same "000" string as InnerWind.AUTO, so a bare code cannot tell which
         * group it came from.
         */
        public static final String AUTO = "000";//自动
        public static final String COLD = "001";//制冷
        public static final String DRY = "010";//除湿
        public static final String WIND = "011";//送风
        public static final String HOT = "100";//制热
    }

    /**
     * 风速
     */
    public static class InnerWind {
        public static final String LOW = "001";//低
        public static final String MIDDLE_LOW = "010";//中低
        public static final String MIDDLE = "011";//中
        public static final String MIDDLE_HIGH = "100";//中高
        public static final String HIGH = "101";//高
        public static final String NONE = "110";
        public static final String AUTO = "000";//自动

    }
}
