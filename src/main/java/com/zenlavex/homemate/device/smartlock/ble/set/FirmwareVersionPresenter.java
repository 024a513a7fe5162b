/*
 * Runs the firmware screen of a Bluetooth lock: it shows the current version, asks the server
 * which firmware versions exist, keeps those that differ from the versions stored for the matching
 * gateway, and drives download and Bluetooth OTA transfer. It sets itself as listener on its
 * QueryFirmwareVersion and on the UpDeviceVerManager and TransfersVersionManager obtained through
 * getInstance, so each stage answers through a callback below. The usual order is
 * checkFirmwareVersion, then onQueryFirmwareVersion, then startUpgrade, loadedAllFile, the OTA
 * callbacks and, after otaSuccess, a once-per-second handler countdown. That countdown waits for
 * the lock to reconnect, then reads its version info over Bluetooth and uploads it to the server.
 */
package com.zenlavex.homemate.device.smartlock.ble.set;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.BleQueryDeviceInfoRequest;
import com.zenlavex.homemate.ble.utils.BleLockUtils;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareUpGrateInfo;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareVersionInfo;
import com.zenlavex.homemate.model.firmwareupgrade.QueryFirmwareVersion;
import com.zenlavex.homemate.model.firmwareupgrade.UploadFirmwareVersion;
import com.zenlavex.homemate.update.IDeviceVersionDownListener;
import com.zenlavex.homemate.update.UpDeviceVerManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FirmwareVersionPresenter implements BleSetContract.IFirmwareVersionPresenter
        , QueryFirmwareVersion.OnQueryFirwareVersionListener
        , IDeviceVersionDownListener
        , TransfersVersionManager.IOtaListener {
    /**
     * On a successful query, any other needUpgrade value counts as up to date, and the view then
     * gets a null list.
     */
    private static final int NEED_UPGRADE = 1;//1表示需要升级
    private QueryFirmwareVersion mQueryFirmwareVersion;
    private Device mDevice;
    private Context mContext = ViHomeProApp.getContext();
    private BleSetContract.IFirmwareVersionView mFirmwareVersionView;
    private UpDeviceVerManager upDeviceVerManager;
    private TransfersVersionManager transfersVersionManager;

    /**
     * baseActivity is used only to fetch TransfersVersionManager, which keeps it for scanning.
     * init runs last, so the view must already accept onInitVersion while the presenter is still
     * being built.
     */
    public FirmwareVersionPresenter(BaseActivity baseActivity, BleSetContract.IFirmwareVersionView firmwareVersionView,
                                    Device device) {
        mFirmwareVersionView = firmwareVersionView;
        mDevice = device;
        mQueryFirmwareVersion = new QueryFirmwareVersion();
        mQueryFirmwareVersion.setOnQueryFirwareVersionListener(this);

        upDeviceVerManager = UpDeviceVerManager.getInstance();
        upDeviceVerManager.setDownloadListener(this);

        transfersVersionManager = TransfersVersionManager.getInstance(baseActivity);
        transfersVersionManager.setOtaListener(this);

        init();
    }

    /**
     * The version is read from the device's blueExtAddr. A non-empty result gets the localized
     * label in front, as in label plus "1.2.0". An empty result reaches the view with no label.
     */
    public void init() {
        String curVersion = BleLockUtils.getVerFormat(mDevice.getBlueExtAddr());
        if (!StringUtil.isEmpty(curVersion)) {
            curVersion = mContext.getResources().getString(R.string.current_rom_version) + curVersion;
        }
        mFirmwareVersionView.onInitVersion(curVersion);
    }

    @Override
    public void checkFirmwareVersion(boolean isShowProgressDialog) {
        // These two type strings are the same ones getNewVersions and startUpgrade match on, so a
        // type added here is ignored there.
        List<String> softInfo = new ArrayList<>();
        softInfo.add("softwareVersion");
        softInfo.add("systemVersion");
        mQueryFirmwareVersion.query(isShowProgressDialog, "", mDevice.getDeviceId(), PhoneUtil.getLocalLanguage(mContext), softInfo);
    }

    @Override
    public void connectBleDevice(Device device) {
        // Besides the view, startUpgrade and every countdown tick that finds the lock disconnected
        // call this, and each call starts a new scan.
        if (transfersVersionManager != null) {
            //去扫描
            transfersVersionManager.startBleConnect(device);
        } else {
            MyLogger.wulog().e("transfersVersionManager is null");
        }
    }

    @Override
    public void release() {
        // Only the handling of query results is stopped here.
        if (mQueryFirmwareVersion != null) {
            mQueryFirmwareVersion.stopProcessResult();
        }
    }

    /**
     * There are three outcomes. A success that needs an upgrade reaches the view only when
     * filtering leaves at least one entry, so if every version matches the stored gateway, the
     * view gets no call at all. A success without an upgrade sends null. A failure is only logged.
     */
    @Override
    public void onQueryFirmwareVersion(BaseEvent event, boolean isShowProcess, int needUpgrade, List<FirmwareUpGrateInfo> firmwareUpdateInfos) {
        if (mDevice != null) {
            if (event.isSuccess() && needUpgrade == NEED_UPGRADE) {
                List<FirmwareUpGrateInfo> firmwareUpGrateInfos = getNewVersions(firmwareUpdateInfos);
                if (CollectionUtils.isNotEmpty(firmwareUpGrateInfos)) {
                    mFirmwareVersionView.onFoundNewVersion(isShowProcess, firmwareUpGrateInfos);
                }
            } else if (event.isSuccess() && needUpgrade != NEED_UPGRADE) {
                mFirmwareVersionView.onFoundNewVersion(isShowProcess, null);
            } else {
                MyLogger.kLog().w("Fail to query firmware." + event);
            }
        } else {
            MyLogger.kLog().w("device is null");
        }
    }

    /**
     * The gateway is found by the device's blueExtAddr. An entry is kept when its version string
     * differs in any way from the stored one, with no ordering check. For example, stored software
     * "1.0" and offered "1.1" is kept, while an offered system version equal to the stored one is
     * dropped. Entries of other types are skipped, and with no gateway the list is empty.
     */
    private List<FirmwareUpGrateInfo> getNewVersions(List<FirmwareUpGrateInfo> firmwareUpdateInfos) {
        List<FirmwareUpGrateInfo> newVersions = new ArrayList<>();
        GatewayDao gatewayDao = GatewayDao.getInstance();
        Gateway gateway = gatewayDao.selGatewayByUid(mDevice.getBlueExtAddr());
        if (gateway != null) {
            String sysVer = gateway.getSystemVersion();
            String softVer = gateway.getSoftwareVersion();
            for (FirmwareUpGrateInfo firmwareUpGrateInfo : firmwareUpdateInfos) {
                if ("softwareVersion".equals(firmwareUpGrateInfo.getType())) {
                    if (!StringUtil.isEqual(firmwareUpGrateInfo.getVersion(), softVer)) {
                        newVersions.add(firmwareUpGrateInfo);
                    }
                } else if ("systemVersion".equals(firmwareUpGrateInfo.getType())) {
                    if (!StringUtil.isEqual(firmwareUpGrateInfo.getVersion(), sysVer)) {
                        newVersions.add(firmwareUpGrateInfo);
                    }
                }
            }
        } else {
            MyLogger.kLog().w("Gateway is null which uid is " + mDevice.getUid());
        }
        return newVersions;
    }

    private static final int COUNT_DOWN_WHAT = 1;
    /**
     * Counts ticks of about one second each. It starts at 60 and is decremented only in mHandler.
     */
    private int countDownValue = 60;
    /**
     * 倒计时
     * OTA升级使用
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNT_DOWN_WHAT) {
                // From 60, the first tick gives 59. If the lock is connected, its info is read and
                // no further tick is queued. Otherwise the view shows 59, the next tick is queued
                // and a scan starts. The tick that takes the value to -1 reports the lock offline
                // and queues nothing more.
                countDownValue--;
                if (countDownValue < 0) {
                    if (mFirmwareVersionView != null) {
                        mFirmwareVersionView.onDeviceOffline();
                    }
                } else {
                    if (transfersVersionManager != null && transfersVersionManager.isConnected(mDevice)) {
                        getBleDeviceInfo();
                    } else {
                        //更新UI
                        if (mFirmwareVersionView != null) {
                            mFirmwareVersionView.onFirmwareUpgraing(countDownValue);
                        }
                        mHandler.sendEmptyMessageDelayed(COUNT_DOWN_WHAT, 1000);
                        connectBleDevice(mDevice);
                    }
                }
            }
        }
    };

    /**
     * Only result 0 with a non-null response leads to an upload; every other result is dropped
     * without a log.
     */
    private void getBleDeviceInfo() {
        //读取BLE固件信息
        BleQueryDeviceInfoRequest bleQueryDeviceInfoRequest = new BleQueryDeviceInfoRequest();
        bleQueryDeviceInfoRequest.setOnQueryDeviceInfoListener(new BleQueryDeviceInfoRequest.OnQueryDeviceInfoListener() {
            @Override
            public void onQueryResult(int result, BleQueryDeviceInfoResponse response) {
                if (result == 0) {
                    if (response != null) {
                        uploadVersion(response);
                    }
                }
            }
        });
        bleQueryDeviceInfoRequest.request();
    }

    /**
     * The upload is keyed by the device uid and its result is ignored by the empty listener. Each
     * response getter is sent under the type string it is paired with below.
     */
    private void uploadVersion(BleQueryDeviceInfoResponse response) {
        UploadFirmwareVersion uploadFirmwareVersion = new UploadFirmwareVersion();
        uploadFirmwareVersion.setOnQueryFirwareVersion(new UploadFirmwareVersion.OnUploadFirwareVersionListener() {
            @Override
            public void onQueryFirwareVersion(BaseEvent event) {

            }
        });
        List<FirmwareVersionInfo> firmwareVersionInfos = new ArrayList<>();
        firmwareVersionInfos.add(getVerInfo("hardwareVersion", response.getZigbeeVersion()));
        firmwareVersionInfos.add(getVerInfo("softwareVersion", response.getBleVersion()));
        firmwareVersionInfos.add(getVerInfo("coordinatorVersion", response.getHardwareVersion()));
        firmwareVersionInfos.add(getVerInfo("systemVersion", response.getMcuVerion()));
        uploadFirmwareVersion.query(mDevice.getUid(), firmwareVersionInfos);
    }

    private FirmwareVersionInfo getVerInfo(String type, String ver) {
        FirmwareVersionInfo firmwareVersionInfo = new FirmwareVersionInfo();
        firmwareVersionInfo.setType(type);
        firmwareVersionInfo.setVersion(ver);
        return firmwareVersionInfo;
    }

    @Override
    public void startUpgrade(List<FirmwareUpGrateInfo> firmwareUpGrateInfos) {
        if (CollectionUtils.isEmpty(firmwareUpGrateInfos) || upDeviceVerManager == null) {
            return;
        }
        //下载完升级
        connectBleDevice(mDevice);
        for (FirmwareUpGrateInfo firmwareUpGrateInfo : firmwareUpGrateInfos) {
            int type = -1;
            if (firmwareUpGrateInfo.getType().equals("softwareVersion")) {
                type = 0;
            } else if (firmwareUpGrateInfo.getType().equals("systemVersion")) {
                type = 1;
            }
            OtaVersionInfo otaVersionInfo = new OtaVersionInfo();
            otaVersionInfo.setType(type);
            otaVersionInfo.setUrl(firmwareUpGrateInfo.getDownloadUrl());
            otaVersionInfo.setVersion(firmwareUpGrateInfo.getVersion());
            otaVersionInfo.setMd5(firmwareUpGrateInfo.getMd5());
            upDeviceVerManager.loadFileRequest(otaVersionInfo);
        }
    }

    @Override
    public void loadingFile() {
        mFirmwareVersionView.onFirmwareLoading();
    }

    @Override
    public void loadedSingleFile(OtaVersionInfo otaVersionInfo) {
        MyLogger.wulog().e("loadedSingleFile success");
    }

    @Override
    public void loadedErrorFile(OtaVersionInfo otaVersionInfo) {
        MyLogger.wulog().e("loadedErrorFile");
        if (mFirmwareVersionView != null) {
            mFirmwareVersionView.onFirmwareUpgradeFile(1);
        }
        // Asks for the versions again, so the row leaves its loading state and can be tapped.
        checkFirmwareVersion(false);
    }

    @Override
    public void loadedAllFile(ArrayList<OtaVersionInfo> otaVersionInfosList) {
        // Only a list of one or two files is handed on, one for each transfer slot. An empty list
        // or one of three files starts nothing, and the view gets no further call.
        if (!CollectionUtils.isEmpty(otaVersionInfosList) && otaVersionInfosList.size() <= 2) {
            transfersVersionManager.setUpdateInfoMap(otaVersionInfosList);
        }
    }

    @Override
    public void otaProgress() {
        if (mFirmwareVersionView != null) {
            mFirmwareVersionView.onFirmwareUploading();
        }
    }

    @Override
    public void otaSuccess() {
        MyLogger.wulog().e("otaSuccess");
        // The pending tick is removed first so only one countdown chain runs; the first tick
        // follows after one second.
        mHandler.removeMessages(COUNT_DOWN_WHAT);
        mHandler.sendEmptyMessageDelayed(COUNT_DOWN_WHAT, 1000);
    }

    @Override
    public void otaFail() {
        MyLogger.wulog().e("otaFail");
        if (mHandler != null) {
            // Stopping the countdown here keeps a failed transfer from later reporting the lock
            // offline or uploading versions.
            mHandler.removeMessages(COUNT_DOWN_WHAT);
        }
        if (mFirmwareVersionView != null) {
            mFirmwareVersionView.onFirmwareUpgradeFile(1);
        }
    }

}
