/*
 * Declares the callback that reports a song being selected or deselected, with a flag for whether
 * it is a device song.
 */
package com.zenlavex.homemate.device.HopeMusic.listener;

import com.zenlavex.homemate.model.device.music.Song;

/**
 * @Description:这是歌曲列表选择事件接口
 */
public interface OnSelectedSongListener {
    void onSelectedSong(Song selectedSong, boolean selected, boolean deviceSong);

}
