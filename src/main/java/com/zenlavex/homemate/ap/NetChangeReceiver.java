/*
 * Watches connectivity and Wi-Fi broadcasts through a receiver registered on the supplied context
 * and hands the current active network to one listener. register() stores the listener and
 * subscribes, and unregister() removes the subscription. The first broadcast an instance receives
 * is swallowed. Every later one, whatever its action, triggers a fresh lookup of the active
 * network.
 */
package com.zenlavex.homemate.ap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zenlavex.homemate.util.MyLogger;

/**
 * Listens for network changes and reports the active network to a listener.
 * The first broadcast after registering is ignored.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private static final String TAG = NetChangeReceiver.class.getSimpleName();
    private Context mContext;

    private NetChangedListener mNetChangedListener;
    /**
     * 用于处理第一次监听到网络状态变化
     */
    private volatile boolean mIsFirstNetChanged = true;

    public NetChangeReceiver(Context mContext) {
        this.mContext = mContext;
        // The skip flag is set only here and in onReceive, so registering the same instance again
        // after unregister() skips no further broadcast.
        this.mIsFirstNetChanged = true;
    }

    /**
     * 注册
     *
     * @param netChangedListener
     */
    public void register(NetChangedListener netChangedListener) {
        this.mNetChangedListener = netChangedListener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so a delivery can arrive right after this
        // call; the flag in onReceive discards the first delivery, whichever action it carries.
        mContext.registerReceiver(this, intentFilter);
    }

    /**
     * 解除注册
     */
    public void unregister() {
        try {
            // Throws if this receiver is not registered, for example when unregister() runs twice;
            // the exception is logged and swallowed.
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        if (mIsFirstNetChanged) {
            mIsFirstNetChanged = false;
        } else {
            if (mNetChangedListener != null) {

                ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The intent's extras are ignored. The result is null when no network is active,
                // and that null is passed on to the listener.
                NetworkInfo networkInfo = con.getActiveNetworkInfo();
                mNetChangedListener.onNetChanged(networkInfo);
                Log.d(TAG, "onReceive()-networkInfo:" + networkInfo);
            }
        }

    }

    public interface NetChangedListener {
        void onNetChanged(NetworkInfo networkInfo);
    }
}
