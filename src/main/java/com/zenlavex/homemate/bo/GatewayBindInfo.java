package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 主机绑定信息
 */
public class GatewayBindInfo implements Serializable {


    @Override
    public String toString() {
        return "GatewayBindInfo{" + "" + "}";
    }
}
