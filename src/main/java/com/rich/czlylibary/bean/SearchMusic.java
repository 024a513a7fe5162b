/*
 * Pairs a list of found songs, held in the field named musics, with a separate total count beside
 * Result's code and message; the total is not derived from the list.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Songs found by a key (2.0 search).
 */
public class SearchMusic extends Result implements Serializable {
    private ArrayList<MusicInfo> musics;
    private int total;

    public ArrayList<MusicInfo> getMusics() {
        return musics;
    }

    public void setMusics(ArrayList<MusicInfo> musics) {
        this.musics = musics;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
