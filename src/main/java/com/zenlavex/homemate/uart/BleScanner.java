/*
 * Runs a single shared Bluetooth LE scan with a time limit and passes batched results to one
 * registered listener. startScan restarts the scan, clears the current key and arms a timer on the
 * main thread. When the timer fires or stopScan is called, the scan is stopped on the main thread.
 * The mIsScanning flag decides whether late batches are forwarded or cause another stop.
 */
package com.zenlavex.homemate.uart;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.ble.core.BleSecretkey;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Ble设备搜索类。
 */
public class BleScanner {
    /**
     * Default scan limit of 10000 ms, used unless setDuration changes it.
     */
    private static final long SCAN_DURATION = 10000;
    private boolean mIsScanning = false;
    private ScannerCallBack scannerCallBack;
    private Handler mHandler;

    public static BleScanner getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final BleScanner INSTANCE = new BleScanner();
    }

    private BleScanner() {
        initHandler();
    }

    /**
     * 开始搜索，超过 duration 后自动停止并回调 onScanTimeOut
     */
    public void startScan() {
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(1000)
                .setUseHardwareBatchingIfSupported(false).build();
        // Any scan already running on the same callback is stopped first, so calling startScan
        // twice restarts the scan rather than registering it twice.
        scanner.stopScan(scanCallback);
        scanner.startScan(null, settings, scanCallback);
        // The current key is cleared each time a new scan begins.
        BleSecretkey.clearCurrentKey();
        mIsScanning = true;
        initHandler();
        // Removes the previous timeout, so only the most recent scan's timer can fire.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // stopScan only posts its work, so onScanTimeOut is delivered before onScanStop.
                if (mIsScanning) {
                    stopScan();
                }

                if (scannerCallBack != null) {
                    scannerCallBack.onScanTimeOut();
                }
            }
        }, duration);

    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isScanning() {
        return this.mIsScanning;
    }

    /**
     * Field initializers run before the constructor body, so the 10000 ms default is in place
     * before any scan even though the field is declared here.
     */
    private long duration = SCAN_DURATION;


    private void initHandler() {
        if (mHandler == null) {
            // The handler is bound to the main looper, so every posted runnable runs on the main
            // thread, whatever thread calls startScan or stopScan.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };
        }
    }

    public void stopScan() {
        if (mIsScanning) {
            mHandler.removeCallbacksAndMessages(null);
            // mIsScanning stays true until this runnable runs on the main thread, so a batch
            // delivered in between is still forwarded.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
                    mIsScanning = false;
                    if (scannerCallBack != null) {
                        scannerCallBack.onScanStop();
                    }
                }
            });
        }
    }

    /**
     * Single results are ignored here; only batched results are forwarded.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {

        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            MyLogger.hlog().i("mIsScanning:" + mIsScanning);
            if (mIsScanning && scannerCallBack != null) {
                scannerCallBack.onBatchScanResults(results);
            } else if (!mIsScanning) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
                    }
                });
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (scannerCallBack != null) {
                scannerCallBack.onScanFailed(errorCode);
            }
        }
    };

    /**
     * Set the scan callback
     */
    public void setScannerCallBack(ScannerCallBack callback) {
        // Only one listener is kept, so a new call replaces the previous one, and passing null
        // silences every event.
        this.scannerCallBack = callback;
    }

    public interface ScannerCallBack {

        void onBatchScanResults(List<ScanResult> results);

        void onScanFailed(int errorCode);

        void onScanStop();

        void onScanTimeOut();
    }
}
