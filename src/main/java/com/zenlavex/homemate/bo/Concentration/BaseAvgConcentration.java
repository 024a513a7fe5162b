/*
 * Holds the fields shared by the daily, hourly, weekly and monthly air-quality summaries: owner
 * and device ids, average readings as floats, minimum and maximum readings as ints, and a period
 * label. The full constructor fills these fields and forwards uid, delete flag and timestamps to
 * the inherited setters. Each subclass calls it and then adds its own id and period string. Key
 * constants let callers refer to each stored reading by name.
 */
package com.zenlavex.homemate.bo.Concentration;

import com.zenlavex.homemate.bo.BaseBo;

public class BaseAvgConcentration extends BaseBo {
    //平均值
    public static final transient String AVG_CO = "avgCO";
    public static final transient String AVG_HCHO = "avgHCHO";
    public static final transient String AVG_TEMP = "avgTemp";
    public static final transient String AVG_HUMIDITY = "avgHumidity";

    //最小值
    public static final transient String MIN_CO = "minCO";
    public static final transient String MIN_HCHO = "minHCHO";
    public static final transient String MIN_TEMP = "minTemp";
    public static final transient String MIN_HUMIDITY = "minHumidity";

    //最大值
    public static final transient String MAX_CO = "maxCO";
    public static final transient String MAX_HCHO = "maxHCHO";
    public static final transient String MAX_TEMP = "maxTemp";
    public static final transient String MAX_HUMIDITY = "maxHumidity";

    private static final long serialVersionUID = -3908295681380036673L;

    /**
     * The transient modifier keeps this out of default serialization, so a deserialized object has
     * time null. The day, week and month subclasses set it from their period string in their
     * constructors.
     */
    private transient String time;//所属的天、小时、周或月
    /**
     * Marks whether the period has any data. It is transient too, so it reads false again after
     * deserialization.
     */
    private transient boolean isNull = false;//该天，该小时 ，该周，该月是否有数据

    /**
     * These three ids are public, so code can assign them without the setters; the setters below
     * change the same fields.
     */
    public String userId;//用户ID
    public String familyId;//家庭ID
    public String deviceId;//设备ID

    /**
     * Averages are float while the extremes below are int, so avgTemp can hold 23.5 while minTemp
     * and maxTemp hold whole values such as 22 and 25.
     */
    private float avgCO;//平均值
    private float avgHCHO;
    private float avgTemp;
    private float avgHumidity;

    private int minCO;//最小值
    private int minHCHO;
    private int minTemp;
    private int minHumidity;

    private int maxCO;//最大值
    private int maxHCHO;
    private int maxTemp;
    private int maxHumidity;
    /**
     * Transient and not set by the constructor, so it stays 0.0 until setAvgDistributionBox is
     * called.
     */
    private transient float avgDistributionBox;//配电箱平均功率

    public BaseAvgConcentration() {
    }

    /**
     * After the four averages, the arguments come in min/max pairs per measure (CO, HCHO,
     * temperature, humidity), not in field declaration order. Swapping two int arguments compiles
     * without error and stores a minimum as a maximum.
     */
    public BaseAvgConcentration(String uid, String userId, String familyId, String deviceId, float avgCO, float avgHCHO,
                                float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO,
                                int minTemp, int maxTemp, int minHumidity, int maxHumidity, int delFlag, long updateTime,
                                long createTime) {
        // uid, delete flag and both timestamps are held by the parent class, so they are set
        // through its setters rather than assigned here.
        setUid(uid);
        this.userId = userId;
        this.familyId = familyId;
        this.deviceId = deviceId;
        this.avgCO = avgCO;
        this.avgHCHO = avgHCHO;
        this.avgTemp = avgTemp;
        this.avgHumidity = avgHumidity;
        this.minCO = minCO;
        this.maxCO = maxCO;
        this.minHCHO = minHCHO;
        this.maxHCHO = maxHCHO;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.minHumidity = minHumidity;
        this.maxHumidity = maxHumidity;
        setDelFlag(delFlag);
        setUpdateTime(updateTime);
        setCreateTime(createTime);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public float getAvgCO() {
        return avgCO;
    }

    public void setAvgCO(float avgCO) {
        this.avgCO = avgCO;
    }

    public float getAvgHCHO() {
        return avgHCHO;
    }

    public void setAvgHCHO(float avgHCHO) {
        this.avgHCHO = avgHCHO;
    }

    public float getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(float avgTemp) {
        this.avgTemp = avgTemp;
    }

    public float getAvgHumidity() {
        return avgHumidity;
    }

    public void setAvgHumidity(float avgHumidity) {
        this.avgHumidity = avgHumidity;
    }

    public int getMinCO() {
        return minCO;
    }

    public void setMinCO(int minCO) {
        this.minCO = minCO;
    }

    public int getMaxCO() {
        return maxCO;
    }

    public void setMaxCO(int maxCO) {
        this.maxCO = maxCO;
    }

    public int getMinHCHO() {
        return minHCHO;
    }

    public void setMinHCHO(int minHCHO) {
        this.minHCHO = minHCHO;
    }

    public int getMaxHCHO() {
        return maxHCHO;
    }

    public void setMaxHCHO(int maxHCHO) {
        this.maxHCHO = maxHCHO;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getMinHumidity() {
        return minHumidity;
    }

    public void setMinHumidity(int minHumidity) {
        this.minHumidity = minHumidity;
    }

    public int getMaxHumidity() {
        return maxHumidity;
    }

    public void setMaxHumidity(int maxHumidity) {
        this.maxHumidity = maxHumidity;
    }

    /**
     * With isNull() and setNull() as the accessor names, bean introspection sees this flag as a
     * property called null rather than isNull.
     */
    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    /**
     * Returns whatever the period subclass or a caller last stored; it is not recomputed from the
     * period fields on each call.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getAvgDistributionBox() {
        return avgDistributionBox;
    }

    public void setAvgDistributionBox(float avgDistributionBox) {
        this.avgDistributionBox = avgDistributionBox;
    }
}
