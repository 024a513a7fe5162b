/*
 * Runs one mDNS discovery at a time. search() stops any earlier search, starts NsdManager
 * discovery and posts a timeout on the main looper; finish() then reports the collected gateways.
 * Found services go into a shared list under the instance lock and are reported one by one. The
 * same lock guards the manager, listener and callback fields that stop() clears. Each failure and
 * the timeout end through finish().
 */
package com.zenlavex.searchgateway.mdns;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.util.HLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds gateways that announce themselves by mDNS (service "_homemate._tcp", the service name is
 * the gateway's uid) for three seconds. Where the phone offers no service discovery, the search
 * ends at once with no gateway.
 */
public class MDNSSearch {
    private static final String TAG = MDNSSearch.class.getSimpleName();
    private static final String SERVICE_TYPE = "_homemate._tcp.";
    private static final long SEARCH_TIME = 3000;

    /**
     * Gets each gateway found, then the whole list when the search ends.
     */
    public interface MDNSListener {
        void onMDNSFound(GatewayInfo gatewayInfo);

        void onMDNSFinish(List<GatewayInfo> gatewayInfos);
    }

    /**
     * Only this instance posts to this handler, so removing all its callbacks in stop() cancels
     * just the pending timeout.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NsdManager mNsdManager;
    private NsdManager.DiscoveryListener mDiscoveryListener;
    private MDNSListener mListener;
    private final List<GatewayInfo> mFound = new ArrayList<>();

    public synchronized void search(Context context, MDNSListener listener) {
        // Cancels a running search and its timeout first. That search's listener is cleared
        // without receiving onMDNSFinish.
        stop();
        mListener = listener;
        mFound.clear();
        NsdManager nsdManager = null;
        try {
            nsdManager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        } catch (Exception e) {
            HLogUtil.w(TAG, "search()-" + e);
        }
        if (nsdManager == null) {
            finish();
            return;
        }
        mNsdManager = nsdManager;
        mDiscoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                HLogUtil.w(TAG, "onStartDiscoveryFailed()-" + errorCode);
                finish();
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
            }

            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                // The service is not resolved here, so ip is set only when the found service
                // already carries a host.
                GatewayInfo info = new GatewayInfo();
                info.uid = serviceInfo.getServiceName();
                info.port = serviceInfo.getPort();
                if (serviceInfo.getHost() != null) {
                    info.ip = serviceInfo.getHost().getHostAddress();
                }
                MDNSListener l;
                // The listener is read under the lock but called outside it, so the listener's
                // code does not run while the lock is held.
                synchronized (MDNSSearch.this) {
                    mFound.add(info);
                    l = mListener;
                }
                if (l != null) {
                    l.onMDNSFound(info);
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
            }
        };
        try {
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
        } catch (Exception e) {
            HLogUtil.w(TAG, "search()-" + e);
            finish();
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SEARCH_TIME);
    }

    /**
     * Copies the list and listener before stop() clears mListener. A later second finish(), for
     * example a start failure arriving after the timeout, then finds no listener, so onMDNSFinish
     * runs at most once per search.
     */
    private void finish() {
        MDNSListener l;
        List<GatewayInfo> found;
        synchronized (this) {
            l = mListener;
            found = new ArrayList<>(mFound);
            stop();
        }
        if (l != null) {
            l.onMDNSFinish(found);
        }
    }

    public synchronized void stop() {
        mHandler.removeCallbacksAndMessages(null);
        if (mNsdManager != null && mDiscoveryListener != null) {
            try {
                mNsdManager.stopServiceDiscovery(mDiscoveryListener);
            } catch (Exception e) {
                HLogUtil.w(TAG, "stop()-" + e);
            }
        }
        // Cleared even when stopping threw, so the next search starts with empty fields.
        mNsdManager = null;
        mDiscoveryListener = null;
        mListener = null;
    }
}
