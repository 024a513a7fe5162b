/*
 * Controls music on one device and mirrors its state. Commands go out as MusicControlRequests
 * keyed by the device uid, and each result goes to the event listener. State comes back as
 * property statuses, either live from DevicePropertyStatusManager or replayed from
 * DevicePropertyStatusDao. applyStatus updates the cached song, progress, play, mute and volume
 * fields, then calls the status listener. Favourite changes go through a MusicCollectManager that
 * reports back to this object. The constructor registers with the status manager, and release or
 * destroy removes that registration.
 */
package com.zenlavex.homemate.device.music;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.device.DevicePropertyStatus;
import com.zenlavex.homemate.dao.DevicePropertyStatusDao;
import com.zenlavex.homemate.device.HopeMusic.util.GsonUtils;
import com.zenlavex.homemate.device.music.listener.MusicEventListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.device.music.MusicControlRequest;
import com.zenlavex.homemate.model.device.status.DevicePropertyStatusListener;
import com.zenlavex.homemate.model.device.status.DevicePropertyStatusManager;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.TextFormatter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays music on a MixPad: every action is one MusicControlRequest order, whose result goes to the
 * MusicEventListener; the device's property reports (music_current_song, music_play_status,
 * music_play_mode, music_audio_effect, music_audio_source, volume, mute, music_favorite_list,
 * music_list_removed) and their cached values are turned into PlayStatusListener callbacks.
 */
public class MusicController implements DevicePropertyStatusListener, MusicPlayerListener.Listener {
    public static final String PROPERTY_CURRENT_SONG = "music_current_song";
    public static final String PROPERTY_PLAY_STATUS = "music_play_status";
    public static final String PROPERTY_PLAY_MODE = "music_play_mode";
    public static final String PROPERTY_AUDIO_EFFECT = "music_audio_effect";
    public static final String PROPERTY_AUDIO_SOURCE = "music_audio_source";
    public static final String PROPERTY_VOLUME = "volume";
    public static final String PROPERTY_MUTE = "mute";
    public static final String PROPERTY_FAVORITE_LIST = "music_favorite_list";
    public static final String PROPERTY_LIST_REMOVED = "music_list_removed";
    /**
     * These properties are replayed from the cache by queryStatus; favourite-list and removed-list
     * statuses are applied only when they arrive live.
     */
    private static final List<String> STATUS_PROPERTIES = Arrays.asList(PROPERTY_CURRENT_SONG, PROPERTY_PLAY_STATUS,
            PROPERTY_PLAY_MODE, PROPERTY_AUDIO_EFFECT, PROPERTY_AUDIO_SOURCE, PROPERTY_VOLUME, PROPERTY_MUTE);
    private static final int MAX_VOLUME = 100;

    private final Context mContext;
    private final MusicPlayerListener.PlayStatusListener mStatusListener;
    private final MusicEventListener mEventListener;
    private final MusicCollectManager mCollectManager;
    /**
     * Not final: setDevice can switch devices, and later commands, replays and report filtering
     * then use the new uid.
     */
    private Device mDevice;
    private Music mCurrentMusic;
    private long mProgress;
    private boolean mPlaying;
    private boolean mMute;
    private int mVolume;

    public MusicController(Context context, Device device, MusicPlayerListener.PlayStatusListener statusListener,
                           MusicEventListener eventListener) {
        // The application context is kept when there is one, and the status manager is initialised
        // with it.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDevice = device;
        mStatusListener = statusListener;
        mEventListener = eventListener;
        mCollectManager = new MusicCollectManager(this);
        DevicePropertyStatusManager.getInstance().init(mContext).addListener(this);
    }

    public void setDevice(Device device) {
        mDevice = device;
    }

    private String getUid() {
        return mDevice != null ? mDevice.getUid() : null;
    }

