/*
 * Result of switching a scene on or off, naming the affected scene number beside BaseEvent's
 * command, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * 开启或关闭场景事件
 */
public class EnableSceneServiceEvent extends BaseEvent {

	private String sceneNo;

    public EnableSceneServiceEvent(int cmd, long serial, int result, String sceneNo) {
        super(cmd, serial, result);
		this.sceneNo = sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public String getSceneNo() {
        return sceneNo;
    }
}
