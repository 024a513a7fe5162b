/*
 * Reports which remote binds were deleted. The reply carries the uid, the ids that were removed
 * and a BindFail list for those that failed, all fixed at construction and read through getters.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class DeleteRemoteBindReportEvent extends BaseEvent {

    /**
     * This private field hides the uid inherited from BaseEvent; getUid returns this one, which
     * the constructor sets.
     */
    private String uid;
    private List<String> bindIds;
    private List<BindFail> failBinds;

    public DeleteRemoteBindReportEvent(String uid, int cmd, long serial, int result,
                                       List<String> bindIds, List<BindFail> failBinds) {
        super(cmd, serial, result);
        this.uid=uid;
        this.bindIds = bindIds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<String> getBindIds() {
        return bindIds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    @Override
    public String toString() {
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", bindIds=" + bindIds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
