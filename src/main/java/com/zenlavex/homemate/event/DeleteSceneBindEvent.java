/*
 * Carries the outcome of removing devices from a scene. It holds the scene number, the entries
 * that were removed and the entries that failed, on top of BaseEvent's command, serial and result.
 * Both lists are stored by reference as passed, and the setters can swap them after construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * Description:删除场景设备业务
 */
public class DeleteSceneBindEvent extends BaseEvent {
    private String sceneNo;
    private List<String> successList;
    private List<BindFail> failList;

    public DeleteSceneBindEvent(int cmd, long serial, int result, String sceneNo, List<String> successList, List<BindFail> failList) {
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

    public List<String> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<String> successList) {
        this.successList = successList;
    }

    public List<BindFail> getFailList() {
        return failList;
    }

    public void setFailList(List<BindFail> failList) {
        this.failList = failList;
    }
}
