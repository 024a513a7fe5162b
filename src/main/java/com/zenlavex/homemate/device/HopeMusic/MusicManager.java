/*
 * Fetches one page of a device's song list from the cloud on a new background thread, then hands
 * the outcome to every registered listener on the main thread. The two-argument getSong just
 * forwards whatever device id and token were last stored, so those setters must be called before
 * it is used. The listener list is locked on itself and copied before each round of callbacks, so
 * listeners may register or unregister from inside a callback. Each call starts its own thread, so
 * overlapping requests can finish in any order.
 */
package com.zenlavex.homemate.device.HopeMusic;

import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.device.HopeMusic.Bean.DeviceSongBean;
import com.zenlavex.homemate.device.HopeMusic.util.GsonUtils;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * HOPE设备歌单：按页向云端请求设备上的歌曲，结果回调给所有注册的监听（主线程）
 */
public class MusicManager {

    /**
     * Lazily created single instance; getInstance is synchronized so two threads cannot each
     * create one.
     */
    private static MusicManager instance;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever worker thread finished
     * the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared between the UI thread and request threads; every access locks on the list itself.
     */
    private final List<OnSongListListener> listeners = new ArrayList<>();

    private String mDeviceId;

    private String mToken;

    public static synchronized MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    public void registerListener(OnSongListListener listener) {
        synchronized (listeners) {
            // Null and duplicate registrations are ignored, so a listener is called at most once
            // per result.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterListener(OnSongListListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Uses the last stored device id and token; if they were never set, nulls are passed on into
     * the request.
     */
    public void getSong(String pageindex, String pagesize) {
        getSong(mDeviceId, mToken, pageindex, pagesize);
    }

    /**
     * 请求一页歌单；成功回调(true, 歌单, 页号)，失败回调(false, null, 原因)
     */
    public void getSong(final String deviceId, final String token, final String pageindex, final String pagesize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceSongBean bean = null;
                // sequence starts as the page index and is overwritten with the server message or
                // exception text on failure, so listeners read it as the page on success and as
                // the reason otherwise.
                String sequence = pageindex;
                try {
                    JSONObject params = new JSONObject();
                    params.put("DeviceId", deviceId);
                    params.put("PageIndex", pageindex);
                    params.put("PageSize", pagesize);
                    JSONObject reply = HopeMusicHelper.post(HopeMusicHelper.request("MusicList", token, params));
                    // If the reply passes isSuccess but its data cannot be parsed, GsonUtils
                    // returns null; the callback then reports failure while sequence still holds
                    // the page index.
                    if (HopeMusicHelper.isSuccess(reply)) {
                        bean = GsonUtils.parseJson(HopeMusicHelper.data(reply).toString(), DeviceSongBean.class);
                    } else {
                        sequence = HopeMusicHelper.message(reply);
                    }
                } catch (IOException | JSONException e) {
                    MyLogger.wulog().w("hope song list " + e);
                    sequence = e.toString();
                }
                // Copied into final locals so the main-thread runnable can capture them.
                final DeviceSongBean result = bean;
                final String fSequence = sequence;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Snapshot under the lock, then call outside it, so a listener that
                        // unregisters itself does not change the list being iterated and no UI
                        // work runs while the lock is held.
                        List<OnSongListListener> copy;
                        synchronized (listeners) {
                            copy = new ArrayList<>(listeners);
                        }
                        for (OnSongListListener listener : copy) {
                            // Success is judged only by whether a bean was produced.
                            listener.onDeviceStateChange(result != null, result, fSequence);
                        }
                    }
                });
            }
        }, "HopeSongList").start();
    }

    public interface OnSongListListener {
        void onDeviceStateChange(boolean isSuccess, DeviceSongBean response, String sequence);
    }
}
