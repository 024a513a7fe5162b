/*
 * Every hook here is an empty method, so the player screen can call any of them on any popup. A
 * subclass overrides only the hooks that match what it displays, and removeMusicList receives song
 * ids.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.content.Context;
import android.widget.PopupWindow;

import com.zenlavex.homemate.model.device.music.Music;

import java.util.List;

/**
 * 音乐播放界面底部弹出框的基类：设备上报状态变化时由播放界面调用，各弹出框只处理与自己有关的部分
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    public void initModel(int model) {
    }

    public void initEffect(int effect) {
    }

    public void initSource(int source) {
    }

    public void initVoice(int voice) {
    }

    public void onRefreshSongPlayStatus(Music music) {
    }

    public void removeMusicList(List<String> musicIds) {
    }
}
