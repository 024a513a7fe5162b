/*
 * Runs the flow that adds a Bluetooth smart lock. It first checks the network, the server
 * heartbeat, Bluetooth support and state, and permissions. Then a 10 s timer tries every 500 ms to
 * start a BLE scan, connects to the first device whose name contains "DOORLOCK", and arms a 10 s
 * connect timeout on a main-thread handler. Once the link is ready, the handshake result leads one
 * of two ways. One path runs device info, join status, unbind, bind, key request, secret key
 * update, firmware upload and time sync, ending on a result screen. The other queries the binding
 * and jumps to a bound-status screen. zigbeeMac, modelId and isPreset, filled by earlier steps,
 * feed the later bind calls, and any failing step dismisses the progress dialog and shows a fail
 * dialog.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.BleHandShakeRequest;
import com.zenlavex.homemate.ble.BleKeyRequest;
import com.zenlavex.homemate.ble.BleQueryDeviceInfoRequest;
import com.zenlavex.homemate.ble.BleQueryJoinStatusRequest;
import com.zenlavex.homemate.ble.BleTimeSyncRequest;
import com.zenlavex.homemate.ble.core.BleSecretkey;
import com.zenlavex.homemate.ble.utils.BluetoothUtils;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.add.DeviceAddTwoPageActivity;
import com.zenlavex.homemate.device.manage.add.ZigBeeDeviceAddActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareVersionInfo;
import com.zenlavex.homemate.model.firmwareupgrade.UploadFirmwareVersion;
import com.zenlavex.homemate.model.location.LocationServiceUtil;
import com.zenlavex.homemate.model.lock.ble.BleLockQueryBindingRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockUpdateSecretKeyRequest;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.sharedPreferences.BleKeyCache;
import com.zenlavex.homemate.uart.BleScanner;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CountDownTimerUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;
import com.zenlavex.homemate.view.custom.dialog.ButtonColorStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能锁配置BLE
 */

