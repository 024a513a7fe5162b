/*
 * Runs a singleton flow that gets the phone connected by Bluetooth to one lock address and then
 * authenticated. startScan checks for hardware, that Bluetooth is on and the runtime permissions;
 * it then either reuses a matching UART link or starts a countdown whose ticks start a scan. A
 * scan hit connects through UARTManager with a ten-second failure timeout on the main-thread
 * handler. Once the device is ready, a handshake runs, then a time sync, then a device-info query
 * only when no current key is cached. Every caller shares the target address, the task and the
 * pending requests, so each startScan replaces the previous target and task.
 */
package com.zenlavex.homemate.device.smartlock.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zenlavex.homemate.ble.BleHandShakeRequest;
import com.zenlavex.homemate.ble.BleQueryDeviceInfoRequest;
import com.zenlavex.homemate.ble.BleTimeSyncRequest;
import com.zenlavex.homemate.ble.core.BleSecretkey;
import com.zenlavex.homemate.ble.utils.BluetoothUtils;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.sharedPreferences.BleKeyCache;
import com.zenlavex.homemate.uart.BleScanner;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.CountDownTimerUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * @ClassName BleConnector
 * 用来检测蓝牙连接状态和权限等
 */
public class BleConnector implements MultiplePermissionsListener {

    private IBleConnectListener bleConnectListener;
    /**
     * All four are checked in one Dexter request; a single denial reports onBlePermissionDenied
     * and ends the flow.
     */
    private String[] permissionList = {android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};
    private BluetoothUtils bluetoothUtils;
    private BleScanner bleScanner;
    /**
     * Runs after a successful connect and authentication; every startScan that gets past the
     * activity check replaces it, possibly with null.
     */
    protected IConnectTask connectTask;
    /**
     * Scan results match this after convertToMac, ignoring case; an existing connection matches it
     * only by exact equals.
     */
    private String scanAddress;
    private CountDownTimerUtil countDownTimer;
    /**
     * With the one-second interval, a countdown gives about ten ticks in which to start a scan
     * before onFinish reports onBleStateError.
     */
    private static final int COUNT_DOWN_TIMEOUT = 10 * 1000;
    private static final int COUNT_DOWN_INTERVAL = 1 * 1000;
    private BleHandShakeRequest bleHandShakeRequest;
    private BleTimeSyncRequest bleTimeSyncRequest;
    private BleQueryDeviceInfoRequest bleQueryDeviceInfoRequest;

