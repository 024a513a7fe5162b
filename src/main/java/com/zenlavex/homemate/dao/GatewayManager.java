package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Gateway;

/**
 * 主机信息查询的入口，查询交给{@link GatewayDao}。
 */
public class GatewayManager {

    private static GatewayManager ourInstance = new GatewayManager();

    private GatewayManager() {
    }

    public static GatewayManager getInstance() {
        return ourInstance;
    }

    public Gateway getGateway(String uid) {
        return GatewayDao.getInstance().selGatewayByUid(uid);
    }

    public Gateway getGatewayByUid(String uid) {
        return getGateway(uid);
    }
}
