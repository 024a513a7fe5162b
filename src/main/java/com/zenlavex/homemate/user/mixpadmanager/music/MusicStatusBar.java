/*
 * Shows the MixPad's current song and whether it is playing, in a bar placed into a container, and
 * opens HMMusicActivity when tapped. State comes from two device properties. refresh reads their
 * stored values from DevicePropertyStatusDao, and onDevicePropertyStatusReport takes live reports
 * for this device's uid. Both pass through apply, which updates mMusic and mPlaying, and then
 * through show, which redraws. The constructor registers with DevicePropertyStatusManager, so the
 * owner has to call release to unregister.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.device.DevicePropertyStatus;
import com.zenlavex.homemate.dao.DevicePropertyStatusDao;
import com.zenlavex.homemate.device.HopeMusic.util.GsonUtils;
import com.zenlavex.homemate.device.music.CurrentSongValue;
import com.zenlavex.homemate.device.music.HMMusicActivity;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.device.status.DevicePropertyStatusListener;
import com.zenlavex.homemate.model.device.status.DevicePropertyStatusManager;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 音乐页面底部的播放状态条：MixPad正在播放（或暂停）的歌曲，来自设备上报的music_current_song和
 * music_play_status；点击打开播放页面。release()后不再接收上报。
 */
public class MusicStatusBar implements View.OnClickListener, DevicePropertyStatusListener {
    private final Context mContext;
    private final Device mDevice;
    private final View mView;
    private final TextView mTitleView;
    private final TextView mStateView;
    /**
     * Last known song and play flag. They are kept between updates, so a report carrying only one
     * of the two properties leaves the other as it was.
     */
    private Music mMusic;
    private boolean mPlaying;

    public MusicStatusBar(Context context, ViewGroup container, Device device) {
        mContext = context;
        mDevice = device;
        mView = LayoutInflater.from(context).inflate(R.layout.view_music_status_bar, container, false);
        mTitleView = (TextView) mView.findViewById(R.id.tvMusicStatusTitle);
        mStateView = (TextView) mView.findViewById(R.id.tvMusicStatusState);
        container.removeAllViews();
        container.addView(mView);
        mView.setOnClickListener(this);
        // Until release is called, the manager holds this bar as a listener.
        DevicePropertyStatusManager.getInstance().init(context.getApplicationContext()).addListener(this);
    }

    /**
     * 标题栏显示MixPad的名称
     */
    public void bindNavigationBar(NavigationBar navigationBar) {
        if (navigationBar != null && mDevice != null && mDevice.getDeviceName() != null) {
            navigationBar.setCenterTitleText(mDevice.getDeviceName());
        }
    }

    /**
     * 显示最后知道的播放状态
     */
    public void refresh() {
        // With no device nothing is read, and show displays the no-song text because mMusic is
        // still null.
        if (mDevice != null) {
            DevicePropertyStatus song = DevicePropertyStatusDao.getInstance().getStatus(mDevice.getUid(), "music_current_song");
            DevicePropertyStatus playStatus = DevicePropertyStatusDao.getInstance().getStatus(mDevice.getUid(), "music_play_status");
            apply(song != null ? song.getValue() : null, playStatus != null ? playStatus.getValue() : null);
        }
        show();
    }

    public void release() {
        DevicePropertyStatusManager.getInstance().removeListener(this);
    }

    @Override
    public void onDevicePropertyStatusReport(String uid, String deviceId, List<DevicePropertyStatus> statusList) {
        // Reports for other uids are ignored. deviceId is not compared, so any report under this
        // uid is taken.
        if (mDevice == null || uid == null || !uid.equals(mDevice.getUid()) || statusList == null) {
            return;
        }
        String song = null;
        String playStatus = null;
        // If a property appears more than once, the last value wins. A property that is absent
        // stays null, and apply then leaves its field unchanged.
        for (DevicePropertyStatus status : statusList) {
            if ("music_current_song".equals(status.getProperty())) {
                song = status.getValue();
            } else if ("music_play_status".equals(status.getProperty())) {
                playStatus = status.getValue();
            }
        }
        apply(song, playStatus);
        show();
    }

    private void apply(String song, String playStatus) {
        if (song != null) {
            // Strips one pair of surrounding quotes, turning "\"{...}\"" into "{...}", so a value
            // stored as a quoted JSON string can be parsed. The length check keeps a lone quote
            // character from counting as a pair.
            if (song.length() >= 2 && song.startsWith("\"") && song.endsWith("\"")) {
                song = song.substring(1, song.length() - 1);
            }
            CurrentSongValue value = GsonUtils.parseJson(song, CurrentSongValue.class);
            // A value that fails to parse, or that has no music, keeps the previous song.
            if (value != null && value.getMusic() != null) {
                mMusic = value.getMusic();
            }
        }
        if (playStatus != null) {
            // Only "1", after trimming, counts as playing; any other value shows paused.
            mPlaying = "1".equals(playStatus.trim());
        }
    }

    private void show() {
        if (mMusic == null) {
            mTitleView.setText(R.string.music_status_none);
            mStateView.setText("");
        } else {
            mTitleView.setText(mMusic.getTitle());
            mStateView.setText(mPlaying ? R.string.music_status_playing : R.string.music_status_paused);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, HMMusicActivity.class);
        intent.putExtra("device", mDevice);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