    private static final int CONNECT = 1;
    /**
     * Holds the connect timeout. A CONNECT message posted when a connect begins fires ten seconds
     * later unless onDeviceReady or stopScan removes it. It then drops the link, detaches the
     * state listener and reports onBleConnectFail.
     */
    private Handler connectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONNECT:
                    UARTManager.getInstance().disconnect();
                    UARTManager.getInstance().setOnConnectStateChangeListener(null);
                    onBleConnectFail();
                    break;
            }
        }
    };

    private BleConnector() {

    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class LazyHolder {
        private static final BleConnector INSTANCE = new BleConnector();
    }

    public static BleConnector getInstance() {
        return BleConnector.LazyHolder.INSTANCE;
    }

    private void initBlueToothUtil() {
        if (bluetoothUtils == null) {
            bluetoothUtils = new BluetoothUtils();
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one; null is allowed because
     * every callback checks for it.
     */
    public void setBleConnectListener(IBleConnectListener bleConnectListener) {
        this.bleConnectListener = bleConnectListener;
    }

    public void startScan(Activity activity, String scanAddress) {
        startScan(activity, scanAddress, null);
    }


    /**
     * Checks run in this order: activity, Bluetooth availability, Bluetooth power, then
     * permissions. A failed availability or power check also stops any scan and countdown. The
     * permission result arrives later in onPermissionsChecked.
     */
    public void startScan(Activity activity, String scanAddress, IConnectTask connectTask) {
        if (activity == null) {
            MyLogger.hlog().e("the activity can not be null");
            return;
        }
        // Target and task are replaced before the checks, so they change even when a check then
        // fails.
        this.connectTask = connectTask;
        this.scanAddress = scanAddress;
        initBlueToothUtil();
        if (!bluetoothUtils.checkAvailability()) {
            if (bleConnectListener != null) {
                bleConnectListener.onBleNotSupport();
            }
            stopBleScan();
            return;
        }

        if (!bluetoothUtils.isBluetoothOn()) {
            //请打开蓝牙
            if (bleConnectListener != null) {
                bleConnectListener.onBleNotOpen();
            }
            stopBleScan();
            return;
        }
        Dexter.withActivity(activity)
                .withPermissions(permissionList)
                .withListener(this)
                .withErrorListener(new SampleErrorListener())
                .check();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        // A non-null, non-empty denied list means at least one of the four permissions was
        // refused.
        if (multiplePermissionsReport.getDeniedPermissionResponses() != null && multiplePermissionsReport.getDeniedPermissionResponses().size() > 0) {
            //请允许所需权限!
            if (bleConnectListener != null) {
                bleConnectListener.onBlePermissionDenied();
            }
        } else {
            MyLogger.hlog().i("已同意所有蓝牙需要权限");
            // A link to the target already exists, so scanning is skipped and the handshake starts
            // at once. Any other link, including one to a different lock, is dropped before the
            // countdown starts.
            if (UARTManager.getInstance().isConnected()) {
                String address = UARTManager.getInstance().getConnectedAddress();
                if (!StringUtil.isEmpty(address) && address.equals(scanAddress)) {
                    stopBleScan();
                    if (bleConnectListener != null) {
                        bleConnectListener.onBleScanStart();
                    }
                    requestHandShake();
                } else {
                    UARTManager.getInstance().disconnect();
                    startCountDown();
                }
            } else {
                UARTManager.getInstance().disconnect();
                startCountDown();
            }

        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Continues the request without showing any rationale, so the system dialog appears
        // directly.
        if (permissionToken != null) {
            permissionToken.continuePermissionRequest();
        }
    }


    private void startCountDown() {
        // Cancels any earlier timer so that only one countdown runs at a time.
        stopCountDown();
        initBlueToothUtil();
        countDownTimer = new CountDownTimerUtil(COUNT_DOWN_TIMEOUT, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                BluetoothAdapter adapter = bluetoothUtils.getBluetoothAdapter();
                MyLogger.hlog().e("CountDownTimer::onTick:" + millisUntilFinished);
                // A tick scans only while the adapter reports STATE_ON; otherwise it waits for the
                // next tick.
                if (adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON) {
                    scanBleDevices();
                }
            }

            @Override
            public void onFinish() {
                // Reached only when no scan started within the countdown, because a successful
                // start in scanBleDevices cancels the timer.
                if (bleConnectListener != null) {
                    bleConnectListener.onBleStateError();
                }
            }
        };
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    private void scanBleDevices() {
        if (bleScanner == null) {
            bleScanner = BleScanner.getInstance();
        }
        // Stops any scan in progress before a fresh callback is installed and the scan restarts.
        bleScanner.stopScan();
        bleScanner.setScannerCallBack(new BleScanner.ScannerCallBack() {

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                MyLogger.hlog().i("onBatchScanResults:" + results);
                if (results == null || results.size() <= 0) {
                    return;
                }
                for (ScanResult scanResult : results) {
                    String deviceMac;
                    String deviceName;
                    BluetoothDevice bluetoothDevice;
                    bluetoothDevice = scanResult.getDevice();
                    deviceMac = bluetoothDevice.getAddress();
                    // The address is normalised before it is compared with scanAddress, ignoring
                    // case.
                    deviceMac = StringUtil.convertToMac(deviceMac);
                    deviceName = bluetoothDevice.getName();
                    MyLogger.hlog().e("deviceName:" + deviceName + ":" + deviceMac + "<-->" + scanAddress);
                    if (!StringUtil.isEmpty(deviceMac) && deviceMac.equalsIgnoreCase(scanAddress)) {
                        // Scanning and the countdown stop first. The state listener is registered
                        // before connect, so onDeviceReady reaches this class, and the ten-second
                        // timeout is then armed. The break means only the first matching result is
                        // used.
                        stopBleScan();
                        UARTManager.getInstance().setOnConnectStateChangeListener(onConnectStateChangeListener);
                        UARTManager.getInstance().connect(bluetoothDevice);
                        connectHandler.sendEmptyMessageDelayed(CONNECT, 10 * 1000);
                        break;
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {

            }

            @Override
            public void onScanStop() {

            }

            @Override
            public void onScanTimeOut() {
                // A scan timeout is reported to the listener and any link is dropped.
                MyLogger.hlog().w("扫描蓝牙超时");
                onBleScanTimeout();
                UARTManager.getInstance().disconnect();
            }
        });
        try {
            bleScanner.startScan();
            if (bleConnectListener != null) {
                bleConnectListener.onBleScanStart();
            }
            // A started scan ends the retry timer; if startScan throws, the running countdown
            // keeps retrying until it finishes.
            stopCountDown();
        } catch (Exception e) {
            // The countdown restarts only when none is running. A throw during a tick therefore
            // keeps the remaining time instead of resetting it to the full ten seconds.
            if (countDownTimer == null) {
                startCountDown();
            }
            MyLogger.hlog().e(e);
        }
    }

    /**
     * Clearing bleScanner makes the next scanBleDevices fetch the scanner instance again.
     */
    private void stopBleScan() {
        stopCountDown();
        if (bleScanner != null) {
            bleScanner.stopScan();
            bleScanner = null;
        }
    }

    /**
     * Full public teardown: it stops the scan and countdown and the result handling of any pending
     * handshake, time sync or info request. It also removes a pending CONNECT timeout and detaches
     * the UART state listener, but it does not disconnect the link.
     */
    public void stopScan() {
        stopBleScan();
        if (bleHandShakeRequest != null) {
            bleHandShakeRequest.stopProcessResult();
            bleHandShakeRequest = null;
        }
        if (bleTimeSyncRequest != null) {
            bleTimeSyncRequest.stopProcessResult();
            bleTimeSyncRequest = null;
        }
        if (bleQueryDeviceInfoRequest != null) {
            bleQueryDeviceInfoRequest.stopProcessResult();
            bleQueryDeviceInfoRequest = null;
        }
        connectHandler.removeCallbacksAndMessages(null);
        stopCountDown();
        UARTManager.getInstance().setOnConnectStateChangeListener(null);
    }


    /**
     * Only onDeviceReady moves the flow on; a failed connect is left to the CONNECT timeout.
     */
    private UARTManager.OnConnectStateChangeListener onConnectStateChangeListener = new UARTManager.OnConnectStateChangeListener() {
        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            //连接中
            MyLogger.hlog().i("蓝牙连接中");
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            //连接成功
            MyLogger.hlog().i("蓝牙连接成功");
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            MyLogger.hlog().d();
            // The timeout is cancelled and the listener detached before the handshake, so later
            // state changes cannot report a failure or start a second handshake.
            connectHandler.removeMessages(CONNECT);
            UARTManager.getInstance().setOnConnectStateChangeListener(null);
            requestHandShake();
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
        }

        @Override
        public void onDeviceNotSupported(BluetoothDevice device) {
            MyLogger.hlog().w("该设备不支持蓝牙连接");
        }
    };

    public interface IBleConnectListener {
        /**
         * 设备不支持蓝牙
         */
        void onBleNotSupport();

        /**
         * 蓝牙处于关闭状态
         */
        void onBleNotOpen();

        /**
         * 权限没有全通过
         */
        void onBlePermissionDenied();

        /**
         * 蓝牙状态出错
         */
        void onBleStateError();

        /**
         * 蓝牙扫描开始
         */
        void onBleScanStart();

        /**
         * 蓝牙扫描超时
         */
        void onBleScanTimeout();

        /**
         * 蓝牙连接失败
         */
        void onBleConnectFail();

        /**
         * 蓝牙连接成功
         */
        void onBleConnect();

        /**
         * 蓝牙认证失败
         */
        void onBleAuthFail();

        /**
         * 门锁数据不存在
         */
        void onDataNotExists();

    }

    public interface IConnectTask {
        void execute();
    }

    /**
     * The handshake result code goes to handleResult, which chooses the next step.
     */
    private void requestHandShake() {
        bleHandShakeRequest = new BleHandShakeRequest();
        bleHandShakeRequest.setOnHandShakeListener(new BleHandShakeRequest.OnHandShakeListener() {
            @Override
            public void onHandShake(int result) {
                handleResult(result);
            }
        });
        bleHandShakeRequest.request();
    }


    private void requestDeviceInfo() {
        bleQueryDeviceInfoRequest = new BleQueryDeviceInfoRequest();
        bleQueryDeviceInfoRequest.setOnQueryDeviceInfoListener(new BleQueryDeviceInfoRequest.OnQueryDeviceInfoListener() {
            @Override
            public void onQueryResult(int result, BleQueryDeviceInfoResponse bleQueryDeviceInfoResponse) {
                // The result code is not checked: the response is cached under the connected
                // address and success is reported.
                BleKeyCache.saveBleDeviceInfo(UARTManager.getInstance().getConnectedAddress(), bleQueryDeviceInfoResponse);
                onBleConnected();
            }
        });
        bleQueryDeviceInfoRequest.request();
    }

    /**
     * cacheInfo is the key read in handleResult. When it is empty, device info is fetched after
     * the sync; otherwise success is reported at once. The sync result code does not change this
     * path.
     */
    private void requestTimeSync(String cacheInfo) {
        // Stops an earlier sync so its listener cannot report a second completion.
        if (bleTimeSyncRequest != null) {
            bleTimeSyncRequest.stopProcessResult();
            bleTimeSyncRequest = null;
        }
        bleTimeSyncRequest = new BleTimeSyncRequest();
        bleTimeSyncRequest.setOnTimeSyncListener(new BleTimeSyncRequest.OnTimeSyncListener() {
            @Override
            public void onTimeSync(int result) {
                if (StringUtil.isEmpty(cacheInfo)) {
                    requestDeviceInfo();
                } else {
                    onBleConnected();
                }
            }
        });
        bleTimeSyncRequest.request();
    }

    /**
     * Code 0 moves on to the time sync. Code 2 reports an auth failure when no key is cached and
     * missing data when one is. Code 3 and any other value report an auth failure. Every non-zero
     * code ends with a disconnect.
     */
    private void handleResult(int result) {
        String cacheInfo = BleSecretkey.getCurrentKey();
        switch (result) {
            case 0:
                requestTimeSync(cacheInfo);
                break;
            case 2:
                if (StringUtil.isEmpty(cacheInfo)) {
                    onBleAuthFail();
                    UARTManager.getInstance().disconnect();
                } else {
                    //这里则是数据不存在
                    onDataNotExist();
                }
                UARTManager.getInstance().disconnect();
                break;
            case 3:
                onBleAuthFail();
                UARTManager.getInstance().disconnect();
                break;
            default:
                onBleAuthFail();
                UARTManager.getInstance().disconnect();
                break;
        }
    }

    protected void onBleConnectFail() {
        if (bleConnectListener != null) {
            bleConnectListener.onBleConnectFail();
        }
    }

    protected void onBleAuthFail() {
        if (bleConnectListener != null) {
            bleConnectListener.onBleAuthFail();
        }
    }

    protected void onBleScanTimeout() {
        if (bleConnectListener != null) {
            bleConnectListener.onBleScanTimeout();
        }
    }

    /**
     * The listener is told first, then the optional task runs; the task is not cleared, so a
     * second success would run it again.
     */
    protected void onBleConnected() {
        if (bleConnectListener != null) {
            bleConnectListener.onBleConnect();
        }
        if (connectTask != null) {
            connectTask.execute();
        }
    }

    protected void onDataNotExist() {
        if (bleConnectListener != null) {
            bleConnectListener.onDataNotExists();
        }
    }
}
