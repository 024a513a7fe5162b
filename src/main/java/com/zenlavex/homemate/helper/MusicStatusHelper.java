/*
 * Keeps each uid's music service state in a private preferences file and announces every saved
 * batch through MusicStatusManager. Each uid gets three keys, a prefix plus the uid, for its oauth
 * code, end time and status. updateActivite wraps one activation result as a status of 1 and hands
 * it to saveMusicStatuses, so both paths write and notify the same way. getOauthCode reads the
 * stored code back, even after a restart.
 */
package com.zenlavex.homemate.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.music.MusicStatusManager;
import com.zenlavex.homemate.model.music.bo.MusicServiceActivite;
import com.zenlavex.homemate.model.music.bo.MusicServiceStatus;
import com.zenlavex.homemate.model.music.bo.MusicStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存每台MixPad（uid）的音乐服务状态：咪咕授权码oauthCode、到期时间和开通状态。
 * 保存在本地，重启后仍可读到授权码；同时更新MusicStatusManager中的最新状态。
 */
public class MusicStatusHelper {
    private static final String PREFS_NAME = "music_status";
    private static final String KEY_OAUTH_CODE = "oauthCode_";
    private static final String KEY_END_TIME = "endTimeSec_";
    private static final String KEY_STATUS = "status_";

    /**
     * Opens the file on each call through the application context, so no caller has to supply a
     * Context.
     */
    private static SharedPreferences getPrefs() {
        return ViHomeApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 该主机的咪咕授权码，没有时为null
     */
    public static String getOauthCode(String uid) {
        if (uid == null) {
            return null;
        }
        // The key is the prefix plus the uid, e.g. uid "abc" reads oauthCode_abc; a uid never
        // saved gives null.
        return getPrefs().getString(KEY_OAUTH_CODE + uid, null);
    }

    /**
     * 保存状态查询（或授权码续期）返回的状态，没有uid的忽略
     */
    public static void saveMusicStatuses(List<MusicStatus> musicStatuses) {
        if (musicStatuses == null || musicStatuses.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        // Only entries with a uid are added here, so the notified list can be shorter than the
        // input, or empty when no entry had a uid.
        List<MusicStatus> saved = new ArrayList<>();
        for (MusicStatus musicStatus : musicStatuses) {
            if (musicStatus == null || musicStatus.getUid() == null) {
                continue;
            }
            String uid = musicStatus.getUid();
            editor.putString(KEY_OAUTH_CODE + uid, musicStatus.getOauthCode());
            editor.putLong(KEY_END_TIME + uid, musicStatus.getEndTimeSec());
            editor.putInt(KEY_STATUS + uid, musicStatus.getStatus());
            saved.add(musicStatus);
        }
        // apply writes to disk in the background; later reads of these preferences already see the
        // new values, so the notify below need not wait.
        editor.apply();
        MusicServiceStatus musicServiceStatus = new MusicServiceStatus();
        // Error code 0 marks the saved statuses as a successful result for MusicStatusManager.
        musicServiceStatus.setErrorCode(0);
        musicServiceStatus.setData(saved);
        MusicStatusManager.notifyStatus(musicServiceStatus);
    }

    /**
     * 开通音乐服务后保存该主机的授权码和到期时间，状态记为已开通(1)
     */
    public static void updateActivite(String uid, MusicServiceActivite activite) {
        if (uid == null || activite == null) {
            return;
        }
        MusicStatus musicStatus = new MusicStatus();
        musicStatus.setUid(uid);
        musicStatus.setOauthCode(activite.getOauthCode());
        musicStatus.setEndTimeSec(activite.getEndTimeSec());
        musicStatus.setStatus(1);
        List<MusicStatus> musicStatuses = new ArrayList<>();
        musicStatuses.add(musicStatus);
        saveMusicStatuses(musicStatuses);
    }
}
