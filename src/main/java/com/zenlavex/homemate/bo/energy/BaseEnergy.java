/*
 * Base class for energy records that adds device, user and family ids, an energy reading kept as a
 * string, a working time and a transient isActive flag to the shared BaseBo fields. The day, week
 * and month subclasses call the full constructor, which marks the record active. The no-arg
 * constructor leaves it inactive, with energy at "0" and workingTime at 0.
 */
package com.zenlavex.homemate.bo.energy;

import com.zenlavex.homemate.bo.BaseBo;

public class BaseEnergy extends BaseBo {
    /**
     * These constants hold the same text as the energy and workingTime field names.
     */
    public static final transient String ENERGY = "energy";
    public static final transient String WORKINGTIME = "workingTime";
    /**
     * serialVersionUID : -94612607950051822L
     */
    private static final long serialVersionUID = -94612607950051822L;
    /**
     * 能耗
     */
    private String energy = "0";

    /**
     * 工作时长
     */
    private int workingTime;

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 是否有有效能耗数据
     */
    private transient boolean isActive;

    /**
     * 家庭id
     */
    private String familyId;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * A record built this way counts as having no valid energy data until setActive(true) is
     * called.
     */
    public BaseEnergy() {
        this.isActive = false;
    }

    /**
     * 构造函数
     *
     * @param uid        当前数据的id
     * @param deviceId   设备的id
     * @param userId     用户id
     * @param energy     能耗
     * @param workingTime      工作时长
     * @param updateTime 更新时间
     * @param createTime 创建时间
     */
    public BaseEnergy(String uid, String deviceId, String userId, String familyId, String energy,
                      int workingTime, int delFlag, Long updateTime, Long createTime) {
        // uid, delete flag and both timestamps belong to BaseBo, so they go through its setters;
        // the remaining fields are assigned directly.
        super();
        setUid(uid);
        this.deviceId = deviceId;
        this.userId = userId;
        this.familyId = familyId;
        // Supplying values through this constructor is what marks the record as holding valid
        // energy data.
        this.isActive = true;
        this.energy = energy;
        this.workingTime = workingTime;
        setUpdateTime(updateTime);
        setDelFlag(delFlag);
        setCreateTime(createTime);
    }


    /**
     * isActive is transient, so a copy made through Java serialization comes back with false
     * whatever it held before.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * getIsActive and isActive read the same field and always agree.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public int getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(int workingTime) {
        this.workingTime = workingTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isActive() {
        return isActive;
    }

}
