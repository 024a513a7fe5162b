/*
 * Single-method callback that passes one HopeCmd to whichever object sends it.
 */
package com.zenlavex.homemate.device.HopeMusic.listener;

import com.zenlavex.homemate.device.HopeMusic.Bean.HopeCmd;

/**
 * 发送音乐控制命令
 */
public interface OnCmdSendListener {

    void sendCmd(HopeCmd cmd);
}
