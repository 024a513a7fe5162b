/*
 * Callbacks for a host screen: start or cancel a waiting animation, and switch between normal and
 * edit mode.
 */
package com.zenlavex.homemate.scenelinkage;

public interface SceneLinkageOperaListener {

    /**
     * 开启等待动画
     */
    public void startProgressLoad();

    /**
     * 取消等待动画
     */
    public void canelProgressLoad();
    /**
     * 刷新界面的普通模式和编辑模式
     *
     * @param currentRefreshModel 当前刷新模式（普通模式或编辑模式）
     */
    public void editModelCallBack(int currentRefreshModel);
}
