/*
 * Carries one device's air-quality summary for a single week, with averages, minimums and maximums
 * in the parent and the week record id and week string here. The constructor hands the shared
 * values to the parent and copies the week into its time field, so getTime() returns the week.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 空气质量水质数据每周平均值(按周）
 */
public class AvgConcentrationWeek extends BaseAvgConcentration {

    //表示平均每周数据id
    public static final transient String AvgConcentrationWeek_ID = "sensorDataWeekId";
    //某周
    public static final transient String WEEK = "week";

    private static final long serialVersionUID = 9134218779866224605L;
    private String avgConcentrationWeekId;//表示平均每周数据id
    private String week;//某周

    /**
     * Only this constructor assigns the record id; no setter exists, so the id stays fixed for the
     * object's life.
     */
    public AvgConcentrationWeek(String uid, String userId, String familyId, String deviceId,
                                float avgCO, float avgHCHO, float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO,
                                int minTemp, int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationWeekId, String week, int delFlag, long updateTime, long createTime) {
        super(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp, avgHumidity, minCO, maxCO, minHCHO, maxHCHO,
                minTemp, maxTemp, minHumidity, maxHumidity, delFlag, updateTime, createTime);
        this.avgConcentrationWeekId = avgConcentrationWeekId;
        this.week = week;
        // setWeek later changes week alone; time keeps this value.
        setTime(week);
    }


    public String getAvgConcentrationWeekId() {
        return avgConcentrationWeekId;
    }


    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

}
