package com.zenlavex.homemate.device.music;

import com.zenlavex.homemate.model.device.music.Music;

import java.io.Serializable;

/**
 * The song playing now and its progress in milliseconds, as the device's "current song" property
 * reports it (parsed from its JSON) or as the player screen keeps it.
 */
public class CurrentSongValue implements Serializable {
    private long progress;
    private Music music;

    public CurrentSongValue() {
    }

    public CurrentSongValue(long progress, Music music) {
        this.progress = progress;
        this.music = music;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public long getProgress() {
        return progress;
    }
}
