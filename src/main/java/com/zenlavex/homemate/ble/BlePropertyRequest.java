/*
 * Base for requests whose real answer arrives later as a pushed property report rather than as the
 * direct reply. registerProperty arms a main-thread timer and registers the subclass's listener
 * with BlePropertyReport. unregisterProperty cancels the timer and removes the listener, and
 * stopProcessResult does the same after the base class's own cleanup. If the timer fires first,
 * the listener is removed and given a synthetic report carrying a TIMEOUT status.
 */
package com.zenlavex.homemate.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.ble.constant.BleErrorCode;
import com.zenlavex.homemate.ble.listener.OnAddFingerReportListener;
import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.listener.OnSetSsidReportListener;
import com.zenlavex.homemate.bo.lock.response.AddFingerReport;
import com.zenlavex.homemate.bo.lock.response.PropertyReport;
import com.zenlavex.homemate.bo.lock.response.ScanSsidReport;
import com.zenlavex.homemate.bo.lock.response.SetSsidReport;
import com.zenlavex.homemate.util.MyLogger;

public abstract class BlePropertyRequest<T> extends BleBaseRequest<T> {
    private static final int WHAT_REPORT = 1;

    /**
     * Delay in milliseconds before the synthetic timeout report; setDeleyTime rejects zero or
     * below and keeps the previous value.
     */
    private int deleyTime = 5000;//5秒超时
    private Handler handler;

    /**
     * 设置固件最大延时时间，默认是5秒
     *
     * @param deleyTime
     */
    public void setDeleyTime(int deleyTime) {
        if (deleyTime <= 0) {
            MyLogger.hlog().w("the ssidDeleyTime must greater than 0");
        } else {
            this.deleyTime = deleyTime;
        }
    }


    private void initHandler() {
        if (handler == null) {
            // Bound to the main looper, so the timeout runs on the same thread as
            // onEventMainThread and cannot interleave with a real report.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case WHAT_REPORT:
                            unregisterProperty();
                            if (getPropertyReportListener() != null) {

                                OnPropertyReportListener onPropertyReportListener = getPropertyReportListener();
                                PropertyReport propertyReport;
                                // The report subtype follows the listener's interface, so a
                                // set-Wifi listener, for example, gets a SetSsidReport just as a
                                // real report would give it.
                                if (onPropertyReportListener instanceof OnSetSsidReportListener) {
                                    propertyReport = new SetSsidReport();
                                } else if (onPropertyReportListener instanceof OnAddFingerReportListener) {
                                    propertyReport = new AddFingerReport();
                                } else if (onPropertyReportListener instanceof BleScanSsidRequest.OnScanSsidListener) {
                                    propertyReport = new ScanSsidReport();
                                } else {
                                    propertyReport = new PropertyReport();
                                }
                                propertyReport.setStatus(BleErrorCode.TIMEOUT);
                                getPropertyReportListener().onPropertyReport(propertyReport);
                            }
                            break;
                    }
                }
            };
        }
    }

    @Override
    public void stopProcessResult() {
        super.stopProcessResult();
        unregisterProperty();
    }

    /**
     * 注册数据上报监听属性
     */
    protected void registerProperty() {
        initHandler();
        // Each call queues another timeout message; unregisterProperty removes all pending ones at
        // once.
        handler.sendEmptyMessageDelayed(WHAT_REPORT, deleyTime);
        BlePropertyReport.getInstance().registerPropertyReport(getPropertyReportListener());

    }

    protected void unregisterProperty() {
        if (handler != null) {
            handler.removeMessages(WHAT_REPORT);
        }
        BlePropertyReport.getInstance().unregisterPropertyReport(getPropertyReportListener());
    }

    protected abstract OnPropertyReportListener getPropertyReportListener();
}
