/*
 * Wraps a single MusicInfo together with the result code and message inherited from Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * The details of one song.
 */
public class MusicinfoResult extends Result implements Serializable {
    private MusicInfo musicInfo;

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }
}
