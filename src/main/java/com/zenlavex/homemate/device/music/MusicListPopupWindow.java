/*
 * Shows a popup with the current play mode and a most-recent-first list of played songs. The
 * constructor builds the view, sets the starting mode and adds the current song.
 * onRefreshSongPlayStatus moves each newly played song to the top, and removeMusicList drops songs
 * the device deleted; each change rebuilds the adapter's strings from mMusics. Tapping the mode
 * label advances the mode, updates the label at once and hands a "changeMode" command with the new
 * mode to the listener.
 */
package com.zenlavex.homemate.device.music;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.HopeMusic.Bean.HopeCmd;
import com.zenlavex.homemate.device.HopeMusic.listener.OnCmdSendListener;
import com.zenlavex.homemate.device.HopeMusic.widget.BasePopupWindow;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.user.mixpadmanager.music.MixPadMusicController;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 播放界面的播放列表弹出框：显示播放模式（点击切换到下一个模式，以"changeMode"命令交给播放界面）
 * 和播放过的歌曲，正在播放的歌曲排在最前；设备删除的歌曲移出列表。
 */
public class MusicListPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private final OnCmdSendListener mCmdSendListener;
    private final TextView mModeView;
    private final ArrayAdapter<String> mAdapter;
    /**
     * Songs in display order, newest first; every entry has a non-null id because only such songs
     * are added, which removeById relies on when it calls equals.
     */
    private final List<Music> mMusics = new ArrayList<>();
    /**
     * Raw mode last shown or chosen; it is kept even when the label falls back to list loop.
     */
    private int mPlayMode;

    public MusicListPopupWindow(Activity activity, OnCmdSendListener cmdSendListener, Device device, Object playMode,
                                Music currentMusic) {
        super(activity);
        mCmdSendListener = cmdSendListener;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_music_list, null);
        mModeView = (TextView) view.findViewById(R.id.tv_play_mode);
        mModeView.setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.lv_music);
        mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Anything that is not an Integer, null included, starts in random mode.
        initModel(playMode instanceof Integer ? (Integer) playMode : MixPadMusicController.PLAY_MODE_RANDOM);
        onRefreshSongPlayStatus(currentMusic);
    }

    @Override
    public void initModel(int model) {
        mPlayMode = model;
        int text;
        switch (model) {
            case MixPadMusicController.PLAY_MODE_RANDOM:
                text = R.string.music_play_mode_random;
                break;
            case MixPadMusicController.PLAY_MODE_SINGLE_LOOP:
                text = R.string.music_play_mode_single_loop;
                break;
            // Any other value, unknown ones included, shows the list-loop label while mPlayMode
            // keeps the value as given.
            default:
                text = R.string.music_play_mode_list_loop;
                break;
        }
        mModeView.setText(text);
    }

    @Override
    public void onRefreshSongPlayStatus(Music music) {
        // Songs without an id are ignored, but the list is still redrawn.
        if (music != null && music.getMusicId() != null) {
            // Removing first keeps one entry per id: replaying the second song of [A, B, C] gives
            // [B, A, C].
            removeById(music.getMusicId());
            mMusics.add(0, music);
        }
        refresh();
    }

    @Override
    public void removeMusicList(List<String> musicIds) {
        if (musicIds != null) {
            for (String musicId : musicIds) {
                removeById(musicId);
            }
        }
        refresh();
    }

    private void removeById(String musicId) {
        Iterator<Music> iterator = mMusics.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getMusicId().equals(musicId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Rebuilds every label from mMusics: title and singer joined as "A - B", or the title alone
     * when the singer is null or empty.
     */
    private void refresh() {
        mAdapter.clear();
        for (Music music : mMusics) {
            mAdapter.add(music.getSinger() == null || music.getSinger().isEmpty()
                    ? music.getTitle() : music.getTitle() + " - " + music.getSinger());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing, so the mode shown does not change.
        if (v.getId() == R.id.tv_play_mode && mCmdSendListener != null) {
            int nextMode = MixPadMusicController.nextPlayMode(mPlayMode);
            // The label changes before the command is sent, so it shows the new mode without
            // waiting for a reply.
            initModel(nextMode);
            mCmdSendListener.sendCmd(new HopeCmd("changeMode", nextMode));
        }
    }
}
