/*
 * Holds the reply to deleting or activating a timing group, with just the id of that group next to
 * the base command, serial and result.
 */
package com.zenlavex.homemate.event;

public class DeleteActivateTimingGroupEvent extends BaseEvent {

    private String timingGroupId;

    public DeleteActivateTimingGroupEvent(int cmd, long serial, int result, String timingGroupId) {
        super(cmd, serial, result);
        this.timingGroupId = timingGroupId;
    }

    public String getTimingGroupId() {
        return timingGroupId;
    }

    public void setTimingGroupId(String timingGroupId) {
        this.timingGroupId = timingGroupId;
    }
}
