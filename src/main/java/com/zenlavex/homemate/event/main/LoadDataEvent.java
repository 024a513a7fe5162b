/*
 * Asks the main screen to load a hub's data: uid names the hub, toMain says whether to go to the
 * main page once loading ends, and loadType picks the kind of load. It stands apart from
 * BaseEvent, has no result code, and every field can be replaced through a setter after
 * construction.
 */
package com.zenlavex.homemate.event.main;

import java.io.Serializable;

/**
 * 通知主页加载主机数据：uid、加载后是否进入主页、加载类型
 */
public class LoadDataEvent implements Serializable {

    private String uid;
    private boolean toMain;
    private int loadType;

    public LoadDataEvent(String uid, boolean toMain, int loadType) {
        this.uid = uid;
        this.toMain = toMain;
        this.loadType = loadType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isToMain() {
        return toMain;
    }

    public void setToMain(boolean toMain) {
        this.toMain = toMain;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    @Override
    public String toString() {
        return "LoadDataEvent{" + "uid=" + uid + ", " + "toMain=" + toMain + ", " + "loadType=" + loadType + "}";
    }
}
