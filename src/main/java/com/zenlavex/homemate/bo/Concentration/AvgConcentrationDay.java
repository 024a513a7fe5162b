/*
 * Carries one device's air-quality summary for a single day. The CO, HCHO, temperature and
 * humidity averages, minimums and maximums are kept by the parent class, and this class keeps the
 * day record id and the day string. The constructor passes all shared values up, then copies the
 * day into the parent's time field, so getTime() returns the day.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 空气质量水质数据每日平均值(按天）
 */
public class AvgConcentrationDay extends BaseAvgConcentration {

    //表示平均每日数据id
    public static final transient String AvgConcentrationDay_ID = "sensorDataDayId";
    //某天
    public static final transient String DAY = "day";

    private static final long serialVersionUID = 7712807734245267874L;
    private String avgConcentrationDayId;//表示平均每日数据id
    private String day;//某天


    /**
     * After deviceId the arguments follow the parent's order: four averages, then min/max pairs
     * for CO, HCHO, temperature and humidity, then this class's id and day.
     */
    public AvgConcentrationDay(String uid, String userId, String familyId, String deviceId,
                               float avgCO, float avgHCHO, float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO,
                               int minTemp, int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationDayId, String day,
                               int delFlag, long updateTime, long createTime) {
        super(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp, avgHumidity, minCO, maxCO, minHCHO,
                maxHCHO, minTemp, maxTemp, minHumidity, maxHumidity, delFlag, updateTime, createTime);
        this.avgConcentrationDayId = avgConcentrationDayId;
        this.day = day;
        // Only this call ties time to day; setDay later changes day alone, and getTime() keeps
        // returning the constructor's value.
        setTime(day);
    }

    public String getAvgConcentrationDayId() {
        return avgConcentrationDayId;
    }


    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

}
