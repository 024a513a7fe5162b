/*
 * Describes one user of a door lock: a door-user id, the lock's device id, an authorized id, a
 * name, one int type and a list of types. Accessors only set and return the fields; the string
 * constants are the key names for the id, name, authorized id and type.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 门锁用户
 *
 */
public class DoorUserData extends BaseBo implements Serializable {
    private static final long serialVersionUID = -5314757899795243554L;
    /**
     * 门锁用户ID
     */
    public static final transient String DOORUSER_ID = "doorUserId";

    /**
     * 门锁用户名
     */
    public static final transient String NAME = "name";

    /**
     * 门锁用户授权ID
     */
    public static final transient String AUTHORIZED_ID = "authorizedId";

    /**
     * 门锁用户类型
     */
    public static final transient String TYPE = "type";
    /**
     * 门锁用户ID
     */
    private String doorUserId;
    /**
     * 门锁设备ID
     */
    private String deviceId;
    /**
     * 门锁用户授权ID
     */
    private int authorizedId;
    /**
     * 门锁用户类型
     */
    private int type;
    /**
     * 门锁用户名
     */
    private String name;

    /**
     * Several type codes beside the single type field; nothing here keeps the two in step.
     */
    private List<Integer> types;

    public String getDoorUserId() {
        return doorUserId;
    }

    public void setDoorUserId(String doorUserId) {
        this.doorUserId = doorUserId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getTypes() {
        return types;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getTypes, and null is stored as null.
     */
    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    /**
     * Appends the superclass's toString after the door-user fields, and prints types through the
     * list's own toString.
     */
    @Override
    public String toString() {
        return "DoorUserData{" +
                "doorUserId='" + doorUserId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", authorizedId=" + authorizedId +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", types=" + types +
                "} " + super.toString();
    }
}