    /**
     * Replays the last known status of the device (from the cache) to the listener.
     */
    public void queryStatus() {
        if (mDevice == null) {
            return;
        }
        // Cached statuses are applied in the order the DAO returns them, through the same path as
        // live reports.
        List<DevicePropertyStatus> statuses = DevicePropertyStatusDao.getInstance()
                .selectStatuses(mDevice.getUid(), mDevice.getDeviceId(), STATUS_PROPERTIES);
        for (DevicePropertyStatus status : statuses) {
            applyStatus(status.getProperty(), status.getValue());
        }
    }

    /**
     * Both refresh and loadPlaylist only replay cached status; no request is sent to the device.
     */
    public void refresh() {
        queryStatus();
    }

    public void loadPlaylist() {
        queryStatus();
    }

    /**
     * Replays the last known volume.
     */
    public void queryVolume() {
        if (mDevice == null) {
            return;
        }
        List<DevicePropertyStatus> statuses = DevicePropertyStatusDao.getInstance()
                .selectStatuses(mDevice.getUid(), mDevice.getDeviceId(), Arrays.asList(PROPERTY_VOLUME, PROPERTY_MUTE));
        for (DevicePropertyStatus status : statuses) {
            applyStatus(status.getProperty(), status.getValue());
        }
    }

    /**
     * Every command goes through a new request whose only override forwards the result event.
     */
    private void control(String order, Object value) {
        new MusicControlRequest() {
            @Override
            public void onControlResult(BaseEvent event) {
                if (mEventListener != null) {
                    mEventListener.onMusicEvent(event);
                }
            }
        }.control(getUid(), order, value);
    }

    /**
     * Plays this song (with itself as the queue); null resumes the current song.
     */
    public void play(Music music) {
        // A null song sends the resume order instead of a play order; togglePlay relies on this.
        if (music == null) {
            control(MusicControlRequest.ORDER_RESUME, null);
            return;
        }
        List<Music> queue = new ArrayList<>();
        // The queue holds only this song and is formatted by TextFormatter, then sent together
        // with the song.
        queue.add(music);
        new MusicControlRequest() {
            @Override
            public void onControlResult(BaseEvent event) {
                if (mEventListener != null) {
                    mEventListener.onMusicEvent(event);
                }
            }
        }.play(getUid(), music, TextFormatter.formatMusics(queue));
    }

    /**
     * Plays a song, then sets the play mode when one (above 0) is given.
     */
    public void playMusic(Music music, int playMode) {
        play(music);
        // The play mode is sent as a second, separate order right after play; for a value of 0 or
        // less no mode order is sent.
        if (playMode > 0) {
            setPlayMode(playMode);
        }
    }

    public void addMusic(Music music) {
        if (music != null) {
            List<Music> musics = new ArrayList<>();
            musics.add(music);
            // The song is wrapped in a one-element list, so it has the same format as play's
            // queue.
            control("add", TextFormatter.formatMusics(musics));
        }
    }

    public void pause() {
        control(MusicControlRequest.ORDER_PAUSE, null);
    }

    public void togglePlay() {
        // mPlaying comes only from the last play-status report; before any report it is false, so
        // the first toggle sends resume.
        if (mPlaying) {
            pause();
        } else {
            play((Music) null);
        }
    }

    public void playPrevious() {
        control(MusicControlRequest.ORDER_PREVIOUS, null);
    }

    public void playNext() {
        control(MusicControlRequest.ORDER_NEXT, null);
    }

    /**
     * Volume 0 to 100; other values are clamped.
     */
    public void setVolume(int volume) {
        // Example: 150 is sent as 100, and -5 as 0.
        control(MusicControlRequest.ORDER_VOLUME, Math.max(0, Math.min(MAX_VOLUME, volume)));
    }

    public void toggleMute() {
        // Uses the last reported mute state: muted sends 0, otherwise 1.
        control(MusicControlRequest.ORDER_MUTE, mMute ? 0 : 1);
    }

