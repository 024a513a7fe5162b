/*
 * Describes one singer; for local music LocalMusicManager.singers sets the id and name from the
 * first song of that singer and counts the songs, while picUrl is left unset there.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * A singer in the new search answers (and in the local music lists).
 */
public class SingerNew implements Serializable {
    private String id;
    private String name;
    private String picUrl;
    /**
     * Starts at 0 and is raised by one for each song of the singer during grouping.
     */
    private int musicCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }
}
