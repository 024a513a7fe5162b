/*
 * Pairs a list of songs with a separate total, on top of Result's code and message; total is set
 * on its own and is not derived from the list's size.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The songs of a reworked sheet.
 */
public class MiguSheetMusicInfo extends Result implements Serializable {
    private ArrayList<MusicInfo> musicInfos;
    private int total;

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
