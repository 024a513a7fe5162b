/*
 * Holds program-wide settings as static fields. The final flags and strings are copied into
 * readers at compile time, the mutable mode flags are read at run time, the version strings are in
 * dotted form, and a nested class holds the SDK mode codes.
 */
package com.zenlavex.homemate.data;

/**
 * 包含大多数的各种功能配置和全局配置
 */
public class Conf {
    /** 测试模式 */
    public static final boolean TEST_DEBUG = false;

    /*******测试服务器截单设置*********/
    /**
     * 开发环境 可以输入ip
     */
    public static final String SERVER_LOAD = "";

    /**
     * 所有的联网设备在线
     */
    public static final boolean VER_ALL_DEVICE_ONLINE = true;

    /**
     * compatX86Cpu is mutable and starts false; readers see its current value rather than a copy
     * fixed at compile time.
     */
    public static boolean compatX86Cpu = false;


    /**
     * VIHOME 场景绑定最大个数
     **/
    public static final int SCENE_BIND_GOOD_COUNT = 40;
    /**
     * 版本配置，开发，测试
     */
    public static boolean MODE_DEVELOP = false;
    public static boolean MODE_TESTING = false;

    /**
     * Computed once when Conf is initialized, from the two flags above as they stand then (both
     * false, so true). Assigning MODE_DEVELOP or MODE_TESTING later, even as the first touch of
     * Conf, runs this initializer first, so MODE_RELEASE keeps its old value unless it is set
     * itself.
     */
    public static boolean MODE_RELEASE = !MODE_DEVELOP
            && !MODE_TESTING;
    public static boolean COLLECTION_LOG = false;//关闭模块打印

    public static boolean MODE_DEBUG_INTERFACE = false;

    /**
     * 产品版本
     */
    public static class ProductVersion {

        /**
         * 版本号转化成的代码
         */
        public static final int VER_CODE_FAMILYS_HUBS = 23000300;

        /**
         * 当前版本号
         * 当前的版本号，大版本号，中版号，小版本号
         */
        public static final String VER_CURRENT = "3.3.0";

        /**
         * 权限版本号
         */
        public static final String VER_AUTHORITY = "2.5.0";

        public static final String VER_FAMILYS_HUBS = "2.3.0";

        /**
         * 工厂版本号
         */
        public static final String VER_OEM_FACTORY = "2.4.0";

        /**
         * 语音控制版本号
         */
        public static final String VER_VOICE = "3.0.0";

        /**
         * 语音控制升级到v2，同时配电箱增加URF电表上报
         */
        public static final String VER_VOICE_V2_AND_NEW_DISTRIBUTIONBOX = "3.3.0";
    }

    public static class SDK {
        /**
         * 普通模式
         */
        public static final int COMMON = 0;
        /**
         * 新大陆模式
         */
        public static final int NEWLAND = 1;
    }


}
