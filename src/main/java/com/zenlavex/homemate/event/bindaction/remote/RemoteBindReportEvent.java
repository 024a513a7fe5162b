/*
 * Reports the outcome of a batch of remote binds. Successful binds come back as RemoteBind objects
 * and failed ones as BindFail entries, stored with the uid and reply fields and read through
 * getters.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class RemoteBindReportEvent extends BaseEvent {

    private String uid;
    private List<RemoteBind> successBinds;
    private List<BindFail> failBinds;

    public RemoteBindReportEvent(String uid, int cmd, long serial, int result,
                                 List<RemoteBind> successSceneBinds, List<BindFail> failBinds) {
        super(cmd, serial, result);
        this.uid = uid;
        // The parameter successSceneBinds fills successBinds. Both lists are kept as the
        // references passed in, so a null argument stays null.
        this.successBinds = successSceneBinds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<RemoteBind> getSuccessBinds() {
        return successBinds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    @Override
    public String toString() {
        return "RemoteBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", successBinds=" + successBinds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
