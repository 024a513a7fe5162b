/*
 * Sub-device pairing state, START as 1 and STOP as 2, the integer sent by controlMakePair and
 * decoded from reports.
 */
package com.velravik.video.sdk.platform.device.hub.constant;

/**
 * 子设备配对状态.包括开始配对和停止配对
 */
public enum MakePairState {

    START(1),//开始配对
    STOP(2);//停止配对

    private int state;

    MakePairState(int state) {
        this.state = state;
    }


    public int getState() {
        return state;
    }

    /**
     * 传入state，返回MakePairState，未知值返回null
     */
    public static MakePairState getMakePairState(int state) {
        // Values such as 0 or 3 give null, so readers of the decoded state must handle null.
        return state == START.state ? START : state == STOP.state ? STOP : null;
    }
}
