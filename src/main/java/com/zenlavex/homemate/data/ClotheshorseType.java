package com.zenlavex.homemate.data;

/**
 * 晾衣架的类型（按型号区分）
 */
public class ClotheshorseType {
    /**
     * 奥科
     */
    public static final int AO_KE = 0;
    /**
     * 晾霸
     */
    public static final int LIANG_BA = 1;
    /**
     * 欧嘉，上报的最高、最低位置与其他晾衣架相反
     */
    public static final int OU_JIA = 2;
}
