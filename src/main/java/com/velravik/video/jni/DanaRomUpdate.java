/*
 * Drives a firmware update through a native handle as a state machine. connect checks the inputs
 * and creates the native session (STATE_CREATED), prepareToUpdate starts the transfer, and
 * callBackUpdateProgress moves the state to TRANSPORTING and then COMPLETED. requestUpdateTime
 * then confirms the update and moves to UPDATING. Progress goes to an OnDanaRomUpdateCallback when
 * one is set, and otherwise to throttled broadcasts. callBackAbort tears the session down after a
 * one-second delay unless the state has reached UPDATING or WAITING.
 */
package com.velravik.video.jni;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velravik.video.sdk.utils.DanaLog;

public class DanaRomUpdate {

    public static final int INVALID_VALUE = 0;
    /**
     * Native handle, checked by prepareToUpdate and requestUpdateTime and reset to 0 on a failed
     * create or on disConnect; no Java code in this class sets it nonzero.
     */
    private long handler = 0;

    private UpdateType updateType;
    private Context context;
    private String deviceId;
    private String romVersion;
    private String romPath;
    private String url;
    private int updatingTime;
    private int waitingTime;
    /**
     * Time of the last partial progress broadcast, used to keep those broadcasts at least 2000 ms
     * apart.
     */
    private long lastBroadcastTime;
    private OnDanaRomUpdateCallback mCallback;

    private UpdateState state = UpdateState.STATE_IDEL;

