package com.zenlavex.homemate.data;

/**
 * 应用来源相关的取值，都取自{@link Constant#SOURCE}
 */
public class DataConstants {

    /**
     * 当前的OEM来源
     */
    public static String currentOem = Constant.SOURCE;

    /**
     * 品牌，主应用为"ZhiJia365"
     */
    public static final String BRAND = Constant.SOURCE;

    /**
     * 查询升级信息时的访问渠道
     */
    public static final String UPGRADE_SOURCE = Constant.SOURCE;

    /**
     * 产品类型的级别：可添加的产品（第二级，viewUrl为添加设备的scheme）
     */
    public static final int PRODUCT_TYPE_CATEGORY = 2;
}
