/*
 * Runs the power-frequency screen. It reads the setting through the model, sends changes straight
 * through the SDK, and reports results to the view callback on the Android main thread. Each load
 * or set call also restarts the device's suspend countdown in SuspendManager.
 */
package com.zenlavex.homemate.camera.velravik.setting;

import com.velravik.lowpower.SuspendManager;
import com.velravik.sdk.Velravik;
import com.velravik.video.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetPowerFreqRequest;
import com.velravik.sdk.device.service.response.GetPowerFreqResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PowerFreqPresenterImpl implements SuspendManager.TimeCount, PowerFreqPresenter {

    PowerFreqModel model;
    /**
     * May be null; every callback checks it before use, so responses that arrive after the view is
     * gone are dropped.
     */
    PowerFreqResult result;

    public PowerFreqPresenterImpl(PowerFreqModel model, PowerFreqResult result) {
        this.model = model;
        this.result = result;
    }

    @Override
    public void loadData(String deviceId) {
        model.getPowerFreq(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPowerFreqResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (result != null)
                            result.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(GetPowerFreqResponse getPowerFreqResponse) {
                        if (result != null)
                            result.onGetPowerFreq(getPowerFreqResponse.getFreq());
                    }
                });
        // The countdown restarts as soon as the request is subscribed, without waiting for the
        // reply.
        startTime(deviceId);
    }

    @Override
    public void setPowerFreq(String deviceId, final PowerFrequency freq) {
        // If the device is not cached, the method returns without sending a command or calling any
        // result callback.
        Device device = model.getDevice(deviceId);
        if (device == null) {
            return;
        }
        SetPowerFreqRequest request = new SetPowerFreqRequest();
        request.setCh_no(1);
        request.setFreq(freq);
        Velravik.get().getDeviceSdk().command().setPowerFreq(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (result != null)
                            result.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseCmdResponse response) {
                        // Reports the frequency the caller asked for, not a value read back from
                        // the response.
                        if (result != null)
                            result.onSetPowerfreqSucc(freq);
                    }
                });
        startTime(deviceId);
    }

    @Override
    public void startTime(String deviceId) {
        // Each call resets the countdown for that deviceId only.
        SuspendManager.getInstance(deviceId).startTime();
    }
}
