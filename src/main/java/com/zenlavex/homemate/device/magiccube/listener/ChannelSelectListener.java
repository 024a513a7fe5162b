/*
 * Callback that receives the channel-change action when a channel is chosen.
 */
package com.zenlavex.homemate.device.magiccube.listener;

import com.zenlavex.homemate.bo.Action;

/**
 * 选中频道时给出换台的动作
 */
public interface ChannelSelectListener {

    void onActionSelected(Action action);
}
