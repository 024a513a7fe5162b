package com.lib.smartlib.tcp;

/**
 * 长连接配置：the socket server, taken from the system properties "smartlib.tcp.host" and
 * "smartlib.tcp.port" when they are set (e.g. 127.0.0.1 for a local server).
 */
public class TcpConfig {
    public static final String HOST = "tcp.smarthome.example";
    public static final int PORT = 9108;
    public static final int READ_BUFFER_SIZE = 10240;

    public static String host() {
        String host = System.getProperty("smartlib.tcp.host");
        return host == null || host.isEmpty() ? HOST : host;
    }

    public static int port() {
        String port = System.getProperty("smartlib.tcp.port");
        return port == null || port.isEmpty() ? PORT : Integer.parseInt(port);
    }

    public static int readBufferSize() {
        return READ_BUFFER_SIZE;
    }
}
