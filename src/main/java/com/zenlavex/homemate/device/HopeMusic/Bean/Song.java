/*
 * Adds a song Id to the play-state fields inherited from DevicePlayState.
 */
package com.zenlavex.homemate.device.HopeMusic.Bean;

import cn.nbhope.smarthomelib.app.enity.DevicePlayState;

/**
 * HOPE云端歌单中的一首歌：设备播放状态的字段加上歌曲Id；也用作发给设备的控制参数
 */
public class Song extends DevicePlayState {

    private String Id;

    public String getId() {
        return Id;
    }
}
