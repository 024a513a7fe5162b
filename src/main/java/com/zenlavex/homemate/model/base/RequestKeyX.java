/*
 * Process-wide singleton that requests server or hub keys through one shared RequestKey and skips
 * a new request while the same target is still pending. Pending targets live in
 * mDoingRequestKeyUids, the server under KEY_SERVER and each hub under its uid. A mark is added
 * before sending and removed after the result is delivered or on cancel. Results for targets no
 * longer marked are logged and dropped, so cancelling hides late replies from listeners. Delivered
 * results go to every registered listener of the matching kind.
 */
package com.zenlavex.homemate.model.base;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.model.RequestKey;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 请求服务器和主机的key，同一目标正在请求时不重复请求。
 */
public class RequestKeyX implements IRequestKey {
    private static final String KEY_SERVER = "";
    /**
     * Overwritten by each getInstance call, but the instance and its RequestKey are built only on
     * the first call, so they keep the context passed then.
     */
    private static Context sContext;
    private Object LOCK = new Object();
    private ConcurrentHashSet<OnRequestServerKeyListener> onRequestServerKeyListeners = new ConcurrentHashSet<>();
    private ConcurrentHashSet<OnRequestHubKeyListener> onRequestHubKeyListeners = new ConcurrentHashSet<>();
    private RequestKey mRequestKey;

    private volatile ConcurrentHashSet<String> mDoingRequestKeyUids = new ConcurrentHashSet<>();


    public static RequestKeyX getInstance(Context context) {
        sContext = context;
        return RequestKeyXHolder.sRequestKeyX;
    }

    private RequestKeyX() {
        initRequestKey();
    }

    @Override
    public void requestServerKey(String userName, boolean reconnectSocketFirst) {
        MyLogger.kLog().d(mDoingRequestKeyUids);

        boolean isDoingRequest;
        synchronized (LOCK) {
            isDoingRequest = isDoingRequestServerKey();
        }
        if (isDoingRequest) {
            MyLogger.commLog().e(userName + " is doing request server key.");
        } else {
            // Marking before the send makes repeated calls no-ops until the result arrives or a
            // cancel removes the mark.
            mDoingRequestKeyUids.add(KEY_SERVER);
            mRequestKey.requestServerKey(reconnectSocketFirst, userName);
        }
    }

    /**
     * cancel request all key.
     */
    public void cancelAllRequestKey() {
        MyLogger.kLog().e("Cancel all request key action.");
        // The marks are cleared after cancelling, so any result still arriving is dropped by the
        // checks in onRequestResult.
        mRequestKey.cancel();
        mDoingRequestKeyUids.clear();
    }

    /**
     * cancel request hub key.
     */
    public void cancelHubRequestKey(String uid) {
        // An empty uid is ignored, matching isDoingRequestHubKey, which never reports an empty uid
        // as pending.
        if (!TextUtils.isEmpty(uid)) {
            mDoingRequestKeyUids.remove(uid);
        }
    }

    /**
     * cancel request server key.
     */
    public void cancelServerRequestKey() {
        mDoingRequestKeyUids.remove(KEY_SERVER);
    }

    @Override
    public void requestHubKey(String uid, boolean reconnectSocketFirst) {
        MyLogger.kLog().d("uid:"+uid+",mDoingRequestKeyUids:"+mDoingRequestKeyUids);
        boolean isDoingRequest;
        synchronized (LOCK) {
            isDoingRequest = isDoingRequestHubKey(uid);
        }
        if (isDoingRequest) {
            MyLogger.commLog().e("requestHubKey()-" + uid + " is doing request key.");
        } else {
            mDoingRequestKeyUids.add(uid);
            mRequestKey.requestGatewayKey(uid);
        }
    }

    /**
     * Null listeners are ignored; the set holds each listener once, so adding the same one twice
     * still notifies it once.
     */
    public void addRequestServerKeyListener(OnRequestServerKeyListener requestServerKeyListener) {
        if (requestServerKeyListener != null) {
            onRequestServerKeyListeners.add(requestServerKeyListener);
        }

    }

    public void removeRequestServerKeyListener(OnRequestServerKeyListener requestServerKeyListener) {
        if (requestServerKeyListener != null) {
            onRequestServerKeyListeners.remove(requestServerKeyListener);
        }
    }

    public void addRequestHubKeyListener(OnRequestHubKeyListener limitKeyListener) {
        if (limitKeyListener != null) {
            onRequestHubKeyListeners.add(limitKeyListener);
        }
    }

    public void removeRequestHubKeyListener(OnRequestHubKeyListener limitKeyListener) {
        if (limitKeyListener != null) {
            onRequestHubKeyListeners.remove(limitKeyListener);
        }
    }

    @Override
    public boolean isDoingRequestServerKey() {
        return mDoingRequestKeyUids.contains(KEY_SERVER);
    }

    @Override
    public boolean isDoingRequestHubKey(String uid) {
        return !TextUtils.isEmpty(uid) && mDoingRequestKeyUids.contains(uid);
    }


    private void initRequestKey() {
        mRequestKey = new RequestKey(sContext) {
            @Override
            public void onRequestResult(int errorCode, String serverKey) {
                boolean isDoingRequestServer;
                synchronized (LOCK) {
                    isDoingRequestServer = isDoingRequestServerKey();
                }
                if (isDoingRequestServer) {
                    callback(true, serverKey, null, errorCode);
                    cancelServerRequestKey();
                } else {
                    MyLogger.commLog().e("User has been cancelLogin request server key.");
                }
            }

            @Override
            public void onRequestResult(String uid, int errorCode, String gatewayKey) {
                boolean isDoingRequestHub;
                synchronized (LOCK) {
                    isDoingRequestHub = isDoingRequestHubKey(uid);
                }
                if (isDoingRequestHub) {
                    callback(false, gatewayKey, uid, errorCode);
                    cancelHubRequestKey(uid);
                } else {
                    MyLogger.commLog().e("onRequestResult()-User has been cancelLogin request " + uid + " key.");
                }
            }
        };
    }

    /**
     * Notifies server key listeners when uid is empty, otherwise hub key listeners.
     */
    private void callback(boolean requestServer, String serverKey, String uid, int errorCode) {
        // Chooses the listener set by uid, not by requestServer; server results pass a null uid
        // and so reach the server listeners.
        if (TextUtils.isEmpty(uid)) {
            if (CollectionUtils.isNotEmpty(onRequestServerKeyListeners)) {
                for (OnRequestServerKeyListener l : onRequestServerKeyListeners) {
                    if (l != null) {
                        l.onServerKeyResult(serverKey, errorCode);
                    }
                }
            } else {
                MyLogger.commLog().e("onRequestServerKeyListeners is empty");
            }
        } else {
            if (CollectionUtils.isNotEmpty(onRequestHubKeyListeners)) {
                for (OnRequestHubKeyListener l : onRequestHubKeyListeners) {
                    if (l != null) {
                        l.onHubKeyResult(uid, serverKey, errorCode);
                    }
                }
            } else {
                MyLogger.commLog().e("onRequestHubKeyListeners is empty");
            }
        }
    }


    /**
     * The holder is initialized on its first access in getInstance, which creates the singleton;
     * class initialization makes that happen once.
     */
    private static class RequestKeyXHolder {
        static RequestKeyX sRequestKeyX = new RequestKeyX();
    }
}
