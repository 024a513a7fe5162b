/*
 * Holds the connection details for one camera: its record id, the device it belongs to, a url and
 * port, a type, a camera uid and login credentials. Fields are stored and returned unchanged by
 * plain accessors, with no parsing of the url and no range check on the port.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 摄像头连接信息
 */
public class CameraInfo extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String cameraInfoId;
    private String deviceId;
    private String url;
    /**
     * port and type are ints that start at 0 until set; nothing here restricts port to a valid
     * range.
     */
    private int port;
    private int type;
    private String cameraUid;
    /**
     * user and password are kept as plain Strings exactly as set.
     */
    private String user;
    private String password;

    public String getCameraInfoId() {
        return cameraInfoId;
    }

    public void setCameraInfoId(String cameraInfoId) {
        this.cameraInfoId = cameraInfoId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, credentials included, then the superclass's
        // toString.
        return "CameraInfo{" + "cameraInfoId=" + cameraInfoId + ", " + "deviceId=" + deviceId + ", " + "url=" + url + ", " + "port=" + port + ", " + "type=" + type + ", " + "cameraUid=" + cameraUid + ", " + "user=" + user + ", " + "password=" + password + "}" + super.toString();
    }
}
