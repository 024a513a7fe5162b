/*
 * Plain holder for an album's id, name, singer, picture and song count. Its setters store values
 * without checks, and any field never set stays null, or 0 for the count.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * An album in the new search answers.
 */
public class AlbumNew implements Serializable {
    /**
     * Kept as text, not as a number.
     */
    private String id;
    private String name;
    private String singerName;
    private String picUrl;
    /**
     * Stays 0 when never set.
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

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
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
