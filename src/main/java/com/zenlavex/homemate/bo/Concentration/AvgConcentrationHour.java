/*
 * Carries one device's air-quality summary for a single hour, with averages, minimums and maximums
 * kept by the parent and the hour record id and hour string kept here. Unlike the day, week and
 * month classes, it has a no-argument constructor and a setter for its id, and its full
 * constructor never fills the parent's time field.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 空气质量水质数据每小时平均值(按小时）
 */
public class AvgConcentrationHour extends BaseAvgConcentration {

    //某小时
    public static final transient String HOUR = "hour";

    private static final long serialVersionUID = -2326691387960877544L;
    private String avgConcentrationHourId;//表示平均数据id
    private String hour;//某小时


    /**
     * Leaves both ids, the hour and every reading at their defaults (null or 0) until setters run.
     */
    public AvgConcentrationHour() {
    }

    public AvgConcentrationHour(String uid, String userId, String familyId, String deviceId,
                                float avgCO, float avgHCHO, float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO,
                                int minTemp, int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationHourId, String hour, int delFlag, long updateTime, long createTime) {
        // No setTime call follows here, so getTime() returns null for an hour record until a
        // caller sets it.
        super(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp, avgHumidity, minCO, maxCO, minHCHO, maxHCHO,
                minTemp, maxTemp, minHumidity, maxHumidity, delFlag, updateTime, createTime);
        this.avgConcentrationHourId = avgConcentrationHourId;
        this.hour = hour;
    }

    public String getAvgConcentrationHourId() {
        return avgConcentrationHourId;
    }

    public void setAvgConcentrationHourId(String avgConcentrationHourId) {
        this.avgConcentrationHourId = avgConcentrationHourId;
    }


    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

}
