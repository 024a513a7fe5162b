/*
 * Reports Wi-Fi module update progress for one device; uid, progress and errorReason are fixed at
 * construction, and getUid overrides BaseEvent's accessor to return this class's own uid field.
 */
package com.zenlavex.homemate.event;

public class WifiUpdateEvent extends BaseEvent {

    private String uid;

    private int progress;

    private String errorReason;

    public WifiUpdateEvent(int cmd, long serial, int errorCode, String uid, int progress,
                           String errorReason) {
        super(cmd, serial, errorCode);
        this.uid = uid;
        this.progress = progress;
        this.errorReason = errorReason;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public int getProgress() {
        return progress;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
