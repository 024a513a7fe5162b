/*
 * Finds and joins a device's access point. start first checks whether the phone is already on an
 * AP matching defaultSSid. If it is not, start registers a network-change receiver, arms a 30 s
 * timeout and starts a background loop that scans every 3 s for an SSID starting with defaultSSid.
 * The loop stops when a match is found, the scan reports empty, cancel is called or the timeout
 * fires. The loop reports progress through a Handler bound to the constructing thread, and each
 * Wi-Fi connect re-checks the AP, then either reports onConnected with the SSID and DHCP IP or
 * restarts the scan.
 */
package com.zenlavex.homemate.ap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 扫描并连接设备的抽象类
 */
public abstract class ApScanAndConnect implements NetChangeReceiver.NetChangedListener, Handler.Callback {

    private static final String TAG = ApScanAndConnect.class.getSimpleName();
    /**
     * The overall limit is 30,000 ms from start; scans that find no match are spaced 3,000 ms
     * apart.
     */
    private static final int TIMEOUT = 30 * 1000;
    private static final int TIMEOUT_SCAN_INTERVAL = 3 * 1000;

    /**
     * Value from scanWifiNameStartWith that ends the search with onScanEmpty. A null or empty
     * result instead means retry after 3 s.
     */
    public static final String SSID_EMPTY = "empty";

    /**
     * Message codes posted by the scan thread and the receiver so that the callbacks run on the
     * handler's thread.
     */
    private static final int WHAT_START_SCAN = 0;
    private static final int WHAT_SCAN_EMPTY = 1;
    private static final int WHAT_START_CONNECT = 2;
    private static final int WHAT_CONNECTED = 3;
    private static final int WHAT_TIMEOUT = 4;

    private Context context;
    private ApWifiHelper apWifiHelper;
    private Handler mHandler;

    private NetChangeReceiver netChangeReceiver;
    /**
     * Volatile because the scan thread reads these flags while the handler thread sets them.
     */
    private volatile boolean isCanceled = false;
    private volatile boolean isTimeout = false;
    private String defaultSSid = null;

    /**
     * The Handler is created here, so the constructing thread must have a Looper (Handler throws
     * otherwise), and handleMessage runs on that thread.
     */
    public ApScanAndConnect(Context context, String defaultSSid) {
        this.context = context;
        this.defaultSSid = defaultSSid;
        apWifiHelper = new ApWifiHelper(this.context);
        mHandler = new Handler(this);
    }

    /**
     * If the phone is already on the AP, isConnected reports onConnected itself and nothing else
     * happens. Otherwise the flags are reset so an earlier cancel or timeout does not stop the new
     * loop at once, and an older timeout is removed before the new one is queued.
     */
    public void start() {
        if (!isConnected()) {
            register();
            isCanceled = false;
            isTimeout = false;
            mHandler.removeMessages(WHAT_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT);
            sendMyMessage(WHAT_START_SCAN, null, 0);
            scanAndConnect();
        }
    }

    /**
     * Has side effects when connected: it clears every pending message, including the timeout,
     * reports onConnected and unregisters the receiver. If reading the SSID or IP throws, the
     * exception is logged and onConnected is skipped, but true is still returned.
     */
    private boolean isConnected() {
        boolean isConnected = false;
        if (apWifiHelper != null) {
            isConnected = apWifiHelper.isAPConnected(defaultSSid);
            if (isConnected) {
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                // 这里已经连接上ap
                try {
                    String ssid = apWifiHelper.getSSID();
                    String serverIp = apWifiHelper.getDhcpIp();
                    onConnected(ssid, serverIp);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
                unregister();
            }
        }
        return isConnected;
    }

    /**
     * Each pass scans once. An exception from scanning ends the loop with no callback.
     */
    private void scanAndConnect() {
        // 扫描wifi并连接
        new Thread() {
            @Override
            public void run() {
                while (!isCanceled && !isTimeout && apWifiHelper != null) {
                    String ssid;
                    boolean connRst = false;
                    try {
                        String name = defaultSSid;
                        ssid = apWifiHelper.scanWifiNameStartWith(name);
                        if (SSID_EMPTY.equals(ssid)) {
                            sendMyMessage(WHAT_SCAN_EMPTY, null, 0);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                        break;
                    }

                    if (!TextUtils.isEmpty(ssid)) {
                        sendMyMessage(WHAT_START_CONNECT, ssid, 0);
                        try {
                            connRst = apWifiHelper.connectAp(ssid);
                            Log.d(TAG, "scanAndConnect()-connRst:" + connRst);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                        // Ends after a single connect attempt, whatever connectAp returns; success
                        // is detected later by onNetChanged through WHAT_CONNECTED.
                        break;
                    } else {
                        try {
                            // Between sleeps the loop re-checks isCanceled and isTimeout, so a
                            // stop can take up to 3 s to take effect.
                            sleep(TIMEOUT_SCAN_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                            break;
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Unregisters first so repeated start calls never leave two receivers registered.
     */
    private void register() {
        unregister();
        netChangeReceiver = new NetChangeReceiver(context);
        netChangeReceiver.register(this);
    }

    private void unregister() {
        if (netChangeReceiver != null) {
            netChangeReceiver.unregister();
            netChangeReceiver = null;
        }
    }

    /**
     * The loop stops at its next flag check, which may come after a scan or sleep already in
     * progress. Queued messages, including the timeout, are dropped.
     */
    public void cancel() {
        isCanceled = true;
        mHandler.removeCallbacksAndMessages(null);
        unregister();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_START_SCAN:
                onStartScan();
                break;
            case WHAT_SCAN_EMPTY:
                // cancel runs before onScanEmpty so the loop flag is set and the receiver released
                // first. The second clear also drops anything the subclass queued from
                // onScanEmpty, such as messages from a fresh start call.
                cancel();
                onScanEmpty();
                mHandler.removeCallbacksAndMessages(null);
                break;
            case WHAT_START_CONNECT:
                String ssid = (String) msg.obj;
                onStartConnect(ssid);
                break;
            case WHAT_CONNECTED:
                // 检测记录的是否已经连接上ap
                if (!isConnected()) {
                    scanAndConnect();
                }
                break;
            case WHAT_TIMEOUT:
                // Only sets the flag: the loop exits at its next check, onNetChanged ignores later
                // events, and the receiver stays registered until cancel.
                isTimeout = true;
                onTimeout();
                break;
        }
        return true;
    }

    /**
     * Only posts WHAT_CONNECTED, so the AP check and any restart happen on the handler's thread.
     */
    @Override
    public void onNetChanged(NetworkInfo networkInfo) {
        if (!isTimeout) {
            if (networkInfo != null) {
                int type = networkInfo.getType();
                State state = networkInfo.getState();
                if (type == ConnectivityManager.TYPE_WIFI && state == State.CONNECTED) {
                    sendMyMessage(WHAT_CONNECTED, null, 0);
                }
            }
        }
    }

    /**
     * Every call in this class passes a delay of 0, so messages are handled in the order they were
     * sent.
     */
    private void sendMyMessage(int what, Object obj, int delayMillis) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public abstract void onStartScan();

    public abstract void onScanEmpty();

    public abstract void onStartConnect(String ssid);

    public abstract void onConnected(String ssid, String serverIp);

    public abstract void onTimeout();
}
