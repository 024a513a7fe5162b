/*
 * Carries one device's air-quality summary for a single month, with averages, minimums and
 * maximums in the parent and the month record id and month string here. The constructor hands the
 * shared values to the parent and copies the month into its time field, so getTime() returns the
 * month.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 空气质量水质数据每月平均值(按月）
 */
public class AvgConcentrationMonth extends BaseAvgConcentration {

    //表示平均每月数据id
    public static final transient String AvgConcentrationMonth_ID = "sensorDataMonthId";
    //某月
    public static final transient String MONTH = "month";

    private static final long serialVersionUID = -8709669483787284099L;
    private String avgConcentrationMonthId;//表示平均每月数据id
    private String month;//某月


    /**
     * Only this constructor assigns the record id; no setter exists, so the id stays fixed for the
     * object's life.
     */
    public AvgConcentrationMonth(String uid, String userId, String familyId, String deviceId, float avgCO, float avgHCHO, float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO,
                                 int minTemp, int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationMonthId, String month, int delFlag, long updateTime, long createTime) {
        super(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp, avgHumidity, minCO, maxCO, minHCHO, maxHCHO,
                minTemp, maxTemp, minHumidity, maxHumidity, delFlag, updateTime, createTime);
        this.avgConcentrationMonthId = avgConcentrationMonthId;
        this.month = month;
        // setMonth later changes month alone; time keeps this value.
        setTime(month);
    }


    public String getAvgConcentrationMonthId() {
        return avgConcentrationMonthId;
    }


    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

}
