/*
 * Plain holder for a found host: three public fields that callers set directly with no checks,
 * plus a toString that prints all three.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 搜索到的主机：uid、型号和绑定状态(0为未查询)
 */
public class GatewayBindInfo implements Serializable {

    public String uid;
    public String model;
    public int state;

    @Override
    public String toString() {
        return "GatewayBindInfo{" + "uid=" + uid + ", model=" + model + ", state=" + state + "}";
    }
}
