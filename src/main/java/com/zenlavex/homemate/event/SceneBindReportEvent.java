/*
 * Report of scene bindings for a given uid, split into successful SceneBind entries and BindFail
 * entries. The uid is kept in its own field and returned by the overridden getUid, while cmd,
 * serial and result go to the base. Every value is fixed at construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 绑定信息上报事件
 *
 */
public class SceneBindReportEvent extends BaseEvent {

    private String uid;
    private List<SceneBind> successSceneBinds;
    private List<BindFail> failBinds;

    public SceneBindReportEvent(String uid, int cmd, long serial, int result, List<SceneBind> successSceneBinds, List<BindFail> failBinds) {
        super(cmd, serial, result);
        this.uid = uid;
        this.successSceneBinds = successSceneBinds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<SceneBind> getSuccessSceneBinds() {
        return successSceneBinds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    /**
     * Appends the base toString after this class's own fields.
     */
    @Override
    public String toString() {
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", successSceneBinds=" + successSceneBinds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
