/*
 * Drives music-rhythm lighting. LightController delivers audio data, and each sample becomes a
 * brightness and an effect flag. Those values go to the per-device PlaybackCallbacks and, for
 * switched-on lights, out as LAN colorful-light commands through ControlCallback. Two maps share
 * the state: callbacks holds one client callback per device ID, and the static deviceStates holds
 * each device's on/off flag. A flag is set true by onStartCommand and false when an RGBW light
 * reports value1 of 1. Network changes start a scan that tells each callback whether its device is
 * on the local network, and a Handler delivers delayed reports and timeouts.
 */
package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenlavex.homemate.api.listener.DeviceStatusListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.device.light.AudioAnalyzer;
import com.zenlavex.homemate.device.light.LightCallbacks;
import com.zenlavex.homemate.device.light.LightController;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.model.control.ControlCallback;
import com.zenlavex.homemate.model.device.DeviceScanner;
import com.zenlavex.homemate.util.NetworkUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MusicService extends Service implements DeviceStatusListener, NetChangeHelper.OnNetChangedListener, LightController.Listener, LightCallbacks.LightListener {
    private DeviceScanner deviceScanner;
    public static boolean playing;

    private LightController lightController;

    /**
     * 房间最大音量
     */
    private final double maxLevel = 90d;
    /**
     * 房间最小音量
     */
    private final double minLevel = 35d;

    /**
     * 最大亮度
     */
    private final int maxBrightness = 120;
    /**
     * LAN commands are sent, and trem can be 1, only when calcBrightness(deadZone) is above 60; 60
     * is also the lowest value calcBrightness returns.
     */
    private final int midLevel = 60;
    private final int highLevel = 50;
    private final int lowLevel = 40;
    /**
     * Levels below 10 also set trem to 1 once the 60 threshold is passed.
     */
    private final int minBrightness = 10;
    /**
     * Read only in onStartCommand, where it marks the started device as on.
     */
    private Device device;

    /** 绑定服务时返回的Binder */
    private MusicBinder binder = new MusicBinder();
    /**
     * 音乐律动回调
     */
    private ControlCallback controller;

    private Handler handler;
    /**
     * 按设备ID保存的回调
     */
    private ConcurrentHashMap<String,PlaybackCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * 缓动参数
     */
    private int smoothedLevel;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private int effectType;
    public static boolean lanColorfulDisabled = false; // 仅禁止局域网控制，不影响音乐律动其他逻辑。

    public class MusicBinder  extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Each method is called directly from the scanner, audio or unregister paths, or through
     * handler messages 1 to 3.
     */
    public interface PlaybackCallback {
        void onBrightnessChanged(int peak, int brightness);

        void onStateChanged(boolean settings);
        void onPlaybackStopped();

        void onSwitchTimeout();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppLogger.common().debug("");
        // The controller must exist before registerListener runs, because onDeviceStatusChanged
        // sends commands through it.
        initLightController();
        initController();
        initHandler();
        // 系统网络状态改变广播监听器
        NetChangeHelper.getInstance(this).doCheck(this);
        DeviceStatusManager.getInstance(this).registerListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.common().debug("intent:"+ intent);
        device = (Device) intent.getSerializableExtra("device");
        if (device!=null) {
            // Marks the device as on so audio samples drive it; the flag stays until
            // onDeviceStatusChanged sets it false.
            deviceStates.put(device.getDeviceId(), true);
        }
        AppLogger.device().debug("mDevice："+device);

        if (device == null) {
            return Service.START_NOT_STICKY;
        }
        // Starts audio capture only if the controller exists and is not already running.
        startLightListening();

        return Service.START_REDELIVER_INTENT;// 杀了可以重启并重发intent
    }


    /**
     * The Handler uses the looper of the thread running onCreate. Code 1 reports not-on-LAN and is
     * posted 5000 ms after a disconnect. Code 2 reports a switch timeout for a device marked off.
     * Code 3 reports a timeout and then playback stopped.
     */
    private void initHandler() {
        //状态初始化
         handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 1) {
                    PlaybackCallback playbackCallback = (PlaybackCallback) msg.obj;
                    if (playbackCallback != null) {
                        playbackCallback.onStateChanged(false);
                    }
                }else
                if (msg.what == 2) {
                    PlaybackCallback playbackCallback = (PlaybackCallback) msg.obj;
                    if (playbackCallback != null) {
                        playbackCallback.onSwitchTimeout();
                    }
                }else
                if (msg.what == 3) {
                    PlaybackCallback playbackCallback = (PlaybackCallback) msg.obj;
                    if (playbackCallback != null) {
                        playbackCallback.onSwitchTimeout();
                        playbackCallback.onPlaybackStopped();
                    }
                }

                return false;
            }
        });
    }

    /**
     * 系统网络状态改变时调用
     */
    @Override
    public void onNetChanged() {
        int status = NetworkUtil.getNetStatus(MusicService.this);
        AppLogger.common().debug("Current net status is " + NetworkUtil.getNetStatusName(status));
        // 如果网络连接成功时扫描
        if (status != 0 && status != 2) {
            // Removes every pending code-1 report for all callbacks before scanning.
            if (handler != null && handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            startScan();

        } else {
            for (Map.Entry<String, PlaybackCallback> entry : callbacks.entrySet()) {
                System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                PlaybackCallback playbackCallback = entry.getValue();
                // This removes only this callback's pending message 1, so every callback keeps
                // its own delayed report.
                if (handler != null && handler.hasMessages(1, playbackCallback)) {
                    handler.removeMessages(1, playbackCallback);
                }
                Message message = Message.obtain();
                message.what = 1;
                message.obj = playbackCallback;
                // Each disconnect restarts the 5000 ms wait, so onStateChanged(false) fires only
                // if no reconnect clears it first.
                handler.sendMessageDelayed(message, 5000);
            }

        }
    }

    private void startScan() {
        if (deviceScanner == null) {
            deviceScanner = new DeviceScanner( this);
        }
        // The listener is replaced on each scan, so only the latest scan's results reach the
        // callbacks.
        deviceScanner.setListener( new DeviceScanner.ScanListener() {
            @Override
            public void onDevicesFound(List<Device> devices) {
                for (Map.Entry<String, PlaybackCallback> entry : callbacks.entrySet()) {
                    System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                    PlaybackCallback playbackCallback = entry.getValue();
                    String deviceNo = entry.getKey();
                    // Devices unknown to DeviceManager are skipped, and their callbacks get no
                    // report.
                    Device device = DeviceManager.getInstance().getDevice(deviceNo);
                    if (device!=null){
                        if (devices.contains(device)) {
                            AppLogger.device().debug("在同一个局域网不处理");
                            playbackCallback.onStateChanged(true);
                        } else {
                            playbackCallback.onStateChanged(false);
                            AppLogger.device().debug("不在同一个局域网");

                        }
                    }

                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // A failure reports false to every callback, whatever its device.
                for (Map.Entry<String, PlaybackCallback> entry : callbacks.entrySet()) {
                    System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                    PlaybackCallback playbackCallback = entry.getValue();
                    playbackCallback.onStateChanged(false);
                }
            }
        });
        deviceScanner.start();
    }

    private void initLightController() {
        // 初始化灯
        lightController = new LightController();
        // The same listener is added again on each startLightListening.
        lightController.addListener(this);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * Replaces any callback already stored for deviceNo; ConcurrentHashMap throws
     * NullPointerException for a null callback or deviceNo.
     */
    public void registerCallback(PlaybackCallback callback, String deviceNo) {
        AppLogger.device().debug("callback:" + callback);

        callbacks.put(deviceNo, callback);
    }

    public void unregisterCallback(Device device) {
        PlaybackCallback playbackCallback = callbacks.get(device.getDeviceId());
        if (playbackCallback == null) {
            return;
        }
        // Sends a final zero peak and brightness before removal so the client can reset; devices
        // without a callback return with no call.
        playbackCallback.onBrightnessChanged(0, 0);
        callbacks.remove(device.getDeviceId());
    }

    /**
     * Stops the service only when no deviceStates entry is true; an empty map also counts as all
     * off.
     */
    public void stopIfAllOff() {
        boolean allOff = true;

        // 遍历
        for (Map.Entry<String, Boolean> entry : deviceStates.entrySet()) {
            AppLogger.device().debug("Key: " + entry.getKey() + " Value: " + entry.getValue());
            boolean value = entry.getValue();
            if (value) {
                allOff = false;
            }
        }

        if (allOff) {
            stopSelf();
        }

    }

    /**
     * Static, so the on/off flags outlive any one service instance and are readable as
     * MusicService.deviceStates.
     */
    public static ConcurrentHashMap<String, Boolean> deviceStates = new ConcurrentHashMap<>();


    private void stopLightListening() {
        if (lightController != null) {
            lightController.stop();
        }
    }

    private void initController() {
        controller = new ControlCallback() {
            @Override
            public void onControlDeviceResult(String orderId, String deviceId, int cmd) {

            }
        };
    }

    /**
     * Does nothing after releaseLightController has set the controller to null, or while it is
     * already running.
     */
    public void startLightListening() {
        if (lightController != null && !lightController.isRunning()) {
            lightController.addListener(this);
            lightController.start();
        }
    }

    @Override
    public void onAudioData(byte[] data, double deadZone) {
        // For each device marked off that still has a callback, code 2 is posted on every audio
        // sample, so onSwitchTimeout repeats until the flag changes.
        for (Map.Entry<String, Boolean> entry : deviceStates.entrySet()) {
            boolean value = entry.getValue();
            if (!value) {
                PlaybackCallback playbackCallback = callbacks.get(entry.getKey());
                if (handler != null&&playbackCallback!=null) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = playbackCallback;
                    handler.sendMessage(message);
                }
            }
        }

        //计算当前音量级别
        double vols = AudioAnalyzer.calcLevel(data, 0.0);

        double level ;
        // Volumes below 6 are multiplied by 3, so vols 4 gives 12. Above 6 the level rises from 18
        // by a third of the gap to calcBrightness per unit. With deadZone 90 that brightness is
        // 120, so vols 9 gives 18 + 3*102/3 = 120.
        if (vols<6){
            level = vols * 3;
        }else {
            // 根据音量值范围计算不同段的音量级别
            level = 18+(vols-6)*(calcBrightness(deadZone)-18)/3;
        }

        // An exact zero becomes 10, so silence still gives a low brightness.
        if (level == 0) {
            level = 10;
        }
        // trem is 1 when calcBrightness(deadZone) is above 60 and level is either in its top
        // twentieth or below 10. With a brightness of 120 the cutoff is 120 - 120/20 = 114.
        int trem = (level > calcBrightness(deadZone) - calcBrightness(deadZone) / 20 || level < minBrightness) && calcBrightness(deadZone) > midLevel ? 1 : 0;
        // 检查当前亮度是否超出限制
        if (Math.abs(level - smoothedLevel) > 40) { // 40 表示每个采样周期最大亮度变化量
            // Limits the step per sample to 40 from the last value. From 20, a target of 120
            // becomes 60, and the next sample may reach 100.
            if (level > smoothedLevel) {
                level = smoothedLevel + 40;
            } else {
                level = smoothedLevel - 40;
            }
        }
          int bright = (int) level;
          // Stores the limited value so the next sample's step is measured from it.
          smoothedLevel = bright;
          //只通知开启状态的设备
        for (Map.Entry<String, PlaybackCallback> entry : callbacks.entrySet()) {
            String deviceNo = entry.getKey();
            // Callbacks whose device has no deviceStates entry get no brightness update.
            if(deviceStates.containsKey(deviceNo)&&deviceStates.get(deviceNo)) {
                PlaybackCallback playbackCallback = entry.getValue();
                // Clients receive the audio peak and calcBrightness(deadZone), not the smoothed
                // bright value.
                playbackCallback.onBrightnessChanged((int) AudioAnalyzer.getPeak(data), calcBrightness(deadZone));
            }
        }

        boolean allOff = true;
        // 遍历
        for (Map.Entry<String, Boolean> entry : deviceStates.entrySet()) {
            boolean value = entry.getValue();
            if (value) {
                allOff = false;
            }

            String deviceNo = entry.getKey();
            Device device = DeviceManager.getInstance().getDevice(deviceNo);
            // A command goes out only for known, switched-on devices when brightness is above 60
            // and lanColorfulDisabled is false; bright is capped at 120 for it.
            if (calcBrightness(deadZone)>midLevel&&!lanColorfulDisabled&&device!=null&&value){
                controller.controlLanColorfulLight( device.getUid(), device.getDeviceId(),(bright>maxBrightness?maxBrightness:bright),trem,effectType, 1);
            }

        }
        if (allOff) {
            AppLogger.device().debug("所有设备音乐律动都关闭,则停止声音采集");
            // Capture stops but the service keeps running, and startLightListening can restart it.
            stopLightListening();
        }
    }

    @Override
    public void onVolumeChanged(double deadZone) {
        if (deadZone<1){
            return;
        }
    }

    @Override
    public void onStopRequested() {
        // Posts code 3 to every registered callback, then stops the service.
        for (Map.Entry<String, PlaybackCallback> entry : callbacks.entrySet()) {
            AppLogger.device().debug("Key: " + entry.getKey() + " Value: " + entry.getValue());
            PlaybackCallback playbackCallback = entry.getValue();
            Message message = Message.obtain();
            message.what = 3;
            message.obj = playbackCallback;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
        stopSelf();
    }
    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.device().info("Service is invoke onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDeviceStatusChanged(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        AppLogger.device().debug("deviceStatus:"+deviceStatus);
        // Acts only on value1 of 1 from an RGBW light. The device is marked off before the off
        // command so later samples no longer drive it.
        if(deviceStatus != null && deviceStatus.getValue1() == 1){
            if (device != null && DeviceCapabilityChecker.getInstance().isRgbwLight(device)) {//rgbw 灯
                deviceStates.put(device.getDeviceId(),false);
                AppLogger.device().error("发送关闭灯带指令");
                controller.controlRgbw(device.getUid(), device.getDeviceId(), "off", 1, deviceStatus.getValue2(), deviceStatus.getValue3(), deviceStatus.getValue4(), 0, 1);
            }
        }
    }

    public void releaseLightController() {

        if (lightController != null) {
            lightController.stop();
            // Setting the controller to null makes later startLightListening calls do nothing.
            lightController = null;
            AppLogger.device().flush();
        }
    }


    /**
     * 服务停止，移除网络状态与设备状态监听器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Audio capture is released first; then both registrations made in onCreate are removed.
        releaseLightController();
        AppLogger.common().debug("服务停止");
        // 系统网络状态改变广播监听器
        NetChangeHelper.getInstance(this).cancelCheck(this);
        DeviceStatusManager.getInstance(this).unregisterListener(this);

    }
    /**
     * 按当前音量计算亮度
     */
    private int calcBrightness(double value) {
        // Volumes below 35 are raised to 35, giving 60. A volume of 90 gives 120 and 62.5 gives
        // 90. Values above 90 are not limited, so 145 gives 180.
        double min = 35;
        double max = 90;
        // 将音量限制在自定义范围内
        if (value < min) {   value = min;}

        // 将音量归一化后映射到亮度
        double normalizedVolume = (value - min) / (max - min);
        double brightness = midLevel + (maxBrightness - midLevel) * normalizedVolume;

        return (int) brightness;
    }
}
