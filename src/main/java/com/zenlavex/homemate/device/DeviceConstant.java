/*
 * Integer codes for curtain actions, grouped in a nested class: control by percentage, open, or
 * close.
 */
package com.zenlavex.homemate.device;

public class DeviceConstant {

    /**
     * 窗帘的操作类型
     */
    public class CurtainActionType {
        /**
         * 通过百分比控制
         */
        public static final int PRECENT = 0;
        /**
         * 打开
         */
        public static final int OPEN = 1;

        /**
         * 关闭
         */
        public static final int CLOSE = 2;
    }

}
