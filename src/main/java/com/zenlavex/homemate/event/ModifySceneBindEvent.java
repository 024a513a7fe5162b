/*
 * Carries the reply to a scene-binding change. The base event holds cmd, serial and result, and
 * this class adds the scene number, the bindings that succeeded and the entries that failed. All
 * three are set by the constructor and can be replaced later through setters.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 修改绑定信息返回事件
 *
 */
public class ModifySceneBindEvent extends BaseEvent {

    private String sceneNo;
    /**
     * Bindings reported as successful, stored by reference exactly as passed in.
     */
    private List<SceneBind> successList;
    /**
     * Entries reported as failed, kept alongside successList in the same way.
     */
    private List<BindFail> failList;


    public ModifySceneBindEvent(int cmd, long serial, int result, String sceneNo, List<SceneBind> successList, List<BindFail> failList) {
        super(cmd, serial, result);
        this.sceneNo = sceneNo;
        this.successList = successList;
        this.failList = failList;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public List<SceneBind> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<SceneBind> successList) {
        this.successList = successList;
    }

    public List<BindFail> getFailList() {
        return failList;
    }

    public void setFailList(List<BindFail> failList) {
        this.failList = failList;
    }

    @Override
    public String toString() {
        return "ModifySceneBindEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
