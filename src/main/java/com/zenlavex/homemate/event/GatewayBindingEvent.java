/*
 * Carries what a gateway bind returns: the gateway, the user-gateway bind, a device and its
 * linkage outputs. The uid goes to BaseEvent's constructor in the order cmd, serial, uid, result.
 * All four payload values are stored by reference, and there are no setters.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.UserGatewayBind;

import java.util.List;

public class GatewayBindingEvent extends BaseEvent {
    private String uid;
    private Gateway gateway;
    private UserGatewayBind userGatewayBind;
    private Device device;
    private List<LinkageOutput> linkageOutputs;

    public GatewayBindingEvent(int cmd, long serial, int result, String uid,
                               Gateway gateway, UserGatewayBind userGatewayBind,
                               Device device, List<LinkageOutput> linkageOutputs) {
        super(cmd, serial, uid, result);
        this.gateway = gateway;
        this.userGatewayBind = userGatewayBind;
        this.device = device;
        this.linkageOutputs = linkageOutputs;
    }

    public Gateway getGateway() {
        return gateway;
    }

    public UserGatewayBind getUserGatewayBind() {
        return userGatewayBind;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Returns whatever list the caller passed in; no empty default is substituted, so this may be
     * null.
     */
    public List<LinkageOutput> getLinkageOutputs() {
        return linkageOutputs;
    }
}
