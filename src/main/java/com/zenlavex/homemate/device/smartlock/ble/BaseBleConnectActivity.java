/*
 * Base class for lock pages that work over Bluetooth. onCreate reads device from the intent, and
 * onResume reloads it from DeviceDao by extAddr, or clears it for a BLE lock with no Bluetooth
 * address, and finishes the page when it is null. startScan remembers the address and task and
 * installs a listener on the BleConnector singleton that routes each event to a protected hook;
 * subclasses override the hooks, and the defaults show dialogs or toasts. stopScan runs in onPause
 * and onDestroy and detaches the listener, so startScan must run again after a pause.
 * onDataNotExist removes the device on the server through DeleteDevice and closes every page but
 * MainActivity.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.utils.BluetoothUtils;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.model.location.LocationServiceUtil;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;
import com.zenlavex.homemate.view.custom.dialog.ButtonColorStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/**
 * 功能：门锁蓝牙连接
 */
public class BaseBleConnectActivity extends BaseActivity implements ProgressDialogFragment.OnCancelClickListener {

    /**
     * Read from the intent and then replaced on every resume; subclasses should read it after
     * super.onResume, since a null value finishes the page.
     */
    protected Device device;

    /**
     * Shared with subclasses; every show method dismisses the current dialog before creating a new
     * one, so at most one is kept here.
     */
    protected CustomizeDialog customizeDialog;

