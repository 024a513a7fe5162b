/*
 * Turns lists of Music into org.json arrays, one of bare song ids and one of per-song objects for
 * a play list. Both skip null entries and return an empty array for a null list.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.model.device.music.Music;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 音乐文本的格式化：歌名的显示形式，以及发给MixPad的歌曲id列表和播放列表。
 */
public class TextFormatter {

    /**
     * 显示用的文本：null为空串，去掉首尾空白
     */
    public static String format(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * 歌曲id的数组，如["id1","id2"]；null或空列表为[]
     */
    public static JSONArray formatMusicIds(List<Music> musics) {
        JSONArray musicIds = new JSONArray();
        if (musics != null) {
            for (Music music : musics) {
                // A song without an id is left out, so the array can be shorter than the list.
                if (music != null && music.getMusicId() != null) {
                    musicIds.put(music.getMusicId());
                }
            }
        }
        return musicIds;
    }

    /**
     * 播放列表：每首歌的musicId、source、title、singer、duration
     */
    public static JSONArray formatMusics(List<Music> musics) {
        JSONArray array = new JSONArray();
        if (musics != null) {
            for (Music music : musics) {
                if (music == null) {
                    continue;
                }
                // The try wraps a single song, so a JSONException only drops and logs that song;
                // the songs before and after it are still added.
                try {
                    JSONObject json = new JSONObject();
                    json.put(Music.MUSICID, music.getMusicId());
                    json.put(Music.SOURCE, music.getSource());
                    json.put(Music.TITLE, music.getTitle());
                    json.put(Music.SINGER, music.getSinger());
                    json.put(Music.DURATION, music.getDuration());
                    // The object is added only after all five fields are put, so a partly built
                    // song never reaches the array.
                    array.put(json);
                } catch (JSONException e) {
                    MyLogger.commLog().e(e);
                }
            }
        }
        return array;
    }
}
