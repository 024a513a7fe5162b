/*
 * Serializable network settings of a device: two DhcpType values (one for the address, one for
 * DNS), the IP address, netmask, gateway, two DNS servers and a port. Addresses are kept as
 * strings with no format check.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.DhcpType;
import java.io.Serializable;

/**
 * 设备的网络信息
 */
public class NetInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private DhcpType ipType;
    private String ip;
    private String netmask;
    private String gateway;
    /**
     * Separate from ipType, so DNS can be set one way while the address is set the other.
     */
    private DhcpType dnsType;
    private String dns1;
    private String dns2;
    /**
     * A plain int, and the setter applies no range check.
     */
    private int port;

    public DhcpType getIpType() {
        return ipType;
    }

    public void setIpType(DhcpType ipType) {
        this.ipType = ipType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public DhcpType getDnsType() {
        return dnsType;
    }

    public void setDnsType(DhcpType dnsType) {
        this.dnsType = dnsType;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
