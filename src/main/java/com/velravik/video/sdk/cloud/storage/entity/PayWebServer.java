package com.velravik.video.sdk.cloud.storage.entity;

import java.io.Serializable;

/**
 * 支付 / 管理网页所在的服务器
 */
public class PayWebServer implements Serializable {
    private static final long serialVersionUID = 1L;

    private String server;
    private int port;
    private String path;

    public PayWebServer(String server, int port, String path) {
        this.server = server;
        this.port = port;
        this.path = path;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    /**
     * The url of the given page on this server: "http://server:port" + the server's path + the
     * page path.
     */
    public String getUrlStringWithPath(String pagePath) {
        return "http://" + server + ":" + port + (path == null ? "" : path) + (pagePath == null ? "" : pagePath);
    }
}
