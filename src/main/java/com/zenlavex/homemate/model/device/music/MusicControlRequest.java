/*
 * Builds cmd 302 music control requests for a MixPad and sends them asynchronously. Every order
 * ends in control, which wraps the uid, the current user name, the order and an optional value
 * into one JSON command. play and the two playAll helpers only shape that value. Success and
 * failure answers both go to onControlResult, so a single override sees every outcome.
 */
package com.zenlavex.homemate.model.device.music;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制MixPad的音乐播放（cmd 302）：{uid, userName, order, value}，order为play、play_all、pause、
 * resume、next、previous、volume、mute、play_mode、seek、audio_effect、source、remove。
 * 每次控制的结果（成功或失败）都交给onControlResult。
 */
public class MusicControlRequest extends com.zenlavex.homemate.model.BaseRequest {
    public static final int CMD_MUSIC_CONTROL = 302;
    public static final String ORDER_PLAY = "play";
    public static final String ORDER_PLAY_ALL = "play_all";
    public static final String ORDER_PAUSE = "pause";
    public static final String ORDER_RESUME = "resume";
    public static final String ORDER_NEXT = "next";
    public static final String ORDER_PREVIOUS = "previous";
    public static final String ORDER_VOLUME = "volume";
    public static final String ORDER_MUTE = "mute";
    public static final String ORDER_PLAY_MODE = "play_mode";
    public static final String ORDER_SEEK = "seek";
    public static final String ORDER_AUDIO_EFFECT = "audio_effect";
    public static final String ORDER_SOURCE = "source";
    public static final String ORDER_REMOVE = "remove";
    private static final String LIST_LOCAL = "local";
    private static final String LIST_FAVORITE = "favorite";

    public MusicControlRequest() {
        // The inherited cmd is set once here, and every command built below uses the same
        // constant.
        cmd = CMD_MUSIC_CONTROL;
    }

    /**
     * 播放一首歌，musics为播放队列（TextFormatter.formatMusics）
     */
    public void play(String uid, Music music, JSONArray musics) {
        // The value has the shape {musicId, source, musicList}; a null music sends only musicList.
        JSONObject value = new JSONObject();
        try {
            if (music != null) {
                value.put(Music.MUSICID, music.getMusicId());
                value.put(Music.SOURCE, music.getSource());
            }
            // musicList is always present, as an empty array when no queue is given.
            value.put("musicList", musics != null ? musics : new JSONArray());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        control(uid, ORDER_PLAY, value);
    }

    /**
     * 从第一首开始播放MixPad上的全部本地歌曲
     */
    public void playAllLocal(String uid) {
        // For play_all the value is the plain string naming the list, not a JSON object.
        control(uid, ORDER_PLAY_ALL, LIST_LOCAL);
    }

    /**
     * 从第一首开始播放全部收藏的歌曲
     */
    public void playAllFavorite(String uid) {
        control(uid, ORDER_PLAY_ALL, LIST_FAVORITE);
    }

    /**
     * 发送一个控制命令，value可以为null
     */
    public void control(String uid, String order, Object value) {
        Command command = null;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userName", UserCache.getCurrentUserName(mContext));
            json.put("order", order);
            // A null value leaves the value key out rather than sending it empty.
            if (value != null) {
                json.put("value", value);
            }
            command = CmdManager.getCommand(mContext, json, CMD_MUSIC_CONTROL, CmdManager.NULL_SERIAL, null);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    /**
     * 控制结果，result为0时成功
     */
    public void onControlResult(BaseEvent event) {
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        onControlResult(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        // Failures reach the same callback as successes, so an override must read the event's
        // result to tell them apart.
        onControlResult(baseEvent);
    }
}
