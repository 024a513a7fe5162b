package com.zenlavex.homemate.socket;

/**
 * socket配置
 */
public class SocketConfig {

    /**
     * 连接网关的超时时间
     */
    public static final int TIMEOUT_CONNECT_GATEWAY = 3000;

    /**
     * 连接Orvio服务器的超时时间
     */
    public static final int TIMEOUT_CONNECT_SERVER = 4000;


    /**
     * HttpDns域名解析超时时间
     */
    public static final long TIMEOUT_DNS=6000;

}
