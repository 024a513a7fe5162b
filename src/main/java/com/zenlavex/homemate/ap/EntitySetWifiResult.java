/*
 * Reply to the set-Wi-Fi command; result has no getter, so apart from deserialization it is seen
 * only through toString.
 */
package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * 设置设备要连接的wifi的结果（设置wifi命令的回复），result见ApConstant.RESULT_SUCCESS
 */
public class EntitySetWifiResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int result;

    @Override
    public String toString() {
        return "EntitySetWifiResult{result=" + result + '}';
    }
}
