/*
 * Reports a scene unbind for one user, listing the scene bind ids and the devices whose unbinding
 * failed. The uid is held in this class's own field, and getUid returns it in place of the value
 * BaseEvent holds.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

public class DeleteSceneBindReportEvent extends BaseEvent {

    /**
     * 用户Id
     */
    private String uid;
    /**
     * 场景绑定的id
     */
    private List<String> sceneBindIds;
    /**
     * 解绑失败的设备
     */
    private List<BindFail> failBinds;

    public DeleteSceneBindReportEvent(String uid, int cmd, long serial, int result, List<String> sceneBindIds, List<BindFail> failBinds) {
        super(cmd, serial, result);
        this.uid = uid;
        this.sceneBindIds = sceneBindIds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<String> getSceneBindIds() {
        return sceneBindIds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    /**
     * Labels itself "SceneBindReportEvent" and appends BaseEvent's string after this class's
     * fields.
     */
    @Override
    public String toString() {
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", sceneBindIds=" + sceneBindIds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
