/*
 * Collects the single answer a device request gives through DeviceResultHandler, so a test can
 * send a request and then block in await() while main-looper callbacks run. Either callback sets
 * answered. Only onFailure keeps an error code, so errorCode stays null after a success.
 */
package com.velravik.video.sdk.device.entity;

import android.os.Looper;

import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;

import static org.robolectric.Shadows.shadowOf;

/** Keeps what a device request answered; await() runs the main looper until the answer came. */
class DeviceTestHandler implements DeviceResultHandler {
    DeviceResult result;
    Integer errorCode;
    boolean answered;

    @Override
    public void onSuccess(DeviceResult result) {
        this.result = result;
        answered = true;
    }

    @Override
    public void onFailure(DeviceResult result, int errorCode) {
        this.result = result;
        this.errorCode = errorCode;
        answered = true;
    }

    DeviceTestHandler await() throws InterruptedException {
        // The limit is five seconds of wall-clock time. Each pass drains the main looper's queue
        // and then sleeps 5 ms before checking again.
        long end = System.currentTimeMillis() + 5000;
        while (!answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!answered) {
            throw new AssertionError("no answer from the device");
        }
        return this;
    }
}
