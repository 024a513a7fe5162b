package com.zenlavex.homemate.model.device.status;

import android.content.Context;

import com.zenlavex.homemate.bo.device.DevicePropertyStatus;
import com.zenlavex.homemate.dao.DevicePropertyStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * Receives the device property status reports (cmd 301, pushed by a MixPad through the server:
 * uid, deviceId and statusList [{property, value}]), keeps the last value of each property in
 * DevicePropertyStatusDao and hands the report to every listener on the main thread.
 */
public class DevicePropertyStatusManager {
    public static final int CMD_DEVICE_PROPERTY_STATUS_REPORT = 301;
    private static DevicePropertyStatusManager sInstance;
    private final List<DevicePropertyStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private Context mContext;

    public static synchronized DevicePropertyStatusManager getInstance() {
        if (sInstance == null) {
            sInstance = new DevicePropertyStatusManager();
        }
        return sInstance;
    }

    /**
     * Registers for the reports once; returns this so listeners can be added in the same call.
     */
    public synchronized DevicePropertyStatusManager init(Context context) {
        if (mContext == null) {
            mContext = context;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return this;
    }

    public void addListener(DevicePropertyStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(DevicePropertyStatusListener listener) {
        mListeners.remove(listener);
    }

    public final void onEventMainThread(BaseEvent event) {
        if (event == null || event.getCmd() != CMD_DEVICE_PROPERTY_STATUS_REPORT || event.getPayloadJson() == null) {
            return;
        }
        JSONObject payload = event.getPayloadJson();
        String uid = payload.optString("uid", null);
        String deviceId = payload.optString("deviceId", null);
        List<DevicePropertyStatus> statusList = parseStatusList(payload.optJSONArray("statusList"));
        if (uid == null) {
            MyLogger.commLog().e("property status report without uid:" + payload);
            return;
        }
        DevicePropertyStatusDao.getInstance().saveStatuses(uid, deviceId, statusList);
        for (DevicePropertyStatusListener listener : mListeners) {
            listener.onDevicePropertyStatusReport(uid, deviceId, statusList);
        }
    }

    private static List<DevicePropertyStatus> parseStatusList(JSONArray array) {
        List<DevicePropertyStatus> statusList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    DevicePropertyStatus status = new DevicePropertyStatus();
                    status.setProperty(json.optString("property", null));
                    // A value may be a JSON object (music_current_song); it is kept as its text.
                    Object value = json.opt("value");
                    status.setValue(value == null || value == JSONObject.NULL ? null : String.valueOf(value));
                    statusList.add(status);
                }
            }
        }
        return statusList;
    }
}
