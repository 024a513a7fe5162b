/*
 * Holds the reply to binding items to a scene. It reports the scene number along with separate
 * success and failure lists, so one reply can carry both outcomes. isSuccess checks only the
 * result code, not whether failList is empty.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 添加情景的绑定事件
 */
public class AddSceneBindEvent extends BaseEvent {
    /** 情景号*/
    private String sceneNo;
    /** 添加绑定成功的列表 */
    private List<SceneBind> successList;
    /** 添加绑定失败的列表 */
    private List<BindFail> failList;

    /**
     * Both lists are stored by reference without copying, and either one is null if the caller
     * passes null.
     */
    public AddSceneBindEvent(int cmd, long serial, int result, String sceneNo, List<SceneBind> successList, List<BindFail> failList) {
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
        // Prints only the scene number and both lists; the base command, serial and result are
        // left out.
        return "AddSceneBindEvent{" +
                "sceneNo='" + sceneNo + '\'' +
                ", successList=" + successList +
                ", failList=" + failList +
                '}';
    }
}
