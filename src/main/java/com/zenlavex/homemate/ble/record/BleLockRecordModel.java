/*
 * Runs a three-stage job for one device: a server heartbeat, then a Bluetooth read of the lock's
 * records, then an upload of those records. readBleLockRecord starts the chain. Each listener
 * callback stops the finished stage's result processing before it starts the next stage. A
 * heartbeat or read failure is reported through onReadBleLockRecordFail with its code. A
 * successful read that finds no records is also reported there, with 0. The upload outcome goes to
 * onUploadBleLockRecordResult. Set the listener before starting, or outcomes are silently dropped.
 */
package com.zenlavex.homemate.ble.record;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.heartbeat.Heartbeat;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

/**
 * 读取蓝牙相关设备记录并且上传到服务器
 */
public class BleLockRecordModel implements BleReadRecordRequest.OnBleLockReadRecordListener,
        UploadDeviceStatusRecord.OnUploadStatusRecordListener {

    private Context mContext;
    private Device mDevice;
    private Heartbeat mHeartbeat;
    private BleReadRecordRequest mBleReadRecordRequest;
    private UploadDeviceStatusRecord mUploadDeviceStatusRecord;
    private OnUploadBleLockRecordListener mOnUploadBleLockRecordListener;

    public BleLockRecordModel(Context context, Device device) {
        mContext = context;
        mDevice = device;
        // The heartbeat subclass is where the read starts. A fresh BleReadRecordRequest is built
        // on each successful heartbeat, so no read state carries over from an earlier run.
        mHeartbeat = new Heartbeat(mContext) {
            @Override
            public void onServerHeartbeatResult(int result) {
                super.onServerHeartbeatResult(result);
                stopProcessResult();
                if (result == ErrorCode.SUCCESS) {
                    mBleReadRecordRequest = new BleReadRecordRequest();
                    mBleReadRecordRequest.setOnBleLockReadRecordListener(BleLockRecordModel.this);
                    mBleReadRecordRequest.readRecord(mDevice);
                } else {
                    callbackReadResult(result);
                }
            }
        };
    }

    /**
     * 读取蓝牙记录
     */
    public void readBleLockRecord() {
        // Stops any read already running so its results do not reach this model during the new
        // run. A running upload is left alone until a new read succeeds.
        stopRead();
        RequestConfig serverReqConfig = RequestConfig.getOnlyRemoteConfig();
        serverReqConfig.state = 2;
        serverReqConfig.type = 2;
        serverReqConfig.target = 1;
        mHeartbeat.startServerHeartbeat(serverReqConfig);
    }

    @Override
    public void onReadRecordResult(int result, List<BleLockRecord> bleLockRecords) {
        // The read has delivered its result, so its processing is stopped before the outcome is
        // handled.
        stopRead();
        if (result == 0) {
            if (CollectionUtils.isNotEmpty(bleLockRecords)) {
                // Stops any earlier upload first. The upload object is created once, bound to this
                // model as listener, and reused on later runs.
                stopUpload();
                if (mUploadDeviceStatusRecord == null) {
                    mUploadDeviceStatusRecord = new UploadDeviceStatusRecord();
                    mUploadDeviceStatusRecord.setOnUploadStatusRecordListener(this);
                }
                mUploadDeviceStatusRecord.uploadRecord(mDevice, bleLockRecords);
            } else {
                // Success with nothing to upload still goes to the read-fail callback, with result
                // 0. Callers must treat 0 there as "no records", not as a failure.
                callbackReadResult(0);
            }
        } else {
            callbackReadResult(result);
        }
    }

    @Override
    public void onUploadStatusRecordResult(int result) {
        stopUpload();
        callbackUploadResult(result);
    }

    private void stopRead() {
        if (mBleReadRecordRequest != null) {
            mBleReadRecordRequest.stopProcessResult();
        }
    }

    private void stopUpload() {
        if (mUploadDeviceStatusRecord != null) {
            mUploadDeviceStatusRecord.stopProcessResult();
        }
    }

    /**
     * Stops the read and upload stages only. The heartbeat is not stopped here.
     */
    public void stop() {
        stopRead();
        stopUpload();
    }

    private void callbackReadResult(int result) {
        if (mOnUploadBleLockRecordListener != null) {
            mOnUploadBleLockRecordListener.onReadBleLockRecordFail(result);
        }
    }

    private void callbackUploadResult(int result) {
        if (mOnUploadBleLockRecordListener != null) {
            mOnUploadBleLockRecordListener.onUploadBleLockRecordResult(result);
        }
    }

    public void setOnUploadBleLockRecordListener(OnUploadBleLockRecordListener onUploadBleLockRecordListener) {
        mOnUploadBleLockRecordListener = onUploadBleLockRecordListener;
    }

    /**
     * onReadBleLockRecordFail carries a heartbeat or read code, or 0 when the lock had no records.
     * onUploadBleLockRecordResult carries the result of the last page request.
     */
    public interface OnUploadBleLockRecordListener {
        void onReadBleLockRecordFail(int result);

        void onUploadBleLockRecordResult(int result);
    }

}
