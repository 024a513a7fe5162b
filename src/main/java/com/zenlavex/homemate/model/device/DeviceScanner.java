/*
 * Looks for gateways on the local network and reports the stored devices of each one found. start
 * builds one SearchGateway on first use, reuses it on later calls, and then runs search. Results
 * arrive in onSearch, which gathers DeviceDao devices by each gateway's uid and hands the combined
 * list to whichever listener is set at that moment. A search that throws is reported through
 * onScanFailed instead.
 */
package com.zenlavex.homemate.model.device;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds which devices are on the phone's local network: searches the gateways (SearchGateway) and
 * gives the devices of the gateways found.
 */
public class DeviceScanner {

    /**
     * Gets the devices on the local network when a scan ends (an empty list when none).
     */
    public interface ScanListener {
        void onDevicesFound(List<Device> devices);

        /**
         * The search could not run.
         */
        void onScanFailed(int errorCode);
    }

    private final Context mContext;
    /**
     * Copied to a local before each use, so a listener swapped or cleared from another thread is
     * read once per callback rather than checked and then called on a different value.
     */
    private volatile ScanListener mListener;
    private SearchGateway mSearchGateway;

    public DeviceScanner(Context context) {
        // Falls back to the given context only when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setListener(ScanListener listener) {
        mListener = listener;
    }

    /**
     * Synchronized so that concurrent starts cannot build two SearchGateway instances.
     */
    public synchronized void start() {
        if (mSearchGateway == null) {
            mSearchGateway = new SearchGateway(mContext) {
                @Override
                public void onSearch(List<GatewayInfo> gatewayInfos) {
                    // The listener always gets a list, which is empty when no gateway was found or
                    // none has devices.
                    List<Device> devices = new ArrayList<>();
                    if (gatewayInfos != null) {
                        for (GatewayInfo info : gatewayInfos) {
                            List<Device> gatewayDevices = DeviceDao.getInstance().getAllDevices(info.uid);
                            if (gatewayDevices != null) {
                                devices.addAll(gatewayDevices);
                            }
                        }
                    }
                    ScanListener listener = mListener;
                    if (listener != null) {
                        listener.onDevicesFound(devices);
                    }
                }
            };
        }
        try {
            mSearchGateway.search();
        } catch (Exception e) {
            ScanListener listener = mListener;
            if (listener != null) {
                listener.onScanFailed(1);
            }
        }
    }
}
