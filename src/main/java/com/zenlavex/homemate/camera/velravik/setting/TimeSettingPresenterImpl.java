/*
 * Runs the camera time screen. It checks that the device is cached, shows a loading state, sends a
 * get or set command, and on the main thread hides loading and passes the outcome to the view.
 * Every path that sends a command also restarts the device's suspend countdown.
 */
package com.zenlavex.homemate.camera.velravik.setting;

import com.velravik.lowpower.SuspendManager;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetTimeRequest;
import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class TimeSettingPresenterImpl implements SuspendManager.TimeCount, TimeSettingPresenter {

    TimeSettingModel model;
    TimeSettingResult result;

    public TimeSettingPresenterImpl(TimeSettingModel model, TimeSettingResult result) {
        this.model = model;
        this.result = result;
    }

    @Override
    public void loadData(String deviceId) {
        // When the device is not cached, loadData returns before showLoading, so the view never
        // enters a loading state it cannot leave.
        Device device = model.getCachedDevice(deviceId);
        if (device == null) {
            return;
        }
        // showLoading is always paired with hideLoading in both onError and onNext.
        result.showLoading();
        model.getTime(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetTimeResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (result != null) {
                            result.hideLoading();
                            result.showError(e.getMessage());
                            // On failure the view still gets values to display: a timestamp of 0
                            // and a fixed default zone label.
                            result.onGetTime(0);
                            result.onGetTimeZone("GMT+08:00\u3000China, Beijing, Shanghai, Hong Kong, Macau");
                        }
                    }

                    @Override
                    public void onNext(GetTimeResponse getTimeResponse) {
                        if (result != null) {
                            result.hideLoading();
                            result.onGetTime(getTimeResponse.getNow_time());
                            result.onGetTimeZone(getTimeResponse.getTime_zone());
                        }
                    }
                });
        // The countdown restarts after subscribing, not when the reply arrives.
        startTime(deviceId);
    }

    @Override
    public void setTime(String deviceId, long nowTime, String timeZone) {
        Device device = model.getCachedDevice(deviceId);
        if (device == null) {
            return;
        }
        // Loading is shown only after the device check passes, for the same reason as in loadData.
        result.showLoading();
        SetTimeRequest request = new SetTimeRequest();
        request.setCh_no(1);
        // Both NTP servers are disabled and their names left empty, so the camera takes the time
        // and zone given here.
        request.setHas_ntp_server1(false);
        request.setHas_ntp_server2(false);
        request.setNow_time(nowTime);
        request.setTime_zone(timeZone);
        request.setNtp_server1("");
        request.setNtp_server2("");
        Velravik.get().getDeviceSdk().command().setTime(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (result != null) {
                            result.hideLoading();
                            result.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        if (result != null) {
                            result.hideLoading();
                            result.onSetTimeSucc();
                        }
                    }
                });
        startTime(deviceId);
    }

    @Override
    public void startTime(String deviceId) {
        SuspendManager.getInstance(deviceId).startTime();
    }
}
