/*
 * Static helpers shared by the MixPad music screens. nextPlayMode cycles the mode button, and
 * convertSongs and toMusic build Music objects from search results and favorites. showMusicPage,
 * showActiveDialog and handleEvent decide between opening MusicManagerActivity and showing
 * MusicNotActiveDialog. The dialog path is taken whenever MusicStatusManager does not report the
 * service as enabled.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.app.Activity;
import android.content.Intent;

import com.rich.czlylibary.bean.SongNew;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.music.MusicStatusManager;
import com.zenlavex.homemate.model.music.bo.Favorite;
import com.zenlavex.homemate.model.music.bo.MusicStatus;

import java.util.List;

/**
 * MixPad音乐的公共处理：播放模式切换、歌曲数据转换、打开音乐页面以及音乐服务未开通时的提示。
 */
public class MixPadMusicController {
    /**
     * 播放模式：1 随机播放，2 列表循环，3 单曲循环（4及其他按列表循环处理）
     */
    public static final int PLAY_MODE_RANDOM = 1;
    public static final int PLAY_MODE_LIST_LOOP = 2;
    public static final int PLAY_MODE_SINGLE_LOOP = 3;

    /**
     * 下一个播放模式：随机 -> 列表循环 -> 单曲循环 -> 随机
     */
    public static int nextPlayMode(int playMode) {
        // Cycles 1 → 2 → 3 → 1. An unknown value such as 4 or 0 is handled as list loop and
        // therefore becomes 3.
        switch (playMode) {
            case PLAY_MODE_RANDOM:
                return PLAY_MODE_LIST_LOOP;
            case PLAY_MODE_SINGLE_LOOP:
                return PLAY_MODE_RANDOM;
            case PLAY_MODE_LIST_LOOP:
            default:
                return PLAY_MODE_SINGLE_LOOP;
        }
    }

    /**
     * 把咪咕搜索到的歌曲转换为Music加入musics
     */
    public static void convertSongs(SongNew[] songs, List<Music> musics) {
        if (songs == null || musics == null) {
            return;
        }
        // Null songs are skipped, and results are appended to whatever musics already holds, so
        // the caller has to clear it to start a new search.
        for (SongNew song : songs) {
            if (song != null) {
                Music music = new Music();
                // Only id, title and singer are copied; all other Music fields keep their
                // defaults.
                music.setMusicId(song.getId());
                music.setTitle(song.getName());
                music.setSinger(song.getSingerName());
                musics.add(music);
            }
        }
    }

    /**
     * 收藏的歌曲转换为Music
     */
    public static Music toMusic(Favorite favorite) {
        // favorite is not null-checked. Only id, source and favorite id are set here, so title and
        // singer stay unset.
        Music music = new Music();
        music.setMusicId(favorite.getMusicId());
        music.setSource(favorite.getSource());
        music.setFavoriteMusicId(favorite.getFavoriteId());
        return music;
    }

    /**
     * 音乐服务已开通时打开音乐管理页面，否则提示开通
     */
    public static void showMusicPage(Activity activity, Device device, MusicStatus musicStatus) {
        if (activity == null || device == null) {
            return;
        }
        if (MusicStatusManager.isServiceEnabled(musicStatus)) {
            // Status and end time in seconds are passed under the same extra keys that
            // MusicServiceBar uses for MusicServiceActivity.
            Intent intent = new Intent(activity, MusicManagerActivity.class);
            intent.putExtra("device", device);
            intent.putExtra("MUSIC_STATUS", musicStatus.getStatus());
            intent.putExtra("MUSIC_EXPIRE_TIME", musicStatus.getEndTimeSec());
            activity.startActivity(intent);
        } else {
            showActiveDialog(activity, device, musicStatus);
        }
    }

    /**
     * 提示开通音乐服务
     */
    public static void showActiveDialog(Activity activity, Device device, MusicStatus musicStatus) {
        // Skips the dialog when the activity is already finishing, so no fragment is shown on a
        // closing screen.
        if (activity == null || activity.isFinishing() || device == null) {
            return;
        }
        MusicNotActiveDialog dialog = new MusicNotActiveDialog();
        dialog.setArguments(device, FamilyManager.getCurrentFamilyId(), device.getUid(),
                musicStatus != null ? musicStatus.getOauthCode() : null);
        dialog.show(activity.getFragmentManager(), MusicNotActiveDialog.class.getSimpleName());
    }

    /**
     * 音乐控制失败且该主机的音乐服务没有开通时提示开通
     *
     * @return 是否已经处理（显示了开通提示）
     */
    public static boolean handleEvent(Activity activity, Device device, BaseEvent event) {
        // Only failed events are handled here. A null event, a success or a null device returns
        // false so the caller's normal handling runs.
        if (event == null || event.getResult() == ErrorCode.SUCCESS || device == null) {
            return false;
        }
        MusicStatus musicStatus = MusicStatusManager.getMusicStatus(device.getUid());
        // With no cached status for this uid, the method also returns false. The prompt appears
        // only for a known status that is not enabled.
        if (musicStatus != null && !MusicStatusManager.isServiceEnabled(musicStatus)) {
            showActiveDialog(activity, device, musicStatus);
            return true;
        }
        return false;
    }
}
