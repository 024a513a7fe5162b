/*
 * Pairs a list of MusicSheetInfo entries with a total count on top of Result's code and message;
 * the total is a separate field, not computed from the list.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The custom lists of the other music service.
 */
public class QnxCutstomSheetResult extends Result implements Serializable {
    private ArrayList<MusicSheetInfo> musicSheets;
    private int total;

    public ArrayList<MusicSheetInfo> getMusicSheets() {
        return musicSheets;
    }

    public void setMusicSheets(ArrayList<MusicSheetInfo> musicSheets) {
        this.musicSheets = musicSheets;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
