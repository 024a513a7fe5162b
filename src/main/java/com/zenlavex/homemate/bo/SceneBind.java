/*
 * Represents one device action bound to a scene: the Action fields (device, command, four values,
 * delay) plus the scene number, a bind id and an item number. Its equals picks one of three
 * comparisons depending on the command and on whether both sides have a bind id. hashCode is built
 * from uid, the action fields and, for one command, the action name.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

/**
 * 场景设备动作bean
 * SceneBind.java
 */
public class SceneBind extends Action implements Serializable {

    /**
     * Key names for a bind's fields; the last three name lists rather than fields of this class.
     */
    public static final transient String SCENEBINDID = "sceneBindId";
    public static final transient String ITEMID = "itemId";
    public static final transient String SCENENO = "sceneNo";
    public static final transient String FAILLIST = "failList";
    public static final transient String SUCCESSLIST = "successList";
    public static final transient String SCENEBINDLIST = "sceneBindList";

    private static final long serialVersionUID = 6973445867529285420L;

    private String sceneNo;
    /**
     * Defaults to empty rather than null, so a new bind without an id falls into the action-only
     * comparison in equals.
     */
    private String sceneBindId = "";
    private int itemId;
    public SceneBind() {
        super();
    }

    public SceneBind(String uid, String userName,int itemId, String sceneBindId,
                     String sceneNo, String deviceId, String command, int value1, int value2,
                     int value3, int value4, int delayTime,int delFlag, Long updateTime) {
        // Delegates to the other constructor first, then sets itemId, which that constructor
        // leaves at 0.
        this(uid,userName,sceneBindId,sceneNo,deviceId,command,value1,value2,value3,value4,delayTime,delFlag,updateTime);
        this.itemId = itemId;
    }

public SceneBind(String uid, String userName,String sceneBindId,
                     String sceneNo, String deviceId, String command, int value1, int value2,
                     int value3, int value4, int delayTime,int delFlag, Long updateTime) {
        // Hands the action fields to Action with null in the slot before delayTime; uid, userName
        // and delFlag are set through the inherited setters.
        super(deviceId, command, value1, value2, value3, value4, null, delayTime);
        setUid(uid);
        setUserName(userName);
        setDelFlag(delFlag);
        this.sceneBindId = sceneBindId;
        this.sceneNo = sceneNo;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getSceneBindId() {
        return sceneBindId;
    }

    public void setSceneBindId(String sceneBindId) {
        this.sceneBindId = sceneBindId;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    @Override
    public String toString() {
        return "SceneBind{" +
                "sceneBindId=" + sceneBindId +
                ", sceneNo=" + sceneNo +
                ", itemId=" + itemId +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        boolean flag = true;
        if (o instanceof SceneBind) {
            SceneBind sceneBind = (SceneBind) o;
            // For the "hope order play" command the bind id is never consulted: the action fields
            // and the action name decide, with the name compared by StringUtil.isTextEqual.
            if ("hope order play".equals(getCommand())) {
                flag = isActionEqual(this, sceneBind) &&
                        StringUtil.isTextEqual(getActionName(), sceneBind.getActionName());
            } else {
                // If either bind id is empty, two binds with the same action are equal even when
                // one already has an id; with both ids present, ids and action must both match, so
                // ids "" and "b1" with identical actions are equal, but "b1" and "b2" are not.
                if (StringUtil.isEmpty(sceneBindId) || StringUtil.isEmpty(sceneBind.getSceneBindId())) {
                    flag = isActionEqual(this, (SceneBind) o);
                } else {
                    flag = sceneBindId.equals(sceneBind.getSceneBindId()) && isActionEqual(this, (SceneBind) o);
                }
            }
        } else {
            // Anything that is not a SceneBind, including null, is judged by Action's equals.
            flag = super.equals(o);
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Hashes uid, the action fields, and actionName for "hope order play", to mirror the
        // equals branches; sceneBindId is left out, as equals ignores it when either side has
        // none. Keep the two in step when either changes.
        int value = 0;
        //SceneBind里影响equals和hashCode方法里的元素
        value = getHashCode(value, getUid());
        value = getHashCode(value, getDeviceId());
        value = getHashCode(value, getCommand());
        value = getHashCode(value, getValue1());
        value = getHashCode(value, getValue2());
        value = getHashCode(value, getValue3());
        value = getHashCode(value, getValue4());
        value = getHashCode(value, getDelayTime());
        if ("hope order play".equals(getCommand())) {
            value = getHashCode(value, getActionName());
        }
        return value;
    }
}
