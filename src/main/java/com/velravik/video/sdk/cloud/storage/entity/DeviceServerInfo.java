/*
 * Serializable bean holding a device's record server (host, port and optional path) and building
 * its http url.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import java.io.Serializable;

/**
 * 设备云录像所在的服务器
 */
public class DeviceServerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String server;
    private int port;
    private String path;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The url of the device's record server, e.g. "http://host:port/path".
     */
    public String getServerPath() {
        return "http://" + server + ":" + port + (path == null ? "" : path);
    }
}
