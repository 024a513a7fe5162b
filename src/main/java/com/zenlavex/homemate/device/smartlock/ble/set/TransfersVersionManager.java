/*
 * Sends downloaded lock firmware to the lock over Bluetooth. It starts scans through BleConnector
 * and, once given the files, sends an OTA start request with version, file size and CRC32 for
 * each, then uploads its bytes with BleOTAUploadRequestX. One shared instance keeps the two
 * pending files in slots by type and the current IOtaListener, which hears progress, success and
 * failure. BleUpgradeManager is told when a run starts, when each upload begins and when the run
 * ends. The type 1 file goes first, and the type 0 file is started from its upload success.
 * Connection state comes from UARTManager by the lock's blueExtAddr.
 */
package com.zenlavex.homemate.device.smartlock.ble.set;

import android.bluetooth.BluetoothDevice;

import com.zenlavex.homemate.ble.BleOTAStartRequest;
import com.zenlavex.homemate.ble.utils.AppTool;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.smartlock.ble.upgrade.BleUpgradeManager;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.model.ble.BleOTAUploadRequestX;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.FileUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TransfersVersionManager implements BleConnector.IBleConnectListener {
    /**
     * Ten seconds between reconnect attempts.
     */
    private static final int RECONNECT_INTERVAL = 10 * 1000;
    /**
     * The shared instance keeps the activity from the latest non-null getInstance call.
     */
    private static TransfersVersionManager instance;

    private BleConnector bleConnector;
    private ScheduledExecutorService mScheduledExecutorService;
    private BaseActivity activity;

    /**
     * appOtaVersionInfo holds the type 1 file and bootOtaVersionInfo the type 0 file. Both are
     * reset on each setUpdateInfoMap call.
     */
    private OtaVersionInfo appOtaVersionInfo;
    private OtaVersionInfo bootOtaVersionInfo;

    /**
     * Only one listener is held; each setOtaListener call replaces the one before.
     */
    private IOtaListener otaListener;

    /**
     * Each instance sets itself as the BleConnector listener, and the executor has a single
     * thread.
     */
    public TransfersVersionManager(BaseActivity baseActivity) {
        this.activity = baseActivity;
        bleConnector = BleConnector.getInstance();
        bleConnector.setBleConnectListener(this);
        mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
    }

    /**
     * Later calls return the same instance, with the latest caller's activity used for scanning.
     */
    public static TransfersVersionManager getInstance(BaseActivity baseActivity) {
        if (instance == null) {
            synchronized (TransfersVersionManager.class) {
                if (instance == null) {
                    instance = new TransfersVersionManager(baseActivity);
                }
            }
        }
        // A null argument keeps the activity already stored.
        if (baseActivity != null) {
            instance.activity = baseActivity;
        }
        return instance;
    }

    public boolean isConnected(Device device) {
        // bleConnector only has to exist; the connection state itself is read from UARTManager by
        // blueExtAddr.
        return bleConnector != null && UARTManager.getInstance().isConnected(device.getBlueExtAddr());
    }

    /**
     * The scan is filtered by the lock's blueExtAddr and runs against the stored activity.
     */
    public void startBleConnect(Device device) {
        if (bleConnector != null) {
            //去扫描
            bleConnector.startScan(activity, device.getBlueExtAddr());
        } else {
            MyLogger.wulog().e("bleConnector is null");
        }
    }

    /**
     * The first connect attempt runs at once, then every RECONNECT_INTERVAL on the executor's one
     * thread.
     */
    private void startTimingConnectDevice(final BluetoothDevice device) {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    MyLogger.wulog().e("开始重连");
                    UARTManager.getInstance().connect(device);
                }
            }, 0, RECONNECT_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }


    /**
     * These BleConnector callbacks only log, and none of them reaches otaListener.
     */
    @Override
    public void onBleNotSupport() {
        MyLogger.wulog().e("onBleNotSupport");
    }

    @Override
    public void onBleNotOpen() {
        MyLogger.wulog().e("onBleNotOpen");
    }

    @Override
    public void onBleStateError() {
        MyLogger.wulog().e("onBleStateError");
    }

    @Override
    public void onBleScanStart() {
        MyLogger.wulog().e("onBleScanStart");
    }

    @Override
    public void onBleScanTimeout() {
    }

    @Override
    public void onBlePermissionDenied() {
        MyLogger.wulog().e("onBlePermissionDenied");
    }

    @Override
    public void onBleConnectFail() {
        MyLogger.wulog().e("onBleConnectFail");
    }

    @Override
    public void onBleAuthFail() {

    }

    @Override
    public void onDataNotExists() {
        MyLogger.wulog().e("onDataNotExists");
    }

    @Override
    public void onBleConnect() {
        MyLogger.wulog().e("onBleConnect");
    }

    public void setOtaListener(IOtaListener otaListener) {
        this.otaListener = otaListener;
    }

    /**
     * Used on every failure path: no usable slot, missing path or version, a non-zero start
     * result, and an upload failure. The run is ended in BleUpgradeManager before the listener
     * hears of it.
     */
    private void reportOtaFail() {
        BleUpgradeManager.getInstance().onUpgradeFinish();
        if (otaListener != null) {
            otaListener.otaFail();
        }
    }

    /**
     * Files are sorted by type into the two slots and the type 1 slot is always started first; the
     * type 0 file follows from onSuccess. Slots are cleared on each call, so only files from this
     * call are sent.
     */
    public void setUpdateInfoMap(ArrayList<OtaVersionInfo> otaVersionInfosList) {
        appOtaVersionInfo = null;
        bootOtaVersionInfo = null;
        if (otaVersionInfosList != null) {
            // For a list holding only a type 0 file, the boot slot is filled and started directly.
            // If two files share a type, the later one wins. If only type -1 files are given, both
            // slots stay null and the run fails.
            for (OtaVersionInfo otaVersionInfo : otaVersionInfosList) {
                if (otaVersionInfo.getType() == 1) {
                    appOtaVersionInfo = otaVersionInfo;
                } else if (otaVersionInfo.getType() == 0) {
                    bootOtaVersionInfo = otaVersionInfo;
                }
            }
        }
        // 需要先处理appOtaVersionInfo，再处理bootOtaVersionInfo
        BleUpgradeManager.getInstance().onUpgradeStart();
        // onUpgradeStart has already run, so even an immediate failure is paired with
        // onUpgradeFinish through reportOtaFail.
        if (appOtaVersionInfo != null) {
            otaStart(appOtaVersionInfo);
        } else if (appOtaVersionInfo == null && bootOtaVersionInfo != null) {
            otaStart(bootOtaVersionInfo);
        } else {
            reportOtaFail();
        }
    }

    private void otaStart(OtaVersionInfo otaVersionInfo) {
        int type = otaVersionInfo.getType();
        final String localFilePath = otaVersionInfo.getLocalSavePath();
        String version = otaVersionInfo.getVersion();
        // Without a saved file path or a version nothing is sent and the upgrade is reported as
        // failed.
        if (StringUtil.isEmpty(localFilePath) || StringUtil.isEmpty(version)) {
            reportOtaFail();
            return;
        }
        // The file is read asynchronously. The size sent is the length on disk, while the CRC32
        // covers the bytes that were read.
        FileUtils.readFile(localFilePath, new FileUtils.OnReadListener() {
            @Override
            public void onComplete(final byte[] bytes) {
                File file = new File(localFilePath);
                long fileSize = file.length();
                final long fileCrc = AppTool.getCrc32Value(bytes);
                BleOTAStartRequest bleOTAStartRequest = new BleOTAStartRequest();
                bleOTAStartRequest.setOnOTAStartListener(new BleOTAStartRequest.OnOTAStartListener() {
                    @Override
                    public void onOTAStart(int result, int lastReceSize, String version) {
                        MyLogger.wulog().i("result=" + result + " lastReceSize=" + lastReceSize + " version=" + version);
                        if (result == 0) {
                            // 开始发送文件
                            if (bleOTAStartRequest.getOtaType() == 1) {
                                otaTransfers(bytes,1);
                            } else if (bleOTAStartRequest.getOtaType() == 0) {
                                otaTransfers(bytes,0);
                            }
                        } else {
                            // The start result code is shown as a toast error before the run is
                            // failed.
                            ToastUtil.toastError(result);
                            reportOtaFail();
                        }
                    }
                });
                bleOTAStartRequest.request(version, fileSize, fileCrc, type, 128);
            }
        });
    }

    /**
     * The ototype given here comes back in onSuccess and decides whether the type 0 file follows.
     */
    private void otaTransfers(final byte[] bytes, int ototype) {
        BleUpgradeManager.getInstance().onOtaUploadStart();
        BleOTAUploadRequestX bleOTAUploadRequestX = new BleOTAUploadRequestX(bytes, ototype);
        bleOTAUploadRequestX.setOnUploadListener(onOTAUploadListener);
        bleOTAUploadRequestX.setFile(bytes);
        bleOTAUploadRequestX.request();
    }

    /**
     * One listener serves both uploads and reads the slots when each callback arrives.
     */
    private BleOTAUploadRequestX.onUploadListener onOTAUploadListener = new BleOTAUploadRequestX.onUploadListener() {
        @Override
        public void onProgress(long successNum, long totalNum, int ototype) {
            MyLogger.wulog().i("onProgress" + successNum);
            if (otaListener != null) {
                otaListener.otaProgress();
            } else {
                MyLogger.wulog().i("otaListener is null");
            }
        }

        @Override
        public void onSuccess(int otaType) {
            // With both files, the run is start(1), upload, onSuccess(1), start(0), upload,
            // onSuccess(0), then finish and otaSuccess. BleUpgradeManager is not finished between
            // the two files, so they count as one run. Other otaType values do nothing.
            if (otaType == 1) {
                //先升级 应用程序，然后监听升级结果(升级成功后在升级软件)
                if (bootOtaVersionInfo != null) {
                    otaStart(bootOtaVersionInfo);
                } else {
                    BleUpgradeManager.getInstance().onUpgradeFinish();
                    if (otaListener != null ) {
                        otaListener.otaSuccess();
                    }
                }
            } else if(otaType == 0){
                BleUpgradeManager.getInstance().onUpgradeFinish();
                if (otaListener != null) {
                    otaListener.otaSuccess();
                }
            }
        }

        @Override
        public void onFail(int errorCode, long progress, int ototype) {
            MyLogger.hlog().e("result>>>>>>>>>>" + errorCode);
            reportOtaFail();
            ToastUtil.showToast("发送失败，已成功发送" + progress);
        }
    };

    /**
     * The holder of these callbacks hears otaProgress once per chunk, and either otaSuccess or
     * otaFail at the end of a run.
     */
    public interface IOtaListener {
        void otaProgress();

        void otaSuccess();

        void otaFail();
    }
}
