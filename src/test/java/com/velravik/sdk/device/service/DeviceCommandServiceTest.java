/*
 * Sends set and get commands to one camera through SdkManager.get().command() and checks that each
 * value written reads back. Every Observable goes to await, which subscribes a TestSubscriber and
 * idles the main looper until completion, an error or five seconds, then requires a clean
 * completion. tearDown closes all connections, so each test starts without an open one.
 */
package com.velravik.sdk.device.service;

import android.os.Looper;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.request.GetPowerFreqRequest;
import com.velravik.sdk.device.service.request.GetTimeRequest;
import com.velravik.sdk.device.service.request.SetPowerFreqRequest;
import com.velravik.sdk.device.service.request.SetTimeRequest;
import com.velravik.sdk.device.service.response.GetPowerFreqResponse;
import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.video.sdk.device.constant.PowerFrequency;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera settings sent through the device SDK (SdkManager.command()), answered by the camera of
 * the JNI stand-in: the SDK connects on the first command and keeps the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandServiceTest {
    /**
     * The same device info is used for every command in both tests.
     */
    private final CmdDeviceInfo camera = new CmdDeviceInfo("sdk-camera-1", 1, "token", "pwd");

    @After
    public void tearDown() {
        // Closing all connections and waiting for it keeps one test's connection from carrying
        // into the next.
        await(SdkManager.get().command().closeAllConn());
    }

    private static <T> TestSubscriber<T> await(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<T>();
        observable.subscribe(subscriber);
        long end = System.currentTimeMillis() + 5000;
        // The loop stops at the first terminal event. If the deadline passes with none,
        // assertCompleted fails afterwards.
        while (subscriber.getOnCompletedEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt becomes an assertion failure because await does not declare
                // InterruptedException.
                throw new AssertionError(e);
            }
        }
        subscriber.assertNoErrors();
        subscriber.assertCompleted();
        return subscriber;
    }

    @Test
    public void aPowerFrequencySetIsReadBack() {
        DeviceCommandService command = SdkManager.get().command();
        SetPowerFreqRequest set = new SetPowerFreqRequest();
        set.setCh_no(1);
        // Sets 60 Hz on channel 1; the get below asks for the same channel.
        set.setFreq(PowerFrequency._60HZ);
        await(command.setPowerFreq(camera, set));

        GetPowerFreqRequest get = new GetPowerFreqRequest();
        get.setCh_no(1);
        // The response is the first onNext value of the completed command.
        GetPowerFreqResponse response = await(command.getPowerFreq(camera, get)).getOnNextEvents().get(0);
        assertEquals(PowerFrequency._60HZ, response.getFreq());
    }

    @Test
    public void theDeviceTimeAndZoneSetAreReadBack() {
        DeviceCommandService command = SdkManager.get().command();
        SetTimeRequest set = new SetTimeRequest();
        set.setCh_no(1);
        // Sets a time and a zone with both NTP servers turned off and left empty.
        set.setNow_time(1700000000L);
        set.setTime_zone("GMT+08:00");
        set.setHas_ntp_server1(false);
        set.setHas_ntp_server2(false);
        set.setNtp_server1("");
        set.setNtp_server2("");
        await(command.setTime(camera, set));

        GetTimeResponse time = await(command.getTime(camera, new GetTimeRequest())).getOnNextEvents().get(0);
        // The camera's time only has to be no earlier than the value set, because its clock can
        // move on between the set and the get.
        assertTrue(time.getNow_time() >= 1700000000L);
        assertEquals("GMT+08:00", time.getTime_zone());
    }
}
