/*
 * Groups the songs, singers, albums and folders found in local music, each as its own list. Each
 * setter keeps the list it is given, and each getter returns that same list. Changes made through
 * either are therefore seen by the holder, and any list may be null.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All local music: the songs with their singers, albums and folders.
 */
public class AllInfoFromLocalMusicData implements Serializable {
    private ArrayList<MusicInfo> musicInfos;
    private ArrayList<SingerNew> singers;
    private ArrayList<AlbumNew> albums;
    private ArrayList<FolderNew> folders;

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public ArrayList<SingerNew> getSingers() {
        return singers;
    }

    public void setSingers(ArrayList<SingerNew> singers) {
        this.singers = singers;
    }

    public ArrayList<AlbumNew> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<AlbumNew> albums) {
        this.albums = albums;
    }

    public ArrayList<FolderNew> getFolders() {
        return folders;
    }

    public void setFolders(ArrayList<FolderNew> folders) {
        this.folders = folders;
    }
}