    public DanaRomUpdate(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setUpdateType(UpdateType type) {
        this.updateType = type;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setRomPath(String path) {
        this.romPath = path;
    }

    public String getRomPath() {
        return romPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public int getUpdatingTime() {
        return updatingTime;
    }

    public void setUpdatingTime(int updatingTime) {
        this.updatingTime = updatingTime;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    /**
     * Returns -1 without native calls when deviceId or romVersion is empty, or when the chosen
     * type lacks its source (a path for TYPE_FILE, a URL for TYPE_URL). A null updateType passes
     * these checks and then throws at getType(). On native success it registers the progress and
     * abort callbacks; on failure it goes back to idle.
     */
    public int connect() {
        int result = 0;
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(romVersion)) {
            result = -1;
            state = UpdateState.STATE_IDEL;

        } else if ((updateType == UpdateType.TYPE_FILE && TextUtils.isEmpty(romPath))
                || updateType == UpdateType.TYPE_URL && TextUtils.isEmpty(url)) {
            result = -1;
            state = UpdateState.STATE_IDEL;

        } else {
            result = nativeCreate(deviceId, romVersion, updateType.getType(), romPath, url);
            DanaLog.d("rom", "nativeCreate : handler = " + handler + ";ret = " + result);
            if (result == 0) {
                state = UpdateState.STATE_CREATED;
                nativeSetProgressCallBack();
                nativeSetAbortCallBack();
            } else {
                state = UpdateState.STATE_IDEL;
                handler = 0;
            }
        }

        DanaLog.d("rom", "nativeCreate : result = " + result);
        return result;
    }

    /**
     * Starts only from STATE_CREATED with a handle; any other state returns -1 and resets to idle.
     * A native result of 9502 moves the state straight to STATE_COMPLETED.
     */
    public int prepareToUpdate() {
        int ret = -1;
        if (handler != 0 && state == UpdateState.STATE_CREATED) {
            ret = nativeStart(handler);
            DanaLog.d("rom", "nativeStart : ret =  " + ret);
        } else {
            DanaLog.d("rom", "prepareToUpdate : handler = " + handler + ";state = " + state.getState());
        }
        if (ret == 0) {
            state = UpdateState.STATE_STARTED;
        } else if (ret == 9502) {
            state = UpdateState.STATE_COMPLETED;
        } else {
            state = UpdateState.STATE_IDEL;
        }
        return ret;
    }

    /**
     * Destroys the native session unconditionally, even with handler 0, and then resets to idle.
     */
    public void disConnect() {
        nativeDestroy(handler);
        state = UpdateState.STATE_IDEL;
        handler = 0;
    }

    public native int nativeCreate(String deviceId, String romVersion, int fileType, String filePath, String url);

    public native int nativeStart(long handler);

    public native int nativeConfirm(long handler);

    public native void nativeDestroy(long handler);

    public native void nativeSetProgressCallBack();

    public native void nativeSetAbortCallBack();

    public enum UpdateState {
        STATE_IDEL(0), STATE_CREATED(1), STATE_STARTED(2), STATE_TRANSPORTING(3), STATE_COMPLETED(4), STATE_UPDATING(5), STATE_WAITING(
                6);

        private int state;

        UpdateState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }

        /**
         * Maps a numeric state to its constant and falls back to STATE_IDEL for unknown values. It
         * is an instance method, so any constant can call it: STATE_IDEL.getUpdateState(4) gives
         * STATE_COMPLETED.
         */
        public UpdateState getUpdateState(int s) {
            return s == STATE_IDEL.state ? STATE_IDEL : s == STATE_CREATED.state ? STATE_CREATED
                    : s == STATE_STARTED.state ? STATE_STARTED
                            : s == STATE_TRANSPORTING.state ? STATE_TRANSPORTING
                                    : s == STATE_COMPLETED.state ? STATE_COMPLETED
                                            : s == STATE_UPDATING.state ? STATE_UPDATING : s == STATE_WAITING.state ? STATE_WAITING
                                                    : STATE_IDEL;
        }
    }

    public enum UpdateType {
        TYPE_FILE(0), TYPE_URL(1);

        private int type;

        UpdateType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        /**
         * Unknown codes fall back to TYPE_FILE; for example, TYPE_FILE.getUpdateType(1) returns
         * TYPE_URL.
         */
        public UpdateType getUpdateType(int t) {
            return t == TYPE_FILE.type ? TYPE_FILE : t == TYPE_URL.type ? TYPE_URL : TYPE_FILE;
        }
    }

    /**
     * Marks the update as transporting first. With a callback, every report is forwarded, and the
     * state becomes completed when current equals total. Without a callback, partial progress is
     * broadcast at most every 2000 ms, while the final report is always sent and completion is set
     * only after a one-second sleep on the calling thread.
     */
    public void callBackUpdateProgress(long current_size, long total_size) {
        state = UpdateState.STATE_TRANSPORTING;
        if (mCallback != null) {
            if (current_size == total_size) {
                state = UpdateState.STATE_COMPLETED;
            }

            mCallback.onProgress(current_size, total_size);

        } else {
            if (current_size != total_size) {
                if (System.currentTimeMillis() - lastBroadcastTime > 2000) {
                    // Sizes are narrowed to int for the broadcast, and romPath fills the argument
                    // that ends up in the version extra.
                    sendProgressingBroadCast(context, deviceId, romPath, (int) current_size, (int) total_size);
                    lastBroadcastTime = System.currentTimeMillis();
                }
            } else {
                sendProgressingBroadCast(context, deviceId, romPath, (int) current_size, (int) total_size);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                state = UpdateState.STATE_COMPLETED;

            }
        }
    }

    /**
     * Sends the device id and both sizes in one broadcast, with the cmdseq argument stored under
     * the ROM_VERSION extra; it needs a non-null context.
     */
    private void sendProgressingBroadCast(Context context, String devId, String cmdseq, int currentSize, int totalSize) {
        Intent intent = new Intent("com.velravik.video.action.ROM_UPDATE_TRANS_TO_DEVICE_PROGRESS");
        intent.putExtra("com.velravik.video.extra.ROM_VERSION", cmdseq);
        intent.putExtra("com.velravik.video.extra.CURRENT_SIZE", currentSize);
        intent.putExtra("com.velravik.video.extra.TOTAL_SIZE", totalSize);
        intent.putExtra("com.velravik.video.extra.DEVICE_ID", devId);
        DanaLog.d("rom", "callBackUpdateProgress: deviceId = " + devId + ";currentSize = " + currentSize
                + "; total_size = " + totalSize);
        context.sendBroadcast(intent);
    }

    /**
     * Confirms only after the transfer has completed and a handle exists. Confirmation success
     * moves to UPDATING; failure sets updatingTime to -1 and resets to idle. On success the method
     * returns whatever updatingTime already holds, because this path does not change it.
     */
    public int requestUpdateTime() {
        int ret = 0;
        if (state == UpdateState.STATE_COMPLETED && handler != 0) {
            ret = nativeConfirm(handler);
            if (ret != 0) {
                updatingTime = -1;
                state = UpdateState.STATE_IDEL;

            } else {
                state = UpdateState.STATE_UPDATING;
            }

        } else {
            updatingTime = -1;
        }
        DanaLog.d("rom", "getUpdateTime: time = " + updatingTime);
        return updatingTime;
    }

    /**
     * Runs the teardown on AsyncTask's default executor after a one-second sleep. If the state
     * becomes UPDATING or WAITING during that window, the session is kept; otherwise the task
     * disconnects and reports onFailed.
     */
    public void callBackAbort() {
        DanaLog.d("rom", "callBackAbort");
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (state != UpdateState.STATE_UPDATING && state != UpdateState.STATE_WAITING) {
                    disConnect();
                    if (mCallback != null) {
                        mCallback.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Lets callers set the state directly; setting STATE_WAITING, for instance, also keeps
     * callBackAbort from tearing the session down.
     */
    public void setUpdateState(UpdateState state) {
        this.state = state;
    }

    public UpdateState getUpdateState() {
        return this.state;
    }

    public void setOnDanaRomUpdateCallback(OnDanaRomUpdateCallback callback) {
        mCallback = callback;
    }

    public interface OnDanaRomUpdateCallback {
        void onProgress(long progress, long max); // current_size, total size

        void onFailed();
    }
}