    public void setPlayMode(int playMode) {
        control(MusicControlRequest.ORDER_PLAY_MODE, playMode);
    }

    public void seekTo(long progress) {
        control(MusicControlRequest.ORDER_SEEK, progress);
    }

    public void setProgress(int progress) {
        // The int progress is widened to long and sent as a seek order.
        seekTo(progress);
    }

    public void setSoundEffect(int effect) {
        control(MusicControlRequest.ORDER_AUDIO_EFFECT, effect);
    }

    public void changeSource(int source) {
        control(MusicControlRequest.ORDER_SOURCE, source);
    }

    public void removeMusics(List<String> musicIds) {
        // A null list is sent as an empty JSON array rather than null.
        control(MusicControlRequest.ORDER_REMOVE, new JSONArray(musicIds != null ? musicIds : new ArrayList<String>()));
    }

    public void selectTrack(int index) {
        control("play_index", index);
    }

    public void setPlaylist(List<String> musicIds) {
        control("play_list", new JSONArray(musicIds != null ? musicIds : new ArrayList<String>()));
    }

    /**
     * Plays the songs of a music tag (style).
     */
    public void playMusicTag(String musicTag) {
        control("play_tag", musicTag);
    }

    /**
     * Keeps the progress the screen shows, so a status replay without progress keeps it.
     */
    public void saveProgress(long progress) {
        mProgress = progress;
    }

    /**
     * Asks whether the current song is a favourite; the answer goes to onFavoriteChanged.
     */
    public void queryFavoriteStatus() {
        // Needs a current song, which only a music_current_song status sets, and a device uid;
        // otherwise nothing is sent and no callback follows.
        if (mCurrentMusic != null && getUid() != null) {
            mCollectManager.queryCollection(getUid(), mCurrentMusic);
        }
    }

    public void queryFavorite(QueryFavorite favorite) {
        queryFavoriteStatus();
    }

    /**
     * Removes a favourite (when it has a favourite id) or adds the current song.
     */
    public void toggleFavorite(QueryFavorite favorite) {
        // A favourite id means the song is collected, so it is removed. Otherwise the current song
        // is collected, and collection itself turns into a removal when that song already carries
        // a favourite id.
        if (favorite != null && !StringUtil2.isEmpty(favorite.getFavoriteMusicId())) {
            mCollectManager.dislike(favorite.getMusicId(), favorite.getFavoriteMusicId());
        } else if (mCurrentMusic != null && getUid() != null) {
            mCollectManager.collection(getUid(), mCurrentMusic);
        }
    }

    public void release() {
        // After this, live reports no longer reach the listeners, though replies to requests
        // already sent still can.
        DevicePropertyStatusManager.getInstance().removeListener(this);
    }

    public void destroy() {
        release();
    }

    @Override
    public void onDevicePropertyStatusReport(String uid, String deviceId, List<DevicePropertyStatus> statusList) {
        // Reports are matched on uid alone; deviceId is not compared. Reports for other uids, or
        // with no list, are ignored.
        if (mDevice == null || uid == null || !uid.equals(mDevice.getUid()) || statusList == null) {
            return;
        }
        for (DevicePropertyStatus status : statusList) {
            if (status != null) {
                applyStatus(status.getProperty(), status.getValue());
            }
        }
    }

