/*
 * Holds one page of a song list together with the total song count.
 */
package com.zenlavex.homemate.device.HopeMusic.Bean;

import java.util.ArrayList;

/**
 * HOPE云端返回的一页设备歌单：歌曲总数与本页歌曲
 */
public class DeviceSongBean {

    private int Total;

    private ArrayList<Song> SongList;

    public int getTotal() {
        return Total;
    }

    public ArrayList<Song> getSongList() {
        // Never returns null: a missing list is replaced by an empty one, which is kept for later
        // calls.
        if (SongList == null) {
            SongList = new ArrayList<>();
        }
        return SongList;
    }
}
