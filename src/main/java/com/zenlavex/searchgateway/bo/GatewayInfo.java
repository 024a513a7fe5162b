package com.zenlavex.searchgateway.bo;

import java.io.Serializable;

/**
 * A gateway found on the local network: its uid, model, address and TCP port, and its state.
 */
public class GatewayInfo implements Serializable {
    public String uid;
    public String model;
    public String ip;
    public int port;
    public String workType;
    /**
     * 0 when the gateway answered the search.
     */
    public int state;

    @Override
    public String toString() {
        return "GatewayInfo{uid='" + uid + "', model='" + model + "', ip='" + ip + "', port=" + port
                + ", workType='" + workType + "', state=" + state + '}';
    }
}
