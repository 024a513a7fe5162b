/*
 * Groups integer Handler-style message codes with delay values. DELAY_REFRESH_DATA, GET_AD_INFO
 * and CHECK_UNBIND_DEVICE appear in both nested classes under the same names.
 */
package com.zenlavex.homemate.common.main;

public class MainConstant {

    public class MsgWhat {
        /**
         * 检查app升级
         */
        public static final int CHECK_APP_UPGRADE = 1;
        /**
         * 延迟刷新
         */
        public static final int DELAY_REFRESH_DATA = 2;
        /**
         * 获取广告信息
         */
        public static final int GET_AD_INFO = 3;
        /**
         * 检查网关绑定状态
         */
        public static final int CHECK_UNBIND_DEVICE = 4;
        /**
         * 隐藏进度条
         */
        public static final int DISMISS_SEARCH_HUB_DIALOG = 5;

    }

    /**
     * Values are paired by name with the MsgWhat codes; CHECK_APP_UPGRADE and
     * DISMISS_SEARCH_HUB_DIALOG have no matching delay.
     */
    public class MsgDelayTime{
        /**
         * 延迟刷新
         */
        public static final int DELAY_REFRESH_DATA = 200;
        /**
         * 获取广告信息
         */
        public static final int GET_AD_INFO = 1500;
        /**
         * 检查网关绑定状态
         */
        public static final int CHECK_UNBIND_DEVICE = 800;
    }
}
