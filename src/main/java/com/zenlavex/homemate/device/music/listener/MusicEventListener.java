/*
 * Single-method callback through which music service events arrive as BaseEvent objects.
 */
package com.zenlavex.homemate.device.music.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 音乐服务的事件（开通、授权等结果）
 */
public interface MusicEventListener {

    void onMusicEvent(BaseEvent event);
}
