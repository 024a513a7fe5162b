package com.zenlavex.homemate.core;

/**
 * Remembers the kind of the control in progress (e.g. 4 for a channel sent key by key), so a
 * new control starts from a clean state after reset().
 */
public class ControlManager2 {
    private static final ControlManager2 sInstance = new ControlManager2();
    private int mControlMode = -1;
    private long mControlTime;

    public static ControlManager2 getInstance() {
        return sInstance;
    }

    private ControlManager2() {
    }

    public synchronized void setControlMode(int controlMode) {
        mControlMode = controlMode;
    }

    public synchronized void setControlType(int controlType) {
        setControlMode(controlType);
    }

    /**
     * Notes a control of this kind sent now.
     */
    public synchronized void recordControl(int controlMode) {
        mControlMode = controlMode;
        mControlTime = System.currentTimeMillis();
    }

    public synchronized void reset() {
        mControlMode = -1;
        mControlTime = 0;
    }
}
