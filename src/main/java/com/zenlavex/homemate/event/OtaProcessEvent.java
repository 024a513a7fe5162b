/*
 * Reports firmware upgrade progress for one device and, unlike the other events, does not extend
 * BaseEvent. The constructor fills every field; getters and setters let the fields other than cmd
 * and serial be read or changed later, while cmd and serial are protected with no accessors.
 */
package com.zenlavex.homemate.event;

import java.io.Serializable;
import java.util.List;

public class OtaProcessEvent implements Serializable {
    protected int cmd;
    protected long serial;
    private String uid;
    private int process;
    private String mac;
    private int stage;
    private String type;
    private List<String> typeList;

    /**
     * Every value is stored as given with no range or null checks; typeList is kept by reference,
     * so later changes to the caller's list show through here.
     */
    public OtaProcessEvent(int cmd, long serial, String uid, int process
            , String mac, int stage, String type, List<String> typeList) {
        this.cmd = cmd;
        this.serial = serial;
        this.uid = uid;
        this.process = process;
        this.mac = mac;
        this.stage = stage;
        this.type = type;
        this.typeList = typeList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }

    public int getProcess() {
        return process;
    }

    /**
     * String fields are quoted, so a null shows as the quoted text, for example uid='null'.
     */
    @Override
    public String toString() {
        return "OtaProcessEvent{" +
                "cmd=" + cmd +
                ", serial=" + serial +
                ", uid='" + uid + '\'' +
                ", process=" + process +
                ", mac='" + mac + '\'' +
                ", stage=" + stage +
                ", type='" + type + '\'' +
                ", typeList=" + typeList +
                '}';
    }
}
