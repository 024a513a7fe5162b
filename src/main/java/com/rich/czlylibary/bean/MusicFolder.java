/*
 * Groups a song list with a folder list; LocalMusicManager.queryMusicFolder fills both from one
 * media-store read, so every song's parent folder appears among the folders. It does not extend
 * Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The local music files grouped by folder.
 */
public class MusicFolder implements Serializable {
    private ArrayList<FolderNew> folders;
    private ArrayList<MusicInfo> musicInfos;

    public ArrayList<FolderNew> getFolders() {
        return folders;
    }

    public void setFolders(ArrayList<FolderNew> folders) {
        this.folders = folders;
    }

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }
}
