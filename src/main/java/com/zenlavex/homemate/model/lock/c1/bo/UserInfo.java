package com.zenlavex.homemate.model.lock.c1.bo;

import java.io.Serializable;

/**
 * A user of a lock as the lock reports it when synchronizing: its user id, unique id, change count and identification (fingerprint, card, password).
 */
public class UserInfo implements Serializable {
    private int userId;
    private int uniqueId;
    private int modifiedRecord;
    private String identify;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getModifiedRecord() {
        return modifiedRecord;
    }

    public void setModifiedRecord(int modifiedRecord) {
        this.modifiedRecord = modifiedRecord;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    @Override
    public String toString() {
        return "UserInfo{" + "userId=" + userId + ", " + "uniqueId=" + uniqueId + ", " + "modifiedRecord=" + modifiedRecord + ", " + "identify=" + identify + "}";
    }
}
