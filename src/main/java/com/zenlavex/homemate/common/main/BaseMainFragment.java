/*
 * Base for main-screen fragments, each of which must refresh its data for an integer reason type.
 */
package com.zenlavex.homemate.common.main;

import com.zenlavex.homemate.common.BaseFragment;

public abstract class BaseMainFragment extends BaseFragment{

    /**
     * 刷新页面数据
     * @param type 0：应用初始化数据；1：切换底部标签；2:切换账号；3:清除网关和安防数据
     */
    public abstract void onRefreshView(int type);
}
