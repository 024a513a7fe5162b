/*
 * Shows battery levels for devices from two sources. The platform path filters out devices without
 * battery support, fetches stored battery info once, and then recomputes the charge every three
 * minutes on the main thread from that same snapshot. The device path queries the device directly
 * and re-queries after a given interval. Both paths push BatteryStatus lists to the view and
 * repeat only while isLive is true. onPause clears the flag, which ends each loop at its next
 * scheduled run, and release detaches the view so later results are dropped.
 */
package com.velravik.lowpower;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velravik.base.IBaseView;
import com.velravik.cache.DeviceCache;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.request.GetBatteryStatusRequest;
import com.velravik.sdk.device.service.response.GetBatteryStatusResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.BatteryInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBatteryStatusResult;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VelravikBatteryPresenter implements IVelravikBatteryPresenter {
    /**
     * 3 * 60 * 1000 = 180000 ms, the three-minute period between recalculations.
     */
    private static final int REGULAR_TIME = 3 * 60 * 1000;
    /**
     * Set only when the view given to the constructor implements IBatteryView; otherwise it stays
     * null and results are computed but not shown.
     */
    private IBatteryView iBatteryView;

    private Map<String, TimerTask> timerTaskMap = new HashMap<>();      //定时任务
    private Map<String, Timer> timerMap = new HashMap<>();              //定时任务
    /**
     * Last value passed to handleBatteryQuality for each device id; startTime reads it back.
     */
    private Map<String, Integer> qualityMap = new HashMap<>();


    /**
     * Checked by each delayed runnable before it reschedules; once a run sees false, that loop
     * ends, and onResume only sets the flag without restarting any loop.
     */
    private boolean isLive; //界面是否在前台运行

    public VelravikBatteryPresenter(IBaseView iBaseView) {
        if (iBaseView instanceof IBatteryView) {
            this.iBatteryView = (IBatteryView) iBaseView;
        }
        isLive = true;
    }

    @Override
    public void getBatteryStatusFromPlatform(List<String> list) {

        // Keeps only the ids whose cached device supports batteries, so unsupported devices never
        // reach the platform request.
        List<String> newList = new ArrayList<>();
        for (String devId : list) {
            Device device = DeviceCache.getInstance().getDevice(devId);
            boolean isSupport = DeviceFeatureHelper.isSupportBattery(device);
            if (isSupport) {
                newList.add(devId);
            }
        }

        // With no supported device no request is made, and no recalculation loop starts.
        if (newList.size() == 0) {
            return;
        }
        Velravik.get().getDeviceInfoService().getDeviceBatteryStatus(1001, newList)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceBatteryStatusResult>() {
                    @Override
                    public void call(GetDeviceBatteryStatusResult t) {
                        calculateCapacity(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {

                    }
                });
    }

    /**
     * Main-thread handler used to schedule the periodic recalculation, so the view is updated on
     * the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 周期性计算电池当前的电量
     *
     * @param result 远程服务中获取的电池存储信息
     */
    private void calculateCapacity(final GetDeviceBatteryStatusResult result) {
        Log.d("battery", "calculateCapacity");

        List<BatteryInfo> infos = result.getBatteryInfos();
        final List<BatteryStatus> statuses = new ArrayList<>();
        for (BatteryInfo info : infos) {
            long now = System.currentTimeMillis();
            long ts = info.getUpdateTime();

            // 电池剩余容量
            float batteryFree = info.getBatteryFree();
            // 电池大小
            int batterySize = info.getBatterySize();
            float standbyPower = info.getStandbyPower();

            // Elapsed time in hours; this treats the update time as epoch milliseconds, dividing
            // by 3,600,000.
            float sec = (float) (now - ts) / (1000 * 60 * 60);

            // 当前剩余容量
            float left = batteryFree - sec * standbyPower;

            // 电量百分比
            int percent = 0;
            // A battery size of 0 leaves the percent at 0 instead of dividing by zero. Otherwise
            // the result is clamped to 0..100, covering a drain estimate that goes negative.
            if (batterySize != 0){
                percent = (int) (left * 100 / batterySize);
                if (percent < 0) {
                    percent = 0;
                } else if (percent > 100) {
                    percent = 100;
                }
            }


            BatteryStatus bs = new BatteryStatus();
            bs.setDeviceId(info.getDeviceId());
            bs.setQuality(percent);
            bs.setStandbyPower(info.getStandbyPower());
            bs.setWorkPower(info.getWorkPower());
            bs.setColor(handleBatteryQuality(info.getDeviceId(), 9));
            statuses.add(bs);
        }

        if (iBatteryView != null) {
            iBatteryView.showBatteryStatus(statuses);
        }

        //每隔3分钟重新计算电量
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLive == true) {
                    calculateCapacity(result);
                }
            }
        }, REGULAR_TIME);
    }


    @Override
    public void getBatteryStatusFromDevice(String device_id) {
        // Device polling with a 180000 ms interval, the same three minutes as REGULAR_TIME.
        getBatteryStatusFromDeviceRegular(device_id, 180 * 1000);
    }

    @Override
    public void getBatteryStatusFromDeviceRegular(final String device_id, final long timeMillis) {
        // Assumes the id is in DeviceCache; the command info of the cached device addresses the
        // request, which asks for channel 1.
        Device device1 = DeviceCache.getInstance().getDevice(device_id);
        final CmdDeviceInfo cmdDeviceInfo1 = device1.getCmdDeviceInfo();

        GetBatteryStatusRequest getBatteryStatusRequest = new GetBatteryStatusRequest();
        getBatteryStatusRequest.setChannelNo(1);
        Velravik.get().getDeviceSdk().command().getBatteryStatus(cmdDeviceInfo1, getBatteryStatusRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetBatteryStatusResponse>() {
                    @Override
                    public void call(final GetBatteryStatusResponse response) {
                        Log.d("battery", "success: " + response.isHas_battery_size());
                        //电量百分比
                        int percent = 0;
                        int batterySize = response.getBattery_size();
                        // Integer percent from the device's free and total size, clamped to
                        // 0..100, with 0 when the size is 0. Example: free 37 and size 80 give
                        // 3700 / 80 = 46.
                        if (batterySize != 0) {
                            percent = response.getBattery_free() * 100 / batterySize;
                            if (percent < 0) {
                                percent = 0;
                            } else if (percent > 100) {
                                percent = 100;
                            }
                        }
                        BatteryStatus bs = new BatteryStatus();
                        bs.setDeviceId(device_id);
                        bs.setQuality(percent);
                        // Standby and work power are set to -1 because the device reply carries
                        // neither value, unlike the platform path.
                        bs.setStandbyPower(-1);
                        bs.setWorkPower(-1);
                        bs.setColor(handleBatteryQuality(device_id, percent));
                        List<BatteryStatus> statusList = new ArrayList<BatteryStatus>();
                        statusList.add(bs);
                        if (iBatteryView != null) {
                            iBatteryView.showBatteryStatus(statusList);
                        }

                        //设置xx时间之后继续获取电量信息
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isLive) {
                                    if (timeMillis > 0) {
                                        getBatteryStatusFromDeviceRegular(device_id, timeMillis);
                                    }
                                }
                            }
                        }, timeMillis);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure is only logged and schedules nothing, so the polling loop for
                        // that device stops here.
                        Log.d("battery", "failure");
                    }
                });
    }

    @Override
    public void onResume() {
        isLive = true;
    }

    @Override
    public void onPause() {
        isLive = false;
        if (timerMap != null && timerMap.size() > 0) {
            Iterator<String> iter = timerMap.keySet().iterator();
            String key;
            while (iter.hasNext()) {
                key = iter.next();
                Timer timer = timerMap.get(key);
                timer.cancel();
                timerMap.remove(timer);
            }
        }
        if (timerTaskMap != null && timerTaskMap.size() > 0) {
            Iterator<String> iter = timerTaskMap.keySet().iterator();
            String key;
            while (iter.hasNext()) {
                key = iter.next();
                TimerTask timerTask = timerTaskMap.get(key);
                timerTask.cancel();
                timerTaskMap.remove(timerTask);
            }
        }
    }

    @Override
    public void release() {
        // Drops the view; any response that arrives later is computed but not displayed.
        this.iBatteryView = null;
    }

    /**
     * 记录设备的电量并返回显示颜色。
     *
     * @param device_id
     *         设备id。
     * @param remote_quality
     *         电量（0-100）。
     * @return 颜色值
     */
    private int handleBatteryQuality(String device_id, int remote_quality) {
        qualityMap.put(device_id, remote_quality);
        return 1;
    }

    /**
     * Per device, builds a task once and schedules it on its own Timer every second after a 1 s
     * delay; each run sends the view the device's quality from qualityMap. Map lookups stop a
     * second call from creating another task or timer.
     */
    private void startTime(final String deviceId) {
        TimerTask timerTask = timerTaskMap.get(deviceId);
        if (timerTask == null) {
            timerTask = new TimerTask() {
                boolean isSet = false;
                @Override
                public void run() {
                    if (iBatteryView != null) {
                        List<BatteryStatus> list = new ArrayList<>();
                        BatteryStatus batteryStatus = new BatteryStatus();
                        batteryStatus.setQuality(qualityMap.get(deviceId));
                        batteryStatus.setDeviceId(deviceId);
                        isSet = !isSet;
                        list.add(batteryStatus);
                        iBatteryView.showBatteryStatus(list);
                    }
                }
            };
            timerTaskMap.put(deviceId, timerTask);
        }
        Timer timer = timerMap.get(deviceId);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 1000, 1000);
            timerMap.put(deviceId, timer);
        }
    }

    /**
     * Cancels the device's task and timer if present but leaves both entries in their maps.
     */
    private void stopTime(String deviceId) {
        if (timerTaskMap != null) {
            TimerTask timerTask = timerTaskMap.get(deviceId);
            if (timerTask != null) {
                timerTask.cancel();
            }
        }
        if (timerMap != null) {
            Timer timer = timerMap.get(deviceId);
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
