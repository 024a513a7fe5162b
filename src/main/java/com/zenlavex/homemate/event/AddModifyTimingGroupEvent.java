/*
 * Holds the reply to adding or modifying a timing group, with the group and its timing points kept
 * together. Both are stored by reference without copying, so later changes the caller makes to the
 * list show through getTimings. The setters can replace either one afterwards.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;

import java.util.List;

public class AddModifyTimingGroupEvent extends BaseEvent {
    /** 当前时应组 */
    private TimingGroup timingGroup;
    /** 当前时应组对应的时应点 */
    private List<Timing> timings;

    public AddModifyTimingGroupEvent(int cmd, long serial, int result, TimingGroup timingGroup, List<Timing> timings) {
        super(cmd, serial, result);
        this.timingGroup = timingGroup;
        this.timings = timings;
    }

    public TimingGroup getTimingGroup() {
        return timingGroup;
    }

    public void setTimingGroup(TimingGroup timingGroup) {
        this.timingGroup = timingGroup;
    }

    public List<Timing> getTimings() {
        return timings;
    }

    public void setTimings(List<Timing> timings) {
        this.timings = timings;
    }
}
