/*
 * Loads the open and close records of one Bluetooth lock for an IBleLockRecordView. On init it
 * registers for property reports and server load notices. Unless the device is an Ember hub, it
 * also reads records from the lock over Bluetooth, scanning and connecting first when no link
 * exists. getLatestRecord and getMoreRecord send paged server requests of PAGE_NUM records and set
 * the shared isPullUpRefresh flag, which the single result callback reads. On success the callback
 * pushes the records re-read from StatusRecordDao to the view. init must run before either request
 * method, and release undoes its registrations.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.ble.record.BleLockRecordModel;
import com.zenlavex.homemate.ble.utils.BluetoothUtils;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.load.LoadObserver;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.StatusRecordRequest;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;

import java.util.List;

/**
 * 用于获取蓝牙锁开关记录
 */
public class BleLockStatusPresenter implements BleLockStatusContract.IBleLockStatusPresenter
        , OnNewPropertyReportListener, LoadObserver.OnRegisterLoadNoticeListener
        , BleLockRecordModel.OnUploadBleLockRecordListener {
    /**
     * Page size for every server request, and the threshold used to decide that no more pages
     * exist.
     */
    public static int PAGE_NUM = 20;
    /**
     * Chooses the DAO limit after a successful request: -1 when true, 4 when false.
     */
    private boolean isRecordListView = false;
    private BaseActivity mBaseActivity;
    private Context mContext;
    private String mFamilyId;
    private Device mDevice;
    /**
     * Set to false by getLatestRecord and to true by getMoreRecord, and read only when a result
     * arrives, so it reflects the most recent of the two calls.
     */
    private boolean isPullUpRefresh;
    /**
     * One request object serves both directions; it is created once in initRequest.
     */
    private StatusRecordRequest mStatusRecordRequest;
    /**
     * A shared singleton connector, fetched and given a listener only the first time a scan is
     * needed.
     */
    private BleConnector mBleConnector;
    private BleLockRecordModel mBleLockRecordModel;
    private BleLockStatusContract.IBleLockRecordView mIBleLockRecordView;

    public BleLockStatusPresenter(BaseActivity baseActivity, BleLockStatusContract.IBleLockRecordView iBleLockRecordView) {
        mBaseActivity = baseActivity;
        mContext = baseActivity.getApplicationContext();
        mIBleLockRecordView = iBleLockRecordView;
    }

    @Override
    public void init(Device device) {
        mDevice = device;
        // Captured once here; the id this presenter queries with does not change afterwards.
        mFamilyId = FamilyManager.getCurrentFamilyId();
        // Must come before any request method runs, because those methods call the request object
        // without a null check.
        initRequest();
        PropertyReport.getInstance(mContext).registerNewPropertyReport(this);
        LoadObserver.getInstance(mContext).registerLoadNotice(this);
        // Ember hubs skip the direct Bluetooth read but still receive server records.
        if (mDevice != null && !ProductManager.isEmberHub(mContext, mDevice.getUid())) {
            readBleLockRecord();
        }
    }

    private void initRequest() {
        if (mStatusRecordRequest == null) {
            mStatusRecordRequest = new StatusRecordRequest(mContext) {
                @Override
                public void onStatusRecordRequestResult(int result, List<StatusRecord> statusRecords, int maxFromSequence) {
                    if (result == ErrorCode.SUCCESS) {
                        // For a newest-records result the list first leaves its loading state and
                        // is marked as having more. It is downgraded to no-more only when the page
                        // is short and the sequence is near its start.
                        if (!isPullUpRefresh) {
                            if (statusRecords != null) {
                                mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
                                mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.PULL_DOWN_LIST_HAS_MORE);
                                int recordSize = statusRecords.size();
                                // An empty page counts as no-more only when maxFromSequence is
                                // also below PAGE_NUM.
                                if (recordSize > 0 && recordSize < PAGE_NUM) {
                                    // 不足一页时，根据最后一条记录的序列号判断是否已全部加载
                                    int i = statusRecords.get(recordSize - 1).getSequence();
                                    // For example, 5 records whose last has sequence 4 give
                                    // no-more, while 5 records ending at sequence 30 stay
                                    // has-more.
                                    if (i < PAGE_NUM) {
                                        mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.LIST_NO_MORE);
                                    }
                                } else if (recordSize == 0 && maxFromSequence < PAGE_NUM) {
                                    // 没有返回记录时，提示“全部加载完成”
                                    mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.LIST_NO_MORE);
                                }
                            }
                        }
                        // For an older-page result, a short page (fewer than 20) ends paging, and
                        // a full page of exactly 20 keeps it open; a null list leaves the state
                        // alone.
                        if (isPullUpRefresh && statusRecords != null && statusRecords.size() < PAGE_NUM) {
                            mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.LIST_NO_MORE);
                        } else if (isPullUpRefresh && statusRecords != null && statusRecords.size() == PAGE_NUM) {
                            mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.PULL_DOWN_LIST_HAS_MORE);
                        }
                        // The view always receives the records re-read from the database, not the
                        // list carried in this result.
                        mIBleLockRecordView.onRefreshRecords(StatusRecordDao.getInstance()
                                .getBleLockRecords(mFamilyId, mDevice, isRecordListView ? -1 : 4));
                    } else {
                        // A failure ends whichever spinner is showing: the pull-down one for the
                        // newest request, the load-more one for an older page.
                        if (!isPullUpRefresh) {
                            mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
                        } else {
                            mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
                        }
                        if (result == ErrorCode.DEVICE_NOT_BIND_USERID || result == ErrorCode.DATA_NOT_EXIST) {
                            // 重新从服务器同步数据
                            LoadServer.getInstance(mContext).loadServer();
                        }
                        // The view gets the result code before the error toast is shown.
                        mIBleLockRecordView.onRequestFail(result, isPullUpRefresh);
                        ToastUtil.toastError(result);
                    }
                }
            };
        }
    }

    /**
     * 读取蓝牙锁开关记录
     */
    public void readBleLockRecord() {
        // Requires mDevice to be non-null; init only calls this after checking that.
        BluetoothUtils bluetoothUtils = new BluetoothUtils();
        if (bluetoothUtils.checkAvailability()) {
            // The model is created once and keeps reporting to this presenter through the upload
            // listener.
            if (mBleLockRecordModel == null) {
                mBleLockRecordModel = new BleLockRecordModel(mContext, mDevice);
                mBleLockRecordModel.setOnUploadBleLockRecordListener(this);
            }
            if (bluetoothUtils.isBluetoothOn()) {
                // An existing link to the lock's Bluetooth address is used directly. Otherwise a
                // scan starts, and onBleConnect below performs the read once connected.
                if (UARTManager.getInstance().isConnected(mDevice.getBlueExtAddr())) {
                    mBleLockRecordModel.readBleLockRecord();
                } else {
                    initBleConnector();
                    mBleConnector.startScan(mBaseActivity, mDevice.getBlueExtAddr());
                    MyLogger.kLog().w("App not connected ble lock.");
                }
            } else {
                MyLogger.kLog().w("Bluetooth off.");
            }
        } else {
            MyLogger.kLog().w("Phone not support bluetooth or android sdk less 18");
        }
    }

    private void initBleConnector() {
        if (mBleConnector == null) {
            mBleConnector = BleConnector.getInstance();
            mBleConnector.setBleConnectListener(new BleConnector.IBleConnectListener() {
                @Override
                public void onBleNotSupport() {
                    // Failure callbacks are only logged; no state changes and no retry follow.
                    MyLogger.kLog().w("");
                }

                @Override
                public void onBleNotOpen() {
                    MyLogger.kLog().w("");
                }

                @Override
                public void onBleStateError() {
                    MyLogger.kLog().w("");
                }

                @Override
                public void onBleScanStart() {
                    MyLogger.kLog().i("");
                }

                @Override
                public void onBleScanTimeout() {
                    MyLogger.kLog().w("");
                }

                @Override
                public void onBlePermissionDenied() {
                    MyLogger.kLog().w("");
                }

                @Override
                public void onBleConnectFail() {
                    MyLogger.kLog().w("");
                }

                @Override
                public void onBleAuthFail() {
                    MyLogger.kLog().w("");
                }

                @Override
                public void onDataNotExists() {
                    MyLogger.kLog().w("");
                }

                @Override
                public void onBleConnect() {
                    MyLogger.kLog().i("");
                    // The model normally exists here, because readBleLockRecord creates it before
                    // it starts the scan.
                    if (mBleLockRecordModel != null) {
                        mBleLockRecordModel.readBleLockRecord();
                    }
                }
            });
        }
    }

    @Override
    public void getLatestRecord() {
        // Marks the coming result as a newest-records response before the request starts.
        isPullUpRefresh = false;
        if (this.mDevice != null) {
            //获取最后一条，可能是已删除记录
            StatusRecord delstatusRecord = StatusRecordDao.getInstance()
                    .selLatestStatusRecordWithDeletedByDeviceId(mFamilyId, this.mDevice);
            MyLogger.kLog().d("Load latest data." + delstatusRecord);
            // The highest stored sequence, deleted records included, becomes the second sequence
            // argument, or -1 when nothing is stored. For example, a stored latest sequence of 57
            // sends (-1, 57, 20).
            int maxSequence;
            if (delstatusRecord != null) {
                maxSequence = delstatusRecord.getSequence();
            } else {
                maxSequence = -1;
            }
            mStatusRecordRequest.startStatusRecordRequest(this.mDevice.getUid(), mFamilyId,
                    UserCache.getCurrentUserName(mContext),
                    this.mDevice.getDeviceId(),
                    -1, maxSequence, PAGE_NUM);
        } else {
            MyLogger.kLog().w("device is null");
            // Without a device no request is made, and the pull-down spinner is simply ended.
            mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
        }
    }

    @Override
    public void getMoreRecord() {
        isPullUpRefresh = true;
        if (this.mDevice != null) {
            // The DAO's getMaxLoseSequence becomes the first sequence argument, with -1 as the
            // second, asking for up to PAGE_NUM records.
            int minSequence = StatusRecordDao.getInstance().getMaxLoseSequence(this.mFamilyId,
                    this.mDevice.getDeviceId());
            MyLogger.kLog().d("Load more data form sequence=" + minSequence);
            mStatusRecordRequest.startStatusRecordRequest(this.mDevice.getUid(), mFamilyId,
                    UserCache.getCurrentUserName(mContext),
                    this.mDevice.getDeviceId(),
                    minSequence, -1, PAGE_NUM);
        } else {
            MyLogger.kLog().w("device is null");
            mIBleLockRecordView.onRefreshViewState(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
        }
    }

    @Override
    public void onReadBleLockRecordFail(int result) {
        // Bluetooth read failures and upload results are only logged here.
        MyLogger.kLog().w("result:" + result);
    }

    @Override
    public void onUploadBleLockRecordResult(int result) {
        MyLogger.kLog().d("result:" + result);
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Any property report for the same device id triggers a fetch of the newest records.
        if (mDevice != null && StringUtil.isEqual(mDevice.getDeviceId(), device.getDeviceId())) {
            getLatestRecord();
        }
    }

    @Override
    public void onLoadNotice(LoadTarget loadTarget) {
        MyLogger.kLog().d(loadTarget);
        // Notices are matched on the device uid first; a statusRecord notice with an empty device
        // id applies to every device under that uid.
        if (loadTarget != null && mDevice != null) {
            if (StringUtil.isEqual(loadTarget.uid, mDevice.getUid())) {
                if ("statusRecord".equals(loadTarget.tableName) &&
                        (TextUtils.isEmpty(loadTarget.deviceId)
                                || StringUtil.isEqual(loadTarget.deviceId, mDevice.getDeviceId()))) {
                    // 指定设备有最新的状态记录,则拉取最新的状态记录
                    getLatestRecord();
                }
            }
        }
    }

    @Override
    public void release() {
        // Undoes both registrations made in init, stops handling any pending request result, and
        // stops the Bluetooth record model and the scan; objects that were never created are
        // skipped.
        PropertyReport.getInstance(mContext).unregisterNewPropertyReport(this);
        LoadObserver.getInstance(mContext).unregisterLoadNotice(this);
        if (mStatusRecordRequest != null) {
            mStatusRecordRequest.stopProcessResult();
        }
        if (mBleLockRecordModel != null) {
            mBleLockRecordModel.stop();
        }
        if (mBleConnector != null) {
            mBleConnector.stopScan();
        }
    }

    /**
     * Must be set before results arrive; the record activity sets it before calling init.
     */
    public void setRecordListView(boolean recordListView) {
        isRecordListView = recordListView;
    }

}