    private void applyStatus(String property, String value) {
        // Without a listener nothing is applied, so the cached song, play, mute and volume fields
        // are not updated either.
        if (property == null || value == null || mStatusListener == null) {
            return;
        }
        try {
            switch (property) {
                case PROPERTY_CURRENT_SONG: {
                    String json = value;
                    // A value of at least two characters wrapped in double quotes loses that outer
                    // pair before parsing; for example, "{...}" becomes {...}.
                    if (json.length() >= 2 && json.startsWith("\"") && json.endsWith("\"")) {
                        json = json.substring(1, json.length() - 1);
                    }
                    CurrentSongValue currentSong = GsonUtils.parseJson(json, CurrentSongValue.class);
                    if (currentSong != null) {
                        // The song and progress are replaced together, overwriting any progress
                        // set by saveProgress.
                        mCurrentMusic = currentSong.getMusic();
                        mProgress = currentSong.getProgress();
                        mStatusListener.onMusicChanged(mCurrentMusic, mProgress);
                    }
                    break;
                }
                case PROPERTY_PLAY_STATUS: {
                    // Numbers are parsed after trimming. A non-number throws and is logged by the
                    // catch below, and that property causes no callback or field change.
                    int playStatus = Integer.parseInt(value.trim());
                    // Only status 1 counts as playing.
                    mPlaying = playStatus == 1;
                    // Each changed value is passed to two listener methods in turn.
                    mStatusListener.onPlayStatusChanged(playStatus);
                    mStatusListener.onPlayStateChanged(playStatus);
                    break;
                }
                case PROPERTY_PLAY_MODE: {
                    int playMode = Integer.parseInt(value.trim());
                    mStatusListener.onPlayModeChanged(playMode);
                    mStatusListener.onModelChanged(playMode);
                    break;
                }
                case PROPERTY_AUDIO_EFFECT: {
                    int effect = Integer.parseInt(value.trim());
                    mStatusListener.onAudioEffectChanged(effect);
                    mStatusListener.onEffectChanged(effect);
                    break;
                }
                case PROPERTY_AUDIO_SOURCE: {
                    int source = Integer.parseInt(value.trim());
                    mStatusListener.onAudioSourceChanged(source);
                    mStatusListener.onSourceChanged(source);
                    break;
                }
                case PROPERTY_VOLUME:
                    mVolume = Integer.parseInt(value.trim());
                    // Volume and mute are always reported together, each using the other's last
                    // cached value. Before a mute report mMute is false, and before a volume
                    // report mVolume is 0.
                    mStatusListener.onVolumeChanged(mMute, mVolume);
                    break;
                case PROPERTY_MUTE:
                    mMute = Integer.parseInt(value.trim()) == 1;
                    // Example: mute 1 then volume 30 gives onVolumeChanged(true, 0) and then
                    // onVolumeChanged(true, 30).
                    mStatusListener.onVolumeChanged(mMute, mVolume);
                    break;
                case PROPERTY_FAVORITE_LIST:
                    // The value must be a JSON array; each element becomes its string form.
                    mStatusListener.onFavoriteListChanged(toList(new JSONArray(value)));
                    break;
                case PROPERTY_LIST_REMOVED:
                    mStatusListener.onMusicListRemoved(toList(new JSONArray(value)));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures are only logged; the listener is not told.
            MyLogger.commLog().e("bad music status " + property + "=" + value + ":" + e);
        }
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString gives a string for each element, so numbers in the array become strings.
            list.add(array.optString(i));
        }
        return list;
    }

    @Override
    public void queryCollectionResult(int result, QueryFavorite queryFavorite, boolean isFavorite) {
        // Only successful queries that carry a favourite reach the listener; failures are dropped
        // silently.
        if (result == 0 && queryFavorite != null && mStatusListener != null) {
            mStatusListener.onFavoriteChanged(queryFavorite, isFavorite);
        }
    }

    @Override
    public void queryCollectionBatchResult(int result, List<QueryFavorite> details) {
    }

    @Override
    public void collectionResult(int result, QueryFavorite favorite, boolean isFavorite) {
        // Adds report isFavorite true and removals report false, so the listener can set the mark
        // from this flag alone.
        if (result == 0 && favorite != null && mStatusListener != null) {
            mStatusListener.onFavoriteChanged(favorite, isFavorite);
        }
    }

    @Override
    public void collectionBatchResult(int result, List<FavoriteDetail> allFavorites, List<FavoriteDetail> alreadyAddFavorites) {
    }
}
