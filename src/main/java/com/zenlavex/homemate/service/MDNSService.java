/*
 * Checks whether the device passed in the start intent is visible on the local network and reports
 * the answer to one bound client through ConnectionCallback. It subscribes to network changes in
 * onCreate and unsubscribes in onDestroy. On each change it either starts a DeviceScanner scan or
 * posts an initialState message, and the handler for that message reports false. Clients bind,
 * call getService() on the returned MDNSBinder, then call setCallback. Reports reach the client
 * only while a callback is set, and scan matches are made only once onStartCommand has supplied a
 * device.
 */
package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.model.device.DeviceScanner;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.AppTool;

import java.util.List;

/**
 * des:局域网设备探测
 */

public class MDNSService extends Service implements NetChangeHelper.OnNetChangedListener {
    /**
     * Created on the first scan and reused afterward; each scan replaces its listener.
     */
    private DeviceScanner deviceScanner;

    /**
     * Device from the latest start intent; scan results are compared against it with
     * List.contains, so Device.equals decides a match.
     */
    private Device device;

    /** 绑定服务时返回的Binder */
    private MDNSBinder binder = new MDNSBinder();
    private Handler handler;
    /**
     * Serves as the Message.what code for the handler; its value is 1.
     */
    private final int initialState = 0b0001; // 初始化状态位
    private ConnectionCallback callback;

    public class MDNSBinder  extends Binder {
        public MDNSService getService() {
            return MDNSService.this;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();

        AppLogger.common().debug("");
        // The handler is built before the network listener is registered, so it exists when
        // onNetChanged posts to it.
        initHandler();
        // 系统网络状态改变广播监听器
        NetChangeHelper.getInstance(this).doCheck(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.common().debug("intent:"+ intent);
        // Each start replaces the earlier device; a missing extra leaves null, and the service is
        // then not restarted if killed.
        device = (Device) intent.getSerializableExtra("device");
        AppLogger.device().debug("mDevice："+device);

        if (device == null) {
            return Service.START_NOT_STICKY;
        }

        return Service.START_REDELIVER_INTENT;// 杀了可以重启并重发intent
    }


    private void initHandler() {
        //状态初始化
         handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Other message codes are ignored; returning false lets the Handler's own
                // handleMessage run as well.
                if (msg.what == initialState) {
                    if (callback!=null){callback.onNetworkChecked(false);}
                }

                return false;
            }
        });
    }

    /**
     * 系统网络状态改变时调用
     */
    @Override
    public void onNetChanged() {
        int status = NetworkUtil.getNetStatus(MDNSService.this);
        AppLogger.common().debug("Current net status is " + NetworkUtil.getNetStatusName(status));
        // 如果网络连接成功时扫描
        if (status != 0 && status != 2) {
            // Clears a queued false report so it cannot arrive after a scan has started.
            if (handler != null && handler.hasMessages(initialState)) {
                handler.removeMessages(initialState);
            }
           // No scan is run while MusicService is running, and nothing is reported for this change
           // in that case.
           if (!AppTool.isServiceRunning(this,MusicService.class.getName())) {
                startScan();
            }

        } else {
            if (handler != null && handler.hasMessages(initialState)) {
                handler.removeMessages(initialState);
            }
            // A delay of 0 queues the false report on the handler instead of calling the callback
            // inline.
            handler.sendEmptyMessageDelayed(initialState, 0);
        }
    }

    private void startScan() {
        if (deviceScanner == null) {
            deviceScanner = new DeviceScanner( this);
        }
        deviceScanner.setListener( new DeviceScanner.ScanListener() {
            @Override
            public void onDevicesFound(List<Device> devices) {
                // Results are ignored when no device arrived with a start intent.
                if (device != null) {
                    if (devices.contains(device)) {
                        AppLogger.device().debug("在同一个局域网");
                        if (callback!=null){callback.onNetworkChecked(true);}
                    } else {
                        AppLogger.device().debug("不在同一个局域网");
                        if (callback!=null){callback.onNetworkChecked(false);}

                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // A failed scan is reported the same way as not being on the same network.
                if (callback!=null){callback.onNetworkChecked(false);}

            }
        });
        deviceScanner.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.device().info("Service is invoke onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Holds only one callback; a later call replaces it, and null stops all reports.
     */
    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    /** 灯连接状态回调接口 */
    public interface ConnectionCallback {
        /**
         * 扫描结果
         *
         */
        void onScanResult(boolean b);
        void onNetworkChecked(boolean b);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        AppLogger.common().debug("服务停止");

        // Pairs with doCheck in onCreate, so this service stops receiving network changes.
        NetChangeHelper.getInstance(this).cancelCheck(this);
    }
}
