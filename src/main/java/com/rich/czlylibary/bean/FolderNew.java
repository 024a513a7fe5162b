/*
 * Describes one folder of local songs: LocalMusicManager.folders fills it with the folder's
 * absolute path as both id and path, the path's last part as name, and the number of songs found
 * there.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * A folder holding local music files.
 */
public class FolderNew implements Serializable {
    private String id;
    private String name;
    private String path;
    /**
     * Starts at 0 and is raised by one for each song grouped into the folder.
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }
}
