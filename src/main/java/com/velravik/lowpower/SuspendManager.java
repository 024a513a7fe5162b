/*
 * Keeps one suspend countdown per device id and puts the device to sleep when the countdown runs
 * out. getInstance returns the per-id manager from a static map; startTime resets the count to 120
 * and starts a one-second timer, so calling it again acts as a keep-alive. When the count falls
 * below zero, suspend asks the platform to suspend the device and closes the command connection.
 * stopTime cancels the countdown without suspending. All SDK calls ignore both their results and
 * their errors.
 */
package com.velravik.lowpower;

import com.velravik.cache.DeviceCache;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.video.sdk.platform.constant.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.SetSuspendResult;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SuspendManager {
    /**
     * Countdown length in timer ticks; ticks are one second apart, so 120 ticks is two minutes.
     */
    private static final int COUNT_DEFAULT = 2 * 60;
    private String id;
    /**
     * Seconds left before suspend; decremented on the timer thread and reset by startTime.
     */
    private int count = COUNT_DEFAULT;
    private TimerTask timerTask;
    private Timer timer;

    /**
     * Map from device id to its manager; each instance is created once and reused for that id.
     */
    private static volatile Map<String, SuspendManager> instances = new HashMap<>();

    private SuspendManager(String id) {
        this.id = id;
    }

    public static SuspendManager getInstance(String id) {
        // Double-checked lookup: the lock is taken only when no instance exists yet, and the
        // second check keeps two threads from each creating one for the same id.
        if (instances.get(id) == null) {
            synchronized (SuspendManager.class) {
                if (instances.get(id) == null) {
                    instances.put(id, new SuspendManager(id));
                }
            }
        }
        return instances.get(id);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Starts or restarts the countdown, but only for a device that DeviceFeatureHelper reports as
     * supporting suspend; other devices get no timer. Example: the first tick fires after 1 s and
     * leaves the count at 119, and the tick that takes it to -1 comes about 121 s after the last
     * call.
     */
    public void startTime() {
        final Device device = DeviceCache.getInstance().getDevice(id);
        boolean isSuspend = DeviceFeatureHelper.isSuspend(device);
        if (isSuspend == true) {
            setCount(COUNT_DEFAULT);
            // An existing task is kept, so a repeated call only resets the count and does not
            // stack a second countdown.
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        count--;
                        // Suspend fires on the tick after the count reaches 0; the task then
                        // cancels and clears both the task and the timer, so the next startTime
                        // builds fresh ones.
                        if (count < 0) {
                            suspend(device, SuspendLevel.SUSPEND);
                            timerTask.cancel();
                            timer.cancel();
                            timerTask = null;
                            timer = null;
                            LogUtil.d("suspend", "id: " + id + ", Command end");
                            LogUtil.d("suspend", "id: " + id + ", suspend");
                        } else {
                            LogUtil.d("suspend", "id: " + id + ", Command time : " + count + "s");
                        }
                    }
                };
            }
            // The timer is created and scheduled only once per run, with a 1 s delay and 1 s
            // period; scheduling the same task on a second timer would throw.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(timerTask, 1000, 1000);
            }
        }
    }


    /**
     * Cancels the countdown and clears both references without suspending; calling it when nothing
     * is running does nothing.
     */
    public void stopTime() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TimeCount {
        void startTime(String deviceId);
    }

    /**
     * Asks the device SDK to close every device connection; the response and any error are
     * discarded.
     */
    public static void closeAll() {
        Velravik.get().getDeviceSdk().command().closeAllConn().subscribe(new Action1<BaseCmdResponse>() {
            @Override
            public void call(BaseCmdResponse baseCmdResponse) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * 平台设置休眠，休眠时同时关闭与设备的连接
     */
    public static void suspend(Device device, SuspendLevel level) {
        // The platform request is sent first on a new thread. Its outcome is not awaited, so the
        // connection close below does not depend on whether it succeeded.
        Velravik.get().getSuspendService()
                .setSuspend(1, device.getDeviceId(), level)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<SetSuspendResult>() {
                    @Override
                    public void call(SetSuspendResult setSuspendResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        // Only the full SUSPEND level also drops the command connection; any other level changes
        // the platform setting alone.
        if (SuspendLevel.SUSPEND == level) {
            Velravik.get().getDeviceSdk()
                    .command()
                    .closeConn(device.getCmdDeviceInfo())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<BaseCmdResponse>() {
                                   @Override
                                   public void call(BaseCmdResponse baseCmdResponse) {

                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
        }
    }


}
