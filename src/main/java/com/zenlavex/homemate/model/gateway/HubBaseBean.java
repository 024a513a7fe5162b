/*
 * Serializable holder for a hub found while adding: its uid and model, plus its LAN address in ip
 * and port. Fields are only set and read, and toString leaves out ip and port.
 */
package com.zenlavex.homemate.model.gateway;

import java.io.Serializable;

/**
 * A hub found for adding: its uid and model.
 */
public class HubBaseBean implements Serializable {
    private String uid;
    private String model;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "HubBaseBean{" + "uid=" + uid + ", " + "model=" + model + "}";
    }

    /**
     * 主机在局域网里的ip和端口
     */
    private String ip;
    /**
     * Stays 0 until setPort is called.
     */
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
