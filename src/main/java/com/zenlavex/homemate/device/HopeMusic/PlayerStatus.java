/*
 * Holds a player's play mode and set volume; the mode can only be read here, while the volume can
 * also be changed.
 */
package com.zenlavex.homemate.device.HopeMusic;

/**
 * 播放器当前状态：播放模式与设定音量
 */
public class PlayerStatus {

    private int model;

    private int setvol;

    public int getModel() {
        return model;
    }

    public int getSetvol() {
        return setvol;
    }

    public void setSetvol(int setvol) {
        this.setvol = setvol;
    }
}
