/*
 * Turns accelerometer readings into shake events: start registers this object with the default
 * accelerometer at game rate, every reading goes through onAcceleration, and stop unregisters it.
 * onAcceleration keeps the last accepted reading and its time as a baseline, and it ignores
 * readings that come less than UPTATE_INTERVAL_TIME ms after that baseline. For the others it
 * derives a speed from how far the three axes moved per ms. A speed at or above SPEED_SHRESHOLD
 * fires onShake, unless the previous shake was less than SHAKE_INTERVAL ms earlier.
 */
package com.zenlavex.homemate.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Hears the accelerometer between start and stop and tells the OnShakeListener when the phone is
 * shaken: a change of speed above SPEED_SHRESHOLD within UPTATE_INTERVAL_TIME, at most once every
 * SHAKE_INTERVAL.
 */
public class ShakeListener implements SensorEventListener {
    static final int SPEED_SHRESHOLD = 3000;
    static final int UPTATE_INTERVAL_TIME = 70;
    static final long SHAKE_INTERVAL = 1500;

    private final Context mContext;
    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;
    private long lastShakeTime;

    public ShakeListener(Context context) {
        mContext = context;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        onAcceleration(event.values[0], event.values[1], event.values[2], SystemClock.elapsedRealtime());
    }

    /**
     * @return whether this reading counted as a shake
     */
    boolean onAcceleration(float x, float y, float z, long now) {
        long timeInterval = now - lastUpdateTime;
        // A reading that comes too soon is dropped without becoming the new baseline, so a
        // compared interval always spans at least 70 ms.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return false;
        }
        // While lastUpdateTime is still 0, this is the first accepted reading; it only sets the
        // baseline, since there is nothing to compare it with.
        boolean first = lastUpdateTime == 0;
        lastUpdateTime = now;
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (first) {
            return false;
        }
        // Length of the change vector per ms, scaled by 10000. A change of 30 on one axis over 100
        // ms gives 30 / 100 * 10000 = 3000, which just reaches the threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // A lastShakeTime of 0 means no shake yet. A shake closer than 1500 ms to the previous one
        // is ignored, but the baseline has already moved on to this reading.
        if (speed >= SPEED_SHRESHOLD && (lastShakeTime == 0 || now - lastShakeTime >= SHAKE_INTERVAL)) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
