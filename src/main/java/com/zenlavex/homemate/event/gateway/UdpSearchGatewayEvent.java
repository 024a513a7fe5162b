/*
 * Describes a hub found by a UDP search: besides the base cmd, serial, uid and result it keeps a
 * service port and a work type string, both set in the constructor and replaceable through
 * setters.
 */
package com.zenlavex.homemate.event.gateway;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * UDP搜索到的主机
 */
public class UdpSearchGatewayEvent extends BaseEvent {

    private int servicePort;
    private String workType;

    /**
     * Arguments start with uid, port and work type and end with cmd, serial and result, an order
     * unlike the other events here.
     */
    public UdpSearchGatewayEvent(String uid, int servicePort, String workType, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
        this.servicePort = servicePort;
        this.workType = workType;
    }

    public int getServicePort() {
        return servicePort;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    @Override
    public String toString() {
        return "UdpSearchGatewayEvent{" + "servicePort=" + servicePort + ", " + "workType=" + workType + "}" + super.toString();
    }
}