    /**
     * Lazily set to the BleConnector singleton the first time a listener is needed.
     */
    private BleConnector bleConnector;
    private BluetoothUtils bluetoothUtils;
    /**
     * 扫描的蓝牙地址
     */
    private String scanAddress;
    /**
     * Kept together with scanAddress so that onActivityResult can restart the same scan.
     */
    private BleConnector.IConnectTask connectTask;
    /**
     * Assigned by subclasses; while it is null, showProgress and cancelProgress do nothing.
     */
    protected NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getIntent().getSerializableExtra("device");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 is handled: RESULT_OK restarts the remembered scan, and any other
        // result closes the page.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                // 打开蓝牙成功以后，开始扫描
                initBleConnector();
                bleConnector.startScan(this, scanAddress, connectTask);
            } else {
                // 打开蓝牙失败，则页面退出
                finish();
            }
        }
    }

    /**
     * 蓝牙是否打开
     */
    protected boolean isBleOpen() {
        // Creates BluetoothUtils on first use and then asks it whether Bluetooth is on.
        initBlueToothUtil();
        return bluetoothUtils.isBluetoothOn();
    }

    private void initBlueToothUtil() {
        if (bluetoothUtils == null) {
            bluetoothUtils = new BluetoothUtils();
        }
    }

    private void initBleConnector() {
        if (bleConnector == null) {
            bleConnector = BleConnector.getInstance();
        }
        // A new listener is installed on every call, so the callbacks reach this activity again
        // after stopScan has cleared them.
        bleConnector.setBleConnectListener(new BleConnector.IBleConnectListener() {
            @Override
            public void onBleNotSupport() {
                BaseBleConnectActivity.this.onBleNotSupport();
            }

            @Override
            public void onBleNotOpen() {
                BaseBleConnectActivity.this.onBleNotOpen();
            }

            @Override
            public void onBleStateError() {
                // The UART link is dropped before the onBleStateError hook runs.
                UARTManager.getInstance().disconnect();
                BaseBleConnectActivity.this.onBleStateError();

            }

            @Override
            public void onBleScanStart() {
                BaseBleConnectActivity.this.onBleScanStart();
            }

            @Override
            public void onBlePermissionDenied() {
                BaseBleConnectActivity.this.onBlePermissionDenied();
            }

            // Scan timeout, authentication failure and connect failure all end in the same
            // onBleConnectFail hook.
            @Override
            public void onBleScanTimeout() {
                // 扫描超时按连接失败处理
                BaseBleConnectActivity.this.onBleConnectFail();
            }

            @Override
            public void onBleAuthFail() {
                BaseBleConnectActivity.this.onBleConnectFail();
            }

            @Override
            public void onBleConnectFail() {
                BaseBleConnectActivity.this.onBleConnectFail();
            }

            @Override
            public void onDataNotExists() {
                BaseBleConnectActivity.this.onDataNotExist();
            }

            @Override
            public void onBleConnect() {
                BaseBleConnectActivity.this.onBleConnected();
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            // A BLE lock without a Bluetooth address cannot be scanned, so device is cleared; any
            // other device is reloaded by extAddr, and the reloaded value is checked for null
            // below.
            if (ProductManager.isBLELock(device) && StringUtil.isEmpty(device.getBlueExtAddr())) {
                MyLogger.hlog().e("该T1门锁蓝牙地址为空：" + device);
                device = null;
            } else {
                // 刷新设备状态
                device = DeviceDao.getInstance().getDeviceByColumn("extAddr", device.getExtAddr());
            }
        }
        if (device == null) {
            MyLogger.hlog().e("该页面device不允许为空");
            finish();
        }
    }


    /**
     * Stops the scan and removes the listener, so no connector callback reaches this activity
     * until startScan sets a new one.
     */
    protected void stopScan() {
        if (bleConnector != null) {
            // 关闭搜索
            bleConnector.stopScan();
            bleConnector.setBleConnectListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭搜索
        stopScan();
    }

    /**
     * Empty; the progress dialog's cancel click does nothing here.
     */
    @Override
    public void onCancelClick(View view) {
    }

    /**
     * 搜索门锁
     *
     * @param scanAddress
     */
    protected void startScan(String scanAddress) {
        // Scans with no connect task.
        startScan(scanAddress, null);
    }

    /**
     * 搜索门锁
     *
     * @param scanAddress
     */
    protected void startScan(String scanAddress, BleConnector.IConnectTask connectTask) {
        // Both values are stored before scanning so that a later onActivityResult can repeat the
        // same call.
        this.scanAddress = scanAddress;
        this.connectTask = connectTask;
        initBleConnector();
        bleConnector.startScan(this, scanAddress, connectTask);
    }

    /**
     * Hides progress and shows a dialog that cannot be cancelled; its button dismisses the dialog
     * and then calls the onFailDialogClicked hook.
     */
    private void showFailDialog() {
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        cancelProgress();
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.setCancelable(false);
        customizeDialog.showSingleBtnDialog(getString(R.string.dialog_content_ble_connect_fail), new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                onFailDialogClicked();
            }
        });
    }

    /**
     * Shows a titled dialog that cannot be cancelled and uses its built-in acknowledge button.
     */
    private void showNotSupportDialog() {
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        cancelProgress();
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.setCancelable(false);
        customizeDialog.setDialogTitleText(getString(R.string.dialog_title_ble_not_suport));
        customizeDialog.showSingleKnowBtnDialog(getString(R.string.dialog_content_ble_not_suport));
    }

    protected void showProgress() {
        if (navigationBar != null) {
            navigationBar.showLoadProgressBar();
        }

    }

    protected void cancelProgress() {
        if (navigationBar != null) {
            navigationBar.cancelLoadProgressBar(true);
        }
    }

    protected void onBleNotSupport() {
        showNotSupportDialog();
    }

    protected void onBleNotOpen() {
        initBlueToothUtil();
        // Asks BluetoothUtils to prompt the user; a result delivered with request code 2001 is
        // handled in onActivityResult.
        bluetoothUtils.askUserToEnableBluetoothIfNeeded(this);
    }

    protected void onBleStateError() {
        ToastUtil.showToast(getString(R.string.ble_start_scan_error));
    }

    protected void onBlePermissionDenied() {
        showNoPermissonDialog();
    }

    /**
     * Default failure handling: disconnect UART, then show the fail dialog; overrides that call
     * super keep both steps.
     */
    protected void onBleConnectFail() {
        UARTManager.getInstance().disconnect();
        showFailDialog();
    }

    /**
     * Empty hook called after the fail dialog's button; AddPasswordActivity uses it to reset its
     * input.
     */
    protected void onFailDialogClicked() {
    }

    protected void onBleScanStart() {
    }

    /**
     * 连接成功时
     */
    protected void onBleConnected() {

    }

    /**
     * 没获取地理位置权限
     */
    private void showNoPermissonDialog() {
        // The dialog can be dismissed, and its second button opens the system location-service
        // settings.
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        cancelProgress();
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.setDialogTitleText(getString(R.string.location_permission_no_get_tips));
        customizeDialog.setMultipleBtnText(getString(R.string.confirm), getString(R.string.to_set));
        customizeDialog.setMultipleBtnTextColor(
                AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_BLACK),
                AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_GREEN)
        );
        customizeDialog.showMultipleBtnCustomDialog(
                getString(R.string.dialog_content_no_location_error),
                true,
                false,
                2,
                new OnBtnClickL() {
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

    /**
     * Created once on first use and reused by later delete requests.
     */
    DeleteDevice deleteDevice;

    /**
     * 数据库没有这个门锁时，先删除门锁
     */
    protected void onDataNotExist() {
        // The UART link is dropped before the delete request is sent.
        UARTManager.getInstance().disconnect();
        requestDelete();
    }

    private void requestDelete() {
        if (deleteDevice == null) {
            deleteDevice = new DeleteDevice(this.getApplicationContext()) {
                @Override
                public void onDeleteDeviceResult(String uid, long serial, int result) {
                    super.onDeleteDeviceResult(uid, serial, result);
                    // On success the user sees the DATA_NOT_EXIST error, the link is dropped
                    // again, and every activity except MainActivity closes along with this one;
                    // any other result is only shown as a toast.
                    if (result == ErrorCode.SUCCESS) {
                        ToastUtil.toastError(ErrorCode.DATA_NOT_EXIST);
                        // 断开连接
                        UARTManager.getInstance().disconnect();
                        ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
                        BaseBleConnectActivity.this.finish();
                    } else {
                        ToastUtil.toastError(result);
                    }
                }
            };
        }
        // stopProcessResult is called before each delete; the six device fields passed next assume
        // device is not null.
        deleteDevice.stopProcessResult();
        deleteDevice.delete(device.getUid(), device.getUserName(), device.getDeviceId(), device.getExtAddr(), device.getBlueExtAddr(), device.getDeviceType());


    }
}
