/*
 * Uploads one block of firmware data and waits for the device to confirm it through a pushed
 * property report rather than the direct reply. Sending is submitted to a shared thread pool, with
 * the Future kept by serial. When sending finishes, onFinish stops that task and arms a one-shot
 * timeout. When the main-thread result arrives, the timer is cancelled and this object registers
 * with BlePropertyReport. The first upload report unregisters it and hands its status and the
 * uploaded bytes to the listener.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.constant.BleErrorCode;
import com.zenlavex.homemate.ble.core.BleCmd;
import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.ble.utils.BleDataHandler;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleInfoEvent;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;
import com.zenlavex.homemate.bo.lock.response.PropertyReport;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.uart.ParserUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 发生OATA固件上传的指令
 */
public class BleOTAUploadRequest extends BleBaseRequest<BaseBleResponse> implements OnPropertyReportListener {

    /**
     * Block passed to the latest request call; returned to the listener with the upload status and
     * logged in onFinish.
     */
    private byte[] data;

    /**
     * Holds the pending upload timeout; replaced on each onFinish, then shut down and cleared by
     * stopTimer.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    private OnOTAUploadListener onOTAUploadListener;

    public void setOnOTAUploadListener(final OnOTAUploadListener onOTAUploadListener) {
        this.onOTAUploadListener = onOTAUploadListener;
    }

    public void request(byte[] data) {
        this.data = data;
        // Cancels any timeout left from the previous block so it cannot fire while this block is
        // being sent.
        stopTimer();
        BleCommandObj commandObj = BleCmdUtil.getOTAUploadCmd(data);
        doRequestAsync(this, commandObj);
    }

    protected OnPropertyReportListener getPropertyReportListener() {
        return this;
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse response) {
        stopTimer();
        BlePropertyReport.getInstance().registerPropertyReport(getPropertyReportListener());
    }

    @Override
    protected void doRequestAsync(BleCommandObj command) {
        // Records the serial through saveSerial, then keeps the Future under that serial so
        // onFinish can cancel the send task by serial.
        saveSerial(command.getSerial());
        final BleCommandObj finalCommand = command;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BleDataHandler.getInstance().send(finalCommand);
            }
        };
        Future future = ZenlavexThreadPool.getInstance().submitSocketTask(runnable);
        mThreadFutures.put(command.getSerial(), future);
    }

    /**
     * 当接属到OTA 上传数据的应答，这返回给用户成功
     *
     * @param propertyReport
     */
    @Override
    public void onPropertyReport(PropertyReport propertyReport) {
        if (onOTAUploadListener != null && propertyReport != null) {
            if (propertyReport.getCmd() == BleCmd.CMD_OTA_UPLOAD_REPORT) {
                MyLogger.wulog().i("f4 接收到门锁");
                // Unregisters before notifying, so a later upload report for another block does
                // not reach this request again.
                BlePropertyReport.getInstance().unregisterPropertyReport(getPropertyReportListener());
                if (onOTAUploadListener != null) {
                    onOTAUploadListener.onResult(propertyReport.getStatus(), data);
                }
            } else {
                MyLogger.wulog().i("非固件上传cmd PropertyReport cmd=" + propertyReport.getCmd());
            }
        }
    }

    @Override
    public void onProgress(String bleMac, long curPos, long total) {
        if (onOTAUploadListener != null) {
            onOTAUploadListener.onProgress(bleMac, curPos, total);
        }
    }

    /**
     * Does nothing when no timer is pending; shutdownNow also interrupts a timeout task that is
     * already running.
     */
    private void stopTimer() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }
    }

    @Override
    public void onFinish() {
        // Built from the current command to supply lastTimeoutTime, the delay in milliseconds
        // before the timeout fires.
        BleRequestConf bleRequestConf = new BleRequestConf(commandObj);
        if (commandObj != null) {
            stopSendTask(commandObj.getSerial());
        }
        //数据发送完成，准备停止发送
        //开始计时，超时没有收到回送的F4，将会提示超时
        stopTimer();
        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                MyLogger.hlog().e("该包发送超时");
                // Runs on the scheduler thread, not the main thread, and reports a TIMEOUT status
                // for the command that was just sent.
                onAsyncException(commandObj.getUid(), commandObj.getSerial(), BleErrorCode.TIMEOUT);
            }
        }, bleRequestConf.lastTimeoutTime, TimeUnit.MILLISECONDS);
        BleInfoEvent bleInfoEvent = new BleInfoEvent();
        bleInfoEvent.info = "文件原始数据发送完成-->\n" + ParserUtils.parse(data);
        EventBus.getDefault().post(bleInfoEvent);
    }

    public interface OnOTAUploadListener {
        void onResult(int status, byte[] data);

        void onProgress(String bleMac, long currentPos, long totalSize);
    }
}
