package com.zenlavex.homemate.data;

/**
 * 产品类别：查询未绑定设备时的设备类型参数
 */
public class ZenlavexProduct {
    /**
     * 查询所有类型的未绑定设备
     */
    public static final String ALL = "all";
}
