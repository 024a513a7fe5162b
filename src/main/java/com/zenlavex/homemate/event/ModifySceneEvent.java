/*
 * Reply to a scene change that keeps its own uid and returns it from the overridden getUid, while
 * cmd, serial and result go to the three-argument base constructor.
 */
package com.zenlavex.homemate.event;

/**
 * Modify scene event
 *
 */
public class ModifySceneEvent extends BaseEvent{
    private String uid;

    public ModifySceneEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "ModifySceneEvent{" +
                "uid='" + uid + '\'' +
                "} "+super.toString();
    }
}
