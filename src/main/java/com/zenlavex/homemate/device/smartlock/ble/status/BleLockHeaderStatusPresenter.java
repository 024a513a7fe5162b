/*
 * Feeds the header of the lock status list with the lock's current status. init stores the device.
 * If the device's uid belongs to a Vicenter300 hub, init shows the stored DeviceStatus; otherwise
 * it shows the no-hub view. It then registers for property reports. Each report whose device ID
 * matches pushes its status to the view until release unregisters. A later init registers again.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 该页面逻辑是相对于BleLockFragment来实现的（HeaderView）
 *
 */
public class BleLockHeaderStatusPresenter implements BleLockStatusContract.IBleLockHeaderStatusPresenter,OnNewPropertyReportListener {

    private BaseActivity mBaseActivity;
    private BleLockStatusContract.IBleLockHeaderStatusView mBleLockHeaderStatusView;
    private Device mDevice;

    public BleLockHeaderStatusPresenter(BaseActivity baseActivity, BleLockStatusContract.IBleLockHeaderStatusView bleLockHeaderStatusView){
        this.mBaseActivity = baseActivity;
        this.mBleLockHeaderStatusView = bleLockHeaderStatusView;
    }

    @Override
    public void init(Device device) {
        mDevice = device;
        //本地获取设备状态
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice);
        MyLogger.kLog().d(device);
        MyLogger.kLog().d(deviceStatus);
        // The stored status is shown only for locks behind a Vicenter300 hub; a missing status is
        // only logged and nothing is pushed to the view.
        if (ProductManager.getInstance().isVicenter300(device.getUid())) {
            if (deviceStatus != null) {
                mBleLockHeaderStatusView.onRefreshStatus(deviceStatus);
            } else {
                MyLogger.kLog().e("deviceStatus is null." + device);
            }
        } else {
            MyLogger.kLog().w("device not bound hub.");
            mBleLockHeaderStatusView.onShowNoHubView();
        }

        // Registration happens in both branches, so live reports still reach the view after the
        // no-hub view was shown.
        PropertyReport.getInstance(mBaseActivity.getApplicationContext()).registerNewPropertyReport(this);
    }

    @Override
    public void release() {
        PropertyReport.getInstance(mBaseActivity.getApplicationContext()).unregisterNewPropertyReport(this);
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Reports for other devices, and any that arrive before init has set mDevice, are dropped
        // by comparing device IDs.
        if (deviceStatus != null && mDevice != null && StringUtil.isEqual(deviceStatus.getDeviceId(), mDevice.getDeviceId())) {
            MyLogger.kLog().i("Receive ble lock status." + deviceStatus);
            mBleLockHeaderStatusView.onRefreshStatus(deviceStatus);
        }
    }
}
