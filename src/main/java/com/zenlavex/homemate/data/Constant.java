package com.zenlavex.homemate.data;

/**
 * 应用来源与SDK模式。OEM在使用前通过UserApi.init修改SOURCE和SDK。
 */
public class Constant {

    /**
     * 应用来源，请求服务器时带上；默认是主应用
     */
    public static String SOURCE = "ZhiJia365";

    /**
     * 0：使用socket的完整应用；1：只走http的SDK模式
     */
    public static int SDK = 0;

    /**
     * 萤石开放平台的appKey
     */
    public static final String EZ_APP_KEY = "";
}