public class BleDeviceConfig1Activity extends ZigBeeDeviceAddActivity implements ProgressDialogFragment.OnCancelClickListener, MultiplePermissionsListener {
    /**
     * Requested together through Dexter in checkBle; if any is denied, the location-permission
     * dialog is shown instead of starting the scan polling.
     */
    private String[] permissionList = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Serves both as the length of the scan-start polling window and as the delay of the CONNECT
     * timeout message posted after connect is called.
     */
    private static final int COUNT_DOWN_TIMEOUT = 10 * 1000;
    /**
     * Tick interval for the polling timer: with a 10 s window, this gives up to about 20 attempts
     * to start the scan before onFinish shows the scan-error toast.
     */
    private static final int COUNT_DOWN_INTERVAL = 500;
    /**
     * Non-null while polling runs; startCountDown returns early when it is set, and stopCountDown
     * resets it to null so a new timer can be made.
     */
    private CountDownTimerUtil countDownTimer;
    private BluetoothUtils bluetoothUtils;
    private BleScanner bleScanner;
    /**
     * Both are filled from the device-info response; zigbeeMac is the target of unbind and bind
     * and the fallback target of the secret key update, and modelId goes into the bind JSON.
     */
    private String zigbeeMac, modelId;
    /**
     * Holds the isMine value from the join-status reply, sent as "isPreset" in the bind JSON.
     */
    private int isPreset;
    /**
     * Set when the handshake returns 2 with no cached key, or returns 3; passed to the
     * bound-status screen as "is_ble_should_reset".
     */
    private boolean isShouldReset;
    /**
     * True when the binding query returns a non-empty family id; passed on as "is_ble_binded".
     */
    private boolean isDeviceBinded;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 with RESULT_OK restarts scan polling; any other result leaves the
        // flow idle until the user adds again.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            startCountDown();
        }
    }


    private void startCountDown() {
        if (countDownTimer != null) {
            MyLogger.hlog().i("startCountDown已经开始计时了");
            return;
        }

        initBlueToothUtil();
        // With Bluetooth off the user is asked to enable it and no timer is created, so
        // countDownTimer stays null and a later call can still start polling.
        if (!bluetoothUtils.isBluetoothOn()) {
            bluetoothUtils.askUserToEnableBluetoothIfNeeded(this);
            return;
        }


        countDownTimer = new CountDownTimerUtil(COUNT_DOWN_TIMEOUT, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                BluetoothAdapter bluetoothAdapter = bluetoothUtils.getBluetoothAdapter();
                MyLogger.hlog().e("CountDownTimer::onTick:" + millisUntilFinished);
                // The scan is started only once the adapter reports STATE_ON; ticks while it is
                // still turning on are skipped.
                if (bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    scanBleDevices();
                }
            }

            @Override
            public void onFinish() {
                // Reached only if no tick started a scan, because a successful start cancels this
                // timer inside scanBleDevices.
                ToastUtil.showToast(getString(R.string.ble_start_scan_error));
            }
        };
        countDownTimer.start();
    }


    /**
     * Cancels the timer and clears the field, which reopens the guard at the top of
     * startCountDown.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen stops polling and scanning, dismisses progress and detaches the
        // connect listener, so a connection finishing later does not start the handshake from this
        // screen.
        stopScan();
        cancelProgress();
        UARTManager.getInstance().setOnConnectStateChangeListener(null);

    }


    @Override
    protected void handleAddListener() {
        super.handleAddListener();

        // Clears any earlier scan, progress and both flags so each add attempt starts from the
        // same state before the checks run.
        cancelProgress();
        stopScan();
        isShouldReset = false;
        isDeviceBinded = false;
        checkBle();
    }


    /**
     * Stops polling and the current scan and drops the scanner reference, so the next
     * scanBleDevices call installs its callback again.
     */
    public void stopScan() {
        stopCountDown();
        if (bleScanner != null) {
            bleScanner.stopScan();
            bleScanner = null;
        }
    }


    /**
     * The title-bar back button acts the same as the system back key.
     */
    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending connect-timeout message so it cannot disconnect or show a dialog after
        // the activity is gone.
        handler.removeMessages(CONNECT);
        super.onDestroy();
    }

    @Override
    public void onCancelClick(View view) {

    }

    private void checkBle() {

        // Checks run in this order: network, server heartbeat, Bluetooth support, Bluetooth on.
        // The first failure shows a toast and returns without asking for permissions.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext.getString(R.string.net_not_connect));
            return;
        }
        if (!Reconnect.getInstance().canTestSearverHeartbeat()) {
            ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
            return;
        }
        initBlueToothUtil();

        if (!bluetoothUtils.checkAvailability()) {
            ToastUtil.showToast(getString(R.string.dialog_title_ble_not_suport));
            return;
        }
        if (!bluetoothUtils.isBluetoothOn()) {
            ToastUtil.showToast(mContext.getString(R.string.ble_not_open));
            return;
        }

        //蓝牙正常，申请权限
        Dexter.withActivity(this).
                withPermissions(permissionList).withListener(this).withErrorListener(new SampleErrorListener()).
                check();

    }

    /**
     * Created on first use and reused by checkBle, startCountDown and the timer ticks.
     */
    private void initBlueToothUtil() {
        if (bluetoothUtils == null) {
            bluetoothUtils = new BluetoothUtils();
        }
    }


    private void cancelProgress() {
        dismissDialog();
    }

    /**
     * Uses an empty message and a cancel listener that does nothing; the dialog is closed by
     * cancelProgress on completion, failure, scan timeout or pause.
     */
    private void showProgress() {
        showDialogNoBack(new ProgressDialogFragment.OnCancelClickListener() {
            @Override
            public void onCancelClick(View view) {

            }
        }, "");
    }


    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        // Any denied permission shows the settings dialog; only when none is denied is the current
        // UART link dropped and polling started, so the scan begins from a disconnected state.
        if (multiplePermissionsReport.getDeniedPermissionResponses() != null
                && multiplePermissionsReport.getDeniedPermissionResponses().size() > 0) {
            //拒绝权限
            showNoPermissonDialog();
        } else {
            MyLogger.hlog().i("已同意所有蓝牙需要权限");
            //同意权限
            UARTManager.getInstance().disconnect();
            startCountDown();//检测蓝牙状态
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Continuing the request without showing a rationale lets the system permission prompt
        // appear at once.
        if (permissionToken != null) {
            permissionToken.continuePermissionRequest();
        }
    }


    /**
     * 开始扫描
     */
    private void scanBleDevices() {
        // The singleton scanner gets its callback only when the field is null, which happens on
        // first use and after each stopScan.
        if (bleScanner == null) {
            bleScanner = BleScanner.getInstance();
            bleScanner.setScannerCallBack(new BleScanner.ScannerCallBack() {

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    MyLogger.hlog().i("onBatchScanResults:" + results);
                    if (results != null && results.size() > 0) {
                        ScanResult scanResult;
                        BluetoothDevice bluetoothDevice;
                        String deviceName;
                        for (Iterator iterator = results.iterator(); iterator.hasNext(); ) {
                            scanResult = (ScanResult) iterator.next();
                            bluetoothDevice = scanResult.getDevice();
                            deviceName = bluetoothDevice.getName();
                            MyLogger.hlog().i("deviceName:" + deviceName + "," + bluetoothDevice.getAddress());
                            // Results without a name are skipped; the first whose name contains
                            // "DOORLOCK" stops the scan. The connect listener is set before
                            // connect so the ready event reaches this screen, and the loop breaks
                            // so only one device is connected.
                            if (!StringUtil.isEmpty(deviceName) && deviceName.contains("DOORLOCK")) {
                                //找到设备停止扫描
                                bleScanner.stopScan();

                                UARTManager.getInstance().setOnConnectStateChangeListener(onConnectStateChangeListener);
                                UARTManager.getInstance().connect(bluetoothDevice);
                                // If onDeviceReady does not arrive within COUNT_DOWN_TIMEOUT, the
                                // CONNECT message disconnects, detaches the listener and shows the
                                // connect-fail dialog.
                                handler.sendEmptyMessageDelayed(CONNECT, COUNT_DOWN_TIMEOUT);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {

                }

                @Override
                public void onScanStop() {

                }

                // The timeout toast is shown only when no UART link exists, so a scan that ended
                // by connecting shows no message.
                @Override
                public void onScanTimeOut() {
                    cancelProgress();
                    if (!UARTManager.getInstance().isConnected()) {
                        ToastUtil.showToast(getString(R.string.ble_scanning_timeout));
                    }
                }
            });
        }
        // Stops any scan still running before the progress dialog is shown and a new scan is
        // started.
        bleScanner.stopScan();
        showProgress();
        MyLogger.hlog().i("=====开始扫描======");
        try {
            // After a successful start, polling ends and the current BleSecretkey key is cleared
            // before the new lock is contacted.
            bleScanner.startScan();
            stopCountDown();
            BleSecretkey.clearCurrentKey();
        } catch (Exception e) {
            startCountDown();
            MyLogger.hlog().e(e);
        }
    }


    /**
     * The device-ready callback enters the protocol chain here; the chain starts with the
     * handshake.
     */
    private void request() {
        requestHandShake();

    }


    /**
     * 握手并校验key
     */

    BleHandShakeRequest bleHandShakeRequest;

    /**
     * The handshake request and its listener are made on first use and reused; every handshake
     * result is routed to handleResult.
     */
    private void requestHandShake() {
        MyLogger.hlog().i("=====开始握手======");
        if (bleHandShakeRequest == null) {
            bleHandShakeRequest = new BleHandShakeRequest();
            bleHandShakeRequest.setOnHandShakeListener(new BleHandShakeRequest.OnHandShakeListener() {
                @Override
                public void onHandShake(int result) {
                    handleResult(result);
                }
            });
        }

        bleHandShakeRequest.request();
    }


    /**
     * 查询门锁信息
     */

    BleQueryDeviceInfoRequest bleQueryDeviceInfoRequest;

    private void requestDeviceInfo() {
        MyLogger.hlog().i("=====查询设备信息======");
        if (bleQueryDeviceInfoRequest == null) {
            bleQueryDeviceInfoRequest = new BleQueryDeviceInfoRequest();
            bleQueryDeviceInfoRequest.setOnQueryDeviceInfoListener(new BleQueryDeviceInfoRequest.OnQueryDeviceInfoListener() {
                @Override
                public void onQueryResult(int result, BleQueryDeviceInfoResponse bleQueryDeviceInfoResponse) {
                    // On success the response is cached under the connected address, where
                    // updateBleVersion later reads it. A null response still goes on to the
                    // join-status query, leaving zigbeeMac and modelId as they were.
                    if (result == 0) {
                        BleKeyCache.saveBleDeviceInfo(UARTManager.getInstance().getConnectedAddress(), bleQueryDeviceInfoResponse);
                        if (bleQueryDeviceInfoResponse != null) {
                            zigbeeMac = bleQueryDeviceInfoResponse.getZigbeeMAC();
                            modelId = bleQueryDeviceInfoResponse.getModelID();
                        }
                        requestJoinStatus();
                    } else {
                        onBleConnectFail();
                    }


                }
            });
        }
        bleQueryDeviceInfoRequest.request();
    }


    /**
     * 查询BLE绑定信息
     */
    BleLockQueryBindingRequest bleLockQueryBindingRequest;

    /**
     * Each binding reply ends the flow on the bound-status screen; a non-empty familyId marks the
     * lock as bound, and an empty one does not.
     */
    private void requestQueryBind(final String blueExtAddr) {
        MyLogger.hlog().i("=====查询绑定关系======");
        if (bleLockQueryBindingRequest == null) {
            bleLockQueryBindingRequest = new BleLockQueryBindingRequest();
            bleLockQueryBindingRequest.setOnBleLockQueryBindingListener(new BleLockQueryBindingRequest.OnBleLockQueryBindingListener() {
                @Override
                public void onQueryBinding(int result, String familyId, String familyName) {
                    isDeviceBinded = !TextUtils.isEmpty(familyId);
                    jumpAct(familyId);
                }
            });
        }
        bleLockQueryBindingRequest.request(blueExtAddr);
    }


    /**
     * 根据握手结果决定后续流程：
     * 0 且无缓存秘钥时查询设备信息，否则查询绑定关系；
     * 2 无缓存秘钥时查询绑定关系，否则删除本地设备后重新查询设备信息；
     * 3 查询绑定关系；其他结果视为连接失败。
     *
     * @param result
     */
    private void handleResult(int result) {

        // The address and cached key are read once, before the switch, and each branch's empty-key
        // test uses that snapshot.
        String addr = UARTManager.getInstance().getConnectedAddress();
        String cacheInfo = BleSecretkey.getCurrentKey();

        // Example: result 2 with a cached key removes the gateway row for the address, clears the
        // key and deletes the local lock with handleResult true. That returns to requestDeviceInfo
        // if the record is absent or the delete gives SUCCESS or DATA_NOT_EXIST.
        switch (result) {
            case 0://握手成功
                if (StringUtil.isEmpty(cacheInfo)) {
                    requestDeviceInfo();
                } else {
                    requestQueryBind(addr);
                }
                break;
            case 2://查询缓存
                if (StringUtil.isEmpty(cacheInfo)) {
                    isShouldReset = true;
                    requestQueryBind(addr);
                } else {
                    GatewayDao.getInstance().delGateway(getApplicationContext(), addr);
                    BleSecretkey.clearCurrentKey();
                    //删除设备表的数据
                    requestDeleteDevice(addr, true);

                }
                break;
            case 3://查询绑定列表
                isShouldReset = true;
                requestQueryBind(addr);

                break;
            default:
                onBleConnectFail();
                break;
        }
    }


    BleQueryJoinStatusRequest bleQueryJoinStatusRequest;


    /**
     * 查询门锁设备是否有主机连接
     */
    private void requestJoinStatus() {
        MyLogger.hlog().i("=====查询门锁zigbee是否有主机======");
        if (bleQueryJoinStatusRequest == null) {
            bleQueryJoinStatusRequest = new BleQueryJoinStatusRequest();
            bleQueryJoinStatusRequest.setOnQueryJoinStatusListener(new BleQueryJoinStatusRequest.OnQueryJoinStatusListener() {

                @Override
                public void onQueryJoinStatus(int result, int nwkStatus, int isMine) {
                    // Result handling on this request is stopped as soon as a join-status reply
                    // comes in, before branching.
                    bleQueryJoinStatusRequest.stopProcessResult();
                    if (result == 0) {
                        // isMine is stored for the bind JSON, then the lock's zigbee MAC is
                        // unbound; on failure the BLE link is also dropped.
                        isPreset = isMine;
                        requestBleDeviceUnBind(zigbeeMac);
                    } else {
                        onBleConnectFail();
                        UARTManager.getInstance().disconnect();
                    }
                }

                @Override
                public void onSetSsidReport(int result, String uid, int isMine) {

                }
            });
        }
        bleQueryJoinStatusRequest.request();
    }


    /**
     * 设备解绑
     */
    DeviceUnbind deviceUnbind;

    private void requestBleDeviceUnBind(final String zigbeeMac) {
        MyLogger.hlog().i("=====开始取消绑定======" + "zigbeeMac:" + zigbeeMac);
        if (deviceUnbind == null) {
            deviceUnbind = new DeviceUnbind() {
                @Override
                public void onUnbindResult(String uid, long serial, int result) {
                    // The unbind result is only logged; local cleanup, key clearing and the bind
                    // step run whatever that result is.
                    super.onUnbindResult(uid, serial, result);

                    String familyId = FamilyManager.getCurrentFamilyId();
                    // Local records are removed for both the zigbee MAC and the BLE address, and
                    // door-user bindings whose extAddr equals the zigbee MAC are deleted.
                    GatewayTool.deleteWifiDeviceOrHub(mContext, familyId, BleDeviceConfig1Activity.this.zigbeeMac);
                    GatewayTool.deleteWifiDeviceOrHub(mContext, familyId, UARTManager.getInstance().getConnectedAddress());
                    DoorUserBindDao.getInstance().deleteDataByColumn("extAddr", BleDeviceConfig1Activity.this.zigbeeMac);

                    //解绑后，清除秘钥
                    BleSecretkey.clearCurrentKey();
                    MyLogger.hlog().i("解绑结果:" + result);
                    requestDeviceBind(UARTManager.getInstance().getConnectedAddress());


                }
            };
        }
        // One DeviceUnbind instance is made on first use and reused, so later calls keep the
        // callback built first.
        deviceUnbind.unBind(getApplicationContext(), zigbeeMac);
    }


    /**
     * 删除表中设备
     *
     * @param blueExtAddr
     */

    DeleteDevice deleteDevice;
    /**
     * Holds the handleResult flag of the latest delete, because the shared callback is built once
     * and cannot see each call's parameter.
     */
    private boolean deleteHandleResult;

    private void requestDeleteDevice(final String blueExtAddr, final boolean handleResult) {
        MyLogger.hlog().i("=====开始删除设备======" + "blueExtAddr:" + blueExtAddr);
        Device device = DeviceDao.getInstance().getBleLockByBlueExtAddr(blueExtAddr);
        // With no local lock record, handleResult true moves on to device info as if the delete
        // had worked; false does nothing more.
        if (device == null) {
            if (handleResult) {
                requestDeviceInfo();
            }
            return;
        }
        if (deleteDevice == null) {
            deleteDevice = new DeleteDevice(getApplicationContext()) {
                @Override
                public void onDeleteDeviceResult(String uid, long serial, int result) {
                    super.onDeleteDeviceResult(uid, serial, result);
                    if (deleteHandleResult) {
                        if (result == ErrorCode.SUCCESS || result == ErrorCode.DATA_NOT_EXIST) {
                            requestDeviceInfo();
                        } else {
                            onBindFail();
                        }
                    }
                }
            };
        }
        deleteDevice.stopProcessResult();
        // The flag is set after stopProcessResult and before delete, so the callback for this
        // delete reads the value passed in this call.
        deleteHandleResult = handleResult;
        deleteDevice.delete(device.getUid(), device.getUserName(), device.getDeviceId(), device.getExtAddr(), device.getBlueExtAddr(), device.getDeviceType());
    }


    /**
     * 设备绑定
     */
    DeviceBind deviceBind;

    private void requestDeviceBind(final String mac) {
        MyLogger.hlog().i("=====开始绑定======" + "mac:" + mac);


        // Any earlier bind is stopped and replaced, so each call uses a fresh DeviceBind with its
        // own listener.
        if (deviceBind != null) {
            deviceBind.stopBind();
            deviceBind = null;
        }
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String uid, long serial, int result) {
                if (result == ErrorCode.SUCCESS) {
                    requestKey();
                } else {
                    onBindFail();
                }

            }
        };
        // Example body: {"blueExtAddr": BLE address, "modelId": modelId, "isPreset": isMine}. A
        // JSONException only prints the trace, and the bind still goes out with whatever keys were
        // put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("blueExtAddr", mac);
            jsonObject.put("modelId", modelId);
            jsonObject.put("isPreset", isPreset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The bind targets zigbeeMac from the device-info step, while the BLE address travels
        // inside the JSON.
        deviceBind.bindBleDevice(getApplicationContext(), zigbeeMac, jsonObject);


    }

    /**
     * 跳转到绑定状态页面
     *
     * @param familyId
     */
    private void jumpAct(String familyId) {
        // The "zigbee_mac" extra carries the connected Bluetooth device's address in upper case
        // and is left out when no device is connected.
        cancelProgress();
        Intent intent = new Intent();
        BluetoothDevice bluetoothDevice = UARTManager.getInstance().getConnectedDevice();
        if (bluetoothDevice != null) {
            intent.putExtra("zigbee_mac", bluetoothDevice.getAddress().toUpperCase());
        }
        intent.putExtra("is_ble_should_reset", isShouldReset);
        intent.putExtra("is_ble_binded", isDeviceBinded);
        intent.putExtra("deviceTypeName", deviceTypeName);
        intent.putExtra("familyId", familyId);
        ActivityJumpUtil.jumpAct(this, BleDeviceBindedActivity.class, intent);
    }

    /**
     * 申请key
     */
    BleKeyRequest bleKeyRequest;

    /**
     * The key request and its listener are made once; result 0 passes the key to updateSecretKey,
     * and any other value ends in the add-fail dialog.
     */
    private void requestKey() {
        if (bleKeyRequest == null) {
            bleKeyRequest = new BleKeyRequest();
            bleKeyRequest.setOnRequestKeyListener(new BleKeyRequest.OnRequestKeyListener() {

                @Override
                public void onRequestKeyResult(int result, String key) {
                    if (result == 0) {
                        updateSecretKey(key);
                    } else {
                        onBindFail();
                    }

                }
            });
        }
        bleKeyRequest.request();
    }


    BleLockUpdateSecretKeyRequest bleLockUpdateSecretKeyRequest;

    /**
     * 更新门锁秘钥
     *
     * @param key
     */
    private void updateSecretKey(final String key) {
        // Any earlier update request is stopped and dropped, so only the listener attached below
        // reacts.
        if (bleLockUpdateSecretKeyRequest != null) {
            bleLockUpdateSecretKeyRequest.stopProcessResult();
            bleLockUpdateSecretKeyRequest = null;
        }

        bleLockUpdateSecretKeyRequest = new BleLockUpdateSecretKeyRequest();

        final String address = UARTManager.getInstance().getConnectedAddress();
        // When a local lock record exists for the connected address, its uid replaces zigbeeMac as
        // the update target.
        final Device device = DeviceDao.getInstance().getBleLockByBlueExtAddr(address);

        bleLockUpdateSecretKeyRequest.setOnBleLockUpdateSecretKeyListener(new BleLockUpdateSecretKeyRequest.OnBleLockUpdateSecretKeyListener() {
            @Override
            public void onUpdateSecretKey(int result) {
                MyLogger.hlog().e("the result is:" + result);
                cancelProgress();
                // On success, the firmware upload and time sync start with the record found before
                // the request. On failure, the local record is deleted with handleResult false, so
                // no retry follows, and the add-fail dialog is shown.
                if (result == ErrorCode.SUCCESS) {
                    updateBleVersion();
                    //开始时间同步
                    MyLogger.commLog().d("onBindResult- device: " + String.valueOf(device));
                    requestTimeSync(device);
                } else {
                    //绑定失败后需要删除设备表的数据
                    String address = UARTManager.getInstance().getConnectedAddress();
                    requestDeleteDevice(address, false);
                    onBindFail();
                }
            }
        });
        String mac = zigbeeMac;
        if (device != null) {
            mac = device.getUid();
        }
        bleLockUpdateSecretKeyRequest.request(mac, address, key);


    }


    BleTimeSyncRequest bleTimeSyncRequest;

    /**
     * 蓝牙绑定成功后时间补偿请求
     *
     * @param device
     */
    private void requestTimeSync(final Device device) {
        // Any earlier time-sync request is stopped and replaced so only the newest listener opens
        // the result screen.
        if (bleTimeSyncRequest != null) {
            bleTimeSyncRequest.stopProcessResult();
            bleTimeSyncRequest = null;
        }
        bleTimeSyncRequest = new BleTimeSyncRequest();

        bleTimeSyncRequest.setOnTimeSyncListener(new BleTimeSyncRequest.OnTimeSyncListener() {
            @Override
            public void onTimeSync(int result) {
                MyLogger.hlog().d("time sync result:" + result + ",device:" + String.valueOf(device));
                // The sync result is only logged. The result screen opens only when a local lock
                // record was found, reusing this activity's intent with the extras "device" and
                // "add_result_type" = 1, and the DeviceAddTwoPageActivity is then finished.
                if (device != null) {
                    Intent intent = getIntent();
                    intent.setClass(BleDeviceConfig1Activity.this, BleLockAddResultActivity.class);
                    intent.putExtra("device", device);
                    intent.putExtra("add_result_type", 1);
                    startActivity(intent);
                    ActivityManager.getInstance().finishActivity(DeviceAddTwoPageActivity.class.getName());
                }
            }
        });
        bleTimeSyncRequest.request();
    }


    UploadFirmwareVersion uploadFirmwareVersion;

    /**
     * 更新蓝牙版本信息
     */
    private void updateBleVersion() {
        if (uploadFirmwareVersion == null) {
            uploadFirmwareVersion = new UploadFirmwareVersion();
        }
        // Versions are uploaded only when device info was cached for the address. Mapping:
        // hardwareVersion gets the zigbee version, softwareVersion the BLE version,
        // coordinatorVersion the hardware version, and systemVersion the MCU version.
        uploadFirmwareVersion.stopProcessResult();
        List<FirmwareVersionInfo> firmwareVersionInfos = new ArrayList<>();
        String address = UARTManager.getInstance().getConnectedAddress();
        BleQueryDeviceInfoResponse bleQueryDeviceInfoResponse = BleKeyCache.getBleDeviceInfo(address);
        if (bleQueryDeviceInfoResponse != null) {
            firmwareVersionInfos.add(getVerInfo("hardwareVersion", bleQueryDeviceInfoResponse.getZigbeeVersion()));
            firmwareVersionInfos.add(getVerInfo("softwareVersion", bleQueryDeviceInfoResponse.getBleVersion()));
            firmwareVersionInfos.add(getVerInfo("coordinatorVersion", bleQueryDeviceInfoResponse.getHardwareVersion()));
            firmwareVersionInfos.add(getVerInfo("systemVersion", bleQueryDeviceInfoResponse.getMcuVerion()));
            uploadFirmwareVersion.setOnQueryFirwareVersion(new UploadFirmwareVersion.OnUploadFirwareVersionListener() {
                @Override
                public void onQueryFirwareVersion(BaseEvent baseEvent) {
                    MyLogger.hlog().v("updateBleVersion:" + String.valueOf(baseEvent));
                }
            });
            uploadFirmwareVersion.query(address, firmwareVersionInfos);
        }

    }


    /**
     * Builds one type and version pair for the upload list; the version may be null if the
     * response field was.
     */
    private FirmwareVersionInfo getVerInfo(String type, String ver) {
        FirmwareVersionInfo firmwareVersionInfo = new FirmwareVersionInfo();
        firmwareVersionInfo.setType(type);
        firmwareVersionInfo.setVersion(ver);
        return firmwareVersionInfo;

    }


    /**
     * Used for handshake, device-info and join-status failures and for the connect timeout.
     */
    private void onBleConnectFail() {
        cancelProgress();
        showFailDialog(getString(R.string.dialog_content_ble_connect_fail));
    }


    /**
     * Used for bind, key, secret-key update and delete failures; it differs from onBleConnectFail
     * only in the message.
     */
    private void onBindFail() {
        cancelProgress();
        showFailDialog(getString(R.string.dialog_content_ble_lock_add_fail));
    }

    CustomizeDialog failDialog;

    /**
     * A fail dialog still showing is dismissed and replaced; empty content falls back to the
     * lock-add-fail text.
     */
    private void showFailDialog(String content) {
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        failDialog = new CustomizeDialog(this);
        failDialog.setDialogTitleText(getString(R.string.add_device_fail_title));
        failDialog.showSingleBtnDialog(!TextUtils.isEmpty(content) ? content : getString(R.string.dialog_content_ble_lock_add_fail), true, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                failDialog.dismiss();
            }
        });
    }


    CustomizeDialog customizeDialog;

    /**
     * 没有定位权限弹窗
     */
    private void showNoPermissonDialog() {
        // Any earlier dialog is dismissed and replaced; the first button only closes it, and the
        // second also opens the location service settings.
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.setDialogTitleText(getString(R.string.location_permission_no_get_tips));
        customizeDialog.setMultipleBtnText(getString(R.string.confirm), getString(R.string.to_set));
        customizeDialog.setMultipleBtnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_BLACK),
                AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_GREEN));
        customizeDialog.showMultipleBtnCustomDialog(getString(R.string.dialog_content_no_location_error), true, false, 2, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                LocationServiceUtil.gotoLocServiceSettings(getApplicationContext());
            }
        });
    }


    private static final int CONNECT = 1;


    /**
     * Bound to the main looper so the timeout work runs on the UI thread. CONNECT is posted when
     * connect is called and removed in onDeviceReady and onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONNECT:
                    //蓝牙连接超时
                    UARTManager.getInstance().disconnect();
                    UARTManager.getInstance().setOnConnectStateChangeListener(null);
                    onBleConnectFail();
                    break;
            }
        }

        ;
    };


    /**
     * Only onDeviceReady moves the flow forward; the other callbacks only log or do nothing.
     */
    private UARTManager.OnConnectStateChangeListener onConnectStateChangeListener = new UARTManager.OnConnectStateChangeListener() {

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            MyLogger.hlog().i("蓝牙连接中");
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            MyLogger.hlog().i("蓝牙连接成功");
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            MyLogger.hlog().d();
            // Cancelling the timeout first keeps the CONNECT message from disconnecting a link
            // that is now in use; detaching then means the handshake chain starts only once per
            // connection.
            handler.removeMessages(CONNECT);
            UARTManager.getInstance().setOnConnectStateChangeListener(null);//问题：这个解除掉后，后面的状态就获取不了
            request();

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

}
