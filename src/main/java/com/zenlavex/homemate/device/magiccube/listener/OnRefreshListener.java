/*
 * Callbacks that refresh a remote page, from either an edited action or redownloaded IR data.
 */
package com.zenlavex.homemate.device.magiccube.listener;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.Action;

/**
 * 遥控器页面刷新：动作编辑后的动作，或重新下载的红外码
 */
public interface OnRefreshListener {

    void onRefresh(Action action);

    void onRefresh(IrData irData);
}
