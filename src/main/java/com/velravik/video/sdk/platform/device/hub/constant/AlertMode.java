/*
 * Hub arming mode, disarmed as 0 and armed as 1, the integer sent by ControlAlertMode and decoded
 * from reported data.
 */
package com.velravik.video.sdk.platform.device.hub.constant;

/**
 * 报警模式，布防撤防
 */
public enum AlertMode {

    UNDO_DEFENSE(0),//撤防
    DO_DEFENSE(1);//布防

    private int mode;

    AlertMode(int mode) {
        this.mode = mode;
    }


    public int getMode() {
        return mode;
    }

    /**
     * 传入mode，返回AlertMode，未知值返回UNDO_DEFENSE
     */
    public static AlertMode getAlertMode(int mode) {
        // This never returns null, so an unrecognized report such as 5 reads as disarmed.
        return UNDO_DEFENSE.mode == mode ? UNDO_DEFENSE : DO_DEFENSE.mode == mode ? DO_DEFENSE : UNDO_DEFENSE;
    }
}
