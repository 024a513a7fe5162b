/*
 * Integer reasons a main fragment passes when it refreshes. Values 0 to 3 match the types listed
 * for BaseMainFragment.onRefreshView, and 4 to 6 report finished loads and a deleted device.
 */
package com.zenlavex.homemate.common.main;

public class MainRefreshType {
    /**
     * 父类MainFragment为初始化
     */
    public static final int INIT = 0;
    /**
     * 父类MainFragment为选中tab
     */
    public static final int SELECT_TAG = 1;
    /**
     * 父类MainFragment为切换账号回到前台
     */
    public static final int TO_FOREGROUND = 2;
    /**
     * 父类MainFragment为清理数据
     */
    public static final int CLEAN = 3;
    /**
     * 父类MainFragment刷新数据完成
     */
    public static final int LOAD_DATA_FINISH = 4;
    /**
     * 父类MainFragment刷新数据完成 变换安防推送报警信息
     */
    public static final int LOAD_MESSAGE_SECURITY_FINISH = 5;

    /**
     * mainFragment监听到单品删除，需要重新获取安防数据
     */
    public static final int DEVICE_DELETED=6;
}
