/*
 * A lazily built singleton that preloads short sound effects into one SoundPool and plays them on
 * the music stream at the device's current music volume. Three maps turn caller codes into the
 * sample IDs returned by load: security sounds keyed by type and then sound, arm sounds keyed by
 * type, and switch, scene and control sounds keyed by the public constants. Each play call pauses
 * active streams first and records the new stream ID, so stopSound can stop it. remove releases
 * the pool and clears the instance, so the next getInstance rebuilds everything.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.SoundUtil;
import com.zenlavex.vihomelib.R;

import java.util.HashMap;

public class SoundManager {

    /**
     * A global switch read by playSecuritySound and playDeviceArmSound; when it is false they do
     * nothing. playSound ignores it.
     */
    public static boolean isRead = true;

    /**
     * Keys into deviceOnOffSoundMap, passed to playSound.
     */
    public static final int DEVICE_ON = 1;

    public static final int DEVICE_OFF = 2;

    public static final int SCENE_SCALE = 3;

    public static final int DEVICE_CONTROL = 4;

    private static SoundManager instance;

    /**
     * The ID of the most recently started stream. Each play call overwrites it, and stopSound
     * stops only this one.
     */
    private int streamId;
    /**
     * The outer key is the sound type (only 2 is filled); the inner key picks the sample (0, 1 or
     * 2).
     */
    private HashMap<Integer, HashMap<Integer, Integer>> securitySoundMap = new HashMap<Integer, HashMap<Integer, Integer>>();

    private HashMap<Integer, Integer> deviceArmSoundMap = new HashMap<Integer, Integer>();

    private HashMap<Integer, Integer> deviceOnOffSoundMap = new HashMap<Integer, Integer>();

    private Context appContext;

    private SoundPool soundPool;

    public AudioManager mAudioManager;

    /**
     * 构造函数
     */
    private SoundManager(Context context) {
        appContext = context;
        // 生成一个SoundPool对象
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        mAudioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        HashMap<Integer, Integer> sounddata = new HashMap<Integer, Integer>();
        // load returns a sample ID right away while decoding continues in the background, so a
        // play issued before decoding ends may produce no sound.
        sounddata.put(1, (soundPool.load(appContext, R.raw.outhome, 1)));
        sounddata.put(0, (soundPool.load(appContext, R.raw.inhome, 1)));
        sounddata.put(2, (soundPool.load(appContext, R.raw.disarm, 1)));
        securitySoundMap.put(2, sounddata);
        //设备布撤防声音
        deviceArmSoundMap.put(2, soundPool.load(appContext, R.raw.alarm1, 1));
        deviceArmSoundMap.put(3, soundPool.load(appContext, R.raw.alarm2, 1));
        deviceArmSoundMap.put(4, soundPool.load(appContext, R.raw.alarm3, 1));
        deviceArmSoundMap.put(5, soundPool.load(appContext, R.raw.alarm4, 1));
        deviceArmSoundMap.put(6, soundPool.load(appContext, R.raw.alarm5, 1));
        deviceArmSoundMap.put(7, soundPool.load(appContext, R.raw.alarm6, 1));
        //设备开关声音
        deviceOnOffSoundMap.put(DEVICE_ON, soundPool.load(appContext, R.raw.switch_on, 1));
        deviceOnOffSoundMap.put(DEVICE_OFF, soundPool.load(appContext, R.raw.switch_off, 1));
        //情景幕简洁反馈
        deviceOnOffSoundMap.put(SCENE_SCALE, soundPool.load(appContext, R.raw.scene_scale, 1));
        deviceOnOffSoundMap.put(DEVICE_CONTROL, soundPool.load(appContext, R.raw.device_control, 1));

        // The listener only logs; nothing waits for loading to finish.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                MyLogger.wulog().i("音效加载完成");
            }
        });
    }

    /**
     * Double-checked creation with the application context. The field is checked again inside the
     * lock, so concurrent first calls build only one pool.
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager(ViHomeApplication.getContext());
                }
            }
        }
        return instance;
    }

    public void playSecuritySound(int soundType, int whichSound) {
        if (null != soundPool && isRead) {
            float audioMaxVolumn = 0;
            float volumnCurrent = 0;
            float volumnRatio = 1;
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The ratio of current to maximum music volume, used for both channels; for example, 6
            // of 15 gives 0.4.
            volumnRatio = volumnCurrent / audioMaxVolumn;
            // autoPause pauses every active stream, so the new sound is the only one playing.
            soundPool.autoPause();
            try {
                // A soundType other than 2, or an unknown whichSound, makes get return null. The
                // resulting exception is swallowed and nothing plays.
                streamId = soundPool.play(securitySoundMap.get(soundType).get(whichSound), volumnRatio, volumnRatio, 1, 0, 1);
            } catch (Exception e) {
            }
        }
    }

    public void playDeviceArmSound(int soundType, int... loop) {
        if (null != soundPool && isRead) {
            float audioMaxVolumn = 0;
            float volumnCurrent = 0;
            float volumnRatio = 1;
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumnRatio = volumnCurrent / audioMaxVolumn;
            soundPool.autoPause();
            try {
                int repeatCount = 0;
                // The loop count is used only when exactly one value is passed. SoundPool plays
                // loop+1 times, and -1 loops until stopped. Zero or several values mean the sound
                // plays once.
                if (loop.length == 1) {
                    repeatCount = loop[0];
                }
                streamId = soundPool.play(deviceArmSoundMap.get(soundType), volumnRatio, volumnRatio, 1, repeatCount, 1);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 播放声音
     *
     * @param whichSound 播放哪个音效
     */
    public void playSound(int whichSound) {
        if (null != soundPool) {
            float audioMaxVolumn = 1;
            float volumnCurrent = 1;
            float volumnRatio = 1;
            // Without an AudioManager both values stay at 1, giving a full ratio of 1.
            if (null != mAudioManager) {
                audioMaxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            if (null != mAudioManager) {
                volumnCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            volumnRatio = volumnCurrent / audioMaxVolumn;
            soundPool.autoPause();
            try {
                streamId = soundPool.play(deviceOnOffSoundMap.get(whichSound), volumnRatio, volumnRatio, 1, 0, 1);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }


    /**
     * 停止播放当前音效,并停止振动
     */
    public void stopSound() {
        if (null != soundPool) {
            soundPool.stop(streamId);
        }
        SoundUtil.stopVabrate();
    }

    /**
     * 删除,释放音效资源
     */
    public void remove() {
        // Releasing the pool makes every stored sample ID invalid. Clearing instance forces the
        // next getInstance to build a new manager and reload all sounds.
        if (securitySoundMap != null) {
            securitySoundMap.clear();
            securitySoundMap = null;
        }
        if (deviceArmSoundMap != null) {
            deviceArmSoundMap.clear();
            deviceArmSoundMap = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        instance = null;
    }


}
