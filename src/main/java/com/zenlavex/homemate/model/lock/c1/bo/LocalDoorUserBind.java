/*
 * Extends a door user binding with a family id and a user update time, and builds such an object
 * from a plain binding by copying its fields one at a time.
 */
package com.zenlavex.homemate.model.lock.c1.bo;

import com.zenlavex.homemate.bo.DoorUserBind;

import java.io.Serializable;

public class LocalDoorUserBind extends DoorUserBind implements Serializable {
    /**
     * Key name matching the userUpdateTime field; as a static field it is never serialized, so
     * transient changes nothing.
     */
    public static final transient String USER_UPDATE_TIME = "userUpdateTime";
    String familyId;
    int userUpdateTime;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public int getUserUpdateTime() {
        return userUpdateTime;
    }

    public void setUserUpdateTime(int userUpdateTime) {
        this.userUpdateTime = userUpdateTime;
    }

    /**
     * Copies only the listed fields, so familyId and userUpdateTime stay null and 0 and must be
     * set afterwards if needed; a null argument throws NullPointerException at the first getter.
     */
    public static LocalDoorUserBind getLocalDoorUserBind(DoorUserBind doorUserBind) {
        LocalDoorUserBind localDoorUserBind = new LocalDoorUserBind();
        localDoorUserBind.setUid(doorUserBind.getUid());
        localDoorUserBind.setExtAddr(doorUserBind.getExtAddr());
        localDoorUserBind.setAuthorizedId(doorUserBind.getAuthorizedId());
        localDoorUserBind.setName(doorUserBind.getName());
        localDoorUserBind.setFp1(doorUserBind.getFp1());
        localDoorUserBind.setFp2(doorUserBind.getFp2());
        localDoorUserBind.setFp3(doorUserBind.getFp3());
        localDoorUserBind.setFp4(doorUserBind.getFp4());
        localDoorUserBind.setPwd1(doorUserBind.getPwd1());
        localDoorUserBind.setPwd2(doorUserBind.getPwd2());
        localDoorUserBind.setRf1(doorUserBind.getRf1());
        localDoorUserBind.setRf2(doorUserBind.getRf2());
        localDoorUserBind.setDelFlag(doorUserBind.getDelFlag());
        localDoorUserBind.setUniqueId(doorUserBind.getUniqueId());
        localDoorUserBind.setModifiedRecord(doorUserBind.getModifiedRecord());
        return localDoorUserBind;
    }

}
